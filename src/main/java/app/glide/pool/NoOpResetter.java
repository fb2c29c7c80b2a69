package app.glide.pool;

import com.bumptech.glide.util.pool.FactoryPools;

/** A resetter that does nothing. */
public final class NoOpResetter implements FactoryPools.Resetter<Object> {
    /**
     * Pooled objects come back with whatever state they held.
     */
    @Override
    public void reset(Object object) {
        // no-op
    }
}
