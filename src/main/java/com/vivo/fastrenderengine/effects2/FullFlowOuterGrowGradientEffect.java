/*
 * Draws a soft glow outside the shape from three blurred strokes along a rounded contour, with
 * everything inside the contour clipped away. Their alpha follows one growProgress value. Each
 * time the shape changes, the frame callback rebuilds both paths and a horizontal white gradient
 * sized to the current width. Animation groups 1001 and 1002 fade the glow in and out, 2000 holds
 * the shape still, and 1003 runs a scan-light ripple. setOpacity picks among them using the
 * isRunning and isFadingOut flags. onStateChanged restyles the base shape for scenes 3000 and
 * 3001.
 */
package com.vivo.fastrenderengine.effects2;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import app.animation3.AnimationConfig;
import app.blur2.CanvasRenderer;
import app.blur2.CanvasRenderer.PathNode;
import app.diag.RenderLog;
import app.lighteffect4.ScanLightPaint;
import com.vivo.fastrenderengine.base.PriveRixBasedOuterGrowLightEffect;

/**
 * 全局流光外扩效果，继承自 PriveRixBasedOuterGrowLightEffect。
 *
 * 由三层高斯模糊描边组成，描边沿轮廓绘制，并裁掉轮廓内部。
 */
public final class FullFlowOuterGrowGradientEffect extends PriveRixBasedOuterGrowLightEffect {

    // ── 各层参数 ──────────────────────────────────────────────────────

    // 内层透明度上限
    public final float outerGrowAlpha  = 183f;

    // 渐变颜色（半透明白→白）
    public static final int[]   GRADIENT_COLORS = {Color.argb(0.2f, 1f, 1f, 1f), Color.WHITE};
    public static final float[] GRADIENT_STOPS  = {0f, 1f};

    // ── Paint 层 ──────────────────────────────────────────────────────

    /** 内层：描边宽 6，模糊半径 9 */
    public PathNode innerBlurPaint = null;

    /** 中层：描边宽 26，模糊半径 18 */
    public PathNode middleBlurPaint = null;
    /**
     * These are the alpha ceilings for the three layers on the 0–255 scale, reached at
     * growProgress 1.
     */
    public final float middleAlpha       = 153f;

    /** 外层：描边宽 52，模糊半径 45 */
    public PathNode outerBlurPaint = null;
    public final float outerAlpha       = 107f;

    // ── Clip 路径 ──────────────────────────────
    public final Path outerClipPath = new Path();
    /**
     * This is the rounded path that all three strokes follow.
     */
    public final Path gradientClipPath = new Path();

    // ── 展开动画状态 ───────────────────────────────────────────────────

    /** 展开进度 0→1 */
    public float growProgress = 0f;

    public boolean isRunning;
    public boolean isFadingOut;

    // ── 构造 ──────────────────────────────────────────────────────────

    public FullFlowOuterGrowGradientEffect(Context context) {
        super(context, 301, 200f);

        // 创建三层模糊描边
        innerBlurPaint  = createBlurPaint(3f, 9f);
        middleBlurPaint  = createBlurPaint(13f, 18f);
        outerBlurPaint   = createBlurPaint(26f, 45f);

        setupBlurShader();

        // Runs on every shape change. The gradient depends on width, so it is recreated here
        // rather than once in the constructor. The paths must be rebuilt before the blur shape
        // updates.
        setFrameCallback(() -> {
            buildPath(outerClipPath, 1f);
            buildRoundPath(gradientClipPath, 1f);

            innerBlurPaint.setPath(gradientClipPath);
            middleBlurPaint.setPath(gradientClipPath);
            outerBlurPaint.setPath(gradientClipPath);

            // The three gradients are identical, running from 20%-alpha white at x=0 to opaque
            // white at x=width and clamped beyond that range.
            innerBlurPaint.getPaint().setShader(new LinearGradient(
                    0f, 0f, width, 0f, GRADIENT_COLORS, GRADIENT_STOPS, Shader.TileMode.CLAMP));
            middleBlurPaint.getPaint().setShader(new LinearGradient(
                    0f, 0f, width, 0f, GRADIENT_COLORS, GRADIENT_STOPS, Shader.TileMode.CLAMP));
            outerBlurPaint.getPaint().setShader(new LinearGradient(
                    0f, 0f, width, 0f, GRADIENT_COLORS, GRADIENT_STOPS, Shader.TileMode.CLAMP));

            updateBlurShape();

        });

        // ── 动画 ─────────────────────────────────────
        // 渐入
        addEffectToGroup(1001, new AnimationConfig(
                0, 350, new PathInterpolator(0.33f, 0f, 0.67f, 1f),
                this::onGrowForward
        ));
        // 渐出
        addEffectToGroup(1002, new AnimationConfig(
               0, 1000, this::onGrowReverse,() -> {
            // 结束
            isFadingOut = false;
            // When the fade-out ends, the effect stops and both flags are reset, so a later 1001
            // or 1003 starts clean.
            stop();
            isRunning = false;
        }
        ));

        addEffectToGroup(2000, new AnimationConfig(
                0, Integer.MAX_VALUE, this::onHoldTick
        ));

        initRippleAnimator();
    }

    /**
     * 创建一个沿轮廓外侧绘制的模糊描边
     *
     * @param strokeWidth 描边半宽（实际宽度为两倍）
     */
    public PathNode createBlurPaint(float strokeWidth, float blurR) {
        Paint p = new Paint();
        p.setStrokeWidth(strokeWidth * 2);
        p.setStyle(Paint.Style.STROKE);
        // The colour and zero alpha are placeholders: the shader set in the frame callback
        // supplies the colour, and applyAlpha supplies the alpha.
        p.setColor(Color.argb(1f, 0f, 0f, 0f));
        p.setAlpha(0);
        p.setMaskFilter(new BlurMaskFilter(blurR, BlurMaskFilter.Blur.NORMAL));
        PathNode node = new PathNode(p);
        // The clip is read at every draw, so it always uses the latest outerClipPath built by the
        // frame callback.
        node.setPreDrawListener(canvas -> canvas.clipOutPath(outerClipPath));
        addNode(node);
        return node;
    }

    // ── 状态
    @Override
    public String getEffectName() {
        return "FullFlowOuterGrowGradientEffect";
    }

// ──────────────────────────────────────────────────────────────────
    // 动画回调（重写或实现）
    // ──────────────────────────────────────────────────────────────────

    /**
     * 按展开进度为三层描边设置透明度
     */
    public final void applyAlpha(float p) {
        // The scaled values are truncated to int. At p = 0.5 the three layers get 91, 76 and 53
        // out of 255.
        innerBlurPaint.getPaint().setAlpha((int)(outerGrowAlpha  * p));
        middleBlurPaint.getPaint().setAlpha((int)(middleAlpha  * p));
        outerBlurPaint.getPaint().setAlpha((int)(outerAlpha  * p));
    }

    public final void onIdleTick(float time, int delta) {
        shapeType.shapeHolder.setProgress(0f);
    }

    public final void onGrowForward(float time, int delta) {
        // Progress moves linearly by delta/350 and ignores the interpolated time; it is capped at
        // 1.
        growProgress = Math.min(1f, growProgress + delta / 350.0f); // 线性进度
        applyAlpha(growProgress);
        shapeType.shapeHolder.setProgress(0f);
    }

    public final void onGrowReverse(float time, int delta) {
        // The fade-out takes away delta/1000 of progress per tick, starting from the current
        // level, with a floor of 0.
        growProgress = Math.max(0f, growProgress - delta / 1000.0f);
        applyAlpha(growProgress);
        shapeType.shapeHolder.setProgress(0f);
    }

    public final void onHoldTick(float time, int delta) {
        shapeType.shapeHolder.setProgress(0f);
    }

    public final void initRippleAnimator() {

        addEffectToGroup(1003, new AnimationConfig(
                0, Integer.MAX_VALUE, this::onIdleTick
        ));
        // Clears isRunning when the ripple ends so that setOpacity(1003) can start a new one.
        AnimationConfig.EndListener onRippleEnd = () -> isRunning = false;

        shape = new ScanLightPaint(context);
        shape.shader.setFlowWidth(1f);
        shape.shader.setDiffusionEnable(1f);
        // The shader starts with flow and diffusion set to 1; setOpacity(1003) turns both off
        // before each ripple.
        shape.shader.reset();
        addNode(shape);
        shape.scheduleAnimations(this, onRippleEnd);
    }

    @Override
    public void onStateChanged(boolean isNightMode, boolean enableHdr, int requestScene) {
        super.onStateChanged(isNightMode, enableHdr, requestScene);
        RenderLog.info("FullFlowOuterGrowGradientEffect", "[setEffectEnv] isNightMode:" + isNightMode + ", enableHdr:" + enableHdr + ", requestScene:" + requestScene);
        // Only scenes 3000 and 3001 restyle the shape; for any other scene, only the superclass
        // handling and the log take effect.
        if (requestScene == 3000) {
            float alpha = isNightMode ? 0.54f : 1.0f;
            shapeType.shapeHolder.shapeNode.setAlpha(alpha);
            // Without HDR, the stroke is drawn at width 1 and scaled by 1.54; with HDR it is drawn
            // at width 2 with no scale.
            if (enableHdr) {
                shapeType.shapeHolder.shapeNode.setStrokeWidth(2.0f);
                shapeType.setScale(1f);

            } else {
                shapeType.shapeHolder.shapeNode.setStrokeWidth(1.0f);
                shapeType.setScale(1.54f);
            }
        } else if (requestScene == 3001) {
            setColorMode(isNightMode ? 210 : 201);

            float alpha = isNightMode ? 0.35f : 0.45f;
            shapeType.shapeHolder.shapeNode.setAlpha(alpha);
            // The blur radius, stroke and scale are only applied when the shape node has a paint.
            CanvasRenderer.BlurNode paint = (CanvasRenderer.BlurNode) shapeType.shapeHolder.shapeNode.getPaint();
            if (paint != null) {
                shapeType.setBlurRadius(24f);
                shapeType.shapeHolder.shapeNode.setStrokeWidth(1.0f);
                shapeType.setScale(1f);
            }
        }

    }

    @Override
    public void draw(Canvas canvas) {
        // The 100 px margin on every side keeps blur that spreads outside the view bounds.
        canvas.saveLayer(getLeft() - 100.0F, getTop() - 100.0F, getRight() + 100.0F, getBottom() + 100.0F,null, Canvas.ALL_SAVE_FLAG);

        super.draw(canvas);
        canvas.restore();

    }

    @Override
    public void setOpacity(int animationId) {
        switch (animationId) {
            case 1001:
                isRunning = false;
                isFadingOut = false;
                playInGroup(1001);
                playTogether(2000);
                break;

            case 1002:
                isFadingOut = true;
                playTogether(1002);
                break;

            case 1003:
                // A ripple that is already running is left alone; isRunning is cleared again by
                // the ripple end listener or when the fade-out ends.
                if (isRunning) break;
                if (shape != null) {
                    shape.shader.setFlowWidth(0f);
                    shape.shader.setDiffusionEnable(0f);
                    if (isFadingOut) {
                        // During a fade-out the ripple starts from the current fade level instead
                        // of from 0.
                        shape.shader.setHeightOffset(growProgress);
                    } else {
                        shape.shader.setHeightOffset(0f);
                    }
                }
                isRunning = true;
                growProgress = 1.0f;
                // Starting a ripple snaps all three layers to full alpha.
                applyAlpha(1.0f);
                playInGroup(1003);
                // isFadingOut is cleared after the ripple starts, so the next ripple starts at
                // height offset 0 unless 1002 sets the flag again.
                isFadingOut = false;
                break;
        }
    }

}
