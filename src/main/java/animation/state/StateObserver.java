package animation.state;

/**
 * Watches the state of the animation controllers that the registry holds.
 */
public interface StateObserver {
}
