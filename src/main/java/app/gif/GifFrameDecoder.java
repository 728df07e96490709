/*
 * Turns the current frame of a GifDecoder into a pooled bitmap resource. The requested size and
 * options are not used, and every GifDecoder is accepted.
 */
package app.gif;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.gifdecoder.GifDecoder;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

public final class GifFrameDecoder implements ResourceDecoder {
    public final BitmapPool bitmapPool;

    public GifFrameDecoder(BitmapPool dispatcher) {
        this.bitmapPool = dispatcher;
    }

    @Override // lightStrokeWidth.ResourceDecoder
    public Resource decode(Object obj, int width, int height, Options options) {
        return decodeFrame((GifDecoder) obj, width, height, options);
    }

    @Override // lightStrokeWidth.ResourceDecoder
    public boolean handles(Object obj, Options options) {
        return canDecode((GifDecoder) obj, options);
    }

    public boolean canDecode(GifDecoder gifDecoder, Options options) {
        return true;
    }

    public Resource decodeFrame(GifDecoder gifDecoder, int width, int height, Options options) {
        // The frame bitmap is wrapped together with the pool, so recycling the resource hands the
        // bitmap back to that pool.
        return BitmapResource.obtain(gifDecoder.getNextFrame(), this.bitmapPool);
    }
}
