/*
 * Re-schedules stored alarms. run() reads every alarm and the notes from DbHandler, pairs each
 * note with each alarm whose note id equals the note's id, and hands every pair whose alarm time
 * is not yet past to SignalManager.setAlarm, logging the alarm date. Matching is a nested scan, so
 * a note with several alarms gets each one set, and an alarm with no matching note is never set.
 */
package app.alarm;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.model.Alarm;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.utils.Bloknote;
import com.brinotro.bloknot.utils.SignalManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class RestoreAlarmsTask implements Runnable {
    @Override
    public void run() {
        List<Alarm> alarms;
        List<Note> notes;
        Note curNote;
        Alarm curAlarm;

        alarms = new ArrayList<>(DbHandler.getInstance(App.getContext()).readAllAlarms());
        notes = new ArrayList<>(DbHandler.getInstance(App.getContext()).getCacheNotes(true));
        try {
            for (int i = 0; i < notes.size(); i++) {
                curNote = notes.get(i);
                for (int j = 0; j < alarms.size(); j++) {
                    curAlarm = alarms.get(j);
                    if (curAlarm.getNoteId() == curNote.getId()) {
                        Calendar notifyTime = Calendar.getInstance();
                        Calendar currentTime = Calendar.getInstance();
                        notifyTime.setTimeInMillis(curAlarm.getDateOfAlarm().getTime());
                        currentTime.setTimeInMillis(System.currentTimeMillis());
                        // The current time's seconds are forced to 10 before comparing. At
                        // 12:00:45 an alarm for 12:00:20 still counts as due and is set, while at
                        // 12:00:05 one for 12:00:08 is skipped.
                        currentTime.set(Calendar.SECOND, 10);
                        if (currentTime.after(notifyTime)) {
                            continue;
                        } else {
                            SignalManager.setAlarm(curAlarm, curNote);
                            Bloknote.simpleLog(
                                    "setPendingIntent " + curAlarm.getDateOfAlarm().toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
