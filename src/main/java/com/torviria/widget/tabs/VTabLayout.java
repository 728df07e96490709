/*
 * Provides a horizontally scrolling tab strip that extends VTabLayoutInternal with three layout
 * types read from attributes (10, 11 and 12), collapsing-header text scaling, theme-driven
 * colours, blur and a bottom divider. Selection changes reach the TabSelectionListener built
 * during construction, which runs the colour and size animators or applies the final text style at
 * once. Collapsing offsets from a coordinator arrive through collapsingOthers and
 * setCoordinatorOffsetChanged, which interpolate text sizes and indicator height and push them to
 * every tab. Theme colours are refreshed on visibility and configuration changes through
 * updateSystemColors, and window-inset changes recompute padding through updateTabLayoutSize.
 * Indicator settings go either to this view (move type 0) or to each TabLayoutIndicator kept in
 * mTabItems (move type 1).
 */
package com.torviria.widget.tabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.NavigationBarUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DebugSocket;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.MathUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.uidesign.dynamicinvert.DynamicInvertRegistry;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ui.anim.PowerOutInterpolator;
import button.ButtonResources;
import app.collapse.CollapseItem;
import app.collapse.CollapsingCallback;
import grid.ResponsiveState;
import grid.ResponsiveUtils;
import motion2.SpringInterpolator3;
import app.zalrinix.BlurCallback;
import tabs.CollapsingTarget;
import app.tabs.SegmentIndicatorHelper;
import tabs.TabAnimConfig;
import app.tabs.TabIndicatorResources;
import app.tabs.TabItemStyleUtils;
import app.tabs.TabLayoutIndicator;
import toolbar.LayoutCallbacks;

public class VTabLayout extends VTabLayoutInternal implements CollapsingTarget, CollapsingCallback, LayoutCallbacks {
    /**
     * Reflective handle for the TextView method toggled by disableFLayout; it is looked up once
     * and then shared by every instance.
     */
    public static Method sEnableFLayoutMethod;
    /**
     * View-tag key that initTextViewPivot sets while a pre-draw pivot listener is pending, so one
     * TextView never gets two listeners at once.
     */
    public static final int pivotListenerTagKey = R.id.vtablayout_pivot_listener;
    /**
     * Requested durations at or below this many milliseconds skip the spring animators and use the
     * plain ValueAnimator path; a duration of 0 therefore always takes the plain path.
     */
    public static int longAnimationThresholdMs = 25;
    /**
     * Easing handed to MathUtils.interpolate inside lerpCollapsing; it is static, so every
     * instance shares it.
     */
    public static final TimeInterpolator sDefaultInterpolator = new PowerOutInterpolator();

    /**
     * Responsive window description, refreshed on attach and on every configuration change, and
     * read by updateTabLayoutSize to choose landscape segment padding.
     */
    public ResponsiveState mWindowInsetsInfo;
    /**
     * Set by the window-insets listener when the display cutout's safe inset is non-zero on the
     * left or right.
     */
    public boolean hasDisplayCutout;
    public int safeInsetLeft;
    public int safeInsetRight;
    public int navigationBarInsetRight;
    /**
     * Last ratio passed to collapsingOthers, kept so the next call can tell whether the header is
     * moving further in the same direction.
     */
    public float mCollapsingOffset;
    /**
     * True while a spring text-size animation runs; setCoordinatorOffsetChanged does nothing while
     * it is set, so collapsing sizes cannot overwrite an animation in progress.
     */
    public boolean mIsTabSwitching;
    public float mCollapsedIndicatorHeight;
    public float mExpandedIndicatorHeight;
    public VTabLayoutInternal.TabSelectionListener mTabSelectedListener;
    public int mBackgroundColorResId;
    public int mBackgroundDrawableResId;
    public boolean mFollowSystemBackgroundColor;
    public boolean mTouchEnabled = true;
    // 0：静态指示器；1：选项卡自带指示器
    public int mIndicatorMoveType = 0;
    public int mAnimationType = 0;
    /**
     * Custom per-tab views that draw their own indicator; when the move type is not 0, indicator,
     * colour and size setters fan out over this list instead of the built-in indicator.
     */
    public final List<TabLayoutIndicator> mTabItems = new ArrayList<>();
    /**
     * Default duration in milliseconds for the selection colour and size animations started by the
     * tab listener.
     */
    public int mAnimationDuration = 250;
    /**
     * Cubic-bezier easing used by the plain, non-spring colour and size animators.
     */
    public final Interpolator mDefaultInterpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f);
    public int mFontScaleLevel = 7;
    public int mDefaultFontScaleLevel = 6;
    public OnScrollDurationChangeListener mScrollDurationListener = null;
    /**
     * Evaluated during field initialisation, so a construction-time attribute can still override
     * it before setBlurEnable first applies it on attach.
     */
    public boolean mBlurEnable = BlurUtils.isBlurSupported(getContext()) && BlurUtils.isBlurEnabled();
    public boolean mUseDefaultBgSolidColor = false;
    /**
     * When true, a night-mode change skips re-applying blur and the colour reset that depends on
     * it.
     */
    public boolean mBlurSuppressed = false;
    public boolean mIsCardStyleEnabled = false;
    public boolean mCardStyle = false;
    /**
     * Cleared by the blur callback when blur is actually used; while false, applyDividerAlpha
     * clears the solid fill and setCardStyle ignores calls.
     */
    public boolean mNeedShowBackground = true;
    // 分割线高度
    public float mDividerHeight = 0f;
    public boolean mTabFollowSystemColor = true;
    public boolean mUnSelectTabFollowSystemColor = true;
    // 是否跟随滑动更新tab大小
    public boolean mFollowCoordinatorOffset = true;
    /**
     * Guards initEffectOnAttach so its one-time setup runs once per instance; divider drawing and
     * refreshDividerIfNeeded also wait for it.
     */
    public boolean mEffectInitialized = false;
    public float mDividerAlpha = 0f;
    /**
     * Makes getDividerColor take mBackgroundColorResId instead of the divider colour resource
     * until refreshDividerIfNeeded clears it.
     */
    public boolean mDividerColorDirty = false;
    public final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean mDrawDivider = false;
    /**
     * Start margin in pixels when the strip sits inside a toolbar; -1 means no margin was given
     * and updateTabLayoutSize keeps its default edge offset.
     */
    public int mEmbedToolBarMarginStart = -1;
    /**
     * Mirrors the last setUseDefaultBgSolidColor value; when false, applyDividerAlpha makes the
     * background layer transparent whatever the blur state.
     */
    public boolean mUseDefaultBgSolidColorFlag = true;
    /**
     * Single reusable item returned by getCollapsingItem; the same instance is mutated and handed
     * back on every call.
     */
    public CollapseItem mCollapsingItem = new CollapseItem();
    /**
     * Last seen night-mode bits of uiMode, compared in onConfigurationChanged to detect a
     * day/night switch.
     */
    public int mUiModeNight;
    /**
     * Last seen SCREENLAYOUT_LONG bits, updated by updateScreenLayout.
     */
    public int mScreenLayout;
    public int mCustomIndicatorOffset;
    // 分割线颜色
    public int mDividerColorResId;

    public VTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Applies a coordinator offset and turns coordinator following back on.
     */
    public void setCoordinatorOffsetChanged(float offset) {
        setCoordinatorOffsetChanged(offset, true);
    }

    /**
     * Selects the tab with animation; out-of-range indexes are ignored.
     */
    public void setSelectTab(int index) {
        setSelectTab(index, true);
    }

    public VTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Interpolates text sizes, indicator height and indicator corner radius from the collapsing
     * offset and pushes them to all tabs. The follow flag is stored even when the method then
     * returns early because the layout is not a collapsing one or a tab switch animation is
     * running. The selected size runs from mExpandedSelectTextSize and the unselected size from
     * mExpandedNormalTextSize, both toward mCollapsedTextSize. For indicator height, an offset of
     * -0.5 with collapsed 4 and expanded 8 gives 8 + (8 - 4) × -0.5 = 6.
     */
    public void setCoordinatorOffsetChanged(float offset, boolean followCollapse) {
        mFollowCoordinatorOffset = followCollapse;
        if (!mCollapsingTabLayout) {
            LogUtils.d("vtablayout_7.0.1.10", "setCoordinatorOffsetChanged vCollapsingTabLayout = false");
            return;
        }
        if (mIsTabSwitching) {
            LogUtils.d("vtablayout_7.0.1.10", "setCoordinatorOffsetChanged skip during tab switch animation");
            return;
        }
        float textSize = lerpCollapsing(mExpandedSelectTextSize, mCollapsedTextSize, offset, false);
        float offsetSize = lerpCollapsing(mExpandedNormalTextSize, mCollapsedTextSize, offset, false);
        double collapsingPercent = offset;
        float indicatorHeight = lerpIndicatorHeight(mCollapsedIndicatorHeight, mExpandedIndicatorHeight, collapsingPercent);
        float indicatorRadius = lerpIndicatorHeight(cornerRadiusY, mExpandedIndicatorRadius, collapsingPercent);
        // At -1 the text size is forced through the animated path of animateTabTextSizeAndWeight
        // even if normal and selected sizes have become equal; the flag is cleared again after the
        // sizes are applied.
        if (offset == -1.0f) {
            mForceRefreshTextSize = true;
        }
        setTabItemSize(offsetSize, textSize);
        setIndicatorHeight((int) indicatorHeight);
        // The radius is only pushed when the base corner radius is non-negative, so a negative
        // value leaves the indicator's current radius alone.
        if (cornerRadiusY >= 0) {
            mSlidingTabIndicator.setSelectedIndicatorRadius(indicatorRadius);
        }
        mForceRefreshTextSize = false;
    }

    /**
     * Registers the listener and immediately reports the current scroll duration to it, so it does
     * not have to wait for the next change; null only clears the listener.
     */
    public void setScrollDurationChangeListener(OnScrollDurationChangeListener listener) {
        this.mScrollDurationListener = listener;
        if (listener != null) {
            listener.onScrollDurationChanged(getScrollDuration());
        }
    }

    /**
     * Selects a tab by index. Without animation and for any index other than 0, the work waits for
     * the next global layout so setScrollPosition sees measured tab positions; the listener
     * removes itself first so it runs once, and it gives up if a different tab now sits at that
     * index. Index 0, or any animated call, selects immediately. For index 0, colour and size are
     * re-applied with zero duration after the next layout. Without animation, every other tab's
     * text style is reset at once so no previously selected tab keeps its larger size.
     */
    public void setSelectTab(final int index, boolean animation) {
        final int tabCount = getTabCount();
        if (index >= 0 && index < tabCount) {
            final Tab tab = getTabAt(index);
            if (tab != null) {
                if (!animation && index != 0) {
                    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            VTabLayout.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (tab != getTabAt(index)) {
                                return;
                            }
                            selectTab(tab);
                            setScrollPosition(index, 0.0f, false, false);
                            if (tab.getCustomView() != null) {
                                animateTabTextSizeAndWeight(tab.getCustomView(), true, 0L, index);
                            }
                            setSelectFromUser(true);
                        }
                    });
                } else {
                    selectTab(tab);
                    setSelectFromUser(true);
                    if (index == 0) {
                        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                VTabLayout.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                if (tab != getTabAt(index)) {
                                    return;
                                }
                                animateTabTextColor(tab.getCustomView(), true, 0L);
                                animateTabTextSize(tab.getCustomView(), true, 0L);
                            }
                        });
                    }
                }
            }
            if (!animation) {
                clearOtherTabTextStyle(index);
            }
        }
    }

    public VTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Reads attributes in a fixed order: layout type and font scale level come first because
     * initCollapsingTextSizes and the size resources depend on them. initTabStyleFromAttrs or
     * initLegacyTabStyleFromAttrs recycles the TypedArray, so every attribute must be read before
     * that call. setFontScaleLevel then turns the dp sizes, which those init methods may have
     * replaced, into pixel text sizes. Tab views, indicator and padding are built last.
     */
    public VTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mSegmentIndicatorHelper = new SegmentIndicatorHelper(this, mContext);
        // The VOS-style branch does not record orientation or screen layout here;
        // initLegacyTabStyleFromAttrs fills them in later.
        if (mIsVosStyle) {
            setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
            mUiModeNight = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        } else {
            ViewUtils.logVersion(this, "7.0.1.10");
            Configuration config = mContext.getResources().getConfiguration();
            mOrientation = config.orientation;
            mScreenLayout = config.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
            mUiModeNight = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        }
        TypedArray a = ResMapManager.obtainTypedArray(mContext, attrs, R.styleable.VTabLayout, 0, defStyleRes);

        // tab类型：10 主tab，11 副tab，12 分段tab
        mTabLayoutType = a.getInt(R.styleable.VTabLayout_tabLayoutType, 10);
        mAnimArea = a.getInt(R.styleable.VTabLayout_vArea, 100);
        // On ROM 16 the font scale level is 3 or 4 for main tabs and 4 or 5 for type 11, chosen by
        // AiosUtils.isVos().
        if (mIsRom16) {
            mFontScaleLevel = AiosUtils.isVos() ? 3 : 4;
        }
        if (mIsRom16 && mTabLayoutType == 11) {
            mFontScaleLevel = AiosUtils.isVos() ? 4 : 5;
        }
        initCollapsingTextSizes();
        if (mIsRom16) {
            mAnimArea = 100;
        }
        if (mIsAiosStyle && mTabLayoutType == 12) {
            mUseAiosLegacySegmentedTab = a.getBoolean(R.styleable.VTabLayout_useAiosLegacySegmentedTab, false);
        }
        mIndicatorMoveType = a.getInt(R.styleable.VTabLayout_vIndicatorMoveType, 0);
        // Attribute value wins over the dimension default, but ROM 16 replaces it with the
        // TabIndicatorResources offset.
        mCustomIndicatorOffset = a.getDimensionPixelSize(R.styleable.VTabLayout_customIndicatorOffset,
                ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_item_indicator_offset));

        if (mIsRom16) {
            mCustomIndicatorOffset = ResourceUtils.getDimensionPixelSize(mContext, TabIndicatorResources.getIndicatorOffsetRes());
        }
        // For main tabs on ROM 16 a positive indicator height is replaced by the expanded-height
        // dimension, which then also becomes the current indicator height.
        if (cornerRadiusX > 0 && mTabLayoutType == 10
                && mIsRom16) {
            cornerRadiusX = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vtablayout_item_indicator_expand_height_rom_16_0);
            setIndicatorHeight(cornerRadiusX);
        }

        mNormalTextSize = a.getDimensionPixelSize(R.styleable.VTabLayout_tabNormalTextSize,
                ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_item_normal_text_size_rom15_0));
        mSelectTextSize = a.getDimensionPixelSize(R.styleable.VTabLayout_tabSelectedTextSize,
                ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_item_select_text_size_rom15_0));
        // On pads where CanvasUtils.isVos7() is true, segment tabs and type 11 tabs replace the
        // attribute text sizes with their pad dimensions.
        boolean aiosUseChinesePadAdapt = mTabLayoutType == 12 &&
                CanvasUtils.isVos7() && DeviceUtils.isPad();
        if (aiosUseChinesePadAdapt) {
            mNormalTextSize = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_segment_item_normal_pad_text_size);
            mSelectTextSize = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_segment_item_select_pad_text_size);
        }
        if (mTabLayoutType == 11 && CanvasUtils.isVos7() && DeviceUtils.isPad()) {
            mNormalTextSize = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_item_normal_text_size_pad_vos7_0);
            mSelectTextSize = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_item_select_text_size_pad_vos7_0);
        }
        mBlurEnable = a.getBoolean(R.styleable.VTabLayout_vblurEnable, mBlurEnable);
        mUseDefaultBgSolidColor = a.getBoolean(R.styleable.VTabLayout_vuseDefaultBgSolidcolor, true);
        // The dp copies are the inputs setFontScaleLevel scales later; they are derived from the
        // pixel sizes chosen just above.
        mNormalTextSizeDp = DensityUtils2.px2dp(mContext, mNormalTextSize);
        mSelectTextSizeDp = DensityUtils2.px2dp(mContext, mSelectTextSize);
        mTextWeight = a.getInt(R.styleable.VTabLayout_tabTextWeight, -1);

        // Resolves the divider colour resource, using the named theme identifier when the global
        // theme is active and the library colour otherwise.
        mDividerColorResId = ContextUtils.getGlobalIdentifier(mContext, R.color.torviria_vtablayout_divider_color_rom13_0,
                mIsGlobalTheme, "vigour_tmbsel_text_color_light", "color", "vivo");
        if (AiosUtils.isVos()) {
            mDividerHeight = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_divider_height_vos5_0);
        } else if (DeviceUtils.isPad()) {
            mDividerHeight = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_divider_height_pad_rom15_0);
        } else {
            mDividerHeight = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_divider_height_rom13_5);
        }
        boolean showRom15ButtonStyle = a.getBoolean(R.styleable.VTabLayout_showButtonStyleForRom15, false);
        // Button style needs the showButtonStyleForRom15 attribute, layout type 11, and ROM 15 or
        // later (or ROM 16). It makes the end padding equal to the start padding; otherwise the
        // tabContentEnd attribute is used, and -1 when it is absent.
        mIsButtonStyle = showRom15ButtonStyle && mTabLayoutType == 11 && ((AiosUtils.getRomVersion(mContext) >= 15.0f) || mIsRom16);
        int tabContentEnd = a.getDimensionPixelSize(R.styleable.VTabLayout_tabContentEnd, -1);
        if (mIsButtonStyle) {
            mContentEnd = mContentStart;
        } else {
            mContentEnd = tabContentEnd;
        }
        setTabContentPadding(mContentStart, mContentEnd);

        if (mIsVosStyle) {
            initLegacyTabStyleFromAttrs(a);
        } else {
            initTabStyleFromAttrs(a);
        }

        // An enabled divider starts fully opaque; otherwise its alpha stays 0 until
        // setDividerAlpha is called.
        if (mDividerEnabled) {
            mDividerAlpha = 1f;
        }
        // Segment tabs use fixed segment colours; the default indicator colour is only loaded when
        // no segment indicator colour has been set.
        if (mTabLayoutType == 12) {
            if (mSegmentIndicatorColor == 0) {
                mDefaultSegmentIndicatorColor = ResourceUtils.getColor(mContext, R.color.torviria_vtablayout_item_segment_indicator_color_rom13_0);
            }
            mSegmentBackgroundResId = R.color.torviria_vtablayout_segment_back_color_rom13_0;
            mSelectColor = getResources().getColor(R.color.torviria_vtablayout_segment_item_select_color_rom15_0);
            mNormalColor = getResources().getColor(R.color.torviria_vtablayout_segment_item_normal_color_rom15_0);
        }

        setFontScaleLevel(mFontScaleLevel);
        initTabView();
        initIndicatorDrawable();
        initTabPadding();
        // Segment tabs on ROM 16 or foldable devices listen for window insets so cutouts can
        // change their padding.
        if ((mIsRom16 || DeviceUtils.isFoldable())
                && mTabLayoutType == 12) {
            setWindowInsetListener(this);
        }
        if (mLabelHelper != null) {
            parseLabelColor(attrs);
        }
    }

    /**
     * Recolours the solid layer of the background. The current background is reused when it is a
     * LayerDrawable; otherwise mBackgroundDrawableResId is loaded. The layer with id
     * vtablayout_background_drawable must be a GradientDrawable, or the cast throws. Nothing
     * changes when mUseDefaultBgSolidColor is false.
     */
    private void updateBackgroundDrawableColor(int color) {
        if (LogUtils.isDebug) {
            LogUtils.d("vtablayout_7.0.1.10", "updateBackgroundDrawableColor: #" + Integer.toHexString(color));
        }
        if (!mUseDefaultBgSolidColor) {
            return;
        }
        Drawable drawable = getBackground();
        LayerDrawable layerDrawable = drawable instanceof LayerDrawable ?
                (LayerDrawable) drawable : (LayerDrawable) ResourceUtils.getDrawable(mContext, mBackgroundDrawableResId);
        ((GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.vtablayout_background_drawable)).setColor(color);
        setBackground(layerDrawable);
    }

    /**
     * Asks VThemeIconUtils.applySystemColor to call back exactly the method that fits the current
     * system theme mode; every callback treats segment tabs (type 12) apart from the others.
     */
    private void updateSystemColors() {
        VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                // Segment tabs in day mode take the neutral background colour for the indicator
                // and one neutral text colour for both selected and normal text. The tab
                // background is that text colour passed through ResourceUtils.applyAlpha with 13;
                // the night callback uses 38.
                if (mTabLayoutType == 12) {
                    mSegmentIndicatorColor = VThemeIconUtils.getSystemThemeColor(mContext,
                            VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.BACKGROUND_DAY_COLOR);
                    setIndicatorColorInternal(mSegmentIndicatorColor);
                    mSelectColor = VThemeIconUtils.getSystemThemeColor(mContext,
                            VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.TEXT_DAY_COLOR);
                    mNormalColor = mSelectColor;
                    setTabBackgroundColor(ResourceUtils.applyAlpha(mSelectColor, 13));
                    setTabItemColors(VTabLayoutInternal.getDefaultColorStateList(mNormalColor, mSelectColor));
                    return;
                }
                int indicatorColor = VThemeIconUtils.getSystemThemeColor(mContext,
                        VThemeIconUtils.COLOR_GROUP_PRIMARY, VThemeIconUtils.PRIMARY_DAY_COLOR);
                setIndicatorColorInternal(indicatorColor);
                int selectColor = VThemeIconUtils.getSystemThemeColor(mContext,
                        VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.TEXT_DAY_COLOR);
                int normalColor = VThemeIconUtils.getSystemThemeColor(mContext,
                        VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.SECONDARY_TEXT_DAY_COLOR);
                // Whether these colours apply depends on mTabFollowSystemColor and
                // mUnSelectTabFollowSystemColor, as decided in updateTabItemColorsByState.
                updateTabItemColorsByState(selectColor, normalColor);
                // Only the day callback recolours the background, choosing the card colour when
                // card style is enabled.
                if (mFollowSystemBackgroundColor) {
                    int backgroundColor = VThemeIconUtils.getSystemThemeColor(mContext,
                            VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.BACKGROUND_DAY_COLOR);
                    int cardBackgroundColor = VThemeIconUtils.getSystemThemeColor(mContext,
                            VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.CARD_BACKGROUND_DAY_COLOR);
                    int color = mIsCardStyleEnabled ? cardBackgroundColor : backgroundColor;
                    updateBackgroundDrawableColor(color);
                }
            }

            @Override
            public void setMyDynamicColorNightMode() {
                if (mTabLayoutType == 12) {
                    mSegmentIndicatorColor = VThemeIconUtils.getSystemThemeColor(mContext,
                            VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.TEXT_DAY_COLOR);
                    setIndicatorColorInternal(mSegmentIndicatorColor);
                    mSelectColor = VThemeIconUtils.getSystemThemeColor(mContext,
                            VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.TEXT_NIGHT_COLOR);
                    mNormalColor = mSelectColor;
                    setTabBackgroundColor(ResourceUtils.applyAlpha(mSelectColor, 38));
                    setTabItemColors(VTabLayoutInternal.getDefaultColorStateList(mNormalColor, mSelectColor));
                    return;
                }
                int indicatorColor = VThemeIconUtils.getSystemThemeColor(mContext,
                        VThemeIconUtils.COLOR_GROUP_PRIMARY, VThemeIconUtils.PRIMARY_NIGHT_COLOR);
                setIndicatorColorInternal(indicatorColor);
                int selectColor = VThemeIconUtils.getSystemThemeColor(mContext,
                        VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.TEXT_NIGHT_COLOR);
                int normalColor = VThemeIconUtils.getSystemThemeColor(mContext,
                        VThemeIconUtils.COLOR_GROUP_NEUTRAL, VThemeIconUtils.SECONDARY_TEXT_NIGHT_COLOR);
                updateTabItemColorsByState(selectColor, normalColor);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColors) {
                if (mTabLayoutType == 12) {
                    setViewDefaultColor();
                    return;
                }
                // Index 2 of the system colour array is the one used for the indicator; the night
                // variant passes it through VThemeIconUtils.getNightColor.
                setIndicatorColorInternal(systemColors[2]);
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColors) {
                if (mTabLayoutType == 12) {
                    setViewDefaultColor();
                    return;
                }
                int color = VThemeIconUtils.getNightColor(systemColors[2]);
                setIndicatorColorInternal(color);
            }

            @Override
            public void setSystemColorRom13AndLess(float colorLevel) {
                if (mTabLayoutType == 12) {
                    setViewDefaultColor();
                    return;
                }
                int systemColor = VThemeIconUtils.getRom13SystemColor();
                // -1 from getRom13SystemColor means no colour is available, and the indicator
                // keeps its current colour.
                if (systemColor != -1) {
                    setIndicatorColorInternal(systemColor);
                }
            }

            @Override
            public void setViewDefaultColor() {
                // Default segment colours. With the global theme the colours come from
                // ButtonResources. If the selected colour still equals mInitialSelectColor, two
                // named theme colours replace them, with the indicator and background set to 20%
                // alpha of the select and normal colour respectively. Without the global theme
                // only the background comes from mSegmentBackgroundResId.
                if (mTabLayoutType == 12) {
                    int tabBackgroundColor;
                    if (mIsGlobalTheme) {
                        tabBackgroundColor = ResourceUtils.getColor(mContext, ButtonResources.getSegmentBackgroundColor());
                        mDefaultSegmentIndicatorColor = ResourceUtils.getColor(mContext, ButtonResources.getSegmentIndicatorColor());
                        mSelectColor = ResourceUtils.getColor(mContext, ButtonResources.getSegmentSelectTextColor());
                        mNormalColor = ResourceUtils.getColor(mContext, ButtonResources.getSegmentNormalTextColor());
                        if (mSelectColor == mInitialSelectColor) {
                            int selectColor = ResourceUtils.getColor(mContext,
                                    ContextUtils.getIdentifier(mContext, "title_btn_text_defualt_normal_light", "color", "vivo"));
                            int normalColor = ResourceUtils.getColor(mContext,
                                    ContextUtils.getIdentifier(mContext, "text_menu_color", "color", "vivo"));
                            mDefaultSegmentIndicatorColor = ColorUtils2.withAlpha(selectColor, 0.2f);
                            tabBackgroundColor = ColorUtils2.withAlpha(normalColor, 0.2f);
                            mSelectColor = selectColor;
                            mNormalColor = normalColor;
                        }
                    } else {
                        tabBackgroundColor = VTabLayout.this.getResources().getColor(mSegmentBackgroundResId);
                    }
                    mSegmentIndicatorColor = mDefaultSegmentIndicatorColor;
                    setIndicatorColorInternal(mSegmentIndicatorColor);
                    setTabBackgroundColor(tabBackgroundColor);
                    setTabItemColors(VTabLayoutInternal.getDefaultColorStateList(mNormalColor, mSelectColor));
                    return;
                }
                // For non-segment tabs the global theme swaps the indicator colour for a named
                // theme colour; otherwise the stored mIndicatorColor is re-applied.
                mIndicatorColor = mIsGlobalTheme
                        ? ResourceUtils.getColor(mContext,
                        ContextUtils.getIdentifier(mContext, "title_btn_text_defualt_normal_light", "color", "vivo"))
                        : mIndicatorColor;
                setIndicatorColorInternal(mIndicatorColor);
                // Text colours and background are only reset when the background follows the
                // system and a background resource has been set.
                if (mFollowSystemBackgroundColor && mBackgroundColorResId != 0) {
                    setTabItemColors(VTabLayoutInternal.getDefaultColorStateList(mNormalColor, mSelectColor));
                    setBackgroundColorResId(mBackgroundColorResId);
                }
            }
        });
    }

    /**
     * Turns off a TextView layout option through reflection on ROM 14 and later. The Method is
     * looked up once, from the class of the first TextView passed in, and reused for every later
     * call. Any failure, including a missing method, is logged and swallowed.
     */
    public static void disableFLayout(Context context, TextView textView) {
        if (AiosUtils.getRomVersion(context) >= 14.0f) {
            try {
                if (sEnableFLayoutMethod == null) {
                    sEnableFLayoutMethod = textView.getClass().getDeclaredMethod("setEnableFLayout", boolean.class);
                    sEnableFLayoutMethod.setAccessible(true);
                }
                sEnableFLayoutMethod.invoke(textView, Boolean.FALSE);
            } catch (Exception e) {
                LogUtils.e("vtablayout_7.0.1.10", "disableFLayout() error:" + e.getMessage());
            }
        }
    }

    /**
     * Returns the background colour instead of the divider colour while mDividerColorDirty is set.
     */
    private int getDividerColor() {
        int colorResId = mDividerColorDirty ? this.mBackgroundColorResId : this.mDividerColorResId;
        return ResourceUtils.getColor(mContext, colorResId);
    }

    /**
     * Computes the collapsing text sizes: each ROM 16 dimension is scaled by mFontScaleLevel and
     * then converted with dp2px, so mFontScaleLevel must be final before this runs. Indicator
     * heights are read directly in pixels.
     */
    private void initCollapsingTextSizes() {
        int collapsedSize = (int) ResourceUtils.getDimension(mContext, R.dimen.torviria_vtablayout_item_title_normal_text_min_size_rom16_0);
        int expandedSelectSize = (int) ResourceUtils.getDimension(mContext, R.dimen.torviria_vtablayout_item_title_select_text_size_rom16_0);
        int expandedNormalSize = (int) ResourceUtils.getDimension(mContext, R.dimen.torviria_vtablayout_item_title_normal_text_size_rom16_0);
        mCollapsedTextSize = FontScaleUtils.getScaledSize(mContext, collapsedSize, mFontScaleLevel);
        mExpandedSelectTextSize = FontScaleUtils.getScaledSize(mContext, expandedSelectSize, mFontScaleLevel);
        mExpandedNormalTextSize = FontScaleUtils.getScaledSize(mContext, expandedNormalSize, mFontScaleLevel);
        mCollapsedIndicatorHeight = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_item_indicator_collapse_height_rom_16_0);
        mExpandedIndicatorHeight = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_item_indicator_expand_height_rom_16_0);
        mCollapsedTextSize = DensityUtils2.dp2px(mContext, mCollapsedTextSize);
        mExpandedSelectTextSize = DensityUtils2.dp2px(mContext, mExpandedSelectTextSize);
        mExpandedNormalTextSize = DensityUtils2.dp2px(mContext, mExpandedNormalTextSize);
    }

    /**
     * True only when the system setting smartmultiwindow_freeform equals 1; a missing setting or
     * any exception while reading it gives false.
     */
    public static boolean isFreeformWindow(Context context) {
        try {
            if (Settings.System.getInt(context.getContentResolver(), "smartmultiwindow_freeform", 0) == 1) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Maps a collapsing percent to an interpolated value between val1 and val2. A positive percent
     * is first stretched by 1.08 and capped at 1 (0.5 becomes 0.54, 0.95 becomes 1.0), then eased
     * through sDefaultInterpolator into the range 0 to 1.08. Zero and negative percents pass
     * through unchanged. MathUtils.lerp then receives the range 0 to -1 together with the fraction
     * and the clamp flag.
     */
    public static float lerpCollapsing(float val1, float val2, float collapsingPercent, boolean clamp) {
        float fraction;
        if (collapsingPercent > 0) {
            float fractionMinus = Math.min(collapsingPercent * 1.0799999f, 1.0f);
            fraction = MathUtils.interpolate(0.0f, 1.0799999f, fractionMinus, sDefaultInterpolator);
            LogUtils.d("vtablayout_7.0.1.10",
                    "lerpVarOverStartEnd: [collapsingPercent,fractionMinmus,fraction] = \u3010" + collapsingPercent + ", "
                    + fractionMinus + ", " + fraction + "\u3011;");
        } else {
            fraction = collapsingPercent;
        }
        return MathUtils.lerp(val1, val2, 0.0f, -1.0f, fraction, clamp);
    }

    /**
     * Installs an insets listener whose rectangles live as long as the listener and are reused on
     * each call. hasDisplayCutout and navigationBarInsetRight must be updated before
     * updateTabLayoutSize, which reads them. The comparison with safeInsetLeft and safeInsetRight
     * runs before they are overwritten, so layout is also recomputed when a cutout disappears.
     */
    private void setWindowInsetListener(View v) {
        v.setOnApplyWindowInsetsListener(new OnApplyWindowInsetsListener() {
            public Rect cutoutInsetRect = new Rect();
            public Rect statusBarInsetRect = new Rect();
            public Rect navigationBarInsetRect = new Rect();

            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                StringBuffer sb = new StringBuffer().append("view = " + EffectParams.getViewName(v) + "-" +
                        ResourceUtils.getIdName(v) + "@" + v.hashCode() + ";");
                DisplayCutout dc = insets.getDisplayCutout();
                if (dc == null) {
                    cutoutInsetRect.setEmpty();
                } else {
                    cutoutInsetRect.set(dc.getSafeInsetLeft(), dc.getSafeInsetTop(),
                            dc.getSafeInsetRight(), dc.getSafeInsetBottom());
                }
                sb.append("cutoutInsetRect  = " + cutoutInsetRect + ";");
                Insets statusBarInsets = insets.getInsets(WindowInsets.Type.statusBars());
                statusBarInsetRect.set(statusBarInsets.left, statusBarInsets.top, statusBarInsets.right, statusBarInsets.bottom);
                sb.append("statusBarInsetRect  = " + statusBarInsetRect + ";");
                Insets navigationBarInsets = insets.getInsets(WindowInsets.Type.navigationBars());
                navigationBarInsetRect.set(navigationBarInsets.left, navigationBarInsets.top, navigationBarInsets.right, navigationBarInsets.bottom);
                sb.append("navigationBarInsetRect  = " + navigationBarInsetRect + ";");

                // navigationBarInsetRight is only refreshed while a side cutout exists; without
                // one it keeps its last value.
                if (cutoutInsetRect.left == 0 && cutoutInsetRect.right == 0) {
                    hasDisplayCutout = false;
                } else {
                    hasDisplayCutout = true;
                    navigationBarInsetRight = navigationBarInsetRect.right;
                }

                if (cutoutInsetRect.left != 0 || cutoutInsetRect.right != 0
                        || safeInsetLeft != cutoutInsetRect.left || safeInsetRight != cutoutInsetRect.right) {
                    updateTabLayoutSize();
                }

                safeInsetLeft = cutoutInsetRect.left;
                safeInsetRight = cutoutInsetRect.right;

                LogUtils.d("vtablayout_7.0.1.10", " onApplyWindowInsets: sb = " + sb);
                // Passing the insets on to the view's own handler keeps the default inset
                // processing.
                return v.onApplyWindowInsets(insets);
            }
        });
    }

    /**
     * Marks the divider for drawing and reinstalls the background layer list. The solid layer
     * becomes transparent, with its tint removed, when either the default solid colour is in use
     * but blur hides the background, or setUseDefaultBgSolidColor(false) was called. The paint
     * colour and redraw come from invalidateDivider.
     */
    private void applyDividerAlpha(float alpha, int dividerColor) {
        mDrawDivider = true;
        Drawable drawable = getBackground();
        LayerDrawable layerDrawable = drawable instanceof LayerDrawable ?
                (LayerDrawable) drawable : (LayerDrawable) ResourceUtils.getDrawable(mContext, mBackgroundDrawableResId);
        GradientDrawable gradientDrawable =
                (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.vtablayout_background_drawable);
        if ((mUseDefaultBgSolidColor && !mNeedShowBackground) || !mUseDefaultBgSolidColorFlag) {
            gradientDrawable.setColor(0);
            setBackgroundTintList(null);
        }
        setBackground(layerDrawable);
        if (LogUtils.isDebug) {
            LogUtils.d("vtablayout_7.0.1.10", "setDividerAlpha:" + alpha + " mNeedShowBackground:" + mNeedShowBackground + " dividerColor:" +
                    Integer.toHexString(ColorUtils2.withAlpha(dividerColor, alpha)) + " mDividerHeight:" + mDividerHeight);
        }
        invalidateDivider();
    }

    /**
     * Chooses the scaling pivot side from the text view's alignment.
     */
    public final void setTextSizeSelectPercent(TextView textView, float normalWidth, float selectWidth, float percent) {
        setTextSizeSelectPercentWithDirection(textView, normalWidth, selectWidth, percent, isEndAligned(textView));
    }

    /**
     * Scales the text view between normal and selected size by percent instead of changing its
     * text size. Example: normal 16, select 20, percent 0.5 gives scale (20 - 16) / 16 × 0.5 + 1 =
     * 1.125. If the scale is NaN, for example when both sizes are 0, nothing changes. The width
     * interpolates the same way between normalWidth and selectWidth and is capped at mMaxTextWidth
     * when mLimitTextWidth is set.
     */
    public final void setTextSizeSelectPercentWithDirection(TextView textView, float normalWidth, float selectWidth,
            float percent, boolean pivotAtEnd) {
        float selectSize = mSelectTextSize;
        float normalSize = mNormalTextSize;
        float scale = (selectSize - normalSize) / normalSize * percent + 1.0f;
        if (!Float.isNaN(scale)) {
            float width = normalWidth + percent * (selectWidth - normalWidth);
            int maxWidth = mMaxTextWidth;
            if (width > maxWidth && mLimitTextWidth) {
                width = maxWidth;
            }
            int roundWidth = Math.round(width);
            int baseline = textView.getBaseline();
            // Scaling around the baseline keeps the text bottom-aligned; before layout the
            // baseline is not positive, so the scale is skipped and only width is applied.
            if (baseline > 0) {
                textView.setPivotY(baseline);
                textView.setScaleX(scale);
                textView.setScaleY(scale);
            }
            // Pivot and minimum width are only touched when the rounded width differs from the
            // current width, which avoids a layout request on every frame.
            if (textView.getWidth() != roundWidth) {
                textView.setPivotX(pivotAtEnd ? width : 0.0f);
                textView.setMinWidth(roundWidth);
            }
            if (LogUtils.isDebug) {
                LogUtils.d("vtablayout_7.0.1.10",
                        "setTextSizeSelectPercent width:" + width + ",scale: " + scale + ", textView: " + textView.getText());
            }
        }
    }

    public final void updateSystemFillet() {
        mFilletLevel = VThemeIconUtils.getSystemFilletLevel(getContext(), 101, mFollowSystemFillet);
    }

    /**
     * Folds mDividerAlpha into the divider colour used by onDraw; it does nothing before the
     * context is set.
     */
    public final void invalidateDivider() {
        if (mContext != null) {
            int dividerColor = getDividerColor();
            mDividerPaint.setColor(ColorUtils2.withAlpha(dividerColor, mDividerAlpha));
            invalidate();
        }
    }

    /**
     * 计算tablayout的高度和内边距，适配刘海屏
     */
    public final void updateTabLayoutSize() {
        // Segment tabs (12) only get horizontal segment padding. Landscape phones use 26 dp or 24
        // dp, depending on CanvasUtils.isVos7(). With a cutout and deviceType 16 or window mode 4,
        // the padding becomes the larger of the navigation bar's right inset and a base of 11 dp
        // or 10 dp plus the navigation bar height; for instance base 30 px plus bar 48 px against
        // an inset of 0 gives 78 px. Embedded AIOS-style segments always end up with zero padding.
        // Other non-main types in a non-zero tab mode are left unchanged.
        int tabLayoutType = this.mTabLayoutType;
        int edgeOffset = 0;
        if (tabLayoutType != 10 && getTabMode() != 0) {
            if (this.mTabLayoutType == 12) {
                if (!DeviceUtils.isPad() && mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    int padding = DensityUtils2.dp2px(mContext, CanvasUtils.isVos7() ? 26.0f : 24.0f);
                    if (hasDisplayCutout) {
                        ResponsiveState responsiveState = mWindowInsetsInfo;
                        if (responsiveState != null && (responsiveState.deviceType == 16
                                || responsiveState.getWindowMode() == 4)) {
                            int basePadding = DensityUtils2.dp2px(mContext, CanvasUtils.isVos7() ? 11.0f : 10.0f);
                            padding = Math.max(navigationBarInsetRight, basePadding + NavigationBarUtils.getNavigationBarHeight(mContext));
                        }
                    }
                    setSegmentPadding(padding, padding);
                } else {
                    int contentStart = this.mContentStart;
                    setSegmentPadding(contentStart, contentStart);
                }
                if (mIsAiosStyle && mIsEmbedToolBar) {
                    setSegmentPadding(0, 0);
                }
            }
            return;
        }
        // Main tabs, and any type in tab mode 0, reach here: each tab's padding is updated before
        // the strip's own padding, which is reduced by a 6 dp edge offset when needsEdgeOffset()
        // is true.
        for (int i = 0; i < getTabCount(); i++) {
            updateTabViewPadding(getTabAt(i));
        }
        if (needsEdgeOffset()) {
            edgeOffset = DensityUtils2.dp2px(mContext, 6.0f);
        }
        // Landscape phones use the landscape height for main tabs and one symmetric landscape
        // padding, minus the edge offset.
        if (!DeviceUtils.isPad() && mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (this.mTabLayoutType == 10) {
                setDefaultHeight(mLayoutHeightLandscape);
            }
            int padding = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_4_content_padding_landscape) - edgeOffset;
            setTabContentPadding(padding, padding);
            return;
        }
        if (this.mTabLayoutType == 10) {
            setDefaultHeight(mLayoutHeight);
        }
        // With a toolbar start margin, the edge offset becomes the smaller of mContentStart and
        // that margin. For example, content start 48 and margin 30 give offset 30, so the start
        // padding ends up 18.
        if (needsEdgeOffset()) {
            int marginStart = mEmbedToolBarMarginStart;
            if (marginStart != -1) {
                edgeOffset = this.mContentStart;
                if (marginStart <= edgeOffset) {
                    edgeOffset = marginStart;
                }
            }
        }
        setTabContentPadding(this.mContentStart - edgeOffset, mContentEnd - edgeOffset);
    }

    public final void applyDynamicInvert() {
        DynamicInvertRegistry.apply(this);
    }

    @Override
    public void resetTabItemColors() {
        setTabItemColors(VTabLayoutInternal.getDefaultColorStateList(mNormalColor, mSelectColor));
    }

    @Override
    public void initTextEllipsize() {
        // Runs once per instance; tabs that already have their own ellipsize setting are skipped.
        if (mEllipsizeInitialized) {
            return;
        }
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null && !tab.isEllipsizeSet()) {
                setTextViewEllipsize(tab);
            }
        }
        mEllipsizeInitialized = true;
    }

    public void addTabWithText(CharSequence title) {
        addTabWithText(title, true);
    }

    /**
     * Adds a text tab at a position. It is only auto-selected when it is the first tab and
     * sameGroup is true. Its text weight, scale level and rendering flags are applied after the
     * tab view exists, and the indicator offset is re-applied since each new tab can affect it.
     */
    public void addTabWithText(CharSequence title, int position, boolean sameGroup) {
        setSelectFromUser(sameGroup);
        Tab tab = newTab().setText(title);
        addTab(tab, position, getTabCount() == 0 && sameGroup);
        if (tab.view != null && tab.view.getTextView() != null) {
            setTextWeightAndFontScaleLevel(tab.view.getTextView());
            applyTextRenderingOptions(tab.view.getTextView());
        }
        setIndicatorOffsetY(mCustomIndicatorOffset);
        if (mTabLayoutType == 12) {
            updateSegmentTabItem(tab);
        }
    }

    public void addTabWithText(CharSequence title, boolean sameGroup) {
        addTabWithText(title, getTabCount(), sameGroup);
    }

    /**
     * Custom indicator items belong to tabs, so they are dropped together with the tabs.
     */
    @Override
    public void onRemoveAllTabs() {
        super.onRemoveAllTabs();
        mTabItems.clear();
    }

    /**
     * New items take the current tab text colours at once so they match the existing tabs.
     */
    public final void addTabItem(TabLayoutIndicator item) {
        mTabItems.add(item);
        if (getTabTextColors() != null) {
            item.setColors(getTabTextColors());
        }
    }

    public void animateTabTextColorDefault(View view, boolean isSelect) {
        animateTabTextColor(view, isSelect, mAnimationDuration);
    }

    /**
     * Animates a TextView's colour between mNormalColor and mSelectColor; nothing happens when the
     * two are equal or the view is not a TextView. Spring mode with a duration over the threshold
     * cancels any running select and unselect colour animator, then takes its duration from the
     * spring interpolator instead of the argument. A cancelled spring animation snaps the text to
     * its final colour. Other calls use a plain ARGB animation with the given duration and
     * mDefaultInterpolator.
     */
    public final void animateTabTextColor(View view, final boolean isSelect, long duration) {
        int normalColor = mNormalColor;
        int selectColor = mSelectColor;
        if (normalColor != selectColor && view instanceof TextView) {
            final TextView textView = (TextView) view;
            if (mUseSpringAnim && duration > longAnimationThresholdMs) {
                if (isSelect) {
                    Animator selectAnimator = mSelectColorAnimator;
                    if (selectAnimator != null && selectAnimator.isRunning()) {
                        mSelectColorAnimator.cancel();
                    }
                    Animator unselectAnimator = mUnselectColorAnimator;
                    if (unselectAnimator != null && unselectAnimator.isRunning()) {
                        mUnselectColorAnimator.cancel();
                    }
                    mSelectColorAnimator = ObjectAnimator.ofInt(textView, "textColor", new int[]{mNormalColor, mSelectColor});
                } else {
                    Animator unselectAnimator = mUnselectColorAnimator;
                    if (unselectAnimator != null && unselectAnimator.isRunning()) {
                        mUnselectColorAnimator.cancel();
                    }
                    Animator selectAnimator = mSelectColorAnimator;
                    if (selectAnimator != null && selectAnimator.isRunning()) {
                        mSelectColorAnimator.cancel();
                    }
                    mUnselectColorAnimator = ObjectAnimator.ofInt(textView, "textColor", new int[]{mSelectColor, mNormalColor});
                }
                ObjectAnimator animator = isSelect ? mSelectColorAnimator : mUnselectColorAnimator;
                animator.setEvaluator(new ArgbEvaluator());
                TabAnimConfig tabAnimConfig = mTabAnimConfig;
                SpringInterpolator3 interpolator = isSelect
                        ? tabAnimConfig.getSelectColorInterpolator() : tabAnimConfig.getUnselectColorInterpolator();
                animator.setInterpolator(interpolator);
                animator.setDuration((long) interpolator.getDuration());
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator cancelledAnimator) {
                        textView.setTextColor(isSelect ? mSelectColor : mNormalColor);
                    }
                });
                animator.start();
                return;
            }
            ValueAnimator colorAnimator = ObjectAnimator.ofInt(textView, "textColor",
                    new int[]{isSelect ? normalColor : selectColor, isSelect ? selectColor : normalColor});
            colorAnimator.setEvaluator(new ArgbEvaluator());
            colorAnimator.setDuration(duration);
            colorAnimator.setInterpolator(mDefaultInterpolator);
            colorAnimator.start();
        }
    }

    public void animateTabTextSizeDefault(View view, boolean isSelect) {
        animateTabTextSize(view, isSelect, mAnimationDuration);
    }

    public final void animateTabTextSize(View view, boolean isSelect, long duration) {
        animateTabTextSizeAndWeight(view, isSelect, duration, -1);
    }

    /**
     * Receives the collapsing ratio from the coordinator. Ratios at or below 0 are applied twice:
     * first with followCollapse false, then through the one-argument overload, which sets
     * mFollowCoordinatorOffset back to true. When the header has no scroll range, the last tab is
     * selected and the ratio grew, the selected tab is scrolled back into view.
     */
    @Override
    public void collapsingOthers(float ratio, int totalScrollRange) {
        if (mFollowCoordinatorOffset) {
            float lastOffset = mCollapsingOffset;
            mCollapsingOffset = ratio;
            if (ratio <= 0) {
                setCoordinatorOffsetChanged(ratio, false);
            }
            setCoordinatorOffsetChanged(ratio);
            if (totalScrollRange == 0 && getSelectedTabPosition() == getTabCount() - 1 && ratio > lastOffset) {
                scrollToTab(getSelectedTabPosition());
            }
        }
    }

    @Override
    public void collapsingPrepare(View target) {
    }

    /**
     * Animates a TextView between normal and selected size by scaling it with
     * setTextSizeSelectPercentWithDirection, where percent 0 is normal and 1 is selected. When the
     * two sizes are equal and no refresh is forced, it only resets scale and width and sets the
     * normal size, with no animation. Spring mode cancels only the running animator of the same
     * direction, lasts the spring duration plus 50 ms and sets mIsTabSwitching for its lifetime.
     * Every path finishes by re-applying ellipsize to the parent Tab.
     */
    public final void animateTabTextSizeAndWeight(View view, final boolean isSelect, long duration, int index) {
        if (view instanceof TextView) {
            VTabLayoutInternal.sTextAnimationStarted = true;
            final TextView textView = (TextView) view;
            float endValue = 0.0f;
            if (mNormalTextSize == mSelectTextSize && !mForceRefreshTextSize) {
                // Main tabs above ROM 15, when AiosUtils.isVos() is false, get font variation
                // weight 60 because no size change will mark the selection.
                if (AiosUtils.getRomVersion(mContext) > 15.0f && mTabLayoutType == 10 && !AiosUtils.isVos()) {
                    DeviceTypeUtils.setFontVariationWeight(textView, 60);
                }
                if (mCollapsingTabLayout) {
                    textView.setScaleX(1.0f);
                    textView.setScaleY(1.0f);
                    float normalSize = mNormalTextSize;
                    float[] textSize = getTabTextWidths(textView, normalSize, normalSize);
                    initTextViewPivot(textView);
                    setTextSizeSelectPercent(textView, textSize[1], textSize[0], 0.0f);
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalTextSize);
                if (textView.getParent() instanceof Tab) {
                    setTextViewEllipsize((Tab) textView.getParent());
                    return;
                }
            } else {
                updateTextWeight(textView, isSelect);
                float startValue = isSelect ? 0.0f : 1.0f;
                if (isSelect) {
                    endValue = 1.0f;
                }
                // Index 1 of the returned widths serves as the normal width and index 0 as the
                // selected width, the same order as in updateTabTextStyle.
                final float[] textSize = getTabTextWidths(textView, mNormalTextSize, mSelectTextSize);
                if (mUseSpringAnim && duration > longAnimationThresholdMs) {
                    if (isSelect) {
                        ValueAnimator selectAnimator = mSelectSizeAnimator;
                        if (selectAnimator != null && selectAnimator.isRunning()) {
                            mSelectSizeAnimator.cancel();
                        }
                        mSelectSizeAnimator = ValueAnimator.ofFloat(startValue, endValue);
                    } else {
                        ValueAnimator unselectAnimator = mUnselectSizeAnimator;
                        if (unselectAnimator != null && unselectAnimator.isRunning()) {
                            mUnselectSizeAnimator.cancel();
                        }
                        mUnselectSizeAnimator = ValueAnimator.ofFloat(startValue, endValue);
                    }
                    ValueAnimator animator = isSelect ? mSelectSizeAnimator : mUnselectSizeAnimator;
                    TabAnimConfig tabAnimConfig = mTabAnimConfig;
                    SpringInterpolator3 interpolator = isSelect
                            ? tabAnimConfig.getSelectSizeInterpolator() : tabAnimConfig.getUnselectSizeInterpolator();
                    animator.setInterpolator(interpolator);
                    animator.setDuration((long) interpolator.getDuration() + 50L);
                    initTextViewPivot(textView);
                    final boolean pivotAtEnd = isEndAligned(textView);
                    applyTextRenderingOptions(textView);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        // Starts at -1 so the first frame always applies; repeated values are
                        // skipped to avoid redundant width and pivot updates.
                        public float lastValue = -1.0f;

                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float floatValue = (Float) valueAnimator.getAnimatedValue();
                            if (floatValue == lastValue) {
                                return;
                            }
                            lastValue = floatValue;
                            setTextSizeSelectPercentWithDirection(textView, textSize[1], textSize[0], floatValue, pivotAtEnd);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator cancelledAnimator) {
                            super.onAnimationCancel(cancelledAnimator);
                            mIsTabSwitching = false;
                            // A cancelled spring animation snaps to its end state so the text is
                            // never left at an intermediate size.
                            setTextSizeSelectPercent(textView, textSize[1], textSize[0], isSelect ? 1.0f : 0.0f);
                            if (textView.getParent() instanceof Tab) {
                                setTextViewEllipsize((Tab) textView.getParent());
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator endedAnimator) {
                            super.onAnimationEnd(endedAnimator);
                            mIsTabSwitching = false;
                            if (textView.getParent() instanceof Tab) {
                                setTextViewEllipsize((Tab) textView.getParent());
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator startedAnimator) {
                            super.onAnimationStart(startedAnimator);
                            mIsTabSwitching = true;
                        }
                    });
                    animator.start();
                    return;
                }
                ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
                animator.setDuration(duration);
                animator.setInterpolator(mDefaultInterpolator);
                initTextViewPivot(textView);
                final boolean pivotAtEnd = isEndAligned(textView);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        setTextSizeSelectPercentWithDirection(textView, textSize[1], textSize[0],
                                (Float) valueAnimator.getAnimatedValue(), pivotAtEnd);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator cancelledAnimator) {
                        super.onAnimationCancel(cancelledAnimator);
                        if (textView.getParent() instanceof Tab) {
                            setTextViewEllipsize((Tab) textView.getParent());
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator endedAnimator) {
                        super.onAnimationEnd(endedAnimator);
                        if (textView.getParent() instanceof Tab) {
                            setTextViewEllipsize((Tab) textView.getParent());
                        }
                    }
                });
                animator.start();
            }
        }
    }

    /**
     * Only acts after initEffectOnAttach has run and while attached; applying the divider also
     * clears the dirty colour flag.
     */
    public final void refreshDividerIfNeeded() {
        if (mEffectInitialized && isAttachedToWindow()) {
            applyDividerAlpha(this.mDividerAlpha, getDividerColor());
            mDividerColorDirty = false;
        }
    }

    /**
     * Returns end for a non-negative percent and moves toward start as the percent goes negative:
     * start 4, end 8, percent -1 gives 8 + 4 × -1 = 4.
     */
    public float lerpIndicatorHeight(float start, float end, double collapsingPercent) {
        return end + (float) ((end - start) * (collapsingPercent > 0 ? 0.0 : collapsingPercent));
    }

    @Override
    public void onEmbedToolBar() {
        setEmbedToolBar(true);
    }

    /**
     * Joins every tab's text with a trailing space after each, so tabs "A" and "B" give "A B ". A
     * null tab text is appended as "null".
     */
    public String getAllTabText() {
        int tabCount = getTabCount();
        StringBuilder sb = new StringBuilder();
        if (tabCount < 0) {
            return sb.toString();
        }
        for (int i = 0; i < tabCount; i++) {
            sb.append(getTabAt(i).getText());
            sb.append(" ");
        }
        return sb.toString();
    }

    @Override
    public CollapseItem getCollapsingItem(float offsetPx, int headerHeightTotal) {
        mCollapsingItem.setEnabled(true);
        mCollapsingItem.setView(this);
        return mCollapsingItem;
    }

    /**
     * The indicator height is read back from cornerRadiusX, the same field the constructor sets
     * for ROM 16 main tabs.
     */
    public int getIndicatorHeight() {
        return cornerRadiusX;
    }

    @Override
    public int getTabLayoutType() {
        return mTabLayoutType;
    }

    /**
     * Sets the scaling pivot to the text baseline. If layout has not produced a baseline yet, a
     * one-shot pre-draw listener sets it later. The view tag marks a pending listener so repeated
     * calls add no duplicates. An attach-state listener removes the pre-draw listener if the view
     * is detached first. The AtomicReference lets the pre-draw listener reach the attach listener,
     * which is created after it. Both paths clear the tag so a later call can register again.
     */
    public final void initTextViewPivot(final TextView textView) {
        int baseline = textView.getBaseline();
        if (baseline > 0) {
            textView.setPivotY((float) baseline);
            return;
        }
        final int tagKey = pivotListenerTagKey;
        if (textView.getTag(tagKey) == null) {
            final AtomicReference<OnAttachStateChangeListener> attachListenerRef = new AtomicReference<>();
            final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (textView.getViewTreeObserver() != null && textView.getViewTreeObserver().isAlive()) {
                        textView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    int baseline = textView.getBaseline();
                    if (baseline > 0) {
                        textView.setPivotY((float) baseline);
                    }
                    OnAttachStateChangeListener onAttachStateChangeListener = attachListenerRef.get();
                    if (onAttachStateChangeListener != null) {
                        textView.removeOnAttachStateChangeListener(onAttachStateChangeListener);
                    }
                    textView.setTag(pivotListenerTagKey, null);
                    return true;
                }
            };
            final OnAttachStateChangeListener attachListener = new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    textView.setTag(pivotListenerTagKey, null);
                    textView.removeOnAttachStateChangeListener(this);
                    if (textView.getViewTreeObserver() != null && textView.getViewTreeObserver().isAlive()) {
                        textView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                    }
                }
            };
            attachListenerRef.set(attachListener);
            textView.setTag(tagKey, preDrawListener);
            textView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            textView.addOnAttachStateChangeListener(attachListener);
        }
    }

    /**
     * Only for spring animation on main tabs: it turns on anti-aliasing, subpixel, linear text and
     * bitmap filtering, which change how glyphs are placed and filtered while the view is scaled.
     * Flags are only set when not already on.
     */
    public final void applyTextRenderingOptions(TextView textView) {
        if (!mUseSpringAnim || mTabLayoutType != 10) {
            return;
        }
        Paint paint = textView.getPaint();
        if (!paint.isAntiAlias()) {
            paint.setAntiAlias(true);
        }
        if (!paint.isSubpixelText()) {
            paint.setSubpixelText(true);
        }
        if (!paint.isLinearText()) {
            paint.setLinearText(true);
        }
        if (!paint.isFilterBitmap()) {
            paint.setFilterBitmap(true);
        }
    }

    @Override
    public boolean isUseVCollapseTextViewLayout() {
        return false;
    }

    /**
     * Forwards every recomputed scroll duration to the registered listener.
     */
    @Override
    public void updateScrollDuration() {
        super.updateScrollDuration();
        OnScrollDurationChangeListener listener = this.mScrollDurationListener;
        if (listener != null) {
            listener.onScrollDurationChanged(getScrollDuration());
        }
    }

    public int getLayoutHeightForOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return mLayoutHeightLandscape;
        }
        return mLayoutHeight;
    }

    /**
     * Configures the non-legacy style and recycles the TypedArray, so the caller must not read it
     * afterwards. Card style needs the attribute to be present and ROM 15 or later. On ROM 14 and
     * later, main tabs take the ROM 14 or ROM 16 dp text sizes and switch the ROM 13 weight
     * resource to its ROM 14 value. Layout height comes from the attribute, or from the pad and
     * ROM 16 integers that override it; -1 leaves the default height untouched.
     */
    public final void initTabStyleFromAttrs(TypedArray a) {
        mBackgroundDrawableResId = R.drawable.torviria_vtablayout_background_solid_rom13_0;

        if (a.hasValue(R.styleable.VTabLayout_vIsCardStyle)) {
            mCardStyle = a.getBoolean(R.styleable.VTabLayout_vIsCardStyle, false);
            mIsCardStyleEnabled = mCardStyle && AiosUtils.getRomVersion(mContext) >= 15.0f;
        }

        mBackgroundColorResId = mIsCardStyleEnabled ? R.color.torviria_vtablayout_bg_card_color_rom13_0 : R.color.torviria_vtablayout_bg_color_rom13_0;

        if (mIsGlobalTheme) {
            String colorRomName = "vivo_window_statusbar_bg_color";
            int nameColorId = ContextUtils.getIdentifier(mContext, colorRomName, "color", "vivo");
            updateBackgroundDrawableColor(ResourceUtils.getColor(mContext, nameColorId));
        }

        boolean oldUIRW = AiosUtils.getRomVersion(mContext) >= 14.0f;
        if (oldUIRW && mTabLayoutType == 10) {
            mSelectTextSizeDp = ResourceUtils.getDimension(mContext, R.dimen.torviria_vtablayout_item_title_select_text_size_rom14_0);
            mNormalTextSizeDp = ResourceUtils.getDimension(mContext, R.dimen.torviria_vtablayout_item_title_normal_text_size_rom14_0);
            if (mIsRom16) {
                mSelectTextSizeDp = ResourceUtils.getDimension(mContext, R.dimen.torviria_vtablayout_item_title_select_text_size_rom16_0);
                mNormalTextSizeDp = ResourceUtils.getDimension(mContext, R.dimen.torviria_vtablayout_item_title_normal_text_size_rom16_0);
            }
        }
        if (oldUIRW && mTabLayoutType == 10
                && a.getResourceId(R.styleable.VTabLayout_tabTextWeight, 0) == R.integer.tab_main_text_weight_rom13_0) {
            mTextWeight = getResources().getInteger(R.integer.tab_main_text_weight_rom14_0);
        }

        mLayoutHeight = a.getInt(R.styleable.VTabLayout_layoutHeight, -1);
        if (DeviceUtils.isPad() && mTabLayoutType == 10) {
            mLayoutHeight = ResourceUtils.getInteger(mContext, R.integer.tab_main_height_pad);
        } else if (DeviceUtils.isPad() && mTabLayoutType == 11) {
            mLayoutHeight = ResourceUtils.getInteger(mContext, R.integer.tab_sub_height_pad);
        }
        if (mIsRom16) {
            if (mTabLayoutType == 10) {
                if (!mCollapsingTabLayout) {
                    if (DeviceUtils.isPad()) {
                        mLayoutHeight = ResourceUtils.getInteger(mContext, R.integer.tab_main_height_forced_expanded_pad);
                    } else if (CanvasUtils.isVos7()) {
                        mLayoutHeight = ResourceUtils.getInteger(mContext, R.integer.tab_main_height_forced_expanded_vos7_0);
                    } else {
                        mLayoutHeight = ResourceUtils.getInteger(mContext, R.integer.tab_main_height_forced_expanded_rom16_0);
                    }
                } else {
                    if (DeviceUtils.isPad()) {
                        mLayoutHeight = ResourceUtils.getInteger(mContext, R.integer.tab_main_height_collapse_pad);
                    } else if (CanvasUtils.isVos7()) {
                        mLayoutHeight = ResourceUtils.getInteger(mContext, R.integer.tab_main_height_vos7_0);
                    } else {
                        mLayoutHeight = ResourceUtils.getInteger(mContext, R.integer.tab_main_height_rom16_0);
                    }
                }
            }
            if ((mTabLayoutType == 11) && mIsGlobalTheme) {
                if (CanvasUtils.isVos7()) {
                    mLayoutHeight = ResourceUtils.getInteger(mContext, R.integer.tab_sub_height_vos7_0);
                } else {
                    mLayoutHeight = ResourceUtils.getInteger(mContext, R.integer.tab_sub_height_rom16_0);
                }
            }
        }
        // Landscape height defaults to the final portrait height when the attribute is absent.
        mLayoutHeightLandscape = a.getInt(R.styleable.VTabLayout_layoutHeight_landscape, mLayoutHeight);
        a.recycle();
        if (mLayoutHeight != -1) {
            setDefaultHeight(mLayoutHeight);
        }

        if (mIsButtonStyle) {
            TabItemStyleUtils.setupTabLayoutStyle(mContext, this);
        }

        // Selection callback. A tab selected silently consumes its silent flag and keeps its
        // current style. Otherwise it animates when tab animation is enabled and not suppressed,
        // and applies the final style at once when it is not. Content description becomes the
        // select-state string for the selected tab and the tab text for an unselected one.
        mTabSelectedListener = new VTabLayoutInternal.TabSelectionListener() {

            @Override
            public void onTabSelected(Tab tab) {
                if (!tab.isSelectedSilently()) {
                    if (isTabAnimEnabled() && !mTabAnimSuppressed) {
                        animateTabTextColorDefault(tab.getCustomView(), true);
                        animateTabTextSizeDefault(tab.getCustomView(), true);
                    } else {
                        if (tab.getCustomView() instanceof TextView) {
                            updateTabTextStyle((TextView) tab.getCustomView(), true);
                        }
                    }
                } else {
                    tab.setSelectedSilently(false);
                }
                tab.view.setContentDescription(ResourceUtils.getString(
                        mContext, com.torviria.widget.button.R.string.torviria_accessibility_selection_select_state));
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (!tab.isSelectedSilently()) {
                    if (isTabAnimEnabled() && !mTabAnimSuppressed) {
                        animateTabTextColorDefault(tab.getCustomView(), false);
                        animateTabTextSizeDefault(tab.getCustomView(), false);
                    } else {
                        if (tab.getCustomView() instanceof TextView) {
                            updateTabTextStyle((TextView) tab.getCustomView(), false);
                        }
                    }
                } else {
                    tab.setSelectedSilently(false);
                }
                tab.view.setContentDescription(tab.getText());
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        };

    }

    /**
     * Legacy-style setup: it reads only the layout height before recycling the array and overrides
     * it for ROM 16 main tabs. It also records orientation and screen layout, which the
     * constructor's VOS branch does not set.
     */
    public final void initLegacyTabStyleFromAttrs(TypedArray a) {
        mBackgroundDrawableResId = R.drawable.torviria_vtablayout_background_solid_vos5_0;
        mLayoutHeight = a.getInt(R.styleable.VTabLayout_layoutHeight, -1);
        a.recycle();

        if (mIsRom16 && mTabLayoutType == 10) {
            if (CanvasUtils.isVos7()) {
                mLayoutHeight = ResourceUtils.getInteger(mContext, R.integer.tab_main_height_vos7_0);
            } else {
                mLayoutHeight = ResourceUtils.getInteger(mContext, R.integer.tab_main_height_rom16_0);
            }
        }

        if (mLayoutHeight != -1) {
            setDefaultHeight(mLayoutHeight);
        }

        mTabSelectedListener = new VTabLayoutInternal.TabSelectionListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (!tab.isSelectedSilently()) {
                    if (isTabAnimEnabled() && !mTabAnimSuppressed) {
                        animateTabTextColorDefault(tab.getCustomView(), true);
                        animateTabTextSizeDefault(tab.getCustomView(), true);
                    } else {
                        if (tab.getCustomView() instanceof TextView) {
                            updateTabTextStyle((TextView) tab.getCustomView(), true);
                        }
                    }
                } else {
                    tab.setSelectedSilently(false);
                }
                tab.view.setContentDescription(ResourceUtils.getString(
                        mContext, com.torviria.widget.button.R.string.torviria_accessibility_selection_select_state));
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (!tab.isSelectedSilently()) {
                    if (isTabAnimEnabled() && !mTabAnimSuppressed) {
                        animateTabTextColorDefault(tab.getCustomView(), false);
                        animateTabTextSizeDefault(tab.getCustomView(), false);
                    } else {
                        if (tab.getCustomView() instanceof TextView) {
                            updateTabTextStyle((TextView) tab.getCustomView(), false);
                        }
                    }
                } else {
                    tab.setSelectedSilently(false);
                }
                tab.view.setContentDescription(tab.getText());
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        };
        Configuration config = mContext.getResources().getConfiguration();
        mOrientation = config.orientation;
        mScreenLayout = config.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
    }

    /**
     * Stores the new SCREENLAYOUT_LONG bits and reports whether they changed; callers rely on this
     * side effect.
     */
    public final boolean updateScreenLayout(Configuration newConfig) {
        int newScreenLayout = newConfig.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK;
        if (newScreenLayout != mScreenLayout) {
            mScreenLayout = newScreenLayout;
            return true;
        }
        return false;
    }

    /**
     * Effects must be initialised before sizing, because initEffectOnAttach loads the responsive
     * state that updateTabLayoutSize reads.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initEffectOnAttach();
        updateTabLayoutSize();
        updateIndicatorLayout();
    }

    /**
     * Refreshes the responsive state and, on a day/night switch, re-applies blur and colours.
     * Segment tabs not using the legacy style restore and re-theme their colours, then return
     * before the divider and layout updates. Other tabs fall back to the default select and normal
     * colours when restoreTabColors returns false.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mWindowInsetsInfo = ResponsiveUtils.getResponsiveState(mContext);
        if (isFreeformWindow(mContext)) {
            updateSystemColors();
        }
        int nightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mUiModeNight != nightMode) {
            mUiModeNight = nightMode;
            if (!this.mBlurSuppressed) {
                setBlurEnable(mBlurEnable);
                if (mTabLayoutType == 12 && !mUseAiosLegacySegmentedTab) {
                    restoreTabColors();
                    updateSystemColors();
                    return;
                }
                if (!mIsGlobalTheme) {
                    if (!restoreTabColors()) {
                        mSelectColor = ContextCompat
                                .getColor(getContext(), R.color.torviria_vtablayout_item_select_color_rom13_0);
                        mNormalColor = ContextCompat
                                .getColor(getContext(), R.color.torviria_vtablayout_item_normal_color_rom13_0);
                        if (mIsVosStyle) {
                            updateSystemColors();
                        } else {
                            setTabItemColors(VTabLayoutInternal.getDefaultColorStateList(mNormalColor, mSelectColor));
                        }
                    } else if (mIsVosStyle) {
                        updateSystemColors();
                    }
                }
            }
            applyNightMode(mUiModeNight);
            invalidateDivider();
        }
        refreshTabLayout();

        // Posted so dynamic inversion runs after the current configuration pass.
        post(VTabLayout.this::applyDynamicInvert);

        // Because the check short-circuits, updateScreenLayout runs and records the new value only
        // when the orientation is unchanged. The selected tab's position and text style are
        // re-applied after its next layout, when its bounds are correct; freeform windows animate
        // to the tab and recompute size instead of jumping.
        if (mOrientation != newConfig.orientation || updateScreenLayout(newConfig) || isFreeformWindow(mContext)) {
            final Tab tab = getTabAt(getSelectedTabPosition());
            if (tab != null) {
                final VTabLayoutInternal.TabView tabView = tab.view;
                //将处理逻辑延迟至布局完成，这样可以保证能拿到正确的布局参数
                if (tabView != null) {
                    tabView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            tabView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (isFreeformWindow(mContext)) {
                                animateToTab(getSelectedTabPosition());
                                updateTabLayoutSize();
                            } else {
                                setScrollPosition(getSelectedTabPosition(), 0, false, false);
                            }

                            // Grouped as (not VOS, not button style, move type not 1) or (main
                            // type, move type not 1).
                            if (!AiosUtils.isVos() && !mIsButtonStyle && mIndicatorMoveType != 1
                                    || mTabLayoutType == 10 && mIndicatorMoveType != 1) {
                                updateTabTextStyle(tabView.getTextView(), true);
                            }
                        }
                    });
                }

            }
            if (mOrientation != newConfig.orientation) {
                mOrientation = newConfig.orientation;
                updateTabLayoutSize();
            }
            ResponsiveState responsiveState = mWindowInsetsInfo;
            // Window type 4 installs the insets listener and window type 8 removes it; other types
            // leave it as is.
            if (responsiveState != null) {
                if (responsiveState.windowType == 4) {
                    setWindowInsetListener(this);
                } else if (responsiveState.windowType == 8) {
                    setOnApplyWindowInsetsListener(null);
                }
            }
            if (!mIsButtonStyle && mIndicatorMoveType != 1 && mTabLayoutType == 11) {
                updateIndicatorLayout();
            }
        }
        if (mIsAiosStyle && mIsEmbedToolBar && mTabLayoutType == 12) {
            setSegmentPadding(0, 0);
            refreshSegmentBackground();
        }
    }

    /**
     * Draws the divider as a full-width strip at the bottom edge: a 120 px view with a 2 px
     * divider fills rows 118 to 120. It is skipped when the divider is taller than the view or
     * effects are not initialised.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawDivider && mDividerHeight > 0 && mEffectInitialized && mDividerHeight <= getHeight()) {
            canvas.drawRect(0, getHeight() - mDividerHeight, getWidth(), getHeight(), mDividerPaint);
        }
    }

    /**
     * Disabled touch lets events pass to children without interception; segment tabs intercept
     * whatever their indicator helper claims.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) {
            return false;
        }
        if (mTabLayoutType == 12 && mSegmentIndicatorHelper.handleInterceptTouchEvent(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Segment tabs hand every event to the indicator helper and always consume it. Exceptions
     * thrown by the superclass handler are swallowed and the event is reported as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) {
            return false;
        }
        if (mTabLayoutType == 12) {
            mSegmentIndicatorHelper.handleTouchEvent(event);
            return true;
        }
        if (mTouchEnabled) {
            try {
                return super.onTouchEvent(event);
            } catch (Exception e) {
                return true;
            }
        }
        return true;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Colours and segment background are refreshed each time the view becomes visible so theme
        // changes made while hidden show up.
        if (visibility == View.VISIBLE) {
            updateSystemColors();
            if (mTabLayoutType == 12) {
                refreshSegmentBackground();
            }
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            updateSystemColors();
            updateSystemFillet();
            if (mTabLayoutType == 12) {
                refreshSegmentBackground();
            }
        }
    }

    public boolean isCardStyle() {
        return mIsCardStyleEnabled;
    }

    @Override
    public void updateTabTextStyle(final TextView textView, boolean isSelect) {
        if (textView == null) {
            LogUtils.e("vtablayout_7.0.1.10", "textView: is null");
            return;
        }
        if (mTabLayoutType == 12) {
            if (AiosUtils.isVos()) {
                DeviceTypeUtils.setFontWeight(textView, isSelect ? 600 : 500);
                return;
            }
            if (isSelect) {
                DeviceTypeUtils.setSelectedFontWeight(textView);
                return;
            }
            DeviceTypeUtils.setNormalFontWeight(textView);
            return;
        }
        if (mTabLayoutType == 11) {
            setTextWeightAndFontScaleLevel(textView);
        }
        if (mIsButtonStyle) {
            LogUtils.d("vtablayout_7.0.1.10", "Tab mode is button, Do not set textSize");
            return;
        }

        float normalTextSize = this.mNormalTextSize;
        if (normalTextSize == this.mSelectTextSize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            setSubTabLayoutWeight(textView);
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        float[] textSize = getTabTextWidths(textView, this.mNormalTextSize, this.mSelectTextSize);
        final float minTextSize = textSize[1];
        final float maxTextSize = textSize[0];
        final float percent = isSelect ? 1.0f : 0.0f;
        if (textView.getBaseline() <= 0) {
            textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (textView.getViewTreeObserver().isAlive()) {
                        textView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    setTextSizeSelectPercent(textView, minTextSize, maxTextSize, percent);
                    return true;
                }
            });
        } else {
            setTextSizeSelectPercent(textView, minTextSize, maxTextSize, percent);
        }
        textView.setTextColor(getTabTextColors());
    }

    /**
     * One-time setup on first attach: loads the responsive state and adds the insets listener for
     * segment tabs in window type 4. Non-VOS styles get blur and night-mode handling, an enabled
     * divider is drawn, and the light effect starts for every style except button and segment
     * tabs.
     */
    public final void initEffectOnAttach() {
        if (!mEffectInitialized) {
            mEffectInitialized = true;
            ResponsiveState responsiveState = ResponsiveUtils.getResponsiveState(mContext);
            mWindowInsetsInfo = responsiveState;
            if (mTabLayoutType == 12 && responsiveState != null && responsiveState.windowType == 4) {
                setWindowInsetListener(this);
            }
            if (!mIsVosStyle) {
                setBlurEnable(mBlurEnable);
                CanvasUtils.setNightMode(this, 0);
            }
            if (mDividerEnabled) {
                refreshDividerIfNeeded();
            }
            if (!mIsButtonStyle && mTabLayoutType != 12) {
                LogUtils.d("VTabLayout", "initEffect");
                initEffect();
            }
        }
    }

    public void setTabTextWithAnimation(Tab tab, CharSequence text) {
        setTabTextInternal(tab, text, true);
    }

    /**
     * Stores the duration in milliseconds and passes it on in seconds to the spring config when
     * spring animation is active, so 250 becomes 0.25. Segment, start-over and indicator durations
     * are set separately. Without springs, move type 0 only changes the indicator duration and
     * other move types forward the milliseconds to each item.
     */
    public void setAnimationDuration(int duration) {
        mAnimationDuration = duration;
        if (mUseSpringAnim && mTabAnimConfig != null) {
            final float seconds = duration / 1000f;
            if (mTabLayoutType == 12) {
                mTabAnimConfig.setSegmentDuration(seconds);
            } else if (mIndicatorMoveType == 1) {
                mTabAnimConfig.setStartOverDuration(seconds);
                for (TabLayoutIndicator tabItem : mTabItems) {
                    if (tabItem instanceof VTabItemStartOverImpl) {
                        ((VTabItemStartOverImpl) tabItem).getTabLayoutAnimManager().setStartOverDuration(seconds);
                    }
                }
            } else {
                mTabAnimConfig.setIndicatorDuration(seconds);
                mIndicatorAnimDuration = duration;
            }
        } else if (mIndicatorMoveType == 0) {
            mIndicatorAnimDuration = duration;
        } else {
            for (TabLayoutIndicator tabItem : mTabItems) {
                tabItem.setAnimationDuration(duration);
            }
        }
    }

    /**
     * Only per-tab indicator items animate by type, so they also receive the animation area; the
     * value is stored either way for items created later by setMoveType.
     */
    public void setAnimationType(int animationType) {
        if (mIndicatorMoveType != 0) {
            for (TabLayoutIndicator tabItem : mTabItems) {
                tabItem.setAnimType(animationType);
                tabItem.setTabLayoutArea(mAnimArea);
            }
        }
        mAnimationType = animationType;
    }

    /**
     * The resource id is always stored, but the background is only recoloured when neither the
     * global theme nor blur is active; the blur callback calls this again once blur is known to be
     * off.
     */
    public void setBackgroundColorResId(int colorResId) {
        mBackgroundColorResId = colorResId;
        if (!mIsGlobalTheme && !mBlurEnable) {
            if (mIsAiosStyle && mIsEmbedToolBar) {
                colorResId = 0; //不设置背景
            }
            mBackgroundColorResId = colorResId;
            updateBackgroundDrawableColor(ResourceUtils.getColor(mContext, colorResId));
            return;
        }
        if (LogUtils.isDebug) {
            LogUtils.d("vtablayout_7.0.1.10", "setBackgroundColorResId mIsBlurEnable:" + mBlurEnable + " mIsGlobalTheme:" + mIsGlobalTheme);
        }
    }

    /**
     * Segment tabs ignore blur entirely. The callback reports whether blur was actually applied;
     * when it was not, the solid background is restored from mBackgroundColorResId, except under
     * the global theme.
     */
    public void setBlurEnable(boolean isEnable) {
        if (mTabLayoutType == 12) {
            return;
        }
        mBlurEnable = isEnable;
        BlurUtils.setBlur(this, 2, false, isEnable, mIsGlobalTheme, false, 1, new BlurCallback() {
            @Override
            public void onBlurResult(boolean useBlur) {
                mNeedShowBackground = !useBlur;
                if (!mNeedShowBackground) {
                    return;
                }
                if (!mIsGlobalTheme) {
                    setBackgroundColorResId(mBackgroundColorResId);
                }
            }
        });
    }

    public void setButtonStylePaddingAndBottom(int paddingTop, int paddingBottom) {
        if (mIndicatorMoveType == 1 && mIsButtonStyle) {
            for (TabLayoutIndicator tabItem : mTabItems) {
                tabItem.setButtonPaddingTopAndBottom(paddingTop, paddingBottom);
            }
        }
    }

    /**
     * Ignored while blur hides the background or when the value is unchanged. Card style takes
     * effect on ROM 15 and later or when AiosUtils.supportsCardStyle says so, and it switches the
     * background colour resource.
     */
    public void setCardStyle(boolean isCardStyle) {
        if (LogUtils.isDebug) {
            LogUtils.d("vtablayout_7.0.1.10", "setCardStyle:" + isCardStyle + " mNeedShowBackground:" + mNeedShowBackground);
        }
        if (!mNeedShowBackground) {
            return;
        }
        if (mCardStyle == isCardStyle) {
            return;
        }
        mCardStyle = isCardStyle;
        mIsCardStyleEnabled = mCardStyle && (AiosUtils.getRomVersion(mContext) >= 15.0f || AiosUtils.supportsCardStyle(mContext));
        int bgColor = mIsCardStyleEnabled ? R.color.torviria_vtablayout_bg_card_color_rom13_0
                : R.color.torviria_vtablayout_bg_color_rom13_0;
        mBackgroundColorResId = bgColor;
        setBackgroundColorResId(mBackgroundColorResId);
    }

    /**
     * Equal values return early to skip a background rebuild; a new value is drawn only once the
     * view is attached and initialised.
     */
    public void setDividerAlpha(float alpha) {
        if (alpha == mDividerAlpha) {
            return;
        }

        mDividerAlpha = alpha;
        mDividerColorDirty = false;
        refreshDividerIfNeeded();
    }

    public void setDividerHeight(float height) {
        mDividerHeight = height;
    }

    /**
     * Embedding switches off blur and removes the background; turning embedding off does not
     * restore either.
     */
    public void setEmbedToolBar(boolean isEmbed) {
        mIsEmbedToolBar = isEmbed;
        if (isEmbed) {
            setBlurEnable(false);
            setBackground(null);
            setFadingEdgeLength(ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vtablayout_4_tab_padding_landscape));
        }
    }

    public void setEmbedToolBarMarginStart(int marginStart) {
        mEmbedToolBarMarginStart = marginStart;
    }

    /**
     * Propagates the enabled state to each tab view and touch handling, then dims the whole strip
     * to 40% alpha in night mode or 30% in day mode.
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        int tabCount = getTabCount();
        for (int i = 0; i < tabCount; i++) {
            Tab tab = getTabAt(i);
            if (tab == null) {
                return;
            }

            tab.view.setEnabled(isEnabled);

        }
        mTouchEnabled = isEnabled;
        if (NightModeUtils.isNightMode(mContext)) {
            setAlpha(isEnabled ? 1.0f : 0.4f);
        } else {
            setAlpha(isEnabled ? 1.0f : 0.3f);
        }
    }

    public void setFollowNightSystemColor(boolean isFollowNight) {
        if (mIndicatorMoveType == 1 && mIsButtonStyle) {
            for (TabLayoutIndicator tabItem : mTabItems) {
                tabItem.setFollowNightSystemColor(isFollowNight);
            }
        }
    }

    /**
     * Colours are recomputed only when the flag actually changes.
     */
    public void setFollowSystemBackgroundColor(boolean isFollow) {
        if (isFollow != mFollowSystemBackgroundColor) {
            mFollowSystemBackgroundColor = isFollow;
            updateSystemColors();
        }
    }

    public void setFollowSystemColor(boolean isFollow) {
        if (mFollowSystemColor != isFollow) {
            mFollowSystemColor = isFollow;
            if (mIndicatorMoveType == 1) {
                for (TabLayoutIndicator tabItem : mTabItems) {
                    tabItem.setFollowSystemColor(isFollow);
                }
            }
            updateSystemColors();
        }
    }

    public void setFollowSystemFillet(boolean isFollowFillet) {
        if (mFollowSystemFillet != isFollowFillet) {
            mFollowSystemFillet = isFollowFillet;
            updateSystemFillet();
        }
    }

    /**
     * Converts the stored dp sizes to pixel text sizes at the given scale level; segment tabs keep
     * their sizes and ignore the call. The dp values must already be final, which is why the
     * constructor calls this after the style init methods.
     */
    public void setFontScaleLevel(int level) {
        if (mTabLayoutType == 12) {
            return;
        }

        mFontScaleLevel = level;
        mSelectTextSize = FontScaleUtils.getScaledSize(mContext, mSelectTextSizeDp, level);
        mNormalTextSize = FontScaleUtils.getScaledSize(mContext, mNormalTextSizeDp, mFontScaleLevel);
        mSelectTextSize = DensityUtils2.dp2px(mContext, mSelectTextSize);
        mNormalTextSize = DensityUtils2.dp2px(mContext, mNormalTextSize);
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        setIndicatorColorInternal(color);
    }

    /**
     * Move type 0 sizes the shared indicator; any other move type sizes each item's own indicator.
     */
    public void setIndicatorHeight(int height) {
        if (mIndicatorMoveType == 0) {
            setSelectedTabIndicatorHeight(height);
        } else {
            for (TabLayoutIndicator tabItem : mTabItems) {
                tabItem.setIndicatorHeight(height);
            }
        }
    }

    public void setIndicatorOffsetY(int offset) {
        if (mIndicatorMoveType == 0) {
            mIndicatorOffsetY = offset;
            requestLayout();
        } else {
            for (TabLayoutIndicator tabItem : mTabItems) {
                tabItem.setIndicatorOffsetY(offset);
            }
        }
    }

    @Override
    public void setLayoutDirection(int layoutDirection) {
        super.setLayoutDirection(layoutDirection);
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                tab.setLayoutDirection(layoutDirection);
            }
        }
    }

    @Override
    public void setLightEffectEnable(boolean isEnable) {
        if (mIsRom16) {
            if (mIndicatorMoveType != 0) {
                for (TabLayoutIndicator tabItem : mTabItems) {
                    tabItem.setLightEffectEnable(isEnable);
                }
            } else {
                super.setLightEffectEnable(isEnable);
            }
        }
    }

    /**
     * Switching to move type 1 hides the shared indicator, removes the bottom padding and gives
     * every tab an inflated start-over item carrying its text, layout direction and animation
     * settings. Switching away copies each item's text back into its tab and removes the item.
     * Because the type is updated first, setIndicatorHeight(0) goes to the existing items rather
     * than the shared indicator.
     */
    public void setMoveType(int indicatorMoveType) {
        if (mIndicatorMoveType != indicatorMoveType) {
            mIndicatorMoveType = indicatorMoveType;
            int tabCount = getTabCount();
            if (mIndicatorMoveType == 1) {
                setIndicatorHeight(0);
                LayoutInflater inflater = LayoutInflater.from(mContext);
                setTabPaddingBottom(0);
                for (int i = 0; i < tabCount; i++) {
                    Tab tab = getTabAt(i);
                    if (tab != null) {
                        VTabItemStartOverImpl item = (VTabItemStartOverImpl) inflater.inflate(R.layout.torviria_vtablayout_start_over_tab_item, null);
                        item.setLayoutDirection(getLayoutDirection());
                        item.setText(tab.getText());
                        item.setAnimType(mAnimationType);
                        item.setTabLayoutArea(mAnimArea);
                        tab.setCustomView(item);
                        addTabItem(item);
                    }
                }
            } else {
                for (int i = 0; i < tabCount; i++) {
                    Tab tab = getTabAt(i);
                    if (tab != null) {
                        View customView = tab.getCustomView();
                        if (customView instanceof VTabItemStartOverImpl) {
                            VTabItemStartOverImpl item = (VTabItemStartOverImpl) customView;
                            tab.setText(item.getTextView().getText());
                            tab.setCustomView(null);
                            //防止删除之后mTabItems扔保留了之前的引用，所以删除
                            mTabItems.remove(item);
                        }
                    }
                }
            }
        }
    }

    public void setScroll(boolean scroll) {
        mTouchEnabled = scroll;
    }

    public void setSegmentBackgroundDrawableResId(int resid) {
        this.mSegmentBackgroundResId = resid;
    }

    public void setTabFollowSystemColor(boolean tabFollowSystemColor) {
        if (this.mTabFollowSystemColor != tabFollowSystemColor) {
            this.mTabFollowSystemColor = tabFollowSystemColor;
            updateSystemColors();
        }
    }

    /**
     * Besides applying the colour list, caches its selected and enabled colours in mSelectColor
     * and mNormalColor, falling back to the library defaults, so later colour animations start and
     * end on these values.
     */
    public void setTabItemColors(final ColorStateList textColor) {
        if (mIndicatorMoveType == 0) {
            setTabTextColors(textColor);
        } else {
            for (TabLayoutIndicator tabItem : mTabItems) {
                tabItem.setColors(textColor);
            }
        }
        int defaultColorSelected = ContextCompat.getColor(mContext, R.color.torviria_vtablayout_item_select_color_rom13_0);
        mSelectColor = textColor.getColorForState(HorizontalScrollView.ENABLED_SELECTED_STATE_SET, defaultColorSelected);

        int defaultColorNormal = ContextCompat.getColor(mContext, R.color.torviria_vtablayout_item_normal_color_rom13_0);
        mNormalColor = textColor.getColorForState(HorizontalScrollView.ENABLED_STATE_SET, defaultColorNormal);
    }

    public void setTabItemColorsButtonStyle(int selectedTextColor, int normalTextColor, int selectedIndicatorColor, int selectedBgColor) {
        if (mIndicatorMoveType == 1 && mIsButtonStyle) {
            for (TabLayoutIndicator tabItem : mTabItems) {
                tabItem.setButtonStyleColors(selectedTextColor, normalTextColor, selectedIndicatorColor, selectedBgColor);
            }
        }
    }

    /**
     * With the shared indicator, stores both sizes and re-applies them to every tab with zero
     * duration, treating the current selection as selected; a null tab stops the loop. Per-tab
     * items receive the sizes directly.
     */
    public void setTabItemSize(float normalSize, float selectSize) {
        if (mIndicatorMoveType == 0) {
            mNormalTextSize = normalSize;
            mSelectTextSize = selectSize;
            int tabCount = getTabCount();

            for (int i = 0; i < tabCount; i++) {
                Tab tab = getTabAt(i);
                if (tab == null) {
                    return;
                }
                animateTabTextSize(tab.getCustomView(), (i == getSelectedTabPosition()), 0L);
            }
        } else {
            for (TabLayoutIndicator tabItem : mTabItems) {
                tabItem.setSize(normalSize, selectSize);
            }
        }

    }

    @Override
    public void setTabLayoutPaddingEnd(int paddingEnd) {
        super.setTabLayoutPaddingEnd(paddingEnd);
    }

    public void setTabLayoutPaddingStart(int paddingStart) {
        super.setContentInsetStart(paddingStart);
    }

    /**
     * Indexes outside the current tab range are ignored.
     */
    public void setTabText(int index, CharSequence text) {
        int tabCount = getTabCount();
        if (index >= 0 && index < tabCount) { //边缘限制
            Tab tab = getTabAt(index);
            if (tab != null) {
                tab.setText(text);
            }
        }
    }

    /**
     * Applies text weight and scale level by layout type. ROM 16 sets the instance font scale
     * level; on ROM 14 and later, end-aligned type 11 text uses the default level instead. Main
     * and type 11 tabs in AIOS style get weight 50 and return early. Otherwise VOS tabs use
     * mTextWeight (600 on pad for main tabs), and the rest use the DeviceTypeUtils weights.
     */
    public void setTextWeightAndFontScaleLevel(TextView textView) {
        if (textView == null) {
            LogUtils.e("vtablayout_7.0.1.10", "textView is null");
            return;
        }
        if (mIsRom16) {
            FontScaleUtils.setFontScaleLevel(mContext, textView, mFontScaleLevel);
        }

        if (((AiosUtils.getRomVersion(mContext) >= 14.0f)) && mTabLayoutType == 11 && isEndAligned(textView)) {
            FontScaleUtils.setFontScaleLevel(mContext, textView, mDefaultFontScaleLevel);
        }

        if (mTabLayoutType == 11 && !mIsButtonStyle) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalTextSize);
        }

        if (mTabLayoutType == 10) {
            if (mIsAiosStyle) {
                DeviceTypeUtils.setFontWeight(textView, 50);
                return;
            }
            if (AiosUtils.isVos()) {
                if (DeviceUtils.isPad()) {
                    DeviceTypeUtils.setFontWeight(textView, 600);
                } else {
                    DeviceTypeUtils.setFontWeight(textView, mTextWeight);
                }
            } else {
                DeviceTypeUtils.setMainFontWeight(textView);
            }
        }
        if (mTabLayoutType == 11) {
            if (mIsAiosStyle) {
                DeviceTypeUtils.setFontWeight(textView, 50);
                return;
            }
            if (AiosUtils.isVos()) {
                DeviceTypeUtils.setFontWeight(textView, mTextWeight);
            } else {
                DeviceTypeUtils.setNormalFontWeight(textView);
            }
        }
        if (mTabLayoutType == 12) {
            if (AiosUtils.isVos()) {
                DeviceTypeUtils.setFontWeight(textView, 500);
            } else {
                DeviceTypeUtils.setNormalFontWeight(textView);
            }
        }
    }

    public void setUnSelectTabFollowSystemColor(boolean unSelectTabFollowSystemColor) {
        if (this.mUnSelectTabFollowSystemColor != unSelectTabFollowSystemColor) {
            this.mUnSelectTabFollowSystemColor = unSelectTabFollowSystemColor;
            updateSystemColors();
        }
    }

    public void setUseDefaultBgSolidColor(boolean isDefaultSolidColor) {
        mUseDefaultBgSolidColor = isDefaultSolidColor;
        mUseDefaultBgSolidColorFlag = isDefaultSolidColor;
    }

    /**
     * Re-applies weight, scale and indicator offset after a text change, since new text may
     * measure differently.
     */
    public void setTabTextInternal(Tab tab, CharSequence text, boolean sameGroup) {
        setSelectFromUser(sameGroup);
        tab.setText(text);
        setTextWeightAndFontScaleLevel(tab.view.getTextView());
        setIndicatorOffsetY(mCustomIndicatorOffset);
    }

    /**
     * The shared indicator always gets the colour; per-tab items get it too under move type 1.
     */
    public final void setIndicatorColorInternal(int color) {
        setSelectedTabIndicatorColor(color);
        if (mIndicatorMoveType == 1) {
            for (TabLayoutIndicator tabItem : mTabItems) {
                tabItem.setIndicatorColor(color);
            }
        }
    }

    /**
     * Scrolls to the last tab and, 10 ms later, moves accessibility focus onto it so focus lands
     * after the scroll has been requested; it does nothing when there are no tabs.
     */
    public void requestEndFocus() {
        int lastIndex = getTabCount() - 1;
        if (lastIndex >= 0) {
            Tab tab = getTabAt(lastIndex);
            final VTabLayoutInternal.TabView tabView = tab != null ? tab.view : null;
            if (tabView != null) {
                moveToTab(lastIndex);
                tabView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 64：ACTION_ACCESSIBILITY_FOCUS
                        tabView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                    }
                }, 10L);
                LogUtils.d("vtablayout_7.0.1.10", "requestEndFocus()");
            }
        }
    }

    /**
     * 清除除特定索引外的所有tab文本样式
     *
     * @param selectedIndex 选中的tab索引
     */
    public final void clearOtherTabTextStyle(int selectedIndex) {
        // Resets every tab except the selected one to the unselected style; tabs whose custom view
        // is not a TextView are skipped.
        for (int i = 0; i < getTabCount(); i++) {
            if (i != selectedIndex) {
                final Tab currentTab = getTabAt(i);
                TextView currentTextView = currentTab.getCustomView() instanceof TextView ? (TextView) currentTab.getCustomView() : null;
                if (currentTextView != null) {
                    updateTabTextStyle(currentTextView, false);
                }
            }
        }
    }

    /**
     * 将tabText滚动到可视区域
     */
    public void scrollToTab(int tabIndex) {
        // Centres the tab in the visible width. The scroll offset counted in containerCenter
        // cancels when it is added back, so the target is tabCenter minus half the content width.
        // Example: a tab from 300 to 400 in a 400 px view gives 350 - 200 = 150, clamped between 0
        // and the maximum scroll. Moves of 1 px or less are skipped.
        if (tabIndex < 0 || tabIndex >= getTabCount()) {
            return;
        }

        Tab tab = getTabAt(tabIndex);
        if (tab == null || tab.view == null) {
            return;
        }

        View tabView = tab.view;

        // 计算标签在容器中的中心位置
        int tabLeft = tabView.getLeft();
        int tabWidth = tab.view.getWidth();
        int tabCenter = tabLeft + tabWidth / 2;

        // 计算容器中心位置
        int containerPadding = getPaddingLeft() + getPaddingRight();
        int containerWidth = getWidth() - containerPadding;
        int containerCenter = getScrollX() + containerWidth / 2;

        // 计算需要滚动的目标位置
        int targetScrollX = tabCenter - containerCenter;

        // 处理边界情况，确保不会滚动过度
        int maxScroll = Math.max(0, computeHorizontalScrollRange() - getWidth());
        int minScroll = 0;

        // 确保目标位置在有效范围内
        int finalScrollX = Math.max(minScroll, Math.min(getScrollX() + targetScrollX, maxScroll));

        // 只有当计算出的滚动位置与当前滚动位置有显著差异时才进行滚动
        // 避免微小的滚动造成的闪烁
        int scrollDiff = finalScrollX - getScrollX();
        if (Math.abs(scrollDiff) > 1) {
            // 执行滚动
            scrollTo(finalScrollX, getScrollY());
        }
    }

    /**
     * When tabs follow the system colour, both system colours are used. When unselected tabs do
     * not follow, only the selected colour changes and the current normal colour is kept.
     * Otherwise the current colours are re-applied unchanged.
     */
    public final void updateTabItemColorsByState(int colorSelected, int colorNormal) {
        if (mTabFollowSystemColor) {
            setTabItemColors(VTabLayoutInternal.getDefaultColorStateList(colorNormal, colorSelected));
            return;
        }
        if (!mUnSelectTabFollowSystemColor) {
            setTabItemColors(VTabLayoutInternal.getDefaultColorStateList(mNormalColor, colorSelected));
            return;
        }
        setTabItemColors(VTabLayoutInternal.getDefaultColorStateList(mNormalColor, mSelectColor));
    }

    /**
     * Receives the scroll duration when a listener is registered and each time
     * updateScrollDuration recomputes it.
     */
    public interface OnScrollDurationChangeListener {
        void onScrollDurationChanged(long newDuration);
    }
}
