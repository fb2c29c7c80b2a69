/*
 * Builds view intents for the app's web pages and marks chosen words in a text as clickable spans.
 * Each page opener only hands its URL to openPage, and every URL is SITE plus a path.
 */
package com.brinotro.bloknot;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;

import java.util.List;

import app.ui.misc.LinkClickableSpan;

/**
 * The app's pages on its site. Each is a view intent with FLAG_ACTIVITY_NEW_TASK, so it can be
 * started from the application context.
 */
public final class AboutAppConstants {

    public static final String SITE = "https://app.example/";
    /**
     * Each page URL is built from SITE, so changing SITE moves every page with it.
     */
    public static final String PRIVACY_POLICY = SITE + "privacy-policy";
    public static final String TERMS_OF_USE = SITE + "terms-of-use";
    public static final String PURCHASE_CANCEL = SITE + "cancel-subscription";
    public static final String SUPPORT_FAQ = SITE + "faq";

    public static Intent openPrivacyPolicySite() {
        return openPage(PRIVACY_POLICY);
    }

    public static Intent openTermsOfUse() {
        return openPage(TERMS_OF_USE);
    }

    public static Intent openPurchaseCancelSite() {
        return openPage(PURCHASE_CANCEL);
    }

    public static Intent openSite() {
        return openPage(SITE);
    }

    public static Intent openSupportFaq() {
        return openPage(SUPPORT_FAQ);
    }

    public static Intent openPage(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-activity context throws unless this flag is set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Puts a LinkClickableSpan over every place where one of the words occurs, in any case.
     */
    public static SpannableString makePrivacyUnderline(CharSequence text, List<String> words) {
        SpannableString span = new SpannableString(text);
        // Matching runs on lowercased copies, so a word listed as "Privacy" also marks "PRIVACY"
        // in the text.
        String lower = text.toString().toLowerCase();
        for (String word : words) {
            String w = word.toLowerCase();
            // Each search resumes after the end of the last match, so matches never overlap: in
            // "aaaa" the word "aa" is marked at 0 and 2, not at 1.
            for (int start = lower.indexOf(w); start >= 0; start = lower.indexOf(w, start + w.length())) {
                // The span carries the word as it appears in the list, not the matched text, so
                // the click handler sees the list's spelling.
                span.setSpan(new LinkClickableSpan(word), start, start + w.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
