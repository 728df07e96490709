/*
 * A grid cell view that builds its title, arrow, subtitle and icon child views itself and styles
 * them by design flags. Its constructor reads XML attributes and passes each one through the same
 * public setters that code would call. Most setters return early unless
 * shouldUseNewStyle(mContext) is true. UI type 1 drops every widget request, and only type 2
 * changes the title size. A single ClickSelectorDrawable, created on first use, draws the pressed
 * and selected background. It is recolored on configuration changes, while the card corner radius
 * is recomputed whenever the view becomes visible or setFollowFillet changes the flag.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import card.style.ClickSelectorDrawable;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.StringUtils;
import com.torviria.core.utils.FontSizeLimitUtils;
import com.torviria.core.utils.TextWeightUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;

import java.util.Locale;

import cardcolor.CardColors;
import app.counts.FontSymbolHelper;
import ui.icon.IconFontFamily;
import ui.icon.IconStyle;

public class VGridContent extends VGridContentBaseLayout {
    private static final String TAG = "vlistitem_7.0.1.10";
    /**
     * Created the first time setItemSelectorColor or applySelectorColors runs, then reused so
     * later calls only recolor it. While it is null, onConfigurationChanged and
     * onVisibilityChanged leave the background untouched.
     */
    public ClickSelectorDrawable selectorDrawable;
    /**
     * Bottom padding that onTitleUpdated gives the title only while both title and subtitle are
     * visible; the 4-argument constructor loads it from a dimension resource.
     */
    public int titleSubtitlePadding = 0;
    /**
     * Baseline radius captured in initViews. updateCardRadius reapplies card corners only while
     * mLastCornerRadius still equals this value.
     */
    public float cornerRadius;

    /**
     * Uses UI type 1, the type for which all setWidgetType overloads and setCustomWidgetView do
     * nothing.
     */
    public VGridContent(Context context) {
        this(context, 1);
    }

    /**
     * mUiType is assigned after the whole constructor chain has run, so title sizing has to be
     * redone here for type 2. With null attributes no attribute-driven setter runs before the type
     * is set.
     */
    public VGridContent(Context context, int uiType) {
        this(context, null);
        this.mUiType = uiType;
        updateTitleTextSize();
    }

    public VGridContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridContent(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The order matters. ui_type is read first so that the widget type requests below see the
     * final mUiType, and showItemSelector runs before the explicit selector color is applied.
     */
    public VGridContent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        titleSubtitlePadding = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_title_subtitle_font_padding_rom13_5);
        // Stored so onConfigurationChanged can tell when the locale language really changes.
        language = Locale.getDefault().getLanguage();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VGridContent, defStyleAttr, 0);
        if (a.hasValue(R.styleable.VGridContent_ui_type)) {
            mUiType = a.getInt(R.styleable.VGridContent_ui_type, 1);
            updateTitleTextSize();
        }
        if (a.hasValue(R.styleable.VGridContent_icon)) {
            final int iconResId = a.getResourceId(R.styleable.VGridContent_icon, 0);
            setIcon(ResourceUtils.getDrawable(mContext, iconResId));
        }

        // Read as a plain integer in dp. The default of -1, zero and any negative value leave the
        // icon size unchanged.
        if (a.hasValue(R.styleable.VGridContent_icon_size)) {
            final int iconSize = a.getInt(R.styleable.VGridContent_icon_size, -1);
            if (iconSize > 0) {
                setIconSize(iconSize);
            }
        }
        if (a.hasValue(R.styleable.VGridContent_title)) {
            CharSequence attribute = a.getText(R.styleable.VGridContent_title);
            setTitle(attribute);
        }
        if (a.hasValue(R.styleable.VGridContent_subtitle)) {
            CharSequence attribute = a.getText(R.styleable.VGridContent_subtitle);
            setSubtitle(attribute);
        }
        // Type 4 needs a layout resource, so without widgetLayout nothing is set. For example,
        // type 4 with a layout id calls setWidgetType(4, id), while type 2 calls setWidgetType(2).
        if (a.hasValue(R.styleable.VGridContent_contentWidgetType)) {
            int contentWidgetType = a.getInt(R.styleable.VGridContent_contentWidgetType, 1);
            if (contentWidgetType == 4) {
                if (a.hasValue(R.styleable.VGridContent_widgetLayout)) {
                    int layoutId = a.getResourceId(R.styleable.VGridContent_widgetLayout, 0);
                    setWidgetType(contentWidgetType, layoutId);
                }
            } else {
                setWidgetType(contentWidgetType);
            }
        }

        // A false value only clears the flag; the background is left as it is and showItemSelector
        // is not called.
        if (a.hasValue(R.styleable.VGridContent_showItemSelector)) {
            selectable = a.getBoolean(R.styleable.VGridContent_showItemSelector, false);
            if (selectable) {
                showItemSelector();
            }
        }
        // Applied after showItemSelector, so an explicit color replaces the default white
        // selector. If selectable is false, this clears the background instead.
        if (a.hasValue(R.styleable.VGridContent_showItemSelectorColor)) {
            setItemSelectorColor(a.getColor(R.styleable.VGridContent_showItemSelectorColor, Color.WHITE));
        }
        if (a.hasValue(R.styleable.VGridContent_vlistitem_card_style)) {
            int style = a.getInt(R.styleable.VGridContent_vlistitem_card_style, 0);
            if (style != 0) {
                // Card styles turn the divider off before the style is applied.
                mShowDivider = false;
                setCardStyle(style);
            }
        }
        if (a.hasValue(R.styleable.VGridContent_isNativeId)) {
            mNeedsIconTint = a.getBoolean(R.styleable.VGridContent_isNativeId, false);
            //兼容旧的android id
            if (mNeedsIconTint) {
                setNativeId(true);
            }

        }
        // Must come after the last attribute read, because the TypedArray cannot be used once
        // recycled.
        a.recycle();
    }

    public void setSymbolIconSize(int iconSizeDp) {
        // A total size of -1 is passed on unchanged to ColorUtils2.setSymbolSize.
        setSymbolIconSize(iconSizeDp, -1);
    }

    /**
     * The icon must be non-null, because its runtime class name is read to choose the sizing path.
     * Class names containing FontSymbolDrawable get symbol sizing; any other drawable just gets a
     * square view size.
     */
    public void setSymbolIconAndSize(Drawable icon, int iconSizeDp) {
        setIcon(icon);
        if (icon.getClass().getName().contains("FontSymbolDrawable")) {
            setSymbolIconSize(iconSizeDp);
        } else {
            setIconSize(iconSizeDp);
        }
    }

    /**
     * Only the icon size is converted from dp to pixels; totalSizeDp is passed through as given.
     * For example, 24 dp at density 3 gives a 72 by 72 pixel symbol with FIT_CENTER scaling.
     */
    public void setSymbolIconSize(int iconSizeDp, int totalSizeDp) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        ensureIconView();
        int iconSize = DensityUtils2.dp2Px(mContext, iconSizeDp);
        ColorUtils2.setSymbolSize(mIconView, iconSize, iconSize, totalSizeDp);
        ColorUtils2.setScaleType(mIconView, ImageView.ScaleType.FIT_CENTER);
    }

    public void setAutoTextChange() {
        setAutoTextChange(mTitleView);
        setAutoTextChange(mSubtitleView);
    }

    /**
     * The fit is posted to the view's message queue so it runs later on the UI thread instead of
     * inside the current call. Views that do not exist yet are skipped.
     */
    private void setAutoTextChange(TextView textView) {
        if (textView != null) {
            textView.post(() -> {
                adjustFontSize(textView);
            });
        }
    }

    /**
     * Converts the current pixel text size to sp and asks for auto-sizing between one sp below
     * that size and the size itself, in steps of 1. For example, 14 sp gives a range of 13 to 14.
     * Sizes of 1 sp or less are left alone so the lower bound never drops below zero.
     */
    public final void adjustFontSize(TextView textView) {
        float fontSize = DensityUtils2.px2Sp(mContext, textView.getTextSize());
        if (fontSize <= 1) {
            return;
        }

        FontSizeLimitUtils.applyAutoSizeText(textView, fontSize - 1, fontSize, 1, false);
    }

    /**
     * Only UI type 2 changes anything, and only once the title view exists. Vos style gets 16 sp
     * at weight 500, while other styles get 14 sp medium.
     */
    public final void updateTitleTextSize() {
        if (mUiType == 2) {
            if (mTitleView != null) {
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, CanvasUtils.isVosStyle() ? 16 : 14);
                if (CanvasUtils.isVosStyle()) {
                    TextWeightUtils.setTextWeight(mTitleView, 500);
                } else {
                    TextWeightUtils.setTextWeightMedium(mTitleView);
                }
            }
        }
    }

    @Override
    public void setWidgetType(int type) {
        if (mUiType != 1) {
            super.setWidgetType(type);
        }
    }

    @Override
    public void setWidgetType(int type, int customLayoutId) {
        if (mUiType != 1) {
            super.setWidgetType(type, customLayoutId);
        }
    }

    @Override
    public void setWidgetType(int type, View customView) {
        if (mUiType != 1) {
            super.setWidgetType(type, customView);
        }
    }

    /**
     * Switches the title and summary between framework ids and this library's own ids. The flag is
     * also kept in mNeedsIconTint so that a title created later by addTitleView picks the same
     * kind of id.
     */
    public void setNativeId(boolean needsTitleTint) {
        mNeedsIconTint = needsTitleTint;
        if (mTitleView != null) {
            mTitleView.setId(needsTitleTint ? android.R.id.title : R.id.title);
        }
        if (mSummaryView != null) {
            mSummaryView.setId(mNeedsIconTint ? android.R.id.summary : R.id.summary);
        }
    }

    /**
     * @param selectable 是否可点击效果（点击时背景色变深）
     */
    public void setSelectable(boolean selectable) {
        // Nothing happens unless the value changes. A change rebuilds the selector through
        // resetSelectorColors, which passes the new value on as the animation flag.
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        if (this.selectable != selectable) {
            this.selectable = selectable;
            resetSelectorColors();
        }
    }

    @Override
    public void showItemSelector() {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        if (selectable) {
            setItemSelectorColor(Color.WHITE);
        } else {
            setBackground(null);
        }
    }

    /**
     * 设置按压的背景颜色
     *
     * @param showItemSelectorColor 按压的背景颜色
     */
    public void setItemSelectorColor(int showItemSelectorColor) {
        // White is treated as "no custom color". The first call with white uses the default
        // ClickSelectorDrawable, and any other color becomes its press color. Later calls recolor
        // only when not in the global theme and the color is not white. When not selectable, the
        // background is cleared and the drawable is kept.
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        if (selectable) {
            setClickable(true);
            if (selectorDrawable == null) {
                selectorDrawable = showItemSelectorColor == Color.WHITE ? new ClickSelectorDrawable(mContext) : new ClickSelectorDrawable(mContext, showItemSelectorColor);//pressColor
            } else {
                if (!mIsGlobalTheme && showItemSelectorColor != (Color.WHITE)) {
                    selectorDrawable.setPressColor(ColorStateList.valueOf(showItemSelectorColor));
                }
            }
            selectorDrawable.updateBackgroundColor(ColorStateList.valueOf(ResourceUtils.getColor(mContext, Color.WHITE)));
            setBackground(selectorDrawable);
        } else {
            if (LogUtils.DEBUG) {
                LogUtils.debug(TAG, "showListItemSelector, but mIsSelectable is false");
            }
            setBackground(null);
        }
    }

    @Override
    public void initViews() {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        cornerRadius = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_card_style_corner);
        mCornerRadius = cornerRadius;
        mLastCornerRadius = cornerRadius;
        addTitleView();
        addArrowView();
    }

    @Override
    public TextView getSubtitleView() {
        return super.getSubtitleView();
    }

    @Override
    public TextView getSummaryView() {
        return super.getSummaryView();
    }

    /**
     * Starts as true. As a field initializer it is assigned after the superclass constructor
     * returns and before any attributes are read.
     */
    public boolean selectable = true;

    // 根据系统圆角等级计算卡片圆角，变化时按卡片样式重新设置四角圆角
    private void updateCardRadius() {
        if (shouldUseNewStyle(mContext) && mIsRoundedCorner) {
            int newRadius;
            // && binds tighter than ||, so the fillet-radius path is taken when the style is not
            // Vos with a ROM version of at least 15, or whenever the AI OS style applies.
            if (!CanvasUtils.isVosStyle() && AiosUtils.getRomVersion(mContext) >= 15.0f || AiosUtils.isAiosStyle(mContext)) {
                newRadius = VThemeIconUtils.getFilletRadius(mContext, 100, mIsRoundedCorner);
            } else {
                int filletLevel = VThemeIconUtils.getSystemFilletLevel();
                // Fillet level 0 gives 4 dp, 2 gives 17 dp and 3 gives 24 dp. Level 1 and any
                // other value give 12 dp.
                switch (filletLevel) {
                    case 0:
                        newRadius = DensityUtils2.dp2Px(mContext, 4.0f);
                        break;
                    case 2:
                        newRadius = DensityUtils2.dp2Px(mContext, 17.0f);
                        break;
                    case 3:
                        newRadius = DensityUtils2.dp2Px(mContext, 24.0f);
                        break;
                    default:
                        newRadius = DensityUtils2.dp2Px(mContext, 12.0f);
                        break;
                }
            }
            if (LogUtils.DEBUG) {
                LogUtils.debug(TAG, "newRadius:" + newRadius + " mCurrentRadius:" + mCornerRadius + " mCardStyle:" + mCardStyle);
            }
            float radius = newRadius;
            // mCornerRadius is updated even when no corners are applied, so a repeated call with
            // the same radius does nothing.
            if (radius != mCornerRadius) {
                mCornerRadius = radius;
                int cardStyle = mCardStyle;
                // The four flags follow the card style: style 1 rounds all four corners, style 2
                // only the first pair and style 3 only the second pair. For example, style 2 gives
                // (r, true, true, false, false).
                if (cardStyle != 0 && mLastCornerRadius == cornerRadius) {
                    applyCornerRadius(radius, cardStyle == 2 || cardStyle == 1, cardStyle == 2 || cardStyle == 1,
                            cardStyle == 3 || cardStyle == 1, cardStyle == 3 || cardStyle == 1);
                }
            }
        }
    }

    private void addTitleView() {
        // Created only once. The framework title id is used when the native-id flag was set
        // earlier or when readNativeIdFlag reports it for this context.
        if (mTitleView == null) {
            mTitleView = new ClickableSpanTextView(mContext);
            if (mNeedsIconTint || readNativeIdFlag(mContext)) {
                mTitleView.setId(android.R.id.title);
            } else {
                mTitleView.setId(R.id.title);
            }
            mTitleView.setVisibility(GONE);

            if (!this.isEnabled()) {
                setViewEnabled(mTitleView, false);
            }
            // Starts hidden at 14 sp for Vos style and 12 sp otherwise; setTitle and
            // updateTitleTextSize can change this later.
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, CanvasUtils.isVosStyle() ? 14 : 12);

            // The color resource depends on the design: new design uses the Vos or ROM 16 color,
            // and older designs use the ROM 14 color on pads or with the F layout measure,
            // otherwise the ROM 13 color.
            int titleColorId = R.color.torviria_vlistitem_content_title_color_rom14_0;
            if (isNewDesign) {
                if (CanvasUtils.isVosStyle()) {
                    titleColorId = R.color.torviria_vlistitem_content_title_color_vos7_0;
                } else {
                    titleColorId = R.color.torviria_vlistitem_content_title_color_rom16_0;
                }
            } else {
                if (VListBase.isPad || VListBase.sUseFLayoutMeasure) {
                    titleColorId = R.color.torviria_vlistitem_content_title_color_rom14_0;
                } else {
                    titleColorId = R.color.torviria_vlistitem_content_title_color_rom13_0;
                }
            }
            // getGlobalIdentifier can swap in a named system color under the global theme; the id
            // it returns is kept in mTitleColorResId for later use.
            mTitleColorResId = ContextUtils.getGlobalIdentifier(mContext, titleColorId, mIsGlobalTheme, "vigour_text_color_primary_light", "color", "vivo");
            mTitleView.setTextColor(ResourceUtils.getColor(mContext, mTitleColorResId));
            FontSizeLimitUtils.limitFontSize(mContext, mTitleView, 4.5f);
            if (CanvasUtils.isVosStyle()) {
                TextWeightUtils.setTextWeight(mTitleView,
                        500);
            } else {
                TextWeightUtils.setTextWeightMedium(mTitleView);
            }
            mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);//文字居左对齐
            mTitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            VGridContentBaseLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(mTitleView, layoutParams);
        }
    }

    /**
     * Only for UI types other than 1, and only once.
     */
    private void addArrowView() {
        if (shouldUseNewStyle(mContext)) {
            if (mUiType != 1 && mArrowView == null) {
                mArrowView = new ImageView(mContext);
                mArrowView.setId(R.id.arrow);
                mArrowView.setVisibility(GONE);
                if (!this.isEnabled()) {
                    setViewEnabled(mArrowView, false);
                }
                int arrowResId = R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_vos7_0;
                boolean isAiosStyle = AiosUtils.isAiosStyle(mContext);
                // The starting assignment is always overwritten: AI OS style takes the Vos
                // drawable, the F layout measure takes the ROM 14 drawable, and anything else
                // takes the ROM 13 drawable.
                if (isAiosStyle) {
                    arrowResId = R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_vos7_0;
                } else if (VListBase.sUseFLayoutMeasure) {
                    arrowResId = R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_rom14_0;
                } else {
                    arrowResId = R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0;
                }

                // Under the global theme, or without the F layout measure, a plain resource is
                // used (possibly a themed substitute). Otherwise the drawable is tinted for older
                // designs and wrapped in a font symbol drawable that falls back to it and mirrors
                // automatically for right-to-left layouts.
                if (mIsGlobalTheme || !VListBase.sUseFLayoutMeasure) {
                    mArrowResId = ContextUtils.getGlobalIdentifier(mContext, arrowResId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                    mArrowView.setImageResource(mArrowResId);
                } else {
                    mArrowResId = arrowResId;
                    Drawable arrowDrawable = ResourceUtils.getDrawable(mContext, arrowResId);
                    if (!isNewDesign) {
                        mArrowColorResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                        arrowDrawable = ColorUtils2.tintDrawable(arrowDrawable, ColorStateList.valueOf(ResourceUtils.getColor(mContext, mArrowColorResId)), PorterDuff.Mode.SRC_IN);
                    }
                    Drawable fontDrawable = (Drawable) FontSymbolHelper.getInstance().createFontSymbolDrawable(mContext, new FontSymbolHelper.Params().setSymbolCode(1074472).setFontVariation(IconStyle.VLISTITEM_ARROW).setColorRef(IconFontFamily.ICON_G6).setFixedDrawableSize(true).setAutoMirror(true).setDefaultDrawable(arrowDrawable), false, false);
                    mArrowView.setImageDrawable(fontDrawable);
                }


                VGridContentBaseLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
                addView(mArrowView, layoutParams);
            }
        }
    }

    @Override
    public void ensureNaviIconView() {

    }

    /**
     * Half of the measured width left after the middle margin, minus the end margin. For example,
     * a width of 400, a middle margin of 20 and an end margin of 16 give (380 × 0.5) − 16 = 174.
     * The result is only meaningful after measure.
     */
    public float getWidgetMaxWidth() {
        return (getMeasuredWidth() - mMiddleMargin) * 0.5f - mMarginEnd;
    }

    @Override
    public void onTitleUpdated() {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        if (LogUtils.DEBUG) {
            LogUtils.debug(TAG, "updateTitlePosition " + this.mTitleView.getText() + ",mSubtitleView=" + mSubtitleView);
        }
        if (mTitleView != null && mSubtitleView != null) {
            // With both lines showing, the title drops its font padding and gets
            // titleSubtitlePadding below it. In every other case the defaults are restored.
            boolean allShow = mTitleView.getVisibility() == VISIBLE && mSubtitleView.getVisibility() == VISIBLE;
            if (LogUtils.DEBUG) {
                LogUtils.debug(TAG, "updateTitlePosition " + this.mTitleView.getText() + " allShow");
            }
            if (allShow) {
                mTitleView.setIncludeFontPadding(false);
                mTitleView.setPadding(0, 0, 0, titleSubtitlePadding);
            } else {
                mTitleView.setIncludeFontPadding(true);
                mTitleView.setPadding(0, 0, 0, 0);
            }
        } else {
            if (mTitleView != null) {
                mTitleView.setIncludeFontPadding(true);
                mTitleView.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * 设置按压的背景颜色
     *
     * @param pressedBgColorResId         按压时的背景颜色
     * @param pressedBgEndColorResId      按压时的背景颜色
     * @param pressedColorStateAnimatable 按压时的背景颜色切换是否有过度动画
     */
    @Override
    public void applySelectorColors(int pressedBgColorResId, int pressedBgEndColorResId, boolean pressedColorStateAnimatable) {
        // Keeps the two resource ids so onConfigurationChanged can resolve them again. The
        // drawable is built with the current card style as its corner mode, or updated to that
        // mode.
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        normalColorResId = pressedBgColorResId;
        pressedColorResId = pressedBgEndColorResId;
        int normalColor = ResourceUtils.getColor(mContext, normalColorResId);
        int pressedColor = ResourceUtils.getColor(mContext, pressedColorResId);
        if (selectorDrawable == null) {
            setClickable(true);
            selectorDrawable = new ClickSelectorDrawable(mContext, mCardStyle, pressedColorStateAnimatable); //pressColor
        } else {
            selectorDrawable.setCornerMode(mCardStyle);
        }
        // Recoloring is skipped under the global theme and when both ids resolve to 0, so the
        // drawable keeps the colors it already has.
        if (!mIsGlobalTheme && (normalColor != 0 || pressedColor != 0)) {
            selectorDrawable.setPressColor(ColorStateList.valueOf(normalColor));

            selectorDrawable.updateBackgroundColor(ColorStateList.valueOf(pressedColor));
        }
        selectorDrawable.setStateChangeEnabled(pressedColorStateAnimatable);
        setBackground(selectorDrawable);
    }

    /**
     * 设置按压的背景颜色
     *
     * @param normalColorResId  按压的背景颜色
     * @param pressedColorResId 按压的背景颜色
     */
    @Override
    public void setSelectorColorResIds(int normalColorResId, int pressedColorResId) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        // The current selectable value doubles as the flag for animating the pressed state.
        applySelectorColors(normalColorResId, pressedColorResId, selectable);
    }

    @Override
    public void resetSelectorColors() {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        // The -1 ids make applySelectorColors rebuild or reinstall the selector while keeping its
        // colors whenever both resolve to 0.
        setSelectorColorResIds(-1, -1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The old style hands configuration handling entirely to mHelper and skips the language
        // check below.
        if (!shouldUseNewStyle(mContext)) {
            mHelper.onConfigurationChanged(newConfig);
            return;
        }
        if (mNeedsRefresh) {
            // This is a one-shot flag, cleared before the work so that each request refreshes
            // colors only once.
            mNeedsRefresh = false;
            if (!mSkipColorUpdate) {
                if (selectorDrawable != null) {
                    int normalColor = ResourceUtils.getColor(mContext, normalColorResId);
                    int pressedColor = ResourceUtils.getColor(mContext, pressedColorResId);
                    if (!mIsGlobalTheme && (normalColor != 0 || pressedColor != 0)) {
                        selectorDrawable.setPressColor(ColorStateList.valueOf(normalColor));
                        selectorDrawable.updateBackgroundColor(ColorStateList.valueOf(pressedColor));
                    } else if (!mIsGlobalTheme && VListBase.checkNewDesign(mContext)) {
                        if (mCardStyle != 0) {
                            selectorDrawable.setPressColor(ColorStateList.valueOf(ResourceUtils.getColor(mContext, CardColors.getCardClickBackgroundColor())));
                            selectorDrawable.updateBackgroundColor(ColorStateList.valueOf(ResourceUtils.getColor(mContext, CardColors.getCardDefaultBackgroundColor())));
                        }
                    }
                    selectorDrawable.registerThemeCallback(mContext);
                    setBackground(selectorDrawable);
                }
                if (mShowDivider) {
                    mDividerPaint.setColor(ResourceUtils.getColor(mContext, mDividerColorResId));
                }
            }
        }

        // The font size limits are reapplied only when the new language is non-empty and differs
        // from the stored one. For example, switching from "en" to "de" triggers it, while a
        // rotation does not.
        String currentLanguage = newConfig.locale.getLanguage();
        if (StringUtils.isNotEmpty(currentLanguage) && !currentLanguage.equals(language)) {
            language = currentLanguage;
            FontSizeLimitUtils.limitFontSize(mContext, mTitleView, 4.5f);
            FontSizeLimitUtils.limitFontSize(mContext, mSubtitleView, 4.5f);
            FontSizeLimitUtils.limitFontSize(mContext, mSummaryView, 4.5f);
        }


    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        // Android also calls this when an ancestor's visibility changes, so changedView may not be
        // this view.
        super.onVisibilityChanged(changedView, visibility);
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        // Each time the view becomes visible, the radius and system colors are refreshed. The
        // selected state is copied into the selector only when the view is selected and selectable
        // and has both a background and a selector.
        if (visibility == View.VISIBLE) {
            updateCardRadius();
            updateSystemColor();
            if (isSelected() && getBackground() != null && selectorDrawable != null) {
                if (selectable) {
                    selectorDrawable.setSelectedState(isSelected());
                }
            }
        }
    }

    /**
     * Stored by applySelectorColors and resolved again in onConfigurationChanged; both stay 0
     * until the first call.
     */
    public int normalColorResId = 0;
    public int pressedColorResId = 0;

    @Override
    public ImageView getArrowView() {
        return super.getArrowView();
    }

    @Override
    public View getCustomWidget() {
        return super.getCustomWidget();
    }

    @Override
    public View getSwitchView() {
        return mSwitchView;
    }

    @Override
    public TextView getTitleView() {
        return mTitleView;
    }

    @Override
    public void ensureSubtitleView() {
        // Created on first use. Unlike the title, it always uses this library's subtitle id.
        if (mSubtitleView == null) {
            mSubtitleView = new ClickableSpanTextView(mContext);
            mSubtitleView.setId(R.id.subtitle);
            mSubtitleView.setVisibility(GONE);

            if (!this.isEnabled()) {
                setViewEnabled(mSubtitleView, false);
            }
            // Starts hidden at 12 sp for Vos style and 10 sp otherwise, which is 2 sp smaller than
            // the title.
            mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, CanvasUtils.isVosStyle() ? 12 : 10);

            // New design picks the Vos or ROM 16 color, and every older design picks the ROM 13
            // color; the starting ROM 14 value is always overwritten.
            int subTitleColorId = R.color.torviria_vlistitem_subtitle_color_rom14_0;
            if (isNewDesign) {
                if (CanvasUtils.isVosStyle()) {
                    subTitleColorId = R.color.torviria_vlistitem_subtitle_color_vos7_0;
                } else {
                    subTitleColorId = R.color.torviria_vlistitem_subtitle_color_rom16_0;
                }
            } else {
                subTitleColorId = R.color.torviria_vlistitem_subtitle_color_rom13_0;
            }
            mSubtitleColorResId = ContextUtils.getGlobalIdentifier(mContext, subTitleColorId, mIsGlobalTheme, "vigour_preference_summary_ex_text_color", "color", "vivo");
            mSubtitleView.setTextColor(ResourceUtils.getColor(mContext, mSubtitleColorResId));
            FontSizeLimitUtils.limitFontSize(mContext, mSubtitleView, 4.5f);
            if (CanvasUtils.isVosStyle()) {
                TextWeightUtils.setTextWeight(mSubtitleView,
                        400);
            } else {
                TextWeightUtils.setTextWeightRegular(mSubtitleView);
            }
            mSubtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mSubtitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            VGridContentBaseLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(mSubtitleView, layoutParams);
        }
    }

    @Override
    public void ensureSummaryView() {

    }

    @Override
    public void ensureIconView() {
        if (shouldUseNewStyle(mContext)) {
            if (mIconView == null) {
                mIconView = new ImageView(mContext);
                mIconView.setId(android.R.id.icon);
                mIconView.setVisibility(GONE);

                if (!this.isEnabled()) {
                    setViewEnabled(mIconView, isEnabled());
                }
                VGridContentBaseLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
                addView(mIconView, layoutParams);
            }
        }
    }

    /**
     * 设置自定义图标视图
     */
    @Override
    public void setCustomIconView(ImageView view) {
        // An icon view is first ensured so there is a view to remove and replace. The new view
        // keeps its own id unless it has none, is made visible and gets default layout params. It
        // must not already have a parent, or addView throws.
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        ensureIconView();
        if (mIconView != null) {
            removeView(mIconView);
            mIconView = view;
            mIconView.setId(view.getId() == NO_ID ? android.R.id.icon : view.getId());
            mIconView.setVisibility(VISIBLE);
            VGridContentBaseLayout.LayoutParams layoutParams = generateDefaultLayoutParams();
            addView(mIconView, layoutParams);
        }
    }

    @Override
    public void ensureBadgeView() {

    }

    /**
     * 设置自定义主体部件视图
     */
    @Override
    public void setCustomWidgetView(View customWidgetView) {
        // UI type 1 ignores custom widgets, just as it ignores widget types.
        if (mUiType != 1) {
            super.setCustomWidgetView(customWidgetView);
        }
    }

    @Override
    public void setFollowFillet(boolean follow) {
        // Only a change of the flag triggers a recompute. Turning it off leaves the current
        // corners as they are, because updateCardRadius acts only while the flag is true.
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        if (mIsRoundedCorner != follow) {
            mIsRoundedCorner = follow;
            updateCardRadius();
        }
    }

    @Override
    public void setIcon(Drawable icon) {
        // A null icon hides the view; any other drawable shows it.
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        ensureIconView();
        ColorUtils2.setVisibility(mIconView, icon == null ? GONE : VISIBLE);
        ColorUtils2.setImageDrawable(mIconView, icon);
    }

    @Override
    public void setIconSize(int iconSizeDp) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        ensureIconView();
        int iconSize = DensityUtils2.dp2Px(mContext, iconSizeDp);
        ColorUtils2.setWidthHeight(mIconView, iconSize, iconSize);
        ColorUtils2.setScaleType(mIconView, ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void setNaviIcon(Drawable naviIcon) {

    }

    @Override
    public void setNaviIconSize(int iconSize) {

    }

    @Override
    public void setSubTitleColorResId(int colorResId) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        super.setSubTitleColorResId(colorResId);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        // A subtitle view is created only for non-empty text, so clearing a subtitle that never
        // existed does nothing. Once it exists, empty or null text hides it. The title padding is
        // then recalculated because visibility may have changed.
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        if (!TextUtils.isEmpty(subtitle)) {
            ensureSubtitleView();
        }
        if (mSubtitleView != null) {
            mSubtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
            mSubtitleView.setText(subtitle);
            onTitleUpdated();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        super.setTitle(title);
    }


    @Override
    public void setTitleColorResId(int colorResId) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        super.setTitleColorResId(colorResId);
    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt truncateAt) {
        // Forces a single line. This is ignored until the title view exists, so calling it before
        // initViews has no effect.
        if (shouldUseNewStyle(mContext) && mTitleView != null) {
            mTitleView.setMaxLines(1);
            mTitleView.setEllipsize(truncateAt);
        }
    }

    /**
     * Locale language seen last. The constructor sets it from the default locale, and
     * onConfigurationChanged updates it.
     */
    public String language;
}
