/*
 * Mutable static sizing values: three radii of 15, a line cap, padding, a height cap, a scale
 * limit, and step, gap, arc and minimum-gap sizes.
 */
package theme.style;

public abstract class SizeConfig {
    public static float innerRadius = 15.0F;
    public static float outerRadius = 15.0F;
    public static float strokeRadius = 15.0F;
    public static int maxLines = 10;
    public static float padding = 5.0F;
    public static float maxHeight = 60.0F;
    public static float scaleLimit = 1.5F;
    public static float stepSize = 3.0F;
    public static float gapSize = 4.0F;
    public static float arcSize = 8.0F;
    public static float minGap = 2.0F;
}
