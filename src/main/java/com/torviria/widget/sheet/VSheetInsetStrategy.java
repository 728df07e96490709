/*
 * Pushes a top inset into scrollable content and undoes it with restore.
 */
package com.torviria.widget.sheet;

public interface VSheetInsetStrategy {
    void restore();

    void updateInset(int insetTop);
}
