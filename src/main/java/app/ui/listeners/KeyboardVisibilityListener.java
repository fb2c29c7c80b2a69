/*
 * Hides the note screen's bottom card while the soft keyboard is open and shows it again once the
 * keyboard closes.
 */
package app.ui.listeners;

import android.view.View;

import com.brinotro.bloknot.view.NoteDetailActivity;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class KeyboardVisibilityListener implements KeyboardVisibilityEventListener {
    public final NoteDetailActivity activity;

    public KeyboardVisibilityListener(final NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {
        // GONE rather than INVISIBLE, so the card also gives up its layout space while typing.
        if (isOpen) {
            activity.bottomContainerCard.setVisibility(View.GONE);
        } else {
            activity.bottomContainerCard.setVisibility(View.VISIBLE);
        }

    }
}
