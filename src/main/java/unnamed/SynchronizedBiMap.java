/*
 * Wraps a BiMap so that each call on it runs while holding a mutex kept by SynchronizedObject. The
 * inverse and values views are built lazily under that same mutex and cached, so repeated calls
 * return one instance. Both directions of the map lock one shared object.
 */
package unnamed;

import com.google.common.collect.BiMap;

import java.util.Map;
import java.util.Set;

public final class SynchronizedBiMap extends SynchronizedObject implements BiMap {

    public transient SynchronizedSet valuesView;

    public transient BiMap inverse;

    /**
     * The inverse argument lets a wrapper made by inverse() point back to its creator, so
     * inverse().inverse() returns this instead of building a new wrapper.
     */
    public SynchronizedBiMap(BiMap biMap, Object mutex, SynchronizedBiMap inverse) {
        super(biMap, mutex);
        this.inverse = inverse;
    }

    @Override
    public final Map delegate() {
        return (BiMap) this.delegate;
    }

    @Override
    public final Object forcePut(Object key, Object value) {
        Object previous;
        synchronized (this.mutex) {
            previous = ((BiMap) this.delegate).forcePut(key, value);
        }
        return previous;
    }

    @Override
    public final BiMap inverse() {
        BiMap biMapUnsynchronizedBiMap;
        synchronized (this.mutex) {
            if (this.inverse == null) {
                this.inverse = new SynchronizedBiMap(((BiMap) this.delegate).inverse(), this.mutex, this);
            }
            biMapUnsynchronizedBiMap = this.inverse;
        }
        return biMapUnsynchronizedBiMap;
    }

    @Override
    public final Set values() {
        SynchronizedSet synchronizedSet;
        synchronized (this.mutex) {
            if (this.valuesView == null) {
                this.valuesView = new SynchronizedSet(((BiMap) this.delegate).values(), this.mutex);
            }
            synchronizedSet = this.valuesView;
        }
        return synchronizedSet;
    }
}
