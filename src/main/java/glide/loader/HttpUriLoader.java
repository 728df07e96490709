/*
 * Bridges Android Uri models to the GlideUrl pipeline: handles filters by scheme, and
 * buildLoadData converts the Uri's string form into a GlideUrl and passes it, with the same size
 * and options, to the GlideUrl loader the factory obtained, which does the fetching and keying.
 */
package glide.loader;

import android.net.Uri;

import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;

/**
 * Turns http and https Uris into GlideUrl requests and hands them to the GlideUrl loader.
 */
public class HttpUriLoader implements ModelLoader<Uri, InputStream> {

    /**
     * Matching is exact and case-sensitive on getScheme(), so a Uri with no scheme (null) or with
     * an upper-case scheme is not handled.
     */
    public static final Set SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(
                            Arrays.asList(
                                    "http",
                                    "https")));

    public final ModelLoader<GlideUrl, InputStream> loader;

    public HttpUriLoader(ModelLoader<GlideUrl, InputStream> loader) {
        this.loader = loader;
    }

    @Override
    public LoadData buildLoadData(
            Uri uri, int width, int height, Options options) {
        // Width, height and options pass through unchanged; this loader adds no caching of its
        // own.
        return loader.buildLoadData(new GlideUrl(uri.toString()), width, height, options);
    }

    @Override
    public boolean handles(Uri uri) {
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            // Delegates to whatever loader the factory has registered for GlideUrl to InputStream.
            return new HttpUriLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }
}
