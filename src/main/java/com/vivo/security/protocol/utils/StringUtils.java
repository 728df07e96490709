/*
 * Holds a single text check; trim removes characters up to the space character, so "  " fails
 * while any other character passes.
 */
package com.vivo.security.protocol.utils;

/**
 * String checks of the crypto protocol.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Not null and holds a character other than white space.
     */
    public static boolean hasText(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
