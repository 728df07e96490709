/*
 * Draws one arc-masked glow rectangle around the effect's bounds at a fixed alpha of 0.3. The
 * constructor builds the ArcMask shader, wraps it in a paint node and registers itself as the
 * frame callback, so onComplete resizes that node and recentres the mask after each layout.
 * Animation 2000 runs without end and only holds the shape at progress zero.
 */
package com.vivo.fastrenderengine.effects2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.animation3.AnimationConfig;
import com.vivo.fastrenderengine.base.PriveRixBasedOuterGrowLightEffect;
import app.lighteffect5.EffectListener;
import app.blur2.CanvasRenderer.RectNode;
import effects.shaders.ArcMask;
import callMe.TraceLog;

public final class ArcOuterGrowEffect extends PriveRixBasedOuterGrowLightEffect implements EffectListener {
    public float shaderAlpha = 0.3f;
    public int innerRadius = 136;
    public int outerRadius = 340;
    public int strokeWidth = 30;
    public int pulseOffset = 0;
    public final ArcMask arcShader;
    public final RectNode paintLayer;

    /**
     * Runs on every tick of animation 2000 and holds the shape holder at progress 0 instead of
     * advancing it.
     */
    public final void onGrowTick(float time, int delta) {
        shapeType.shapeHolder.setProgress(0f);
    }

    public ArcOuterGrowEffect(Context context) {
        super(context, 201, 200f);

        arcShader = new ArcMask(this.context);
        // Field initializers have already run by this point, so the mask gets radii 136 and 340
        // and a size of 30.
        arcShader.setArcDirection(innerRadius, outerRadius, false);
        arcShader.setSize(strokeWidth);

        Paint paint = new Paint();
        paint.setShader(arcShader);
        paintLayer = new RectNode(paint);
        arcShader.setAlpha(1f * shaderAlpha);
        addNode(paintLayer);

        setupBlurShader();

        setFrameCallback(this);
        addEffectToGroup(2000, new AnimationConfig(0, Integer.MAX_VALUE, this::onGrowTick));
    }

    @Override
    public String getEffectName() {
        return "ArcOuterGrowEffect";
    }

    @Override
    public void onStateChanged(boolean isNightMode, boolean enableHdr, int requestScene) {
    }

    @Override
    public void onComplete() {
        // The node reaches 100 px past every edge so the glow has room outside the bounds. For a
        // 400×300 effect it sits at (-100,-100) with size 600×500, and the mask centre is
        // (300,250) with radius 200.
        paintLayer.setPosition(-100, -100);
        paintLayer.setSize(width + 200, height + 200);
        arcShader.setCenter((width + 200) / 2f, (height + 200) / 2f);
        arcShader.setRadius(getWidth() / 2f);
        updateBlurShape();
    }

    @Override
    public void draw(Canvas canvas) {
        // The saved layer uses the same 100 px margin as paintLayer, so glow outside the view
        // bounds is kept.
        canvas.saveLayer(getLeft() - 100.0F, getTop() - 100.0F, getRight() + 100.0F, getBottom() + 100.0F, null, 31);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setOpacity(int animationId) {
        TraceLog.log("[startAnimation] animationId: ", animationId, "ArcOuterGrowEffect");
        // Only id 2000 starts anything; every other id is only logged.
        switch (animationId) {
            case 2000:
                playInGroup(2000);
                break;
        }
    }
}
