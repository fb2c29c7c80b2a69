/*
 * Keeps the add-checklist-item icon in step with the checklist input: the icon is shown only while
 * that field holds text.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.brinotro.bloknot.view.NoteDetailActivity;

public class NoteClearButtonWatcher implements TextWatcher {
    public final NoteDetailActivity activity;

    public NoteClearButtonWatcher(final NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Reads the activity's checklistItemEditText rather than the charSequence argument, so the
        // icon follows that field whatever text this watcher is attached to.
        if (activity.checklistItemEditText.getText().toString().isEmpty()) {
            activity.addChecklistItemIcon.setVisibility(View.GONE);
        } else {
            activity.addChecklistItemIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The same check runs again after the change, so the icon shows for any non-empty text,
        // even a single space.
        if (activity.checklistItemEditText.getText().toString().isEmpty()) {
            activity.addChecklistItemIcon.setVisibility(View.GONE);
        } else {
            activity.addChecklistItemIcon.setVisibility(View.VISIBLE);
        }
    }
}
