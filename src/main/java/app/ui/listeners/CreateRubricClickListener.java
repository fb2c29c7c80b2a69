/*
 * Click handler that opens the create-rubric dialog through the RubricsActivity's
 * rubricDialogHelper.
 */
package app.ui.listeners;

import android.view.View;

import com.brinotro.bloknot.view.RubricsActivity;

public class CreateRubricClickListener implements View.OnClickListener {
    public final RubricsActivity activity;

    public CreateRubricClickListener(final RubricsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.rubricDialogHelper.createRubricDialogShow();
    }
}
