/*
 * Applies a bitmap Transformation to an animated GIF. The first frame is wrapped as a temporary
 * bitmap resource and transformed. The drawable is then given the transformation and the
 * transformed first frame, so later frames follow it. The cache key, equality and hash all
 * delegate to the wrapped transformation.
 */
package app.gif;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.Glide;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Transformation;

public class GifDrawableTransformation implements Transformation {
    public final Transformation wrappedTransformation;

    public GifDrawableTransformation(Transformation transformation) {
        // A null transformation fails here rather than at transform time.
        this.wrappedTransformation = (Transformation) Preconditions.checkNotNull(transformation);
    }

    @Override // lightStrokeWidth.Transformation
    public Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
        GifDrawable gifDrawable = (GifDrawable) resource.get();
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap firstFrame = gifDrawable.getFirstFrame();
        Resource bitmapUtil = new BitmapResource(firstFrame, bitmapPool);
        Resource transform = this.wrappedTransformation.transform(context, bitmapUtil, outWidth, outHeight);
        // The wrapper is recycled only when the transformation produced a different resource. If
        // the same one comes back, its bitmap is still in use as the result.
        if (!bitmapUtil.equals(transform)) {
            bitmapUtil.recycle();
        }
        Bitmap bitmap = (Bitmap) transform.get();
        gifDrawable.setFrameTransformation(this.wrappedTransformation, bitmap);
        // The resource passed in is returned, now carrying the frame transformation; no new
        // resource is made.
        return resource;
    }

    @Override // lightStrokeWidth.Transformation
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only the wrapped transformation writes to the digest, so this wrapper adds nothing of
        // its own to the disk cache key.
        this.wrappedTransformation.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GifDrawableTransformation) {
            // Two wrappers are equal when their wrapped transformations are, which matches
            // hashCode below.
            return this.wrappedTransformation.equals(((GifDrawableTransformation) obj).wrappedTransformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.wrappedTransformation.hashCode();
    }
}
