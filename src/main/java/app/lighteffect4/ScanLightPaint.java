/*
 * A rectangle node that masks drawn content with a BackgroundDiffusionInShader through DST_IN
 * blending, and animates that mask. scheduleAnimations registers four configs in one group. Two
 * drive the diffusion scale, first from 0 to 0.5 and then from 0.5 to 1. The other two set the
 * gradient width from startRadius, endRadius and maxRadius.
 */
package app.lighteffect4;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import app.animation3.AnimationConfig;
import app.blur2.CanvasRenderer;

import com.vivo.systemlighteffect.base.BaseLightEffect;

import effects.shaders.BackgroundDiffusionInShader;

public final class ScanLightPaint extends CanvasRenderer.RectNode {
    public final BackgroundDiffusionInShader shader;
    /**
     * Default radii: start and end are both 200 and max is 400. The radius updaters read them
     * again on every progress call, so changing them takes effect mid-run.
     */
    public float startRadius = 200.0f;
    public float endRadius = 200.0f;
    public float maxRadius = 400.0f;

    public ScanLightPaint(Context context) {
        super(new Paint());
        shader = new BackgroundDiffusionInShader(context);
        // With DST_IN, the content beneath keeps only the parts where this shader's output has
        // alpha.
        shader.setColor(0xFF000000);

        paint.setShader(shader);
        paint.setBlendMode(BlendMode.DST_IN);
    }

    // Registers the four diffusion animations of the scan light in group 1003.
    public void scheduleAnimations(BaseLightEffect manager, AnimationConfig.EndListener endCallback) {

        PathInterpolator secondaryInterpolator = new PathInterpolator(0.78f, 0f, 0.92f, 0.47f);
        manager.addEffectToGroup(
                1003,
                new AnimationConfig(0, 500, secondaryInterpolator,
                        new SecondaryStepUpdater(this)));

        PathInterpolator radiusInterpolator = new PathInterpolator(0.44f, 0f, 0.76f, 0f);
        manager.addEffectToGroup(
                1003,
                new AnimationConfig(0, 250, radiusInterpolator,
                        new ShaderRadiusUpdater(this)));

        PathInterpolator fadeInterpolator = new PathInterpolator(0.07f, 0.14f, 0.25f, 1.0f);
        // Only this config gets the end callback, wrapped so that a null endCallback is allowed.
        manager.addEffectToGroup(
                1003,
                new AnimationConfig(500, 750, fadeInterpolator,
                        null,
                        new ShaderFadeInUpdater(this),
                        new NullSafeEndCallback(endCallback)
                ));

        PathInterpolator radiusOutInterpolator = new PathInterpolator(0.51f, 0.33f, 0.74f, 0.87f);
        manager.addEffectToGroup(
                1003,
                new AnimationConfig(250, 250, radiusOutInterpolator,
                        new ShaderRadiusOutUpdater(this)));
    }
}
