package app.math;

public abstract class MathUtils2 {
    public static float computeEdgeOffset(float value, float origin, float factor, float base) {
        // Example: value 5, origin 2, factor 3, base 10 gives 10 - (3 * 3) = 1.
        return base - ((value - origin) * factor);
    }

    /**
     * Moves from base by fraction of the span from origin to target: base + (target - origin) *
     * fraction. With base equal to origin this is the plain lerp, e.g. (10, 2, 0.5, 2) gives 6.
     */
    public static float interpolate(float target, float origin, float fraction, float base) {
        return base + (target - origin) * fraction;
    }
}
