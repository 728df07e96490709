/*
 * Builds a cubic Bézier easing curve from two control points; PathInterpolatorCompat fixes its
 * ends at (0,0) and (1,1).
 */
package app.util3;

import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

public abstract class InterpolatorUtils {

    public static Interpolator createPathInterpolator(float pt1x, float pt1y, float pt2x,
            float pt2y ) {
        return PathInterpolatorCompat.create(pt1x, pt1y, pt2x, pt2y);
    }
}
