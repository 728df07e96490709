/*
 * Fills the whole view with a RuntimeShader loaded from a raw resource and blurs the result with a
 * RenderEffect. init builds the shader, paint and renderer, plus a one-second accelerating
 * animator from 0 to 1. Each animator frame sets "progress", advances BallShaderModel, pushes its
 * ball uniforms and invalidates. onSizeChanged and setCircleResultRect both call updateUniforms,
 * which always sets the resolution but sets rect, border and ball uniforms only once a result rect
 * exists.
 */
package com.vivo.systemlighteffect.smear;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.vivo.systemlighteffect.R;

import model.BallShaderModel;

import render.EffectRenderer;

import shaderapi.FloatUniform;
import shaderapi.RuntimeShaders;
import shaderapi.ShaderSupport;
import shaderapi.VectorUniform;

import uniform.Vec2Uniform;

import app.diag.RenderLog;
import util.RawResources;

public class CircleSearchTransitionView extends View {

    public EffectRenderer effectRenderer;
    public int viewWidth;       // 视图实际宽度
    public int viewHeight;      // 视图实际高度
    /**
     * Width and height of the result rect, truncated to int.
     */
    public int resultWidth;
    public int resultHeight;

    public ValueAnimator progressAnimator;

    public Paint paint;
    /**
     * Rebuilt as a single clockwise rectangle on each setCircleResultRect call.
     */
    public Path resultPath = new Path();
    public RectF resultRect;
    public RuntimeShader shader;
    public BallShaderModel shaderModel;

    public float ballRadius;
    public final float scale = 2f; // 模糊半径倍数
    public int gridSize = 30;      // grid 尺寸，必须和 shader 一致

    public CircleSearchTransitionView(Context context) {
        super(context);
        init(context);
    }

    public CircleSearchTransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleSearchTransitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 48 dp at density 2.75 is 132.0, plus 0.5, truncated to 132.
        return (int) (dp * density + 0.5f);
    }
    public final void initRenderer() {
        effectRenderer = new EffectRenderer(mContext, null, scale);
        effectRenderer.setGridSize(gridSize);
    }

    public final void init(Context context) {
        shaderModel = new BallShaderModel();
        ballRadius = dpToPx(48);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // 创建 RuntimeShader
        ShaderSupport.prepare();
        shader = RuntimeShaders.create(RawResources.read(getContext(), R.raw.cicle_transition_light_gradient_effect));
        // viewWidth, viewHeight and resultRect are not set yet, so only a resolution of (0, 0) is
        // written.
        updateUniforms();

        paint.setShader(shader);
        // 初始化渲染器
        initRenderer();

        // 初始化动画
        progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        progressAnimator.setDuration(1000);
        progressAnimator.setInterpolator(new AccelerateInterpolator());
        // Each frame sets progress, then advances the ball model and redraws, but only when a
        // shader exists.
        progressAnimator.addUpdateListener(animation -> {
                    float progress = (Float) animation.getAnimatedValue();
                    if (shader != null) {
                        FloatUniform.set(shader, "progress", progress);
                        // 更新 shader 参数
                        updateBallUniforms();
                        invalidate();
                    }
        });

        // A 12 dp blur over the whole view, with edges clamped.
        setRenderEffect(RenderEffect.createBlurEffect(
                    dpToPx(12),
                    dpToPx(12),
                    Shader.TileMode.CLAMP
        ));
    }

    public final void updateUniforms() {
        Vec2Uniform.set(shader, "resolution", viewWidth, viewHeight);
        if (resultRect != null) {
            RuntimeShader s = shader;
            // Outer contour is the result rect grown by 100 px on every side. Example: left 200,
            // right 600 gives outer x from 100 to 700, borderWidth (400 + 200) * 0.3 = 180 and
            // rectBorderWidth 400 * 0.3 = 120.
            int strokeMargin = 100;
            // contour 的 rect
            Vec2Uniform.set(s, "rectTopLeft", resultRect.left - strokeMargin, resultRect.top - strokeMargin);
            Vec2Uniform.set(s, "rectTopRight", resultRect.right + strokeMargin, resultRect.top - strokeMargin);
            Vec2Uniform.set(s, "rectBottomRight", resultRect.right + strokeMargin, resultRect.bottom + strokeMargin);
            Vec2Uniform.set(s, "rectBottomLeft", resultRect.left - strokeMargin, resultRect.bottom + strokeMargin);

            // line 的 rect
            Vec2Uniform.set(s, "rect2TopLeft", resultRect.left, resultRect.top);
            Vec2Uniform.set(s, "rect2TopRight", resultRect.right, resultRect.top);
            Vec2Uniform.set(s, "rect2BottomRight", resultRect.right, resultRect.bottom);
            Vec2Uniform.set(s, "rect2BottomLeft", resultRect.left, resultRect.bottom);

            FloatUniform.set(s, "borderWidth", (resultRect.right - resultRect.left  + strokeMargin * 2) * 0.3f);
            FloatUniform.set(s, "rectBorderWidth", (resultRect.right - resultRect.left ) * 0.3f);
            FloatUniform.set(s, "cornerRadius", dpToPx(12f));

            // Pushes the model's current state without calling update, so the ball does not
            // advance on a resize or rect change.
            VectorUniform.set(s, "uBallPos", shaderModel.getBallPos());
            VectorUniform.set(s, "uBallCenterColor", shaderModel.getCenterColor());
            VectorUniform.set(s, "uBallEdgeColor", shaderModel.getEdgeColor());
            VectorUniform.set(s, "uBackColor", shaderModel.getBackColor());

        }
    }

    /**
     * 动画开始
     */
    public void startAnimation() {
        progressAnimator.start();
    }
    /**
     * 更新球的状态
     */
    public final void updateBallUniforms() {
        // Runs once per animator frame, so the ball model advances one step for each frame drawn.
        shaderModel.update();
        VectorUniform.set(shader, "uBallPos",
                shaderModel.getBallPos());
        VectorUniform.set(shader, "uBallCenterColor",
                shaderModel.getCenterColor());
        VectorUniform.set(shader, "uBallEdgeColor",
                shaderModel.getEdgeColor());
        VectorUniform.set(shader, "uBackColor",
                shaderModel.getBackColor());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // init always creates the renderer, so after construction this early return is skipped and
        // the shaded rect is drawn.
        if(effectRenderer == null){
            return;
        }
        // 绘制背景矩形
        canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // 更新渲染器区域
        effectRenderer.setSize(w, h);
        updateUniforms();
    }
    /**
     * 设置圆结果区域
     */
    public void setCircleResultRect(RectF recf) {
        RenderLog.info("CircleSearchTransitionView", "setCircleResultRect recf:" + recf);
        // Keeps the caller's RectF reference, so later changes to that object reach the shader at
        // the next updateUniforms call.
        resultRect = recf;
        resultPath.reset();
        // 添加矩形到 Path
        resultPath.addRect(recf, Path.Direction.CW);
        resultWidth = (int) recf.width();
        resultHeight = (int) recf.height();

        updateUniforms();
        invalidate();
    }
}
