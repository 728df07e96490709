/*
 * getPath writes into fields it reuses, so it returns the same Path object each time and the next
 * call resets it. One instance should not feed two paths at once.
 */
package com.torviria.core.utils;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * Builds the outline of a pressed area: the bounds, with a corner radius given by the flag
 * (in pixels, 0 for square corners) on the corners whose flag is set.
 */
public class PathProvider {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float[] radii = new float[8];

    public Path getPath(int radius, int left, int top, int right, int bottom, boolean leftBottom, boolean rightBottom,
                        boolean rightTop, boolean leftTop) {
        path.reset();
        rect.set(left, top, right, bottom);
        // The radius is capped at half the shorter side and floored at 0: a 40x20 box with radius
        // 30 gets 10.
        float r = Math.max(0, Math.min(radius, Math.min(right - left, bottom - top) / 2f));
        // Path radii run top-left, top-right, bottom-right, bottom-left, so the flags are
        // reordered from the parameter list. Each corner is then written as an equal x,y pair.
        float[] corner = {leftTop ? r : 0, rightTop ? r : 0, rightBottom ? r : 0, leftBottom ? r : 0};
        for (int i = 0; i < 4; i++) {
            radii[i * 2] = corner[i];
            radii[i * 2 + 1] = corner[i];
        }
        path.addRoundRect(rect, radii, Path.Direction.CW);
        return path;
    }
}
