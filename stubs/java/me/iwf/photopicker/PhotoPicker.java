/*
 * Stand-in for the photo picker library me.iwf.photopicker, which no registry serves: a small
 * working replacement with the builder calls the app makes. start() opens PhotoPickerActivity,
 * which returns RESULT_OK with the chosen image paths under SELECTED_PHOTOS. It offers no camera
 * and no preview, so setShowCamera and setPreviewEnabled change nothing.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {

    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        public int photoCount = 9;
        public boolean showGif;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            this.showGif = showGif;
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            intent.putExtra(EXTRA_SHOW_GIF, showGif);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
