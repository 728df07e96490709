/*
 * Wraps one Android View that gets a hover effect, along with the state that effect needs. It
 * keeps the view's alpha and translation as captured when built, three rectangles (inner, outer
 * and hot spot), size and corner radius, tuning coefficients, optional alpha bounds and the
 * animator sets that drive the view. Callers fill in rectangles and coefficients through setters
 * and attach up and down animator sets. Later they call clearTarget to cancel those animations and
 * restore the recorded alpha and translation. Instances sort by hot spot, and
 * getMergetScaleCoefficient can derive a scale from horizontal padding when the parent clips
 * nothing.
 */
package com.vivo.widget.hover.view;

import android.animation.AnimatorSet;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.vivo.widget.hover.base.Scene;

import logging.HoverLog;

/**
 * 悬浮效果目标控件封装类
 */
public class TargetView implements Comparable<TargetView> {
    /**
     * Default for scaleCoefficient, replaced by the seven-argument constructor or
     * setScaleCoefficient; at 1.08 a view 100 pixels wide scales to 108.
     */
    public static final float SCALE_COEFFICIENT = 1.08f;
    private final View target;
    /**
     * Fixed at construction, either read from the view or passed in, and written back by
     * clearTarget; unlike the translations it has no setter.
     */
    private final float originAlpha;
    /**
     * Value clearTarget restores for translationX; read from the view at construction and
     * replaceable through setOriginTranslationX.
     */
    private float originTranslationX;
    private float originTranslationY;
    /**
     * The rectangles are allocated once and changed in place by their setters, and the getters
     * return these same instances, so editing a returned Rect changes this object's state.
     */
    private final Rect innerRect = new Rect();
    private final Rect outerRect = new Rect();
    /**
     * Sole input to compareTo, so changing it changes how this target sorts.
     */
    private final Rect hotSpot = new Rect();
    private boolean down;
    private boolean forbidExitAnim;
    private int width;
    private int height;
    private int radius;
    private float moveCoefficientX = 0.05f;
    private float moveCoefficientY = 0.05f;
    private float scaleCoefficient = SCALE_COEFFICIENT;
    private float alphaCoefficient = 0.3f;
    private float followParam1 = 1.5f;
    private float followParam2 = 1100f;
    /**
     * -1 marks a bound for which setHoverViewAlpha has not yet accepted a value; any accepted
     * value lies in (0, 1].
     */
    private float mNormalAlphaStart = -1.0f;
    private float mNormalAlphaEnd = -1.0f;
    private float mDarkAlphaStart = -1.0f;
    private float mDarkAlphaEnd = -1.0f;
    /**
     * Held so clearTarget can cancel them; replaced through setUpAnimatorSet and
     * setDownAnimatorSet.
     */
    private AnimatorSet upAnimatorSet;
    private AnimatorSet downAnimatorSet;
    private Scene scene;
    private View parent;

    public TargetView(View target) {
        this.target = target;
        // The target is dereferenced here, so a null view throws NullPointerException; every
        // constructor reads the view's current translations as the values clearTarget restores.
        this.originAlpha = target.getAlpha();
        this.originTranslationX = target.getTranslationX();
        this.originTranslationY = target.getTranslationY();
    }

    public TargetView(View target, int width, int height, int radius) {
        this.target = target;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.originAlpha = target.getAlpha();
        this.originTranslationX = target.getTranslationX();
        this.originTranslationY = target.getTranslationY();
    }

    /**
     * Takes the restore alpha from the argument rather than from the view's current alpha.
     */
    public TargetView(View target, int width, int height, int radius, float originAlpha) {
        this.target = target;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.originAlpha = originAlpha;
        this.originTranslationX = target.getTranslationX();
        this.originTranslationY = target.getTranslationY();
    }


    /**
     * Also keeps a Scene and a parent View, returned unchanged by getScene and getParent;
     * constructors without them leave both null.
     */
    public TargetView(View target, int width, int height, int radius, Scene scene, View parent) {
        this.target = target;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.originAlpha = target.getAlpha();
        this.scene = scene;
        this.parent = parent;
        this.originTranslationX = target.getTranslationX();
        this.originTranslationY = target.getTranslationY();
    }

    public TargetView(View target, int width, int height, int radius, Scene scene, View parent, float scaleCoefficient) {
        this.target = target;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.originAlpha = target.getAlpha();
        this.scene = scene;
        this.parent = parent;
        this.originTranslationX = target.getTranslationX();
        this.originTranslationY = target.getTranslationY();
        this.scaleCoefficient = scaleCoefficient;
    }

    public TargetView(View target, int width, int height, int radius, float originAlpha, Scene scene, View parent) {
        this.target = target;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.originAlpha = originAlpha;
        this.scene = scene;
        this.parent = parent;
        this.originTranslationX = target.getTranslationX();
        this.originTranslationY = target.getTranslationY();
    }

    public void clearTarget() {
        // Restores alpha and both translations.
        clearTarget(true, true, true);
    }

    /**
     * Each flag chooses whether that property is reset; for example clearTarget(true, false,
     * false) still cancels animations but restores only alpha.
     */
    public void clearTarget(boolean alpha, boolean translationX, boolean translationY) {
        if (null != target) {
            // Animations are stopped before restoring, so a running animator cannot write a later
            // frame over the restored values.
            target.clearAnimation();
            if (null != upAnimatorSet) {
                upAnimatorSet.cancel();
            }
            if (null != downAnimatorSet) {
                downAnimatorSet.cancel();
            }
            // Only a property that differs from its recorded value is logged and reset; an
            // unchanged one is left alone.
            if (alpha && target.getAlpha() != originAlpha) {
                HoverLog.e("clearTarget originAlpha : " + originAlpha + "， getAlpha : " + target.getAlpha() + "， target : " + target);
                target.setAlpha(originAlpha);
            }
            if (translationX && target.getTranslationX() != originTranslationX) {
                HoverLog.e("clearTarget originTranslationX : " + originTranslationX + "， getTranslationX : " + target.getTranslationX() + "， target : " + target);
                target.setTranslationX(originTranslationX);
            }
            if (translationY && target.getTranslationY() != originTranslationY) {
                HoverLog.e("clearTarget originTranslationY : " + originTranslationY + "， getTranslationY : " + target.getTranslationY() + "， target : " + target);
                target.setTranslationY(originTranslationY);
            }
        }
    }

    /**
     * For comparison in the collections!
     */
    @Override
    public int compareTo(TargetView another) {
        // Orders by hot spot left edge, then right, then top, then bottom, and equal hot spots
        // compare as 0. Example: lefts 10 and 10 with rights 50 and 40 give 50 - 40 = 10, so this
        // target sorts after the other.
        if (hotSpot.left - another.getHotSpot().left != 0) {
            return hotSpot.left - another.getHotSpot().left;
        }
        if (hotSpot.right - another.getHotSpot().right != 0) {
            return hotSpot.right - another.getHotSpot().right;
        }
        if (hotSpot.top - another.getHotSpot().top != 0) {
            return hotSpot.top - another.getHotSpot().top;
        }
        return hotSpot.bottom - another.getHotSpot().bottom;
    }

    public View getTargetView() {
        return target;
    }


    public float getOriginAlpha() {
        return originAlpha;
    }

    public float getOriginTranslationX() {
        return originTranslationX;
    }

    public void setOriginTranslationX(float originTranslationX) {
        this.originTranslationX = originTranslationX;
    }

    public float getOriginTranslationY() {
        return originTranslationY;
    }

    public void setOriginTranslationY(float originTranslationY) {
        this.originTranslationY = originTranslationY;
    }

    public Rect getInnerRect() {
        return innerRect;
    }

    public void setInnerRect(int left, int top, int right, int bottom) {
        innerRect.set(left, top, right, bottom);
    }

    public Rect getOuterRect() {
        return outerRect;
    }

    public void setOuterRect(int left, int top, int right, int bottom) {
        outerRect.set(left, top, right, bottom);
    }

    public Rect getHotSpot() {
        return hotSpot;
    }

    public void setHotSpot(int left, int top, int right, int bottom) {
        hotSpot.set(left, top, right, bottom);
    }

    public boolean isForbidAnim() {
        return forbidExitAnim;
    }

    public void setForbidAnim(boolean forbidExitAnim) {
        this.forbidExitAnim = forbidExitAnim;
    }

    /**
     * Forwards only to the wrapped view and leaves the recorded origin untouched, so clearTarget
     * still restores the earlier value.
     */
    public void setTranslationX(float translationX) {
        if (null != target) {
            target.setTranslationX(translationX);
        }
    }

    // translationY Y轴平移
    public void setTranslationY(float translationY) {
        if (null != target) {
            target.setTranslationY(translationY);
        }
    }

    public void setAlpha(float alpha) {
        if (null != target) {
            target.setAlpha(alpha);
        }
    }

    /**
     * Applies the same factor to both axes.
     */
    public void setScale(float scale) {
        if (null != target) {
            target.setScaleX(scale);
            target.setScaleY(scale);
        }
    }

    /**
     * The move, alpha and follow coefficients are only stored and returned in this class; defaults
     * are 0.05 per axis, 0.3, 1.5 and 1100.
     */
    public float getMoveCoefficientX() {
        return moveCoefficientX;
    }

    public void setMoveCoefficientX(float moveCoefficientX) {
        this.moveCoefficientX = moveCoefficientX;
    }

    public float getMoveCoefficientY() {
        return moveCoefficientY;
    }

    public void setMoveCoefficientY(float moveCoefficientY) {
        this.moveCoefficientY = moveCoefficientY;
    }

    public float getScaleCoefficient() {
        return scaleCoefficient;
    }

    public void setScaleCoefficient(float scaleCoefficient) {
        this.scaleCoefficient = scaleCoefficient;
    }

    public float getAlphaCoefficient() {
        return alphaCoefficient;
    }

    public void setAlphaCoefficient(float alphaCoefficient) {
        this.alphaCoefficient = alphaCoefficient;
    }

    public float getFollowParam1() {
        return followParam1;
    }

    public void setFollowParam1(float followParam1) {
        this.followParam1 = followParam1;
    }

    public float getFollowParam2() {
        return followParam2;
    }

    public void setFollowParam2(float followParam2) {
        this.followParam2 = followParam2;
    }

    /**
     * Each bound is accepted only within (0, 1]; zero, negative or above-one values are ignored
     * and the previous value is kept. Example: (0.5, 0, 1.2, 1.0) sets normal start to 0.5 and
     * dark end to 1.0, while normal end and dark start keep their earlier values, -1 if never set.
     */
    public void setHoverViewAlpha(float normalAlphaStart, float normalAlphaEnd, float darkAlphaStart, float darkAlphaEnd) {
        if (normalAlphaStart > 0 && normalAlphaStart <= 1) {
            mNormalAlphaStart = normalAlphaStart;
        }
        if (normalAlphaEnd > 0 && normalAlphaEnd <= 1) {
            mNormalAlphaEnd = normalAlphaEnd;
        }
        if (darkAlphaStart > 0 && darkAlphaStart <= 1) {
            mDarkAlphaStart = darkAlphaStart;
        }
        if (darkAlphaEnd > 0 && darkAlphaEnd <= 1) {
            mDarkAlphaEnd = darkAlphaEnd;
        }
    }

    public float getNormalAlphaStart() {
        return mNormalAlphaStart;
    }

    public float getNormalAlphaEnd() {
        return mNormalAlphaEnd;
    }

    public float getDarkAlphaStart() {
        return mDarkAlphaStart;
    }

    public float getDarkAlphaEnd() {
        return mDarkAlphaEnd;
    }

    public Scene getScene() {
        return scene;
    }

    public View getParent() {
        return parent;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    /**
     * The passed set is cancelled before it is stored; null is stored as is, after which
     * clearTarget has no down set to cancel.
     */
    public void setDownAnimatorSet(AnimatorSet downAnimatorSet) {
        if (null != downAnimatorSet) {
            downAnimatorSet.cancel();
        }
        this.downAnimatorSet = downAnimatorSet;
    }

    /**
     * Same handling as setDownAnimatorSet, for the up set.
     */
    public void setUpAnimatorSet(AnimatorSet upAnimatorSet) {
        if (null != upAnimatorSet) {
            upAnimatorSet.cancel();
        }
        this.upAnimatorSet = upAnimatorSet;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    /**
     * Starts from scaleCoefficient and considers a padding-based scale only when the view's parent
     * is a ViewGroup that clips neither its children nor to its padding.
     */
    public float getMergetScaleCoefficient() {
        View target = getTargetView();
        float scaleCoefficient = getScaleCoefficient();
        if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            if (!parent.getClipChildren() && !parent.getClipToPadding()) {
                // Ratio of width plus start and end padding to width, in float. Example: width 100
                // with padding 2 and 2 gives 104 / 100 = 1.04.
                float newCoefficient = 1.0f * (target.getWidth() + target.getPaddingStart() + target.getPaddingEnd())
                        / target.getWidth();
                // The padding ratio is used only when it is at least 1 and below scaleCoefficient.
                // With the default 1.08, a ratio of 1.04 is returned, while width 100 with padding
                // 5 and 5 gives 1.10 and falls back to 1.08.
                if (!(newCoefficient < 1.0f) && !(newCoefficient >= scaleCoefficient)) {
                    return newCoefficient;
                }
            }
        }
        // Also reached when the parent is not a ViewGroup or clips.
        return scaleCoefficient;
    }
}
