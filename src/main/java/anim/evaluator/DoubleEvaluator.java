/*
 * Interpolates linearly between two Double animation values as start + fraction × (end − start) in
 * double precision. For example, 2.0 to 4.0 at fraction 0.5 gives 3.0.
 */
package anim.evaluator;

import android.animation.TypeEvaluator;

/**
 * Double 类型的属性动画估值器
 */
public class DoubleEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Double) startValue, (Double) endValue);
    }

    public Double interpolate(float fraction, Double startValue, Double endValue) {
        double startFloat = startValue;
        double endFloat = endValue;
        return startFloat + fraction * (endFloat - startFloat);
    }
}
