/*
 * Arranges a VBottomNavigationView and its FAB buttons inside this LinearLayout, choosing between
 * a fused RelativeLayout arrangement, an end-aligned frame stack and a vertical FAB column from
 * layoutMode, the aiosEnabled flag and the grid level delivered by breakpoint callbacks. Every
 * structural change goes through rebuildLayout, which releases fusion, detaches the navigation
 * view and FABs from old parents, rebuilds the hierarchy, and then reapplies visibility, hover,
 * liquid spring configs and drag offset. Fused arrangements call setupFusion, which posts the
 * creation of a LiquidFusionDelegate; the flags fabVisible, fabFusionActive and fabFusionEnabled
 * then decide whether its shared background is on. Window insets set the bottom padding of the
 * fused container, and the GlassEffect methods read refraction values from the controller's glass
 * configuration.
 */
package com.torviria.widget.bottombarcontainer;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.CircleShapeDrawable;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.GestureUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.button.fab.AbsFabButton;
import com.torviria.widget.button.fab.VFabButton;
import com.torviria.widget.button.fab.VFabCapsuleButton;
import com.torviria.widget.navigation.R;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.Scene2;

import app.liquid.PopupMotionConfig;

import app.tornevan.ShadowEffectDelegate;

import app.navigation.effect.NavStyleUtils;

import app.liquid.LiquidDelegate;

import java.util.ArrayList;
import java.util.List;

import hover.bottombar.BottomBarHoverHelper;

import app.anim.LiquidSpringAnimationHelper;

import grid.GridContainer;
import grid.GridContainerDelegate;
import grid.GridDelegate;
import grid.ResponsiveState;

import app.norsania.LiquidFusionDelegate;

import app.grid.GridRule;

import app.norsania.NorsaNiaRegistry;

import glass2.GlassEffect;
import glass2.GlassEffectConfig;
import glass2.GlassEffectDelegate;
import glass2.ViewGroupSlots;

import grid3.BreakPointListener;
import grid3.GridOperation;

import api.callback.Callback2;

import animation.AnimationBase;

/**
 * VBottomBarContainer 底栏容器View
 * <p>
 * 统一管理 底部导航View(VBottomNavigationView) 与 FabButton 的排列与尺寸计算，
 * 在 AIOS 下支持 FabButton 与底部导航View的液态融合效果。
 */
public class VBottomBarContainer extends LinearLayout implements GridContainerDelegate, BreakPointListener, GlassEffect {
    private static final String TAG = "VBottomBarContainer";
    //款式
    /** FabButton样式资源ID */
    public int fabStyleRes = com.torviria.widget.button.R.style.VFabButton;
    //隔离
    /** FAB按钮容器（用于隔离模式的堆叠布局） */
    public ViewGroup fabContainer;
    /** 底部导航View与FAB组件的结构容器 */
    public RelativeLayout fusionLayout;
    //融合
    /** 等待执行融合设置的容器 */
    public ViewGroup fusionGroup;
    /** 是否为AIOS系统 */
    public boolean aiosEnabled;
    // ---------- liquid ----------
    /** 液态融合控制器 */
    public LiquidFusionDelegate fusionController;

    // ---------- 外部写入的属性 ----------
    /** 布局模式 */
    public int layoutMode = 0;

    /** 栅格层级（由断点监听器回调更新） */
    public int gridLevel = 2;

    /** FabButton 列表 */
    public final List fabList = new ArrayList<>(2);
    /**
     * Used in place of the individual FABs, in fused layouts and in visibility handling, only when
     * fabList has at least two entries and this field is non-null; otherwise the list's buttons
     * are placed directly.
     */
    public VFabCapsuleButton capsuleFab;

    // ========== 跨 View 响应式状态 ==========
    public GridDelegate gridContainer;
    // ========== 悬停效果 ==========
    public final BottomBarHoverHelper hoverHelper = new BottomBarHoverHelper(this);

    /** FAB是否行使融合能力 */
    public boolean fabFusionEnabled = true;
    /** FAB所属的页id（-1表示常驻，不参与切换隐藏） */
    public int fabVisiblePage = -1;
    /** 当前页id */
    public int currentPage = 0;
    /** FAB当前是否可见 */
    public boolean fabVisible = true;
    /** FAB当前是否由融合能力行使 */
    public boolean fabFusionActive = true;
    /** 上一次布局边界（用于 onLayout 变化检测） */
    public Rect layoutBounds = new Rect();

    /**
     * Set to 10dp in pixels by the constructor and passed both to the registry builder and to the
     * LiquidFusionDelegate in doSetupFusion.
     */
    public float fusionKPeak;
    /**
     * Set to 2dp in pixels by the constructor and returned by getFusionGapFuseStart.
     */
    public float fusionGapFuseStart;
    /**
     * Starts at 0 and is returned by getFusionGapFuseFull.
     */
    public float fusionGapFuseFull = 0;
    // under-nav
    public final Rect navigationInsets = new Rect();
    /**
     * Holds -1 until the first onApplyWindowInsets stores the GestureUtils value; the inset
     * fallback and updateBottomPadding read it.
     */
    public int gestureMode = -1;
    /**
     * These pixel sizes are final and computed once from dp in the constructor, so they keep the
     * density of construction time; fabInlineGap separates a FAB from the view it sits beside in
     * fused rows.
     */
    public final int fabInlineGap;
    public final int fabEndMargin;
    public final int fabPaddingTop;
    public final int fabPaddingBottom;
    public final int fabStackGap;
    public final int fabMarginSmall;
    public final int fabMarginAios;
    public final int fabStackSpacing;
    /**
     * Holds the most recent DOWN or MOVE event passed to dispatchTouchEvent; the hide callbacks
     * copy it with MotionEvent.obtain to send a cancel to a FAB that disappears mid-gesture.
     */
    public MotionEvent lastTouchEvent;
    /**
     * 22dp in pixels, used as the top padding of every RelativeLayout built by
     * createContainerLayout and reapplied by updateBottomPadding.
     */
    public final int navPaddingTopPx;
    /** 上一次的夜间模式标记 */
    public int lastUiMode;

    /** 延迟执行融合设置的Runnable */
    public final Runnable fusionRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable is posted, so it can run after detach or after releaseFusion has
            // cleared fusionGroup; both cases return before any controller is created for a stale
            // container.
            if (!isAttachedToWindow() || fusionGroup == null) {
                return;
            }
            doSetupFusion(fusionGroup);
        }
    };

    public VBottomBarContainer(Context context) {
        this(context, null);
    }

    public VBottomBarContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: readAttributes fills layoutMode, which updateOrientation reads, and
     * initGridBinding creates gridContainer, which getResponsiveState and onConfigurationChanged
     * dereference without a null check.
     */
    public VBottomBarContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        aiosEnabled = AiosUtils.isAios(context);
        fabInlineGap = DensityUtils2.dp2px(context, 8f);
        fabEndMargin = DensityUtils2.dp2px(context, 20f);
        fabPaddingTop = DensityUtils2.dp2px(context, 8f);
        fabPaddingBottom = DensityUtils2.dp2px(context, 24f);
        fabStackGap = DensityUtils2.dp2px(context, 20f);
        fabMarginSmall = DensityUtils2.dp2px(context, 20f);
        fabMarginAios = DensityUtils2.dp2px(context, 20f);
        fabStackSpacing = DensityUtils2.dp2px(context, 48f);
        navPaddingTopPx = DensityUtils2.dp2px(context, 22f);
        fusionKPeak = DensityUtils2.dp2px(context, 10f);
        fusionGapFuseStart = DensityUtils2.dp2px(context, 2f);

        readAttributes(context, attrs);
        updateOrientation();
        initGridBinding();
        // Turning off child and padding clipping lets FABs and fused effects draw beyond this
        // container's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    // ------------------------------------------------------------------ //
    //  栅格绑定
    // ------------------------------------------------------------------ //

    /**
     * 从 XML 属性读取配置
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        // Views created from code pass null attributes and keep layoutMode at its default of 0.
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VBottomBarContainer);
        try {
            layoutMode = a.getInt(R.styleable.VBottomBarContainer_vLayoutMode, 0);
        } finally {
            // Recycling in finally returns the TypedArray to the framework even if reading the
            // attribute throws.
            a.recycle();
        }
    }

    /**
     * 初始化当前容器的栅格处理。
     */
    public final void initGridBinding() {
        // The delegate created here backs getResponsiveState, getGridContainer and
        // onConfigurationChanged; a rule with window name "window" is bound right after.
        gridContainer = new GridDelegate(this, true, getContext(), null, 0, 0);
        bindGridRule(new GridRule.GridRuleBuilder().setWindowName("window").build());
    }

    @Nullable
    @Override
    public ResponsiveState getResponsiveState() {
        return gridContainer.getResponsiveState();
    }

    @Override
    public GridContainer getGridContainer() {
        return gridContainer;
    }

    @Override
    public BreakPointListener getBreakPointChangeListener() {
        // Returning this routes breakpoint changes from the grid machinery to onBreakPointChange.
        return this;
    }

    @Override
    public void onBreakPointChange(GridOperation operation) {
        // A missing operation or breakpoint leaves gridLevel unchanged.
        if (operation == null || operation.getBreakPoint() == null) {
            return;
        }
        int newLevel = operation.getBreakPoint().getLevel();
        // An unchanged level returns early so repeated callbacks do not rebuild. Example: level 2
        // changing to 4 stores 4 and, with a navigation view present and aiosEnabled set, the
        // rebuild takes the layoutFusionAbove branch of layoutByGrid.
        if (newLevel == gridLevel) {
            return;
        }
        int oldLevel = gridLevel;
        if (LogUtils.debugEnabled) {
            LogUtils.debug(TAG, "grid level changed: " + oldLevel + " -> " + newLevel + " (COMPONENT reference)");
        }
        gridLevel = newLevel;

        // Without a navigation view the new level is only stored; the next rebuildLayout, for
        // example from setBottomNavigationView, uses it.
        if (bottomNavigation != null) {
            rebuildLayout();
        }
    }

    /**
     * Combines the context, the grid responsive state and gridLevel through NavStyleUtils; the
     * result picks 44dp or 54dp FAB sizes and the compact liquid config.
     */
    private boolean isCompactGrid() {
        return NavStyleUtils.isCompactGrid(getContext(), getResponsiveState(), gridLevel);
    }

    // ------------------------------------------------------------------ //
    //  融合项与融合控制
    // ------------------------------------------------------------------ //

    /**
     * 是否融合场景：AIOS 下有底部导航View和 FAB，且布局模式为融合或栅格层级为 4/8
     */
    public final boolean isFusionLayout() {
        // Example: aiosEnabled true, a navigation view set, one FAB, layoutMode 0 and gridLevel 8
        // gives true; the same state with gridLevel 2 gives false, and an empty fabList always
        // gives false.
        return aiosEnabled && bottomNavigation != null && !fabList.isEmpty() && (layoutMode == 1
            || gridLevel == 4 || gridLevel == 8);
    }

    /**
     * 判断融合场景的必要前提：FAB 可见 + 融合就绪 + 融合开关为 true
     */
    public boolean isFusionAllowed() {
        // All three flags must hold: fabVisible is cleared when the page hides the FABs,
        // fabFusionActive by resetFabAlignment, and fabFusionEnabled through setFabFusionEnabled.
        return fabVisible && fabFusionActive && fabFusionEnabled;
    }

    /**
     * Removing before posting keeps at most one pending setup, so several rebuilds in one frame
     * create a single controller for the container stored last in fusionGroup; posting also lets
     * the navigation view be laid out before its height is read.
     */
    private void setupFusion(@NonNull ViewGroup fusionLayout) {
        if (aiosEnabled && !fabList.isEmpty() && bottomNavigation != null) {
            this.fusionGroup = fusionLayout;
            removeCallbacks(fusionRunnable);
            post(fusionRunnable);
        }
    }

    /**
     * 执行融合设置
     */
    public final void doSetupFusion(ViewGroup fusionLayout) {
        // If either switch is off no controller exists, and every later use of fusionController is
        // skipped by its null checks.
        if (!NavStyleUtils.isNavFusionEnabled()) {
            LogUtils.debug(TAG, "doSetupFusion: blocked by debug switch navfusion");
            return;
        }
        if (!FeatureUtils.isLiquidFusionEnabled()) {
            LogUtils.debug(TAG, "doSetupFusion: blocked by feature switch isLiquidFusionEnabled");
            return;
        }

        // Any earlier controller is released first so only one controller is ever bound to the
        // fused container.
        destroyFusionController();

        View target;
        // The capsule is the fusion target when there are two or more FABs and a capsule exists;
        // otherwise the first list entry is used, which setupFusion guaranteed to exist when it
        // posted.
        if (capsuleFab != null && fabList.size() >= 2) {
            target = capsuleFab;
        } else {
            target = (View) fabList.get(0);
        }
        // The radius is capped at half the navigation height. Example: a fillet radius of 40px on
        // a 56px tall bar gives min(40, 28) = 28px, which rounds the bar's ends fully.
        float cornerRadius = Math.min(NavStyleUtils.getFilletNavRadius(mContext, getResources()), bottomNavigation.getHeight() / 2.f);
        // The scene listener first enables the background unless isOffOrWeak reports the scene,
        // then forces it on for a WEAK glass setting, so the background ends up off only for
        // reported scenes whose setting is not WEAK.
        GlassEffectConfig solmeVik = GlassEffectConfig.createBasic(cornerRadius, true, true, true, new Material.SceneListener() {
            @Override
            public void onSceneChanged(Scene2 scene2, Scene2 oldScene2) {
                if (fusionController != null) {
                    fusionController.setBackgroundEnabled(!GlassEffectDelegate.isOffOrWeak(scene2), true);
                    if (scene2.getGlassSetting() == Scene2.GlassSetting.WEAK) {
                        fusionController.setBackgroundEnabled(true, true);
                    }
                }
            }
        }, null, bottomNavigation.isFloatingStyle() ? 1 : 0);
        // When createBasic returns a config it is copied through the builder with its layers and
        // blur content type overridden; a null config is passed on to the registry unchanged.
        if (solmeVik != null) {
            solmeVik = GlassEffectConfig.Builder.fromConfig(solmeVik).withLayers(0).withBlurContentType(4).build();
        }
        // The registry carries the glass config, the kPeak value and the FAB's background color
        // when the target is an AbsFabButton, else 0.
        NorsaNiaRegistry registry = new NorsaNiaRegistry.Builder()
            .setSolmeVik(solmeVik)  // 毛玻璃配置
            .setKPeak(fusionKPeak)  // 设置动态参数
            .setBackgroundColor((target instanceof AbsFabButton ? ((AbsFabButton) target).getBackgroundColor() : 0))
            .build();
        // Two targets are registered: the FAB first, with corner radius 0 and its own liquid
        // delegate when it has one, then the navigation view.
        registry.setTargets(new NorsaNiaRegistry.NorsaNiaCallback[]{
            new FusionFabTarget(target, 0, target instanceof AbsFabButton ? ((AbsFabButton) target).getLiquidSpringAnimationDelegate() : null),
            new NorsaNiaRegistry.NorsaNiaCallback() {
                @Override
                public boolean isShadowEnabled() {
                    return true;
                }

                @Override
                public float[] getShadowParams() {
                    // 阴影尺寸跟随组件; order read by LiquidFusionDelegate: alpha, secondary color, color, spread px
                    return new float[]{ShadowEffectDelegate.defaultAlpha, ShadowEffectDelegate.defaultSecondaryColor, ShadowEffectDelegate.defaultColor, DensityUtils2.dp2px(mContext, ShadowEffectDelegate.defaultSpread)};
                }

                @Override
                public boolean isLiquidEnabled() {
                    return true;
                }

                @Override
                public float getRadius() {
                    return Math.min(NavStyleUtils.getFilletNavRadius(mContext, getResources()), bottomNavigation.getHeight() / 2.f);
                }

                @Override
                public float[] getLightParams() {
                    int[] bottomNaviLocation = new int[2];
                    bottomNavigation.getLocationOnScreen(bottomNaviLocation);
                    return new float[]{(float) DensityUtils2.dp2px(mContext, ShadowEffectDelegate.defaultOffsetX), (float) DensityUtils2.dp2px(mContext, ShadowEffectDelegate.defaultOffsetY), (float) DensityUtils2.dp2px(mContext, ShadowEffectDelegate.defaultRange), DensityUtils2.dp2px(mContext, ShadowEffectDelegate.defaultBlurRadius)};
                }

                @Override
                public View getView() {
                    return bottomNavigation;
                }

                @Override
                public boolean isVisible() {
                    return bottomNavigation.getVisibility() == View.VISIBLE;
                }

                @Override
                public boolean isEnabled() {
                    return bottomNavigation.isEnabled();
                }

                @Override
                public LiquidDelegate getDrawable() {
                    return bottomNavigation.getLiquidDelegate();
                }

                // Hides the bar's own glass while fused and shows it again otherwise, but only
                // when the bar has glass enabled.
                public void setGlassVisible(boolean visible) {
                    if (bottomNavigation != null && bottomNavigation.isGlassEffectEnabled()) {
                        bottomNavigation.setGlassEffectHiddenForFusion(!visible);
                    }
                }

                public void onFusionStateChanged(boolean isFusionMode) {
                    // NO-OP
                }

                public boolean isBlurEnabled() {
                    return true;
                }
            }
        });
        // The controller is bound to the fused RelativeLayout and immediately gets the same kPeak
        // that the registry received.
        fusionController = new LiquidFusionDelegate(fusionLayout, registry);
        fusionController.setKPeak(fusionKPeak);
        // The background starts enabled only when isFusionAllowed holds; a hidden or separated FAB
        // leaves it off.
        if (FeatureUtils.isLiquidFusionEnabled()) {
            fusionController.setBackgroundEnabled(isFusionAllowed(), true);
        }
        // The spring listener and the drag offset and navigation config are applied after the
        // controller exists, so the touch-release callback finds it.
        applyLiquidConfigRefresh();
        updateNavDragOffset();
    }

    /**
     * Cancels a pending setup, forgets the container and drops the controller; rebuildLayout and
     * onDetachedFromWindow call this, and onAttachedToWindow or the next layout sets fusion up
     * again.
     */
    public final void releaseFusion() {
        removeCallbacks(fusionRunnable);
        fusionGroup = null;
        destroyFusionController();
    }

    /**
     * Releasing before nulling frees the controller's resources; the null check makes repeated
     * calls harmless.
     */
    public final void destroyFusionController() {
        if (fusionController != null) {
            fusionController.release();
            fusionController = null;
        }
    }

    /**
     * Only CircleShapeDrawable backgrounds react, with fill and stroke set to the same alpha; any
     * other background is left unchanged.
     */
    public final void applyFusionAlpha(View target, float alpha) {
        if (target.getBackground() instanceof CircleShapeDrawable) {
            CircleShapeDrawable immersionDrawable = (CircleShapeDrawable) target.getBackground();
            immersionDrawable.setFillAlpha(alpha);
            immersionDrawable.setStrokeAlpha(alpha);
        }
    }

    // ------------------------------------------------------------------ //
    //  Liquid config
    // ------------------------------------------------------------------ //

    public final void applyLiquidToFabs(PopupMotionConfig config) {
        // The capsule is configured separately after the list, because it is held in its own
        // field.
        for (VFabButton fab : (List<VFabButton>) fabList) {
            applyLiquidToFab(fab, config);
        }
        if (capsuleFab != null) {
            applyLiquidToFab(capsuleFab, config);
        }
    }

    /**
     * The config depends on the current fusion and compact state, so callers rerun this after a
     * rebuild or configuration change.
     */
    public final void applyLiquidConfig() {
        applyLiquidToFabs(createLiquidConfig());
    }

    /** 监听底部导航View的液态弹簧，触摸松开时恢复融合 */
    public final void applyLiquidConfigRefresh() {
        // Replaces the spring listener of the navigation's liquid effect; if the bar, its delegate
        // or its effect is missing, nothing is installed.
        VBottomNavigationView nav = bottomNavigation;
        if (nav != null) {
            LiquidDelegate delegate = nav.getLiquidDelegate();
            if (delegate != null) {
                LiquidSpringAnimationHelper springHelper = delegate.getEffect();
                if (springHelper != null) {
                    springHelper.setAnimationListener(new LiquidSpringAnimationHelper.AnimationListener() {
                        @Override
                        public void onTouchReleased() {
                            // On touch release the background is set from isFusionAllowed again;
                            // with the FAB hidden the call is skipped entirely rather than turning
                            // the background off.
                            if (fabVisible && fusionController != null && FeatureUtils.isLiquidFusionEnabled()) {
                                fusionController.setBackgroundEnabled(isFusionAllowed(), true);
                            }
                        }

                        @Override
                        public void onAllSettled() {
                        }

                        @Override
                        public void onSpringEnd(AnimationBase animation, boolean canceled, float value, float velocity) {
                        }

                        @Override
                        public void onSpringFrame(AnimationBase animation, float value, float speed) {
                        }
                    });
                }
            }
        }
    }

    /**
     * 将 {@link PopupMotionConfig} 应用到单个 FAB 按钮。 优先使用 {@link LiquidDelegate#applyConfig} 一键下发，
     * 无 delegate 时降级为直接设置 raw 属性。
     */
    public final void applyLiquidToFab(AbsFabButton fab, PopupMotionConfig config) {
        // A FAB with a liquid delegate gets the whole config through applyParams; otherwise the
        // config is stored on the button directly.
        LiquidDelegate delegate = fab.getLiquidSpringAnimationDelegate();
        if (delegate != null) {
            delegate.applyParams(config);
        } else {
            fab.setLiquidSpringAnimationConfig(config);
        }
    }

    /**
     * Same fallback as applyLiquidToFab, but for the navigation view.
     */
    public final void applyLiquidToNav(VBottomNavigationView nav, PopupMotionConfig config) {
        LiquidDelegate delegate = nav.getLiquidDelegate();
        if (delegate != null) {
            delegate.applyParams(config);
        } else {
            nav.setVNavLiquidConfig(config);
        }
    }

    /**
     * Picks one of three configs: not fused gives forIsland, fused on a non-compact grid gives
     * forFusion, and fused on a compact grid gives forFusionCompact.
     */
    public final PopupMotionConfig createLiquidConfig() {
        boolean fusion = isFusionLayout();
        boolean compact = isCompactGrid();
        PopupMotionConfig config;
        if (!fusion) {
            config = PopupMotionConfig.forIsland(getContext());
        } else if (!compact) {
            config = PopupMotionConfig.forFusion(getContext());
        } else {
            config = PopupMotionConfig.forFusionCompact(getContext());
        }
        return config;
    }

    /**
     * The bar may be dragged 4dp when not fused and 2dp in both fused cases; the navigation liquid
     * config is applied in every case afterwards.
     */
    public final void updateNavDragOffset() {
        if (bottomNavigation == null) {
            return;
        }
        boolean fusion = isFusionLayout();
        boolean compact = isCompactGrid();
        if (!fusion) {
            bottomNavigation.setBarDragMaxOffsetDp(4f);
        } else if (!compact) {
            bottomNavigation.setBarDragMaxOffsetDp(2f);
        } else {
            bottomNavigation.setBarDragMaxOffsetDp(2f);
        }
        // 导航栏液态配置
        PopupMotionConfig navConfig = PopupMotionConfig.forNavigation(getContext());
        applyLiquidToNav(bottomNavigation, navConfig);
    }

    // ========== 属性设置 ==========

    /**
     * 设置自定义底部导航View
     *
     * @param customNavigationView 自定义View
     */
    public void setBottomNavigationView(@NonNull VBottomNavigationView customNavigationView) {
        // Setting the same view again returns early and avoids a rebuild.
        if (this.bottomNavigation == customNavigationView) {
            return;
        }
        // Only a direct child is removed here; rebuildLayout then clears every child of this
        // container, fused RelativeLayout included.
        if (this.bottomNavigation != null) {
            removeView(this.bottomNavigation);
        }
        this.bottomNavigation = customNavigationView;
        // Item styling is applied before the rebuild so the new layout measures the styled bar.
        this.bottomNavigation.applyItemStyle(mContext);
        rebuildLayout();
    }

    /**
     * Set through setBottomNavigationView or adopted in onFinishInflate; most layout and fusion
     * methods return early while it is null.
     */
    public VBottomNavigationView bottomNavigation;

    /**
     * 获取自定义底部导航View
     *
     * @return 自定义底部导航View
     */
    @Nullable
    public VBottomNavigationView getBottomNavigationView() {
        return bottomNavigation;
    }

    public boolean isAiosEnabled() {
        return aiosEnabled;
    }

    // ------------------------------------------------------------------ //
    //  FAB 组装
    // ------------------------------------------------------------------ //

    public final void updateOrientation() {
        // Vertical unless aiosEnabled is set and layoutMode is non-zero; the horizontal case also
        // centers children vertically. layoutByGrid and layoutFusionAbove set the orientation
        // again when they run.
        boolean vertical = !isAiosEnabled() || layoutMode == 0;
        if (vertical) {
            setOrientation(VERTICAL);
        } else {
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    // ------------------------------------------------------------------ //
    //  栅格模式布局
    // ------------------------------------------------------------------ //

    public final void layoutByGrid() {
        // With aiosEnabled and grid level 4 or 8 the FABs sit beside the bar; otherwise two or
        // more FABs get a vertical column and zero or one FAB gets a frame stack, both above the
        // bar.
        if (isAiosEnabled() && (gridLevel == 4 || gridLevel == 8)) {
            layoutFusionAbove();
        } else {
            setOrientation(VERTICAL);
            setGravity(Gravity.START | Gravity.TOP);
            if (fabList.size() >= 2) {
                layoutFabLinear();
            } else {
                layoutFabFrame();
            }
        }
    }

    /** 底部导航View居中，FAB 依次排在其 end 侧并顶部对齐 */
    public final void layoutFusionAbove() {
        setOrientation(VERTICAL);
        setGravity(Gravity.START | Gravity.TOP);
        // fusionLayout must be assigned before updateBottomPadding, which pads that container.
        RelativeLayout fusion = createContainerLayout();
        addView(fusion, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        fusionLayout = fusion;
        updateBottomPadding();
        // The bar needs an id because every FAB rule below points at it; one is generated when the
        // bar has none.
        int navId = bottomNavigation.getId();
        if (navId == View.NO_ID) {
            navId = View.generateViewId();
            bottomNavigation.setId(navId);
        }
        if (!fabList.isEmpty()) {
            int size = fabList.size();
            // The capsule is removed from any old parent first, because adding a view that still
            // has a parent throws; its height is forced to the FAB size in pixels while its width
            // wraps.
            if (size >= 2 && capsuleFab != null) {
                ViewGroup p = (ViewGroup) capsuleFab.getParent();
                if (p != null) {
                    p.removeView(capsuleFab);
                }
                if (capsuleFab.getId() == View.NO_ID) {
                    capsuleFab.setId(View.generateViewId());
                }
                RelativeLayout.LayoutParams fabLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                fabLp.addRule(RelativeLayout.END_OF, navId);
                fabLp.setMarginStart(fabInlineGap);
                fabLp.addRule(RelativeLayout.ALIGN_TOP, navId);
                fabLp.height = getFabSizeDp();
                fusion.addView(capsuleFab, fabLp);
            } else {
                // Builds a chain: the first FAB sits at the bar's end, each later FAB at the
                // previous one's end, each separated by fabInlineGap and top-aligned with the bar.
                // Example: FABs A and B give bar, gap, A, gap, B.
                int fabSize = getFabSizeDp();
                int prevFabId = navId;
                for (int i = 0; i < size; i++) {
                    VFabButton fab = (VFabButton) fabList.get(i);
                    int fabId = fab.getId();
                    if (fabId == View.NO_ID) {
                        fabId = View.generateViewId();
                        fab.setId(fabId);
                    }
                    RelativeLayout.LayoutParams fabLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    fabLp.addRule(RelativeLayout.END_OF, prevFabId);
                    fabLp.setMarginStart(fabInlineGap);
                    fabLp.addRule(RelativeLayout.ALIGN_TOP, navId);
                    fab.setFabSize(fabSize, false);
                    fusion.addView(fab, fabLp);
                    prevFabId = fabId;
                }
            }
        }
        // The bar is added after the FABs; RelativeLayout resolves rules by id, so the order of
        // addition does not affect the anchors.
        RelativeLayout.LayoutParams navLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        navLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        fusion.addView(bottomNavigation, navLp);
        // The FABs live in the fused container here, so there is no separate FAB container.
        fabContainer = null;
        setupFusion(fusion);
    }

    public final void layoutFabFrame() {
        // FABs go in a FrameLayout padded by fabEndMargin on both sides, added above the bar's
        // container; with no FABs only the bar's container is added.
        if (!fabList.isEmpty()) {
            FrameLayout container = new FrameLayout(getContext());
            container.setPaddingRelative(fabEndMargin, fabPaddingTop, fabEndMargin, fabPaddingBottom);
            container.setClipChildren(false);
            container.setClipToPadding(false);
            LayoutParams containerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            containerLp.gravity = Gravity.END;
            addView(container, containerLp);
            fabContainer = container;

            int size = fabList.size();
            for (int i = 0; i < size; i++) {
                VFabButton fab = (VFabButton) fabList.get(i);
                FrameLayout.LayoutParams fabLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                fabLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                // Each FAB is shifted from the end by its distance from the last entry. Example:
                // three FABs get end margins of 2 × 48dp, 48dp and 0, so the last list entry sits
                // at the end.
                fabLp.setMarginEnd((size - 1 - i) * fabStackSpacing);
                fab.setFabSize(getFabSizeDp(), false);
                container.addView(fab, fabLp);
            }
        } else {
            fabContainer = null;
        }
        // The bar is placed in a RelativeLayout even without FABs so that updateBottomPadding has
        // a container to pad.
        RelativeLayout fusion = createContainerLayout();
        addView(fusion, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        fusionLayout = fusion;
        updateBottomPadding();
        RelativeLayout.LayoutParams navLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        navLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        fusion.addView(bottomNavigation, navLp);
    }

    /**
     * 多个 FAB 时的隔离布局：
     * <pre>
     * VERTICAL LinearLayout
     * ├─ fabContainer (LinearLayout) — FAB 列表，END aligned
     * │    └─ FabA (WRAP_CONTENT, gravity=END)
     * └─ fusionLayout (RelativeLayout) — MATCH_PARENT
     *      └─ navigationBar (WRAP_CONTENT, CENTER_HORIZONTAL)
     * </pre>
     */
    public final void layoutFabLinear() {
        if (!fabList.isEmpty()) {
            LinearLayout container = new LinearLayout(getContext());
            container.setOrientation(VERTICAL);
            // Only end, top and bottom padding are set; the column hugs the end edge through the
            // END gravity of its layout params.
            container.setPaddingRelative(0, fabPaddingTop, fabEndMargin, fabPaddingBottom);
            container.setClipChildren(false);
            container.setClipToPadding(false);
            LayoutParams containerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            containerLp.gravity = Gravity.END;
            addView(container, containerLp);
            fabContainer = container;

            int size = fabList.size();
            for (int i = 0; i < size; i++) {
                VFabButton fab = (VFabButton) fabList.get(i);
                LinearLayout.LayoutParams fabLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                fabLp.gravity = Gravity.END;
                // Every FAB after the first is pushed down by fabStackGap, stacking the list top
                // to bottom in list order.
                if (i > 0) {
                    fabLp.topMargin = fabStackGap;
                }
                fab.setFabSize(getFabSizeDp(), false);
                container.addView(fab, fabLp);
            }
        } else {
            fabContainer = null;
        }
        RelativeLayout fusion = createContainerLayout();
        addView(fusion, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        fusionLayout = fusion;
        updateBottomPadding();
        RelativeLayout.LayoutParams navLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        navLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        fusion.addView(bottomNavigation, navLp);
    }

    /**
     * 根据栅格计算 FAB 尺寸（compact 44dp，否则 54dp），返回像素值
     */
    public final int getFabSizeDp() {
        // The value returned is already in pixels: 44dp on a compact grid, 54dp otherwise.
        int fabSize;
        if (isCompactGrid()) {
            fabSize = 44;
        } else {
            fabSize = 54;
        }
        return DensityUtils2.dp2px(getContext(), fabSize);
    }

    // ------------------------------------------------------------------ //
    //  融合布局中 FAB 的对齐切换
    // ------------------------------------------------------------------ //

    public void alignFabLeft() {
        // Moves a FAB pinned to the container's end back beside the bar's end, so it can fuse; it
        // needs a fused container, FABs and a bar with an id.
        if (fusionLayout == null || fabList.isEmpty() || bottomNavigation == null) {
            return;
        }
        int navId = bottomNavigation.getId();
        if (navId == View.NO_ID) {
            return;
        }
        if (fabList.size() >= 2 && capsuleFab != null && capsuleFab.getParent() == fusionLayout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) capsuleFab.getLayoutParams();
            int[] rules = lp.getRules();
            // The capsule is moved only when it carries ALIGN_PARENT_END or ALIGN_PARENT_LEFT;
            // otherwise the method returns without touching fabFusionActive.
            if (rules[RelativeLayout.ALIGN_PARENT_END] != RelativeLayout.TRUE && rules[RelativeLayout.ALIGN_PARENT_LEFT] != RelativeLayout.TRUE) {
                return;
            }
            lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.END_OF, navId);
            lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_TOP, navId);
            lp.setMarginStart(fabInlineGap);
            lp.setMarginEnd(0);
            capsuleFab.setLayoutParams(lp);
            fabFusionActive = true;
            if (fusionController != null && FeatureUtils.isLiquidFusionEnabled()) {
                fusionController.setBackgroundEnabled(isFusionAllowed(), true);
            }
            return;
        }
        // Only the first FAB in the fused container with a parent-edge rule is moved; later ones
        // keep their placement.
        for (VFabButton fab : (List<VFabButton>) fabList) {
            if (fab.getParent() == fusionLayout) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fab.getLayoutParams();
                int[] rules = lp.getRules();
                if (rules[RelativeLayout.ALIGN_PARENT_END] != RelativeLayout.TRUE && rules[RelativeLayout.ALIGN_PARENT_LEFT] != RelativeLayout.TRUE) {
                    continue;
                }
                lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
                lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.END_OF, navId);
                lp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.addRule(RelativeLayout.ALIGN_TOP, navId);
                lp.setMarginStart(fabInlineGap);
                lp.setMarginEnd(0);
                fab.setLayoutParams(lp);
                break;
            }
        }
        // In the list path fabFusionActive is set and the background refreshed even when no FAB
        // needed moving.
        fabFusionActive = true;
        if (fusionController != null && FeatureUtils.isLiquidFusionEnabled()) {
            fusionController.setBackgroundEnabled(isFusionAllowed(), true);
        }
    }

    /**
     * The reverse of alignFabLeft: a FAB anchored beside the bar is pinned to the container's top
     * end with fabEndMargin, and fabFusionActive is cleared, which makes isFusionAllowed false and
     * turns the fused background off.
     */
    public void resetFabAlignment() {
        if (fusionLayout == null || fabList.isEmpty() || bottomNavigation == null) {
            return;
        }
        int navId = bottomNavigation.getId();
        if (navId == View.NO_ID) {
            return;
        }
        // In the capsule path fabFusionActive is cleared even if the capsule was not anchored
        // beside the bar.
        if (fabList.size() >= 2 && capsuleFab != null && capsuleFab.getParent() == fusionLayout) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) capsuleFab.getLayoutParams();
            int[] rules = lp.getRules();
            if (rules[RelativeLayout.LEFT_OF] == navId || rules[RelativeLayout.RIGHT_OF] == navId || rules[RelativeLayout.END_OF] == navId) {
                lp.removeRule(RelativeLayout.LEFT_OF);
                lp.removeRule(RelativeLayout.RIGHT_OF);
                lp.removeRule(RelativeLayout.END_OF);
                lp.addRule(RelativeLayout.ALIGN_PARENT_END);
                lp.removeRule(RelativeLayout.ALIGN_TOP);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.setMarginStart(0);
                lp.setMarginEnd(fabEndMargin);
                capsuleFab.setLayoutParams(lp);
            }
            fabFusionActive = false;
            if (fusionController != null && FeatureUtils.isLiquidFusionEnabled()) {
                fusionController.setBackgroundEnabled(isFusionAllowed(), true);
            }
            return;
        }
        // Only the first FAB anchored beside the bar is moved; the break stops the loop there.
        for (VFabButton fab : (List<VFabButton>) fabList) {
            if (fab.getParent() == fusionLayout) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fab.getLayoutParams();
                int[] rules = lp.getRules();
                if (rules[RelativeLayout.LEFT_OF] == navId || rules[RelativeLayout.RIGHT_OF] == navId || rules[RelativeLayout.END_OF] == navId) {
                    lp.removeRule(RelativeLayout.LEFT_OF);
                    lp.removeRule(RelativeLayout.RIGHT_OF);
                    lp.removeRule(RelativeLayout.END_OF);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_END);
                    lp.removeRule(RelativeLayout.ALIGN_TOP);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    lp.setMarginStart(0);
                    lp.setMarginEnd(fabEndMargin);
                    fab.setLayoutParams(lp);
                    break;
                }
            }
        }
        fabFusionActive = false;
        if (fusionController != null && FeatureUtils.isLiquidFusionEnabled()) {
            fusionController.setBackgroundEnabled(isFusionAllowed(), true);
        }
    }

    /** 同步底部导航View的实际平移量到融合控制器 */
    public void syncNavigationOffset() {
        if (aiosEnabled && fusionController != null) {
            if (bottomNavigation != null) {
                // The highlight offset is the bar's actual translation minus its current
                // translationX. Example: actual 12px and current 8px give 4px. The controller
                // state is refreshed even when no bar is set.
                fusionController.setHighlight(bottomNavigation, bottomNavigation.getActualTranslationX() - bottomNavigation.getTranslationX());
            }
            fusionController.refreshState();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 记录进行中的触摸事件，FAB 隐藏时用于向其派发取消事件
        int actionMasked = event.getActionMasked();
        if (actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_MOVE) {
            lastTouchEvent = event;
        } else if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL
                || actionMasked == MotionEvent.ACTION_OUTSIDE) {
            lastTouchEvent = null;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The gesture mode is read on every insets pass and stored before the padding is
        // recomputed, because updateBottomPadding reads it.
        int mode = GestureUtils.getGestureMode(mContext);
        gestureMode = mode;
        LogUtils.info(TAG, "onApplyWindowInsets---- gestureMode = " + mode);
        WindowInsets result = super.onApplyWindowInsets(insets);
        if (aiosEnabled) {
            Rect rect = new Rect();
            // Only the navigation bar insets are used; getInsets with WindowInsets.Type is a
            // platform call from API level 30.
            Insets navInsets = result.getInsets(WindowInsets.Type.navigationBars());
            rect.set(navInsets.left, navInsets.top, navInsets.right, navInsets.bottom);
            LogUtils.info(TAG, "onApplyWindowInsets: gestureMode = " + mode + " bottom = " + rect.bottom);
            // When gesture mode 2 reports a zero bottom inset and the device needs the fallback,
            // 18dp is used as the bottom inset.
            if (mode == 2 && rect.bottom == 0 && DeviceUtils.isGestureBarFallbackNeeded()) {
                rect.bottom = DensityUtils2.dp2px(mContext, 18f);
                LogUtils.info(TAG, "onApplyWindowInsets: gestureMode=2 but bottom=0, fallback to 18dp");
            }
            if (LogUtils.debugEnabled) {
                LogUtils.info(TAG, "onApplyWindowInsets: curRect=" + navigationInsets + ", toRect=" + rect);
            }
            // Padding is recomputed only when the insets change, so identical passes cause no
            // layout work.
            if (!navigationInsets.equals(rect)) {
                navigationInsets.set(rect);
                updateBottomPadding();
            }
        }
        return result;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width reserved inside the bar must be set before super measures it. Example: two
        // FABs reserve 100dp plus the 8dp gap; at density 3 that is 300 + 24 = 324px. Unfused
        // layouts reserve 0.
        boolean fused = isFusionLayout();
        // 设置 VBottomNavigationView 为内嵌 FAB 预留的宽度，非融合时不预留
        if (isAiosEnabled() && bottomNavigation != null) {
            if (fused) {
                int fabSizeDp;
                if (fabList.size() >= 2) {
                    fabSizeDp = 100;
                } else {
                    if (isCompactGrid()) {
                        fabSizeDp = 44;
                    } else {
                        fabSizeDp = 54;
                    }
                }
                int fabSpacePx = DensityUtils2.dp2px(getContext(), fabSizeDp) + fabInlineGap;
                bottomNavigation.setFabInlineWidth(fabSpacePx);
            } else {
                bottomNavigation.setFabInlineWidth(0);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Fusion is updated only when the bounds differ from the last layout, and only when fusion
        // is allowed and a controller exists.
        super.onLayout(changed, left, top, right, bottom);

        // 布局边界变化时刷新融合目标位置
        Rect prevBounds = layoutBounds;
        if (prevBounds.left != left || prevBounds.top != top || prevBounds.right != right || prevBounds.bottom != bottom) {
            prevBounds.set(left, top, right, bottom);
            if (isFusionAllowed() && fusionController != null) {
                fusionController.updateFusion();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // oldLevel is captured so a level change during onConfigChanged can be told apart; only
        // when the level is unchanged is a fusion refresh posted for after the pass.
        int oldLevel = gridLevel;
        gridContainer.onConfigChanged(newConfig);
        // The night-mode bits are tracked in lastUiMode.
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (newUiMode != lastUiMode) {
            lastUiMode = newUiMode;
        }
        if (oldLevel == gridLevel) {
            if (fusionController != null) {
                post(() -> refreshFusion());
            }
        }
        // Liquid configs and the drag offset are reapplied on every configuration change, whatever
        // the level did.
        applyLiquidConfig();
        updateNavDragOffset();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fusion released on detach is set up again for layouts that use it.
        if (fusionLayout != null && (layoutMode != 0 || gridLevel == 4 || gridLevel == 8)) {
            setupFusion(fusionLayout);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Fusion is released before super so no posted setup runs after detach.
        releaseFusion();
        hoverHelper.release();
        super.onDetachedFromWindow();
    }

    // ------------------------------------------------------------------ //
    //  测量 & 布局
    // ------------------------------------------------------------------ //

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // 从 XML 子 View 中找出 VBottomNavigationView 并重建布局
        if (bottomNavigation == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof VBottomNavigationView) {
                    bottomNavigation = (VBottomNavigationView) child;
                    rebuildLayout();
                    break;
                }
            }
        }
    }

    /**
     * 重建布局：移除已有组件后根据当前模式重新组装
     */
    public final void rebuildLayout() {
        // Fusion is released first so the old controller never outlives its container.
        releaseFusion();
        if (fabList.isEmpty()) {
            // 无 FAB 且 bottomNavigation 已在容器内：仅更新拖拽偏移
            if (bottomNavigation != null && fusionLayout != null && bottomNavigation.getParent() == fusionLayout) {
                if (layoutMode == 0 || !aiosEnabled) {
                    updateNavDragOffset();
                    return;
                }
            }
        }
        // All children, the fused container included, are removed; with no bar set the container
        // stays empty.
        removeAllViews();
        fusionLayout = null;
        if (bottomNavigation == null) {
            return;
        }
        // 从旧容器脱离 bottomNavigation
        ViewGroup oldParent = (ViewGroup) bottomNavigation.getParent();
        // A bar still held by a removed RelativeLayout or any other parent is detached, since
        // adding it again would otherwise throw.
        if (oldParent != null && oldParent != this) {
            oldParent.removeView(bottomNavigation);
        }
        // 从旧容器脱离 FAB
        for (VFabButton fab : (List<VFabButton>) fabList) {
            ViewGroup fabParent = (ViewGroup) fab.getParent();
            if (fabParent != null && fabParent != this) {
                fabParent.removeView(fab);
            }
        }

        // A non-zero layoutMode with aiosEnabled uses layoutAiosFusion; all other combinations go
        // through layoutByGrid.
        if (layoutMode != 0 && aiosEnabled) {
            layoutAiosFusion();
        } else {
            layoutByGrid();
        }
        // Visibility is reapplied on the new hierarchy; a hidden bar then gets its FAB pinned to
        // the container end instead of beside it.
        updateFabVisibility();
        if (bottomNavigation != null && bottomNavigation.getVisibility() != View.VISIBLE) {
            resetFabAlignment();
        }
        // Hover, liquid configs and drag offset are applied last, when the final views are in
        // place.
        refreshHoverEffect();
        applyLiquidConfig();
        updateNavDragOffset();
    }

    // ------------------------------------------------------------------ //
    //  融合模式（显式 / grid 驱动）
    // ------------------------------------------------------------------ //

    /**
     * AIOS 融合：RelativeLayout 同时容纳底部导航View与 FAB。
     * 栅格层级为 4/8 时 FAB 排在导航 end 侧；否则导航顶部对齐，FAB 靠容器 end 侧排列。
     */
    public final void layoutAiosFusion() {
        // Two branches: grid level 4 or 8 repeats the beside-the-bar chain of layoutFusionAbove;
        // otherwise the bar sits at the top start and the FABs are pinned to the container end,
        // aligned with the bar's top.
        fabContainer = null;
        if (isAiosEnabled() && (gridLevel == 4 || gridLevel == 8)) {
            RelativeLayout fusion = createContainerLayout();
            addView(fusion, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            fusionLayout = fusion;
            updateBottomPadding();
            int navId = bottomNavigation.getId();
            if (navId == View.NO_ID) {
                navId = View.generateViewId();
                bottomNavigation.setId(navId);
            }
            RelativeLayout.LayoutParams navLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            navLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (!fabList.isEmpty()) {
                int size = fabList.size();
                if (size >= 2 && capsuleFab != null) {
                    ViewGroup p = (ViewGroup) capsuleFab.getParent();
                    if (p != null) {
                        p.removeView(capsuleFab);
                    }
                    if (capsuleFab.getId() == View.NO_ID) {
                        capsuleFab.setId(View.generateViewId());
                    }
                    RelativeLayout.LayoutParams fabLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    fabLp.addRule(RelativeLayout.END_OF, navId);
                    fabLp.setMarginStart(fabInlineGap);
                    fabLp.addRule(RelativeLayout.ALIGN_TOP, navId);
                    fabLp.height = getFabSizeDp();
                    fusion.addView(capsuleFab, fabLp);
                } else {
                    getFabSizeDp();
                    int prevFabId = navId;
                    for (int i = 0; i < size; i++) {
                        VFabButton fab = (VFabButton) fabList.get(i);
                        int fabId = fab.getId();
                        if (fabId == View.NO_ID) {
                            fabId = View.generateViewId();
                            fab.setId(fabId);
                        }
                        RelativeLayout.LayoutParams fabLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        fabLp.addRule(RelativeLayout.END_OF, prevFabId);
                        fabLp.setMarginStart(fabInlineGap);
                        fabLp.addRule(RelativeLayout.ALIGN_TOP, navId);
                        fab.setFabSize(getFabSizeDp(), false);
                        fusion.addView(fab, fabLp);
                        prevFabId = fabId;
                    }
                }
            }
            fusion.addView(bottomNavigation, navLp);
            setupFusion(fusion);
            return;
        }
        int fabCount = fabList.size();
        setGravity(Gravity.CENTER_VERTICAL);
        int singleFabSize = getFabSizeDp();

        RelativeLayout fusion = createContainerLayout();
        addView(fusion, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        fusionLayout = fusion;
        updateBottomPadding();

        int navId = bottomNavigation.getId();
        if (navId == View.NO_ID) {
            navId = View.generateViewId();
            bottomNavigation.setId(navId);
        }
        RelativeLayout.LayoutParams navLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        navLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The bar's start margin is fabMarginAios when aiosEnabled is set, 0 otherwise.
        navLp.setMarginStart(aiosEnabled ? fabMarginAios : 0);

        if (fabCount >= 2 && capsuleFab != null) {
            // Capsule 按钮：迁入融合容器，靠 end 侧并与导航顶部对齐
            ViewGroup oldParent = (ViewGroup) capsuleFab.getParent();
            if (oldParent != null) {
                oldParent.removeView(capsuleFab);
            }
            if (capsuleFab.getId() == View.NO_ID) {
                capsuleFab.setId(View.generateViewId());
            }
            // The capsule's height is fixed to the single FAB size in pixels while its width
            // wraps.
            RelativeLayout.LayoutParams fabLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, singleFabSize);
            fabLp.addRule(RelativeLayout.ALIGN_PARENT_END);
            fabLp.setMarginEnd(fabEndMargin);
            fabLp.addRule(RelativeLayout.ALIGN_TOP, navId);
            fusion.addView(capsuleFab, fabLp);
        } else {
            // 首个 FAB 靠 end 侧，其余依次排在前一个的 start 侧
            int prevFabId = navId;
            for (int i = 0; i < fabCount; i++) {
                VFabButton fab = (VFabButton) fabList.get(i);
                int fabId = fab.getId();
                if (fabId == View.NO_ID) {
                    fabId = View.generateViewId();
                    fab.setId(fabId);
                }
                RelativeLayout.LayoutParams fabLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The first FAB is pinned to the container end and each later FAB sits at the
                // start side of the previous one, so list order runs from end to start. Example:
                // [A, B] places B, a gap, then A at fabEndMargin from the end.
                if (i == 0) {
                    fabLp.addRule(RelativeLayout.ALIGN_PARENT_END);
                    fabLp.setMarginEnd(fabEndMargin);
                } else {
                    fabLp.addRule(RelativeLayout.START_OF, prevFabId);
                    fabLp.setMarginEnd(fabInlineGap);
                }
                fabLp.addRule(RelativeLayout.ALIGN_TOP, navId);
                fab.setFabSize(getFabSizeDp(), false);

                fusion.addView(fab, fabLp);
                prevFabId = fabId;
            }
        }

        fusion.addView(bottomNavigation, navLp);
        setupFusion(fusion);
    }

    /** 创建 RelativeLayout 容器（顶部留白 + 子项裁剪关闭） */
    public final RelativeLayout createContainerLayout() {
        RelativeLayout container = new RelativeLayout(getContext());
        container.setClipChildren(false);
        container.setClipToPadding(false);
        container.setPadding(0, navPaddingTopPx, 0, 0);
        return container;
    }

    /**
     * Shows or hides the FABs for the current page; it does nothing with no FABs or when the
     * target matches fabVisible. applyNow false sets visibility at once, true plays animations.
     */
    public final void animateFabVisibility(boolean applyNow) {
        if (fabList.isEmpty()) {
            return;
        }
        boolean shouldBeVisible = isPageActive();
        if (shouldBeVisible == fabVisible) {
            return;
        }
        fabVisible = shouldBeVisible;

        if (!applyNow) {
            int visibility = shouldBeVisible ? View.VISIBLE : View.INVISIBLE;
            for (VFabButton fab : (List<VFabButton>) fabList) {
                fab.setVisibility(visibility);
            }
            if (capsuleFab != null && fabList.size() >= 2) {
                capsuleFab.setVisibility(visibility);
            }
            return;
        }

        final int totalFabCount = fabList.size();
        if (shouldBeVisible) {
            for (VFabButton fab : (List<VFabButton>) fabList) {
                fab.setVisibility(View.VISIBLE);
                if (fab.isAttachedToWindow()) {
                    // A width above 0 means the FAB is laid out; otherwise the show animation is
                    // posted to run after layout. A detached FAB is only made visible.
                    if (fab.getWidth() > 0) {
                        fab.playShowAnimation();
                    } else {
                        fab.post(() -> fab.playShowAnimation());
                    }
                }
            }
            if (capsuleFab != null && totalFabCount >= 2) {
                capsuleFab.setVisibility(View.VISIBLE);
                if (capsuleFab.isAttachedToWindow()) {
                    if (capsuleFab.getWidth() > 0) {
                        capsuleFab.playShowAnimation();
                    } else {
                        // The posted path plays the capsule's show animation through
                        // refreshCapsuleFab once it has been laid out.
                        capsuleFab.post(() -> refreshCapsuleFab());
                    }
                }
            }
            // After the show animations start, the fused background follows isFusionAllowed again.
            if (fusionController != null && FeatureUtils.isLiquidFusionEnabled()) {
                fusionController.setBackgroundEnabled(isFusionAllowed(), true);
            }
        } else {
            // Counts every hide animation to wait for. Example: two FABs plus a capsule give 3,
            // one FAB alone gives 1.
            int effectiveCount = capsuleFab != null && totalFabCount >= 2 ? totalFabCount + 1 : totalFabCount;
            // 所有 FAB 隐藏动画结束后关闭融合
            Runnable finishCallback = new Runnable() {
                // The counter is shared by all hide callbacks; the background is turned off when
                // the last expected onStart arrives.
                int finishedCount = 0;

                @Override
                public void run() {
                    finishedCount++;
                    if (finishedCount >= effectiveCount) {
                        if (fusionController != null && FeatureUtils.isLiquidFusionEnabled()) {
                            fusionController.setBackgroundEnabled(false, true);
                        }
                    }
                }
            };
            for (VFabButton fab : (List<VFabButton>) fabList) {
                fab.playHideAnimation(new Callback2() {
                    @Override
                    public void onStart() {
                        // Each hidden FAB becomes INVISIBLE, keeping its space, and its material
                        // host is cleared before it is counted.
                        fab.setVisibility(View.INVISIBLE);
                        Material.clearMaterialAndUnhost(fab);
                        finishCallback.run();
                    }

                    @Override
                    public void onStop() {
                        // If a gesture is in progress, a copy of the stored event is turned into a
                        // cancel with the same pointer index bits, so the FAB ends its press
                        // state.
                        if (lastTouchEvent != null) {
                            MotionEvent cancelEvent = MotionEvent.obtain(lastTouchEvent);
                            cancelEvent.setAction((lastTouchEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT) | MotionEvent.ACTION_CANCEL);
                            fab.dispatchTouchEvent(cancelEvent);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // NO-OP
                    }
                });
            }
            // capsule 也需要走消失动画
            if (capsuleFab != null && totalFabCount >= 2) {
                capsuleFab.playHideAnimation(new Callback2() {
                    @Override
                    public void onStart() {
                        capsuleFab.setVisibility(View.INVISIBLE);
                        Material.clearMaterialAndUnhost(capsuleFab);
                        finishCallback.run();
                    }

                    @Override
                    public void onStop() {
                        if (lastTouchEvent != null) {
                            MotionEvent cancelEvent = MotionEvent.obtain(lastTouchEvent);
                            cancelEvent.setAction((lastTouchEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT) | MotionEvent.ACTION_CANCEL);
                            capsuleFab.dispatchTouchEvent(cancelEvent);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // NO-OP
                    }
                });
            }
        }
    }

    /**
     * FABs are shown on every page when layoutMode is 1 or fabVisiblePage is negative; otherwise
     * only on the matching page. Example: fabVisiblePage 1 with currentPage 0 gives false.
     */
    public final boolean isPageActive() {
        if (layoutMode == 1 || fabVisiblePage < 0) {
            return true;
        } else {
            return currentPage == fabVisiblePage;
        }
    }

    // ---------- lifecycle ----------

    @NonNull
    public ViewGroupSlots getGlassTransitionTarget() {
        // Sorts views into glass layers, the visible children of the bar; effect layers, the bar's
        // menu layout; and content layers, the visible FABs, the bar and this container. A hidden
        // or missing bar yields three empty lists.
        List glassLayers = new ArrayList<>();
        List fxeLayers = new ArrayList<>();
        List contentLayers = new ArrayList<>();
        if (bottomNavigation != null && bottomNavigation.getVisibility() == VISIBLE) {
            for (int i = 0; i < bottomNavigation.getChildCount(); i++) {
                if (bottomNavigation.getChildAt(i).getVisibility() == VISIBLE) {
                    glassLayers.add(bottomNavigation.getChildAt(i));
                }
            }
            collectVisibleFabs(contentLayers);
            fxeLayers.add(bottomNavigation.getMenuLayout());
            contentLayers.add(bottomNavigation);
            contentLayers.add(this);
        }
        ViewGroupSlots target = new ViewGroupSlots(this, glassLayers, fxeLayers, contentLayers);
        return target;
    }

    public final void collectVisibleFabs(List outFabs) {
        // Nothing is collected while the FABs are hidden by page or when there are none.
        if (!fabVisible || fabList.isEmpty()) {
            return;
        }
        for (VFabButton fab : (List<VFabButton>) fabList) {
            if (fab != null && fab.getVisibility() == View.VISIBLE) {
                outFabs.add(fab);
            }
        }
        if (fabList.size() >= 2 && capsuleFab != null && capsuleFab.getVisibility() == View.VISIBLE) {
            outFabs.add(capsuleFab);
        }
    }

    // ---------- GlassEffect 实现 ----------

    public float getCurrentRefractionIntensity() {
        // Returns 0 when there is no scene, when no glass index matches, or when any step throws.
        try {
            Scene2 scene = Material.getCurrentScene();
            if (scene == null) {
                return 0.0f;
            }
            int glassInfoIndex = getGlassInfoIndex(scene);
            if (glassInfoIndex < 0) {
                return 0.0f;
            } else {
                return Material.getGlassGeometryByGlassInfo(scene.getUiMode(), scene.getGlassSetting(), glassInfoIndex).getRefractionIntensity();
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "getCurrentRefractionIntensity error");
            return 0.0f;
        }
    }

    public float getCurrentRefractionRange() {
        try {
            Scene2 scene = Material.getCurrentScene();
            if (scene == null) {
                return 0.0f;
            }
            int glassInfoIndex = getGlassInfoIndex(scene);
            if (glassInfoIndex < 0) {
                return 0.0f;
            } else {
                return Material.getGlassGeometryByGlassInfo(scene.getUiMode(), scene.getGlassSetting(), glassInfoIndex).getRefractionRange();
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "getCurrentRefractionRange error");
            return 0.0f;
        }
    }

    @Override
    public void setRefractionPosition(float intensity, float range) {
        // The customized glass is applied to this container only while glass is enabled; failures
        // are logged and swallowed.
        try {
            if (isGlassEnabled()) {
                Material.bindView(this).setGlassEffectCustomized(intensity, range).apply();
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "updateRefraction error");
        }
    }

    /**
     * With combos, the first combo matching the scene's ui mode and glass setting decides: its
     * style if enabled, else -1; no match gives -1. Without combos, a non-negative colorMode is
     * returned.
     */
    public final int getGlassInfoIndex(Scene2 scene) {
        if (isGlassEnabled()) {
            // isGlassEnabled returns true only with a controller present, so fusionController is
            // non-null here.
            GlassEffectConfig config = fusionController.getConfig().getAbsorbParams().getPrimaryDrawable();
            if (config.hasCombo()) {
                for (GlassEffectConfig sub : config.combos) {
                    if (sub.uiMode == scene.getUiMode() && sub.glassSetting == scene.getGlassSetting()) {
                        if (sub.enabled) {
                            return sub.style;
                        } else {
                            return -1;
                        }
                    }
                }
                return -1;
            } else if (config.colorMode >= 0) {
                return config.colorMode;
            }
        }
        return -1;
    }

    @Override
    public boolean isGlassEnabled() {
        // Without a controller glass is reported off, which makes the refraction getters return 0.
        if (fusionController != null) {
            return fusionController.getConfig().isAbsorbEnabled();
        }
        return false;
    }

    @Override
    public void clearGlass() {
        // Reapplies the current refraction values, then restores full material alpha and full
        // controller intensity.
        setRefractionPosition(getRefractionIntensity(), getRefractionRange());
        setRefractionIntensity(1f);
        if (fusionController != null) {
            fusionController.setIntensity(1f);
        }
    }

    @Override
    public void setAnimating(boolean visible) {
        // Only true drops the controller intensity to 0; false leaves it for clearGlass or
        // setRefractionIntensity to restore.
        if (visible && fusionController != null) {
            fusionController.setIntensity(0);
        }
    }

    public final void refreshCapsuleFab() {
        // Reached from the posted show path, which has already checked that the capsule is
        // non-null.
        capsuleFab.playShowAnimation();
    }

    public final void refreshFusion() {
        if (fusionController != null) {
            fusionController.refreshState();
        }
    }

    public void setCurrentPage(int page) {
        // The page is stored before the animated visibility update, which compares it with
        // fabVisiblePage.
        currentPage = page;
        animateFabVisibility(true);
    }

    /** 当前 FabButton 数量 */
    public int getFabCount() {
        return fabList.size();
    }

    /** FabButton 样式资源ID */
    public int getFabStyleRes() {
        return fabStyleRes;
    }

    /**
     * 多 FAB 时使用的胶囊按钮
     */
    @Nullable
    public VFabCapsuleButton getFabCapsuleButton() {
        return capsuleFab;
    }

    public void setFabStyleRes(int styleRes) {
        this.fabStyleRes = styleRes;
    }

    /**
     * 设置 FAB 显示所在的页。
     *
     * @param visiblePage -1 常驻不隐藏（默认），0/1/... 指定显示在哪页
     */
    public void setFabVisiblePage(int visiblePage) {
        this.fabVisiblePage = visiblePage;
        // The new page is applied at once without animation, and fabVisible is recomputed.
        updateFabVisibility();
    }

    /**
     * 控制 FAB 是否行使融合能力
     */
    public void setFabFusionEnabled(boolean enabled) {
        this.fabFusionEnabled = enabled;
        // The controller rereads its state so the changed flag takes effect without a rebuild.
        if (isAiosEnabled() && fusionController != null) {
            fusionController.refreshState();
        }
    }

    public float getFusionDynamicKPeak() {
        return fusionKPeak;
    }

    public float getFusionGapFuseStart() {
        return fusionGapFuseStart;
    }

    // ---------- 属性 setter/getter ----------

    public float getFusionGapFuseFull() {
        return fusionGapFuseFull;
    }

    public void setHoverEffectEnable(boolean enable) {
        hoverHelper.setEnabled(enable);
    }

    /** 刷新悬停效果状态 */
    public void refreshHoverEffect() {
        hoverHelper.refresh();
    }

    @Override
    public int getLayoutMode() {
        return layoutMode;
    }

    @Override
    public void setRefractionIntensity(float intensity) {
        // With glass enabled, alpha goes to the material and circle drawables of both the fused
        // container and this container, and to the controller; otherwise only this container's
        // circle drawable changes.
        try {
            if (isGlassEnabled()) {
                if (this.fusionLayout != null) {
                    Material.bindView(this.fusionLayout).setMaterialAlpha(intensity).apply();
                    applyFusionAlpha(this.fusionLayout, intensity);
                    this.fusionLayout.invalidate();
                }

                Material.bindView(this).setMaterialAlpha(intensity).apply();
                applyFusionAlpha(this, intensity);
                this.invalidate();
                if (fusionController != null) {
                    fusionController.setIntensity(intensity);
                }
            } else {
                applyFusionAlpha(this, intensity);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "updateMaterialAlpha error");
        }
    }

    @Override
    public float getRefractionIntensity() {
        if (isGlassEnabled()) {
            return getCurrentRefractionIntensity();
        } else {
            return 0;
        }
    }

    @Override
    public float getRefractionRange() {
        if (isGlassEnabled()) {
            return getCurrentRefractionRange();
        } else {
            return 0;
        }
    }

    @Override
    public void setLayoutMode(int layoutMode) {
        // Setting the same mode returns early; otherwise orientation is updated before the rebuild
        // that lays out the new mode.
        if (this.layoutMode == layoutMode) {
            return;
        }
        this.layoutMode = layoutMode;
        updateOrientation();
        rebuildLayout();
    }

    /**
     * Unlike animateFabVisibility it applies the state even when unchanged and never animates;
     * INVISIBLE keeps the FABs' space.
     */
    public final void updateFabVisibility() {
        if (fabList.isEmpty()) {
            return;
        }
        boolean shouldBeVisible = isPageActive();
        fabVisible = shouldBeVisible;
        int v = shouldBeVisible ? View.VISIBLE : View.INVISIBLE;
        for (VFabButton fab : (List<VFabButton>) fabList) {
            fab.setVisibility(v);
        }
        if (capsuleFab != null && fabList.size() >= 2) {
            capsuleFab.setVisibility(v);
        }
    }

    // ---------- Bottom padding ----------

    public final void updateBottomPadding() {
        // Without aiosEnabled the method returns and this container's own padding is left
        // unchanged.
        LogUtils.info(TAG, "updateBottomPadding !mAiosEnabled = " + !isAiosEnabled());
        if (!isAiosEnabled()) {
            return;
        }

        int navBottomPadding = getNavigationBottomPadding();
        // Adds 20dp when the inset is at least 150px and 16dp otherwise. Example: a 48px inset at
        // density 3 gives 48 + 48 = 96px of bottom padding.
        int paddingBottom = navBottomPadding + (navBottomPadding >= 150 ? DensityUtils2.dp2px(getContext(), 20f) : (gestureMode == 0 ? DensityUtils2.dp2px(getContext(), 16f) : DensityUtils2.dp2px(getContext(), 16f)));

        if (fusionLayout != null) {
            fusionLayout.setPadding(0, navPaddingTopPx, 0, paddingBottom);
        }

        // 容器自身 padding 置零
        setPadding(0, 0, 0, 0);
    }

    public int getBottomPadding() {
        // With aiosEnabled the padding comes from the fused container; otherwise from the bar
        // itself, and 0 when neither applies.
        if (fusionLayout != null && isAiosEnabled()) {
            return fusionLayout.getPaddingBottom();
        }
        if (bottomNavigation != null && !isAiosEnabled()) {
            return bottomNavigation.getNavigationBottomPadding();
        }
        return 0;
    }

    public int getNavigationBottomPadding() {
        if (!isAiosEnabled()) {
            return 0;
        }
        // The stored inset includes the 18dp fallback when onApplyWindowInsets applied it.
        return navigationInsets.bottom;
    }

    /** 获取指定位置的 FabButton，越界时返回 null */
    public VFabButton getFabAt(int index) {
        // Negative or too large indexes return null instead of throwing.
        return index < 0 || index >= fabList.size() ? null : (VFabButton) fabList.get(index);
    }

    /** 融合中的 FAB 目标 */
    public final class FusionFabTarget extends NorsaNiaRegistry.LiquidShadowDelegate {

        /**
         * FAB target whose shadow follows isFusionAllowed, so hiding the FAB or pinning it away
         * from the bar removes its shadow, while liquid and blur stay on.
         */
        public FusionFabTarget(View view, float cornerRadius, LiquidDelegate delegate) {
            super(view, cornerRadius, delegate);
        }

        @Override
        public boolean isLiquidEnabled() {
            return true;
        }

        @Override
        public boolean isShadowEnabled() {
            return isFusionAllowed();
        }

        public boolean isBlurEnabled() {
            return true;
        }
    }
}
