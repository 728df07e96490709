/*
 * Mutable static tuning values: alpha and step caps, delays, ratios, a sample count, five int
 * colors and scale bounds. The five color literals are the same ones ThemeDefaults runs through
 * ColorUtils2.processColor.
 */
package theme.style;

public abstract class ColorConfig {
    public static int maxAlpha = 8;
    public static int maxSteps = 10;
    public static float blurRatio = 0.6F;
    public static int startDelay = 20;
    public static int endDelay = 20;
    public static float fadeRatio = 0.8F;
    public static float sweepSpeed = 6.0F;
    public static int sampleCount = 4000;
    public static int colorGreen = -35724;
    public static int colorBlue = -17017;
    public static int colorTeal = -8399620;
    public static int colorPurple = -10779905;
    public static int colorYellow = -4417025;
    public static float scaleStart = 1.0F;
    public static float scaleEnd = 1.0F;
    public static float scaleMax = 2.0F;
}
