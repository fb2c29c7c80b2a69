/*
 * Connects OfferActivity's fields to the views of its inflated layout and hangs click listeners on
 * the back and buy views. ButterKnife.bind in OfferActivity.onCreate finds this class by the
 * activity's name and builds it. unbind undoes all of it, and may be called only once.
 */
package com.brinotro.bloknot.pro;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinotro.bloknot.R;

import app.ui.pro.clicks.OfferBackClickListener;
import app.ui.pro.clicks.OfferBuyClickListener;

public class OfferActivity_ViewBinding implements Unbinder {

    public OfferActivity target;

    public View backView;
    public View buyView;

    @UiThread
    public OfferActivity_ViewBinding(OfferActivity target) {
        // With no explicit root, the window's decor view is searched, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OfferActivity_ViewBinding(final OfferActivity target, View source) {
        this.target = target;

        View view;
        // The description text is what ButterKnife puts in the error it raises when a required id
        // is missing or has the wrong type.
        target.tvOldPrice = Utils.findRequiredViewAsType(source, R.id.tvOldPrice, "field 'tvOldPrice'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        target.tvAutomaticPay = Utils.findRequiredViewAsType(source, R.id.tvAutomaticPay, "field 'tvAutomaticPay'", TextView.class);
        target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tvWeek, "field 'tvWeek'", TextView.class);
        // ibBack is both a field and a click target, so it is fetched as a plain view, cast for
        // the field and kept in backView for unbind.
        view = Utils.findRequiredView(source, R.id.ibBack, "field 'ibBack' and method 'onBackClicked'");
        target.ibBack = (ImageButton)Utils.castView(view, R.id.ibBack, "field 'ibBack'", ImageButton.class);
        this.backView = view;
        view.setOnClickListener(new OfferBackClickListener(this, target));
        target.flRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'flRoot'", FrameLayout.class);
        target.flProgressBar = Utils.findRequiredViewAsType(source, R.id.flProgressBar, "field 'flProgressBar'", FrameLayout.class);

        // buttonBuy has no field on the activity; only its view is kept, so its listener can be
        // removed later.
        view = Utils.findRequiredView(source, R.id.buttonBuy, "method 'onBuyClicked'");
        buyView = view;
        view.setOnClickListener(new OfferBuyClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        OfferActivity target = this.target;
        // target is cleared below, so a second unbind lands here and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvOldPrice = null;
        target.tvPrice = null;
        target.tvAutomaticPay = null;
        target.tvWeek = null;
        target.ibBack = null;
        target.flRoot = null;
        target.flProgressBar = null;

        // Removing the listeners stops the views from holding the listeners built with the
        // activity.
        backView.setOnClickListener(null);
        this.backView = null;
        buyView.setOnClickListener(null);
        this.buyView = null;
    }
}
