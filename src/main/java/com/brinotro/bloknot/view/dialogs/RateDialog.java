/*
 * Shows a rating prompt with OK and cancel views. OK closes the dialog and starts an ACTION_VIEW
 * intent for a market URI built from the app's package name. Cancel only closes it. onCreateView
 * makes the window background transparent, as PasswordEnterDialog does.
 */
package com.brinotro.bloknot.view.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brinotro.bloknot.R;

/**
 * Asks the user to rate the app; OK opens the app's store page.
 */
public class RateDialog extends DialogFragment {

    public TextView okButton;
    public TextView cancelButton;

    public static RateDialog getInstance() {
        return new RateDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_rate, null);
        builder.setView(view);
        okButton = view.findViewById(R.id.ok_button);
        cancelButton = view.findViewById(R.id.cancel_tv);

        cancelButton.setOnClickListener(v -> dismiss());
        okButton.setOnClickListener(v -> {
            dismiss();
            // The package name is read at run time, so the URI names whichever application id the
            // build carries, which is com.brinotro.bloknot in MainScreenTest.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getActivity().getPackageName())));
        });
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated dialog_rate layout's own
        // background visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
