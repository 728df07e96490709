/*
 * Builds HTTP load data for GlideUrl models, turning each into an HttpUrlFetcher that yields an
 * InputStream. When a ModelCache is present, the first GlideUrl stored for a model becomes the key
 * and fetcher URL for later requests. The Factory creates one cache of size 500 and passes it to
 * every loader it builds, so those loaders share it.
 */
package glide.loader;

import java.io.InputStream;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;

public class GlideUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    public static final Option TIMEOUT = Option.memory(
            "com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    public final ModelCache cache;

    public GlideUrlLoader(ModelCache cache) {
        this.cache = cache;
    }

    @Override
    public LoadData buildLoadData(
            GlideUrl model, int width, int height, Options options) {
        GlideUrl key = model;
        if (cache != null) {
            GlideUrl cached = (GlideUrl) cache.get(model, 0, 0);
            if (cached == null) {
                // Size arguments are fixed at 0, so one entry per model is kept whatever width and
                // height were requested.
                cache.put(model, 0, 0, model);
            } else {
                key = cached;
            }
        }

        // Reads the request's timeout, falling back to 2500 when the options do not set it.
        int timeout = (Integer) options.get(TIMEOUT);
        return new LoadData(key, new HttpUrlFetcher(key, timeout));
    }

    @Override
    public boolean handles(GlideUrl model) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        public final ModelCache cache = new ModelCache(500L);

        @Override
        public ModelLoader build(MultiModelLoaderFactory multiFactory) {
            return new GlideUrlLoader(cache);
        }

        @Override
        public void teardown() {
        }
    }
}
