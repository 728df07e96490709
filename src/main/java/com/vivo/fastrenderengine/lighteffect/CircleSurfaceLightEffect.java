/*
 * Draws a circular glow from a gradient fill layer and a blurred, rotating border highlight,
 * driven by two animation groups. startDiffusionIn fills group 1003 with steps that grow the
 * highlight from 50 to 68.75 and then to maxRadius, grow the ripple radius to targetSize, move the
 * blur between maxBlurRadius and minRadius, sweep the highlight's rotation, and widen then shrink
 * the fill ripple while the highlight fades. startIdleAnimation fills group 1002, which shrinks
 * the highlight and ripple back toward 50 and clears the shared state. Sizes are scaled by display
 * density and divided by the view's smaller side before use. setOpacity switches between the
 * groups, and currentSize, currentRadius, progress and targetSizeValue carry values from one
 * animation into the next.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.animation.PathInterpolator;

import app.animation3.AnimationConfig;
import app.blur2.CanvasRenderer;
import app.diag.RenderLog;
import app.diag.TraceUtils;
import app.lighteffect4.MaskedGlowLayer;
import app.lighteffect6.BorderLightEffect;
import app.math.MathUtils2;

import effects.shaders.CircleGradientV2;

import motion2.SpringInterpolator3;

import render.PathListener;

import util.LerpUtils;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

public final class CircleSurfaceLightEffect extends BaseSurfaceLightEffect implements PathListener {
    /**
     * Display density read in the constructor; toNormalizedSize multiplies sizes by it.
     */
    public float density;
    /**
     * Scales the ripple radius to get the outer ring widths passed to setFillGradientAlphaRatio.
     */
    public float diffusionScale;
    public CircleGradientV2 ripple;
    public MaskedGlowLayer gradientLayer;
    public BorderLightEffect highlightDrawer;
    /**
     * Blur endpoints for the border animation; the blur node receives these values divided by 5.
     */
    public float minRadius;
    public float maxBlurRadius;
    /**
     * Peak highlight size used by applyMaxSize; onStateChanged sets it to 254 at night or 252 by
     * day.
     */
    public float maxRadius;
    /**
     * End value of the ripple radius animation, before normalisation.
     */
    public float targetSize;
    public CanvasRenderer.BlurNode borderLayer;
    /**
     * Fill-ripple radius last applied; finalConfig and applyFadeOut shrink it back toward 0.
     */
    public float currentRadius;
    public float savedRadius;
    /**
     * Last highlight alpha, so a fade-out can start from it.
     */
    public float progress;
    /**
     * Normalised highlight scale last applied, read back by applyFadeOut.
     */
    public float currentSize;
    /**
     * Normalised ripple radius last applied, read back by applyFadeOut.
     */
    public float targetSizeValue;
    public float baseAngle;
    public RectF bounds;
    /**
     * Stays null in the shown code; onDraw clips to it only when it is set.
     */
    public Path clipPath2;

    public CircleSurfaceLightEffect(Context ctx) {
        super(ctx, 201, 1.0F);
        this.density = 1.0F;
        this.diffusionScale = 0.1F;
        this.ripple = null;
        this.gradientLayer = null;
        this.highlightDrawer = null;
        this.minRadius = 0.0F;
        this.maxBlurRadius = 150.0F;
        this.maxRadius = 200.0F;
        this.targetSize = 195.0F;
        this.borderLayer = null;
        this.currentRadius = 0.0F;
        this.savedRadius = 0.0F;
        this.progress = 0.0F;
        this.currentSize = 0.0F;
        this.targetSizeValue = 0.0F;
        this.baseAngle = 0.0F;
        this.bounds = null;
        this.clipPath2 = null;
        this.addListener(this);
        Resources res = ctx.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        this.density = dm.density;
        this.initRenderer();
        MaskedGlowLayer gradientLayer = new MaskedGlowLayer(ctx);
        this.gradientLayer = gradientLayer;
        CircleGradientV2 shader = gradientLayer.shader;
        this.ripple = shader;
        shader.enableFillGradient();
        shader.setFillGradientLenRatio(0.0F, 60.0F, 80.0F, 90.0F, 100.0F);
        shader.resetFillColor();
        this.addNode(gradientLayer);
        // Offscreen blur node; the highlight is added as its child.
        CanvasRenderer.BlurNode border = new CanvasRenderer.BlurNode(5.0F, 0.0F);
        this.borderLayer = border;
        border.setOffscreen(true);
        this.highlightDrawer = new BorderLightEffect(ctx, new Paint());
        border.addChild(this.highlightDrawer);
        this.addNode(border);
        // When the entry animation ends, clears diffusionRunning, sets a 60 delay on the config
        // and switches to animation mode 2000.
        this.startDiffusionIn(() -> {
            RenderLog.debug("CircleSurfaceLightEffect", "diffusion in animation end; id:" + this.getName());
            this.diffusionRunning = false;
            this.getConfig().setDelay(60);
            this.setAnimationMode(2000);
        });
        this.startIdleAnimation();
        this.setRadius2(10.0F);
    }

    @Override
    public final String getEffectName() {
        return "CircleSurfaceLightEffect";
    }

    @Override
    public final void onStateChanged(boolean isNightMode, boolean enableHdr, int requestScene) {
        this.setHdrLevel(isNightMode ? 1.83F : 1.86F);
        // 200 × 1.27 = 254 at night, 200 × 1.26 = 252 by day.
        this.maxRadius = 200.0F * (isNightMode ? 1.27F : 1.26F);
        float targetAlpha = isNightMode ? 0.26F : 0.45F;
        // Alpha is written both as the target and as the current value.
        this.setTargetAlpha(targetAlpha);
        this.setAlpha(targetAlpha);
        BorderLightEffect highlight = this.highlightDrawer;
        float fade = isNightMode ? 0.3F : 1.0F;
        // Clamp the fade factor to [0, 1]
        float clamped = 1.0F;
        // Caps the fade at 1; the next line floors it at 0, so night keeps 0.3 and day keeps 1.0.
        if (!(fade > 1.0F)) {
            clamped = fade;
        }
        highlight.fadeFactor = clamped < 0.0F ? 0.0F : clamped;

    }

    @Override
    public final void onPathEvent(int event) {
    }

    @Override
    public final void startDiffusionIn(AnimationConfig.EndListener listener) {
        // resetState, applySizeProgress and onIdle are the callbacks of the first expansion step.
        AnimationConfig expandConfig = new AnimationConfig(0, 400, this::resetState, this::applySizeProgress, this::onIdle, null);
        this.addEffectToGroup(1003, expandConfig);
        AnimationConfig borderFadeConfig = new AnimationConfig(500, 2000, new SpringInterpolator3(0.0F, 1.0F, 1.0F, 0.0F, 1), () -> {
        }, (progress) -> {
            // At progress 0 the blur is set straight from minRadius; otherwise
            // LerpUtils.interpolate blends maxBlurRadius and minRadius by progress, and the result
            // is divided by 5.
            if (progress == 0.0F) {
                this.borderLayer.setBlurRadius(this.minRadius / 5.0F);
            } else {
                float radius = LerpUtils.interpolate(this.maxBlurRadius, this.minRadius, progress, this.minRadius);
                this.borderLayer.setBlurRadius(radius / 5.0F);
            }

        }, () -> {
        });
        this.addEffectToGroup(1003, borderFadeConfig);
        AnimationConfig sizeExpandConfig = new AnimationConfig(400, 1200, new SpringInterpolator3(0.0F, 1.0F, 1.0F, 0.0F, 1), () -> {
        }, this::applyMaxSize, () -> {
        });
        this.addEffectToGroup(1003, sizeExpandConfig);
        AnimationConfig targetSizeConfig = new AnimationConfig(400, 1200, new SpringInterpolator3(0.0F, 1.0F, 1.0F, 0.0F, 1), () -> {
        }, (progress) -> {
            // Progress 0 is skipped. Otherwise the radius runs 68.75 + p × (targetSize − 68.75);
            // at p = 1 with density 3 and a smaller side of 600, 195 × 3 / 600 = 0.975.
            if (progress != 0.0F) {
                float minSize = 68.75F;
                float targetSize = this.targetSize;
                float value = minSize + progress * (targetSize - minSize);
                this.targetSizeValue = this.toNormalizedSize(value);
                this.ripple.setRadius(this.targetSizeValue);
            }

        }, () -> {
        });
        this.addEffectToGroup(1003, targetSizeConfig);
        AnimationConfig hideConfig = new AnimationConfig(400, 2000, () -> {
        }, this::applyRotation, () -> {
            // The caller's listener runs before stop().
            if (listener != null) {
                listener.onEnd();
            }

            this.stop();
        }, null);
        this.addEffectToGroup(1003, hideConfig);
        AnimationConfig rippleConfig = new AnimationConfig(400, 150, () -> {
        }, (progress) -> {
            // The ripple widens linearly: at p = 1 the radius is 40 and outerR is 4, giving
            // arguments (40, 40, 8, 4, 0).
            float radius = 40.0F * progress;
            this.currentRadius = radius;
            float outerR = this.diffusionScale * radius;
            this.ripple.setFillGradientAlphaRatio(radius, radius, 2.0F * outerR, outerR, 0.0F);
        }, () -> {
        }, null);
        this.addEffectToGroup(1003, rippleConfig);
        AnimationConfig finalConfig = new AnimationConfig(800, 600, () -> {
        }, (progress) -> {
            // At progress 0 the current radius is saved. Later steps shrink it linearly and fade
            // the highlight: with savedRadius 40 and p = 0.5, radius becomes 20 and alpha 0.5.
            if (progress == 0.0F) {
                this.savedRadius = this.currentRadius;
            } else {
                BorderLightEffect highlight = this.highlightDrawer;
                float alpha = 1.0F - progress;
                highlight.setAlpha(alpha);
                this.progress = alpha;
                float radius = this.savedRadius - progress * this.savedRadius;
                this.currentRadius = radius;
                float outerR = this.diffusionScale * radius;
                this.ripple.setFillGradientAlphaRatio(radius, radius, 2.0F * outerR, outerR, 0.0F);
            }

        }, () -> {
        }, null);
        this.addEffectToGroup(1003, finalConfig);
    }

    /**
     * Converts a size to a fraction of the smaller side, e.g. 50 × 2.75 / 600 ≈ 0.229. Returns 0
     * while either dimension is 0.
     */
    public final float toNormalizedSize(float size) {
        float width = this.getWidth();
        float height = this.getHeight();
        if (width != 0.0F && height != 0.0F) {
            float minDim = Math.min(this.getWidth(), this.getHeight());
            float scale = this.density;
            return size * scale / minDim;
        } else {
            return 0.0F;
        }
    }

    @Override
    public final void setNodeBounds(float left, float top, float right, float bottom) {
        this.gradientLayer.setPosition(left, top);
        this.highlightDrawer.setPosition(left, top);
        this.borderLayer.setPosition(left, top);
        this.gradientLayer.setSize3(right, bottom);
        this.highlightDrawer.setSize3(right, bottom);
        this.borderLayer.setSize3(right, bottom);
    }

    /**
     * The target angle is baseAngle + 0.7853982 at progress 0 and falls linearly by 4.4505897 at
     * progress 1. The field is written only when the value changes.
     */
    public final void applyRotation(float progress) {
        if (progress == 0.0F) {
            float target = this.baseAngle + 0.7853982F;
            if (this.highlightDrawer.rotation2 != target) {
                this.highlightDrawer.rotation2 = target;
            }
        } else {
            float target = progress * -4.4505897F + (this.baseAngle + 0.7853982F);
            if (this.highlightDrawer.rotation2 != target) {
                this.highlightDrawer.rotation2 = target;
            }
        }

    }

    /**
     * Grows the highlight from 50 to 68.75 (e.g. p = 0.5 gives 59.375) while its alpha follows
     * progress directly.
     */
    public final void applySizeProgress(float progress) {
        float minSize = 50.0F;
        float maxSize = 68.75F;
        float value = minSize + progress * (maxSize - minSize);
        this.currentSize = this.toNormalizedSize(value);
        BorderLightEffect highlight = this.highlightDrawer;
        float scale = this.currentSize;
        if (highlight.scale != scale) {
            highlight.scale = scale;
        }

        this.highlightDrawer.setAlpha(progress);
        this.progress = progress;
    }

    /**
     * Group 1002 uses an ease-out PathInterpolator. On end it zeroes size, alpha and ripple
     * radius, so the next entry starts from rest.
     */
    public final void startIdleAnimation() {
        PathInterpolator interpolator = new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F);
        AnimationConfig idleConfig = new AnimationConfig(0, 350, interpolator, () -> {
        }, (progress) -> {
            this.applyFadeOut(progress);
        }, () -> {
            this.currentSize = 0.0F;
            this.progress = 0.0F;
            this.currentRadius = 0.0F;
        });
        this.addEffectToGroup(1002, idleConfig);
    }

    /**
     * Starting pose for the entry: invisible highlight at the normalised 50 size.
     */
    public final void resetState() {
        this.highlightDrawer.setAlpha(0.0F);
        this.progress = 0.0F;
        BorderLightEffect highlight = this.highlightDrawer;
        float scale = this.toNormalizedSize(50.0F);
        if (highlight.scale != scale) {
            highlight.scale = scale;
        }

    }

    @Override
    public final void onDraw(Canvas clip) {
        TraceUtils.traceBegin("[LightEffect]CircleSurfaceLightEffect#onDraw");
        if (this.clipPath2 != null) {
            clip.save();
            clip.clipPath(this.clipPath2);
        }

        super.onDraw(clip);
        if (this.clipPath2 != null) {
            clip.restore();
        }

        TraceUtils.traceEnd();
    }

    /**
     * Progress 0 is skipped so the size left by applySizeProgress is kept. After that it grows
     * from 68.75 toward maxRadius.
     */
    public final void applyMaxSize(float progress) {
        if (progress != 0.0F) {
            float minSize = 68.75F;
            float value = minSize + progress * (this.maxRadius - minSize);
            this.currentSize = this.toNormalizedSize(value);
            BorderLightEffect highlight = this.highlightDrawer;
            float scale = this.currentSize;
            if (highlight.scale != scale) {
                highlight.scale = scale;
            }

        }
    }

    /**
     * Moves the highlight scale and ripple radius toward the normalised 50 size using
     * computeEdgeOffset. Alpha is scaled by (1 − p) from the saved value, and the fill ripple
     * shrinks linearly to 0.
     */
    public final void applyFadeOut(float progress) {
        float endSize = 50.0F;
        float normalizedTarget = this.toNormalizedSize(endSize);
        float fadeValue = MathUtils2.computeEdgeOffset(this.currentSize, normalizedTarget, progress, this.currentSize);
        BorderLightEffect highlight = this.highlightDrawer;
        if (highlight.scale != fadeValue) {
            highlight.scale = fadeValue;
        }

        fadeValue = MathUtils2.computeEdgeOffset(this.currentSize, normalizedTarget, progress, this.targetSizeValue);
        this.ripple.setRadius(fadeValue);
        float fadeProgress = this.progress;
        this.highlightDrawer.setAlpha(fadeProgress - fadeProgress * progress);
        float rippleRadius = this.currentRadius - progress * this.currentRadius;
        float outerRadius = this.diffusionScale * rippleRadius;
        this.ripple.setFillGradientAlphaRatio(rippleRadius, rippleRadius, 2.0F * outerRadius, outerRadius, 0.0F);
    }

    public final void onIdle() {
    }

    @Override
    public final void setOpacity(int opacity) {
        // 1002 stops the entry group before playing the idle group. 1003 plays the entry group,
        // calls playTogether(2000) and sets a 60 delay. Any other value does nothing.
        if (opacity == 1002) {
            this.stopGroup(1003);
            this.playInGroup(opacity);
        } else if (opacity == 1003) {
            this.playInGroup(1003);
            this.playTogether(2000);
            this.getConfig().setDelay(60);
        }

    }
}
