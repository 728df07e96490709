/*
 * E.g. lerp(10, 2, 0.5f, 2) gives (10 - 2) * 0.5 + 2 = 6, and a fraction of 0 returns base.
 */
package callMe;

/**
 * Linear interpolation written as (to - from) * fraction + base; callers pass base == from.
 */
public final class Interpolator2 {
    private Interpolator2() {
    }

    public static float lerp(float to, float from, float fraction, float base) {
        return (to - from) * fraction + base;
    }
}
