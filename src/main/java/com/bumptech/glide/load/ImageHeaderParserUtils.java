/*
 * Runs a list of ImageHeaderParser instances in order over one image source and returns the first
 * answer that is not the no-result value, which is -1 or ImageType.UNKNOWN. The two stream methods
 * mark the stream and reset it after every parser, so each parser reads from the same start. When
 * the stream does not support mark, they first wrap it in a RecyclableBufferedInputStream backed
 * by the ArrayPool. The ByteBuffer method passes the same buffer to each parser and does no
 * rewinding of its own.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public abstract class ImageHeaderParserUtils {

    /**
     * Returns the first value from a parser's a that is not -1. A null stream, an empty list, or
     * every parser giving -1 all yield -1.
     */
    public static int getOrientation(List list, InputStream inputStream, ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        InputStream markableStream = inputStream;
        if (!inputStream.markSupported()) {
            markableStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        // The read limit is 5 * 1024 * 1024 bytes; a parser that reads past it may make the reset
        // calls below fail with an IOException.
        markableStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(i);
            int orientation;
            try {
                orientation = imageHeaderParser.a(markableStream, arrayPool);
            } catch (Throwable th) {
                // Rewinds before rethrowing, so the stream is left at the mark even when a parser
                // fails.
                markableStream.reset();
                throw th;
            }
            if (orientation != -1) {
                markableStream.reset();
                return orientation;
            }
            markableStream.reset();
        }
        return -1;
    }

    /**
     * Uses the same first-match loop as getOrientation, with a parser's c as the call and UNKNOWN
     * as the no-result value.
     */
    public static ImageHeaderParser.ImageType b(List list, InputStream inputStream, ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream markableStream = inputStream;
        if (!inputStream.markSupported()) {
            markableStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        markableStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) list.get(i);
            ImageHeaderParser.ImageType type;
            try {
                type = imageHeaderParser.c(markableStream);
            } catch (Throwable th) {
                markableStream.reset();
                throw th;
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                markableStream.reset();
                return type;
            }
            markableStream.reset();
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType c(List list, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type = ((ImageHeaderParser) list.get(i)).b(byteBuffer);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
