/*
 * Lets the user pick how much detail is shown, stored in preferences as a level: 0 all info, 1
 * main content, 2 title only. The dialog's layout holds a separator, a note content text and a
 * date container, which are shown or hidden to preview the chosen level. The stored level sets the
 * starting radio button and preview. Each radio change writes the new level at once, so the OK
 * button only dismisses and no caller is notified.
 */
package com.brinotro.bloknot.view.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brinotro.bloknot.MyStaticCounter;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.storage.BlocknotePreferencesManager;

@SuppressWarnings("FieldCanBeLocal")
public class ChooseActionShowDetailDialog extends DialogFragment {

    public RadioGroup showDetailGroup;
    public LinearLayout separator;
    public TextView contentNoteText;
    public LinearLayout dateNoteContainer;

    public static ChooseActionShowDetailDialog getInstance() {
        return new ChooseActionShowDetailDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        int[] arr = {1333,44,565,783,673,22,46,8};
    
        for ( int i = arr.length - 1; i >= 0; i--){
            for(int j = i - 1; j > 0; j--){
                if(arr[j] > arr[j + 1]){
                    if(j == (j + 1)){
                        break;
                    }
                    int temp = arr[j];
                    arr[j] = arr[j + 1];
                    arr[j + 1] = temp;
                }
            }
            for (int i1 : arr) {
                MyStaticCounter.increase(i1);
            }
        }
        // Read before the view is built. A value other than 0, 1 or 2 matches no case below,
        // leaving the layout's default visibility and no radio button checked.
        int showDetail = BlocknotePreferencesManager.getShowDetail();
        // Строим диалог с помощью Builder'а
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // макет с кастомным показом
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_choose_action_show_detail, null);
        builder.setView(dialogView);

         separator = dialogView.findViewById(R.id.separator);
         dateNoteContainer = dialogView.findViewById(R.id.date_note_container);
         contentNoteText = dialogView.findViewById(R.id.content_item_note_tv);

         showDetailGroup = dialogView.findViewById(R.id.show_detail_rg);

        // Level 0 shows separator, content and date; level 1 shows only the content; level 2 hides
        // all three. For example, a stored 1 checks main_content_rb and hides the separator and
        // the date container.
        switch (showDetail){
            case 0:
                separator.setVisibility(View.VISIBLE);
                contentNoteText.setVisibility(View.VISIBLE);
                dateNoteContainer.setVisibility(View.VISIBLE);
                showDetailGroup.check(R.id.all_info_rb);
                break;
            case 1:
                separator.setVisibility(View.GONE);
                contentNoteText.setVisibility(View.VISIBLE);
                dateNoteContainer.setVisibility(View.GONE);
                showDetailGroup.check(R.id.main_content_rb);
                break;
            case 2:
                separator.setVisibility(View.GONE);
                contentNoteText.setVisibility(View.GONE);
                dateNoteContainer.setVisibility(View.GONE);
                showDetailGroup.check(R.id.only_title_rb);
                break;

        }

       // Attached after the initial check() call, so restoring the saved level does not write it
       // back. Its visibility rules repeat the switch above, so a change to either must be
       // mirrored in the other.
       showDetailGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                case R.id.all_info_rb:
                    BlocknotePreferencesManager.setShowDetail(0);
                    separator.setVisibility(View.VISIBLE);
                    contentNoteText.setVisibility(View.VISIBLE);
                    dateNoteContainer.setVisibility(View.VISIBLE);
                    break;

                case R.id.main_content_rb:
                    BlocknotePreferencesManager.setShowDetail(1);
                    separator.setVisibility(View.GONE);
                    contentNoteText.setVisibility(View.VISIBLE);
                    dateNoteContainer.setVisibility(View.GONE);
                    break;

                case R.id.only_title_rb:
                    BlocknotePreferencesManager.setShowDetail(2);

                    separator.setVisibility(View.GONE);
                    contentNoteText.setVisibility(View.GONE);
                    dateNoteContainer.setVisibility(View.GONE);
                    break;
                }

        });

        View okBtn = dialogView.findViewById(R.id.ok_tv);
        // The choice was already saved by the radio listener, so closing the dialog in any way
        // keeps it.
        okBtn.setOnClickListener(view -> {
            ChooseActionShowDetailDialog.this.dismiss();
        });


        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the dialog window's background to transparent before the default view creation
        // runs.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
