package splitstack;

/**
 * Marks a helper whose effects belong to one activity window, so a split-screen stack can find the
 * helpers to refresh when the window's split changes.
 */
public interface ActivitySplitStack {
}
