/*
 * Caches lists per triple of data, resource and transcode class in an ArrayMap guarded by its own
 * lock. get reuses one lookup key held in pendingKey and hands it back after the read, while put
 * stores under a fresh key so the reused, mutable key never sits inside the map.
 */
package app.registry2;

import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;

public class ListCache {
    public final AtomicReference pendingKey = new AtomicReference();
    public final ArrayMap cache = new ArrayMap();

    public List get(Class dataClass, Class resourceClass, Class transcodeClass) {
        List result;
        // getAndSet(null) gives this call sole use of the key; a concurrent get that finds null
        // builds its own instead of mutating this one.
        MultiClassKey key = (MultiClassKey) this.pendingKey.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
        } else {
            key.set(dataClass, resourceClass, transcodeClass);
        }
        synchronized (this.cache) {
            result = (List) this.cache.get(key);
        }
        this.pendingKey.set(key);
        return result;
    }

    public void put(Class dataClass, Class resourceClass, Class transcodeClass, List loadStatus) {
        synchronized (this.cache) {
            this.cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), loadStatus);
        }
    }
}
