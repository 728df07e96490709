package glide.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import key.ObjectKey;

import model.LoaderFactory;
import model.ModelLoader;
import model.MultiModelLoaderFactory;

import thumb.ThumbFetchers;
import thumb.ThumbUris;

import edgePositions.MediaStoreOptions;

import lightStrokeWidth.Options;

/**
 * Serves MediaStore Uris only when the caller asks for the original, with no frame time set.
 */
public class MediaStoreThumbLoader implements ModelLoader<Uri, InputStream> {

    public final Context context;

    public MediaStoreThumbLoader(Context context) {
        // Holds the application context so the loader does not keep a shorter-lived context alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public LoadData createFetcher(
            Uri uri, int width, int height, Options options) {
        // Both the size check and the original request must pass; otherwise null declines the
        // load.
        if (ThumbUris.isValidSize(width, height) && isRequestingOriginal(options)) {
            return new LoadData(new ObjectKey(uri), ThumbFetchers.openMediaStore(context, uri));
        }
        return null;
    }

    @Override
    public boolean matches(Uri uri) {
        return ThumbUris.isMediaStoreUri(uri);
    }

    /**
     * A missing option counts as not requesting the original; only the exact value -1 does.
     */
    public final boolean isRequestingOriginal(Options options) {
        Long frameTimeMicros = (Long) options.get(MediaStoreOptions.ORIGINAL_KEY);
        return frameTimeMicros != null && frameTimeMicros.longValue() == -1L;
    }

    public static class Factory implements LoaderFactory<Uri, InputStream> {

        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            return new MediaStoreThumbLoader(context);
        }
    }
}
