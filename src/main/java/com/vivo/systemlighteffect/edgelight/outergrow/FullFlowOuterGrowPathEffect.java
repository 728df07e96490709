/*
 * Draws the outer glow as three blurred black strokes around the outline, each clipped to stay
 * outside a clip path and layered with the plate-shader blur. The constructor creates the strokes,
 * runs initEffects and narrows the blur width. On each update it rebuilds the clip and stroke
 * paths and relayouts. progress, moved by the fade animations, scales each stroke's base alpha.
 * When the fade-out ends it clears collapsing, finishes the effect and clears animating, and the
 * glow layer's end callback also clears animating.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.base.PriveRixBasedOuterGrowLightEffect;

import app.animation3.AnimationConfig;

import render.RenderNodes;

/**
 * 已弃用的代码
 */
@Deprecated
public class FullFlowOuterGrowPathEffect extends PriveRixBasedOuterGrowLightEffect {
    public boolean animating;
    public boolean collapsing;
    public RenderNodes.StrokeDrawable outerStroke = null;
    public float outerAlpha = 183.0f;
    public RenderNodes.StrokeDrawable middleStroke = null;
    public float middleAlpha = 153.0f;
    public RenderNodes.StrokeDrawable innerStroke = null;
    public float innerAlpha = 107.0f;
    public final Path clipPath = new Path();
    public final Path strokePath = new Path();

    public float progress = 0.0F;

    public FullFlowOuterGrowPathEffect(Context context) {
        super(context, 301, 1.0f, 200.0f);
        // 创建外层 Stroke - 薄层轮廓
        this.outerStroke = createStroke(3.0f, 9.0f);
        // 创建中层 Stroke - 中等厚度
        this.middleStroke = createStroke(13.0f, 18.0f);
        // 创建内层 Stroke - 更厚的轮廓
        this.innerStroke = createStroke(22.0f, 45.0f);
        initEffects();
        // Needs initEffects first, since it sets the blur drawable created there.
        setBlurWidth(2.0f);

        setUpdateListener(() -> {
            // Both paths are rebuilt in place, and the strokes' clip actions read clipPath, so
            // they see the new outline.
            buildClipPath(this.clipPath, 1.0f);
            buildStrokePath(this.strokePath, 1.0f);
            this.outerStroke.setPath(this.strokePath);
            this.middleStroke.setPath(this.strokePath);
            this.innerStroke.setPath(this.strokePath);
            updateLayout();
        });

        // 定义渐显动画
        this.registerAnimation(1001, new AnimationConfig(0, 350,
                new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F),
                (v, delta) -> {
                    // Example: a delta of 70 raises progress by 0.2; from 0 the strokes then get
                    // alphas 36, 30 and 21.
                    progress = Math.min(1.0F, progress + delta / 350.0F);
                    applyAlpha(progress);
                    invalidatePlateShader();
                }));

        // 定义渐隐动画
        this.registerAnimation(1002, new AnimationConfig(0, 1000,
                (v, delta) -> {
                    // Fading out from full takes 1000 units of delta, nearly three times as long
                    // as the fade-in.
                    progress = Math.max(0.0F, progress - delta / 1000.0F);
                    applyAlpha(progress);
                    invalidatePlateShader();
                },
                () -> {
                    this.collapsing = false;
                    this.finishEffect();
                    this.animating = false;
                }));

        // 定义持续动画
        this.registerAnimation(2000, new AnimationConfig(0, Integer.MAX_VALUE, (v, delta) -> {
            invalidatePlateShader();
        }));

        initStrokes();
    }

    private void initStrokes() {
        this.registerAnimation(1003, new AnimationConfig(0, Integer.MAX_VALUE, (v, delta) -> {
            invalidatePlateShader();
        }));

        initBlurLayer(() -> this.animating = false);
    }

    private RenderNodes.StrokeDrawable createStroke(float width, float mLight) {
        Paint paint = new Paint();
        // Doubled because a stroke straddles its path, which leaves the given width on each side.
        paint.setStrokeWidth(width * 2.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(1.0f, 0.0f, 0.0f, 0.0f));
        // Alpha starts at 0, so the strokes stay hidden until the fade-in.
        paint.setAlpha(0);
        paint.setMaskFilter(new BlurMaskFilter(mLight, BlurMaskFilter.Blur.NORMAL));

        RenderNodes.StrokeDrawable stroke = new RenderNodes.StrokeDrawable(paint);
        stroke.setClipAction(canvas -> canvas.clipOutPath(this.clipPath));
        addDrawable(stroke);
        return stroke;
    }

    private void applyAlpha(float alpha) {
        this.outerStroke.getPaint().setAlpha((int) (this.outerAlpha * alpha));
        this.middleStroke.getPaint().setAlpha((int) (this.middleAlpha * alpha));
        this.innerStroke.getPaint().setAlpha((int) (alpha * this.innerAlpha));
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer reaches 300 past the bounds, beyond the 200 grow radius, so the padded blur
        // frame fits inside it.
        canvas.saveLayer(getBoundsLeft() - 300.0f, getBoundsTop() - 300.0f,
                getBoundsRight() + 300.0f, getBoundsBottom() + 300.0f,
                (Paint) null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }
}
