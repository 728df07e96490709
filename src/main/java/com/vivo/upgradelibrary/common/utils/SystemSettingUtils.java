/*
 * Writes int, long and string values into the system settings table. Each writer skips a null
 * resolver or an empty name, and any exception from the write is reported through ErrorReporter
 * instead of being passed on, so callers never see the write fail.
 */
package com.vivo.upgradelibrary.common.utils;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.upgradelibrary.ErrorReporter;

public abstract class SystemSettingUtils {
    
    public static void putSystemInt(ContentResolver cr, String name, int value) {
        if (cr == null || TextUtils.isEmpty(name)) {
            return;
        }
        try {
            Settings.System.putInt(cr, name, value);
        } catch (Exception e) {
            ErrorReporter.logException("Exception:", e, "SystemSettingUtils", e);
        }
    }
    

    public static void putSystemLong(ContentResolver cr, String name, long value) {
        if (cr == null || TextUtils.isEmpty(name)) {
            return;
        }
        try {
            Settings.System.putLong(cr, name, value);
        } catch (Exception e) {
            ErrorReporter.logException("Exception:", e, "SystemSettingUtils", e);
        }
    }
  
    public static void putSystemString(ContentResolver cr, String name, String value) {
        // The string writer also skips an empty or null value, so it never writes an empty string.
        if (cr == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
            return;
        }
        try {
            Settings.System.putString(cr, name, value);
        } catch (Exception e) {
            ErrorReporter.logException("Exception:", e, "SystemSettingUtils", e);
        }
    }
}
