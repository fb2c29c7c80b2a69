/*
 * Logs each of the four ShowcaseView events (hide, did hide, show and touch blocked) under its own
 * tag through Bloknote.simpleLog; no event does anything else.
 */
package app.ui.listeners;

import android.view.MotionEvent;

import com.brinotro.bloknot.utils.Bloknote;
import com.brinotro.bloknot.view.RootActivity;
import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;

public class RootShowcaseListener implements OnShowcaseEventListener {
    public final RootActivity activity;

    public RootShowcaseListener(final RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {
        Bloknote.simpleLog("onShowcaseViewHide");
    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
        Bloknote.simpleLog("onShowcaseViewDidHide");
    }

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {
        Bloknote.simpleLog("onShowcaseViewShow");
    }

    @Override
    public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {
        Bloknote.simpleLog("onShowcaseViewTouchBlocked");
    }
}
