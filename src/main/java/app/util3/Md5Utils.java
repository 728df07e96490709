/*
 * Computes MD5 digests of files and UTF-8 strings and renders them as hex text. Files are hashed
 * either by streaming them in 8 KB chunks or by mapping the whole file read-only into memory. The
 * mapped path falls back to streaming for files of Integer.MAX_VALUE bytes or more, and the
 * path-based entry point uses the mapped path. Every padded result passes through toHexString and
 * is then lowercased, giving 32 characters. Failures are logged and reported as null, or as an
 * empty string when the mapped path is given a missing file.
 */
package app.util3;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public abstract class Md5Utils {
    /**
     * Uppercase digit table indexed by a nibble value from 0 to 15; the hashing methods lowercase
     * the joined result afterwards.
     */
    public static final char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String getFileMd5(File file) {
        if (file != null && file.exists()) {
            InputStream in = null;
            byte[] buffer = new byte[8192];

            try {
                in = new FileInputStream(file);
                MessageDigest md5 = MessageDigest.getInstance("MD5");

                int len;
                // Only the first len bytes of the buffer are fresh on each pass; read returns -1
                // at end of stream, which ends the loop.
                while ((len = ((InputStream) in).read(buffer)) > 0) {
                    md5.update(buffer, 0, len);
                }

                String md5Hex = toHexString(md5.digest()).toLowerCase(Locale.ROOT);
                return md5Hex;
            } catch (Exception e) {
                LogUtil2.logError("MD5Utils", "e=" + e.getMessage());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException closeError) {
                        LogUtil2.logErrorWithThrowable("MD5Utils", "get md5 error: ", closeError);
                    }
                }

            }

            // Reached only after an exception was logged, so any open, read or algorithm failure
            // yields null.
            return null;
        } else {
            return null;
        }
    }

    public static String getFileMd5Mapped(File file) {
        if (file != null && file.exists()) {
            // files too large to map in one buffer fall back to the streaming digest
            if (file.length() >= 2147483647L) {
                return getFileMd5(file);
            } else {
                FileInputStream in = null;
                String md5Hex = null;

                try {
                    in = new FileInputStream(file);
                    // Maps the whole file at once; the size check above keeps file.length() within
                    // the int-sized limit of a MappedByteBuffer.
                    MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, file.length());
                    MessageDigest md5 = MessageDigest.getInstance("MD5");
                    // update consumes the buffer from its position to its limit, so the entire
                    // mapped file is hashed in this one call.
                    md5.update(byteBuffer);
                    md5Hex = toHexString(md5.digest()).toLowerCase(Locale.ROOT);
                    return md5Hex;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil2.logErrorWithThrowable("MD5Utils", "getMd5FromFile error!", e);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                }

                // Still null here, because md5Hex is only assigned on the path that has already
                // returned.
                return md5Hex;
            }
        } else {
            // Unlike getFileMd5, a null or missing file gives an empty string rather than null.
            return "";
        }
    }

    public static String getFileMd5ByPath(String path) {
        // isEmpty covers both a null and a zero-length path, so neither reaches the File
        // constructor.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return getFileMd5Mapped(new File(path));
    }

    public static String getMd5Str(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // A null text throws inside the try, so it is logged and returned as null like any
            // other failure.
            return toHexString(messageDigest.digest(text.getBytes("utf-8"))).toLowerCase(Locale.ROOT);
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable("MD5Utils", "getMd5Str02 error! str = " + text, e);
            return null;
        }
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder ret = new StringBuilder(bytes.length * 2);

        for (int i = 0; i < bytes.length; ++i) {
            // Splits each byte into high and low nibbles; the mask drops sign extension, so byte
            // 0xAB (-85) gives 0xA0 >>> 4 = 10 and 0x0B = 11, appending "AB".
            ret.append(hexDigits[(bytes[i] & 240) >>> 4]).append(hexDigits[bytes[i] & 15]);
        }

        return ret.toString();
    }

    public interface ResultCallback {
        void onResult(String result);
    }

    public static String getMd5Unpadded(String text) {
        byte[] digest = null;
        try {
            digest = MessageDigest.getInstance("md5").digest(text.getBytes("utf-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Signum 1 reads the digest as a non-negative number, so toString(16) gives lowercase hex
        // without leading zeros; a digest whose first byte is 0x0A yields text starting with "a"
        // that is 31 characters long instead of 32.
        BigInteger bigInteger = new BigInteger(1, digest);
        return bigInteger.toString(16);    //16进制数字
    }
}
