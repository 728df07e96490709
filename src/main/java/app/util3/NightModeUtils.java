/*
 * Reads only the night bits of the configuration's UI mode, so undefined and explicit day both
 * count as not dark, as does a null context.
 */
package app.util3;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Whether the context's configuration shows the dark theme.
 */
public final class NightModeUtils {
    private NightModeUtils() {
    }

    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isNightModeOn(Context context) {
        return isNightMode(context);
    }
}
