/*
 * Streams a file through MessageDigest in 8 KB chunks, so memory use does not grow with the file's
 * size, then formats the digest with toHexString.
 */
package com.vivo.upgradelibrary.common.utils;

import com.vivo.upgradelibrary.common.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * SHA-256 of files, as lowercase hex.
 */
public class FileSha256Utils {

    /**
     * The file's SHA-256, or null when it cannot be read.
     */
    public static String computeSha256(File file) {
        // A null file, a missing path or a directory gives null without logging.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            // A SHA-256 digest is 32 bytes, so the result is always 64 characters.
            return toHexString(digest.digest());
        } catch (Exception e) {
            Logger.logError("FileSha256Utils", "computeSha256 failed: " + e);
            return null;
        }
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two digits, high nibble first. Masking with 0xf drops the sign, so
            // byte -1 becomes "ff" and 10 becomes "0a"; forDigit gives lowercase letters.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
