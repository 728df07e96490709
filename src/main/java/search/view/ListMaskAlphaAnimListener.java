package search.view;

/**
 * Listener that a search view accepts for the alpha animation of the mask over its result list.
 */
public interface ListMaskAlphaAnimListener {
}
