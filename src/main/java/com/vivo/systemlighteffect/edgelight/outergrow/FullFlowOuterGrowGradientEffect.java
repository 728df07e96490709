/*
 * Draws the outer glow as three blurred strokes of one outline, each shaded by a horizontal
 * gradient and clipped to lie outside a clip path. The constructor makes the strokes and runs
 * initEffects. On each update it rebuilds the clip and stroke paths, gives every stroke the stroke
 * path and a new gradient spanning effectWidth, then relayouts. A shared progress value scales
 * each stroke's base alpha during the fades. When the fade-out ends it clears collapsing, finishes
 * the effect and clears animating. initStrokes adds a continuous shader refresh and the glow
 * layer.
 */
package com.vivo.systemlighteffect.edgelight.outergrow;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.animation.PathInterpolator;

import com.vivo.systemlighteffect.base.PriveRixBasedOuterGrowLightEffect;

import app.animation3.AnimationConfig;

import render.RenderNodes;

public class FullFlowOuterGrowGradientEffect extends PriveRixBasedOuterGrowLightEffect {
    /**
     * Shared by all instances and strokes: white at 20% alpha on the left, running to opaque white
     * (-1) at effectWidth.
     */
    public static final int[] gradientColors = new int[]{Color.argb(0.2f, 1.0f, 1.0f, 1.0f), -1};
    public static final float[] gradientStops = new float[]{0.0f, 1.0f};
    public boolean animating;
    public boolean collapsing;
    public RenderNodes.StrokeDrawable outerStroke = null;
    /**
     * Base alphas on the 0-255 Paint scale, reached when progress is 1.
     */
    public float outerAlpha = 183.0f;
    public RenderNodes.StrokeDrawable middleStroke = null;
    public float middleAlpha = 153.0f;
    public RenderNodes.StrokeDrawable innerStroke = null;
    public float innerAlpha = 107.0f;
    public final Path clipPath = new Path();
    public final Path strokePath = new Path();
    public float progress = 0.0f;

    public FullFlowOuterGrowGradientEffect(Context context) {
        super(context, 301, 1.0f, 200.0f);
        // 创建外层 Stroke - 薄层轮廓
        this.outerStroke = createStroke(3.0f, 9.0f);
        // 创建中层 Stroke - 中等厚度
        this.middleStroke = createStroke(13.0f, 18.0f);
        // 创建内层 Stroke - 更厚的轮廓
        this.innerStroke = createStroke(26.0f, 45.0f);
        initEffects();

        setUpdateListener(() -> {
            buildClipPath(this.clipPath, 1.0f);
            buildStrokePath(this.strokePath, 1.0f);
            this.outerStroke.setPath(this.strokePath);
            this.middleStroke.setPath(this.strokePath);
            this.innerStroke.setPath(this.strokePath);
            // A new gradient is built on every update so it follows the current effectWidth;
            // positions past it clamp to the end colour.
            this.outerStroke.getPaint().setShader(new LinearGradient(0.0f, 0.0f, this.effectWidth, 0.0f, gradientColors, gradientStops, Shader.TileMode.CLAMP));
            this.middleStroke.getPaint().setShader(new LinearGradient(0.0f, 0.0f, this.effectWidth, 0.0f, gradientColors, gradientStops, Shader.TileMode.CLAMP));
            this.innerStroke.getPaint().setShader(new LinearGradient(0.0f, 0.0f, this.effectWidth, 0.0f, gradientColors, gradientStops, Shader.TileMode.CLAMP));
            updateLayout();
        });

        // 定义渐显动画
        this.registerAnimation(1001, new AnimationConfig(0, 350,
                new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F),
                (v, delta) -> {
                    progress = Math.min(1.0F, progress + delta / 350.0F);
                    applyAlpha(progress);
                    invalidatePlateShader();
                }));

        // 定义渐隐动画
        this.registerAnimation(1002, new AnimationConfig(0, 1000,
                (v, delta) -> {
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

    private void applyAlpha(float alpha) {
        // Example: progress 0.5 gives alphas 91, 76 and 53, because the int cast truncates 91.5,
        // 76.5 and 53.5.
        this.outerStroke.getPaint().setAlpha((int) (this.outerAlpha * alpha));
        this.middleStroke.getPaint().setAlpha((int) (this.middleAlpha * alpha));
        this.innerStroke.getPaint().setAlpha((int) (alpha * this.innerAlpha));
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer extends 100 past the bounds, half the 200 grow radius, so any glow beyond that
        // margin is clipped.
        canvas.saveLayer(getBoundsLeft() - 100.0f, getBoundsTop() - 100.0f,
                getBoundsRight() + 100.0f, getBoundsBottom() + 100.0f,
                null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    public final RenderNodes.StrokeDrawable createStroke(float width, float mLight) {
        Paint paint = new Paint();
        // A stroke straddles its path, so doubling the width leaves the given width on each side
        // of the outline.
        paint.setStrokeWidth(width * 2.0f);
        paint.setStyle(Paint.Style.STROKE);
        // The colour's alpha is then zeroed, so each stroke stays invisible until the fade-in
        // raises it.
        paint.setColor(Color.argb(1.0f, 0.0f, 0.0f, 0.0f));
        paint.setAlpha(0);
        paint.setMaskFilter(new BlurMaskFilter(mLight, BlurMaskFilter.Blur.NORMAL));

        RenderNodes.StrokeDrawable stroke = new RenderNodes.StrokeDrawable(paint);
        // Reads the clipPath field, which the update listener rebuilds in place, so the clip
        // follows the latest outline.
        stroke.setClipAction(canvas -> canvas.clipOutPath(this.clipPath));
        addDrawable(stroke);
        return stroke;
    }
}
