/*
 * Ends an arc scan run on the shared effect. It clears the running flag, stops the arc shader's
 * motion and zeroes the phase and angle that ArcMoveUpdater grows on every frame, then turns HDR
 * off on the arc paint.
 */
package app.lighteffect4;

import android.graphics.Paint;

import app.animation3.AnimationConfig;
import app.diag.RenderLog;
import app.diag.ViewHdrUtils;

import com.vivo.fastrenderengine.lighteffect.ArcScanSurfaceLightEffect;

public final class ArcMoveEndCallback implements AnimationConfig.EndListener {
    public final ArcScanSurfaceLightEffect effect;

    public ArcMoveEndCallback(ArcScanSurfaceLightEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onEnd() {
        effect.scanRunning = false;
        RenderLog.debug("ArcScanSurfaceLightEffect", "[setArcMove] move:false");

        if (effect.arcShader != null) {
            effect.arcShader.setArcMoving(false);
        } else {
            RenderLog.error("ArcScanSurfaceLightEffect", "[setArcMove] mArcShader is null");
        }

        // Zeroing these makes the next run start from arcOffset and arcSweep alone, since the
        // updater adds the two accumulators to them.
        effect.arcPhase = 0.0f;
        effect.arcAngle = 0.0f;

        // Restore normal (non-HDR) rendering.
        RenderLog.debug("ArcScanSurfaceLightEffect", "[switchHdrInfo] hdrEnable:false, hdrRatio:1.0");
        Paint arcPaint = effect.arcPaint;
        if (arcPaint != null) {
            ViewHdrUtils.applyHdrInfo(arcPaint, false, 1.0f);
        }
    }
}
