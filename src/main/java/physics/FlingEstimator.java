/*
 * Predicts how long a friction-only fling lasts and how far it travels, in closed form rather than
 * by stepping an animation. A caller first sets the state through startFling,
 * startFlingWithFriction or configure, then asks getDuration or getDistance, which narrow the
 * double estimates to float. Both estimates share the same stop rule: the fling ends when the
 * speed falls to the rest velocity, and either returns 0 if it starts at or below it.
 */
package physics;

/**
 * Estimates a fling that only friction slows down, as a spring with no tension runs it: the
 * velocity decays as v(t) = v0 * e^(-friction * t), t in seconds, until it drops below the rest
 * velocity.
 */
public class FlingEstimator {
    private double velocity;
    private double restVelocity;
    private double friction;

    /** Friction and rest velocity of a plain fling, as the rebound fling spring uses them. */
    public static final float DEFAULT_FRICTION = 2.0f;
    public static final float DEFAULT_REST_VELOCITY = 25f;

    public void startFling(float velocity) {
        configure(0f, velocity, DEFAULT_REST_VELOCITY, DEFAULT_FRICTION);
    }

    public void startFlingWithFriction(float velocity, float friction) {
        configure(0f, velocity, DEFAULT_REST_VELOCITY, friction);
    }

    public float getDuration() {
        return (float) getEstimatedDuration();
    }

    public float getDistance() {
        return (float) getEstimatedDistance();
    }

    public void configure(float position, float velocity, float restVelocity, float friction) {
        this.velocity = velocity;
        // Kept as a magnitude so it can be compared against the absolute speed whichever way the
        // fling moves.
        this.restVelocity = Math.abs(restVelocity);
        this.friction = friction;
    }

    /**
     * Milliseconds until the velocity falls to the rest velocity; 0 when it starts at or below it.
     */
    public double getEstimatedDuration() {
        double speed = Math.abs(velocity);
        if (speed <= restVelocity || friction <= 0 || restVelocity <= 0) {
            return 0;
        }
        // Solving v0 * e^(-f*t) = rest gives t = ln(v0/rest)/f seconds; for example v0 1000, rest
        // 25, friction 2 gives ln 40 / 2 ≈ 1.844 s, returned as about 1844 ms.
        return Math.log(speed / restVelocity) / friction * 1000.0;
    }

    /**
     * Distance covered until then, signed like the velocity.
     */
    public double getEstimatedDistance() {
        double speed = Math.abs(velocity);
        // The friction guard avoids dividing by zero or getting a negative distance.
        if (speed <= restVelocity || friction <= 0) {
            return 0;
        }
        // The integral of v0 * e^(-f*t) up to the stop time is (v0 - rest)/f; with v0 -1000, rest
        // 25 and friction 2 it is -(975/2) = -487.5.
        return Math.signum(velocity) * (speed - restVelocity) / friction;
    }
}
