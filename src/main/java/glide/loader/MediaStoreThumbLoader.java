/*
 * Loads MediaStore video Uris as thumbnails under two conditions checked in buildLoadData: the
 * requested size counts as thumbnail size per MediaStoreUtil, and the TARGET_FRAME option is
 * exactly -1. If either fails the method returns null. Like the image loader, it stores the
 * application context and keys data by Uri alone.
 */
package glide.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import key.ObjectKey;

import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import com.bumptech.glide.load.Options;

/**
 * Serves MediaStore video Uris only when the caller asks for the original, with no frame time set.
 */
public class MediaStoreThumbLoader implements ModelLoader<Uri, InputStream> {

    public final Context context;

    public MediaStoreThumbLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public LoadData buildLoadData(
            Uri uri, int width, int height, Options options) {
        // The size test runs first, so options are read only for thumbnail-sized requests.
        if (MediaStoreUtil.isThumbnailSize(width, height) && isRequestingOriginal(options)) {
            return new LoadData(new ObjectKey(uri), ThumbFetcher.buildVideoFetcher(context, uri));
        }
        return null;
    }

    @Override
    public boolean handles(Uri uri) {
        return MediaStoreUtil.isMediaStoreVideoUri(uri);
    }

    /**
     * A null TARGET_FRAME value gives false; only -1 gives true, so a request for frame 1000000
     * gets no load data here.
     */
    public final boolean isRequestingOriginal(Options options) {
        Long frameTimeMicros = (Long) options.get(VideoDecoder.TARGET_FRAME);
        return frameTimeMicros != null && frameTimeMicros.longValue() == -1L;
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {

        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            return new MediaStoreThumbLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
