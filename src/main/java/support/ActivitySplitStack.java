/*
 * Reads one integer from system settings, returning the caller's default when nothing can be read.
 */
package support;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the cursor settings of the system (Settings.System) that the hover effect follows.
 */
public final class ActivitySplitStack {
    private ActivitySplitStack() {
    }

    /** The int setting under this name, or the default when it is absent or unreadable. */
    public static int getInt(Context context, String name, int defaultValue) {
        // A null context returns the default before any content resolver is touched.
        if (context == null) {
            return defaultValue;
        }
        try {
            return Settings.System.getInt(context.getContentResolver(), name, defaultValue);
        } catch (SecurityException e) {
            return defaultValue;
        }
    }
}
