/*
 * Sits between a screen and the billing client. onCreate connects and loadSubscribeSku fetches
 * product details. buy launches a purchase, and the screen must pass its activity result to
 * handleBillingResult to learn the outcome. onDestroy disconnects. Every result reaches the screen
 * through the BillingView callbacks.
 */
package com.brinotro.bloknot.billing;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.SkuDetails;
import com.gen.rxbilling.client.RxBillingImpl;
import com.gen.rxbilling.flow.RxBillingFlow;

import java.util.List;

/**
 * Loads subscription products and buys them through the billing client, reporting products,
 * purchases and errors to the screen.
 */
public class BillingPresenter {

    public static final int BILLING_REQUEST_CODE = 1001;

    public BillingView view;
    public RxBillingImpl rxBilling;
    public RxBillingFlow rxBillingFlow;

    /**
     * Set by each buy call and read by both failure callbacks, since those receive only a
     * Throwable. It is null until the first buy.
     */
    public String buyingSku;

    public interface BillingView {
        void onErrorBilling(Throwable throwable);

        void onGetSubscribeSku(List<SkuDetails> skuDetails);

        void onPaySuccess(String skuID);

        void onPayFailed(String skuID);

        void onBuyLoadSuccess();

        void onGetPurchaseSku(List<SkuDetails> skuDetails);
    }

    public BillingPresenter(BillingView view, RxBillingImpl rxBilling, RxBillingFlow rxBillingFlow) {
        this.view = view;
        this.rxBilling = rxBilling;
        this.rxBillingFlow = rxBillingFlow;
    }

    public void onCreate() {
        rxBilling.connect();
    }

    public void loadSubscribeSku(List<String> ids) {
        rxBilling.getSubscriptionSkuDetails(ids, new RxBillingImpl.Callback<List<SkuDetails>>() {
            @Override
            public void onSuccess(List<SkuDetails> skuDetails) {
                view.onGetSubscribeSku(skuDetails);
            }

            @Override
            public void onError(Throwable throwable) {
                view.onErrorBilling(throwable);
            }
        });
    }

    public void buy(SkuDetails skuDetails, Activity activity) {
        buyingSku = skuDetails.getSku();
        // Success here reports onBuyLoadSuccess, not onPaySuccess; only handleBillingResult
        // reports a completed payment.
        rxBillingFlow.buySubscription(buyingSku, activity, BILLING_REQUEST_CODE, new RxBillingImpl.Callback<String>() {
            @Override
            public void onSuccess(String sku) {
                view.onBuyLoadSuccess();
            }

            @Override
            public void onError(Throwable throwable) {
                view.onPayFailed(buyingSku);
            }
        });
    }

    public void handleBillingResult(int requestCode, int resultCode, Intent data) {
        rxBillingFlow.handleBillingResult(requestCode, resultCode, data, new RxBillingImpl.Callback<String>() {
            @Override
            public void onSuccess(String sku) {
                view.onPaySuccess(sku);
            }

            @Override
            public void onError(Throwable throwable) {
                // Failures name buyingSku, the product from the last buy call made on this
                // presenter.
                view.onPayFailed(buyingSku);
            }
        });
    }

    public void onDestroy() {
        rxBilling.disconnect();
    }
}
