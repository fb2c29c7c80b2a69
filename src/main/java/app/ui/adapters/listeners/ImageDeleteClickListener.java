/*
 * Click handler on an image row's delete control that hands the row holder's id to the deleteImage
 * callback of the adapter's listener.
 */
package app.ui.adapters.listeners;

import android.view.View;

import com.brinotro.bloknot.adapters.ImageAdapter;

public class ImageDeleteClickListener implements View.OnClickListener {
    public final ImageAdapter.ImageHolder holder;
    public final ImageAdapter adapter;

    public ImageDeleteClickListener(ImageAdapter.ImageHolder holder, ImageAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    /**
     * Deletes by the holder's id through the adapter's listener.
     */
    @Override public void onClick(View v) {
        // holder.id is read at click time, so a holder rebound to another image passes that
        // image's id.
        adapter.listener.deleteImage(holder.id);
    }

}
