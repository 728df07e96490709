package jd;

import android.util.Log;

/**
 * Log of the hover event helper, under the "HoverEffect" tag.
 */
public final class HoverLog {
    private static final String TAG = "HoverEffect";

    private HoverLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
