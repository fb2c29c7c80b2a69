/*
 * Shows a password field for one folder, whose id travels in the fragment arguments under
 * KEY_RUBRIC as set by getInstance. On OK the dialog closes and reads the folder's stored password
 * through DbHandler, then compares it with the typed text. A match calls accessToRubricAllowed
 * with the folder id. A mismatch shows a short toast and calls accessDenied. The caller must call
 * setListener before OK is pressed, and onCreateView makes the dialog window's background
 * transparent.
 */
package com.brinotro.bloknot.view.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.storage.DbHandler;

/**
 * Asks for a folder's password. The right one is reported with accessToRubricAllowed, a wrong one
 * with accessDenied and a message.
 */
public class PasswordEnterDialog extends DialogFragment {

    public static final String KEY_RUBRIC = "KEY_RUBRIC";

    public TextView okButton;
    public TextView cancelButton;
    public EditText passwordEditText;

    public AccessDeniedListener listener;

    public static PasswordEnterDialog getInstance(int rubricId) {
        PasswordEnterDialog fragment = new PasswordEnterDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RUBRIC, rubricId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // the listener is held only in a field
        setRetainInstance(true);
        // The id is read once here and captured by the OK handler, so the folder that is checked
        // is always the one passed to getInstance.
        int rubricId = getArguments().getInt(KEY_RUBRIC);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_password_enter, null);
        builder.setView(view);
        okButton = view.findViewById(R.id.ok_button);
        cancelButton = view.findViewById(R.id.cancel_tv);
        passwordEditText = view.findViewById(R.id.password_et);

        cancelButton.setOnClickListener(v -> dismiss());
        okButton.setOnClickListener(v -> {
            dismiss();
            // The stored password is read at click time, not when the dialog opens. equals is
            // called on the typed text, so a null stored password gives false instead of throwing.
            String password = DbHandler.getInstance(App.getContext()).readRubric(rubricId).getPwd();
            if (passwordEditText.getText().toString().equals(password)) {
                listener.accessToRubricAllowed(rubricId);
            } else {
                Toast.makeText(App.getContext(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
                listener.accessDenied();
            }
        });
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is available here because DialogFragment builds the dialog in onCreateDialog
        // before creating the view. The transparent drawable leaves only the inflated layout's own
        // background visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setListener(AccessDeniedListener listener) {
        this.listener = listener;
    }

    public interface AccessDeniedListener {
        void accessToRubricAllowed(int rubricId);

        void accessDenied();
    }
}
