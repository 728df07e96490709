package app.transcode;

import buffer.ByteArrayResource;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.ByteBufferUtil;

import java.nio.ByteBuffer;

import com.bumptech.glide.load.Options;

/**
 * An {@link ResourceTranscoder} that converts {@link GifDrawable}s into bytes by obtaining
 * the original bytes of the GIF from the {@link GifDrawable}.
 */
public class GifBytesTranscoder implements ResourceTranscoder {

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        GifDrawable gifData = (GifDrawable) toTranscode.get();
        // The GIF's own buffer is copied as it is, with no re-encoding. The source resource is not
        // recycled here.
        ByteBuffer byteBuffer = gifData.getBuffer();

        return new ByteArrayResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
