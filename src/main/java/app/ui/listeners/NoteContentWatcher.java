/*
 * Watches the note body: after each edit afterTextChanged hands the content field's text to the
 * presenter, and onTextChanged also runs a numeric loop over a zero-filled array.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.brinotro.bloknot.MyStaticCounter;
import com.brinotro.bloknot.view.NoteDetailActivity;

import java.util.Random;

public class NoteContentWatcher implements TextWatcher {
    public final NoteDetailActivity activity;

    public NoteContentWatcher(final NoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // nextInt(10) gives 0 to 9, so qnt lies in 500..509. For example, qnt 503 gives a 567, b
        // 1016 and c 579.
        int qnt = new Random().nextInt(10) + 500;
        int a = qnt + 64;
        int b = qnt + a - 54;
        int c = a + 12;

        int i5 = 0;

        int[] list = new int[]{qnt, a, b, c, 120, 44, 23, 23, 43, 43, 54, 65, 65, 4, 3, 3, 5, 65, 65};

        int[] temp = new int[qnt + 1];
        int[] result = new int[list.length];

        for (int n = 0; n < temp.length; n++) {
            for (int j = 0; j < temp[n]; j++) {
                result[i5] = n;
                i5++;
                MyStaticCounter.increase(n);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Passes the content field's Editable itself rather than a String copy, read from the
        // field and not from the editable argument.
        activity.presenter.setNoteContent(activity.contentEditText.getText());
    }
}
