/*
 * Draws a glow around a round shutter button from two layers: a blurred red ring whose radius and
 * alpha are animated, and a flowing-noise shadow mesh built along the shape's outline. Field
 * initializers create the ring before the constructor body runs. The constructor then builds the
 * shadow shader and mesh, works out the layer padding and registers the animations. Animation 1006
 * shrinks and dims the ring, 1007 grows and brightens it, and 2000 runs without end to advance the
 * shadow shader each frame. The shrink and expand steps share currentRadius and currentAlpha, so
 * each one continues from wherever the other stopped.
 */
package com.vivo.fastrenderengine.effects2;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.animation.PathInterpolator;

import app.animation3.AnimationConfig;
import app.blur2.CanvasRenderer.CircleNode;
import app.blur2.CanvasRenderer.MeshNode;
import app.blur2.StrokeMesh;
import app.priverix.PriveRixScaleConfig;
import app.diag.RenderLog;
import app.diag.ScreenUtils;
import com.vivo.fastrenderengine.base.PriveRixBasedOuterGrowLightEffect;
import effects.shaders.FullRandomFlowShader;

/**
 * 快门按钮外发光效果
 * <p>
 * 渐变阴影、Path裁剪、动画进度插值、高斯模糊效果
 */
public final class ShutterButtonOuterGlowEffect extends PriveRixBasedOuterGrowLightEffect {

    // ─── 颜色配置 ─────────────────────────────────────────

    public final float[] shadowColorStart = {1f, 0.1f, 1f, 0f};      // 渐变起始颜色
    public final float[] shadowColorEnd = {1f, 0.2f, 1f, 0.35f};     // 渐变结束颜色
    // ─── 布局参数 ─────────────────────────────────────────

    public final Path glowPath = new Path();
    // ─── 阴影参数 ─────────────────────────────────────────
    public float shaderScale = 0.8f;      // 阴影透明度系数
    public float shadowRadius = 100f;     // 阴影半径
    public float blurRadius = 67.33f; // 阴影模糊半径
    // ─── 布局尺寸 ─────────────────────────────────────────
    public float layerPadding;
    // ─── 辉光圈参数 ───────────────────────────────────────
    public float glowStrokeWidth = 39.6f;
    /**
     * The shrink and expand steps move currentRadius between these two bounds, and the shadow
     * layer's layout adds targetRadius to half of ringThickness to size glowPath.
     */
    public float baseRadius;               // 初始半径
    public float targetRadius;             // 目标半径
    public float currentRadius;            // 当前半径
    public float glowAlphaFactor = 0.3f;   // 辉光透明度系数
    // ─── 渲染层 ───────────────────────────────────────────
    public final CircleNode glowLayer = createGlowLayer();
    public final FullRandomFlowShader shadowShader;
    public final MeshNode shadowPaintLayer;
    // ─── 渲染属性 ─────────────────────────────────────────

    public float viewWidth;
    public float viewHeight;
    public float ringThickness;
    public float currentAlpha = 1f;
    /**
     * This is how far alpha moves for a full unit of animation time: 0.9 per unit, kept between
     * 0.5 and 1.
     */
    public float alphaDecay = 0.9f;

    // ─── 初始化 ───────────────────────────────────────────
    public ShutterButtonOuterGlowEffect(Context context, int viewSize) {
        // Fields cannot be read before super(), so the padding expression is written out with the
        // literal values of glowStrokeWidth, shadowRadius and blurRadius: 100 + 67.33 plus 50 dp.
        super(context, 101, Math.max(39.6f, 100f) + 67.33f + ScreenUtils.dpToPx(context, 50f));

        shadowShader = new FullRandomFlowShader(context);
        // shadowShader must be assigned first, because createShadowLayer configures it.
        shadowPaintLayer = createShadowLayer();

        // The ring stroke is 39.6 and shadowRadius is 100, so the padding is 100 + 67.33 + 50 dp.
        // draw() uses this value as the saved layer's margin.
        layerPadding = Math.max(glowLayer.getPaint().getStrokeWidth(), shadowRadius) + blurRadius + ScreenUtils.dpToPx(this.context, 50f);

        setupBlurShader();
        shapeType.setBlurRadius(14);
        // Enables HDR with a value of 2, so the base shape stroke starts at width 2.
        setGlow(true, 2.0f);


        setFrameCallback(() -> {
            RenderLog.debug("PriveRixProvider", "ShutterButtonOuterGlowEffect on shape changed");
            updateBlurShape();
            // The shadow mesh is rebuilt after the blur shape on each shape change, with a width
            // of 5 and a spread of shadowRadius (100). A null mesh keeps the old geometry.
            StrokeMesh strokeMesh = getPoints(5, shadowRadius, true);
            if (strokeMesh.getVertices() != null) {
                shadowPaintLayer.setVertices(strokeMesh.getVertices());
                shadowPaintLayer.setTexCoords(strokeMesh.getTexCoords());
                shadowPaintLayer.setIndices(strokeMesh.getIndices());
            }
        });

        // 收缩动画
        PathInterpolator shrinkInterpolator = new PathInterpolator(0.25f, 0.3f, 0.3f, 1f);
        // Single-element arrays let the lambdas keep the last time value seen; the start listener
        // resets it to 0 so that each run measures steps from the beginning.
        final float[] shrinkProgress = {0f};
        addEffectToGroup(1006, new AnimationConfig(
                0, 200, shrinkInterpolator,
                () -> shrinkProgress[0] = 0f,
                (t) -> shrinkGlow(shrinkProgress, t),
                null
        ));

        // 扩散动画（与收缩共用插值器）
        final float[] expandProgress = {0f};
        addEffectToGroup(1007, new AnimationConfig(
                0, 300, shrinkInterpolator,
                () -> expandProgress[0] = 0f,
                (t) -> expandGlow(expandProgress, t),
                null
        ));

        // 常驻动画：逐帧更新阴影着色器
        AnimationConfig angleConfig = new AnimationConfig(0, Integer.MAX_VALUE, this::onFrameTick);
        angleConfig.setRepeat(1, -1);
        addEffectToGroup(2000, angleConfig);
    }

    @Override
    public PriveRixScaleConfig createClipBounds() {
        return PriveRixScaleConfig.SCALE_TWO;
    }

    public final void onFrameTick(float t, int delta) {
        shapeType.shapeHolder.setProgress(0f);
        // Advances the shadow shader's flow by the frame delta.
        shadowShader.update(delta);
    }

    @Override
    public String getEffectName() {
        return "ShutterButtonOuterGlowEffect";
    }

    public final void shrinkGlow(float[] progress, float t) {
        // Each call moves by the change in t since the previous call, so the whole span from
        // targetRadius to baseRadius is covered over a unit of t, clamped at baseRadius. For
        // example, if t goes from 0 to 0.2, alpha goes from 1 to 0.82. The ring paint then gets
        // (int)(0.3 × 0.82 × 255) = 62, and the shader gets 0.82 × 0.8 ≈ 0.66.
        currentRadius = Math.max(baseRadius, currentRadius - (targetRadius - baseRadius) * (t - progress[0]));
        // Alpha never falls below 0.5, so a shrunken glow stays half visible.
        currentAlpha = Math.max(0.5f, currentAlpha - alphaDecay * (t - progress[0]));
        progress[0] = t;


        glowLayer.setRadius(currentRadius);
        glowLayer.getPaint().setAlpha((int) (glowAlphaFactor * currentAlpha * 255f));
        shadowShader.setAlpha(currentAlpha * shaderScale);
    }

    public final void expandGlow(float[] progress, float t) {
        // This mirrors shrinkGlow: the radius grows toward targetRadius and alpha toward 1.
        // Because it starts from the current values, an interrupted shrink is undone only partly,
        // then clamped.
        currentRadius = Math.min(targetRadius, currentRadius + (targetRadius - baseRadius) * (t - progress[0]));
        currentAlpha = Math.min(1f, currentAlpha + alphaDecay * (t - progress[0]));
        progress[0] = t;


        glowLayer.setRadius(currentRadius);
        glowLayer.getPaint().setAlpha((int) (glowAlphaFactor * currentAlpha * 255f));
        shadowShader.setAlpha(currentAlpha * shaderScale);
    }

    // ══════════════════════════════════════════════════════════════════════
    // 渲染初始化
    // ══════════════════════════════════════════════════════════════════════

    /**
     * 创建辉光圈节点
     */
    public final CircleNode createGlowLayer() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(glowStrokeWidth);
        paint.setColor(0xFFFF0000);
        // 255 × 0.3 truncates to 76, which matches the alpha expandGlow gives when currentAlpha is
        // 1.
        paint.setAlpha((int) (255f * glowAlphaFactor)); // 初始透明度
        // The blur equals blurRadius, which is written out as a literal because blurRadius is
        // declared below this point and is not yet set while the field initializers run.
        paint.setMaskFilter(new BlurMaskFilter(67.33f, BlurMaskFilter.Blur.NORMAL));

        CircleNode node = new CircleNode(paint);
        // Whenever the layer size changes, the ring is recentred within the layer.
        node.setLayoutListener((w, h, oldW, oldH) -> {
            float layerWidth = w;
            float layerHeight = h;
            node.setPosition(layerWidth / 2f, layerHeight / 2f);
            node.setSize3(layerWidth, layerHeight);
        });
        addNode(node);
        return node;
    }

    /**
     * 创建阴影网格节点
     */
    public final MeshNode createShadowLayer() {
        // The shader is fully configured before it is attached to the paint; its colour endpoints
        // come from shadowColorStart and shadowColorEnd.
        shadowShader.shapeMode = 1;
        shadowShader.setAlpha(shaderScale);
        shadowShader.setFlowWidth(shadowRadius);
        shadowShader.setHighlightWaveAmplitude(0f);
        shadowShader.setHlCP(shadowColorStart);
        shadowShader.setDiffusionEnable(0f);
        shadowShader.setDiffusionHeight(17f);
        shadowShader.setDifCP(shadowColorEnd);
        shadowShader.minIntensity = 0.1f;
        shadowShader.maxIntensity = 1.0f;
        shadowShader.noiseWidth = 600f;
        shadowShader.noiseHeight = 600f;
        shadowShader.minWaveLength = 30f;
        shadowShader.maxWaveLength = 40f;
        shadowShader.minWaveAlpha = 0.4f;
        shadowShader.maxWaveAlpha = 0.5f;
        shadowShader.offsetX = 0f;
        shadowShader.offsetY = 0f;
        shadowShader.fadeStart = 0.5f;
        shadowShader.fadeWidth = 0.1f;
        shadowShader.setFlowSpeed(12f);

        Paint paint = new Paint();
        paint.setShader(shadowShader);

        MeshNode node = new MeshNode(paint);
        // Whenever the layout changes, glowPath is rebuilt as a clockwise circle about the layer
        // centre with radius ringThickness/2 + targetRadius, and it becomes the custom path again.
        node.setLayoutListener((w, h, ww, hh) -> {

            PointF center = new PointF(w / 2f, h / 2f);
            glowPath.reset();
            glowPath.addCircle(center.x, center.y, ringThickness / 2f + targetRadius, Path.Direction.CW);
            ShutterButtonOuterGlowEffect.this.setCustomPath(glowPath);
        });
        addNode(node);
        // The custom path is set once here as well, so the path is in place before the first
        // layout has run.
        setCustomPath(glowPath);
        return node;
    }
    // ══════════════════════════════════════════════════════════════════════
    // draw
    // ══════════════════════════════════════════════════════════════════════

    @Override
    public void draw(Canvas canvas) {
        // The saved layer is enlarged by layerPadding on every side so that the blurred ring and
        // shadow drawn outside the view bounds are kept.
        canvas.saveLayer(-layerPadding, -layerPadding, viewWidth + layerPadding, viewHeight + layerPadding, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        viewWidth = left;
        viewHeight = top;
    }

    // ═══════════════════════ 外部设置 ═══════════════════════

    @Override
    public void setGlow(boolean enableHdr, float hdrValue) {
        super.setGlow(enableHdr, hdrValue);
        // With HDR on, the stroke width is hdrValue; otherwise it is 1.
        shapeType.shapeHolder.shapeNode.setStrokeWidth(enableHdr ? hdrValue : 1.0f);
        RenderLog.debug("ShutterButtonOuterGlowEffect", "setHdr:" + hdrValue);
    }

    @Override
    public void setOpacity(int animationId) {
        // The superclass handles the id first; this switch then starts this effect's own groups.
        // The shrink and expand animations each run alongside the endless shadow tick.
        super.setOpacity(animationId);
        RenderLog.error("ShutterButtonOuterGlowEffect", "startAnimation: animationId = " + animationId);
        switch (animationId) {
            case 1006:
                playInGroup(1006);
                playTogether(2000);
                break;
            case 1007:
                playInGroup(1007);
                playTogether(2000);
                break;
            case 2000:
                playInGroup(2000);

                break;
        }
    }
}
