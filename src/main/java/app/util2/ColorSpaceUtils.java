/*
 * Converts an sRGB colour with channels in 0..1 to Oklab, returned as {L, a, b}.
 */
package app.util2;

public abstract class ColorSpaceUtils {

    public static float[] toOklab(float r, float g, float b) {
        // Undoes the sRGB transfer curve: values up to 0.04045 are divided by 12.92, brighter ones
        // use the 2.4 power, so 1.0 stays 1.0.
        double rl = r <= 0.04045 ? r / 12.92 : Math.pow((r + 0.055) / 1.055, 2.4);
        double gl = g <= 0.04045 ? g / 12.92 : Math.pow((g + 0.055) / 1.055, 2.4);
        double bl = b <= 0.04045 ? b / 12.92 : Math.pow((b + 0.055) / 1.055, 2.4);

        double l = 0.4122214708 * rl + 0.5363325363 * gl + 0.0514459929 * bl;
        double m = 0.2119034982 * rl + 0.6806995451 * gl + 0.1073969566 * bl;
        double s = 0.0883024619 * rl + 0.2817188376 * gl + 0.6299787005 * bl;

        // Math.cbrt keeps negative inputs signed, and white (1,1,1) ends near L=1, a=b=0.
        double lRoot = Math.cbrt(l);
        double mRoot = Math.cbrt(m);
        double sRoot = Math.cbrt(s);

        float L = (float) (0.2104542553 * lRoot + 0.7936177850 * mRoot - 0.0040720468 * sRoot);
        float A = (float) (1.9779984951 * lRoot - 2.4285922050 * mRoot + 0.4505937099 * sRoot);
        float B = (float) (0.0259040371 * lRoot + 0.7827717662 * mRoot - 0.8086757660 * sRoot);

        return new float[]{L, A, B};
    }
}
