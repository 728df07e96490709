/*
 * Holds one switch for SDK logging, read lazily from the log tag property and then cached.
 */
package com.vivo.vcodecommon.logcat;

import android.util.Log;

/**
 * Whether the tracking SDK logs at all: on when its tag is loggable at debug level
 * (setprop log.tag.VCode D), or after setLogEnabled(true).
 */
public final class LogCtrl {
    static final String BASE_TAG = "VCode";
    private static volatile Boolean sEnabled;

    private LogCtrl() {
    }

    public static boolean isLogEnabled() {
        Boolean enabled = sEnabled;
        // Checked only once, so later property changes go unseen, and setLogEnabled replaces the
        // cached value for good. Any runtime failure of the check counts as off.
        if (enabled == null) {
            try {
                enabled = Log.isLoggable(BASE_TAG, Log.DEBUG);
            } catch (RuntimeException e) {
                enabled = Boolean.FALSE;
            }
            sEnabled = enabled;
        }
        return enabled;
    }

    public static void setLogEnabled(boolean enabled) {
        sEnabled = enabled;
    }
}
