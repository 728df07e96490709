/*
 * Sets a color's alpha and ranks the system font scale.
 */
package com.torviria.core.utils;

public class VCommonUtils {

    public static int applyAlpha(int color, float alpha) {
        // Alpha is clamped to 0–1; 0.5 gives round(127.5) = 128, so the top byte becomes 0x80.
        return ((color & 0x00FFFFFF) | (Math.round(Math.max(0f, Math.min(1f, (float) alpha)) * 255) << 24));
    }

    public static int getFontSizeLevel() {
        // the level of the system font scale in the level table (level 1 first)
        float current = Platform.fontScale(null);
        float[] levels = FontScaleUtils.getLevels();
        for (int i = 0; i < levels.length; i++) {
            // With levels 0.9, 1.0 and 1.1, a scale of 1.0 gives 2. The 0.001 slack absorbs float
            // error, and a scale above every level gets the last one.
            if (current < levels[i] + 0.001f) {
                return i + 1;
            }
        }
        return levels.length;
    }
}
