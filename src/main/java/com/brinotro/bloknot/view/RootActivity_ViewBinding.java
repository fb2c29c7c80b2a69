/*
 * Attaches click listeners to the main screen's pro and prize rows and detaches them again.
 * ButterKnife.bind on the activity builds it, and the one-argument constructor searches the
 * window's decor view. unbind works only once, because a second call finds target null and throws.
 */
package com.brinotro.bloknot.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinotro.bloknot.R;

import app.ui.listeners.PrizeHelperClickListener;
import app.ui.listeners.ProClickListener;

public class RootActivity_ViewBinding implements Unbinder {

    public RootActivity target;

    public View proView;
    public View prizeView;

    @UiThread
    public RootActivity_ViewBinding(RootActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RootActivity_ViewBinding(final RootActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the row is missing, and its message names the method this
        // row stands for.
        view = Utils.findRequiredView(source, R.id.pro_tv, "method 'onProClicked'");
        proView = view;
        view.setOnClickListener(new ProClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.prize_tv, "method 'onPrizeHelperClicked'");
        prizeView = view;
        view.setOnClickListener(new PrizeHelperClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each view is kept in a field so this step can reach it, and clearing the listeners and
        // fields drops the views' references to the binding and the screen.
        proView.setOnClickListener(null);
        proView = null;
        prizeView.setOnClickListener(null);
        prizeView = null;
    }
}
