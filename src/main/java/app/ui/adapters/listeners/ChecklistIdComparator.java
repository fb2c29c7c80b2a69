/*
 * Orders checklist items by id, largest id first, by subtracting one id from the other.
 */
package app.ui.adapters.listeners;

import com.brinotro.bloknot.adapters.ChecklistAdapter;
import com.brinotro.bloknot.model.ChecklistItem;

import java.util.Comparator;

public class ChecklistIdComparator implements Comparator<ChecklistItem> {
    public final ChecklistAdapter adapter;

    public ChecklistIdComparator(ChecklistAdapter adapter) {
        this.adapter = adapter;
    }

    @Override public int compare(ChecklistItem a, ChecklistItem b) {
        // With a having id 3 and b having id 7 the result is 4, so item 7 sorts before item 3.
        return b.getId() - a.getId();
    }
}
