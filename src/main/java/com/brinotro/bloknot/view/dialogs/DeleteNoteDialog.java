/*
 * Asks the user to confirm deleting one note, identified by a note id and a list position that
 * getInstance stores in the fragment arguments. onCreateDialog copies both values into fields,
 * inflates the layout and wires the buttons. Cancel just dismisses. OK dismisses and passes the
 * same argument bundle to the ConfirmListener together with DIALOG_CODE, so the receiver reads the
 * note id under RootActivity.NOTE_BUNDLE_KEY and the position under KEY_POSITION.
 * setConfirmListener has to be called before OK is tapped.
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
import com.brinotro.bloknot.view.RootActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DeleteNoteDialog extends DialogFragment {
    

    /**
     * Sent as the code argument of confirmAction, so a listener shared by several dialogs can tell
     * that this confirmation came from here.
     */
    public static final int DIALOG_CODE = 435526;
    /**
     * Bundle key for the list position; the note id uses RootActivity.NOTE_BUNDLE_KEY instead.
     */
    public static final String KEY_POSITION = "KEY_POSITION";
    
    public TextView okButton, cancelButton;
    /**
     * Filled from the arguments in onCreateDialog; both are 0 until then.
     */
    public int noteId;
    public int position;

    public SimpleDialog.ConfirmListener confirmListener;

    /**
     * Puts both values into the arguments rather than only into fields, so the framework can
     * restore them when the fragment is recreated.
     */
    public static DeleteNoteDialog getInstance(int noteId, int position) {
        DeleteNoteDialog fragment = new DeleteNoteDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(RootActivity.NOTE_BUNDLE_KEY, noteId);
        bundle.putInt(KEY_POSITION, position);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        List<Integer> nums = new ArrayList<>();
        // p is 2..5, and each branch reduces its list to one sum that is passed only to
        // MyStaticCounter.increase. For p == 2 the list is 5, 4, 4, -2: 5 and 4 each add k*k-10,
        // giving 15, 21 and then 27, and -2 is below 4, so it gives 27+2+12+32 = 73.
        int p = new Random().nextInt(4) + 2;

        if (p == 2) {
            nums.add((p * 1) + 3);
            nums.add(p * 1 * 2);
            nums.add(p + 1 + 1);
            nums.add(-p * 1);

            int sum = 0;
            for (int k : nums) {
                if (k < 4) {
                    sum = (sum - k) + 3 * 4 + 2 * 4 * 4;
                } else {
                    sum = sum + k * k - 2 * 5;
                }
            }
            MyStaticCounter.increase(sum);

        } else if (p == 3) {

            nums.add((p * 2000) - 6000);
            nums.add((p * 202) - 204);
            nums.add(p + 200 + 120 + 6);
            nums.add(-p * 1 - 20);
            nums.add((p * 1) + 1 - 23 + (4031 + 1));
            nums.add((p * 1) - 5 + 3 + 2);
            nums.add(p * 1 * 1);
            nums.add(p * 1 + 16);
            int sum = 0;
            for (int k : nums) {
                if (k < 4) {
                    sum = (sum - k) + 3 * 4 + 2 * 4 * 4;

                } else {

                    sum = sum + k * k - 2 * 5;
                }
            }
            MyStaticCounter.increase(sum);
        } else {
            int p1 = (p * 2000) - 6000;
            int p2 = (p * 202) - 204;
            int k1 = p + 200 + 120 + 6;

            int n = -p * 1 - 20;

            int l1 = (p * 1) + 1 - 23 + (4031 + 1);

            int l2 = (p * 1) - 5 + 3 + 2;

            int l3 = p * 1 * 1;

            int sm3 = p1 + p2 + k1 + n + l1;

            int num_1 = p2 + k1 + l3;

            int num3 = l3 - l2 + p1;



            int l111 = p * 1;
            nums.add(p1);
            nums.add(p2);
            nums.add(k1);
            nums.add(n);
            nums.add(l1);
            nums.add(l2);
            nums.add(l111);
            nums.add(num_1);
            nums.add(num3);
            nums.add(sm3 - l111);
            int sum = 0;
            for (int k : nums) {
                if (k < 4) {
                    sum = (sum - k) + 3 * 4 + 2 * 4 * 4;
                } else {
                    sum = sum + k * k - 2 * 5;
                }
            }
            MyStaticCounter.increase(sum);
        }


        // Retains the instance so the confirmListener field survives recreation; unlike noteId and
        // position, it is not in the arguments.
        setRetainInstance(true);

        // Requires creation through getInstance: with a bare constructor getArguments() returns
        // null and the next line throws.
        Bundle args = getArguments();
        noteId = args.getInt(RootActivity.NOTE_BUNDLE_KEY);
        position = args.getInt(KEY_POSITION);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_delete_note, null);
        builder.setView(view);
        okButton = view.findViewById(R.id.ok_button);
        cancelButton = view.findViewById(R.id.cancel_tv);

        cancelButton.setOnClickListener(v -> dismiss());

        // Passes the original argument bundle instead of the copied fields, so the listener reads
        // the note id and position with the same keys getInstance used.
        okButton.setOnClickListener(v -> {
            dismiss();
            confirmListener.confirmAction(true, DIALOG_CODE, args);
        });


        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog was already built in onCreateDialog, so getDialog() is available here.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setConfirmListener(SimpleDialog.ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

}
