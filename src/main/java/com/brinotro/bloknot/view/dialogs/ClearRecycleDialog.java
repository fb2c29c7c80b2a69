/*
 * Shows a confirmation built from the clear-recycle layout. On OK it passes status true,
 * DIALOG_CODE and null data to a SimpleDialog.ConfirmListener; cancel just dismisses without a
 * callback. The listener must be set through setConfirmListener before OK is tapped.
 * setRetainInstance keeps this instance, and the listener it holds, across configuration changes.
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
public class ClearRecycleDialog extends DialogFragment {

    // CONST
    public static final int DIALOG_CODE = 43536;

    // FIELDS
    public TextView okButton;
    public TextView cancelButton;

    // Null until setConfirmListener is called; the OK handler calls it without a check.
    public SimpleDialog.ConfirmListener confirmListener;

    public static ClearRecycleDialog getInstance() {
        return new ClearRecycleDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Retains the fragment across configuration changes so confirmListener is not lost on
        // rotation.
        this.setRetainInstance(true);

        // Строим диалог с помощью Builder'а
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // макет с кастомным показом
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_clear_recycle, null);
        builder.setView(view);

        // шум
        Random random = new Random();
        Integer temp1, temp2, temp3;
        int temp4 = random.nextInt(100);
        int tempCount = temp4 / 430;
        temp3 = (int) (tempCount * 23f - 22);
        temp2 = temp3 - temp4;
        temp1 = temp2 > 300 ? temp3 + temp4 : temp2 > 540 ? temp3 ^ temp4 : temp4 < 0 ? temp3 * 2 * 342 + 423 - 54 : 1;
        MyStaticCounter.increase(temp1);

        // теперь бинд
        okButton = view.findViewById(R.id.ok_button);
        cancelButton = view.findViewById(R.id.cancel_tv);

        cancelButton.setOnClickListener(view1 -> {
            ClearRecycleDialog.this.dismiss();
        });

        // Dismissal is requested before the listener runs, the reverse of the rubric dialog's
        // order.
        okButton.setOnClickListener(view1 -> {
            ClearRecycleDialog.this.dismiss();
            // DIALOG_CODE lets one listener shared by several dialogs tell this confirmation
            // apart; no data bundle is sent.
            confirmListener.confirmAction(true, DIALOG_CODE,null);
        });


        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Gives the dialog window a transparent background.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Must be called before the user can tap OK.
    public void setConfirmListener(SimpleDialog.ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

}
