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

import lightStrokeWidth.Options;

/**
 * Loads local Uris, keyed by the Uri alone, so the requested size is not part of the key.
 */
public class LocalUriLoader implements ModelLoader<Uri, InputStream> {

    public final Context context;

    public LocalUriLoader(Context context) {
        // Holds the application context so the loader does not keep a shorter-lived context alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public LoadData createFetcher(
            Uri uri, int width, int height, Options options) {
        // Returning null means this loader declines the request for this size.
        if (ThumbUris.isValidSize(width, height)) {
            return new LoadData(new ObjectKey(uri), ThumbFetchers.openLocal(context, uri));
        }
        return null;
    }

    @Override
    public boolean matches(Uri uri) {
        return ThumbUris.isLocalUri(uri);
    }

    public static class Factory implements LoaderFactory<Uri, InputStream> {

        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            return new LocalUriLoader(context);
        }
    }
}
