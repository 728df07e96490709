/*
 * Static entry point that returns the DeviceUtils responsive state for a context, adding nothing
 * of its own.
 */
package grid;

import android.content.Context;

/**
 * The responsive state of a context's window.
 */
public final class ResponsiveStateHelper {
    private ResponsiveStateHelper() {
    }

    public static ResponsiveState getState(Context context) {
        return DeviceUtils.getResponsiveState(context);
    }
}
