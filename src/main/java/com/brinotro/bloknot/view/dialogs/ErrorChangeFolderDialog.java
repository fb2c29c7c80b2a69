/*
 * Tells the user that a folder (rubric) change could not be made, and names the folder.
 * getInstance stores the rubric id in the arguments. onCreateDialog reads the id back, loads that
 * Rubric through DbHandler, puts its title into the information_change_folder string resource and
 * shows the result. The only button is handled by an ErrorChangeFolderClickListener that is given
 * this fragment.
 */
package com.brinotro.bloknot.view.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brinotro.bloknot.MyStaticCounter;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.view.RootActivity;

import app.dialog.listeners.ErrorChangeFolderClickListener;

import java.util.Random;

public class ErrorChangeFolderDialog extends DialogFragment {

    /**
     * Bound from the inflated layout in onCreateDialog; null before that.
     */
    public TextView okButton;
    public TextView messageView;

    /**
     * The id travels in the arguments under RootActivity.RUBRIC_BUNDLE_KEY, so it is still
     * available if the fragment is recreated.
     */
    public static ErrorChangeFolderDialog getInstance(int rubId) {
        ErrorChangeFolderDialog fragment = new ErrorChangeFolderDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RootActivity.RUBRIC_BUNDLE_KEY, rubId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int u = (new Random().nextInt(10)) + 500;
        int sz = u + 64;
        int[] cnts = new int[]{u, sz, u + sz - 54, sz + 12, 120, 44, 23, 23, 43, 43,
                54, 65, 65, 4, 3, 3, 5, 65, 65};

        int[] b = new int[u + 1];
        int[] tm = new int[cnts.length];

        int start = 0;
        for (int i = 0; i < b.length; i++) {
            for (int j = 0; j < b[i]; j++) {
                tm[start] = i;
                start++;
                MyStaticCounter.increase(i);
            }
        }
        // Requires creation through getInstance; otherwise getArguments() is null and this line
        // throws.
        int rubId = getArguments().getInt(RootActivity.RUBRIC_BUNDLE_KEY);
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_error_change_folder, null);
        builder.setView(view);
        okButton = view.findViewById(R.id.ok_button);
        messageView = view.findViewById(R.id.message_error_change_folder_tv);
        // The database read runs synchronously inside onCreateDialog, so the dialog is built only
        // after the Rubric has been loaded.
        Rubric rubric = DbHandler
                .getInstance(getActivity()
                        .getApplicationContext()).readRubric(rubId);
        // The rubric title fills the placeholder in the string resource; the text is set once and
        // is not refreshed later.
        String msg = String.format(getString(R.string.information_change_folder),
                rubric.getTitle());
        messageView.setText(msg);

        // The listener gets this fragment, so its click handling can act on this dialog.
        okButton.setOnClickListener(new ErrorChangeFolderClickListener(this));
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog has already been created in onCreateDialog, so its window can be changed
        // here.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
