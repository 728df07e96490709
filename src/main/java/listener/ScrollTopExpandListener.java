package listener;

/**
 * Told when a list that was sent back to its top has scrolled close enough to the top for the
 * app bar to expand again.
 */
public interface ScrollTopExpandListener {
    void onScrollTopExpand();
}
