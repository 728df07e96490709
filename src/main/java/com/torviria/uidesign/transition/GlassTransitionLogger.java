/*
 * A stateless singleton with two debug-only log methods that differ only in their message prefix.
 */
package com.torviria.uidesign.transition;

import com.torviria.core.utils.LogUtils;

/**
 * 玻璃过渡日志 — writes each interpolated frame of a glass-style transition to the debug log.
 */
public final class GlassTransitionLogger {
    private static final String TAG = "GlassTransition";
    private static final GlassTransitionLogger INSTANCE = new GlassTransitionLogger();

    private GlassTransitionLogger() {
    }

    public static GlassTransitionLogger getInstance() {
        return INSTANCE;
    }

    /** A frame of a config's scene-to-scene interpolation. */
    public void logInterpolation(float progress, int fromStyle, int toStyle, GlassParams result) {
        // Checked before the message is built, so no string work happens when debug logging is
        // off; result is printed through its toString.
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "interpolate " + fromStyle + " -> " + toStyle + " at " + progress + ": " + result);
        }
    }

    /** A frame of a component's style-level transition. */
    public void record(float progress, int fromStyle, int toStyle, GlassParams result) {
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "level " + fromStyle + " -> " + toStyle + " at " + progress + ": " + result);
        }
    }
}
