/*
 * Routes a Drawable resource by its runtime class. A BitmapDrawable's bitmap is wrapped in a
 * BitmapResource backed by the pool and given to the bitmap transcoder, a GifDrawable resource
 * goes to the gif transcoder as it is, and any other drawable gives null.
 */
package app.transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.Options;

/**
 * An {@link ResourceTranscoder} that hands the bitmap of {@link BitmapDrawable}s to the bitmap
 * transcoder and {@link GifDrawable}s to the gif transcoder.
 */
public final class DrawableTranscoder implements ResourceTranscoder {
    public final BitmapPool bitmapPool;
    public final ResourceTranscoder bitmapTranscoder;
    public final ResourceTranscoder gifTranscoder;

    public DrawableTranscoder(BitmapPool bitmapPool, ResourceTranscoder bitmapTranscoder,
                              ResourceTranscoder gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        Drawable drawable = (Drawable) toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // Only the bitmap is wrapped, not the drawable, so the bitmap transcoder receives a
            // Bitmap resource as BitmapBytesTranscoder expects.
            Resource bitmapResource = BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(),
                    bitmapPool);
            return bitmapTranscoder.transcode(bitmapResource, options);
        } else if (drawable instanceof GifDrawable) {
            return gifTranscoder.transcode(identity(toTranscode), options);
        }
        // Callers must handle null, which is returned for every drawable that is neither a
        // BitmapDrawable nor a GifDrawable.
        return null;
    }

    @SuppressWarnings("unchecked")
    public static Resource identity(Resource resource) {
        return resource;
    }
}
