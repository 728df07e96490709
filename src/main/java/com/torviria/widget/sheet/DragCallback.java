package com.torviria.widget.sheet;

/**
 * .Sheet panel drag callback interface.
 */
public interface DragCallback {

    /**
     * Drag sheet on touch event.
     * @param deltaY The delta of touch event.
     */
    void onDrag(float deltaY);

    /**
     * Whether the sheet can drag.
     * @return {@code true} if can drag, false otherwise.
     */
    boolean canDrag();
}
