/*
 * When an animation ends, clears the waves effect's particle flag, puts its particle emitter back
 * to state 0 and refreshes it.
 */
package app.lighteffect4;

import app.animation3.AnimationConfig;

import com.vivo.fastrenderengine.lighteffect.WavesBoundScanLightEffect;

public final class ResetScanEndCallback implements AnimationConfig.EndListener {
    public final WavesBoundScanLightEffect effect;

    public ResetScanEndCallback(WavesBoundScanLightEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onEnd() {
        effect.particlesActive = false;
        // setState comes before refresh so the refresh sees state 0.
        effect.particleEmitter.setState(0);
        effect.particleEmitter.refresh();
    }
}
