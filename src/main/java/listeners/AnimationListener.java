package listeners;

/**
 * Listener handed to the spring animator registry; SpringAnimator keeps one that does nothing as
 * its default.
 */
public interface AnimationListener {
}
