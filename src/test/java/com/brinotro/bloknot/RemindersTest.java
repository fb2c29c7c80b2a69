/*
 * Robolectric tests of a note's reminders. Each test stores one note, opens its detail screen and
 * feeds a date and then a time into the presenter, as the pickers would. It then checks three
 * places: the shadow alarm manager's scheduled alarms, the alarms stored for the note, and the
 * presenter's in-memory list. Other tests fire a scheduled alarm and inspect the alarm screen,
 * rerun the application's start to see stored alarms scheduled again, and tap day cells on the
 * calendar screen. Trigger times are divided by 1000 to compare whole seconds, because pick never
 * clears the Calendar's milliseconds.
 */
package com.brinotro.bloknot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotro.bloknot.model.Alarm;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.presenter.NoteDetailPresenter;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.view.AlarmActivity;
import com.brinotro.bloknot.view.NoteDetailActivity;
import com.brinotro.bloknot.view.RootActivity;
import com.brinotro.bloknot.view.ViewCalendar;
import com.squareup.timessquare.CalendarCellView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest extends AppTest {

    private Application app;
    private DbHandler db;
    private ShadowAlarmManager alarmManager;
    private Note note;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = DbHandler.getInstance(app);
        // The shadow records what was scheduled, so tests can read trigger times and fire the
        // pending intents themselves.
        alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        note = new Note();
        note.setTitle("Buy milk");
        note.setContentText("two litres");
        note.setIdRubric(3);
        // Tests later look up the note's alarms by note.getId() after this insert, and the screens
        // are opened with that id.
        db.addNote(note);
    }

    private NoteDetailActivity openNoteScreen() {
        Intent intent = new Intent(app, NoteDetailActivity.class)
                .putExtra(RootActivity.NOTE_BUNDLE_KEY, note.getId())
                .putExtra(RootActivity.RUBRIC_BUNDLE_KEY, note.getIdRubric());
        // setup() runs create, start and resume; idling the main looper afterwards lets work the
        // activity posted run before the test touches the screen.
        NoteDetailActivity activity = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private NoteDetailPresenter openNote() {
        // Tests that never touch the views reach the presenter through this helper.
        return openNoteScreen().presenter;
    }

    /** Picks a date, then a time, as the note's date and time pickers hand them to the presenter. */
    private static Calendar pick(NoteDetailPresenter presenter, int dayOffset, int hour, int minute) {
        Calendar when = Calendar.getInstance();
        // The offset may be negative: -1 gives yesterday, which is how tests produce a time
        // already past.
        when.add(Calendar.DAY_OF_MONTH, dayOffset);
        when.set(Calendar.HOUR_OF_DAY, hour);
        when.set(Calendar.MINUTE, minute);
        when.set(Calendar.SECOND, 0);
        // The date-picker view is passed as null, so the presenter must not rely on it; MONTH is
        // handed on 0-based, straight from Calendar.
        presenter.onDateSet(null, when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        // Idling between the two callbacks lets anything posted by the date step run before the
        // time arrives.
        ShadowLooper.idleMainLooper();
        // For pick(presenter, 1, 9, 30), this completes tomorrow at 09:30:00, and the returned
        // Calendar holds that same moment.
        presenter.onTimeSet(null, hour, minute, 0);
        ShadowLooper.idleMainLooper();
        return when;
    }

    @Test
    public void pickedAlarmIsScheduledAndFiringOpensAlarmScreenWithSound() throws Exception {
        NoteDetailPresenter presenter = openNote();
        Calendar when = pick(presenter, 1, 9, 30);

        List<ScheduledAlarm> scheduled = alarmManager.getScheduledAlarms();
        // One pick must give exactly one alarm in each of the three places: the alarm manager, the
        // database and the presenter.
        assertEquals(1, scheduled.size());
        assertEquals(when.getTimeInMillis() / 1000, scheduled.get(0).getTriggerAtMs() / 1000);
        assertEquals(1, db.getAlarmsFromNote(note.getId()).size());
        assertEquals(1, presenter.alarms.size());

        // Registers the default alarm ringtone with a 1000 ms duration and no preparation delay,
        // so the shadow media player can prepare and play that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Sending the pending intent stands in for the alarm going off, and it must start an
        // activity, which is read back below.
        scheduled.get(0).operation.send();
        Intent fired = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), fired.getComponent().getClassName());

        // The fired intent is reused so the alarm screen gets the same extras it would get in real
        // use.
        AlarmActivity alarmActivity = Robolectric.buildActivity(AlarmActivity.class, fired).setup().get();
        assertEquals("Buy milk", ((TextView) alarmActivity.findViewById(R.id.alarm_note_title_tv)).getText().toString());
        assertEquals("two litres", ((TextView) alarmActivity.findViewById(R.id.alarm_note_text_tv)).getText().toString());
        assertTrue(alarmActivity.mediaPlayer.isPlaying());

        alarmActivity.findViewById(R.id.alarm_close_btn).performClick();
        assertTrue(alarmActivity.isFinishing());
    }

    @Test
    public void deletingAnAlarmCancelsOnlyThatAlarm() {
        NoteDetailPresenter presenter = openNote();
        Calendar first = pick(presenter, 1, 9, 30);
        // Two alarms on the same day, tomorrow at 09:30 and at 10:30.
        pick(presenter, 1, 10, 30);
        assertEquals(2, alarmManager.getScheduledAlarms().size());

        // The newest alarm stands first in the note's list.
        presenter.deleteAlarm(presenter.alarms.get(0), 0);

        List<ScheduledAlarm> scheduled = alarmManager.getScheduledAlarms();
        // Only the 09:30 trigger is left, so deleting the first list entry cancelled just the
        // 10:30 alarm.
        assertEquals(1, scheduled.size());
        assertEquals(first.getTimeInMillis() / 1000, scheduled.get(0).getTriggerAtMs() / 1000);
        assertEquals(1, db.getAlarmsFromNote(note.getId()).size());
    }

    /** Taps the date of the note's first reminder, which opens the date picker. */
    private static void tapFirstAlarm(NoteDetailActivity activity) {
        RecyclerView list = activity.alarmsRecyclerView;
        list.measure(0, 0);
        // A RecyclerView creates view holders only after measure and layout; without them the
        // lookup below returns null.
        list.layout(0, 0, 1000, 200);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_checklistitem_tv).performClick();
        ShadowLooper.idleMainLooper();
        // The test fails here if the tap did not open the picker, so a later pick goes to a picker
        // that is really open.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Date picker"));
    }

    @Test
    public void tappingAReminderReplacesItWithTheNewTimeButNotWithAPastOne() {
        NoteDetailActivity activity = openNoteScreen();
        NoteDetailPresenter presenter = activity.presenter;
        pick(presenter, 1, 9, 30);
        tapFirstAlarm(activity);
        // Picked while the tapped reminder is being edited, so the day-after-tomorrow 11:00 must
        // replace the 09:30 alarm rather than be added beside it.
        Calendar later = pick(presenter, 2, 11, 0);

        List<ScheduledAlarm> scheduled = alarmManager.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(later.getTimeInMillis() / 1000, scheduled.get(0).getTriggerAtMs() / 1000);
        List<Alarm> stored = db.getAlarmsFromNote(note.getId());
        assertEquals(1, stored.size());
        assertEquals(later.getTimeInMillis() / 1000, stored.get(0).getDateOfAlarm().getTime() / 1000);
        assertEquals(1, presenter.alarms.size());

        tapFirstAlarm(activity);
        // A past time while editing must leave the existing 11:00 reminder untouched in all three
        // places.
        pick(presenter, -1, 9, 30);
        assertEquals(1, alarmManager.getScheduledAlarms().size());
        assertEquals(later.getTimeInMillis() / 1000, db.getAlarmsFromNote(note.getId()).get(0).getDateOfAlarm().getTime() / 1000);
        assertEquals(1, presenter.alarms.size());
    }

    @Test
    public void pastTimeIsRefusedAndNotKept() {
        NoteDetailPresenter presenter = openNote();
        // Yesterday at 09:30 is rejected, so nothing is scheduled, stored or listed.
        pick(presenter, -1, 9, 30);

        assertTrue(alarmManager.getScheduledAlarms().isEmpty());
        assertTrue(db.getAlarmsFromNote(note.getId()).isEmpty());
        assertTrue(presenter.alarms.isEmpty());
    }

    @Test
    public void storedAlarmsArePlannedAgainAtStart() throws Exception {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 2);
        // The alarm is written straight to the database, so nothing is scheduled until the
        // application starts again.
        db.addAlarm(new Alarm("", note.getId(), when.getTime()));

        ((App) app).onCreate();
        // Polls for up to 100 × 50 ms = 5 s, which leaves room for scheduling that finishes off
        // the test thread.
        for (int i = 0; i < 100 && alarmManager.getScheduledAlarms().isEmpty(); i++) {
            Thread.sleep(50);
        }

        assertEquals(1, alarmManager.getScheduledAlarms().size());
        // Compared to the millisecond, since the stored date is scheduled without passing through
        // the pickers.
        assertEquals(when.getTimeInMillis(), alarmManager.getScheduledAlarms().get(0).getTriggerAtMs());
    }

    @Test
    public void calendarListsADaysAlarmsAndSaysWhenThereAreNone() {
        // One alarm on a whole minute, as the note's time picker makes them, one with seconds.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.HOUR_OF_DAY, 8);
        // Today at 08:mm:00; the next alarm is today at 18:mm:30, so both fall on today and both
        // must be listed.
        db.addAlarm(new Alarm("", note.getId(), today.getTime()));
        today.set(Calendar.HOUR_OF_DAY, 18);
        today.set(Calendar.SECOND, 30);
        db.addAlarm(new Alarm("", note.getId(), today.getTime()));

        ViewCalendar activity = Robolectric.buildActivity(ViewCalendar.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView heading = activity.findViewById(R.id.selected_day_tv);
        RecyclerView events = activity.findViewById(R.id.events_rv);
        // Taps today's cell and keeps the first listed row for the title check.
        TextView row = (TextView) openDay(activity, true);
        assertTrue(heading.getText().toString().startsWith(app.getString(R.string.events_detail)));
        assertEquals(2, events.getAdapter().getItemCount());
        assertTrue(row.getText().toString().contains("Buy milk"));

        // Any other day of this month has no alarms, so the heading must switch to the no-event
        // text and the list must empty.
        openDay(activity, false);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.no_event), heading.getText().toString());
        assertEquals(0, events.getAdapter().getItemCount());
    }

    @Test
    public void tappingACalendarReminderOpensItsNoteAfterItsFolderPassword() {
        // Lock state is static and shared across tests; locking everything first means the new
        // folder starts locked.
        Utils.LockManager.lockAllFolders();
        // The folder's password is 2468, the one the loop's second attempt enters.
        int folder = db.addRubric(new Rubric(-1, 0, "Vault", "2468", 0));
        note.setIdRubric(folder);
        db.updateNote(note);
        Calendar now = Calendar.getInstance();
        now.set(Calendar.SECOND, 0);
        db.addAlarm(new Alarm("", note.getId(), now.getTime()));
        ViewCalendar activity = Robolectric.buildActivity(ViewCalendar.class).setup().get();
        ShadowLooper.idleMainLooper();

        // Wrong password first, then the right one; each pass reopens today and taps the row, so
        // the password dialog is looked up afresh.
        for (String password : new String[]{"0000", "2468"}) {
            openDay(activity, true).performClick();
            ShadowLooper.idleMainLooper();
            Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PasswordEnter")).getDialog();
            ((EditText) dialog.findViewById(R.id.password_et)).setText(password);
            dialog.findViewById(R.id.ok_button).performClick();
            ShadowLooper.idleMainLooper();
            // A wrong password must not start any screen.
            if (password.equals("0000")) assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // Only the right password started the note screen, with the note's id and its folder as
        // extras.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(note.getId(), opened.getIntExtra(RootActivity.NOTE_BUNDLE_KEY, -1));
        assertEquals(folder, opened.getIntExtra(RootActivity.RUBRIC_BUNDLE_KEY, -1));
    }

    /** Taps today (or another day of this month) in the calendar; gives the first listed alarm's row. */
    private static View openDay(ViewCalendar activity, boolean today) {
        List<CalendarCellView> cells = new ArrayList<>();
        collectCells(activity.calendarView, cells);
        for (CalendarCellView cell : cells) {
            // isCurrentMonth skips padding days from neighbouring months; with today false, the
            // first other day of this month is tapped.
            if (cell.isCurrentMonth() && cell.isToday() == today) {
                cell.performClick();
                break;
            }
        }
        ShadowLooper.idleMainLooper();
        RecyclerView events = activity.findViewById(R.id.events_rv);
        events.measure(0, 0);
        // Laid out so the first view holder exists; the result is null when the day has no alarms.
        events.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder first = events.findViewHolderForAdapterPosition(0);
        return first == null ? null : first.itemView;
    }

    private static void collectCells(View view, List<CalendarCellView> cells) {
        // A depth-first walk, so cells are collected in view-tree order and the first match is the
        // earliest in the layout.
        if (view instanceof CalendarCellView) {
            cells.add((CalendarCellView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectCells(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }
}
