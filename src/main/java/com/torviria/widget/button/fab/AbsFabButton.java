/*
 * An abstract FrameLayout floating action button whose subclasses supply layout, shadow, border,
 * blur and liquid layers through abstract hooks. The constructor only calls super, and init then
 * runs the hooks in a fixed order after reading the platform flags they depend on. Most setters
 * and callbacks route through an optional AbsFabButtonHelper when initHelper created one, and
 * otherwise fall back to the shadow view or updateFallback. Colours are kept twice, as a current
 * value and a default value, so that applySystemColor can restore the defaults. Touch events go to
 * the helper and to the FabAnimator before normal dispatch.
 */
package com.torviria.widget.button.fab;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.CircleShapeDrawable;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.uidesign.dynamicinvert.InvertTarget;

import button.ButtonResources;

import app.fab.anim.FabAnimator;

import glass2.GlassEffect;

import app.liquid.LiquidDelegate;

import app.liquid.PopupMotionConfig;

import api.callback.Callback2;

import viewlistener.MiroZoTarget;

public abstract class AbsFabButton extends FrameLayout implements MiroZoTarget, InvertTarget, GlassEffect {
    /**
     * Log tag used only when LogUtils.DEBUG is set.
     */
    private static final String TAG = "vbutton_7.0.1.15";
    public AbsFabButtonHelper absFabButtonHelper;
    /**
     * Current fill colour, used by refreshBackground. defaultBackgroundColor below is what
     * setViewDefaultColor restores it to.
     */
    public int backgroundColor;
    public int backgroundColorRes;
    public boolean blurSupported;
    public Context context;
    public int defaultBackgroundColor;
    public int defaultShadowColor;
    public View disabledOverlay;
    public int fabSize;
    public int fabStyle;
    public int fabWidth;
    public int fabHeight;
    public int fabCornerRadius;
    public int shadowColor;
    public int shadowColorRes;
    public VFabShadowView shadowView;
    public CircleShapeDrawable fabDrawable;
    public View fabBlurView;
    public View fabBorderView;
    public View miroZoView;
    /**
     * Read once when the instance is created. setFollowColor changes it and reapplies system
     * colours.
     */
    public boolean followColor = VThemeIconUtils.isFollowSystemColor();
    public boolean followRadius;
    public boolean autoFollow;
    public boolean autoRadius;
    public boolean shadowFeatureEnabled = true;
    public float shadowOffsetPx;
    public float shadowOffsetX;
    public float shadowOffsetY;
    public boolean shadowShow = true;
    public boolean shadowEnabled;
    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative number. These four values and
     * shadowInset are passed unchanged to the helper by initHelper unless something assigns them
     * before that call.
     */
    public float shadowLeft = Float.MIN_VALUE;
    public float shadowTop = Float.MIN_VALUE;
    public float shadowRight = Float.MIN_VALUE;
    public float shadowBottom = Float.MIN_VALUE;
    public float shadowInset = Float.MIN_VALUE;
    public boolean highlightEnabled = false;
    public boolean miroZoShow;
    public FabAnimator liquidHelper;
    public boolean liquidSupported;
    public boolean miroZoEnabled;
    public boolean liquidEnabled;
    public boolean romSupported;
    public boolean osSupported;
    /**
     * Passed to the helper's setLightAlphas in initHelper.
     */
    public float radiusX = Float.MIN_VALUE;
    public float radiusY = Float.MIN_VALUE;
    /**
     * When true, this view takes every touch from its children and consumes every event it handles
     * while enabled.
     */
    public boolean interceptTouch;
    public boolean nightMode;
    public boolean autoMode;
    public boolean dynamicInvertEnabled = false;
    /**
     * Cleared together with invertState by resetInvertState when dynamic invert is turned off.
     */
    public boolean dynamicInvertApplied = false;
    public int invertState = 0;

    public AbsFabButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.nightMode = NightModeUtils.isNightMode(context);
        // Later steps use this remapped context, not the constructor's, so it has to be set before
        // the support checks and before every hook.
        this.context = ResMapManager.byRomVer(context);
        this.liquidSupported = AiosUtils.isLiquidSupported(this.context);
        this.romSupported = RomUtils.isRomSupported(this.context);
        this.osSupported = RomUtils.isOsSupported();
        this.liquidHelper = new FabAnimator(this);
        this.blurSupported = AiosUtils.isBlurSupported(this.context);
        // Attributes are read before initHelper because the helper is configured from fields such
        // as shadowShow, shadowEnabled and the shadow alphas, which initAttributes may set.
        initAttributes(attrs, defStyleAttr, defStyleRes);
        // Whether a helper exists is settled here, before any view is built, so initView and the
        // later hooks can branch on it.
        initHelper();
        initView();
        initShadow();
        initBorder();
        initMiroZo();
        initBackground();
        initLiquid();
        initFabLayout();
        initListeners();
        setClickable(true);
    }

    /**
     * Picks a main colour for the current night-mode flag. Explicit colour resource ids, when
     * non-zero, override it separately for the fill and the shadow. Both the current and the
     * default copies are overwritten.
     */
    public void refreshNightModeColor() {
        int defTextColorNormal = this.context.getResources().getColor(ButtonResources.getFabFillMainColor());
        int mainColor;
        if (this.nightMode) {
            mainColor = resolveThemeColor(defTextColorNormal);
        } else {
            mainColor = VThemeIconUtils.getThemeColorByKey(this.context, "torviria.button.main_color", defTextColorNormal);
        }
        // A resource id of 0 means no colour was configured, so the theme-derived main colour is
        // used.
        if (this.backgroundColorRes != 0) {
            this.backgroundColor = this.context.getResources().getColor(this.backgroundColorRes);
            this.defaultBackgroundColor = this.backgroundColor;
        } else {
            this.backgroundColor = mainColor;
            this.defaultBackgroundColor = mainColor;
        }
        if (this.shadowColorRes != 0) {
            this.defaultShadowColor = this.context.getResources().getColor(this.shadowColorRes);
            this.shadowColor = this.defaultShadowColor;
        } else {
            this.shadowColor = mainColor;
            this.defaultShadowColor = mainColor;
        }
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "refreshNightModeColor mShadow=" + Integer.toHexString(this.shadowColor) + " mBackGround=" + Integer.toHexString(this.backgroundColor));
        }
    }

    /**
     * Turns off child and padding clipping on this view and on its direct parent only, so content
     * drawn outside the bounds is not cut off at those two levels. It runs on every layout pass.
     */
    public void clipParents() {
        setClipToPadding(false);
        setClipChildren(false);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) parent;
            vg.setClipToPadding(false);
            vg.setClipChildren(false);
        }
    }

    /**
     * Does nothing when there is no animator. Otherwise it calls the animator's
     * startEnterWithListener with this view and the caller's callback.
     */
    public void playHideAnimation(Callback2 callback) {
        FabAnimator fabAnimator = this.liquidHelper;
        if (fabAnimator == null) {
            return;
        }
        fabAnimator.startEnterWithListener(this, callback);
    }

    /**
     * Does nothing when there is no animator. Otherwise it calls startExitFor on this view, and no
     * completion callback is taken.
     */
    public void playShowAnimation() {
        FabAnimator fabAnimator = this.liquidHelper;
        if (fabAnimator == null) {
            return;
        }
        fabAnimator.startExitFor(this);
    }

    /**
     * VThemeIconUtils.setSystemColor decides which callback below runs, based on followColor. Each
     * callback sets both the fill and the shadow colour and then calls refreshBackground, so the
     * drawable and effects are rebuilt with the new values.
     */
    public void applySystemColor() {
        VThemeIconUtils.setSystemColor(this.context, this.followColor, new VThemeIconUtils.ISystemColorRom14() {

            @Override
            public void setSystemColorByDayModeRom14(int[] colorArr) {
                AbsFabButton absFabButton = AbsFabButton.this;
                // Entry 2 of the supplied colour array becomes both the fill and the shadow
                // colour.
                absFabButton.shadowColor = absFabButton.backgroundColor = colorArr[2];
                absFabButton.refreshBackground();
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colorArr) {
                // The same array entry is used, mapped through getNightModeColor for both colours.
                AbsFabButton.this.backgroundColor = VThemeIconUtils.getNightModeColor(colorArr[2]);
                AbsFabButton.this.shadowColor = VThemeIconUtils.getNightModeColor(colorArr[2]);
                AbsFabButton.this.refreshBackground();
            }

            @Override
            public void setMyDynamicColor() {
                AbsFabButton.this.backgroundColor = VThemeIconUtils.getSystemColor(AbsFabButton.this.context, VThemeIconUtils.SYSTEM_COLOR_MAIN, VThemeIconUtils.COLOR_LEVEL_DAY);
                AbsFabButton.this.shadowColor = AbsFabButton.this.backgroundColor;
                AbsFabButton.this.refreshBackground();
            }

            @Override
            public void setMyDynamicColorNightMode() {
                AbsFabButton.this.backgroundColor = VThemeIconUtils.getSystemColor(AbsFabButton.this.context, VThemeIconUtils.SYSTEM_COLOR_MAIN, VThemeIconUtils.COLOR_LEVEL_NIGHT);
                AbsFabButton.this.shadowColor = AbsFabButton.this.backgroundColor;
                AbsFabButton.this.refreshBackground();
            }

            @Override
            public void setViewDefaultColor() {
                AbsFabButton absFabButton = AbsFabButton.this;
                absFabButton.backgroundColor = absFabButton.defaultBackgroundColor;
                absFabButton.shadowColor = absFabButton.defaultShadowColor;
                absFabButton.refreshBackground();
            }
        }, 0);
    }

    /**
     * Pushes backgroundColor into the shared drawable and sets it again on the blur view. With a
     * helper the shadow and blur are updated; without one only updateFallback runs. The
     * onBackgroundUpdated hook always runs last.
     */
    public void refreshBackground() {
        CircleShapeDrawable drawable = this.fabDrawable;
        if (drawable != null) {
            drawable.setFillColor(this.backgroundColor);
        }
        if (this.fabBlurView != null) {
            this.fabBlurView.setBackground(this.fabDrawable);
        }
        // Unlike refreshEffects, this chooses one path depending on whether a helper exists.
        if (this.absFabButtonHelper != null) {
            updateShadow();
            updateBlur();
        } else {
            updateFallback();
        }
        onBackgroundUpdated();
    }

    public void onBackgroundUpdated() {
    }

    public void reset() {
        AbsFabButtonHelper helper = this.absFabButtonHelper;
        if (helper != null) {
            helper.resetRipple();
        }
    }

    public void onFollowRadiusChanged() {
    }

    /**
     * The helper and the animator receive every event, even while disabled. Press and release
     * handling runs only when enabled, and the return value always comes from FrameLayout's own
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AbsFabButtonHelper helper = this.absFabButtonHelper;
        if (helper != null) {
            helper.handleTouchEvent(ev);
        }
        FabAnimator fabAnimator = this.liquidHelper;
        if (fabAnimator != null) {
            fabAnimator.forwardTouchEvent(ev);
        }
        // UP, CANCEL and OUTSIDE all lead to handleRelease, so a gesture that ends any of these
        // ways leaves no pressed animation behind.
        if (isEnabled()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    FabAnimator pressAnimator = this.liquidHelper;
                    if (pressAnimator != null) {
                        pressAnimator.handlePress(this);
                        break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    FabAnimator releaseAnimator = this.liquidHelper;
                    if (releaseAnimator != null) {
                        releaseAnimator.handleRelease(this);
                        break;
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public AbsFabButtonHelper getAbsFabButtonHelper() {
        return this.absFabButtonHelper;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public View getFabBlurView() {
        return this.fabBlurView;
    }

    public View getFabBorderView() {
        return this.fabBorderView;
    }

    public boolean getFollowRadius() {
        return this.followRadius;
    }

    public LiquidDelegate getLiquidSpringAnimationDelegate() {
        FabAnimator fabAnimator = this.liquidHelper;
        if (fabAnimator == null) {
            return null;
        }
        return fabAnimator.getBlurHelper();
    }

    /**
     * Reports the helper's default radius as the intensity, and 0 without a helper.
     */
    @Override
    public float getRefractionIntensity() {
        AbsFabButtonHelper helper = this.absFabButtonHelper;
        if (helper != null) {
            return helper.getDefaultRadius();
        }
        return 0.0f;
    }

    @Override
    public float getRefractionRange() {
        AbsFabButtonHelper helper = this.absFabButtonHelper;
        if (helper != null) {
            return helper.getDefaultDepth();
        }
        return 0.0f;
    }

    public View getShadowView() {
        return this.shadowView;
    }

    /**
     * Uses the larger side, so a 56 by 48 pixel button gives 56.
     */
    public int getMiroZoReferenceSize() {
        return Math.max(getWidth(), getHeight());
    }

    public abstract void initAttributes(AttributeSet attributeSet, int defStyleAttr, int defStyleRes);

    public abstract void initBackground();

    public abstract void initBorder();

    public abstract void initFabLayout();

    public abstract void initListeners();

    public abstract void initLiquid();

    public abstract void initShadow();

    public abstract void initMiroZo();

    public abstract void initView();

    public abstract void onSizeUpdated();

    /**
     * False whenever no helper was created.
     */
    @Override
    public boolean isGlassEnabled() {
        AbsFabButtonHelper helper = this.absFabButtonHelper;
        return helper != null && helper.isGlassActive();
    }

    public abstract void updateBlur();

    /** Applies the current corner radius to the button's layers and its touch light. */
    public abstract void updateCornerRadius();

    /** Re-applies radius, blur, shadow and the fallback after the colours or the radius changed. */
    public void refreshEffects() {
        // Corner radius is applied first, so the blur, shadow and fallback updates that follow see
        // the new radius. All four run whether or not a helper exists.
        updateCornerRadius();
        updateBlur();
        updateShadow();
        updateFallback();
    }

    public abstract void updateFallback();

    public abstract void updateShadow();

    /**
     * Calls the helper's startGlassEffect. Without a helper this does nothing.
     */
    @Override
    public void clearGlass() {
        AbsFabButtonHelper helper = this.absFabButtonHelper;
        if (helper != null) {
            helper.startGlassEffect();
        }
    }

    /**
     * The miroZo view is positioned only when the helper, the feature flag and the view are all
     * present. Before the first layout getWidth and getHeight are 0, so the size passed is then 0.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs on every attach, after onDetachedFromWindow released the helper, so it is
        // called again on each reattach.
        if (this.absFabButtonHelper != null && this.miroZoEnabled && this.miroZoView != null) {
            this.absFabButtonHelper.onViewPosition(this.miroZoView, getMiroZoReferenceSize());
        }
        FabAnimator fabAnimator = this.liquidHelper;
        if (fabAnimator != null) {
            fabAnimator.setBlurEnabled(this.liquidEnabled);
        }
    }

    /**
     * The helper sees the new UI mode first. Colours are then resolved again, the radius hook
     * runs, and system colours and effects are reapplied, and the helper gets the full
     * configuration last. Whether a helper exists is fixed at init, so switching to night mode
     * later does not remove it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (LogUtils.DEBUG) {
            LogUtils.d(TAG, "fab onConfigurationChanged autoMode=" + this.autoMode + " autoFollow=" + this.autoFollow);
        }
        AbsFabButtonHelper helper = this.absFabButtonHelper;
        if (helper != null) {
            helper.updateUiMode(newConfig);
        }
        // Night mode is read from getContext() here, while init read it from the constructor's
        // context.
        if (this.autoMode) {
            this.nightMode = NightModeUtils.isNightMode(getContext());
            refreshNightModeColor();
        }
        // The radius hook runs before applySystemColor and refreshEffects, so those use the
        // updated radius setting.
        if (this.autoRadius) {
            onFollowRadiusChanged();
        }
        // applySystemColor calls refreshBackground, and refreshEffects then updates radius, blur,
        // shadow and fallback again.
        if (this.autoFollow || this.autoRadius) {
            applySystemColor();
            refreshEffects();
        }
        // The field is read again here rather than reusing the earlier local variable.
        helper = this.absFabButtonHelper;
        if (helper != null) {
            helper.dispatchConfigChanged(newConfig);
        }
    }

    /**
     * Releases the helper and the animator's blur helper, but keeps both references, so later
     * calls still reach the released objects.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.absFabButtonHelper != null) {
            this.absFabButtonHelper.release();
        }
        FabAnimator fabAnimator = this.liquidHelper;
        if (fabAnimator != null) {
            fabAnimator.releaseBlurHelper();
        }
    }

    /**
     * With interceptTouch set, children never receive any event after the one that was
     * intercepted.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.interceptTouch) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Clipping is relaxed after each layout, because the parent may have changed since the last
     * pass.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        clipParents();
    }

    /**
     * Zero or negative sizes, as when the view collapses to nothing, skip onSizeUpdated.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            onSizeUpdated();
        }
    }

    /**
     * A disabled button returns false and reports the event as not consumed. An enabled one with
     * interceptTouch consumes the event without click handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        if (this.interceptTouch) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Only forwards the animating flag to the helper's onVisibilityChanged; no state is stored
     * here.
     */
    @Override
    public void setAnimating(boolean animate) {
        AbsFabButtonHelper helper = this.absFabButtonHelper;
        if (helper != null) {
            helper.onVisibilityChanged(this, animate);
        }
    }

    public abstract AbsFabButtonHelper createHelper();

    /**
     * Acts only on a real change. Disabling clears the invert state and reapplies system colours,
     * and enabling only calls the onBackgroundUpdated hook.
     */
    public void setDynamicInvertEnabled(boolean enabled) {
        if (this.dynamicInvertEnabled != enabled) {
            this.dynamicInvertEnabled = enabled;
            if (!enabled) {
                resetInvertState();
                applySystemColor();
            } else {
                onBackgroundUpdated();
            }
        }
    }

    private void resetInvertState() {
        this.dynamicInvertApplied = false;
        this.invertState = 0;
    }

    public abstract void setFabAlpha(float alpha);

    public void setFabBlurMaterial() {
        updateBlur();
    }

    public void setFabBorderHLShow(boolean isShow) {
        AbsFabButtonHelper helper = this.absFabButtonHelper;
        if (helper != null) {
            helper.setBlurActive(isShow);
        }
    }

    /**
     * The overlay is shown while the button is disabled and removed from layout while it is
     * enabled. The animator and the helper receive the same flag.
     */
    public void setFabEnabled(boolean flag) {
        setEnabled(flag);
        if (this.disabledOverlay != null) {
            this.disabledOverlay.setVisibility(!flag ? View.VISIBLE : View.GONE);
        }
        if (this.liquidHelper != null) {
            this.liquidHelper.setBlurActive(flag);
        }
        if (this.absFabButtonHelper != null) {
            this.absFabButtonHelper.setRippleVisible(flag);
        }
    }

    /**
     * Skipped when the colour is unchanged. The default copy is updated too, so a later
     * setViewDefaultColor keeps this colour instead of the theme one.
     */
    public void setFabFillColor(int color) {
        if (this.backgroundColor != color) {
            if (LogUtils.DEBUG) {
                LogUtils.d(TAG, "setFabFillColor:" + Integer.toHexString(color));
            }
            this.backgroundColor = color;
            this.defaultBackgroundColor = color;
            if (this.fabDrawable != null) {
                this.fabDrawable.setFillColor(color);
            }
            if (this.fabBlurView != null) {
                this.fabBlurView.setBackground(this.fabDrawable);
            }
            // Only the blur is refreshed here, not the shadow. Without a helper nothing beyond the
            // drawable and the blur view changes.
            if (this.absFabButtonHelper != null) {
                updateBlur();
            }
        }
    }

    public void setFabIconAlpha(float alpha) {
    }

    public void setFabShadow(float left, float top, float right, float bottom, float inset) {
    }

    public void setFabShadowAlphas(float light, float dark, float scale, float mid) {
        AbsFabButtonHelper helper = this.absFabButtonHelper;
        if (helper != null) {
            helper.setAlphaParams(this, light, dark, scale, mid);
        }
    }

    /**
     * With a helper the whole shadow is updated. Without one the colour goes straight to
     * shadowView, if one exists.
     */
    public void setFabShadowColor(int color) {
        if (this.shadowColor != color) {
            this.shadowColor = color;
            this.defaultShadowColor = color;
            if (this.absFabButtonHelper != null) {
                updateShadow();
            } else if (this.shadowView != null) {
                this.shadowView.setShadowColor(color);
            }
        }
    }

    public void setFabShadowMaterial() {
        updateShadow();
    }

    /**
     * Values are in dp and converted with DensityUtils2. The second argument overwrites
     * shadowOffsetPx, which setFabShadowOffsetY and setFabShadowRadius share, so the last call
     * wins. Without a helper nothing is stored.
     */
    public void setFabShadowOffsetX(int offsetX, int depressOffsetX) {
        if (this.absFabButtonHelper != null) {
            this.shadowOffsetX = DensityUtils2.dp2px(this.context, offsetX);
            this.shadowOffsetPx = DensityUtils2.dp2px(this.context, depressOffsetX);
            this.absFabButtonHelper.slideBorder(this, this.shadowOffsetX, this.shadowOffsetY);
        }
    }

    /**
     * For example, setFabShadowOffsetX(2, 1) followed by setFabShadowOffsetY(4, 3) slides the
     * border by the converted 2 and 4, and leaves shadowOffsetPx holding the converted 3.
     */
    public void setFabShadowOffsetY(int offsetY, int depressOffsetY) {
        if (this.absFabButtonHelper != null) {
            this.shadowOffsetY = DensityUtils2.dp2px(this.context, offsetY);
            this.shadowOffsetPx = DensityUtils2.dp2px(this.context, depressOffsetY);
            this.absFabButtonHelper.slideBorder(this, this.shadowOffsetX, this.shadowOffsetY);
        }
    }

    /**
     * Replaces shadowOffsetPx and applies it as the border scale. This is ignored when there is no
     * helper.
     */
    public void setFabShadowRadius(float size) {
        if (this.absFabButtonHelper != null) {
            this.shadowOffsetPx = DensityUtils2.dp2px(this.context, size);
            this.absFabButtonHelper.setBorderScale(this, this.shadowOffsetPx);
        }
    }

    /**
     * shadowShow is stored only when a helper exists, so without one the flag keeps its previous
     * value.
     */
    public void setFabShadowShow(boolean isShow) {
        AbsFabButtonHelper helper = this.absFabButtonHelper;
        if (helper != null) {
            this.shadowShow = isShow;
            helper.setBorderPressed(this, this.shadowShow);
        }
    }

    public void setFollowColor(boolean enable) {
        if (this.followColor != enable) {
            this.followColor = enable;
            applySystemColor();
        }
    }

    /**
     * Unlike setFollowColor, the hook runs even when the value is unchanged.
     */
    public void setFollowRadius(boolean followRadius) {
        this.followRadius = followRadius;
        onFollowRadiusChanged();
    }

    public void setInterceptTouchEvent(boolean intercept) {
        this.interceptTouch = intercept;
    }

    /**
     * Ignored unless liquid effects were reported as supported during init.
     */
    public void setLiquidSpringAnimationConfig(PopupMotionConfig config) {
        if (this.liquidSupported && this.liquidHelper != null) {
            this.liquidHelper.setupBlurHelper(config);
        }
    }

    public void setOnFabClickListener(AbsFabButtonHelper.Marker listener) {
    }

    /**
     * Goes to the helper's border alpha when a helper exists, otherwise to shadowView. With
     * neither, the call does nothing.
     */
    public void setShadowAlpha(float alpha) {
        if (this.absFabButtonHelper != null) {
            this.absFabButtonHelper.setBorderAlpha(this, alpha);
        } else if (this.shadowView != null) {
            this.shadowView.setShadowAlpha(alpha);
        }
    }

    /**
     * Looks up a named colour resource in an external package through ContextUtils. When the id is
     * not valid, the given fallback colour is returned.
     */
    public int resolveThemeColor(int fallback) {
        int id = ContextUtils.getIdentifier(this.context, "title_btn_text_defualt_normal_light", "color", "vivo");
        if (ResourceUtils.isValidResId(id)) {
            return ResourceUtils.getColor(this.context, id);
        }
        return fallback;
    }

    /**
     * Builds the helper only when all five conditions hold, and createHelper may still return
     * null. It then passes the state fields read during init and initAttributes on to the helper.
     */
    public void initHelper() {
        // Night mode at init time means no helper is created, so every later call takes the path
        // used when no helper exists.
        if (AiosUtils.isFabEffectSupported(this.context) && this.shadowFeatureEnabled && this.romSupported && this.osSupported && !this.nightMode) {
            this.absFabButtonHelper = createHelper();
            if (this.absFabButtonHelper != null) {
                this.absFabButtonHelper.setHovered(this.romSupported);
                this.absFabButtonHelper.setFocusable(this.highlightEnabled);
                this.absFabButtonHelper.setPressedState(this.shadowShow);
                this.absFabButtonHelper.setBlurEnabled(this.blurSupported);
                this.absFabButtonHelper.setStrongStyle(this.miroZoShow);
                this.absFabButtonHelper.setBorderEnabled(this.shadowEnabled);
                this.absFabButtonHelper.setAlphaValues(this.shadowLeft, this.shadowTop, this.shadowRight, this.shadowBottom, this.shadowInset);
                this.absFabButtonHelper.setLightAlphas(this.radiusX, this.radiusY);
            }
        }
    }

    /**
     * Intensity is passed on as the button's alpha through the subclass's setFabAlpha.
     */
    @Override
    public void setRefractionIntensity(float intensity) {
        setFabAlpha(intensity);
    }

    /**
     * The coordinates become the helper's glass offset. Without a helper this does nothing.
     */
    @Override
    public void setRefractionPosition(float x, float y) {
        AbsFabButtonHelper helper = this.absFabButtonHelper;
        if (helper != null) {
            helper.setGlassOffset(x, y);
        }
    }
}
