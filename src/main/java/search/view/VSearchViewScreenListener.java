package search.view;

/**
 * Listener that a search view accepts for changes of the screen it is shown on.
 */
public interface VSearchViewScreenListener {
}
