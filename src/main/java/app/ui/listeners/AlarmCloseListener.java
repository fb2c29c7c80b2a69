/*
 * Click handler that closes the alarm screen by finishing the AlarmActivity it was built with,
 * whatever view was clicked.
 */
package app.ui.listeners;

import android.view.View;

import com.brinotro.bloknot.view.AlarmActivity;

public class AlarmCloseListener implements View.OnClickListener {
    public final AlarmActivity activity;

    public AlarmCloseListener(final AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
