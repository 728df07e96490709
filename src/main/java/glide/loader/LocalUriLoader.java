/*
 * Loads MediaStore image Uris as thumbnails. handles admits only MediaStore image Uris, and
 * buildLoadData returns a thumbnail fetcher only when MediaStoreUtil deems the requested size a
 * thumbnail size, otherwise null, meaning this loader provides no data for that request.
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

import com.bumptech.glide.load.Options;

public class LocalUriLoader implements ModelLoader<Uri, InputStream> {

    public final Context context;

    public LocalUriLoader(Context context) {
        // Keeps the application context rather than the caller's, so a loader does not hold an
        // Activity or other short-lived context.
        this.context = context.getApplicationContext();
    }

    @Override
    public LoadData buildLoadData(
            Uri uri, int width, int height, Options options) {
        if (MediaStoreUtil.isThumbnailSize(width, height)) {
            // The key is the Uri alone, so different thumbnail sizes of one Uri share a key.
            return new LoadData(new ObjectKey(uri), ThumbFetcher.buildImageFetcher(context, uri));
        }
        return null;
    }

    @Override
    public boolean handles(Uri uri) {
        return MediaStoreUtil.isMediaStoreImageUri(uri);
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {

        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            return new LocalUriLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
