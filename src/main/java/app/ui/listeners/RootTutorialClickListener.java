/*
 * Drives the root screen's tutorial: each click on the showcase advances one step, moving the same
 * ShowcaseView to the sort, then search, then drawer target. The fourth click stores "run?" as
 * false in the given preferences and hides the view. The step is kept in clickCount, so one
 * instance must serve the whole tutorial.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;

import com.brinotro.bloknot.R;
import com.brinotro.bloknot.view.RootActivity;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

public class RootTutorialClickListener implements View.OnClickListener {

    /**
     * Number of clicks so far; it starts at 0 and is only incremented.
     */
    public int clickCount;
    public final RootActivity activity;
    public final SharedPreferences preferences;
    public final ShowcaseView view;
    public final ViewTarget sortTarget;
    public final ViewTarget searchTarget;
    public final ViewTarget drawerTarget;

    public RootTutorialClickListener(final RootActivity activity,
                                     final ShowcaseView view,
                                     final ViewTarget sortTarget,
                                     final ViewTarget searchTarget,
                                     final ViewTarget drawerTarget,
                                     final SharedPreferences preferences) {
        this.activity = activity;
        this.view = view;
        this.sortTarget = sortTarget;
        this.searchTarget = searchTarget;
        this.drawerTarget = drawerTarget;
        this.preferences = preferences;
        clickCount = 0;
    }

    @Override
    public void onClick(View view) {
        // Incremented before the switch, so the first click runs case 1.
        clickCount++;
        // The parameter named view shadows the field, so the ShowcaseView is reached as this.view.
        // Clicks after the fourth fall to default and change nothing.
        switch (clickCount) {
            case 1:
                this.view.setTarget(sortTarget);
                this.view.setContentTitle(activity.getString(R.string.tutorial_sort_title));
                this.view.setContentText(activity.getString(R.string.tutorial_sort_describe));
                this.view.setButtonText(activity.getString(R.string.next));
                break;
            case 2:
                this.view.setTarget(searchTarget);
                this.view.setContentTitle(activity.getString(R.string.tutorial_serch_title));
                // The search and drawer steps have a title only; the text is set to empty so the
                // sort step's description does not remain.
                this.view.setContentText("");
                this.view.setButtonText(activity.getString(R.string.next));
                break;
            case 3:
                this.view.setTarget(drawerTarget);
                this.view.setContentTitle(activity.getString(R.string.tutorial_drawer_title));
                this.view.setContentText("");
                this.view.setButtonText(activity.getString(R.string.next));
                break;
            case 4:
                SharedPreferences.Editor editor = preferences.edit();
                // apply() writes asynchronously; the flag lands in the preferences passed in, not
                // in a fixed file.
                editor.putBoolean("run?", false);
                editor.apply();
                this.view.hide();
                break;
            default:
                break;
        }
    }
}
