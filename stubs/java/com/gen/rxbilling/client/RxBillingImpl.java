package com.gen.rxbilling.client;

import com.android.billingclient.api.SkuDetails;
import com.gen.rxbilling.connection.BillingClientFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the billing client library (com.gen.rxbilling, served by no registry), answering
 * with plain callbacks. There is no store on this machine: unless a test puts products in
 * {@link #products}, every product query fails. It holds no purchases.
 */
public class RxBillingImpl {

    /** The store's subscriptions; null means no store. Only a test sets it. */
    public static List<SkuDetails> products;

    public boolean connected;

    public interface Callback<T> {
        void onSuccess(T result);

        void onError(Throwable throwable);
    }

    public RxBillingImpl(BillingClientFactory factory) {
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public void getSubscriptionSkuDetails(List<String> ids, Callback<List<SkuDetails>> callback) {
        if (!connected || products == null) {
            callback.onError(new IllegalStateException("Billing service unavailable"));
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : products) {
            if (ids.contains(details.getSku())) {
                found.add(details);
            }
        }
        callback.onSuccess(found);
    }
}
