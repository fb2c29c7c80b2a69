package com.gen.rxbilling.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gen.rxbilling.client.RxBillingImpl;
import com.gen.rxbilling.connection.BillingServiceFactory;

/**
 * Stand-in for the billing client library's purchase flow (com.gen.rxbilling, served by no
 * registry), answering with plain callbacks. With no store (no products given by a test) a purchase
 * can't start. A started purchase completes only by the result a test hands to the screen's
 * onActivityResult: RESULT_OK with the bought sku under {@link #PURCHASED_SKU}.
 */
public class RxBillingFlow {

    public static final String PURCHASED_SKU = "com.gen.rxbilling.PURCHASED_SKU";

    /** The request code of the purchase flow that runs, -1 while none does. */
    public int requestCode = -1;

    public RxBillingFlow(Context context, BillingServiceFactory factory) {
    }

    public void buySubscription(String sku, Activity activity, int requestCode, RxBillingImpl.Callback<String> callback) {
        if (RxBillingImpl.products == null) {
            callback.onError(new IllegalStateException("Billing service unavailable"));
            return;
        }
        this.requestCode = requestCode;
        callback.onSuccess(sku);
    }

    public void handleBillingResult(int requestCode, int resultCode, Intent data, RxBillingImpl.Callback<String> callback) {
        if (requestCode != this.requestCode) {
            return;
        }
        this.requestCode = -1;
        String sku = data == null ? null : data.getStringExtra(PURCHASED_SKU);
        if (resultCode == Activity.RESULT_OK && sku != null) {
            callback.onSuccess(sku);
        } else {
            callback.onError(new IllegalStateException("Purchase not completed"));
        }
    }
}
