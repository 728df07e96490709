/*
 * Holds the effect helpers that a button's styling code drives (a glass effect, a touch ripple
 * controller, border and blur effect builders and a shader), and routes each styling call to one
 * of two rendering paths. The blurEnabled flag selects the path: the final apply* methods call the
 * blur hooks when it is set and the border hooks otherwise, and those hooks are either empty here
 * or abstract, so subclasses supply them. State such as uiMode, pressed and the alpha overrides is
 * shared by the setters, and Float.MIN_VALUE marks an override as unset so the pick* methods fall
 * back to defaults. updateUiMode must run before the alpha setters for their night-mode choices to
 * apply, and after release() every ripple and glass call is a no-op.
 */
package com.torviria.widget.button.fab;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RuntimeShader;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.Scene2;

import glass2.GlassEffectDelegate;

import tornevan.GlassDefaults;

import view.lighteffect.ViewEffectBuilder;

import liquid.ChildLiquidController;

import app.shader.BlurMultiFilterShader;
import app.shader.MaterialConfig;

import splitstack.ActivitySplitStack;

public abstract class AbsFabButtonHelper implements ActivitySplitStack {
    public GlassEffectDelegate glassEffect;
    public Context context;
    public ChildLiquidController rippleHelper;

    public ViewEffectBuilder borderHelper;
    public BlurMultiFilterShader vibrancyHelper;
    public int uiMode;
    public boolean focusable;
    public boolean pressed;
    public boolean hovered;
    public float normalAlpha = 0.7f;
    public float focusAlpha = 1.0f;
    public float dimAlpha = 0.2f;
    public float shadowAlpha = 0.6f;
    /**
     * These overrides start at Float.MIN_VALUE, the sentinel that pickAlpha and pickDpOrDefault
     * treat as unset, and setAlphaValues replaces all five at once.
     */
    public float alphaLight = Float.MIN_VALUE;
    public float alphaDark = Float.MIN_VALUE;
    public float alphaMedium = Float.MIN_VALUE;
    public float alphaStrong = Float.MIN_VALUE;
    public float alphaWeak = Float.MIN_VALUE;
    public MaterialConfig glassInfo;
    public boolean borderEnabled;
    public ViewEffectBuilder blurHelper;
    public boolean blurEnabled;
    public Boolean shaderSupported = null;


    public boolean strongStyle;
    /**
     * Stay at the sentinel until setLightAlphas is called; setBorderAlpha then falls back to 0.4
     * in light mode and 0.3 otherwise.
     */
    public float lightAlpha = Float.MIN_VALUE;
    public float darkAlpha = Float.MIN_VALUE;

    public AbsFabButtonHelper(Context context) {
        this.context = context;
    }



    /**
     * Only the ripple hears about the change; uiMode is not refreshed here, so callers still need
     * updateUiMode for the night-mode branches to follow the new configuration.
     */
    public void dispatchConfigChanged(android.content.res.Configuration newConfig) {
        if (rippleHelper != null) {
            rippleHelper.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Keeps only the night bits, so uiMode holds UI_MODE_NIGHT_YES, NIGHT_NO or, until this is
     * first called, 0 (NIGHT_UNDEFINED); the alpha setters send undefined down their non-light or
     * non-night branch.
     */
    public void updateUiMode(Configuration config) {
        uiMode = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    public void updateBorderBounds(View view, float radius, int heightSpec, int widthSpec, float space, float spaceY) {

    }


    public void updateBorderColor(View view, int color, int light, int shadow, float color0bgPriority) {

    }
    public void updateBorderShadow(View view, float shadow, int colorShadow, int light, int shadowColor, float spread, float borderColorOpacity, float shadowOpacity) {

    }

    public void updateBorderBackground(View view, int topColor, int centerColor, Drawable bottomColor) {

    }



    public void updateBlurColor(View view, int topColor, int colorShadow, int light, float cornerRadius) {

    }




    public void updateBlurBounds(View view, float fl, int colorShadow, int light, float spread, float primaryLiftOffset) {
    }



    public void updateBlurShadow(View view, float fl, int colorShadow, int light, int shadowColor, float spread, float borderColorOpacity, float shadowOpacity) {

    }


    public void updateBlurBackground(View view, int topColor, int centerColor, Drawable bottomColor) {

    }




    public abstract void applyBlurAlpha(View view, float colorShadowOpacity);


    public abstract void applyBorderAlpha(View view, float colorShadowOpacity);




    /**
     * An unset override yields the default converted from dp to pixels, while a set override is
     * returned as is, already in pixels; at density 3, pickDpOrDefault(Float.MIN_VALUE, 4) gives
     * 12.
     */
    public float pickDpOrDefault(float overrideValue, float defaultValue) {
        return overrideValue != Float.MIN_VALUE ? overrideValue : DensityUtils2.dp2px(context, defaultValue);
    }

    /**
     * Same sentinel test without unit conversion: pickAlpha(Float.MIN_VALUE, 0.4f) is 0.4 and
     * pickAlpha(0.5f, 0.4f) is 0.5.
     */
    public float pickAlpha(float overrideValue, float defaultValue) {
        return overrideValue != Float.MIN_VALUE ? overrideValue : defaultValue;
    }

    public void startGlassEffect() {
        if (glassEffect != null) {
            glassEffect.refreshConfig();
        }
    }

    /**
     * Nulling the field makes a second release harmless and turns startGlassEffect,
     * setGlassProgress and setGlassOffset into no-ops, and makes isGlassActive false.
     */
    public void releaseGlassEffect() {
        if (glassEffect != null) {
            glassEffect.release();
            glassEffect = null;
        }
    }

    public void releaseRipple() {
        if (rippleHelper != null) {
            rippleHelper.release();
            rippleHelper = null;
        }
    }

    public void resetRipple() {
        if (rippleHelper != null) {
            rippleHelper.reset();
        }
    }

    /**
     * Releases the ripple first, then the glass effect; both helpers must be recreated and
     * assigned again before effects can resume.
     */
    public void release() {
        releaseRipple();
        releaseGlassEffect();
    }

    public void setBlurEnabled(boolean isBlurEnabled) {
        blurEnabled = isBlurEnabled;
    }

    /**
     * In blur mode the alpha is scaled to a 0–255 integer with a night or day factor, so alpha 1
     * gives 48 at night and 84 otherwise (84.15 truncated). Without blur the raw alpha goes to
     * both light slots; either way the border light is invalidated so the change shows.
     */
    public void setBlurAlpha(float alpha) {
        if (blurHelper != null) {
            if (isBlurEnabled()) {
                if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                    blurHelper.getPaintEffect().setBorderLightAlpha((int) (alpha * 0.19d * 255), 0);
                } else {
                    blurHelper.getPaintEffect().setBorderLightAlpha((int) (alpha * 0.33d * 255), 0);
                }
                blurHelper.getPaintEffect().invalidateBorderLight();
            } else {
                blurHelper.getPaintEffect().setBorderLightAlphaV1(alpha, alpha);
                blurHelper.getPaintEffect().invalidateBorderLight();
            }
        }
    }

    public boolean isBlurEnabled() {
        return blurEnabled;
    }

    public void setLightAlphas(float lightAlpha, float darkAlpha) {
        this.lightAlpha = lightAlpha;
        this.darkAlpha = darkAlpha;
    }

    public void setAlphaValues(float alphaLight, float alphaDark, float alphaMedium, float alphaStrong, float alphaWeak) {
        this.alphaLight = alphaLight;
        this.alphaDark = alphaDark;
        this.alphaMedium = alphaMedium;
        this.alphaStrong = alphaStrong;
        this.alphaWeak = alphaWeak;
    }


    /**
     * True resets the blur helper's paint, false resets its blend; nothing happens when no blur
     * helper is set.
     */
    public void setBlurActive(boolean isActive) {
        if (blurHelper != null) {
            if (isActive) {
                blurHelper.resetPaint();
            } else {
                blurHelper.resetBlend();
            }
        }
    }

    public void setGlassProgress(float progress) {
        if (glassEffect != null) {
            glassEffect.setMaterialAlpha(progress);
        }
    }

    /**
     * In blur mode the motion effect is centred 160dp plus range above the view, so at density 2
     * with range 10 the vertical offset is -330, and the button is redrawn. Otherwise the button
     * rebuilds its shadow instead.
     */
    public void slideBorder(AbsFabButton button, float offset, float range) {
        if (borderHelper == null) {
            return;
        }
        if (isBlurEnabled()) {
            borderHelper.getMotionEffect().centerOnViewOffset(0f, -(DensityUtils2.dp2px(context, 160f) + range));
            button.invalidate();
        } else {
            button.updateShadow();
        }
    }

    public void setBorderEnabled(boolean isBorderEnabled) {
        borderEnabled = isBorderEnabled;
    }


    /**
     * The pressed flag is stored even with no border helper. In blur mode a press scales the
     * motion effect by alphaLight, or by GlassDefaults.pressedScale converted from dp when
     * alphaLight is unset, and release scales it to 0. Without blur the view's id drives the scene
     * or opacity call.
     */
    public void setBorderPressed(View view, boolean isPressed) {
        pressed = isPressed;
        if (borderHelper != null) {
            if (isBlurEnabled()) {
                if (isPressed) {
                    borderHelper.getMotionEffect().setScale(pickDpOrDefault(alphaLight, GlassDefaults.pressedScale));
                } else {
                    borderHelper.getMotionEffect().setScale(0f);
                }
            } else {
                if (isPressed) {
                    borderHelper.setEffectScene(view.getId());
                } else {
                    borderHelper.setOpacity(view.getId());
                }
            }
        }
    }


    /**
     * Updates the shader's output alpha and then hands the shader back to the view through a
     * reflective setVibrancyEffect call with 1 as the second argument. Any exception there is
     * swallowed and only logged when debug logging is on, and nothing is reapplied when the view
     * or shader is null.
     */
    public void setShaderOutputAlpha(View view, float alpha) {
        if (vibrancyHelper != null) {
            vibrancyHelper.setOutputAlpha(alpha);
            if (view != null) {
                try {
                    RuntimeShader shader = vibrancyHelper.getShader();
                    if (shader != null) {
                        // reapply the updated shader to the view
                        ReflectionUtils.invoke(view, "setVibrancyEffect", shader, 1);
                        return;
                    }
                } catch (Exception e) {
                    if (LogUtils.debugEnabled) {
                        LogUtils.debug("AbsFabButtonHelper", "setShaderOutputAlpha reapply error:" + e.getMessage());
                    }
                }
            }
        }
    }


    /**
     * Blur mode scales alpha by a style factor and invalidates the view; for example, alpha 0.5
     * with no override gives 0.2 in light mode and 0.15 otherwise. Border mode writes the alpha
     * into the filter effect keyed by the view's id and does not invalidate.
     */
    public void setBorderAlpha(View view, float alpha) {
        if (borderHelper == null) {
            return;
        }

        if (isBlurEnabled()) {
            if (isStrongStyle()) {
                borderHelper.getMotionEffect().setAlpha(alpha * GlassDefaults.strongBorderAlpha);
            } else {
                if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
                    borderHelper.getMotionEffect().setAlpha(alpha * pickAlpha(lightAlpha, 0.4f));
                } else {
                    borderHelper.getMotionEffect().setAlpha(alpha * pickAlpha(darkAlpha, 0.3f));
                }

            }
            view.invalidate();
        } else {
            borderHelper.getFilterEffect().setEffectFloat(view.getId(), alpha);
        }
    }

    /**
     * Zeroes the border alpha only when clear is true and a button is given; otherwise the current
     * alpha stays.
     */
    public void clearBorderAlpha(AbsFabButton button, boolean clear) {
        if (clear && button != null) {
            setBorderAlpha(button, 0f);
        }
    }


    /**
     * Stores all four alphas before calling updateShadow so the button redraws with the new
     * values; button must not be null.
     */
    public void setAlphaParams(AbsFabButton button, float normal, float focus, float dim, float shadow) {
        this.normalAlpha = normal;
        this.focusAlpha = focus;
        this.dimAlpha = dim;
        this.shadowAlpha = shadow;
        button.updateShadow();
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setPressedState(boolean isPressed) {
        pressed = isPressed;
    }

    public void setHovered(boolean isHovered) {
        hovered = isHovered;
    }

    public void setRippleVisible(boolean visible) {
        if (rippleHelper != null) {
            rippleHelper.setVisible(visible);
        }
    }

    public void setStrongStyle(boolean isStrong) {
        strongStyle = isStrong;
    }

    public boolean isStrongStyle() {
        return strongStyle;
    }

    public boolean isBorderEnabled() {
        return borderEnabled;
    }

    /**
     * Blur mode sends the alpha to the button's blur view and border mode to its border view,
     * through the subclass hooks.
     */
    public final void applyAlphaToButton(AbsFabButton button, float alpha) {
        if (isBlurEnabled()) {
            applyBlurAlpha(button.getFabBlurView(), alpha);
        }else {
            applyBorderAlpha(button.getFabBorderView(), alpha);
        }
    }


    public final void applyBounds(View view, float radius, int bgColor, int size, float spread, float primaryLiftOffset) {
        if (isBlurEnabled()) {
            updateBlurBounds(view, radius, bgColor, size, spread, primaryLiftOffset);
        } else {
            updateBorderBounds(view, radius, bgColor, size, spread, primaryLiftOffset);
        }
    }
    /**
     * In blur mode the background is applied only while the border is enabled; border mode always
     * applies it.
     */
    public final void applyBackground(View view, int colorSurface, int outlineColor, Drawable initialBackground) {
        if (isBlurEnabled()) {
            if (isBorderEnabled()) {
                updateBlurBackground(view, colorSurface, outlineColor, initialBackground);
            }
        } else {
            updateBorderBackground(view, colorSurface, outlineColor, initialBackground);
        }
    }
    /**
     * Both paths redraw the view afterwards, so view must be non-null whenever a border helper
     * exists.
     */
    public void setBorderScale(View view, float scale) {
        if (borderHelper == null) {
            return;
        }
        if (isBlurEnabled()) {
            borderHelper.getMotionEffect().setScale(scale);
        } else {
            borderHelper.getFilterEffect().setEffectScale(view.getId(), scale);
        }
        view.invalidate();
    }
    public void handleTouchEvent(MotionEvent ev) {
        if (rippleHelper != null) {
            rippleHelper.onTouch(ev);
        }
    }
    /**
     * Like applyBackground: blur mode colours only with the border enabled, and border mode always
     * colours.
     */
    public final void applyBorderColor(View view, int shadowColorOpacity, int shadowXOffset, int Color, float shadowYOffset) {
        if (isBlurEnabled()) {
            if (isBorderEnabled()) {
                updateBlurColor(view, shadowColorOpacity, shadowXOffset, Color, shadowYOffset);
            }
        } else {
            updateBorderColor(view, shadowColorOpacity, shadowXOffset, Color, shadowYOffset);
        }
    }
    public final void applyShadow(View view, float fl, int firstOffset, int secondOffset, int blendMode, float secondaryLiftOffset, float colorShadowOpacity, float pressedTormentAlpha) {
        if (isBlurEnabled()) {
            updateBlurShadow(view, fl, firstOffset, secondOffset, blendMode, secondaryLiftOffset, colorShadowOpacity, pressedTormentAlpha);
        } else {
            updateBorderShadow(view, fl, firstOffset, secondOffset, blendMode, secondaryLiftOffset, colorShadowOpacity, pressedTormentAlpha);
        }
    }

    public void setGlassOffset(float horizontal, float vertical) {
        if (glassEffect != null) {
            glassEffect.updateRefraction(horizontal, vertical);
        }
    }


    /**
     * Splits a packed ARGB int into red, green and blue, dropping alpha; 0x80FF4020 gives {255,
     * 64, 32}, and the & 0xFF masks keep results in 0–255 even for negative ints.
     */
    public int[] splitColorChannels(int color) {
        return new int[]{(color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF};
    }

    /** The touch light view takes the reference size's circle: its corners are half the size. */
    public void onViewPosition(View view, int referenceSize) {
        // Integer division rounds down, so an odd size of 57 gives a radius of 28.
        applyCornerRadius(view, referenceSize / 2);
    }

    /** Rounds the view (the button's touch light) and the ripple to this corner radius. */
    public void applyCornerRadius(View view, int radius) {
        if (view != null) {
            // A negative radius is clamped to 0 for the outline, while the ripple below receives
            // the radius unclamped.
            final float cornerRadius = Math.max(0, radius);
            view.setOutlineProvider(new android.view.ViewOutlineProvider() {
                @Override
                public void getOutline(View v, android.graphics.Outline outline) {
                    // The outline reads the view's size at each outline query, so the rounded
                    // rectangle follows later resizes without calling this again.
                    outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), cornerRadius);
                }
            });
            view.setClipToOutline(true);
        }
        if (rippleHelper != null) {
            rippleHelper.setCornerRadius(radius);
        }
    }

    /** The shadow follows the button's alpha scaled by the shadow alpha it was given. */
    public void setShadowAlpha(float alpha) {
        if (borderHelper != null) {
            // Scales by the stored shadowAlpha, so alpha 0.5 with the default 0.6 gives 0.3.
            borderHelper.getMotionEffect().setShadowAlpha(alpha * shadowAlpha);
        }
    }

    /**
     * While the button animates, a running press is let go; when it stops, the glass is refreshed
     * for the button's final position and size.
     */
    public void onVisibilityChanged(AbsFabButton button, boolean animating) {
        if (animating) {
            resetRipple();
        } else {
            startGlassEffect();
            if (button != null) {
                button.invalidate();
            }
        }
    }

    /**
     * A glass effect that exists but reports not hosted still counts as inactive.
     */
    public boolean isGlassActive() {
        return glassEffect != null && glassEffect.isHosted();
    }



    public MaterialConfig getGlassInfo() {
        return glassInfo;
    }

    /**
     * Both lookups ask Material for the glass geometry of the given mode, setting and type; radius
     * reads its refraction intensity and depth reads its refraction range.
     */
    public float getGlassRadius(Scene2.UiMode mode, Scene2.GlassSetting setting,int type) {
       return  Material.getGlassGeometryByGlassInfo(mode, setting,type).getRefractionIntensity();
    }
    public float getGlassDepth(Scene2.UiMode mode, Scene2.GlassSetting setting,int type) {
        return  Material.getGlassGeometryByGlassInfo(mode, setting,type).getRefractionRange();

    }

    /**
     * Returns 0 with no current scene or when the glass setting is neither STRONG nor MEDIUM;
     * otherwise the type code passed depends on the setting and on whether the UI mode is LIGHT.
     */
    public float getDefaultRadius() {
        Scene2 scene = Material.getCurrentScene();
        if (scene == null) return 0f;
        if (scene.getGlassSetting() == Scene2.GlassSetting.STRONG) {
            return getGlassRadius(scene.getUiMode(),scene.getGlassSetting(),scene.getUiMode() == Scene2.UiMode.LIGHT? 409:411);
        }
        if (scene.getGlassSetting() == Scene2.GlassSetting.MEDIUM) {
            return getGlassRadius(scene.getUiMode(),scene.getGlassSetting(),scene.getUiMode() == Scene2.UiMode.LIGHT? 410:412);
        }
        return 0f;
    }

    /**
     * Mirrors getDefaultRadius case for case, reading refraction range instead of intensity.
     */
    public float getDefaultDepth() {
        Scene2 scene = Material.getCurrentScene();
        if (scene == null) return 0f;
        if (scene.getGlassSetting() == Scene2.GlassSetting.STRONG) {
            return getGlassDepth(scene.getUiMode(),scene.getGlassSetting(),scene.getUiMode() == Scene2.UiMode.LIGHT?409:411);
        }
        if (scene.getGlassSetting() == Scene2.GlassSetting.MEDIUM) {
            return getGlassDepth(scene.getUiMode(),scene.getGlassSetting(),scene.getUiMode() == Scene2.UiMode.LIGHT?410:412);
        }
        return 0f;
    }


    public interface Marker {
    }
}
