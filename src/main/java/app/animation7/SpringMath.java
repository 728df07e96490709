/*
 * Converts an animation duration and a damping ratio into a spring frequency or stiffness, using
 * small float helpers. Damping ratios above 1 are rejected.
 */
package app.animation7;

public abstract class SpringMath {
    public static final float twoPiOverLn2 = ((float) ((Math.PI * 2.0d) / Math.log(2.0d)));

    public static float reciprocalPlusOne(float f) {
        // This is float division, so an f of -1 yields Infinity rather than an exception.
        return 1.0f / (f + 1.0f);
    }

    public static float frequencyFromDuration(float duration, float dampingRatio) {
        if (dampingRatio > 1.0f) {
            throw new IllegalArgumentException("duration convert to spring, param dampingRatio must not be greater than 1!");
        } else if (dampingRatio == 1.0f) {
            // A dampingRatio of exactly 1 uses the constant 2π / ln 2 ≈ 9.06, so duration = 0.5 gives about 18.1.
            return twoPiOverLn2 / duration;
        } else {
            // Example: dampingRatio 0.5 and duration 1 give sqrt(0.75) ≈ 0.866, then 0.5 / (0.866
            // × 0.001) ≈ 577.4, ln ≈ 6.358, and divided by 0.5 ≈ 12.72.
            return (float) (Math.log(((double) dampingRatio) / (((double) squareRoot(1.0f - square(dampingRatio))) * 0.001d)) / ((double) (dampingRatio * duration)));
        }
    }

    public static float stiffnessFromDuration(float duration, float dampingRatio) {
        if (dampingRatio > 1.0f) {
            throw new IllegalArgumentException("duration convert to spring, param dampingRatio must not be greater than 1!");
        } else if (dampingRatio == 1.0f) {
            return square(twoPiOverLn2 / duration);
        } else {
            // This is the frequencyFromDuration result squared: the 0.5 and 1 example gives about
            // 161.7.
            return square((float) (Math.log(((double) dampingRatio) / (((double) squareRoot(1.0f - square(dampingRatio))) * 0.001d)) / ((double) (dampingRatio * duration))));
        }
    }

    public static float dampingCoefficient(float f, float f2) {
        // Example: f of 100 and f2 of 10 give 10 / (2 × 10) = 0.5.
        return f2 / (squareRoot(f) * 2.0f);
    }

    public static float square(float f) {
        return f * f;
    }

    public static float squareRoot(float f) {
        return (float) Math.sqrt((double) f);
    }
}
