/*
 * Five colors computed once at class load by passing ColorConfig's color literals through
 * ColorUtils2.processColor with 1.6 and 4.0, the same pair SmearDefaults uses; alphaMin and
 * alphaMax must stay declared above them.
 */
package theme.style;

import app.vibrancy.ColorUtils2;

public abstract class ThemeDefaults {
    public static float alphaMin = 1.6F;
    public static float alphaMax = 4.0F;
    public static int defaultGreen = ColorUtils2.processColor(-35724, alphaMin, alphaMax);
    public static int defaultBlue = ColorUtils2.processColor(-17017, alphaMin, alphaMax);
    public static int defaultTeal = ColorUtils2.processColor(-8399620, alphaMin, alphaMax);
    public static int defaultPurple = ColorUtils2.processColor(-10779905, alphaMin, alphaMax);
    public static int defaultYellow = ColorUtils2.processColor(-4417025, alphaMin, alphaMax);
    public static float scaleStart = 1.0F;
    public static float scaleEnd = 1.0F;
    public static float scaleMax = 1.0F;
}
