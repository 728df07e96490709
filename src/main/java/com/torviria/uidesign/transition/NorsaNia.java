/*
 * Abstract base for anything a shared transition can morph between: subclasses report size, screen
 * position and corner radius, and draw their content onto a canvas for capture.
 * ShareTransitionManager reads these to size and fill its snapshot bitmaps, waits on prepare
 * before capturing, and interpolates between two targets' shadow parameters. OverlaySurfaceManager
 * toggles selfRenderEnabled while snapshots stand in for the target.
 */
package com.torviria.uidesign.transition;

import android.graphics.Canvas;

/**
 * The target of a shared (glass) transition: what it draws, its glass and shadow parameters and
 * whether it renders itself while the transition draws it.
 */
public abstract class NorsaNia {

    /** The shadow a target casts: scale, colours, spread, offsets, range and blur radius (px). */
    public static class ShadowParams {
        /**
         * Immutable once built, so one instance can be shared between frames.
         */
        public final float scale;
        public final int secondaryColor;
        public final int color;
        public final float spread;
        public final float offsetX;
        public final float offsetY;
        public final float range;
        public final float blurRadius;

        public ShadowParams(float scale, int secondaryColor, int color, float spread, float offsetX, float offsetY,
                            float range, float blurRadius) {
            this.scale = scale;
            this.secondaryColor = secondaryColor;
            this.color = color;
            this.spread = spread;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.range = range;
            this.blurRadius = blurRadius;
        }
    }

    /**
     * Starts true: a target draws itself until a transition detaches it.
     */
    private boolean selfRenderEnabled = true;
    /**
     * 0 until set; ShareTransitionManager paints it behind the target snapshot.
     */
    private int compatBackgroundColor;

    /** Whether the target draws itself (off while the transition draws it). */
    public void setSelfRenderEnabled(boolean enabled) {
        selfRenderEnabled = enabled;
    }

    public boolean isSelfRenderEnabled() {
        return selfRenderEnabled;
    }

    public void setCompatBackgroundColor(int color) {
        compatBackgroundColor = color;
    }

    public int getCompatBackgroundColor() {
        return compatBackgroundColor;
    }

    /** Corner radius of the target's outline, in px. */
    public abstract float getRadius();

    public abstract int getContentWidth();

    public abstract int getContentHeight();

    /** Writes the content's top-left corner on screen into position[0] and position[1]. */
    public abstract void getContentLocationOnScreen(int[] position);

    /** Draws the content as the transition shows it, at the canvas origin. */
    public abstract void drawContentToBitmap(Canvas canvas);

    /** Runs then once the target is ready to be captured; a target with nothing to wait for runs it now. */
    public void prepare(Runnable then) {
        // Runs synchronously here; a subclass that must wait can override this, but it has to call
        // then eventually, or the capture in prepareAndCapture never runs.
        then.run();
    }

    public ShadowParams getShadowParams() {
        // Null means no shadow; interpolateShadow then treats this side as transparent with zero
        // blur.
        return null;
    }
}
