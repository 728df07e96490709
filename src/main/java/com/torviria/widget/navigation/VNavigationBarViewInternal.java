/*
 * Implements an abstract bottom navigation bar: a frame that hosts one VMenuViewLayout and
 * forwards most item styling calls to it. The constructor resolves a theme context, reads styled
 * attributes into the menu, adds the menu with style-dependent layout params and builds the
 * breakpoint handler last, because that handler needs themeContext. After a layout that changes
 * the bar's bounds or visible rect, onLayout asks the handler to filter breakpoints, and
 * onBreakPointChange resizes the bar and positions the menu on one of two paths chosen by
 * isAiosStyle(). onMeasure keeps a minimum height from the same state, and attach or detach
 * registers or removes a fillet listener that calls onBottomBarRefresh.
 */
package com.torviria.widget.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.StyleRes;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.DisplayUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.layout.VDesignFrameLayout;
import com.torviria.resmap.ResMapManager;
import com.torviria.uidesign.dynamicinvert.InvertTarget;
import com.torviria.widget.navigation.navigation.VNavMenuItem;
import com.torviria.widget.vbadgedrawable.BadgeDrawable;
import com.vivo.framework.themeicon.ThemeIconManager;

import app.navigation.effect.BottomNavStyles;
import app.navigation.effect.NavStyleUtils;
import app.navigation.effect.NavigationLayoutUtils;
import app.ui.style.TypedArrayHelper;
import glass2.GlassEffectConfig;
import glass2.GlassEffectDelegate;
import grid.GridContainer;
import grid.GridDelegate;
import grid.GridLayoutInfo;
import grid.ResponsiveState;
import grid3.BreakPointListener;
import grid3.GridOperation;
import app.grid.GridRule;
import app.grid.GridRuleDelegate;

import java.lang.ref.WeakReference;

import vivo.app.themeicon.SystemFilletListener;

public abstract class VNavigationBarViewInternal extends VDesignFrameLayout implements InvertTarget {

    private static final String TAG = "vbottomnavigationview_7.0.1.19";

    public float minHeightRatio = -1f;

    public static interface OnItemSelectedListener {

    }

    public static interface OnItemReselectedListener {

    }

    /**
     * 底部栏高度变化监听
     */
    public static interface BottomHeightListener {

    }

    public void setItemIconSize(@Dimension int iconSize) {
        this.menuLayout.setItemIconSize(iconSize);
    }

    public void setItemIconSize(int position, int itemIconSize) {

        this.menuLayout.setItemIconSize(position, itemIconSize);
    }

    public void setBottomHeightListener(BottomHeightListener listener) {

    }

    public ColorStateList itemRippleColor;

    public VMenuViewLayout menuLayout;

    public static interface MenuItemFilter {
        boolean accept(VNavMenuItem item);
    }

    public GlassEffectDelegate menuListener;

    public SystemFilletListener systemFilletListener;

    public ColorStateList itemTextColor;

    public int selectedTextColor = 0;
    public int unselectedTextColor = 0;
    public int itemTextColorRes = 0;  // 保存原始资源ID
    public int normalIconColorRes = 0;  // 保存非选中图标颜色资源ID
    public int selectedIconColorRes = 0;  // 保存选中图标颜色资源ID
    public int itemPaddingTop = 0;
    public int itemPaddingBottom = 0;
    public int itemElevation = 0;
    public int itemIconTintRes = 0;
    /**
     * Cached result of isAiosStyle(); null means it has not been computed yet. onAttachedToWindow
     * and onConfigurationChanged set it back to null so the next call reads the theme again.
     */
    public Boolean aiosTheme = null;

    /**
     * Context used for dimensions, colors and style checks: the view's own context when a theme is
     * applied, otherwise the one from ResMapManager.byRomVer, falling back to the view's context
     * if that is null.
     */
    public Context themeContext;
    public float romVersion;

    public boolean isApplyTheme = false;

    public ResponsiveState responsiveState;

    public GridBreakPointHandler breakPointHandler;

    /**
     * Bottom padding requested through setCustomBottomPadding; -1 means no custom value has been
     * set.
     */
    public int customBottomPadding = -1;

    /**
     * Connects this bar to the grid system. It owns a GridDelegate bound to the outer view,
     * registers itself as the breakpoint listener of the rule it binds, and routes each breakpoint
     * change to the height and menu-width updates of the outer class.
     */
    public class GridBreakPointHandler implements GridRuleDelegate, BreakPointListener {
        public GridDelegate gridContainer;

        public GridBreakPointHandler(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            this.gridContainer = new GridDelegate(VNavigationBarViewInternal.this, true, themeContext, attrs, defStyleAttr, defStyleRes);
            // Binds a default rule at construction so breakpoint callbacks reach this handler
            // before any caller supplies its own rule.
            bindGridRule2(new GridRule.GridRuleBuilder().setWindowName("none").build());
        }

        @Override
        public BreakPointListener getBreakPointChangeListener() {
            return this;
        }

        @Override
        public GridContainer getGridContainer() {
            return gridContainer;
        }

        public void applyConfiguration(android.content.res.Configuration configuration) {
            if (gridContainer != null) {
                gridContainer.onConfigChanged(configuration);
            }
        }

        /**
         * Adds this handler as the rule's breakpoint listener before binding the rule, so changes
         * raised during binding are delivered. A null rule or a missing container leaves the
         * binding unchanged.
         */
        public void bindGridRule2(GridRule rule) {
            if (rule == null || this.getGridContainer() == null) {
                return;
            }
            rule.addBreakPointListener(this.getBreakPointChangeListener());
            getGridContainer().bindGridRule(rule);
        }

        /**
         * Chooses one of two paths. With isAiosStyle() it recomputes the floating width, centers
         * the menu and sets the bar's own height. Otherwise it sets the menu's height and its
         * start and end inset.
         */
        @Override
        public void onBreakPointChange(GridOperation change) {
            LogUtils.d(TAG, "onBreakPointChange " + change.toString());
            GridLayoutInfo gridInfo = change.getListener();
            if (isAiosStyle()) {
                updateLayoutForBreakPoint(change);
                updateHeightForBreakPoint(gridInfo);
            } else {
                updateHeightFromBreakPoint(gridInfo);
                updateMenuInset(gridInfo);
            }
        }
    }

    // 列宽，大于 0 时代替屏幕宽度参与断点计算
    public int columnWidth = 0;

    // 悬浮样式下的可用宽度：窗口宽度减去左右外边距
    public int floatingAvailableWidth = 0;

    /** 单个导航按钮最大宽度。 */
    public int maxNavWidth = 0;

    // FAB inline 宽度，大于 0 时使用 20dp 外边距
    public int fabInlineWidth = 0;

    /**
     * Bar height in pixels used by the breakpoint updates; it holds the android:minHeight
     * attribute when present and is otherwise recomputed on each breakpoint change unless
     * customMinHeight is true.
     */
    public int minHeight;
    /**
     * True only when android:minHeight was given and differs from the default item minimum-height
     * dimension. A value equal to that default counts as not custom, so breakpoint updates replace
     * it.
     */
    public boolean customMinHeight = false;
    /**
     * Height copied from minHeight on every breakpoint update and read by applyCompactMeasureSpec
     * as the base height of the bar.
     */
    public int itemMinHeight = 0;
    /** AIOS 风格下默认的上下内边距。 */
    public int itemPaddingVertical = 0;

    /**
     * globalVisibleRect keeps the last layout bounds and lastGlobalRect the last on-screen visible
     * rect; onLayout compares them with the new values so it filters breakpoints only when one of
     * them changed.
     */
    public Rect globalVisibleRect;
    public Rect lastGlobalRect;
    public Rect currentGlobalRect;

    /**
     * State for dynamic color inversion. The saved fields hold the text and icon colors in effect
     * when inversion was switched on, and dynamicInvertSaved stops a second enable from
     * overwriting them before they are restored.
     */
    public boolean dynamicInvertEnabled = false;
    public GlassEffectConfig dynamicInvertColorState;
    public ColorStateList savedItemTextColor = null;
    public ColorStateList savedItemIconTint = null;
    public boolean dynamicInvertSaved = false;
    public int savedDynamicInvertIndex = 0;
    public boolean savedDynamicInvertFlag = false;

    public boolean cardStyle = false;

    /**
     * The order of steps matters: themeContext and romVersion are set before any attribute that
     * depends on them, the menu exists before attributes are applied to it, and the breakpoint
     * handler is created only after the menu has been added.
     */
    public VNavigationBarViewInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        globalVisibleRect = new Rect();
        lastGlobalRect = new Rect();
        currentGlobalRect = new Rect();

        Context context_final = getContext();
        isApplyTheme = ContextUtils.isApplyTheme(context_final);
        LogUtils.d(TAG, "VNavigationBarViewInternal isApplyTheme = " + isApplyTheme + "  ResMapManager.byRomVer(context) = " + ResMapManager.byRomVer(context_final));

        // If a theme is applied the view's own context is used as is; otherwise resources are
        // taken from the context mapped by ROM version.
        this.themeContext = isApplyTheme ? context_final : ResMapManager.byRomVer(context_final);
        if (this.themeContext == null) {
            this.themeContext = context_final;
        }
        this.romVersion = AiosUtils.getRomVersion(context_final);



        // Load the styled attributes and set their properties
        TypedArray a = isApplyTheme ? context_final.obtainStyledAttributes(
                attrs, R.styleable.VNavigationBarMenuInternal, defStyleAttr, defStyleRes)
                : ResMapManager.obtainTypedArray(ResMapManager.byRomVer(context_final),
                attrs, R.styleable.VNavigationBarMenuInternal, defStyleAttr, defStyleRes);

        cardStyle = a.getBoolean(R.styleable.VNavigationBarMenuInternal_vIsCardStyle, false);


        // The menu must exist here because every attribute applied below is forwarded to it.
        menuLayout = new VMenuViewLayout(this.getContext(), this);

        if (a.hasValue(R.styleable.VNavigationBarMenuInternal_itemIconTint)) {
            menuLayout.setIconTintList(
                    a.getColorStateList(R.styleable.VNavigationBarMenuInternal_itemIconTint));
        } else {
            // Without an itemIconTint attribute the icons take the theme's secondary text color.
            ColorStateList defaultColorStateList = menuLayout.resolveColorStateList(android.R.attr.textColorSecondary);
            menuLayout.setIconTintList(defaultColorStateList);
        }

        if (a.hasValue(R.styleable.VNavigationBarMenuInternal_itemIconSize)) {
            // The fallback passed to getDimensionPixelSize is only read when the attribute's value
            // cannot be resolved, since this branch runs only when the attribute is present.
            setItemIconSize(
                    a.getDimensionPixelSize(
                            R.styleable.VNavigationBarMenuInternal_itemIconSize,
                            getResources()
                                    .getDimensionPixelSize(BottomNavStyles.resolveIconSize(themeContext, romVersion))));
        }

        if (a.hasValue(R.styleable.VNavigationBarMenuInternal_itemTextAppearanceInactive)) {
            int textAppearanceId = a.getResourceId(R.styleable.VNavigationBarMenuInternal_itemTextAppearanceInactive, 0);
            // The attribute's style id is passed through pickInactiveStyle together with
            // romVersion, and the style it returns is the one applied, not always the id from XML.
            int resolvedId = BottomNavStyles.pickInactiveStyle(textAppearanceId, romVersion);
            setItemTextAppearanceInactive(resolvedId);
        }
        if (a.hasValue(R.styleable.VNavigationBarMenuInternal_itemTextAppearanceActive)) {
            int textAppearanceId = a.getResourceId(R.styleable.VNavigationBarMenuInternal_itemTextAppearanceActive, 0);
            int resolvedId = BottomNavStyles.pickActiveStyle(textAppearanceId, romVersion);
            setItemTextAppearanceActive(resolvedId);
        }
        if (a.hasValue(R.styleable.VNavigationBarMenuInternal_itemTextColor)) {
            itemTextColorRes = a.getResourceId(R.styleable.VNavigationBarMenuInternal_itemTextColor, 0);  // 保存原始资源ID
            // setItemTextColor also recomputes selectedTextColor from this list, but leaves
            // unselectedTextColor as it was.
            setItemTextColor(a.getColorStateList(R.styleable.VNavigationBarMenuInternal_itemTextColor));
        }

        // Read first so the isAiosStyle() fallbacks below can use the same value for top and
        // bottom padding; an explicit attribute always wins over it.
        itemPaddingVertical = ResourceUtils.getDimensionPixelSize(themeContext, R.dimen.origin_navigation_item_padding_top_bottom_aios);
        if (a.hasValue(R.styleable.VNavigationBarMenuInternal_itemPaddingTop)) {
            setItemPaddingTop(a.getDimensionPixelSize(R.styleable.VNavigationBarMenuInternal_itemPaddingTop, 0));
        } else if(isAiosStyle()){
            setItemPaddingTop(itemPaddingVertical);
        }
        if (a.hasValue(R.styleable.VNavigationBarMenuInternal_itemPaddingBottom)) {
            setItemPaddingBottom(
                    a.getDimensionPixelSize(R.styleable.VNavigationBarMenuInternal_itemPaddingBottom, 0));
        } else if(isAiosStyle()){
            setItemPaddingBottom(itemPaddingVertical);
        }

        if (a.hasValue(R.styleable.VNavigationBarMenuInternal_elevation)) {
            setElevation(a.getDimensionPixelSize(R.styleable.VNavigationBarMenuInternal_elevation, 0));
        }

        int itemBackgroundResId =
                a.getResourceId(R.styleable.VNavigationBarMenuInternal_itemBackground, 0);
        // An explicit item background takes priority; only when none is given is the ripple color
        // attribute applied.
        if (itemBackgroundResId != 0) {
            this.menuLayout.setItemBackgroundRes(itemBackgroundResId);
        } else {
            this.setItemRippleColor(
                    TypedArrayHelper.getColorStateList(context_final, a, R.styleable.VNavigationBarMenuInternal_itemRippleColor));
        }

        int activeIndicatorStyle =
                a.getResourceId(R.styleable.VNavigationBarMenuInternal_itemActiveIndicatorStyle, 0);
        // A non-zero indicator style enables the indicator and reads its width, height, horizontal
        // margin and color from that style through a second TypedArray, which is recycled right
        // away.
        if (activeIndicatorStyle != 0) {
            setItemActiveIndicatorEnabled(true);
            TypedArray activeIndicator =
                    context_final.obtainStyledAttributes(
                            activeIndicatorStyle, R.styleable.VNavigationBarActiveIndicator);
            setItemActiveIndicatorWidth(
                    activeIndicator.getDimensionPixelSize(
                            R.styleable.VNavigationBarActiveIndicator_android_width, 0));
            setItemActiveIndicatorHeight(
                    activeIndicator.getDimensionPixelSize(
                            R.styleable.VNavigationBarActiveIndicator_android_height, 0));
            setItemActiveIndicatorMarginHorizontal(
                    activeIndicator.getDimensionPixelOffset(
                            R.styleable.VNavigationBarActiveIndicator_marginHorizontal, 0));
            setItemActiveIndicatorColor(
                    TypedArrayHelper.getColorStateList(context_final, activeIndicator,
                            R.styleable.VNavigationBarActiveIndicator_android_color));
            activeIndicator.recycle();
        }
        if (a.hasValue(R.styleable.VNavigationBarMenuInternal_android_minHeight)) {
            this.minHeight =
                    a.getDimensionPixelSize(R.styleable.VNavigationBarMenuInternal_android_minHeight, 0);
            // Compares with the default minimum-height dimension. For example, if the attribute
            // equals that default, customMinHeight stays false and the next breakpoint change
            // overwrites minHeight.
            customMinHeight = (minHeight != themeContext.getResources().getDimensionPixelSize(R.dimen.origin_navigation_item_min_height_rom13_5));

        }

        a.recycle();

        menuLayout.setOrientation(LinearLayout.HORIZONTAL);

        // With isAiosStyle() the menu wraps its content, is centered and gets equal start and end
        // padding, so it floats inside the bar. Otherwise it fills the whole frame and
        // updateMenuInset later sets its side margins.
        if (isAiosStyle()) {
            int paddingStartEnd = (int) ResourceUtils.getDimensionPixelSize(themeContext, R.dimen.origin_navigation_menulayout_margingstart_end_aios);
            menuLayout.setPaddingRelative(paddingStartEnd, menuLayout.getPaddingTop(), paddingStartEnd, menuLayout.getPaddingBottom());
            FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            addView(menuLayout, params);
        } else {
            MarginLayoutParams params = new LayoutParams(MarginLayoutParams.MATCH_PARENT,
                    MarginLayoutParams.MATCH_PARENT);
            addView(menuLayout, params);
        }

        // Created last: the handler constructor passes themeContext and this view to GridDelegate
        // and binds its default rule. onLayout checks for null before using it.
        breakPointHandler = new GridBreakPointHandler(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 获取可见Tab数量（visibility != GONE 的子View数）。
     */
    private int getVisibleTabCount() {
        // Counts tabs that are INVISIBLE as well, since only GONE children are left out.
        int visibleCount = 0;
        for (int i = 0; i < menuLayout.getChildCount(); i++) {
            if (menuLayout.getChildAt(i).getVisibility() != View.GONE) {
                visibleCount++;
            }
        }
        return visibleCount;
    }

    /**
     * AIOS 风格下的高度测量：使用固定高度加上下内边距。
     */
    public final int applyHeightMeasureSpec(int widthMeasureSpec) {
        // With no responsive state or grid info, layout type 2 is used to decide between the
        // landscape and portrait heights.
        int layoutType = (responsiveState != null && responsiveState.getGridLayoutInfo() != null)
                ? responsiveState.getGridLayoutInfo().getLayout()
                : 2;
        boolean isFilletState = isLandscape(themeContext, layoutType);
        Resources resources = getResources();
        int fixedHeight = resources.getDimensionPixelSize(
                isFilletState
                        ? R.dimen.origin_navigation_height_landscape_aios
                        : R.dimen.origin_navigation_height_portrait_aios);
        // A non-positive dimension leaves the incoming spec untouched and skips setting a minimum
        // height.
        if (fixedHeight <= 0) {
            return widthMeasureSpec;
        }

        // onMeasure passes its height spec into this method, so the parameter holds the vertical
        // constraint. Example: fixed height 168px with top padding 0 and bottom padding 24 gives
        // 192; an EXACTLY 150 spec becomes EXACTLY 192, and an AT_MOST 600 spec becomes EXACTLY
        // 192.
        int totalHeight = fixedHeight + getPaddingTop() + getPaddingBottom();
        int measuredHeight = View.MeasureSpec.getSize(widthMeasureSpec);
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            measuredHeight = Math.max(measuredHeight, totalHeight);
        } else {
            measuredHeight = totalHeight;
            mode = View.MeasureSpec.EXACTLY;
        }

        // Only updated when it differs, so repeated measure passes do not call setMinimumHeight
        // again with the same value.
        if (getMinimumHeight() != totalHeight) {
            setMinimumHeight(totalHeight);
        }
        return View.MeasureSpec.makeMeasureSpec(measuredHeight, mode);
    }

    /**
     * 根据响应式状态与布局类型判断是否使用横屏高度。
     */
    public boolean isLandscape(Context context, int layoutType) {
        // The answer comes from NavStyleUtils using the current responsive state, not from the
        // device orientation alone.
        return NavStyleUtils.isFilletState(context, getResponsiveState(), layoutType);
    }

    /**
     * Clears the inversion flag, index and color config. The saved text and icon colors are not
     * touched here; restoreDynamicInvertColors handles them.
     */
    public final void resetDynamicInvertState() {
        this.savedDynamicInvertFlag = false;
        this.savedDynamicInvertIndex = 0;
        this.dynamicInvertColorState = null;
    }

    public BadgeDrawable getBadgeDrawable(int position) {
        return this.menuLayout.getBadgeDrawable(position);
    }

    public ImageView getItemIconView(int position) {
        return this.menuLayout.getItemIcon(position);
    }

    public boolean isFabInlineEnabled() {
        return false;
    }

    /** Whether the bar lays its items out around an inline floating action button (one was given a width). */
    public boolean supportsFloatingLayout() {
        return fabInlineWidth > 0;
    }

    /**
     * 是否为卡片样式
     */
    public boolean isCardStyle() {
        return cardStyle;
    }

    /**
     * 判断当前是否为 AIOS 风格，结果会缓存。
     */
    public boolean isAiosStyle() {
        // The first call reads the style from themeContext and stores it, and later calls return
        // the stored value until it is reset to null.
        if (aiosTheme != null) {
            return aiosTheme;
        }
        aiosTheme = AiosUtils.isAiosStyle(themeContext);
        return aiosTheme;
    }

    public boolean isDragToDismissEnabled() {
        return false;
    }

    /**
     * 紧凑测量：以 itemMinHeight 为基准，按 padding 补齐。
     */
    public int applyCompactMeasureSpec(int widthMeasureSpec) {
        // Example: itemMinHeight 150 with paddings 12 and 30 gives 192. A height spec of AT_MOST
        // 100 becomes AT_MOST 192, while EXACTLY 300 stays EXACTLY 300. The spec's mode is never
        // changed here.
        int minHeightInternal = itemMinHeight;
        int totalHeight = minHeightInternal + getPaddingTop() + getPaddingBottom();
        if (getMinimumHeight() != totalHeight) {
            setMinimumHeight(totalHeight);
        }

        int heightSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int measuredHeight = Math.max(heightSize, totalHeight);
        return View.MeasureSpec.makeMeasureSpec(measuredHeight, heightMode);
    }

    public void onBottomBarRefresh() {
    }

    public void onDynamicInvertApplied() {
        // 由子类重写
    }

    /**
     * AIOS 场景下断点变化时更新高度。
     */
    public void updateHeightForBreakPoint(GridLayoutInfo gridInfo) {
        // Sets the bar's own height, unlike updateHeightFromBreakPoint, which sizes the menu. A
        // custom minHeight is kept; otherwise the landscape or portrait dimension is chosen for
        // the new layout type.
        int currentLayoutType = gridInfo.getLayout();

        if (!customMinHeight) {
            Resources resources = getResources();
            minHeight = resources.getDimensionPixelSize(
                    isLandscape(themeContext, currentLayoutType)
                            ? R.dimen.origin_navigation_height_landscape_aios
                            : R.dimen.origin_navigation_height_portrait_aios);
        }
        itemMinHeight = minHeight;
        // Skips the height change when the view already has that height, so no extra layout is
        // requested.
        if (getHeight() != itemMinHeight) {
            ViewUtils.setHeight(this, itemMinHeight);
        }
    }

    /**
     * Example: window width 1080px with an inline width set and density 3 gives a 60px margin
     * (20dp), so floatingAvailableWidth is 1080 - 120 = 960. With no inline width the margin comes
     * from the grid's card margins.
     */
    public void updateFabLayout(ResponsiveState responsiveState) {
        if (!isAiosStyle() || responsiveState == null) {
            return;
        }

        GridLayoutInfo gridInfo = responsiveState.getGridLayoutInfo();
        if (gridInfo == null) {
            return;
        }

        int windowWidth = gridInfo.getWindowWidth();
        // A window width of zero or less means the grid has not reported a size yet, so the stored
        // width and layout params stay unchanged.
        if (windowWidth <= 0) {
            return;
        }

        // FAB 展开时使用 20dp 外边距，否则使用断点给出的卡片外边距。
        int fabInlineWidth = getFabInlineWidth();
        int safeMargin = fabInlineWidth > 0
                ? DensityUtils2.dp2px(themeContext, 20.0F)
                : DensityUtils2.dp2px(themeContext, gridInfo.getCardMargins());

        // 可用宽度（留出左右安全边距）。
        floatingAvailableWidth = windowWidth - (2 * safeMargin);

        // The menu was added with FrameLayout params in the constructor, so the cast holds for a
        // menu laid out by this class.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) menuLayout.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        menuLayout.setLayoutParams(layoutParams);
        menuLayout.requestLayout();
    }

    /**
     * Does the same width work as updateFabLayout, but takes the grid info from the breakpoint
     * event and does not request a layout itself.
     */
    public void updateLayoutForBreakPoint(GridOperation event) {
        if (!isAiosStyle()) {
            return;
        }
        GridLayoutInfo gridInfo = event.getListener();

        // FAB 展开时使用 20dp 外边距，否则使用断点给出的卡片外边距。
        int fabInlineWidth = getFabInlineWidth();
        int safeMargin = fabInlineWidth > 0
                ? DensityUtils2.dp2px(themeContext, 20.0F)
                : DensityUtils2.dp2px(themeContext, gridInfo.getCardMargins());

        floatingAvailableWidth = gridInfo.getWindowWidth() - (2 * safeMargin);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) menuLayout.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        menuLayout.setLayoutParams(layoutParams);
    }

    public void updateMenuInset(GridLayoutInfo gridInfo) {
        int inset = NavigationLayoutUtils.getNavigationInset(themeContext, gridInfo);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) menuLayout.getLayoutParams();
        // Returns early when both margins already equal the inset, which avoids a redundant layout
        // pass on repeated breakpoint events.
        if (layoutParams != null && layoutParams.getMarginStart() == inset && layoutParams.getMarginEnd() == inset) {
            return;
        }
        ViewUtils.setMarginStartAndEnd(menuLayout, inset);
    }

    /**
     * 断点变化：更新非 AIOS 场景下的高度。
     */
    public void updateHeightFromBreakPoint(GridLayoutInfo gridInfo) {
        // Sizes the menu (minimum height and height) rather than the bar. A custom minHeight is
        // kept as it is.
        int currentLayoutType = gridInfo.getLayout();

        if (!customMinHeight) {
            if (isLandscape(themeContext, currentLayoutType)) {
                minHeight = (int) themeContext.getResources().getDimensionPixelSize(R.dimen.origin_navigation_height_landscape_normal);
            } else {
                int original_height = (int) themeContext.getResources().getDimensionPixelSize(BottomNavStyles.resolveItemMinHeight(getRomVersion()));
                // Without a responsive state the window state is taken as 1, which the next line
                // counts as filling, so on a foldable device the default item height is used.
                int windowState = (responsiveState != null) ? responsiveState.getWindowState() : 1;
                boolean isFilling = windowState == 1 || windowState == 16;
                if (DeviceUtils.isFoldable() && isFilling) {
                    minHeight = (int) original_height;
                } else {
                    // 根据布局类型设置不同高度
                    switch (currentLayoutType) {
                        case 2:
                            minHeight =  (int)original_height;
                            break;
                        case 4:
                            minHeight =  (int)original_height;
                            break;
                        case 8:
                            minHeight = (int) DensityUtils2.dp2px(themeContext, 50f);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        itemMinHeight = minHeight;
        ViewUtils.setMinHeight(menuLayout, itemMinHeight);
        ViewUtils.setHeight(menuLayout, itemMinHeight);
    }

    /**
     * Reuses an existing listener, so calling this twice does not create a second wrapper. Any
     * Throwable from the theme icon manager is logged instead of being thrown, so attaching the
     * view does not fail.
     */
    public final void registerFilletListener() {
        try {
            if (this.systemFilletListener == null) {
                this.systemFilletListener = new WeakFilletListener(this);
            }
            VThemeIconUtils.init();
            ThemeIconManager.getInstance().registerSystemFilletChangeListener(this.systemFilletListener);
        } catch (Throwable t) {
            LogUtils.e(TAG, "registerFilletListener failed: " + t.getMessage());
        }
    }

    public final void unregisterFilletListener() {
        try {
            if (this.systemFilletListener != null) {
                ThemeIconManager.getInstance().unregisterSystemFilletChangeListener(this.systemFilletListener);
            }
        } catch (Throwable t) {
            LogUtils.e(TAG, "unregisterFilletListener failed: " + t.getMessage());
        } finally {
            // The listener is cleared even if unregistering throws, so the next attach registers a
            // new one.
            this.systemFilletListener = null;
        }
    }

    /**
     * 设置 FAB inline 宽度
     *
     * @param inlineWidth inline按钮宽度
     */
    public void setFabInlineWidth(int inlineWidth) {
        this.fabInlineWidth = inlineWidth;
    }

    public int getItemMinHeight() {return itemMinHeight;}

    public int getFabInlineWidth() {
        return fabInlineWidth;
    }

    public int getFloatingAvailableWidth() {
        return floatingAvailableWidth;
    }

    public int getMaxNavWidth(){
        return maxNavWidth;
    }

    public abstract int getMaxItemCount();

    public VMenuViewLayout getMenuLayout() {return menuLayout;}

    public ResponsiveState getResponsiveState() {return this.responsiveState;}
    
    public float getRomVersion() {return this.romVersion;}

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    public void setCardStyle(boolean cardStyle) {
        this.cardStyle = cardStyle;
    }

    public void setBadgeContentDescription(int position, CharSequence description) {
        menuLayout.setBadgeContentDescription(position, description);
    }

    public void setCustomItemTextColor(@NonNull ColorStateList color, boolean isOverrideSelected, boolean isOverrideUnselected) {
        applyItemTextColor(color, isOverrideSelected, isOverrideUnselected);
    }

    public void setCustomBottomPadding(int paddingBottom) {
        // Does nothing when the value is unchanged, so the first call with -1 has no effect.
        // Example: 24 sets the bottom padding to 24 and requests layout. A negative value keeps
        // the current padding and records that no custom value is set.
        if (customBottomPadding != paddingBottom) {
            customBottomPadding = paddingBottom;
            int targetPadding = paddingBottom >= 0 ? paddingBottom : getPaddingBottom();
            if (getPaddingBottom() != targetPadding) {
                this.setPaddingRelative(getPaddingStart(), getPaddingTop(), getPaddingEnd(), targetPadding);
            }
            requestLayout();
        }

    }

    public void setCurrentItemTextColor(@NonNull ColorStateList color) {
        applyItemTextColor(color, false, false);
    }

    public void setItemTextColor(@NonNull ColorStateList color) {
        applyItemTextColor(color, true, false);
    }

    /**
     * Stores the list and passes it to the menu, then refreshes the cached selected and unselected
     * colors only where the flags ask. A list with no entry for the state falls back to the
     * theme's default text color for the current ROM version. The color is dereferenced, so it
     * must not be null.
     */
    public final void applyItemTextColor(ColorStateList color, boolean isOverrideSelected, boolean isOverrideUnselected) {
        itemTextColor = color;
        menuLayout.setItemTextColor(color);

        if (LogUtils.isDebug) {
            int colorForSelected = color.getColorForState(new int[]{android.R.attr.state_selected}, 0);
            int colorForUnselected = color.getColorForState(new int[]{-android.R.attr.state_selected}, 0);
            int defaultColorValue = color.getDefaultColor();
            LogUtils.d(TAG, "setItemTextColorInternal: isOverrideSelected=" + isOverrideSelected + ", isOverrideUnselected=" + isOverrideUnselected + ", selected=0x" + Integer.toHexString(colorForSelected) + ", unselected=0x" + Integer.toHexString(colorForUnselected) + ", default=0x" + Integer.toHexString(defaultColorValue));
        }

        if (isOverrideSelected) {
            selectedTextColor = color.getColorForState(new int[]{android.R.attr.state_selected}, ResourceUtils.getColor(themeContext, BottomNavStyles.resolveSelectTextColor(themeContext, this.romVersion, isApplyTheme)));
        }
        if (isOverrideUnselected) {
            unselectedTextColor = color.getColorForState(new int[]{-android.R.attr.state_selected}, ResourceUtils.getColor(themeContext, BottomNavStyles.resolveNormalTextColor(themeContext, this.romVersion, isApplyTheme)));
        }
    }

    // ===== 动态反色功能
    public void setDynamicInvertEnabled(boolean enabled) {
        // Repeated calls with the same value return early, so colors are saved at most once per
        // enable.
        if (this.dynamicInvertEnabled == enabled) return;
        this.dynamicInvertEnabled = enabled;

        // 同步到child菜单布局
        menuLayout.setDynamicInvertEnabled(enabled);

        if (!enabled) {
            resetDynamicInvertState();
            restoreDynamicInvertColors();
        } else {
            // 开启时若尚未保存，则保存当前颜色以便关闭时恢复
            if (!dynamicInvertSaved) {
                // Captured before onDynamicInvertApplied so that subclasses can change the colors
                // freely and disabling can restore the originals.
                savedItemTextColor = getItemTextColor();
                savedItemIconTint = getItemIconTintList();
                dynamicInvertSaved = true;
            }
            onDynamicInvertApplied();
        }
    }

    // 恢复开启反色前保存的颜色
    public void restoreDynamicInvertColors() {
        // Runs only after colors were saved. A null saved text color is cleared directly because
        // applyItemTextColor dereferences its argument; the saved fields are emptied afterwards so
        // a later enable saves fresh colors.
        boolean shouldRestore = dynamicInvertSaved;
        if (shouldRestore) {
            if (savedItemTextColor != null) {
                setItemTextColor(savedItemTextColor);
            } else {
                itemTextColor = null;
                menuLayout.setItemTextColor(null);
            }
            setItemIconTintList(savedItemIconTint);
            savedItemTextColor = null;
            savedItemIconTint = null;
            dynamicInvertSaved = false;
        }
    }

    // ===== 图标顶边距相关
    public void setIconTopMargin(int iconTopMarginPx) {
        menuLayout.setIconTopMargin(iconTopMarginPx);
    }

    public void setLabelTopMargin(int labelTopMarginDp) {
        menuLayout.setLabelTopMargin(labelTopMarginDp);
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Filters breakpoints again only when the layout bounds or the on-screen visible rect
        // changed. A view that moves on screen without resizing still triggers it through the
        // visible rect.
        getGlobalVisibleRect(currentGlobalRect);
        if (!(globalVisibleRect.left == left && globalVisibleRect.top == top && globalVisibleRect.right == right && globalVisibleRect.bottom == bottom) || !currentGlobalRect.equals(lastGlobalRect)) {
            lastGlobalRect.set(currentGlobalRect);
            globalVisibleRect.set(left, top, right, bottom);
            if (breakPointHandler != null && themeContext != null) {
                // A positive columnWidth replaces the screen width in the breakpoint calculation;
                // the height is always the screen height.
                int windowWidth = this.columnWidth > 0 ? this.columnWidth : DeviceUtils.getScreenWidth(themeContext);
                breakPointHandler.filterBreakPoint(new int[]{windowWidth, DeviceUtils.getScreenHeight(themeContext)}, null, null, null);
            }
        }
    }


    public void setSelectedItemId(@IdRes int itemId) {
        menuLayout.setItemSelected(itemId);
    }

    public int getSelectedItemPosition() {
        return menuLayout.getSelectedItemPosition();
    }

    @IdRes
    public int getSelectedItemId() {
        return menuLayout.getSelectedItemId();
    }

    public void setItemOnTouchListener(int menuItemId, @Nullable View.OnTouchListener onTouchListener) {
        ;
    }

    public void setItemOrientation(int orientation) {
        menuLayout.setItemOrientation(orientation);
    }

    public void setItemTextSize(int position, float textSize, float selectedTextSize) {
        menuLayout.setItemTextSize(position, textSize, selectedTextSize);
    }

    public void setItemTitleVisiable(int position, int visibility) {
        menuLayout.setItemTitleVisiable(position, visibility);
    }

    public void setItemBackgroundResource(@DrawableRes int menuItemIcon) {
        this.menuLayout.setItemBackgroundRes(menuItemIcon);
        // An explicit background replaces the ripple-based one, so the stored ripple color is
        // dropped.
        this.itemRippleColor = null;
    }

    @StyleRes
    public int getItemTextAppearanceActive() {
        return this.menuLayout.getItemTextAppearanceActive();
    }

    public void setItemTextAppearanceActive(@StyleRes int textAppearanceRes) {
        this.menuLayout.setItemTextAppearanceActive(textAppearanceRes);
    }

    public void setItemPaddingTop(@Px int paddingTop) {
        menuLayout.setItemPaddingTop(paddingTop);
    }

    public void setItemPaddingBottom(@Px int paddingBottom) {
        this.menuLayout.setItemPaddingBottom(paddingBottom);
    }

    @Px
    public int getItemPaddingTop() {
        return menuLayout.getItemPaddingTop();
    }

    @Px
    public int getItemPaddingBottom() {
        return menuLayout.getItemPaddingBottom();
    }

    @StyleRes
    public int getItemTextAppearanceInactive() {
        return menuLayout.getItemTextAppearanceInactive();
    }

    public void setItemTextAppearanceInactive(@StyleRes int textAppearanceRes) {
        menuLayout.setItemTextAppearanceInactive(textAppearanceRes);
    }

    @Nullable
    public Drawable getItemBackground() {
        return this.menuLayout.getItemBackground();
    }

    public void setItemBackground(@Nullable Drawable drawable) {
        this.menuLayout.setItemBackground(drawable);
        itemRippleColor = null;
    }

    public void setItemIconTintList(@Nullable ColorStateList iconTintList) {
        menuLayout.setIconTintList(iconTintList);
    }

    @Dimension
    public int getItemIconSize() {
        return this.menuLayout.getItemIconSize();
    }

    @Deprecated
    @DrawableRes
    public int getItemBackgroundResource() {
        return this.menuLayout.getItemBackgroundRes();
    }

    @Nullable
    public ColorStateList getItemIconTintList() {
        return this.menuLayout.getIconTintList();
    }

    public void setItemIconSizeRes(@DimenRes int iconSizeRes) {
        this.setItemIconSize(getResources().getDimensionPixelSize(iconSizeRes));
    }

    /**
     * 设置非选中/选中态下的图标颜色资源ID
     *
     * @param colorResId     非选中状态颜色资源ID
     * @param colorResIdDark 选中状态颜色资源ID
     */
    public void setItemIconColorRes(int colorResId, int colorResIdDark) {
        // Only stores the two resource ids; nothing is applied to the icons here.
        this.normalIconColorRes = colorResId;
        this.selectedIconColorRes = colorResIdDark;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The theme may have changed while detached, so the cached style is dropped before the
        // refresh reads it.
        this.aiosTheme = null;
        registerFilletListener();
        this.onBottomBarRefresh();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Drops the cached style and passes the new configuration to the grid delegate, which can
        // produce a breakpoint change.
        this.aiosTheme = null;
        if (breakPointHandler != null) {
            breakPointHandler.applyConfiguration(newConfig);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterFilletListener();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The height spec is adjusted before the frame measures its children, so the menu is
        // measured against the enforced bar height.
        int measureSpec = isAiosStyle()
                ? applyHeightMeasureSpec(heightMeasureSpec)
                : applyCompactMeasureSpec(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, measureSpec);
    }

    @Deprecated
    public void setOnItemSelectedListener(@Nullable OnItemSelectedListener listener) {

    }

    @Deprecated
    public void setOnItemReselectedListener(@Nullable OnItemReselectedListener listener) {

    }

    public int getLabelVisibilityMode() {
        return menuLayout.getLabelVisibilityMode();
    }

    public void setLabelVisibilityMode(int labelVisibilityMode) {
        // Forwards only a changed mode, which avoids resetting the menu to the value it already
        // has.
        if (menuLayout.getLabelVisibilityMode() != labelVisibilityMode) {
            menuLayout.setLabelVisibilityMode(labelVisibilityMode);
        }
    }

    public void setItemActiveIndicatorEnabled(boolean enabled) {
        menuLayout.setItemActiveIndicatorEnabled(enabled);
    }

    public void setItemActiveIndicatorWidth(@Px int width) {
        menuLayout.setItemActiveIndicatorWidth(width);
    }

    @Px
    public int getItemActiveIndicatorWidth() {
        return menuLayout.getItemActiveIndicatorWidth();
    }

    public void setItemActiveIndicatorHeight(@Px int height) {
        menuLayout.setItemActiveIndicatorHeight(height);
    }

    @Px
    public int getItemActiveIndicatorHeight() {
        return menuLayout.getItemActiveIndicatorHeight();
    }

    public void setItemActiveIndicatorMarginHorizontal(@Px int marginHorizontal) {
        menuLayout.setItemActiveIndicatorMarginHorizontal(marginHorizontal);
    }

    @Px
    public int getItemActiveIndicatorMarginHorizontal() {
        return menuLayout.getItemActiveIndicatorMarginHorizontal();
    }

    @Nullable
    public ColorStateList getItemActiveIndicatorColor() {
        return menuLayout.getItemActiveIndicatorColor();
    }

    public void setItemActiveIndicatorColor(@Nullable ColorStateList color) {
        menuLayout.setItemActiveIndicatorColor(color);
    }

    @Nullable
    public ColorStateList getItemTextColor() {
        return menuLayout.getItemTextColor();
    }

    @Nullable
    public ColorStateList getItemRippleColor() {
        return itemRippleColor;
    }

    public void setItemRippleColor(@Nullable ColorStateList itemRippleColor) {
        // The check compares references. When both are null but the menu still has a background,
        // that background is cleared. A new null value also clears it, while a new non-null value
        // is only stored.
        if (this.itemRippleColor == itemRippleColor) {
            if (itemRippleColor == null && this.menuLayout.getItemBackground() != null) {
                // We've previously set the ripple color, but we're resetting it to null. Reset the
                // item background drawable.
                this.menuLayout.setItemBackground(null);
            }
            return;
        }
        this.itemRippleColor = itemRippleColor;
        if (itemRippleColor == null) {
            this.menuLayout.setItemBackground(null);
        }
    }

    public void setMaxNavWidth(int itemWidth) {
        maxNavWidth = itemWidth;
    }

    /**
     * Holds the bar through a weak reference so the registered listener does not keep a detached
     * view in memory. After the view is collected, callbacks are ignored.
     */
    public static class WeakFilletListener extends SystemFilletListener {
        public final WeakReference<VNavigationBarViewInternal> ownerRef;

        public WeakFilletListener(VNavigationBarViewInternal owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void onSystemFilletChanged(int oldState, int newState) {
            final VNavigationBarViewInternal owner = ownerRef.get();
            if (owner == null) return;
            // Refreshes right away on the main thread; a callback from any other thread is posted
            // to the view so the refresh runs on the UI thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                owner.onBottomBarRefresh();
            } else {
                owner.post(new Runnable() {
                    @Override
                    public void run() {
                        owner.onBottomBarRefresh();
                    }
                });
            }
        }
    }
}
