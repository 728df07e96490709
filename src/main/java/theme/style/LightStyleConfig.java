/*
 * Holds the values SmearStyleFactory copies, one field at a time, into a new SmearStyle when
 * isLightMode is set, for every smear type except CIRCLE_SEARCH. The fields are static and
 * non-final, so a change made before createStyle runs reaches every later light style, while
 * styles already built keep the values they copied. The five color literals match those in the
 * CIRCLE_SEARCH light branch, and SmearDefaults passes the same five through
 * ColorUtils2.processColor.
 */
package theme.style;

public abstract class LightStyleConfig {
    public static float widthLarge = 300.0F;
    public static float heightLarge = 180.0F;
    public static float fillRatio = 0.8F;
    public static float edgeRatio = 0.2F;
    public static int whiteTransparent = 1728053247;
    public static int colorDarkBlue = -14430465;
    public static int colorBlue = -14448129;
    public static int colorRed = -5867009;
    public static int colorOrange = -235903;
    public static int colorPink = -98731;
    public static float radiusLarge = 500.0F;
    public static int durationShort = 60;
    public static int durationMedium = 500;
    public static float offsetSmall = 10.0F;
    public static float offsetMedium = 0.0F;
    public static int offsetLarge = 450;
    public static int sizeSmall = 70;
    public static float sizeMedium = 30.0F;
    public static float sizeLarge = 100.0F;
    public static float angleStart = 0.0F;
    public static float angleSweep = 360.0F;
    public static int colorNone = -1;
    public static int colorWhite = 16777215;
    public static float scaleStart = 1.5F;
    public static float scaleEnd = 3.0F;
    public static float scaleMin = 1.0F;
    public static float scaleMid = 2.0F;
    public static float strokeSmall = 4.0F;
    public static float strokeMedium = 4.0F;
    public static float strokeLarge = 4.0F;
    public static float textSmall = 24.0F;
    public static float textMedium = 27.0F;
    public static float textLarge = 28.0F;
    public static float zeroFloat = 0.0F;
    public static float alphaStart = 3.0F;
    public static float alphaEnd = 7.0F;
    public static float alphaMid = 5.0F;
}
