/*
 * Static readers for the toolbar and tab layout; the state lookup is delegated to DeviceUtils.
 */
package grid;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Small readers of the responsive state used by the toolbar and tab layout.
 */
public final class ResponsiveUtils {
    private ResponsiveUtils() {
    }

    public static ResponsiveState getResponsiveState(Context context) {
        return DeviceUtils.getResponsiveState(context);
    }

    /**
     * Any window status but full screen (1) is a multi-window status.
     */
    public static boolean isMultiWindow(int windowStatus) {
        // Split (2) and freeform (256) both count, as would any unknown value.
        return windowStatus != 1;
    }

    public static int getOrientation(Configuration configuration) {
        // A null configuration gives ORIENTATION_UNDEFINED rather than throwing.
        return configuration == null ? Configuration.ORIENTATION_UNDEFINED : configuration.orientation;
    }
}
