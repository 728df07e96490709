/*
 * Wraps a BorderHighLightEffect as a drawable bound to a host view. create stores the view,
 * attachToView builds the effect once, and each fluent setter forwards its values to a single
 * effect method through runOnEffect. The effect is held only weakly in effectRef. Every setter is
 * silently skipped while that reference is unset or cleared, or while the device reports no
 * system-effect support. applyConfig maps a StyleConfig onto these setters in a fixed order, and
 * both effect callbacks end in postInvalidate on the weakly held view.
 */
package ambientlight;

import app.solmevik.StyleConfig;

import android.content.Context;
import android.view.View;

import com.vivo.systemlighteffect.sydavan.BorderHighLightEffect;

import app.diag.DeviceCapabilities;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;


import app.effect.EffectDrawable;

import drawable.AbstractEffectDrawable;

public class BorderLightDrawable extends AbstractEffectDrawable {
    /**
     * Weak, so the drawable alone does not keep the effect alive; null until createEffect runs,
     * and createEffect tests it to build the effect only once.
     */
    public WeakReference<BorderHighLightEffect> effectRef;

    /**
     * viewRef is set before attachToView because onEffectFinished and invalidateView read it; the
     * effect is then built right away so setters called on the returned drawable reach it.
     */
    public static BorderLightDrawable create(View hostView) {
        BorderLightDrawable drawable = new BorderLightDrawable();
        drawable.viewRef = new WeakReference<>(hostView);
        drawable.attachToView();
        return drawable;
    }


    /**
     * Builds no effect: until attachToView succeeds, effectRef stays null and every setter is a
     * no-op.
     */
    public BorderLightDrawable() {
        super();
    }

    /**
     * Passes the value to the effect's enableBlur; applyConfig calls this only when the style is
     * marked animated, passing its alpha.
     */
    public BorderLightDrawable setStrokeWidth(float blurRadius) {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.enableBlur(blurRadius);
        });
        return this;
    }

    /**
     * setLoop receives both arguments; applyConfig only ever passes true, so it never turns the
     * loop off.
     */
    public BorderLightDrawable setGlow(boolean enabled, int speed) {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.setLoop(enabled, speed);
        });
        return this;
    }

    public BorderLightDrawable setCornerRadius(float speed) {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.onAnimProgress(speed);
        });
        return this;
    }

    /**
     * Colors and positions are handed over together as given; applyConfig uses this instead of
     * setColors whenever spanSizes is non-null, pairing it with weights.
     */
    public BorderLightDrawable setGradient(int[] colors, float[] length) {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.setEdgeColorsAndPositions(colors, length);
        });
        return this;
    }

    public BorderLightDrawable setAnimated(boolean enabled) {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.setFillEnabled(enabled);
        });
        return this;
    }

    public BorderLightDrawable setColors(int color1,int color2) {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.onEdgeSizeChanged(color1,color2);
        });
        return this;
    }

    public BorderLightDrawable setSpeed(int speed) {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.setInnerAlpha(speed);
        });
        return this;
    }

    public BorderLightDrawable setMode(int it) {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.setInnerColor(it);
        });
        return this;
    }

    public BorderLightDrawable setWidth(float speed) {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.setInnerStrokeWidth(speed);
        });
        return this;
    }

    public BorderLightDrawable setSoftness(float it) {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.onInnerProgress(it);
        });
        return this;
    }

    public BorderLightDrawable setRadius(float it) {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.setRadiusLimit(it);
        });
        return this;
    }

    /**
     * Maps to setFixedSize, not to the effect's visibility, which enableHighLight and
     * disableHighLight toggle instead.
     */
    public BorderLightDrawable setVisible(boolean enabled) {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.setFixedSize(enabled);
        });
        return this;
    }

    public BorderLightDrawable setPadding(int left, int top, int right, int bottom) {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.setEdgePadding(left,top,right, bottom);
        });
        return this;
    }

    public BorderLightDrawable setBlur(float it) {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.setCornerRadius(it);
        });
        return this;
    }

    public BorderLightDrawable setSize(float radiusX,float radiusY) {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.setCornerRadiusXY(radiusX, radiusY);
        });
        return this;
    }

    public BorderLightDrawable setRotation(float it) {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.setRotateAngle(it);
        });
        return this;
    }

    public BorderLightDrawable setRect(int left, int top, int right, int bottom) {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.setShapeConfig(left, top, right, bottom);
        });
        return this;
    }

    /**
     * The two values are the size the effect lays out to; its translation stays 0.
     */
    public BorderLightDrawable setOffset(int offsetDx, int offsetDy) {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.applySizeChangeWithTranslation(offsetDx, offsetDy, 0, 0);
        });
        return this;
    }

    public BorderLightDrawable setScale(float it) {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.setBlurRatio(it);
        });
        return this;
    }

    public BorderLightDrawable disableHighLight() {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.setVisible(false);
        });
        return this;
    }

    public BorderLightDrawable enableHighLight() {
        runOnEffect((borderLightEffect) -> {
            borderLightEffect.setVisible(true);
        });
        return this;
    }

    /**
     * Calling this again once the effect exists changes nothing, because createEffect returns
     * early when effectRef is set.
     */
    public BorderLightDrawable attachToView() {
        withView((Consumer<View>) hostView -> {
            createEffect(hostView);
        });
        return this;
    }

    /**
     * Negative numbers, a NaN baseline, null arrays, false flags, and zero for paddingLeft and the
     * two colors all mean the property is left as it was. The rect, the fixed-size flag and the
     * highlight visibility are written on every call.
     */
    public BorderLightDrawable applyConfig(StyleConfig sc) {
        setRect(sc.columnCount, sc.rowCount, sc.startIndex, sc.endIndex);

        // A non-negative minWidth picks the corner form: with a non-negative minHeight both go to
        // setSize, otherwise setBlur uses minWidth alone; for example, minWidth 12 with minHeight
        // -1 ends in setCornerRadius(12).
        if (sc.minWidth >= 0) {
            if (sc.minHeight >= 0) {
                setSize(sc.minWidth, sc.minHeight);
            } else {
                setBlur(sc.minWidth);
            }
        }
        // Only switches fill on; a false clipped leaves an earlier true in place.
        if (sc.clipped) {
            setAnimated(true);
        }
        if (sc.maxWidth >= 0) {
            setScale(sc.maxWidth);
        }
        if (sc.maxHeight >= 0) {
            setWidth(sc.maxHeight);
        }
        if (sc.gravity >= 0) {
            setSpeed(sc.gravity);
        }
        if (sc.paddingLeft != 0) {
            setMode(sc.paddingLeft);
        }
        // spanSizes wins over the two-color path; the colors are applied only when at least one of
        // paddingTop and paddingRight is non-zero.
        if (sc.spanSizes != null) {
            setGradient(sc.spanSizes, sc.weights);
        } else if (sc.paddingTop != 0 || sc.paddingRight != 0) {
            setColors(sc.paddingTop, sc.paddingRight);
        }
        if (sc.spacingX >= 0) {
            setRadius(sc.spacingX);
        }
        if (sc.spacingY >= 0) {
            setSoftness(sc.spacingY);
        }
        if (sc.lineSpacing >= 0) {
            setCornerRadius(sc.lineSpacing);
        }
        if (!Float.isNaN(sc.baseline)) {
            setRotation(sc.baseline);
        }

        setVisible(sc.enabled);

        // dividers must hold at least four entries, read as left, top, right, bottom.
        if (sc.dividers != null) {
            setPadding(sc.dividers[0], sc.dividers[1], sc.dividers[2], sc.dividers[3]);
        }

        if (sc.animated) {
            setStrokeWidth(sc.alpha);
        }
        if (sc.pressed) {
            setGlow(true, sc.repeatCount);
        }

        // Runs last and on every call, so selected decides the visibility the effect ends with.
        if (sc.selected) {
            enableHighLight();
        } else {
            disableHighLight();
        }
        return this;
    }

    /**
     * Drops the block without logging when effectRef is null, the device lacks system-effect
     * support, or the effect has been garbage collected; the caller gets no signal either way.
     */
    public final void runOnEffect(Consumer<BorderHighLightEffect> block) {
        if (effectRef != null && DeviceCapabilities.getInstance().isSystemEffectSupported()) {
            BorderHighLightEffect effect = effectRef.get();
            if (effect != null) {
                block.accept(effect);
            }
        }
    }

    /**
     * Builds at most one effect per drawable. effectDrawable is given the new effect alongside
     * effectRef, and both callbacks are registered here so any redraw request from the effect
     * reaches the host view.
     */
    public final void createEffect(View hostView) {
        if (effectRef == null) {
            Context context = hostView.getContext();
            BorderHighLightEffect effect = new BorderHighLightEffect(context);
            effectDrawable = new EffectDrawable();
            effectDrawable.setEffect(effect);

            effectRef = new WeakReference<BorderHighLightEffect>(effect);
            effect.setInvalidateCallback(this::onEffectFinished);
            effect.addUpdateListener(this::invalidateView);
        }
    }

    /**
     * Uses postInvalidate, which Android allows from any thread, so the thread the callback
     * arrives on does not matter; a cleared view reference makes it a no-op.
     */
    public final void onEffectFinished() {
        final View hostView = (View) this.viewRef.get();
        if (hostView == null) {
            return;
        }
        hostView.postInvalidate();
    }

    /**
     * timeMs is ignored; each update simply requests a redraw of the host view if it is still
     * alive.
     */
    public final void invalidateView(long timeMs) {
        View hostView = (View) this.viewRef.get();
        if (hostView != null) {
            hostView.postInvalidate();
        }
    }
}
