/*
 * Contract for one pipeline stage: a mode tag and a function from state and config to a new state.
 */
package app.actionbar.layout;

public interface CompressionStep {
    CompressionMode mode();

    LayoutState apply(LayoutState state, LayoutConfig config);
}
