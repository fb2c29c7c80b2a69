package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;

import com.brinotro.bloknot.R;
import com.brinotro.bloknot.view.NoteDetailActivity;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

/**
 * Two-step tutorial on the note screen: the first click moves the ShowcaseView to the folder
 * target with its title, description and a next button, and the second stores "run?" as false and
 * hides it.
 */
public class TutorialFolderClickListener implements View.OnClickListener {

    /**
     * Count of clicks so far, starting at 0; one instance must serve the whole tutorial.
     */
    public int clickCount;
    public final NoteDetailActivity activity;
    public final SharedPreferences preferences;
    public final ShowcaseView view;
    public final ViewTarget target;

    public TutorialFolderClickListener(final NoteDetailActivity activity,
                                       final ShowcaseView view,
                                       final ViewTarget target,
                                       final SharedPreferences preferences) {
        this.activity = activity;
        this.view = view;
        this.target = target;
        this.preferences = preferences;
        clickCount = 0;
    }

    @Override
    public void onClick(View view) {
        // Incremented first, so click 1 shows the folder step and click 2 ends it; later clicks
        // hit default and do nothing.
        clickCount++;
        switch (clickCount) {
            case 1:
                // this.view is the ShowcaseView field; the onClick parameter of the same name is
                // the clicked view.
                this.view.setTarget(target);
                this.view.setContentTitle(activity.getString(R.string.tutorial_folders_title));
                this.view.setContentText(activity.getString(R.string.tutorial_folders_describe));
                this.view.setButtonText(activity.getString(R.string.next));
                break;
            case 2:
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("run?", false);
                editor.apply();
                this.view.hide();
                break;
            default:
                break;
        }
    }
}
