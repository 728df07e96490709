/*
 * Gzips a byte array wholly in memory and returns the compressed bytes.
 */
package com.vivo.vcodecommon;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Compression of request bodies.
 */
public final class ZipUtil {
    private ZipUtil() {
    }

    /**
     * The data gzipped.
     */
    public static byte[] compress(byte[] data) throws IOException {
        if (data == null) {
            return null;
        }
        // Half the input size is only a starting capacity; the buffer grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(32, data.length / 2));
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(data);
        } finally {
            // Closing finishes the gzip stream and writes its trailer, so the bytes must be taken
            // only after close.
            gzip.close();
        }
        return out.toByteArray();
    }
}
