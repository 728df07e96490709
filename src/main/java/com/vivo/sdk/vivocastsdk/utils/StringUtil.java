/*
 * Converts byte arrays to hex text.
 */
package com.vivo.sdk.vivocastsdk.utils;

/**
 * String helpers of the cast SDK.
 */
public class StringUtil {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Two lowercase hex characters per byte; an empty string for a null or empty array.
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The high nibble is masked after the shift because a negative byte sign-extends: byte
            // -1 gives (b >> 4) = -1, masked to 15, so it prints ff.
            builder.append(HEX_DIGITS[(b >> 4) & 0x0f]).append(HEX_DIGITS[b & 0x0f]);
        }
        return builder.toString();
    }
}
