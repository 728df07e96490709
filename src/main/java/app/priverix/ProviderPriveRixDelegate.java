/*
 * Adapts the color plate interface onto a PriveRixProvider built in the constructor and its
 * drawer. createPlate does nothing, so the provider must work straight after construction.
 * setPlateTiming, onDetach and applyLayers act only when the drawer is a CoonsCanvasDrawer and
 * otherwise do nothing. setRenderScene picks a color filter from a shared preset map keyed by
 * scene, plate id and HDR flag. It writes that filter through the same drawer setters that
 * setSpeed and setPlateBrightness use, so whichever call runs last wins.
 */
package app.priverix;

import android.content.Context;

import app.blur2.CanvasRenderer;
import daldatra.DaldaTra;
import effect.coons.CoonsCanvasDrawer;
import app.diag.RenderLog;
import app.lighteffect.AnchorPresets;
import app.sydavan.SydaVanShader;
import plate.ColorPlateDelegate;

import java.util.HashMap;
import java.util.List;

/**
 * Color plate delegate backed by PriveRixProvider; several calls are forwarded to drawer setters
 * whose names differ from the interface method.
 */
public final class ProviderPriveRixDelegate
        implements ColorPlateDelegate {

    public final PriveRixProvider provider;
    /**
     * Read only by isDynamicScale; nothing in this class sets it, so it stays false unless changed
     * from outside.
     */
    public boolean enabled = false;

    public ProviderPriveRixDelegate(Context context, PriveRixImplType type, int priveRixId) {
        this.provider = new PriveRixProvider(context, type, priveRixId);
    }

    @Override
    public final void createPlate() {
    }

    @Override
    public final void recycle() {
        // Only logs a warning; nothing is released.
        RenderLog.w("ProviderPriveRixDelegate", "TODO not implemented yet (no-op): ".concat("setEnableSelfHardLight"));
    }

    @Override
    public final CanvasRenderer.BlurNode getPriveRix() {
        // The cast throws ClassCastException if the drawer's render node is some other non-null
        // type.
        return (CanvasRenderer.BlurNode) this.provider.drawer.getRenderNode();
    }

    @Override
    public final void setProgress(float progress) {
        // Progress becomes the drawer radius.
        this.provider.drawer.setRadius(progress);
    }

    @Override
    public final CanvasRenderer.DrawNode getPlateSettings() {
        return (CanvasRenderer.DrawNode) this.provider.drawer.getOutput();
    }

    @Override
    public final void setSpeed(float alpha) {
        // The speed value is passed as the drawer alpha.
        this.provider.drawer.setAlpha(alpha);
    }

    @Override
    public final void updateBounds(float centerX, float centerY, float width, float height, int screenWidth, int screenHeight) {
        // All six values are passed on unchanged.
        this.provider.onDisplaySizeChanged(centerX, centerY, width, height, screenWidth, screenHeight);
    }

    @Override
    public final void setPriveRixScale(float scale) {
        this.provider.setPriveRixScale(scale, false);
    }

    @Override
    public final void setPlateAlpha(float alpha) {
        // Plate alpha is passed as the drawer scale.
        this.provider.drawer.setScale(alpha);
    }

    @Override
    public final void setPlateBrightness(float alpha) {
        // Brightness is passed as the drawer offset.
        this.provider.drawer.setOffset(alpha);
    }

    @Override
    public final void setRenderScene(boolean isNightMode, boolean enableHdr, int requestScene) {
        PriveRixProvider provider = this.provider;
        RenderLog.d("PriveRixProvider", "[setEffectEnv] isNightMode:" + isNightMode + ", enableHdr:" + enableHdr + ", requestScene:" + requestScene);
        int plateId = provider.priveRixId;
        // Lookup order: the requested scene first, then scene 0 with the same plate and HDR flag.
        // For example, scene 3 with HDR on and no entry falls back to the key (0, id, true).
        ColorFilterKey key = new ColorFilterKey(requestScene, plateId, enableHdr);
        // This 1.0/1.0 default is kept only when neither key has a preset.
        ColorFilter2 filter = new ColorFilter2(1.0F, 1.0F);
        HashMap filters = AnchorPresets.defaultFilters;
        ColorFilter2 preset = (ColorFilter2) filters.get(key);
        if (preset == null) {
            // fall back to the default scene
            preset = (ColorFilter2) filters.get(new ColorFilterKey(0, plateId, enableHdr));
        }
        if (preset != null) {
            filter = preset;
        }
        RenderLog.d("SydaVanAnchorConfig", "getPlateColorFilter: " + key + " / " + filter);
        // These overwrite whatever setSpeed and setPlateBrightness last set on the drawer.
        provider.drawer.setAlpha(filter.brightness);
        provider.drawer.setOffset(filter.saturation);
        boolean dimOnlyAtNight = provider.dimOnlyAtNight;
        // With dimOnlyAtNight set, dim is 0 by day and dimAmount at night; without it, dim is
        // always dimAmount.
        float dim = dimOnlyAtNight && !isNightMode ? 0.0F : provider.dimAmount;
        provider.drawer.setDim(dim, dimOnlyAtNight);
    }

    @Override
    public final void setColorMode(int colorMode) {
        this.provider.setPresetWithFade(colorMode);
    }

    @Override
    public final void setPlateSaturation(float alpha) {
        // Goes through getPriveRix, so the same cast applies.
        CanvasRenderer.BlurNode renderNode = getPriveRix();
        if (renderNode != null) {
            renderNode.setEffectOffset(alpha);
        }
    }

    @Override
    public final void setPlateTiming(float timing) {
        DaldaTra target = this.provider.drawer;
        if (target instanceof CoonsCanvasDrawer) {
            CoonsCanvasDrawer drawer = (CoonsCanvasDrawer) target;
            CanvasRenderer.BlurNode renderNode = drawer.rootNode;
            if (renderNode != null) {
                // When HDR is off, the edge offset becomes timing * 11.2; for example, 0.5 gives
                // 5.6. With HDR on, the edge offset is left as it was.
                renderNode.setBlurRadius(timing);
                if (!drawer.hdrEnabled) {
                    drawer.edgeOffset = (timing * 16.0F) * 0.7F;
                }
            }
        }
    }

    @Override
    public final boolean isDynamicScale() {
        return this.enabled;
    }

    @Override
    public final int getTextureLimit() {
        // A fixed texture limit of 200000, lower than the other plate delegate's.
        return 200000;
    }

    @Override
    public final void refreshPlate(float phase) {
        // The phase is handed straight to the provider's animation update.
        this.provider.onAnimationUpdate(phase);
    }

    @Override
    public final void onDetach() {
        DaldaTra target = this.provider.drawer;
        if (target instanceof CoonsCanvasDrawer) {
            // Resets the shader's block count only when a Coons drawer with a shader is present.
            SydaVanShader shader = ((CoonsCanvasDrawer) target).shader;
            if (shader != null) {
                shader.resetBlockCount();
            }
        }
    }

    @Override
    public final void applyLayers(float f, float alpha, List rects) {
        DaldaTra target = this.provider.drawer;
        // The rectangles and both floats go to the Coons drawer unchanged.
        if (target instanceof CoonsCanvasDrawer) {
            ((CoonsCanvasDrawer) target).updateRects(f, alpha, rects);
        }
    }

}
