/*
 * Manages the root RelativeLayout of a search view: its padding, minimum height, background colour
 * and blur. Padding comes from four dimension helpers. refreshPadding combines their default or
 * custom values with navigation bar insets, which the window-insets listener registered in the
 * constructor records in insetRect. The background colour lives in a lazily created
 * SearchViewColorConfig and is dropped while collapsed or while blur is active, tracked through
 * backgroundEnabled and isExpanded. The responsive state is cached and cleared on configuration
 * change, so it is recomputed on next use.
 */
package app.search.button;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import app.zalrinix.BlurCallback;
import app.view.visitor.ViewVisitor;
import com.torviria.core.R;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.MultiWindowUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import grid.ResponsiveState;
import search.style.SearchViewColorConfig;
import search.style.SearchViewDimensionConfig;

public abstract class SearchViewBaseHelper implements VThemeIconUtils.ISystemColorRom14 {

    public final String logTag = "vsearchview_7.0.1.22_VSearchViewBaseHelper";

    public final boolean isDarkMode;
    public RelativeLayout rootLayout;
    public Context context;

    /**
     * Created lazily by inflateIfNeeded; holds the default, current and custom background colours.
     */
    public SearchViewColorConfig statusBarHelper;

    public final SearchViewDimensionConfig startPaddingHelper;
    public final SearchViewDimensionConfig topPaddingHelper;
    public final SearchViewDimensionConfig endPaddingHelper;
    public final SearchViewDimensionConfig bottomPaddingHelper;

    public View.OnApplyWindowInsetsListener insetsListener;
    /**
     * Navigation bar insets from the last insets pass; null when the bar is not visible or has not
     * yet been reported.
     */
    public Rect insetRect = null;
    /**
     * Colour saved by setBackgroundWithSaved; zero means nothing is saved.
     */
    public int statusBarColor;
    /**
     * Orientation cached at construction and updated in onConfigurationChanged; createView reads
     * it.
     */
    public int orientation;
    public boolean ignoreInsets = false;
    public ResponsiveState responsiveState;
    /**
     * 是否跟随导航栏尺寸横向变化，默认true
     */
    public boolean fitSystemBarWidth = true;
    /**
     * 是否保持布局边距，默认false
     */
    public boolean keepPaddingOnBreakPoint = false;
    public boolean sameBackgroundColor = false;

    public SearchViewDimensionConfig minHeightHelper;
    public boolean keepBackground = false;
    /**
     * Cleared when the blur callback reports blur active while expanded, or when the
     * clear-material tag is set; updateBackground then keeps the colour off.
     */
    public boolean backgroundEnabled = true;
    public boolean isCollapsed;
    public boolean isExpanded;

    public SearchViewBaseHelper(Context context, boolean isDarkMode, RelativeLayout rootLayout, boolean isPad) {
        this.context = context;
        this.isDarkMode = isDarkMode;
        this.rootLayout = rootLayout;

        this.startPaddingHelper = new SearchViewDimensionConfig(context);
        this.topPaddingHelper = new SearchViewDimensionConfig(context);
        this.endPaddingHelper = new SearchViewDimensionConfig(context);
        this.bottomPaddingHelper = new SearchViewDimensionConfig(context);
        this.orientation = this.context.getResources().getConfiguration().orientation;
        // The min height helper is given the pad flag, matching the pad resource later set through
        // setDefaultPadDimenRes.
        this.minHeightHelper = new SearchViewDimensionConfig(context, isPad);
        // A no-op click listener is installed on the root layout through
        // ColorUtils2.setClickListener.
        ColorUtils2.setClickListener(this.rootLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // isAttached() returns the shared insets listener, created on first call. It is set on the
        // root view, so window insets reach refreshPadding.
        this.rootLayout.getRootView().setOnApplyWindowInsetsListener(isAttached());
    }

    /**
     * Lazily builds the colour config with the dark-mode flag and a named status bar colour; every
     * background method goes through here.
     */
    public SearchViewColorConfig inflateIfNeeded() {
        if (statusBarHelper == null) {
            statusBarHelper = new SearchViewColorConfig(context, isDarkMode, "vivo_window_statusbar_bg_color");
        }
        return statusBarHelper;
    }

    public int getStatusBarColor() {
        return inflateIfNeeded().getDefaultColor();
    }

    public RelativeLayout getView() {
        return rootLayout;
    }

    /**
     * Returns the root layout height; onViewCreated below returns its width.
     */
    public int onViewInflated() {
        return getView().getHeight();
    }

    public int onViewCreated() {
        return getView().getWidth();
    }

    /**
     * Decides the flag passed to getCachedDimen for start and end padding. It is false in
     * multi-window mode; otherwise it is true on tablets, or in landscape when the responsive
     * state is missing or its status is not 8.
     */
    public boolean createView() {
        return !MultiWindowUtils.isInMultiWindowMode(context) && (DeviceUtils.isTablet() || orientation == Configuration.ORIENTATION_LANDSCAPE && (getResponsiveState() == null || getResponsiveState().getStatus() != 8));
    }

    public final View.OnApplyWindowInsetsListener isAttached() {
        if (insetsListener == null) {
            insetsListener = new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View rootView, WindowInsets insets) {
                    onInsetsChanged(rootView, insets);
                    if (fitSystemBarWidth) {
                        Rect insetRect = null;
                        // A hidden navigation bar yields a null rect, which replaces any earlier
                        // insets.
                        if (insets.isVisible(WindowInsets.Type.navigationBars())) {
                            Insets navigationInsets = insets.getInsets(WindowInsets.Type.navigationBars());
                            insetRect = new Rect(navigationInsets.left, navigationInsets.top, navigationInsets.right, navigationInsets.bottom);
                        }
                        // Equal insets return early, so unchanged passes do not repeat padding
                        // work.
                        if (getInsetRect(SearchViewBaseHelper.this) != null && getInsetRect(SearchViewBaseHelper.this).equals(insetRect)) {
                            return insets;
                        }
                        setInsetRect(SearchViewBaseHelper.this, insetRect);
                        // The rect is stored even when padding is not refreshed, so a later
                        // refreshPadding still uses the latest insets. With ignoreInsets set,
                        // padding is refreshed only when AiosUtils.isAiosRom(context) holds.
                        if (!isIgnoreInsets(SearchViewBaseHelper.this) || (context != null && AiosUtils.isAiosRom(context))) {
                            refreshPadding();
                        }
                    }
                    // Insets are returned as received, not consumed.
                    return insets;
                }
            };
        }
        return insetsListener;
    }


    /**
     * Only invalidates the root layout to request a redraw.
     */
    public void isInflated() {
        rootLayout.invalidate();
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    /**
     * 当前窗口宽度占屏幕宽度的20%到40%之间时为窄屏状态
     */
    public boolean isNarrowScreen() {
        boolean isNarrowScreen = false;
        Display display = rootLayout.getDisplay();
        Rect realSize = new Rect();
        Point point = new Point();
        display.getRealSize(point);
        realSize.set(0, 0, point.x, point.y);
        Rect showSize = new Rect();
        Point pt = new Point();
        display.getSize(pt);
        showSize.set(0, 0, pt.x, pt.y);
        int screenWidthLandPixels = realSize.width();
        float currentWiden = (float) (context.getResources().getDisplayMetrics().widthPixels) / (float) screenWidthLandPixels * 100.0f;

        if (currentWiden > 20f && currentWiden <= 40f) {
            isNarrowScreen = true;
        }
        return isNarrowScreen;
    }

    public boolean hasClearMaterialTag() {
        // Reads a Boolean tag on the root layout, false when absent; when true, animateBackground
        // skips blur and removes the colour.
        return (Boolean) ColorUtils2.getTag(rootLayout, R.id.tag_child_view_clear_material, Boolean.FALSE);
    }

    /**
     * Hook called first on every insets pass, before any padding logic; it is empty here so
     * subclasses can override it.
     */
    public void onInsetsChanged(View rootView, WindowInsets insets) {
    }

    public void refreshPadding() {
        // Insets are added only in this branch, when neither horizontal helper has a custom
        // dimension. A custom start or end value sends all four sides through applyPaddings, which
        // ignores insets.
        if (!startPaddingHelper.hasCustomDimen() && !endPaddingHelper.hasCustomDimen()) {
            boolean isVSearchFitSystemBarWidth = createView();
            int paddingStart = (int) startPaddingHelper.getCachedDimen(isVSearchFitSystemBarWidth);
            int paddingEnd = (int) endPaddingHelper.getCachedDimen(isVSearchFitSystemBarWidth);
            int paddingTop = (int) topPaddingHelper.getDimen();
            int paddingBottom = (int) bottomPaddingHelper.getDimen();
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(logTag, "refreshPadding.insetRect=" + insetRect + ",isVSearchFitSystemBarWidth=" + fitSystemBarWidth);
            }
            if (fitSystemBarWidth) {
                if (null != insetRect) {
                    int left = insetRect.left;
                    int top = insetRect.top;
                    int right = insetRect.right;
                    int bottom = insetRect.bottom;
                    // The bar side is the edge with the strictly largest inset. Insets (0, 0, 120,
                    // 0) have right largest, so 120 is added to the end padding. Insets (96, 0, 0,
                    // 0) give width 0 - 96, whose absolute value 96 is added to the start. A
                    // bottom bar or a tie adds nothing.
                    if (bottom > top && bottom > left && bottom > right) {
                        //导航栏下方
                    } else if (right > left && right > top && right > bottom) {
                        //导航栏右边
                        if (1 != ViewVisitor.ViewVisitorUtils.dispatchFrom(rootLayout)) {
                            paddingEnd += Math.abs(insetRect.width());
                        }
                    } else if (left > right && left > top && left > bottom) {
                        //导航栏左边
                        if (2 != ViewVisitor.ViewVisitorUtils.dispatchFrom(rootLayout)) {
                            paddingStart += Math.abs(insetRect.width());
                        }
                    }
                }
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(logTag, "refreshPadding.checkViewSplitSide=" + ViewVisitor.ViewVisitorUtils.dispatchFrom(rootLayout));
                    LogUtils.logD(logTag, "refreshPadding.paddingStart=" + paddingStart + ",paddingEnd=" + paddingEnd);
                }
            }
            // Padding is set as relative, so start and end follow layout direction.
            rootLayout.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
        } else {
            applyPaddings();
        }
    }

    public void resetBackgroundColor() {
        // Resets only the current colour in the config and repaints through updateBackground.
        inflateIfNeeded().resetCurrentColor();
        updateBackground();
    }

    public void clearResponsiveState() {
        responsiveState = null;
    }

    public void hideBackgroundColor() {
        // Resets the whole config and repaints, unlike resetBackgroundColor, which clears only the
        // current colour.
        inflateIfNeeded().reset();
        updateBackground();
    }


    public void requestPaddingRefresh() {
        refreshPadding();
    }

    public void setBackgroundColorRes(int colorId) {
        // The resource is resolved to a colour here and set as the current colour.
        inflateIfNeeded().setCurrentColor(ResourceUtils.getContextColor(context, colorId));
        updateBackground();
    }

    public void setBackgroundRes(int customColorId) {
        inflateIfNeeded().setCustomColorRes(customColorId);
        updateBackground();
    }

    public void setStatusBarTint(int defaultColorId) {
        // Only changes the default colour; nothing is repainted until updateBackground runs.
        inflateIfNeeded().setDefaultColorRes(defaultColorId);
    }

    public void setFitSystemBarWidth(boolean fitSystemBarWidth) {
        this.fitSystemBarWidth = fitSystemBarWidth;
        refreshPadding();
    }

    public void setKeepBackground(boolean keepBackground) {
        this.keepBackground = keepBackground;
    }

    public void updateBackground() {
        // While collapsed or with the background disabled, a ColorDrawable background is removed
        // instead of painted.
        if (isCollapsed || !backgroundEnabled) {
            canAttachToParent();
        } else {
            rootLayout.setBackgroundColor(inflateIfNeeded().getColor());
        }
    }

    public void setCollapsed(boolean collapsed, boolean animate) {
        isCollapsed = collapsed;
        // With animate set, the collapsed value is passed to setExpanded, which reruns the blur
        // only when it changes isExpanded.
        if (animate) {
            setExpanded(isCollapsed);
        }
    }

    public void animateBackground() {
        // With the clear-material tag set, the colour is removed and no blur is requested.
        if (hasClearMaterialTag()) {
            backgroundEnabled = false;
            canAttachToParent();
            return;
        }
        // The current isExpanded and isDarkMode go to BlurUtils.applyBlur; its outcome arrives
        // through the callback.
        BlurUtils.applyBlur(rootLayout, 2, false, isExpanded, isDarkMode, false, 1, new BlurCallback() {
            @Override
            public void onEnabledChanged(boolean enabled) {
                // The colour is kept unless the view is expanded and the callback reports enabled.
                // In that case BlurUtils.applyBlurAlpha gets 0 and the colour background is dropped.
                backgroundEnabled = !(isExpanded && enabled);
                if (backgroundEnabled) {
                    resetBackgroundColor();
                } else {
                    BlurUtils.applyBlurAlpha(rootLayout, 0.0F);
                    resetBackground(SearchViewBaseHelper.this);
                }
            }
        });
    }


    public void setClipToPadding(boolean clipToPadding) {
        rootLayout.setClipToPadding(clipToPadding);
    }

    public void setExpanded(boolean expanded) {
        // Blur is re-evaluated only when isExpanded actually changes.
        if (isExpanded != expanded) {
            isExpanded = expanded;
            animateBackground();
        }
    }

    public void setPaddingValues(int start, int top, int end, int bottom) {
        // Stores the four values as defaults and refreshes; refreshPadding still takes the
        // applyPaddings branch if a custom start or end value exists.
        startPaddingHelper.setDefaultDimen(start);
        topPaddingHelper.setDefaultDimen(top);
        endPaddingHelper.setDefaultDimen(end);
        bottomPaddingHelper.setDefaultDimen(bottom);
        refreshPadding();
    }

    public void setMinHeight(int minHeight) {
        minHeightHelper.setDefaultDimen(minHeight);
        refreshMinHeight();
    }

    public final void refreshMinHeight() {
        float minHeight = minHeightHelper.getDimen();
        // Float.MIN_VALUE is treated as unset, and in that case the minimum height is left as it
        // is.
        if (Float.MIN_VALUE != minHeight) {
            rootLayout.setMinimumHeight((int) minHeight);
        }
    }

    public void setCornerRadiusValues(int cornerRadiusId, int padCornerRadiusId) {
        // Stores the two resource ids as the phone and pad defaults of minHeightHelper and
        // reapplies the minimum height.
        minHeightHelper.setDefaultDimenRes(cornerRadiusId);
        minHeightHelper.setDefaultPadDimenRes(padCornerRadiusId);
        refreshMinHeight();
    }

    public void applyPaddings() {
        float startPadding = startPaddingHelper.getDimen();
        float topPadding = topPaddingHelper.getDimen();
        float endPadding = endPaddingHelper.getDimen();
        float bottomPadding = bottomPaddingHelper.getDimen();

        // Float.MIN_VALUE is treated as unset and becomes 0; other values are truncated to int, so
        // 12.7 becomes 12.
        int validStart = Float.MIN_VALUE != startPadding ? (int) startPadding : 0;
        int validTop = Float.MIN_VALUE != topPadding ? (int) topPadding : 0;
        int validEnd = Float.MIN_VALUE != endPadding ? (int) endPadding : 0;
        int validBottom = Float.MIN_VALUE != bottomPadding ? (int) bottomPadding : 0;

        rootLayout.setPaddingRelative(validStart, validTop, validEnd, validBottom);
    }

    /**
     * Fetched lazily from grid.DeviceUtils and cached until clearResponsiveState or
     * onConfigurationChanged clears it.
     */
    public ResponsiveState getResponsiveState() {
        if (responsiveState == null) {
            responsiveState = grid.DeviceUtils.getResponsiveState(context);
        }
        return responsiveState;
    }


    public void setHorizontalPaddings(int start, int end) {
        // Custom start and end values move refreshPadding into the applyPaddings branch, so
        // navigation bar insets are no longer added.
        startPaddingHelper.setCustomDimen(start);
        endPaddingHelper.setCustomDimen(end);
        refreshPadding();
    }

    public static boolean isIgnoreInsets(SearchViewBaseHelper search) {
        return search.ignoreInsets;
    }

    public void setIgnoreInsets(boolean ignoreInsets) {
        this.ignoreInsets = ignoreInsets;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Clearing the cache makes the next createView call fetch the state for the new
        // configuration; padding is not refreshed here.
        responsiveState = null;
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
        }
    }

    public void setKeepPaddingOnBreakPoint(boolean keepPaddingOnBreakPoint) {
        this.keepPaddingOnBreakPoint = keepPaddingOnBreakPoint;
        refreshPadding();
    }

    public void setSameBackgroundColorResId(int colorId) {
        // Sets the flag, then stores the colour resource as the custom colour and repaints.
        this.sameBackgroundColor = true;
        setBackgroundRes(colorId);
    }

    public void setSearchPaddingImpl(int paddingStart, int paddingTop, int paddingEnd, int paddingBottom) {
        // All four sides become custom; because start and end are custom, refreshPadding applies
        // them directly without insets.
        startPaddingHelper.setCustomDimen(paddingStart);
        topPaddingHelper.setCustomDimen(paddingTop);
        endPaddingHelper.setCustomDimen(paddingEnd);
        bottomPaddingHelper.setCustomDimen(paddingBottom);
        refreshPadding();
    }

    /**
     * Static accessors used by the anonymous insets listener.
     */
    public static Rect getInsetRect(SearchViewBaseHelper helper) {
        return helper.insetRect;
    }

    public static void setInsetRect(SearchViewBaseHelper helper, Rect insetRect) {
        helper.insetRect = insetRect;
    }

    public void setBackgroundWithSaved(boolean isSave, int color) {
        if (isSave) {
            // Saves the colour in effect before switching to the new resource, so a later call
            // with isSave false can restore it.
            statusBarColor = inflateIfNeeded().getColor();
            setBackgroundColorRes(color);
        } else if (statusBarColor != 0) {
            // The saved value is a resolved colour, not a resource id, so it is set as is.
            inflateIfNeeded().setCurrentColor(statusBarColor);
            updateBackground();
        }
    }

    public final void canAttachToParent() {
        // Only a ColorDrawable background is removed; other background drawables are left in
        // place.
        if (rootLayout.getBackground() instanceof ColorDrawable) {
            rootLayout.setBackground(null);
        }
    }

    public static void resetBackground(SearchViewBaseHelper searchViewBlurHelper) {
        searchViewBlurHelper.canAttachToParent();
    }

}
