/*
 * Builds a light effect that fills the inset rounded-rect area of the surface with an
 * ArcTransBoardLight shader, and plays one 2000 ms animation group, id 3001, when asked. The
 * constructor connects the paint, the shader and the RoundRectNode. A layout listener then resizes
 * the node and sends the fixed shader parameters again on every size change. setOpacity(3001)
 * starts the group unless scanRunning is set.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;
import android.graphics.Paint;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import app.animation3.AnimationConfig;
import app.blur2.CanvasRenderer;
import app.diag.RenderLog;
import app.lighteffect4.ArcMoveEndCallback;
import app.lighteffect4.ArcMoveUpdater;
import effects.shaders.ArcTransBoardLight;

public final class ArcScanSurfaceLightEffect extends BaseSurfaceLightEffect {
    /**
     * arcOffset, arcSweep, arcColor and arcStroke are fixed shader inputs. They are sent on every
     * resize as the outer radius, inside radius, colour and displacement speed.
     */
    public final float arcOffset = 1.2f;
    public float arcPhase = 0.0f;
    public final float arcSweep = 0.9f;
    public float arcAngle = 0.0f;
    public final float[] arcColor = {1.0f, 1.0f, 1.0f};
    public final float arcFalloff = 1.4f;
    public final float arcStroke = 2.0f;
    /**
     * Stops setOpacity from restarting the scan. This class only reads it, while ArcMoveUpdater
     * and ArcMoveEndCallback both receive this instance.
     */
    public boolean scanRunning = false;
    public CanvasRenderer.RoundRectNode arcNode;
    public ArcTransBoardLight arcShader;
    public Paint arcPaint;

    public ArcScanSurfaceLightEffect(Context context) {
        super(context);
        initArcScanLight();
    }

    @Override
    public final String getEffectName() {
        return "ArcScanSurfaceLightEffect";
    }

    public final void initArcScanLight() {
        RenderLog.debug("ArcScanSurfaceLightEffect", "[initArcScanLight]");

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL);
        arcShader = new ArcTransBoardLight(context);
        arcPaint.setShader(arcShader);
        arcNode = new CanvasRenderer.RoundRectNode(arcPaint);
        arcNode.setLayoutListener((width, height, oldWidth, oldHeight) -> {
            RenderLog.debug("ArcScanSurfaceLightEffect", "[setOnSizeChangedListener] w:" + width + ", h:" + height);
            if (arcNode != null) {
                // The node covers the surface minus its insets. For example, a 1080 by 2400
                // surface with 24 px insets on every side gives 1032 by 2352.
                arcNode.setSize3(
                        width - leftInset - rightInset,
                        height - topInset - bottomInset
                );
                arcNode.setCornerRadiusXY(cornerRadius, cornerRadius);

                if (arcShader != null) {
                    // Resolution is read back from the node that was just sized, so the shader
                    // matches the inset area rather than the full surface.
                    arcShader.setResolution(
                            arcNode.getWidth(),
                            arcNode.getHeight()
                    );
                    arcShader.setColor(arcColor);
                    arcShader.setOuterRadius(arcOffset);
                    arcShader.setInsideRadius(arcSweep);
                    arcShader.setDisplacementSpeed(arcStroke);
                }
            }
        });
        arcNode.setUseNativeRoundRect(false);

        // The config is registered under group 3001 so that setOpacity(3001) can start it with
        // playInGroup.
        AnimationConfig config = new AnimationConfig(
                0, 2000,
                new ArcMoveUpdater(this),
                new ArcMoveEndCallback(this)
        );

        addEffectToGroup(3001, config);

        addNode(arcNode);
    }

    @Override
    public final void setOpacity(int type) {
        // Only animation 3001 (the scan) is handled here
        if (type != 3001) {
            return;
        }

        if (scanRunning) {
            RenderLog.warn("ArcScanSurfaceLightEffect", "[startAnimation] isAnimScanRunning");
            return;
        }

        RenderLog.info("ArcScanSurfaceLightEffect", "[startAnimation] SCAN_ENTER");

        playInGroup(3001);
    }
}
