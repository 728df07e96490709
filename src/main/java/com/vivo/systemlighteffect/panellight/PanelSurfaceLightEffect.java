/*
 * Builds a panel light effect in which an arc drawn by an ArcScanShader sweeps across the surface,
 * then fades while a blur passes over it, and a particle burst fires partway through. The arc's
 * drawable sources contentNode and is drawn through a blur node, which is the node actually added.
 * Size listeners on both nodes resize everything and regenerate the random arc anchors.
 * startAnimation(3001) plays group 3001 with alpha, sweep and blur animations. The sweep's end
 * callback calls startAnimation(3002), and the animating flag blocks a restart while a sweep runs.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.animation3.AnimationConfig;

import motion2.SpringInterpolator3;

import node.LightDrawables;
import node.ParticleEmitter;

import shader.ArcScanShader;
import shader.ParticleShader;

import app.diag.RenderLog;
import app.diag.ViewHdrUtils;

/**
 * @ClassName: PanelSurfaceLightEffect
 */
public class PanelSurfaceLightEffect extends BaseSurfaceLightEffect{

    private static final String TAG = "PanelSurfaceLightEffect";

    /**
     * Copied from getEffectWidth and getEffectHeight in the size listeners; zero until then.
     */
    public int scanWidth;
    public int scanHeight;


    public ParticleEmitter arcEmitter;

    /**
     * Restored on the emitter each time the sweep crosses its trigger point; the particle end
     * listener sets the emitter's count to 0.
     */
    public int particleCount = 150;

    // ==================== 内部渲染节点 ====================

    public LightDrawables.AmbientDrawable scanNode;
    /**
     * The only arc-related node added to the tree; scanNode reaches the screen as its source.
     */
    public LightDrawables.BlurDrawable blurNode;

    public ArcScanShader arcShader;

    public Paint scanPaint, arcPaint;

    /**
     * Scaled by one minus alpha progress, so the stroke thins to 0 as the arc fades.
     */
    public float arcStrokeWidth = 0.4f;

    /**
     * Adds up to this much extra blur scale at the start of the sweep: progress 0 gives 1.3 and
     * progress 1 gives 1.0.
     */
    public float glowAlphaBase = 0.3f;

    public float arcBaseAlpha = 0.7f;

    /**
     * Converts particle progress to emitter milliseconds and feeds the sine direction terms.
     */
    public int animationDuration = 2300;

    /**
     * Three rows: anchor x values, anchor y values and right-anchor x values. updateArcProgress
     * rewrites row 1, index 1 each frame.
     */
    public float[][] arcPoints;

    /**
     * Once true, updateArcPoints returns early. startAnimation(3001) clears it, so the next size
     * change rolls new random anchors.
     */
    public boolean arcDirty;

    /**
     * Set on every sweep frame and cleared when the sweep ends.
     */
    public boolean animating = false;

    public float blurMaxRadius = 50f;

    /**
     * Ensures the particle burst fires at most once per sweep; it is cleared when the particle
     * animation ends.
     */
    public boolean scanTriggered = false;

    /**
     * Progress 0.5 gives updateTime(1150). The x term is sin(π/10 · progress · 2300), and y uses
     * double that frequency plus a random value in [0, 1).
     */
    public AnimationConfig particleAnimator = new AnimationConfig(0, 2300, progress -> {
        if (arcEmitter != null) {
            arcEmitter.updateTime((long) (animationDuration * progress));                // 使用正弦函数来生成周期性的x和y坐标
            float x = (float) Math.sin(0.3141592653589793 * progress * animationDuration);
            float y = (float) Math.sin(progress * 0.6283185307179586 * animationDuration); // 频率加倍
            // 添加一点随机性
            y += (float) Math.random();
            arcEmitter.setDirection(x, y);
        }
    }, new AnimationConfig.EndListener() {
        @Override
        public void onAnimationEnd() {
            scanTriggered = false;
            // With the count at 0 the emitter stays empty until the next sweep restores
            // particleCount.
            arcEmitter.setParticleCount(0);
            arcEmitter.reset();
        }
    });

    /**
     * Builds a one-shot emitter of 150 particles with random directions, bound to group 10000,
     * which the sweep plays once it crosses its threshold.
     */
    private void addScanParticleEmitter() {
        RenderLog.debug(TAG, "addScanParticleEmitter");
        ParticleShader pShader = new ParticleShader(mContext);
        pShader.setIntensity(1.0f);
        scanPaint = new Paint();
        ViewHdrUtils.setPaintHdrInfo(scanPaint, true, 1.1f);
        scanPaint.setShader(pShader);
        arcEmitter = new ParticleEmitter(scanPaint);
        arcEmitter.setParticleSize(0.8f);
        arcEmitter.setContinuous(false);
        arcEmitter.setParticleCount(particleCount);
        arcEmitter.setLifetime(2000);
        arcEmitter.setEmitShape(ParticleEmitter.SHAPE_DEFAULT);
        arcEmitter.setStartScale(1);
        arcEmitter.setEndScale(0.5f);
        arcEmitter.setSpeed(60);
        arcEmitter.setMotionType(ParticleEmitter.MOTION_DEFAULT);
        arcEmitter.setSpread(3, 1);
        arcEmitter.setFadeEnabled(true);
        arcEmitter.setStartAlphaRange(0.5f, 1.0f);
        arcEmitter.setEndAlphaRange(0.5f, 1.0f);
        // #FFFFFFFF normalises to {1, 1, 1, 1} and #33FFFFFF to {1, 1, 1, 0.2}.
        float[] startColor = toNormalizedRgba(Color.parseColor("#FFFFFFFF"));
        float[] endColor = toNormalizedRgba(Color.parseColor("#33FFFFFF"));
        arcEmitter.setStartColor(startColor[0], startColor[1], startColor[2], startColor[3], 0.0f, 0.0f, 0.0f, 0.0f);
        arcEmitter.setEndColor(endColor[0], endColor[1], endColor[2], startColor[3], 0.0f, 0.0f, 0.0f, 0.0f);
        arcEmitter.setDirection(0, 1f);
        arcEmitter.setRandomDirection(true);
        addNode(arcEmitter);
        addEffectToGroup(10000, particleAnimator);
    }

    /**
     * Does nothing before initArcScanLight has created arcPaint.
     */
    private void updateArcBlur(boolean pStartBlur, float pBlurScale) {
        if (arcPaint != null) {
            ViewHdrUtils.setPaintHdrInfo(arcPaint, pStartBlur, pBlurScale);
        }
    }

    public PanelSurfaceLightEffect(Context pContext) {
        super(pContext, 301, 1.0f);
        initSurface();
        initLightLayer();
        // The emitter is created before initArcScanLight, so the size listeners registered there
        // can position it.
        addScanParticleEmitter();
        initArcScanLight();
    }

    @Override
    public void startAnimation(int pAnimationId) {
        RenderLog.debug(TAG, "[startAnimation] animationId =" + pAnimationId);
        switch (pAnimationId) {
            case 3001: {
                if (animating) {
                    RenderLog.warn(TAG, "[startAnimation] 当前正在动画中");
                    return;
                }
                // Lets the next updateArcPoints call roll fresh anchors.
                arcDirty = false;
                arcEmitter.reset();
                playInGroup(3001);
                applyEffectAlpha(effectAlpha);
                if (scanPaint != null) {
                    // E.g. effectAlpha 0.5 gives 127, since the cast truncates 127.5.
                    scanPaint.setAlpha((int) (effectAlpha * 255));
                }
                break;
            }
            case 3002: {
                playInGroup(1002);
                break;
            }
            default: {
                super.startAnimation(pAnimationId);
                break;
               }
        }
    }

    /**
     * Reads ARGB but returns {r, g, b, a}; 0x33FFFFFF gives {1, 1, 1, 0.2}. The 0xFF mask discards
     * the sign bits from the shift on negative colours.
     */
    public static float[] toNormalizedRgba(int argb) {
        float a = (float) ((argb >> 24) & 0xFF) / 255.0f; // Alpha
        float r = (float) ((argb >> 16) & 0xFF) / 255.0f; // Red
        float g = (float) ((argb >> 8) & 0xFF) / 255.0f;  // Green
        float b = (float) (argb & 0xFF) / 255.0f;         // Blue
        return new float[]{r, g, b, a};
    }
    /**
     * Chains the arc shader into scanNode, which sources contentNode, then scanNode into blurNode.
     * It registers three animations on group 3001: fade, sweep and blur.
     */
    public final void initArcScanLight(){
        RenderLog.debug(TAG, "[initArcScanLight]");
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL);
        arcShader = new ArcScanShader(mContext);
        arcShader.setStrokeWidth(arcStrokeWidth);
        updateArcPoints();
        arcPaint.setShader(arcShader);
        scanNode = new LightDrawables.AmbientDrawable(arcPaint);
        scanNode.setSource(contentNode);
        blurNode = new LightDrawables.BlurDrawable(4f, 10f);
        blurNode.setSource(scanNode);
        addNode(blurNode);
        // Both listeners do the same work, so a size change on either node resizes the whole
        // chain. The emitter follows the node width, while the node sizes follow the effect size.
        scanNode.setOnSizeChangedListener((w, h, oldw, oldh) -> {
            RenderLog.debug(TAG, "[mScanNode setOnSizeChangedListener] w:" + w + ", h:" + h);
            if (arcEmitter != null) {
                // A 10 px strip along the top, centred at (w/2, 5); w 1000 puts it at (500, 5).
                arcEmitter.setEmitterSize(w, 10f);
                arcEmitter.setPosition(w / 2f, 10f / 2);
            }
            scanWidth = (int) getEffectWidth();
            scanHeight = (int) getEffectHeight();
            if (scanNode != null) {
                scanNode.setSize(scanWidth, scanHeight);
                scanNode.setOffset(edgeInset, edgeInset);
            }
            if (blurNode != null) {
                blurNode.setPosition(getEffectLeft(), getEffectTop());
                blurNode.setSize(scanWidth, scanHeight);
            }
            updateArcPoints();
        });
        blurNode.setOnSizeChangedListener((w, h, oldw, oldh) -> {
            RenderLog.debug(TAG, "[mBlurNode setOnSizeChangedListener] w:" + w + ", h:" + h);
            scanWidth = (int) getEffectWidth();
            scanHeight = (int) getEffectHeight();
            if (arcEmitter != null) {
                arcEmitter.setEmitterSize(w, 10f);
                arcEmitter.setPosition(w / 2f, 10f / 2);
            }
            if (scanNode != null) {
                scanNode.setSize(scanWidth, scanHeight);
                scanNode.setOffset(edgeInset, edgeInset);
            }
            if (blurNode != null) {
                blurNode.setPosition(getEffectLeft(), getEffectTop());
                blurNode.setSize(scanWidth, scanHeight);
            }
            updateArcPoints();
        });
        // The fade takes alpha from 0.7 to 0 and stroke from 0.4 to 0. At the end the arc is
        // forced fully faded and its progress reset to 0.
        AnimationConfig arcAlphaAnimation = new AnimationConfig(400, 2000, new SpringInterpolator3(0f, 1.0f, 2f, 0.05f, 1), progress -> {
            updateArcAlpha(progress);
        }, () -> {
            RenderLog.debug(TAG, "alpha animation end.");
            updateArcAlpha(1f);
            updateArcProgress(0);
        });
        addEffectToGroup(3001, arcAlphaAnimation);
        AnimationConfig arcScanAnimation = new AnimationConfig(150, 1200, new SpringInterpolator3(0f, 1.0f, 1.2f, 0.1f, 1), progress -> {
            animating = true;
            // With scanHeight 1000 the test is 1149.5·p ≥ 1000, so the burst fires near p 0.87.
            // With scanHeight 2 it needs p ≥ 1.11, reached only if the spring overshoots.
            if (!scanTriggered && scanHeight > 0 && (scanHeight * progress * 1.15f) - progress * 0.5f >= scanHeight) {
                scanTriggered = true;
                if (arcEmitter != null) {
                    arcEmitter.setParticleCount(particleCount);
                    playInGroup(10000);
                }
            }
            // Clamped because the spring can overshoot 1.
            updateArcProgress(progress > 1f ? 1f : progress);
            if (glowAlphaBase > 0) {
                updateArcBlur(true, 1f + glowAlphaBase * (1f - progress));
            }
        }, () -> {
            // Resets the blur scale before chaining into animation 3002.
            animating = false;
            updateArcBlur(false, 1f);
            startAnimation(3002);
        });
        addEffectToGroup(3001, arcScanAnimation);
        Interpolator interpolatorBlur = new LinearInterpolator();
        // Linear ramp of the blur radius from 1 to 51; the end callback sets it back to 1.
        AnimationConfig blurAnimation = new AnimationConfig(0, 750, interpolatorBlur, () -> {
        }, progress -> {
            updateBlurRadius(progress);
        }, () -> {
            updateBlurRadius(0f);
        });
        addEffectToGroup(3001, blurAnimation);
    }

    /**
     * The lock is set only when both sizes are positive, so calls before layout rebuild the
     * anchors every time. It also resets the shader to invisible, fully offset and unscaled.
     */
    public final void updateArcPoints() {
        if (arcDirty){
            return;
        }
        arcDirty = scanWidth > 0 && scanHeight > 0;
        if (arcShader != null) {
            arcShader.setAlpha(0);
            arcShader.setOffsetY(scanHeight * 1.0f);
            arcShader.setSize(scanWidth, scanHeight);
            arcShader.setScale(1);
        }
        // Each min(1, random + k) factor lies in [k, 1]; at width 1000, minX falls in [100, 200],
        // midX in [250, 500], maxX in [540, 900] and oneX in [600, 1000].
        float minXPos = scanWidth * 0.2f * Math.min(1, (float) Math.random() + 0.5f);
        float midXPos = scanWidth * 0.5f * Math.min(1, (float) Math.random() + 0.5f);
        float rightXPos = scanWidth * (float) Math.random();
        float maxXPos = scanWidth * 0.9f * Math.min(1, (float) Math.random() + 0.6f);
        float oneXPos = scanWidth * 1f * Math.min(1, (float) Math.random() + 0.6f);
        // X 坐标数组
        float[] arcX = {minXPos, midXPos, rightXPos, maxXPos, oneXPos};
        // Y 坐标数组
        float[] arcY = {-scanHeight * 0.02f, -scanHeight * 0.05f, -scanHeight * 0.02f, scanHeight * 0.02f, -scanHeight * 0.0f};
        float[] arcRightX = {scanWidth * 0.3f, scanWidth * 0.2f, scanWidth * 0.2f, scanWidth * 0.05f, scanWidth * 0.0f};
        arcPoints = new float[][]{arcX, arcY, arcRightX};
    }

    /**
     * Progress 0 gives alpha 0.7 and stroke 0.4; progress 1 gives 0 for both.
     */
    public final void updateArcAlpha(float pAlpha) {
        if (arcShader != null) {
            arcShader.setAlpha(arcBaseAlpha * (1f - pAlpha));
            arcShader.setStrokeWidth(arcStrokeWidth * (1f - pAlpha));
        }
    }

    /**
     * Input 0 gives radius 1 and input 1 gives 51.
     */
    public final void updateBlurRadius(float pRadius) {
        if (blurNode != null) {
            blurNode.setBlurRadius(1f + blurMaxRadius * pRadius);
        }
    }

    /**
     * Relies on arcPoints, set in initArcScanLight. At height 1000 and progress 0.5, offsetY is
     * 500 and the middle anchor's y is −37.5.
     */
    public final void updateArcProgress(float pProgressIn) {
        if (arcShader != null) {
            arcShader.setOffsetY(scanHeight * (1f - pProgressIn));
            arcPoints[1][1] = -scanHeight * 0.05f * (1f - pProgressIn * 0.5f);
            arcShader.setPoints(arcPoints[0], arcPoints[1]);
            arcShader.setRightAnchors(arcPoints[2]);
        }
    }

}
