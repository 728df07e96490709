/*
 * Loads cached thumbnails by turning a caller's identifier into a cache key and reading it through
 * the one AlvoDorReaderImpl this object owns.
 */
package app.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageCache {

    public AlvoDorReaderImpl cache = new AlvoDorReaderImpl();

    public static String buildCacheKey(String unique) {
        return CacheConfig.buildKey(unique);
    }

    public boolean isCacheReady() {
        return this.cache.hasTagFile();
    }

    public Bitmap loadBitmap(String str, BitmapFactory.Options options, int i) {
        return this.cache.loadThumb(buildCacheKey(str), options, i);
    }
}
