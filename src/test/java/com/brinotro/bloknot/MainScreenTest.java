/*
 * Drives RootActivity, the notes list, under Robolectric. It covers which notes a folder shows,
 * sorting, search, locked folders and their password dialog, deletion to the Recycle and then for
 * good, and clearing the Recycle. It also covers the rating prompt, the drawer links and the
 * first-start theme choice and tutorial. setUp locks every folder and turns off the first-start
 * flags so the screen opens straight to the list. Helpers store notes through DbHandler, start the
 * screen with a folder id in its intent, read row texts from laid-out children and find dialogs by
 * fragment tag.
 */
package com.brinotro.bloknot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotro.bloknot.adapters.NotesAdapter;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.pro.OfferActivity;
import com.brinotro.bloknot.pro.PurchaseActivity;
import com.brinotro.bloknot.storage.BlocknotePreferencesManager;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.view.NoteDetailActivity;
import com.brinotro.bloknot.view.RootActivity;
import com.brinotro.bloknot.view.RubricsActivity;
import com.brinotro.bloknot.view.SettingsActivity;
import com.brinotro.bloknot.view.ViewCalendar;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {

    private Application app;
    private DbHandler db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = DbHandler.getInstance(app);
        Utils.LockManager.lockAllFolders();
        // Robolectric installs no manifest providers; Picasso.get() needs its own
        Robolectric.setupContentProvider(PicassoProvider.class, "com.brinotro.bloknot.com.squareup.picasso");
        // theme choice and tutorial are first-start only (the last test turns them back on)
        app.getSharedPreferences("showcaseTutorialRoot", 0).edit()
                .putBoolean("run?", false).putBoolean("chooseTheme?", false).commit();
    }

    /**
     * The note is stored at once, so its id is already set when it is returned.
     */
    private Note note(String title, String text, int rubricId) {
        Note note = new Note();
        note.setTitle(title);
        note.setContentText(text);
        note.setIdRubric(rubricId);
        db.addNote(note);
        return note;
    }

    private RootActivity start(Intent intent) {
        RootActivity activity = Robolectric.buildActivity(RootActivity.class, intent).setup().get();
        // Idling lets posted work, such as loading the list or showing a dialog, finish before the
        // assertions.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private RootActivity startFolder(int rubricId) {
        // Tests pass -1 here to list notes from several folders at once, as the sorting test does
        // with folders 2 and 3.
        return start(new Intent(app, RootActivity.class).putExtra("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY", rubricId));
    }

    /**
     * Reads the text of the given view id from each laid-out child, in screen order.
     */
    private static List<String> rows(RecyclerView list, int id) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return rows;
    }

    private static List<String> titles(RootActivity activity) {
        return rows(activity.notesRecyclerView, R.id.title_item_note_tv);
    }

    private static View row(RootActivity activity, String title) {
        // Returns the card inside the row with this title, which is the view the tests click and
        // long-press.
        return activity.notesRecyclerView.getChildAt(titles(activity).indexOf(title)).findViewById(R.id.wrap_card_view);
    }

    private static Dialog dialog(RootActivity activity, String tag) {
        ShadowLooper.idleMainLooper();
        // Returns the fragment's Dialog so that callers can find views inside the dialog's layout.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void ok(Dialog dialog) {
        dialog.findViewById(R.id.ok_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launcherShowsTheNotesOutsideRecycle() {
        note("Shopping", "milk", 3);
        note("Thrown away", "", 1);
        // The launcher intent carries no folder id. The screen lists every note except those in
        // folder 1, labels each note with its folder and hides the clear-Recycle button.
        RootActivity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        assertTrue(titles(activity).contains("Shopping"));
        assertFalse(titles(activity).contains("Thrown away"));
        assertTrue(rows(activity.notesRecyclerView, R.id.name_of_rubric_tv).contains("Folder: Other"));
        assertEquals(View.GONE, activity.findViewById(R.id.clear_recycle_tv).getVisibility());
        activity.findViewById(R.id.add_note_tv).performClick();
        // The add button starts the note screen with note id -1.
        assertEquals(-1, shadowOf(activity).getNextStartedActivity().getIntExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", 0));
    }

    @Test
    public void eachSortTypeKeepsFavouritesFirst() throws Exception {
        // Each row gives title, folder, creation date and edit date. zeta is in folder 2,
        // Favorites, so it leads every order.
        String[][] notes = {{"zeta", "2", "2020-01-01", "2021-01-01"}, {"alpha", "3", "2020-01-02", "2021-03-01"},
                {"beta", "3", "2020-01-03", "2021-01-02"}, {"gamma", "3", "2020-01-04", "2021-02-01"}};
        for (String[] n : notes) {
            Note note = new Note();
            note.setTitle(n[0]);
            note.setIdRubric(Integer.parseInt(n[1]));
            note.dateCreateAt = n[2] + " 10:00:00.000";
            note.dateEdit = Utils.getDateFormat().parse(n[3] + " 10:00:00.000");
            db.addNote(note);
        }
        RootActivity activity = startFolder(-1);
        // Sort 0 orders by title. Sort 1 orders by edit date, newest first: alpha in March, gamma
        // in February, beta in January. Sort 2 orders by creation date, newest first: gamma, beta,
        // alpha.
        String[][] expected = {{"zeta", "alpha", "beta", "gamma"}, {"zeta", "alpha", "gamma", "beta"},
                {"zeta", "gamma", "beta", "alpha"}};
        for (int sortType = 0; sortType < 3; sortType++) {
            activity.findViewById(R.id.sort_tv).performClick();
            AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
            // Picking list position sortType stores that value as the sort preference and reorders
            // the adapter's notes.
            choice.getListView().performItemClick(null, sortType, sortType);
            ShadowLooper.idleMainLooper();
            assertEquals(sortType, BlocknotePreferencesManager.getSortNotes());
            List<String> order = new ArrayList<>();
            for (Note note : activity.presenter.notesAdapter.notes) order.add(note.getTitle());
            assertEquals(asList(expected[sortType]), order);
        }
    }

    @Test
    public void searchFiltersAndOpensTheNote() {
        Note milk = note("Groceries", "Milk and bread", 3);
        note("Work", "report", 3);
        RootActivity activity = startFolder(3);
        EditText search = activity.findViewById(R.id.search_et);

        // Upper-case MILK still finds Milk and bread. While a query is set the main list is hidden
        // and a separate search list shows the matches.
        search.setText("MILK");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.notesRecyclerView.getVisibility());
        assertEquals(singletonList("Groceries"), rows(activity.searchRecyclerView, R.id.title_item_note_tv));
        activity.searchRecyclerView.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(milk.getId(), opened.getIntExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", -1));

        // Clearing the query brings the main list back.
        search.setText("");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.notesRecyclerView.getVisibility());
    }

    @Test
    public void lockedFolderHidesTextAndOpensOnlyWithTheRightPassword() {
        int folder = db.addRubric(new Rubric(-1, 0, "Private", "1234", 0));
        Note secret = note("Plans", "the secret text", folder);
        RootActivity activity = startFolder(folder);
        // The locked folder's note row shows an empty content line.
        assertEquals(singletonList(""), rows(activity.notesRecyclerView, R.id.content_item_note_tv));

        for (String password : new String[]{"0000", "1234"}) {
            // The first pass types a wrong password: no note opens, a toast appears and the folder
            // stays locked. The second pass uses the right one, which opens the note with its
            // folder id and unlocks the folder.
            row(activity, titles(activity).get(0)).performClick();
            Dialog dialog = dialog(activity, "PasswordEnter");
            ((EditText) dialog.findViewById(R.id.password_et)).setText(password);
            ok(dialog);
            if (password.equals("0000")) {
                assertNull(shadowOf(activity).getNextStartedActivity());
                assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
                assertFalse(Utils.LockManager.folderIsUnlock(folder));
            }
        }
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(secret.getId(), opened.getIntExtra("com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY", -1));
        assertEquals(folder, opened.getIntExtra("com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY", -1));
        assertTrue(Utils.LockManager.folderIsUnlock(folder));
    }

    @Test
    public void longPressPasswordLeadsOnlyToTheDeleteDialog() {
        int folder = db.addRubric(new Rubric(-1, 0, "Vault", "2468", 0));
        note("Codes", "pin 9999", folder);
        RootActivity activity = startFolder(-1);
        // Long-pressing a locked note asks for its password and then shows only the delete dialog.
        // Cancelling it leaves the folder locked, so a refresh still hides the text.
        row(activity, titles(activity).get(0)).performLongClick();
        Dialog password = dialog(activity, "PasswordEnter");
        ((EditText) password.findViewById(R.id.password_et)).setText("2468");
        ok(password);
        dialog(activity, "DeleteNote").findViewById(R.id.cancel_tv).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(Utils.LockManager.folderIsUnlock(folder));
        activity.presenter.refreshNotes();
        ShadowLooper.idleMainLooper();
        assertFalse(rows(activity.notesRecyclerView, R.id.content_item_note_tv).contains("pin 9999"));
    }

    @Test
    public void protectedRowShowsNothingOfTheNoteTheRowShowedBefore() {
        int folder = db.addRubric(new Rubric(-1, 0, "Private", "1234", 0));
        note("Open", "text", 3);
        note("", "", folder);
        RootActivity activity = startFolder(-1);
        NotesAdapter adapter = activity.presenter.notesAdapter;
        // One holder is bound first to an open note and then to the locked empty note, as happens
        // when RecyclerView reuses rows. The test expects the dates and content to be reset on
        // each bind, whether the folder is locked or unlocked.
        NotesAdapter.NotesHolder holder = adapter.onCreateViewHolder(activity.notesRecyclerView, 0);
        // Locked, then unlocked: the empty note's row keeps neither the dates nor the text.
        for (boolean unlocked : new boolean[]{false, true}) {
            if (unlocked) Utils.LockManager.unlockFolder(folder);
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.notes.get(i).getIdRubric() == 3) adapter.onBindViewHolder(holder, i);
            }
            assertEquals(View.VISIBLE, holder.dateContainer.getVisibility());
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.notes.get(i).getIdRubric() == folder) adapter.onBindViewHolder(holder, i);
            }
            assertEquals(View.GONE, holder.dateContainer.getVisibility());
            assertEquals("", holder.content.getText().toString());
        }
    }

    @Test
    public void savingANoteByItsButtonAsksOnceForARating() {
        // The main screen is paused while the note screen runs and resumed after saving, as a real
        // return would do. The About prompt appears on that resume, and after cancel a further
        // resume shows no prompt.
        ActivityController<RootActivity> main = Robolectric.buildActivity(RootActivity.class).setup();
        RootActivity activity = main.get();
        activity.findViewById(R.id.add_note_tv).performClick();
        main.pause();
        NoteDetailActivity note = Robolectric.buildActivity(NoteDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        note.titleEditText.setText("Rated");
        note.saveNoteLayout.performClick();
        main.resume();
        assertTrue(dialog(activity, "About").isShowing());

        dialog(activity, "About").findViewById(R.id.cancel_tv).performClick();
        main.pause().resume();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("About"));
    }

    @Test
    public void longPressDeletesToRecycleThenForGood() {
        int folder = db.addRubric(new Rubric(-1, 0, "Trip", "", 0));
        Note old = note("Old", "to delete", folder);
        note("Kept", "", folder);
        RootActivity activity = startFolder(folder);
        row(activity, "Old").performLongClick();
        // Confirming a delete outside the Recycle moves the note to folder 1.
        ok(dialog(activity, "DeleteNote"));
        assertEquals(1, db.getNote(old.getId()).getIdRubric());
        // as on the note screen, a note with no content is removed, not kept in the Recycle
        Note empty = note("", "", folder);
        activity = startFolder(folder);
        // A note with no title is listed under the empty-note string, so its row is found by that
        // resource.
        row(activity, app.getString(R.string.empty_note_with_dada)).performLongClick();
        ok(dialog(activity, "DeleteNote"));
        assertNull(db.getNote(empty.getId()));
        assertEquals(singletonList("Kept"), titles(activity));

        // Deleting from folder 1, the Recycle, removes the note row for good.
        RootActivity recycle = startFolder(1);
        row(recycle, "Old").performLongClick();
        ok(dialog(recycle, "DeleteNote"));
        assertNull(db.getNote(old.getId()));
        assertFalse(titles(recycle).contains("Old"));
    }

    @Test
    public void clearingRecycleRemovesItsNotes() {
        Note first = note("Trash one", "", 1);
        Note second = note("Trash two", "x", 1);
        Note kept = note("Alive", "", 3);
        RootActivity recycle = startFolder(1);
        recycle.findViewById(R.id.clear_recycle_tv).performClick();
        // Clearing deletes every note in folder 1, leaves the note in folder 3 in place and
        // empties the Recycle list.
        ok(dialog(recycle, "ClearRecycle"));

        assertNull(db.getNote(first.getId()));
        assertNull(db.getNote(second.getId()));
        assertTrue(db.readNotesFromRubric(1).isEmpty());
        assertEquals(3, db.getNote(kept.getId()).getIdRubric());
        assertTrue(titles(recycle).isEmpty());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        RootActivity activity = startFolder(-1);
        // Each drawer entry is paired by index with the screen class it must start.
        int[] entries = {R.id.folders_tv, R.id.calendar_tv, R.id.settings_tv, R.id.pro_tv, R.id.prize_tv};
        Class<?>[] screens = {RubricsActivity.class, ViewCalendar.class, SettingsActivity.class, PurchaseActivity.class, OfferActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The drawer is opened first so the test can check that confirming the rating prompt
        // closes it. OK then starts the store intent built from the package name.
        activity.drawerMenu.openDrawer(GravityCompat.START, false);
        activity.findViewById(R.id.rate_tv).performClick();
        ok(dialog(activity, "About"));
        assertFalse(activity.drawerMenu.isDrawerOpen(GravityCompat.START));
        assertEquals("market://details?id=com.brinotro.bloknot", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void firstStartChoosesTheThemeAndRunsTheTutorial() {
        // Setting both first-start flags on makes the screen show the theme dialog and then the
        // tutorial.
        app.getSharedPreferences("showcaseTutorialRoot", 0).edit()
                .putBoolean("run?", true).putBoolean("chooseTheme?", true).commit();
        ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class).setup();
        Dialog themes = dialog(controller.get(), "FirstChooseTheme");
        themes.findViewById(R.id.night_theme_rb).performClick();
        ok(themes);
        // The night option is stored as theme 1, and the activity's theme then resolves
        // colorPrimary to the night value.
        assertEquals(1, BlocknotePreferencesManager.getTheme());

        RootActivity activity = controller.get();
        TypedValue primary = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(0xFF212121, primary.data);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FirstChooseTheme"));

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The tutorial view is the last child added to the content root.
        ShowcaseView tutorial = (ShowcaseView) content.getChildAt(content.getChildCount() - 1);
        // Four presses of its button step through the whole tutorial. Idling one second lets the
        // hide finish, after which the run flag is stored as false.
        for (int step = 0; step < 4; step++) {
            tutorial.findViewById(com.github.amlcurran.showcaseview.R.id.showcase_button).performClick();
        }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(tutorial.isShowing());
        assertFalse(app.getSharedPreferences("showcaseTutorialRoot", 0).getBoolean("run?", true));
    }
}
