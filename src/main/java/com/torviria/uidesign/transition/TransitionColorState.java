/*
 * Holds the two colour sets of a drag gradient and fades from one to the other. setData supplies
 * the stops, setAlphas turns drag progress into two alphas that always add up to 1, and
 * getScaledColors applies them. getScaledColors reads every colour array, so a null array makes it
 * throw; isValid checks for that first. reset returns to the state before any data, with the start
 * colours fully shown.
 */
package com.torviria.uidesign.transition;

import android.graphics.Color;

/**
 * 拖拽渐变色状态 — the colour stops of a drag (start and end colours at their positions) and how far
 * the drag has gone, which fades the start colours out and the end colours in.
 */
final class TransitionColorState {
    private float[] startPositions;
    private int[] startColors;
    private int[] endColors;
    private float[] endPositions;
    private float startAlpha = 1f;
    private float endAlpha = 0f;

    void setData(float[] startPositions, int[] startColors, int[] endColors, float[] endPositions) {
        // The arrays are kept as given, not copied, so later changes the caller makes to them show
        // up here.
        this.startPositions = startPositions;
        this.startColors = startColors;
        this.endColors = endColors;
        this.endPositions = endPositions;
    }

    /**
     * The drag has covered available of total: at 0 only the start colours show, at total only
     * the end colours. A non-positive total leaves the drag at its start.
     */
    void setAlphas(float available, float total) {
        // Example: available 30 of total 120 gives fraction 0.25, so start alpha 0.75 and end
        // alpha 0.25. Overshoot clamps to 1, and a negative drag clamps to 0.
        float fraction = total > 0f ? Math.max(0f, Math.min(1f, available / total)) : 0f;
        startAlpha = 1f - fraction;
        endAlpha = fraction;
    }

    /** True when both colour sets are present and match their positions in length. */
    boolean isValid() {
        return startPositions != null && startColors != null && endColors != null && endPositions != null
                && startColors.length == startPositions.length && endColors.length == endPositions.length;
    }

    /** The start colours faded by the start alpha and the end colours by the end alpha. */
    int[][] getScaledColors() {
        return new int[][]{scale(startColors, startAlpha), scale(endColors, endAlpha)};
    }

    private static int[] scale(int[] colors, float alpha) {
        int[] out = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            int c = colors[i];
            // Only the alpha channel changes, scaled from each colour's own alpha: alpha 200 at
            // 0.75 gives round(150) = 150, while red, green and blue stay as they were.
            out[i] = Color.argb(Math.round(Color.alpha(c) * alpha), Color.red(c), Color.green(c), Color.blue(c));
        }
        return out;
    }

    float[] getStartPositions() {
        return startPositions;
    }

    float[] getEndPositions() {
        return endPositions;
    }

    float getStartAlpha() {
        return startAlpha;
    }

    float getEndAlpha() {
        return endAlpha;
    }

    void reset() {
        startPositions = null;
        startColors = null;
        endColors = null;
        endPositions = null;
        startAlpha = 1f;
        endAlpha = 0f;
    }
}
