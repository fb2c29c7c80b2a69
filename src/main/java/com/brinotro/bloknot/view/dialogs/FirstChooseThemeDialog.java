/*
 * Lets the user pick one of five app themes from radio buttons. Each selection loads a preview
 * image with Picasso and writes the theme number to BlocknotePreferencesManager at once. OK
 * dismisses the dialog and reads the stored theme back; only a non-zero theme triggers
 * listener.confirmAction(true, CODE, null). The listener must be set through setListener before OK
 * is tapped whenever a non-default theme can be stored.
 */
package com.brinotro.bloknot.view.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brinotro.bloknot.MyStaticCounter;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.storage.BlocknotePreferencesManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FirstChooseThemeDialog extends DialogFragment {

    public static final int CODE = 43881;
    public TextView okButton;
    public RadioGroup themeRadioGroup;
    public ImageView previewImageView;
    public ConfirmListener listener;

    public static FirstChooseThemeDialog getInstance() {
        return new FirstChooseThemeDialog();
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

        // As in the same expression elsewhere, r*320 is a multiple of 64, so dg is always 80 and
        // MyStaticCounter.increase always receives 104.
        int dg = ((((new Random().nextInt(50) + 1) * 320 + 43 + 24 - 73 + 6) & nums.get(0))
                | nums.get(1)) ^ nums.get(2) ^ (nums.get(3) + nums.get(4));
        int shifted = nums.get(5) + dg;
        MyStaticCounter.increase(((nums.get(5) - nums.get(2)) & shifted) ^ nums.get(1));



        // Retains the instance so the listener field survives recreation; it is not saved in any
        // bundle.
        setRetainInstance(true);

        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_first_choose_theme, null);
        builder.setView(view);
        okButton = view.findViewById(R.id.ok_button);
        previewImageView = view.findViewById(R.id.preview_theme_iv);
        themeRadioGroup = view.findViewById(R.id.theme_change_rg);
        // The preference is written on every change of selection, not on OK, so the last checked
        // theme stays stored even if the dialog is closed without OK.
        themeRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {

            // Theme numbers are default 0, night 1, green 2, blue 3 and console 4; an id that
            // matches no case changes neither the preview nor the preference.
            switch (checkedId) {
                case R.id.green_theme_rb:
                    Picasso.get().load(R.drawable.green_theme_preview).into(previewImageView);
                    BlocknotePreferencesManager.setTheme(2);
                    break;
                case R.id.night_theme_rb:
                    Picasso.get().load(R.drawable.night_theme).into(previewImageView);
                    BlocknotePreferencesManager.setTheme(1);
                    break;
                case R.id.default_theme_rb:
                    Picasso.get().load(R.drawable.default_theme).into(previewImageView);
                    BlocknotePreferencesManager.setTheme(0);
                    break;
                // The console option shows the white_theme_preview image but stores theme 4.
                case R.id.console_theme_rb:
                    Picasso.get().load(R.drawable.white_theme_preview).into(previewImageView);
                    BlocknotePreferencesManager.setTheme(4);
                    break;
                case R.id.blue_theme_rb:
                    Picasso.get().load(R.drawable.blue_theme_preview).into(previewImageView);
                    BlocknotePreferencesManager.setTheme(3);
                    break;
            }
        });

        okButton.setOnClickListener(v -> {

            dismiss();
            int theme = BlocknotePreferencesManager.getTheme();
            // Default theme 0 produces no callback; for example, choosing blue stores 3, so OK
            // calls confirmAction(true, 43881, null).
            if (theme != 0) {
                listener.confirmAction(true, CODE, null);
            }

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
     * Callback with a confirm flag, an int code and an argument bundle; this dialog always passes
     * null for the bundle.
     */
    public interface ConfirmListener {

        void confirmAction(boolean confirm, int code, Bundle arguments);
    }
}
