/*
 * The calendar screen is driven by a PresenterCalendar singleton. onCreate builds an empty alarm
 * list, and each onResume hands this screen to the presenter through takeView. showCalendar sizes
 * the date range and marks the alarm days from the presenter's map, and it installs the presenter
 * as the day-tap interceptor. showEvents swaps the list's data and setTextSelectedDay fills the
 * header. A note opens through verifyPassword when its folder needs a password, otherwise directly
 * through navigateToNoteScreen.
 */
package com.brinotro.bloknot.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotro.bloknot.R;
import com.brinotro.bloknot.Utils;
import com.brinotro.bloknot.adapters.AlarmCalendarAdapter;
import com.brinotro.bloknot.model.Alarm;
import com.brinotro.bloknot.presenter.PresenterCalendar;
import com.brinotro.bloknot.view.dialogs.PasswordEnterDialog;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * The reminder calendar: days with alarms are marked, and a tapped day's alarms are listed below;
 * a tapped alarm opens its note (a locked folder asks its password first).
 */
public class ViewCalendar extends CustomizationThemeActivity {

    public PresenterCalendar presenter;
    public CalendarPickerView calendarView;
    public TextView selectedDayTextView;
    public AlarmCalendarAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_calendar);
        calendarView = findViewById(R.id.calendar_view);
        selectedDayTextView = findViewById(R.id.selected_day_tv);
        presenter = PresenterCalendar.getInstance();
        // The list starts empty until showEvents replaces its data, and the presenter is passed to
        // the adapter as well.
        adapter = new AlarmCalendarAdapter(new LinkedList<>(), presenter);
        RecyclerView eventsRecyclerView = findViewById(R.id.events_rv);
        eventsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        eventsRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared presenter is handed this screen every time it comes back to the front.
        presenter.takeView(this, true);
    }

    public void showCalendar() {
        // From today (or the earliest alarm day) to a year after today (or after the latest one).
        Calendar from = Calendar.getInstance();
        Calendar to = Calendar.getInstance();
        List<Date> days = new ArrayList<>();
        for (Long day : presenter.getSearchAlarmsMap().keySet()) {
            // The map keys are alarm days in milliseconds. For example, with alarms 10 days before
            // now and 400 days after, from moves back 10 days and to moves to day 400. The year
            // added below then ends the range one year after day 400.
            if (day < from.getTimeInMillis()) from.setTimeInMillis(day);
            if (day > to.getTimeInMillis()) to.setTimeInMillis(day);
            days.add(new Date(day));
        }
        // from never passes now and to is at least now plus a year, so the range handed to init is
        // never empty.
        to.add(Calendar.YEAR, 1);
        calendarView.init(from.getTime(), to.getTime()).withHighlightedDates(days);
        calendarView.setCellClickInterceptor(presenter);
    }

    public void showEvents(LinkedList<Alarm> alarms) {
        adapter.setData(alarms);
    }

    public void setTextSelectedDay(String text) {
        selectedDayTextView.setText(text);
    }

    public void verifyPassword(int noteId, int rubricId) {
        PasswordEnterDialog dialog = PasswordEnterDialog.getInstance(rubricId);
        dialog.setListener(new PasswordEnterDialog.AccessDeniedListener() {
            @Override
            public void accessToRubricAllowed(int rubricId) {
                // The folder is unlocked before the note screen starts.
                Utils.LockManager.unlockFolder(rubricId);
                navigateToNoteScreen(noteId, rubricId);
            }

            @Override
            public void accessDenied() {
            }
        });
        dialog.show(getSupportFragmentManager(), "PasswordEnter");
    }

    public void navigateToNoteScreen(int noteId, int rubricId) {
        Intent intent = new Intent(this, NoteDetailActivity.class);
        intent.putExtra(RootActivity.NOTE_BUNDLE_KEY, noteId);
        intent.putExtra(RootActivity.RUBRIC_BUNDLE_KEY, rubricId);
        startActivity(intent);
    }
}
