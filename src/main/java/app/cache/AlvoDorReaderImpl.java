/*
 * Opens three disk caches under the cache directory and reads thumbnails from one of them,
 * decoding the stored bytes into a Bitmap.
 */
package app.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;

import app.alvodor.BitmapDecoder;
import app.alvodor.AlvoDor;
import app.alvodor.BufferPool;
import app.alvodor.CacheManager;
import app.alvodor.DiskCache;

public class AlvoDorReaderImpl extends AlvoDor {
    /**
     * Static, so every instance borrows read buffers from the same pool.
     */
    public static final BufferPool memoryCache = new BufferPool(4, 200 * 1024);
    public DiskCache fullDiskCache;
    public DiskCache featureDiskCache;
    public DiskCache thumbDiskCache;

    public AlvoDorReaderImpl() {
        File cacheDir = getCacheDir();
        // This argument evaluates to 2,097,152,000, just under Integer.MAX_VALUE, so the int
        // product does not overflow.
        thumbDiskCache = CacheManager.openCache(cacheDir, "thumb_cache", 50000, 2000 * 1024 * 1024, 1);
        fullDiskCache = CacheManager.openCache(cacheDir, "zwzw", 100000, 250 * 1024 * 1024, 1);
        featureDiskCache = CacheManager.openCache(cacheDir, "fccw", 50000, 1000 * 1024 * 1024, 1);
    }

    /**
     * Returns null when getData finds nothing or any step throws; the finally block hands the
     * buffer back to the pool in every case.
     */
    public Bitmap loadThumb(String cacheKey, BitmapFactory.Options params, int type) {
        Bitmap result = null;

        BufferPool.Buffer2 buffer = memoryCache.obtain();
        try {
            if (AlvoDorReaderImpl.this.getData(thumbDiskCache, cacheKey, buffer)) {
                result = BitmapDecoder.decode(buffer.data, buffer.length, buffer.offset, params, type);
            } else {
                Log.i("_V_AlvoDorReaderImpl", "loadThumb not found uniqueKey = " + cacheKey);
            }
        } catch (Exception e) {
            Log.i("_V_AlvoDorReaderImpl", "loadThumb e = " + e);
        } finally {
            memoryCache.recycle(buffer);
        }
        return result;
    }
}
