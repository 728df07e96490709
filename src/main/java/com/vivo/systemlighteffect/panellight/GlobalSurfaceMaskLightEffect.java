/*
 * Masks panel content with a shader composited with DST_IN inside a layer. initPaint adds the
 * shader-backed node, and drawSurface wraps the base drawing in a layer sized to that node. Each
 * surface size change resizes node and shader. Depending on alternateMask, it configures either a
 * start highlight or a start gradient, plus an end highlight at the bottom edge.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import lightshader.MaskShader;

import render.RenderNodes;
import app.diag.RenderLog;

/**
 * 系统全局Mask光效
 */
public class GlobalSurfaceMaskLightEffect extends BaseSurfaceLightEffect {
    public RenderNodes.AmbientDrawable surfaceNode; //面板节点
    public Paint paint;
    public MaskShader maskShader;
    public final int startMode = 0;
    public final int endMode = 1;
    /**
     * Read only in onSurfaceSizeChanged, so changing it takes effect at the next size change.
     */
    public boolean alternateMask = false;

    public final float minStart = 0.0f;
    public final float startA = 0.40f;
    public final float startB = 0.18f;
    public final float endA = 0.45f;
    public final float endB = 0.32f;
    public float surfaceWidth;
    public float surfaceHeight;


    public GlobalSurfaceMaskLightEffect(Context context) {
        super(context, 101, 1.0f);
        initSurface();
        setSurfaceRadius(50);
        initBounds();
        initPaint(context);
    }

    public final void initPaint(Context context){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskShader = new MaskShader(context);
        paint.setShader(maskShader);
        surfaceNode = new RenderNodes.AmbientDrawable(paint);
        addNode(surfaceNode);
    }

    @Override
    public void drawSurface(Canvas canvas) {
        // Without this layer the DST_IN pass would cut into whatever was already on the canvas,
        // not only the surface content.
        if (surfaceNode != null) {
            canvas.saveLayer(0.0F, 0.0F, surfaceNode.getWidth(), surfaceNode.getHeight(), null);
        }
        super.drawSurface(canvas);
        if (surfaceNode != null) {
            canvas.restore();
        }
    }

    @Override
    public void onSurfaceSizeChanged(int w, int h, int ow, int oh) {
        super.onSurfaceSizeChanged(w, h, ow, oh);
        RenderLog.debug("GlobalSurfaceMaskLightEffect", "[onSizeChanged] w:" + w + ", h:" + h + ", oldw:" + ow + ", oldh:" + oh
                + ", Padding: [" + paddingLeft + ", " + paddingTop + ", " + paddingRight + ", " + paddingBottom + "]");
        // Surface size excludes padding. For example, h 2400 with top and bottom padding 50 gives
        // 2300, which is also where the end highlight is placed.
        surfaceWidth = w - paddingLeft - paddingRight;
        surfaceHeight = h - paddingTop - paddingBottom;
        if (surfaceNode != null) {
            surfaceNode.setSize(surfaceWidth, surfaceHeight);
            surfaceNode.setCornerRadius(0, 0);
        }
        if (maskShader != null) {
            maskShader.setSize(surfaceWidth, surfaceHeight);
            if (alternateMask) {
                maskShader.setMode(1);
                maskShader.setStartHighlight(0, startA, 0.4f);
                maskShader.setEndHighlight(surfaceHeight, 0.18f, 0.45f);
            } else {
                maskShader.setMode(0);
                maskShader.setStartGradient(0, startA);
                maskShader.setEndHighlight(surfaceHeight, 0.32f, 0.68f);
            }
        }
    }

}
