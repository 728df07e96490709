/*
 * Holds one spring, set up by setup or estimate, and answers position, velocity and rest queries
 * from closed-form solutions. solve picks the formula from stiffness and damping ratio (no spring,
 * underdamped, critical, overdamped) and returns displacement from the end plus velocity; restTime
 * steps it in 1 ms steps to fill the stored duration. One of the two setup methods must run before
 * the getters, which read the fields it fills.
 */
package solver;

import android.content.Context;

import app.animation6.SpringConfig;

/**
 * Closed-form solver for a damped spring (m·x'' + c·x' + k·x = 0) running from a start value with
 * an initial velocity to an end value, or (estimate) only for how long such a spring runs. Times
 * are in seconds; positions are measured from the start value (getOffset), so the spring runs from
 * 0 to getEndPosition() - getOffset().
 */
public class SplineScroller {
    /** Longest spring followed when working out the duration; an undamped one never rests. */
    private static final double MAX_SEC = 20.0;
    /**
     * Step of the rest search, so durations are whole milliseconds and a search to the limit
     * solves the spring about 20,000 times.
     */
    private static final double STEP_SEC = 0.001;

    private double start;
    private double end;
    private double velocity;
    private double mass = 1;
    private double stiffness;
    private double damping;
    private double restDisplacement;
    private double restVelocity;
    private float duration;

    public SplineScroller(Context context) {
    }

    /**
     * Sets the spring up. The config gives tension and friction (mode 0) or stiffness and damping
     * (mode 1); scale is the value unit the rest thresholds are measured in.
     */
    public void setup(float startValue, float endValue, float startVelocity, SpringConfig config, float mass, float scale) {
        this.start = startValue;
        this.end = endValue;
        this.velocity = startVelocity;
        // A mass of zero or below falls back to 1, keeping the divisions by mass in solve finite.
        this.mass = mass > 0 ? mass : 1;
        this.stiffness = config.mode == 1 ? config.stiffness : config.tension;
        this.damping = config.mode == 1 ? config.damping : config.friction;
        // Thresholds scale with the unit: scale 1 rests within 0.01 of the end at speeds up to
        // 0.1.
        this.restDisplacement = 0.01 * Math.abs(scale);
        this.restVelocity = 10 * restDisplacement;
        // Each setup call runs the full rest search here to fill the duration.
        this.duration = (float) (restTime(false) * 1000.0);
    }

    /**
     * Works out only how long a spring (unit mass, the config's tension and friction) takes from
     * start with the given velocity to end: it stops where it first passes end, as a spring with
     * overshoot clamping does, or once both its speed and its distance from end are within the
     * rest thresholds.
     */
    public void estimate(int start, int end, int velocity, SpringConfig config,
                         float restDisplacement, float restVelocity) {
        this.start = start;
        this.end = end;
        this.velocity = velocity;
        this.mass = 1;
        this.stiffness = config.tension;
        this.damping = config.friction;
        this.restDisplacement = restDisplacement;
        this.restVelocity = restVelocity;
        this.duration = (float) (restTime(true) * 1000.0);
    }

    /** Seconds until the spring rests (or, with clampAtEnd, first passes the end), at most 20. */
    private double restTime(boolean clampAtEnd) {
        double startSide = Math.signum(start - end);
        double t = 0;
        // A spring that never settles stops at the 20 s limit.
        while (t < MAX_SEC && !isAtEquilibrium(t)) {
            // Clamping needs a real spring and a start away from the end; it stops on the first
            // step where the displacement has the opposite sign to the start. E.g. start 0, end
            // 100 give startSide -1, so it stops once displacement turns positive.
            if (clampAtEnd && stiffness > 0 && startSide != 0 && Math.signum(solve(t)[0]) == -startSide) {
                break;
            }
            t += STEP_SEC;
        }
        return t;
    }

    /** Displacement from the end value and its velocity at time t. */
    private double[] solve(double t) {
        double x0 = start - end;
        double v0 = velocity;
        double k = stiffness;
        double c = damping;
        double m = mass;
        // Without stiffness the motion is friction decay, coasting to x0 + v0·m/c, or constant
        // velocity when c is 0 too; it does not return to the end.
        if (k <= 0) {
            if (c > 0) {
                double e = Math.exp(-c / m * t);
                return new double[]{x0 + v0 * m / c * (1 - e), v0 * e};
            }
            return new double[]{x0 + v0 * t, v0};
        }
        double w0 = Math.sqrt(k / m);
        // E.g. k 100, c 10, m 1 give natural frequency 10 and ratio 0.5, the underdamped branch.
        double zeta = c / (2 * Math.sqrt(k * m));
        if (zeta < 1) {
            double a = zeta * w0;
            double w = w0 * Math.sqrt(1 - zeta * zeta);
            // Chosen so that displacement is x0 and velocity v0 at t = 0.
            double b = (v0 + a * x0) / w;
            double e = Math.exp(-a * t);
            double cos = Math.cos(w * t);
            double sin = Math.sin(w * t);
            return new double[]{e * (x0 * cos + b * sin), e * ((b * w - a * x0) * cos - (a * b + x0 * w) * sin)};
        }
        // Exact equality only; ratios a hair off 1 take the neighbouring formula.
        if (zeta == 1) {
            double b = v0 + w0 * x0;
            double e = Math.exp(-w0 * t);
            return new double[]{(x0 + b * t) * e, (b - w0 * (x0 + b * t)) * e};
        }
        double root = Math.sqrt(zeta * zeta - 1);
        double r1 = -w0 * (zeta - root);
        double r2 = -w0 * (zeta + root);
        // c1 and c2 satisfy c1 + c2 = x0 and c1·r1 + c2·r2 = v0; r1 is the slower-decaying root.
        double c1 = (v0 - r2 * x0) / (r1 - r2);
        double c2 = x0 - c1;
        double e1 = Math.exp(r1 * t);
        double e2 = Math.exp(r2 * t);
        return new double[]{c1 * e1 + c2 * e2, c1 * r1 * e1 + c2 * r2 * e2};
    }

    /** Position at time t, measured from the start value. */
    public double getPosition(double t) {
        // end plus displacement is the absolute value; subtracting the start makes this 0 at t =
        // 0.
        return end + solve(t)[0] - getOffset();
    }

    public double getVelocity(double t) {
        return solve(t)[1];
    }

    /** True once both the distance to the end and the speed are within the rest thresholds. */
    public boolean isAtEquilibrium(double t) {
        double[] state = solve(t);
        // Both must hold, so a spring passing fast through the end is not at rest.
        return Math.abs(state[0]) <= restDisplacement && Math.abs(state[1]) <= restVelocity;
    }

    public double getStartPosition() {
        return start;
    }

    public double getEndPosition() {
        return end;
    }

    /** The origin positions are measured from: the start value. */
    public double getOffset() {
        return start;
    }

    public double getInitialValue() {
        return start;
    }

    /** Milliseconds until the spring rests, at most 20 s. */
    public float getDuration() {
        return duration;
    }
}
