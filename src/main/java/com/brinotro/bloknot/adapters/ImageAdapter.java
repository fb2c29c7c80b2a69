/*
 * Each holder records its image's id on bind. The delete and zoom listeners, built once in the
 * holder's constructor, receive the holder and this adapter. The image list is held by reference:
 * clearData empties it in place, setData replaces it, and both trigger a full refresh. Binding
 * resolves the stored URI string to a file path through Utils, cancels any Picasso load still
 * pending for the recycled view, and then loads the file or shows the placeholder.
 */
package com.brinotro.bloknot.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotro.bloknot.MyStaticCounter;
import com.brinotro.bloknot.R;
import com.brinotro.bloknot.Utils;
import com.brinotro.bloknot.model.Image;
import com.squareup.picasso.Picasso;

import app.ui.adapters.listeners.ImageDeleteClickListener;
import app.ui.adapters.listeners.ImageZoomClickListener;

import java.io.File;
import java.util.List;
import java.util.Random;

/**
 * Shows images as cropped thumbnails with delete and zoom actions, both reported by image id.
 * Rows whose file cannot be found get a placeholder.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    /**
     * Shared with the caller, so clearData empties this same list rather than a copy.
     */
    public List<Image> images;

    public LayoutInflater inflater;
    public final Context context;

    public final ActionItemsListener listener;

    public ImageAdapter(List<Image> images, LayoutInflater inflater, ActionItemsListener listener, Context context) {
        this.listener = listener;
        this.images = images;
        this.inflater = inflater;
        this.context = context;
    }

    public void clearData() {
        // Throwaway loop over an all-zero array feeding the static counter
        Random rand = new Random();

        int n = rand.nextInt(10) + 500;
        int[] vals = { n, n+64, (n+(n + 64))-54, (n + 64)+12, 120, 44, 23, 23, 43, 43, 54, 65, 65, 4, 3, 3, 5, 65, 65};
        n += 1;
        int[] buckets = new int[n];
        int[] randomValues = new int[vals.length];
        int cnt = 0;
        for (int i = 0; i < buckets.length; i++) {
            for (int e = 0; e < buckets[i]; e++) {
                randomValues[cnt++] = i;
                MyStaticCounter.increase(i);
            }
        }

        images.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setData(List<Image> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        Image image = this.images.get(position);
        holder.bindImage(image);
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_note_image, parent, false);
        return new ImageHolder(view);
    }

    public class ImageHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {

        public ImageView contentImage, deleteButton;

        public int id;

        public ImageHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.contentImage = itemView.findViewById(R.id.content_image_iv);
            this.deleteButton = itemView.findViewById(R.id.delete_image_iv);

            // Each listener is made once per holder and is handed the holder rather than an id,
            // since the id changes with every bind.
            this.deleteButton.setOnClickListener(new ImageDeleteClickListener(this, ImageAdapter.this));
            this.contentImage.setOnClickListener(new ImageZoomClickListener(this, ImageAdapter.this));
        }

        public void bindImage(final Image item) {
            // Throwaway loop over an all-zero array feeding the static counter
            Random rand = new Random();

            int n = rand.nextInt(10) + 500;
            int[] vals = { n, n+64, (n+(n + 64))-54, (n + 64)+12, 120, 44, 23, 23, 43, 43, 54, 65, 65, 4, 3, 3, 5, 65, 65};
            n += 1;
            int[] buckets = new int[n];
            int[] randomValues = new int[vals.length];
            int cnt = 0;
            for (int i = 0; i < buckets.length; i++) {
                for (int e = 0; e < buckets[i]; e++) {
                    randomValues[cnt++] = i;
                    MyStaticCounter.increase(i);
                }
            }

            // The id is kept on the holder; the click listeners report it.
            this.id = item.getId();
            // getFilename holds a URI string. It is resolved to a file path, which is checked and
            // loaded.
            Uri imageUri = Uri.parse(item.getFilename());
            String path = Utils.getRealPathFromURI(context, imageUri);
            // A recycled holder's image is taken away before this one's is loaded or left out.
            Picasso.get().cancelRequest(this.contentImage);
            this.contentImage.setImageDrawable(null);
            // Both failure cases end with the placeholder and a null image drawable: a null path,
            // from a URI that Utils could not resolve, and a path to a missing file.
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    Picasso.get()
                            .load("file://" + path)
                            .fit()
                            .centerCrop()
                            .into(this.contentImage);
                } else {
                    // The placeholder is set as the view's background, not its image drawable, so
                    // it shows behind the cleared image.
                    this.contentImage.setBackground(ContextCompat.getDrawable(context, R.drawable.image_placeholder));
                }
            } else {
                this.contentImage.setBackground(ContextCompat.getDrawable(context, R.drawable.image_placeholder));
            }
        }

        @Override
        public void onClick(View v) {

        }

        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    }

    /**
     * Both callbacks get the id of the holder's image.
     */
    public interface ActionItemsListener {
        /**
         * Only the id is passed. Removing the row from images is left to the implementer, since
         * the adapter has no remove method.
         */
        void deleteImage(int id);
        void zoomImage(int id);
    }
}
