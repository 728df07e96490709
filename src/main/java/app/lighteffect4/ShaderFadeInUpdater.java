/*
 * Maps progress onto a diffusion scale from 0.5 to 1; for example, v = 0.4 gives 0.7.
 */
package app.lighteffect4;

import app.animation3.AnimationConfig;

public final class ShaderFadeInUpdater implements AnimationConfig.ProgressListener {
    public final ScanLightPaint owner;

    public ShaderFadeInUpdater(ScanLightPaint owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(float v) {
        // A progress of zero or less leaves the scale as the earlier step set it.
        if (v > 0.0f) {
            float v1 = 0.5f + (v * 0.5f);
            owner.shader.setDiffusionWidthScale(v1);
            owner.shader.setDiffusionHeightScale(v1);
        }
    }
}
