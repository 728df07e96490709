/*
 * Manages the glass, shadow and content-light effects drawn around a search view container. Each
 * effect delegate is created lazily, only when its host view (the content view or a private frame
 * layout) implements LiquidHost, and is then cached in a field. Whether glass is active is the
 * effectEnabled request ANDed with isEffectAvailable; switching it toggles the glass delegate and
 * hides or shows the content view's own background. Shadow colors and sizes start from
 * ShadowEffectDelegate defaults and can be replaced by setAiosShadowParams, which forces the
 * cached config to be rebuilt. The shadow and content-light effects only run on API 33 (TIRAMISU)
 * or newer.
 */
package app.search.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.torviria.core.utils.CircleShapeDrawable;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.layout.VDesignFrameLayout;
import com.torviria.widget.search.R;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.Scene2;

import app.solmevik.AnimationStyle;
import app.tornevan.ShadowEffectDelegate;
import app.lighteffect2.BorderLightDelegate;
import app.liquid.LiquidDelegate;
import app.liquid.PopupMotionConfig;
import liquid.ChildLiquidController;
import fusion.LiquidHost;
import glass2.GlassEffectConfig;
import glass2.GlassEffectDelegate;
import grid3.BreakPoint;
import grid3.BreakPointListener;
import grid3.GridOperation;

/**
 * Subclasses supply the corner radius and the content motion params; every outline, glass config
 * and shadow controller here reads the radius through getCornerRadius.
 */
public abstract class SearchViewEffectHelper extends BaseHelper implements BreakPointListener {
    public final String logTag = "vsearchview_7.0.1.22_VSearchViewEffectHelper";
    /**
     * Supplies the container that canAttachToParent uses as the parent when none has been set.
     */
    public final ContainerProvider helper;
    public BreakPoint breakPoint;
    /**
     * The requested state; effectActive below is the state actually applied, and setEffectActive
     * compares against it to skip repeated calls.
     */
    public boolean effectEnabled = false;
    public boolean effectActive = false;
    /**
     * Switches the glass effect off whatever the platform supports.
     */
    public boolean effectDisabled;
    /**
     * Created on first use by getFrameLayout; it hosts the shadow controller and is added to the
     * parent by attachViews.
     */
    public ViewGroup frameLayout;
    public PopupMotionConfig contentParams;
    public ChildLiquidController shadowEffect;
    public float scale = 1.0F;
    public GlassEffectDelegate glassEffect;
    public Scene2 scene;
    /**
     * Cached by buildEffectParams and reused until a call passes force = true.
     */
    public GlassEffectConfig effectConfig;
    public float aiosRadius;
    public boolean miroZoEnabled;
    public LiquidDelegate contentEffect;
    public float dividerAlpha;
    public boolean contentLight;
    public int lightX;
    public int lightY;
    public float cornerRadius;
    public float glowRadius;
    public float shadowSize;
    public int outlineRadius;
    public int glowWidth;

    /**
     * The dp defaults are converted to px with the system density, so they do not follow a context
     * with a custom density.
     */
    public SearchViewEffectHelper(Context context,
                                  ContainerProvider helper, boolean haptic, boolean enabled,
                                  int mode, View.OnClickListener onClickListener
            , ActionCallback attributeSet) {
        super(context, null, haptic, enabled, onClickListener, attributeSet);
        miroZoEnabled = false;
        contentLight = false;
        // aiosRadius and cornerRadius start equal and are only ever changed together, in
        // setAiosShadowParams.
        aiosRadius = ShadowEffectDelegate.defaultAlpha;
        cornerRadius = aiosRadius;
        lightX = ShadowEffectDelegate.defaultColor;
        lightY = ShadowEffectDelegate.defaultSecondaryColor;
        glowWidth = DensityUtils2.dp2pxBySystem(this.context, ShadowEffectDelegate.defaultSpread);
        dividerAlpha = DensityUtils2.dp2pxBySystem(this.context, ShadowEffectDelegate.defaultOffsetX);
        glowRadius = DensityUtils2.dp2pxBySystem(this.context, ShadowEffectDelegate.defaultOffsetY);
        shadowSize = DensityUtils2.dp2pxBySystem(this.context, ShadowEffectDelegate.defaultRange);
        outlineRadius = DensityUtils2.dp2pxBySystem(this.context, ShadowEffectDelegate.defaultBlurRadius);
        this.layoutStyle = mode;
        this.helper = helper;
    }

    public abstract PopupMotionConfig createContentParams();

    public void setRoundOutline(boolean rounded) {
        if (getEffect() == null) {
            return;
        }
        // The content view is cast to View; the LiquidHost it is reached through is expected to be
        // the view itself.
        View contentView = (View) getContentView();
        // The outline is computed from the view's current width and height each time it is
        // queried, so it follows resizes. Passing null removes the outline provider.
        contentView.setOutlineProvider(rounded ? new ViewOutlineProvider() {
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, contentView.getWidth(), contentView.getHeight(),
                        getCornerRadius());
            }
        } : null);
        getEffect().setGlassShadow(rounded);
    }

    public abstract float getCornerRadius();

    /**
     * Takes the same arguments as createEffectBuilder; the builder variant lets buildEffectParams
     * add the view, shadow colors and callbacks before building.
     */
    public GlassEffectConfig createEffectParams() {
        return GlassEffectConfig.createSized(scale, getCornerRadius(), true, false,
                null, null);
    }

    public GlassEffectConfig.Builder createEffectBuilder() {
        return GlassEffectConfig.builderSized(scale, getCornerRadius(), true, false,
                null, null);
    }

    /**
     * Does nothing below API 33. getShadowEffect may create the controller here as a side effect.
     */
    public final void updateMiroZo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ChildLiquidController shadowEffect2 = getShadowEffect();
            if (shadowEffect2 != null) {
                shadowEffect2.setMiroZoEnabled(miroZoEnabled);
            }
        }
    }

    /**
     * With force false, the first call builds the config and later calls return that same object
     * even if lightX or lightY have changed since. That is why refreshShadowParams passes true.
     */
    public GlassEffectConfig buildEffectParams(boolean force) {
        if (effectConfig == null || force) {
            effectConfig = createEffectBuilder()
                    .withShadowFlag(1)
                    .withView((View) getContentView())
                    .withShadowColors(lightX, lightY)
                    .withPalette(this::onSceneChanged)
                    .withColorScheme((view, message, throwable) -> onEffectError(view, message, throwable))
                    .build();
        }
        return effectConfig;
    }

    /**
     * Stays null while the content view is not a LiquidHost. Once created, the delegate is reused
     * until the field is cleared.
     */
    public GlassEffectDelegate getEffect() {
        if (glassEffect == null && getContentView() != null) {
            glassEffect = (GlassEffectDelegate) getContentView().createFusionHost(buildEffectParams(false));
        }

        return glassEffect;
    }

    public LiquidHost getContentView() {
        if (contentView instanceof LiquidHost) {
            return (LiquidHost) contentView;
        } else {
            return null;
        }
    }

    // Falls back to the status bar color when the themed color is missing or translucent.
    public int getBackgroundColor() {
        // Tries three lookups in turn: the named resource in the external package, then the same
        // name in this app's resources, then the status bar name in the external package. The
        // value returned is a resource id, not a resolved color.
        int color = ContextUtils.getResIdByName(context, "torviria_vsearchview_2_content_background_color_rom13_0"
                , "color", "vivo");
        if (!ResourceUtils.isValidResourceId(color)) {
            color = ResourceUtils.getIdentifier(context, "torviria_vsearchview_2_content_background_color_rom13_0"
                    , "color");
            if (ResourceUtils.isValidResourceId(color)) {
                int tempColor = ResourceUtils.getContextColor(context, color);
                // The local color is accepted only if it differs from both literal colors and from
                // 0 (fully transparent). Otherwise control falls through to the status bar
                // resource.
                if (tempColor != Color.parseColor("#0D000000")
                        && tempColor != Color.parseColor("#26FFFFFF")
                        && tempColor != 0) {
                    return color;
                }
            }
            color = ContextUtils.getResIdByName(context
                    , "vivo_window_statusbar_bg_color"
                    , "color", "vivo");
        }
        return color;
    }

    public void setContentParams(PopupMotionConfig params) {
        // A null value is ignored, so the previous params stay in place.
        if (params == null) {
            return;
        }
        contentParams = params;
        // Applied at once only when the view is attached, on API 33+, and the content effect
        // already exists. Otherwise the params are stored and used when getContentEffect first
        // creates the effect.
        if (isAttached() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && contentEffect != null) {
            contentEffect.applyParams(params);
        }
    }

    public PopupMotionConfig getContentParams() {
        if (contentParams == null) {
            contentParams = createContentParams();
        }
        return contentParams;
    }

    public LiquidDelegate getContentEffect() {
        if (contentEffect == null) {
            // The content effect needs a content view that is both a ViewGroup and a LiquidHost;
            // otherwise this returns null and is retried on the next call.
            ViewGroup parentGroup = getParentGroup();
            if (parentGroup instanceof LiquidHost) {
                // contentParams set earlier are kept; fresh ones are created only when none were
                // set.
                contentEffect = (LiquidDelegate) ((LiquidHost) parentGroup).createFusionHost(getContentParams());
            }
        }
        return contentEffect;
    }

    public ViewGroup getParentGroup() {
        if (contentView instanceof ViewGroup) {
            return (ViewGroup) contentView;
        }
        return null;
    }

    public int getContentHeightRes(boolean isFooter) {
        if (isFooter) {
            return R.dimen.torviria_search_view_aios_bottom_content_height_rom17_0;
        } else {
            return R.dimen.torviria_search_view_aios_top_content_height_rom17_0;
        }
    }

    public void refreshEffect() {
        if (getContentView() == null || getEffect() == null) {
            return;
        }
        // The state is updated before the background alpha is chosen, so effectActive is current.
        // The background is hidden while glass is active so the two are not drawn on top of each
        // other.
        updateEffectState();
        setBackgroundVisible(!effectActive);
        setRoundOutline(true);
    }

    public void refreshShadowParams() {
        // When a delegate exists, the config is rebuilt with force so new shadow values reach it.
        // Otherwise getEffect creates the delegate from the config cached so far.
        if (glassEffect != null) {
            getEffect().setConfig(buildEffectParams(true));
        } else {
            getEffect();
        }
    }

    public ChildLiquidController getShadowEffect() {
        // The controller is recreated when missing or when it reports itself invalid. The result
        // can still be null if the frame layout is not a LiquidHost.
        if (shadowEffect == null || !shadowEffect.isValid()) {
            createShadowEffect();
        }
        return shadowEffect;
    }

    public ViewGroup getFrameLayout() {
        if (frameLayout == null) {
            VDesignFrameLayout vDesignFrameLayout = new VDesignFrameLayout(this.context);
            frameLayout = vDesignFrameLayout;
            // The layer is decorative: it is kept out of focus traversal and hidden from
            // accessibility services.
            vDesignFrameLayout.setFocusable(false);
            frameLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        return frameLayout;
    }

    public final void createShadowEffect() {
        // getFrameLayout always returns a non-null layout, so this check always passes.
        if (getFrameLayout() != null) {
            ViewGroup frameLayout2 = getFrameLayout();
            if (frameLayout2 instanceof LiquidHost) {
                shadowEffect = (ChildLiquidController) ((LiquidHost) frameLayout2).createFusionHost(
                        new AnimationStyle.AnimationStyleBuilder()
                                .setFillMode(10001)
                                .setLabel("V_SEARCH_VIEW")
                                .build());
                // The radius is copied only at creation; later radius changes go through
                // updateShadowRadius.
                shadowEffect.setCornerRadius(getCornerRadius());
            }
        }
    }

    public boolean isEffectAvailable() {
        // All three conditions must hold: the platform supports glass, the global intensity
        // setting is not OFF, and effectDisabled is false.
        return Material.isGlassSupported() && Material.getIntensity() != Scene2.GlassSetting.OFF && !effectDisabled;
    }

    public final void onSceneChanged(Scene2 scene, Scene2 scene2) {
        this.scene = scene;
        LogUtils.logD(logTag, "getBaseGlassEffect.OnSceneChangedListener scene=" + scene.toString() + ",scene1=" + scene2.toString());
        // Only a switch to OFF triggers a refresh, which re-evaluates availability, turns glass
        // off and shows the background again.
        if (scene.getGlassSetting() == Scene2.GlassSetting.OFF) {
            refreshEffect();
        }
    }

    public final void onEffectError(View view, String message, Throwable throwable) {
        LogUtils.logD(logTag, "getBaseGlassEffect.onError s=" + message);
    }

    public void attachViews() {
        if (isAttached()) {
            // The effect layer is added to the frame before the frame is added to the parent. Both
            // fill their parent.
            if (this instanceof ActivitySplitStack) {
                ActivitySplitStack impl = (ActivitySplitStack) this;
                getFrameLayout().addView(
                        impl.getEffectLayer(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (this.parentView instanceof ViewGroup) {
                ((ViewGroup) this.parentView).addView(
                        getFrameLayout(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override // grid3.BreakPointListener
    public void onBreakPointChange(GridOperation gridOperation) {
        BreakPoint bp = gridOperation.getBreakPoint();
        // The stored breakpoint is replaced only when the level changes, so updates at the same
        // level keep the earlier object.
        if (breakPoint == null || breakPoint.getLevel() != bp.getLevel()) {
            breakPoint = bp;
        }
    }

    public void releaseEffect() {
        // Clears the glass state and invalidates the border light, but keeps the delegate cached
        // for reuse.
        if (glassEffect != null) {
            glassEffect.updateGlassState(null);
            BorderLightDelegate borderLightDelegate = glassEffect.getBlurAnimator();
            if (borderLightDelegate != null) {
                borderLightDelegate.invalidateBorderLight();
            }
        }
    }

    /**
     * Removes the scale and translation left on the group. updateContentLight calls this after
     * toggling the light effect.
     */
    public void resetGroupTransform() {
        if (getParentGroup() != null) {
            getParentGroup().setScaleX(1.0F);
            getParentGroup().setScaleY(1.0F);
            getParentGroup().setTranslationX(0.0F);
            getParentGroup().setTranslationY(0.0F);
        }
    }

    public void setShadowParams(float pressScale, float dampingFactor, float dampingOffset, int blurLevel,
                                float elevationFactor, float elevationScale, int easingType, float hoverRadius,
                                float focusBlur, float extraWidth, float extraHeight, float alphaStart,
                                float alphaEnd, int iterations) {
        // Starts from fresh subclass params rather than the current ones, so any field not set
        // below reverts to the subclass default.
        PopupMotionConfig params = createContentParams();
        params.pressScale = pressScale;
        params.dampingFactor = dampingFactor;
        params.dampingOffset = dampingOffset;
        params.blurLevel = blurLevel;
        params.elevationFactor = elevationFactor;
        params.elevationScale = elevationScale;
        params.easingType = easingType;
        params.hoverRadius = hoverRadius;
        params.focusBlur = focusBlur;
        params.extraWidth = extraWidth;
        params.extraHeight = extraHeight;
        params.alphaStart = alphaStart;
        params.alphaEnd = alphaEnd;
        params.iterations = iterations;
        setContentParams(params);
    }

    /**
     * Stores the values in the fields and rebuilds the glass config with force. The config built
     * here reads lightX and lightY as its shadow colors.
     */
    public void setAiosShadowParams(int alpha, float offset, int color, int range, int blur, int spread, int offsetX, int offsetY) {
        aiosRadius = offset;
        cornerRadius = offset;
        lightX = color;
        glowWidth = range;
        dividerAlpha = blur;
        glowRadius = spread;
        shadowSize = offsetX;
        outlineRadius = offsetY;
        refreshShadowParams();
    }

    public void setMiroZoEnable(boolean enabled) {
        this.miroZoEnabled = enabled;
        updateMiroZo();
    }

    public void setContentLight(boolean enabled) {
        this.contentLight = enabled;
        updateContentLight();
    }

    public void setBackgroundVisible(boolean visible) {
        setBackgroundAlpha(visible ? 1.0f : 0.0f);
    }

    public void setBackgroundAlpha(float alpha) {
        Drawable backgroundDrawable;
        LiquidHost viewEffect = getContentView();
        if (viewEffect instanceof View) {
            backgroundDrawable = ((View) viewEffect).getBackground();
        } else {
            backgroundDrawable = null;
        }
        if (backgroundDrawable != null) {
            // A CircleShapeDrawable takes the fraction directly. Other drawables are mutated first
            // so the alpha change does not leak into views sharing the same drawable state; for
            // example, alpha 0.5 becomes (int) 127.5 = 127.
            if (backgroundDrawable instanceof CircleShapeDrawable) {
                ((CircleShapeDrawable) backgroundDrawable).setAlphaFraction(alpha);
                return;
            }
            backgroundDrawable.mutate().setAlpha((int) (255.0f * alpha));
        }
    }

    public void applyEffectState(boolean enabled) {
        if (getEffect() == null) {
            return;
        }
        if (enabled) {
            getEffect().setGlassEnabled(true);
        } else {
            getEffect().setGlassEnabled(false);
        }
    }

    public void updateEffectState() {
        setEffectActive(isEffectAvailable() && effectEnabled);
    }

    public void setEffectActive(boolean active) {
        // effectActive is stored even when no glass delegate exists yet, so a repeated call with
        // the same value is skipped.
        if (effectActive == active) {
            return;
        }
        if (getEffect() != null) {
            getEffect().setGlassEnabled(active);
            applyEffectState(active);
        }
        effectActive = active;
    }

    public void updateShadowRadius() {
        if (getShadowEffect() != null) {
            getShadowEffect().setCornerRadius(getCornerRadius());
        }
    }

    public void setEffectEnabled(boolean enabled) {
        effectEnabled = enabled;
        // Before attachment only the flag is stored; the state is applied later through
        // updateEffectState, for example from refreshEffect.
        if (isAttached()) {
            updateEffectState();
        }
    }

    public final void updateContentLight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            LiquidDelegate contentEffect2 = getContentEffect();
            if (contentEffect2 != null) {
                contentEffect2.setEnabled(this.contentLight);
                // Runs after the enable change to clear any scale or translation left on the
                // group.
                resetGroupTransform();
            }
        }
    }

    @Override
    public boolean canAttachToParent() {
        // Fills parentView from the helper's container only when it is unset, before the base
        // class decides whether attaching is possible.
        if (parentView == null && helper != null) {
            parentView = helper.getContainer();
        }
        return super.canAttachToParent();
    }
}
