/*
 * Forwards the glass tint-mode check to ColorModeHelper, so toolbar code calls only this class.
 */
package style;

import colormode.ColorModeHelper;

/**
 * Glass colour mode checks used when the toolbar picks a menu group's background.
 */
public final class GlassEffectModes {
    private GlassEffectModes() {
    }

    public static boolean isTintMode(int mode) {
        return ColorModeHelper.isTintMode(mode);
    }
}
