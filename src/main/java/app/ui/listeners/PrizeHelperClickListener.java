package app.ui.listeners;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.brinotro.bloknot.view.RootActivity;
import com.brinotro.bloknot.view.RootActivity_ViewBinding;

/**
 * ButterKnife debounced click handler that forwards a click to RootActivity.onPrizeHelperClicked;
 * it overrides doClick, since the parent's onClick does the debouncing.
 */
public class PrizeHelperClickListener extends DebouncingOnClickListener {
    public final RootActivity_ViewBinding binding;
    public final RootActivity activity;

    public PrizeHelperClickListener(final RootActivity_ViewBinding binding,
                                    final RootActivity activity) {
        super();
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onPrizeHelperClicked();
    }
}
