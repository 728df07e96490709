/*
 * Sweeps a blurred white circle horizontally across the view once per start, in the layout
 * direction. The circle is a node painted by lightPaint. At construction the paint gets its alpha,
 * its blur mask, optional SRC_ATOP blending and HDR. A one-second linear timeline in group 3001
 * puts the light just outside the start edge, then setLightPosition moves the node on every frame.
 * isScanRunning blocks overlapping starts until the timeline ends or 3002 stops it.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.animation3.AnimationConfig;
import app.blur2.CanvasRenderer;
import app.diag.RenderLog;
import app.diag.ViewHdrUtils;
import app.lighteffect4.ScanSizeChangedListener;
import callMe.DebugLog;
import callMe.LogWriter;
import callMe.TraceLog;

public final class ScanLightEffect extends BaseSurfaceLightEffect {

    public final Paint lightPaint;
    public CanvasRenderer.CircleNode circleNode;
    /**
     * When true, the light uses SRC_ATOP, so it only appears over pixels that are already drawn
     * beneath it.
     */
    public final boolean isLightBlend;
    public AnimationConfig scanAnimation;
    public float lightX = 0f;
    public float lightY = 0f;
    public float lightRadius = 0f;
    public float lightLength = 2.4f;
    public float lightBlurRadius = 90f;
    public float lightAlpha = 0.8f;
    public float hdrRatio = 1.2f;
    public boolean isScanRunning = false;
    public boolean isScanRightToLeft = false;
    /**
     * Extra travel added beyond the far edge, so the blurred light fully leaves the view.
     */
    public float scanDistance = 15f;

    public ScanLightEffect(Context context, boolean highlightEnable) {
        super(context);
        lightPaint = new Paint();
        this.isLightBlend = highlightEnable;
        // On right-to-left layouts the sweep starts past the right edge and moves left.
        this.isScanRightToLeft =
                context.getResources().getConfiguration().getLayoutDirection()
                        == View.LAYOUT_DIRECTION_RTL;
        RenderLog.debug(
                "ScanLightEffect",
                "ScanLightEffect() called with: mIsLightBlend = ["
                        + isLightBlend
                        + "], mIsScanRightToLeft = ["
                        + isScanRightToLeft
                        + "]");
        setupLight();
        setSaveLayerEnabled(false);
    }

    @Override
    public String getEffectName() {
        return "ScanLightEffect";
    }

    public void setLightPosition(float x, float y, float radius) {
        DebugLog.log(new StringBuilder("[setLightPositon] cx:").append(x).append(",cy:").append(y)
                .append(",radius:"), radius, "ScanLightEffect");

        if (circleNode != null) {
            circleNode.setPosition(x, y);
            circleNode.setRadius(radius);
        } else {
            RenderLog.info("ScanLightEffect", "[setLightPositon] mCircleNode is null");
        }
    }

    /**
     * Travel is (width + 2 × radius + scanDistance) × progress. Example: for a width of 300 and a
     * radius of 40, travel is 395 × progress. Left to right, the light goes from −40 to 355, which
     * is one radius plus 15 past the right edge. Right to left, it goes from 340 to −55.
     */
    public void updatePosition(float progress) {
        RenderLog.debug(
                "ScanLightEffect",
                "[updatePositon] progress:" + progress + ", mIsScanRightToLeft:" + isScanRightToLeft);

        float width = getWidth();
        float distance = (width + (2 * lightRadius) + scanDistance) * progress;
        if (isScanRightToLeft) {
            setLightPosition(lightX - distance, lightY, lightRadius);
        } else {
            setLightPosition(lightX + distance, lightY, lightRadius);
        }
    }

    /**
     * Only values in [0, 1] are accepted. Anything else is logged and ignored. The default of 0.8
     * becomes a paint alpha of 204.
     */
    public void setLightAlpha(float alpha) {
        LogWriter.log(alpha, "[setLightAlpha] alpha:", "ScanLightEffect");
        if (alpha < 0 || alpha > 1) {
            RenderLog.warn("ScanLightEffect", "setLightAlpha Parameter non-compliance");
            return;
        }
        lightPaint.setAlpha((int) (alpha * 255));
    }

    /**
     * Radii outside [0, 300] are logged and ignored. Otherwise a new NORMAL blur mask replaces the
     * previous one.
     */
    public void setLightBlurRadius(float radius) {
        LogWriter.log(radius, "[setLightBlurRadius] blurRadius:", "ScanLightEffect");
        if (radius < 0 || radius > 300) {
            RenderLog.warn("ScanLightEffect", "setLightBlurRadius Parameter non-compliance");
            return;
        }
        if (lightPaint != null) {
            BlurMaskFilter blurFilter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
            lightPaint.setMaskFilter(blurFilter);
        }
    }

    public void setupLight() {
        if (isLightBlend) {
            lightPaint.setBlendMode(BlendMode.SRC_ATOP);
        }

        lightPaint.setColor(Color.WHITE);
        setLightAlpha(lightAlpha);
        setLightBlurRadius(lightBlurRadius);
        circleNode = new CanvasRenderer.CircleNode(lightPaint);
        LogWriter.log(hdrRatio, "[switchHdrInfo] hdrEnable:true, hdrRatio:", "ScanLightEffect");
        if (lightPaint != null) {
            ViewHdrUtils.setPaintHdrInfo(lightPaint, true, hdrRatio);
        }
        circleNode.setLayoutListener(new ScanSizeChangedListener(this));
        addNode(circleNode);

        // At the start of each run, the start callback records the start x just outside the
        // leading edge, using the width and lightRadius at that moment. updatePosition then
        // measures travel from it, and the end callback clears the running flag.
        scanAnimation = new AnimationConfig(
                0,
                1000,
                new LinearInterpolator(),
                () -> {
                    isScanRunning = true;
                    if (isScanRightToLeft) {
                        lightX = getWidth() + lightRadius;
                    } else {
                        lightX = -lightRadius;
                    }
                }, this::updatePosition, () -> isScanRunning = false
        );
        addEffectToGroup(3001, scanAnimation);
    }

    /**
     * The base class handles every id first. 3001 is dropped while a sweep is running. 3002 clears
     * the flag and stops group 3001, so the next 3001 can start a fresh sweep.
     */
    @Override
    public void setOpacity(int animationId) {
        super.setOpacity(animationId);
        TraceLog.log("[startAnimation] animationId:", animationId, "ScanLightEffect");
        switch (animationId) {
            case 3001:
                if (isScanRunning) {
                    RenderLog.warn("ScanLightEffect", "[startAnimation] AnimScanRunning...");
                    return;
                }
                playInGroup(3001);
                break;

            case 3002:
                isScanRunning = false;
                stopGroup(3001);
                break;
        }
    }
}
