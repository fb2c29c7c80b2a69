/*
 * Search box watcher for the root screen: each text change is passed to the presenter's
 * searchNote, and both callbacks also sort small integer arrays in place.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.brinotro.bloknot.view.RootActivity;

import java.util.Random;

public class RootSearchWatcher implements TextWatcher {
    public final RootActivity activity;

    public RootSearchWatcher(final RootActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The presenter can still be null here; in that case the change is not searched.
        if (activity.presenter != null) {
            activity.presenter.searchNote(charSequence);
        }

        int[] list = new int[]{1333, 44, 565, 783, 673, 22, 46, 8};
        // BubbleSort
        for (int i11 = list.length - 1; i11 >= 0; i11--) {
            // The inner loop stops before index 0, so only positions 1 and up are compared and
            // swapped.
            for (int j = i11 - 1; j > 0; j--) {
                if (list[j] > list[j + 1]) {
                    if (j == i11) {
                        break;
                    }
                    int c = list[j];
                    list[j] = list[j + 1];
                    list[j + 1] = c;
                }
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // a lies in 1322..1331, and b is a times 0..9, so b can be 0.
        int a = new Random().nextInt(10) + 1322;
        int b = new Random().nextInt(10) * a;
        int c = new Random().nextInt(10) + a + b;
        int d = new Random().nextInt(10) - c + a * b;
        int e = new Random().nextInt(10) + c * b + d + 1;
        // SelectsSort
        int[] arr = new int[]{a, b, c, d, e, d + e, a + c};
        // Selection sort: each pass finds the smallest value from i onward and swaps it into
        // position i, giving ascending order; equal values stay where the first minimum was found.
        for (int i = 0; i < arr.length; i++) {
            int min = i;
            for (int j = i; j < arr.length; j++) {
                if (arr[j] < arr[min]) {
                    min = j;
                }
            }
            int temp = arr[i];
            arr[i] = arr[min];
            arr[min] = temp;
        }

    }
}
