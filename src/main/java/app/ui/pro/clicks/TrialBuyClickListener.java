/*
 * Butter Knife debounced click handler that forwards a buy click on the trial screen to the
 * activity's onBuyClicked method.
 */
package app.ui.pro.clicks;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.brinotro.bloknot.pro.TrialActivity;
import com.brinotro.bloknot.pro.TrialActivity_ViewBinding;

public class TrialBuyClickListener extends DebouncingOnClickListener {
    public final TrialActivity_ViewBinding binding;
    public final TrialActivity activity;

    public TrialBuyClickListener(TrialActivity_ViewBinding binding, TrialActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * The debouncing base class calls doClick only for the first of rapid repeated clicks, so a
     * double tap starts one purchase.
     */
    @Override public void doClick(View v) {
        activity.onBuyClicked();
    }
}
