package app.animation7;

public abstract class SpringMath {
    public static final float twoPiOverLn2 = ((float) ((Math.PI * 2.0d) / Math.log(2.0d)));

    public static float reciprocalPlusOne(float f) {
        return 1.0f / (f + 1.0f);
    }

    public static float frequencyFromDuration(float f, float f2) {
        if (f2 > 1.0f) {
            throw new IllegalArgumentException("duration convert to spring, param dampingRatio must not be greater than 1!");
        } else if (f2 == 1.0f) {
            // An f2 of exactly 1 uses the constant 2π / ln 2 ≈ 9.06, so f = 0.5 gives about 18.1.
            return twoPiOverLn2 / f;
        } else {
            return (float) (Math.log(((double) f2) / (((double) squareRoot(1.0f - square(f2))) * 0.001d)) / ((double) (f2 * f)));
        }
    }

    /**
     * Always the square of frequencyFromDuration for the same arguments, including the same
     * exception.
     */
    public static float stiffnessFromDuration(float f, float f2) {
        if (f2 > 1.0f) {
            throw new IllegalArgumentException("duration convert to spring, param dampingRatio must not be greater than 1!");
        } else if (f2 == 1.0f) {
            return square(twoPiOverLn2 / f);
        } else {
            return square((float) (Math.log(((double) f2) / (((double) squareRoot(1.0f - square(f2))) * 0.001d)) / ((double) (f2 * f))));
        }
    }

    public static float dampingCoefficient(float f, float f2) {
        return f2 / (squareRoot(f) * 2.0f);
    }

    public static float square(float f) {
        return f * f;
    }

    public static float squareRoot(float f) {
        return (float) Math.sqrt((double) f);
    }
}
