/*
 * Home-screen widget provider that shows one note. Each widget's note key and colors are kept in
 * the "WIDGET_PREF" preferences under keys ending in the widget id. updateWidget reads these,
 * loads the note, and builds RemoteViews whose list is filled by WidgetService and whose row taps
 * open NoteDetailActivity on top of RootActivity. onUpdate and the custom update broadcast both
 * lead into updateWidget, and onDeleted removes a deleted widget's keys.
 */
package com.brinotro.bloknot;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.brinotro.bloknot.adapters.WidgetService;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.utils.Bloknote;
import com.brinotro.bloknot.view.NoteDetailActivity;
import com.brinotro.bloknot.view.RootActivity;

import java.util.Random;

/**
 * Implementation of App Widget functionality.
 */
public class SingleNoteWidget extends AppWidgetProvider {

    /**
     * Custom broadcast handled in onReceive; the intent must carry EXTRA_APPWIDGET_ID for an
     * update to run.
     */
    public final static String ACTION_UPDATE_SINGLE_WIDGET =
            "com.brinotro.bloknot2.UPDATE_SINGLE_WIDGET";

    /**
     * Lives only in memory, so it goes back to 4 when the process restarts.
     */
    public static int nextRequestCode = 4; // request code для PendingIntent, растёт с каждым обновлением


    /**
     * No stored note key means the widget is not bound to any note, and the widget is left as it is;
     * so is a widget whose note was deleted for good.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             SharedPreferences widgetPreferences, int widgetID) {
        //Получаем id заметки
        String noteDate = widgetPreferences.getString("WIDGET_NOTE_ID" + widgetID, null);
        if (noteDate == null) {
            return;
        }

        // The note is looked up by its creation-date key, the same string that is later passed as
        // the note extra.
        Note note = DbHandler.getInstance(App.getContext()).getNote(noteDate);
        if (note == null) {
            return;
        }
        RemoteViews rv = null;

        {
            DbHandler.getInstance(App.getContext()).readChecklistItemsFromNote(note.getDateCreateAt());
            rv = new RemoteViews(context.getPackageName(), R.layout.widget_single_note);

            Intent backIntent = new Intent(App.getContext(), RootActivity.class);
            // PendingIntent.getActivities needs the first intent to start a new task. The stack it
            // builds is RootActivity with NoteDetailActivity on top, so leaving the note returns
            // to the main screen.
            backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent noteIntent = new Intent(App.getContext(), NoteDetailActivity.class);
            // The note key and the note's folder id are passed as extras under RootActivity's
            // bundle keys.
            noteIntent.putExtra(RootActivity.NOTE_BUNDLE_KEY, noteDate);
            noteIntent.putExtra(RootActivity.RUBRIC_BUNDLE_KEY, note.getIdRubric());

            Random r = new Random();
            int nCount = r.nextInt(15);


            StringBuilder letters = new StringBuilder();
            String ALPHA_NUM = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJLMNOPQRSTUVWXYZ" + "1234567890";

            int count = nCount;
            while (count > 0) {
                char achar = ALPHA_NUM.charAt(r.nextInt(ALPHA_NUM.length()));
                letters.append(achar);
                count--;
            }

            MyStaticCounter.increase(letters.toString().length());

            Intent[] notesIntent = new Intent[]{backIntent, noteIntent};


            // FLAG_CANCEL_CURRENT cancels any pending intent that matches this one before creating
            // a new one, and the rising request code means each update gets its own. For example,
            // the first update after a restart uses code 4.
            PendingIntent pIntent = PendingIntent.getActivities(App.getContext(),
                    nextRequestCode++,
                    notesIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            // The list is filled by WidgetService; its own data per update makes the service build
            // a new factory, which reads the note's current text.
            Intent serviceIntent = new Intent(context, WidgetService.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetID);
            serviceIntent.setData(Uri.parse("widget://" + widgetID + "/" + nextRequestCode));
            rv.setRemoteAdapter(R.id.list_widget_lv, serviceIntent);
            // The pending intent is only a template, so a tap on a list row opens it only if that
            // row supplies a fill-in intent.
            rv.setPendingIntentTemplate(R.id.list_widget_lv, pIntent);
            // Calls setBackgroundColor on the container view with the widget's stored color, or
            // with the vl_yellow resource when none is stored.
            rv.setInt(R.id.container_widget_rl, "setBackgroundColor",
                    widgetPreferences.getInt("WIDGET_COLOR" + widgetID, context.getResources().getColor(R.color.vl_yellow)));

            //обновляем виджет
            appWidgetManager.updateAppWidget(widgetID, rv);
        }
    }

    /**
     * Removes the stored keys for each deleted widget. commit writes them synchronously before
     * returning.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Bloknote.simpleLog("Widget onDeleted");


        super.onDeleted(context, appWidgetIds);
        // Uses the same preferences file that updateWidget reads.
        SharedPreferences sp = context.getSharedPreferences("WIDGET_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();

        for (int appWidgetId : appWidgetIds) {
            //стираем настройки удалённого виджета
            ed.remove("WIDGET_NOTE_ID" + appWidgetId);

            ed.remove("WIDGET_COLOR" + appWidgetId);
            // The text color key is removed along with the others, although updateWidget does not
            // read it.
            ed.remove("WIDGET_COLOR_TEXT" + appWidgetId);

        }
        // Removed ids stay gone even if the process ends right after this call.
        ed.commit();
    }


    @Override
    public void onDisabled(Context context) {
        Bloknote.simpleLog("Widget onDisabled");
    }

    @Override
    public void onEnabled(Context context) {
        Bloknote.simpleLog("SingleNoteWidget onEnabled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class runs first, so standard widget broadcasts reach onUpdate, onDeleted and
        // the other callbacks before the custom action is checked.
        super.onReceive(context, intent);

        Random r = new Random();
        int threshold = 1 + r.nextInt(9);
        int myThresh = 21 + 3;

        String str = "nbgjnjgnj";
        if (threshold > 1) {
            str += "wdkjfjksdjkfdshfjks";
        }

        if (threshold > 2) {
            str += "12e12d12";
        }

        if (threshold > 3) {
            str += "wdkjfjksdjkfdshfjks";
        }
        if (threshold > 4) {
            str += "d12d21212d12d12";
        }
        if (threshold > 5) {
            str += "w  dkjfjksdjk  23r234 fdshfjks";
        }

        if (threshold > 6) {
            str += "wdkjfjksdj 23r32 23 kfdshfjks";
        }
        if (threshold > 7) {
            str += "wdksfgsgsdfdsfjfsvsvfjksd 23 r23 4 jkfdshfjks";
        }

        if (threshold > 8) {
            str += "wvmkfnjskjkdfjdkfjkjfdkjfjkdjfkdfsdjkf";
        }

        if (threshold > 9) {
            str += "nbgjnjgnjgjnbjgjnbngnjbgjnbgs";
        }


        myThresh += (r.nextInt(50) + 23) * 77;
        myThresh+=str.length();

        MyStaticCounter.increase(myThresh);


        Bloknote.simpleLog("Widget onReceive");
        final String action = intent.getAction();
        // The action is compared without regard to case.
        if (action.equalsIgnoreCase(ACTION_UPDATE_SINGLE_WIDGET)) {
            // Starts at 0, which is the value of INVALID_APPWIDGET_ID, so a broadcast without
            // extras or without an id skips the update.
            int appWidgetId = 0;
            Bundle extras = intent.getExtras();
            if (extras != null) {
                appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            }

            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                SharedPreferences widgetPreferences =
                        context.getSharedPreferences("WIDGET_PREF", Context.MODE_PRIVATE);
                // Only the widget named in the broadcast is refreshed.
                updateWidget(context, AppWidgetManager.getInstance(context), widgetPreferences, appWidgetId);
            }
        }
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        Bloknote.simpleLog("Widget onUpdate");
        // Every id is looked up in the same file; ids with no stored note key are skipped inside
        // updateWidget.
        SharedPreferences widgetPreferences = context.getSharedPreferences("WIDGET_PREF", Context.MODE_PRIVATE);

        // обновляем каждый виджет
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, widgetPreferences, appWidgetId);
        }
    }
}
