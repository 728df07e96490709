/*
 * Locates the thumbnail cache directory under external storage, checks for a marker file there,
 * and reads entries from a DiskCache. A lookup turns the string key into bytes with Crc64.toBytes
 * and hashes them with Crc64.checksum to get the numeric id. It then checks that the returned
 * record starts with those same key bytes before exposing the rest as the payload.
 */
package app.alvodor;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public abstract class AlvoDor {
    private final static String TAG = "_V_AlvoDorImpl";
    public static final String cacheRoot = Environment.getExternalStorageDirectory() + "/Pictures/.gallery/.thumbnails";

    public File getCacheDir() {
        File cacheDir = new File(cacheRoot);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        Log.i(TAG, "cacheDir.path = " + cacheDir.getAbsolutePath());
        return cacheDir;
    }

    public boolean hasTagFile() {
        File file = new File(cacheRoot + "/tag_file.xlx");
        return file.exists();
    }

    /**
     * True when data begins with every byte of prefix; an empty prefix matches anything, and data
     * shorter than prefix never matches.
     */
    public static boolean isPrefixEqual(byte[] prefix, byte[] data) {
        int prefixSize = prefix.length;
        if (data.length < prefixSize) {
            return false;
        }
        for (int i = 0; i < prefixSize; i++) {
            if (prefix[i] != data[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fills buffer with the payload stored for uniqueKey and returns true; a null cache, empty
     * key, miss, key mismatch or any exception returns false. Offset skips the stored key bytes:
     * key "ab" gives 4 key bytes, so a 104-byte record yields offset 4 and length 100.
     */
    public boolean getData(DiskCache cache, String uniqueKey, BufferPool.Buffer2 buffer) {
        if (cache == null) {
            Log.e(TAG, "getData : cache is null, storage not writable");
            return false;
        }
        if (TextUtils.isEmpty(uniqueKey)) {
            Log.e(TAG, "error getData : uniqueKey empty");
            return false;
        }
        byte[] key = Crc64.toBytes(uniqueKey);
        long id = Crc64.checksum(key);
        try {
            DiskCache.CacheRequest req = new DiskCache.CacheRequest();
            req.key = id;
            req.data = buffer.data;
            // Only the lookup itself runs under the lock on the shared cache instance.
            synchronized (cache) {
                if (!cache.lookup(req)) {
                    return false;
                }
            }
            // Different keys can share a 64-bit CRC, so the stored key bytes are compared to
            // reject another key's record.
            if (isPrefixEqual(key, req.data)) {
                buffer.data = req.data;
                buffer.offset = key.length;
                buffer.length = req.length - buffer.offset;
                return true;
            } else {
                Log.d(TAG, "getData : key not match, key=" + key + ",  request.key=" + req.key);
                return false;
            }
        } catch (Exception ex) {
            Log.d(TAG, "getData ex = " + ex);
        }
        return false;
    }
}
