/*
 * Ties native ad callbacks to one container view: a successful load of its own ad clears the
 * container background and renders the banner there, while any error shows the pro banner in that
 * container instead. Click, impression and media callbacks do nothing.
 */
package app.ui.misc;

import android.view.ViewGroup;

import com.brinotro.bloknot.AdHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

public final class AdLoadListener implements NativeAdListener {
    public final ViewGroup container;
    public final NativeAd ad;

    public AdLoadListener(ViewGroup container, NativeAd ad) {
        this.container = container;
        this.ad = ad;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The identity check ignores load callbacks for any ad other than the one this listener
        // was built with.
        if (ad != null && this.ad == ad) {
            container.setBackground(null);
            AdHelper.renderFbBanner(this.ad, container);
        }
    }

    @Override public void onAdClicked(Ad ad) { }

    @Override public void onLoggingImpression(Ad ad) {
    }
    @Override public void onError(Ad ad, AdError adError) {
        AdHelper.loadProBanner(container);
    }

    @Override public void onMediaDownloaded(Ad ad) { }
}
