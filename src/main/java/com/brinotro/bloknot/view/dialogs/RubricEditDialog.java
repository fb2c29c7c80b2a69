/*
 * Builds a form for a folder's title and password. The form is filled from the stored folder, or
 * from a blank Rubric when the id is -1. On OK it copies the trimmed title and the raw password
 * into that Rubric, inserts it for id -1 and updates it otherwise. It then asks the host activity
 * to refresh and closes. The host activity must implement UpdateInterfaceListener, because the
 * handler casts getActivity to it.
 */
package com.brinotro.bloknot.view.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brinotro.bloknot.R;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.view.RootActivity;

/**
 * Creates a folder (id -1) or edits the title and password of one. An empty password means the
 * folder is unlocked. The screen that shows it is its UpdateInterfaceListener and refreshes its list.
 */
public class RubricEditDialog extends DialogFragment {

    public EditText titleEditText;
    public EditText passwordEditText;
    public TextView okButton;
    public TextView cancelButton;

    public static RubricEditDialog getInstance(int rubricId) {
        RubricEditDialog fragment = new RubricEditDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RootActivity.RUBRIC_BUNDLE_KEY, rubricId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int rubricId = getArguments().getInt(RootActivity.RUBRIC_BUNDLE_KEY);
        DbHandler dbHandler = DbHandler.getInstance(getActivity().getApplicationContext());
        // For id -1 a new Rubric with an empty title and password is built in memory. For any
        // other id the row is read now and the same object is written back later, so fields the
        // form does not show keep their stored values.
        Rubric rubric = rubricId == -1 ? new Rubric(-1, 0, "", "", 0) : dbHandler.readRubric(rubricId);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_rubric_edit, null);
        builder.setView(view);
        titleEditText = view.findViewById(R.id.title_rubric_et);
        passwordEditText = view.findViewById(R.id.password_rubric_et);
        okButton = view.findViewById(R.id.ok_button);
        cancelButton = view.findViewById(R.id.cancel_tv);

        titleEditText.setText(rubric.getTitle());
        passwordEditText.setText(rubric.getPwd());

        cancelButton.setOnClickListener(v -> dismiss());
        okButton.setOnClickListener(v -> {
            // Only the title is trimmed. A password made of spaces is stored as typed, so it is
            // not empty and the folder counts as locked.
            rubric.setTitle(titleEditText.getText().toString().trim());
            rubric.setPwd(passwordEditText.getText().toString());
            if (rubricId == -1) {
                dbHandler.addRubric(rubric);
            } else {
                dbHandler.updateRubric(rubric);
            }
            ((UpdateInterfaceListener) getActivity()).updateInterface();
            dismiss();
        });
        return builder.create();
    }

    public interface UpdateInterfaceListener {
        void navigateToRootScreen(int rubricId);

        void showEditRubricDialog(int rubricId);

        void updateInterface();
    }
}
