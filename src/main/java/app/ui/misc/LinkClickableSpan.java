/*
 * Clickable text span that opens a privacy policy, terms of use or purchase cancellation page,
 * chosen by keywords in its own text, and draws without an underline.
 */
package app.ui.misc;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.brinotro.bloknot.AboutAppConstants;
import com.brinotro.bloknot.App;

public final class LinkClickableSpan extends ClickableSpan {

    public final String text;

    public LinkClickableSpan(String text) {
        this.text = text;
    }

    @Override
    public void onClick(View widget) {
        // Keywords are matched case-insensitively in this order, so "Privacy and Terms" opens only
        // the privacy page; text with none of them does nothing.
        if (text.toLowerCase().contains("privacy")) {
            App.getContext().startActivity(AboutAppConstants.openPrivacyPolicySite());
        } else if (text.toLowerCase().contains("terms")) {
            App.getContext().startActivity(AboutAppConstants.openTermsOfUse());
        } else if (text.toLowerCase().contains("cancel")) {
            App.getContext().startActivity(AboutAppConstants.openPurchaseCancelSite());
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base span applies the link color and underline; only the underline is switched off
        // afterwards.
        super.updateDrawState(ds);

        ds.setUnderlineText(false);
    }
}
