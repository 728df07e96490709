/*
 * Derives per-layer decisions by combining ColorModeHelper checks. Modes 2 and 3 count as custom
 * colour and get a layer; modes 0 and 1 do not.
 */
package colormode;

/**
 * Reads a menu group's glass colour mode (see ColorModeHelper) for its background layers.
 */
public final class GlassColorModes {
    private GlassColorModes() {
    }

    /** Tint and override modes use the group's own glass colour. */
    public static boolean isCustomColor(int mode) {
        return ColorModeHelper.isTintMode(mode) || ColorModeHelper.isOverrideMode(mode);
    }

    /** Only a custom-colour mode puts a colour layer over the group's background. */
    public static boolean hasLayer(int mode) {
        return isCustomColor(mode);
    }
}
