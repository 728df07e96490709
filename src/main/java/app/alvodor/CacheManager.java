/*
 * Keeps one DiskCache per cache name for the whole process, creating it lazily at
 * rootDir/cacheName while holding the map's lock.
 */
package app.alvodor;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public abstract class CacheManager {
    private static final String TAG = "_V_CacheManager";

    public static HashMap cacheMap = new HashMap();

    public static DiskCache openCache(File rootDir, String cacheName, int maxEntries, int maxBytes, int version) {
        if (rootDir == null) {
            return null;
        }
        DiskCache diskCache;
        synchronized (cacheMap) {
            // Only the name keys the map, so a later call with another rootDir, limits or version
            // gets the instance already opened.
            diskCache = (DiskCache) cacheMap.get(cacheName);
            if (diskCache == null) {
                try {
                    String path = rootDir.getAbsolutePath() + "/" + cacheName;
                    diskCache = new DiskCache(path, maxEntries, maxBytes, false, version);
                    cacheMap.put(cacheName, diskCache);
                } catch (IOException ex) {
                    // Nothing is stored on failure and null is returned, so the next call tries to
                    // open the cache again.
                    Log.e(TAG, "Cannot instantiate cache!", ex);
                }
            }
        }
        return diskCache;
    }
}
