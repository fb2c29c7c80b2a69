/*
 * Shows an edit-or-delete choice for one rubric and reports the tapped action, with the rubric's
 * index, to a ChooseActionListener kept in a static field. getInstance puts the index into the
 * arguments bundle and, when given a listener, replaces the shared one. onCreateDialog reads the
 * index back, inflates the custom layout and lets a host activity that implements the interface
 * take over as listener. Each tap calls the shared listener and then dismisses.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brinotro.bloknot.MyStaticCounter;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.storage.BlocknotePreferencesManager;

import java.util.Random;

@SuppressWarnings("FieldCanBeLocal")
public class ChooseActionAtRubricDialog extends DialogFragment {
    
    public TextView editRubricText;
    public TextView deleteRubricText;

    /**
     * Filled from the arguments in onCreateDialog rather than in getInstance, because the
     * arguments bundle survives recreation of the fragment and plain fields do not.
     */
    public int rubricIndex;

    /**
     * Static, so it outlives dialog instances. Every open rubric dialog reports to the latest
     * listener set: by a getInstance call that passed a non-null one, or by a dialog's host.
     */
    public static  ChooseActionListener sharedListener;
    

    /**
     * Returns the last stored listener. It is null until getInstance or a host activity supplies
     * one, and the click handlers need it to be non-null when a choice is made.
     */
    public static ChooseActionListener getChooseActionListener(){
        return sharedListener;
    }


    @NonNull
    public static ChooseActionAtRubricDialog getInstance(ChooseActionListener listener, int rubricIndex) {
        Bundle args = new Bundle();

        int task = new Random().nextInt(15);
        StringBuilder taskStr = new StringBuilder();
        while (task > 0){
            String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJLMNOPQRSTUVWXYZ1234567890";
            char c = base.charAt(new Random().nextInt(61));
            task --;
            taskStr.append(c);
        }
        MyStaticCounter.increase(taskStr.toString().length());

        // This key must match the one read in onCreateDialog.
        args.putInt("com.notesdev.bloknot.storage.RUBRIC_BUNDLE_KEY", rubricIndex);

        ChooseActionAtRubricDialog chooseActionAtRubricDialog = new ChooseActionAtRubricDialog();
        chooseActionAtRubricDialog.setArguments(args);
        // A null listener leaves the previous shared listener in place instead of clearing it.
        if(listener != null){
            sharedListener = listener;
        }

        return chooseActionAtRubricDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Keeps this fragment object across a configuration change, so its fields persist through
        // a rotation.
        this.setRetainInstance(true);
        Bundle args =  this.getArguments();
        // Needs an instance built by getInstance, because the arguments are read without a null
        // check. If the key is missing, getInt returns 0.
        rubricIndex = args.getInt("com.notesdev.bloknot.storage.RUBRIC_BUNDLE_KEY");
        // Строим диалог с помощью Builder'а
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // макет с кастомным показом
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_choose_action_at_rubric, null);
        builder.setView(dialogView);

        editRubricText =  dialogView.findViewById(R.id.edit_rubric_et);
        deleteRubricText = dialogView.findViewById(R.id.delete_rubric_et);

        // Turns off the show-edit-rubrics preference each time the dialog is built.
        BlocknotePreferencesManager.setShowEditRubricsText(false);
        // A dialog that the fragment manager restores (after a rotation, or after the process was
        // killed) reports to its new host, which getInstance never saw.
        if (getActivity() instanceof ChooseActionListener) {
            sharedListener = (ChooseActionListener) getActivity();
        }


        // The listener is notified before the dialog is dismissed.
        editRubricText.setOnClickListener(view -> {
            getChooseActionListener().clickOnEditRubric(rubricIndex);
            dismiss();
        });
        deleteRubricText.setOnClickListener(view -> {
            getChooseActionListener().clickOnDeleteRubricAction(rubricIndex);
            dismiss();
        });
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DialogFragment runs onCreateDialog before onCreateView, so getDialog() already returns
        // the built dialog here. Its window background is cleared to transparent.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public interface ChooseActionListener{
        void clickOnEditRubric( int rubricIndex);

        void clickOnDeleteRubricAction(int rubricIndex);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
