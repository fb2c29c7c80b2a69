/*
 * Click handler that dismisses the dialog fragment it was built with; it ignores the clicked view,
 * so several buttons can share one instance.
 */
package app.dialog.listeners;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Closes the dialog it is given.
 */
public class ErrorChangeFolderClickListener implements View.OnClickListener {
    public final DialogFragment dialog;

    public ErrorChangeFolderClickListener(final DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
