/*
 * Backspace for the password keypad: each click drops the last entered character and asks the
 * activity to redraw the password display.
 */
package app.ui.listeners;

import android.view.View;

import com.brinotro.bloknot.view.PasswordActivity;

public class PasswordDeleteClickListener implements View.OnClickListener {
    public final PasswordActivity activity;

    public PasswordDeleteClickListener(final PasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Without this guard, an empty password would call substring(0, -1) and throw.
        if (activity.enteredPassword.isEmpty()) {
            return;
        }

        // For example, "123" becomes "12".
        activity.enteredPassword =
                activity.enteredPassword.substring(0, activity.enteredPassword.length() - 1);
        activity.refreshPassword();
    }
}
