/*
 * Shows a native ad banner in a given container, or a local "pro" banner when no ad space id is
 * configured. addNativeWidgetFacebookBanner reads the id from the server config into the shared
 * static fbAdSpaceId, initializes the ad SDK and starts an asynchronous load, handing the
 * container and ad to an AdLoadListener. renderFbBanner and populateFbBanner fill the container
 * from a loaded ad's metadata. initFb reads fbAdSpaceId, so that field must be set before initFb
 * is called.
 */
package com.brinotro.bloknot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import app.ui.misc.AdLoadListener;
import app.ui.misc.ProButtonClickListener;

import java.util.ArrayList;
import java.util.List;

import pidr.an.her.llib.AntonGs;

public class AdHelper {

    /**
     * When true, a placeholder test device id is registered before each load; it is false unless
     * changed elsewhere.
     */
    public static boolean testMode = false; // put facebook working in test mode
    /**
     * Overwritten on every addNativeWidgetFacebookBanner call, and read later by initFb.
     */
    public static String fbAdSpaceId; // id for facebook ad space

    static public void renderFbBanner(NativeAd nativeAd, ViewGroup adView) {
        AdHelper.populateFbBanner(nativeAd, adView);
    }

    static public void addNativeWidgetFacebookBanner(final ViewGroup widget) {

        fbAdSpaceId = AntonGs.getServerConfig().getFb_ad_space_an();

        // A null id and an empty id both fall back to the pro banner, and no SDK work is done.
        if (fbAdSpaceId == null || fbAdSpaceId.length() == 0) {
            //show  pro banner
            AdHelper.loadProBanner(widget);
            return;
        }

        // The id was just checked as non-empty, so the check inside initFb passes here.
        initFb();
        final NativeAd nativeAdBanner = new NativeAd(App.getContext(), fbAdSpaceId);

        if (testMode) {
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        }

        AdLoadListener loadListener = new AdLoadListener(widget, nativeAdBanner);
        // The load is asynchronous: this method returns before any ad arrives, and the container
        // is left untouched until the listener acts.
        nativeAdBanner.loadAd(nativeAdBanner.buildLoadAdConfig().withAdListener(loadListener).build());

    }

    /**
     * Unregistering first frees the views bound to this ad by an earlier render, so the same ad
     * can be bound to the new layout.
     */
    static public void populateFbBanner(NativeAd nativeAd, final ViewGroup nativeAdLayoutBanner) {

        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(nativeAdLayoutBanner.getContext());
        // Inflate the Ad view.
        View adView = inflater.inflate(R.layout.fb_native_banner, nativeAdLayoutBanner, false);

        //remove previous ad
        nativeAdLayoutBanner.removeAllViews();
        // The banner is inflated without attaching, and the container is then cleared, so repeated
        // renders leave only one banner in it.
        nativeAdLayoutBanner.addView(adView);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon_banner);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action_banner);

        // Set the Text.

        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        // An ad with no call to action hides the button as INVISIBLE rather than GONE, so the
        // button keeps its space in the layout.
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title_banner);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container_banner);
        NativeAdLayout nativeAdLayout = adView.findViewById(R.id.parent);
        // The options view is tied to the NativeAdLayout with id parent inside the banner.
        // Clearing its container first stops repeated renders from stacking options icons.
        AdOptionsView adOptionsView = new AdOptionsView(nativeAdLayoutBanner.getContext(), nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView);

        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body_banner);
        nativeAdBody.setText(nativeAd.getAdBodyText());

        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label_banner);
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        MediaView nativeAdMedia = adView.findViewById(R.id.native_add_media);

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the button are registered as click targets; the media and icon views
        // are passed as the ad's media slots.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        // The container becomes visible only after every view has been filled and registered.
        nativeAdLayoutBanner.setVisibility(View.VISIBLE);

    }

    //fb methods
    static public void initFb() {
        // init FB ad
        if (fbAdSpaceId != null && fbAdSpaceId.length() > 0) {
            // The SDK is initialized only when a non-empty ad space id is present.
            AudienceNetworkAds.initialize(App.getContext());
        }
    }

    /**
     * Replaces the container's contents with the banner layout. The click listener is set on the
     * container, not on the inflated view, so a tap anywhere in it reaches the listener.
     */
    static public void loadProBanner(ViewGroup nativeAdLayout) {
        final View banner = LayoutInflater.from(nativeAdLayout.getContext())
                .inflate(R.layout.banner, nativeAdLayout, false);

        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(banner);
        nativeAdLayout.setOnClickListener(new ProButtonClickListener());

    }


}
