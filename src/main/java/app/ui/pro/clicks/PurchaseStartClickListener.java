/*
 * Purchase-button listener whose butterknife base class ignores a click that comes too soon after
 * one it has handled, and passes each accepted click to onBuyClicked.
 */
package app.ui.pro.clicks;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.brinotro.bloknot.pro.PurchaseActivity;
import com.brinotro.bloknot.pro.PurchaseActivity_ViewBinding;

/**
 * Debounced, so a quick second tap cannot start a second purchase call.
 */
public class PurchaseStartClickListener extends DebouncingOnClickListener {
    public final PurchaseActivity_ViewBinding binding;
    public final PurchaseActivity activity;

    public PurchaseStartClickListener(PurchaseActivity_ViewBinding binding, PurchaseActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * All three purchase listeners make this same call, so the tapped view is the only thing that
     * tells them apart.
     */
    @Override public void doClick(View v) {
        activity.onBuyClicked(v);
    }
}
