package app.ui.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.brinotro.bloknot.view.SettingsActivity;
import com.brinotro.bloknot.view.SettingsActivity_ViewBinding;

/**
 * Debounced click on the site entry. The superclass drops clicks that arrive before the next
 * frame, so a burst of taps triggers one call.
 */
public class SiteClickListener extends DebouncingOnClickListener {
    public final SettingsActivity_ViewBinding binding;
    public final SettingsActivity activity;

    public SiteClickListener(final SettingsActivity_ViewBinding binding,
                             final SettingsActivity activity) {
        super();
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onSiteClick();
    }
}
