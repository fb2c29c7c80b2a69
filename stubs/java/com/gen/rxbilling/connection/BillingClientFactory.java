package com.gen.rxbilling.connection;

import android.content.Context;

/**
 * Stand-in for the billing client library (com.gen.rxbilling, served by no registry): in the library
 * it connects RxBillingImpl to the store; there is no store on this machine, so it holds nothing.
 */
public class BillingClientFactory {

    public BillingClientFactory(Context context, RepeatConnectionTransformer transformer) {
    }
}
