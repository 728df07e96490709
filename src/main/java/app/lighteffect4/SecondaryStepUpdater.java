/*
 * Maps progress 0 to 1 onto diffusion width and height scale 0 to 0.5, the first half that
 * ShaderFadeInUpdater continues.
 */
package app.lighteffect4;

import app.animation3.AnimationConfig;

public final class SecondaryStepUpdater implements AnimationConfig.ProgressListener {
    public final ScanLightPaint owner;

    public SecondaryStepUpdater(ScanLightPaint owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(float v) {
        float v1 = v * 0.5f;
        owner.shader.setDiffusionWidthScale(v1);
        owner.shader.setDiffusionHeightScale(v1);
    }
}
