/*
 * Simulates a damped spring that pulls its position towards endValue, stepping position and
 * velocity with a fourth-order Runge–Kutta solver in fixed 1 ms steps. Callers set a target with
 * setEndValue, jump with setCurrentValue or push with setVelocity, and each of these asks the
 * owning spring system, when there is one, to activate the spring by id. advance then consumes
 * elapsed time, settles the spring when it is at rest or overshooting with clamping on, and
 * notifies listeners. currentState, previousState, tempState and timeAccumulator carry state
 * between advance, interpolate and the setters across calls.
 */
package app.animation6;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A damped spring moving a value towards its end value, integrated with RK4 in fixed steps. One made
 * by a BaseSpringSystem is advanced by that system's frames; one made with the plain constructor is
 * advanced by its owner through advance(seconds).
 */
public class BlurRequest {

    /**
     * Shared counter for ids: the first spring gets "spring:0", the next "spring:1", and so on.
     */
    public static int ID = 0;
    /**
     * Caps the time one advance consumes: after a 200 ms stall only 64 ms are simulated, so at
     * most 64 solver steps run.
     */
    public static final double MAX_DELTA_TIME_SEC = 0.064;
    /**
     * Fixed solver step: a 16 ms frame runs about 16 steps, and any leftover below one step stays
     * in timeAccumulator.
     */
    public static final double SOLVER_TIMESTEP_SEC = 0.001;

    public static class PhysicsState {
        public double position;
        public double velocity;
    }

    public final String id;
    public final BaseSpringSystem springSystem;
    public final CopyOnWriteArraySet<SpringListener> listeners = new CopyOnWriteArraySet<>();
    public final PhysicsState currentState = new PhysicsState();
    /**
     * State one solver step before the last step of an advance; interpolate blends towards it.
     */
    public final PhysicsState previousState = new PhysicsState();
    /**
     * Last intermediate RK4 sample, kept between advance calls; setAtRest aligns its position with
     * currentState.
     */
    public final PhysicsState tempState = new PhysicsState();
    public SpringConfig springConfig;
    public boolean overshootClampingEnabled;
    /**
     * True once an advance has ended at rest; it lets advance skip work, and it makes
     * onSpringStart fire only on the first move after rest.
     */
    public boolean wasAtRest = true;
    /**
     * Where the current move began; isOvershooting compares it with endValue to know which side
     * lies beyond the target.
     */
    public double startValue;
    public double endValue;
    public double restSpeedThreshold = 0.005;
    public double displacementFromRestThreshold = 0.005;
    /**
     * Time not yet consumed by a whole solver step, carried into the next advance.
     */
    public double timeAccumulator = 0;
    public boolean vertical;

    public BlurRequest() {
        this(null);
    }

    public BlurRequest(BaseSpringSystem springSystem) {
        this.springSystem = springSystem;
        this.id = "spring:" + ID++;
        setSpringConfig(SpringConfig.DEFAULT_SPRING);
    }

    /**
     * Puts the spring at rest at 0 with the default config and thresholds.
     */
    public void init(Context context) {
        setSpringConfig(SpringConfig.DEFAULT_SPRING);
        restSpeedThreshold = 0.005;
        displacementFromRestThreshold = 0.005;
        overshootClampingEnabled = false;
        // setCurrentValue also fires onSpringUpdate and, through setAtRest, makes 0 the end value.
        setCurrentValue(0);
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public void destroy() {
        // Listeners are cleared first, so nothing is notified from here on; then the spring leaves
        // its system if it has one.
        listeners.clear();
        if (springSystem != null) {
            springSystem.deregisterSpring(this);
        }
    }

    public String getId() {
        return id;
    }

    public BlurRequest setSpringConfig(SpringConfig springConfig) {
        if (springConfig == null) {
            throw new IllegalArgumentException("springConfig is required");
        }
        this.springConfig = springConfig;
        return this;
    }

    public BlurRequest setCurrentValue(double currentValue) {
        // Jumps without animating: listeners get onSpringUpdate before setAtRest runs, so during
        // that call endValue and velocity still hold their old values; afterwards endValue equals
        // the new position and velocity is 0.
        startValue = currentValue;
        currentState.position = currentValue;
        if (springSystem != null) {
            springSystem.activateSpring(getId());
        }
        for (SpringListener listener : listeners) {
            listener.onSpringUpdate(this);
        }
        return setAtRest();
    }

    public double getCurrentValue() {
        return currentState.position;
    }

    public double getCurrentDisplacementDistance() {
        return Math.abs(endValue - currentState.position);
    }

    public BlurRequest setEndValue(double endValue) {
        // The same target while at rest returns without notifying; a spring still moving is
        // reactivated and notified even when the target is unchanged.
        if (this.endValue == endValue && isAtRest()) {
            return this;
        }
        // Records where the move starts, so isOvershooting knows which side of the new target it
        // began on.
        startValue = getCurrentValue();
        this.endValue = endValue;
        if (springSystem != null) {
            springSystem.activateSpring(getId());
        }
        for (SpringListener listener : listeners) {
            listener.onSpringChanged(this);
        }
        return this;
    }

    public BlurRequest setVelocity(double velocity) {
        // An unchanged velocity does not activate the spring.
        if (velocity == currentState.velocity) {
            return this;
        }
        currentState.velocity = velocity;
        if (springSystem != null) {
            springSystem.activateSpring(getId());
        }
        return this;
    }

    public double getVelocity() {
        return currentState.velocity;
    }

    public BlurRequest setRestSpeedThreshold(double restSpeedThreshold) {
        this.restSpeedThreshold = restSpeedThreshold;
        return this;
    }

    public BlurRequest setRestDisplacementThreshold(double displacementFromRestThreshold) {
        this.displacementFromRestThreshold = displacementFromRestThreshold;
        return this;
    }

    public BlurRequest setOvershootClampingEnabled(boolean overshootClampingEnabled) {
        this.overshootClampingEnabled = overshootClampingEnabled;
        return this;
    }

    /**
     * With start 0 and end 100, position 103 is overshooting and 97 is not; with start equal to
     * end, or tension 0, it is never true.
     */
    public boolean isOvershooting() {
        return springConfig.tension > 0
                && ((startValue < endValue && getCurrentValue() > endValue)
                || (startValue > endValue && getCurrentValue() < endValue));
    }

    /**
     * Moves the spring on by realDeltaTime seconds, in steps of SOLVER_TIMESTEP_SEC.
     */
    public void advance(double realDeltaTime) {
        // Captured before stepping: if the spring is at rest and the last advance also ended at
        // rest, the method returns without notifying anyone.
        boolean isAtRest = isAtRest();
        if (isAtRest && wasAtRest) {
            return;
        }
        double adjustedDeltaTime = realDeltaTime;
        if (realDeltaTime > MAX_DELTA_TIME_SEC) {
            adjustedDeltaTime = MAX_DELTA_TIME_SEC;
        }
        timeAccumulator += adjustedDeltaTime;

        double tension = springConfig.tension;
        double friction = springConfig.friction;
        double position = currentState.position;
        double velocity = currentState.velocity;
        double tempPosition = tempState.position;
        double tempVelocity = tempState.velocity;

        double aVelocity, aAcceleration;
        double bVelocity, bAcceleration;
        double cVelocity, cAcceleration;
        double dVelocity, dAcceleration;
        double dxdt, dvdt;

        while (timeAccumulator >= SOLVER_TIMESTEP_SEC) {
            timeAccumulator -= SOLVER_TIMESTEP_SEC;
            // The pre-step state is saved only on the last step of this call (less than one step
            // left), so previousState ends one step behind currentState.
            if (timeAccumulator < SOLVER_TIMESTEP_SEC) {
                previousState.position = position;
                previousState.velocity = velocity;
            }
            aVelocity = velocity;
            aAcceleration = (tension * (endValue - tempPosition)) - friction * velocity;

            // b and c are samples half a step ahead and d a full step ahead, each taken from the
            // start of the step using the previous sample's slope.
            tempPosition = position + aVelocity * SOLVER_TIMESTEP_SEC * 0.5;
            tempVelocity = velocity + aAcceleration * SOLVER_TIMESTEP_SEC * 0.5;
            bVelocity = tempVelocity;
            // Acceleration is tension × (endValue − sampled position) − friction × sampled
            // velocity: tension 200 and friction 20, 0.5 short of the target at velocity 3, gives
            // 200·0.5 − 20·3 = 40.
            bAcceleration = (tension * (endValue - tempPosition)) - friction * tempVelocity;

            tempPosition = position + bVelocity * SOLVER_TIMESTEP_SEC * 0.5;
            tempVelocity = velocity + bAcceleration * SOLVER_TIMESTEP_SEC * 0.5;
            cVelocity = tempVelocity;
            cAcceleration = (tension * (endValue - tempPosition)) - friction * tempVelocity;

            tempPosition = position + cVelocity * SOLVER_TIMESTEP_SEC;
            tempVelocity = velocity + cAcceleration * SOLVER_TIMESTEP_SEC;
            dVelocity = tempVelocity;
            dAcceleration = (tension * (endValue - tempPosition)) - friction * tempVelocity;

            // RK4 weights 1, 2, 2, 1 over 6, applied alike to position and velocity.
            dxdt = 1.0 / 6.0 * (aVelocity + 2.0 * (bVelocity + cVelocity) + dVelocity);
            dvdt = 1.0 / 6.0 * (aAcceleration + 2.0 * (bAcceleration + cAcceleration) + dAcceleration);

            position += dxdt * SOLVER_TIMESTEP_SEC;
            velocity += dvdt * SOLVER_TIMESTEP_SEC;
        }

        tempState.position = tempPosition;
        tempState.velocity = tempVelocity;
        currentState.position = position;
        currentState.velocity = velocity;

        // Blends by the leftover fraction: with 0.4 ms left, alpha is 0.4, giving 0.4 of the new
        // state plus 0.6 of previousState.
        if (timeAccumulator > 0) {
            interpolate(timeAccumulator / SOLVER_TIMESTEP_SEC);
        }

        // Settling: with tension the spring snaps to endValue; with tension 0 nothing pulls it, so
        // its current position becomes the new end.
        if (isAtRest() || (overshootClampingEnabled && isOvershooting())) {
            if (tension > 0) {
                startValue = endValue;
                currentState.position = endValue;
            } else {
                endValue = currentState.position;
                startValue = endValue;
            }
            // setVelocity(0) also activates the spring in its system when the velocity was not yet
            // 0.
            setVelocity(0);
            isAtRest = true;
        }

        // Both flags can be set in one call, when a single advance moves and settles; each
        // listener then gets start, update and stop in that order.
        boolean notifyActivate = false;
        if (wasAtRest) {
            wasAtRest = false;
            notifyActivate = true;
        }
        boolean notifyAtRest = false;
        if (isAtRest) {
            wasAtRest = true;
            notifyAtRest = true;
        }
        for (SpringListener listener : listeners) {
            if (notifyActivate) {
                listener.onSpringStart(this);
            }
            listener.onSpringUpdate(this);
            if (notifyAtRest) {
                listener.onSpringStop(this);
            }
        }
    }

    public void interpolate(double alpha) {
        currentState.position = currentState.position * alpha + previousState.position * (1 - alpha);
        currentState.velocity = currentState.velocity * alpha + previousState.velocity * (1 - alpha);
    }

    public boolean systemShouldAdvance() {
        // True while the spring moves, and also when it has come to rest without an advance
        // recording it yet, so that advance can fire onSpringStop.
        return !isAtRest() || !wasAtRest();
    }

    public boolean wasAtRest() {
        return wasAtRest;
    }

    public boolean isAtRest() {
        // With both thresholds at 0.005, velocity 0.003 at 0.004 from the target counts as at
        // rest; with tension 0 only the speed counts.
        return Math.abs(currentState.velocity) <= restSpeedThreshold
                && (getCurrentDisplacementDistance() <= displacementFromRestThreshold || springConfig.tension == 0);
    }

    public BlurRequest setAtRest() {
        // endValue takes the position, so displacement becomes 0 and isAtRest holds as soon as
        // velocity is 0.
        endValue = currentState.position;
        tempState.position = currentState.position;
        currentState.velocity = 0;
        return this;
    }

    public BlurRequest addListener(SpringListener newListener) {
        if (newListener == null) {
            throw new IllegalArgumentException("newListener is required");
        }
        // The set ignores a listener already added; iteration works on a snapshot, so a listener
        // may add or remove listeners while it is being notified.
        listeners.add(newListener);
        return this;
    }

    public BlurRequest removeAllListeners() {
        listeners.clear();
        return this;
    }
}
