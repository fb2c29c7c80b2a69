package com.gen.rxbilling.connection;

import android.app.Activity;

/**
 * Stand-in for the billing client library (com.gen.rxbilling, served by no registry): in the library
 * it connects RxBillingFlow to the store's service; there is no store on this machine, so it holds
 * nothing.
 */
public class BillingServiceFactory {

    public BillingServiceFactory(Activity activity, RepeatConnectionTransformer transformer) {
    }
}
