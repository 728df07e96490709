/*
 * Supplies frame bitmaps and scratch arrays to a GIF decoder from Glide pools. Bitmaps always come
 * from and return to the BitmapPool. Byte and int arrays use the ArrayPool when one is present and
 * are otherwise plain allocations.
 */
package app.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.gifdecoder.GifDecoder;

public final class GifBitmapProvider implements GifDecoder.BitmapProvider {
    public final BitmapPool bitmapPool;
    public final ArrayPool arrayPool;

    public GifBitmapProvider(BitmapPool dispatcher, ArrayPool arrayPool) {
        this.bitmapPool = dispatcher;
        this.arrayPool = arrayPool;
    }

    @Override // gifdecoder.GifDecoder.BitmapProvider
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        // getDirty does not clear pixels, so a reused bitmap may hold old contents until the
        // decoder overwrites it.
        return this.bitmapPool.getDirty(width, height, config);
    }

    @Override // gifdecoder.GifDecoder.BitmapProvider
    public void release(Bitmap bitmap) {
        // Ownership passes to the pool, so the caller must not draw with the bitmap afterwards.
        this.bitmapPool.put(bitmap);
    }

    @Override // gifdecoder.GifDecoder.BitmapProvider
    public byte[] obtainByteArray(int i) {
        ArrayPool arrayPool = this.arrayPool;
        // Without an array pool, each request allocates a fresh array of exactly the requested
        // length.
        return arrayPool == null ? new byte[i] : (byte[]) arrayPool.get(i, byte[].class);
    }

    @Override // gifdecoder.GifDecoder.BitmapProvider
    public void release(byte[] bArr) {
        ArrayPool arrayPool = this.arrayPool;
        if (arrayPool == null) {
            // With no pool, the array is simply left for garbage collection.
            return;
        }
        arrayPool.put(bArr);
    }

    @Override // gifdecoder.GifDecoder.BitmapProvider
    public int[] obtainIntArray(int i) {
        ArrayPool arrayPool = this.arrayPool;
        return arrayPool == null ? new int[i] : (int[]) arrayPool.get(i, int[].class);
    }

    @Override // gifdecoder.GifDecoder.BitmapProvider
    public void release(int[] iArr) {
        ArrayPool arrayPool = this.arrayPool;
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(iArr);
    }
}
