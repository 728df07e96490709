/*
 * Answers a single colour mode question by delegating to ColorModeHelper, with no logic of its
 * own.
 */
package glasscolor;

import colormode.ColorModeHelper;

/**
 * Glass colour mode checks used by the toolbar's menu fusion.
 */
public final class GlassColorUtils {
    private GlassColorUtils() {
    }

    /** The blue floating-button look is the tint mode. */
    public static boolean isBlueFabGlassEffect(int mode) {
        return ColorModeHelper.isTintMode(mode);
    }
}
