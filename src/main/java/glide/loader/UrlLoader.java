package glide.loader;

import model.LoaderFactory;
import model.ModelLoader;
import model.MultiModelLoaderFactory;
import model.UrlModel;

import java.io.InputStream;
import java.net.URL;

import lightStrokeWidth.Options;

/**
 * Accepts every URL and routes it through the UrlModel loader.
 */
public class UrlLoader implements ModelLoader<URL, InputStream> {

    public final ModelLoader<UrlModel, InputStream> loader;

    public UrlLoader(ModelLoader<UrlModel, InputStream> httpLoader) {
        this.loader = httpLoader;
    }

    @Override
    public LoadData createFetcher(URL model, int width, int height, Options options) {
        // Width, height and options are forwarded unchanged.
        return loader.createFetcher(new UrlModel(model), width, height, options);
    }

    @Override
    public boolean matches(URL model) {
        // Matches any URL, whatever its protocol.
        return true;
    }

    public static class Factory implements LoaderFactory<URL, InputStream> {

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            // Delegates to whatever loader the factory has registered for UrlModel to InputStream.
            return new UrlLoader(multiFactory.buildLoader(UrlModel.class, InputStream.class));
        }
    }
}
