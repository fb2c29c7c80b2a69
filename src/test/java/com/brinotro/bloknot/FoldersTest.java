/*
 * Drives the folder list screen, RubricsActivity, under Robolectric. It uses long and short
 * presses on rows bound by the screen's adapter, the create, action, edit and error dialogs found
 * by tag, and PasswordActivity for locked folders. Each test starts with every folder locked and a
 * freshly built screen. Helpers rebuild a row from the adapter, run the main looper before looking
 * up a fragment, and fill and confirm the edit dialog. The last two tests open and close a note
 * from RootActivity to check when each lock strategy locks a folder again.
 */
package com.brinotro.bloknot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.brinotro.bloknot.adapters.RubricsAdapter;
import com.brinotro.bloknot.model.Note;
import com.brinotro.bloknot.model.Rubric;
import com.brinotro.bloknot.storage.BlocknotePreferencesManager;
import com.brinotro.bloknot.storage.DbHandler;
import com.brinotro.bloknot.view.NoteDetailActivity;
import com.brinotro.bloknot.view.PasswordActivity;
import com.brinotro.bloknot.view.RootActivity;
import com.brinotro.bloknot.view.RubricsActivity;
import com.brinotro.bloknot.view.dialogs.ChooseActionAtRubricDialog;
import com.brinotro.bloknot.view.dialogs.ErrorChangeFolderDialog;
import com.brinotro.bloknot.view.dialogs.RubricEditDialog;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoldersTest extends AppTest {

    /**
     * The intent extra name under which the folder id travels to PasswordActivity and
     * RootActivity.
     */
    private static final String KEY = "com.brinotro.bloknot.storage.RUBRIC_BUNDLE_KEY";

    private DbHandler db;
    private RubricsActivity activity;

    @Before
    public void setUp() {
        // Robolectric installs no manifest providers; Picasso.get() (the lock icon) needs its own
        Robolectric.setupContentProvider(PicassoProvider.class, "com.brinotro.bloknot.com.squareup.picasso");
        db = DbHandler.getInstance(RuntimeEnvironment.getApplication());
        // LockManager keeps its state outside the activity, so every folder is locked before the
        // screen is built.
        Utils.LockManager.lockAllFolders();
        activity = Robolectric.buildActivity(RubricsActivity.class).setup().get();
    }

    /** The folder list's row for a folder, built and bound by the screen's own adapter. */
    private RubricsAdapter.RubricsHolder row(int rubricId) {
        // A fresh holder is created and bound instead of reading RecyclerView children, so the row
        // exists whether or not layout has run.
        RubricsAdapter adapter = (RubricsAdapter) activity.rubricsRecyclerView.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.rubrics.get(i).getId() == rubricId) {
                RubricsAdapter.RubricsHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
                adapter.onBindViewHolder(holder, i);
                return holder;
            }
        }
        throw new AssertionError("no row for folder " + rubricId);
    }

    private <T> T dialog(String tag) {
        // Fragment transactions started by show or dismiss are posted to the main looper. Idling
        // it first lets findFragmentByTag see the new dialog, or see that it is gone.
        ShadowLooper.idleMainLooper();
        //noinspection unchecked
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void fillAndConfirm(String title, String password) {
        RubricEditDialog edit = dialog("rubric_edit");
        edit.titleEditText.setText(title);
        edit.passwordEditText.setText(password);
        // The OK handler writes the folder and calls updateInterface on the activity. Idling
        // afterwards lets the dismiss and the list refresh complete.
        edit.okButton.performClick();
        ShadowLooper.idleMainLooper();
    }

    private void chooseAction(int rubricId, boolean edit) {
        // A long press opens the action dialog only for an unlocked, non-default folder. A locked
        // folder goes to PasswordActivity instead.
        row(rubricId).wrapCard.performLongClick();
        ChooseActionAtRubricDialog choose = dialog("choose_action_at_rubric");
        (edit ? choose.editRubricText : choose.deleteRubricText).performClick();
    }

    @Test
    public void folderIsCreatedRenamedLockedAndDeletedWithItsNotesGoingToRecycle() {
        activity.findViewById(R.id.create_rubric_tv).performClick();
        fillAndConfirm("Work", "");
        List<Rubric> rubrics = db.readRubrics();
        // The test takes the last folder in readRubrics order as the one just created.
        Rubric work = rubrics.get(rubrics.size() - 1);
        assertEquals("Work", work.getTitle());
        // An empty password leaves the row's lock icon hidden.
        assertEquals(View.GONE, row(work.getId()).lockIcon.getVisibility());

        Note note = new Note();
        note.setIdRubric(work.getId());
        db.addNote(note);

        chooseAction(work.getId(), true);
        fillAndConfirm("Job", "12");
        work = db.readRubric(work.getId());
        assertEquals("Job", work.getTitle());
        assertEquals("12", work.getPwd());
        RubricsAdapter.RubricsHolder holder = row(work.getId());
        // The row title carries the folder's note count in parentheses, so one note gives Job (1).
        assertEquals("Job (1)", holder.title.getText().toString());
        assertEquals(View.VISIBLE, holder.lockIcon.getVisibility());

        // The folder is unlocked directly, so the long press below opens the action dialog instead
        // of PasswordActivity.
        Utils.LockManager.unlockFolder(work.getId()); // as after its password
        chooseAction(work.getId(), false);
        // Delete removes the folder at once, and its one note moves to folder 1, the Recycle.
        assertNull(db.readRubric(work.getId()));
        assertEquals(1, db.getNote(note.getId()).getIdRubric());
    }

    @Test
    public void defaultFolderRefusesChangeWithErrorDialog() {
        // Folder 3 is a default folder, so the long press opens only the error dialog, and that
        // dialog's message names the folder.
        row(3).wrapCard.performLongClick();
        ErrorChangeFolderDialog error = dialog("error_change_folder");
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("choose_action_at_rubric"));
        assertTrue(error.messageView.getText().toString().contains(db.readRubric(3).getTitle()));

        error.okButton.performClick();
        assertNull(dialog("error_change_folder"));
    }

    @Test
    public void actionDialogRestoredAfterTheProcessDiedActsOnItsNewScreen() {
        int folder = db.addRubric(new Rubric(-1, 0, "Work", "", 0));
        ActivityController<RubricsActivity> first = Robolectric.buildActivity(RubricsActivity.class).setup();
        activity = first.get();
        row(folder).wrapCard.performLongClick();
        dialog("choose_action_at_rubric");
        Bundle state = new Bundle();
        // The saved Bundle lets the new activity restore the action dialog. Clearing the static
        // listener matches a fresh process, so the restored dialog must reach its new screen
        // without it.
        first.saveInstanceState(state).pause().stop().destroy();
        ChooseActionAtRubricDialog.sharedListener = null; // statics die with the process

        activity = Robolectric.buildActivity(RubricsActivity.class).setup(state).get();
        ChooseActionAtRubricDialog choose = dialog("choose_action_at_rubric");
        choose.editRubricText.performClick();
        RubricEditDialog edit = dialog("rubric_edit");
        // The edit dialog opened from the restored action dialog shows the same folder's title.
        assertEquals("Work", edit.titleEditText.getText().toString());
    }

    @Test
    public void lockedFolderOpensOnlyAfterTheRightPassword() {
        int id = db.addRubric(new Rubric(-1, 0, "Secret", "427", 0));
        activity.updateInterface();
        // A short press on a locked folder starts PasswordActivity with the folder id instead of
        // opening the folder.
        row(id).wrapCard.performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(id, asked.getIntExtra(KEY, -1));

        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, asked).setup().get();
        // Three digits equal the stored password's length, so the check runs. A wrong entry shows
        // a toast, clears what was typed and keeps the screen open.
        password.findViewById(R.id.digit_4_tv).performClick();
        password.findViewById(R.id.digit_1_tv).performClick();
        password.findViewById(R.id.digit_1_tv).performClick();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertEquals("", password.enteredPassword);
        assertFalse(password.isFinishing());
        assertFalse(Utils.LockManager.folderIsUnlock(id));

        // Typing 4 and 3 and then erasing leaves one digit, shown as a single bullet. Typing 2 and
        // 7 then completes the stored password, so the screen finishes with RESULT_OK and unlocks
        // the folder.
        password.findViewById(R.id.digit_4_tv).performClick();
        password.findViewById(R.id.digit_3_tv).performClick();
        password.findViewById(R.id.erase_password_tv).performClick();
        assertEquals("\u2022", password.passwordView.getText().toString());
        password.findViewById(R.id.digit_2_tv).performClick();
        password.findViewById(R.id.digit_7_tv).performClick();
        assertTrue(password.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
        assertTrue(Utils.LockManager.folderIsUnlock(id));

        // Handing that result back to the folder screen makes it start RootActivity for the same
        // folder id.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, shadowOf(password).getResultIntent());
        Intent root = shadowOf(activity).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), root.getComponent().getClassName());
        assertEquals(id, root.getIntExtra(KEY, -1));
    }

    @Test
    public void lockedFolderAsksItsPasswordBeforeEditOrDelete() {
        int id = db.addRubric(new Rubric(-1, 0, "Vault", "2468", 0));
        activity.updateInterface();
        // For a locked folder the long press goes to PasswordActivity first, and no action dialog
        // is shown.
        row(id).wrapCard.performLongClick();
        assertNull(dialog("choose_action_at_rubric"));
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), asked.getComponent().getClassName());

        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, asked).setup().get();
        // Four wrong digits, matching the stored length, keep the password screen open and the
        // folder locked.
        for (int digit : new int[]{R.id.digit_1_tv, R.id.digit_1_tv, R.id.digit_1_tv, R.id.digit_1_tv}) {
            password.findViewById(digit).performClick();
        }
        assertFalse(password.isFinishing());
        assertFalse(Utils.LockManager.folderIsUnlock(id));
        assertNull(dialog("choose_action_at_rubric"));

        for (int digit : new int[]{R.id.digit_2_tv, R.id.digit_4_tv, R.id.digit_6_tv, R.id.digit_8_tv}) {
            password.findViewById(digit).performClick();
        }
        // The action dialog opens for this folder's id only after the right password's result has
        // been returned.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, shadowOf(password).getResultIntent());
        ChooseActionAtRubricDialog choose = dialog("choose_action_at_rubric");
        assertEquals(id, choose.rubricIndex);
    }

    @Test
    public void editHintShowsUntilTheActionDialogIsOpened() {
        // The hint shows until the action dialog is first opened. The change persists, so a newly
        // built screen starts with the hint hidden.
        View hint = activity.findViewById(R.id.edit_rubrics_hint_tv);
        assertEquals(View.VISIBLE, hint.getVisibility());
        int id = db.addRubric(new Rubric(-1, 0, "Work", "", 0));
        activity.updateInterface();
        row(id).wrapCard.performLongClick();
        dialog("choose_action_at_rubric");
        assertEquals(View.GONE, hint.getVisibility());

        RubricsActivity again = Robolectric.buildActivity(RubricsActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.edit_rubrics_hint_tv).getVisibility());
    }

    /** Opens a stored note from the main screen, as the program does, then closes it. */
    private void openAndCloseNote(RootActivity root) {
        Note note = new Note();
        note.setTitle("in Other");
        note.setIdRubric(3);
        db.addNote(note);
        root.navigateToNoteScreen(note.getId(), 3);
        Intent intent = shadowOf(root).getNextStartedActivity();
        // finishAndClose ends the note screen, and the lock strategy then decides whether closing
        // it locks folders again.
        Robolectric.buildActivity(NoteDetailActivity.class, intent).setup().get().finishAndClose();
    }

    @Test
    public void strategyZeroRelocksWhenTheNoteCloses() {
        // Strategy 0 locks folders again as soon as the note screen closes.
        BlocknotePreferencesManager.setStrategyLock(0);
        Utils.LockManager.unlockFolder(3);
        openAndCloseNote(Robolectric.buildActivity(RootActivity.class).setup().get());
        assertFalse(Utils.LockManager.folderIsUnlock(3));
    }

    @Test
    public void strategyOneRelocksOnlyWhenTheMainScreenIsLeft() {
        // Strategy 1 leaves folder 3 unlocked after the note closes. It locks the folder only when
        // the main screen is finished and destroyed.
        BlocknotePreferencesManager.setStrategyLock(1);
        Utils.LockManager.unlockFolder(3);
        ActivityController<RootActivity> root = Robolectric.buildActivity(RootActivity.class).setup();
        openAndCloseNote(root.get());
        assertTrue(Utils.LockManager.folderIsUnlock(3));

        root.get().finish();
        root.pause().stop().destroy();
        assertFalse(Utils.LockManager.folderIsUnlock(3));
    }
}
