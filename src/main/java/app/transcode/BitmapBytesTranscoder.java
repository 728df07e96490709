/*
 * Compresses a decoded Bitmap resource into a byte-array resource, using JPEG at quality 100
 * unless another format and quality are passed in.
 */
package app.transcode;

import android.graphics.Bitmap;

import buffer.ByteArrayResource;

import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;

/**
 * An {@link ResourceTranscoder} that converts {@link Bitmap}s into byte arrays.
 */
public class BitmapBytesTranscoder implements ResourceTranscoder {
    public final Bitmap.CompressFormat compressFormat;
    public final int quality;

    public BitmapBytesTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapBytesTranscoder(Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.quality = quality;
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap bitmap = (Bitmap) toTranscode.get();
        // The input resource is recycled right after compressing, so callers must not use
        // toTranscode or its bitmap after this returns. The bytes come from a fresh array returned
        // by toByteArray.
        bitmap.compress(compressFormat, quality, os);
        toTranscode.recycle();

        return new ByteArrayResource(os.toByteArray());
    }
}
