package response;

/**
 * The page stack that a responsive base view keeps; a split view's stack is one.
 */
public interface BaseStack {
}
