/*
 * Base for canvas-drawn edge light effects that render a PriveRix shape through a render node
 * clipped to a path. initRender connects the parts: it takes the provider's draw node, clips each
 * draw to edgeEffect, registers a per-frame callback and adds the progress animator to the group
 * under key 2000. On each frame updateRenderState pushes the current bounds to the provider,
 * rebuilds the clip path and resizes each decorator, while the animator feeds progress back
 * through applyProgress. decorators is a raw list whose entries are cast to PathListener, so only
 * PathListener instances may be added to it.
 */
package com.vivo.fastrenderengine.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Iterator;

import app.animation3.AnimationConfig;
import app.blur2.CanvasRenderer;
import app.priverix.PriveRixImplType;
import app.priverix.PriveRixScaleConfig;
import app.priverix.ProviderPriveRixDelegate;
import lighteffect.EffectStateListener;
import render.PathListener;

public abstract class CanvasLightEffect extends BaseOuterLightEffect implements EffectStateListener {
    public final ProviderPriveRixDelegate shapeType;
    public CanvasRenderer.DrawNode edgePaint;
    public final Path edgeEffect = new Path();
    public final AnimationConfig animator;
    public final ArrayList decorators;
    public boolean useLayer = true;
    public String strokeWidth;

    public CanvasLightEffect(Context context, int colorMode) {
        super(context);
        this.animator = new AnimationConfig(0, Integer.MAX_VALUE, this::applyProgress);
        this.decorators = new ArrayList();
        this.colorMode = colorMode;
        this.alpha = 1.0f;
        this.shapeType = new ProviderPriveRixDelegate(context,
                                                        PriveRixImplType.CROSS_BEZIER_ANCHOR_CANVAS,
                                                        colorMode);
    }

    public final void initRender() {
        edgePaint = (CanvasRenderer.DrawNode) shapeType.provider.source.getOutput();
        // The clip runs before each draw of the node, so it always uses the path that
        // updateRenderState last built into edgeEffect.
        edgePaint.setPreDrawListener((canvas) -> canvas.clipPath(edgeEffect));
        addRenderNode(edgePaint);
        // createClipBounds returns null here, so scale and progress range are set only when a
        // subclass overrides it to return a config.
        PriveRixScaleConfig scaleConfig = createClipBounds();
        if (scaleConfig != null) {
            if (shapeType != null) {
                shapeType.provider.setScale(scaleConfig.scale, scaleConfig.dynamic);
                shapeType.provider.setProgressRange(0.0f, 1.0f);
            }
        }
        setFrameCallback(CanvasLightEffect.this::updateRenderState);
        setSizeListener(this);
        animator.setRepeat(1, -1);
        addEffectToGroup(2000, animator);
    }

    public PriveRixScaleConfig createClipBounds() {
        return null;
    }

    public final void updateRenderState() {
        this.shapeType.provider.onBoundsChange(this.getLeft(), this.getTop(), this.getWidth(), this.getHeight(), this.getScreenWidth(), this.getScreenHeight());
        // The path is rebuilt into the same Path object that the pre-draw clip already holds, so
        // the clip needs no re-registration.
        this.buildPath(this.edgeEffect, 0.0F);
        Iterator iterator = this.decorators.iterator();

        while(iterator.hasNext()) {
            PathListener decorator = (PathListener)iterator.next();
            decorator.setBounds((float)this.getLeft(), (float)this.getTop(), (float)this.getWidth(), (float)this.getHeight());
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // An offscreen layer keeps the clipped drawing isolated from the canvas; the restore below
        // checks the same flag, so save and restore stay paired.
        if(this.useLayer) {
            canvas.saveLayer(0.0F, 0.0F, (float)canvas.getWidth(), (float)canvas.getHeight(), null);
        }

        super.draw(canvas);
        if(this.useLayer) {
            canvas.restore();
        }

    }

    @Override
    public final void setOpacity(int opacity) {
        super.setOpacity(opacity);
        // The value 2000 is not handled as an alpha: it starts the animation registered under that
        // key in initRender. Any other value is passed to each decorator as its alpha.
        if(opacity != 2000) {
            Iterator iterator = this.decorators.iterator();

            while(iterator.hasNext()) {
                PathListener decorator = (PathListener)iterator.next();
                decorator.setAlpha(opacity);
            }
        } else {
            this.startAnimation(2000);
        }

    }

    public final void applyProgress(float progress) {
        if (shapeType != null) {
            shapeType.provider.setProgress(progress);
        }
    }
}
