/*
 * Runs the storage layer under Robolectric against the database that App sets up at start; setUp
 * fetches it from DbHandler's shared instance. The tests cover the three default folders and the
 * fallback for unknown folder ids. They cover a note's round trip with its checklist items and
 * images, linked by creation date, and its alarms, linked by note id. They also cover in-place
 * checklist updates, the text built for sharing and the LockManager unlock set. Extending AppTest
 * makes each test wait for the app's background threads.
 */
package com.brinotro.bloknot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brinotro.bloknot.model.Alarm;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Image;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.BlocknotePreferencesManager;
import com.brinotro.bloknot.storage.DbHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The data layer as App and the screens join it: default folders, notes with their checklist,
 * images and alarms, the checklist update task, the shared note text and the folder locks.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends AppTest {

    DbHandler db;

    @Before
    public void setUp() {
        // The context passed here is App's, so this is the database created when the app started,
        // which already holds the default folders.
        db = DbHandler.getInstance(App.getContext());
    }

    @Test
    public void firstStartCreatesTheDefaultFoldersOnceAndUnknownIdsFallBackToOther() {
        List<Rubric> rubrics = db.readRubrics();
        // Ids 1, 2 and 3 are Recycle, Favorites and Other. The first-start flag is false once they
        // have been written.
        assertEquals(3, rubrics.size());
        assertEquals("Recycle", db.readRubric(1).getTitle());
        assertEquals("Favorites", db.readRubric(2).getTitle());
        assertEquals("Other", db.getMapNamesOfRubrics().get(3));
        assertFalse(BlocknotePreferencesManager.getFirstStart());

        // A later start adds nothing.
        App.get().initDefaultRubrics();
        // The count is still 3, so calling initDefaultRubrics a second time must not add the
        // folders again.
        assertEquals(3, db.readRubrics().size());

        assertNull(db.readRubric(42));
        // Id 42 has no row, so the lookup helper answers with folder 3, Other.
        assertEquals(3, Utils.searchFuckingRubric(42).getId());
    }

    @Test
    public void noteWithChecklistImagesAndAlarmsRoundTripsAndIsFoundByIdAndCreationDate() {
        Note note = new Note();
        note.setTitle("Shopping");
        note.setContentText("for Sunday");
        note.setIdRubric(2);
        // addNote returns the new row id and also writes it into the Note, which the alarm and
        // lookups below rely on.
        long id = db.addNote(note);
        assertEquals(id, note.getId());
        // Checklist items and images are linked to a note by this creation-date string, while
        // alarms take the note id.
        String key = note.getDateCreateAt();

        ChecklistItem milk = new ChecklistItem("milk", key);
        milk.setId(db.addChecklistItem(milk));
        db.addChecklistItem(new ChecklistItem("bread", key));
        Image image = new Image(-1, key, "/sdcard/DCIM/p1.jpg");
        image.setId(db.addImage(image));
        Date when = new Date(System.currentTimeMillis() + 3_600_000L);
        Alarm alarm = new Alarm("", note.getId(), when);
        db.addAlarm(alarm);
        assertTrue(alarm.getId() > 0);

        // Another note's data, under another creation date, stays apart.
        Note other = new Note();
        // A fixed creation date that differs from the first note's gives this note's items and
        // images a different key.
        other.dateCreateAt = "2020-01-02 10:00:00.000";
        other.setIdRubric(3);
        db.addNote(other);
        db.addChecklistItem(new ChecklistItem("nails", other.getDateCreateAt()));
        db.addImage(new Image(-1, other.getDateCreateAt(), "/sdcard/DCIM/p2.jpg"));
        db.addAlarm(new Alarm("", other.getId(), when));

        Note byId = db.getNote((int) id);
        assertEquals("Shopping", byId.getTitle());
        assertEquals("for Sunday", byId.getContentText());
        assertEquals(key, byId.getDateCreateAt());
        assertEquals(note.getDateEdit(), byId.getDateEdit());
        // The test expects isFavorite to be true for the note in folder 2, Favorites, and false
        // for the note in folder 3.
        assertTrue(byId.isFavorite());
        assertFalse(db.getNote(other.getId()).isFavorite());
        assertEquals(id, db.getNote(key).getId());
        assertNull(db.getNote(9999));
        assertNull(db.getNote("1999-01-01 00:00:00.000"));
        assertEquals(1, db.readNotesFromRubric(2).size());

        List<ChecklistItem> items = db.readChecklistItemsFromNote(key);
        // Items come back in insertion order, milk before bread, and the first one keeps the id
        // returned when it was added.
        assertEquals(Arrays.asList("milk", "bread"), Arrays.asList(items.get(0).getText(), items.get(1).getText()));
        assertEquals(milk.getId(), items.get(0).getId());
        assertEquals(1, db.readImagesFromNote(key).size());
        assertEquals("/sdcard/DCIM/p1.jpg", db.readImage(image.getId()).getFilename());
        List<Alarm> alarms = db.getAlarmsFromNote(note.getId());
        assertEquals(1, alarms.size());
        assertEquals(when, alarms.get(0).getDateOfAlarm());

        // Deleting the note and its data, as the note screen does, leaves the other note whole.
        db.deleteNote(note.getId());
        // This is the note screen's sequence: the note by id, images and items by creation date,
        // then alarms by note id. Afterwards each table holds only the other note's single row.
        db.deleteImagesFromNote(key);
        db.deleteAllChecklistItemsFromNote(key);
        db.deleteAllAlarmsFromNote(note.getId());
        assertNull(db.getNote(key));
        assertEquals(1, db.readAllNotes().size());
        assertEquals(1, db.readAllChecklistItems().size());
        assertEquals(1, db.readAllImages().size());
        assertEquals(1, db.readAllAlarms().size());
    }

    @Test
    public void updateChecklistItemRewritesTheStoredRowOnly() {
        ChecklistItem item = new ChecklistItem("milk", "2020-01-02 10:00:00.000");
        item.setId(db.addChecklistItem(item));
        item.setCheck(1);
        item.setText("oat milk");
        db.updateChecklistItem(item);
        ChecklistItem stored = db.readChecklistItemsFromNote("2020-01-02 10:00:00.000").get(0);
        assertEquals("oat milk", stored.getText());
        assertEquals(1, stored.getCheck());

        // An item that was never stored is not inserted.
        ChecklistItem unknown = new ChecklistItem("eggs", "2020-01-02 10:00:00.000");
        unknown.setId(999);
        // Id 999 matches no row, so the update changes nothing and inserts nothing, and the total
        // stays at 1.
        db.updateChecklistItem(unknown);
        assertEquals(1, db.readAllChecklistItems().size());
    }

    @Test
    public void messageForSendTellsTickedFromUntickedItems() {
        Note note = new Note();
        note.setTitle("Trip");
        note.setContentText("Pack light");
        ChecklistItem tent = new ChecklistItem("tent", note.getDateCreateAt());
        tent.setCheck(1);
        ChecklistItem map = new ChecklistItem("map", note.getDateCreateAt());
        // Title, text and each item go on separate lines. An item with check 1 gets [x] and an
        // unticked item gets [ ].
        assertEquals("Trip\nPack light\n[x] tent\n[ ] map", Utils.messageForSend(note, Arrays.asList(tent, map)));

        note.setTitle("");
        // With an empty title and no items only the text is left, with no leading newline.
        assertEquals("Pack light", Utils.messageForSend(note, Arrays.<ChecklistItem>asList()));
    }

    @Test
    public void lockManagerUnlocksFoldersOneByOneAndLocksThemAll() {
        // Locking all folders first makes the result independent of any unlocks left over from
        // earlier code.
        Utils.LockManager.lockAllFolders();
        assertFalse(Utils.LockManager.folderIsUnlock(4));
        Utils.LockManager.unlockFolder(4);
        assertTrue(Utils.LockManager.folderIsUnlock(4));
        // Unlocking folder 4 leaves folder 5 locked, so unlocks are per folder.
        assertFalse(Utils.LockManager.folderIsUnlock(5));
        Utils.LockManager.lockAllFolders();
        assertFalse(Utils.LockManager.folderIsUnlock(4));
    }
}
