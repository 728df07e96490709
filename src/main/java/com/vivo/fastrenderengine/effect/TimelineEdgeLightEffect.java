/*
 * Draws a timeline-style edge light by delegating to one of two helper drawers, the lite or the
 * full one. edgePaint is false at construction, so the lite helper is chosen, and the helper's
 * flags are set once there. Corner or radius changes mark the effect dirty and invoke the
 * callback. onShapeChanged then sends the current size, radius, insets and smoothing to the
 * helper, which does all the drawing in drawNodes.
 */
package com.vivo.fastrenderengine.effect;

import android.content.Context;
import android.graphics.Canvas;

import app.diag.RenderLog;
import app.diag.ScreenUtils;
import app.lighteffect6.LightEffect;
import app.timeline.TimelineFullDrawHelper;
import app.timeline.TimelineLiteDrawHelper;

import com.vivo.fastrenderengine.base.BaseOuterLightEffect;

public final class TimelineEdgeLightEffect extends BaseOuterLightEffect {

    @Override
    public final String getEffectName() {
        return "TimelineEdgeLightEffect";
    }

    public LightEffect shapeType;

    /**
     * Returned by isHardwareRequired; true unless changed.
     */
    public boolean strokeWidth = true;
    public boolean edgePaint = false;
    public boolean edgeEffect = false;
    public boolean highlightEnabled = false;
    public boolean sweepGradient = false;

    public final TimelineLiteDrawHelper colorPrimary;
    public final TimelineFullDrawHelper colorSecondary;

    public TimelineEdgeLightEffect(Context context) {
        super(context);
        RenderLog.debug(getEffectName(), "TimelineEdgeLightEffect constructor() id:" + getName());

        setSmoothCorners(true);
        setRadius(ScreenUtils.dpToPx(context, 18));

        colorPrimary = new TimelineLiteDrawHelper(context);
        colorSecondary = new TimelineFullDrawHelper(context);
        // Helper choice is made once here; changing edgePaint later does not swap helpers.
        shapeType = edgePaint ? colorSecondary : colorPrimary;
        setFrameCallback(this::onShapeChanged);
        shapeType.setFlags(edgePaint, edgeEffect, highlightEnabled);
    }

    @Override
    public final void drawNodes(Canvas root) {
        // Nothing is drawn when no helper is set.
        if (shapeType == null) {
            return;
        }
        shapeType.draw(root);
    }

    @Override
    public final boolean isHardwareRequired() {
        return strokeWidth;
    }

    @Override
    public final void setSmoothCorners(boolean smooth) {
        super.setSmoothCorners(smooth);
        markDirty();
        invokeCallback();
    }

    @Override
    public final void setRadius(float radius) {
        super.setRadius(radius);
        markDirty();
        invokeCallback();
    }

    public final void onShapeChanged() {
        // setSmoothCorners and setRadius run in the constructor before the helper is assigned, so
        // this check also covers those early calls.
        if (shapeType == null) {
            return;
        }
        // The sweepGradient flag is forwarded each time along with a fixed true argument.
        shapeType.setParams(width, height, cornerRadius, leftInset, topInset, rightInset, bottomInset, smoothCorners, sweepGradient, true);
        RenderLog.debug(getEffectName(), "onShapeChanged: size=" + width + "x" + height + " radius=" + cornerRadius
                + " id:" + getName());
    }
}
