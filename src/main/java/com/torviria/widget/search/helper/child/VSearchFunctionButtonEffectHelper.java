/*
 * Builds and drives the round function button of a search view. Its frame layout holds a click
 * container with two icon helpers, and refreshState keeps exactly one of the two icons visible.
 * Lazily created configs for content colour, diameter, spacing, background drawable and enabled
 * state feed the layout, the background tint and the corner radius. updateVisibility turns the
 * enabled state into VISIBLE or GONE and reports it through the callback. The mode field picks the
 * layout id, the placement in the parent and the first helper's starting icon. The animate methods
 * attach listeners to animators the caller supplies, for alpha fades, horizontal slides and icon
 * crossfades, and each one attaches the view first if it is not attached yet.
 */
package com.torviria.widget.search.helper.child;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import search.style.EnabledState;
import search.style.SearchViewColorStateConfig;
import search.style.SearchViewDimensionConfig;
import search.style.SearchViewDrawable;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.CircleShapeDrawable;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.layout.VDesignFrameLayout;
import com.torviria.uidesign.transition.GlassParams;
import com.torviria.uidesign.transition.NorsaNia;
import com.torviria.uidesign.transition.TransitionTargetProvider;
import com.torviria.uidesign.transition.ViewNorsaNia;
import com.torviria.widget.search.R;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.Scene2;

import app.tornevan.ShadowEffectDelegate;
import app.norsania.NorsaNiaRegistry;
import app.liquid.LiquidDelegate;
import app.liquid.PopupMotionConfig;
import glass2.GlassEffectConfig;
import app.search.button.ActionCallback;
import app.search.button.ContainerProvider;
import app.search.button.ImageIconHelper;
import app.search.button.SearchViewEffectHelper;

/**
 * As ContainerProvider it hands out the click container from getContainer. As NorsaNiaCallback it
 * answers shadow, light and radius queries, with isEnabled and isVisible fixed to true.
 */
public class VSearchFunctionButtonEffectHelper extends SearchViewEffectHelper implements ContainerProvider, NorsaNiaRegistry.NorsaNiaCallback {
    public final String versionTag;
    public boolean enabled;
    /**
     * Float.MIN_VALUE means no radius has been set, and getCornerRadius then falls back to half
     * the diameter. updateCornerRadius is the only method here that stores a real value.
     */
    public float cornerRadius3;
    public ViewGroup buttonContainer;
    public ImageIconHelper firstIconHelper;
    public ImageIconHelper secondIconHelper;
    /**
     * When true, animateTranslationFull flips its show flag and isShownAs compares visibility
     * directly instead of inverted.
     */
    public boolean visibilityOverride;
    /**
     * Mode 1 aligns to the parent start with the back icon, 2 sits after the left parent, and 3
     * sits before the right parent. Mode 0 and any other value align to the parent end, and mode 0
     * also starts with the close icon.
     */
    public int mode;
    /**
     * Accessibility fallback used when the first icon helper has no description;
     * refreshDescription copies it from that helper.
     */
    public String description;
    public SearchViewDimensionConfig startSpaceDimen;
    public SearchViewDimensionConfig endSpaceDimen;
    public SearchViewDimensionConfig diameterDimen;
    public SearchViewColorStateConfig contentStyle;
    public SearchViewDrawable backgroundHelper;
    /**
     * Written only by updateGlassState, and read by the layout's glass query and by
     * refreshEmphasis.
     */
    public boolean glassActive;
    public boolean expandRequested;
    public EnabledState stateHelper;
    /**
     * True while a StateAnimatorListener is between start and end or cancel; it keeps
     * updateVisibility from sending its callback.
     */
    public boolean notifying;
    /**
     * When true, refreshState shows the first icon even if the second one has an icon.
     */
    public boolean suppressed;
    public boolean useColorOverride;
    public boolean emphasized;
    public boolean isRtl;
    public int searchStyle;

    public VSearchFunctionButtonEffectHelper(Context context, VSearchViewAiosHelper aiosHelper, boolean useHookColor, boolean isRtl, int searchStyle, int functionButtonMode, View.OnClickListener clickListener, ActionCallback actionCallback) {
        super(context, aiosHelper, useHookColor, isRtl, searchStyle, clickListener, actionCallback);
        this.versionTag = "vsearchview_7.0.1.22_VSearchFunctionButtonEffectHelper";
        this.cornerRadius3 = Float.MIN_VALUE;
        this.enabled = true;
        this.glassActive = false;
        this.expandRequested = false;
        this.visibilityOverride = false;
        this.notifying = false;
        this.suppressed = false;
        this.mode = functionButtonMode;
        this.useColorOverride = useHookColor;
        this.isRtl = isRtl;
        this.searchStyle = searchStyle;
    }

    /**
     * The three static accessors let StateAnimatorListener and ResetRunnable, which hold only a
     * helper reference, reach the flag, the translation and the content view.
     */
    public static void setNotifying(VSearchFunctionButtonEffectHelper helper, boolean notifying) {
        helper.notifying = notifying;
    }

    public static void translateEffectView(VSearchFunctionButtonEffectHelper helper, boolean isForward, int distance, float progress) {
        helper.applyTranslationX(isForward, distance, progress);
    }

    public static View getEffectView(VSearchFunctionButtonEffectHelper helper) {
        return helper.contentView;
    }

    /**
     * Switches without animation and forces full alpha when showing. Passing visible as the
     * suppressed flag means a shown button ends on its first icon, and a hidden one on its second
     * icon if it has one. updateGlassState runs after setSuppressed because glass depends on the
     * suppressed flag.
     */
    public void showWithState(boolean visible) {
        setFirstVisibility(visible);
        if (visible) {
            applyAlpha(true, 1.0f);
        }
        setSuppressed(visible);
        updateGlassState();
        refreshShadowParams();
    }

    public void setupAccessibility() {
        // Does nothing until the view exists. onViewCreated calls this again once it does.
        if (isInflated()) {
            ((VSearchFunctionEffectLayout) this.contentView).setFocusable(true);
            ((VSearchFunctionEffectLayout) this.contentView).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // The delegate is installed only once, so later calls leave the first delegate in
            // place.
            if (((VSearchFunctionEffectLayout) this.contentView).getAccessibilityDelegate() == null) {
                ((VSearchFunctionEffectLayout) this.contentView).setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
                        super.onInitializeAccessibilityNodeInfo(view, info);
                        info.setClassName(Button.class.getName());
                        // The order is: the first helper's description, then the description
                        // field, then a string resource. That resource is the back-button label
                        // for mode 1 and the right-button label for every other mode.
                        String description2 = VSearchFunctionButtonEffectHelper.this.getFirstIconHelper().getDescription();
                        if (TextUtils.isEmpty(description2)) {
                            int labelResId = R.string.torviria_vsearchview_right_button_rom17_0;
                            if (VSearchFunctionButtonEffectHelper.this.mode == 1) {
                                labelResId = R.string.torviria_vsearchview_back_button_rom17_0;
                            }
                            if (TextUtils.isEmpty(VSearchFunctionButtonEffectHelper.this.description)) {
                                description2 = ResourceUtils.getString(VSearchFunctionButtonEffectHelper.this.context, labelResId).toString();
                            } else {
                                description2 = VSearchFunctionButtonEffectHelper.this.description;
                            }
                        }
                        info.setContentDescription(description2);
                        // The click action label is looked up by name in the platform's android
                        // package at runtime, not through R.
                        int editLabelResId = ContextUtils.getIdentifier(VSearchFunctionButtonEffectHelper.this.context, "whichEditApplicationLabel", "string", "android");
                        String editLabel = ResourceUtils.getString(VSearchFunctionButtonEffectHelper.this.context, editLabelResId).toString();
                        info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, editLabel));
                    }
                });
            }
        }
    }

    /**
     * cornerRadius here is the field applyAlpha scales during a fade, not getCornerRadius, so it
     * shrinks toward 0 as the button fades out.
     */
    @Override
    public float[] getShadowParams() {
        return new float[]{this.cornerRadius, this.lightY, this.lightX, this.glowWidth};
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public float[] getLightParams() {
        return new float[]{this.dividerAlpha, this.glowRadius, this.shadowSize, this.outlineRadius};
    }

    /**
     * Follows getCornerRadius, so it returns cornerRadius3 once set, or half the diameter before
     * that.
     */
    @Override 
    public float getRadius() {
        return getCornerRadius();
    }

    @Override 
    public boolean isVisible() {
        return true;
    }

    @Override 
    public LiquidDelegate getDrawable() {
        return this.contentEffect;
    }


    /**
     * The round outline follows effectActive, and only while the effect is available and
     * effectEnabled is set.
     */
    @Override
    public void setLiquidEnabled(boolean enabled) {
        if (isEffectAvailable() && this.effectEnabled) {
            setRoundOutline(this.effectActive);
        }
    }

    @Override // search.style.LazySearchSubView
    public void onViewCreated() {
        super.onViewCreated();
        // The flag is set now and checked again in the posted runnable, so setMiroZoEnable runs
        // later from the view's queue only if the flag is still set then.
        this.miroZoEnabled = true;
        ((VSearchFunctionEffectLayout) this.contentView).post(new Runnable() {
            @Override
            public void run() {
                VSearchFunctionButtonEffectHelper helper = VSearchFunctionButtonEffectHelper.this;
                if (helper.miroZoEnabled) {
                    helper.setMiroZoEnable(true);
                }
            }
        });
        setContentLight(true);
        setEffectEnabled(true);
        applyLayoutBackground();
        refreshEffect();
        // Runs last because it needs the view that getView() created.
        setupAccessibility();
    }

    @Override
    public PopupMotionConfig createContentParams() {
        return PopupMotionConfig.createDeep(this.context);
    }

    /**
     * Created on first use and cached. Mode 1 starts with the back icon and mode 0 with the close
     * icon; other modes rely on setFirstIcon or setFirstIconLabel.
     */
    public ImageIconHelper getFirstIconHelper() {
        if (this.firstIconHelper == null) {
            this.firstIconHelper = new ImageIconHelper(this.context, this, this.useColorOverride, this.isRtl, true, this.searchStyle, this.clickListener, null);
            int i = this.mode;
            if (i == 1) {
                this.firstIconHelper.showBackIcon();
            } else if (i == 0) {
                this.firstIconHelper.showCloseIcon();
            }
        }
        return this.firstIconHelper;
    }

    /**
     * Cached like the first helper, but no icon is chosen here, so setSecondIcon or
     * setSecondIconLabel has to supply one.
     */
    public ImageIconHelper getSecondIconHelper() {
        if (this.secondIconHelper == null) {
            this.secondIconHelper = new ImageIconHelper(this.context, this, this.useColorOverride, this.isRtl, true, this.searchStyle, this.clickListener, null);
        }
        return this.secondIconHelper;
    }

    /**
     * With the colour override on, the background colour becomes the global colour only if it
     * passes isValidResId. The default colour resource is set in every case.
     */
    public SearchViewColorStateConfig getContentStyle() {
        if (this.contentStyle == null) {
            this.contentStyle = new SearchViewColorStateConfig(this.context);

            if (this.useColorOverride) {
                int tintColor = getBackgroundColor();
                if (ResourceUtils.isValidResId(tintColor)) {
                    this.contentStyle.setGlobalColor(this.useColorOverride, tintColor);
                }
            }
            this.contentStyle.setDefaultColorRes(R.color.torviria_vsearchview_aios_content_right_background_color_rom17_0);
        }
        return this.contentStyle;
    }

    /**
     * Search styles 2, 5 and 7 ask getContentHeightRes for the fixed-size resource. updateSize can
     * replace this resource later.
     */
    public SearchViewDimensionConfig getDiameterDimen() {
        if (this.diameterDimen == null) {
            this.diameterDimen = new SearchViewDimensionConfig(this.context);
            this.diameterDimen.setDefaultDimenRes(getContentHeightRes(2 == this.searchStyle || 5 == this.searchStyle || 7 == this.searchStyle));
        }
        return this.diameterDimen;
    }

    /**
     * Returns false before inflation, whatever the enabled state is.
     */
    public boolean isLayoutVisible() {
        boolean visible = isInflated() && ((VSearchFunctionEffectLayout) this.contentView).getVisibility() == View.VISIBLE;
        return visible;
    }

    /**
     * Returns early when nothing changes, so glass is only recomputed when the flag flips.
     */
    public void setExpandRequested(boolean expandable) {
        if (this.expandRequested == expandable) {
            return;
        }
        this.expandRequested = expandable;
        updateGlassState();
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
        refreshState();
    }

    /**
     * Exactly one icon is visible at a time. For example, with suppressed false and a second icon
     * set, the second icon is shown at alpha 1 and the first is hidden at alpha 0. With suppressed
     * true, the first icon is shown whatever the second holds.
     */
    public final void refreshState() {
        boolean showSecond = !this.suppressed && getSecondIconHelper().hasIcon();
        getSecondIconHelper().setIconVisible(showSecond);
        getFirstIconHelper().setIconVisible(!showSecond);
        setIconAlphas(showSecond);
    }

    public final void setIconAlphas(boolean showSecond) {
        getSecondIconView().setAlpha(showSecond ? 1.0f : 0.0f);
        getFirstIconView().setAlpha(showSecond ? 0.0f : 1.0f);
    }

    public void onVisibilityChanged() {
        updateVisibility();
    }

    /**
     * Does nothing before inflation. The visibility always follows the state helper, but the
     * callback is skipped while notifying is set.
     */
    public final void updateVisibility() {
        if (isInflated()) {
            ColorUtils2.setVisibility(this.contentView, getStateHelper().isEffectivelyEnabled() ? View.VISIBLE : View.GONE);
            if (this.callback != null && !this.notifying) {
                // Code 12 is sent for modes 1 and 2 and code 13 for every other mode, together
                // with the effective enabled state.
                this.callback.onAction(((this.mode == 1 || this.mode == 2) ? 12 : 13), getStateHelper().isEffectivelyEnabled());
            }
        }
    }

    /**
     * The effect stays inactive unless it is available, effectEnabled is set and the caller passes
     * true.
     */
    @Override 
    public void setShadowEnabled(boolean enabled) {
        setEffectActive(isEffectAvailable() && this.effectEnabled && enabled);
    }

    /**
     * Called from the layout's setSelfRenderEnabled. True recomputes the state through
     * updateEffectState; false forces the effect inactive.
     */
    public void updateSelfRender(boolean render) {
        if (render) {
            updateEffectState();
        } else {
            setEffectActive(false);
        }
    }

    /**
     * Glass needs all three conditions: an expand request, a second icon that is neither the
     * default nor a symbol drawable, and suppressed false. Shadow params are refreshed only when
     * the result changes.
     */
    public void updateGlassState() {
        boolean hasFirstIcon = getSecondIconHelper().hasIcon() && !getSecondIconHelper().getIconHelper().isCurrentDefaultOrSymbolDrawable();
        boolean shouldUseGlass = this.expandRequested && hasFirstIcon && !this.suppressed;
        if (this.glassActive == shouldUseGlass) {
            return;
        }
        this.glassActive = shouldUseGlass;
        refreshShadowParams();
    }

    /**
     * Example: with no explicit radius, a diameter of 48 gives 24.
     */
    @Override
    public float getCornerRadius() {
        if (this.cornerRadius3 == Float.MIN_VALUE) {
            return getDiameterDimen().getDimen() / 2.0f;
        }
        return this.cornerRadius3;
    }

    public final GlassParams buildGlassParams(Scene2.UiMode uiMode, Scene2.GlassSetting strength) {
        // The glass level depends on the glass strength and on dark mode
        GlassParams params = GlassParams.create(strength == Scene2.GlassSetting.WEAK ? 401
                : strength == Scene2.GlassSetting.MEDIUM
                ? uiMode == Scene2.UiMode.DARK ? 412 : 410
                : uiMode == Scene2.UiMode.DARK ? 411 : 409, uiMode, strength);
        // A null result is passed through getGlassParamsWithRadius up to the layout's
        // getGlassParams.
        if (params == null) {
            return null;
        }
        params.blurRadius = 0.04f;
        params.saturation = 0.0f;
        params.maskColor1 = -6710887;
        params.maskOpacity1 = 0.99f;
        params.maskFusion1 = 6;
        params.maskColor2 = -1;
        params.maskOpacity2 = 0.99f;
        params.maskFusion2 = 13;
        params.maskColor3 = -1;
        params.maskOpacity3 = 0.5f;
        params.maskFusion3 = 0;
        params.finalOpacity = 1.0f;
        params.finalFusion = 0;
        // Masks 4 and 5 share one colour and trade opacity by mode. Dark mode shows mask 5 at 0.99
        // with mask 4 at 0, and light mode does the reverse.
        boolean darkMode = uiMode == Scene2.UiMode.DARK;
        params.maskColor4 = -16745729;
        params.maskOpacity4 = darkMode ? 0.0f : 0.99f;
        params.maskFusion4 = 11;
        params.maskColor5 = -16745729;
        params.maskOpacity5 = darkMode ? 0.99f : 0.0f;
        params.maskFusion5 = 11;
        params.maskColor6 = -1;
        params.maskOpacity6 = 0.1f;
        params.maskFusion6 = 4;
        // The radius is read at build time, so the glass follows the latest updateCornerRadius
        // value.
        params.cornerRadius = getCornerRadius();
        params.algorithmG2Support = true;
        return params;
    }

    /**
     * The layout's glass query goes through here. It returns null whenever buildGlassParams does.
     */
    public GlassParams getGlassParamsWithRadius(Scene2.UiMode uiMode, Scene2.GlassSetting strength) {
        GlassParams params = buildGlassParams(uiMode, strength);
        if (params != null) {
            params.cornerRadius = getCornerRadius();
            params.algorithmG2Support = true;
        }
        return params;
    }

    /**
     * Uses the fade-scaled cornerRadius field and the default secondary shadow colour; lightY is
     * not among the values passed.
     */
    public NorsaNia.ShadowParams buildShadowParams() {
        return new NorsaNia.ShadowParams(this.cornerRadius, ShadowEffectDelegate.defaultSecondaryColor, this.lightX, this.glowWidth, this.dividerAlpha, this.glowRadius, this.shadowSize, this.outlineRadius);
    }

    /**
     * The view that createView builds. provide() gives the transition framework a target whose
     * glass, shadow and self-render calls lead back to this helper.
     */
    public class VSearchFunctionEffectLayout extends VDesignFrameLayout implements TransitionTargetProvider {
        public VSearchFunctionEffectLayout(Context context) {
            super(context);
        }

        @Override // com.torviria.uidesign.transition.TransitionTargetProvider
        public NorsaNia provide() {
            // The radius given to the constructor is captured when provide() runs; getGlassParams
            // reads the current radius each time it is called.
            ViewNorsaNia target = new ViewNorsaNia(this, VSearchFunctionButtonEffectHelper.this.getCornerRadius()) {
                @Override // com.torviria.uidesign.transition.ViewNorsaNia
                public GlassParams getGlassParams() {
                    // With glass active, the current scene's ui mode and glass setting choose the
                    // params, defaulting to LIGHT_OR_DARK and STRONG_OR_MEDIUM when there is no
                    // scene. Otherwise the target's own params are used.
                    if (VSearchFunctionButtonEffectHelper.this.isGlassActive()) {
                        Scene2 scene = Material.getCurrentScene();
                        return VSearchFunctionButtonEffectHelper.this.getGlassParamsWithRadius(scene != null ? scene.getUiMode() : Scene2.UiMode.LIGHT_OR_DARK, scene != null ? scene.getGlassSetting() : Scene2.GlassSetting.STRONG_OR_MEDIUM);
                    }
                    return super.getGlassParams();
                }

                @Override // com.torviria.uidesign.transition.ViewNorsaNia
                public NorsaNia.ShadowParams getShadowParams() {
                    return VSearchFunctionButtonEffectHelper.this.buildShadowParams();
                }

                @Override // com.torviria.uidesign.transition.ViewNorsaNia
                public void setSelfRenderEnabled(boolean selfRender) {
                    // The base target is updated first, and then the helper's effect state
                    // follows.
                    super.setSelfRenderEnabled(selfRender);
                    VSearchFunctionButtonEffectHelper.this.updateSelfRender(selfRender);
                }
            };
            return target;
        }
    }

    public boolean isGlassActive() {
        return this.glassActive;
    }

    /**
     * True only while the state helper is active and enabled and has no override value.
     */
    public boolean isExpandable() {
        return getStateHelper().isActive() && getStateHelper().getOverrideValue() == null && getStateHelper().isEnabled();
    }

    /**
     * Only a CircleShapeDrawable background takes the new radius, and it uses cornerRadius3
     * directly; other backgrounds keep their shape.
     */
    private void updateBackgroundRadius() {
        Drawable drawable;
        if (isInflated() && ((VSearchFunctionEffectLayout) this.contentView).getBackground() != null && (drawable = ((VSearchFunctionEffectLayout) this.contentView).getBackground()) != null && (drawable instanceof CircleShapeDrawable)) {
            ((CircleShapeDrawable) drawable).setCircleRadius(this.cornerRadius3);
        }
    }

    public boolean isOwnView(View view) {
        return isSameView(view) || getContainer().equals(view);
    }

    /**
     * Created once. Clicks go to the shared listener, while focus and accessibility are left to
     * the effect layout, which setupAccessibility makes focusable.
     */
    @Override 
    public ViewGroup getContainer() {
        if (this.buttonContainer == null) {
            FrameLayout layout = new FrameLayout(this.context);
            layout.setId(R.id.vigour_search_right_btn);
            layout.setOnClickListener(this.clickListener);
            layout.setFocusable(false);
            layout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            this.buttonContainer = layout;
        }
        return this.buttonContainer;
    }

    /**
     * Mode 1 uses the start spacing and every other mode the end spacing; both start from the same
     * dimension resource.
     */
    public int getSpaceWidth() {
        return (int) (this.mode == 1 ? getStartSpaceDimen().getDimen() : getEndSpaceDimen().getDimen());
    }

    public void setFirstIconLabel(int drawableRes, String description) {
        getFirstIconHelper().setIconLevel(drawableRes);
        getFirstIconHelper().setDescription(description);
    }

    public void setFirstIcon(Drawable icon, String description) {
        getFirstIconHelper().setIconDrawable(icon);
        getFirstIconHelper().setDescription(description);
    }

    /**
     * Only the content style's system colour is reset and the background re-applied; the icon
     * itself is left untouched.
     */
    public void resetFirstIcon() {
        getContentStyle().resetSystemColor();
        applyBackground();
    }

    public void setSecondIconLabel(int drawableRes, String description) {
        getSecondIconHelper().setIconLevel(drawableRes);
        getSecondIconHelper().setDescription(description);
    }

    public void setSecondIcon(Drawable icon, String description) {
        getSecondIconHelper().setIconDrawable(icon);
        getSecondIconHelper().setDescription(description);
    }

    public void setSecondIconRes(int resId) {
        getContentStyle().setCustomColorRes(resId);
        applyBackground();
    }

    /**
     * The value becomes the state helper's override, and isExpandable stays false until that
     * override is null.
     */
    public void setSecondVisibility(Boolean visible) {
        getStateHelper().setOverrideValue(visible);
        updateVisibility();
    }

    /**
     * The argument must not be null, because it is unboxed into a primitive field.
     */
    public void setVisibilityOverride(Boolean visible) {
        this.visibilityOverride = visible;
    }

    public Boolean getVisibilityOverride() {
        return this.visibilityOverride;
    }

    public void setSecondIconEnabled(boolean enabled) {
        getStateHelper().setEnabled(enabled);
        updateVisibility();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Copies the first helper's description into the accessibility fallback; the crossfade end
     * calls this after the icons swap.
     */
    public void refreshDescription() {
        setDescription(getFirstIconHelper().getDescription());
    }

    /**
     * Both helpers get the same tint. hideIcons clears both tints and showIcons restores them.
     */
    public void setSecondIconMode(int tintSrc) {
        getFirstIconHelper().setTintColor(tintSrc);
        getSecondIconHelper().setTintColor(tintSrc);
    }

    public void hideIcons() {
        getFirstIconHelper().clearTintColor();
        getSecondIconHelper().clearTintColor();
    }

    public void showIcons() {
        getFirstIconHelper().restoreTint();
        getSecondIconHelper().restoreTint();
    }

    /**
     * The drawable is reset and the effect refreshed before the colour is reset, and
     * applyBackground then recolours whatever drawable is current.
     */
    public void resetBackground() {
        getBackgroundHelper().reset();
        refreshEffect();
        getContentStyle().reset();
        applyBackground();
    }

    public void dimIcons() {
        getFirstIconHelper().resetIcons();
        getSecondIconHelper().resetIcons();
    }

    /**
     * The diameter resource changes even when the view is detached. Layout params are resized only
     * once the view is attached with params, and a later addToParent builds its params from the
     * new diameter.
     */
    public void updateSize(boolean fixedIconSize) {
        getDiameterDimen().setDefaultDimenRes(getContentHeightRes(fixedIconSize));
        if (isAttached() && ((VSearchFunctionEffectLayout) this.contentView).getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = ((VSearchFunctionEffectLayout) this.contentView).getLayoutParams();
            layoutParams.width = (int) getDiameterDimen().getDimen();
            layoutParams.height = (int) getDiameterDimen().getDimen();
            ((VSearchFunctionEffectLayout) this.contentView).setLayoutParams(layoutParams);
        }
    }

    /**
     * Example: a diameter of 48 gives 24. A latte icon with icon style 0 gives 24 × 0.82 = 19.68.
     */
    public void updateCornerRadius(boolean isLatteIcon) {
        float originDiameter = getDiameterDimen().getDimen();
        float cornerRadius = originDiameter / 2.0f;
        if (isLatteIcon && VThemeIconUtils.getIconStyle() == 0) {
            cornerRadius *= 0.82f;
        }
        // The comparison runs before the store. A first call that lands on half the diameter
        // replaces the sentinel but refreshes nothing, because getCornerRadius already returned
        // that value.
        boolean cornerChanged = getCornerRadius() != cornerRadius;
        this.cornerRadius3 = cornerRadius;
        if (cornerChanged) {
            refreshShadowParams();
            updateBackgroundRadius();
            updateShadowRadius();
        }
    }

    /**
     * The default circle is built with the radius and colour current at first use. Later changes
     * reach it through updateBackgroundRadius and applyBackground.
     */
    public SearchViewDrawable getBackgroundHelper() {
        if (this.backgroundHelper == null) {
            this.backgroundHelper = new SearchViewDrawable(this.context);
            this.backgroundHelper.setDefaultDrawable(new CircleShapeDrawable(getCornerRadius(), getContentStyle().getColor()));
        }
        return this.backgroundHelper;
    }

    public void applyLayoutBackground() {
        if (isInflated()) {
            ((VSearchFunctionEffectLayout) this.contentView).setBackground(getBackgroundHelper().getCurrentDrawable());
        }
    }

    /**
     * Does nothing before inflation or when isSearchAvailable rejects the drawable and style pair.
     */
    public final void applyBackground() {
        if (isSearchAvailable(getBackgroundHelper(), getContentStyle()) && isInflated()) {
            Drawable drawable = getBackgroundHelper().getCurrentDrawable();
            // A circle is recoloured in place. Any other drawable is swapped for a tinted copy
            // that uses the style's colour state list and tint mode.
            if (drawable instanceof CircleShapeDrawable) {
                ((CircleShapeDrawable) drawable).setFillColor(getContentStyle().getColor());
                return;
            }
            ((VSearchFunctionEffectLayout) this.contentView).setBackground(ColorUtils2.tintDrawable(drawable, getContentStyle().getColorStateList(), getContentStyle().getTintMode()));
        }
    }

    public ImageView getFirstIconView() {
        return (ImageView) getFirstIconHelper().getView();
    }

    public ImageView getSecondIconView() {
        return (ImageView) getSecondIconHelper().getView();
    }

    public ColorStateList getTintList() {
        return getSecondIconHelper().getTintList();
    }

    /**
     * True unless both helpers have an icon.
     */
    public boolean isIconHidden() {
        return (getFirstIconHelper().hasIcon() && getSecondIconHelper().hasIcon()) ? false : true;
    }

    /**
     * Example: a diameter of 48 and spacing of 8 give 56 while the state helper is enabled by
     * default, and 0 otherwise.
     */
    public int getSecondIconWidth() {
        return getStateHelper().isEnabledWithDefault() ? (int) (getDiameterDimen().getDimen() + getSpaceWidth()) : 0;
    }

    public int getShadowOffsetWidth() {
        return getStateHelper().isEffectivelyEnabled() ? getSecondIconWidth() : 0;
    }

    @Override 
    public VSearchFunctionEffectLayout createView() {
        VSearchFunctionEffectLayout layout = new VSearchFunctionEffectLayout(this.context);
        layout.setNeedOutRelease(true);
        int idRes = R.id.vigour_search_right_parent;
        // Mode 0 and any unlisted mode keep the right parent id that modes 2 and 3 position
        // against.
        switch (this.mode) {
            case 1:
                idRes = R.id.vigour_search_left_parent;
                break;
            case 2:
                idRes = R.id.vigour_search_left_custom_parent;
                break;
            case 3:
                idRes = R.id.vigour_search_right_custom_parent;
                break;
        }
        layout.setId(idRes);
        // The click container holds the two icons inside the effect layout.
        layout.addView(getContainer(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    public void addToParent() {
        getView();
        // The button goes into the container that the search view provides.
        if (canAttachToParent()) {
            // The icons are attached and refreshState picks the visible one before the layout goes
            // into the parent.
            getFirstIconHelper().addToParent();
            getSecondIconHelper().addToParent();
            refreshState();
            attachViews();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) getDiameterDimen().getDimen(), (int) getDiameterDimen().getDimen());
            switch (this.mode) {
                case 1:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                    break;
                case 2:
                    // Mode 2 is placed against the id a mode 1 layout sets, and mode 3 against the
                    // id of a mode 0 layout.
                    layoutParams.addRule(RelativeLayout.END_OF, R.id.vigour_search_left_parent);
                    layoutParams.setMarginStart((int) getEndSpaceDimen().getDimen());
                    break;
                case 3:
                    layoutParams.addRule(RelativeLayout.START_OF, R.id.vigour_search_right_parent);
                    layoutParams.setMarginEnd((int) getEndSpaceDimen().getDimen());
                    break;
                default:
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    break;
            }
            // Every mode is aligned vertically to the search content, so the button's box spans
            // that content's top and bottom.
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.vigour_search_content);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.vigour_search_content);
            this.parentView.addView(this.contentView, layoutParams);
        }
    }

    public SearchViewDimensionConfig getStartSpaceDimen() {
        if (this.startSpaceDimen == null) {
            this.startSpaceDimen = new SearchViewDimensionConfig(this.context);
            this.startSpaceDimen.setDefaultDimenRes(R.dimen.torviria_search_view_aios_space_rom17_0);
        }
        return this.startSpaceDimen;
    }

    public SearchViewDimensionConfig getEndSpaceDimen() {
        if (this.endSpaceDimen == null) {
            this.endSpaceDimen = new SearchViewDimensionConfig(this.context);
            this.endSpaceDimen.setDefaultDimenRes(R.dimen.torviria_search_view_aios_space_rom17_0);
        }
        return this.endSpaceDimen;
    }

    /**
     * Enabled by default only for mode 0, or for mode 1 with search style 1; every other
     * combination starts disabled, so updateVisibility sets it GONE.
     */
    public EnabledState getStateHelper() {
        if (this.stateHelper == null) {
            this.stateHelper = new EnabledState(true);
            this.stateHelper.setEnabled((this.mode == 1 && this.searchStyle == 1) || this.mode == 0);
        }
        return this.stateHelper;
    }

    public void setFirstVisibility(boolean visible) {
        getStateHelper().setOverrideFlag(visible);
        updateVisibility();
    }

    /**
     * With the override off the test is inverted. For example, isShownAs(true) is true while the
     * layout is not visible.
     */
    public boolean isShownAs(boolean visible) {
        if (getVisibilityOverride()) {
            return isLayoutVisible() == visible;
        }
        return isLayoutVisible() != visible;
    }

    public final void applyRenderBlur(View view, float blurRadius) {
        if (view == null) {
            return;
        }
        // RenderEffect needs API 31, so older versions skip the blur entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // A radius of 0.01 or less removes any blur left from an earlier frame.
            if (blurRadius > 0.01f) {
                RenderEffect effect = RenderEffect.createBlurEffect(blurRadius, blurRadius, Shader.TileMode.DECAL);
                view.setRenderEffect(effect);
            } else {
                view.setRenderEffect(null);
            }
        }
    }

    public void animateAlpha(ValueAnimator animator, boolean showFirstControls) {
        animateAlphaFull(animator, showFirstControls, null, null);
    }

    /**
     * The animator must produce Float values, because each frame casts getAnimatedValue to Float.
     */
    public void animateAlphaFull(ValueAnimator animator, boolean show, final ValueAnimator.AnimatorUpdateListener updateListener, final Animator.AnimatorListener animatorListener) {
        if (!isAttached()) {
            addToParent();
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                VSearchFunctionButtonEffectHelper.this.applyAlpha(show, value);
                if (updateListener != null) {
                    updateListener.onAnimationUpdate(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // A show makes the button visible before the first frame and starts at alpha 0. A
                // hide starts at alpha 1, because applyAlpha(false, 0) gives 1 - 0.
                if (show) {
                    VSearchFunctionButtonEffectHelper.this.setFirstVisibility(true);
                }
                VSearchFunctionButtonEffectHelper.this.applyAlpha(show, 0.0f);
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!show) {
                    VSearchFunctionButtonEffectHelper.this.setFirstVisibility(false);
                }
                // Alpha returns to 1 in both directions, so after a hide the button is hidden by
                // visibility, not by transparency.
                VSearchFunctionButtonEffectHelper.this.applyAlpha(true, 1.0f);
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(animation);
                }
            }
        });
    }

    public void animateTranslation(ValueAnimator animator, boolean isForward, int distance) {
        animateTranslationFull(animator, isForward, distance, null, null);
    }

    public void animateTranslationFull(ValueAnimator animator, boolean show, final int distance, final ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener listener) {
        if (!isAttached()) {
            addToParent();
        }
        // The flip happens before the final copy is captured, so the update listener and
        // StateAnimatorListener both see the same direction.
        if (getVisibilityOverride()) {
            show = !show;
        }
        final boolean shown = show;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                VSearchFunctionButtonEffectHelper.this.applyTranslationX(shown, distance, value);
                if (updateListener != null) {
                    updateListener.onAnimationUpdate(animation);
                }
            }
        });
        // The listener handles the notifying flag, visibility, forwarding to the caller and the
        // posted translation reset.
        animator.addListener(new StateAnimatorListener(this, shown, listener, distance));
    }

    public void animateCrossfade(ValueAnimator firstAnimator, ValueAnimator secondAnimator, boolean showFirstControls) {
        animateCrossfadeFull(firstAnimator, secondAnimator, showFirstControls, null, null);
    }

    public void animateCrossfadeFull(ValueAnimator animator, ValueAnimator pulseAnimator, boolean showFirstControls, final ValueAnimator.AnimatorUpdateListener updateListener, final Animator.AnimatorListener animatorListener) {
        if (getFirstIconHelper().canAttachToParent()) {
            getFirstIconHelper().addToParent();
        }
        if (getSecondIconHelper().canAttachToParent()) {
            getSecondIconHelper().addToParent();
        }
        if (!isAttached()) {
            addToParent();
        }
        // A still scaled layout eases its scale back to 1 during the crossfade
        final float startScale = Math.abs(((VSearchFunctionEffectLayout) this.contentView).getScaleX() - 1.0f) > 0.01f && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && this.contentEffect != null && this.contentEffect.getEffect() != null ? 1 : 0;
        // The start scale is restored only when it is more than 0.01 away from 1, the device runs
        // API 33 or later, and an effect exists. In that case the effect transform is reset and
        // the current scale becomes the start; otherwise -1 means there is nothing to restore.
        float pulseStartScale = -1.0f;
        if (startScale != 0) {
            this.contentEffect.getEffect().resetTransform();
            pulseStartScale = ((VSearchFunctionEffectLayout) this.contentView).getScaleX();
        }
        final float fScaleBase = pulseStartScale;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            boolean triggered = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                View fromView = showFirstControls ? VSearchFunctionButtonEffectHelper.this.getSecondIconView() : VSearchFunctionButtonEffectHelper.this.getFirstIconView();
                View toView = showFirstControls ? VSearchFunctionButtonEffectHelper.this.getFirstIconView() : VSearchFunctionButtonEffectHelper.this.getSecondIconView();
                // The icons swap at the midpoint. The outgoing icon blurs from 0 to 20 over the
                // first half and the incoming icon from 20 back to 0 over the second. Example:
                // value 0.25 puts blur 10 on the outgoing icon, and 0.75 puts blur 10 on the
                // incoming one.
                boolean isLeftControls = value <= 0.5f;
                fromView.setAlpha(isLeftControls ? 1.0f : 0.0f);
                toView.setAlpha(isLeftControls ? 0.0f : 1.0f);
                float blurRadius0 = 20.0f;
                float blurRadius = isLeftControls ? blurRadius0 * value * 2.0f : 0.0f;
                float blurRadius2 = isLeftControls ? 0.0f : blurRadius0 * (1.0f - value) * 2.0f;
                VSearchFunctionButtonEffectHelper.this.applyRenderBlur(fromView, blurRadius);
                VSearchFunctionButtonEffectHelper.this.applyRenderBlur(toView, blurRadius2);
                // triggered limits this to a single call, on the first frame whose value is at
                // least 0.5.
                if (!this.triggered && value >= 0.5f) {
                    this.triggered = true;
                    VSearchFunctionButtonEffectHelper.this.setSuppressed(showFirstControls);
                    VSearchFunctionButtonEffectHelper.this.updateGlassState();
                }
                // Without a pulse animator the main animator brings the scale back to 1, for
                // example from 0.9 at value 0 to 0.95 at 0.5.
                if (fScaleBase > 0.0f && pulseAnimator == null) {
                    ((VSearchFunctionEffectLayout) VSearchFunctionButtonEffectHelper.this.contentView).setScaleX(fScaleBase + ((1.0f - fScaleBase) * value));
                    ((VSearchFunctionEffectLayout) VSearchFunctionButtonEffectHelper.this.contentView).setScaleY(fScaleBase + ((1.0f - fScaleBase) * value));
                }
            }
        });
        if (pulseAnimator != null) {
            final float fScale = fScaleBase;
            pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = ((Float) animation.getAnimatedValue()).floatValue();
                    // With a start scale the pulse eases it back to 1. Without one it makes a bump
                    // that peaks at value 0.5: 0.5 gives about 1.2, and both 0 and 1 give 1.
                    float scale = fScale > 0.0f ? fScale + ((1.0f - fScale) * value) : 1.0f + (0.20000005f * (1.0f - Math.abs((value * 2.0f) - 1.0f)));
                    ((VSearchFunctionEffectLayout) VSearchFunctionButtonEffectHelper.this.contentView).setScaleX(scale);
                    ((VSearchFunctionEffectLayout) VSearchFunctionButtonEffectHelper.this.contentView).setScaleY(scale);
                }
            });
            pulseAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // When there is no scale to restore, the pulse starts from exactly 1.
                    if (fScaleBase <= 0.0f) {
                        ((VSearchFunctionEffectLayout) VSearchFunctionButtonEffectHelper.this.contentView).setScaleX(1.0f);
                        ((VSearchFunctionEffectLayout) VSearchFunctionButtonEffectHelper.this.contentView).setScaleY(1.0f);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ((VSearchFunctionEffectLayout) VSearchFunctionButtonEffectHelper.this.contentView).setScaleX(1.0f);
                    ((VSearchFunctionEffectLayout) VSearchFunctionButtonEffectHelper.this.contentView).setScaleY(1.0f);
                }
            });
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Both icons are made visible and any leftover blur is cleared before the first
                // frame; the frame listener then sets both alphas.
                VSearchFunctionButtonEffectHelper.this.getSecondIconHelper().setIconVisible(true);
                VSearchFunctionButtonEffectHelper.this.getFirstIconHelper().setIconVisible(true);
                VSearchFunctionButtonEffectHelper.this.setIconAlphas(!showFirstControls);
                VSearchFunctionButtonEffectHelper.this.applyRenderBlur(VSearchFunctionButtonEffectHelper.this.getFirstIconView(), 0.0f);
                VSearchFunctionButtonEffectHelper.this.applyRenderBlur(VSearchFunctionButtonEffectHelper.this.getSecondIconView(), 0.0f);
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Repeats the midpoint work, so the suppressed and glass states still settle if no
                // frame reached 0.5. It also refreshes the description fallback.
                VSearchFunctionButtonEffectHelper.this.setSuppressed(showFirstControls);
                VSearchFunctionButtonEffectHelper.this.applyRenderBlur(VSearchFunctionButtonEffectHelper.this.getFirstIconView(), 0.0f);
                VSearchFunctionButtonEffectHelper.this.applyRenderBlur(VSearchFunctionButtonEffectHelper.this.getSecondIconView(), 0.0f);
                VSearchFunctionButtonEffectHelper.this.refreshDescription();
                VSearchFunctionButtonEffectHelper.this.updateGlassState();
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(animation);
                }
            }
        });
    }

    /**
     * Example: showing at progress 0.3 gives alpha 0.3, and hiding at 0.3 gives 0.7. The same
     * factor scales aiosRadius into cornerRadius, which is then passed to the shadow delegate's
     * alpha.
     */
    public void applyAlpha(boolean showFirstControls, float progress) {
        if (isInflated()) {
            float t = showFirstControls ? progress : 1.0f - progress;
            ((VSearchFunctionEffectLayout) this.contentView).setAlpha(t);
            this.cornerRadius = this.aiosRadius * t;
            if (getEffect() != null && getEffect().shadowDelegate != null) {
                getEffect().shadowDelegate.setShadowAlpha(this.cornerRadius);
            }
        }
    }

    public final void applyTranslationX(boolean isForward, int distance, float progress) {
        if (distance == 0 || !isInflated()) {
            return;
        }
        // Example: forward with distance 100 at progress 0.25 gives 75. The sign flips once for
        // mode 1 and once more for RTL, so mode 1 in RTL moves by +75. A distance of 0 returns
        // early and leaves the translation unchanged.
        float delta = isForward ? 1.0f - progress : progress;
        float translation = distance * delta;
        ((VSearchFunctionEffectLayout) this.contentView).setTranslationX((((this.mode == 1 ? -1 : 1) * translation) * (this.isRtl ? -1 : 1)));
    }

    /**
     * In menu mode (not collapsed) the button draws no glass.
     */
    public void setMenuCollapsed(boolean collapsed) {
        setEffectEnabled(collapsed);
    }

    /**
     * The new value takes effect at once through refreshEmphasis.
     */
    public void setEmphasized(boolean emphasized) {
        this.emphasized = emphasized;
        refreshEmphasis();
    }

    /**
     * An emphasized button, like one showing its glass icon, keeps its effect active.
     */
    public void refreshEmphasis() {
        // Unlike setShadowEnabled, the active state here follows emphasis or glass, still gated by
        // availability and effectEnabled.
        setEffectActive(isEffectAvailable() && this.effectEnabled && (this.emphasized || this.glassActive));
    }

    /**
     * Colours come from the resources of the new ui mode.
     */
    public void setNightMode(boolean nightMode) {
        getContentStyle().refreshColor();
        applyBackground();
        getFirstIconHelper().updateTint();
        getSecondIconHelper().updateTint();
    }

    public void updateDynamicInvert() {
        applyBackground();
        showIcons();
    }

    /**
     * There is nothing to scale when the button is hidden or lacks one of its two icons.
     */
    public boolean skipScaleAnim() {
        return !isLayoutVisible() || isIconHidden();
    }

    /**
     * A single colour becomes a state list that holds it for every state, and it is applied
     * through applyBackground.
     */
    public void setBackgroundColor(int color) {
        getContentStyle().setSystemColorStateList(ColorStateList.valueOf(color));
        applyBackground();
    }

    public void setActiveHide(boolean hide) {
        getStateHelper().setActiveHide(hide);
        updateVisibility();
    }

    public GlassEffectConfig getNorsaNia() {
        return buildEffectParams(false);
    }

    /**
     * Only the field changes; applyTranslationX reads it on its next call.
     */
    public void setRtl(boolean rtl) {
        this.isRtl = rtl;
    }
}
