/*
 * Shows four choices for speech-recognised text, plus a cancel option, and reports the picked
 * choice to a listener held in a field. Each choice view gets a click handler. The handler closes
 * the dialog and calls confirmAction with confirmed true, DIALOG_CODE and a Bundle that holds the
 * choice's index. The host must call setConfirmListener before any choice is tapped, because the
 * handler calls the field without a check.
 */
package com.brinotro.bloknot.view.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brinotro.bloknot.R;

/**
 * Asks how the recognised text is used and confirms with DIALOG_CODE and SELECT_VOICE_USING:
 * 0 title, 1 text, 2 one checklist item, 3 one item per word.
 */
public class ChoiceUseVoiceEnterDialog extends DialogFragment {

    public static final int DIALOG_CODE = 532;

    public ConfirmListener confirmListener;

    public static ChoiceUseVoiceEnterDialog getInstance() {
        return new ChoiceUseVoiceEnterDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps this fragment instance across configuration changes, so the listener set from
        // outside is still in the field after a rotation.
        setRetainInstance(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_choice_use_voice_enter, null);
        builder.setView(view);

        // A view's position in this array is the value sent under SELECT_VOICE_USING.
        // voice_to_items_tv at position 3 sends 3, so reordering these ids changes what the host
        // receives.
        int[] choices = {R.id.voice_to_title_tv, R.id.voice_to_text_tv, R.id.voice_to_item_tv, R.id.voice_to_items_tv};
        for (int i = 0; i < choices.length; i++) {
            // The lambda captures a final copy of the loop index, because i changes on each pass
            // and Java lambdas can only capture effectively final locals.
            final int choice = i;
            view.findViewById(choices[i]).setOnClickListener(v -> {
                dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("SELECT_VOICE_USING", choice);
                confirmListener.confirmAction(true, DIALOG_CODE, bundle);
            });
        }
        view.findViewById(R.id.cancel_tv).setOnClickListener(v -> dismiss());

        return builder.create();
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface ConfirmListener {
        void confirmAction(boolean confirmed, int idConfirmEvent, Bundle bundle);
    }
}
