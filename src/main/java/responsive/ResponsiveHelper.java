/*
 * Gives callers one place to read a context's responsive state, passed straight through from
 * grid.DeviceUtils, and to test a device-type code against the foldable inner-screen value.
 */
package responsive;

import android.content.Context;

import grid.DeviceUtils;
import grid.ResponsiveState;

/**
 * The responsive state of a context and the device kinds it reports.
 */
public final class ResponsiveHelper {
    /**
     * grid.DeviceUtils reports 1 for a phone and 2 for a pad; a foldable's inner screen reports 4.
     */
    public static final int DEVICE_TYPE_FOLD = 4;

    private ResponsiveHelper() {
    }

    public static ResponsiveState getState(Context context) {
        return DeviceUtils.getResponsiveState(context);
    }

    public static boolean isFoldMode(int deviceType) {
        return deviceType == DEVICE_TYPE_FOLD;
    }
}
