/*
 * Gives a set of sheet title buttons a glass or blurred host background whose strength follows a
 * floating-progress value between 0 and 1. BlurButtonGroup receives progress through onProgress,
 * clamps it and pushes it to one BlurButtonHelper per non-null button. Each helper owns the host's
 * replacement backgrounds and a GlassEffectDelegate that it creates only while the host is
 * attached and has a measured size. The helpers read the group's shared progress and hitRect.
 * release unhooks the helpers' listeners and restores each button's original background, and
 * effect callbacks that arrive after it do nothing.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.Scene2;

import app.tornevan.ShadowEffectDelegate;
import glass2.GlassEffectConfig;
import glass2.GlassEffectDelegate;

import java.util.ArrayList;
import java.util.List;

public final class BlurButtonGroup implements VCustomRoundRectLayout.FloatingMaterialProgressListener {

    /**
     * Links one button's material host to a rounded fill, an optional system drawable and the
     * glass delegate, and follows attach and layout changes so the delegate exists only while the
     * host is attached with a nonzero size.
     */
    public final class BlurButtonHelper implements View.OnAttachStateChangeListener {
        public final View host;
        public final GradientDrawable hostBackground = new GradientDrawable();
        public final GradientDrawable compatBackground = new GradientDrawable();
        public final Drawable blurDrawable;
        public final Drawable compatDrawable;
        public GlassEffectDelegate blurEffect;
        /**
         * Cleared by an effect error and set from the delegate's ready callback; while false,
         * applyBlurProgress takes the compat branch and startBlurEffect creates no delegate.
         */
        public boolean blurAllowed = true;
        /**
         * Refreshed from the scene on each theme change; together with blurAllowed it picks the
         * blur or the compat branch.
         */
        public boolean lightTheme = !GlassEffectDelegate.isMaterialOff(null);
        /**
         * Set first in release so that delegate callbacks arriving later return without touching
         * the button.
         */
        public boolean released;
        /**
         * Captured before any background is replaced so that release can put it back.
         */
        public final Drawable originalBackground;
        public final Drawable iconDrawable;
        public final Drawable iconBackground;

        /**
         * The icon drawables and the original background are read before the host background is
         * swapped. Listeners are registered before the attached check so a later attach also
         * starts the effect; if the host is not measured yet, startBlurEffect returns early and
         * the layout listener starts it once a size arrives.
         */
        public BlurButtonHelper(VHotspotButton button) {
            this.button = button;
            this.host = button.getMaterialHost();
            ColorUtils2.setViewStyle(this.host, false, 4);
            iconDrawable = button.getButtonIcon().getDrawable();
            iconBackground = button.getButtonIcon().getBackground();

            originalBackground = host.getBackground();
            // Loaded twice so that each drawable is mutated on its own, and setting alpha on
            // blurDrawable leaves compatDrawable's alpha unchanged.
            blurDrawable = loadBlurDrawable();
            compatDrawable = loadBlurDrawable();
            button.setMaterialBackgroundEnabled(true);
            button.setLiquidEffectEnabled(true);
            button.setLiquidHoldUntilGestureEnd(true);
            hostBackground.setShape(GradientDrawable.RECTANGLE);
            hostBackground.setColor(getFloatingColor());
            hostBackground.setCornerRadius(getCornerRadius(host));
            compatBackground.setShape(GradientDrawable.RECTANGLE);
            compatBackground.setColor(getCompatBackgroundColor());
            compatBackground.setCornerRadius(getCornerRadius(host));
            button.setMaterialHostBackground(hostBackground);
            host.addOnAttachStateChangeListener(this);
            host.addOnLayoutChangeListener(layoutListener);
            if (host.isAttachedToWindow()) {
                startBlurEffect();
            }
        }

        /**
         * The blur branch fades its background in with progress and fades the glass material out;
         * for example, progress 0.4 gives blurDrawable alpha round(102) = 102 and material alpha
         * 0.6. Without the drawable, the floating color's own alpha is scaled instead, so alpha
         * 200 becomes 80.
         */
        public void applyBlurProgress(float progress) {
            boolean showBlur = blurAllowed && lightTheme;
            if (showBlur) {
                float normalAlpha = 1f - progress;
                if (blurDrawable != null) {
                    blurDrawable.setAlpha(Math.round(progress * 255));
                    button.setMaterialHostBackground(blurDrawable);
                } else {
                    int color = getFloatingColor();
                    int blendAlpha = Math.round(Color.alpha(color) * progress);
                    hostBackground.setColor(Color.argb(blendAlpha, Color.red(color), Color.green(color), Color.blue(color)));
                    hostBackground.setAlpha(255);
                    button.setMaterialHostBackground(hostBackground);
                }
                if (blurEffect != null) {
                    blurEffect.setMaterialAlpha(normalAlpha);
                }
            } else {
                if (compatDrawable != null) {
                    compatDrawable.setAlpha(255);
                    button.setMaterialHostBackground(compatDrawable);
                } else {
                    // The fraction is 1 - progress, so progress 0 paints the compat color and
                    // progress 1 paints the floating color; the glass material is hidden in this
                    // branch.
                    int fallbackColor = blendColor(getFloatingColor(), getCompatBackgroundColor(), 1f - progress);
                    compatBackground.setColor(fallbackColor);
                    compatBackground.setAlpha(255);
                    button.setMaterialHostBackground(compatBackground);
                }
                if (blurEffect != null) {
                    blurEffect.setMaterialAlpha(0f);
                }
            }
            // Only the compat branch at progress 0.001 or less forces the icon visible; otherwise
            // visibility is left as it is, though the icon is still brought to front.
            updateIconVisibility(!showBlur && progress <= 0.001f);

            host.invalidate();
        }

        public final int getFloatingColor() {
            return host.getResources().getColor(R.color.torviria_sheet_title_button_floating_color_rom14_0);
        }

        public final int getCompatBackgroundColor() {
            return host.getResources().getColor(R.color.torviria_sheet_title_button_compat_background_color_rom14_0);
        }

        // 背景混合用
        public final int blendColor(int startColor, int endColor, float progressFraction) {
            // Each channel is interpolated on its own and rounded; for example, alpha 0 to 255 at
            // fraction 0.5 gives 127.5, rounded to 128. Fractions outside 0 to 1 are clamped
            // first.
            float value = Math.max(0f, Math.min(1f, progressFraction));
            int a = Math.round(Color.alpha(startColor) + (Color.alpha(endColor) - Color.alpha(startColor)) * value);
            int r = Math.round(Color.red(startColor) + (Color.red(endColor) - Color.red(startColor)) * value);
            int g = Math.round(Color.green(startColor) + (Color.green(endColor) - Color.green(startColor)) * value);
            int b = Math.round(Color.blue(startColor) + (Color.blue(endColor) - Color.blue(startColor)) * value);
            return Color.argb(a, r, g, b);
        }

        public final Drawable loadBlurDrawable() {
            // Returns null when system resources or the named drawable are unavailable;
            // applyBlurProgress then falls back to the GradientDrawables.
            if (!ContextUtils.isSystemResourceAvailable(button.getContext())) return null;
            int id = ContextUtils.getIdentifier(button.getContext(), "vigour_dialog_full_light", "drawable", "vivo");
            if (!ResourceUtils.isResourceAvailable(id)) return null;
            Drawable drawable = ResourceUtils.getDrawable(button.getContext(), id);
            return drawable != null ? drawable.mutate() : null;
        }

        public final void startBlurEffect() {
            // Makes the call idempotent: no second delegate, none after an error, and none before
            // the host is measured.
            if (blurEffect != null || !blurAllowed || host.getMeasuredWidth() <= 0 || host.getMeasuredHeight() <= 0) {
                return;
            }
            blurEffect = new GlassEffectDelegate(host, buildEffectConfig(), this::onBlurReady);
            // After creation the shadow is sized to the host and the current progress is applied
            // again, so the new delegate's material alpha matches the group.
            updateBlurLayer();
            applyBlurProgress(BlurButtonGroup.this.progress);
        }

        public final void applyMaterialLevels(GlassEffectConfig.Builder builder) {
            // Registers an entry for each light or dark mode with each strong, medium or weak
            // glass setting; strong and medium share one colour-parameter array per mode, and the
            // weak entries use withStyleAndModeOff.
            float[] light = new float[]{0.1F, 0.0F, 0.4F, 0.1F, 43F, 0.0F};
            float[] dark = new float[]{0.1F, 0.0F, 0.4F, 0.1F, 0F, 240F};
            builder.withComboKey(Scene2.UiMode.LIGHT, Scene2.GlassSetting.STRONG).withStyleAndMode(409, 1).setStyleEnabled(true).setColorParams(light)
                    .withComboKey(Scene2.UiMode.DARK, Scene2.GlassSetting.STRONG).withStyleAndMode(411, 1).setStyleEnabled(true).setColorParams(dark)
                    .withComboKey(Scene2.UiMode.LIGHT, Scene2.GlassSetting.MEDIUM).withStyleAndMode(410, 1).setStyleEnabled(true).setColorParams(light)
                    .withComboKey(Scene2.UiMode.DARK, Scene2.GlassSetting.MEDIUM).withStyleAndMode(412, 1).setStyleEnabled(true).setColorParams(dark)
                    .withComboKey(Scene2.UiMode.LIGHT, Scene2.GlassSetting.WEAK).withStyleAndModeOff(203, 1)
                    .withComboKey(Scene2.UiMode.DARK, Scene2.GlassSetting.WEAK).withStyleAndModeOff(253, 1);
        }

        public final GlassEffectConfig buildEffectConfig() {
            // The same radius feeds the base config and all four corners, so the effect's shape
            // matches the GradientDrawables built from getCornerRadius.
            float radius = getCornerRadius(host);
            GlassEffectConfig.Builder builder = GlassEffectConfig.Builder.fromConfig(
                            GlassEffectConfig.createWithRadius((float) radius, 0, true, true, 1, 1, 51, null, null))
                    .setCornerRadii(radius, radius, radius, radius)
                    .setIntensity(1.0F)
                    .setHighlightEnabled(true)
                    .setRefractionEnabled(true)
                    .setStrokeEnabled(true)
                    .setMaterialType(4)
                    .setGlassEnabled(Material.isGlassSupported())
                    .setLiquidEnabled(true)
                    .setDebugEnabled(false)
                    .withView(host)
                    .setRenderMode(3)
                    .setOnSceneChangeListener(this::onThemeChanged) // 主题变化
                    .setOnErrorListener(this::onEffectError); // 特效错误

            applyMaterialLevels(builder);
            return GlassEffectConfig.withInnerStrokeLight(
                    builder
                            .setLayerType(1)
                            .build(), 0);
        }

        /**
         * Recomputes lightTheme from the given scene and applies the current progress again, so
         * the branch switches at once.
         */
        private void onThemeChanged(Scene2 oldScene, Scene2 newScene) {
            if (released) return;
            lightTheme = !GlassEffectDelegate.isMaterialOff(oldScene);
            applyBlurProgress(BlurButtonGroup.this.progress);
        }

        /**
         * Any error turns the blur branch off; only a later ready callback can set blurAllowed
         * again.
         */
        private void onEffectError(View view, String message, Throwable throwable) {
            if (released) return;
            blurAllowed = false;
            applyBlurProgress(BlurButtonGroup.this.progress);
        }

        /**
         * The ready result can turn the blur branch on or off.
         */
        private void onBlurReady(boolean ready) {
            if (released) return;
            this.blurAllowed = ready;
            applyBlurProgress(BlurButtonGroup.this.progress);
        }

        /**
         * Resizes the shadow to the host's current size and radius; does nothing before a delegate
         * exists or when it has no glass state.
         */
        public final void updateBlurLayer() {
            if (blurEffect == null) return;
            ShadowEffectDelegate delegate = blurEffect.getGlassState();
            if (delegate == null) return;
            delegate.updateShadowSize(host);
            ((ShadowEffectDelegate) delegate).setShadowScaleInternal(getCornerRadius(host), false);
            host.invalidate();
        }

        /**
         * Reuses the group's hitRect, overwriting it on each call; x and y are compared in the
         * coordinate space of getGlobalVisibleRect.
         */
        public boolean isTouchInside(float x, float y) {
            return button.isLiquidEffectEnabled() && button.isShown() && button.getGlobalVisibleRect(hitRect)
                    && hitRect.contains((int) x, (int) y);
        }

        /**
         * The flag is set first and the listeners are removed before the delegate is released, so
         * nothing can start a new effect; then the button's liquid settings and original
         * background are restored.
         */
        public void release() {
            released = true;
            host.removeOnAttachStateChangeListener(this);
            host.removeOnLayoutChangeListener(layoutListener);
            stopBlurEffect();
            button.setLiquidHoldUntilGestureEnd(false);
            button.setLiquidEffectEnabled(false);
            button.setMaterialHostBackground(originalBackground);
            button.setMaterialBackgroundEnabled(false);
        }

        public final void stopBlurEffect() {
            if (blurEffect == null) return;
            blurEffect.release();
            blurEffect = null;
        }

        /**
         * If the icon has no image, its background is promoted to the image and cleared, or else
         * the captured icon drawable or icon background is used. Passing true forces the icon
         * visible and opaque, while false leaves visibility alone.
         */
        public final void updateIconVisibility(boolean value) {
            View hotspotIcon = button.getButtonIcon();
            if (button.getButtonIcon().getDrawable() == null) {
                Drawable background = button.getButtonIcon().getBackground();
                if (background != null) {
                    button.getButtonIcon().setImageDrawable(background);
                    button.getButtonIcon().setBackground(null);
                } else if (iconDrawable != null) {
                    button.getButtonIcon().setImageDrawable(iconDrawable);
                } else if (iconBackground != null) {
                    button.getButtonIcon().setImageDrawable(iconBackground);
                }
            }
            if (value) {
                hotspotIcon.setVisibility(View.VISIBLE);
                hotspotIcon.setAlpha(1f);
            }
            hotspotIcon.bringToFront();
        }

        @Override
        public void onViewAttachedToWindow(View view) {
            // startBlurEffect applies progress only when it creates a delegate; this second call
            // covers an existing delegate or an early return.
            startBlurEffect();
            applyBlurProgress(BlurButtonGroup.this.progress);
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            // Detaching releases the delegate, and the next attach creates a fresh one.
            stopBlurEffect();
        }

        // Only size changes matter: start the effect if missing, otherwise resize it
        public final View.OnLayoutChangeListener layoutListener =
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    if (right - left == oldRight - oldLeft && bottom - top == oldBottom - oldTop) return;
                    if (blurEffect == null) {
                        startBlurEffect();
                    } else {
                        updateBlurLayer();
                    }
                };

        public final VHotspotButton button;
    }

    /**
     * Holds one helper per non-null button and stays empty when enabled is false.
     */
    public final List<BlurButtonHelper> buttonHelpers = new ArrayList<>();
    public final Rect hitRect = new Rect();
    public final boolean enabled;
    /**
     * The last clamped progress, starting at 0, and read again by helpers whenever they restart or
     * a delegate callback fires.
     */
    public float progress;

    /**
     * Each helper constructor may start its effect and apply progress 0 already, and the closing
     * applyProgressToAll covers helpers whose effect has not started yet.
     */
    public BlurButtonGroup(VHotspotButton... buttonArr) {
        enabled = canUseMaterialBlur(buttonArr);
        if (!enabled) {
            return;
        }
        VHotspotButton[] buttons = buttonArr;
        for (VHotspotButton button : buttons) {
            if (button != null) {
                buttonHelpers.add(new BlurButtonHelper(button));
            }
        }
        applyProgressToAll();
    }

    @Override
    public void onProgress(float progress) {
        if (!enabled) return;
        // Clamped into 0 to 1, so 1.3 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        applyProgressToAll();
    }

    public final void applyProgressToAll() {
        for (BlurButtonHelper buttonHelper : buttonHelpers) {
            buttonHelper.applyBlurProgress(progress);
        }
    }

    public void release() {
        for (BlurButtonHelper buttonHelper : buttonHelpers) {
            buttonHelper.release();
        }
        // Clearing the list makes later onProgress and hitTest calls no-ops, while enabled keeps
        // its value.
        buttonHelpers.clear();
    }

    public final boolean canUseMaterialBlur(VHotspotButton[] buttons) {
        // Only the first non-null button's context decides; an empty array or all-null buttons
        // give false.
        for (View view : buttons) {
            if (view != null) {
                return AiosUtils.isAiosStyle(view.getContext());
            }
        }
        return false;
    }

    public final int getCornerRadius(View view) {
        Context context = view.getContext();
        // AIOS style takes a small or medium dimension depending on whether the radius level is 0,
        // full-round style uses 100dp, and every other case asks the theme for its radius.
        if (AiosUtils.isAiosStyle(context)) {
            return ResourceUtils.getDimensionPixelSize(context,
                    VThemeIconUtils.getRadiusLevel() == 0 ?
                            R.dimen.torviria_sheet_title_button_radius_s_rom17_0 :
                            R.dimen.torviria_sheet_title_button_radius_m_rom17_0
            );
        }
        if (CanvasUtils.isFullRoundStyle()) {
            return DensityUtils2.dp2Px(context, 100f);
        }
        return VThemeIconUtils.getThemeRadius(context, 102, true);
    }

    /**
     * True as soon as any helper contains the point; false with no helpers.
     */
    public boolean hitTest(float x, float y) {
        for (BlurButtonHelper buttonHelper : buttonHelpers) {
            if (buttonHelper.isTouchInside(x, y)) {
                return true;
            }
        }
        return false;
    }

    public void dispatchTouchEvent2(MotionEvent event) {
        for (BlurButtonHelper buttonHelper : buttonHelpers) {
            // Sent to every button whatever the event's location.
            buttonHelper.button.sendHeldCancel(event);
        }
    }

}
