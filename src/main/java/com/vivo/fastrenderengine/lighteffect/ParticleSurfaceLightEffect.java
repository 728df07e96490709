/*
 * Runs a looping particle field that keeps animating until the effect stops it. A single timeline
 * of Integer.MAX_VALUE milliseconds is registered under group 4001. Its frame callback ignores
 * progress and feeds the emitter the wall-clock time elapsed since its first frame. On pad
 * devices, as ScreenUtils reports them, the emitter is configured sparser, slower and with larger,
 * fainter particles. setOpacity(4001) switches the animation mode and starts the group.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.animation3.AnimationConfig;
import app.blur2.CanvasParticleEmitter;
import app.diag.RenderLog;
import app.diag.ScreenUtils;
import app.diag.ViewHdrUtils;
import app.lighteffect3.CircleGradientEffect;

public final class ParticleSurfaceLightEffect extends BaseSurfaceLightEffect {

    public final Paint particlePaint;
    public CanvasParticleEmitter particleEmitter;
    /**
     * 0 marks "not started yet". The first frame stores the current time, and every later frame
     * measures elapsed time from it.
     */
    public long startTime = 0;

    public boolean isLowEnd = false;

    public ParticleSurfaceLightEffect(Context context) {
        super(context);

        // The duration is Integer.MAX_VALUE ms, about 24.8 days, so the timeline effectively never
        // finishes on its own.
        AnimationConfig config =
                new AnimationConfig(
                        0,
                        Integer.MAX_VALUE,
                        progress -> {
                            if (particleEmitter != null) {
                                long now = System.currentTimeMillis();
                                if (startTime == 0) {
                                    startTime = now;
                                }
                                long elapsed = now - startTime;
                                particleEmitter.update(elapsed);
                            }
                        });

        // Every isLowEnd branch below depends on this value. For example, the emit rate is 5
        // instead of 80, and the speed is 20 instead of 40.
        isLowEnd = ScreenUtils.isPadDevice();
        CircleGradientEffect particleShader =
                new CircleGradientEffect(this.context);
        particleShader.setFeather(0.9f);

        particlePaint = new Paint();
        particlePaint.setBlendMode(BlendMode.OVERLAY);
        ViewHdrUtils.setPaintHdrInfo(particlePaint, true, 3f);
        particlePaint.setShader(particleShader);

        particleEmitter =
                new CanvasParticleEmitter(particlePaint);
        particleEmitter.setStroke(false);
        particleEmitter.setDuration(2.0f);
        particleEmitter.setLoop(true);
        particleEmitter.setEmitRate(isLowEnd ? 5 : 80);
        particleEmitter.setMaxParticles(500);
        particleEmitter.setSpeed(isLowEnd ? 20.0f : 40.0f);
        particleEmitter.setShape(CanvasParticleEmitter.SHAPE_RECT);
        particleEmitter.setLifetime(isLowEnd ? 1.0f : 2.0f);
        particleEmitter.setLifetimeVariance(isLowEnd ? 1.0f : 2.0f);
        particleEmitter.setDrawOrder(CanvasParticleEmitter.DRAW_ORDER_PARTICLES_FIRST);
        particleEmitter.setSizeRange(isLowEnd ? 4.0f : 2.0f, isLowEnd ? 4.0f : 2.0f);
        particleEmitter.setLinearMotion(true);
        particleEmitter.setEndScaleRange(0.5f, 1.0f);
        particleEmitter.setStartScaleRange(0.5f, 1.0f);

        if (isLowEnd) {
            particleEmitter.setStartColorRange(
                    1.0f, 1.0f, 1.0f, 0.3f, 0.0f, 0.0f, 0.0f, 0.0f);
            particleEmitter.setEndColorRange(
                    1.0f, 1.0f, 1.0f, 0.3f, 0.0f, 0.0f, 0.0f, 0.0f);
        } else {
            // Outside the low-end branch, the start and end ranges differ only in their fourth
            // value, 1.0 at the start and 0.0 at the end.
            particleEmitter.setStartColorRange(
                    0.3f, 0.3f, 0.3f, 1.0f, 0.7f, 0.7f, 0.7f, 0.0f);
            particleEmitter.setEndColorRange(
                    0.3f, 0.3f, 0.3f, 0.0f, 0.7f, 0.7f, 0.7f, 0.0f);
        }

        addNode(particleEmitter);
        addEffectToGroup(
                4001,
                config);
    }

    @Override
    public String getEffectName() {
        return "ParticleSurfaceLightEffect";
    }

    /**
     * The base class handles every id first. Only 4001 then sets the animation mode and plays
     * group 4001.
     */
    @Override
    public void setOpacity(int animationId) {
        super.setOpacity(animationId);
        switch (animationId) {
            case 4001:
                RenderLog.info("ParticleSurfaceLightEffect", "[startAnimation] INPUT_BOX_PARTICLE_ENTER");
                setAnimationMode(4001);
                playTogether(4001);
                break;
            default:
                break;
        }
    }
}
