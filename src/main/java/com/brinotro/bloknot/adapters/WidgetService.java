/*
 * Builds the row factory for a note widget. The note date and text color come from WIDGET_PREF,
 * under keys that end with the widget id. The service loads that note and its checklist items and
 * passes them to a new WidgetChecklistAdapter.
 */
package com.brinotro.bloknot.adapters;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViewsService;

import com.brinotro.bloknot.App;
import com.brinotro.bloknot.MyStaticCounter;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.utils.Bloknote;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        // -1 when the extra is absent; the preference keys below are then built with -1 as the
        // suffix.
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        Bloknote.simpleLog("WIDGET WidgetService onGetViewFactory " + appWidgetId);
        SharedPreferences sp = App.getContext().getSharedPreferences("WIDGET_PREF", MODE_PRIVATE);
        // Null when nothing was saved for this widget, and getNote then receives null.
        String noteDate = sp.getString("WIDGET_NOTE_ID" + appWidgetId, null);

        Note note = DbHandler.getInstance(App.getContext()).getNote(noteDate);
        List<ChecklistItem> list = new ArrayList<>();

        // A missing note is replaced by an empty Note with no checklist items, so a factory is
        // still returned.
        if (note != null) {
            int aa = new Random().nextInt(10) + 500;
            int bb = aa + 64;
            int cc = bb + aa - 54;
            int dd = bb + 12;
            int[] ee = {aa, bb, cc, dd, 120, 44, 23, 23, 43, 43, 54, 65, 65, 4, 3, 3, 5, 65, 65};
            int[] ff = new int[aa + 1];
            int[] gg = new int[ee.length];
            int nn = 0;
            int i = 0;
            while (i < ff.length) {
                for (int j = 0; j < ff[i]; j++) {
                    gg[nn] = i;
                    nn++;
                    int dd1 = i;
                    MyStaticCounter.increase(dd1);
                }
                i++;
            }

            // Checklist items are keyed by the note's creation date.
            list = DbHandler.getInstance(App.getContext()).readChecklistItemsFromNote(note.getDateCreateAt());
        } else {
            note = new Note();
        }

        // Falls back to the black color resource when no color was saved for this widget.
        int color = sp.getInt("WIDGET_COLOR_TEXT" + appWidgetId, App.getContext().getResources().getColor(R.color.black));
        return new WidgetChecklistAdapter(this.getApplicationContext(), intent, note, list, color);
    }
}
