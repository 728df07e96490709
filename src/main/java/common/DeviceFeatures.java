/*
 * Answers from app.util3.DeviceUtils.isLargeScreenDevice on every call, and nothing is cached
 * here.
 */
package common;

import app.util3.DeviceUtils;

/**
 * Features that depend on the kind of device.
 */
public final class DeviceFeatures {
    private DeviceFeatures() {
    }

    /** A tablet or a foldable: a device that can show the large layouts. */
    public static boolean isSupported() {
        return DeviceUtils.isLargeScreenDevice();
    }
}
