/*
 * Wraps an AmbientLightEffect for one view. create stores a weak reference to the view and then
 * runs addAmbientLight, which builds the effect only when realtime blur is enabled for the view's
 * context and keeps it through a weak reference. Each setter forwards its arguments, keyed by an
 * effect id, to one effect method through withEffect. withEffect drops the call when no effect was
 * built, the device lacks system-effect support, or the effect has been collected. applyParams
 * maps a ShapeConfig onto these setters in a fixed order and ends by starting either the icon
 * effect or the ambient animation.
 */
package ambientlight;

import android.view.View;

import app.diag.DeviceCapabilities;
import app.diag.RenderLog;
import app.effect.EffectDrawable;
import app.solmevik.ShapeConfig;
import app.vibrancy.AmbientLightUtils;
import app.vibrancy.VibrancyUtils;
import com.vivo.systemlighteffect.ambientlight.AmbientLightEffect;
import drawable.AbstractEffectDrawable;
import java.lang.ref.WeakReference;
import java.util.function.Consumer;
import listener.LevelChangeListener;

/**
 * Setters return this so calls can be chained, and each one is a no-op whenever withEffect finds
 * no usable effect.
 */
public class AmbientLightDrawable extends AbstractEffectDrawable {
    /**
     * Assigned only by addAmbientLight and stays null when realtime blur is off, which turns every
     * withEffect call into a no-op; being weak, it can be cleared once nothing else holds the
     * effect.
     */
    public WeakReference<AmbientLightEffect> effectRef;

    /**
     * viewRef is assigned before attachView so that addAmbientLight runs on this view and the
     * effect exists before any setter is called.
     */
    public static AmbientLightDrawable create(View view) {
        AmbientLightDrawable drawable = new AmbientLightDrawable();
        drawable.viewRef = new WeakReference<>(view);
        drawable.attachView();
        return drawable;
    }

    /**
     * Static entry that lets AmbientLightEndCallback run an action on this drawable's view through
     * withView.
     */
    public static void applyEffect(AmbientLightDrawable drawable, Consumer<View> action) {
        drawable.withView(action);
    }

    /**
     * Loop settings are forwarded only when AmbientLightUtils.isSupportVibrancy() is true;
     * otherwise the call does nothing but still returns this for chaining.
     */
    public AmbientLightDrawable setAmbientEnabled(boolean enabled, int effectId) {
        if (AmbientLightUtils.isSupportVibrancy()) {
            withEffect(e -> e.setLoop(enabled, effectId));
        }
        return this;
    }

    /**
     * Through startEffectAnimation, gives the effect an AmbientLightEndCallback for effectId,
     * which clears vibrancy when that animation ends.
     */
    public AmbientLightDrawable startAmbientAnimation(int effectId) {
        withEffect(ef -> startEffectAnimation(effectId, ef));
        return this;
    }

    public final void withEffect(Consumer<AmbientLightEffect> action) {
        // Checked on every call, so a device without system-effect support never reaches the
        // effect even when one was built.
        if (effectRef == null || !DeviceCapabilities.getInstance().isSystemEffectSupported()) {
            RenderLog.warn("AmbientLightDrawable",
                    "ifAmbientLightEffectNotNUll: mMultipleAmbientEffectRef is null");
            return;
        }
        AmbientLightEffect ef = effectRef.get();
        // The weak reference may already be cleared, in which case the action is skipped without
        // logging.
        if (ef != null) {
            action.accept(ef);
        }
    }

    /**
     * Registered as the effect's invalidate callback; postInvalidate lets the redraw be requested
     * from a thread other than the UI thread.
     */
    public final void invalidateView() {
        View v = (View) viewRef.get();
        if (v != null) {
            v.postInvalidate();
        }
    }

    /**
     * Registered as the effect's update listener, so each frame update posts a redraw of the view
     * just as invalidateView does.
     */
    public final void invalidateViewOnFrame(long l) {
        View v = (View) viewRef.get();
        if (v != null) {
            v.postInvalidate();
        }
    }

    /**
     * Runs at most once per drawable because an existing effectRef returns early; when realtime
     * blur is off nothing is built and effectRef stays null.
     */
    public final void addAmbientLight(View view) {
        if (effectRef != null) {
            return;
        }
        if (AmbientLightUtils.isRealtimeBlurEnabled(view.getContext())) {
            AmbientLightEffect ef = new AmbientLightEffect(view.getContext());
            this.effectDrawable = new EffectDrawable();
            effectDrawable.setEffect(ef);
            this.effectRef = new WeakReference<>(ef);
            // Both callbacks route redraws from the effect back to the view held in viewRef.
            ef.setInvalidateCallback(this::invalidateView);
            ef.addUpdateListener(this::invalidateViewOnFrame);
        } else {
            RenderLog.debug("AmbientLightDrawable", "addAmbientLight: 当前环境不支持弥散光");
        }
    }

    public final void startEffectAnimation(int effectId, AmbientLightEffect ef) {
        ef.setEffectListener(effectId, new AmbientLightEndCallback(this, ef));
    }

    /**
     * Vibrancy is applied to the view before the effect is shown, and only when vibrancy is on.
     */
    public final void startIconAnimation(int effectId, AmbientLightEffect ambientLightEffect) {
        // Vibrancy uses the effect's loop count with the arguments 2 and 1, the same pair
        // AmbientLightEndCallback passes when clearing.
        withView(view -> {
            if (ambientLightEffect.isLoopEnabled()) {
                VibrancyUtils.setVibrancyEffect(view,
                        ambientLightEffect.getLoopCount(),
                        2,
                        1);
            }
        });
        // The effect for effectId is removed after the vibrancy step, whether or not vibrancy was
        // applied.
        ambientLightEffect.removeEffect(effectId);
    }

    /**
     * The alpha value is forwarded as the second argument of the effect's setLightSpread for
     * effectId.
     */
    public AmbientLightDrawable setLightAlpha(int effectId, float alpha) {
        withEffect(e -> e.setLightSpread(effectId, alpha));
        return this;
    }

    /**
     * The color value is forwarded to the effect's setAnimationDuration for effectId.
     */
    public AmbientLightDrawable setLightColor(int effectId, int color) {
        withEffect(e -> e.setAnimationDuration(effectId, color));
        return this;
    }

    public AmbientLightDrawable setLightBlur(int effectId, float radius) {
        withEffect(e -> e.setBlurRadius(effectId, radius));
        return this;
    }

    public AmbientLightDrawable setLightGradient(int effectId, int[] gradientColors,
            float[] gradientPositions, float[] gradientOffsets) {
        withEffect(e -> e.setColors(effectId,
                gradientColors,
                gradientPositions,
                gradientOffsets));
        return this;
    }

    /**
     * spread is sent to setHdrRatio for effectId; a non-null callback only decides whether a
     * listener object is passed along with it, and applyParams always passes null.
     */
    public AmbientLightDrawable setLightSpread(int effectId, float spread, FloatCallback callback) {
        if (callback != null) {
            LevelChangeListener listener = new LevelChangeListener() {
                @Override
                public void onLevelChanged(float level) {
                    throw null;
                }
            };
            withEffect(e -> e.setHdrRatio(effectId, spread, listener));
        } else {
            withEffect(e -> e.setHdrRatio(effectId, spread, null));
        }
        return this;
    }

    public AmbientLightDrawable setLightIntensity(int effectId, float intensity) {
        withEffect(e -> e.setDiffusionRadius(effectId, intensity));
        return this;
    }

    /**
     * Runs startIconAnimation on the live effect, which applies vibrancy and then removes the
     * effect for effectId.
     */
    public AmbientLightDrawable startIconEffect(int effectId) {
        withEffect(ef -> startIconAnimation(effectId, ef));
        return this;
    }

    /**
     * Edges are forwarded to updateSizeAndPosition as given, with no check on their order or size.
     */
    public AmbientLightDrawable setLightRect(int effectId, float left, float top, float right, float bottom) {
        withEffect(ef -> ef.updateSizeAndPosition(effectId,
                left,
                top,
                right,
                bottom));
        return this;
    }

    public AmbientLightDrawable setLightRectWithAngle(int effectId, float left, float top,
            float width, float height, float angle) {
        withEffect(ef -> ef.updateSizeAndPositionRadial(effectId,
                left,
                top,
                width,
                height,
                angle));
        return this;
    }

    /**
     * Repeat calls have no further effect once effectRef is set, because addAmbientLight returns
     * early.
     */
    public AmbientLightDrawable attachView() {
        withView(this::addAmbientLight);
        return this;
    }

    public AmbientLightDrawable setCircleEffect(int effectId, float cx, float cy, float r) {
        withEffect(ef -> ef.setAmbientColor(effectId, cx, cy, r));
        return this;
    }

    public AmbientLightDrawable setOvalEffect(int effectId, float centerX, float centerY,
            float width, float height, float radius) {
        withEffect(ef -> ef.setAmbientBounds(effectId,
                centerX,
                centerY,
                width,
                height,
                radius));
        return this;
    }

    public AmbientLightDrawable setRoundRectEffect(int effectId, float arg2, float arg3,
            float arg4, float arg5, float arg6, float arg7, float arg8, float arg9) {
        withEffect(ef -> ef.setAmbientGradientBounds(effectId,
                arg2,
                arg3,
                arg4,
                arg5,
                arg6,
                arg7,
                arg8,
                arg9));
        return this;
    }

    /**
     * At most one shape setter runs, and any other shapeType leaves the shape unchanged. Optional
     * values are gated by sentinels: the gradient needs all three arrays non-null, cornerRadius
     * and strokeWidth are skipped when negative, shadowRadius when NaN, and sizeRatio unless
     * positive. For example, cornerRadius -1 skips setLightBlur while 0 sends a blur of 0.
     * fillMode and the loop setting are sent unconditionally.
     */
    public AmbientLightDrawable applyParams(ShapeConfig shapeConfig) {
        switch (shapeConfig.shapeType) {
            case ROUND_RECT:
                // Corner points go in the order top-left, top-right, bottom-right, bottom-left,
                // with x before y.
                setRoundRectEffect(shapeConfig.key,
                        shapeConfig.topLeftX,
                        shapeConfig.topLeftY,
                        shapeConfig.topRightX,
                        shapeConfig.topRightY,
                        shapeConfig.bottomRightX,
                        shapeConfig.bottomRightY,
                        shapeConfig.bottomLeftX,
                        shapeConfig.bottomLeftY);
                break;
            case OVAL:
                // Fields map by position: ovalRadius fills centerX, ovalOffsetX fills centerY,
                // ovalOffsetY fills width, ovalRatio fills height, and ovalScale fills radius.
                setOvalEffect(shapeConfig.key,
                        shapeConfig.ovalRadius,
                        shapeConfig.ovalOffsetX,
                        shapeConfig.ovalOffsetY,
                        shapeConfig.ovalRatio,
                        shapeConfig.ovalScale);
                break;
            case CIRCLE:
                setCircleEffect(shapeConfig.key,
                        shapeConfig.circleCenterX,
                        shapeConfig.circleCenterY,
                        shapeConfig.circleRadius);
                break;
            default:
                break;
        }
        if (shapeConfig.gradientColors != null && shapeConfig.gradientPositions != null && shapeConfig.gradientOffsets != null) {
            setLightGradient(shapeConfig.key,
                    shapeConfig.gradientColors,
                    shapeConfig.gradientPositions,
                    shapeConfig.gradientOffsets);
        }
        if (shapeConfig.cornerRadius >= 0) {
            setLightBlur(shapeConfig.key, shapeConfig.cornerRadius);
        }
        if (shapeConfig.strokeWidth >= 0) {
            setLightAlpha(shapeConfig.key, shapeConfig.strokeWidth);
        }
        setLightColor(shapeConfig.key, shapeConfig.fillMode);
        if (!Float.isNaN(shapeConfig.shadowRadius)) {
            setLightIntensity(shapeConfig.key, shapeConfig.shadowRadius);
        }
        // The loop call takes segmentCount in the effect-id slot rather than shapeConfig.key, and
        // it is dropped when vibrancy is unsupported.
        setAmbientEnabled(shapeConfig.clipToBounds, shapeConfig.segmentCount);
        if (shapeConfig.sizeRatio > 0) {
            setLightSpread(shapeConfig.key, shapeConfig.sizeRatio, null);
        }
        // Exactly one start path runs: the icon path removes the effect for key afterwards, while
        // the ambient path only registers an end listener.
        if (shapeConfig.shadowEnabled) {
            startIconEffect(shapeConfig.key);
        } else {
            startAmbientAnimation(shapeConfig.key);
        }
        return this;
    }

    /**
     * Has no methods; setLightSpread only checks whether an instance is null.
     */
    public interface FloatCallback {
    }

}
