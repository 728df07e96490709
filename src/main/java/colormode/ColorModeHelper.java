/*
 * Names the four glass colour mode ints and answers which drawing behaviour a mode selects. Any
 * value outside 0 to 3 answers false to every check.
 */
package colormode;

/**
 * Glass colour modes of a toolbar menu group: 0 the default glass material, 1 a plain colour
 * without material layers, 2 the blue (tint) mode whose custom colour tints the material, 3 a
 * custom colour that overrides the material.
 */
public final class ColorModeHelper {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_PLAIN = 1;
    public static final int MODE_TINT = 2;
    public static final int MODE_OVERRIDE = 3;

    private ColorModeHelper() {
    }

    /** Plain and override modes both draw a flat colour instead of the material's layers. */
    public static boolean isPlainMode(int mode) {
        return mode == MODE_PLAIN || mode == MODE_OVERRIDE;
    }

    /**
     * True only for 3; tint mode 2 is not an override.
     */
    public static boolean isOverrideMode(int mode) {
        return mode == MODE_OVERRIDE;
    }

    public static boolean isTintMode(int mode) {
        return mode == MODE_TINT;
    }
}
