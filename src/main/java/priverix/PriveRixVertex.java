/*
 * Stores one grid corner, with a constructor that looks up its colour from a palette by weight.
 * colorAt clamps the weight to the palette's index range, then mixes the two neighbouring palette
 * colours channel by channel and scales each channel from 0..255 to 0..1.
 */
package priverix;

import android.graphics.Color;

/**
 * One corner of a PriveRix grid: its position, its colour weight (a fractional index into the
 * palette) and the colour that weight picks, as r, g, b, a in 0..1.
 */
public final class PriveRixVertex {
    public final float x;
    public final float y;
    public final float weight;
    public final float[] color;

    /**
     * Works out the colour once when the vertex is built, so changing the palette later does not
     * change existing vertices.
     */
    public PriveRixVertex(float x, float y, float weight, int[] palette) {
        this(x, y, weight, colorAt(palette, weight));
    }

    public PriveRixVertex(float x, float y, float weight, float[] color) {
        this.x = x;
        this.y = y;
        this.weight = weight;
        this.color = color;
    }

    /** The palette colour at a fractional index, mixed linearly between its two neighbours. */
    public static float[] colorAt(int[] palette, float weight) {
        // With no palette the colour is all zero in every channel.
        if (palette == null || palette.length == 0) {
            return new float[4];
        }
        // Clamping keeps both indexes inside the array: with 3 colours a weight of 5 becomes 2 and
        // a weight of -1 becomes 0.
        float w = Math.max(0f, Math.min(palette.length - 1, weight));
        int left = (int) w;
        // At the last entry right equals left, so a weight of exactly 2 in a 3-colour palette
        // returns colour 2 unmixed.
        int right = Math.min(left + 1, palette.length - 1);
        // For example, weight 1.25 gives left 1, right 2 and f 0.25, so each channel lies a
        // quarter of the way from colour 1 to colour 2.
        float f = w - left;
        int a = palette[left];
        int b = palette[right];
        return new float[]{
                (Color.red(a) + (Color.red(b) - Color.red(a)) * f) / 255f,
                (Color.green(a) + (Color.green(b) - Color.green(a)) * f) / 255f,
                (Color.blue(a) + (Color.blue(b) - Color.blue(a)) * f) / 255f,
                (Color.alpha(a) + (Color.alpha(b) - Color.alpha(a)) * f) / 255f};
    }
}
