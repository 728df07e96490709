/*
 * Callback that receives the GridOperation carrying the new breakpoint and layout data when a
 * breakpoint changes.
 */
package grid3;

/**
 * BreakPointListener
 *
 */
public interface BreakPointListener {
    void onBreakPointChange(GridOperation listener);
}
