/*
 * Wraps a BreathInnerLightEffect as a drawable tied to a host view, using the same create,
 * attachToView and fluent-setter pattern. Each setter forwards its value to one method on the
 * effect through runOnEffect. runOnEffect logs and does nothing while the weak effect reference is
 * unset or the device lacks system-effect support. applyConfig copies an OverlayStyle onto the
 * effect, and the effect's update callback requests redraws of the weakly held view.
 */
package ambientlight;

import app.solmevik.OverlayStyle;

import android.content.Context;
import android.view.View;

import com.vivo.systemlighteffect.edgelight.BreathInnerLightEffect;

import app.diag.DeviceCapabilities;
import app.diag.RenderLog;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

import kotlin.Unit;

import app.effect.b_2;

import drawable.AbstractEffectDrawable;

public class BreathLightDrawable extends AbstractEffectDrawable {

    /**
     * Null until createEffect runs; weak, so the drawable alone does not keep the effect alive.
     */
    public WeakReference<BreathInnerLightEffect> effectRef;

    /**
     * hostViewRef is assigned before attachToView because invalidateView reads it; building the
     * effect here lets setters on the returned drawable take effect.
     */
    public static BreathLightDrawable create(View hostView) {
        BreathLightDrawable drawable = new BreathLightDrawable();
        drawable.hostViewRef = new WeakReference<>(hostView);
        drawable.attachToView();
        return drawable;
    }

    /**
     * Builds no effect, so setters only log until attachToView has run.
     */
    public BreathLightDrawable(){
        super();
    }

    public BreathLightDrawable setBreathPeriod(int i) {
        runOnEffect((breathEffect) ->{
            breathEffect.a1(i);
        });
        return this;
    }

    public BreathLightDrawable setBreathScale(float f) {
        runOnEffect((breathEffect) -> {
            breathEffect.c1(f);
        });
        return this;
    }

    public BreathLightDrawable setBounds(int left, int top, int right, int bottom) {
        runOnEffect((breathEffect) -> {
            breathEffect.l(left, top, right, bottom);
        });
        return this;
    }

    public BreathLightDrawable setSpeed(float value) {
        runOnEffect((breathEffect) ->{
            breathEffect.u0(value);
        });
        return this;
    }

    public BreathLightDrawable start() {
        runOnEffect((breathEffect) -> {
            breathEffect.F();
        });
        return this;
    }


    public BreathLightDrawable stop() {
        runOnEffect((breathEffect) ->{
            breathEffect.P();
        });
        return this;
    }

    public BreathLightDrawable setColor(int value) {
        runOnEffect((breathEffect) -> {
            breathEffect.O0(value);
        });
        return this;
    }

    /**
     * Passes the fixed value 1002 to w0; applyConfig does not call this.
     */
    public BreathLightDrawable setDefaultMode() {
        runOnEffect((breathEffect) -> {
            breathEffect.w0(1002);
        });
        return this;
    }

    public BreathLightDrawable setDuration(int it) {
        runOnEffect((breathEffect) ->{
            breathEffect.Q0(it);
        });
        return this;
    }

    public BreathLightDrawable setRadius(int it) {
        runOnEffect((breathEffect) ->{
            breathEffect.T0(it);
        });
        return this;
    }

    public BreathLightDrawable setEnabled(boolean enabled) {
        runOnEffect((breathEffect) ->{
            breathEffect.p0(enabled);
        });
        return this;
    }

    public BreathLightDrawable setLevel(int it) {
        runOnEffect((breathEffect) ->{
            breathEffect.X0(it);
        });
        return this;
    }

    public BreathLightDrawable attachToView() {
        runOnHostView((Consumer<View>) hostView -> {
            createEffect(hostView);
        });
        return this;
    }

    /**
     * Speed, enabled, color and scale are written on every call; the last four only when
     * non-negative, so -1 keeps the effect's current value. drawable is the same object as this,
     * since setEnabled returns this.
     */
    public BreathLightDrawable applyConfig(OverlayStyle overlayStyle) {
        setSpeed(overlayStyle.elevation);
        BreathLightDrawable drawable = setEnabled(overlayStyle.visible);
        setColor(overlayStyle.color);
        setBreathScale(overlayStyle.scale);
        if (overlayStyle.gravity >= 0) {
            drawable.setDuration(overlayStyle.gravity);
        }
        if (overlayStyle.marginLeft >= 0) {
            drawable.setBreathPeriod(overlayStyle.marginLeft);
        }
        if (overlayStyle.marginTop >= 0) {
            drawable.setLevel(overlayStyle.marginTop);
        }
        if (overlayStyle.marginBottom >= 0) {
            drawable.setRadius(overlayStyle.marginBottom);
        }
        return this;
    }

    /**
     * Logs only in the null-or-unsupported branch; a reference cleared by garbage collection skips
     * the block silently.
     */
    public final void runOnEffect(Consumer<BreathInnerLightEffect> block) {
        if (effectRef != null && DeviceCapabilities.getInstance().isSystemEffectSupported()) {
            BreathInnerLightEffect effect = effectRef.get();
            if (effect != null) {
                block.accept(effect);
            }
        } else {
            RenderLog.info("BreathLightDrawable", "ifBreathEffectNotNull: mBreathEffectRef is null or device not supported");
        }
    }

    /**
     * Guarded by effectRef, so the effect is built once. The callback passed to y returns
     * Unit.INSTANCE to satisfy the Kotlin function type it implements, and forwards the time value
     * to invalidateView.
     */
    public final void createEffect(View hostView) {
        if (effectRef == null) {
            Context context = hostView.getContext();
            BreathInnerLightEffect effect = new BreathInnerLightEffect(context);
            effectDrawable = new b_2();
            effectDrawable.b(effect);

            effectRef = new WeakReference<BreathInnerLightEffect>(effect);
            effect.y((timeMs) -> {
                invalidateView(timeMs);
                return Unit.INSTANCE;
            });
        }
    }
    /**
     * timeMs is unused; the redraw is posted only if the view in hostViewRef is still alive.
     */
    public final void invalidateView(long timeMs) {
        View hostView = (View) this.hostViewRef.get();
        if (hostView != null) {
            hostView.postInvalidate();
        }
    }
}
