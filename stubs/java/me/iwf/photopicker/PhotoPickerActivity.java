/*
 * Stand-in for the photo picker library's screen (the library is served by no registry): lists the
 * images on the device through MediaStore, newest first, lets the user tick up to MAX_COUNT of them
 * and returns their paths under SELECTED_PHOTOS with RESULT_OK.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {

    public ArrayList<String> paths = new ArrayList<>();
    public ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        String selection = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false)
                ? null : MediaStore.Images.Media.MIME_TYPE + " != 'image/gif'";
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, selection, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) paths.add(cursor.getString(0));
            cursor.close();
        }

        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        // A tick beyond the allowed count is taken back.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listView.getCheckedItemCount() > maxCount) listView.setItemChecked(position, false);
        });

        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            ArrayList<String> selected = new ArrayList<>();
            for (int i = 0; i < paths.size(); i++) {
                if (listView.isItemChecked(i)) selected.add(paths.get(i));
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected));
            finish();
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }
}
