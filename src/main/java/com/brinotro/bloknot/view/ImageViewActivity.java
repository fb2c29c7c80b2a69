/*
 * Shows one picture full screen, loading it with Picasso into the layout's single ImageView after
 * the base class has applied the stored theme.
 */
package com.brinotro.bloknot.view;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.brinotro.bloknot.R;
import com.brinotro.bloknot.Utils;
import com.squareup.picasso.Picasso;

/**
 * Shows full screen the image whose URI string arrives under IMAGE_BUNDLE_KEY.
 */
public class ImageViewActivity extends CustomizationThemeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        ImageView imageView = findViewById(R.id.image_iv);
        // The extra is parsed as a URI, resolved to a file path, and loaded as a file URL, and
        // fit() with centerInside() scales the whole picture into the view.
        Picasso.get()
                .load("file://" + Utils.getRealPathFromURI(this, Uri.parse(getIntent().getStringExtra("IMAGE_BUNDLE_KEY"))))
                .fit()
                .centerInside()
                .into(imageView);
    }
}
