/*
 * Binds the settings screen's four page rows (privacy policy, terms, site, FAQ) to click listeners
 * and detaches them again. Each listener is built with both this binding and the screen. Each
 * found view is kept in a field so unbind can reach it. A second call to unbind throws
 * IllegalStateException because target is already null.
 */
package com.brinotro.bloknot.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinotro.bloknot.R;

import app.ui.listeners.PrivacyPolicyClickListener;
import app.ui.listeners.SiteClickListener;
import app.ui.listeners.SupportFaqClickListener;
import app.ui.listeners.TermsClickListener;

public class SettingsActivity_ViewBinding implements Unbinder {

    public SettingsActivity target;

    public View privacyPolicyView;
    public View termsView;
    public View siteView;
    public View supportFaqView;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // With no explicit root, the whole window's decor view is searched, so the screen's
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        // A missing row makes findRequiredView throw, and the text names the method the row stands
        // for.
        view = Utils.findRequiredView(source, R.id.privacy_policy_tv, "method 'onPrivacyPolicyClick'");
        privacyPolicyView = view;
        view.setOnClickListener(new PrivacyPolicyClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.terms_tv, "method 'onTermsClick'");
        termsView = view;
        view.setOnClickListener(new TermsClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.site_tv, "method 'onSiteClick'");
        siteView = view;
        view.setOnClickListener(new SiteClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.support_faq_tv, "method 'onSupportFaqClick'");
        supportFaqView = view;
        view.setOnClickListener(new SupportFaqClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners drops the views' references to this binding and the screen.
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
        termsView.setOnClickListener(null);
        termsView = null;
        siteView.setOnClickListener(null);
        siteView = null;
        supportFaqView.setOnClickListener(null);
        supportFaqView = null;
    }
}
