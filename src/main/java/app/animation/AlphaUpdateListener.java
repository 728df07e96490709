/*
 * Fans one animation progress value out to the alpha of each optional layer of a
 * GeneratingCtrlEffectV2: the shadow shader, the inner and outer glow paints, and the rim stroke.
 * Each layer is skipped while its field on the target is null, so progress can arrive before or
 * after those layers exist.
 */
package app.animation;

import app.animation3.AnimationConfig;
import app.blur2.CanvasRenderer;

import com.vivo.fastrenderengine.effect2.GeneratingCtrlEffectV2;

import effect.node.InnerStrokeNode;

import effects.shaders.GeneratingCtrlShader;

public final class AlphaUpdateListener implements AnimationConfig.ProgressListener {
    public final GeneratingCtrlEffectV2 target;

    public AlphaUpdateListener(GeneratingCtrlEffectV2 generatingCtrlEffectV2) {
        this.target = generatingCtrlEffectV2;
    }

    @Override // app.animation3.AnimationConfig.ProgressListener
    public final void onProgress(float f) {
        GeneratingCtrlShader generatingCtrlShader = this.target.shadowShader;
        if (generatingCtrlShader != null) {
            generatingCtrlShader.setAlpha(f);
            this.target.shadowShader.setScale(1.0f);
        }
        CanvasRenderer.DrawNode drawNode = this.target.innerGlowNode;
        if (drawNode != null) {
            // Paint alpha is an int from 0 to 255, so progress is scaled by 255 and the layer's
            // factor, then truncated; e.g. f = 0.5 with innerGlowAlpha = 0.8 gives (int) 102.0 =
            // 102.
            drawNode.getPaint().setAlpha((int) (f * 255.0f * this.target.innerGlowAlpha));
        }
        CanvasRenderer.DrawNode drawNode2 = this.target.outerGlowNode;
        if (drawNode2 != null) {
            drawNode2.getPaint().setAlpha((int) (255.0f * f * this.target.outerGlowAlpha));
        }
        InnerStrokeNode innerStrokeNode = this.target.rimEffect;
        if (innerStrokeNode != null) {
            innerStrokeNode.updateAlpha(f * this.target.rimAlphaScale);
        }
    }
}
