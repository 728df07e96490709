/*
 * Fades a flowing-gradient stroke mesh in and out around the shape and can run a scan-light ripple
 * over it. The constructor runs its steps in a fixed order: dimensions, shader layer, blur shader,
 * then animation groups 1001 (350-unit fade-in), 1002 (1000-unit fade-out that stops the effect
 * when it ends), 2000 (endless hold) and 1003 (endless ripple). growProgress is shared by both
 * fades and by applyGrowAlpha. isRunning and isFadingOut decide how setOpacity starts a ripple.
 * onComplete rebuilds the mesh after each layout.
 */
package com.vivo.fastrenderengine.effects2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import app.animation3.AnimationConfig;
import app.blur2.CanvasRenderer.MeshNode;
import app.blur2.StrokeMesh;
import callMe.TraceLog;
import com.vivo.fastrenderengine.base.PriveRixBasedOuterGrowLightEffect;
import effects.shaders.FlowFullShader;
import app.lighteffect4.ScanLightPaint;
import app.lighteffect5.EffectListener;

public class FullFlowOuterGrowEffect  extends PriveRixBasedOuterGrowLightEffect implements EffectListener {
    public boolean isRunning;
    public float lineWidth = 2f;
    public float blurRadius = 50f;


    public boolean isFadingOut;

    // ── Shader
    public FlowFullShader gradientShader = null;
    public MeshNode shaderPaintLayer = null;
    /**
     * This value scales the shader alpha, not a geometric radius. Alpha is growProgress ×
     * targetRadius / 255, so full progress gives 100/255 ≈ 0.39 by day and 80/255 ≈ 0.31 at night.
     */
    public float targetRadius = 100f;
    public float growProgress = 0f;

    // ── 构造
    public FullFlowOuterGrowEffect(Context context) {
        super(context,301,200f);

        // Subclasses override these two hooks, and the hooks run before any subclass field
        // initializers. So dimensions must be set first, because onComplete and draw read them.
        setupDimensions();
        initShaderPaint();
        setupBlurShader();

        setFrameCallback(this);

        addEffectToGroup(1001, new AnimationConfig(
                0, 350, new PathInterpolator(0.33f, 0f, 0.67f, 1f),
                this::onGrowForward
        ));
        addEffectToGroup(1002, new AnimationConfig(
                0, 1000, this::onGrowReverse,
                () -> {
                    isFadingOut = false;
                    // When the fade-out finishes, the flags are cleared, so a later 1003 ripple
                    // starts with height offset 0 and is not blocked by isRunning.
                    stop();
                    isRunning = false;
                }
        ));

        addEffectToGroup(2000, new AnimationConfig(
                0, Integer.MAX_VALUE, this::onHoldTick
        ));

        initRippleAnimator();
    }

    public final void onIdleTick(float time, int delta) {
        shapeType.shapeHolder.setProgress(0f);
    }

    // ──────────────────────────────────────────────────────────────────
    // 状态
    // ──────────────────────────────────────────────────────────────────
    @Override
    public String getEffectName() {
        return "FullFlowOuterGrowEffect";
    }

    // ──────────────────────────────────────────────────────────────────
    // 动画回调（重写或实现）
    // ──────────────────────────────────────────────────────────────────

    public final void onGrowForward(float time, int delta) {
        // Progress moves linearly by delta/350 and ignores the interpolated time. A delta of 16
        // adds about 0.046, so the deltas must add up to 350 to go from 0 to 1, and the value is
        // capped at 1.
        growProgress = Math.min(1f, growProgress + delta / 350.0f); // 线性进度
        applyGrowAlpha(growProgress);
        shapeType.shapeHolder.setProgress(0f);
    }

    public final void onGrowReverse(float time, int delta) {
        // The fade-out needs deltas totalling 1000 to go from 1 to 0. It starts from whatever
        // level the fade-in reached, so an interrupted fade-in also ends sooner.
        growProgress = Math.max(0f, growProgress - delta / 1000.0f);
        applyGrowAlpha(growProgress);
        shapeType.shapeHolder.setProgress(0f);
    }

    public final void onHoldTick(float time, int delta) {
        shapeType.shapeHolder.setProgress(0f);
    }

    public void setupDimensions() {
    }


    public void initShaderPaint() {
        gradientShader = new FlowFullShader(context);
        Paint s = new Paint();
        s.setShader(gradientShader);
        shaderPaintLayer = new MeshNode(s);
        applyGrowAlpha(growProgress);
        addNode(shaderPaintLayer);
    }

    /**
     * Stores p as growProgress so that a later onStateChanged can reapply the same level with the
     * new night/day factor.
     */
    public void applyGrowAlpha(float p) {
        growProgress = p;
        gradientShader.setAlpha((p * targetRadius) / 255f);
    }

    @Override
    public void onStateChanged(boolean isNightMode, boolean enableHdr, int requestScene) {
        // The night/day factor changes right away without waiting for the next tick, and the
        // current progress is kept.
        targetRadius = isNightMode ? 80f : 100f;
        if (gradientShader != null) {
            gradientShader.setAlpha((growProgress * targetRadius) / 255f);
        }
    }

    @Override
    public void onComplete() {
        // Both the stroke width and the blur width come from setupDimensions: 2 and 50 here,
        // overridable by subclasses.
        StrokeMesh strokeMesh = getPoints(lineWidth, blurRadius,true);
        if (strokeMesh.getVertices() != null) {
            shaderPaintLayer.setVertices(strokeMesh.getVertices());
            shaderPaintLayer.setTexCoords(strokeMesh.getTexCoords());
            shaderPaintLayer.setIndices(strokeMesh.getIndices());
        }
        updateBlurShape();
    }

    @Override
    public void draw(Canvas canvas) {
        // Padding the saved layer by blurRadius keeps blurred light that falls outside the view
        // bounds.
        canvas.saveLayer(getLeft() - blurRadius, getTop() - blurRadius, getRight() + blurRadius, getBottom() + blurRadius, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setOpacity(int animationId) {
        TraceLog.log("[startAnimation] animationId: ",animationId ,"FullFlowOuterGrowEffect");
        switch (animationId) {
            // The fade-in and the endless hold tick are started together, and both flags are
            // cleared so a ripple may start afterwards.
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
                // A ripple that is already running is not restarted. isRunning is cleared again by
                // the ripple's end listener or when the fade-out ends.
                if (isRunning) break;
                if (shape != null) {
                    shape.shader.setFlowWidth(0f);
                    shape.shader.setDiffusionEnable(0f);
                    // During a fade-out the ripple starts at the current fade level, for example
                    // 0.4 when the fade is 60% done, instead of at 0.
                    if (isFadingOut) {
                        shape.shader.setHeightOffset(growProgress);
                    } else {
                        shape.shader.setHeightOffset(0f);
                    }
                }
                isRunning = true;
                growProgress = 1.0f;
                // Starting a ripple forces the stroke to full alpha, even partway through a fade.
                applyGrowAlpha(1.0f);
                playInGroup(1003);
                break;
        }
    }

    public final void initRippleAnimator() {
        addEffectToGroup(1003, new AnimationConfig(
                0, Integer.MAX_VALUE, this::onIdleTick
        ));
        AnimationConfig.EndListener onRippleEnd = () -> isRunning = false;

        shape = new ScanLightPaint(context);
        // The shader starts with flow and diffusion set to 1; setOpacity(1003) sets both to 0
        // before each ripple.
        shape.shader.setFlowWidth(1f);
        shape.shader.setDiffusionEnable(1f);
        shape.shader.reset();
        addNode(shape);
        shape.scheduleAnimations(this, onRippleEnd);
    }
}
