/*
 * Supplies a fresh empty ArrayList each time a FactoryPools pool has no list left to reuse.
 */
package app.glide.pool;

import com.bumptech.glide.util.pool.FactoryPools;

import java.util.ArrayList;
import java.util.List;

/** Creates new lists for pools. */
public final class ListFactory implements FactoryPools.Factory<List<?>> {
    @Override
    public List<?> create() {
        return new ArrayList<>();
    }
}
