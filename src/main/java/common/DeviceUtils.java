/*
 * A thin wrapper over app.util3.DeviceUtils.isLargeScreenDevice, asked again on every call.
 */
package common;

/**
 * Device checks for the remote control's own keyboard.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Tablets and foldables use the alternate (wider) keyboard layout. */
    public static boolean useAlternateKeyboard() {
        // The fully qualified name is needed because this class is itself named DeviceUtils.
        return app.util3.DeviceUtils.isLargeScreenDevice();
    }
}
