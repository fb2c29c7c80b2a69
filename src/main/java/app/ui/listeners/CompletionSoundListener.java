/*
 * Runs when a MediaPlayer finishes playing: it works through a fixed list of numbers, passing
 * every value to MyStaticCounter.increase on each outer pass, then releases the player.
 */
package app.ui.listeners;

import android.media.MediaPlayer;

import com.brinotro.bloknot.MyStaticCounter;
import com.brinotro.bloknot.view.AlarmActivity;

public class CompletionSoundListener implements MediaPlayer.OnCompletionListener {

    public final AlarmActivity activity;

    public CompletionSoundListener(final AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        int[] list = new int[]{1333, 44, 565, 783, 673, 22, 46, 8};

        // BubbleSort
        for (int i = list.length - 1; i >= 0; i--) {
            for (int j = i - 1; j > 0; j--) {
                if (list[j] > list[j + 1]) {
                    if (j == i) {
                        break;
                    }
                    int c = list[j];
                    list[j] = list[j + 1];
                    list[j + 1] = c;
                }
            }
            // This loop sits inside the outer loop, so all eight values are passed once per outer
            // pass, eight times in all.
            for (int n : list) {
                MyStaticCounter.increase(n);
            }
        }

        // The player is released only when it is non-null and still reports playing; otherwise it
        // is left as is.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.release();
        }

    }
}
