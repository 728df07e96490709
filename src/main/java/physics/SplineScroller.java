package physics;

import android.content.Context;

import app.animation6.SpringConfig;

/**
 * Estimates how long a spring with the given tension and friction (unit mass) takes from a start
 * value and velocity to rest at its end value. The spring stops where it first passes the end
 * value, as a spring with overshoot clamping does, or once both its speed and its distance from
 * the end are within the rest thresholds.
 */
public class SplineScroller {
    /** Integration step, one millisecond. */
    private static final double STEP_SEC = 0.001;
    /** Longest spring estimated; a spring without friction would never come to rest. */
    private static final double MAX_SEC = 20.0;

    private double duration;

    public SplineScroller(Context context) {
    }

    public void estimate(int start, int end, int velocity, SpringConfig config,
                         float restDisplacement, float restVelocity) {
        double tension = config.tension;
        double friction = config.friction;
        double x = start;
        double v = velocity;
        double t = 0;
        double startSide = Math.signum(start - end);
        while (t < MAX_SEC) {
            boolean resting = Math.abs(v) <= restVelocity
                    && (Math.abs(end - x) <= restDisplacement || tension == 0);
            if (resting) {
                break;
            }
            if (tension > 0 && startSide != 0 && Math.signum(x - end) == -startSide) {
                break;
            }
            // One fourth-order Runge-Kutta step of x'' = -tension * (x - end) - friction * x'.
            double a1 = -tension * (x - end) - friction * v;
            double x2 = x + v * STEP_SEC / 2;
            double v2 = v + a1 * STEP_SEC / 2;
            double a2 = -tension * (x2 - end) - friction * v2;
            double x3 = x + v2 * STEP_SEC / 2;
            double v3 = v + a2 * STEP_SEC / 2;
            double a3 = -tension * (x3 - end) - friction * v3;
            double x4 = x + v3 * STEP_SEC;
            double v4 = v + a3 * STEP_SEC;
            double a4 = -tension * (x4 - end) - friction * v4;
            x += (v + 2 * v2 + 2 * v3 + v4) / 6 * STEP_SEC;
            v += (a1 + 2 * a2 + 2 * a3 + a4) / 6 * STEP_SEC;
            t += STEP_SEC;
        }
        duration = t * 1000.0;
    }

    /**
     * Milliseconds of the last estimate.
     */
    public double getDuration() {
        return duration;
    }
}
