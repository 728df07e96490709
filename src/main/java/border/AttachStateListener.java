/*
 * Ties the effect's scene listener to the view's window attachment. On attach, it registers the
 * listener once and applies the current scene. On detach, a recyclable effect only unregisters its
 * listener so it can attach again, and any other effect is released. glassActive is the shared
 * flag recording whether the listener is registered.
 */
package border;

import android.view.View;

import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.Scene2;
import com.vivo.systemlighteffect.sydavan.v2.TrailInnerStrokeEffect;

import app.diag.RenderLog;
import app.view.effect.BooleanLogUtil;
import effect.node.TrailStrokeUtil;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final TrailInnerStrokeEffect effect;
    public final View view;

    public AttachStateListener(TrailInnerStrokeEffect trailInnerStrokeEffect, View view) {
        this.effect = trailInnerStrokeEffect;
        this.view = view;
    }

    @Override
    public final void onViewAttachedToWindow(View attachedView) {
        BooleanLogUtil.appendBooleanAndLog(TrailStrokeUtil.appendEffect(this.effect, new StringBuilder(), " initMaterialGlass: onViewAttachedToWindow, mAddedOnSceneChangedListener = "), this.effect.glassActive, "TrailInnerStrokeEffect");
        TrailInnerStrokeEffect trailInnerStrokeEffect = this.effect;
        // The flag check keeps a repeated attach from registering the listener twice.
        if (!trailInnerStrokeEffect.glassActive) {
            Material.addIntensityListener(trailInnerStrokeEffect.onSceneChangedListener);
            this.effect.glassActive = true;
            Scene2 currentScene = Material.getCurrentScene();
            // The scene is applied right away, so the effect matches the scene that is current at
            // attach rather than waiting for a later change.
            this.effect.applyMaterialScene(currentScene);
            StringBuilder appendEffect = TrailStrokeUtil.appendEffect(this.effect, new StringBuilder(), " initMaterialGlass: re-attach, currentScene = ");
            // A null scene is logged as "null", and applyMaterialScene has already received the
            // null.
            appendEffect.append(currentScene != null ? currentScene.getGlassSetting().name() : "null").append("; mAddedOnSceneChangedListener = ").append(this.effect.glassActive);
            RenderLog.info("TrailInnerStrokeEffect", appendEffect.toString());
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View detachedView) {
        BooleanLogUtil.appendBooleanAndLog(TrailStrokeUtil.appendEffect(this.effect, new StringBuilder(), " initMaterialGlass: onViewDetachedFromWindow: mOnSceneChangedListener = ").append(this.effect.onSceneChangedListener).append("; view = ").append(this.view).append("; mRecyclable = "), this.effect.sensorRecyclable, "TrailInnerStrokeEffect");
        // Recyclable effects keep their state and only drop the listener; when the SDK flag is
        // off, or the listener is missing or inactive, detach does nothing further.
        if (this.effect.sensorRecyclable) {
            if (TrailInnerStrokeEffect.MATERIAL_SDK_AVAILABLE) {
                TrailInnerStrokeEffect trailInnerStrokeEffect = this.effect;
                Material.SceneListener sceneChangeListener = trailInnerStrokeEffect.onSceneChangedListener;
                if (sceneChangeListener != null && trailInnerStrokeEffect.glassActive) {
                    Material.removeIntensityListener(sceneChangeListener);
                    this.effect.glassActive = false;
                    return;
                }
                return;
            }
            return;
        }
        // Only non-recyclable effects reach release.
        this.effect.release(this.view);
    }
}
