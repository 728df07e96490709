/*
 * Holds only compile-time constants that callers read statically; the private constructor keeps
 * the class from being instantiated.
 */
package tornevan;

/**
 * Default values of the glass button's border light: how far (in dp) the border light moves in
 * when the button is pressed, and the border light's alpha in the strong style.
 */
public final class GlassDefaults {
    public static final float pressedScale = 4f;
    public static final float strongBorderAlpha = 0.6f;

    private GlassDefaults() {
    }
}
