/*
 * Sets the diffusion gradient width from maxRadius and endRadius through MathUtils2.interpolate,
 * reading both radii on every call.
 */
package app.lighteffect4;

import app.animation3.AnimationConfig;

import app.math.MathUtils2;

public final class ShaderRadiusOutUpdater implements AnimationConfig.ProgressListener {
    public final ScanLightPaint owner;

    public ShaderRadiusOutUpdater(ScanLightPaint owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(float v) {
        // A progress of zero or less leaves the width unchanged.
        if (v > 0.0f) {
            float max = owner.maxRadius;
            float end = owner.endRadius;
            float radius = MathUtils2.interpolate(max, end, v, end);
            owner.shader.setDiffusionInGradientWidth(radius);
        }
    }
}
