/*
 * Interpolates between two floats. interpolate and mix are plain aliases of lerp.
 */
package callMe;

/**
 * Linear interpolation written as (to - from) * fraction + base; callers pass base == from for
 * the usual lerp from "from" to "to".
 */
public final class MathUtils2 {
    private MathUtils2() {
    }

    /**
     * Example: to 10, from 2, fraction 0.25 and base 2 give 8 * 0.25 + 2 = 4. A base other than
     * from shifts the result by the difference.
     */
    public static float lerp(float to, float from, float fraction, float base) {
        return (to - from) * fraction + base;
    }

    public static float interpolate(float to, float from, float fraction, float base) {
        return lerp(to, from, fraction, base);
    }

    public static float mix(float to, float from, float fraction, float base) {
        return lerp(to, from, fraction, base);
    }
}
