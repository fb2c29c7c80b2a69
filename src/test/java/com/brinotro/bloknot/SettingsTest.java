/*
 * Robolectric tests of the settings screen. Each test clicks a row or switch in SettingsActivity
 * and checks both the value in BlocknotePreferencesManager and its effect elsewhere. Those effects
 * are the notes list, folder locks after leaving a note, text files under sdcard/mynotepad,
 * started view intents and calls to a local SyncServer. Helpers open a dialog fragment by tag,
 * open and leave a note through a full activity lifecycle, and idle the main looper while polling
 * for work done on other threads. tearDown removes the notes directory so every file check starts
 * from nothing.
 */
package com.brinotro.bloknot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableString;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.retrofit.SyncController;
import com.brinotro.bloknot.storage.BlocknotePreferencesManager;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.view.NoteDetailActivity;
import com.brinotro.bloknot.view.RootActivity;
import com.brinotro.bloknot.view.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

import app.ui.misc.LinkClickableSpan;
import syncserver.SyncServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {

    /**
     * A relative path, resolved against the test process's working directory.
     */
    private static final File NOTES_DIR = new File("sdcard/mynotepad");

    private Application app;
    private DbHandler db;
    private SettingsActivity settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = DbHandler.getInstance(app);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        if (NOTES_DIR.exists()) {
            // Reverse order puts every path before its parent, so files and subfolders are deleted
            // before the folders that hold them.
            Files.walk(NOTES_DIR.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            // Also removes the sdcard folder; File.delete leaves it in place if anything else is
            // inside.
            NOTES_DIR.getParentFile().delete();
        }
    }

    /**
     * Idles the main looper each round so callbacks posted by background work run. It returns at
     * the deadline without failing, so callers assert afterwards.
     */
    private static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean() || System.currentTimeMillis() > end) return;
            Thread.sleep(50);
        }
    }

    private View openDialog(int row, String tag) {
        settings.findViewById(row).performClick();
        // Idling commits the fragment transaction, so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(tag);
        // The decor view gives access to the buttons inside the dialog's own layout.
        return dialog.getDialog().getWindow().getDecorView();
    }

    private Note addNote(String title, String text, int rubric) {
        Note note = new Note();
        note.setTitle(title);
        note.setContentText(text);
        note.setIdRubric(rubric);
        db.addNote(note);
        return note;
    }

    /** Opens the note as the main screen does, optionally replaces its text, and leaves it by back. */
    private void openAndLeave(Note note, String newText) {
        Intent intent = new Intent(app, NoteDetailActivity.class)
                .putExtra(RootActivity.NOTE_BUNDLE_KEY, note.getId())
                .putExtra(RootActivity.RUBRIC_BUNDLE_KEY, note.getIdRubric());
        ActivityController<NoteDetailActivity> controller = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // When newText is null, the note is left unchanged.
        if (newText != null) controller.get().contentEditText.setText(newText);
        controller.get().onBackPressed();
        // Running the rest of the lifecycle lets saving or locking done on pause, stop or destroy
        // happen before the test checks.
        controller.pause().stop().destroy();
    }

    @Test
    public void eachDetailModeChosenInDialogIsStoredAndShapesNotesList() {
        addNote("Title", "Body", 3);
        View dialog = openDialog(R.id.show_detail_tv, "show_detail");
        // radio button, stored mode, content shown, dates shown
        int[][] cases = {{R.id.only_title_rb, 2, View.GONE, View.GONE},
                {R.id.main_content_rb, 1, View.VISIBLE, View.GONE},
                {R.id.all_info_rb, 0, View.VISIBLE, View.VISIBLE}};
        // For example, only_title must store mode 2 and hide both content and dates; each case
        // builds a fresh main screen so the list reads the new mode.
        for (int[] c : cases) {
            dialog.findViewById(c[0]).performClick();
            assertEquals(c[1], BlocknotePreferencesManager.getShowDetail());
            RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View list = root.notesRecyclerView;
            // findViewById on the list returns the first note item's views.
            assertEquals(c[2], list.findViewById(R.id.content_item_note_tv).getVisibility());
            assertEquals(c[3], list.findViewById(R.id.date_note_container).getVisibility());
        }
    }

    @Test
    public void lockStrategyChosenInDialogDecidesWhetherLeavingNoteLocksFolders() {
        Note note = addNote("Locked", "text", 3);
        View dialog = openDialog(R.id.lock_strategy_tv, "strategy_lock");

        // The dialog stays open, so both radio buttons are clicked on the same view.
        dialog.findViewById(R.id.full_exit_rb_rb).performClick();
        assertEquals(1, BlocknotePreferencesManager.getStrategyLock());
        Utils.LockManager.unlockFolder(3);
        openAndLeave(note, null);
        // With strategy 1, leaving a note keeps folder 3 unlocked.
        assertTrue(Utils.LockManager.folderIsUnlock(3));

        dialog.findViewById(R.id.minimal_app_rb).performClick();
        assertEquals(0, BlocknotePreferencesManager.getStrategyLock());
        // Folder 3 is still unlocked from the first step; with strategy 0, leaving the note must
        // lock it.
        openAndLeave(note, null);
        assertFalse(Utils.LockManager.folderIsUnlock(3));
    }

    @Test
    public void saveToFileWritesLeftNoteAndHistoryAppends() throws Exception {
        settings.findViewById(R.id.save_to_file_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BlocknotePreferencesManager.getSaveToFile());
        // Turning the switch on stores the flag and also shows an info dialog.
        assertNotNull(settings.getSupportFragmentManager().findFragmentByTag("info_save_to_file"));

        Note note = addNote("Saved note", "first", 3);
        // The file sits in a folder named after the note's rubric, trimmed, and takes the title as
        // its file name.
        File file = new File(NOTES_DIR, db.getMapNamesOfRubrics().get(3).trim() + "/Saved note.txt");
        openAndLeave(note, "second");
        idleUntil(() -> read(file).contains("second"), 5000);
        openAndLeave(note, "third");
        idleUntil(() -> read(file).contains("third"), 5000);
        // Without history, each save rewrites the file: "third" replaced "second".
        assertFalse(read(file).contains("second"));

        settings.findViewById(R.id.save_to_file_history_switch).performClick();
        assertTrue(BlocknotePreferencesManager.getSaveToFileHistory());
        openAndLeave(note, "fourth");
        idleUntil(() -> read(file).contains("fourth"), 5000);
        // With history on, "fourth" is appended and "third" is kept.
        assertTrue(read(file).contains("third"));
    }

    private static String read(File file) {
        try {
            // Returns "" while the file is missing or unreadable, so the polling lambdas can call
            // it before the first write.
            return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void exportWritesEveryNoteAndTellsTheUser() {
        addNote("Shopping", "milk", 3);
        // An empty title in rubric 2 covers the naming of untitled notes.
        addNote("", "untitled text", 2);
        openDialog(R.id.export_notes_tv, "export_notes").findViewById(R.id.ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        for (Note note : db.readAllNotes()) {
            String folder = db.getMapNamesOfRubrics().get(note.getIdRubric()).trim();
            // Untitled notes are named note_<id>_<formatted creation date>.txt.
            String name = note.getTitle().isEmpty()
                    ? "note_" + note.getId() + "_" + App.getBeautyDateLogFile(note.getDateCreateAt()) : note.getTitle();
            assertTrue(read(new File(NOTES_DIR, folder + "/" + name + ".txt")).contains(note.getContentText()));
        }
        assertEquals(app.getString(R.string.settings_export_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksOpenTheirPages() {
        int[] rows = {R.id.privacy_policy_tv, R.id.terms_tv, R.id.site_tv, R.id.support_faq_tv};
        String[] pages = {AboutAppConstants.PRIVACY_POLICY, AboutAppConstants.TERMS_OF_USE,
                AboutAppConstants.SITE, AboutAppConstants.SUPPORT_FAQ};
        // Rows and pages are paired by index; each click must start a view intent for its page.
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(pages[i], intent.getDataString());
        }

        // The pro screens' text: every "cancel", in any case, links to the cancel page.
        SpannableString span = AboutAppConstants.makePrivacyUnderline("Cancel any time: cancel at the store",
                Collections.singletonList("cancel"));
        LinkClickableSpan[] links = span.getSpans(0, span.length(), LinkClickableSpan.class);
        // Matches at 0 ("Cancel") and 17 ("cancel") show that the match ignores case and covers
        // every occurrence.
        assertEquals(Arrays.asList(0, 17), Arrays.asList(span.getSpanStart(links[0]), span.getSpanStart(links[1])));
        links[1].onClick(null);
        // The link starts its intent from the application context, so it is read from the
        // application's shadow.
        assertEquals(AboutAppConstants.PURCHASE_CANCEL, shadowOf(app).getNextStartedActivity().getDataString());
    }

    private void pointSyncAt(int port) {
        app.getSharedPreferences(SyncController.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString(SyncController.SERVER_URL_KEY, "http://localhost:" + port + "/").commit();
        BlocknotePreferencesManager.setUserHash("hash-1");
        BlocknotePreferencesManager.setUserEmail("user@app.example");
    }

    @Test
    public void deletingServerDataClearsUserAndTellsScreen() throws Exception {
        // Port 0 leaves the choice of port to the server, and getPort reads it back.
        SyncServer server = new SyncServer(0);
        try {
            server.data.put("hash-1", "notes of user 1");
            // A second user's data must survive, proving that only the current user's data is
            // deleted.
            server.data.put("hash-2", "notes of user 2");
            pointSyncAt(server.getPort());
            openDialog(R.id.delete_server_data_tv, "delete_server_data").findViewById(R.id.ok_button).performClick();
            // Waits up to 10 s for the reply to clear the stored user.
            idleUntil(() -> BlocknotePreferencesManager.getUserHash().isEmpty(), 10000);

            assertEquals("", BlocknotePreferencesManager.getUserHash());
            assertEquals("", BlocknotePreferencesManager.getUserEmail());
            assertFalse(server.data.containsKey("hash-1"));
            assertTrue(server.data.containsKey("hash-2"));
            assertEquals(app.getString(R.string.settings_server_data_deleted), ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopping in finally releases the port even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void serverAnsweringAnErrorOrDownClearsNothing() throws Exception {
        SyncServer server = new SyncServer(0);
        server.server.removeContext("/user/delete"); // the request is answered 404
        server.data.put("hash-1", "notes of user 1");
        pointSyncAt(server.getPort());
        // First pass: the server answers 404. Second pass: the server is stopped and nothing is
        // listening.
        for (boolean down : new boolean[]{false, true}) {
            if (down) server.stop();
            openDialog(R.id.delete_server_data_tv, "delete_server_data").findViewById(R.id.ok_button).performClick();
            // There is no success signal to wait for, so this simply idles the full 2 s.
            idleUntil(() -> false, 2000);

            assertEquals("hash-1", BlocknotePreferencesManager.getUserHash());
            assertEquals("user@app.example", BlocknotePreferencesManager.getUserEmail());
            // Neither failure may show the deleted-data toast, or any other toast.
            assertNull(ShadowToast.getTextOfLatestToast());
        }
    }
}
