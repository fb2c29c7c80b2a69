package com.brinotro.bloknot;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.BlocknotePreferencesManager;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.utils.Bloknote;
import com.brinotro.bloknot.view.dialogs.ExportNotesInfoDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Utils {

    /**
     * The folders unlocked in this run of the app.
     */
    public static class LockManager {
        public static final Set<Integer> unlockedFolders = new HashSet<>();

        public static void unlockFolder(int rubricId) {
            unlockedFolders.add(rubricId);
        }

        public static boolean folderIsUnlock(int rubricId) {
            return unlockedFolders.contains(rubricId);
        }

        public static void lockAllFolders() {
            unlockedFolders.clear();
        }
    }

    /**
     * The pattern of a note's creation date, which is also the key its images and checklist items
     * point at (hence the milliseconds).
     */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    }

    /**
     * The one text of a note: title, text, then the checklist with "[x] " before ticked items and
     * "[ ] " before unticked ones, one per line. Empty title or text leave no line.
     */
    public static String messageForSend(Note note, List<ChecklistItem> checklist) {
        StringBuilder message = new StringBuilder();
        if (!note.getTitle().isEmpty()) message.append(note.getTitle()).append("\n");
        if (!note.getContentText().isEmpty()) message.append(note.getContentText()).append("\n");
        for (ChecklistItem item : checklist) {
            message.append(item.getCheck() == 1 ? "[x] " : "[ ] ").append(item.getText()).append("\n");
        }
        if (message.length() > 0) message.setLength(message.length() - 1);
        return message.toString();
    }

    /**
     * The folder for a rubric id that is not in the database: the Other folder.
     */
    public static Rubric searchFuckingRubric(int rubricId) {
        Rubric rubric = DbHandler.getInstance(App.getContext()).readRubric(3);
        return rubric != null ? rubric : new Rubric(3, 0, "", "", 0);
    }

    /**
     * The file path behind a content URI; for other URIs (plain paths, file://) the URI's path.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (!"content".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = context.getContentResolver()
                .query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) return null;
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return path;
    }

    /**
     * The text of the file behind the URI, or null when it can't be read.
     */
    public static String getTextFromFile(Uri uri) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                App.getContext().getContentResolver().openInputStream(uri)))) {
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (text.length() > 0) text.append("\n");
                text.append(line);
            }
            return text.toString();
        } catch (Exception e) {
            saveLog("getTextFromFile " + uri + ": " + e.getMessage());
            return null;
        }
    }

    public static void saveLog(String message) {
        Bloknote.simpleLog(message);
    }

    /**
     * Looks through the folder and its subfolders for databases other than the app's own (left by
     * an older version of the app) and logs each one found.
     */
    public static void searchDataBaseFuckingCordova(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                searchDataBaseFuckingCordova(file);
            } else if (file.getName().endsWith(".db") && !file.getName().equals(DbHandler.DB_NAME)) {
                saveLog("Found an older database: " + file.getAbsolutePath());
            }
        }
    }

    /**
     * Asks every placed SingleNoteWidget to redraw its note.
     */
    public static void sendBroadcastUpdateWidgets() {
        Context context = App.getContext();
        int[] ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, SingleNoteWidget.class));
        for (int id : ids) {
            Intent intent = new Intent(context, SingleNoteWidget.class);
            intent.setAction(SingleNoteWidget.ACTION_UPDATE_SINGLE_WIDGET);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Writes every note to its file the way NoteDetailPresenter.saveToFile writes one (same text,
     * folder and file name; emptied first unless history is on), then reports to the listener under
     * ExportNotesInfoDialog.CODE: true when every file was written.
     */
    public static void exportNotesToFile(ExportNotesInfoDialog.ConfirmListener listener) {
        DbHandler dbHandler = DbHandler.getInstance(App.getContext());
        boolean success = true;
        for (Note note : dbHandler.readAllNotes()) {
            StringBuilder content = new StringBuilder(App.getBeautyDate(new Date(), false))
                    .append("\n")
                    .append(messageForSend(note, dbHandler.readChecklistItemsFromNote(note.getDateCreateAt())))
                    .append("\n");
            success &= saveNoteToFile(note, content);
        }
        listener.confirmAction(success, ExportNotesInfoDialog.CODE, new Bundle());
    }

    /**
     * Writes one note's text to its file: named after the title (or note_<id>_<date>), in the
     * folder of its rubric under sdcard/mynotepad. False when the write failed.
     */
    public static boolean saveNoteToFile(Note note, CharSequence content) {
        StringBuilder fileName;
        String name = note.getTitle();

        // Default name, such as note_<id>_<date>, used when the title is blank.
        fileName = new StringBuilder("note_" + note.getId() + "_" +
                App.getBeautyDateLogFile(note.getDateCreateAt()));

        if(name != null && !name.trim().isEmpty()){
            // Characters not allowed in file names become "_": "a/b:c" becomes "a_b_c".
            name = name.replaceAll("[\\\\/:*?\"<>|]", "_");
            fileName = new StringBuilder(name);
            // Cut to 15 characters: "Shopping list for May" becomes "Shopping list f", so
            // titles sharing that start write to the same file.
            if(fileName.length()>15) fileName = new StringBuilder(fileName.toString().substring(0, 15));
        }
        fileName.append(".txt");

         String rubricName = DbHandler.getInstance(App.getContext()).
                 getMapNamesOfRubrics().get(note.getIdRubric());
        String path = "sdcard/mynotepad/";
        // Each rubric gets its own folder; with no rubric name the file goes straight into
        // mynotepad.
        if(rubricName != null) path += rubricName.replaceAll("[\\\\/:*?\"<>|]", "_").trim();
        File dir = new File(path);
        File file = new File(path +"/"+ fileName.toString());
        if (!file.exists()) {
            try {
                dir.mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // With history off, the file is emptied first so only the latest snapshot remains;
        // with it on, every save is appended.
        if(!BlocknotePreferencesManager.getSaveToFileHistory()) {
            try {
                PrintWriter pw = new PrintWriter(file);
                pw.print("");
                pw.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        try {
            BufferedWriter bw = new BufferedWriter(new FileWriter(file, true));
            bw.append(content);
            bw.newLine();
            bw.close();
        } catch (Exception e) {
            Bloknote.simpleLog("ERROR SAVE TO FILE : \n" + e.getMessage());
            e.printStackTrace();
            return false;
        }
        Bloknote.simpleLog("Success save to file : \n" + content);
        return true;
    }
}
