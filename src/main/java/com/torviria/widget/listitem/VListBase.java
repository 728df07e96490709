package com.torviria.widget.listitem;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.AnimatedDrawableUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ThemeColorUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;

import ui.widget.BaseItemWidget;
import ui.widget.SwitchItemWidget;
import ui.widget.ArrowItemWidget;
import ui.widget.ItemWidget;
import ui.widget.ViewFactory;
import widget.WidgetUtils;

import ui.icon.IconFontFamily;
import ui.icon.IconStyle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.counts.FontSymbolHelper;

import app.grid.GridRuleHost;
import app.grid.GridRule;

import grid2.GridManager;

import card.style.ClickSelectorDrawable;
import card.style.CardStyleUtils;

import app.access.HighTextManager;

/**
 * 项target功能的自定义视图组件
 * 1、支持标题、副标题、图标、更多 ；
 */
public abstract class VListBase extends ViewGroup implements ItemWidget, GridRuleHost {
    /**
     * Static, so shared by every instance; both sizes are filled only when the constructor takes
     * the old-style path, from BaseItemWidget's defaults.
     */
    public static int sDefaultWidth;
    public static int sDefaultHeight;
    /**
     * Phone and pad side margins, static and rewritten by each new-style construction;
     * resetDefaultMargin copies one of them into mMarginStart and mMarginEnd depending on sIsPad.
     */
    public static int sMarginStartEnd;
    public static int sMarginStartEndPad;
    public static final boolean sDebugEnabled = LogUtils.DEBUG;
    /**
     * Reflective Paint method used by measureTextWidth, looked up on first use and then cached for
     * all instances; it stays null until a lookup succeeds.
     */
    public static Method sMeasureTextMethod = null;
    /**
     * Reflective TextView check, looked up only on API 33, where its result decides whether the
     * reflective measure method is looked up at all.
     */
    public static Method sIsSolvedMeasureMethod = null;
    /**
     * Set by each new-style constructor; when true measureTextWidth tries the reflective measure
     * before falling back to Paint.measureText.
     */
    public static boolean sUseFLayoutMeasure = false;
    public static boolean sIsPad = false;
    /**
     * Cache for readNativeIdFlag: once true it is returned without reading the meta-data again,
     * while a false value is read again on every call.
     */
    public boolean mIsNativeId;
    public Paint mDividerPaint;
    /**
     * Horizontal divider extent in pixels, written by updateDividerBounds and read by onDraw; both
     * stay 0 until the first update, so the drawn rect is empty before that.
     */
    public float mDividerStartX;
    public float mDividerEndX;
    /**
     * Guards setCardStyle so the margin change it makes happens only on its first call; later
     * style changes keep whatever side margins are then set.
     */
    public boolean mCardMarginApplied;
    /**
     * Old-style implementation that receives calls whenever shouldUseNewStyle is false; calls
     * forwarded there leave the new-style fields below untouched.
     */
    public BaseItemWidget mDelegate;
    public SwitchItemWidget mSwitchItemWidget;
    public ArrowItemWidget mArrowItemWidget;
    /**
     * Background that replaces any drawable later passed to setBackgroundDrawable and that
     * getBackground returns first; set through setCustomItemBackground.
     */
    public Drawable mCustomBackground;
    public ImageView mNaviIconView;
    public ImageView mIconView;
    public TextView mTitleView;
    public TextView mSubtitleView;
    public TextView mDescriptiveTitleView;
    public ImageView mBadgeView;
    public ProgressBar mProgressBar;
    public TextView mSummaryView;
    public ImageView mArrowView;
    public ImageView mDropdownMenuView;
    public View mSwitchView;
    public View mCustomWidgetView;
    /**
     * Vertical divider extent: updateDividerBounds sets top to the measured height minus
     * mDividerHeight and bottom to the measured height, so the line sits on the row's bottom edge.
     */
    public float mDividerTop;
    public float mDividerBottom;
    /**
     * Divider thickness from a dimension chosen by ROM, Vos and pad; used both as the paint stroke
     * width and as the height of the drawn rect.
     */
    public float mDividerHeight;
    /**
     * Corner radius and per-corner flags handed to a ClickSelectorDrawable background by
     * setCornerDrawable; setCardStyle and setRoundCorners change the flags.
     */
    public float mCornerRadius;
    public boolean mRoundTopLeft;
    public boolean mRoundTopRight;
    public boolean mRoundBottomRight;
    public boolean mRoundBottomLeft;
    /**
     * Divider drawable and view, created by initDivider only under a global theme when the theme
     * divider drawable is found; under a global theme onDraw paints no line, so this view is the
     * only divider there.
     */
    public Drawable mDividerDrawable;
    public View mDividerView;
    /**
     * Trailing margin used for a switch, always mMarginEnd minus mSwitchAdjust and recomputed
     * wherever mMarginEnd is set; for example 24 minus 6 gives 18, which getWidgetWidth adds to
     * the switch width.
     */
    public int mMarginEndAdjusted;
    /**
     * Color resource ids for the text views, re-resolved by refreshColors after a night-mode
     * change and by the default-color callback of updateSystemColor.
     */
    public int mTitleColorResId;
    public int mSubtitleColorResId;
    public int mDescriptiveTitleColorResId;
    public int mSummaryColorResId;
    /**
     * Gap between icon and navi icon; getMergeMarginIconAndNaviIcon reports it only when both
     * views are valid.
     */
    public int mMarginIconAndNaviIcon;
    /**
     * Arrow icon resource, shown directly under a global theme and otherwise used as the default
     * or recolored drawable in refreshColors and updateSystemColor.
     */
    public int mArrowResId;
    public int mMarginStart;
    /**
     * Arrow tint color, reassigned by the default-color callback according to ROM, Vos and the
     * high-contrast accessibility state.
     */
    public int mArrowColorResId;
    public int mMarginEnd;
    public int mDropdownIconResId;
    /**
     * Card margins stored by setCardMarginStart and setCardMarginEnd; setCardStyle gives the outer
     * edges of a card mCardBleed and the inner edges 0.
     */
    public int mCardMarginStart;
    public int mDropdownColorResId;
    public int mCardMarginEnd;
    /**
     * Summary text color saved by formatSummaryText before it recolors the view for emoji; 0 means
     * nothing is saved, so a fully transparent color cannot be told apart from none.
     */
    public int mOriginalSummaryColor = 0;
    /**
     * Whether text and icons follow the system dynamic color; passed to the switch view and to
     * VThemeIconUtils.applySystemColor.
     */
    public boolean mFollowSystemColor = VThemeIconUtils.isFollowSystemColor();
    public boolean mIsRoundedCorner = VThemeIconUtils.getDefaultRoundedCorner();
    // 1无控件，2箭头，3开关，4自定义，20下拉菜单
    public int mWidgetType = 1;
    /**
     * Set from the context in the constructor; under a global theme icons are shown untinted, the
     * divider comes from mDividerView and disabled alpha depends on the title's gray level.
     */
    public boolean mIsGlobalTheme = false;
    /**
     * When false, setWidgetType and setCustomWidgetEnable change enabled state without dimming the
     * custom widget.
     */
    public boolean mIsAlphaEnabled = true;
    /**
     * Read by onDraw and updateDividerBounds; initDivider sets the default, and setSelectedState
     * and setCardStyle change it.
     */
    public boolean mShowDivider = false;
    /**
     * When true the divider starts at the title (or subtitle) edge instead of spanning the full
     * width.
     */
    public boolean mUseTitleBounds = true;
    /**
     * Initialised from mCornerRadius while that field still holds its default 0, then updated by
     * setCornerRadius.
     */
    public float mLastCornerRadius = mCornerRadius;
    public int mDividerColorResId = R.color.torviria_vlistitem_divider_color;
    /**
     * Set to true by onConfigurationChanged on each night-mode change.
     */
    public boolean mNeedsRefresh = true;
    /**
     * When true, onConfigurationChanged records the new night mode but skips refreshColors.
     */
    public boolean mSkipColorUpdate = false;
    /**
     * -1 until setViewAlpha first runs under a global theme; it then caches the gray level of the
     * title color, so later calls reuse it even if the title color changes.
     */
    public int mArrowDefaultColor = -1;
    public final int mArrowUpResId = R.drawable.torviria_vlistitem_icon_arrow_up_normal_rom14_0;
    public final int mArrowDownResId = R.drawable.torviria_vlistitem_icon_arrow_down_normal_rom14_0;
    public final int mArrowRightResId = R.drawable.torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0;
    /**
     * Last position passed to setCardStyle: 1 single card, 2 first item, 3 last item, any other
     * value a middle item.
     */
    public int mCardStyle = 0;
    /**
     * Card bleed loaded by initCardBleed and used by setCardStyle as the margin on the outer edges
     * of a card.
     */
    public int mCardBleed = 0;
    /**
     * Side margin captured by resetDefaultMargin at construction; setCardStyle restores it when
     * the card design is not supported.
     */
    public int mDefaultMargin = 0;
    /**
     * Gap added to the badge's measured width by getBageWidth and getTitleWidgetWidth.
     */
    public int mBageMargin = 0;
    public int mBadgeSize = 0;
    /**
     * Color overrides passed to AnimatedDrawableUtils.applyColorMap; the updateSystemColor
     * callbacks clear it and put a single ARROW_RIGHT_NORMAL entry each time, so no earlier entry
     * survives.
     */
    public HashMap mColorMap = new HashMap<>();
    public boolean mNeedsIconTint = false;
    public boolean mEnableAnimation = false;
    public boolean mEnableFlip = false;
    /**
     * Result of the Vos new-style check; with the accessibility check it selects the accessibility
     * arrow color in the default-color callback.
     */
    public boolean mIsHighContrast = false;
    /**
     * Selects the newer dimension sets in the constructor and initDivider, and on new ROMs
     * refreshColors skips the tint step for the arrow and dropdown icons.
     */
    public boolean mIsNewRom = false;
    /**
     * Context used for resource lookups here; on older ROMs it is the one returned by
     * ResMapManager.byRomVer rather than the constructor argument, so it may differ from
     * getContext().
     */
    public Context mContext;
    public int mIconTitleMargin;
    public int mMiddleMargin;
    public int mSummaryMarginEnd;
    /**
     * Amount subtracted from mMarginEnd for the switch, see mMarginEndAdjusted.
     */
    public int mSwitchAdjust;
    /**
     * Only the night bits of the configuration's uiMode, compared in onConfigurationChanged to
     * detect a day or night switch.
     */
    public int mUiMode;

    public VListBase(Context context) {
        this(context, null);
    }

    public VListBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListBase(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * On the old-style path this only copies BaseItemWidget's default size into the statics and
     * returns, so none of the setup below runs. Otherwise it loads the dimensions first, because
     * resetDefaultMargin, initDivider and initViews read them.
     */
    public VListBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mIsNewRom = AiosUtils.isNewRom(context);
        // On older ROMs resources are read through the remapped context.
        if (!mIsNewRom) {
            mContext = ResMapManager.byRomVer(context);
        } else {
            mContext = context;
        }

        if (!shouldUseNewStyle(context)) {
            sDefaultWidth = BaseItemWidget.defaultWidth;
            sDefaultHeight = BaseItemWidget.defaultHeight;
            return;
        }

        mIsGlobalTheme = ContextUtils.isGlobalTheme(mContext);
        mIsHighContrast = AiosUtils.isVosNewStyle(mContext);
        ViewUtils.setComponentVersion(this, "7.0.1.10");
        sUseFLayoutMeasure = AiosUtils.getRomVersion(context) >= 14.0f || shouldUseNewStyle(mContext);
        sIsPad = DeviceUtils.isPad();
        boolean isVos = CanvasUtils.isVos();
        // Each branch fills the same eight dimensions: new ROMs pick a Vos or a newer ROM variant,
        // older ROMs the older set, with pad variants where the ternaries list them.
        if (mIsNewRom) {
            mIconTitleMargin = ResourceUtils.getDimensionPixelSize(mContext, isVos ? R.dimen.torviria_vlistitem_icon_title_margin_vos7_0 : R.dimen.torviria_vlistitem_icon_title_margin_rom16_0);
            sMarginStartEnd = ResourceUtils.getDimensionPixelSize(mContext, isVos ? R.dimen.torviria_vlistitem_margin_start_end_vos7_0 : R.dimen.torviria_vlistitem_margin_start_end_rom16_0);
            sMarginStartEndPad = ResourceUtils.getDimensionPixelSize(mContext, isVos ? R.dimen.torviria_vlistitem_margin_start_end_pad_vos7_0 : R.dimen.torviria_vlistitem_margin_start_end_pad_rom16_0);
            mMiddleMargin = ResourceUtils.getDimensionPixelSize(mContext, sIsPad ? (isVos ? R.dimen.torviria_vlistitem_middle_margin_pad_vos7_0 : R.dimen.torviria_vlistitem_middle_margin_pad_rom16_0) : (isVos ? R.dimen.torviria_vlistitem_middle_margin_vos7_0 : R.dimen.torviria_vlistitem_middle_margin_rom16_0));
            mSummaryMarginEnd = ResourceUtils.getDimensionPixelSize(mContext, isVos ? R.dimen.torviria_vlistitem_summary_margin_end_vos7_0 : R.dimen.torviria_vlistitem_summary_margin_end_rom16_0);
            mSwitchAdjust = ResourceUtils.getDimensionPixelSize(mContext, isVos ? R.dimen.torviria_vlistitem_switch_adjust_vos7_0 : R.dimen.torviria_vlistitem_switch_adjust_rom16_0);
            mBageMargin = ResourceUtils.getDimensionPixelSize(mContext, isVos ? R.dimen.torviria_vlistitem_title_badge_margin_vos7_0 : R.dimen.torviria_vlistitem_title_badge_margin_rom16_0);
            mBadgeSize = ResourceUtils.getDimensionPixelSize(mContext, isVos ? R.dimen.torviria_vlistitem_badge_size_vos7_0 : R.dimen.torviria_vlistitem_badge_size_rom16_0);
        } else {
            mIconTitleMargin = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_icon_title_margin_rom13_5);
            sMarginStartEnd = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_margin_start_end_rom13_5);
            sMarginStartEndPad = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_margin_start_end_pad_rom13_5);
            mMiddleMargin = ResourceUtils.getDimensionPixelSize(mContext, sIsPad ? R.dimen.torviria_vlistitem_middle_margin_pad_rom13_5 : isSpecialRom(mContext) ? R.dimen.torviria_vlistitem_middle_margin_rom16 : R.dimen.torviria_vlistitem_middle_margin_rom13_5);
            mSummaryMarginEnd = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_summary_margin_end_rom13_5);
            mSwitchAdjust = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_switch_adjust_rom13_5);
            mBageMargin = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_title_badge_margin_rom13_5);
            mBadgeSize = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_badge_size_rom13_5);
        }
        // Order matters: resetDefaultMargin needs sMarginStartEnd and mSwitchAdjust loaded above,
        // initDivider needs sIsPad, and initViews runs with all margins known. Because initViews
        // is called from this constructor, a subclass implementation runs before the subclass's
        // own field initializers.
        resetDefaultMargin();
        initDivider();
        initCardBleed();
        initViews();
        // ViewGroups skip onDraw by default; clearing this flag lets onDraw paint the divider.
        setWillNotDraw(false);
        // Baseline night-mode bits compared later in onConfigurationChanged.
        mUiMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        CanvasUtils.initViewStyle(this, 0);
        // Grid attributes are applied after the child views exist.
        applyAttributes(attrs, defStyleAttr, defStyleRes);

        LogUtils.debug("VListBase", "vlistitem_7.0.1.10");
    }

    /**
     * Called once from the new-style constructor to create the child views; the fields it assigns,
     * such as mTitleView, are then used by the setters here.
     */
    public abstract void initViews();

    /**
     * Hook run after setTitle or setTitleAndColor has changed the title text and visibility.
     */
    public abstract void onTitleUpdated();

    /**
     * Creates mSummaryView when missing; setSummary calls it only for non-empty text,
     * getSummaryView on every call.
     */
    public abstract void ensureSummaryView();

    /**
     * Shortcuts for widget type 4; the layout variant inflates through setWidgetType(int, int).
     */
    public void setCustomWidgetView(int layoutResId) {
        setWidgetType(4, layoutResId);
    }

    public void setCustomWidgetView(View customView) {
        setWidgetType(4, customView);
    }

    /**
     * Sets both side margins to one value and recomputes mMarginEndAdjusted, e.g. margin 24 with
     * mSwitchAdjust 6 gives 18 for a switch, then requests layout.
     */
    @Override
    public void setMarginStartAndEnd(int margin) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setMarginStartAndEnd(margin);
            return;
        }
        mMarginStart = margin;
        mMarginEnd = margin;
        mMarginEndAdjusted = mMarginEnd - mSwitchAdjust;
        requestLayout();
    }

    /**
     * 设置开始结束边距
     *
     * @param marginStart 开始边距
     * @param marginEnd   结束边距
     */
    public void setMarginStartAndEnd(int marginStart, int marginEnd) {
        // Like the one-value version but with separate sides; on the old-style path the delegate's
        // setPaddings receives them instead.
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setPaddings(marginStart, marginEnd);
            return;
        }
        mMarginStart = marginStart;
        mMarginEnd = marginEnd;
        mMarginEndAdjusted = mMarginEnd - mSwitchAdjust;
        requestLayout();
    }

    /**
     * Type 4 needs a view, so this variant rejects it and otherwise passes a null view on to
     * setWidgetType(int, View).
     */
    @Override
    public void setWidgetType(int widgetType) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setWidgetType(widgetType);
            return;
        }
        if (widgetType == 4) {
            throw new IllegalArgumentException("this interface can only pass default types");
        }
        this.setWidgetType(widgetType, null);
    }

    /**
     * Inflates without a parent, so the root carries no layout params and attachCustomWidget falls
     * back to generateDefaultLayoutParams; a null result leaves the widget unchanged. The layout
     * is inflated for any type, but only type 4 keeps the view.
     */
    @Override
    public void setWidgetType(int widgetType, int layoutResId) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setWidgetType(widgetType, layoutResId);
            return;
        }
        View customView = LayoutInflater.from(mContext).inflate(layoutResId, null);
        if (customView == null) {
            return;
        }
        setWidgetType(widgetType, customView);
    }

    /**
     * 设置右侧控件类型
     *
     * @param widgetType 1不显示；2显示>图标；3显示开关；4自定义更多view；20显示下拉菜单
     */
    @Override
    public void setWidgetType(int widgetType, View customView) {
        // A null view is rejected only for type 4; other types ignore the view argument.
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setWidgetType(widgetType, customView);
            return;
        }
        if (widgetType == 4 && customView == null) {
            throw new IllegalArgumentException("custom view can't be null");
        }
        // Setting the current type again does nothing, except type 4, which always swaps in the
        // given view.
        if (mWidgetType != widgetType || widgetType == 4) {
            mWidgetType = widgetType;
            // 先全部设为 false
            boolean isShowArrow = false;
            boolean isShowDropdownMenu = false;
            boolean isShowSwitch = false;
            boolean isShowCustom = false;
            if (widgetType == 2) {
                // 显示>图标
                isShowArrow = true;
            } else if (widgetType == 3) {
                // 显示开关
                addSwitchView();
                isShowSwitch = true;
            } else if (widgetType == 4) {
                // The previous custom view is detached before being replaced, so at most one
                // custom view stays a child of this row.
                if (mCustomWidgetView != null && mCustomWidgetView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mCustomWidgetView.getParent()).removeView(mCustomWidgetView);
                }
                mCustomWidgetView = customView;
                // 冲旧的enable 设置
                if (!this.isEnabled()) {
                    if (mIsAlphaEnabled) {
                        setViewAlpha(mCustomWidgetView, false);
                    }
                    mCustomWidgetView.setEnabled(false);
                }
                // Keeps the view's own id, or gives it R.id.widget when it has none.
                attachCustomWidget(mCustomWidgetView.getId() != View.NO_ID ? mCustomWidgetView.getId() : R.id.widget);
                isShowCustom = true;
            } else if (widgetType == 20) {
                isShowDropdownMenu = true;
            }

            // Only the chosen kind becomes visible; the others that exist are set GONE but stay
            // attached, and views never created are skipped. Type 1 or an unlisted value hides
            // them all.
            if (mSwitchView != null) {
                mSwitchView.setVisibility(isShowSwitch ? View.VISIBLE : View.GONE);
            }
            if (mArrowView != null) {
                mArrowView.setVisibility(isShowArrow ? View.VISIBLE : View.GONE);
            }
            if (mCustomWidgetView != null) {
                mCustomWidgetView.setVisibility(isShowCustom ? View.VISIBLE : View.GONE);
            }
            if (mDropdownMenuView != null) {
                mDropdownMenuView.setVisibility(isShowDropdownMenu ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 根据设备类型重置默认左右边距
     **/
    private void resetDefaultMargin() {
        // Pads use sMarginStartEndPad and phones sMarginStartEnd for both sides; the start value
        // is also kept as mDefaultMargin for setCardStyle.
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.resetDefaultMargin();
            return;
        }
        if (sIsPad) {
            mMarginStart = sMarginStartEndPad;
            mMarginEnd = sMarginStartEndPad;
            mMarginEndAdjusted = mMarginEnd - mSwitchAdjust;
        } else {
            mMarginStart = sMarginStartEnd;
            mMarginEnd = sMarginStartEnd;
            mMarginEndAdjusted = mMarginEnd - mSwitchAdjust;
        }
        mDefaultMargin = mMarginStart;
    }

    /**
     * 判断字符是不是Emoji
     *
     * @param codePoint 码值
     */
    public static boolean isEmojiCodePoint(int codePoint) {
        // True when the code point lies in one of the listed ranges. A supplementary code point
        // reaches this only when the caller reads it at a high-surrogate index, as containsEmoji
        // and getNonEmojiRanges do.
        boolean result = (codePoint >= 0x1F600 && codePoint <= 0x1F64F)
                || (codePoint >= 0x1F300 && codePoint <= 0x1F5FF)
                // Transport and Map Symbols
                || (codePoint >= 0x1F680 && codePoint <= 0x1F6FF)
                // Alchemical Symbols
                || (codePoint >= 0x1F700 && codePoint <= 0x1F77F)
                // Geometric Shapes Extended
                || (codePoint >= 0x1F780 && codePoint <= 0x1F7FF)
                // Supplemental Arrows-C
                || (codePoint >= 0x1F800 && codePoint <= 0x1F8FF)
                //Supplemental Symbols and Pictographs (1FA00-1FA6F)
                || (codePoint >= 0x1FA00 && codePoint <= 0x1FA6F)
                // Other Additional Symbols ?
                || (codePoint >= 0x1FA70 && codePoint <= 0x1FAFF)
                // Miscellaneous Symbols
                || (codePoint >= 0x2600 && codePoint <= 0x26FF)
                // Dingbats
                || (codePoint >= 0x2700 && codePoint <= 0x27BF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                // Supplemental Symbols and Pictographs (1F900-1F9FF)
                || (codePoint >= 0x1F900 && codePoint <= 0x1F9FF)
                // REGIONAL INDICATOR SYMBOL LETTER
                || (codePoint >= 0x1F1E6 && codePoint <= 0x1F1FF);
        return result;
    }

    /**
     * 刷新文字及图标颜色
     */
    private void refreshColors() {
        // Re-resolves each visible text color from its resource id through mContext, then rebuilds
        // the arrow and dropdown icons. Under a global theme the resource drawable is shown as is;
        // otherwise a font-symbol drawable is built with the resource drawable as its default,
        // that default being tinted first on older ROMs.
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.refreshColors();
            return;
        }
        if (mTitleView != null && mTitleView.getVisibility() == VISIBLE) {
            mTitleView.setTextColor(ResourceUtils.getColor(mContext, mTitleColorResId));
        }
        if (mSubtitleView != null && mSubtitleView.getVisibility() == VISIBLE) {
            mSubtitleView.setTextColor(ResourceUtils.getColor(mContext, mSubtitleColorResId));
        }
        if (mDescriptiveTitleView != null && mDescriptiveTitleView.getVisibility() == VISIBLE) {
            mDescriptiveTitleView.setTextColor(ResourceUtils.getColor(mContext, mDescriptiveTitleColorResId));
        }
        if (mSummaryView != null && mSummaryView.getVisibility() == VISIBLE) {
            mSummaryView.setTextColor(ResourceUtils.getColor(mContext, mSummaryColorResId));
        }
        if (mArrowView != null && mArrowView.getVisibility() == VISIBLE) {
            Drawable arrowDrawable = ResourceUtils.getDrawable(mContext, mArrowResId);
            if (mIsGlobalTheme) {
                mArrowView.setImageDrawable(arrowDrawable);
            } else {
                if (!mIsNewRom) {
                    arrowDrawable = ColorUtils2.tintDrawable(arrowDrawable, ColorStateList.valueOf(ResourceUtils.getColor(mContext, mArrowColorResId)), PorterDuff.Mode.SRC_IN);
                }
                final Drawable drawable = (Drawable) FontSymbolHelper.getInstance().createFontSymbolDrawable(mContext, new FontSymbolHelper.Params()
                        .setSymbolCode(0x106528)
                        .setFontVariation(IconStyle.VLISTITEM_ARROW)
                        .setColorRef(IconFontFamily.ICON_G6)
                        .setFixedDrawableSize(true)
                        .setAutoMirror(true)
                        .setDefaultDrawable(arrowDrawable), mEnableAnimation, mEnableFlip);
                mArrowView.setImageDrawable(drawable);
            }
        }
        // The dropdown icon is refreshed only once a drawable id has been set.
        if (mDropdownMenuView != null && mDropdownMenuView.getVisibility() == VISIBLE && mDropdownIconResId != 0) {
            Drawable dropdownIconDrawable = ResourceUtils.getDrawable(mContext, mDropdownIconResId);
            if (mIsGlobalTheme) {
                mDropdownMenuView.setImageDrawable(dropdownIconDrawable);
            } else {
                if (!mIsNewRom) {
                    dropdownIconDrawable = ColorUtils2.tintDrawable(dropdownIconDrawable, ColorStateList.valueOf(ResourceUtils.getColor(mContext, mDropdownColorResId)), PorterDuff.Mode.SRC_IN);
                }
                final Drawable drawable = (Drawable) FontSymbolHelper.getInstance().createFontSymbolDrawable(mContext, new FontSymbolHelper.Params()
                        .setSymbolCode(0x106C1C)
                        .setFontVariation(IconStyle.VDIALOG_LISTITEM_ICON)
                        .setColorRef(IconFontFamily.ICON_G6)
                        .setFixedDrawableSize(true)
                        .setAutoMirror(true)
                        .setDefaultDrawable(dropdownIconDrawable), mEnableAnimation, mEnableFlip);
                mDropdownMenuView.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Corners are applied only to a ClickSelectorDrawable, with the radius cast to int (12.8
     * becomes 12); the return value tells whether that happened.
     */
    private boolean setCornerDrawable(Drawable itemBackground) {
        if (!shouldUseNewStyle(mContext)) {
            return mDelegate.setCornerDrawable(itemBackground);
        }
        if (itemBackground instanceof ClickSelectorDrawable) {
            ClickSelectorDrawable clickSelectorDrawable = (ClickSelectorDrawable) itemBackground;
            clickSelectorDrawable.setCorners((int) mCornerRadius, mRoundTopLeft, mRoundTopRight, mRoundBottomLeft, mRoundBottomRight);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static accessors used by the anonymous callback inside updateSystemColor.
     */
    public static HashMap getColorMap(VListBase vListBase) {
        return vListBase.mColorMap;
    }

    public static boolean isHighContrast(VListBase vListBase) {
        return vListBase.mIsHighContrast;
    }

    /**
     * A view can have only one parent and addView throws if it already has one, so the view is
     * removed from any ViewGroup parent first; missing layout params fall back to
     * generateDefaultLayoutParams.
     */
    private void attachCustomWidget(int id) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.attachCustomWidget(id);
            return;
        }
        if (mCustomWidgetView == null) {
            return;
        }
        if (mCustomWidgetView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCustomWidgetView.getParent()).removeView(mCustomWidgetView);
        }
        mCustomWidgetView.setId(id);
        ViewGroup.LayoutParams lp = mCustomWidgetView.getLayoutParams() != null ? mCustomWidgetView.getLayoutParams() : generateDefaultLayoutParams();
        addView(mCustomWidgetView, lp);
    }

    /**
     * Creates the switch once per row and leaves it GONE; setWidgetType makes it visible
     * afterwards. A row that is already disabled disables the new switch without changing its
     * alpha.
     */
    private void addSwitchView() {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.addSwitchView();
            return;
        }
        if (mSwitchView == null) {
            mSwitchView = ViewFactory.createLoadingSwitch(mContext);
            if (!this.isEnabled()) {
                mSwitchView.setEnabled(false);
            }
            ViewFactory.setSwitchFollowSystemColor(mSwitchView, mFollowSystemColor);
            mSwitchView.setId(R.id.switch_btn);
            mSwitchView.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(mSwitchView, lp);
        }
    }

    /**
     * 判断CharSequence中是否包含任何emoji字符
     *
     * @param source 待检测的CharSequence，为null或空时返回false
     */
    public static boolean containsEmoji(CharSequence source) {
        // Tests each char index; any surrogate char also returns true, so every character outside
        // the basic plane counts. For example "ab" gives false, while a string holding one such
        // character returns true at its high-surrogate index.
        if (source == null || source.length() == 0) {
            return false;
        }
        // 遍历整个CharSequence
        for (int i = 0; i < source.length(); i++) {
            // 获取当前位置开始的codePoint
            int codePoint = source.toString().codePointAt(i);

            if (isEmojiCodePoint(codePoint)) {
                return true;
            }

            // 处理高低位代理对
            if (Character.isSurrogate(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the card style is supported; setCardStyle uses it to choose between the card
     * layout and restoring default margins.
     */
    public static boolean checkNewDesign(Context context) {
        return AiosUtils.isCardStyleSupported(context);
    }

    /** The card-list (new design) check, the same as checkNewDesign. */
    public static boolean isCardListDesign(Context context) {
        return checkNewDesign(context);
    }

    /**
     * 获取字符串中连续的非emoji字符范围
     *
     * @param source 原始字符序列
     * @param start  开始位置
     * @param end    结束位置
     */
    public static List getNonEmojiRanges(CharSequence source, int start, int end) {
        // Returns inclusive pairs of non-emoji runs between start and end, both inclusive; a null
        // source, reversed or negative bounds, or an end at or past the length give an empty list.
        // Example: for a, b, an emoji surrogate pair at 2 and 3, then c, with start 0 and end 4,
        // the result is [0,1] and [4,4].
        List ranges = new ArrayList<>();
        if (source == null || start > end || start < 0 || end >= source.length()) {
            return ranges;
        }

        // -1 means no run is open.
        int rangeStart = -1;
        for (int i = start; i <= end; i++) {
            int codePoint = source.toString().codePointAt(i);
            boolean isEmoji = isEmojiCodePoint(codePoint) || Character.isSurrogate(source.charAt(i));
            if (!isEmoji) {
                if (rangeStart < 0) {
                    rangeStart = i;
                }
            } else {
                if (rangeStart >= 0) {
                    ranges.add(new int[]{rangeStart, i - 1});
                    rangeStart = -1;
                }
            }
            // After a high surrogate the low half is skipped, so the pair is tested once and its
            // low half does not start a separate run.
            if (Character.isHighSurrogate(source.charAt(i)) && (i + 1) <= end) {
                i++;
            }
        }

        // A run still open at the end closes at end.
        if (rangeStart >= 0) {
            ranges.add(new int[]{rangeStart, end});
        }
        return ranges;
    }

    /**
     * Sets divider defaults: it shows from ROM version 15 or on Vos new style, and its thickness
     * comes from one of six dimensions picked by ROM, Vos and pad.
     */
    private void initDivider() {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.initDivider();
            return;
        }
        mShowDivider = AiosUtils.getRomVersion(mContext) >= 15.0f || AiosUtils.isVosNewStyle(mContext);
        if (mIsNewRom) {
            boolean isVos = CanvasUtils.isVos();
            if (isVos) {
                if (sIsPad) {
                    mDividerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_vlistitem_divider_line_height_pad_vos7_0);
                } else {
                    mDividerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_vlistitem_divider_line_height_vos7_0);
                }
            } else {
                if (sIsPad) {
                    mDividerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_vlistitem_divider_line_height_pad_rom16_0);
                } else {
                    mDividerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_vlistitem_divider_line_height_rom16_0);
                }
            }
        } else {
            if (sIsPad) {
                mDividerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_vlistitem_divider_line_height_pad_rom15_0);
            } else {
                mDividerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.torviria_vlistitem_divider_line_height_rom13_5);
            }
        }
        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Under a global theme the divider is a child view whose background is a theme drawable
        // looked up by name; an id of 0 means it was not found and no view is added. A failure
        // loading the drawable is logged and leaves the view without that background.
        if (mIsGlobalTheme) {
            int dividerResId = ContextUtils.getIdentifier(mContext, "vigour_linear_view_divider_light", "drawable", "vivo");
            if (dividerResId != 0) {
                mDividerView = LayoutInflater.from(mContext).inflate(R.layout.torviria_card_theme_divider_rom15_0, this, false);
                addView(mDividerView);
                try {
                    mDividerDrawable = ResourceUtils.getDrawable(getContext(), dividerResId);
                    if (mDividerDrawable != null) {
                        mDividerView.setBackground(mDividerDrawable);
                    }
                } catch (Exception e) {
                    LogUtils.error("vlistitem_7.0.1.10", "GlobalTheme getDrawable error:", e);
                }
            }
        }

        // The paint is configured in every case, and setAntiAlias(false) at the end overrides the
        // ANTI_ALIAS_FLAG given to the constructor.
        mDividerPaint.setColor(ResourceUtils.getColor(mContext, mDividerColorResId));
        // stroke width
        mDividerPaint.setStrokeWidth(mDividerHeight);
        mDividerPaint.setStyle(Paint.Style.FILL);
        mDividerPaint.setAntiAlias(false);
    }

    /**
     * Computes the divider rect from the measured size and the title's current left or right edge,
     * so the values mean something only after children are laid out; it returns early before
     * measurement. Example in LTR: width 1080, title left 152, height 168 and divider 2 give x 152
     * to 1080 and y 166 to 168.
     */
    public void updateDividerBounds() {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.updateDividerBounds();
            return;
        }
        if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
            return;
        }
        // In RTL the line runs from 0 to the title's right edge. When neither title nor subtitle
        // is visible, the title-side coordinate keeps its previous value.
        if (isLayoutRtl()) {
            mDividerStartX = 0;
            if (mUseTitleBounds) {
                if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
                    mDividerEndX = mTitleView.getRight();
                } else if (mSubtitleView != null && mSubtitleView.getVisibility() != View.GONE) {
                    mDividerEndX = mSubtitleView.getRight();
                }
            } else {
                mDividerEndX = getMeasuredWidth();
            }
        } else {
            mDividerEndX = getMeasuredWidth();
            if (mUseTitleBounds) {
                if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
                    mDividerStartX = mTitleView.getLeft();
                } else if (mSubtitleView != null && mSubtitleView.getVisibility() != View.GONE) {
                    mDividerStartX = mSubtitleView.getLeft();
                }
            } else {
                mDividerStartX = 0;
            }
        }
        mDividerTop = getMeasuredHeight() - mDividerHeight;
        mDividerBottom = getMeasuredHeight();
        // The drawable divider is laid out along the bottom using its own measured height;
        // clip-to-padding is turned off while it shows and back on when it is hidden.
        if (mShowDivider && mDividerView != null) {
            // divider use drawable
            setClipToPadding(false);
            mDividerView.setVisibility(VISIBLE);
            mDividerView.layout((int) mDividerStartX, getMeasuredHeight() - mDividerView.getMeasuredHeight(), (int) mDividerEndX, getMeasuredHeight());
        } else if (mDividerView != null) {
            setClipToPadding(true);
            mDividerView.setVisibility(GONE);
        }
    }

    /**
     * False only on Vos without the new style; it is evaluated again on every call rather than
     * cached.
     */
    public boolean shouldUseNewStyle(Context context) {
        return !CanvasUtils.isVos() || AiosUtils.isVosNewStyle(context);
    }

    /**
     * Reads the manifest meta-data value as a string and parses it with Boolean.parseBoolean, so
     * only "true" in any letter case gives true. Lookup errors are caught and logged only in
     * debug, leaving the current value.
     */
    public boolean readNativeIdFlag(Context context) {
        if (mIsNativeId) {
            return mIsNativeId;
        }
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                Object value = metaData.get("torviria.listitem.nativeId");
                if (value != null) {
                    String metaVal = value.toString();
                    if (!TextUtils.isEmpty(metaVal)) {
                        mIsNativeId = Boolean.parseBoolean(metaVal);
                        LogUtils.info("getIsNativeID mIsNativeID : " + mIsNativeId);
                    }
                }
            }
        } catch (Exception e) {
            if (sDebugEnabled) {
                LogUtils.error("vlistitem_7.0.1.10", "getIsNativeID error = ", e);
            }
        }
        return mIsNativeId;
    }

    /**
     * Same check as the constructor's mIsNewRom, but on the given context; the older-ROM branch
     * uses it to pick the middle margin.
     */
    public boolean isSpecialRom(Context context) {
        return AiosUtils.isNewRom(context);
    }

    /**
     * The width may shrink to maxWidth while the height is unconstrained, so the text view reports
     * the full height of its wrapped lines.
     */
    public void measureTextView(TextView textView, int maxWidth) {
        if (textView == null) {
            return;
        }
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.measureTextView(textView, maxWidth);
            return;
        }
        textView.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    /**
     * Width of the text plus any left and right compound drawables with their padding. Example:
     * 200 px of text, a 48 px left drawable and padding 8 give 256.
     */
    public float measureTextWidth(TextView textView) {
        if (!shouldUseNewStyle(mContext)) {
            return mDelegate.measureTextWidth(textView);
        }
        Paint textPaint = textView.getPaint();
        String text = textView.getText().toString();
        float width = 0;
        // On API 33 the reflective measure is looked up only when the text view's own check
        // reports true; on other levels it is looked up directly. Any exception during lookup or
        // invocation falls back to Paint.measureText.
        if (sUseFLayoutMeasure) {
            try {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                    if (sIsSolvedMeasureMethod == null) {
                        sIsSolvedMeasureMethod = TextView.class.getDeclaredMethod("isSolvedMeasureTextUseFLayoutNE");
                        sIsSolvedMeasureMethod.setAccessible(true);
                    }
                    boolean isSolvedMeasureTextUseFLayoutNE = (boolean) sIsSolvedMeasureMethod.invoke(textView);
                    if (isSolvedMeasureTextUseFLayoutNE) {
                        if (sMeasureTextMethod == null) {
                            sMeasureTextMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", String.class);
                            sMeasureTextMethod.setAccessible(true);
                        }
                    }
                } else {
                    if (sMeasureTextMethod == null) {
                        sMeasureTextMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", String.class);
                        sMeasureTextMethod.setAccessible(true);
                    }
                }
                width = Float.parseFloat(sMeasureTextMethod.invoke(textPaint, text).toString());
            } catch (Exception e) {
                width = textPaint.measureText(text);
                if (sDebugEnabled) {
                    LogUtils.warn("VListBase", "measureTextUseFLayout error:" + e.getMessage());
                }
            }
        } else {
            width = textPaint.measureText(text);
        }
        // Index 0 is the left and index 2 the right compound drawable; top and bottom drawables
        // add no width.
        Drawable[] compoundDrawable = textView.getCompoundDrawables();
        int compoundDrawablePadding = textView.getCompoundDrawablePadding();
        if (compoundDrawable[0] != null) {
            width += compoundDrawable[0].getIntrinsicWidth() + compoundDrawablePadding;
        }
        if (compoundDrawable[2] != null) {
            width += compoundDrawable[2].getIntrinsicWidth() + compoundDrawablePadding;
        }
        return width;
    }

    /**
     * Sets a child's alpha and enabled state together; null views are ignored.
     */
    public void setViewEnabled(View view, boolean enable) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setViewEnabled(view, enable);
            return;
        }
        if (view != null) {
            setViewAlpha(view, enable);
            view.setEnabled(enable);
        }
    }

    // 根据可用状态设置透明度
    public void setViewAlpha(View view, boolean enable) {
        // Disabled alpha depends on theme: under a global theme 0.45 when the cached title gray
        // level is above CardStyleUtils.lightGrayThreshold and 0.4 otherwise, 0.4 in night mode,
        // 0.3 otherwise; enabled views get 1. The global-theme branch reads mTitleView on first
        // use, so the title view has to exist by then.
        if (view == null) {
            LogUtils.debug("vlistitem_7.0.1.10", "view is null");
            return;
        }
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setViewAlpha(view, enable);
            return;
        }
        float alpha;
        if (mIsGlobalTheme) {
            if (mArrowDefaultColor == -1) {
                mArrowDefaultColor = (int) ThemeColorUtils.getGrayLevel(mTitleView.getCurrentTextColor());
            }
            if (mArrowDefaultColor > CardStyleUtils.lightGrayThreshold) {
                alpha = enable ? 1 : 0.45f;
            } else {
                alpha = enable ? 1 : 0.4f;
            }
            view.setAlpha(alpha);
            return;
        }
        if (NightModeUtils.isNightMode(mContext)) {
            alpha = enable ? 1 : 0.4f;
            view.setAlpha(alpha);
            return;
        }
        alpha = enable ? 1 : 0.3f;
        view.setAlpha(alpha);
    }

    public boolean isWidgetValid(View view) {
        return WidgetUtils.isWidgetValid(this, view);
    }

    /**
     * On Vos it passes three callbacks to VThemeIconUtils.applySystemColor, which runs one of
     * them: day dynamic colors, night dynamic colors, or the default resource colors. Off Vos only
     * the delegate call can happen, and only when shouldUseNewStyle is false.
     */
    public void updateSystemColor() {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.updateSystemColor();
        }
        if (CanvasUtils.isVos()) {
            VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setMyDynamicColor() {
                    // The title color drives the title and the divider; the subtitle color is
                    // shared by subtitle, descriptive title, summary, arrow and dropdown.
                    final int titleColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_TYPE, VThemeIconUtils.TITLE_COLOR_INDEX);
                    ColorUtils2.setTextColor(mTitleView, titleColor);
                    final int subtitleColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_TYPE, VThemeIconUtils.SUBTITLE_COLOR_INDEX);
                    ColorUtils2.setTextColor(mSubtitleView, subtitleColor);
                    ColorUtils2.setTextColor(mDescriptiveTitleView, subtitleColor);
                    ColorUtils2.setTextColor(mSummaryView, subtitleColor);
                    if (mArrowView != null && !mIsGlobalTheme) {
                        // Font symbols are used only when the symbol engine is on and the font
                        // version is above 1; otherwise the arrow resource is recolored through
                        // mColorMap.
                        if (FontSymbolHelper.isSymbolEngineEnabled() && FontSymbolHelper.getInstance().readFontVersion() > 1) {
                            final Drawable drawable = (Drawable) FontSymbolHelper.getInstance().createFontSymbolDrawable(mContext, new FontSymbolHelper.Params()
                                            .setSymbolCode(0x106528)
                                            .setFontVariation(IconStyle.VLISTITEM_ARROW)
                                            .setColorRef(IconFontFamily.ICON_G6)
                                            .setFixedDrawableSize(true)
                                            .setAutoMirror(true),
                                    mEnableAnimation, mEnableFlip);
                            FontSymbolHelper.getInstance().setColor(drawable, 0x000000, subtitleColor);
                            mArrowView.setImageDrawable(drawable);
                        } else {
                            Drawable arrowDrawable = ResourceUtils.getDrawable(mContext, mArrowResId);
                            if (getColorMap(VListBase.this) != null) {
                                getColorMap(VListBase.this).clear();
                                getColorMap(VListBase.this).put("ARROW_RIGHT_NORMAL", subtitleColor);
                            }
                            arrowDrawable = AnimatedDrawableUtils.applyColorMap(arrowDrawable, getColorMap(VListBase.this));
                            mArrowView.setImageDrawable(arrowDrawable);
                        }
                    }
                    if (mDropdownMenuView != null && mDropdownMenuView.getVisibility() == VISIBLE && !mIsGlobalTheme && mDropdownIconResId != 0) {
                        if (FontSymbolHelper.isSymbolEngineEnabled() && FontSymbolHelper.getInstance().readFontVersion() > 1) {
                            final Drawable drawable = (Drawable) FontSymbolHelper.getInstance().createFontSymbolDrawable(mContext, new FontSymbolHelper.Params()
                                            .setSymbolCode(0x106C1C)
                                            .setFontVariation(IconStyle.VDIALOG_LISTITEM_ICON)
                                            .setColorRef(IconFontFamily.ICON_G6)
                                            .setFixedDrawableSize(true)
                                            .setAutoMirror(true),
                                    mEnableAnimation, mEnableFlip);
                            FontSymbolHelper.getInstance().setColor(drawable, 0x000000, subtitleColor);
                            mDropdownMenuView.setImageDrawable(drawable);
                        } else {
                            Drawable dropdownDrawable = ResourceUtils.getDrawable(mContext, mDropdownIconResId);
                            if (mIsNewRom) {
                                mDropdownMenuView.setImageDrawable(dropdownDrawable);
                            } else {
                                dropdownDrawable = ColorUtils2.tintDrawable(dropdownDrawable, ColorStateList.valueOf(subtitleColor), PorterDuff.Mode.SRC_IN);
                                mDropdownMenuView.setImageDrawable(dropdownDrawable);
                            }
                        }
                    }
                    // The divider takes the title color with alpha 38 here and 51 in the night
                    // callback.
                    if (mDividerPaint != null) {
                        mDividerPaint.setColor(ResourceUtils.applyAlpha(titleColor, 38));
                    }
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    final int titleColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_TYPE, VThemeIconUtils.TITLE_COLOR_INDEX_NIGHT);
                    ColorUtils2.setTextColor(mTitleView, titleColor);
                    final int subtitleColor = VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.SYSTEM_COLOR_TYPE, VThemeIconUtils.SUBTITLE_COLOR_INDEX_NIGHT);
                    ColorUtils2.setTextColor(mSubtitleView, subtitleColor);
                    ColorUtils2.setTextColor(mDescriptiveTitleView, subtitleColor);
                    ColorUtils2.setTextColor(mSummaryView, subtitleColor);
                    if (mArrowView != null && !mIsGlobalTheme) {
                        if (FontSymbolHelper.isSymbolEngineEnabled() && FontSymbolHelper.getInstance().readFontVersion() > 1) {
                            final Drawable drawable = (Drawable) FontSymbolHelper.getInstance().createFontSymbolDrawable(mContext, new FontSymbolHelper.Params()
                                            .setSymbolCode(0x106528)
                                            .setFontVariation(IconStyle.VLISTITEM_ARROW)
                                            .setColorRef(IconFontFamily.ICON_G6)
                                            .setFixedDrawableSize(true)
                                            .setAutoMirror(true),
                                    mEnableAnimation, mEnableFlip);
                            FontSymbolHelper.getInstance().setColor(drawable, 0x000000, subtitleColor);
                            mArrowView.setImageDrawable(drawable);
                        } else {
                            Drawable arrowDrawable = ResourceUtils.getDrawable(mContext, mArrowResId);
                            if (getColorMap(VListBase.this) != null) {
                                getColorMap(VListBase.this).clear();
                                getColorMap(VListBase.this).put("ARROW_RIGHT_NORMAL", subtitleColor);
                            }
                            arrowDrawable = AnimatedDrawableUtils.applyColorMap(arrowDrawable, getColorMap(VListBase.this));
                            mArrowView.setImageDrawable(arrowDrawable);
                        }
                    }
                    if (mDropdownMenuView != null && mDropdownMenuView.getVisibility() == VISIBLE && !mIsGlobalTheme && mDropdownIconResId != 0) {
                        if (FontSymbolHelper.isSymbolEngineEnabled() && FontSymbolHelper.getInstance().readFontVersion() > 1) {
                            final Drawable drawable = (Drawable) FontSymbolHelper.getInstance().createFontSymbolDrawable(mContext, new FontSymbolHelper.Params()
                                            .setSymbolCode(0x106C1C)
                                            .setFontVariation(IconStyle.VDIALOG_LISTITEM_ICON)
                                            .setColorRef(IconFontFamily.ICON_G6)
                                            .setFixedDrawableSize(true)
                                            .setAutoMirror(true),
                                    mEnableAnimation, mEnableFlip);
                            FontSymbolHelper.getInstance().setColor(drawable, 0x000000, subtitleColor);
                            mDropdownMenuView.setImageDrawable(drawable);
                        } else {
                            Drawable dropdownDrawable = ResourceUtils.getDrawable(mContext, mDropdownIconResId);
                            if (mIsNewRom) {
                                mDropdownMenuView.setImageDrawable(dropdownDrawable);
                            } else {
                                dropdownDrawable = ColorUtils2.tintDrawable(dropdownDrawable, ColorStateList.valueOf(subtitleColor), PorterDuff.Mode.SRC_IN);
                                mDropdownMenuView.setImageDrawable(dropdownDrawable);
                            }
                        }
                    }
                    if (mDividerPaint != null) {
                        mDividerPaint.setColor(ResourceUtils.applyAlpha(titleColor, 51));
                    }
                }

                // Restores the resource-based colors. Arrow and dropdown switch to the
                // accessibility color when the accessibility check is on and the high-contrast
                // flag is set (the arrow also only on new ROMs); otherwise they take the Vos,
                // newer or older ROM color. Any exception is caught and only logged.
                @Override
                public void setViewDefaultColor() {
                    try {
                        ColorUtils2.setTextColorResId(mTitleView, mTitleColorResId);
                        ColorUtils2.setTextColorResId(mSubtitleView, mSubtitleColorResId);
                        ColorUtils2.setTextColorResId(mDescriptiveTitleView, mDescriptiveTitleColorResId);
                        ColorUtils2.setTextColorResId(mSummaryView, mSummaryColorResId);
                        boolean isTalkbackGuard = HighTextManager.getInstance().checkAccessOpen(mContext);
                        boolean isVos = CanvasUtils.isVos();
                        if (mArrowView != null && mArrowView.getVisibility() == VISIBLE) {
                            Drawable arrowDrawable = ResourceUtils.getDrawable(mContext, mArrowResId);
                            if (mIsNewRom && isTalkbackGuard && isHighContrast(VListBase.this)) {// arrow or dropdown for accessibilty
                                mArrowColorResId = R.color.torviria_vlistitem_arrow_color_accessbility_vos7_0;
                            } else {
                                if (mIsNewRom) {
                                    mArrowColorResId = isVos ? R.color.torviria_vlistitem_arrow_color_vos7_0 : R.color.torviria_vlistitem_arrow_color_rom16_0;
                                } else {
                                    mArrowColorResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                                }
                            }
                            // Under a global theme the arrow drawable is shown untinted; on new
                            // ROMs the symbol drawable is recolored only when the accessibility
                            // check is on, otherwise it keeps its own color reference.
                            if (mIsGlobalTheme) {
                                mArrowView.setImageDrawable(arrowDrawable);
                            } else {
                                if (mIsNewRom) {
                                    if (FontSymbolHelper.isSymbolEngineEnabled() && FontSymbolHelper.getInstance().readFontVersion() > 1) {
                                        final Drawable drawable = (Drawable) FontSymbolHelper.getInstance().createFontSymbolDrawable(mContext, new FontSymbolHelper.Params()
                                                        .setSymbolCode(0x106528)
                                                        .setFontVariation(IconStyle.VLISTITEM_ARROW)
                                                        .setColorRef(IconFontFamily.ICON_G6)
                                                        .setFixedDrawableSize(true)
                                                        .setAutoMirror(true),
                                                mEnableAnimation, mEnableFlip);
                                        if (isTalkbackGuard) {
                                            FontSymbolHelper.getInstance().setColor(drawable, 0x000000, mContext.getResources().getColor(R.color.torviria_vlistitem_arrow_color_accessbility_vos7_0));
                                        }
                                        mArrowView.setImageDrawable(drawable);
                                    } else {
                                        if (getColorMap(VListBase.this) != null) {
                                            getColorMap(VListBase.this).clear();
                                            getColorMap(VListBase.this).put("ARROW_RIGHT_NORMAL", mContext.getResources().getColor(mArrowColorResId));
                                        }
                                        arrowDrawable = AnimatedDrawableUtils.applyColorMap(arrowDrawable, getColorMap(VListBase.this));
                                        mArrowView.setImageDrawable(arrowDrawable);
                                    }
                                } else {
                                    if (FontSymbolHelper.isSymbolEngineEnabled() && FontSymbolHelper.getInstance().readFontVersion() > 1) {
                                        final Drawable drawable = (Drawable) FontSymbolHelper.getInstance().createFontSymbolDrawable(mContext, new FontSymbolHelper.Params()
                                                        .setSymbolCode(0x106528)
                                                        .setFontVariation(IconStyle.VLISTITEM_ARROW)
                                                        .setColorRef(IconFontFamily.ICON_G6)
                                                        .setFixedDrawableSize(true)
                                                        .setAutoMirror(true),
                                                mEnableAnimation, mEnableFlip);
                                        mArrowView.setImageDrawable(drawable);
                                    } else {
                                        arrowDrawable = ColorUtils2.tintDrawable(arrowDrawable, ColorStateList.valueOf(ResourceUtils.getColor(mContext, mArrowColorResId)), PorterDuff.Mode.SRC_IN);
                                        mArrowView.setImageDrawable(arrowDrawable);
                                    }
                                }
                            }
                        }
                        if (mDropdownMenuView != null && mDropdownMenuView.getVisibility() == VISIBLE) {
                            Drawable dropdownIconDrawable = ResourceUtils.getDrawable(mContext, mDropdownIconResId);
                            if (isTalkbackGuard && isHighContrast(VListBase.this)) {// dropdown for accessibilty
                                mDropdownColorResId = R.color.torviria_vlistitem_arrow_color_accessbility_vos7_0;
                            } else {
                                if (mIsNewRom) {
                                    mDropdownColorResId = isVos ? R.color.torviria_vlistitem_arrow_color_vos7_0 : R.color.torviria_vlistitem_arrow_color_rom16_0;
                                } else {
                                    mDropdownColorResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                                }
                            }
                            if (mIsGlobalTheme) {
                                mDropdownMenuView.setImageDrawable(dropdownIconDrawable);
                            } else {
                                if (FontSymbolHelper.isSymbolEngineEnabled() && FontSymbolHelper.getInstance().readFontVersion() > 1) {
                                    final Drawable drawable = (Drawable) FontSymbolHelper.getInstance().createFontSymbolDrawable(mContext, new FontSymbolHelper.Params()
                                                    .setSymbolCode(0x106C1C)
                                                    .setFontVariation(IconStyle.VDIALOG_LISTITEM_ICON)
                                                    .setColorRef(IconFontFamily.ICON_G6)
                                                    .setFixedDrawableSize(true)
                                                    .setAutoMirror(true),
                                            mEnableAnimation, mEnableFlip);
                                    if (isTalkbackGuard) {
                                        FontSymbolHelper.getInstance().setColor(drawable, 0x000000, mContext.getResources().getColor(R.color.torviria_vlistitem_arrow_color_accessbility_vos7_0));
                                    }
                                    mDropdownMenuView.setImageDrawable(drawable);
                                    return;
                                }
                                if (!mIsNewRom) {
                                    dropdownIconDrawable = ColorUtils2.tintDrawable(dropdownIconDrawable, ColorStateList.valueOf(ResourceUtils.getColor(mContext, mDropdownColorResId)), PorterDuff.Mode.SRC_IN);
                                }
                                mDropdownMenuView.setImageDrawable(dropdownIconDrawable);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.debug("vlistitem_7.0.1.10", "setViewDefaultColor failed");
                    }
                }
            });
        }
    }

    /**
     * Stores the corners, then re-sets the current background, which goes back through
     * setBackgroundDrawable and so into setCornerDrawable; with no background the values wait for
     * the next one.
     */
    public void setRoundCorners(float cornerRadius, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.applyCornerRadius(cornerRadius, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
            return;
        }
        this.mCornerRadius = cornerRadius;
        this.mRoundTopLeft = roundTopLeft;
        this.mRoundTopRight = roundTopRight;
        this.mRoundBottomLeft = roundBottomLeft;
        this.mRoundBottomRight = roundBottomRight;
        Drawable pastBackground = getBackground();
        if (pastBackground != null) {
            setBackground(pastBackground);
        }
    }

    /**
     * 含emoji且文字颜色半透明时，非emoji部分保留原色，emoji以不透明颜色显示
     */
    public final CharSequence formatSummaryText(CharSequence summary) {
        // The original color is saved on the first emoji text and reused after. Alpha below 252
        // triggers the split: 0x99000000 has alpha 153, so each non-emoji run gets a span in that
        // color while the view turns opaque black, or white at night, which the emoji then take.
        // Text without emoji restores the saved color; emoji text with alpha 252 or more is
        // returned unchanged but the color stays saved.
        if (!TextUtils.isEmpty(summary)) {
            if (!containsEmoji(summary)) {
                if (mOriginalSummaryColor != 0 && mSummaryView != null) {
                    mSummaryView.setTextColor(mOriginalSummaryColor);
                    mOriginalSummaryColor = 0;
                    return summary;
                }
            } else if (mSummaryView != null) {
                int textColor = mSummaryView.getCurrentTextColor();
                if (mOriginalSummaryColor != 0) {
                    textColor = mOriginalSummaryColor;
                } else {
                    mOriginalSummaryColor = textColor;
                }
                if ((textColor >>> 24 & 0xff) < 252) {
                    int emojiColor = NightModeUtils.isNightMode(mContext) ? 0xFFFFFFFF : 0xFF000000;
                    SpannableString spannable = new SpannableString(summary);
                    for (int[] range : (List<int[]>) getNonEmojiRanges(summary, 0, summary.length() - 1)) {
                        // range[1] is inclusive, so the span end adds 1.
                        spannable.setSpan(new ForegroundColorSpan(textColor), range[0], range[1] + 1, 0);
                    }
                    mSummaryView.setTextColor(emojiColor);
                    return spannable;
                }
            }
        }
        return summary;
    }

    /**
     * Stores the divider flags read by onDraw and updateDividerBounds; nothing is redrawn or
     * relaid out here.
     */
    @Override
    public void setSelectedState(boolean showDivider, boolean useTitleBounds) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setSelectedState(showDivider, useTitleBounds);
            return;
        }
        mShowDivider = showDivider;
        mUseTitleBounds = useTitleBounds;
    }

    @Override
    public void setCardMarginStart(int start) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setCardMarginStart(start);
            return;
        }
        mCardMarginStart = start;
    }

    @Override
    public ImageView getArrowView() {
        if (!shouldUseNewStyle(mContext)) {
            return mDelegate.getArrowView();
        }
        return mArrowView;
    }

    /**
     * Returns the custom background first, so setRoundCorners and other callers see it instead of
     * the framework's background.
     */
    @Override
    public Drawable getBackground() {
        return getBackgroundDrawableInternal();
    }

    public Drawable getBackgroundDrawableInternal() {
        Drawable background;
        if (mCustomBackground != null) {
            background = mCustomBackground;
        } else {
            background = super.getBackground();
        }
        return background;
    }

    /**
     * On the new-style path ensureBadgeView here does nothing, so this returns mBadgeView as a
     * subclass created it, or null if none did.
     */
    @Override
    public ImageView getBadgeView() {
        if (!shouldUseNewStyle(mContext)) {
            return mDelegate.getBadgeView();
        }
        ensureBadgeView();
        return mBadgeView;
    }

    /**
     * Measured badge width plus mBageMargin when the badge is visible, else 0.
     */
    public int getBageWidth() {
        if (mBadgeView != null && mBadgeView.getVisibility() == VISIBLE) {
            return mBadgeView.getMeasuredWidth() + mBageMargin;
        }
        return 0;
    }

    @Override
    public View getCustomWidget() {
        if (!shouldUseNewStyle(mContext)) {
            return mDelegate.getCustomWidget();
        }
        return mCustomWidgetView;
    }

    public TextView getDescriptiveTitleView() {
        return mDescriptiveTitleView;
    }

    @Override
    public ImageView getDropdownMenuView() {
        if (!shouldUseNewStyle(mContext)) {
            return mDelegate.getDropdownMenuView();
        }
        return mDropdownMenuView;
    }

    /**
     * Grid rule lookup and binding go through the GridManager singleton, keyed by this view.
     */
    @Override
    public GridRule getGridRule() {
        return GridManager.getInstance().getConfig(getView());
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        GridManager.getInstance().bindView(getView(), gridRule, true);
    }

    @Override
    public ImageView getIconView() {
        if (!shouldUseNewStyle(mContext)) {
            return mDelegate.getIconView();
        }
        ensureIconView();
        return mIconView;
    }

    /**
     * 0 unless WidgetUtils reports the icon valid; otherwise its measured width plus mMarginStart.
     */
    public int getIconWidth() {
        if (!isWidgetValid(mIconView)) {
            return 0;
        }
        return mIconView.getMeasuredWidth() + mMarginStart;
    }

    public int getMarginIconAndNaviIcon() {
        return mMarginIconAndNaviIcon;
    }

    public int getMergeMarginIconAndNaviIcon() {
        if (!isWidgetValid(mIconView) || !isWidgetValid(mNaviIconView)) {
            return 0;
        }
        return mMarginIconAndNaviIcon;
    }

    /**
     * Maps mWidgetType to the trailing view used for measuring; type 1, type 20, unknown types or
     * an invalid view give null.
     */
    public View getMergeWidgetView() {
        if (mWidgetType == 1) {
            return null;
        } else if (mWidgetType == 2) {
            if (!isWidgetValid(mArrowView)) {
                return null;
            }
            return mArrowView;
        } else if (mWidgetType == 3) {
            if (!isWidgetValid(mSwitchView)) {
                return null;
            }
            return mSwitchView;
        } else if (mWidgetType == 4 && isWidgetValid(mCustomWidgetView)) {
            return mCustomWidgetView;
        }
        return null;
    }

    public ImageView getNaviIconView() {
        if (!shouldUseNewStyle(mContext)) {
            return mDelegate.getIconView();
        }
        ensureNaviIconView();
        return mNaviIconView;
    }

    /**
     * Navi icon width plus the icon gap, the gap counting only when both icons are valid.
     */
    public int getNaviIconWidth() {
        if (!isWidgetValid(mNaviIconView)) {
            return 0;
        }
        return mNaviIconView.getMeasuredWidth() + getMergeMarginIconAndNaviIcon();
    }

    @Override
    public TextView getSubtitleView() {
        if (!shouldUseNewStyle(mContext)) {
            return mDelegate.getSubtitleView();
        }
        ensureSubtitleView();
        return mSubtitleView;
    }

    @Override
    public TextView getSummaryView() {
        if (!shouldUseNewStyle(mContext)) {
            return mDelegate.getSummaryView();
        }
        ensureSummaryView();
        return mSummaryView;
    }

    @Override
    public TextView getTitleView() {
        if (!shouldUseNewStyle(mContext)) {
            return mDelegate.getTitleView();
        }
        return mTitleView;
    }

    /**
     * Inside the valid-icon block each later assignment replaces the earlier one: the icon's
     * measured width when it is visible, else the navi icon's width when valid, else mMarginStart;
     * with no valid icon the base is 0. The badge width and its margin are then added.
     */
    public int getTitleWidgetWidth() {
        int width = 0;
        if (isWidgetValid(mNaviIconView) || isWidgetValid(mIconView)) {
            width = mMarginStart;

            if (isWidgetValid(mNaviIconView) && isWidgetValid(mIconView)) {
                width += mMarginIconAndNaviIcon;
            }
            if (isWidgetValid(mNaviIconView)) {
                width = mNaviIconView.getMeasuredWidth();
            }
            if (mIconView != null && mIconView.getVisibility() == VISIBLE) {
                width = mIconView.getMeasuredWidth();
            }
        }
        int badgeWidth = 0;
        if (mBadgeView != null && mBadgeView.getVisibility() == VISIBLE) {
            badgeWidth = mBadgeView.getMeasuredWidth() + mBageMargin;
        }
        width += badgeWidth;
        return width;
    }

    public View getView() {
        return this;
    }

    /**
     * ColorUtils2.measureView gives width at index 0 and height at index 1; the old-style path
     * returns the delegate's single widget size for both.
     */
    public int getWidgetMeasureHeight() {
        if (!shouldUseNewStyle(mContext)) {
            return mDelegate.getWidgetMeasureSize();
        }
        int[] measureDimension = ColorUtils2.measureView(getMergeWidgetView());
        return measureDimension[1];
    }

    public int getWidgetMeasureWidth() {
        if (!shouldUseNewStyle(mContext)) {
            return mDelegate.getWidgetMeasureSize();
        }
        int[] measureDimension = ColorUtils2.measureView(getMergeWidgetView());
        return measureDimension[0];
    }

    public int getWidgetType() {
        if (!shouldUseNewStyle(mContext)) {
            return mDelegate.getWidgetType();
        }
        return mWidgetType;
    }

    /**
     * Trailing widget width including its end margin, the switch using mMarginEndAdjusted.
     * Example: a 120 px switch with mMarginEnd 24 and mSwitchAdjust 6 gives 138; a missing or GONE
     * view, type 1 or an unknown type gives 0.
     */
    public int getWidgetWidth() {
        if (!shouldUseNewStyle(mContext)) {
            return mDelegate.getWidgetWidth();
        }
        int width = 0;
        switch (mWidgetType) {
            case 2:
                if (mArrowView == null || mArrowView.getVisibility() == GONE) {
                    width = 0;
                } else {
                    width = mArrowView.getMeasuredWidth() + mMarginEnd;
                }
                break;
            case 3:
                if (mSwitchView == null || mSwitchView.getVisibility() == GONE) {
                    width = 0;
                } else {
                    // 一般系统的Switch margin end小一点
                    width = mSwitchView.getMeasuredWidth() + mMarginEndAdjusted;
                }
                break;
            case 4:
                if (mCustomWidgetView == null || mCustomWidgetView.getVisibility() == GONE) {
                    width = 0;
                } else {
                    width = mCustomWidgetView.getMeasuredWidth() + mMarginEnd;
                }
                break;
            case 20:
                if (mDropdownMenuView == null || mDropdownMenuView.getVisibility() == GONE) {
                    width = 0;
                } else {
                    width = mDropdownMenuView.getMeasuredWidth() + mMarginEnd;
                }
                break;
        }
        return width;
    }

    @Override
    public void setCardMarginEnd(int end) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setCardMarginEnd(end);
            return;
        }
        mCardMarginEnd = end;
    }

    @Override
    public boolean isLayoutRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * On the new-style path this base method does nothing; only the old-style call reaches the
     * delegate.
     */
    public void ensureBadgeView() {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.ensureBadgeView();
        }
    }

    /**
     * Same pattern as ensureBadgeView.
     */
    public void ensureIconView() {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.ensureIconView();
        }
    }

    /**
     * Only a change in the night bits counts: going from UI_MODE_NIGHT_NO to UI_MODE_NIGHT_YES
     * refreshes colors, while a rotation alone leaves them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.onConfigChanged(newConfig);
            return;
        }
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // if Dark-Mode changed
        if (newUiMode != mUiMode) {
            mUiMode = newUiMode;

            mNeedsRefresh = true;
            if (!mSkipColorUpdate) {
                refreshColors();
            }
        }
    }

    // 绘制分割线
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.drawContent(canvas);
            return;
        }
        if (mShowDivider && !mIsGlobalTheme) {
            CanvasUtils.prepareCanvas(canvas, 0);
            canvas.drawRect(mDividerStartX, mDividerTop, mDividerEndX, mDividerBottom, mDividerPaint);
        }
    }

    /**
     * Same pattern as ensureBadgeView.
     */
    public void ensureNaviIconView() {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.ensureNaviIconView();
        }
    }

    /**
     * Empty here; getSubtitleView calls it before returning mSubtitleView.
     */
    public void ensureSubtitleView() {
    }

    /**
     * A custom background always replaces the argument. On the new-style path corners are applied
     * first when it is a ClickSelectorDrawable, then the drawable is installed through the
     * framework method.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (mCustomBackground != null) {
            background = mCustomBackground;
        }
        if (!shouldUseNewStyle(mContext)) {
            setBackgroundDrawableInternal(background);
            return;
        }
        // set corner background。
        this.setCornerDrawable(background);
        setBackgroundDrawableInternal(background);
    }

    /**
     * Installs a background without the custom-background and corner handling above.
     */
    public void setBackgroundDrawableInternal(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    /**
     * With the card design each position sets card margins, divider and corners: a single card
     * gets bleed on both sides, all corners and no divider; the first item bleed at start, top
     * corners and a divider; the last bleed at end and bottom corners without divider; any other
     * value no bleed, no corners and a divider. The first call also sets both side margins to the
     * card margin dimension.
     */
    @Override
    public void setCardStyle(int style) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setCardStyle(style);
            return;
        }
        if (VListBase.checkNewDesign(mContext)) {
            this.mCardStyle = style;
            switch (style) {
                case 1:
                    // 单独卡片
                    setCardMarginStart(mCardBleed);
                    setCardMarginEnd(mCardBleed);
                    setSelectedState(false, true);
                    mRoundTopLeft = true;
                    mRoundTopRight = true;
                    mRoundBottomRight = true;
                    mRoundBottomLeft = true;
                    break;
                case 2:
                    // 卡片首项
                    setCardMarginStart(mCardBleed);
                    setCardMarginEnd(0);
                    setSelectedState(true, true);
                    mRoundTopLeft = true;
                    mRoundTopRight = true;
                    mRoundBottomRight = false;
                    mRoundBottomLeft = false;
                    break;
                case 3:
                    // 卡片尾项
                    setCardMarginStart(0);
                    setCardMarginEnd(mCardBleed);
                    setSelectedState(false, true);
                    mRoundTopLeft = false;
                    mRoundTopRight = false;
                    mRoundBottomRight = true;
                    mRoundBottomLeft = true;
                    break;
                default:
                    setCardMarginStart(0);
                    setCardMarginEnd(0);
                    setSelectedState(true, true);
                    mRoundTopLeft = false;
                    mRoundTopRight = false;
                    mRoundBottomRight = false;
                    mRoundBottomLeft = false;
                    break;
            }
            if (!mCardMarginApplied) {
                setMarginStartAndEnd(ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_card_margin_start_end_rom15_0));
                mCardMarginApplied = true;
            }
            this.resetAll();
        } else {
            // Without the card design the first call restores mDefaultMargin and calls onDismiss
            // instead.
            if (!mCardMarginApplied) {
                setMarginStartAndEnd(mDefaultMargin);
                this.onDismiss();
                mCardMarginApplied = true;
            }
        }
    }

    /**
     * Records the radius as the last one as well, then applies it through setRoundCorners.
     */
    @Override
    public void setCornerRadius(float cornerRadius, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomLeft, boolean roundBottomRight) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setCornerRadius(cornerRadius, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
            return;
        }
        mCornerRadius = cornerRadius;
        mLastCornerRadius = mCornerRadius;
        setRoundCorners(cornerRadius, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight);
    }

    /**
     * The same drawable again is ignored. Passing null clears the override, and the following
     * setBackgroundDrawable(null) then removes the background.
     */
    public void setCustomItemBackground(Drawable background) {
        if (mCustomBackground == background) {
            return;
        }
        mCustomBackground = background;
        setBackgroundDrawable(background);
    }

    /**
     * Only direct children of a ViewGroup custom widget change; a custom widget that is a plain
     * View, and nested descendants, keep their state here.
     */
    public void setCustomWidgetEnable(boolean enable) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setCustomWidgetEnable(enable);
            return;
        }
        if (mCustomWidgetView instanceof ViewGroup) {
            final ViewGroup customViewGroup = (ViewGroup) mCustomWidgetView;
            int count = customViewGroup.getChildCount();
            if (count > 0) {
                View childAt;
                for (int i = 0; i < count; i++) {
                    childAt = customViewGroup.getChildAt(i);
                    childAt.setEnabled(enable);
                    if (mIsAlphaEnabled) {
                        setViewAlpha(childAt, enable);
                    }
                }
            }
        }
    }

    /**
     * The resource id is stored only when the view exists; otherwise the call is logged in debug
     * and dropped, so refreshColors keeps using the old id.
     */
    public void setDescriptiveTitleColorResId(int resId) {
        if (mDescriptiveTitleView != null) {
            mDescriptiveTitleColorResId = resId;
            mDescriptiveTitleView.setTextColor(ResourceUtils.getColorStateList(mContext, resId));
        } else {
            if (sDebugEnabled) {
                LogUtils.debug("vlistitem_7.0.1.10", "setDescriptiveTitleColorResId mDescriptiveTitleView is null");
            }
        }
    }

    /**
     * Uses mDividerPaint from initDivider; the new color shows on the next draw.
     */
    @Override
    public void setDividerLineColor(int colorResId) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setDividerLineColor(colorResId);
            return;
        }
        mDividerColorResId = colorResId;
        mDividerPaint.setColor(ResourceUtils.getColor(mContext, mDividerColorResId));
    }

    /**
     * Text, icons, badge, progress bar, arrow and dropdown get enabled state and alpha, custom
     * widget children follow setCustomWidgetEnable, and the switch gets enabled state only, with
     * no alpha change.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setEnabledState(enabled);
            return;
        }
        setViewEnabled(mTitleView, enabled);
        setViewEnabled(mSubtitleView, enabled);
        setViewEnabled(mDescriptiveTitleView, enabled);
        setViewEnabled(mSummaryView, enabled);
        setViewEnabled(mNaviIconView, enabled);
        setViewEnabled(mIconView, enabled);
        setViewEnabled(mBadgeView, enabled);
        setViewEnabled(mProgressBar, enabled);
        setViewEnabled(mArrowView, enabled);
        setViewEnabled(mDropdownMenuView, enabled);
        setCustomWidgetEnable(enabled);
        if (mSwitchView != null) {
            mSwitchView.setEnabled(enabled);
        }
    }

    /**
     * No effect on the new-style path.
     */
    @Override
    public void setFollowFillet(boolean isAnimation) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setFollowFillet(isAnimation);
        }
    }

    /**
     * Only a real change re-applies system colors and updates the switch.
     */
    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setFollowSystemColor(followSystemColor);
            return;
        }
        if (mFollowSystemColor != followSystemColor) {
            mFollowSystemColor = followSystemColor;
            updateSystemColor();
            if (mSwitchView != null) {
                ViewFactory.setSwitchFollowSystemColor(mSwitchView, mFollowSystemColor);
            }
        }
    }

    /**
     * mMarginEndAdjusted follows the new end margin before the relayout.
     */
    @Override
    public void setMarginEnd(int margin) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setMarginEnd(margin);
            return;
        }
        mMarginEnd = margin;
        mMarginEndAdjusted = mMarginEnd - mSwitchAdjust;
        requestLayout();
    }

    /**
     * An equal value skips the relayout.
     */
    @Override
    public void setMarginIconAndNaviIcon(int margin) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setMarginIconAndNaviIcon(margin);
            return;
        }
        if (mMarginIconAndNaviIcon == margin) {
            return;
        }
        mMarginIconAndNaviIcon = margin;
        requestLayout();
    }

    /**
     * Changes only the start side; mMarginEndAdjusted is not touched.
     */
    @Override
    public void setMarginStart(int margin) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setMarginStart(margin);
            return;
        }
        mMarginStart = margin;
        requestLayout();
    }

    /**
     * false does nothing; true re-runs updateSystemColor.
     */
    public void setPreferenceUpdateColor(boolean isEnableColorTextView) {
        if (!isEnableColorTextView) {
            return;
        }
        updateSystemColor();
    }

    public void setSubTitleColorResId(int colorRes) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setSubTitleColorResId(colorRes);
            return;
        }
        if (mSubtitleView != null) {
            mSubtitleColorResId = colorRes;
            mSubtitleView.setTextColor(ResourceUtils.getColorStateList(mContext, colorRes));
        } else {
            if (sDebugEnabled) {
                LogUtils.debug("vlistitem_7.0.1.10", "setSubTitleColorResId mSubtitleView is null");
            }
        }
    }

    /**
     * getSubtitleView is called each time so the view exists; END ellipsizing is added only when
     * none is set.
     */
    public void setSubtitleMaxline(int maxline) {
        ColorUtils2.setMaxLines(getSubtitleView(), maxline);
        if (ColorUtils2.getEllipsize(getSubtitleView()) == null) {
            ColorUtils2.setEllipsize(getSubtitleView(), TextUtils.TruncateAt.END);
        }
    }

    /**
     * Empty text hides an existing summary without creating one; non-empty text creates and shows
     * it, and the text passes through formatSummaryText for emoji coloring.
     */
    @Override
    public void setSummary(CharSequence summary) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setSummary(summary);
            return;
        }
        if (!TextUtils.isEmpty(summary)) {
            ensureSummaryView();
        }
        if (mSummaryView != null) {
            mSummaryView.setVisibility(TextUtils.isEmpty(summary) ? GONE : VISIBLE);
            mSummaryView.setText(formatSummaryText(summary));
        }
    }

    /**
     * Clearing mOriginalSummaryColor makes formatSummaryText capture the new color the next time
     * it meets emoji.
     */
    public void setSummaryColorResId(int colorRes) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setSummaryColorResId(colorRes);
            return;
        }
        if (mSummaryView != null) {
            mOriginalSummaryColor = 0;
            mSummaryColorResId = colorRes;
            mSummaryView.setTextColor(ResourceUtils.getColorStateList(mContext, colorRes));
        } else {
            if (sDebugEnabled) {
                LogUtils.debug("vlistitem_7.0.1.10", "setSummaryColorResId mSummaryView is null");
            }
        }
    }

    /**
     * Same pattern as setSubtitleMaxline, for the summary.
     */
    public void setSummaryMaxline(int maxline) {
        ColorUtils2.setMaxLines(getSummaryView(), maxline);
        if (ColorUtils2.getEllipsize(getSummaryView()) == null) {
            ColorUtils2.setEllipsize(getSummaryView(), TextUtils.TruncateAt.END);
        }
    }

    /**
     * Styles 0, 1 and 2 set size and weight: 17, 15 and 14 sp at weights 500, 500 and 400 on Vos,
     * otherwise 16, 12 and 11 sp with medium, medium and normal weight. Other values and a null
     * view leave the text unchanged.
     */
    public void setTextStyle(TextView view, int style) {
        if (view != null) {
            if (style == 0) {
                if (CanvasUtils.isVos()) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    DeviceTypeUtils.setFontWeight(view, 500);
                } else {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    DeviceTypeUtils.setMediumWeight(view);
                }
            } else if (style == 1) {
                if (CanvasUtils.isVos()) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    DeviceTypeUtils.setFontWeight(view, 500);
                } else {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    DeviceTypeUtils.setMediumWeight(view);
                }
            } else if (style == 2) {
                if (CanvasUtils.isVos()) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    DeviceTypeUtils.setFontWeight(view, 400);
                } else {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    DeviceTypeUtils.setNormalWeight(view);
                }
            }
        }
    }

    /**
     * Empty or null text hides the title; onTitleUpdated runs afterwards.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setTitle(title);
        } else {
            final int visibility = TextUtils.isEmpty(title) ? GONE : VISIBLE;
            mTitleView.setVisibility(visibility);
            mTitleView.setText(title);
            onTitleUpdated();
        }
    }

    /**
     * Like setTitle but also sets the color directly without updating mTitleColorResId, so a later
     * refreshColors puts back the resource color.
     */
    @Override
    @Deprecated
    public void setTitleAndColor(CharSequence title, ColorStateList colors) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setTitleAndColor(title, colors);
        } else {
            final int visibility = TextUtils.isEmpty(title) ? GONE : VISIBLE;
            mTitleView.setVisibility(visibility);
            mTitleView.setText(title);
            mTitleView.setTextColor(colors);
            onTitleUpdated();
        }
    }

    /**
     * Stores the id and applies its color state list when the title exists.
     */
    public void setTitleColorResId(int resId) {
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.setTitleColorResId(resId);
            return;
        }
        if (mTitleView != null) {
            mTitleColorResId = resId;
            mTitleView.setTextColor(ResourceUtils.getColorStateList(mContext, resId));
        } else {
            if (sDebugEnabled) {
                LogUtils.debug("vlistitem_7.0.1.10", "setTitleColorResId mTitleView is null");
            }
        }
    }

    /**
     * set title max line
     */
    public void setTitleMaxLine(int maxline) {
        // Same pattern as setSubtitleMaxline, for the title.
        ColorUtils2.setMaxLines(getTitleView(), maxline);
        if (ColorUtils2.getEllipsize(getTitleView()) == null) {
            ColorUtils2.setEllipsize(getTitleView(), TextUtils.TruncateAt.END);
        }
    }

    // 测量子控件，MATCH_PARENT 时占满去除内边距后的空间
    public void measureChildView(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // Reads this view's own measured size, so it has to run after setMeasuredDimension.
        // MATCH_PARENT gets an EXACTLY spec of measured size minus padding, e.g. 1080 wide with 48
        // px padding on each side gives 984; other sizes use getChildMeasureSpec, and a child
        // without layout params is measured AT_MOST within that space.
        if (!shouldUseNewStyle(mContext)) {
            mDelegate.measureChildView(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
            return;
        }
        final ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            LogUtils.debug("vlistitem_7.0.1.10", "getLayoutParams is null , childMeasure error");
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight()), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(Math.max(0, this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom()), MeasureSpec.AT_MOST));
            return;
        }
        final int childWidthMeasureSpec;
        if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight()), MeasureSpec.EXACTLY);
        } else {
            childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, this.getPaddingLeft() + this.getPaddingRight(), lp.width);
        }

        final int childHeightMeasureSpec;
        if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom()), MeasureSpec.EXACTLY);
        } else {
            childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec, this.getPaddingTop() + this.getPaddingBottom(), lp.height);
        }
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Grid attributes from XML are handed to GridManager for this view.
     */
    public void applyAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Loads the card bleed on the new-style path only; otherwise mCardBleed stays 0.
     */
    public final void initCardBleed() {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        mCardBleed = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_card_style_bleed);
    }
}
