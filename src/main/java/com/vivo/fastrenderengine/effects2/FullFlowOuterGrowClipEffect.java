/*
 * Adds a second flowing-gradient stroke mesh to FullFlowOuterGrowEffect. It also clips the
 * inherited mesh so that it never draws inside the shape's own path. The base constructor calls
 * the overridden setupDimensions and initShaderPaint before this class's own constructor body
 * runs, so the wider 52/162 sizes and the extra layer exist before the base effect first uses
 * them. onComplete then builds the two meshes, one after the other, with different corner radius
 * settings.
 */
package com.vivo.fastrenderengine.effects2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;

import app.blur2.CanvasRenderer;
import app.blur2.StrokeMesh;
import effects.shaders.FlowFullShader;

/**
 * 全局流光外圈效果（带裁剪），继承自 FullFlowOuterGrowEffect。
 * 在基类描边层之外新增一个渐变描边层；基类描边层绘制前裁掉 clipPath 区域。
 */
public final class FullFlowOuterGrowClipEffect extends FullFlowOuterGrowEffect {

    // ── Shader
    public FlowFullShader gradientShader2;
    /**
     * This field and gradientShader2 have no initializer, so the values assigned during the super
     * constructor are kept.
     */
    public CanvasRenderer.MeshNode gradientPaintLayer;
    public final Path clipPath = new Path();
    public FullFlowOuterGrowClipEffect(Context context) {
        super(context);
        shapeType.shapeHolder.shapeNode.setStrokeWidth(2.0f);
    }

    // ══════════════════════════════════════════════════════════════════
    // 渲染尺寸
    // ══════════════════════════════════════════════════════════════════

    @Override
    public void setupDimensions() {
        // Called from the base constructor before the meshes exist. Later, onComplete uses
        // blurRadius for the blurred layer and lineWidth for the gradient layer, and the base
        // draw() pads its saved layer by blurRadius (162).
        blurRadius = 162f;
        lineWidth = 52f;
    }

    // ══════════════════════════════════════════════════════════════════
    // Shader 渲染层
    // ══════════════════════════════════════════════════════════════════

    @Override
    public void initShaderPaint() {
        super.initShaderPaint();

        // Before each draw, the radius is set to 0 and the path built from it is clipped out. This
        // keeps the blurred mesh from drawing inside the shape outline. The lambda only reads
        // clipPath when it runs at draw time.
        shaderPaintLayer.setPreDrawListener(canvas -> {
            setRadius(0);
            canvas.clipOutPath(buildPath(clipPath, 0));
        });

        gradientShader2 = new FlowFullShader(context);
        Paint s = new Paint();
        s.setShader(gradientShader2);
        gradientPaintLayer = new CanvasRenderer.MeshNode(s);
        // super.initShaderPaint already called this override while gradientShader2 was still null;
        // this second call gives the new shader its starting alpha.
        applyGrowAlpha(growProgress);
        addNode(gradientPaintLayer);

    }

    @Override
    public void applyGrowAlpha(float p) {
        super.applyGrowAlpha(p);
        // The null check is needed because the base constructor reaches this override through
        // initShaderPaint before gradientShader2 has been created.
        if (gradientShader2 != null) {
            gradientShader2.setAlpha((p * targetRadius) / 255f);
        }
    }

    @Override
    public void onStateChanged(boolean isNightMode, boolean enableHdr, int requestScene) {
        super.onStateChanged(isNightMode, enableHdr, requestScene);
        gradientShader2.setAlpha((growProgress * targetRadius) / 255f);
    }

    // ══════════════════════════════════════════════════════════════════
    // 布局完成
    // ══════════════════════════════════════════════════════════════════

    @Override
    public void onComplete() {
        // The two meshes are built with different radius settings: radius 10 for the blurred mesh
        // (width 0, blur 162), then radius 0 for the sharp gradient stroke (width 52, blur 0). The
        // radius is left at 0 at the end.
        setRadius(10);
        StrokeMesh strokeMesh = getPoints(0, blurRadius,true);
        // When a mesh comes back with null vertices, the layer keeps its previous geometry.
        if (strokeMesh.getVertices() != null) {
            shaderPaintLayer.setVertices(strokeMesh.getVertices());
            shaderPaintLayer.setTexCoords(strokeMesh.getTexCoords());
            shaderPaintLayer.setIndices(strokeMesh.getIndices());
        }
        setRadius(0);
        strokeMesh = getPoints(lineWidth, 0,true);
        if (strokeMesh.getVertices() != null) {
            gradientPaintLayer.setVertices(strokeMesh.getVertices());
            gradientPaintLayer.setTexCoords(strokeMesh.getTexCoords());
            gradientPaintLayer.setIndices(strokeMesh.getIndices());
        }
        updateBlurShape();
    }
}
