/*
 * Click handler for an alarm calendar row that only logs the row holder's date at the wtf level,
 * tagged "M_" plus the adapter's simple class name.
 */
package app.ui.adapters.listeners;

import android.util.Log;
import android.view.View;

import com.brinotro.bloknot.adapters.AlarmCalendarAdapter;

public class AlarmHolderClickListener implements View.OnClickListener {
    public final AlarmCalendarAdapter.AlarmHolder holder;
    public final AlarmCalendarAdapter adapter;

    public AlarmHolderClickListener(AlarmCalendarAdapter.AlarmHolder holder, AlarmCalendarAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override public void onClick(View v) {
        // holder.date must be non-null here, because toString is called on it directly.
        Log.wtf("M_" + AlarmCalendarAdapter.class.getSimpleName(), holder.date.toString());
    }
}
