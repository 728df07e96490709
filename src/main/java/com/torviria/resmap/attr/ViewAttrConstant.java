/*
 * Holds the two active-mode values and three process-wide device-state flags.
 */
package com.torviria.resmap.attr;

/**
 * Flags shared by the parsers: the device state that DeviceResMap last saw, and the active mode
 * that says whether a recorded property is reapplied on a configuration change.
 */
public class ViewAttrConstant {
    public static final int ACTIVE_MODE_OFF = 0;
    public static final int ACTIVE_MODE_ON = 1;

    /**
     * Static and mutable, so one write is seen by every parser in the process.
     */
    public static boolean isNightMode;
    public static boolean isGlobalTheme;
    public static boolean isFollowColor;

    /**
     * Only exactly 1 counts as active; 0 or any other value is treated as off.
     */
    public static boolean isActive(int activeMode) {
        return activeMode == ACTIVE_MODE_ON;
    }
}
