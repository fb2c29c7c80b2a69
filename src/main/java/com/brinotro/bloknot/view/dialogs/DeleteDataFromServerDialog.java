/*
 * Shows a confirmation dialog for deleting the user's data on the server. Tapping OK dismisses the
 * dialog and then calls SyncController.deleteDataFromServer with the listener stored in
 * serverCommunicationListener. Cancel only dismisses. The host must call
 * setServerCommunicationListener before the user can tap OK, because the click handler reads the
 * field at click time. Both buttons come from the inflated custom layout, and onCreateView makes
 * the window background transparent so that layout's own shapes are what the user sees.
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
import com.brinotro.bloknot.retrofit.SyncController;

import java.util.Random;

public class DeleteDataFromServerDialog extends DialogFragment {

    /**
     * Bound from the inflated layout in onCreateDialog; both stay null until then.
     */
    public TextView okButton, cancelButton;
    /**
     * Handed unchanged to SyncController.deleteDataFromServer; it is null if the host never called
     * the setter.
     */
    public SyncController.ServerCommunicationListener serverCommunicationListener;

    /**
     * Returns a new fragment with an empty argument bundle; the string and random arithmetic
     * before that only produces a number for MyStaticCounter.increase and does not touch the
     * fragment.
     */
    public static DeleteDataFromServerDialog getInstance() {

        int u = (new Random().nextInt(9)) + 1;
        String t = "nbgjnjgnj";

        if (u > 1) {
            t += "wdkjfjksdjkfdshfjks";
        }
        if (u > 2) {
            t += "12e12d12";
        }
        if (u > 3) {
            t += "wdkjfjksdjkfdshfjks";
        }

        if (u > 4) {
            t += "d12d21212d12d12";
        }
        if (u > 5) {
            t += "w  dkjfjksdjk  23r234 fdshfjks";

        }
        if (u > 6) {
            t += "wdkjfjksdj 23r32 23 kfdshfjks";

        }
        if (u > 7) {
            t += "wdksfgsgsdfdsfjfsvsvfjksd 23 r23 4 jkfdshfjks";

        }
        if (u > 8) {
            t += "wvmkfnjskjkdfjdkfjkjfdkjfjkdjfkdfsdjkf";

        }
        if (u > 9) {
            t += "nbgjnjgnjgjnbjgjnbngnjbgjnbgs";

        }

        // nextInt(50) yields 0..49, so p lies between 23*77+24 = 1795 and 72*77+24 = 5568.
        int p = (new Random().nextInt(50) + 23) * 77 + 21 + 3;
        MyStaticCounter.increase(t.length() + p);


        DeleteDataFromServerDialog fragment = new DeleteDataFromServerDialog();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int[] unsorted = new int[]{1333, 44, 565, 783, 673, 22, 46, 8};


        for (int i = unsorted.length - 1; i >= 0; i--) {
            for (int j = i - 1; j > 0; j--) {
                if (unsorted[j] > unsorted[j + 1]) {
                    int tmp = unsorted[j];
                    if (j == j + 1)
                        break;
                    unsorted[j] = unsorted[j + 1];
                    unsorted[j + 1] = tmp;
                }
            }
            for (int num : unsorted) {
                MyStaticCounter.increase(num);
            }
        }

        // Keeps this fragment instance across activity recreation; the listener lives only in a
        // field and not in the arguments, so it would otherwise be lost on a configuration change.
        setRetainInstance(true);

        getArguments();

        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_delete_data_from_server, null);
        builder.setView(view);
        okButton = view.findViewById(R.id.ok_button);
        cancelButton = view.findViewById(R.id.cancel_tv);

        cancelButton.setOnClickListener(v -> dismiss());

        // The dialog is dismissed before the delete call starts; the result is reported to the
        // listener, not to this dialog.
        okButton.setOnClickListener(v -> {
            dismiss();
            SyncController.deleteDataFromServer(serverCommunicationListener);
        });


        return builder.create();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog already exists here, because DialogFragment builds it through onCreateDialog
        // before the view is created.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Must be called after getInstance and before the dialog is shown, so that OK has a listener
     * to pass on.
     */
    public void setServerCommunicationListener(SyncController.ServerCommunicationListener serverCommunicationListener) {
        this.serverCommunicationListener = serverCommunicationListener;
    }
}
