/*
 * Defines a hover scene whose active area is one rectangle: updateBounds folds the hot spots of
 * visible targets into the shared bounds rect, containsPoint tests pointer coordinates against it,
 * getRects exposes it, and moveView shifts the hover view's translation by the pointer delta
 * scaled by a coefficient. Until updateBounds runs, bounds is empty and containsPoint returns
 * false.
 */
package com.vivo.widget.hover.scene;

import android.graphics.Rect;
import android.view.View;

import com.vivo.widget.hover.base.AbsHoverView;
import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.view.TargetView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向布局类型的场景
 */
public class HorizontalScene extends Scene {
    public final Rect bounds = new Rect();


    @Override
    public List<Rect> getRects() {
        List<Rect> list = new ArrayList<>();
        // The list holds the bounds field itself, not a copy, so later updateBounds calls show
        // through to any caller still holding it.
        list.add(this.bounds);
        return list;
    }

    @Override
    public boolean containsPoint(int x, int y, Scene scene) {
        return this.bounds.contains(x, y);
    }

    @Override
    public void moveView(int distanceX, int distanceY, int latestPositionX, int latestPositionY, Rect viewBounds, TargetView view, AbsHoverView absHoverView) {
        // Decor-style views take the scene's own coefficients; others use the view's. Example:
        // distanceX 10 with a coefficient of 0.3 adds 3 px to translationX.
        float moveCoefficientX = absHoverView.isDecorStyle() ? this.decorMoveCoefficientX : absHoverView.getMoveCoefficientX();
        float moveCoefficientY = absHoverView.isDecorStyle() ? this.decorMoveCoefficientY : absHoverView.getMoveCoefficientY();
        absHoverView.setTranslationX(absHoverView.getTranslationX() + (((float) distanceX) * moveCoefficientX));
        absHoverView.setTranslationY(absHoverView.getTranslationY() + (((float) distanceY) * moveCoefficientY));
    }

    // 取所有可见且热区非空的目标的热区并集
    @Override
    public void updateBounds(List<TargetView> list) {
        // Bounds start inverted (left and top at Integer.MAX_VALUE, right and bottom at 0) so the
        // first qualifying hot spot replaces them; if none qualifies the rect stays inverted,
        // which Rect treats as empty, so containsPoint returns false.
        int i = 0;
        int i2 = Integer.MAX_VALUE;
        int i3 = Integer.MAX_VALUE;
        int i4 = 0;
        for (int i5 = 0; i5 < list.size(); i5++) {
            if (list.get(i5).getTargetView().getVisibility() == View.VISIBLE && !list.get(i5).getHotSpot().isEmpty() && !list.get(i5).getOuterRect().isEmpty()) {
                Rect hotSpot = list.get(i5).getHotSpot();
                i2 = Math.min(i2, hotSpot.left);
                i3 = Math.min(i3, hotSpot.top);
                i4 = Math.max(i4, hotSpot.right);
                i = Math.max(i, hotSpot.bottom);
            }
        }
        // Example: hot spots (10,20,50,60) and (70,15,120,55) give bounds (10,15,120,60).
        this.bounds.set(i2, i3, i4, i);
    }
}
