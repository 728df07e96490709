/*
 * LayoutAdapter whose createLayout ignores its inputs and always returns null.
 */
package app.layout;

import grid.GridLayoutInfo;
import grid3.BreakPoint;

public class EmptyLayoutAdapter implements LayoutAdapter {
    @Override
    public GridLayoutInfo createLayout(int containerWidth, BreakPoint breakPoint) {
        return null;
    }
}
