/*
 * Holds the values SmearStyleFactory copies into a SmearStyle for types other than CIRCLE_SEARCH
 * when isLightMode is false. The copy pairs fields by position rather than by name, e.g.
 * scaleMinDefault fills scaleStart and strokeWidth fills alphaMid. Static fields initialize top to
 * bottom, so scaleStart (1.6) and scaleEnd (4.0) are set before the color fields read them.
 */
package theme.style;

import app.vibrancy.ColorUtils2;

public abstract class SmearDefaults {
    public static float strokeWidth = 5.0F;
    public static float circleSize = 300.0F;
    public static float circleRadius = 180.0F;
    public static float fadeStart = 0.8F;
    public static float fadeEnd = 0.2F;
    public static int colorTransparent = 1728053247;
    public static float scaleStart = 1.6F;
    public static float scaleEnd = 4.0F;
    public static int durationDefault = 500;
    public static float offsetDefault = 10.0F;
    public static float zeroDefault = 0.0F;
    public static int countDefault = 450;
    public static int sizeDefault = 70;
    public static float strokeDefault = 30.0F;
    public static float radiusDefault = 100.0F;
    public static float zeroFloat = 0.0F;
    public static float angleDefault = 360.0F;
    public static int colorNoneDefault = -1;
    public static int colorWhiteDefault = 16777215;
    public static float scaleMinDefault = 1.5F;
    public static float scaleMaxDefault = 3.0F;
    public static float alphaMinDefault = 1.0F;
    public static float alphaMaxDefault = 1.0F;
    public static float alphaStartDefault = 1.0F;
    public static float alphaEndDefault = 1.0F;
    public static float alphaMidDefault = 1.0F;
    public static float textSizeDefault = 24.0F;
    public static float textOffsetDefault = 27.0F;
    public static float textAlphaDefault = 28.0F;
    public static float zeroOffset = 0.0F;
    public static float sweepDefault = 3.0F;
    public static float glowDefault = 7.0F;
    /**
     * Each color is computed once at class load from the same literal LightStyleConfig uses, with
     * 1.6 and 4.0. These declarations must stay below scaleStart and scaleEnd, and later edits to
     * those two do not recompute them.
     */
    public static int colorDarkBlueDefault = ColorUtils2.processColor(-14430465, scaleStart, scaleEnd);
    public static int colorBlueDefault = ColorUtils2.processColor(-14448129, scaleStart, scaleEnd);
    public static int colorRedDefault = ColorUtils2.processColor(-5867009, scaleStart, scaleEnd);
    public static int colorOrangeDefault = ColorUtils2.processColor(-235903, scaleStart, scaleEnd);
    public static int colorPinkDefault = ColorUtils2.processColor(-98731, scaleStart, scaleEnd);
    public static float radiusLargeDefault = 500.0F;
}
