/*
 * Pairs one SydaVanAnimator with one DaldaTra drawer chosen by PriveRixImplType and moves frames
 * from the first to the second. onAnimationUpdate asks the animator for the frame at a given
 * progress, hands it to the drawer and then to the optional listener. The scale fields describe a
 * square canvas larger than the view, and applyScaleGeometry writes it into a canvas drawer's
 * shader. That only takes effect once onDisplaySizeChanged has set a positive view size and the
 * shader exists. setPriveRixScale and setOriginOffset each re-run it, so they may come before or
 * after the size change.
 */
package app.priverix;

import android.content.Context;

import app.diag.RenderLog;
import app.diag.TraceUtils;
import anchor.sequence.SydaVanAnimator;
import app.sydavan.SydaVanShader;
import daldatra.DaldaTra;
import effect.coons.CoonsCanvasDrawer;
import effect.coons.CoonsGLDrawer;
import priverix.PriveRix;
import callMe.DebugLogger;
import callMe.TraceLog;

public final class PriveRixProvider {
    public int priveRixId = 0;
    /** How much the plate is dimmed, and whether only in night scenes. */
    public float dimAmount = 0.0f;
    public boolean dimOnlyAtNight = false;
    public DaldaTra drawer = null;
    public SydaVanAnimator priveRix = null;
    public PriveRix currentState = null;
    public float viewWidth = 0.0f;
    public float viewHeight = 0.0f;
    /**
     * Float.MIN_VALUE marks an unset scale: applyScaleGeometry does nothing while scale holds it
     * and dynamicScale is false.
     */
    public float scale = Float.MIN_VALUE;
    public boolean dynamicScale = false;
    /**
     * In dynamic mode the factor is maxScale divided by the view's long-to-short ratio, and never
     * less than 1.
     */
    public float maxScale = 2.0f;
    /**
     * Fractions of the canvas overhang, kept within 0 to 1 by setOriginOffset; the defaults place
     * the view at the left and bottom of the canvas.
     */
    public float originX = 0.0f;
    public float originY = 1.0f;
    /**
     * Pixel origin used instead of the fractions when regionMode is true.
     */
    public int regionOriginX = 0;
    public int regionOriginY = 0;
    public boolean regionMode = false;
    public float opacity = 1.0f;
    public boolean pending = false;
    /**
     * Optional; onAnimationUpdate notifies it after the drawer has the new frame.
     */
    public PriveRixListener listener;

    public PriveRixProvider(Context context, PriveRixImplType implType, int paletteId) {
        TraceUtils.traceBegin("PriveRixProvider.create");
        this.priveRixId = paletteId;
        // Every type uses the same animator; only the drawer differs. All enum values are covered,
        // so drawer and priveRix are never left null.
        switch (implType) {
            case CROSS_BEZIER_ANCHOR_CANVAS_BLUR:
                this.drawer = new CoonsCanvasDrawer(context, true);
                this.priveRix = new SydaVanAnimator(context, paletteId);
                break;
            case CROSS_BEZIER_ANCHOR_CANVAS:
                this.drawer = new CoonsCanvasDrawer(context, false);
                this.priveRix = new SydaVanAnimator(context, paletteId);
                break;
            case CROSS_BEZIER_ANCHOR_GL:
                this.drawer = new CoonsGLDrawer(context);
                this.priveRix = new SydaVanAnimator(context, paletteId);
                break;
        }

        TraceUtils.traceEnd();//PriveRixProvider.create
        RenderLog.debug("PriveRixProvider", "create ColorPlate, priveRixId=" + paletteId + ", implType=" + implType);
    }

    /**
     * Stores the factor and mode, then applies them at once; with dynamicScale false, a value of 0
     * or less is stored but skipped by applyScaleGeometry.
     */
    public final void setPriveRixScale(float scaleVal, boolean autoScale) {
        this.scale = scaleVal;
        this.dynamicScale = autoScale;
        RenderLog.debug("PriveRixScale", "setPriveRixScale: scale=" + scaleVal + " dynamicScale=" + autoScale + " viewReady=" + (this.viewWidth > 0.0f && this.viewHeight > 0.0f) + " drawer=Canvas:" + (this.drawer instanceof CoonsCanvasDrawer));
        applyScaleGeometry();
    }

    /**
     * Sizes the square canvas as the view's longer side times the factor, places the view inside
     * it and pushes both to the shader. A 1080 by 2400 view in dynamic mode has a ratio of about
     * 2.22, so 2.0 / 2.22 gives 0.9, the factor becomes 1 and the canvas is 2400. With a fixed
     * scale of 1.5 and offsets 0.5 and 1, the canvas is 3600 and the origin is 1260, 1200.
     */
    public final void applyScaleGeometry() {
        if (this.scale == Float.MIN_VALUE && !this.dynamicScale) {
            return;
        }
        if (this.viewWidth <= 0.0f || this.viewHeight <= 0.0f) {
            RenderLog.debug("PriveRixScale", "applyScaleGeometry skip: viewW=" + this.viewWidth + " viewH=" + this.viewHeight + " (view size not ready)");
            return;
        }
        if (!(this.drawer instanceof CoonsCanvasDrawer)) {
            RenderLog.debug("PriveRixScale", "applyScaleGeometry skip: non-CanvasDrawer, scale mode only for Canvas pipeline");
            return;
        }
        CoonsCanvasDrawer canvasDrawer = (CoonsCanvasDrawer) this.drawer;
        // Cast to int, so fractional view sizes are truncated before the ratio and canvas size are
        // computed.
        int maxDim = (int) Math.max(this.viewWidth, this.viewHeight);
        int minDim = (int) Math.min(this.viewWidth, this.viewHeight);
        float s = dynamicScale ? Math.max(1.0f, maxScale / ((float) maxDim / (float) minDim)) : scale;
        if (s <= 0.0f) {
            RenderLog.debug("PriveRixScale", "applyScaleGeometry skip: scale=" + scale + " (scale<=0, fallback to full-screen)");
            return;
        }

        final int size = (int) (maxDim * s);
        int finalOriginX, finalOriginY;
        if (regionMode) {
            finalOriginX = regionOriginX;
            finalOriginY = regionOriginY;
            RenderLog.debug("PriveRixScale", "applyScaleGeometry [regionMode]: viewW=" + this.viewWidth + " viewH=" + this.viewHeight + " scale=" + s + (dynamicScale ? "(dynamic)" : "") + " canvasSize=" + size + " origin=[" + finalOriginX + "," + finalOriginY + "] (origin from external px)");
        } else {
            finalOriginX = (int) ((size - this.viewWidth) * originX);
            finalOriginY = (int) ((size - this.viewHeight) * originY);
            RenderLog.debug("PriveRixScale", "applyScaleGeometry [scale]: viewW=" + this.viewWidth + " viewH=" + this.viewHeight + " scale=" + s + (dynamicScale ? "(dynamic)" : "") + " canvasSize=" + size + " origin=[" + finalOriginX + "," + finalOriginY + "] offset=[" + originX + "," + originY + "]");
        }
        // The shader is updated only if it already exists; otherwise the stored settings reach it
        // only on a later call.
        if (canvasDrawer.shader != null) {
            // The origin is moved back by the drawer's edge offset; for example, origin 1260 with
            // an offset of 20 becomes 1240.
            int blurOffset = (int) canvasDrawer.edgeOffset;
            int compensatedX = finalOriginX - blurOffset;
            int compensatedY = finalOriginY - blurOffset;

            RenderLog.debug("PriveRixScale", "drawer.setPriveRixScale -> shader: canvasW=" + size + " canvasH=" + size + " originX=" + finalOriginX + " originY=" + finalOriginY + " blurOffset=" + canvasDrawer.edgeOffset + " compensatedOrigin=[" + compensatedX + "," + compensatedY + "]");
            final SydaVanShader shader = canvasDrawer.shader;
            shader.useOrigin = true;
            shader.useOffset = true;
            shader.canvasWidth = size;
            shader.canvasHeight = size;
            shader.originX = compensatedX;
            shader.originY = compensatedY;
            RenderLog.debug("PriveRixScale", "shader.setPriveRixScale: canvasW=" + size + " canvasH=" + size + " originX=" + compensatedX + " originY=" + compensatedY);
        } else {
            RenderLog.warn("PriveRixScale", "drawer.setPriveRixScale skip: shader not initialized");
        }
    }

    /**
     * The drawer gets the new frame before the listener does, and currentState keeps it for later
     * reads.
     */
    public final void onAnimationUpdate(float progress) {
        TraceUtils.traceBegin("PriveRixProvider.onAnimationUpdate");
        this.currentState = this.priveRix.updateFrameData(progress);
        this.drawer.setSource(this.currentState);
        final PriveRixListener listener = this.listener;
        if (listener != null) {
            listener.onUpdate(this.currentState);
        }
        TraceUtils.traceEnd();//PriveRixProvider.onAnimationUpdate
    }

    public final void setOriginOffset(float x, float y) {
        // Each offset is clamped to 0 to 1, so 1.4 becomes 1, and the log notes when clamping
        // happened.
        float clampedX = Math.max(0.0f, Math.min(1.0f, x));
        float clampedY = Math.max(0.0f, Math.min(1.0f, y));
        final boolean clamped = (clampedX != x || clampedY != y);
        this.originX = clampedX;
        this.originY = clampedY;
        RenderLog.debug("PriveRixScale", "setOriginOffset: x=" + this.originX + " y=" + this.originY + (clamped ? " (clamped to [0,1], raw=[" + x + "," + y + "])" : "") + " (0=left/top 0.5=center 1=right/bottom, scale mode only)");
        applyScaleGeometry();
    }

    /**
     * Stores the view size, passes the corner geometry to the drawer, reapplies the scale with the
     * new size, then pushes a frame at progress 0 so the drawer has content for the new bounds.
     */
    public final void onDisplaySizeChanged(float left, float top, float width, float height, int screenWidth, int screenHeight) {
        this.viewWidth = width;
        this.viewHeight = height;
        this.drawer.setCornerParams(left, top, width, height, screenWidth, screenHeight);
        applyScaleGeometry();
        onAnimationUpdate(0.0f);
        DebugLogger.log(new StringBuilder("onDisplaySizeChanged: left=").append(left).append(",top=").append(top).append(",width=").append(width).append(",height=").append(height).append(",screenW=").append(screenWidth).append(",screenH="), screenHeight, "PriveRixProvider");
    }

    /**
     * Applies the preset to the animator with fading on, then forwards the first four entries of
     * its paletteVector to the drawer's bounds; a null or shorter vector leaves the bounds
     * unchanged.
     */
    public final void setPresetWithFade(int configId) {
        this.priveRix.setPreset(configId, true);
        float[] paletteVector = this.priveRix.paletteVector;
        if (paletteVector != null && paletteVector.length >= 4) {
            this.drawer.setBounds(paletteVector[0], paletteVector[1], paletteVector[2], paletteVector[3]);
        }
        TraceLog.log("setPresetWithFade: configId=", configId, "PriveRixProvider");
    }
}
