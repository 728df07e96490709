/*
 * Interpolates linearly between two Long animation values. The offset is computed in float, added
 * to start and truncated to long, so 100 to 200 at 0.25 gives 125.
 */
package anim.evaluator;

import android.animation.TypeEvaluator;

/**
 * Long 类型的属性动画估值器
 */
public class LongEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Long) startValue, (Long) endValue);
    }

    public Long interpolate(float fraction, Long startValue, Long endValue) {
        long startFloat = startValue;
        long endFloat = endValue;
        return (long) (startFloat + fraction * (endFloat - startFloat));
    }
}
