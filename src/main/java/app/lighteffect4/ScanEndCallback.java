/*
 * When an animation ends, clears the panel effect's isScanFinished flag, sets its particle emitter
 * to state 0 and refreshes it, the same steps as ResetScanEndCallback.
 */
package app.lighteffect4;

import app.animation3.AnimationConfig;

import com.vivo.fastrenderengine.lighteffect.PanelSurfaceLightEffect;

public final class ScanEndCallback implements AnimationConfig.EndListener {
    public final PanelSurfaceLightEffect effect;

    public ScanEndCallback(PanelSurfaceLightEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onEnd() {
        effect.isScanFinished = false;
        effect.particleEmitter.setState(0);
        effect.particleEmitter.refresh();
    }


}
