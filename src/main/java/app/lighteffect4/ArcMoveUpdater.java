/*
 * Drives each frame of the arc scan from a progress value. It marks the scan running, starts the
 * shader's arc motion on the zero-progress call, grows the phase and angle, and pushes radii,
 * brightness and time to the shader. It then sets an HDR ratio on the arc paint;
 * ArcMoveEndCallback undoes all of this state.
 */
package app.lighteffect4;

import android.graphics.Paint;

import app.animation3.AnimationConfig;
import app.diag.RenderLog;
import app.diag.ViewHdrUtils;
import app.util.LogWriter;

import com.vivo.fastrenderengine.lighteffect.ArcScanSurfaceLightEffect;

public final class ArcMoveUpdater implements AnimationConfig.ProgressListener {
    public final ArcScanSurfaceLightEffect effect;

    public ArcMoveUpdater(ArcScanSurfaceLightEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onProgress(float v) {
        effect.scanRunning = true;
        if (v == 0) {
            RenderLog.debug("ArcScanSurfaceLightEffect", "[setArcMove] move:true");
            if (effect.arcShader != null) {
                effect.arcShader.setArcMoving(true);
            } else {
                RenderLog.error("ArcScanSurfaceLightEffect", "[setArcMove] mArcShader is null");
            }
        }
        // These grow by a fixed step on each call, not by progress, so after 100 calls arcPhase is
        // 1.0 and arcAngle 0.5 whatever the duration.
        effect.arcPhase += 0.01f;
        effect.arcAngle += 0.005f;
        effect.arcShader.setOuterRadius(effect.arcPhase + effect.arcOffset);
        effect.arcShader.setInsideRadius(effect.arcAngle + effect.arcSweep);
        // Example: with arcFalloff 1.0, brightness is 1.0 at v = 0 and 0.0 at v = 1.
        effect.arcShader.setBrightness(effect.arcFalloff - v);
        effect.arcShader.setTime(v);

        // HDR ratio falls from 6 to 1 as the progress goes from 0 to 1.
        float hdrRatio = 6.0f - v * 5.0f;
        // At v = 0.5 the ratio is 3.5; at v = 1 it reaches 1.0, the same ratio ArcMoveEndCallback
        // sets.
        LogWriter.logValue(hdrRatio, "[switchHdrInfo] hdrEnable:true, hdrRatio:", "ArcScanSurfaceLightEffect");
        Paint arcPaint = effect.arcPaint;
        if (arcPaint != null) {
            ViewHdrUtils.applyHdrInfo(arcPaint, true, hdrRatio);
        }
    }
}
