/*
 * Butter Knife debounced click handler that forwards a back click on the offer screen to the
 * activity's onBackClicked method.
 */
package app.ui.pro.clicks;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.brinotro.bloknot.pro.OfferActivity;
import com.brinotro.bloknot.pro.OfferActivity_ViewBinding;

public class OfferBackClickListener extends DebouncingOnClickListener {
    public final OfferActivity_ViewBinding binding;
    public final OfferActivity activity;

    public OfferBackClickListener(OfferActivity_ViewBinding binding, OfferActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * The debouncing base class calls doClick only for the first of rapid repeated clicks, so a
     * double tap goes back once.
     */
    @Override public void doClick(View v) {
        activity.onBackClicked();
    }
}
