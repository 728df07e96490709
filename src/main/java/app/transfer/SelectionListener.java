/*
 * Callback that reports total and selected counts when a selection changes, plus whether anything
 * is selected.
 */
package app.transfer;

public interface SelectionListener {
    void onSelectionChanged(int totalCount, int selectedCount, boolean hasSelection);
}
