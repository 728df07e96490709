/*
 * Plays a one-shot burst of particles spreading outward from a ring at the centre of the view.
 * initEmitter configures a non-looping CanvasParticleEmitter whose fill paint uses a feathered
 * CircleGradientEffect shader with HDR enabled. It keeps the emitter centred on layout and
 * registers an 800 ms group that advances it by wall-clock time. Event 1007 records the start
 * time, resets the emitter and starts that group. Event 1006 only plays its group.
 */
package com.vivo.fastrenderengine.effect;

import android.content.Context;
import android.graphics.Paint;

import app.animation3.AnimationConfig;
import app.diag.ViewHdrUtils;
import app.lighteffect3.CircleGradientEffect;

import com.vivo.fastrenderengine.base.BaseOuterLightEffect;

import app.blur2.CanvasParticleEmitter;

public final class ShutterButtonEdgeLightEffect extends BaseOuterLightEffect {
    @Override
    public final String getEffectName() {
        return "ShutterButtonEdgeLightEffect";
    }
    public CanvasParticleEmitter shapeType;
    /**
     * Wall-clock start time in milliseconds of the current burst; 0 means not yet started.
     */
    public long strokeWidth = 0;

    public ShutterButtonEdgeLightEffect(Context context){
        super(context);
        initEmitter();
    }

    public final void initEmitter(){
        CircleGradientEffect shader = new CircleGradientEffect(context);
        shader.setFeather(2f);
        Paint fillPaint = new Paint();
        // HDR is set on the paint before the shader is attached, with ratio 1.6.
        ViewHdrUtils.setPaintHdrInfo(fillPaint, true, 1.6f);
        fillPaint.setShader(shader);
        shapeType = new CanvasParticleEmitter(fillPaint);
        shapeType.setStroke(false);
        shapeType.setDuration(0.3f);
        shapeType.setLoop(false);
        shapeType.setEmitRate(82);
        shapeType.setMaxParticles(100);
        shapeType.setSpeed(100f);
        shapeType.setAlphaRange(0.2f, 0.6f);
        shapeType.setShape(CanvasParticleEmitter.SHAPE_RING);
        shapeType.setAngle(0, 360);
        shapeType.setRadius(0.3f);
        shapeType.setDrawOrder(CanvasParticleEmitter.DRAW_ORDER_PARTICLES_FIRST);
        shapeType.setSizeRange(3f, 3f);
        shapeType.setLinearMotion(true);
        shapeType.setEndScaleRange(0.5f, 1.5f);
        shapeType.setStartColorRange(1f, 1f, 1f, 1f, 0f, 0f,0f,0f);
        shapeType.setEndColorRange(1f, 1f, 1f, 1f, 0f, 0f,0f,0f);
        // Recomputed on every layout so the ring stays centred after resizes.
        shapeType.setLayoutListener((width, height, left, top) ->
                shapeType.setPosition(width / 2f, height / 2f));
        addNode(shapeType);
        addEffectToGroup(4005, new AnimationConfig(
                0, 800,
                (deltaTime) -> {
                    if(shapeType != null) {
                        long now =  	System.currentTimeMillis();
                        // If the group runs without event 1007, the first frame sets the start
                        // time, so elapsed begins at 0.
                        if (strokeWidth == 0) {
                            strokeWidth = now;
                        }
                        long duration = now - strokeWidth;
                        shapeType.update(duration);
                    }
                }));

    }

    @Override
    public final void onAnimationEvent(int event) {
        super.onAnimationEvent(event);
        switch (event) {
            case 1006:
                playInGroup(1006);
                break;
            case 1007:
                playInGroup(1007);
                // Timestamp, reset and update(0) must come before the group plays so the first
                // frame measures from this burst and starts from an empty emitter.
                strokeWidth = System.currentTimeMillis();
                shapeType.reset();
                shapeType.update(0);
                playTogether(4005);
                break;
        }
    }

}
