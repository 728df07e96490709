/*
 * Keeps video thumbnails in an in-memory LRU cache bounded by total bitmap bytes and fills an
 * ImageView from it. On a miss, loadThumbnail starts an AsyncTask that builds a MINI_KIND
 * thumbnail from the key used as a file path and caches it in the background. On the main thread
 * it shows the thumbnail only if the view's tag still equals the key.
 */
package app.thumbnail2;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

public class ThumbnailCache {
    public LruCache memoryCache;

    public ThumbnailCache() { // 缓存的最大存储为运行内存的四分之一
        final long maxMemory = Runtime.getRuntime().maxMemory();
        // Budget is in bytes because sizeOf reports Bitmap byte counts; a 256 MiB heap gives 64
        // MiB. The heap size is a long: a heap of 2 GiB or more would overflow an int.
        final int cacheSize = (int) Math.min(maxMemory / 4, Integer.MAX_VALUE);

        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            public int sizeOf(String key, Bitmap value) {
                return bitmapSize(key, value);
            }

            public int bitmapSize(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    // 将缩略图存进缓存
    public void putBitmap(String key, Bitmap bitmap) {
        // An existing entry is never replaced, and null bitmaps are skipped because LruCache
        // rejects null values; thumbnail generation returns null when it fails.
        if (getBitmap(key) == null && bitmap != null) {
            memoryCache.put(key, bitmap);
        }
    }

    // 获取缩略图
    public Bitmap getBitmap(String key) {
        return (Bitmap) memoryCache.get(key);
    }

    // 获取缩略图，缓存中没有时异步生成
    public void loadThumbnail(String key, final ImageView iv) {
        if (getBitmap(key) == null) {
            new ThumbnailLoadTask(iv, key).execute(key);
        } else {
            iv.setImageBitmap(getBitmap(key));
        }
    }


    /**
     * 异步生成和缓存低分辨率的图像
     */
    public class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {
        public String cacheKey;

        public ImageView imageView;

        public ThumbnailLoadTask(ImageView iv, String key) {
            imageView = iv;
            cacheKey = key;
        }

        @Override
        public Bitmap doInBackground(String... params) {
            return createThumbnail(params);
        }

        // 返回缩略图并缓存到Cache
        public Bitmap createThumbnail(String... params) {
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(params[0],
                    MediaStore.Images.Thumbnails.MINI_KIND);
            // 若内存中的缓存不不存在当前图像的Bitmap，则将低分辨率的图给添加到内存中
            if (getBitmap(params[0]) == null) {
                putBitmap(cacheKey, thumbnail);
            }
            return thumbnail;
        }

        public void onPostExecute(Bitmap bitmap) {
            showThumbnail(bitmap);
        }

        public void showThumbnail(Bitmap bitmap) {
            // Callers must tag the view with the key before loading; a view reused for another
            // item keeps that item's image.
            if (imageView.getTag().equals(cacheKey)) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
}
