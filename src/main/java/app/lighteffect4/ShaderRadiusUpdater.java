/*
 * Sets the diffusion gradient width from endRadius and startRadius through MathUtils2.interpolate
 * on every progress value, including zero; with the defaults, both radii are 200.
 */
package app.lighteffect4;

import app.animation3.AnimationConfig;

import app.math.MathUtils2;

public final class ShaderRadiusUpdater implements AnimationConfig.ProgressListener {
    public final ScanLightPaint owner;

    public ShaderRadiusUpdater(ScanLightPaint owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(float v) {
        float end = owner.endRadius;
        float start = owner.startRadius;
        float radius = MathUtils2.interpolate(end, start, v, start);
        owner.shader.setDiffusionInGradientWidth(radius);
    }
}
