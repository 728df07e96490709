/*
 * Decodes a byte range into a Bitmap. When maxEdge is positive it first reads only the image
 * bounds, so the second, real decode can use a power-of-two sample size.
 */
package app.alvodor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image held in part of a byte array, scaled down by a power of two so that its longer
 * edge stays at or above maxEdge.
 */
public abstract class BitmapDecoder {

    /**
     * A maxEdge of 0 or less decodes at full size. Null options are replaced by defaults.
     */
    public static Bitmap decode(byte[] data, int length, int offset, BitmapFactory.Options options, int maxEdge) {
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        // Reset so that a reused options object never carries an older sample size into the loop.
        options.inSampleSize = 1;
        if (maxEdge > 0) {
            options.inJustDecodeBounds = true;
            // The argument order differs from decode's own: BitmapFactory takes the offset before
            // the length.
            BitmapFactory.decodeByteArray(data, offset, length, options);
            options.inJustDecodeBounds = false;
            int longEdge = Math.max(options.outWidth, options.outHeight);
            // For example a 1280 px edge with maxEdge 320 decodes at a sample size of 4.
            while (longEdge / (options.inSampleSize * 2) >= maxEdge) {
                options.inSampleSize *= 2;
            }
        }
        return BitmapFactory.decodeByteArray(data, offset, length, options);
    }
}
