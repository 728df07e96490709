/*
 * Reads the platform's built-in cutout resource to classify the main screen.
 */
package grid;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

/**
 * Kind of the built-in screen for the grid indent: 4 for a screen with a display cutout, whose
 * insets the grid must follow, 8 for a plain screen.
 */
public final class ScreenTypeUtils {
    private ScreenTypeUtils() {
    }

    public static int getScreenType(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
        // getIdentifier returns 0 when the resource is absent, and an empty string counts as no
        // cutout; both give 8.
        return id != 0 && !TextUtils.isEmpty(resources.getString(id)) ? 4 : 8;
    }
}
