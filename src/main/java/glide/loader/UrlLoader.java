/*
 * Adapts java.net.URL models by wrapping each in a GlideUrl and delegating, with the same size and
 * options, to the GlideUrl loader that the MultiModelLoaderFactory supplies.
 */
package glide.loader;

import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;
import java.net.URL;

import com.bumptech.glide.load.Options;

/**
 * Accepts every URL and routes it through the GlideUrl loader.
 */
public class UrlLoader implements ModelLoader<URL, InputStream> {

    public final ModelLoader<GlideUrl, InputStream> loader;

    public UrlLoader(ModelLoader<GlideUrl, InputStream> httpLoader) {
        this.loader = httpLoader;
    }

    @Override
    public LoadData buildLoadData(URL model, int width, int height, Options options) {
        // Key and fetcher come entirely from the delegate's result.
        return loader.buildLoadData(new GlideUrl(model), width, height, options);
    }

    @Override
    public boolean handles(URL model) {
        // Claims every URL whatever its protocol; no scheme check happens in this class, unlike
        // the Uri loader.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<URL, InputStream> {

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            // Delegates to whatever loader the factory has registered for GlideUrl to InputStream.
            return new UrlLoader(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }
}
