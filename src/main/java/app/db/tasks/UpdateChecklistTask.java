/*
 * Writes one checklist item back to the CHECKLIST table: run() copies its id, note id, text and
 * check flag into ContentValues and updates the row whose id equals the item's id.
 */
package app.db.tasks;

import android.content.ContentValues;

import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.storage.DbHandler;

public class UpdateChecklistTask implements Runnable {
    public final DbHandler dbHandler;
    public final ChecklistItem item;

    public UpdateChecklistTask(DbHandler dbHandler, final ChecklistItem item) {
        this.dbHandler = dbHandler;
        this.item = item;
    }

    @Override
    public void run() {
        // With no database open, nothing is written and no error is raised.
        if (DbHandler.getDatabase() != null) {
            ContentValues values = new ContentValues();
            values.put("id", item.getId());
            values.put("id_good", item.getIdNote());
            values.put("text", item.getText());
            values.put("is_check", item.getCheck());

            // If no row has that id, SQLite's update changes nothing; no row is inserted.
            DbHandler.getDatabase().update("CHECKLIST", values,
                           "id = ?",
                           new String[]{
                                   String.valueOf(item.getId())
                           });
        }

    }
}
