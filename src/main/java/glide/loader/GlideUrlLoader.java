package glide.loader;

import java.io.InputStream;

import sweepGradient.WidthParam;

import model.LoaderFactory;
import model.ModelCache;
import model.ModelLoader;
import model.MultiModelLoaderFactory;
import model.UrlModel;

import lightStrokeWidth.ConnectionInfoHolder;
import lightStrokeWidth.Options;

public class GlideUrlLoader implements ModelLoader<UrlModel, InputStream> {

    /**
     * 2500 is the fallback when the options carry no value for this key.
     */
    public static final ConnectionInfoHolder TIMEOUT = ConnectionInfoHolder.of(
            "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    public final ModelCache cache;

    public GlideUrlLoader(ModelCache cache) {
        this.cache = cache;
    }

    /**
     * Equal models collapse to one cached instance, so later requests reuse the first model object
     * as key.
     */
    @Override
    public LoadData createFetcher(
            UrlModel model, int width, int height, Options options) {
        UrlModel key = model;
        if (cache != null) {
            // Width and height are fixed at 0, so the cached entry does not depend on the
            // requested size.
            UrlModel cached = (UrlModel) cache.get(model, 0, 0);
            if (cached == null) {
                cache.put(model, 0, 0, model);
            } else {
                key = cached;
            }
        }

        int timeout = (Integer) options.get(TIMEOUT);
        return new LoadData(key, new WidthParam(key, timeout));
    }

    @Override
    public boolean matches(UrlModel model) {
        return true;
    }

    public static class Factory implements LoaderFactory<UrlModel, InputStream> {

        /**
         * One cache of capacity 500 is shared by every loader this factory builds.
         */
        public final ModelCache cache = new ModelCache(500L);

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            return new GlideUrlLoader(cache);
        }
    }
}
