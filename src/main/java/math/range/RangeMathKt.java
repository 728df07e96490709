/*
 * When value is still short of limit in the step's direction, returns the point nearest limit, not
 * past it, that is congruent to value modulo the step size; otherwise it returns limit, and a zero
 * step throws.
 */
package math.range;

public abstract class RangeMathKt {
    public static final int stepTowardsLimit(int value, int limit, int step) {
        int distance;
        if (step > 0) {
            if (value < limit) {
                // Example: value 3, limit 10, step 4 gives distance (2 - 3) mod 4 = 3, so the
                // result is 7.
                distance = wrappedDistance(limit, value, step);
                return limit - distance;
            }
            return limit;
        }
        if (step < 0) {
            if (value > limit) {
                distance = wrappedDistance(value, limit, -step);
                return limit + distance;
            }
            return limit;
        }
        throw new IllegalArgumentException("Step is zero.");
    }

    public static final int wrappedDistance(int value, int target, int step) {
        return positiveMod(positiveMod(value, step) - positiveMod(target, step), step);
    }

    public static final int positiveMod(int value, int step) {
        int result = value % step;
        // Java's % keeps the dividend's sign, so -1 % 4 is -1, which is shifted to 3.
        return result >= 0 ? result : result + step;
    }
}
