/*
 * Reads a whole file into a string, returning null rather than throwing on any read problem.
 */
package com.vivo.vcodetransfer.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import vivo.util.VLog;

/**
 * File helpers of the event transfer.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /**
     * The file as UTF-8 text, or null when it can't be read (logged under the tag).
     */
    public static String readFile(String tag, File file) {
        // A missing path or a directory returns null at once, with nothing logged.
        if (file == null || !file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // All chunks are gathered before one UTF-8 decode, so a multi-byte character split
            // across two 4 KB reads still decodes correctly.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A null tag is logged as Unknown.
            VLog.e(tag == null ? "Unknown" : tag, "read file error " + file.getAbsolutePath(), e);
            return null;
        } finally {
            IoUtils.closeQuietly(tag, in);
        }
    }
}
