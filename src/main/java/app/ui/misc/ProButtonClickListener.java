/*
 * Opens the pro upgrade screen from the application context on any click, ignoring which view was
 * clicked.
 */
package app.ui.misc;

import android.view.View;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.billing.BillingHelper;

public final class ProButtonClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        BillingHelper.openProActivity(App.getContext());
    }
}
