/*
 * Interpolates linearly between two Byte animation values. It computes start + fraction × (end −
 * start) in float and truncates to byte, so 10 to 20 at 0.25 gives 12.
 */
package anim.evaluator;

import android.animation.TypeEvaluator;

/**
 * Byte 类型的属性动画估值器
 */
public class ByteEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Byte) startValue, (Byte) endValue);
    }

    public Byte interpolate(float fraction, Byte startValue, Byte endValue) {
        byte startFloat = startValue;
        byte endFloat = endValue;
        return (byte) (startFloat + fraction * (endFloat - startFloat));
    }
}
