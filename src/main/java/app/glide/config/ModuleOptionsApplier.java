package app.glide.config;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

/**
 * Applies Glide module configuration to a GlideBuilder.
 */
public interface ModuleOptionsApplier {
    /**
     * Called with the builder before Glide is built, so options set here apply to the built
     * instance.
     */
    void applyOptions(Context context, GlideBuilder glideBuilder);
}
