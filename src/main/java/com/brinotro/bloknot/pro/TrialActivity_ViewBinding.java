/*
 * Connects a TrialActivity to its layout. The constructor looks up the price text, the root and
 * progress-bar frames and the retry button, and stores them in the activity's fields. It then puts
 * click listeners on the close, buy and retry views, and each listener gets both this binding and
 * the activity. unbind undoes both steps. It may run only once per binding, because a second call
 * finds no target and throws.
 */
package com.brinotro.bloknot.pro;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinotro.bloknot.R;

import app.ui.pro.clicks.TrialBuyClickListener;
import app.ui.pro.clicks.TrialBuyRetryListener;
import app.ui.pro.clicks.TrialCloseClickListener;

public class TrialActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already cleared.
     */
    public TrialActivity target;

    /**
     * The three clickable views are kept here so unbind can remove their listeners after the
     * activity's fields are nulled.
     */
    public View closeView;
    public View buyView;
    public View retryView;

    @UiThread
    public TrialActivity_ViewBinding(TrialActivity target) {
        // With no source view given, every lookup searches the activity's whole window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrialActivity_ViewBinding(final TrialActivity target, View source) {
        this.target = target;

        View view;
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        target.flRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'flRoot'", FrameLayout.class);
        target.flProgressBar = Utils.findRequiredViewAsType(source, R.id.flProgressBar, "field 'flProgressBar'", FrameLayout.class);

        view = Utils.findRequiredView(source, R.id.ibClose, "method 'onCloseClicked'");
        closeView = view;
        view.setOnClickListener(new TrialCloseClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.buttonBuy, "method 'onBuyClicked'");
        buyView = view;
        view.setOnClickListener(new TrialBuyClickListener(this, target));

        // One lookup serves both as a field and as a click target; castView then checks that this
        // same view is a Button.
        view = Utils.findRequiredView(source, R.id.buttonRetry, "field 'buttonRetry' and method 'onBuyClicked'");
        target.buttonRetry = Utils.castView(view, R.id.buttonRetry, "field 'buttonRetry'", Button.class);
        retryView = view;
        view.setOnClickListener(new TrialBuyRetryListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        TrialActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a repeated unbind fails at the null check before
        // touching any field.
        this.target = null;

        target.tvPrice = null;
        target.buttonRetry = null;
        target.flRoot = null;
        target.flProgressBar = null;

        closeView.setOnClickListener(null);
        closeView = null;
        buyView.setOnClickListener(null);
        buyView = null;
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
