/*
 * Live search for the widget configuration screen: each text change forwards the current query to
 * the activity's noteSearch.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.brinotro.bloknot.view.ConfigWidgetActivity;

public class ConfigSearchWatcher implements TextWatcher {
    public final ConfigWidgetActivity activity;

    public ConfigSearchWatcher(final ConfigWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Runs on every change with the full current text, so deleting characters also re-runs the
        // search.
        activity.noteSearch.searchNote(charSequence);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
