package com.vivo.widget.hover.base;

import android.graphics.Rect;

import com.vivo.widget.hover.view.TargetView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The area that a group of hover targets shares: it says where the pointer counts as inside, how
 * the hover view follows the pointer there, and the coefficients and duration of its animations.
 */
public abstract class Scene {
    /** How far each target follows the pointer, on x and y. */
    public float decorCoefficientX = 0.05f;
    public float decorCoefficientY = 0.05f;
    /** How far the hover view follows the pointer in decor style, on x and y. */
    public float decorMoveCoefficientX = 0.05f;
    public float decorMoveCoefficientY = 0.05f;
    /** Duration of the hover view's animations, in ms. */
    public long duration = 150L;

    /** The rects that make up this scene's area. */
    public abstract List<Rect> getRects();

    /** Whether the point (x, y) lies in this scene's area. */
    public abstract boolean containsPoint(int x, int y, Scene scene);

    /** Moves the hover view after the pointer moved by (distanceX, distanceY). */
    public abstract void moveView(int distanceX, int distanceY, int latestPositionX, int latestPositionY, Rect viewBounds, TargetView view, AbsHoverView absHoverView);

    /** Recomputes this scene's area from its targets. */
    public abstract void updateBounds(List<TargetView> list);

    public float getDecorCoefficientX() {
        return decorCoefficientX;
    }

    public float getDecorCoefficientY() {
        return decorCoefficientY;
    }

    public float getDecorMoveCoefficientX() {
        return decorMoveCoefficientX;
    }

    public float getDecorMoveCoefficientY() {
        return decorMoveCoefficientY;
    }

    public long getDuration() {
        return duration;
    }

    /** The animation duration for this target. */
    public long getDuration(TargetView target) {
        return getDuration();
    }

    /** The scene that holds this target. */
    public Scene getTargetScene(TargetView target) {
        return this;
    }

    /** How far the target follows the pointer, as {x, y}. */
    public float[] getScaleRange(TargetView target) {
        return new float[]{getDecorCoefficientX(), getDecorCoefficientY()};
    }

    /**
     * Takes the targets of every parent in the map (parent view to its list of TargetView) and
     * recomputes the area from all of them.
     */
    public void fillParams(Map targetViewMap) {
        if (targetViewMap == null) {
            return;
        }
        List<TargetView> targets = new ArrayList<>();
        for (Object value : targetViewMap.values()) {
            if (value != null) {
                targets.addAll((List<TargetView>) value);
            }
        }
        updateBounds(targets);
    }
}
