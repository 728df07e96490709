package glide.loader;

import android.net.Uri;

import model.LoaderFactory;
import model.ModelLoader;
import model.MultiModelLoaderFactory;
import model.UrlModel;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import lightStrokeWidth.Options;

/**
 * Turns http and https Uris into UrlModel requests and hands them to the UrlModel loader.
 */
public class HttpUriLoader implements ModelLoader<Uri, InputStream> {

    /**
     * Matching is case-sensitive, so a scheme of "HTTP" is not accepted.
     */
    public static final Set SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(
                            Arrays.asList(
                                    "http",
                                    "https")));

    public final ModelLoader<UrlModel, InputStream> loader;

    public HttpUriLoader(ModelLoader<UrlModel, InputStream> loader) {
        this.loader = loader;
    }

    @Override
    public LoadData createFetcher(
            Uri uri, int width, int height, Options options) {
        // Width, height and options pass through unchanged; only the model is rewritten from the
        // Uri's string form.
        return loader.createFetcher(new UrlModel(uri.toString()), width, height, options);
    }

    @Override
    public boolean matches(Uri uri) {
        // A Uri with no scheme gives null, which the set does not contain, so it is rejected.
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    public static class Factory implements LoaderFactory<Uri, InputStream> {

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            // Delegates to whatever loader the factory has registered for UrlModel to InputStream.
            return new HttpUriLoader(multiFactory.buildLoader(UrlModel.class, InputStream.class));
        }
    }
}
