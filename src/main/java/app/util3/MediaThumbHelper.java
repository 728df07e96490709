/*
 * Loads thumbnails from a shared ImageCache through one lazily created helper. getInstance creates
 * the helper under a class lock and rechecks the volatile field, so threads that race still create
 * only one. isThumbSupported logs and returns whether the cache is ready, and getThumbnail turns
 * the item's metadata into a lookup key.
 */
package app.util3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.cache.ImageCache;

public class MediaThumbHelper {

    public static volatile MediaThumbHelper instance;

    public ImageCache reader;

    public MediaThumbHelper() {
        reader = new ImageCache();
    }

    public static MediaThumbHelper getInstance() {
        if (instance == null) {
            synchronized (MediaThumbHelper.class) {
                if (instance == null) {
                    instance = new MediaThumbHelper();
                }
            }
        }
        return instance;
    }

    public boolean isThumbSupported() {
        boolean ok = reader.isCacheReady();
        LogUtil2.logInfo("MediaThumbReader", "support mediathumbs:" + ok);
        return ok;
    }

    /**
     * Example key: id 7, path /a.jpg, size 100 and added 5 give 7+/a.jpg+100+5, and audio items
     * get +p3 appended; options and maxEdge go to the cache unchanged.
     */
    public Bitmap getThumbnail(long id, String filePath, long size, long added, boolean isAudio, BitmapFactory.Options options, int maxEdge) {
        StringBuilder builder = new StringBuilder("" + id);
        builder.append("+");
        builder.append(filePath);
        builder.append("+");
        builder.append(size);
        builder.append("+");
        builder.append(added);
        if (isAudio) {
            builder.append("+");
            builder.append("p3");
        }
        return reader.loadBitmap(builder.toString(), options, maxEdge);
    }
}
