/*
 * Connects PurchaseActivity's fields to the views of its inflated layout and gives each of the
 * three plan layouts and the back button its own click listener. ButterKnife.bind in
 * PurchaseActivity.onCreate finds this class by the activity's name and builds it, after
 * setContentView. The clickable views are kept in fields only so that unbind can detach their
 * listeners; unbind also nulls every field set on the activity and may run once only.
 */
package com.brinotro.bloknot.pro;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinotro.bloknot.R;

import app.ui.pro.clicks.PurchaseBackClickListener;
import app.ui.pro.clicks.PurchaseBasicClickListener;
import app.ui.pro.clicks.PurchaseStartClickListener;
import app.ui.pro.clicks.PurchaseSuperClickListener;

public class PurchaseActivity_ViewBinding implements Unbinder {

    public PurchaseActivity target;

    public View startView;
    public View basicView;
    public View superView;
    public View backView;

    @UiThread
    public PurchaseActivity_ViewBinding(PurchaseActivity target) {
        // The window's decor view is used as the search root, so the content view must already be
        // inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with its description text if the id is missing or the view has
        // another type, so the layout must contain every one of these ids.
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
        target.tvBasic = Utils.findRequiredViewAsType(source, R.id.tvBasic, "field 'tvBasic'", TextView.class);
        target.tvSuper = Utils.findRequiredViewAsType(source, R.id.tvSuper, "field 'tvSuper'", TextView.class);
        target.tvSuperBigPrice = Utils.findRequiredViewAsType(source, R.id.tvSuperBigPrice, "field 'tvSuperBigPrice'", TextView.class);
        target.tvSuperPerWeek = Utils.findRequiredViewAsType(source, R.id.tvSuperPerWeek, "field 'tvSuperPerWeek'", TextView.class);
        target.tvBasicPerWeek = Utils.findRequiredViewAsType(source, R.id.tvBasicPerWeek, "field 'tvBasicPerWeek'", TextView.class);
        target.flRoot = Utils.findRequiredViewAsType(source, R.id.flRoot, "field 'flRoot'", FrameLayout.class);
        target.tvStartBigPrice = Utils.findRequiredViewAsType(source, R.id.tvStartBigPrice, "field 'tvStartBigPrice'", TextView.class);
        target.tvBasicBigPrice = Utils.findRequiredViewAsType(source, R.id.tvBasicBigPrice, "field 'tvBasicBigPrice'", TextView.class);
        target.tvAutomaticPay = Utils.findRequiredViewAsType(source, R.id.tvAutomaticPay, "field 'tvAutomaticPay'", TextView.class);
        target.flProgressBar = Utils.findRequiredViewAsType(source, R.id.flProgressBar, "field 'flProgressBar'", FrameLayout.class);
        // The three plan layouts are not fields on the activity; each gets a separate listener
        // class, built with this binding and the activity.
        view = Utils.findRequiredView(source, R.id.llStart, "method 'onBuyClicked'");
        startView = view;
        view.setOnClickListener(new PurchaseStartClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.llBasic, "method 'onBuyClicked'");
        basicView = view;
        view.setOnClickListener(new PurchaseBasicClickListener(this, target));


        view = Utils.findRequiredView(source, R.id.llSuper, "method 'onBuyClicked'");
        superView = view;
        view.setOnClickListener(new PurchaseSuperClickListener(this, target));



        // ibBack has no field on PurchaseActivity, so only the view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.ibBack, "method 'onBackClicked'");
        backView = view;
        view.setOnClickListener(new PurchaseBackClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        PurchaseActivity target = this.target;
        // target is nulled straight after this check, so calling unbind twice throws here.
        if (target == null)  throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from reaching views of a layout it no longer uses.
        target.tvStart = null;
        target.tvBasic = null;
        target.tvSuper = null;
        target.tvSuperBigPrice = null;
        target.tvSuperPerWeek = null;
        target.tvBasicPerWeek = null;
        target.flRoot = null;
        target.tvStartBigPrice = null;
        target.tvBasicBigPrice = null;
        target.tvAutomaticPay = null;
        target.flProgressBar = null;

        // Detaching the listeners stops the views from holding the listeners built with the
        // activity; each view field is then cleared so the binding keeps no views.
        startView.setOnClickListener(null);
        startView = null;
        basicView.setOnClickListener(null);
        basicView = null;
        superView.setOnClickListener(null);
        this.superView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
