/*
 * Caches Glide load paths per data, resource and transcode class triple. get borrows one reusable
 * key from pendingKey, reads the ArrayMap under its lock and returns the key; put stores under a
 * fresh key and records a null path as EMPTY, so a cached "no path" (checked with isEmpty) differs
 * from "not cached yet" (get returning null).
 */
package app.registry2;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class TranscoderCache {
    /**
     * Sentinel path from Object to Object with one decode path that has no decoders and a unit
     * transcoder.
     */
    public static final LoadPath EMPTY = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.EMPTY_LIST, UnitTranscoder.get(), null)), null);
    public final ArrayMap cache = new ArrayMap();
    public final AtomicReference pendingKey = new AtomicReference();

    public LoadPath get(Class dataClass, Class resourceClass, Class transcodeClass) {
        MultiClassKey key = obtainKey(dataClass, resourceClass, transcodeClass);
        LoadPath result = null;
        synchronized (this.cache) {
            result = (LoadPath) this.cache.get(key);
        }
        this.pendingKey.set(key);
        return result;
    }

    public final MultiClassKey obtainKey(Class dataClass, Class resourceClass, Class transcodeClass) {
        // Taking the key with getAndSet(null) gives this thread sole use; a concurrent caller
        // finding null builds its own.
        MultiClassKey key = (MultiClassKey) this.pendingKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    public boolean isEmpty(LoadPath path) {
        return EMPTY.equals(path);
    }

    public void put(Class dataClass, Class resourceClass, Class transcodeClass, LoadPath path) {
        LoadPath materialized;
        synchronized (this.cache) {
            ArrayMap arrayMap = this.cache;
            MultiClassKey multiClassKey = new MultiClassKey(dataClass, resourceClass, transcodeClass);
            if (path == null) {
                materialized = EMPTY;
            } else {
                materialized = path;
            }
            arrayMap.put(multiClassKey, materialized);
        }
    }
}
