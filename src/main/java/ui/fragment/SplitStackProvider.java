/*
 * Supplies the SplitStack instance that callers work with.
 */
package ui.fragment;

public interface SplitStackProvider {

    SplitStack getISplitStack();
}
