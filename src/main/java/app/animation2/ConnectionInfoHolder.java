/*
 * Drives a spring animation on top of the frame-driven base class. start() calls onStart, which
 * derives the settle thresholds from minVisibleChange and resets the force. Each later frame feeds
 * the current value and velocity through the force and stores the result. The force comes from
 * setForce or is created lazily by the animateTo methods, and starting without one throws. Once
 * the force reports equilibrium, the value snaps to the final position, the velocity drops to
 * zero, and the base class ends the animation.
 */
package app.animation2;

import android.util.Property;

/**
 * Spring-driven animation: each frame asks its SpringForce for the value and velocity after the
 * elapsed time, and ends once the spring is at rest on its final position.
 */
public class ConnectionInfoHolder extends DynamicAnimation {

    /**
     * Null until setForce or an animateTo call supplies one; onStart rejects a null force.
     */
    public SpringForce force = null;

    public ConnectionInfoHolder(FloatValueHolder2 holder) {
        super(holder);
    }

    public ConnectionInfoHolder(Object target, Property property) {
        super(target, property);
    }

    public ConnectionInfoHolder setForce(SpringForce force) {
        this.force = force;
        return this;
    }

    public SpringForce getForce() {
        return force;
    }

    /**
     * Sets a new final position and starts the animation when it is not running. A running
     * spring re-solves from its current value and velocity when sensitive; otherwise it keeps its
     * course and only its target moves.
     */
    public void animateToFinalPosition(float finalPosition, boolean sensitive) {
        if (force == null) {
            force = new SpringForce(finalPosition);
        }
        force.setFinalPosition(finalPosition);
        if (isRunning()) {
            if (sensitive) {
                force.invalidate();
            }
            return;
        }
        // Only a stopped animation gets here, because the running case returned above.
        start();
    }

    /**
     * Restarts the spring towards finalPosition from the current value and velocity.
     */
    public void animateTo(float finalPosition) {
        if (force == null) {
            force = new SpringForce(finalPosition);
        }
        force.setFinalPosition(finalPosition);
        force.invalidate();
        // If the animation is already running, start() does nothing, and the invalidated force
        // carries the running motion on to the new target.
        start();
    }

    @Override
    public void onStart() {
        if (force == null) {
            throw new UnsupportedOperationException("Incomplete SpringAnimation: Either final position or a spring force needs to be set.");
        }
        // A value counts as settled within three quarters of the smallest visible change.
        double threshold = minVisibleChange * 0.75;
        force.displacementThreshold = threshold;
        // The velocity threshold is 62.5 times the displacement one. With the default
        // minVisibleChange of 1, this gives a displacement threshold of 0.75 and a velocity
        // threshold of 46.875.
        force.setVelocityThreshold(threshold * 62.5);
        force.invalidate();
    }

    @Override
    public boolean updateValueAndVelocity(long deltaT) {
        AnimationState.PositionVelocity state = force.updateState(value, velocity, deltaT);
        value = state.position;
        velocity = state.velocity;
        if (force.isAtEquilibrium(value, velocity)) {
            // Snapping removes any leftover offset within the threshold so the last frame lands
            // exactly on the target; returning true makes doAnimationFrame end the animation.
            value = force.getFinalPosition();
            velocity = 0;
            return true;
        }
        return false;
    }
}
