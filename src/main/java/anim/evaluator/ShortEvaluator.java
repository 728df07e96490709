/*
 * Interpolates linearly between two Short animation values. It computes start + fraction × (end −
 * start) in float and truncates to short, so 0 to 10 at 0.25 gives 2.
 */
package anim.evaluator;

import android.animation.TypeEvaluator;

/**
 * Short 类型的属性动画估值器
 */
public class ShortEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Short) startValue, (Short) endValue);
    }

    public Short interpolate(float fraction, Short startValue, Short endValue) {
        short startFloat = startValue;
        short endFloat = endValue;
        return (short) (startFloat + fraction * (endFloat - startFloat));
    }
}
