/*
 * Robolectric tests of the purchase, offer and trial screens and of the banner on the root screen.
 * The store catalogue is faked through the static RxBillingImpl.products list, where null stands
 * for no store. A purchase is completed by calling onActivityResult with BILLING_REQUEST_CODE and
 * an intent naming the bought SKU, and the tests expect it to count only after the screen started
 * its own flow on a click. App.currentUser is cleared before each test and again inside some
 * tests. App.getCurrentUser() is then expected to still return the purchase flags, so they are
 * kept outside that field.
 */
package com.brinotro.bloknot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.brinotro.bloknot.billing.BillingPresenter;
import com.brinotro.bloknot.pro.OfferActivity;
import com.brinotro.bloknot.pro.PurchaseActivity;
import com.brinotro.bloknot.pro.TrialActivity;
import com.brinotro.bloknot.view.RootActivity;
import com.gen.rxbilling.client.RxBillingImpl;
import com.gen.rxbilling.flow.RxBillingFlow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProTest extends AppTest {

    @Before
    public void freshUser() {
        // Clearing the cached user so each test starts without one and no bought flag leaks in
        // from an earlier test.
        App.currentUser = null;
    }

    @After
    public void noStore() {
        // Resets the static catalogue so that a later test which sets none sees no store.
        RxBillingImpl.products = null;
    }

    static SkuDetails sku(String id, long micros) throws Exception {
        // Builds a subscription SkuDetails from JSON; prices are micros of USD, so 1,990,000 is
        // 1.99.
        return new SkuDetails("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"price_amount_micros\":" + micros
                + ",\"price_currency_code\":\"USD\"}");
    }

    static Intent paid(String sku) {
        // Stands in for the result intent of a finished billing flow, naming the bought SKU.
        return new Intent().putExtra(RxBillingFlow.PURCHASED_SKU, sku);
    }

    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static boolean showsText(View view, String text) {
        // Depth-first search of the view tree for a TextView whose text equals the given string
        // exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void withoutStoreEachProScreenShowsBillingError() {
        for (Class<? extends Activity> screen : Arrays.asList(PurchaseActivity.class, OfferActivity.class, TrialActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ShadowLooper.idleMainLooper();
            // The screen's name is the assertion message, telling which screen failed.
            assertTrue(screen.getSimpleName(), showsText(activity.getWindow().getDecorView(), activity.getString(R.string.error_internet)));
            // With no store the progress overlay stays visible next to the error.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.flProgressBar).getVisibility());
        }
    }

    @Test
    public void purchaseScreenShowsPricesAndBuysTheTappedPlan() throws Exception {
        RxBillingImpl.products = Arrays.asList(sku("subscribe_week", 1_990_000), sku("subscribe_month", 4_800_000),
                sku("subscribe_year", 29_990_000));
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();

        // With the catalogue loaded the progress overlay is gone.
        assertEquals(View.GONE, activity.flProgressBar.getVisibility());
        assertEquals("1.99 usd weekly", activity.tvStart.getText().toString());
        assertEquals("2.65 usd weekly", activity.tvStartBigPrice.getText().toString());
        // The per-week figures fit the catalogue: the month plan's 4.80 divided by 4 gives 1.20,
        // and the year plan's 29.99 divided by 52 is about 0.577, shown as 0.58.
        assertEquals("1.20 usd weekly", activity.tvBasicPerWeek.getText().toString());
        assertEquals("0.58 usd weekly", activity.tvSuperPerWeek.getText().toString());
        assertEquals("39.99 usd annually", activity.tvSuperBigPrice.getText().toString());

        // a result before any purchase flow started changes nothing
        activity.onActivityResult(BillingPresenter.BILLING_REQUEST_CODE, Activity.RESULT_OK, paid("subscribe_year"));
        assertFalse(App.getCurrentUser().superBuy);

        click(activity.findViewById(R.id.llSuper));
        // After the tap on the year plan the same result sets only superBuy and closes the screen.
        activity.onActivityResult(BillingPresenter.BILLING_REQUEST_CODE, Activity.RESULT_OK, paid("subscribe_year"));
        assertTrue(App.getCurrentUser().superBuy);
        assertFalse(App.getCurrentUser().startBuy);
        assertTrue(activity.isFinishing());
        // Dropping the cached user and reading it again must still show the purchase.
        App.currentUser = null;
        assertTrue("stored", App.getCurrentUser().superBuy);
    }

    @Test
    public void offerScreenShowsPriceAndBuysOffer() throws Exception {
        RxBillingImpl.products = Arrays.asList(sku("subscribe_offer", 23_990_000));
        OfferActivity activity = Robolectric.buildActivity(OfferActivity.class).setup().get();

        assertEquals("23.99 usd annually", activity.tvPrice.getText().toString());
        assertEquals("29.99 usd annually", activity.tvOldPrice.getText().toString());
        // 23.99 divided by 52 is about 0.461, shown as 0.46.
        assertEquals("0.46 usd weekly", activity.tvWeek.getText().toString());
        assertTrue(activity.tvAutomaticPay.getText().toString().startsWith("23.99 usd/year"));

        click(activity.findViewById(R.id.buttonBuy));
        activity.onActivityResult(BillingPresenter.BILLING_REQUEST_CODE, Activity.RESULT_OK, paid("subscribe_offer"));
        assertTrue(App.getCurrentUser().offerBuy);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trialScreenOffersRetryAfterCancelledPurchase() throws Exception {
        RxBillingImpl.products = Arrays.asList(sku("subscribe_week", 1_990_000));
        TrialActivity activity = Robolectric.buildActivity(TrialActivity.class).setup().get();
        assertEquals("1.99 usd weekly", activity.tvPrice.getText().toString());

        click(activity.findViewById(R.id.buttonBuy));
        // A cancelled result with no data buys nothing, keeps the screen open and shows the retry
        // button.
        activity.onActivityResult(BillingPresenter.BILLING_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertFalse(App.getCurrentUser().startBuy);
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.buttonRetry.getVisibility());

        // Retry starts a new flow, so the next OK result counts.
        click(activity.buttonRetry);
        activity.onActivityResult(BillingPresenter.BILLING_REQUEST_CODE, Activity.RESULT_OK, paid("subscribe_week"));
        assertTrue(App.getCurrentUser().startBuy);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromPurchaseScreenOffersTrialAfterFirstLaunch() {
        ActivityController<PurchaseActivity> first = Robolectric.buildActivity(PurchaseActivity.class).setup();
        click(first.get().findViewById(R.id.ibBack));
        assertTrue(first.get().isFinishing());
        // On the first launch back only closes the screen; on the second launch back also starts
        // the trial screen.
        assertNull(shadowOf(first.get()).getNextStartedActivity());
        first.destroy();

        PurchaseActivity later = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        click(later.findViewById(R.id.ibBack));
        assertEquals(TrialActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());

        // the trial screen ignores back and closes by its own button
        TrialActivity trial = Robolectric.buildActivity(TrialActivity.class).setup().get();
        trial.onBackPressed();
        assertFalse(trial.isFinishing());
        click(trial.findViewById(R.id.ibClose));
        assertTrue(trial.isFinishing());
    }

    /** A real tap: touch events sent through the window at the view's centre. */
    static void tap(Activity activity, View view) {
        // Idling first lets layout finish so the view has its window position and size.
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre point: the window offset plus half the view's width and height.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, sent through the decor view, so any
        // view lying over the button gets the touch first, unlike with performClick.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void closeButtonTakesATapWhileTheStoreIsUnavailable() {
        for (Class<? extends Activity> screen : Arrays.asList(PurchaseActivity.class, OfferActivity.class, TrialActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // The trial screen closes through ibClose and the other two through ibBack; no
            // catalogue is set, so each screen is in its no-store state.
            View close = activity.findViewById(screen == TrialActivity.class ? R.id.ibClose : R.id.ibBack);
            tap(activity, close);
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void purchaseTakesTheBannerAwayNowAndOnTheNextStart() throws Exception {
        ActivityController<RootActivity> main = Robolectric.buildActivity(RootActivity.class).setup();
        ViewGroup container = main.get().findViewById(R.id.banner_container);
        // A user without purchases gets one view in the banner container.
        assertEquals(1, container.getChildCount());

        RxBillingImpl.products = Arrays.asList(sku("subscribe_offer", 23_990_000));
        // The root screen is paused while the offer is bought and resumed afterwards, and on
        // resume it is expected to drop the banner.
        main.pause();
        OfferActivity offer = Robolectric.buildActivity(OfferActivity.class).setup().get();
        click(offer.findViewById(R.id.buttonBuy));
        offer.onActivityResult(BillingPresenter.BILLING_REQUEST_CODE, Activity.RESULT_OK, paid("subscribe_offer"));
        main.resume();
        assertEquals(0, container.getChildCount());

        App.currentUser = null;
        // A fresh root screen, with the cached user cleared, must also start without a banner.
        RootActivity next = Robolectric.buildActivity(RootActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) next.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void bannerShowsProBannerWhoseTapOpensPurchaseScreen() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        ViewGroup container = root.findViewById(R.id.banner_container);
        // The banner is found by its text anywhere inside the container.
        assertTrue(showsText(container, root.getString(R.string.pro_banner)));

        container.performClick();
        // The purchase screen is started through the application, so the intent is read from the
        // application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), started.getComponent().getClassName());
    }
}
