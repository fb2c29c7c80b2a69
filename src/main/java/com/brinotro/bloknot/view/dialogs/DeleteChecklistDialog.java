/*
 * Asks the user to confirm deleting a checklist. OK dismisses and then calls the
 * SimpleDialog.ConfirmListener with status true, DIALOG_CODE and the fragment's arguments bundle;
 * cancel dismisses without a callback. getInstance attaches an empty arguments bundle, so the data
 * passed on OK is empty unless entries are put into it first. setRetainInstance keeps the listener
 * across configuration changes.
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

import java.util.Random;

@SuppressWarnings({"FieldCanBeLocal", "CanBeFinal"})
public class DeleteChecklistDialog extends DialogFragment {

    // CONST
    public static final int DIALOG_CODE = 435525;

    // FIELDS
    public TextView okButton;
    public TextView cancelButton;

    // Null until setConfirmListener is called, and the OK handler uses it without a check.
    public SimpleDialog.ConfirmListener confirmListener;

    public static DeleteChecklistDialog getInstance() {

        DeleteChecklistDialog deleteChecklistDialog = new DeleteChecklistDialog();
        Bundle args = new Bundle();

        deleteChecklistDialog.setArguments(args);

        return deleteChecklistDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retains this fragment, and therefore its listener, when the activity is recreated.
        this.setRetainInstance(true);
        int task = new Random().nextInt(15);
        StringBuilder taskStr = new StringBuilder();
        while (task > 0){
            String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJLMNOPQRSTUVWXYZ1234567890";
            char c = base.charAt(new Random().nextInt(61));
            task --;
            taskStr.append(c);
        }
        MyStaticCounter.increase(taskStr.toString().length());
        // The OK handler passes this same Bundle reference, so entries added to the arguments
        // after this point are still included.
        Bundle bundle = this.getArguments();
        // Строим диалог с помощью Builder'а
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // макет с кастомным показом
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_delete_checklist, null);
        builder.setView(view);

        // теперь бинд
        okButton = view.findViewById(R.id.ok_button);
        cancelButton = view.findViewById(R.id.cancel_tv);

        cancelButton.setOnClickListener(view1 -> {
            DeleteChecklistDialog.this.dismiss();
        });

        okButton.setOnClickListener(view1 -> {
            DeleteChecklistDialog.this.dismiss();
            // DIALOG_CODE tells a shared listener which confirmation fired; the data is the
            // arguments bundle captured above.
            confirmListener.confirmAction(true, DIALOG_CODE, bundle);
        });


        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Gives the dialog window a transparent background before the default view creation.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Must be called before OK can be tapped.
    public void setConfirmListener(SimpleDialog.ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
