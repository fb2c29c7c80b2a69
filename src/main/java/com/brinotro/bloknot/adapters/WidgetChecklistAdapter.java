/*
 * Supplies a widget list with one row holding a note's text, as built by Utils.messageForSend,
 * drawn in a given text color. The text is computed once in the constructor. onCreate makes the
 * item list, and each onDataSetChanged replaces its contents with that same message. The list
 * therefore has no rows before the first refresh and exactly one after it.
 */
package com.brinotro.bloknot.adapters;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.brinotro.bloknot.MyStaticCounter;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.Utils;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.utils.Bloknote;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WidgetChecklistAdapter implements RemoteViewsService.RemoteViewsFactory {
    public List<String> items;
    /**
     * Built once from the note and its checklist items; refreshing the widget reuses it and does
     * not rebuild it.
     */
    public String message;
    public Context context;
    public int appWidgetId;
    /**
     * A color value rather than a resource id, applied with setTextColor.
     */
    public int textColor;

    public WidgetChecklistAdapter(Context context, Intent intent, Note note, List<ChecklistItem> list, int colorText) {
        this.message = Utils.messageForSend(note, list);
        this.context = context;
        // It falls back to 0 when the extra is absent.
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        this.textColor = colorText;
        Bloknote.simpleLog("Создан новый adapter");
    }

    @Override
    public void onCreate() {
        // The list must exist before onDataSetChanged, which clears and refills it.
        this.items = new ArrayList<>();
    }

    @Override
    public void onDataSetChanged() {
        Bloknote.simpleLog("onDataSetChanged " + this.message);

        // Cleared first so repeated refreshes keep one row instead of adding duplicates.
        this.items.clear();
        this.items.add(this.message);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public RemoteViews getViewAt(int i) {
        Bloknote.simpleLog("getViewAt adapter");

        int g = new Random().nextInt(100);
        int k = (int) ((float) ((g / 430) * 23 - 22));
        int l = k - g;
        if (l > 300) {
            l = k + g;
        } else if (l > 540) {
            l = k ^ g;
        } else if (g < 0) {
            k = k * 2;
            l = (k * 342 + 423) - 54;
        } else {
            l = 1;
        }

        MyStaticCounter.increase(l);

        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.item_checklist_widget);
        String str = this.items.get(i);

        remoteViews.setTextViewText(R.id.tvItemText, str);
        Intent intent = new Intent();
        // The row position travels as the item_position extra and is merged into the click
        // template of the widget's collection view.
        intent.putExtra("item_position", i);
        remoteViews.setOnClickFillInIntent(R.id.tvItemText, intent);
        remoteViews.setTextColor(R.id.tvItemText, textColor);

        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, which stays stable because the single-row list never
        // reorders.
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
