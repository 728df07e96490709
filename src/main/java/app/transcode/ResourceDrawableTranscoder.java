package app.transcode;

import android.content.res.Resources;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Options;

/**
 * An {@link ResourceTranscoder} that converts a resource with the help of the given {@link Resources}.
 */
public class ResourceDrawableTranscoder implements ResourceTranscoder {
    public final Resources resources;

    public ResourceDrawableTranscoder(Resources resources) {
        // A null Resources fails here, when the transcoder is built, not on the first transcode.
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        // The toTranscode resource is handed on as is, together with the stored resources.
        return LazyBitmapDrawableResource.obtain(resources, toTranscode);
    }
}
