/*
 * Wraps an OverScroller with a decelerating interpolator for the rebound layout's vertical motion.
 * The owner starts a fling or a spring-back, then on each frame calls computeScrollOffset and
 * reads getCurrY until isFinished is true.
 */
package com.vivo.ic.webview.rebound.springkit.scorller;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

/**
 * Vertical scroller of the rebound layout: flings, and springs back to a resting position.
 */
public class ReboundOverScroller {
    private static final int MIN_SPRING_MS = 200;
    private static final int MAX_SPRING_MS = 500;

    private final OverScroller scroller;

    public ReboundOverScroller(Context context) {
        scroller = new OverScroller(context, new DecelerateInterpolator());
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    /**
     * Moves from startY to endY, faster for a higher velocity (pixels per second).
     */
    public void springBackToEndY(int startY, int endY, float velocity) {
        int distance = endY - startY;
        // The duration is distance divided by speed, kept between 200 and 500 ms; a velocity of
        // zero uses the full 500 ms. Example: 300 px at 1500 px/s takes 200 ms, while 300 px at
        // 300 px/s would take 1000 ms and is cut to 500.
        int duration = MAX_SPRING_MS;
        float speed = Math.abs(velocity);
        if (speed > 0) {
            duration = (int) Math.max(MIN_SPRING_MS, Math.min(MAX_SPRING_MS, Math.abs(distance) * 1000f / speed));
        }
        // X stays at 0; only the vertical offset moves.
        scroller.startScroll(0, startY, 0, distance, duration);
    }

    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    public int getCurrY() {
        return scroller.getCurrY();
    }

    public float getCurrVelocityY() {
        return scroller.getCurrVelocity();
    }

    public boolean isFinished() {
        return scroller.isFinished();
    }

    public void abortAnimation() {
        scroller.abortAnimation();
    }
}
