package ui.fragment;

/**
 * Handed in with the custom content view that a split view shows while its content pane is
 * empty; the split view takes no calls back through it.
 */
public interface ContentCallback {
}
