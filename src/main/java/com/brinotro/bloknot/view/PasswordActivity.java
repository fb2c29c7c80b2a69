/*
 * A numeric keypad checks typed digits against the password stored for one folder. onCreate reads
 * the folder id and that folder's password. Every digit key then appends its own text and calls
 * refreshPassword and then checkPassword. The dots are therefore drawn before a match finishes the
 * screen or a miss clears it. The typed text lives in enteredPassword, which the digit keys and
 * both methods share.
 */
package com.brinotro.bloknot.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotro.bloknot.R;
import com.brinotro.bloknot.Utils;
import com.brinotro.bloknot.storage.DbHandler;

import app.ui.listeners.PasswordDeleteClickListener;

/**
 * Keypad for the password of the folder whose id arrives under RUBRIC_BUNDLE_KEY. The right entry
 * unlocks the folder and finishes with RESULT_OK (the folder id in the result); a wrong entry of
 * the password's length is refused and cleared.
 */
public class PasswordActivity extends CustomizationThemeActivity {

    public static final int[] DIGIT_IDS = {R.id.digit_0_tv, R.id.digit_1_tv, R.id.digit_2_tv, R.id.digit_3_tv,
            R.id.digit_4_tv, R.id.digit_5_tv, R.id.digit_6_tv, R.id.digit_7_tv, R.id.digit_8_tv, R.id.digit_9_tv};

    public String enteredPassword = "";
    public String password;
    public int rubricId;
    public TextView passwordView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        // Without the extra, folder 3 is used.
        rubricId = getIntent().getIntExtra(RootActivity.RUBRIC_BUNDLE_KEY, 3);
        password = DbHandler.getInstance(getApplicationContext()).readRubric(rubricId).getPwd();
        passwordView = findViewById(R.id.password_tv);
        for (int id : DIGIT_IDS) {
            findViewById(id).setOnClickListener(v -> {
                // The digit appended is the key's own label, so the order of DIGIT_IDS doesn't
                // affect what is typed.
                enteredPassword += ((TextView) v).getText();
                refreshPassword();
                checkPassword();
            });
        }
        findViewById(R.id.erase_password_tv).setOnClickListener(new PasswordDeleteClickListener(this));
    }

    public void checkPassword() {
        if (enteredPassword.equals(password)) {
            // The folder is unlocked before returning, and its id goes back in the result so the
            // caller knows which folder passed.
            Utils.LockManager.unlockFolder(rubricId);
            Intent result = new Intent();
            result.putExtra(RootActivity.RUBRIC_BUNDLE_KEY, rubricId);
            setResult(RESULT_OK, result);
            finish();
        } else if (enteredPassword.length() >= password.length()) {
            Toast.makeText(this, R.string.folders_wrong_password, Toast.LENGTH_SHORT).show();
            enteredPassword = "";
            refreshPassword();
        }
    }

    /**
     * Shows one dot per typed character.
     */
    public void refreshPassword() {
        StringBuilder hidden = new StringBuilder();
        for (int i = 0; i < enteredPassword.length(); i++) {
            hidden.append('\u2022');
        }
        passwordView.setText(hidden);
    }
}
