/*
 * A collapsing header container that finds a VToolbar child, copies its title and subtitle into a
 * collapsing-text helper, and draws that text itself while hiding the toolbar's own title views. A
 * dummy view the size of the toolbar marks where the text sits: layout converts the toolbar's
 * title and menu positions into expanded, collapsed and layout bounds for the helper. The parent
 * VAppBarLayout reports vertical offsets through an OffsetListener. Each report updates the shared
 * offset and percent fields, moves pinned and parallax children, shows or hides the scrims, and
 * translates and scrolls the toolbar. Toolbar changes come back through the VToolBarTitleCallBack
 * methods, which refresh the copied text, the dummy view or the app bar background.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.VToolBarTitleCallBack;
import androidx.appcompat.widget.view.VToolbarSubTitleView;
import androidx.appcompat.widget.view.VToolbarTitleView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.math.MathUtils;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.FlagUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.RtlUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;

import app.collapse.CollapseItem;
import app.collapse.CollapseUtils;

import textcollapse.ActivitySplitStack;

import viewhelper.Interpolators;
import viewhelper.SplitPageState;
import viewhelper.ViewRectUtils;
import viewhelper.WidthParam;

import grid3.GridOperation;

public class VCollapsingToolbarLayout extends VCollapsingToolbarLayoutBase implements VToolBarTitleCallBack {

    //style
    public static final int defaultStyleRes = R.style.Torviria_VCoordinatorLayout_VCollapsingToolbarLayout;
    /**
     * Title line limit used as the attribute default. onMeasure adds multiline height only when
     * the helper allows more lines than this, and it counts only the lines beyond it.
     */
    private static final int DEF_MAX_LINES = 1;


    /**
     * scrim 显示的触发高度
     */
    public int scrimVisibleHeightTrigger = -1;
    /**
     * Collapse style. Value 1 clips collapsing text out of the content scrim, fades the expanded
     * title with scroll, turns off lift-on-scroll, installs a default scrim and stops scrim bounds
     * at the toolbar bottom. Value 2 makes updateTitleBounds compute line indexes once. Any other
     * value takes none of these paths.
     */
    public int textCollapseMode = 0;

    /**
     * Mutated copy of the content scrim. It is drawn behind the pinned child in drawChild, or over
     * the whole layout in draw when no toolbar is found, always at scrimAlpha.
     */
    public Drawable contentScrim;
    public Drawable statusBarScrim;
    /**
     * Alpha from 0 to 255 shared by both scrims. setScrimAlpha writes it, either directly or from
     * scrimAnimator updates.
     */
    public int scrimAlpha;
    /**
     * Last visibility passed to setScrimsShown. Repeating the same value is ignored, so a running
     * fade is not restarted on every offset callback.
     */
    public boolean scrimsShown;

    //当前滚动百分比
    public float currentOffsetPercent;

    //vtoolbar父容器
    public VCoordinatorLayout coordinatorLayout;

    //vtoolbar
    public VToolbar toolbar;

    /**
     * Only Gravity.BOTTOM, the attribute default, lets onOffsetChanged translate the toolbar or
     * the pinned child. Any other value returns right after the text fractions are updated.
     */
    public int childViewPinGravity;

    //固定(pin)的子view
    public View pinChildView;
    //vtabView
    public View vTabLayout;
    /**
     * Resource ids read in readAttributes, where -1 means the attribute is absent. With no toolbar
     * id, findToolbar scans the direct children instead. With no tab layout id, getVTabLayout
     * returns null.
     */
    public int toolbarId;
    public int searchMenuActionViewId;
    public int tabLayoutId;
    /**
     * When true, the next findToolbar call rescans for the toolbar. findToolbar clears the flag,
     * so its calls from measure, draw and animateScrimAlpha cost nothing until
     * requestToolbarUpdate sets it again.
     */
    public boolean toolbarUpdatePending = true;
    //系统状态栏边距

    public Rect windowInsetRect = new Rect();
    /**
     * Added to an explicitly set scrimVisibleHeightTrigger in getScrimVisibleHeightTrigger.
     */
    public int expandedOffsetTop = 0;
    /**
     * Lower bound on the measured height when the height spec is UNSPECIFIED, and the base for the
     * extra multiline height. It comes from vexpandedMinHeight or a scale-based default.
     */
    public int expandedMinHeight;
    //是否处理InsetTop
    public boolean forceApplySystemWindowInsetTop;

    /**
     * Cached app bar. getVAppBarLayout fills it lazily, and each onOffsetChanged call replaces it
     * with the reporting layout.
     */
    public VAppBarLayout appBarLayout;
    public int appBarLayoutId = 0;
    /**
     * Created once, on the first updateOffsetListener call that adds a listener. The same instance
     * is added on inflate and attach and removed on detach.
     */
    public VAppBarLayout.OffsetChangedListener offsetListener;

    /**
     * Latest offset reported by the app bar. The code treats it as zero when expanded and negative
     * while scrolled. It feeds scrim visibility, the status-bar scrim position and the pin clamps.
     */
    public int verticalOffset;

    public ValueAnimator scrimAnimator;

    /**
     * Fade length in milliseconds for scrim alpha changes, 600 unless the attribute sets it.
     */
    public long scrimAnimationDuration;

    /**
     * Draws the collapsing title and subtitle. This layout only feeds it bounds, fractions, fonts,
     * sizes and colors.
     */
    public final ActivitySplitStack collapsingTextHelper;

    /**
     * When true, drawChild invalidates every child after drawing it, so children redraw on each
     * frame this layout draws.
     */
    public boolean drawableChildInvalidate = false;

    /**
     * Cached measured height of the search content view. Zero means the content view has not been
     * looked up yet, so the lookup repeats until it finds a view with a nonzero height.
     */
    public int searchContentHeight = 0;
    public View searchContentView;
    /**
     * RTL state captured once at construction and used by computeTitleRect. updateTextLayout reads
     * the current state again on each call.
     */
    public boolean isRtl;
    public float scale;
    //多行情况下的扩展高度
    public int extraMultilineOffset = 0;
    public boolean extraMultilineHeightEnabled; //多行标题时增加高度，默认关闭
    public View dummyView;//与VToolbar同尺寸的占位View，用于计算折叠标题的区域
    /**
     * Written by updateTextLayout. draw paints the collapsing text only while the dummy view was
     * attached and visible at the last text layout.
     */
    public boolean dummyViewVisible;

    /**
     * Shared result of computeTitleRect. Every call overwrites and returns this same instance, so
     * callers that need two results must copy the first.
     */
    public Rect expandedTitleBounds = new Rect();
    /**
     * Scratch rectangles filled by computeTitleRect, all relative to the toolbar.
     */
    public Rect toolbarRect = new Rect();
    public Rect titleViewRect = new Rect();
    public Rect menuRect = new Rect();

    /**
     * Supplies the default content scrim color when mode 1 is set without a scrim.
     */
    public final SplitPageState colorHelper;

    /**
     * When false, updateFromToolbarState and both background callbacks do nothing, so the
     * toolbar's text and background are not mirrored.
     */
    public boolean needUpdateFromToolbar = true;

    /**
     * Title string for which the expanded text size was last chosen. It lets updateTitleTextSize
     * skip re-measuring an unchanged title.
     */
    public String lastTitle = null;

    //是否启用折叠标题
    public boolean collapseEnabled;
    /**
     * Style resource for the expanded title. The helper's text size from this style is the base
     * for expandedTitleTextSize.
     */
    public int expandedTitleTextAppearance;
    /**
     * Integer.MAX_VALUE means no explicit margin. updateTitleLayoutBounds then falls back to the
     * toolbar's title margins (start and end) or the title rectangle (top and bottom).
     */
    public int expandedTitleMarginStart = Integer.MAX_VALUE;
    public int expandedTitleMarginTop = Integer.MAX_VALUE;
    public int expandedTitleMarginEnd = Integer.MAX_VALUE;
    public int expandedTitleMarginBottom = Integer.MAX_VALUE;
    /**
     * Expanded sizes for one-line and two-line titles. updateTitleTextSize picks the second one
     * when the title measures two or more lines.
     */
    public float expandedTitleTextSize;
    public float expandedTitleTextSize2Lines;
    /**
     * Set only by the mode 2 path of updateTitleBounds, after which that method returns without
     * doing anything.
     */
    public boolean titleLayoutDone;

    /**
     * Used as constants in updateTitleAlpha, where 1 - percent * (0 - 1) reduces to 1 + percent.
     */
    public static int COLLAPSED_STATE = 0;
    public static int EXPANDED_STATE = 1;

    //VToolbar的菜单位置偏移量
    public int actionMenuCollapsedOffset = Integer.MAX_VALUE;
    /**
     * Toolbar scroll amounts blended by getVToolbarOffsetYDeltByCollapsing. readAttributes always
     * replaces both initial values with attribute or scale-based ones.
     */
    public int actionMenuExpandedOffset = Integer.MAX_VALUE;

    //设置了background时，不跟随VToolbar更新背景
    public boolean hasCustomBackground ;


    public VCollapsingToolbarLayout(@NonNull Context context) {
        this(context, null);
    }

    public VCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the RTL flag, scale and helpers before readAttributes, because readAttributes
     * configures collapsingTextHelper and needs scale for its defaults.
     */
    public VCollapsingToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        context = getContext();
        isRtl = RtlUtils.isRtl(context);
        scale = AiosUtils.getScale(context);
        collapsingTextHelper = new ActivitySplitStack(this);
        colorHelper = new SplitPageState(context);

        readAttributes(context, attrs, defStyleAttr);
        ViewUtils.setVersion(this, "7.0.1.18");
    }

    /**
     * Children inflated here get this class's LayoutParams. getPinChildView, computeChildPinOffset
     * and onOffsetChanged cast to that type without checking.
     */
    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Reads the styled attributes into the helper and the fields, then installs the window-insets
     * listener. The default style supplies any value the layout leaves out.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.VCollapsingToolbarLayout, defStyleAttr, defaultStyleRes);
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedMinHeight)) {
            expandedMinHeight = a.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vexpandedMinHeight, 0);
        } else {
            // Without an explicit minimum, the expanded height comes from a scale-based default.
            expandedMinHeight = VCoordinatorLayoutUtils.getExpandedHeight(context, scale);
        }
        collapsingTextHelper.setExpandedTextGravity(
                a.getInt(R.styleable.VCollapsingToolbarLayout_vexpandedTitleGravity, Gravity.BOTTOM | GravityCompat.START));
        collapsingTextHelper.setCollapsedTextGravity(
                a.getInt(R.styleable.VCollapsingToolbarLayout_vcollapsedTitleGravity,
                        Gravity.CENTER_VERTICAL | GravityCompat.START));

        // Start, end and top margins always receive computed defaults. The bottom margin stays at
        // the MAX_VALUE sentinel unless an attribute sets it.
        expandedTitleMarginTop = VCoordinatorLayoutUtils.getExpandedTitleMarginTop(scale, context);
        int[] horizontalValues = VCoordinatorLayoutUtils.getExpandedTitleMargins(scale, context);
        expandedTitleMarginStart = horizontalValues[0];
        expandedTitleMarginEnd = horizontalValues[1];

        // The combined margin attribute sets all four sides first, and the per-side attributes
        // read after it override single sides.
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMargin)) {
            expandedTitleMarginBottom = expandedTitleMarginEnd = expandedTitleMarginTop = expandedTitleMarginStart =
                    a.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMargin, Integer.MAX_VALUE);
        }
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginStart)) {
            expandedTitleMarginStart =
                    a.getDimensionPixelSize(
                            R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginStart, Integer.MAX_VALUE);
        }
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginEnd)) {
            expandedTitleMarginEnd =
                    a.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginEnd, Integer.MAX_VALUE);
        }
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginTop)) {
            expandedTitleMarginTop =
                    a.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginTop, Integer.MAX_VALUE);
        }
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginBottom)) {
            expandedTitleMarginBottom =
                    a.getDimensionPixelSize(
                            R.styleable.VCollapsingToolbarLayout_vexpandedTitleMarginBottom, Integer.MAX_VALUE);
        }

        // Collapsing text defaults to on unless the shown utility reports a large screen for this
        // scale.
        collapseEnabled = a.getBoolean(R.styleable.VCollapsingToolbarLayout_vcollapseTextEnabled, VCoordinatorLayoutUtils.isNotLargeScreen(mContext, scale));
        expandedTitleTextAppearance =
                a.getResourceId(R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextAppearance, R.style.Torviria_VCoordinatorLayout_ExpandedTitle);
        collapsingTextHelper.setExpandedTextAppearance(expandedTitleTextAppearance);
        // The one-line expanded size starts from the helper's size after the appearance is
        // applied. The explicit size attribute overrides it, and it is also the default for the
        // two-line size.
        expandedTitleTextSize = collapsingTextHelper.getExpandedTextSize();
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextSize)) {
            expandedTitleTextSize = a.getDimension(R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextSize, expandedTitleTextSize);
        }
        expandedTitleTextSize2Lines = a.getDimension(R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextSize_2Lines, expandedTitleTextSize);
        collapsingTextHelper.setCollapsedTextAppearance(
                a.getResourceId(R.styleable.VCollapsingToolbarLayout_vcollapsedTitleTextAppearance,
                        R.style.Torviria_VCoordinatorLayout_CollapsedTitle));

        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextColor)) {
            collapsingTextHelper.setExpandedTextColor(ResourceUtils.getColorStateList(context,
                    a.getResourceId(R.styleable.VCollapsingToolbarLayout_vexpandedTitleTextColor, 0)));
        }
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vcollapsedTitleTextColor)) {
            collapsingTextHelper.setCollapsedTextColor(ResourceUtils.getColorStateList(context,
                    a.getResourceId(R.styleable.VCollapsingToolbarLayout_vcollapsedTitleTextColor, 0)));
        }
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vtitleMaxLines)) {
            collapsingTextHelper.setMaxLines(a.getInt(R.styleable.VCollapsingToolbarLayout_vtitleMaxLines, DEF_MAX_LINES));
        }
        collapsingTextHelper.setExpandedSubtitleTextAppearance(
                a.getResourceId(R.styleable.VCollapsingToolbarLayout_vexpandedSubtitleTextAppearance,
                        R.style.Torviria_VCoordinatorLayout_ExpandedSubTitle));
        collapsingTextHelper.setCollapsedSubtitleTextAppearance(
                a.getResourceId(R.styleable.VCollapsingToolbarLayout_vcollapsedSubtitleTextAppearance,
                        R.style.Torviria_VCoordinatorLayout_CollapsedSubTitle));

        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vexpandedSubtitleTextColor)) {
            collapsingTextHelper.setExpandedSubtitleTextColor(ResourceUtils.getColorStateList(context,
                    a.getResourceId(R.styleable.VCollapsingToolbarLayout_vexpandedSubtitleTextColor, 0)));
        }
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vcollapsedSubtitleTextColor)) {
            collapsingTextHelper.setCollapsedSubtitleTextColor(ResourceUtils.getColorStateList(context,
                    a.getResourceId(R.styleable.VCollapsingToolbarLayout_vcollapsedSubtitleTextColor, 0)));
        }

        collapsingTextHelper.setCollapsedSubtitleMarginTop(a.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vcollapsedSubtitleMarginTop, 0));
        collapsingTextHelper.setExpandedSubtitleMarginTop(a.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vexpandedSubtitleMarginTop, 0));

        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vsubtitleMaxLines)) {
            collapsingTextHelper.setSubtitleMaxLines(a.getInt(R.styleable.VCollapsingToolbarLayout_vsubtitleMaxLines, DEF_MAX_LINES));
        }

        // No toolbar is known yet at this point, so updateTitleTextSize returns early and only the
        // helper and content description take the text.
        setTitle(a.getText(R.styleable.VCollapsingToolbarLayout_vtitle));
        setSubtitle(a.getText(R.styleable.VCollapsingToolbarLayout_vsubtitle));

        // -1 keeps the computed trigger from getScrimVisibleHeightTrigger.
        scrimVisibleHeightTrigger =
                a.getDimensionPixelSize(
                        R.styleable.VCollapsingToolbarLayout_vscrimVisibleHeightTrigger, -1);

        // Defaults are set first, so a vtextPositionInterpolator attribute replaces only the
        // position curve.
        collapsingTextHelper.setTextSizeInterpolator(Interpolators.TEXT_SIZE_INTERPOLATOR);
        collapsingTextHelper.setPositionInterpolator(Interpolators.POSITION_INTERPOLATOR);
        if (a.hasValue(R.styleable.VCollapsingToolbarLayout_vtextPositionInterpolator)) {
            collapsingTextHelper.setPositionInterpolator(AnimationUtils
                    .loadInterpolator(context, a.getResourceId(R.styleable.VCollapsingToolbarLayout_vtextPositionInterpolator, 0)));
        }


        scrimAnimationDuration = a.getInt(R.styleable.VCollapsingToolbarLayout_vscrimAnimationDuration, 600);
        // The scrims are set before the collapse mode. setTextCollapseMode installs a default
        // color scrim only when no content scrim attribute was given.
        setContentScrim(a.getDrawable(R.styleable.VCollapsingToolbarLayout_vcontentScrim));
        setStatusBarScrim(a.getDrawable(R.styleable.VCollapsingToolbarLayout_vstatusBarScrim));
        setTextCollapseMode(a.getInt(R.styleable.VCollapsingToolbarLayout_vtextCollapseMode, 0));

        toolbarId = a.getResourceId(R.styleable.VCollapsingToolbarLayout_vtoolbarId, -1);
        searchMenuActionViewId = a.getResourceId(R.styleable.VCollapsingToolbarLayout_vsearchMenuActionViewId, -1);
        tabLayoutId = a.getResourceId(R.styleable.VCollapsingToolbarLayout_vTabLayoutId, -1);
        appBarLayoutId = a.getResourceId(R.styleable.VCollapsingToolbarLayout_vappbarLayoutId, -1);
        childViewPinGravity = a.getInt(R.styleable.VCollapsingToolbarLayout_vchildViewPinGravity, Gravity.BOTTOM);
        forceApplySystemWindowInsetTop = a.getBoolean(R.styleable.VCollapsingToolbarLayout_vforceApplySystemWindowInsetTop, false);
        extraMultilineHeightEnabled = a.getBoolean(R.styleable.VCollapsingToolbarLayout_vextraMultilineHeightEnabled, false);

        needUpdateFromToolbar = a.getBoolean(R.styleable.VCollapsingToolbarLayout_isNeedUpdateFromToolbar, true);
        // Any background in the layout XML stops the toolbar background callbacks from changing
        // this view or its app bar.
        hasCustomBackground = a.hasValue(R.styleable.VCollapsingToolbarLayout_android_background);
        // The two computed toolbar offsets, collapsed then expanded, are the defaults for the
        // offset attributes.
        int[] values = VCoordinatorLayoutUtils.getToolbarOffsets(mContext, scale);
        actionMenuCollapsedOffset = a.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vToolbarActionmenuviewCollapsedOffset, values[0]);
        actionMenuExpandedOffset = a.getDimensionPixelSize(R.styleable.VCollapsingToolbarLayout_vToolbarActionmenuviewExpandedOffset, values[1]);

        drawableChildInvalidate = a.getBoolean(R.styleable.VCollapsingToolbarLayout_vdrawableChildInvalidate, false);

        a.recycle();

        // Needed so draw runs, because the scrims and collapsing text are painted by this view
        // itself.
        setWillNotDraw(false);

        // Stores the status-bar inset in windowInsetRect. getTopInset and the layout, measure and
        // draw code all read it from there.
        ViewCompat.setOnApplyWindowInsetsListener(
                this,
                new androidx.core.view.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(
                            final View v, final WindowInsetsCompat insets) {
                        StringBuffer sb = new StringBuffer();
                        if (LogUtils.DEBUG) {
                            sb.append("v  = " + FlagUtils.viewToString(v) + ";");
                            sb.append("getFitsSystemWindows  = " + ViewCompat.getFitsSystemWindows(v) + ";");
                        }

                        // Without fitsSystemWindows the inset is cleared, so getTopInset returns 0
                        // and the insets go on to children untouched.
                        if (!ViewCompat.getFitsSystemWindows(VCollapsingToolbarLayout.this)) {
                            windowInsetRect.setEmpty();
                            if (LogUtils.DEBUG){
                                LogUtils.verbose(VCollapsingToolbarLayout.class.getSimpleName(), "[s0]mWindowStatusInsetRect: sb = " + sb);
                            }
                            return insets;
                        } else {
                            WindowInsetsCompat useInsets = insets;

                            final Insets statusInsets = useInsets.getInsets(WindowInsetsCompat.Type.statusBars());
                            final Rect curStatusbarRect = new Rect(statusInsets.left,statusInsets.top, statusInsets.right, statusInsets.bottom);
                            if (LogUtils.DEBUG) {
                                sb.append("equal  = " + windowInsetRect.equals(curStatusbarRect) + ";");
                                sb.append("curStatusbarRect  = " + curStatusbarRect + ";");
                                sb.append("mWindowStatusInsetRect  = " + windowInsetRect + ";");
                                LogUtils.verbose(VCollapsingToolbarLayout.class.getSimpleName(), "[s1]onApplyWindowInsets: sb = " + sb);
                            }
                            // Only a changed status-bar rectangle is consumed, with its top set to
                            // 0 for children, and triggers a relayout. On an unchanged pass the
                            // insets are returned as received.
                            if (!ObjectsCompat.equals(windowInsetRect, curStatusbarRect)) {
                                windowInsetRect.set(curStatusbarRect.left, curStatusbarRect.top, curStatusbarRect.right, curStatusbarRect.bottom);
                                // 消费状态栏的顶部inset
                                useInsets = new WindowInsetsCompat.Builder(useInsets)
                                        .setInsets(WindowInsetsCompat.Type.statusBars(),
                                                Insets.of(statusInsets.left, 0, statusInsets.right, statusInsets.bottom))
                                        .build();
                                requestLayout();
                            }

                            return useInsets;
                        }
                    }
                });
    }

    private static Drawable nullableDrawable(@Nullable Drawable input) {
        return (input != null ? input : null);
    }

    /**
     * Schedules a redraw on the next animation frame, which may be called from any thread.
     */
    public static void postInvalidate(View view) {
        view.postInvalidateOnAnimation();
    }

    /**
     * Positions the search action view so that its inner content is centered vertically on the
     * toolbar's search menu view, shifted by getSearchMenuOffset. It returns early when the view,
     * the toolbar's search menu, the content view or shouldLayout is missing.
     */
    private void updateSearchMenuActionViewTop() {
        View pinChildView = findViewById(searchMenuActionViewId);
        if (pinChildView != null && getVToolbar() != null ) {
            if (toolbar.getSearchMenuView() == null) {
                LogUtils.debug(VCollapsingToolbarLayout.class.getSimpleName(), ResourceUtils.getResourceName(mContext, searchMenuActionViewId) + " not found ");
                return;
            }

            if(!VToolbarUtils.shouldLayout(this, pinChildView)){
                return;
            }

            Rect vToolbarSearchRect = new Rect();
            ColorUtils2.getRelativeRect(this, toolbar.getSearchMenuView(), vToolbarSearchRect);
            // The content view and its height are looked up only while the cached height is 0. A
            // zero-height content view is therefore looked up again on the next layout.
            if (searchContentHeight == 0) {
                searchContentView = pinChildView.findViewById(ResourceUtils.getIdentifier(mContext, "vigour_search_content", "id"));
                if (searchContentView == null) {
                    LogUtils.warn(VCollapsingToolbarLayout.class.getSimpleName(), "updateSearchMenuActionViewTop: mSearchViewContent is null");
                    return;
                }
                searchContentHeight = searchContentView.getMeasuredHeight();
            }
            //当前SearchView中contentview的rect，相对于整个布局
            Rect searchViewContentRect = new Rect();
            ColorUtils2.getRelativeRect((ViewGroup) pinChildView, searchContentView, searchViewContentRect);

            // Example: search menu top 20 and height 40 give a center of 40. With a content
            // rectangle of height 30 at top 10, tempY is 40 - 15 - 10 = 15, plus the offset, so
            // the content's middle lands on y 40.
            float tempY = vToolbarSearchRect.top + vToolbarSearchRect.height() * 1f / 2 - searchViewContentRect.height() * 1f / 2 - searchViewContentRect.top + getSearchMenuOffset();
            float tempBottom = tempY + pinChildView.getMeasuredHeight();
            pinChildView.layout(0, Math.round(tempY), pinChildView.getMeasuredWidth(), Math.round(tempBottom));
        } else {
            LogUtils.debug(VCollapsingToolbarLayout.class.getSimpleName(), ResourceUtils.getResourceName(mContext, searchMenuActionViewId) + " not found ");
        }
    }


    /**
     * Scales the toolbar's collapse scroll by a ratio stored as a tag on the coordinator layout. A
     * missing or unparsable tag gives ratio 0, and a missing toolbar or coordinator also gives 0.
     */
    private float getSearchMenuOffset() {
        if (toolbar != null && getCoordinatorLayout() != null) {
            float cplRatio = FlagUtils.toFloat(coordinatorLayout.getTag(R.id.torviria_vcoordinatorlayout_translate_height_compat_id), 0f);
            return cplRatio * getVToolbarOffsetYDeltByCollapsing();
        }
        return 0;
    }

    /**
     * VToolBar在y轴需要滚动的值
     */
    private float getVToolbarOffsetYDeltByCollapsing() {
        float offset = 0;
        // A positive percent uses only the expanded offset. Otherwise the offset moves linearly
        // toward the collapsed one. Example: expanded 10, collapsed 40, percent -0.5 gives -10 +
        // (-0.5 × 30) = -25.
        if (currentOffsetPercent > 0) {
            offset = -actionMenuExpandedOffset;
        } else {
            offset = -actionMenuExpandedOffset + currentOffsetPercent * (actionMenuCollapsedOffset - actionMenuExpandedOffset);
        }

        return offset;
    }


    /**
     * Uses the center title view in edit mode and the normal title view otherwise. A parent that
     * is not a VToolbar yields an empty rectangle.
     */
    public final Rect getTitleRect(ViewGroup parent) {
        Rect rect = new Rect();
        if (parent instanceof VToolbar) {
            VToolbar vToolbar = (VToolbar) parent;
            View titleView = vToolbar.isEditMode() ? vToolbar.getCenterTitleView() : vToolbar.getTitleTextView();
            return computeTitleRect(vToolbar, titleView, true);
        } else {
            return rect;
        }
    }


    /**
     * Same as getTitleRect but for the subtitle view. The returned rectangle is the shared
     * expandedTitleBounds.
     */
    public final Rect getSubtitleRect(ViewGroup parent) {
        Rect rect = new Rect();
        if (parent instanceof VToolbar) {
            VToolbar vToolbar = (VToolbar) parent;
            View titleView = vToolbar.getSubtitleTextView();
            return computeTitleRect(vToolbar, titleView, false);
        } else {
            return rect;
        }
    }

    /**
     * Returns insets from the toolbar edges rather than coordinates. Left and right are gaps to
     * the toolbar's sides, top is the title view's top, and bottom is the toolbar height minus the
     * title bottom. A title view that is null or detached yields a new empty rectangle.
     */
    public Rect computeTitleRect(VToolbar parent, View titleView, boolean isTitle) {
        Rect rect = new Rect();
        if (titleView == null || titleView.getParent() == null) {
            return rect;
        }
        ViewRectUtils.computeRelativeRect(parent, parent, toolbarRect);
        ViewRectUtils.computeRelativeRect(parent, titleView, titleViewRect);
        if (parent.isEditMode()) {
            ViewRectUtils.computeRelativeRect(parent, parent.getRightButton(), menuRect);
        } else {
            ViewRectUtils.computeRelativeRect(parent, parent.getMenuLayout(), menuRect);
        }

        // For a title, the free span runs from the title edge to the menu edge, or to the right
        // button in edit mode. In RTL, left becomes menu right minus toolbar left. A subtitle uses
        // its own view's left and right gaps.
        expandedTitleBounds.top = titleViewRect.top;
        if (isTitle) {
            if (isRtl) {
                expandedTitleBounds.left = menuRect.right - toolbarRect.left;
                expandedTitleBounds.right = toolbarRect.right - titleViewRect.right;
            } else {
                expandedTitleBounds.left = titleViewRect.left - toolbarRect.left;
                expandedTitleBounds.right = toolbarRect.right - menuRect.left;
            }

        } else {
            if (isRtl) {
                expandedTitleBounds.left = titleViewRect.left - toolbarRect.left;
                expandedTitleBounds.right = toolbarRect.right - titleViewRect.right;
            } else {
                expandedTitleBounds.left = titleViewRect.left - toolbarRect.left;
                expandedTitleBounds.right = toolbarRect.right - titleViewRect.right;
            }
        }

        // Example: toolbar height 168 and a title bottom of 120 give a bottom inset of 48.
        expandedTitleBounds.bottom = toolbarRect.height() - titleViewRect.bottom;

        //非编辑模式下增加上下偏移
        int topBottomOffset = !parent.isEditMode() ? ResourceUtils.getDimensionPixelSize(parent.getContext(), com.torviria.widget.toolbar.R.dimen.torviria_vtoolbar_edit_center_margin_topbottom_rom13_5) : 0;
        // Outside edit mode the whole rectangle moves down by the edit center margin dimension. In
        // edit mode the shift is 0.
        expandedTitleBounds.offset(0, topBottomOffset);

        return expandedTitleBounds;
    }

    public Drawable getStatusBarScrim() {
        return statusBarScrim;
    }

    /**
     * Prepares the title's collapse item, at most once if mode 2 completes. It measures the title
     * as a single line at its target size and derives either the title and subtitle line indexes
     * (mode 2) or the subtitle step index (other modes).
     */
    public final void updateTitleBounds() {
        VToolbar toolbar = getVToolbar();
        if (toolbar != null && !titleLayoutDone) {
            VToolbarTitleView titleView = (VToolbarTitleView) toolbar.getTitleTextView();
            if (titleView != null) {
                CollapseItem localCollapseItem = titleView.getCollapsingItem();
                if (localCollapseItem.isEnabled()) {
                    localCollapseItem.setTextStyle(textCollapseMode);
                    TextPaint textPaint = new TextPaint(titleView.getPaint());
                    // For a two-line item the target size goes through
                    // DensityUtils2.scaleTextSize. Otherwise the first target size is used as it
                    // is.
                    if (localCollapseItem.getLineCount() == 2) {
                        textPaint.setTextSize(DensityUtils2.scaleTextSize(titleView.getContext(), localCollapseItem.getToSizes()[0]));
                    } else {
                        textPaint.setTextSize(localCollapseItem.getToSizes()[0]);
                    }
                    //构建单行StaticLayout计算高度
                    StaticLayout layout = null;
                    try {
                        Layout l = titleView.getLayout();
                        Layout.Alignment align = (l != null) ? l.getAlignment() : Layout.Alignment.ALIGN_NORMAL;
                        if (l == null) {
                            LogUtils.warn(VCollapsingToolbarLayout.class.getSimpleName(), "titleTextView's layout is null, use ALIGN_NORMAL");
                        }

                        // The 100 px width is only a layout width. With one line and the view's
                        // ellipsize setting, only the first line's height is read. If building the
                        // layout throws, the height stays 0.
                        layout = StaticLayout.Builder.obtain(titleView.getText(), 0, titleView.getText().length(), textPaint, 100)
                                .setAlignment(align)
                                .setLineSpacing(titleView.getLineSpacingExtra(), titleView.getLineSpacingMultiplier())
                                .setIncludePad(titleView.getIncludeFontPadding())
                                .setEllipsize(titleView.getEllipsize())
                                .setMaxLines(1)
                                .build();
                    } catch (Exception e) {
                    }
                    Rect bounds = new Rect();
                    int layoutHeight = 0;
                    if (layout != null) {
                        layout.getLineBounds(0, bounds);
                        layoutHeight = bounds.height();
                    }

                    VToolbarSubTitleView subtitleView = (VToolbarSubTitleView) toolbar.getSubtitleTextView();
                    // Mode 2 marks the work done even when the layout could not be built. In that
                    // case the title item keeps its state and only the subtitle item is reset.
                    if (textCollapseMode == 2) {
                        titleLayoutDone = true;
                        if (layout != null) {
                            boolean isTitleSizeChange = localCollapseItem.getToSizes()[0] != localCollapseItem.getFromSizes()[0];
                            int titleTextViewTop = titleView.getTop();
                            //垂直基准线
                            int verticalBasis = (toolbar.getMeasuredHeight() - (isTitleSizeChange ? layoutHeight : titleView.getHeight())) / 2;

                            // The vertical center is raised by 1 dp when CanvasUtils asks for the
                            // title offset. Example: toolbar 168 and line height 60 give (168 -
                            // 60) / 2 = 54, then minus 1 dp.
                            verticalBasis -= CanvasUtils.isTitleOffsetNeeded() ? DensityUtils2.dp2px(1f) : 0;
                            // When the target size differs from the starting size, the index also
                            // includes the app bar's scroll range and is measured from the basis.
                            // Otherwise it is the signed gap from the title's top to the basis.
                            localCollapseItem.setLineIndex(isTitleSizeChange ? (appBarLayout.getTotalScrollRange() + titleTextViewTop) - verticalBasis : verticalBasis - titleTextViewTop);
                            localCollapseItem.setVisible(false);
                        }

                        if (subtitleView != null) {
                            CollapseItem subCollapseItem = subtitleView.getCollapsingItem();
                            subCollapseItem.setVisible(true);
                            subCollapseItem.setLineIndex(0);
                        }

                    } else {
                        // Outside mode 2 the subtitle step is half of the height saved by the
                        // one-line measure. Example: title view 80 and layout 60 give 10.
                        if (subtitleView != null) {
                            CollapseItem subCollapseItem = subtitleView.getCollapsingItem();
                            subCollapseItem.setStepIndex((titleView.getHeight() - layoutHeight) / 2);
                        }

                    }
                }
            }
        }
    }



    /**
     * Adds or removes the offset listener on the app bar. A missing app bar makes this a no-op.
     * onAppBarAttached is delivered only when the listener is first created with notify set.
     */
    public final void updateOffsetListener(boolean addListener, boolean notify) {
        VAppBarLayout appbarLayout = getVAppBarLayout();
        if (appbarLayout == null) {
            return;
        }
        //textCollapseMode 为 1 时关闭 LiftOnScroll
        disableLiftOnScrollIfNeeded(appbarLayout);

        if (addListener) {
            if (offsetListener == null) {
                offsetListener = new OffsetListener();
                if (notify) {
                    offsetListener.onAppBarAttached(appbarLayout);
                }
            }
            appbarLayout.addOnOffsetChangedListener(offsetListener);
        } else {
            appbarLayout.removeOnOffsetChangedListener(offsetListener);
        }
    }

    /** The expanded-scroll offset follows the title's collapse, so it is off while collapsing is off. */
    public boolean isCollapsingOffsetDisabled() {
        return !collapseEnabled;
    }

    public boolean isCollapseEnabled() {
        return collapseEnabled;
    }

    /**
     * Changing the flag refreshes the content description (getTitle returns null while disabled),
     * adds or removes the dummy view and relayouts. The same value is ignored.
     */
    public void setCollapseEnabled(boolean collapseEnabled) {
        if (collapseEnabled == this.collapseEnabled)
            return;
        this.collapseEnabled = collapseEnabled;
        updateContentDescription();
        updateDummyView();
        requestLayout();
    }

    @Override
    public View callbackGetBlurParentView() {
        return null;
    }

    @Override
    public void callbacksetBlurParentView(View mBlurParentView, float cornerRadius) {
    }

    /**
     * Receives the app bar's offset callbacks and turns them into child offsets, scrim visibility,
     * text fractions and toolbar motion. Start, end and attach also pass the percent to the shared
     * expanded-scroll style.
     */
    public final class OffsetListener implements VAppBarLayout.OffsetChangedListener {
        public OffsetListener() {
        }

        @Override
        public void onOffsetChangedUpdate(@NonNull VAppBarLayout appBarLayout, int verticalOffset) {

        }

        @Override
        public void onOffsetChanged(VAppBarLayout layout, int verticalOffset) {
            int appBarHeight = layout.getTotalScrollRange();

            VCollapsingToolbarLayout.this.verticalOffset = verticalOffset;
            // computeOffsetPercent reads the scroll range from the cached appBarLayout, which is
            // updated from the callback's layout only a few lines later.
            currentOffsetPercent = computeOffsetPercent(verticalOffset);
            // The last argument tells the style code which callback ran: 1 here, 0 on end, 2 on
            // start and -1 on attach.
            VCoordinatorLayoutUtils.applyExpandedScrollStyle(VCollapsingToolbarLayout.this, currentOffsetPercent, 1);

            appBarLayout = layout;

            final int topInset = getTopInset();

            int childCount = getChildCount();
            for (int i = 0, z = childCount; i < z; i++) {
                View child = getChildAt(i);
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                final WidthParam widthParam = WidthParam.of(child);

                switch (lp.collapseMode) {
                    case LayoutParams.COLLAPSE_MODE_PIN:
                        // A pinned child is pushed down by the scroll amount, capped where it
                        // would reach the bottom. Example: height 400 and child 100 give a cap of
                        // 300. Offset -120 pins 120 px, and offset -350 stays at 300.
                        int pinOffset = MathUtils.clamp(-verticalOffset, 0, computeChildPinOffset(child));
                        widthParam.setOffset(pinOffset);
                        break;
                    case LayoutParams.COLLAPSE_MODE_PARALLAX:
                        // A parallax child moves by a share of the scroll. Example: offset -100
                        // with multiplier 0.5 gives 50.
                        int offset = Math.round(-verticalOffset * lp.parallaxMultiplier);
                        widthParam.setOffset(offset);
                        break;
                }
            }

            updateScrimVisibility();

            // The status-bar scrim is drawn at a position derived from verticalOffset, so it must
            // be redrawn whenever the offset changes and an inset exists.
            if (statusBarScrim != null && topInset > 0) {
                postInvalidate(VCollapsingToolbarLayout.this);
            }

            // Update the collapsing text's fraction
            final int expandRange = getHeight() - getMinimumHeight() - topInset;
            // Example: height 400, minimum 100 and inset 50 give an expand range of 250. A trigger
            // of 200 gives a scrim fraction of 200 / 250 = 0.8, and offset -125 gives an expansion
            // fraction of 0.5.
            final int currentRange = getHeight() - getScrimVisibleHeightTrigger();
            collapsingTextHelper.setScrimFraction(Math.min(1f, currentRange / (float) expandRange));
            collapsingTextHelper.setTopOffset(expandRange + VCollapsingToolbarLayout.this.verticalOffset);
            collapsingTextHelper.setExpansionFraction(Math.abs(verticalOffset) / (float) expandRange);

            // Only the bottom pin gravity moves the toolbar or pinned child; other gravities leave
            // them where layout put them.
            if (childViewPinGravity != Gravity.BOTTOM) {
                return;
            }

            if (getVToolbar() != null) {
                float offsetDelt = getVToolbarOffsetYDeltByCollapsing();
                float vtoolbarOffsetY;
                // The toolbar sits one full scroll range down and rises with the offset. Example:
                // range 240 and offset -100 translate it by 140. Its content scrolls by the
                // blended menu offset.
                if (VCollapsingToolbarLayout.this.currentOffsetPercent > 0) {
                    vtoolbarOffsetY = appBarHeight;
                } else {
                    vtoolbarOffsetY = appBarHeight + verticalOffset;
                }

                if (CollapseUtils.DEBUG) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("verticalOffset  = " + verticalOffset + ";");
                    sb.append("totalScrollRange  = " + appBarHeight + ";");
                    sb.append("vtoolbarOffsetY  = " + vtoolbarOffsetY + ";");
                    sb.append("offsetYDelt  = " + offsetDelt + ";");
                    sb.append("currentOffsetPercent  = " + VCollapsingToolbarLayout.this.currentOffsetPercent + ";");

                    LogUtils.debug(VCollapsingToolbarLayout.class.getSimpleName(), "onOffsetChanged: sb = " + sb);
                }

                getVToolbar().setTranslationY(vtoolbarOffsetY);
                getVToolbar().scrollTo(0, (int)offsetDelt);
                updateTitleAlpha();

            } else {
                if (getPinChildView() != null) {
                    // Without a toolbar, the pinned child follows the same translation rule as the
                    // toolbar would.
                    float pinViewAnim = ( VCollapsingToolbarLayout.this.currentOffsetPercent > 0) ? appBarHeight : appBarHeight + verticalOffset;
                    getPinChildView().setTranslationY(pinViewAnim);
                }
            }

            // Redraws this layout so the collapsing text and scrims pick up the new fractions and
            // alpha.
            invalidate();
        }

        @Override
        public void onOffsetChangedEnd(@NonNull VAppBarLayout appBarLayout) {
            // A NaN percent from an earlier offset calculation skips the title update and style
            // refresh.
            if(Float.isNaN( VCollapsingToolbarLayout.this.currentOffsetPercent)){
                return;
            }
            updateTitleBounds();
            VCoordinatorLayoutUtils.applyExpandedScrollStyle(VCollapsingToolbarLayout.this, currentOffsetPercent, 0);
        }

        @Override
        public void onOffsetChangedStart(@NonNull VAppBarLayout appBarLayout, boolean expanded) {
            if(Float.isNaN(VCollapsingToolbarLayout.this.currentOffsetPercent)){
                return;
            }
            VCoordinatorLayoutUtils.applyExpandedScrollStyle(VCollapsingToolbarLayout.this, currentOffsetPercent,2);
        }

        @Override
        public void onAppBarAttached(@NonNull VAppBarLayout appBarLayout) {
            if(Float.isNaN(VCollapsingToolbarLayout.this.currentOffsetPercent)){
                return;
            }
            updateTitleBounds();
            VCoordinatorLayoutUtils.applyExpandedScrollStyle(VCollapsingToolbarLayout.this, currentOffsetPercent, -1);
        }
    }

    /**
     * 标题布局变化时更新VAppBarLayout和dummyView
     */
    public final void addTitleLayoutChangeListener() {
        if (toolbar == null || toolbar.getTitleTextView() == null || !isCollapseEnabled()) {
            return;
        }
        toolbar.getTitleTextView().addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) {
                    if (getVAppBarLayout() != null) {
                        getVAppBarLayout().requestLayout();
                    }
                    updateDummyView();
                    if (getVAppBarLayout() != null) {
                        getVAppBarLayout().refreshCollapsingState(false);
                    }
                }

            }
        });
    }


    @Override
    public FrameLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Paired with the generateLayoutParams overrides so that every child holds this class's
     * LayoutParams.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        // A newly added VToolbar triggers a toolbar lookup
        if (child instanceof VToolbar && this.toolbar == null) {
            // A VToolbar added while none is known triggers a new lookup, so one added later in
            // code is still picked up.
            requestToolbarUpdate();
        }
    }

    /**
     * Marks the toolbar for a new lookup. getVToolbar rescans at once only when no toolbar is
     * cached. Otherwise the next measure or draw does it.
     */
    public void requestToolbarUpdate() {
        toolbarUpdatePending = true;
        this.getVToolbar();
    }

    /**
     * Compares with the pinned child when one exists and is not this layout, and otherwise with
     * the toolbar. drawChild draws the content scrim only under the matching child.
     */
    public final boolean isChildPinned(View view) {
        View vChild = this.pinChildView;
        if ( vChild != null &&  vChild != this) {
            return view ==  vChild;
        }
        return view == getVToolbar();
    }

    //寻找子View
    private void findToolbar() {
        // Resets toolbar and pinned child, then finds the toolbar first by id and then as the
        // first direct VToolbar child. It registers this layout for title callbacks and syncs the
        // dummy view. It runs only when toolbarUpdatePending is set.
        if (!toolbarUpdatePending) {
            return;
        }
        toolbarUpdatePending = false;
        toolbar = null;
        pinChildView = null;
        View newToolbarView = null;

        // An id match may sit deeper in the tree. Its direct child of this layout becomes the
        // pinned child.
        if (toolbarId != -1) {
            newToolbarView = findViewById(toolbarId);
            if(newToolbarView instanceof VToolbar){
                toolbar = (VToolbar) newToolbarView;
                pinChildView = findDirectChildOf(newToolbarView);
            }
        }

        // The child scan accepts only direct children, and the first VToolbar wins.
        if (toolbar == null) {
            newToolbarView = null;
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                if (child instanceof VToolbar) {
                    newToolbarView = (ViewGroup) child;
                    break;
                }
            }
        }

        // Clears any click listener on the found toolbar and enables its collapsing mode.
        if (newToolbarView != null && newToolbarView instanceof VToolbar) {
            toolbar = (VToolbar) newToolbarView;
            toolbar.setOnClickListener(null);
            toolbar.setCollapsingEnable(true);
        }

        if (toolbar != null) {
            toolbar.addTitleCallBack(this, true);
            addTitleLayoutChangeListener();
        }


        // Runs even when no toolbar was found. updateDummyView then changes nothing unless
        // collapsing is off, in which case it removes the dummy view.
        updateDummyView();
    }

    /**
     * Measured height plus vertical margins when the params carry margins, otherwise just the
     * measured height.
     */
    public static int getHeightWithMargins(final View view) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            return view.getMeasuredHeight() + mlp.topMargin + mlp.bottomMargin;
        }
        return view.getMeasuredHeight();
    }

    /**
     * Walks up from the view to the ancestor directly below this layout. A direct child returns
     * itself. A view outside this layout returns its topmost View ancestor.
     */
    public final View findDirectChildOf(View view) {
        View directChild = view;
        for (ViewParent parent = view.getParent(); parent != this && parent != null; parent = parent.getParent()) {
            if (parent instanceof View) {
                directChild = (View) parent;
            }
        }
        return directChild;
    }

    /**
     * The toolbar lookup and the offset listener are set up once children exist after inflation.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        findToolbar();

        updateOffsetListener(true, true);
    }

    /**
     * fitsSystemWindows follows the force flag, and new insets are requested so the listener can
     * store or clear the top inset.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateOffsetListener(true, true);
        ViewCompat.setFitsSystemWindows(this, forceApplySystemWindowInsetTop);
        ViewCompat.requestApplyInsets(this);
    }

    /**
     * The listener is removed before detaching so the app bar stops calling into a detached view.
     */
    @Override
    public void onDetachedFromWindow() {
        updateOffsetListener(false, false);
        super.onDetachedFromWindow();
    }

    /**
     * Applies the top inset to children, lays out the pinned child offsets around the text-bounds
     * update, refreshes scrims and finally positions the search view. The order matters because
     * the text bounds read the pin offsets.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        final int insetTop = getTopInset();
        // Apply the state change for the child view offsets
        final int count = getChildCount();

        // Children that do not fit system windows and sit above the inset are moved down by it. An
        // empty stored inset skips this.
        if (!windowInsetRect.isEmpty()) {
            for (int i = 0, z = count; i < z; i++) {
                final View child = getChildAt(i);
                // Only views which aren't fitting the system windows get offset
                if (!child.getFitsSystemWindows()) {
                    if (child.getTop() < insetTop) {
                        ViewCompat.offsetTopAndBottom(child, insetTop);
                    }
                }
            }
        }

        // We may have pinned children, so let's offset the pinned children appropriately
        for (int i = 0, z = count; i < z; i++) {
            // Each child's WidthParam is applied before the text bounds are computed and applied
            // again after them.
            WidthParam.of(getChildAt(i)).applyBefore();
        }

        // Text bounds are forced to recalculate on every layout, even when the dummy view is not
        // visible.
        updateTextLayout(new Rect(left, top, right, bottom), true);
        updateTitleFromToolbarIfEmpty();
        // Update the scrim visibility
        updateScrimVisibility();
        for (int i = 0, z = count; i < z; i++) {
            WidthParam.of(getChildAt(i)).applyAfter();
        }
        // Runs last so it can use the final positions of the toolbar's search menu view.
        updateSearchMenuActionViewTop();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (contentScrim != null) {
            setScrimBounds(contentScrim, w, h);
        }
    }

    /**
     * Measures normally, then remeasures exactly to at least expandedMinHeight when the height is
     * UNSPECIFIED, adds height for extra title lines, and sets the minimum height to the pinned
     * child's height including margins.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ensure there is a Toolbar child
        findToolbar();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int mode = MeasureSpec.getMode(heightMeasureSpec);
        final int topInset = getTopInset();

        // Example: measured 300, minimum 400 and a forced inset of 50 give an exact height of 450.
        if (mode == MeasureSpec.UNSPECIFIED) {
            int expandedHeightSpec;
            if (forceApplySystemWindowInsetTop && topInset > 0) {
                expandedHeightSpec = Math.max(getMeasuredHeight(), expandedMinHeight) + topInset;
            } else {
                expandedHeightSpec = Math.max(getMeasuredHeight(), expandedMinHeight);
            }
            super.onMeasure(
                    widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(expandedHeightSpec, MeasureSpec.EXACTLY));
        }
        //多行标题时需要增加高度
        if (extraMultilineHeightEnabled && collapsingTextHelper.getMaxLines() > DEF_MAX_LINES) {
            // The title and text layout are prepared here so the helper can report its expanded
            // line count before the final height is chosen.
            updateTitleFromToolbarIfEmpty();
            updateTextLayout(new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), true);
            int lineCount = collapsingTextHelper.getExpandedLineCount();
            if (lineCount > DEF_MAX_LINES) {
                // Example: line spacing 20 with 3 lines adds 40 px. A one-line title leaves the
                // previous extra offset unchanged.
                extraMultilineOffset = Math.round(collapsingTextHelper.getLineSpacingExtra()) * (lineCount - 1);
                super.onMeasure(
                        widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(Math.max(getMeasuredHeight(), expandedMinHeight)
                                + extraMultilineOffset, MeasureSpec.EXACTLY));
            }
        }
        // The pinned child's full height becomes the minimum height, which the scrim trigger and
        // text fractions read.
        final View vChild = getPinChildView();
        if (vChild != null) {
            final int vChildHeight = getHeightWithMargins(vChild);
            if (getMinimumHeight() != vChildHeight) {
                setMinimumHeight(vChildHeight);
            }
        }
    }


    /**
     * Copies every tag to each child. For the clear-material key, a child whose tag reads as true
     * also has its material cleared.
     */
    @Override
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);

        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            ColorUtils2.setTag(child, key, tag);
            if (key == com.torviria.core.R.id.tag_child_view_clear_material) {
                boolean isChildViewTagChanged = FlagUtils.toBoolean(ColorUtils2.getTag(child, key), false);
                if (isChildViewTagChanged) {
                    BlurUtils.clearMaterial(child);
                }
            }
        }
    }

    /**
     * Draws children first, then the content scrim when no toolbar exists, then the collapsing
     * text, and last the status-bar scrim, so the text and scrims paint over children.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        findToolbar();

        if (getVToolbar() == null) {
            // Let's draw the content scrim if we have one and the visible height has been set
            if (contentScrim != null && scrimAlpha > 0) {
                contentScrim.mutate().setAlpha(scrimAlpha);
                contentScrim.draw(canvas);
            }
        }


        // Text is drawn only while collapsing is on and the dummy view was visible at the last
        // text layout.
        if (isCollapseEnabled() && dummyViewVisible) {
            if (getVToolbar() != null
                    && contentScrim != null
                    && scrimAlpha > 0
                    && textCollapseMode == 1
                    && collapsingTextHelper.getCurrentHeight() < collapsingTextHelper.getCollapsedHeight()) {
                // In mode 1, while the text is shorter than its collapsed height and the scrim is
                // shown, the scrim's area is clipped out so the text is not painted over it.
                final int contentSaveCount = canvas.save();
                // Clip out the bounds of the content scrim

                canvas.clipRect(contentScrim.getBounds(), Region.Op.DIFFERENCE);
                collapsingTextHelper.draw(canvas);
                canvas.restoreToCount(contentSaveCount);
            } else {
                collapsingTextHelper.draw(canvas);
            }
        }

        // Let's draw the status bar scrim
        if (statusBarScrim != null && scrimAlpha > 0) {
            final int topInset = getTopInset();
            if (topInset > 0) {
                // The scrim is moved down by the scroll so it stays at the top of the visible
                // area. Example: offset -100 and inset 50 give bounds from 100 to 150.
                statusBarScrim.setBounds(0, -verticalOffset, getWidth(), topInset - verticalOffset);
                statusBarScrim.mutate().setAlpha(scrimAlpha);
                statusBarScrim.draw(canvas);
            }
        }
    }

    /**
     * The content scrim is painted right before the pinned child, so it lies beneath that child
     * and above earlier siblings. Its bounds are reset each time from the current size and mode.
     */
    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean invalidated = false;
        // Let's draw the content scrim for pinned children
        if (contentScrim != null && scrimAlpha > 0 &&
                isChildPinned(child)) {
            setDrawableBounds(contentScrim, child, getWidth(), getHeight());
            contentScrim.mutate().setAlpha(scrimAlpha);
            contentScrim.draw(canvas);
            invalidated = true;
        }

        boolean result =  super.drawChild(canvas, child, drawingTime) || invalidated;
        if(drawableChildInvalidate){
            child.invalidate();
        }
        return result;
    }

    /**
     * Pushes the new drawable state into both scrims and the text helper, and redraws only if one
     * of them changed.
     */
    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        final int[] state = getDrawableState();
        boolean changed = false;

        Drawable statusBar = statusBarScrim;
        if (statusBar != null && statusBar.isStateful()) {
            changed |= statusBar.setState(state);
        }
        Drawable content = contentScrim;
        if (content != null && content.isStateful()) {
            changed |= content.setState(state);
        }
        if (collapsingTextHelper != null) {
            changed |= collapsingTextHelper.updateState(state);
        }

        if (changed) {
            invalidate();
        }
    }

    /**
     * Fades scrimAlpha from its current value to the target, cancelling a running fade first. The
     * interpolator is chosen from the direction only when the animator is first created, and later
     * fades reuse it.
     */
    public final void animateScrimAlpha(final int alpha) {
        findToolbar();
        if (scrimAnimator == null) {
            scrimAnimator = new ValueAnimator();
            scrimAnimator.setInterpolator(alpha > scrimAlpha ? Interpolators.SCRIM_SHOW_INTERPOLATOR : Interpolators.SCRIM_HIDE_INTERPOLATOR);
            scrimAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    setScrimAlpha((Integer) animator.getAnimatedValue());
                }
            });
        } else if (scrimAnimator.isRunning()) {
            scrimAnimator.cancel();
        }
        scrimAnimator.setDuration(scrimAnimationDuration);
        // Starting from the live alpha keeps a reversed fade continuous instead of jumping.
        scrimAnimator.setIntValues(scrimAlpha, alpha);
        scrimAnimator.start();
    }

    /**
     * Stores the offset and its ratio to the scroll range. Example: -120 / 240 = -0.5. A zero
     * range gives 0 instead of dividing by zero.
     */
    public final float computeOffsetPercent(int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        this.verticalOffset = verticalOffset;
        if (totalScrollRange == 0) {
            this.currentOffsetPercent = 0;
        } else {
            this.currentOffsetPercent = verticalOffset * 1f / totalScrollRange;
        }
        return this.currentOffsetPercent;
    }


    /**
     * Room left for a pinned child to move before its bottom margin meets this layout's bottom:
     * height minus current offset, child height and bottom margin.
     */
    public final int computeChildPinOffset(View child){
        final WidthParam widthParam = WidthParam.of(child);
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        return getHeight() - widthParam.getOffset() - child.getHeight() - lp.bottomMargin;
    }

    /**
     * In mode 1 the expanded title fades as the app bar scrolls. Example: percent -0.25 gives
     * 0.75, alpha 191. Other modes keep 255. The ratio is clamped to 0..1.
     */
    public final void updateTitleAlpha() {
        float alphaRatio = 1;
        if (textCollapseMode == 1) {
            alphaRatio = Math.min(Math.max(0, EXPANDED_STATE - currentOffsetPercent * (COLLAPSED_STATE - EXPANDED_STATE)), 1);
        }
        collapsingTextHelper.setExpandedTextAlpha((int) (alphaRatio * 255));
    }

    /**
     * Turns off lift-on-scroll on the app bar only in mode 1 and only if it is currently on.
     */
    public final void disableLiftOnScrollIfNeeded(VAppBarLayout appBarLayout) {
        if (textCollapseMode != 1) {
            return;
        }
        if (!appBarLayout.isLiftOnScroll()) {
            return;
        }
        appBarLayout.setLiftOnScroll(false);
    }

    /**
     * Fills an empty helper title from the toolbar. A non-empty title is left as it is.
     */
    public final void updateTitleFromToolbarIfEmpty() {

        if (getVToolbar() != null && isCollapseEnabled()) {
            if (TextUtils.isEmpty(collapsingTextHelper.getTitle())) {
                setTitle(getToolbarTitle(toolbar));
            }
        }
    }

    /**
     * Scrims show once the visible height, height plus the negative offset, drops below the
     * trigger. Example: 400 - 200 = 200 < 250 shows them. With no scrims this does nothing.
     */
    public final void updateScrimVisibility() {
        if (contentScrim != null || statusBarScrim != null) {
            setScrimsShown(getHeight() + verticalOffset < getScrimVisibleHeightTrigger());
        }
    }

    public int getExpandedTitleMarginStart() {
        return expandedTitleMarginStart;
    }

    public void setExpandedTitleMarginStart(int margin) {
        expandedTitleMarginStart = margin;
        requestLayout();
    }

    public int getExpandedTitleMarginTop() {
        return expandedTitleMarginTop;
    }

    public void setExpandedTitleMarginTop(int margin) {
        expandedTitleMarginTop = margin;
        requestLayout();
    }

    public int getExpandedTitleMarginEnd() {
        return expandedTitleMarginEnd;
    }

    public void setExpandedTitleMarginEnd(int margin) {
        expandedTitleMarginEnd = margin;
        requestLayout();
    }

    public int getExpandedTitleMarginBottom() {
        return expandedTitleMarginBottom;
    }

    public void setExpandedTitleMarginBottom(int margin) {
        expandedTitleMarginBottom = margin;
        requestLayout();
    }

    /**
     * Sets all four expanded margins at once. Integer.MAX_VALUE keeps the fallback for a side.
     */
    public void setExpandedTitleMargin(int start, int top, int end, int bottom) {
        expandedTitleMarginStart = start;
        expandedTitleMarginTop = top;
        expandedTitleMarginEnd = end;
        expandedTitleMarginBottom = bottom;
        requestLayout();
    }

    @NonNull
    public Typeface getExpandedTitleTypeface() {
        return collapsingTextHelper.getExpandedTypeface();
    }

    public void setExpandedTitleTypeface(@Nullable Typeface typeface) {
        collapsingTextHelper.setExpandedTypeface(typeface);
    }

    @NonNull
    public Typeface getCollapsedTitleTypeface() {
        return collapsingTextHelper.getCollapsedTypeface();
    }

    public void setCollapsedTitleTypeface(Typeface typeface) {
        collapsingTextHelper.setCollapsedTypeface(typeface);
    }

    /**
     * Wraps a single color in a ColorStateList for the helper.
     */
    public void setExpandedTitleColor(int color) {
        setExpandedTitleTextColor(ColorStateList.valueOf(color));
    }

    public void setExpandedTitleTextColor(ColorStateList textColor) {
        collapsingTextHelper.setExpandedTextColor(textColor);
    }

    public void setCollapsedTitleTextColor(@ColorInt int color) {
        setCollapsedTitleTextColor(ColorStateList.valueOf(color));
    }

    public void setCollapsedTitleTextColor(ColorStateList textColor) {
        collapsingTextHelper.setCollapsedTextColor(textColor);
    }

    public void setCollapsedSubTitleTextColor(ColorStateList textColor) {
        collapsingTextHelper.setCollapsedSubtitleTextColor(textColor);
    }

    public void setCollapsedSubtitleTextSize(int textSize) {
        collapsingTextHelper.setCollapsedSubtitleTextSize(textSize);
    }


    public void setExpandedSubTitleTextColor(ColorStateList textColor) {
        collapsingTextHelper.setExpandedSubtitleTextColor(textColor);
    }

    public void setExpandedSubtitleTextSize(int textSize) {
        collapsingTextHelper.setExpandedSubtitleTextSize(textSize);
    }


    public void setExpandedSubTitleMarginTop(int margin) {
        collapsingTextHelper.setExpandedSubtitleMarginTop(margin);
    }

    public void setExpandedTextGravity(int gravity) {
        collapsingTextHelper.setExpandedTextGravity(gravity);
    }

    public int getExpandedTextGravity() {
        return collapsingTextHelper.getExpandedGravity();
    }

    public void setCollapsedTextGravity(int gravity) {
        collapsingTextHelper.setCollapsedTextGravity(gravity);
    }

    public int getCollapsedTextGravity() {
        return collapsingTextHelper.getCollapsedGravity();
    }

    public void setPositionInterpolator(TimeInterpolator interpolator) {
        collapsingTextHelper.setPositionInterpolator(interpolator);
    }

    public float getLineSpacingAdd() {
        return collapsingTextHelper.getLineSpacingAdd();
    }

    public void setLineSpacingAdd(float spacingAdd) {
        collapsingTextHelper.setLineSpacingAdd(spacingAdd);
    }

    public float getLineSpacingMultiplier() {
        return collapsingTextHelper.getLineSpacingMultiplier();
    }

    public void setLineSpacingMultiplier(float spacingMult) {
        collapsingTextHelper.setLineSpacingMultiplier(spacingMult);
    }

    public int getTitleHyphenationFrequency() {
        return collapsingTextHelper.getHyphenationFrequency();
    }

    public void setTitleHyphenationFrequency(int frequency) {
        collapsingTextHelper.setTitleHyphenationFrequency(frequency);
    }

    public int getTitleLineCount(){
        return collapsingTextHelper.getLineCount();
    }

    /**
     * Read only in onMeasure and onAttachedToWindow, so a change applies to fitsSystemWindows on
     * the next attach.
     */
    public void setForceApplySystemWindowInsetTop(boolean forceFitSystemWindow) {
        forceApplySystemWindowInsetTop = forceFitSystemWindow;
    }

    /**
     * Does not request a layout, so the new setting applies on the next measure.
     */
    public void setExtraMultilineHeightEnabled(boolean enabled){
        extraMultilineHeightEnabled = enabled;
    }

    public void setTitleMaxLines(int maxLines) {
        collapsingTextHelper.setMaxLines(maxLines);
    }

    public int getTitleMaxLines(){
        return collapsingTextHelper.getMaxLines();
    }

    public Drawable getContentScrim() {
        return contentScrim;
    }

    /**
     * Detaches the old drawable's callback, mutates the new one so alpha changes do not reach
     * shared drawable state, then sizes it, registers this view as its callback and applies
     * scrimAlpha. Setting the same instance again does nothing.
     */
    public void setContentScrim(Drawable drawable) {
        if (contentScrim != drawable) {
            if (contentScrim != null) {
                contentScrim.setCallback(null);
            }
            contentScrim = drawable != null ? drawable.mutate() : null;
            if (contentScrim != null) {
                setScrimBounds(contentScrim, getWidth(), getHeight());
                contentScrim.setCallback(this);
                contentScrim.setAlpha(scrimAlpha);
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setContentScrimColor(@ColorInt int color) {
        setContentScrim(new ColorDrawable(color));
    }

    public void setContentScrimResource(@DrawableRes int resId) {
        setContentScrim(ContextCompat.getDrawable(getContext(), resId));
    }

    /**
     * Same swap as setContentScrim, and it also copies this view's drawable state, layout
     * direction and visibility to the new drawable.
     */
    public void setStatusBarScrim(@Nullable Drawable drawable) {
        if (statusBarScrim != drawable) {
            if (statusBarScrim != null) {
                statusBarScrim.setCallback(null);
            }
            statusBarScrim = drawable != null ? drawable.mutate() : null;
            if (statusBarScrim != null) {
                if (statusBarScrim.isStateful()) {
                    statusBarScrim.setState(getDrawableState());
                }
                DrawableCompat.setLayoutDirection(statusBarScrim, ViewCompat.getLayoutDirection(this));
                statusBarScrim.setVisible(getVisibility() == VISIBLE, false);
                statusBarScrim.setCallback(this);
                statusBarScrim.setAlpha(scrimAlpha);
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setStatusBarScrimColor(@ColorInt int color) {
        setStatusBarScrim(new ColorDrawable(color));
    }

    public void setStatusBarScrimResource(@DrawableRes int resId) {
        setStatusBarScrim(ContextCompat.getDrawable(getContext(), resId));
    }


    /**
     * An explicit trigger has the top offset and the multiline extra added. Otherwise it is twice
     * the minimum height plus the inset, capped at the height. Example: 2 × 100 + 50 = 250 for
     * height 400. Without a minimum height it is one third of the height.
     */
    public int getScrimVisibleHeightTrigger() {
        if (scrimVisibleHeightTrigger >= 0) {
            // If we have one set, let's use it
            return scrimVisibleHeightTrigger + expandedOffsetTop + extraMultilineOffset;
        }

        // Otherwise we'll use the default computed value
        final int topInset = getTopInset();
        final int minHeight = ViewCompat.getMinimumHeight(this);

        if (minHeight > 0) {
            return Math.min((minHeight * 2) + topInset, getHeight());
        }

        // If we don't have a minimum height. 1/3 of the height is still visible
        return getHeight() / 3;
    }

    /**
     * A changed trigger re-evaluates scrim visibility at once.
     */
    public void setScrimVisibleHeightTrigger(int height) {
        if (scrimVisibleHeightTrigger != height) {
            scrimVisibleHeightTrigger = height;
            // Update the scrim visibility
            updateScrimVisibility();
        }
    }

    public long getScrimAnimationDuration() {
        return scrimAnimationDuration;
    }

    public void setScrimAnimationDuration(final long duration) {
        scrimAnimationDuration = duration;
    }

    public int getScrimAlpha() {
        return scrimAlpha;
    }

    /**
     * Invalidates the toolbar as well while a content scrim exists, since that scrim is painted
     * around the pinned child.
     */
    public void setScrimAlpha(int alpha) {
        if (alpha != scrimAlpha) {
            if (contentScrim != null && toolbar != null) {
                ViewCompat.postInvalidateOnAnimation(toolbar);
            }
            scrimAlpha = alpha;
            ViewCompat.postInvalidateOnAnimation(VCollapsingToolbarLayout.this);
        }
    }

    /**
     * Returns 0 unless this view sits in a VAppBarLayout and so carries its LayoutParams.
     */
    public int getScrollFlags() {
        ViewGroup.LayoutParams vLp = getLayoutParams();
        if (!(vLp instanceof VAppBarLayout.LayoutParams)) {
            return 0;
        }
        return ((VAppBarLayout.LayoutParams) vLp).getScrollFlags();
    }

    /**
     * Writes the flags back through setLayoutParams so the parent sees the change. Other parents
     * are ignored.
     */
    public void setScrollFlags(int scrollFlags) {
        ViewGroup.LayoutParams vLp = getLayoutParams();
        if (!(vLp instanceof VAppBarLayout.LayoutParams)) {
            return;
        }
        VAppBarLayout.LayoutParams tempLp = (VAppBarLayout.LayoutParams) vLp;
        tempLp.setScrollFlags(scrollFlags);
        setLayoutParams(tempLp);
    }

    /**
     * Keeps both scrims' visibility in step with this view's.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        final boolean visible = visibility == VISIBLE;
        if (statusBarScrim != null && statusBarScrim.isVisible() != visible) {
            statusBarScrim.setVisible(visible, false);
        }
        if (contentScrim != null && contentScrim.isVisible() != visible) {
            contentScrim.setVisible(visible, false);
        }
    }

    /**
     * Lets the scrims invalidate this view through their callbacks.
     */
    @Override
    public boolean verifyDrawable(Drawable drawable) {
        return super.verifyDrawable(drawable) || drawable == contentScrim || drawable == statusBarScrim;
    }

    public final void setScrimBounds(Drawable drawable, int width, int height) {
        setDrawableBounds(drawable, getVToolbar(), width, height);
    }

    /**
     * textCollapseMode 为 1 时，drawable的高度为vtoolbar的底部
     */
    public final void setDrawableBounds(Drawable drawable, View toolbar, int width, int height) {
        // In mode 1 with collapsing enabled, the drawable stops at the toolbar's bottom. Otherwise
        // it covers the full width and height.
        if (textCollapseMode == 1 && toolbar != null && isCollapseEnabled()) {
            drawable.setBounds(0, 0, width, toolbar.getBottom());
        } else {
            drawable.setBounds(0, 0, width, height);
        }
    }

    /**
     * Animates only after the first layout and outside the layout editor. Otherwise the alpha
     * jumps.
     */
    public void setScrimsShown(boolean shown) {
        setScrimsShown(shown, ViewCompat.isLaidOut(this) && !isInEditMode());
    }

    /**
     * Target alpha is 255 for shown and 0 for hidden. The flag is recorded after the change
     * starts.
     */
    public void setScrimsShown(boolean shown, boolean animate) {
        if (scrimsShown != shown) {
            int alpha = 0;
            if (animate) {
                if (shown) {
                    alpha = 255;
                }
                animateScrimAlpha(alpha);
            } else {
                if (shown) {
                    alpha = 255;
                }
                setScrimAlpha(alpha);
            }
            scrimsShown = shown;
        }
    }


    /**
     * Rebuilds the helper's expanded, collapsed and layout bounds from the dummy view's position
     * and the toolbar's title insets, then recalculates. It does nothing while collapsing is off
     * or there is no dummy view.
     */
    public final void updateTextLayout(Rect rect, boolean forceRecalculate) {
        if (isCollapseEnabled() && dummyView != null) {
            dummyViewVisible = ViewCompat.isAttachedToWindow(dummyView) && dummyView.getVisibility() == VISIBLE;

            if (dummyViewVisible || forceRecalculate) {
                boolean currentRtl = RtlUtils.isRtl(getContext());
                Rect offset = new Rect();
                ViewRectUtils.computeRelativeRect(this, dummyView, offset);

                // Copied because getSubtitleRect on the next line overwrites the shared rectangle
                // that getTitleRect returned.
                Rect title = new Rect(getTitleRect(toolbar));

                Rect subTitle = getSubtitleRect(toolbar);

                // 更新expandBounds
                updateExpandedBounds(currentRtl, title, offset);

                // 更新collapseBounds
                updateCollapsedBounds(currentRtl, subTitle, offset);

                // 更新layoutBounds
                updateTitleLayoutBounds(currentRtl, rect, title, offset);

                //更新titleSize
                updateTitleTextSize(collapsingTextHelper.getTitle());

                collapsingTextHelper.recalculate(forceRecalculate);
            }
        }
    }

    /**
     * Chooses the one-line or two-line expanded size by measuring the title. It skips a missing
     * toolbar, an empty title or the last measured title.
     */
    public final void updateTitleTextSize(CharSequence currentTitle) {
        if (toolbar == null) {
            return;
        }
        if (EffectParams.isEmpty(currentTitle + "")) {
            return;
        }
        if (lastTitle != null && lastTitle.equals(currentTitle + "")) {
            return;
        }

        Rect boundsRect = collapsingTextHelper.getTitleBounds();
        // The title is remembered only once the helper has a title width. Until then the same
        // title is measured again on later calls.
        if (boundsRect != null && boundsRect.width() > 0) {
            lastTitle = currentTitle + "";
            final int titleLines = collapsingTextHelper.measureLineCount(currentTitle, expandedTitleTextSize);
            collapsingTextHelper.setExpandedTextSize(titleLines >= 2 ? expandedTitleTextSize2Lines : expandedTitleTextSize);

        }
    }

    /**
     * The expanded area is the dummy view's rectangle shrunk by the title insets and moved down by
     * the pin offset. Example: dummy (0, 0, 1080, 168), insets 48/60/200/40 and offset 232 give
     * (48, 292, 880, 360).
     */
    public final void updateExpandedBounds(boolean currentRtl, Rect title, Rect offset) {

        final int offsetY = computeChildPinOffset(pinChildView == null ? toolbar : pinChildView);
        int titleLeft = title.left;
        int titleRight = title.right;
        int titleTop = title.top;
        int titleBottom = title.bottom;

        final int expandedLeft = offset.left + titleLeft;
        final int expandedTop = offset.top + offsetY + titleTop;
        final int expandedRight = offset.right - titleRight;
        final int expandedBottom = offset.bottom + offsetY - titleBottom;

        Rect expandBounds = new Rect();
        expandBounds.set(expandedLeft, expandedTop, expandedRight, expandedBottom);
        collapsingTextHelper.setExpandedBounds(expandBounds);
    }

    /**
     * Built like updateExpandedBounds but from the subtitle insets, with left and right insets
     * swapped in RTL.
     */
    public final void updateCollapsedBounds(boolean currentRtl, Rect subtitle, Rect offset) {
        final int offsetY = computeChildPinOffset(pinChildView == null ? toolbar : pinChildView);
        int subTitleLeft = subtitle.left;
        int subTitleRight = subtitle.right;

        if (currentRtl) {
            subTitleLeft = subtitle.right;
            subTitleRight = subtitle.left;
        }
        int subTitleTop = subtitle.top;
        int subTitleBottom = subtitle.bottom;
        final int collapsedLeft = offset.left + subTitleLeft;
        final int collapsedTop = offset.top + offsetY + subTitleTop;
        final int collapsedRight = offset.right - subTitleRight;
        final int collapsedBottom = offset.bottom + offsetY - subTitleBottom;
        //更新collapseBounds
        collapsingTextHelper.setCollapsedBounds(collapsedLeft, collapsedTop, collapsedRight, collapsedBottom);
    }

    /**
     * Reads getTitle, which is null while collapsing is off.
     */
    public final void updateContentDescription() {
        setContentDescription(getTitle());
    }

    /**
     * Horizontal limits are the margins measured from this layout's width, swapped in RTL.
     * Vertical limits use an explicit margin or fall back to the title rectangle, with the top
     * measured from the dummy view's top.
     */
    public final void updateTitleLayoutBounds(boolean currentRtl, Rect bounds, Rect title, Rect node) {
        Rect titleLayoutBounds = new Rect();
        int[] values = VToolbarUtils.getTitleMarginDimenPx(toolbar);
        // MAX_VALUE means unset, so the toolbar's own title margins are used.
        int titleMarginStart = (expandedTitleMarginStart == Integer.MAX_VALUE) ? values[0] : expandedTitleMarginStart;
        int titleMarginEnd = (expandedTitleMarginEnd == Integer.MAX_VALUE) ? values[1] : expandedTitleMarginEnd;
        final int finalLeft = currentRtl ? titleMarginEnd : titleMarginStart;
        final int finalRight = bounds.width() - (currentRtl ? titleMarginStart : titleMarginEnd);
        final int finalTop;
        if (expandedTitleMarginTop != Integer.MAX_VALUE) {
            finalTop = node.top + expandedTitleMarginTop;
        } else {
            finalTop = title.top + node.top;
        }
        final int finalBottom;
        if (expandedTitleMarginBottom != Integer.MAX_VALUE) {
            finalBottom = bounds.height() - expandedTitleMarginBottom;
        } else {
            finalBottom = bounds.height() - title.bottom;
        }
        titleLayoutBounds.set(finalLeft, finalTop, finalRight, finalBottom);
        collapsingTextHelper.setTitleLayoutBounds(titleLayoutBounds);
    }


    /**
     * Removes the dummy view while collapsing is off. Otherwise it finds or creates the view by
     * its fixed id, adds it if it has no parent and sizes it to the toolbar's layout width and
     * measured height.
     */
    public final void updateDummyView() {
        if (!isCollapseEnabled() && dummyView != null) {
            ViewParent parent = dummyView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(dummyView);
            }
            return;
        }
        if (isCollapseEnabled() && getVToolbar() != null && toolbar.getLayoutParams() != null) {
            if (dummyView == null) {
                dummyView = findViewById(R.id.torviria_vcoordinatorlayout_dummyview_rom14_0);
            }

            if (dummyView == null) {
                dummyView = new View(getContext());
                dummyView.setId(R.id.torviria_vcoordinatorlayout_dummyview_rom14_0);
            }
            // The width is the toolbar's layout-param width, which may be a MATCH_PARENT or
            // WRAP_CONTENT constant, and the height is its own measured height.
            final int[] realToolbarSize = new int[]{toolbar.getLayoutParams().width, toolbar.getVToolbarMeasureHeight()};
            if(dummyView.getParent() == null){
                addView(dummyView, realToolbarSize[0], realToolbarSize[1]);
            }
            ColorUtils2.setSize(dummyView, realToolbarSize[0], realToolbarSize[1]);
        }
    }


    /**
     * Set the title to be displayed by this view, if any.
     */
    public void setTitle(@Nullable CharSequence title) {
        // The expanded size is chosen before the helper takes the title, so the first draw uses
        // the right size.
        updateTitleTextSize(title);
        collapsingTextHelper.setTitle(title);
        updateContentDescription();
    }

    /**
     * Return the title displayed by this view, if any.
     */
    public CharSequence getTitle() {
        // While collapsing is off this returns null even if the helper holds text.
        return isCollapseEnabled() ? collapsingTextHelper.getTitle() : null;
    }

    public void setSubtitle(@Nullable CharSequence subtitle) {
        collapsingTextHelper.setSubtitle(subtitle);
        updateContentDescription();
    }

    public float getCurrentOffsetPercent() {
        return currentOffsetPercent;
    }

    public int getTextCollapseMode() {
        return textCollapseMode;
    }

    public void setTextCollapseMode(int textCollapseMode) {
        this.textCollapseMode = textCollapseMode;
        // Only mode 1 switches the helper into its collapsing mode.
        collapsingTextHelper.setCollapsingMode(textCollapseMode == 1 ? true : false);

        final ViewParent parent = getParent();
        if (parent instanceof VAppBarLayout) {
            final VAppBarLayout appBarLayout = (VAppBarLayout) parent;
            disableLiftOnScrollIfNeeded(appBarLayout);
        }
        // Mode 1 gets a full-alpha scrim color from colorHelper when none was set.
        if (textCollapseMode == 1 && contentScrim == null) {
            setContentScrimColor(colorHelper.getScrimColor(1f));
        }
    }

    public void setNeedUpdateFromToolbar(boolean needUpdateFromToolbar) {
        this.needUpdateFromToolbar = needUpdateFromToolbar;
    }

    /**
     * Caches the first direct child whose params use COLLAPSE_MODE_PIN, skipping ViewStubs. Null
     * is returned, and nothing cached, when none exists.
     */
    public View getPinChildView() {
        if (pinChildView != null) {
            return pinChildView;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ViewStub)) {
                LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                switch (layoutParams.collapseMode) {
                    case LayoutParams.COLLAPSE_MODE_PIN:
                        pinChildView = child;
                        return pinChildView;
                }
            }
        }
        return null;
    }


    /**
     * Checks up to five ancestors and keeps the outermost VCoordinatorLayout among them. Once
     * found, it is cached.
     */
    public VCoordinatorLayout getCoordinatorLayout() {
        if (this.coordinatorLayout != null) {
            return this.coordinatorLayout;
        }
        int maxLevel = 5;
        ViewParent viewParent = null;
        for (int i = 0; i < maxLevel; i++) {
            if (viewParent == null) {
                viewParent = this.getParent();
            } else {
                viewParent = viewParent.getParent();
            }
            if (viewParent instanceof VCoordinatorLayout) {
                this.coordinatorLayout = (VCoordinatorLayout) viewParent;
            }
        }
        return this.coordinatorLayout;
    }

    /**
     * Top of the stored status-bar inset, 0 when insets are not applied.
     */
    public final int getTopInset() {
        return windowInsetRect.top;
    }

    /**
     * Uses the direct parent when it is a VAppBarLayout. Otherwise it looks up appBarLayoutId
     * under the grandparent. The result is cached only when it is not null.
     */
    public VAppBarLayout getVAppBarLayout() {
        if (appBarLayout != null) {
            return appBarLayout;
        }
        ViewParent ancestor = getParent();
        if (ancestor instanceof VAppBarLayout) {
            appBarLayout = (VAppBarLayout) ancestor;
        } else if (ancestor instanceof View) {
            if (ancestor.getParent() instanceof View) {
                View title = (View) ancestor.getParent();
                appBarLayout = title.findViewById(appBarLayoutId);
            }
        }
        return appBarLayout;
    }

    /**
     * Looked up once by tabLayoutId, and null when the id is unset or not found.
     */
    @Nullable
    public View getVTabLayout(){
        if(vTabLayout == null && tabLayoutId != -1){
            vTabLayout = findViewById(tabLayoutId);
        }
        return vTabLayout;
    }

    /**
     * Returns the cached toolbar or performs a lookup, which does nothing unless a rescan is
     * pending.
     */
    @Nullable
    public VToolbar getVToolbar() {
        if (toolbar == null) {
            findToolbar();
        }
        return toolbar;
    }

    /**
     * With collapsing on, edit mode just refreshes the copied text. Otherwise entering edit mode
     * collapses the app bar, and leaving it restores the expandable state, animated when the app
     * bar asks to keep its state.
     */
    @Override
    public void callSetEditMode(boolean editMode) {
        if (isCollapseEnabled()) {
            updateFromToolbarState();
            return;
        } else {
            if (appBarLayout == null) {
                return;
            }
            if (editMode) {
                appBarLayout.setExpanded(false, true, 1);
            } else {
                boolean isCanLastExpand = appBarLayout.isCanSwitchExpandedByStopNestScroll();
                final boolean animate = appBarLayout.shouldKeepAppbarState();
                appBarLayout.setExpanded(isCanLastExpand, true, (animate ? 1 : 0));
            }
        }
    }

    /**
     * Every text, color, alpha and visibility callback from the toolbar re-copies its whole title
     * state.
     */
    @Override
    public void callbackUpdateTitle(CharSequence title) {
        updateFromToolbarState();
    }

    @Override
    public void callbackUpdateSubTitle(CharSequence subTitle) {
        updateFromToolbarState();
    }

    @Override
    public void callbackUpdateTitleColor(ColorStateList titleColor) {
        updateFromToolbarState();
    }

    /**
     * A toolbar height change resizes the dummy view to match.
     */
    @Override
    public void callbackVToolbarHeightChange(int oldHeight, int newHeight) {
        updateDummyView();
    }

    @Override
    public void callbackUpdateTitleTextViewAplha(float alpha) {
        updateFromToolbarState();
    }

    @Override
    public void callbackUpdateCenterTitle(CharSequence centerTitle) {
        updateFromToolbarState();
    }

    @Override
    public void callbackUpdateCenterTitleColor(ColorStateList centerTitleColor) {
        updateFromToolbarState();
    }

    @Override
    public void callbackUpdateCenterTitleViewAplha(float alpha) {
        updateFromToolbarState();
    }

    @Override
    public void callbackUpdateTitleTextViewVisibility(float visibility) {
        updateFromToolbarState();
    }

    /**
     * Moves the toolbar background to this layout or its app bar. It returns true when handled and
     * false when mirroring is off, the toolbar does not use its own background, a custom
     * background exists or the app bar background is fixed.
     */
    @Override
    public boolean callbackUpdateVToolbarBackground(@Nullable Drawable drawable) {
        if (needUpdateFromToolbar && getVToolbar() != null && getVToolbar().isUseVToolbarOSBackground() && hasCustomBackground != true && getVAppBarLayout() != null && !getVAppBarLayout().isBackgroundFixed()) {
            Drawable originalDrawable = drawable;
            ViewParent parent = getParent();
            if (!(parent instanceof VAppBarLayout)) {
                ColorUtils2.setBackground(this, nullableDrawable(originalDrawable));
                return true;
            } else {
                VAppBarLayout appBarLayout = (VAppBarLayout) parent;
                if (appBarLayout.isBackgroundFixed()) {
                    return true;
                }
                // On AIOS devices with an extended app bar background, the app bar derives its own
                // drawable from the toolbar's.
                if (AiosUtils.isAios(mContext) && appBarLayout.isExtendBackground()) {
                    ColorUtils2.setBackground(appBarLayout, appBarLayout.getExtendedBackground(nullableDrawable(originalDrawable)));
                    return true;
                } else {
                    // The app bar takes the background, and this layout plus every child marked to
                    // follow the app bar drop theirs so the color is not painted twice.
                    ColorUtils2.setBackground(appBarLayout, nullableDrawable(originalDrawable));
                    //父容器更新背景颜色，CollapsingToolbarLayout需要清空背景
                    ColorUtils2.setBackground(this, null);
                    for (int i = 0; i < appBarLayout.getChildCount(); i++) {
                        View childAt = appBarLayout.getChildAt(i);
                        if (VAppBarLayout.isChildFollowAppbarLayoutBg(childAt)) {
                            //当前View背景色需要清空
                            ColorUtils2.setBackground(childAt, null);
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Applies the alpha to the background of the app bar parent, or of this layout when there is
     * none, and skips a fixed app bar background.
     */
    @Override
    public void callbackUpdateVToolbarBackgroundAlpha(float alpha) {
        if (needUpdateFromToolbar && getVToolbar() != null && getVToolbar().isUseVToolbarOSBackground() && hasCustomBackground != true) {
            View updateView = VCollapsingToolbarLayout.this;
            if (getParent() instanceof VAppBarLayout) {
                updateView = (View) getParent();
            }
            if (updateView instanceof VAppBarLayout && ((VAppBarLayout) updateView).isBackgroundFixed()) {
                return;
            }

            Drawable targetBackground = updateView.getBackground();
            ColorUtils2.setBackgroundAlpha(targetBackground, alpha);
            ColorUtils2.setBackground(updateView, targetBackground);
        }

    }

    @Override
    public void callbackVToolbarSpliteUI(boolean isSpliteActivity, boolean isSplitFragment) {
        LogUtils.debug(VCollapsingToolbarLayout.class.getSimpleName(), "callbackVToolbarSpliteUI: isSpliteActivity = " + isSpliteActivity + ";isSplitFragment = " + isSplitFragment);
        if (getVAppBarLayout() == null) {
            return;
        }
        int uiKeepCollapsed = getVAppBarLayout().getUIKeepCollapsed();
        // Either of the two checked keep-collapsed bits forces the app bar to refresh its
        // collapsing state.
        if (FlagUtils.hasFlag(uiKeepCollapsed, 4)
                || FlagUtils.hasFlag(uiKeepCollapsed, 2)) {
            getVAppBarLayout().refreshCollapsingState(true);
        }
    }

    /**
     * VToolbar更新折叠布局
     */
    public final void updateFromToolbarState() {
        // Copies the toolbar's title and subtitle text, typeface, size and colors into the helper,
        // then hides the toolbar's three title views so only the helper's text shows. Edit mode
        // uses the center title and clears the subtitle.
        if (!isCollapseEnabled()) return;
        if (!needUpdateFromToolbar) return;
        if (getVToolbar() == null) {
            return;
        }
        VToolbar toolbar = getVToolbar();
        // 获取titleView 和 subTitleView
        TextView titleView = null;
        TextView subTitleView = null;

        if (toolbar.isEditMode()) {
            titleView = toolbar.getCenterTitleView();
        } else {
            titleView = toolbar.getTitleTextView();
            subTitleView = toolbar.getSubtitleTextView();
        }
        // Update the collapsing text's title to the title from Toolbar
        CharSequence titleText = (titleView == null) ? null : titleView.getText();
        setTitle(titleText);

        // Fonts, sizes and colors are copied only for non-empty text. Empty text still reaches
        // setTitle.
        if (!EffectParams.isEmpty(titleText + "")) {
            // Update the collapsing text's typeface to the typeface from Toolbar
            collapsingTextHelper.setCollapsedTypeface(titleView.getTypeface());
            collapsingTextHelper.setExpandedTypeface(titleView.getTypeface());
            collapsingTextHelper.setCollapsedTextSize(titleView.getTextSize());

            // Set text color
            collapsingTextHelper.setCollapsedTextColor(titleView.getTextColors());
            collapsingTextHelper.setExpandedTextColor(titleView.getTextColors());
        }
        CharSequence subtitleText = (subTitleView == null) ? null : subTitleView.getText();
        setSubtitle(subtitleText);
        if (!EffectParams.isEmpty(subtitleText + "")) {
            collapsingTextHelper.setCollapsedSubtitleTypeface(subTitleView.getTypeface());
            collapsingTextHelper.setCollapsedSubtitleTextSize(subTitleView.getTextSize());
            // Set text color
            collapsingTextHelper.setCollapsedSubtitleTextColor(subTitleView.getTextColors());
            collapsingTextHelper.setExpandedSubtitleTextColor(subTitleView.getTextColors());
        }
        // Hide the toolbar's own title views; the collapsing text draws them instead
        ColorUtils2.setVisibility(toolbar.getTitleTextView(), View.INVISIBLE);
        ColorUtils2.setVisibility(toolbar.getSubtitleTextView(), View.INVISIBLE);
        ColorUtils2.setVisibility(toolbar.getCenterTitleView(), View.INVISIBLE);

    }

    @Override
    public void callbackBreakPointChange(GridOperation gridOp) {
        LogUtils.debug(VCollapsingToolbarLayout.class.getSimpleName(), "onBreakPointChange: gridOp = " + gridOp);
        if(gridOp == null){
            return;
        }
        // The break point is refreshed before the app bar applies the new device state. A null
        // operation is ignored.
        gridOp.getBreakPoint().refresh();
        getVAppBarLayout().applyDeviceState(gridOp);
    }





    /**
     * Null for any view that is not a VToolbar.
     */
    public static CharSequence getToolbarTitle(View view) {
        return view instanceof VToolbar ? ((VToolbar) view).getTitleViewText() : null;
    }

    /**
     * Children added without params fill this layout in both directions.
     */
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }


    /**
     * Child params holding the collapse mode (off, pin or parallax) and the parallax multiplier
     * that onOffsetChanged applies.
     */
    public static class LayoutParams extends VCollapsingToolbarLayoutBase.CollapsingLayoutParams {

        /**
         * The view will act as normal with no collapsing behavior.
         */
        public static final int COLLAPSE_MODE_OFF = 0;

        /**
         * The view will pin in place until it reaches the bottom of the {@link
         * VCollapsingToolbarLayout}.
         */
        public static final int COLLAPSE_MODE_PIN = 1;

        /**
         * The view will scroll in a parallax fashion. See {@link #setParallaxMultiplier(float)} to
         * change the multiplier used.
         *
         * @see #setParallaxMultiplier(float)
         */
        public static final int COLLAPSE_MODE_PARALLAX = 2;


        /**
         * Half-speed scroll for parallax children when no multiplier is given.
         */
        private static final float DEFAULT_PARALLAX_MULTIPLIER = 0.5f;

        public int collapseMode = COLLAPSE_MODE_OFF;
        public float parallaxMultiplier = DEFAULT_PARALLAX_MULTIPLIER;

        /**
         * Reads the collapse mode and multiplier from the child's XML, defaulting to no collapsing
         * and 0.5.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.VCollapsingToolbarLayout_Layout);

            int index = a.getInt(
                    R.styleable.VCollapsingToolbarLayout_Layout_vlayout_collapseMode, COLLAPSE_MODE_OFF);
            setCollapseMode(index);
            setParallaxMultiplier( a.getFloat(
                    R.styleable.VCollapsingToolbarLayout_Layout_vlayout_collapseParallaxMultiplier,
                    DEFAULT_PARALLAX_MULTIPLIER));

            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        /** Extra vertical offset (pixels) the child is laid out with. */
        public int layoutOffset;

        /**
         * Extra vertical offset stored per child. This class does not read it.
         */
        public int getLayoutOffset() {
            return layoutOffset;
        }

        public void setLayoutOffset(int layoutOffset) {
            this.layoutOffset = layoutOffset;
        }

        public int getCollapseMode() {
            return collapseMode;
        }

        public void setCollapseMode(int collapseMode) {
            this.collapseMode = collapseMode;
        }

        public void setParallaxMultiplier(float multiplier) {
            this.parallaxMultiplier = multiplier;
        }
    }
}
