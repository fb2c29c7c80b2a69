/*
 * Schedules and cancels exact wake-up alarms. setAlarm and cancelAlarm both build their
 * PendingIntent through alarmIntent, so a cancel matches the scheduled entry whenever the alarm id
 * is the same. startPlanningAlarms runs RestoreAlarmsTask on a new background thread.
 */
package com.brinotro.bloknot.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.model.Alarm;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.view.AlarmActivity;

import app.alarm.RestoreAlarmsTask;

/**
 * Schedules alarms with the system AlarmManager. At its time an alarm opens AlarmActivity for its
 * note; the alarm id is the request code, so each alarm has its own PendingIntent.
 */
public class SignalManager {

    public static boolean setAlarm(Alarm alarm, Note note) {
        // A time that is now or already past returns false and schedules nothing; for example, a
        // time one second ago is rejected.
        if (alarm.getDateOfAlarm().getTime() <= System.currentTimeMillis()) {
            return false;
        }
        AlarmManager alarmManager = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarm.getDateOfAlarm().getTime(), alarmIntent(alarm, note));
        return true;
    }

    public static void cancelAlarm(Alarm alarm, Note note) {
        AlarmManager alarmManager = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = alarmIntent(alarm, note);
        alarmManager.cancel(pendingIntent);
        // Cancelling the PendingIntent too removes it from the system, so no stale copy of it can
        // fire later.
        pendingIntent.cancel();
    }

    public static void startPlanningAlarms() {
        new Thread(new RestoreAlarmsTask()).start();
    }

    public static PendingIntent alarmIntent(Alarm alarm, Note note) {
        Intent intent = new Intent(App.getContext(), AlarmActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AlarmActivity.NOTE_ID, note.getId());
        // FLAG_UPDATE_CURRENT replaces the extras of an existing intent with this request code, so
        // rescheduling an alarm id points it at the given note.
        return PendingIntent.getActivity(App.getContext(), alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
