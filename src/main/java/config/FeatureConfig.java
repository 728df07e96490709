package config;

import app.util3.DeviceUtils;

/**
 * Whether the large-screen features are on: a tablet, or a window at least 600 dp on its shorter
 * side. The value is kept until refresh() reads the screen again.
 */
public final class FeatureConfig {
    /**
     * Null until the first isEnabled or refresh call; volatile, so a value written on one thread
     * is read on the others.
     */
    private static volatile Boolean enabled;

    private FeatureConfig() {
    }

    public static boolean isEnabled() {
        Boolean value = enabled;
        if (value == null) {
            // Two threads may both see null and both read the screen; the later write wins.
            value = DeviceUtils.isPadMode();
            enabled = value;
        }
        return value;
    }

    public static void refresh() {
        enabled = DeviceUtils.isPadMode();
    }

    /** The side navigation folds itself away when the window is too narrow to keep it open. */
    public static boolean isAutoCollapse() {
        // Unlike isEnabled, this is not cached and is read again on every call.
        return !DeviceUtils.isWideScreen();
    }
}
