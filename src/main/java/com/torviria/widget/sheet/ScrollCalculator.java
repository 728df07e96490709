package com.torviria.widget.sheet;

/**
 * Nested scrolling calculator interface
 *
 */
public interface ScrollCalculator {

    /**
     * Calculate nested scrolling status
     * @param verticalOffset Current vertical offset
     */
    void calculateNestedScroll(float verticalOffset);

    /**
     * Start calculation
     */
    void calculate();

    /**
     * Release resources
     */
    void release();
}
