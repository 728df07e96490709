/*
 * A single-method callback, so a lambda can implement it.
 */
package elevation;

/**
 * Takes the over-scroll a nested scrolling child reports (pixels past its end) for the header
 * above it.
 */
public interface NestedScrollHelper {
    void onNestedScrollOffset(int overScrollOffset);
}
