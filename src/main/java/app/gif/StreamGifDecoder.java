/*
 * Decodes GIF data from an InputStream by buffering the whole stream into a byte array, wrapping
 * it in a ByteBuffer and passing it to a delegate decoder. A stream is accepted only when
 * animation is not disabled in the options and the header parsers identify it as a GIF.
 */
package app.gif;

import android.util.Log;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

public class StreamGifDecoder implements ResourceDecoder {
    public final ArrayPool byteArrayPool;
    public final ResourceDecoder gifDecoder;
    public final List parsers;

    public StreamGifDecoder(List list, ResourceDecoder resourceDecoder, ArrayPool arrayPool) {
        this.parsers = list;
        this.gifDecoder = resourceDecoder;
        this.byteArrayPool = arrayPool;
    }

    public static byte[] readStream(InputStream inputStream) {
        // Reads in 16 KiB chunks. A 40,000-byte stream takes at least three reads, for example
        // 16384, 16384 and 7232, before read returns -1.
        ByteArrayOutputStream execute = new ByteArrayOutputStream(16384);
        try {
            byte[] bArr = new byte[16384];
            while (true) {
                int read = inputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                execute.write(bArr, 0, read);
            }
            execute.flush();
        } catch (IOException e) {
            // An IOException discards any bytes already read and yields null, which decodeStream
            // passes on as a null resource.
            if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            return null;
        }
        return execute.toByteArray();
    }

    @Override // lightStrokeWidth.ResourceDecoder
    public Resource decode(Object obj, int width, int height, Options options) throws IOException {
        return decodeStream((InputStream) obj, width, height, options);
    }

    @Override // lightStrokeWidth.ResourceDecoder
    public boolean handles(Object obj, Options options) throws IOException {
        return isGifStream((InputStream) obj, options);
    }

    public boolean isGifStream(InputStream inputStream, Options options) throws IOException {
        // The options check runs first and short-circuits, so header parsing is skipped when
        // animation is disabled.
        return !((Boolean) options.get(GifOptions.DISABLE_ANIMATION)).booleanValue() && com.bumptech.glide.load.ImageHeaderParserUtils.getType(this.parsers, inputStream, this.byteArrayPool) == ImageHeaderParser.ImageType.GIF;
    }

    public Resource decodeStream(InputStream inputStream, int width, int height, Options options) throws IOException {
        byte[] readStream = readStream(inputStream);
        if (readStream == null) {
            return null;
        }
        // ByteBuffer.wrap shares the array without copying, so the delegate sees the full stream
        // contents starting at position zero.
        return this.gifDecoder.decode(ByteBuffer.wrap(readStream), width, height, options);
    }
}
