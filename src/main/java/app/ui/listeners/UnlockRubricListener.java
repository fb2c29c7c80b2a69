/*
 * Handles the password dialog's outcome for a locked rubric: on success it unlocks the folder and
 * opens the note, and on denial it does nothing.
 */
package app.ui.listeners;

import com.brinotro.bloknot.Utils;
import com.brinotro.bloknot.view.RootActivity;
import com.brinotro.bloknot.view.dialogs.PasswordEnterDialog;

public class UnlockRubricListener implements PasswordEnterDialog.AccessDeniedListener {

    public final int noteId;
    public final RootActivity activity;

    public UnlockRubricListener(final RootActivity activity,
                                final int noteId) {
        this.activity = activity;
        this.noteId = noteId;
    }

    @Override
    public void accessToRubricAllowed(int rubricId) {
        // Unlocked before navigating, so the note screen opens with the folder already unlocked.
        Utils.LockManager.unlockFolder(rubricId);
        activity.navigateToNoteScreen(noteId, rubricId);
    }

    @Override
    public void accessDenied() {
        // NOP
    }
}
