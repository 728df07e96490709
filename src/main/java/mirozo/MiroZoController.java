package mirozo;

import android.view.View;

import com.vivo.fastrenderengine.mirozo.MiroZoEffect;

import java.lang.ref.WeakReference;

/**
 * The touch light of one view: a MiroZo effect drawn on the view, and the event handler (the light
 * effect a TouchRouter feeds) that turns the touches routed to it into light.
 */
public class MiroZoController {
    public final View view;
    public final Config config;

    public static MiroZoController of(View view) {
        return new MiroZoController(view);
    }

    private MiroZoController(View view) {
        this.view = view;
        this.config = new Config(view, new MiroZoEventHandlerImpl(view.getContext()));
    }

    public Config getConfig() {
        return config;
    }

    /**
     * HDR, the frosted (vibrancy) layer and the layer level that vibrancy hides; applied at once.
     */
    public void setEnable(boolean hdr, boolean vibrancy, int vibrancyLevel) {
        MiroZoEffect effect = config.lightEffect.engine;
        effect.vibrancyEnabled = vibrancy;
        effect.vibrancyLevel = vibrancyLevel;
        effect.onStateChanged(effect.systemNightMode, hdr, effect.sceneType);
    }

    /** Takes the light off the view for good. */
    public void release() {
        MiroZoEventHandlerImpl handler = config.lightEffect;
        handler.attached = false;
        handler.anchorView = null;
        handler.engine.detachFromView(view);
        handler.engine.release();
    }

    public static class Config {
        public final View view;
        public final MiroZoEventHandlerImpl lightEffect;

        Config(View view, MiroZoEventHandlerImpl lightEffect) {
            this.view = view;
            this.lightEffect = lightEffect;
        }

        /** Draws the effect on the view and lets the handler take touches. */
        public void enable() {
            lightEffect.engine.attachToView(view, 1);
            lightEffect.anchorView = new WeakReference<>(view);
            lightEffect.attached = true;
            lightEffect.enabled = true;
        }

        /**
         * Overrides of the light: the peak alpha by day and by night, and the HDR ratio, vibrancy
         * blur and vibrancy saturation; null keeps the configured value.
         */
        public void setLightParams(Float dayPeakAlpha, Float nightPeakAlpha, Float hdrRatio, Float vibrancyBlur, Float vibrancySaturation) {
            MiroZoEffect effect = lightEffect.engine;
            effect.dayPeakAlpha = dayPeakAlpha;
            effect.nightPeakAlpha = nightPeakAlpha;
            effect.hdrRatioOverride = hdrRatio;
            effect.vibrancyBlurOverride = vibrancyBlur;
            effect.vibrancySaturationOverride = vibrancySaturation;
            effect.refresh2();
        }

        /** The corner radius the light is clipped to. */
        public void setCornerRadius(float radius) {
            lightEffect.engine.setRadius(radius);
        }

        public MiroZoEventHandlerImpl getLightEffect() {
            return lightEffect;
        }
    }
}
