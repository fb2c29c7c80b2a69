/*
 * Single-callback contract for registering components on a Glide registry, given context and Glide
 * instance.
 */
package app.glide.config;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * Registers Glide components.
 */
public interface ComponentRegistrar {
    void registerComponents(Context context, Glide glide, Registry registry);
}
