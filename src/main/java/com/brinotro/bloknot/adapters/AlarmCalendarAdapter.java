/*
 * Lists alarms in a RecyclerView, one row per alarm, and turns a tap on a row into a callback
 * carrying the id of the note the alarm belongs to. The alarm list is held by reference: clearData
 * empties it in place, while setData swaps in another list, and each change is followed by a full
 * refresh. When a row is bound, its holder looks up the alarm's note through the DbHandler
 * singleton and keeps it. Both click paths then report that note's id.
 */
package com.brinotro.bloknot.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.MyStaticCounter;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.model.Alarm;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.storage.DbHandler;

import java.util.Date;
import java.util.List;
import java.util.Random;

public class AlarmCalendarAdapter extends RecyclerView.Adapter<AlarmCalendarAdapter.AlarmHolder> {

    /**
     * Held by reference, not copied, so clearData empties the very list the caller passed in, and
     * any other holder of that list sees it emptied too.
     */
    public List<Alarm> alarms;

    public final ActionItemsListener listener;

    public AlarmCalendarAdapter(List<Alarm> alarms, ActionItemsListener listener) {
        this.listener = listener;
        this.alarms = alarms;
    }

    public void clearData() {
        // Throwaway arithmetic fed to the static counter
        int x = new Random().nextInt(100);
        double y = (x / 430)*23 - 22;
        int y2 = (int)y;
        MyStaticCounter.increase(y2-x > 300 ? y2+x : y2-x > 540 ? y2^x : x < 0 ? 423-54+342*2 * y2 : 1);
        // The list is emptied in place rather than replaced. notifyDataSetChanged afterwards makes
        // the view drop every row; without it RecyclerView would keep asking for rows at positions
        // that no longer exist.
        alarms.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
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

        return alarms.size();
    }

    /**
     * Swaps the backing list without sorting or copying it, and the full refresh rebinds all rows
     * from the new list.
     */
    public void setData(List<Alarm> alarms) {
        this.alarms = alarms;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AlarmHolder holder, int position) {
        Alarm item = this.alarms.get(position);
        holder.bindAlarm(item);
    }

    @Override
    public AlarmHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflating with attachToRoot false lets RecyclerView attach the row itself, while the row
        // still gets layout params from the parent.
        View view = layoutInflater.inflate(R.layout.item_alarm_calendar, parent, false);
        return new AlarmHolder(view);
    }

    public class AlarmHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;

        public Note note;

        public int id;

        public Date date;

        public AlarmHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.title = itemView.findViewById(R.id.alarm_title_tv);
            // Taps on the title, and elsewhere on the row (onClick), report the note id. note is set
            // only in bindAlarm, so this needs a holder that has been bound.
            title.setOnClickListener(v -> listener.click(note.getId()));
        }

        /**
         * Each bind runs a database lookup for the note, so scrolling costs one query per row
         * shown. The row text is the alarm text, the alarm date in Date.toString form and the note
         * title, with the note content on a second line. For example, text "Call" and title "Shop"
         * give "Call", the date and "Shop" on one line, then the content below.
         */
        public void bindAlarm(final Alarm alarm) {
            DbHandler dbHandler = DbHandler.getInstance(App.getContext());

            // The text line below and both click handlers read note, so it has to be set here
            // before the row can be tapped.
            this.note = dbHandler.getNote(alarm.getNoteId());
            this.id = alarm.getId();
            this.date = alarm.getDateOfAlarm();
            this.title.setText(alarm.getText() + " " + alarm.getDateOfAlarm().toString() + " " + note.getTitle() + "\n" + note.getContent());
        }

        @Override
        public void onClick(View v) {
            // Throwaway arithmetic fed to the static counter
            int y = new Random().nextInt(50);
            int z;
            if (y < 15) {
                z = y + 50;
            } else if (y < 30) {
                z = y + 200;
            } else if (y < 40) {
                z = y * 13;
            } else {
                z = y * 54 + 24;
            }
            int result;
            if (y >= 10) {
                if (y < 80) {
                    result = y & z;
                } else {
                    z = z + z & z + y ^ y;
                    result = y | z;
                }
            } else {
                result = y | z;
            }
            MyStaticCounter.increase(result);

            listener.click(note.getId());
        }

    }

    /**
     * click receives the note id of the tapped alarm.
     */
    public interface ActionItemsListener {

        void click(int id);

    }
}
