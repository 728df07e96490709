/*
 * File helpers that report failure by return value instead of by exceptions: reads return null,
 * writes and deletes return false, and failures are logged. getStrFromFile builds on readFile and
 * writeFile to keep a value that, once stored, stays fixed across runs.
 */
package com.vivo.vcodecommon.io;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the tracking SDK.
 */
public final class FileUtil {
    private static final String TAG = RuleUtil.genTag(FileUtil.class);

    private FileUtil() {
    }

    public static boolean deleteFile(File file) {
        // A missing file gives false, just as a failed delete does, so callers can't tell the two
        // apart from the result.
        if (file == null || !file.exists()) {
            return false;
        }
        boolean deleted = file.delete();
        if (!deleted) {
            LogUtil.w(TAG, "delete failed: " + file.getAbsolutePath());
        }
        return deleted;
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteFile(new File(path));
    }

    /**
     * The whole file as bytes, or null when it can't be read.
     */
    public static byte[] readFileData(File file) {
        // Folders and missing files give null without logging.
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The file's length only sizes the first buffer; the loop reads on until the end of
            // the stream.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(32, file.length()));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            LogUtil.e(TAG, "read file error " + file.getAbsolutePath(), e);
            return null;
        } finally {
            // The finally block closes the stream on success and failure alike; a close error is
            // only logged.
            IoUtil.closeQuietly(in);
        }
    }

    /**
     * The file as UTF-8 text, or null when it can't be read.
     */
    public static String readFile(File file) {
        byte[] data = readFileData(file);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Writes the text as UTF-8 over the file, creating its folder; true when all was written.
     */
    public static boolean writeFile(File file, String content) {
        if (file == null || content == null) {
            return false;
        }
        File parent = file.getParentFile();
        // The folder is created only when it is missing; if mkdirs fails, nothing is written.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            LogUtil.e(TAG, "mkdirs failed " + parent.getAbsolutePath());
            return false;
        }
        FileOutputStream out = null;
        try {
            // Without append, FileOutputStream replaces the file's old contents.
            out = new FileOutputStream(file);
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "write file error " + file.getAbsolutePath(), e);
            return false;
        } finally {
            IoUtil.closeQuietly(out);
        }
    }

    /**
     * The text kept in the named file of the app's files folder. When the file holds nothing yet,
     * the default is stored there and returned, so the value stays the same from then on.
     */
    public static String getStrFromFile(Context context, String fileName, String defaultValue) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return defaultValue;
        }
        File file = new File(context.getFilesDir(), fileName);
        String stored = file.exists() ? readFile(file) : null;
        if (!TextUtils.isEmpty(stored)) {
            // The stored text is trimmed, so "abc\n" gives "abc"; a file holding only spaces
            // counts as set and gives "".
            return stored.trim();
        }
        if (!TextUtils.isEmpty(defaultValue)) {
            // A failed write is not reported, so the default is returned anyway, and a later call
            // may store a different default.
            writeFile(file, defaultValue);
        }
        return defaultValue;
    }
}
