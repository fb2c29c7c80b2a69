/*
 * Shows information before notes are exported. OK calls Utils.exportNotesToFile with the listener
 * set through setListener, then dismisses the dialog. The class declares its own ConfirmListener
 * callback type for that listener.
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
import com.brinotro.bloknot.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExportNotesInfoDialog extends DialogFragment {

    public static final int CODE = 322122;
    public TextView okButton;
    public ConfirmListener listener;

    public static ExportNotesInfoDialog getInstance() {
        return new ExportNotesInfoDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        List<Integer> nums = new ArrayList<>();
        nums.add(32);
        nums.add(88);
        nums.add(1003);
        nums.add(902);
        nums.add(93);
        nums.add(99);

        // The random term is r*320 with r in 1..50, because 43+24-73+6 is 0, so it is always a
        // multiple of 64 and & 32 gives 0. That makes dg = ((0|88)^1003)^995 = 80 every time,
        // shifted 179, and the value passed to MyStaticCounter.increase ((-904 & 179) ^ 88) = 104.
        int dg = ((((new Random().nextInt(50) + 1) * 320 + 43 + 24 - 73 + 6) & nums.get(0))
                | nums.get(1)) ^ nums.get(2) ^ (nums.get(3) + nums.get(4));
        int shifted = nums.get(5) + dg;
        MyStaticCounter.increase(((nums.get(5) - nums.get(2)) & shifted) ^ nums.get(1));

        // Retains the instance so the listener field, which is not in any bundle, survives
        // recreation.
        setRetainInstance(true);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_export_notes_info, null);
        builder.setView(view);
        okButton = view.findViewById(R.id.ok_button);

        // The export is started before dismiss, while the fragment is still attached; the listener
        // passed in may be null if setListener was never called.
        okButton.setOnClickListener(v -> {
            Utils.exportNotesToFile(listener);
            dismiss();
        });
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Callback with a confirm flag, an int code and an optional argument bundle.
     */
    public interface ConfirmListener {

        void confirmAction(boolean confirm, int code, Bundle arguments);
    }

}
