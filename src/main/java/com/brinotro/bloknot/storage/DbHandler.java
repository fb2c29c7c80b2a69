/*
 * Keeps the app's data in one SQLite database with five tables, behind a single process-wide
 * helper. getInstance creates the helper and opens the writable database once, and keeps both in
 * static fields that every later query uses. getInstance must therefore run before any other call;
 * close resets both fields. Reads map each cursor row onto a model object in id order and then
 * close the cursor. Writes build ContentValues and match rows by id or by a note key. Deleting a
 * note removes no child rows; the caller must also run the matching delete calls.
 */
package com.brinotro.bloknot.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinotro.bloknot.Utils;
import com.brinotro.bloknot.model.Alarm;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Image;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.db.tasks.UpdateChecklistTask;

/**
 * The app's database: notes, folders (rubrics), images, checklist items and alarms. Images and
 * checklist items point at their note's creation date, alarms at its id.
 */
public class DbHandler extends SQLiteOpenHelper implements DbHandlerInterface {

    /**
     * Raising DB_VERSION makes the open helper call onUpgrade with the old and new numbers.
     */
    public static final String DB_NAME = "bloknot.db";
    public static final int DB_VERSION = 1;

    public static DbHandler instance;
    public static SQLiteDatabase database;

    public DbHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * synchronized so two threads calling at once cannot build two helpers; the application
     * context is kept, so the helper does not hold on to whichever activity asked first.
     */
    public static synchronized DbHandler getInstance(Context context) {
        if (instance == null) {
            instance = new DbHandler(context.getApplicationContext());
            // On first use this creates the file and runs onCreate.
            database = instance.getWritableDatabase();
        }
        return instance;
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * The schema is created and upgraded by the open helper; there is no earlier database of this
     * app to carry over, so this only logs (older databases are looked for by
     * Utils.searchDataBaseFuckingCordova).
     */
    public static void migrateToNewDb() {
        Utils.saveLog("migrateToNewDb: database " + DB_NAME + " version " + DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // date_edit holds epoch milliseconds, while date_create is text; IMAGES and CHECKLIST rows
        // store that text in id_good to find their note.
        db.execSQL("CREATE TABLE NOTES (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT,"
                + " tags TEXT, id_rubric INTEGER, date_create TEXT, date_edit INTEGER)");
        db.execSQL("CREATE TABLE RUBRICS (id INTEGER PRIMARY KEY AUTOINCREMENT, id_parent INTEGER,"
                + " title TEXT, pwd TEXT, position INTEGER)");
        db.execSQL("CREATE TABLE IMAGES (id INTEGER PRIMARY KEY AUTOINCREMENT, id_good TEXT, filename TEXT)");
        db.execSQL("CREATE TABLE CHECKLIST (id INTEGER PRIMARY KEY AUTOINCREMENT, id_good TEXT, text TEXT,"
                + " is_check INTEGER)");
        db.execSQL("CREATE TABLE ALARMS (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, id_note INTEGER,"
                + " date INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void close() {
        // Clearing the statics lets a later getInstance build a fresh helper and reopen the
        // database, instead of handing out a closed one.
        instance = null;
        database = null;
        super.close();
    }

    // Notes

    public static ContentValues noteValues(Note note) {
        ContentValues values = new ContentValues();
        values.put("title", note.title);
        values.put("content", note.content);
        values.put("tags", note.tags);
        values.put("id_rubric", note.idRubric);
        values.put("date_create", note.dateCreateAt);
        // dateEdit must not be null; getTime turns it into the millisecond value that notes reads
        // back with getLong.
        values.put("date_edit", note.dateEdit.getTime());
        return values;
    }

    /**
     * Reads columns by position, so the cursor must list them in queryNotes's order: id, title,
     * content, tags, id_rubric, date_create, date_edit. The cursor is closed here, so callers must
     * not use it afterwards.
     */
    public static List<Note> notes(Cursor cursor) {
        List<Note> notes = new ArrayList<>();
        while (cursor.moveToNext()) {
            Note note = new Note();
            note.id = cursor.getInt(0);
            note.title = cursor.getString(1);
            note.content = cursor.getString(2);
            note.tags = cursor.getString(3);
            note.idRubric = cursor.getInt(4);
            note.dateCreateAt = cursor.getString(5);
            note.dateEdit = new Date(cursor.getLong(6));
            notes.add(note);
        }
        cursor.close();
        return notes;
    }

    public List<Note> queryNotes(String selection, String... args) {
        // A null selection with no arguments returns every row; results are always sorted by id in
        // ascending order.
        return notes(database.query("NOTES", new String[]{"id", "title", "content", "tags", "id_rubric",
                "date_create", "date_edit"}, selection, args, null, null, "id"));
    }

    @Override
    public long addNote(Note note) {
        // insert returns the new row id, or -1 on failure; either value is written back to note.id
        // after narrowing to int.
        long id = database.insert("NOTES", null, noteValues(note));
        note.id = (int) id;
        return id;
    }

    @Override
    public Note getNote(int id) {
        List<Note> notes = queryNotes("id = ?", String.valueOf(id));
        // Returns null when no row matches; id is the primary key, so at most one row can match.
        return notes.isEmpty() ? null : notes.get(0);
    }

    public Note getNote(String dateCreateAt) {
        // A null date returns null at once, so null is never passed into the selection arguments.
        if (dateCreateAt == null) return null;
        // date_create is not declared unique, so if several notes share one date, the note with
        // the lowest id is returned.
        List<Note> notes = queryNotes("date_create = ?", dateCreateAt);
        return notes.isEmpty() ? null : notes.get(0);
    }

    public List<Note> readAllNotes() {
        return queryNotes(null);
    }

    /**
     * All notes, read from the database on every call.
     */
    public List<Note> getCacheNotes(boolean refresh) {
        // refresh is not read, so each call costs a full table read.
        return readAllNotes();
    }

    public List<Note> readNotesFromRubric(int rubricId) {
        return queryNotes("id_rubric = ?", String.valueOf(rubricId));
    }

    @Override
    public void updateNote(Note note) {
        // Every column is written, so fields left unset on the note overwrite the stored ones; an
        // id with no row updates nothing.
        database.update("NOTES", noteValues(note), "id = ?", new String[]{String.valueOf(note.id)});
    }

    @Override
    public void deleteNote(int id) {
        // Only the note row goes; its images, checklist items and alarms stay until their own
        // delete calls run.
        database.delete("NOTES", "id = ?", new String[]{String.valueOf(id)});
    }

    // Rubrics

    public int addRubric(Rubric rubric) {
        ContentValues values = new ContentValues();
        values.put("id_parent", rubric.idParent);
        values.put("title", rubric.title);
        values.put("pwd", rubric.pwd);
        values.put("position", rubric.position);
        // Returns the new id narrowed to int, or -1 if the insert failed; unlike addNote,
        // rubric.id itself is left unchanged.
        return (int) database.insert("RUBRICS", null, values);
    }

    @Override
    public List<Rubric> readRubrics() {
        return queryRubrics(null);
    }

    public Rubric readRubric(int id) {
        List<Rubric> rubrics = queryRubrics("id = ?", String.valueOf(id));
        return rubrics.isEmpty() ? null : rubrics.get(0);
    }

    public List<Rubric> queryRubrics(String selection, String... args) {
        Cursor cursor = database.query("RUBRICS", new String[]{"id", "id_parent", "title", "pwd", "position"},
                selection, args, null, null, "id");
        List<Rubric> rubrics = new ArrayList<>();
        while (cursor.moveToNext()) {
            rubrics.add(new Rubric(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                    cursor.getString(3), cursor.getInt(4)));
        }
        cursor.close();
        return rubrics;
    }

    public void updateRubric(Rubric rubric) {
        ContentValues values = new ContentValues();
        values.put("id_parent", rubric.idParent);
        values.put("title", rubric.title);
        values.put("pwd", rubric.pwd);
        values.put("position", rubric.position);
        database.update("RUBRICS", values, "id = ?", new String[]{String.valueOf(rubric.id)});
    }

    public void deleteRubric(int id) {
        // Notes whose id_rubric points at this folder keep that value.
        database.delete("RUBRICS", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Folder id to folder title.
     */
    public Map<Integer, String> getMapNamesOfRubrics() {
        // Ids are unique, so each folder appears once, while titles may repeat across entries.
        Map<Integer, String> names = new HashMap<>();
        for (Rubric rubric : readRubrics()) {
            names.put(rubric.id, rubric.title);
        }
        return names;
    }

    // Images

    @Override
    public int addImage(Image image) {
        ContentValues values = new ContentValues();
        values.put("id_good", image.idNoteDateCreate);
        values.put("filename", image.filename);
        // Returns the new id or -1 without setting image.id, so callers must take it from the
        // return value.
        return (int) database.insert("IMAGES", null, values);
    }

    public List<Image> queryImages(String selection, String... args) {
        Cursor cursor = database.query("IMAGES", new String[]{"id", "id_good", "filename"},
                selection, args, null, null, "id");
        List<Image> images = new ArrayList<>();
        while (cursor.moveToNext()) {
            images.add(new Image(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return images;
    }

    @Override
    public Image readImage(int id) {
        List<Image> images = queryImages("id = ?", String.valueOf(id));
        return images.isEmpty() ? null : images.get(0);
    }

    public List<Image> readAllImages() {
        return queryImages(null);
    }

    @Override
    public List<Image> readImagesFromNote(String noteDateCreate) {
        // Matches on the creation-date text, so notes that share one date also share their images.
        return queryImages("id_good = ?", noteDateCreate);
    }

    @Override
    public void updateImage(Image image) {
        ContentValues values = new ContentValues();
        values.put("id_good", image.idNoteDateCreate);
        values.put("filename", image.filename);
        database.update("IMAGES", values, "id = ?", new String[]{String.valueOf(image.id)});
    }

    @Override
    public void deleteImage(int id) {
        database.delete("IMAGES", "id = ?", new String[]{String.valueOf(id)});
    }

    @Override
    public void deleteImagesFromNote(String noteDateCreate) {
        database.delete("IMAGES", "id_good = ?", new String[]{noteDateCreate});
    }

    // Checklist

    @Override
    public int addChecklistItem(ChecklistItem item) {
        ContentValues values = new ContentValues();
        values.put("id_good", item.idNote);
        values.put("text", item.text);
        values.put("is_check", item.check);
        return (int) database.insert("CHECKLIST", null, values);
    }

    public List<ChecklistItem> queryChecklist(String selection, String... args) {
        Cursor cursor = database.query("CHECKLIST", new String[]{"id", "id_good", "text", "is_check"},
                selection, args, null, null, "id");
        List<ChecklistItem> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            // The text (column 2) and the note key (column 1) go to the constructor in that order;
            // id and check are set afterwards.
            ChecklistItem item = new ChecklistItem(cursor.getString(2), cursor.getString(1));
            item.id = cursor.getInt(0);
            item.check = cursor.getInt(3);
            items.add(item);
        }
        cursor.close();
        return items;
    }

    public List<ChecklistItem> readAllChecklistItems() {
        return queryChecklist(null);
    }

    @Override
    public List<ChecklistItem> readChecklistItemsFromNote(String noteDateCreate) {
        return queryChecklist("id_good = ?", noteDateCreate);
    }

    @Override
    public void updateChecklistItem(ChecklistItem item) {
        // run is called directly rather than through a thread, so the update happens on the
        // caller's thread before this returns.
        new UpdateChecklistTask(this, item).run();
    }

    @Override
    public void deleteChecklistItem(int id) {
        database.delete("CHECKLIST", "id = ?", new String[]{String.valueOf(id)});
    }

    @Override
    public void deleteAllChecklistItemsFromNote(String noteDateCreate) {
        database.delete("CHECKLIST", "id_good = ?", new String[]{noteDateCreate});
    }

    // Alarms

    @Override
    public int addAlarm(Alarm alarm) {
        ContentValues values = new ContentValues();
        values.put("text", alarm.text);
        values.put("id_note", alarm.noteId);
        // The time is stored as epoch milliseconds and rebuilt into a Date in queryAlarms.
        values.put("date", alarm.dateOfAlarm.getTime());
        // Unlike addImage, the new id is also written into the alarm; SignalManager uses that id
        // as the PendingIntent request code.
        alarm.id = (int) database.insert("ALARMS", null, values);
        return alarm.id;
    }

    public List<Alarm> queryAlarms(String selection, String... args) {
        Cursor cursor = database.query("ALARMS", new String[]{"id", "text", "id_note", "date"},
                selection, args, null, null, "id");
        List<Alarm> alarms = new ArrayList<>();
        while (cursor.moveToNext()) {
            Alarm alarm = new Alarm(cursor.getString(1), cursor.getInt(2), new Date(cursor.getLong(3)));
            alarm.id = cursor.getInt(0);
            alarms.add(alarm);
        }
        cursor.close();
        return alarms;
    }

    public List<Alarm> readAllAlarms() {
        return queryAlarms(null);
    }

    @Override
    public List<Alarm> getAlarmsFromNote(int noteId) {
        return queryAlarms("id_note = ?", String.valueOf(noteId));
    }

    @Override
    public void deleteAlarm(int id) {
        database.delete("ALARMS", "id = ?", new String[]{String.valueOf(id)});
    }

    @Override
    public void deleteAllAlarmsFromNote(int noteId) {
        // This removes table rows only; an alarm already scheduled with the system stays until
        // SignalManager.cancelAlarm runs for it.
        database.delete("ALARMS", "id_note = ?", new String[]{String.valueOf(noteId)});
    }
}
