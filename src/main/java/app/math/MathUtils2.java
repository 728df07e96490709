package app.math;

public abstract class MathUtils2 {
    public static float computeEdgeOffset(float value, float origin, float factor, float base) {
        // Example: value 5, origin 2, factor 3, base 10 gives 10 - (3 * 3) = 1.
        return base - ((value - origin) * factor);
    }
}
