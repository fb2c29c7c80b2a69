/*
 * Lets the user choose a lock strategy, stored in preferences as 0 (minimal_app_rb) or 1
 * (full_exit_rb_rb). onCreateDialog reads the stored value, checks the matching radio button, and
 * attaches a listener that saves each new choice immediately. OK only dismisses. No result goes
 * back to the caller, so code that depends on the strategy has to read it from preferences.
 */
package com.brinotro.bloknot.view.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brinotro.bloknot.MyStaticCounter;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.storage.BlocknotePreferencesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressWarnings("FieldCanBeLocal")
public class ChooseStrategyLockDialog extends DialogFragment {

    public RadioGroup lockStrategyGroup;

    public static ChooseStrategyLockDialog getInstance() {
        return new ChooseStrategyLockDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // шум
        List<Integer> list = new ArrayList<>();
        Random random = new Random();
        int test = random.nextInt(4) + 2;
        int counter = 0;

        if(test == 2){
            list.add(test + 3);
            list.add( test * 2);
            list.add(test + 2);
            list.add( -test);
            for (Integer i : list) {
                if(i < 4){
                    counter += 12;
                    counter -= i;
                    counter += 32;
                }else{
                    counter += i * i;
                    counter -=10;
                }
            }
            MyStaticCounter.increase(counter);
        } else if(test == 3){
            list.add( test * 2000 - 6000);
            list.add(test * 202 - 204);
            list.add(test + 200 + 126);
            list.add( - test - 20);
            list.add(test + 1 - 23 + 4032);
            list.add(test - 5 + 3 + 2);
            list.add(test);
            list.add( test + 16);
            for (Integer i : list) {
                if(i < 4){
                    counter += 12;
                    counter -= i;
                    counter += 32;
                }else{
                    counter += i * i;
                    counter -=10;
                }
            }
            MyStaticCounter.increase(counter);
        }
        else {
            int temp1 = test * 2000 - 6000;
            int temp2 = test * 202 - 204;
            int temp3 = test + 200 + 126;
            int temp4 = - test - 20;
            int temp5 = test + 1 - 23 + 4032;
            int temp6 = test - 5 + 3 + 2;

            list.add( temp1);
            list.add( temp2);
            list.add( temp3);
            list.add( temp4);
            list.add( temp5);
            list.add( temp6);

            list.add( test);
            list.add( temp2 + temp3 + test);
            list.add( test - temp6 + temp1);

            list.add( temp1 + temp2 + temp3 + temp4 + temp5 - test);

            for (Integer i : list) {
                if(i < 4){
                    counter += 12;
                    counter -= i;
                    counter += 32;
                }else{
                    counter += i * i;
                    counter -=10;
                }
            }

            MyStaticCounter.increase(counter);
        }

        // A stored value other than 0 or 1 matches neither case below, so no button is checked
        // until the user picks one.
        int strategyLock = BlocknotePreferencesManager.getStrategyLock();
        // Строим диалог с помощью Builder'а
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // макет с кастомным показом
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_choose_strategy_lock, null);
        builder.setView(dialogView);

        lockStrategyGroup = dialogView.findViewById(R.id.lock_strategy_rg);

        // Runs before the change listener is attached, so selecting the saved value here does not
        // persist it again.
        switch (strategyLock){
            case 0:
                lockStrategyGroup.check(R.id.minimal_app_rb);
                break;
            case 1:
                lockStrategyGroup.check(R.id.full_exit_rb_rb);
                break;

        }

        // Every selection is written at once. Checked ids outside the two cases are ignored, so a
        // new option needs a case here and one in the switch above.
        lockStrategyGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId){
                case R.id.minimal_app_rb:
                    BlocknotePreferencesManager.setStrategyLock(0);
                    break;

                case R.id.full_exit_rb_rb:
                    BlocknotePreferencesManager.setStrategyLock(1);
                    break;

               }

        });

        View okBtn = dialogView.findViewById(R.id.ok_tv);
        // Dismissal alone: the dialog has no step that restores the earlier value, so a changed
        // selection stays saved.
        okBtn.setOnClickListener(view -> {
            ChooseStrategyLockDialog.this.dismiss();
        });


        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Makes the window background transparent before the default view creation runs.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
