/*
 * Callbacks for widget state, expansion and edge changes, each with a left-side flag.
 */
package app.control;

public interface SuspensionListener {

    void onStateChange(int widgetState, boolean isLeft, boolean isAnimated);

    void onExpandChange(boolean isExpanded);

    void onEdgeChange(int edgeState, boolean isLeft);
}
