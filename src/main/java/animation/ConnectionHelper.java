/*
 * Every init method reduces its parameters to a damping ratio and a natural frequency through
 * setSpring, which validates them. updateValues then solves the spring equation over the elapsed
 * time from the current value and velocity, returning a new MassState. Callers set the end
 * position, and optionally a threshold and the boundary check, take the start velocity from
 * computeStartVelocity, and stop stepping once isAtRest holds. A start velocity given to an
 * extended init stays set and overrides the one later passed to computeStartVelocity.
 */
package animation;

/**
 * A damped spring pulling a value towards its end position. The spring is given by its damping
 * ratio and natural frequency, set in one of three ways: damping and response time, duration and
 * bounce, or the tension and friction of a rebound spring. Positions advance in closed form, so a
 * step of any length is exact.
 */
public class ConnectionHelper {
    private static final double TWO_PI = Math.PI * 2;
    /** Velocity counts as zero below this many times the value threshold, per second. */
    private static final double VELOCITY_THRESHOLD_MULTIPLIER = 62.5;

    private double dampingRatio = 1;
    /**
     * Default spring: critically damped, with the frequency the square root of a stiffness of
     * 1500, as in initSpringExtended.
     */
    private double naturalFrequency = Math.sqrt(1500);
    private double endPosition;
    private double valueThreshold = 0.001;
    /**
     * Derived from valueThreshold, 0.0625 by default; setValueThreshold keeps the two in step.
     */
    private double velocityThreshold = valueThreshold * VELOCITY_THRESHOLD_MULTIPLIER;
    private boolean boundaryCheck;
    private boolean hasStartVelocity;
    private float startVelocity;
    /**
     * Set by prepare and cleared whenever setSpring changes the spring.
     */
    private boolean prepared;

    /**
     * @param damping  damping ratio, 1 for no overshoot
     * @param response seconds one undamped oscillation takes
     */
    public void initSpring(float damping, float response) {
        // Example: response 0.5 s gives a frequency of 2π / 0.5 ≈ 12.57 rad/s.
        setSpring(damping, TWO_PI / response);
    }

    /**
     * @param duration seconds the spring takes to settle, about one undamped oscillation
     * @param bounce   0 for no overshoot, up to 1 for an undamped bounce; below 0 slows the spring
     */
    public void initDuration(float duration, float bounce) {
        // Example: bounce 0.3 gives ratio 0.7; bounce -0.5 gives 1 / 0.5 = 2, an overdamped
        // spring.
        double ratio = bounce >= 0 ? 1 - bounce : 1 / (1 + bounce);
        setSpring(ratio, TWO_PI / duration);
    }

    /**
     * @param tension  tension of a rebound spring
     * @param friction friction of a rebound spring
     */
    public void initRebound(float tension, float friction) {
        // Example: tension 40 and friction 7 give stiffness 10 × 3.62 + 194 = 230.2 and damping -3
        // + 25 = 22, so the ratio is 22 / (2 × 15.17) ≈ 0.725 and the frequency ≈ 15.17.
        double stiffness = (tension - 30) * 3.62 + 194;
        double damping = (friction - 8) * 3 + 25;
        setSpring(damping / (2 * Math.sqrt(stiffness)), Math.sqrt(stiffness));
    }

    /**
     * Spring from a damping ratio and a stiffness; the damping factor scales the ratio.
     */
    public void initSpringExtended(float startVelocity, float dampingRatio, float stiffness, float dampingFactor) {
        setStartVelocity(startVelocity);
        // Example: ratio 0.8, factor 1.25 and stiffness 400 give ratio 1.0 and frequency 20.
        setSpring(dampingRatio * dampingFactor, Math.sqrt(stiffness));
    }

    /**
     * Spring from a damping ratio and a duration in seconds (in place of the stiffness); the
     * damping factor scales the ratio.
     */
    public void initDurationExtended(float startVelocity, float dampingRatio, float duration, float dampingFactor) {
        setStartVelocity(startVelocity);
        setSpring(dampingRatio * dampingFactor, TWO_PI / duration);
    }

    /**
     * Rebound spring from tension and friction; the damping factor scales the resulting ratio.
     */
    public void initReboundExtended(float startVelocity, float tension, float friction, float dampingFactor) {
        setStartVelocity(startVelocity);
        initRebound(tension, friction);
        // Multiplies the ratio after initRebound has already validated it.
        dampingRatio *= dampingFactor;
    }

    private void setStartVelocity(float velocity) {
        startVelocity = velocity;
        hasStartVelocity = true;
    }

    private void setSpring(double ratio, double frequency) {
        // Rejects negative or NaN ratios and frequencies that are zero, negative or infinite. It
        // throws before assigning, so on failure the previous spring stays.
        if (ratio < 0 || frequency <= 0 || Double.isNaN(ratio) || Double.isInfinite(frequency)) {
            throw new IllegalArgumentException("Spring needs a damping ratio >= 0 and a frequency > 0");
        }
        dampingRatio = ratio;
        naturalFrequency = frequency;
        prepared = false;
    }

    public float getDampingRatio() {
        return (float) dampingRatio;
    }

    public float getNaturalFrequency() {
        return (float) naturalFrequency;
    }

    /** The model has a single stage. */
    public boolean isTwoStage() {
        return false;
    }

    /** No first stage precedes the spring, so it lasts 0 ms. */
    public long getFirstStageDuration() {
        return 0;
    }

    public float getSecondStageDampingRatio() {
        // With a single stage, the second-stage values are the spring's own.
        return (float) dampingRatio;
    }

    public float getSecondStageFrequency() {
        return (float) naturalFrequency;
    }

    public float getEndPosition() {
        return (float) endPosition;
    }

    public void setEndPosition(float endPosition) {
        this.endPosition = endPosition;
    }

    /**
     * With the check on, a start velocity that points away from the end position is dropped.
     */
    public void setBoundaryCheck(boolean boundaryCheck) {
        this.boundaryCheck = boundaryCheck;
    }

    /**
     * The distance from the end position below which, together with a small velocity, the value is
     * at rest.
     */
    public void setValueThreshold(double threshold) {
        valueThreshold = Math.abs(threshold);
        // Example: a threshold of -0.01 becomes 0.01, giving a velocity threshold of 0.625.
        velocityThreshold = valueThreshold * VELOCITY_THRESHOLD_MULTIPLIER;
    }

    public void prepare() {
        prepared = true;
    }

    /**
     * The velocity the value starts with: the one the spring was initialised with, if any, else the
     * given one.
     */
    public double computeStartVelocity(float startValue, float velocity) {
        double v = hasStartVelocity ? startVelocity : velocity;
        // Example: end 100, start 0 and velocity -50 give (100 - 0) × -50 < 0, so 0 is returned; a
        // velocity of 50 passes through.
        if (boundaryCheck && (endPosition - startValue) * v < 0) {
            return 0;
        }
        return v;
    }

    public boolean isAtRest(float value, float velocity) {
        // Both bounds are strict, so a value exactly at a threshold still counts as moving.
        return Math.abs(velocity) < velocityThreshold && Math.abs(value - endPosition) < valueThreshold;
    }

    /**
     * Advances the value and velocity by the given number of milliseconds.
     */
    public AnimationBase.MassState updateValues(float value, float velocity, long deltaMillis) {
        if (!prepared) {
            prepare();
        }
        // Milliseconds become seconds, because the frequencies are per second.
        double t = deltaMillis / 1000d;
        // Works in displacement from the end position, so the equation has its rest point at 0.
        double x = value - endPosition;
        double w = naturalFrequency;
        double z = dampingRatio;
        double displacement;
        double speed;
        // Overdamped: the motion is the sum of two real exponential decays, with no oscillation.
        if (z > 1) {
            double root = w * Math.sqrt(z * z - 1);
            double gammaPlus = -z * w + root;
            double gammaMinus = -z * w - root;
            // Chosen so that at t = 0 the displacement is x and the speed is velocity: A + B = x
            // and A·γ− + B·γ+ = velocity.
            double coeffB = (gammaMinus * x - velocity) / (gammaMinus - gammaPlus);
            double coeffA = x - coeffB;
            displacement = coeffA * Math.exp(gammaMinus * t) + coeffB * Math.exp(gammaPlus * t);
            speed = coeffA * gammaMinus * Math.exp(gammaMinus * t) + coeffB * gammaPlus * Math.exp(gammaPlus * t);
        } else if (z == 1) {
            double coeffA = x;
            double coeffB = velocity + w * x;
            double decay = Math.exp(-w * t);
            displacement = (coeffA + coeffB * t) * decay;
            speed = (coeffA + coeffB * t) * decay * -w + coeffB * decay;
        } else {
            // Underdamped: oscillates at w·√(1 − z²) inside the decay e^(−z·w·t); with z = 0 there
            // is no decay at all.
            double dampedFrequency = w * Math.sqrt(1 - z * z);
            double cosCoeff = x;
            double sinCoeff = (z * w * x + velocity) / dampedFrequency;
            double decay = Math.exp(-z * w * t);
            double cos = Math.cos(dampedFrequency * t);
            double sin = Math.sin(dampedFrequency * t);
            displacement = decay * (cosCoeff * cos + sinCoeff * sin);
            speed = displacement * -z * w + decay * (-dampedFrequency * cosCoeff * sin + dampedFrequency * sinCoeff * cos);
        }
        AnimationBase.MassState state = new AnimationBase.MassState();
        // The end position is added back to return an absolute value.
        state.value = (float) (displacement + endPosition);
        state.velocity = (float) speed;
        return state;
    }
}
