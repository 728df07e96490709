/*
 * Single-method callback that receives an integer offset. DragCallback extends it.
 */
package ui.fragment;

public interface OffsetListener {
    void onOffset(final int num);
}
