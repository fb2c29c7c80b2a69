package app.glide.pool;

import com.bumptech.glide.util.pool.FactoryPools;

import java.util.List;

/** A resetter that clears lists so they can be reused. */
public final class ListResetter implements FactoryPools.Resetter<List<?>> {

    /**
     * Clears the list so a reused one starts empty; a null list throws.
     */
    @Override
    public void reset(List<?> object) {
        object.clear();
    }
}
