/*
 * Static helpers for linear interpolation between numeric ranges, where a zero-width source range
 * yields 0.
 */
package app.sybenix;

public abstract class RangeMath {
    /**
     * Linear map: value 15 from 10..20 onto 0..100 gives 0 + 5/10*100 = 50; values outside the
     * source range extrapolate past the target bounds.
     */
    public static double mapRange(double value, double fromMin, double fromMax, double toMin, double toMax) {
        double fromRange = fromMax - fromMin;
        double toRange = toMax - toMin;
        // Returns 0 instead of dividing by zero, which would give Infinity or NaN.
        if (fromRange == 0.0d) {
            return 0.0d;
        }
        return toMin + (value - fromMin) / fromRange * toRange;
    }

    public static double normalize(double value, double min, double max) {
        double range = max - min;
        if (range == 0.0d) {
            return 0.0d;
        }
        // Offset from min divided by the range: value 15 in 10..20 gives 0.5.
        return (value - min) / range;
    }
}
