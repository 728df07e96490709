/*
 * Holds a mutable position-velocity pair that a spring step fills in and the spring animation then
 * reads back on each frame.
 */
package app.animation2;

/**
 * State types of the physics animations.
 */
public final class AnimationState {

    /**
     * Position and velocity of an animated value at one moment.
     */
    public static class PositionVelocity {
        public float position;
        public float velocity;
    }
}
