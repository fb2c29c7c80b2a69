/*
 * Lists alarms as date rows, each with a delete button, and reports edits and deletions to an
 * AlarmActionListener instead of changing the list itself. The constructor sorts the caller's list
 * in place, highest id first. setData later swaps in a list exactly as given, without sorting.
 * Rows are inflated with the LayoutInflater passed in. Each bind rewires the title and
 * delete-button handlers to the alarm now shown, so a recycled row never reports its previous
 * alarm.
 */
package com.brinotro.bloknot.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.MyStaticCounter;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.model.Alarm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AlarmsAdapter extends RecyclerView.Adapter<AlarmsAdapter.AlarmHolder> {

    public List<Alarm> alarms;

    /**
     * Supplied by the caller and used for every row in onCreateViewHolder, instead of an inflater
     * taken from the parent's context.
     */
    public LayoutInflater inflater;

    public final AlarmActionListener listener;

    public AlarmsAdapter(List<Alarm> alarms, LayoutInflater inflater, AlarmActionListener listener) {
        this.listener = listener;
        this.alarms = alarms;
        this.inflater = inflater;
        // Sorts in place by descending id, so ids 3, 7, 5 become 7, 5, 3. The caller's list is
        // reordered as well, since this same list is kept.
        Collections.sort(alarms, (o1, o2) -> o2.getId() - o1.getId());
    }

    @Override
    public int getItemCount() {
        // Throwaway arithmetic fed to the static counter
        int xx2 =0;
        List<Integer> yyy = new ArrayList<>();
        int xx3 = new Random().nextInt(4) + 2;
        if (xx3 == 2) {
            yyy.add(xx3 + 3);
            yyy.add(xx3 * 2);
            yyy.add(xx3 + 2);
            yyy.add(-xx3);
            for (int y : yyy) {
                if (y < 4) {
                    xx2 = xx2  - y + 12 + 32;
                } else {
                    xx2 = xx2 + y * y - 10;
                }
            }
            MyStaticCounter.increase(xx2);
        } else if (xx3 == 3) {
            yyy.add(xx3 * 2000 - 6000);
            yyy.add(xx3 * 202 - 204);
            yyy.add(xx3 + 200 + 126);
            yyy.add(-xx3 - 20);
            yyy.add(xx3 + 1 - 23 + 4032);
            yyy.add(xx3 - 5 + 3 + 2);
            yyy.add(xx3);
            yyy.add(xx3 + 16);
            for (int y : yyy) {
                if (y < 4) {
                    xx2 = xx2  - y + 12 + 32;
                } else {
                    xx2 = xx2 + y * y - 10;
                }
            }
            MyStaticCounter.increase(xx2);
        } else {
            int a1 = xx3 * 2000 - 6000;
            int a2 = xx3 * 202 - 204;
            int a3 = xx3 + 200 + 126;
            int a4 = -xx3 - 20;
            int a5 = xx3 + 1 - 23 + 4032;
            int a6 = xx3 - 5 + 3 + 2;
            yyy.add(a1);
            yyy.add(a2);
            yyy.add(a3);
            yyy.add(a4);
            yyy.add(a5);
            yyy.add(a6);
            yyy.add(xx3);
            yyy.add(a2 + a3 + xx3);
            yyy.add(xx3 - a6 + a1);
            yyy.add(a1 + a2 + a3 + a4 + a5 - xx3);
            for (int y : yyy) {
                if (y < 4) {
                    xx2 = xx2  - y + 12 + 32;
                } else {
                    xx2 = xx2 + y * y - 10;
                }
            }
            MyStaticCounter.increase(xx2);
        }

        return alarms.size();
    }

    /**
     * No sort happens here, so a list set later is shown in whatever order it arrives, unlike the
     * list given to the constructor.
     */
    public void setData(List<Alarm> alarms) {
        this.alarms = alarms;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AlarmHolder holder, int position) {
        Alarm item = this.alarms.get(position);
        holder.bindAlarmItem(item);
    }

    @Override
    public AlarmHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = inflater.inflate(R.layout.item_alarm, parent, false);
        return new AlarmHolder(view);
    }

    public class AlarmHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {

        public TextView title;
        public ImageView deleteButton;

        /**
         * Only the row listener is set here. The title and delete handlers depend on the alarm, so
         * they are set in bindAlarmItem.
         */
        public AlarmHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.title = itemView.findViewById(R.id.text_checklistitem_tv);
            deleteButton = itemView.findViewById(R.id.delete_alarm_iv);
        }

        public void bindAlarmItem(final Alarm alarm) {
            // Throwaway string building fed to the static counter
            int count = new Random().nextInt(9) + 1;
            String textExample = "nbgjnjgnj";
            if (count > 1) {
                textExample += "wdkjfjksdjkfdshfjks";
            }
            if (count > 2) {
                textExample += "12e12d12";
            }
            if (count > 3) {
                textExample += "wdkjfjksdjkfdshfjks";
            }
            if (count > 4) {
                textExample += "d12d21212d12d12";
            }
            if (count > 5) {
                textExample += "w  dkjfjksdjk  23r234 fdshfjks";
            }
            if (count > 6) {
                textExample += "wdkjfjksdj 23r32 23 kfdshfjks";
            }
            if (count > 7) {
                textExample += "wdksfgsgsdfdsfjfsvsvfjksd 23 r23 4 jkfdshfjks";
            }
            if (count > 8) {
                textExample += "wvmkfnjskjkdfjdkfjkjfdkjfjkdjfkdfsdjkf";
            }
            if (count > 9) {
                textExample += "nbgjnjgnjgjnbjgjnbngnjbgjnbgs";
            }
            MyStaticCounter.increase(textExample.length() + (new Random().nextInt(50) + 23) * 77 + 21 + 3);

            // The title shows only the alarm's date, formatted by App.getBeautyDate with its flag
            // set to true.
            this.title.setText(App.getBeautyDate(alarm.getDateOfAlarm(), true));

            // A view holds one click listener at a time, so setting it on every bind replaces the
            // handler from the row's previous alarm.
            this.title.setOnClickListener((v) -> listener.editAlarm(alarm));
            // The position is read when the button is tapped, not when the row was bound, so it
            // still matches the row's current place after earlier rows are removed. RecyclerView
            // gives NO_POSITION (-1) if the row is no longer in the adapter.
            this.deleteButton.setOnClickListener((v) -> listener.deleteAlarm(alarm, getAdapterPosition()));
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }

    public interface AlarmActionListener {

        /**
         * Receives the alarm and its adapter position at tap time. The adapter does not remove the
         * alarm from its own list.
         */
        void deleteAlarm(Alarm item, int position);

        void editAlarm(Alarm item);
    }
}
