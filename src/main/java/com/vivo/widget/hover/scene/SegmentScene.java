/*
 * Builds a hover scene out of several separate rectangles: updateBounds groups target hot spots
 * into runs, containsPoint accepts a pointer inside any run, and moveView scales the pointer delta
 * into a translation of the hover view in the same way as the single-rect scenes.
 */
package com.vivo.widget.hover.scene;

import android.graphics.Rect;

import com.vivo.widget.hover.base.AbsHoverView;
import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.view.TargetView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 存在间隔性分割的场景
 */
public class SegmentScene extends Scene {
    public final List<Rect> segments = new ArrayList<>();

    @Override
    public List<Rect> getRects() {
        // Returns the live list; the next updateBounds clears and refills it.
        return this.segments;
    }

    @Override
    public boolean containsPoint(int x, int y, Scene scene) {
        for (Rect rect : this.segments) {
            if (rect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void moveView(int distanceX, int distanceY, int latestPositionX, int latestPositionY, Rect viewBounds, TargetView view, AbsHoverView absHoverView) {
        float moveCoefficientX = absHoverView.isDecorStyle() ? this.decorMoveCoefficientX : absHoverView.getMoveCoefficientX();
        float moveCoefficientY = absHoverView.isDecorStyle() ? this.decorMoveCoefficientY : absHoverView.getMoveCoefficientY();
        absHoverView.setTranslationX(absHoverView.getTranslationX() + (((float) distanceX) * moveCoefficientX));
        absHoverView.setTranslationY(absHoverView.getTranslationY() + (((float) distanceY) * moveCoefficientY));
    }

    @Override
    public void updateBounds(List<TargetView> list) {
        // Sorts the caller's list in place, in the order TargetView's compareTo defines; every
        // target takes part, with no visibility or empty check.
        Collections.sort(list);
        this.segments.clear();
        if (list.size() != 0) {
            // rect is the run being grown; it is copied whenever it is stored because set and
            // union keep reusing the same object.
            Rect rect = new Rect(list.get(0).getHotSpot());
            // Example: hot spots (0,0,40,40), (60,0,100,40), (200,0,240,40): the gap 20 is not
            // over the width 40, so the first two merge into (0,0,100,40); the next gap 100
            // exceeds 40, so that run is stored and a new one starts at (200,0,240,40).
            for (int i = 0; i < list.size() - 1; i++) {
                Rect hotSpot = list.get(i).getHotSpot();
                Rect hotSpot2 = list.get(i + 1).getHotSpot();
                // 间距大于前一个热区宽度时开始新的分段
                if (hotSpot2.left - hotSpot.right > hotSpot.width()) {
                    this.segments.add(new Rect(rect));
                    rect.set(hotSpot2);
                } else {
                    rect.union(hotSpot2);
                }
            }
            // Stores the last open run; an empty list leaves no segments, so containsPoint returns
            // false.
            this.segments.add(new Rect(rect));
        }
    }
}
