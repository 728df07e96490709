/*
 * Draws a panel-filling arc shader that, while the animation registered under 3001 runs, grows
 * outward as its HDR boost fades from 6 to 1. The size listener pushes the padded panel size and
 * the base arc parameters into the shader. The progress callback accumulates radius and width
 * offsets and sets speed, progress and HDR ratio. The end callback stops the arc and resets the
 * offsets through setArcMove(false).
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.animation3.AnimationConfig;
import render.RenderNodes;
import lightshader.ArcShader;
import app.diag.RenderLog;
import app.diag.ViewHdrUtils;

/**
 * 弧形扫描效果
 */
public class ArcScanLightEffect extends BaseSurfaceLightEffect {
    public RenderNodes.AmbientDrawable surfaceNode; //面板节点
    public Paint mPaint;
    public ArcShader arcShader;

    public float arcRadius = 1.2f;
    public float arcOffset = 0.0f;
    public float arcWidth = 0.9f;
    /**
     * Accumulators added to the base radius and width; they grow by 0.01 and 0.005 on each
     * progress callback and are reset only when the arc stops moving.
     */
    public float arcOffsetStep = 0.0f;
    public float[] arcColor = {1.0f, 1.0f, 1.0f};
    public float arcSpeed = 1.4f;
    public float arcSoftness = 2.0f;
    public boolean moving = false;


    public ArcScanLightEffect(Context context) {
        super(context);
        initArcScanLight();
    }

    public final void initArcScanLight() {
        RenderLog.debug("ArcScanSurfaceLightEffect", "[initArcScanLight]");
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        arcShader = new ArcShader(context);
        mPaint.setShader(arcShader);

        surfaceNode = new RenderNodes.AmbientDrawable(mPaint);

        surfaceNode.setOnSizeChangedListener((width, height, oldWidth, oldHeight) -> {
            RenderLog.debug("ArcScanSurfaceLightEffect", "[setOnSizeChangedListener] w:" + width + ", h:" + height);
            if (surfaceNode != null) {
                // The panel size excludes padding. The shader then gets that size and the base arc
                // parameters, so offsets from a running animation are overwritten until the next
                // progress callback.
                surfaceNode.setSize(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom);
                surfaceNode.setCornerRadius(cornerRadius, cornerRadius);
                if (arcShader != null) {
                    arcShader.setSize(surfaceNode.getWidth(), surfaceNode.getHeight());
                    arcShader.setColor(arcColor);
                    arcShader.setRadius(arcRadius);
                    arcShader.setArcWidth(arcWidth);
                    arcShader.setSoftness(arcSoftness);
                }
            }
        });
        surfaceNode.setEnabled(false);
        putAnimation(3001, new AnimationConfig(
                0,
                2000,
                new AnimationConfig.ProgressListener() {
                    @Override
                    public void onProgress(float value) {
                        moving = true;
                        if (value == 0f){
                            setArcMove(true);
                        }
                        // Offsets grow with the number of callbacks, not with value. After 50
                        // callbacks the radius is 1.2 + 0.5 = 1.7 and the width is 0.9 + 0.25 =
                        // 1.15.
                        arcOffset += 0.01f;
                        arcOffsetStep += 0.005f;
                        arcShader.setRadius(arcRadius + arcOffset);
                        arcShader.setArcWidth(arcWidth + arcOffsetStep);
                        // Speed falls from 1.4 to 0.4 and the HDR ratio from 6 at value 0 to 1 at
                        // value 1; at value 0.5 it is 3.5.
                        arcShader.setSpeed(arcSpeed - value);
                        arcShader.setProgress(value);
                        switchHdrInfo(true, 6.0f - (5.0f * value));
                    }
                },
                new AnimationConfig.EndListener() {
                    @Override
                    public void onEnd() {
                        moving = false;
                        setArcMove(false);
                        switchHdrInfo(false, 1f);
                    }
                }
        ));
        addNode(surfaceNode);
    }



    public final void setArcMove(boolean move) {
        RenderLog.debug("ArcScanSurfaceLightEffect", "[setArcMove] move:" + move);
        if (arcShader != null) {
            arcShader.setMove(move);
        } else {
            RenderLog.error("ArcScanSurfaceLightEffect", "[setArcMove] mArcShader is null");
        }
        // Stopping clears the accumulated offsets, so the next run starts from the base radius and
        // width.
        if (!move) {
            arcOffset = 0.0f;
            arcOffsetStep = 0.0f;
        }
    }



    public final void switchHdrInfo(boolean enable, float ratio) {
        RenderLog.debug("ArcScanSurfaceLightEffect", "[switchHdrInfo] hdrEnable:" + enable + ", hdrRatio:" + ratio);
        if (mPaint != null) {
            ViewHdrUtils.setPaintHdrInfo(mPaint, enable, ratio);
        }
    }

}
