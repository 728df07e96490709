/*
 * Holds only the nested MassState, which ConnectionHelper.updateValues fills and returns at each
 * step.
 */
package animation;

/**
 * Base of the physics-driven animations: their state at a moment is a position and a velocity.
 */
public abstract class AnimationBase {

    /**
     * Position and velocity of an animated value at one moment.
     */
    public static class MassState {
        public float value;
        public float velocity;
    }
}
