package com.bumptech.glide.request;

import com.bumptech.glide.util.pool.FactoryPools;

/**
 * Creates new single requests for a pool.
 */
public final class RequestFactory implements FactoryPools.Factory<SingleRequest<?>> {
    /**
     * Each call yields a fresh, unconfigured request for the pool to hand out.
     */
    @Override
    public SingleRequest<?> create() {
        return new SingleRequest<>();
    }
}
