/*
 * Masks panel content with a bubble-shaped shader inside an isolated layer. initPaint builds a
 * DST_IN paint around the bubble shader and adds it as the panel node. On each surface size
 * change, the node and shader receive the padded size and the bubble ranges derived from the ratio
 * fields.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import lightshader.BubbleShader;

import render.RenderNodes;

/**
 * 气泡面板特效
 */
public class BubbleSurfaceLightEffect extends BaseSurfaceLightEffect {
    public RenderNodes.AmbientDrawable surfaceNode; // 气泡面板节点
    public Paint paint;
    public BubbleShader bubbleShader;
    public float bubbleRatioA = 0.52f;
    public float bubbleRatioB = 0.29f;
    public float bubbleRatioC = 0.16f;
    public float bubbleRatioD = 0.5f;
    public float surfaceWidth;
    public float surfaceHeight;

    public BubbleSurfaceLightEffect(Context context) {
        super(context, 101, 1.0f);
        initSurface();
        initBounds();
        initPaint(context);
    }

    public final void initPaint(Context context){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        bubbleShader = new BubbleShader(context);
        paint.setShader(bubbleShader);
        surfaceNode = new RenderNodes.AmbientDrawable(paint);
        addNode(surfaceNode);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The layer isolates the DST_IN pass, so the shader's alpha cuts only what is drawn into
        // this layer; restore then composites the masked result.
        if (surfaceNode != null) {
            canvas.saveLayer(0.0F, 0.0F, surfaceNode.getWidth(), surfaceNode.getHeight(), null);
        }
        super.onDraw(canvas);
        if (surfaceNode != null) {
            canvas.restore();
        }
    }

    @Override
    public void onSurfaceSizeChanged(int w, int h, int ow, int oh) {
        super.onSurfaceSizeChanged(w, h, ow, oh);
        // Padding is subtracted on each side: w 1080 with 20 px left and right padding gives a
        // width of 1040.
        surfaceWidth = w - paddingLeft - paddingRight;
        surfaceHeight = h - paddingTop - paddingBottom;
        // Node and shader are null until initPaint runs, which happens after initSurface and
        // initBounds in the constructor, hence the checks.
        if (surfaceNode != null) {
            surfaceNode.setSize(surfaceWidth, surfaceHeight);
            surfaceNode.setCornerRadius(0, 0);
        }
        if (bubbleShader != null) {
            bubbleShader.setSize(surfaceWidth,surfaceHeight);
            bubbleShader.setVerticalRange(surfaceHeight,bubbleRatioA,bubbleRatioB);
            bubbleShader.setHorizontalRange(0,bubbleRatioC,bubbleRatioD);
        }
    }

}
