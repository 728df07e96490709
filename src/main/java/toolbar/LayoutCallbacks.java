package toolbar;

/**
 * Marks a layout that can sit embedded in a toolbar (VTabLayout); embedding drops its own
 * background and blur.
 */
public interface LayoutCallbacks {
}
