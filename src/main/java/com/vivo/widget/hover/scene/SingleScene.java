/*
 * Provides a one-rectangle hover scene that can carry its own decor coefficients: updateBounds
 * merges qualifying target hot spots into bounds, containsPoint and getRects work from that rect,
 * and moveView adds the scaled pointer delta to the hover view's translation.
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
 * 单一矩形区域的场景
 */
public class SingleScene extends Scene {
    public final Rect bounds = new Rect();

    public SingleScene() {
    }

    /**
     * Stores the four values in fields inherited from Scene; moveView reads the two move
     * coefficients when the hover view is in decor style, and the no-argument constructor leaves
     * all four at whatever Scene sets.
     */
    public SingleScene(float decorCoefficientX, float decorCoefficientY, float decorMoveCoefficientX, float decorMoveCoefficientY) {
        this.decorCoefficientX = decorCoefficientX;
        this.decorCoefficientY = decorCoefficientY;
        this.decorMoveCoefficientX = decorMoveCoefficientX;
        this.decorMoveCoefficientY = decorMoveCoefficientY;
    }


    @Override
    public List<Rect> getRects() {
        List<Rect> list = new ArrayList<>();
        // Adds the bounds object itself, so the caller sees later updates.
        list.add(this.bounds);
        return list;
    }

    @Override
    public boolean containsPoint(int x, int y, Scene scene) {
        return this.bounds.contains(x, y);
    }

    @Override
    public void moveView(int distanceX, int distanceY, int latestPositionX, int latestPositionY, Rect viewBounds, TargetView view, AbsHoverView absHoverView) {
        // Example: a decor-style view with decorMoveCoefficientY 0.5 that moves 8 px down gains 4
        // px of translationY.
        float moveCoefficientX = absHoverView.isDecorStyle() ? this.decorMoveCoefficientX : absHoverView.getMoveCoefficientX();
        float moveCoefficientY = absHoverView.isDecorStyle() ? this.decorMoveCoefficientY : absHoverView.getMoveCoefficientY();
        absHoverView.setTranslationX(absHoverView.getTranslationX() + (((float) distanceX) * moveCoefficientX));
        absHoverView.setTranslationY(absHoverView.getTranslationY() + (((float) distanceY) * moveCoefficientY));
    }

    // 取所有可见且热区非空的目标的热区并集
    @Override
    public void updateBounds(List<TargetView> list) {
        // Start values are inverted so the first qualifying hot spot replaces them; with no
        // visible target whose hot spot and outer rect are non-empty, the rect stays inverted and
        // containsPoint returns false.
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
