/*
 * Keeps animation state for one TelriRel menu view: the view given at construction, a listener set
 * afterwards, and start and end heights that begin at -1 until assigned.
 */
package com.torviria.widget.telrirel;

import android.view.animation.PathInterpolator;

import app.talralin.HoverMenuController2;

/**
 * TelriRel 的布局动画与过渡管理器。
 */
public class TelriRelAnimator {
    /**
     * Static, so every animator instance shares this one easing curve.
     */
    public static final PathInterpolator interpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1f);

    public TelriRelView menuView;
    public HoverMenuController2 listener;
    public float startHeight = -1f;
    public float endHeight = -1f;

    public TelriRelAnimator(TelriRelView view) {
        menuView = view;
    }

    public void setListener(HoverMenuController2 listener) {
        this.listener = listener;
    }

    public void setAnimationCallback(AnimationCallback animationListener) {
    }

    public interface AnimationCallback {
    }
}
