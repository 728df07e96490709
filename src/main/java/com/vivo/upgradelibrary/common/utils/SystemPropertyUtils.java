/*
 * Turns a system property into an int, and falls back to the caller's default whenever the
 * property can't be read as one.
 */
package com.vivo.upgradelibrary.common.utils;

/**
 * Reads numeric system properties.
 */
public class SystemPropertyUtils {

    /**
     * The property's value as an int, or defaultValue when it is unset or not a number.
     */
    public static int getIntProperty(int defaultValue, String key) {
        String value = DeviceUtils.getSystemProperty(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // trim lets a padded value such as " 3 " parse as 3, while a value like "3a" throws
            // and gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
