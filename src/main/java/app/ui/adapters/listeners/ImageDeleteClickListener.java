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
     * Deletes by the holder's id through the listener of the holder's outer adapter.
     */
    @Override public void onClick(View v) {
        ImageAdapter.getListener(holder.outer).deleteImage(holder.id);
    }

}
