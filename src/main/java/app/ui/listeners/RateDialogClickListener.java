/*
 * Click handler that closes the drawer menu and then shows the rate dialog in the activity's
 * support fragment manager.
 */
package app.ui.listeners;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.brinotro.bloknot.view.RootActivity;
import com.brinotro.bloknot.view.dialogs.RateDialog;

public class RateDialogClickListener implements View.OnClickListener {
    public final RootActivity activity;

    public RateDialogClickListener(final RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
            DialogFragment dialog = RateDialog.getInstance();
            activity.drawerMenu.closeMenu(false);
            // The tag "About" is the one the dialog is registered under, so a lookup must use this
            // tag.
            dialog.show(activity.getSupportFragmentManager(), "About");
    }
}
