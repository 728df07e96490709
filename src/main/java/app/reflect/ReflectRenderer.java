/*
 * Builds two RenderNodes whose render effects pass recorded content through a runtime shader bound
 * to the input named image and then blur the result: ReflectGradientEffect with a radius-10 blur
 * and ReflectEdgeEffect with a 1px blur. recordNode fills a node with a rect so the effect chain
 * has input. The blurBitmap and matrix fields are kept here for callers to use.
 */
package app.reflect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RecordingCanvas;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;

public final class ReflectRenderer {
    public Bitmap blurBitmap;
    public final RenderNode edgeNode;
    public final RenderNode gradientNode;
    public final Matrix matrix = new Matrix();
    public final Paint paint;

    public ReflectRenderer(Context context) {
        Paint paint = new Paint();
        this.paint = paint;
        RenderNode renderNode = new RenderNode("ReflectBlurGradientNode");
        this.gradientNode = renderNode;
        RenderNode renderNode2 = new RenderNode("ReflectBlurEdgeNode");
        this.edgeNode = renderNode2;
        ReflectGradientEffect reflectGradientEffect = new ReflectGradientEffect(context);
        Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        // createChainEffect takes the outer effect first, so the gradient shader runs on the
        // recorded content and its output is then blurred by 10 on both axes, clamped at the
        // edges.
        renderNode.setRenderEffect(RenderEffect.createChainEffect(RenderEffect.createBlurEffect(10.0f, 10.0f, tileMode), RenderEffect.createRuntimeShaderEffect(reflectGradientEffect, "image")));
        ReflectEdgeEffect reflectEdgeEffect = new ReflectEdgeEffect(context);
        // Same order with only a 1px blur, so the edge shader output is only slightly softened.
        renderNode2.setRenderEffect(RenderEffect.createChainEffect(RenderEffect.createBlurEffect(1.0f, 1.0f, tileMode), RenderEffect.createRuntimeShaderEffect(reflectEdgeEffect, "image")));
    }

    /**
     * Records a plain rect of size width by height so that the node's render effect has content to
     * process.
     */
    public final void recordNode(RenderNode renderNode, int width, int height) {
        renderNode.setPosition(0, 0, width, height);
        RecordingCanvas beginRecording = renderNode.beginRecording();
        float f = 0;
        beginRecording.drawRect(f, f, width, height, this.paint);
        renderNode.endRecording();
    }
}
