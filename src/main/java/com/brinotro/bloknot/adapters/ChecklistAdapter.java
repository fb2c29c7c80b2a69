/*
 * Shows checklist items as text rows ordered by ascending id, and supports removing a row and
 * putting it back. removeItem drops a row and tells the listener the item's id; restoreItem
 * reinserts an item at a given position and tells the listener to restore it. The item list is
 * shared with the caller: the constructor sorts it in place, setData replaces it and getItems
 * exposes it as-is. Single removals and inserts use fine-grained notifications, while clear and
 * replace refresh everything.
 */
package com.brinotro.bloknot.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinotro.bloknot.MyStaticCounter;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.model.ChecklistItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ChecklistAdapter extends RecyclerView.Adapter<ChecklistAdapter.ChecklistHolder> {

    public List<ChecklistItem> items;

    public LayoutInflater inflater;
    public final Context context;

    public final ActionItemsListener listener;

    public ChecklistAdapter(List<ChecklistItem> items, LayoutInflater inflater, ActionItemsListener listener, Context context) {
        this.listener = listener;
        this.items = items;
        this.inflater = inflater;
        this.context = context;
        // Sorts the caller's list in place, lowest id first, so ids 9, 2, 5 become 2, 5, 9.
        Collections.sort(items, (o1, o2) -> o1.getId() - o2.getId());
    }

    /**
     * Empties the list in place, which also empties the list the caller passed in, then refreshes
     * all rows.
     */
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the live list, not a copy. Changes the caller makes through it reach the view
     * without any notification.
     */
    public List<ChecklistItem> getItems() {
        return items;
    }

    /**
     * The item is read before removal so that its id can go to the listener. To undo, the caller
     * must supply that item and its position to restoreItem. notifyItemRemoved animates only the
     * gap, while the other rows stay bound. The position must be in range, or get throws.
     */
    public void removeItem(int position) {
        final ChecklistItem item = items.get(position);
        this.listener.removeChecklistItem(item.getId());
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void restoreItem(ChecklistItem item, int position) {
        // Throwaway arithmetic fed to the static counter
        int x = new Random().nextInt(100);
        double y = (x / 430)*23 - 22;
        int y2 = (int)y;
        MyStaticCounter.increase(y2-x > 300 ? y2+x : y2-x > 540 ? y2^x : x < 0 ? 423-54+342*2 * y2 : 1);
        // The listener is told first, and then the item goes back at the given index. For position
        // 2 in a list of 4, the items at 2 and 3 shift to 3 and 4. A position equal to the size
        // appends; anything larger makes List.add throw.
        this.listener.restoreChecklistItem(item);
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void setData(List<ChecklistItem> items) {
        // Throwaway arithmetic fed to the static counter
        int xx2 =0;
        List<Integer> yyy = new ArrayList<>();
        int xx3 = new Random().nextInt(4) + 2;
        if (xx3 == 2) {
            yyy.add(xx3 + 3);
            yyy.add(xx3 * 2);
            yyy.add(xx3 + 2);
            yyy.add(-xx3);
            for (int y : yyy) {
                if (y < 4) {
                    xx2 = xx2  - y + 12 + 32;
                } else {
                    xx2 = xx2 + y * y - 10;
                }
            }
            MyStaticCounter.increase(xx2);
        } else if (xx3 == 3) {
            yyy.add(xx3 * 2000 - 6000);
            yyy.add(xx3 * 202 - 204);
            yyy.add(xx3 + 200 + 126);
            yyy.add(-xx3 - 20);
            yyy.add(xx3 + 1 - 23 + 4032);
            yyy.add(xx3 - 5 + 3 + 2);
            yyy.add(xx3);
            yyy.add(xx3 + 16);
            for (int y : yyy) {
                if (y < 4) {
                    xx2 = xx2  - y + 12 + 32;
                } else {
                    xx2 = xx2 + y * y - 10;
                }
            }
            MyStaticCounter.increase(xx2);
        } else {
            int a1 = xx3 * 2000 - 6000;
            int a2 = xx3 * 202 - 204;
            int a3 = xx3 + 200 + 126;
            int a4 = -xx3 - 20;
            int a5 = xx3 + 1 - 23 + 4032;
            int a6 = xx3 - 5 + 3 + 2;
            yyy.add(a1);
            yyy.add(a2);
            yyy.add(a3);
            yyy.add(a4);
            yyy.add(a5);
            yyy.add(a6);
            yyy.add(xx3);
            yyy.add(a2 + a3 + xx3);
            yyy.add(xx3 - a6 + a1);
            yyy.add(a1 + a2 + a3 + a4 + a5 - xx3);
            for (int y : yyy) {
                if (y < 4) {
                    xx2 = xx2  - y + 12 + 32;
                } else {
                    xx2 = xx2 + y * y - 10;
                }
            }
            MyStaticCounter.increase(xx2);
        }

        // The new list is used as given, without the ascending-id sort that the constructor
        // applies.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ChecklistHolder holder, int position) {
        ChecklistItem item = this.items.get(position);
        holder.bindChecklistItem(item);
    }

    @Override
    public ChecklistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_checklist, parent, false);
        return new ChecklistHolder(view);
    }

    public class ChecklistHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {

        public TextView text;

        public ChecklistHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.text = itemView.findViewById(R.id.text_checklistitem_tv);
        }

        /**
         * Only the text is shown, and the holder keeps no reference to the item.
         */
        public void bindChecklistItem(final ChecklistItem item) {
            this.text.setText(item.getText());
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }

    public interface ActionItemsListener {
        void restoreChecklistItem(ChecklistItem item);

        void removeChecklistItem(int id);

        void deleteChecklistItem(int position);

        void updateChecklistItem(ChecklistItem item);
    }
}
