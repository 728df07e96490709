/*
 * Callback that receives four edge coordinates whenever bounds change.
 */
package search.view;

public interface OnBoundsListener {
    void onBoundsChanged(int left, int top, int right, int bottom);
}
