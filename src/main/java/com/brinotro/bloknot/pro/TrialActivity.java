/*
 * Trial purchase screen. onCreate binds the views, builds a BillingPresenter over the billing
 * client and flow, and asks for the weekly subscription's details. When they arrive, the progress
 * view hides and the price is shown; the buy and retry buttons both purchase that product. A paid
 * result marks and saves the current user, then closes the screen. A failed one shows the retry
 * button, and a loading error offers only a way back.
 */
package com.brinotro.bloknot.pro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;
import com.brinotro.bloknot.App;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.billing.BillingPresenter;
import com.gen.rxbilling.client.RxBillingImpl;
import com.gen.rxbilling.connection.BillingClientFactory;
import com.gen.rxbilling.connection.BillingServiceFactory;
import com.gen.rxbilling.connection.RepeatConnectionTransformer;
import com.gen.rxbilling.flow.RxBillingFlow;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the trial: the weekly start subscription, whose free trial the store runs.
 */
public class TrialActivity extends AppCompatActivity implements BillingPresenter.BillingView {

    @BindView(R.id.tvPrice)
    public TextView tvPrice;

    @BindView(R.id.buttonRetry)
    public Button buttonRetry;

    @BindView(R.id.flRoot)
    public FrameLayout flRoot;

    @BindView(R.id.flProgressBar)
    public FrameLayout flProgressBar;

    public BillingPresenter billingPresenter;

    public SkuDetails trialSku;

    /**
     * Back presses are swallowed, so the close button is the only way out besides finishing.
     */
    @Override
    public void onBackPressed() {
    }

    @OnClick(R.id.ibClose)
    public void onCloseClicked() {
        // Calls the base back handling directly, bypassing the empty override above.
        super.onBackPressed();
    }

    @OnClick({R.id.buttonBuy, R.id.buttonRetry})
    public void onBuyClicked() {
        // Until the product details arrive, trialSku is null and taps do nothing.
        if (trialSku != null) {
            billingPresenter.buy(trialSku, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_trial);
        // The views must be bound before the presenter can report into them.
        ButterKnife.bind(this);
        billingPresenter = new BillingPresenter(
                this,
                new RxBillingImpl(new BillingClientFactory(getApplicationContext(), new RepeatConnectionTransformer())),
                new RxBillingFlow(getApplicationContext(), new BillingServiceFactory(this, new RepeatConnectionTransformer()))
        );
        billingPresenter.onCreate();
        loadTrialSku();
    }

    public final void loadTrialSku() {
        List<String> ids = new ArrayList<>();
        ids.add("subscribe_week");
        billingPresenter.loadSubscribeSku(ids);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result here is what makes onPaySuccess or onPayFailed fire for a
        // purchase.
        billingPresenter.handleBillingResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        billingPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onErrorBilling(Throwable throwable) {
        // An indefinite snackbar whose only action closes the screen; the load is not retried.
        Snackbar.make(flRoot, getString(R.string.error_internet), Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(getResources().getColor(R.color.white))
                .setAction(R.string.back, view -> finish())
                .show();
    }

    @Override
    public void onGetSubscribeSku(List<SkuDetails> skuDetails) {
        flProgressBar.setVisibility(View.GONE);
        for (SkuDetails det : skuDetails) {
            // Matched ignoring case; if the list lacks the product, trialSku stays null and buying
            // does nothing.
            if (det.getSku().equalsIgnoreCase("subscribe_week")) {
                trialSku = det;
                // Micros to units: 4990000 micros gives 4.99, which is shown as "4.99 eur"
                // followed by the weekly label.
                float localized = (1f * trialSku.getPriceAmountMicros()) / (float) Math.pow(10, 6);
                // With no locale given, %.2f uses the device default, so some devices show "4,99".
                tvPrice.setText(String.format("%.2f", localized) + " " + trialSku.getPriceCurrencyCode().toLowerCase() + " " + getResources().getString(R.string.weekly));
            }
        }
    }

    @Override
    public void onPaySuccess(String skuID) {
        if ("subscribe_week".equals(skuID)) {
            // Any other product still saves the user but changes nothing on it.
            App.getCurrentUser().setStartBuy(true);
        }
        App.getCurrentUser().save();
        finish();
    }

    @Override
    public void onPayFailed(String skuID) {
        // Retry calls onBuyClicked again, which buys the same trialSku.
        buttonRetry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBuyLoadSuccess() {

    }

    @Override
    public void onGetPurchaseSku(List<SkuDetails> skuDetails) {

    }
}
