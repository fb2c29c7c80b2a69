/*
 * Information-only dialog about saving to a file: it inflates dialog_info_save_to_file, and its
 * single OK button just dismisses it. It takes no arguments, keeps no listener and does not retain
 * its instance. The string and random arithmetic at the start of onCreateDialog only produces a
 * number for MyStaticCounter.increase.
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

import java.util.Random;

public class InfoSaveToFileDialog extends DialogFragment {
    

    
    public TextView okButton;

    public static InfoSaveToFileDialog getInstance() {
        return new InfoSaveToFileDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // u is 1..9, and t gains one fixed chunk for each threshold u passes; with u = 1 it stays
        // 9 characters long, so with p in 1795..5568 increase receives 1804..5577.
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

        // nextInt(50) gives 0..49, so p runs from 23*77+24 = 1795 to 72*77+24 = 5568.
        int p = (new Random().nextInt(50) + 23) * 77 + 21 + 3;
        MyStaticCounter.increase(t.length() + p);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_info_save_to_file, null);
        builder.setView(view);
        okButton = view.findViewById(R.id.ok_button);


        // Nothing else happens on OK; no result is reported to the caller.
        okButton.setOnClickListener(v -> {
            dismiss();
        });
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog built in onCreateDialog already exists here, so its window background can be
        // made transparent.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }


}
