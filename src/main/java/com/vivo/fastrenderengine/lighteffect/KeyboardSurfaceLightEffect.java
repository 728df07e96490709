/*
 * Composes the keyboard surface light from up to three optional parts, each chosen by a
 * constructor flag: a one-shot scan particle emitter, a looping input-box particle emitter, and a
 * fluctuating board shader drawn as a DST_IN mask. Each emitter is added as a render node and
 * driven by its own animation group: 4003 for the scan and 4001 for the input box. setOpacity
 * starts these groups, and for the scan it also stops and resets. setBounds recomputes the inner
 * size and pushes it into the board shader and the scan emitter. It also sends the shader its bar
 * sizes, gradient direction and the area alphas chosen by surfaceType and expandKeyboard.
 * onStateChanged records the surface type and, for 3001, stores the area alphas that the next
 * setBounds applies.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.animation3.AnimationConfig;

import app.blur2.CanvasParticleEmitter;

import app.diag.RenderLog;
import app.diag.ViewHdrUtils;

import app.lighteffect3.CircleGradientEffect;
import app.lighteffect3.FluctuateBoardEffect;

import callMe.DebugLogger;
import callMe.TraceLog;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import motion2.SpringInterpolator3;

public final class KeyboardSurfaceLightEffect extends BaseSurfaceLightEffect {
    public float area2BottomAlpha = 0.0f;
    public float area3BottomAlpha = 0.0f;
    public float area4BottomAlpha = 0.0f;
    public float[] colorMatrix;
    public boolean expandKeyboard = true;
    /**
     * A negative value turns off the top-inset override in setBounds.
     */
    public int fixedHeight = -1;
    public int surfaceType = 1000;
    public float height4;

    public long startTime = 0;
    public long timestamp = 0;

    public final boolean needSurfaceGradient;

    /**
     * Field initializers run after the base constructor returns, so the inherited context is
     * already set; with density 3 these give 150 and 120.
     */
    public final float radiusLarge = context.getResources().getDisplayMetrics().density * 50.0f;
    public final float radiusSmall = context.getResources().getDisplayMetrics().density * 40.0f;
    /**
     * Starts equal to radiusSmall and is passed to the board shader as its bar width.
     */
    public float radius = radiusSmall;

    // 键盘面板 - 粒子系统
    public CanvasParticleEmitter scanParticleEmitter;
    public Paint scanParticlePaint;
    /**
     * setOpacity sets this for 4004 and clears it for 4003; while it is set, the scan animation's
     * update callback stops advancing the emitter.
     */
    public boolean scanParticleReset = false;
    /**
     * Height of the scan emitter's rectangle; setBounds also places the emitter centre at half of
     * this plus radiusSmall.
     */
    public float emitterY = 300.0f;

    public CanvasParticleEmitter inputBoxEmitter;

    public Paint inputBoxPaint;
    public Paint voicePaint;
    public FluctuateBoardEffect voiceShader;
    public float width6;
    public final SpringInterpolator3 scanAnimator = new SpringInterpolator3(0.0f, 1.0f, 0.3f, 1.0f, 1);
    public final SpringInterpolator3 inputAnimator = new SpringInterpolator3(0.0f, 1.0f, 1.0f, 1.0f, 1);


    public KeyboardSurfaceLightEffect(Context context, boolean isNeedSurfaceGradient, boolean isNeedScanParticle, boolean isNeedInputBoxParticle) {
        super(context, 205, 1.0f);
        AnimationConfig inputBoxConfig = new AnimationConfig(0, Integer.MAX_VALUE, (f) -> {
            if (inputBoxEmitter != null) {
                long currentTime = System.currentTimeMillis();
                // The first tick with an emitter fixes the start time, and from then the emitter
                // receives elapsed wall-clock milliseconds. Nothing in this class clears
                // startTime, so replaying group 4001 keeps the first origin.
                if (startTime == 0) {
                    startTime = currentTime;
                }

                long elapsedTime = currentTime - startTime;
                inputBoxEmitter.update(elapsedTime);
            }
        });

        AnimationConfig scanConfig = new AnimationConfig(350, 3000, (t) -> {
            if (scanParticleEmitter != null && !scanParticleReset) {
                // Scales the callback value by 3000; a value of 0.5 gives 1500.
                long progress = (long) (t * 3000);
                scanParticleEmitter.update(progress);
            }
        }, () -> {
            if (scanParticleEmitter != null) {
                scanParticleEmitter.reset();
            }
        });
        needSurfaceGradient = isNeedSurfaceGradient;
        RenderLog.debug("KeyboardSurfaceLightEffect", "[KeyboardSurfaceLightEffect]  isNeedSurfaceGradient=" + isNeedSurfaceGradient + ", isNeedScanParticle:" + isNeedScanParticle + ", isNeedInputBoxParticle:" + isNeedInputBoxParticle);
        initRenderer();
        // Starts at 1.6; onStateChanged lowers it to 1.0 for surface type 3001.
        setHdrLevel(1.6f);
        if (isNeedScanParticle) {
            RenderLog.debug("KeyboardSurfaceLightEffect", "addScanParticleEmitter");
            CircleGradientEffect shader = new CircleGradientEffect(this.context);
            shader.setFeather(1.0f);
            this.scanParticlePaint = new Paint();
            this.scanParticlePaint.setBlendMode(BlendMode.OVERLAY);
            ViewHdrUtils.setPaintHdrInfo(this.scanParticlePaint, true, 3.0f);
            this.scanParticlePaint.setShader(shader);

            this.scanParticleEmitter = new CanvasParticleEmitter(this.scanParticlePaint);
            this.scanParticleEmitter.setStroke(false);
            this.scanParticleEmitter.setDuration(1.0f);
            this.scanParticleEmitter.setLoop(false);
            this.scanParticleEmitter.setEmitRate(120);
            this.scanParticleEmitter.setMaxParticles(2000);
            this.scanParticleEmitter.setSpeed(80.0f);
            this.scanParticleEmitter.setShape(CanvasParticleEmitter.SHAPE_RECT);

            this.scanParticleEmitter.setLifetime(1.0f);
            this.scanParticleEmitter.setLifetimeVariance(0.5f);
            this.scanParticleEmitter.setDrawOrder(CanvasParticleEmitter.DRAW_ORDER_PARTICLES_FIRST);
            this.scanParticleEmitter.setSizeRange(2.0f, 2.0f);
            this.scanParticleEmitter.setLinearMotion(true);
            this.scanParticleEmitter.setEndScaleRange(0.5f, 1.0f);
            this.scanParticleEmitter.setStartScaleRange(0.5f, 1.0f);
            this.scanParticleEmitter.setStartColorRange(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f);
            this.scanParticleEmitter.setEndColorRange(1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f);

            addNode(this.scanParticleEmitter);

            // Registers the scan animation under 4003, the id that setOpacity plays and stops.
            addEffectToGroup(4003, scanConfig);
        }

        if (isNeedInputBoxParticle) {
            RenderLog.debug("KeyboardSurfaceLightEffect", "addInputBoxParticleEmitter");
            CircleGradientEffect shader = new CircleGradientEffect(this.context);
            shader.setFeather(0.9f);
            this.inputBoxPaint = new Paint();
            this.inputBoxPaint.setBlendMode(BlendMode.OVERLAY);
            ViewHdrUtils.setPaintHdrInfo(this.inputBoxPaint, true, 3.0f);
            this.inputBoxPaint.setShader(shader);

            this.inputBoxEmitter = new CanvasParticleEmitter(this.inputBoxPaint);
            this.inputBoxEmitter.setStroke(false);  // 实心
            this.inputBoxEmitter.setDuration(2.0f);
            this.inputBoxEmitter.setLoop(true);
            this.inputBoxEmitter.setEmitRate(80);
            this.inputBoxEmitter.setMaxParticles(500);
            this.inputBoxEmitter.setSpeed(40.0f);
            this.inputBoxEmitter.setShape(CanvasParticleEmitter.SHAPE_RECT);


            this.inputBoxEmitter.setLifetime(2.0f);
            this.inputBoxEmitter.setLifetimeVariance(2.0f);
            this.inputBoxEmitter.setDrawOrder(CanvasParticleEmitter.DRAW_ORDER_PARTICLES_FIRST);
            this.inputBoxEmitter.setSizeRange(2.0f, 2.0f);
            this.inputBoxEmitter.setLinearMotion(true);
            this.inputBoxEmitter.setEndScaleRange(0.5f, 1.0f);
            this.inputBoxEmitter.setStartScaleRange(0.5f, 1.0f);
            this.inputBoxEmitter.setStartColorRange(0.3f, 0.3f, 0.3f, 1.0f, 0.7f, 0.7f, 0.7f, 0.0f);
            this.inputBoxEmitter.setEndColorRange(0.3f, 0.3f, 0.3f, 0.0f, 0.7f, 0.7f, 0.7f, 0.0f);

            addNode(this.inputBoxEmitter);
            // Registered under 4001, which setOpacity plays together with animation mode 4001.
            addEffectToGroup(4001, inputBoxConfig);
        }

        // When the board shader is present, setBounds also skips the fixedHeight top-inset
        // override.
        if (isNeedSurfaceGradient) {
            RenderLog.warn(getEffectName(), "[initVoiceAmplitudeLight]");
            Paint paint = new Paint();
            this.voicePaint = paint;
            paint.setStyle(Paint.Style.FILL);
            this.voicePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            FluctuateBoardEffect fluctuateBoardEffect = new FluctuateBoardEffect(context);
            this.voiceShader = fluctuateBoardEffect;
            this.voicePaint.setShader(fluctuateBoardEffect);
            // Turned off because onDraw opens its own masking layer when voicePaint exists.
            setSaveLayerEnabled(false);
        }
    }

    @Override
    public String getEffectName() {
        return "KeyboardSurfaceLightEffect";
    }

    @Override
    public void onStateChanged(boolean isNightMode, boolean isUseHdr, int surfaceType) {
        super.onStateChanged(isNightMode, isUseHdr, surfaceType);
        RenderLog.info(getEffectName(), "[setEffectEnv] isNightMode:" + isNightMode + ", enableHdr:" + isUseHdr + ", requestScene:" + surfaceType);
        this.surfaceType = surfaceType;

        // Only surface type 3001 changes the appearance here; other types are just recorded for
        // setBounds.
        if (surfaceType == 3001) {
            setColorMode(isNightMode ? 206 : 209);
            setRadius2(39.0f);
            setTargetAlpha(0.8f);
            setAlpha(0.8f);
            setHdrLevel(1.0f);
            RenderLog.info(getEffectName(), "[setKeyboardSurfaceAlpha] area2BottomAlpha:0.85, area3BottomAlpha:0.775, area4BottomAlpha:0.7");
            // Stored for the board shader, which reads them only in setBounds, so they take effect
            // on the next bounds update.
            this.area2BottomAlpha = 0.85f;
            this.area3BottomAlpha = 0.775f;
            this.area4BottomAlpha = 0.7f;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Masks only when the board paint exists and the inner size is positive; the save, the
        // mask and the restore all depend on this one flag, so they stay paired.
        boolean willDrawMask = (voicePaint != null && width6 > 0 && height4 > 0);
        if (willDrawMask) {
            float sL = -2.0f;
            float sT = -2.0f;
            float sR = width6 + 2.0f;
            float sB = height4 + 2.0f;

            canvas.saveLayer(sL, sT, sR, sB, null);
        }
        super.onDraw(canvas);
        if (willDrawMask) {
            // Drawn after the base content so that DST_IN fades what the base drew by the shader's
            // alpha; the rectangle matches the layer, padded by 2 on each side.
            canvas.drawRect(-2.0f, -2.0f, width6 + 2.0f, height4 + 2.0f, voicePaint);
            canvas.restore();
        }
    }

    @Override
    public void setBounds(int w, int h, int oldw, int oldh) {
        super.setBounds(w, h, oldw, oldh);
        // Grows topInset so that only fixedHeight remains; for h 900 and fixedHeight 600 the top
        // inset becomes 300, and height4 ends up as 600 minus the bottom inset.
        if (h > 0 && fixedHeight >= 0 && h >= fixedHeight && !needSurfaceGradient) {
            topInset = h - fixedHeight;
        }
        DebugLogger.log(new StringBuilder("[onSizeChanged] w:").append(w).append(", h:").append(h).append(", oldw:").append(oldw).append(", oldh:").append(oldh).append(", Padding: [").append(leftInset).append(", ").append(topInset).append(", ").append(rightInset).append(", ").append(bottomInset).append("], mIsExpandKeyboardView:").append(expandKeyboard).append(", mKeyBoardSurfaceType:"), surfaceType, "KeyboardSurfaceLightEffect");
        // Inner size after the insets; both the mask in onDraw and the shader below use it.
        width6 = w - leftInset - rightInset;
        height4 = h - topInset - bottomInset;

        FluctuateBoardEffect shader = voiceShader;
        if (shader != null) {
            shader.setBoardSize(width6, height4);
            // Defaults the gradient direction to {1, 0, 0, 0} the first time a shader needs it.
            if (colorMatrix == null) {
                colorMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f};
            }
            shader.setGradientDir(colorMatrix);
            shader.setBarWidth(radius);
            shader.setBarHeight(radiusLarge);
            if (surfaceType == 3000 || surfaceType == 3001) {
                shader.setControl(1);
                if (expandKeyboard) {
                    float a2 = area2BottomAlpha;
                    float a3 = area3BottomAlpha;
                    float a4 = area4BottomAlpha;
                    // The stored alphas are used only when all three are positive; otherwise the
                    // defaults 0.78, 0.5 and 0.3 apply, which is the case until onStateChanged
                    // sees 3001.
                    if (a2 > 0.0f && a3 > 0.0f && a4 > 0.0f) {
                        shader.setAreaAlphas(a2, a3, a4);
                    } else {
                        shader.setAreaAlphas(0.78f, 0.5f, 0.3f);
                    }
                    // Type 3001 uses the ratio variant with 0.5; type 3000 uses plain area
                    // bottoms.
                    if (surfaceType == 3001) {
                        shader.setAreaBottomsRatio(height4, radius, radiusLarge, 0.5f);
                    } else {
                        shader.setAreaBottoms(height4, radius, radiusLarge);
                    }
                } else if (area2BottomAlpha > 0.0f) {
                    // A collapsed keyboard uses a single glow alpha: the stored area2 value when
                    // it is positive, else 0.78.
                    shader.setGlowAlpha(area2BottomAlpha);
                    shader.setAreaBottomsFull(radius, radiusLarge);
                } else {
                    shader.setGlowAlpha(0.78f);
                    shader.setAreaBottomsFull(radius, radiusLarge);
                }
            } else if (surfaceType == 1000) {
                // Type 1000 selects control 0 with full glow; any other surface type leaves
                // control, alpha and area bottoms as they were.
                shader.setControl(0);
                if (expandKeyboard) {
                    shader.setGlowAlpha(1.0f);
                } else {
                    shader.setGlowAlpha(1.0f);
                }
                shader.setAreaBottomsFull(radius, radiusLarge);
            }
        }

        float viewWidth = width6;
        float effectHeight = emitterY;
        // 动态更新粒子发射器区域
        CanvasParticleEmitter scanParticleEmitter2 = scanParticleEmitter;
        if (scanParticleEmitter2 != null) {
            scanParticleEmitter2.setRectSize(viewWidth, effectHeight);
            // Centres the emitter horizontally and places it half the rectangle height down,
            // shifted by radiusSmall; with width 1080, emitterY 300 and density 3, the centre is
            // at 540, 270.
            scanParticleEmitter2.setEmitterPosition(viewWidth / 2.0f, (effectHeight / 2.0f) + radiusSmall);
        }
    }

    @Override
    public void setOpacity(int animationId) {
        TraceLog.log("[startAnimation] animationId:", animationId, "KeyboardSurfaceLightEffect");
        super.setOpacity(animationId);
        // Other ids are handled only by the base implementation.
        switch (animationId) {
            case 4001:
                setAnimationMode(4001);
                playTogether(4001);
                break;
            case 4003:
                // Clears the flag so the scan update callback advances the emitter again.
                scanParticleReset = false;
                playTogether(4003);
                break;
            case 4004:
                // Sets the flag before stopping, so any later update callbacks leave the emitter
                // alone; reset then clears its particles.
                scanParticleReset = true;
                stopGroup(4003);
                RenderLog.debug(getEffectName(), "[resetScanParticle]");
                if (scanParticleEmitter != null) {
                    scanParticleEmitter.reset();
                    break;
                } else {
                    break;
                }
        }
    }
}
