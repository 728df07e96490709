/*
 * Blends two colors in HSV space: set the start and end colors, call interpolate with a fraction,
 * then read toColor, which converts currentHsv back to a packed color.
 */
package app.hover;

import android.graphics.Color;

public class HsvColorInterpolator {

    public float[] startHsv = new float[3];
    public float[] endHsv = new float[3];
    public float[] currentHsv = new float[3];

    public HsvColorInterpolator() {
    }

    /**
     * Each component moves linearly and hue is not wrapped, so a hue of 350 blended toward 10 at t
     * = 0.5 gives 180.
     */
    public void interpolate(float t) {
        currentHsv[0] = startHsv[0] + (endHsv[0] - startHsv[0]) * t;
        currentHsv[1] = startHsv[1] + (endHsv[1] - startHsv[1]) * t;
        currentHsv[2] = startHsv[2] + (endHsv[2] - startHsv[2]) * t;
    }

    public int toColor() {
        return Color.HSVToColor(currentHsv);
    }

    public void setStartColor(int color) {
        Color.colorToHSV(color, startHsv);
    }

    public void setEndColor(int color) {
        Color.colorToHSV(color, endHsv);
    }
}
