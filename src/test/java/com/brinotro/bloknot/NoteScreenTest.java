/*
 * Robolectric tests drive NoteDetailActivity through its views, dialogs and activity results, then
 * check what the DbHandler singleton has stored. Each test opens the screen through open, which
 * also drains the main looper so that posted work has run before any assertion. Notes are read
 * back by id. Checklist items and images are read back by the creation date of the presenter's
 * note. Folder ids seen here are 3 for a note opened with no folder, 2 for another folder, and 1
 * for the folder a deleted note moves to, where a second delete removes it.
 */
package com.brinotro.bloknot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotro.bloknot.adapters.ImageAdapter;
import com.brinotro.bloknot.model.ChecklistItem;
import com.brinotro.bloknot.model.Image;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.view.ImageViewActivity;
import com.brinotro.bloknot.view.NoteDetailActivity;
import com.squareup.picasso.PicassoProvider;

import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class NoteScreenTest extends AppTest {

    /**
     * Extra names under which the tests pass the detail screen its note (an int id or a creation
     * date) and its folder id.
     */
    private static final String NOTE_KEY = "com.brinotro.bloknot.storage.NOTE_BUNDLE_KEY";
    private static final String RUBRIC_KEY = "com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY";

    private Application app;
    private DbHandler db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = DbHandler.getInstance(app);
        // Writes false under "run?" with commit, which stores synchronously, so the flag is
        // already off when a test's activity is created.
        app.getSharedPreferences("showcaseTutorialDetail", 0).edit().putBoolean("run?", false).commit();
    }

    private NoteDetailActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume before returning it; idling
        // then runs whatever those steps posted to the main looper.
        NoteDetailActivity activity = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private NoteDetailActivity open(int noteId, int rubricId) {
        // Tests pass -1 as the note id to open a new, unsaved note in the given folder.
        return open(new Intent(app, NoteDetailActivity.class).putExtra(NOTE_KEY, noteId).putExtra(RUBRIC_KEY, rubricId));
    }

    private static Note noteOf(NoteDetailActivity activity) {
        // The presenter's note carries the id and creation date the screen works on, including
        // those a new note gets when it is saved.
        return activity.presenter.getNote();
    }

    private Note stored(String title, int rubricId) {
        // Only the title and folder are set; the tests rely on addNote leaving the new id on this
        // same object, since they read note.getId() afterwards.
        Note note = new Note();
        note.setTitle(title);
        note.setIdRubric(rubricId);
        db.addNote(note);
        return note;
    }

    private static void click(View view) {
        view.performClick();
        // Idling after the click lets work the click posted, such as showing a dialog fragment,
        // run before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    private static View dialog(NoteDetailActivity activity, String tag) {
        // Looks up the shown DialogFragment by its tag and returns its window's root view, so
        // buttons inside can be found by id; a tag with no fragment shown ends in a
        // NullPointerException.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    @Test
    public void newNoteIsSavedInItsFolderAndAnEmptyOneIsNotKept() {
        // No extras at all, so the saved note is expected in folder 3.
        NoteDetailActivity activity = open(new Intent(app, NoteDetailActivity.class));
        activity.titleEditText.setText("Shopping");
        activity.contentEditText.setText("milk");
        click(activity.saveNoteLayout);
        Note saved = db.getNote(noteOf(activity).getId());
        assertEquals("Shopping", saved.getTitle());
        assertEquals("milk", saved.getContentText());
        assertEquals(3, saved.getIdRubric());
        // Saving with the save button also closes the screen.
        assertTrue(activity.isFinishing());

        activity = open(-1, 2);
        activity.contentEditText.setText("kept by back");
        // Back press keeps a note that has some text, in the folder it was opened for.
        activity.onBackPressed();
        assertEquals(2, db.getNote(noteOf(activity).getId()).getIdRubric());

        activity = open(-1, 2);
        // Nothing typed, so back press must leave no row under the note's id.
        activity.onBackPressed();
        assertNull(db.getNote(noteOf(activity).getId()));
    }

    @Test
    public void deleteMovesToRecycleAndFromRecycleRemoves() {
        Note note = stored("To delete", 3);
        NoteDetailActivity activity = open(note.getId(), 3);
        click(activity.deleteNoteLayout);
        // Confirming the "Delete note" dialog on a note in folder 3 moves it to folder 1 instead
        // of removing it.
        click(dialog(activity, "Delete note").findViewById(R.id.ok_button));
        assertEquals(1, db.getNote(note.getId()).getIdRubric());

        activity = open(note.getId(), 1);
        click(activity.deleteNoteLayout);
        // The same confirmation on a note in folder 1 removes the row.
        click(dialog(activity, "Delete note").findViewById(R.id.ok_button));
        assertNull(db.getNote(note.getId()));
    }

    @Test
    public void noteArrivesByIdOrCreationDateAndSpinnerMovesIt() {
        Note note = stored("Moving", 3);
        // NOTE_KEY carries the creation date here instead of an int id, and the screen must still
        // load the note.
        NoteDetailActivity activity = open(new Intent(app, NoteDetailActivity.class).putExtra(NOTE_KEY, note.getDateCreateAt()));
        assertEquals("Moving", activity.titleEditText.getText().toString());
        activity = open(note.getId(), 3);
        assertEquals(db.readRubric(3).getTitle(), activity.rubricSpinner.getText().toString());

        click(activity.rubricSpinner);
        List<String> names = activity.presenter.getRubricsNameList();
        // Picks folder 2 by its index in the presenter's name list, which assumes the alert dialog
        // lists folders in that same order; the move is stored with no save click.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(names.indexOf(db.readRubric(2).getTitle()));
        ShadowLooper.idleMainLooper();
        assertEquals(2, db.getNote(note.getId()).getIdRubric());
        // redrawn (as after voice input) it still shows the folder the note is in
        activity.setNote(noteOf(activity));
        assertEquals(db.readRubric(2).getTitle(), activity.rubricSpinner.getText().toString());
    }

    private List<ChecklistItem> checklist(NoteDetailActivity activity) {
        // Rows come back in database order, oldest first, so index 0 is the first item added.
        return db.readChecklistItemsFromNote(noteOf(activity).getDateCreateAt());
    }

    private static void addItem(NoteDetailActivity activity, String text) {
        activity.checklistItemEditText.setText(text);
        // The add icon is expected to show once the item field holds text; clicking it adds the
        // item.
        assertEquals(View.VISIBLE, activity.addChecklistItemIcon.getVisibility());
        click(activity.addChecklistItemIcon);
    }

    @Test
    public void checklistAddTickEditRemoveTickAllAndClear() {
        Note note = stored("List", 3);
        // Stores an epoch-zero last-redaction date first, so the later check that the edit date is
        // past zero shows that ticking all stamped the note.
        note.setDateOfLastRedaction(new Date(0));
        db.updateNote(note);
        db.addChecklistItem(new ChecklistItem("milk", note.getDateCreateAt()));
        NoteDetailActivity activity = open(note.getId(), 3);
        LinearLayout rows = activity.checklistPreviewContainer;
        assertEquals(1, rows.getChildCount());
        // Tick-all on one unticked item; a check value of 1 means ticked and 0 unticked.
        click(activity.checkAllChecklistIcon);
        assertEquals(1, checklist(activity).get(0).getCheck());
        activity.onBackPressed();
        // ticking all is an edit of the note
        assertTrue(db.getNote(note.getId()).getDateEdit().getTime() > 0);

        activity = open(note.getId(), 3);
        rows = activity.checklistPreviewContainer;
        click(activity.uncheckAllChecklistIcon);
        assertEquals(0, checklist(activity).get(0).getCheck());
        addItem(activity, "bread");
        // The preview container holds one row per item.
        assertEquals(2, rows.getChildCount());

        // newest row on top: row 0 is "bread"
        View bread = rows.getChildAt(0);
        click(bread.findViewById(R.id.text_checklistitem_tv));
        // Tapping the row's text ticks that item, which is index 1 in database order though it is
        // row 0 on screen.
        assertEquals(1, checklist(activity).get(1).getCheck());

        // A long click switches the row to its EditText; clearing focus is what stores the new
        // text.
        bread.findViewById(R.id.text_checklistitem_tv).performLongClick();
        EditText edit = bread.findViewById(R.id.text_checklistitem_et);
        edit.setText("eggs");
        edit.clearFocus();
        assertEquals("eggs", checklist(activity).get(1).getText());
        // Removing the "eggs" row leaves only "milk", both on screen and in the database.
        click(bread.findViewById(R.id.remove_checklist_item_iv));
        assertEquals(1, rows.getChildCount());
        assertEquals("milk", checklist(activity).get(0).getText());
        assertEquals(1, checklist(activity).size());

        click(activity.clearChecklistIcon);
        // Clearing needs the "Delete checklist" dialog confirmed; afterwards the action wrapper is
        // hidden too.
        click(dialog(activity, "Delete checklist").findViewById(R.id.ok_button));
        assertTrue(checklist(activity).isEmpty());
        assertEquals(0, rows.getChildCount());
        assertEquals(View.GONE, activity.checklistActionWrapper.getVisibility());
    }

    /** A small real picture file, as the picker hands one over. */
    private static String picture(String name) throws Exception {
        // Each call makes its own temp directory, so equal names never clash; the picture is an 8
        // by 8 black PNG.
        File file = new File(Files.createTempDirectory("pictures").toFile(), name);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    /** Picasso loads on its own threads; true once the picture is set on the view. */
    private static boolean showsPicture(ImageView view) throws InterruptedException {
        // Polls at most 100 times, sleeping 20 ms and advancing the main looper 20 ms each round,
        // so it gives up after roughly two seconds.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    @Test
    public void imagesFromPickerShowOpenAndDeleteTheRightOne() throws Exception {
        // Registers Picasso's content provider under the app's authority, which Picasso uses to
        // obtain its context.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.brinotro.bloknot.com.squareup.picasso");
        String a = picture("a.png");
        String b = picture("b.png");
        NoteDetailActivity activity = open(-1, 3);
        // An image stored under another note's key, to show that deleting here leaves it alone.
        db.addImage(new Image(-1, "another note", "/sdcard/other.jpg"));
        click(activity.addImageLayout);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker's answer is the list of file paths under "SELECTED_PHOTOS", a then b.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(a, b))));
        ShadowLooper.idleMainLooper();

        RecyclerView images = activity.imagesRecyclerView;
        assertEquals(View.VISIBLE, images.getVisibility());
        // Plain ints given to measure act as MeasureSpecs in UNSPECIFIED mode with size 1000;
        // measuring and laying out make the RecyclerView create its rows and holders.
        images.measure(1000, 1000);
        images.layout(0, 0, 1000, 1000);
        assertEquals(2, images.getChildCount());

        // Adapter position 1 holds b, the second picked path.
        ImageAdapter.ImageHolder second = (ImageAdapter.ImageHolder) images.findViewHolderForAdapterPosition(1);
        assertTrue(showsPicture(((ImageAdapter.ImageHolder) images.findViewHolderForAdapterPosition(0)).contentImage));
        assertTrue(showsPicture(second.contentImage));
        click(second.contentImage);
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), zoom.getComponent().getClassName());
        // The zoom screen receives the tapped image's path under "IMAGE_BUNDLE_KEY".
        assertEquals(b, zoom.getStringExtra("IMAGE_BUNDLE_KEY"));
        // The full-size screen is also made visible, then checked for a loaded bitmap.
        ImageViewActivity full = Robolectric.buildActivity(ImageViewActivity.class, zoom).setup().visible().get();
        assertTrue(showsPicture(full.findViewById(R.id.image_iv)));

        // Deleting through the second holder must remove b only; a stays, and the other note still
        // has its one image.
        click(second.deleteButton);
        List<Image> left = db.readImagesFromNote(noteOf(activity).getDateCreateAt());
        assertEquals(1, left.size());
        assertEquals(a, left.get(0).getFilename());
        assertEquals(1, db.readImagesFromNote("another note").size());
    }

    @Test
    public void voiceTextIsAppliedEachOfTheFourWays() {
        // A fake ResolveInfo for the speech intent makes the package manager report a recognizer;
        // with one present the voice icon is expected to be visible.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "speech";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        NoteDetailActivity activity = open(-1, 3);
        assertEquals(View.VISIBLE, activity.voiceEnterIcon.getVisibility());

        // Dialog choices in order: to title, to text, as one item, and as one item per word.
        int[] choices = {R.id.voice_to_title_tv, R.id.voice_to_text_tv, R.id.voice_to_item_tv, R.id.voice_to_items_tv};
        for (int choice : choices) {
            click(activity.voiceEnterIcon);
            Intent speech = shadowOf(activity).getNextStartedActivity();
            // Each round feeds the same recognizer result and then picks one choice in the "Voice
            // use" dialog.
            shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, new Intent()
                    .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("buy milk now"))));
            ShadowLooper.idleMainLooper();
            click(dialog(activity, "Voice use").findViewById(choice));
        }
        Note note = db.getNote(noteOf(activity).getId());
        assertEquals("buy milk now", note.getTitle());
        assertEquals("buy milk now", note.getContentText());
        assertEquals("buy milk now", activity.titleEditText.getText().toString());
        // The one-item choice adds the whole phrase and the per-word choice adds its three words
        // after it, giving four items in this order.
        String[] items = {"buy milk now", "buy", "milk", "now"};
        for (int i = 0; i < items.length; i++) assertEquals(items[i], checklist(activity).get(i).getText());
        assertEquals(4, activity.checklistPreviewContainer.getChildCount());
    }

    @Test
    public void textSharedOrOpenedFromFileLandsInNewNote() throws Exception {
        File file = new File(app.getFilesDir(), "plan.txt");
        Files.write(file.toPath(), "from a file".getBytes());
        Intent[] intents = {
                new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared words"),
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain")};
        String[] texts = {"shared words", "from a file"};
        for (int i = 0; i < intents.length; i++) {
            NoteDetailActivity activity = open(intents[i].setClass(app, NoteDetailActivity.class));
            assertEquals(texts[i], activity.contentEditText.getText().toString());
            // Back press saves the received text as a new note in folder 3.
            activity.onBackPressed();
            Note note = db.getNote(noteOf(activity).getId());
            assertEquals(texts[i], note.getContentText());
            assertEquals(3, note.getIdRubric());
        }
    }
}
