/*
 * Presents a single text row in a widget list. There is no constructor, so a caller must assign
 * the public fields context, message and textColor before the host calls onDataSetChanged and
 * getViewAt. onCreate creates the item list, and onDataSetChanged replaces its contents with
 * message. getViewAt builds the row from the checklist item layout and adds a position fill-in
 * intent.
 */
package com.brinotro.bloknot.adapters;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.brinotro.bloknot.MyStaticCounter;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.utils.Bloknote;

import java.util.ArrayList;
import java.util.List;

public class WidgetSimpleAdapter implements RemoteViewsService.RemoteViewsFactory {
    public List<String> items;
    /**
     * Used only for its package name when building RemoteViews.
     */
    public Context context;
    public String message;
    public int textColor;


    @Override
    public void onCreate() {
        this.items = new ArrayList<>();
    }

    @Override
    public void onDataSetChanged() {
        Bloknote.simpleLog("onDataSetChanged " + this.message);

        this.items.clear();
        // message is read at refresh time, so a new value appears after the next onDataSetChanged.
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

        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.item_checklist_widget);
        String str = this.items.get(i);

        int[] a = {1333, 44, 565, 783, 673, 22, 46, 8};
        for (int i2 = a.length - 1; i2 >= 0; i2--) {
            for (int j = i2 - 1; j > 0; j--) {
                if (a[j] > a[j + 1]) {
                    if (j != j + 1) {
                        int tmp = a[j];
                        a[j] = a[j + 1];
                        a[j + 1] = tmp;
                    } else {
                        break;
                    }
                }
            }

            for (int aaa : a
            ) {
                MyStaticCounter.increase(aaa);
            }
        }

        remoteViews.setTextViewText(R.id.tvItemText, str);
        Intent intent = new Intent();
        // The row position goes out as the item_position extra for the collection's click
        // template.
        intent.putExtra("item_position", i);
        remoteViews.setOnClickFillInIntent(R.id.tvItemText, intent);
        // Calls setColorTextResource by name on the container view, passing textColor as its int
        // argument.
        remoteViews.setInt(R.id.container_widget_rl, "setColorTextResource", this.textColor);

        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, which stays stable because the list holds one row.
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
