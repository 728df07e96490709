/*
 * Lays out a current and a new bitmap inside the canvas and starts the image-generating group.
 * setOpacity takes a message id and acts only on START_IMAGE_GENERATING. It logs the canvas, the
 * rects and the bitmap size, resets running, start time and animValue, computes the draw rects,
 * then plays the group. In fixed-size mode, the rect is a fixedWidth by fixedHeight box at left 0,
 * centred vertically. Otherwise fitBitmap places both bitmaps the first time newDrawRect is empty,
 * and updateDrawRect copies curDrawRect into drawRect. Most other public fields are tuning values
 * kept for the rendering base class.
 */
package com.vivo.fastrenderengine.effect2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.animation.PathInterpolator;

import app.animation3.AnimationConfig;
import app.blur2.CanvasRenderer;
import app.view.effect.LogUtil2;

import com.vivo.fastrenderengine.base.BaseOuterLightEffect;

public final class ImageGeneratingEffect extends BaseOuterLightEffect {
    public static final int START_IMAGE_GENERATING = 7001;
    private static final String TAG = "imageGeneratingEffect";
    /**
     * Seven time stops, the same count as the seven entries of policyValues.
     */
    public static final float[] POLICY_TIMES = {0.0f, 0.3f, 0.4f, 0.55f, 0.65f, 0.8f, 1.0f};
    public float newScaleStart = 0.5f;
    public float newScaleEnd = 0.7f;
    public int newAlphaMax = 100;
    public float newBlurSize = 30.0f;
    public float offsetX1 = 20.0f;
    public float offsetY1 = 20.0f;
    public float size1 = 200.0f;
    public float strokeSize = 4.0f;
    public float[] policyValues = {0.0f, 1.0f, 0.4f, 0.6f, 0.25f, 0.375f, 0.0f};
    public boolean loopEnabled = true;
    public float loopStart = 0.5f;
    public float loopOffset = 0.0f;
    public float loopShow = 360.0f;
    public int digLoopShow = 300;
    public int digLoopMove1 = 0;
    public int digLoopMove2 = 300;
    public int digLoopOffset = 300;
    public float digShow = 0.0f;
    public boolean digLoop = false;
    public int digMove = 600;
    public int digAlpha = 300;
    public int digScale = 600;
    public float digMax = 20.0f;
    public float digMin = 8.0f;
    public float digFlag = 0.5f;
    public boolean scaleLoop = true;
    public float offset2X1 = 0.33f;
    public float offset2Y1 = 0.0f;
    public float offset2X2 = 0.67f;
    public float offset2Y2 = 1.0f;
    public float alpha5X1 = 0.33f;
    public float alpha5Y1 = 0.0f;
    public float alpha5X2 = 0.67f;
    public float alpha5Y2 = 1.0f;
    public float blurMaxX1 = 0.33f;
    public float blurMaxY1 = 0.0f;
    public float blurMaxX2 = 0.67f;
    public float blurMaxY2 = 1.0f;
    /**
     * Each PathInterpolator is built once from the coefficient fields at construction, so later
     * changes to those fields do not alter it unless a new interpolator is assigned.
     */
    public PathInterpolator offset2Int = new PathInterpolator(this.offset2X1, this.offset2Y1, this.offset2X2, this.offset2Y2);
    public PathInterpolator alpha5Int = new PathInterpolator(this.alpha5X1, this.alpha5Y1, this.alpha5X2, this.alpha5Y2);
    public PathInterpolator blurMaxInt = new PathInterpolator(this.blurMaxX1, this.blurMaxY1, this.blurMaxX2, this.blurMaxY2);
    public Bitmap curBitmap = null;
    public Bitmap newBitmap = null;
    public int canvasWidth = 0;
    public int canvasHeight = 0;
    public CanvasRenderer.RectNode renderer = null;
    public Bitmap fitBitmap = null;
    public Bitmap cropBitmap = null;
    public final RectF drawRect = new RectF();
    public final RectF curFitRect = new RectF();
    public final RectF newDrawRect = new RectF();
    public final RectF curDrawRect = new RectF();
    public final RectF newBitmapRect = new RectF();
    public final RectF curBitmapRect = new RectF();
    public boolean fullSize = false;
    public int animEffect = 550;
    public float animEffectX1 = 0.25f;
    public float animEffectY1 = 0.1f;
    public float animEffectX2 = 0.25f;
    public float animEffectY2 = 1.0f;
    /**
     * Same one-time construction from the animEffect coefficients.
     */
    public PathInterpolator animEffectInt = new PathInterpolator(this.animEffectX1, this.animEffectY1, this.animEffectX2, this.animEffectY2);
    public AnimationConfig.EndListener animEnd = null;
    public AnimationConfig animation = null;
    public boolean running = false;
    public Runnable endAction = null;
    public long systemStartTime = 0;
    public float animValue = 0.0f;
    public float fade = 0.0f;
    public float fade2 = 0.0f;
    public float fade3 = 0.0f;
    public float fixedWidth = 0.0f;
    public float fixedHeight = 0.0f;
    public boolean useFixedSize = false;
    public boolean visible = true;
    public float startOffset = 0.0f;
    public float endOffset = -0.3f;
    public int state = 0;

    public ImageGeneratingEffect(Context context) {
        super(context);
    }

    @Override
    public final void setOpacity(int messageId) {
        if (messageId != START_IMAGE_GENERATING) {
            return;
        }
        // The bitmap size is only read when newBitmap is non-null; otherwise the log shows "null".
        LogUtil2.appendAndLog(new StringBuilder("startAnimation IMAGE_GENERATING: canvas=").append(this.canvasWidth).append("x").append(this.canvasHeight)
                .append(", newDrawRect=").append(this.newDrawRect).append(", curDrawRect=").append(this.curDrawRect).append(", newBitmap="),
                this.newBitmap == null ? "null" : this.newBitmap.getWidth() + "x" + this.newBitmap.getHeight(), TAG);
        this.running = false;
        this.systemStartTime = 0L;
        this.animValue = 0.0f;
        // With a zero or negative canvas size, no rect is computed, but the group below is still
        // played.
        if (this.canvasWidth > 0 && this.canvasHeight > 0) {
            if (this.useFixedSize) {
                // Vertical centring: canvas height 1000 and fixedHeight 400 give top 300 and a
                // rect from (0, 300) to (fixedWidth, 700); a fixedHeight taller than the canvas
                // gives a negative top.
                float top = (this.canvasHeight - this.fixedHeight) / 2.0f;
                this.curDrawRect.set(0.0f, top, this.fixedWidth + 0.0f, this.fixedHeight + top);
                this.drawRect.set(this.curDrawRect);
            } else {
                // A fresh RectF is all zeros and counts as empty, so layout happens on the first
                // call. Later calls keep that layout until newDrawRect is cleared.
                if (this.newDrawRect.isEmpty() && this.newBitmap != null) {
                    // A null curBitmap gets the full canvas rect from fitBitmap.
                    fitBitmap(this.curBitmap, this.canvasWidth, this.canvasHeight, this.curFitRect);
                    fitBitmap(this.newBitmap, this.canvasWidth, this.canvasHeight, this.newDrawRect);
                    this.curDrawRect.set(this.newDrawRect);
                    this.newBitmapRect.set(this.newDrawRect);
                    this.curBitmapRect.set(this.curFitRect);
                    resetAnimationState();
                }
                // Runs even when the layout above was skipped, so drawRect always ends equal to
                // curDrawRect.
                updateDrawRect();
            }
        }
        playInGroup(START_IMAGE_GENERATING);
    }

    @Override
    public final String getEffectName() {
        return TAG;
    }

    @Override
    public final void setSmoothCorners(boolean smooth) {
        super.setSmoothCorners(smooth);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Layer bounds match the view bounds exactly, with no padding, so drawing outside them is
        // clipped.
        canvas.saveLayer(getLeft(), getTop(), getRight(), getBottom(), null);
        super.draw(canvas);
        canvas.restore();
    }

    public final void resetAnimationState() {
    }

    /**
     * Writes the centred placement of bitmap into outRect. A null bitmap or a non-positive size
     * yields (0, 0, width, height). In fullSize mode the bitmap keeps its own size and may
     * overflow with negative offsets. Otherwise it scales uniformly to fit: a 200x100 bitmap in
     * 400x400 scales by min(2, 4) = 2 to 400x200, giving the rect (0, 100, 400, 300).
     */
    public final void fitBitmap(Bitmap bitmap, int width, int height, RectF outRect) {
        if (bitmap == null || width <= 0 || height <= 0) {
            outRect.set(0.0f, 0.0f, width, height);
            return;
        }
        float fitWidth;
        float fitHeight;
        if (this.fullSize) {
            fitWidth = bitmap.getWidth();
            fitHeight = bitmap.getHeight();
        } else {
            float bitmapWidth = bitmap.getWidth();
            float bitmapHeight = bitmap.getHeight();
            // Division is in float because bitmapWidth and bitmapHeight are floats.
            float scale = Math.min(width / bitmapWidth, height / bitmapHeight);
            fitWidth = bitmapWidth * scale;
            fitHeight = bitmapHeight * scale;
        }
        float f2 = (width - fitWidth) / 2.0f;
        float f3 = (height - fitHeight) / 2.0f;
        outRect.set(f2, f3, fitWidth + f2, fitHeight + f3);
    }

    /**
     * drawRect ends up equal to curDrawRect; the left, width and height reads change no state.
     */
    public final void updateDrawRect() {
        RectF rectF = this.curDrawRect;
        float left = rectF.left;
        rectF.width();
        this.curDrawRect.height();
        this.drawRect.set(this.curDrawRect);
    }
}
