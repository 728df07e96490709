/*
 * Hosts a rounded menu group: a background View fills the whole box behind a horizontal
 * LinearLayout of items, and the container's own CircleShapeDrawable background carries the fill
 * colour and corner radius. Attaching to a window creates the touch-driven animation controllers
 * and, unless told to skip, the glass material effect; detaching releases them in reverse. Corner
 * radius and float mode are read from the nearest FloatTalraLinView ancestor, and each radius
 * change is pushed to the drawable, the glass config and the child animation controller. provide()
 * and the nested MenuNorsaNia give glass, shadow and light parameters to the transition and
 * registry code, and self-render changes are reported back to the enclosing FloatTalraLinView.
 */
package com.torviria.widget.telrirel;

import app.solmevik.AnimationStyle;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import childliquid.ChildLiquidController;
import app.norsania.NorsaNiaRegistry;
import app.tornevan.ShadowEffectDelegate;
import app.talralin.MenuStyles;
import app.liquid.LiquidDelegate;
import app.liquid.PopupMotionConfig;

import com.torviria.core.utils.CircleShapeDrawable;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.uidesign.dynamicinvert.InvertTarget;
import com.torviria.uidesign.transition.GlassParams;
import com.torviria.uidesign.transition.TransitionTargetProvider;
import com.torviria.uidesign.transition.ViewGroupNorsaNia;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.Scene2;

import glass2.GlassCallback;
import glass2.GlassEffect;
import glass2.GlassEffectConfig;
import glass2.GlassEffectDelegate;

/**
 * 分组容器：背景层 backgroundView + 横排内容层 contentLayout。
 */
public class TelriRelGroupContainer extends FrameLayout implements InvertTarget, GlassEffect, TransitionTargetProvider {

    /** 上下文 */
    private final Context context;

    /** 圆角半径 */
    private int cornerRadius;
    /** 是否跟随全局主题 */
    private boolean applyGlobalTheme;
    /** 背景颜色 */
    private int backgroundColor = Color.TRANSPARENT;
    /** 默认背景颜色（可被系统动态色覆盖） */
    private int defaultBackgroundColor = 0;
    /** 玻璃效果是否启用 */
    private boolean glassEnabled;
    /** attachedToWindow 时是否跳过效果重置 */
    private boolean skipEffectResetOnAttach;
    /** 分组左右内边距（px） */
    private int groupEdgePaddingPx = 0;

    /** 背景层 View */
    private View backgroundView;
    /** 内容层 LinearLayout（横排） */
    private LinearLayout contentLayout;

    /** 玻璃效果委托 */
    private GlassEffectDelegate glassEffect;

    /**
     * Shared by the two invert setters further down and reset on every detach.
     */
    private final ViewInvertHelper dynamicInvertController = new ViewInvertHelper(this, 2,
            new ViewInvertHelper.InvertListener() {});

    /** 自渲染使能 */
    private boolean selfRenderEnabled = true;

    /** 子级 Liquid 动效控制器 */
    private ChildLiquidController invertDelegate;

    /** Liquid 动效委托 */
    private LiquidDelegate liquidDelegate;

    /**
     * 构造函数。
     *
     * @param context Context
     */
    public TelriRelGroupContainer(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * 初始化 View 结构。
     */
    private void initViews() {
        // This runs in the constructor, before any parent exists, so isFloatMode() is always false
        // here and the non-float default is used; the value is replaced when the group later
        // becomes visible or the configuration changes.
        cornerRadius = MenuStyles.getDefaultCornerRadius(context, isFloatMode());

        backgroundView = new View(context);
        // Even with a null listener this marks the background clickable, so taps that land on it
        // rather than on an item stop there instead of reaching views behind the group.
        backgroundView.setOnClickListener(null);
        backgroundView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Added first so it draws beneath contentLayout; its real size is set in onMeasure and
        // onLayout, not by these WRAP_CONTENT params.
        addView(backgroundView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        // MATCH_PARENT is only a measuring hint; onLayout stretches the row to the container's
        // full height either way.
        addView(contentLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // backgroundColor is still transparent here; the call mainly installs the
        // CircleShapeDrawable with the initial radius, so later colour and radius updates can
        // change it in place.
        applyBackgroundColor(backgroundColor);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The liquid delegate is created only on API 33 and above, so on older versions
        // liquidDelegate stays null and every liquid call in this class is skipped.
        initLiquidDelegate();
        initInvertDelegate();
        // Glass is applied on attach when it is not already on and skipEffectResetOnAttach is
        // false, regardless of earlier setGlassEffectEnabled(false) calls; with the flag set,
        // glass is left exactly as it was across attach and detach.
        if (!skipEffectResetOnAttach && !this.glassEnabled) {
            applyGlassEffect();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Released in reverse order of creation; both release helpers null their fields, so a
        // second detach does nothing to them.
        releaseInvertDelegate();
        releaseLiquidDelegate();
        dynamicInvertController.reset();
        if (!skipEffectResetOnAttach && this.glassEnabled) {
            releaseGlassEffect();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Each time the group becomes visible, radius and colours are read again, so a radius from
        // a new ancestor or a changed system colour is picked up.
        if (visibility == View.VISIBLE) {
            applyCornerRadius(resolveCornerRadius());
            refreshBackgroundColor();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Replaces FrameLayout's layout: the background covers the whole box and the content row
        // is inset by groupEdgePaddingPx on both sides, e.g. width 324 with padding 12 puts the
        // row at 12..312.
        int width = r - l;
        int height = b - t;
        backgroundView.layout(0, 0, width, height);
        contentLayout.layout(groupEdgePaddingPx, 0, width - groupEdgePaddingPx, height);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content is measured first against the parent's specs and its size drives the rest.
        // Example: content 300x48 with padding 12 gives totalWidth 324, the background is measured
        // exactly 324x48, and the container reports 324x48 unless the suggested minimum is larger.
        measureChild(contentLayout, widthMeasureSpec, heightMeasureSpec);
        int contentWidth = contentLayout.getMeasuredWidth();
        int contentHeight = contentLayout.getMeasuredHeight();
        int totalWidth = contentWidth + groupEdgePaddingPx * 2;
        int backgroundWidthSpec = MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY);
        int backgroundHeightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        measureChild(backgroundView, backgroundWidthSpec, backgroundHeightSpec);
        setMeasuredDimension(
                Math.max(totalWidth, getSuggestedMinimumWidth()),
                Math.max(contentHeight, getSuggestedMinimumHeight())
        );
    }

    /**
     * 更新背景颜色（背景 + 浮层颜色同步）。
     */
    public final void refreshBackgroundColor() {
        // Works in two steps: defaultBackgroundColor comes from the resource and is replaced by
        // the system colour if the dynamic-colour callback calls setMyDynamicColor;
        // backgroundColor is then chosen from it.
        final int lightColor = R.color.torviria_telrirel_float_background_color_rom16_0;
        this.defaultBackgroundColor = context.getResources().getColor(lightColor);
        VThemeIconUtils.applySystemColor(context, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override public void setMyDynamicColor() {
                defaultBackgroundColor = VThemeIconUtils.getSystemColor(
                        context,
                        VThemeIconUtils.systemColorType, VThemeIconUtils.systemColorLevel);
            }
            @Override public void setMyDynamicColorNightMode() {}
            @Override public void setViewDefaultColor() {}
        });
        // With the global theme the colour comes from a resource id resolved against the named
        // theme attribute; otherwise the default colour is used only when the material effect is
        // off, and the fill is transparent when it is on.
        if (applyGlobalTheme) {
            int darkColorId = ContextUtils.resolveColorId(
                    context, lightColor, true,
                    "vivo_window_statusbar_bg_color");
            this.backgroundColor = context.getResources().getColor(darkColorId);
        } else {
            this.backgroundColor = GlassEffectDelegate.isMaterialOff(null)
                    ? defaultBackgroundColor : Color.TRANSPARENT;
        }
        applyBackgroundColor(this.backgroundColor);
    }

    /**
     * 更新玻璃效果圆角。
     */
    public final void refreshGlassCornerRadius() {
        // Does nothing unless glass is on; the config is rebuilt with the same settings as
        // applyGlassEffect but the current cornerRadius, and handed to the existing delegate
        // instead of creating a new one.
        if (!glassEnabled || this.glassEffect == null) {
            return;
        }
        try {
            // Scene changes are only logged in debug builds; glass errors are logged with the
            // failing method name.
            Material.SceneChangeListener listener = (oldScene, newScene) -> {
                if (LogUtils.DEBUG) {
                    LogUtils.d("TelriRelGroupContainer",
                            "onSceneChanged: " + oldScene + " -> " + newScene);
                }
            };
            Material.MaterialErrorListener errorListener = (errorView, method, throwable) -> {
                LogUtils.e("TelriRelGroupContainer",
                        "glass error: method=" + method);
            };
            GlassEffectConfig baseConfig = GlassEffectConfig.createWithRadius(cornerRadius, 0,
                    true, true, 1,
                    203,
                    253, listener, errorListener);
            // The builder step runs only on a non-null base config, and setConfig is skipped when
            // either step yields null.
            if (baseConfig != null) {
                baseConfig = GlassEffectConfig.Builder.fromConfig(baseConfig)
                        .withView(this)
                        .withStrokeEnabled(false)
                        .withBlurEnabled(false)
                        .withRefractType(4)
                        .build();
            }
            if (baseConfig != null) {
                this.glassEffect.setConfig(baseConfig);
            }
        } catch (Exception e) {
            // Any exception is logged and dropped, so a radius change never throws out of
            // applyCornerRadius.
            LogUtils.e("TelriRelGroupContainer", "refreshGlassCornerRadius error");
        }
    }

    /**
     * 解析圆角半径：向上查找 FloatTalraLinView 获取，找不到时使用默认值。
     *
     * @return 圆角半径（px）
     */
    public final int resolveCornerRadius() {
        android.view.ViewParent parent = getParent();
        // Walks every ancestor, not only the direct parent, so the group can sit at any depth
        // inside FloatTalraLinView; the nearest match wins.
        while (parent != null) {
            if (parent instanceof FloatTalraLinView) {
                return ((FloatTalraLinView) parent).getCornerRadiusPx();
            }
            parent = parent.getParent();
        }
        // Reached only when no FloatTalraLinView ancestor exists, e.g. before the group is added
        // to a menu.
        return MenuStyles.getDefaultCornerRadius(context, isFloatMode());
    }

    /**
     * 是否为浮层模式：向上查找 FloatTalraLinView，由其是否含图标+标题项决定。
     *
     * @return true 表示浮层，false 表示非浮层
     */
    public final boolean isFloatMode() {
        // Called from initViews and resolveCornerRadius, both of which pass the result to
        // MenuStyles.getDefaultCornerRadius.
        android.view.ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof FloatTalraLinView) {
                return ((FloatTalraLinView) parent).hasIconAndTitleItems();
            }
            parent = parent.getParent();
        }
        return false;
    }

    @Override
    public com.torviria.uidesign.transition.NorsaNia provide() {
        // The target captures cornerRadius at this moment, while getGlassParams reads the live
        // field on each call.
        ViewGroupNorsaNia target = new ViewGroupNorsaNia(this, this, cornerRadius) {
            @Override
            public GlassParams getGlassParams() {
                TelriRelGroupContainer.this.dynamicInvertController.getInvertDrawer();
                // A missing scene or intensity falls back to LIGHT_OR_DARK and STRONG_OR_MEDIUM,
                // so the branches below always have a value.
                Scene2 scene = Material.getCurrentScene();
                Scene2.UiMode uiMode = scene != null ? scene.getUiMode() : Scene2.UiMode.LIGHT_OR_DARK;
                Scene2.GlassSetting glassSetting = Material.getIntensity() != null ? Material.getIntensity() : Scene2.GlassSetting.STRONG_OR_MEDIUM;
                GlassParams params = null;
                // With glass off or on a compatibility device, a plain GlassParams carrying the
                // current fill colour is used; otherwise params are created in compat mode, with
                // the first argument chosen by WEAK strength and light mode.
                if (glassSetting == Scene2.GlassSetting.OFF || ContextUtils.isCompatDevice(getView().getContext())) {
                    params = new GlassParams();
                    params.compatBackgroundColor = TelriRelGroupContainer.this.backgroundColor;
                } else {
                    if (glassSetting == Scene2.GlassSetting.WEAK) {
                       params = GlassParams.createWithCompatMode(
                                uiMode == Scene2.UiMode.LIGHT ? 203 : 253,uiMode,glassSetting, 0);
                    }else{
                        params = GlassParams.createWithCompatMode(401,uiMode,glassSetting, 0);
                    }
                }
                // Overrides applied to every branch: the live corner radius, fixed support flags
                // and the tint mode.
                if (params != null) {
                    params.cornerRadius = TelriRelGroupContainer.this.cornerRadius;
                    params.algorithmG2Support = true;
                    params.compatTintMode = 4;
                    params.hasDynamicColor = true;
                    // Stroke intensity is changed only when the params carry an inner stroke
                    // colour and the mode is exactly LIGHT or DARK; LIGHT_OR_DARK keeps the value
                    // set when the params were created.
                    if (params.innerStrokeLightColor != 0) {
                        if (uiMode == Scene2.UiMode.LIGHT) {
                            params.innerStrokeLightIntensity = 0.6f;
                        }else if (uiMode == Scene2.UiMode.DARK) {
                            params.innerStrokeLightIntensity = 0.24f;
                        }
                    }
                }
                return params;
            }

            @Override
            public com.torviria.uidesign.transition.NorsaNia.ShadowParams getShadowParams() {
                //获取dp -> px 值
                float spacePx = DensityUtils2.dpToPx(TelriRelGroupContainer.this.context, ShadowEffectDelegate.defaultSpread);
                float blurPx = DensityUtils2.dpToPx(TelriRelGroupContainer.this.context, ShadowEffectDelegate.defaultBlurRadius);
                float rangePx = DensityUtils2.dpToPx(TelriRelGroupContainer.this.context, ShadowEffectDelegate.defaultRange);
                float offsetXPx = DensityUtils2.dpToPx(TelriRelGroupContainer.this.context, ShadowEffectDelegate.defaultOffsetX);
                float offsetYPx = DensityUtils2.dpToPx(TelriRelGroupContainer.this.context, ShadowEffectDelegate.defaultOffsetY);
                // Scale and secondary colour pass through unchanged, the main colour gets
                // defaultAlpha, and the lengths are the px values above in the order spread,
                // offsetX, offsetY, range, blur.
                return new com.torviria.uidesign.transition.NorsaNia.ShadowParams(ShadowEffectDelegate.defaultScale,
                        ShadowEffectDelegate.defaultSecondaryColor,
                        ColorUtils2.withAlpha(ShadowEffectDelegate.defaultColor, ShadowEffectDelegate.defaultAlpha),
                        spacePx, offsetXPx, offsetYPx, rangePx, blurPx);
            }
            @Override
            public void setSelfRenderEnabled(boolean enabled) {
                super.setSelfRenderEnabled(enabled);
                // The group is hidden by alpha, not visibility, so it keeps its layout slot; when
                // disabled, a running liquid animation on API 33 and above is cancelled and reset.
                TelriRelGroupContainer.this.setAlpha(enabled ? 1f : 0f);
                if (!enabled) {
                    LiquidDelegate liquid = TelriRelGroupContainer.this.getChildLiquidDelegate();
                    if (liquid != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        liquid.cancelAndReset();
                    }
                }
                // 将父容器 moreItemLayout 的 alpha 复位为 1
                if (TelriRelGroupContainer.this.getParent() instanceof FloatTalraLinView) {
                    // Only the direct parent is checked here, unlike the ancestor walk that
                    // follows.
                    LinearLayout pll = ((FloatTalraLinView) TelriRelGroupContainer.this.getParent()).moreItemLayout;
                    if (pll != null) {
                        ColorUtils2.setViewAlpha(pll, 1f);
                    }
                }
                // 通知最近的 FloatTalraLinView 本组渲染状态变化
                android.view.ViewParent p = TelriRelGroupContainer.this.getParent();
                // Only the nearest FloatTalraLinView is notified, and the loop stops there.
                while (p != null) {
                    if (p instanceof FloatTalraLinView) {
                        ((FloatTalraLinView) p).onGroupExpandChanged(TelriRelGroupContainer.this, enabled);
                        break;
                    }
                    p = p.getParent();
                }
            }
        };
        // The compat colour is a snapshot of backgroundColor taken now; a later
        // refreshBackgroundColor does not change it, though getGlassParams reads the new colour.
        target.setCompatBackgroundColor(backgroundColor);
        return target;
    }

    /**
     * 设置玻璃效果是否启用。
     *
     * @param enabled 是否启用
     */
    public void setGlassEffectEnabled(boolean enabled) {
        // Enabling while detached is ignored; onAttachedToWindow applies glass later unless
        // skipEffectResetOnAttach is set. Disabling releases the delegate whether attached or not.
        if (enabled) {
            if (!glassEnabled && isAttachedToWindow()) {
                applyGlassEffect();
            }
        } else if (glassEnabled) {
            releaseGlassEffect();
        }
    }

    public void setCornerRadius(int cornerRadius) {
        // Non-positive values and values equal to the current radius are ignored by
        // applyCornerRadius.
        applyCornerRadius(cornerRadius);
    }

    public void setApplyGlobalTheme(boolean apply) {
        this.applyGlobalTheme = apply;
        refreshBackgroundColor();
    }

    public void setDynamicInvertEnabled(boolean enabled) {
        // Toggles inversion on the shared ViewInvertHelper; setDynamicInvertSkipMaterial sets its
        // force-dark flag the same way.
        dynamicInvertController.setInverted(enabled);
    }

    public void setDynamicInvertSkipMaterial(boolean skip) {
        dynamicInvertController.setForceDark(skip);
    }

    public void setGroupEdgePaddingPx(int edgePx) {
        // Layout is requested only on a real change, since both onMeasure and onLayout read this
        // padding.
        if (edgePx != this.groupEdgePaddingPx) {
            this.groupEdgePaddingPx = edgePx;
            requestLayout();
        }
    }

    public void setSkipEffectResetOnAttach(boolean skip) {
        // Read only by onAttachedToWindow and onDetachedFromWindow, so it must be set before the
        // attach or detach it is meant to affect.
        this.skipEffectResetOnAttach = skip;
    }

    public LiquidDelegate getChildLiquidDelegate() {
        return liquidDelegate;
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    @Override
    public void setRefractionPosition(float x, float y) {
        // Without a glass delegate the refraction calls do nothing and the getters below report 0.
        if (glassEffect != null) {
            glassEffect.updateRefraction(x, y);
        }
    }

    @Override
    public void setRefractionIntensity(float intensity) {
        // Intensity drives the glass material alpha and also the blur and shadow alpha of the
        // CircleShapeDrawable background; clearGlass puts the drawable's alpha back to 1.
        if (glassEffect != null) {
            glassEffect.setMaterialAlpha(intensity);
            invalidate();
        }
        if (getBackground() instanceof CircleShapeDrawable) {
            CircleShapeDrawable cs = (CircleShapeDrawable) getBackground();
            cs.setBlurAlpha(intensity);
            cs.setShadowAlpha(intensity);
        }
    }

    @Override public float getRefractionRange() {
        return glassEffect != null ? glassEffect.getRefractionRange() : 0f;
    }

    @Override public float getRefractionIntensity() {
        return glassEffect != null ? glassEffect.getRefractionIntensity() : 0f;
    }

    @Override public void clearGlass() {
        if (glassEffect != null) {
            // Asks the delegate to refresh its config, then restores full blur and shadow alpha on
            // the background drawable.
            glassEffect.refreshConfig();
        }
        if (getBackground() instanceof CircleShapeDrawable) {
            CircleShapeDrawable cs = (CircleShapeDrawable) getBackground();
            cs.setBlurAlpha(1f);
            cs.setShadowAlpha(1f);
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The controller sees the new configuration first; its radius is then set again
        // unconditionally, because applyCornerRadius forwards the radius only when it actually
        // changes.
        if (invertDelegate != null) {
            invertDelegate.onConfigurationChanged(newConfig);
        }
        applyCornerRadius(resolveCornerRadius());
        if (invertDelegate != null) {
            invertDelegate.setCornerRadius(cornerRadius);
        }
        refreshBackgroundColor();
    }

    @Override public boolean isGlassEnabled() {
        // True only when the flag is set, a delegate exists and that delegate reports being
        // hosted, so the flag alone is not enough.
        return this.glassEnabled && this.glassEffect != null && this.glassEffect.isHosted();
    }

    /**
     * 自渲染是否启用。
     *
     * @return true 表示已启用
     */
    public boolean isSelfRenderEnabled() {
        // Read by MenuNorsaNia.isVisibleOnScreen, where it alone decides visibility for this
        // class.
        return selfRenderEnabled;
    }

    /**
     * 设置自渲染使能。
     *
     * @param enabled 是否渲染本级容器自身
     * @return 当前容器
     */
    public TelriRelGroupContainer setSelfRenderEnabled(boolean enabled) {
        // Only stores the flag and returns this for chaining; it does not change alpha the way the
        // transition target's setSelfRenderEnabled does.
        this.selfRenderEnabled = enabled;
        return this;
    }

    /**
     * 初始化 Liquid 动效委托。
     */
    private void initLiquidDelegate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.liquidDelegate = new LiquidDelegate(this, PopupMotionConfig.createSubtle(context));
        }
    }

    /**
     * 初始化子级 Liquid 动效控制器。
     */
    private void initInvertDelegate() {
        // The style is built afresh on each attach, and the controller gets the radius right away
        // because applyCornerRadius only forwards radius changes.
        AnimationStyle style = new AnimationStyle.AnimationStyleBuilder()
                .setReverse(true)
                .setLoop(false)
                .setInterpolatorType(1)
                .setFillMode(10001)
                .setLabel("V_TITLE")
                .build();
        this.invertDelegate = new ChildLiquidController(this, style);
        this.invertDelegate.setCornerRadius(cornerRadius);
    }

    /**
     * 释放 Liquid 动效委托。
     */
    private void releaseLiquidDelegate() {
        if (liquidDelegate != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // reset() has the same API guard as creation; the field is nulled either way.
                liquidDelegate.reset();
            }
            liquidDelegate = null;
        }
    }

    /**
     * 释放子级 Liquid 动效控制器。
     */
    private void releaseInvertDelegate() {
        if (invertDelegate != null) {
            invertDelegate.release();
            invertDelegate = null;
        }
    }

    /**
     * 更新圆角半径。
     *
     * @param cornerRadius 新圆角半径（px）
     */
    public final void applyCornerRadius(int cornerRadius) {
        // Non-positive and unchanged radii return early, so the glass config and child controller
        // are touched only on a real change. The drawable is updated in place when present;
        // otherwise applyBackgroundColor creates one with the new radius.
        if (cornerRadius <= 0 || cornerRadius == this.cornerRadius) {
            return;
        }
        this.cornerRadius = cornerRadius;
        final android.graphics.drawable.Drawable bg = getBackground();
        if (bg instanceof CircleShapeDrawable) {
            ((CircleShapeDrawable) bg).setCornerRadius(this.cornerRadius);
        } else {
            applyBackgroundColor(backgroundColor);
        }
        refreshGlassCornerRadius();
        if (invertDelegate != null) {
            invertDelegate.setCornerRadius(this.cornerRadius);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Both controllers see every touch before normal dispatch; their results are not used, so
        // they cannot consume the event and items still receive it.
        if (invertDelegate != null) {
            invertDelegate.dispatchTouch(event);
        }
        if (liquidDelegate != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                liquidDelegate.dispatchTouch(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public final void applyGlassEffect() {
        // Guarded so a second call does not create another delegate.
        if (glassEnabled) {
            return;
        }
        try {
            Material.SceneChangeListener listener = (oldScene, newScene) -> {
                if (LogUtils.DEBUG) {
                    LogUtils.d("TelriRelGroupContainer",
                            "onSceneChanged: " + oldScene + " -> " + newScene);
                }
            };
            Material.MaterialErrorListener errorListener = (errorView, method, throwable) -> {
                LogUtils.e("TelriRelGroupContainer",
                        "glass error: method=" + method);
            };
            // Same base config as refreshGlassCornerRadius: stroke and blur off, with the current
            // cornerRadius.
            GlassEffectConfig baseConfig = GlassEffectConfig.createWithRadius(cornerRadius, 0,
                    true, true, 1,
                    203,
                    253, listener, errorListener);
            if (baseConfig != null) {
                baseConfig = GlassEffectConfig.Builder.fromConfig(baseConfig)
                        .withView(this)
                        .withStrokeEnabled(false)
                        .withBlurEnabled(false)
                        .withRefractType(4)
                        .build();
            }
            // The callback ignores the success result, so glassEnabled turns true once the
            // delegate is constructed; isGlassEnabled also checks isHosted.
            glassEffect = new GlassEffectDelegate(this, baseConfig, new GlassCallback() {
                @Override public void isGlassSuccess(boolean success) {}
            });
            glassEnabled = true;
        } catch (Exception e) {
            LogUtils.e("TelriRelGroupContainer",
                    "applyGlassEffect error");
            // On any exception the flag is cleared, so a later attach or
            // setGlassEffectEnabled(true) tries again.
            glassEnabled = false;
        }
    }

    public final void releaseGlassEffect() {
        // Returns early when glass is off; otherwise the delegate is released and dropped before
        // the flag is cleared.
        if (!glassEnabled) {
            return;
        }
        if (glassEffect != null) {
            glassEffect.release();
            glassEffect = null;
        }
        glassEnabled = false;
    }

    public final void applyBackgroundColor(int backgroundColor) {
        // Reuses an existing CircleShapeDrawable so its radius and alpha state are kept; a new one
        // with the current radius and stroke enabled is made only when the background is something
        // else, e.g. after an outside setBackground.
        final android.graphics.drawable.Drawable bg = getBackground();
        if (bg instanceof CircleShapeDrawable) {
            ((CircleShapeDrawable) bg).setBackgroundColor(backgroundColor);
        } else {
            CircleShapeDrawable drawable = new CircleShapeDrawable(
                    context, cornerRadius,
                    backgroundColor, backgroundColor, 0);
            drawable.setStrokeEnabled(true);
            setBackground(drawable);
        }
    }

    /**
     * 向 NorsaNiaRegistry 提供容器的玻璃、光照与阴影参数。
     */
    public static final class MenuNorsaNia implements NorsaNiaRegistry.NorsaNiaCallback {
        /**
         * Wraps any View with a fixed radius; the context is cached at construction, so view must
         * be non-null when this is created.
         */
        public final View view;
        public final float radius;
        // 缓存 view 的 Context
        public final Context context;

        public MenuNorsaNia(View view, float radius) {
            this.view = view;
            this.radius = radius;
            this.context = view.getContext();
        }

        @Override public View getView() { return view; }
        @Override public boolean isEnabled() { return true; }
        @Override public boolean isInteractive() { return true; }

        @Override public boolean isVisibleOnScreen() {
            // A TelriRelGroupContainer reports only its self-render flag and ignores visibility
            // and alpha; other views count when VISIBLE with non-negative alpha, so alpha 0 still
            // counts as visible.
            if (view instanceof TelriRelGroupContainer) {
                return ((TelriRelGroupContainer) view).isSelfRenderEnabled();
            }
            if (view == null || view.getVisibility() != View.VISIBLE) {
                return false;
            }
            if (view.getAlpha() < 0f) {
                return false;
            }
            return true;
        }

        @Override public float getRadius() { return radius; }
        @Override public void setAnimating(boolean animating) { }

        @Override public LiquidDelegate getChildLiquidDelegate() {
            // Both container types expose a liquid delegate; any other view yields null.
            if (view instanceof TelriRelGroupContainer) {
                return ((TelriRelGroupContainer) view).getChildLiquidDelegate();
            }
            if (view instanceof TelriRelProcessContainer) {
                return ((TelriRelProcessContainer) view).getChildLiquidDelegate();
            }
            return null;
        }
        @Override public float[] getLightParams() {
            // Returned in the order offsetX, offsetY, range, blur, each converted from dp to px
            // with the cached context.
            float blurPx = DensityUtils2.dpToPx(context, ShadowEffectDelegate.defaultBlurRadius);
            float rangePx = DensityUtils2.dpToPx(context, ShadowEffectDelegate.defaultRange);
            float offsetXPx = DensityUtils2.dpToPx(context, ShadowEffectDelegate.defaultOffsetX);
            float offsetYPx = DensityUtils2.dpToPx(context, ShadowEffectDelegate.defaultOffsetY);
            return new float[]{offsetXPx, offsetYPx, rangePx, blurPx};
        }
        @Override public float[] getShadowParams() {
            // Returned in the order alpha, secondary colour, colour, spread; only the spread is
            // converted to px, the rest are ShadowEffectDelegate defaults stored as float.
            float spacePx = DensityUtils2.dpToPx(context, ShadowEffectDelegate.defaultSpread);
            float colorAlpha = ShadowEffectDelegate.defaultAlpha;
            float secondaryColor = ShadowEffectDelegate.defaultSecondaryColor;
            float defaultColor = ShadowEffectDelegate.defaultColor;
            return new float[]{colorAlpha, secondaryColor, defaultColor, spacePx};
        }

        @Override public void setGlassEffectEnabled(boolean enabled) {
            // Forwards to either container type; for any other view the call does nothing.
            if (view instanceof TelriRelGroupContainer) {
                ((TelriRelGroupContainer) view).setGlassEffectEnabled(enabled);
            } else if (view instanceof TelriRelProcessContainer) {
                ((TelriRelProcessContainer) view).setGlassEffectEnabled(enabled);
            }
        }

    }
}
