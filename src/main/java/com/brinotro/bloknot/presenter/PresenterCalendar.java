/*
 * Shows the alarms of every note on a calendar. One shared instance reads all alarms once and
 * groups them under the timestamp of the local midnight of their day. When a calendar cell is
 * clicked, the same truncation finds that day's list for the view. Clicking an alarm opens its
 * note, first asking for the folder password if the folder is locked. takeView attaches the screen
 * and can reload and regroup the alarms first.
 */
package com.brinotro.bloknot.presenter;

import android.util.Log;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.MyStaticCounter;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.Utils;
import com.brinotro.bloknot.adapters.AlarmCalendarAdapter;
import com.brinotro.bloknot.model.Alarm;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.view.ViewCalendar;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PresenterCalendar implements AlarmCalendarAdapter.ActionItemsListener,
        CalendarPickerView.CellClickInterceptor {

    /**
     * Created by the first getInstance call, whose constructor reads every alarm from the
     * database.
     */
    public static PresenterCalendar instance;
    public ViewCalendar view;
    public List<Alarm> alarms;
    /**
     * Keys are the millisecond time of local midnight for a day.
     */
    public HashMap<Long, LinkedList<Alarm>> alarmsByDay;
    public SimpleDateFormat dateFormat;
    /**
     * A single empty list is reused for every day without alarms.
     */
    public LinkedList<Alarm> noEvents = new LinkedList<>();

    public PresenterCalendar() {
        Log.wtf(" ", "PresenterCalendar");
        alarmsByDay = new HashMap<>();
        alarms = DbHandler.getInstance(App.getContext()).readAllAlarms();
        indexAlarmsByDay();
    }

    public static PresenterCalendar getInstance(){
        if (instance == null)
            instance = new PresenterCalendar();
        return instance;
    }

    /**
     * Regroups the current alarms list from scratch; the first lines only feed the counter.
     */
    public final void indexAlarmsByDay() {
        // Feeds a pseudo-random value into the static counter
        List<Integer> numbers = new ArrayList<>();
        numbers.add(32);
        numbers.add(88);
        numbers.add(1003);
        numbers.add(902);
        numbers.add(93);
        numbers.add(99);
        int mixed = ((new Random().nextInt(50) + 1) * 320 + 43 + 24 - 73 + 6 & numbers.get(0)
                | numbers.get(1)) ^ numbers.get(2)
                ^ numbers.get(3) + numbers.get(4);
        int shifted = numbers.get(5) + mixed;
        int second = numbers.get(1);
        MyStaticCounter.increase(numbers.get(5) - numbers.get(2) & shifted ^ second);
        Calendar calendar = GregorianCalendar.getInstance();
        // Cleared first so that alarms deleted since the last run do not linger.
        alarmsByDay.clear();
        for (Alarm alarm : alarms) {
            // Drop the time of day so that alarms of the same day share one map key
            calendar.setTime(alarm.getDateOfAlarm());
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY,0);
            // Example: alarms at 09:00 and 18:30 on one day share one key, in the order of the
            // alarms list.
            if(alarmsByDay.get(calendar.getTime().getTime()) == null){
                LinkedList<Alarm> list = new LinkedList<>();
                list.add(alarm);
                alarmsByDay.put(calendar.getTime().getTime(), list);
            } else {
                alarmsByDay.get(calendar.getTime().getTime()).add(alarm);
            }
        }
    }

    public List<Alarm> getAlarms() {
        return alarms;
    }

    public Map<Long, LinkedList<Alarm>> getSearchAlarmsMap() {
        // The live map is returned, so a later regrouping changes what callers see.
        return alarmsByDay;
    }

    /**
     * Opens the alarm's note, after its folder's password when the folder is locked.
     */
    @Override
    public void click(int noteId) {
        DbHandler dbHandler = DbHandler.getInstance(App.getContext());
        int rubricId = dbHandler.getNote(noteId).getIdRubric();
        Rubric rubric = dbHandler.readRubric(rubricId);
        // An empty password means the folder is not locked; otherwise the note opens directly only
        // if the folder is already unlocked.
        if (!rubric.getPwd().isEmpty() && !Utils.LockManager.folderIsUnlock(rubricId)) {
            view.verifyPassword(noteId, rubricId);
        } else {
            view.navigateToNoteScreen(noteId, rubricId);
        }
    }

    @Override
    public boolean onCellClicked(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Truncated the same way as in indexAlarmsByDay so that the lookup key matches.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        LinkedList<Alarm> alarms = alarmsByDay.get(calendar.getTime().getTime());
        dateFormat = new SimpleDateFormat("dd MMMM yyyy");
        if(alarms != null){

            view.showEvents(alarms);
            view.setTextSelectedDay(App.getContext().getString(R.string.events_detail)
                    + " " + dateFormat.format(date) + " :");
        } else{
            view.showEvents(noEvents);
            view.setTextSelectedDay(App.getContext().getString(R.string.no_event));
        }
        // Returning false lets the picker go on with its own selection handling.
        return false;
    }

    public void takeView(ViewCalendar view, boolean notifyDataSet) {
        // Without the flag the alarms grouped earlier are reused as they are.
        if(notifyDataSet) {
            alarms = DbHandler.getInstance(App.getContext()).readAllAlarms();
            indexAlarmsByDay();
        }
        this.view = view;
        view.showCalendar();
    }
}
