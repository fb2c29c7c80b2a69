/*
 * Watches text edits and, after each one, sends the activity's title field text to its presenter;
 * the before and during callbacks do nothing.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.brinotro.bloknot.view.NoteDetailActivity;

/**
 * Pushes the note title to the presenter after every edit.
 */
public class NoteTitleWatcher implements TextWatcher {
    public final NoteDetailActivity activity;

    public NoteTitleWatcher(final NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Takes the text from titleEditText, not from the editable passed in, so the presenter
        // always gets that field's content.
        activity.presenter.setNoteTitle(activity.titleEditText.getText());
    }
}
