/*
 * Shared animation defaults: a cubic path easing curve, a float evaluator and a one-second
 * duration, all held in mutable static fields.
 */
package animation.util;

import android.animation.FloatEvaluator;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.view.animation.PathInterpolator;

public abstract class AnimConstants {
    public static TimeInterpolator interpolator = new PathInterpolator(0.26f, 1.02f, 0.35f, 0.97f);
    public static TypeEvaluator evaluator = new FloatEvaluator();
    public static long duration = 1000L;
}
