/*
 * Stand-in for org.angmarch.views.NiceSpinner, which no registry serves: a small working
 * replacement with the members the app calls. It is a TextView that shows the chosen name and,
 * on a tap, offers the list in a dialog; the choice is shown and reported to the item listener.
 */
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends TextView {

    public List<String> items = new ArrayList<>();
    public AdapterView.OnItemClickListener onItemClickListener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> new AlertDialog.Builder(getContext())
                .setItems(items.toArray(new String[0]), (dialog, position) -> {
                    setSelectedIndex(position);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, this, position, position);
                    }
                })
                .show());
    }

    public void attachDataSource(List<String> items) {
        this.items = items;
    }

    public void setSelectedIndex(int position) {
        setText(items.get(position));
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
