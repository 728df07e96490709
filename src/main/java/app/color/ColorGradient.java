package app.color;

import android.graphics.Color;

/**
 *  颜色过渡：两色插值
 */
public abstract class ColorGradient {

    /**
     * Get smooth interpolated color with fractional index [0.0, N)
     * Returns interpolated color between adjacent colors defined in the palette.
     * Float index allows smooth transitions between different palette colors.
     *
     * @param position fractional position where 0.0=first color, 1.0=second color, etc.
     *                 Can be any value - automatically wraps around (-0.25 wraps to introduceColors.length-0.25)
     * @return interpolated RGB color with 100% alpha
     *
     * Example: With introduceColors = [red, green, blue] (3 colors):
     *   position=0.0 → red
     *   position=0.5 → red-to-green blend
     *   position=1.0 → green
     *   position=1.5 → green-to-blue blend
     *   position=2.0 → blue
     *   position=2.5 → blue-to-red blend (wraps)
     */
    public static int interpolateColor(int[] introduceColors,float position) {
        // An empty palette yields black and a single color yields that color with alpha forced to
        // full.
        int introduceColorsLength = introduceColors.length;
        if (introduceColorsLength <= 0) {
            return Color.BLACK;
        }

        if (introduceColorsLength == 1) {
            int color = introduceColors[0];
            return Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
        }

        // Normalize position to [0, length)
        float normalizedPos = position % introduceColorsLength;
        // Java's % keeps the sign of the dividend, so -0.25 with 3 colors gives -0.25, which this
        // turns into 2.75.
        if (normalizedPos < 0) {
            normalizedPos += introduceColorsLength;
            if (normalizedPos >= introduceColorsLength) {
                normalizedPos = 0f;
            }
        }

        // Split into integer and decimal parts
        int index1 = (int) normalizedPos;
        // The last color blends back into the first, e.g. 2.5 with 3 colors mixes index 2 and
        // index 0 equally.
        int index2 = (index1 + 1) % introduceColorsLength;
        float fraction = normalizedPos - index1;

        // Get the two colors to interpolate between
        int color1 = introduceColors[index1];
        int color2 = introduceColors[index2];

        // Extract RGB components
        int r1 = Color.red(color1);
        int g1 = Color.green(color1);
        int b1 = Color.blue(color1);

        int r2 = Color.red(color2);
        int g2 = Color.green(color2);
        int b2 = Color.blue(color2);

        // Linear interpolation
        int r = (int) (r1 + (r2 - r1) * fraction);
        int g = (int) (g1 + (g2 - g1) * fraction);
        int b = (int) (b1 + (b2 - b1) * fraction);

        // Clamp values
        r = Math.max(0, Math.min(255, r));
        g = Math.max(0, Math.min(255, g));
        b = Math.max(0, Math.min(255, b));

        return Color.rgb(r, g, b);
    }
}
