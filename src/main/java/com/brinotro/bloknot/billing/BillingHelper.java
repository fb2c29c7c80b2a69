package com.brinotro.bloknot.billing;

import android.content.Context;
import android.content.Intent;

import com.brinotro.bloknot.pro.PurchaseActivity;

public class BillingHelper {

    /**
     * Opens the purchase screen. It starts in a new task when needed, so the application context
     * can open it too.
     */
    public static void openProActivity(Context context) {
        Intent intent = new Intent(context, PurchaseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
