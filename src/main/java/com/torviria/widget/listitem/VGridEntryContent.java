/*
 * Shows a grid-style list entry whose child views are created only when first needed: title,
 * subtitle, icon, delete icon and function button. It also keeps a ClickSelectorDrawable as its
 * background. The constructor reads styled attributes and passes each one to the matching setter.
 * Most setters first check shouldUseNewStyle(mContext) and return at once when it is false, so in
 * that mode those calls do nothing. The selector, the selectable flag and the stored fill/stroke
 * resource ids are shared by setRange, setItemSelectorColor and onConfigurationChanged, which
 * re-resolves those colors after a theme change. Badge, navi-icon, summary and widget-type hooks
 * are empty overrides here.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import card.style.ClickSelectorDrawable;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.TextSizeUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.VButton;

import java.util.Locale;

import ui.widget.ViewFactory;

public class VGridEntryContent extends VGridEntryContentBaseLayout {
    /**
     * Created on first use by setRange or setItemSelectorColor and reused after that; every later
     * call only updates its colors or corner mode and installs it again as the background.
     */
    public ClickSelectorDrawable itemSelector;
    /**
     * Card corner size in pixels, loaded from a dimension in initViews; updateCardRadius compares
     * mLastCornerRadius against it to decide whether to reshape corners.
     */
    public float cornerRadius;
    /**
     * Saved by setRange so onConfigurationChanged can resolve the same resource ids again into
     * fresh colors; the fill color becomes the press color.
     */
    public int fillColorResId = 0;
    /**
     * Companion of fillColorResId; its resolved color is passed to updateBackgroundColor, both in
     * setRange and after a configuration change.
     */
    public int strokeColorResId = 0;
    /**
     * Bottom padding that onTitleUpdated applies to the title only while the title and subtitle
     * are both visible.
     */
    public int titlePaddingBottom = 0;
    /**
     * Defaults to true; when false, setItemSelectorColor and onDismiss clear the background
     * instead of installing the selector.
     */
    public boolean selectable = true;
    /**
     * Last language that onConfigurationChanged has seen, so font-size limits are reapplied only
     * when the language actually changes.
     */
    public String currentLanguage;


    /**
     * These constructors forward to the four-argument form, filling null attributes and zero
     * styles.
     */
    public VGridEntryContent(Context context) {
        this(context, null);
    }

    public VGridEntryContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGridEntryContent(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGridEntryContent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Must be set before the attributes are applied, because setSubtitle calls onTitleUpdated,
        // which reads this padding.
        titlePaddingBottom = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_title_subtitle_font_padding_rom13_5);
        currentLanguage = Locale.getDefault().getLanguage();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VGridEntry, defStyleAttr, 0);
        // Each attribute is applied only when present, so missing attributes leave the field
        // defaults untouched.
        if (a.hasValue(R.styleable.VGridEntry_icon)) {
            int iconResId = a.getResourceId(R.styleable.VGridEntry_icon, 0);
            setIcon(ResourceUtils.getDrawable(mContext, iconResId));
        }

        if (a.hasValue(R.styleable.VGridEntry_icon_size)) {
            // Read as a plain number and converted from dp inside setIconSize; zero, negative
            // values or the -1 fallback leave the icon size unchanged.
            int size = a.getInt(R.styleable.VGridEntry_icon_size, -1);

            if (size > 0) {
                setIconSize(size);
            }
        }

        if (a.hasValue(R.styleable.VGridEntry_title)) {
            setTitle(a.getText(R.styleable.VGridEntry_title));
        }

        if (a.hasValue(R.styleable.VGridEntry_subtitle)) {
            setSubtitle(a.getText(R.styleable.VGridEntry_subtitle));
        }

        if (a.hasValue(R.styleable.VGridEntry_showItemSelector)) {
            // Overrides the default selectable=true; a true value installs the default selector
            // through onDismiss, and a false value leaves the background as it is here.
            selectable = a.getBoolean(R.styleable.VGridEntry_showItemSelector, false);
            if (selectable) {
                onDismiss();
            }
        }

        if (a.hasValue(R.styleable.VGridEntry_showItemSelectorColor)) {
            // With the -1 fallback, setItemSelectorColor builds a selector with its default color
            // rather than a custom one.
            setItemSelectorColor(a.getColor(R.styleable.VGridEntry_showItemSelectorColor, -1));
        }
        if (a.hasValue(R.styleable.VGridEntry_vlistitem_card_style)) {
            int cardStyle = a.getInt(R.styleable.VGridEntry_vlistitem_card_style, 0);
            if (cardStyle != 0) {
                // Any non-zero card style turns the divider off before the style is applied.
                mShowDivider = false;
                setCardStyle(cardStyle);
            }
        }

        if (a.hasValue(R.styleable.VGridEntry_isNativeId)) {
            // Stored in mNeedsIconTint, which also decides whether the title and summary use the
            // platform ids android.R.id.title/summary.
            mNeedsIconTint = a.getBoolean(R.styleable.VGridEntry_isNativeId, false);
            if (mNeedsIconTint) {
                setNativeId(true);
            }
        }

        if (a.hasValue(R.styleable.VGridEntry_showDelete)) {
            setDeleteViewVisible(a.getBoolean(R.styleable.VGridEntry_showDelete, false));
        }
        if (a.hasValue(R.styleable.VGridEntry_function_title)) {
            setFunctionButtonTitle(a.getText(R.styleable.VGridEntry_function_title));
        }

        a.recycle();
    }

    /**
     * Builds the title once: its id comes from the native-id flag, it starts GONE and is disabled
     * if the parent is disabled. Text size and weight come from CanvasUtils.isVos(), and its color
     * resource from needsAdjust or the pad/layout flags.
     */
    private void ensureTitleView() {
        if (mTitleView == null) {
            mTitleView = new ClickableSpanTextView(mContext);
            if (mNeedsIconTint || readNativeIdFlag(mContext)) {
                mTitleView.setId(android.R.id.title);
            } else {
                mTitleView.setId(R.id.title);
            }
            mTitleView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setViewEnabled(mTitleView, false);
            }
            boolean isVOS70 = CanvasUtils.isVos();
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size is 14sp or 12sp and scales with
            // the user font setting.
            mTitleView.setTextSize(2, isVOS70 ? 14f : 12f);
            int newTitleColorResId = R.color.torviria_vlistitem_content_title_color_rom13_0;
            if ((needsAdjust)) {
                if (CanvasUtils.isVos()) {
                    newTitleColorResId = R.color.torviria_vlistitem_content_title_color_vos7_0;
                } else {
                    newTitleColorResId = R.color.torviria_vlistitem_content_title_color_rom16_0;
                }
            } else {
                if (VListBase.sIsPad || VListBase.sUseFLayoutMeasure) {
                    newTitleColorResId = R.color.torviria_vlistitem_content_title_color_rom14_0;
                }
            }
            int newTitleColorResIdTamp = newTitleColorResId;
            // The chosen resource id, the global-theme flag and a named color fallback go to
            // getGlobalIdentifier; the returned id is kept in mTitleColorResId for later color
            // updates.
            mTitleColorResId = ContextUtils.getGlobalIdentifier(mContext, newTitleColorResIdTamp, mIsGlobalTheme, "vigour_text_color_primary_light", "color", "vivo");
            mTitleView.setTextColor(ResourceUtils.getColor(mContext, mTitleColorResId));
            TextSizeUtils.limitFontSize(mContext, mTitleView, 4.5f);

            if (isVOS70) {
                DeviceTypeUtils.setFontWeight(mTitleView, 500);
            } else {
                DeviceTypeUtils.applyTitleFont(mTitleView);
            }
            mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // Direction follows the locale rather than the text content, so the alignment of
            // mixed-script titles stays consistent.
            mTitleView.setTextDirection(TextView.TEXT_DIRECTION_LOCALE);

            GridLayoutParams titleLp = generateDefaultLayoutParams();
            addView(mTitleView, titleLp);
        }
    }

    /**
     * Posts the work so it runs after the views have applied their current text size; views not
     * yet created are skipped.
     */
    public void setAutoTextChange() {
        setAutoTextChange(mTitleView);
        setAutoTextChange(mSubtitleView);
    }

    private void setAutoTextChange(TextView view) {
        if (view != null) {
            view.post(() -> applyAutoTextSize(view));
        }
    }

    private void applyAutoTextSize(TextView view) {
        // Converts the current pixel size back to sp so the auto-size range starts from the size
        // the view really has.
        float mSize = DensityUtils2.px2Sp(mContext, view.getTextSize());
        // Sizes of 1sp or less are left alone, because one sp below them would give a non-positive
        // minimum. For example, 14sp gives an auto-size range of 13 to 14 with a 1sp step.
        if (mSize > 1f) {
            float minSize = mSize - 1f;
            TextSizeUtils.setAutoSizeText(view, minSize, mSize, 1, false);
        }
    }

    /**
     * Recomputes the corner radius only for rounded entries in the new style. Its result depends
     * on system fillet settings that may change while the view is hidden, which is why
     * onVisibilityChanged calls it again.
     */
    private void updateCardRadius() {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        if (!mIsRoundedCorner) {
            return;
        }
        int newRadius;
        // On these systems the radius comes straight from the system fillet; otherwise a fillet
        // level is mapped to fixed dp values.
        if ((!CanvasUtils.isVos() && AiosUtils.getRomVersion(mContext) >= 15.0f) || AiosUtils.useThemeFillet(mContext)) {
            newRadius = VThemeIconUtils.getSystemFilletRadius(mContext, 100, mIsRoundedCorner);
        } else {
            int iconType = VThemeIconUtils.getSystemFilletLevel();
            // Level 0 gives 4dp, 2 gives 17dp, 3 gives 24dp, and any other level, including 1,
            // gives 12dp. For example, level 3 at density 3.0 becomes 72px.
            switch (iconType) {
                case 0:
                    newRadius = DensityUtils2.dp2Px(mContext, 4);
                    break;
                case 2:
                    newRadius = DensityUtils2.dp2Px(mContext, 17);
                    break;
                case 3:
                    newRadius = DensityUtils2.dp2Px(mContext, 24);
                    break;
                default:
                    newRadius = DensityUtils2.dp2Px(mContext, 12);
                    break;
            }
        }
        if (LogUtils.DEBUG) {
            LogUtils.debug("vlistitem_7.0.1.10", "newRadius:" + newRadius + " mCurrentRadius:" + mCornerRadius+" mCardStyle:"+mCardStyle);
        }
        if (newRadius != mCornerRadius) {
            mCornerRadius = newRadius;
            // The new radius is stored even for card style 0, but no corners are reshaped for it.
            if (mCardStyle == 0) {
                return;
            }
            // Corners are reshaped only while mLastCornerRadius still equals the dimension loaded
            // in initViews. Style 1 rounds all four corners, 2 the top pair, 3 the bottom pair,
            // and any other style none.
            if (mLastCornerRadius == cornerRadius) {
                boolean topLeft = mCardStyle == 2 || mCardStyle == 1;
                boolean topRight = mCardStyle == 2 || mCardStyle == 1;
                boolean bottomLeft = mCardStyle == 3 || mCardStyle == 1;
                boolean bottomRight = mCardStyle == 3 || mCardStyle == 1;
                setRoundCorners(mCornerRadius, topLeft, topRight, bottomLeft, bottomRight);
            }
        }
    }

    @Override
    public void initViews() {
        // Sets all three radius fields to the same dimension so updateCardRadius starts with
        // matching values, then creates the title right away; the subtitle is created only when
        // text arrives.
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        cornerRadius = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_card_style_corner);
        mCornerRadius = cornerRadius;
        mLastCornerRadius = mCornerRadius;
        ensureTitleView();
    }

    @Override
    public void onTitleUpdated() {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        if (LogUtils.DEBUG) {
            LogUtils.debug("vlistitem_7.0.1.10", "updateTitlePosition " + mTitleView.getText() + ",mSubtitleView=" + mSubtitleView);
        }
        // Dropping font padding and adding a fixed bottom gap gives a set spacing between title
        // and subtitle; a lone title gets its normal font padding back.
        if (mTitleView != null && mSubtitleView != null) {
            boolean allShow = mTitleView.getVisibility() == VISIBLE && mSubtitleView.getVisibility() == VISIBLE;
            if (LogUtils.DEBUG) {
                LogUtils.debug("vlistitem_7.0.1.10", "updateTitlePosition " + mTitleView.getText() + " allShow");
            }
            if (allShow) {
                mTitleView.setIncludeFontPadding(false);
                mTitleView.setPadding(0, 0, 0, titlePaddingBottom);
            } else {
                mTitleView.setIncludeFontPadding(true);
                mTitleView.setPadding(0, 0, 0, 0);
            }
        } else if (mTitleView != null) {
            mTitleView.setIncludeFontPadding(true);
            mTitleView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void setSizes(int strokeType, int fillType) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        // Both arguments are resource ids, not colors; resetAll passes -1 for each, and the
        // current selectable flag decides the selector's state behavior.
        setRange(strokeType, fillType, selectable);
    }

    @Override
    public void resetAll() {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        setSizes(-1, -1);
    }

    @Override
    public void onDismiss() {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        // Installs the default selector when selectable, otherwise removes any background.
        if (selectable) {
            setItemSelectorColor(-1);
        } else {
            setBackground(null);
        }
    }

    @Override
    public void setRange(int f, int s, boolean selector) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        // The ids are kept so onConfigurationChanged can resolve them again after a theme change.
        fillColorResId = f;
        strokeColorResId = s;
        int fillColor = ResourceUtils.getColor(mContext, f);
        int strokeColor = ResourceUtils.getColor(mContext, strokeColorResId);
        // The first call makes the view clickable and builds the selector for the current card
        // style; later calls only update its corner mode.
        if (itemSelector == null) {
            setClickable(true);
            itemSelector = new ClickSelectorDrawable(mContext, mCardStyle, selector);
        } else {
            itemSelector.setCornerMode(mCardStyle);
        }
        if (!mIsGlobalTheme) {
            // Custom colors are skipped under the global theme or when both resolve to 0, so the
            // selector keeps its own colors.
            if (fillColor != 0 || strokeColor != 0) {
                itemSelector.setPressColor(ColorStateList.valueOf(fillColor));
                itemSelector.updateBackgroundColor(ColorStateList.valueOf(strokeColor));
            }
        }
        itemSelector.setStateChangeEnabled(selector);
        // The background is set again on every call, so a selector that had been cleared by
        // onDismiss comes back.
        setBackground(itemSelector);
    }

    @Override
    public ImageView getArrowView() {
        return super.getArrowView();
    }

    @Override
    public View getCustomWidget() {
        return super.getCustomWidget();
    }

    public ImageView getDeleteView() {
        return deleteIcon;
    }

    public VButton getFunctionButton() {
        return functionButton;
    }

    @Override
    public TextView getSubtitleView() {
        return super.getSubtitleView();
    }

    @Override
    public TextView getSummaryView() {
        return super.getSummaryView();
    }

    @Override
    public View getSwitchView() {
        return mSwitchView;
    }

    @Override
    public TextView getTitleView() {
        return mTitleView;
    }

    public float getWidgetMaxWidth() {
        // Half of the measured width left after the middle margin, minus the end margin: width
        // 400, middle 20 and end 16 give 190 - 16 = 174. It is only meaningful after a measure
        // pass.
        return ((getMeasuredWidth() - mMiddleMargin) * 0.5f - mMarginEnd);
    }

    /**
     * Creates the delete icon once, hidden, as a deleteIconSize square; callers show it through
     * setDeleteViewVisible.
     */
    public final void ensureDeleteView() {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        if (deleteIcon == null) {
            deleteIcon = new ImageView(mContext);
            deleteIcon.setId(R.id.delete);
            deleteIcon.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabled(deleteIcon, false);
            }
            deleteIcon.setImageDrawable(ResourceUtils.getDrawable(mContext, R.drawable.torviria_vlistitem_icon_delete));
            ViewGroup.LayoutParams deleteLp = new ViewGroup.LayoutParams(deleteIconSize, deleteIconSize);
            addView(deleteIcon, deleteLp);
        }
    }

    public final void ensureFunctionButton() {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        if (functionButton == null) {
            // The button uses the small VButton style and starts hidden until
            // setFunctionButtonTitle gives it text.
            functionButton = new VButton(mContext, null, 0, com.torviria.widget.button.R.style.VButton_S);
            functionButton.setId(R.id.function);
            functionButton.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabled(functionButton, false);
            }

            GridLayoutParams functionButtonLp = generateDefaultLayoutParams();
            addView(functionButton, functionButtonLp);
        }
    }

    /**
     * No badge view is created for grid entries.
     */
    @Override
    public void ensureBadgeView() {

    }

    @Override
    public void ensureIconView() {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        // The icon is created once and hidden; setIcon later shows it when a drawable is supplied.
        if (mIconView == null) {
            mIconView = new ImageView(mContext);
            mIconView.setId(android.R.id.icon);
            mIconView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabled(mIconView, isEnabled());
            }
            GridLayoutParams widgetLp = generateDefaultLayoutParams();
            addView(mIconView, widgetLp);
        }
    }

    public void setItemSelectorColor(int color) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        if (selectable) {
            setClickable(true);
            // A new selector always takes the given color, or its default for -1. An existing one
            // gets the color only outside the global theme and when it is not -1.
            if (itemSelector == null) {
                if (color == -1) {
                    itemSelector = new ClickSelectorDrawable(mContext);
                } else {
                    itemSelector = new ClickSelectorDrawable(mContext, color);
                }
            } else {
                if (!mIsGlobalTheme) {
                    if (color != -1) {
                        itemSelector.setPressColor(ColorStateList.valueOf(color));
                    }
                }
            }
            itemSelector.updateBackgroundColor(ColorStateList.valueOf(ResourceUtils.getColor(mContext, -1)));
            setBackground(itemSelector);
        } else {
            if (LogUtils.DEBUG) {
                LogUtils.debug("vlistitem_7.0.1.10", "showListItemSelector, but mIsSelectable is false");
            }
            setBackground(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In the old style, configuration handling goes to mHelper, and the rest of the method is
        // skipped.
        if (!shouldUseNewStyle(mContext)) {
            mHelper.onConfigurationChanged(newConfig);
            return;
        }
        // The flag is cleared first, so the colors are refreshed once for each time it is set.
        if (mNeedsRefresh) {
            mNeedsRefresh = false;
            if (!mSkipColorUpdate) {
                if (itemSelector != null) {
                    int fillColor = ResourceUtils.getColor(mContext, fillColorResId);
                    int strokeColor = ResourceUtils.getColor(mContext, strokeColorResId);
                    // Uses the stored fill/stroke colors when at least one is non-zero. Otherwise,
                    // outside the global theme and with the new design, card entries fall back to
                    // the ViewFactory card click/default colors.
                    if (!mIsGlobalTheme
                            && (fillColor != 0
                            || strokeColor != 0)) {
                        itemSelector.setPressColor(ColorStateList.valueOf(fillColor));
                        itemSelector.updateBackgroundColor(ColorStateList.valueOf(strokeColor));
                    } else {
                        if (!mIsGlobalTheme) {
                            if (VListBase.checkNewDesign(mContext)) {
                                if (mCardStyle != 0) {
                                    itemSelector.setPressColor(ColorStateList.valueOf(ResourceUtils.getColor(mContext, ViewFactory.getCardClickBackgroundColor())));
                                    itemSelector.updateBackgroundColor(ColorStateList.valueOf(ResourceUtils.getColor(mContext, ViewFactory.getCardDefaultBackgroundColor())));
                                }
                            }
                        }
                    }
                    // The selector is registered for theme callbacks and installed again on both
                    // paths.
                    itemSelector.registerThemeCallback(mContext);
                    setBackground(itemSelector);
                }

                //分割线颜色
                if (mShowDivider) {
                    mDividerPaint.setColor(ResourceUtils.getColor(mContext, mDividerColorResId));
                }
            }
        }
        String lang = newConfig.locale.getLanguage();
        // Font limits are reapplied only when the new language is a limited one and differs from
        // the one last recorded.
        if (EffectParams.isLimitedLanguage(lang)) {
            if (!lang.equals(currentLanguage)) {
                currentLanguage = lang;
                TextSizeUtils.limitFontSize(mContext, mTitleView, 4.5f);
                TextSizeUtils.limitFontSize(mContext, mSubtitleView, 4.5f);
                TextSizeUtils.limitFontSize(mContext, mSummaryView, 4.5f);
            }
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        // When the view becomes visible, the radius and item state are refreshed. Hover is turned
        // on only for a selected, selectable entry that still has a background.
        if (visibility == View.VISIBLE) {
            updateCardRadius();
            refreshItemState();
            // 当设置为选中状态才会出现选中效果
            if (isSelected() && (getBackground() != null)) {
                if (itemSelector != null && selectable) {
                    itemSelector.setHoverEnabled(isSelected());
                }
            }
        }
    }

    /**
     * Navi icons are not supported, so no view is created.
     */
    @Override
    public void ensureNaviIconView() {

    }

    @Override
    public void ensureSubtitleView() {
        // Built like the title, but smaller (12sp or 10sp), with weight 400, no pad-specific color
        // branch, and always the library id R.id.subtitle.
        if (mSubtitleView == null) {
            mSubtitleView = new ClickableSpanTextView(mContext);
            mSubtitleView.setId(R.id.subtitle);
            mSubtitleView.setVisibility(GONE);
            if (!isEnabled()) {
                setViewEnabled(mSubtitleView, false);
            }
            boolean isVOS70 = CanvasUtils.isVos();
            mSubtitleView.setTextSize(2, isVOS70 ? 12f : 10f);
            int colorResId = R.color.torviria_vlistitem_subtitle_color_rom13_0;
            if (needsAdjust) {
                if (CanvasUtils.isVos()) {
                    colorResId = R.color.torviria_vlistitem_subtitle_color_vos7_0;
                } else {
                    colorResId = R.color.torviria_vlistitem_subtitle_color_rom16_0;
                }
            }
            mSubtitleColorResId = ContextUtils.getGlobalIdentifier(mContext, colorResId, mIsGlobalTheme, "vigour_preference_summary_ex_text_color", "color", "vivo");
            mSubtitleView.setTextColor(ResourceUtils.getColor(mContext, mSubtitleColorResId));
            TextSizeUtils.limitFontSize(mContext, mSubtitleView, 4.5f);

            if (isVOS70) {
                DeviceTypeUtils.setFontWeight(mSubtitleView, 400);
            } else {
                DeviceTypeUtils.applySubtitleFont(mSubtitleView);
            }
            mSubtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            mSubtitleView.setTextDirection(TextView.TEXT_DIRECTION_LOCALE);

            GridLayoutParams subtitleLp = generateDefaultLayoutParams();
            addView(mSubtitleView, subtitleLp);
        }
    }

    /**
     * No summary view is created here, so code that uses mSummaryView only works if the base class
     * created it.
     */
    @Override
    public void ensureSummaryView() {
    }

    @Override
    public void setCustomIconView(ImageView iconView) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        // Makes sure a default icon exists so there is always a view to remove before the new one
        // is inserted.
        ensureIconView();
        if (mIconView == null) {
            return;
        }
        removeView(mIconView);
        mIconView = iconView;
        // -1 is View.NO_ID, so a view without an id takes android.R.id.icon and a view that has
        // one keeps it. The view must not be null, because getId is called on it.
        mIconView.setId(mIconView.getId() == -1 ? android.R.id.icon : mIconView.getId());
        mIconView.setVisibility(VISIBLE);
        GridLayoutParams widgetLp = generateDefaultLayoutParams();
        addView(mIconView, widgetLp);
    }

    /**
     * Custom widgets and widget types are ignored by this entry.
     */
    @Override
    public void setCustomWidgetView(View widgetView) {

    }

    @Override
    public void setWidgetType(int widgetType) {

    }

    @Override
    public void setWidgetType(int widgetType, int widgetResId) {

    }

    @Override
    public void setWidgetType(int widgetType, View widgetView) {

    }

    public void setDeleteViewVisible(boolean isVisibleShow) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        // The icon is created only when it is to be shown; hiding it before it exists creates
        // nothing.
        if (isVisibleShow) {
            ensureDeleteView();
        }
        if (deleteIcon != null) {
            deleteIcon.setVisibility(isVisibleShow ? VISIBLE : GONE);
        }
    }

    @Override
    public void setFollowFillet(boolean showFillet) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        // Unchanged values return early, so the radius is not recomputed.
        if (mIsRoundedCorner == showFillet) {
            return;
        }
        mIsRoundedCorner = showFillet;
        updateCardRadius();
    }

    public void setFunctionButtonTitle(CharSequence title) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        // Empty or null text hides an existing button and never creates one.
        if (!TextUtils.isEmpty(title)) {
            ensureFunctionButton();
        }
        if (functionButton != null) {
            functionButton.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
            functionButton.setText(title);
        }
    }

    @Override
    public void setIcon(Drawable iconDrawable) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        ensureIconView();
        // A null drawable hides the icon, and a non-null one shows it.
        ColorUtils2.setVisibility(mIconView, iconDrawable == null ? GONE : VISIBLE);
        ColorUtils2.setImageDrawable(mIconView, iconDrawable);
    }

    @Override
    public void setIconSize(int aIconSize) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        ensureIconView();
        // The size arrives in dp and is used as both width and height in pixels.
        aIconSize = DensityUtils2.dp2Px(mContext, aIconSize);
        ColorUtils2.setSize(mIconView, aIconSize, aIconSize);
        ColorUtils2.setScaleType(mIconView, ImageView.ScaleType.FIT_CENTER);
    }

    public void setSymbolIconSize(int iconSize) {
        // -1 is passed as the gradient color when none is given.
        setSymbolIconSize(iconSize, -1);
    }

    public void setSymbolIconSize(int iconSize, int gradColor) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        ensureIconView();
        iconSize = DensityUtils2.dp2Px(mContext, iconSize);
        ColorUtils2.setSymbolIconSize(mIconView, iconSize, iconSize, gradColor);
        ColorUtils2.setScaleType(mIconView, ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Runs without the style check and renames only views that already exist; a title created
     * later picks up the same choice in ensureTitleView.
     */
    public void setNativeId(boolean nativeId) {
        mNeedsIconTint = nativeId;
        if (mTitleView != null) {
            mTitleView.setId(mNeedsIconTint ? android.R.id.title : R.id.title);
        }
        if (mSummaryView != null) {
            mSummaryView.setId(mNeedsIconTint ? android.R.id.summary : R.id.summary);
        }
    }

    @Override
    public void setNaviIcon(Drawable iconDrawable) {

    }

    @Override
    public void setNaviIconSize(int aIconSize) {

    }

    public void setSelectable(boolean selectable) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        // Unchanged values return early; otherwise resetAll rebuilds the background through
        // setRange with the new flag.
        if (this.selectable == selectable) {
            return;
        }
        this.selectable = selectable;
        resetAll();
    }

    @Override
    public void setSubTitleColorResId(int subTitleColorResId) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        super.setSubTitleColorResId(subTitleColorResId);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        // The subtitle is created only for non-empty text. onTitleUpdated then re-spaces the
        // title, because the subtitle's visibility has changed.
        if (!TextUtils.isEmpty(subtitle)) {
            ensureSubtitleView();
        }
        if (mSubtitleView != null) {
            mSubtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
            mSubtitleView.setText(subtitle);
            onTitleUpdated();
        }
    }

    public void setSymbolIconAndSize(Drawable icon, int iconSize) {
        setIcon(icon);
        // The icon is chosen by class name, so the drawable must not be null here even though
        // setIcon accepts null.
        if (icon.getClass().getName().contains("FontSymbolDrawable")) {
            setSymbolIconSize(iconSize);
        } else {
            setIconSize(iconSize);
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
    public void setTitleColorResId(int titleColorResId) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        super.setTitleColorResId(titleColorResId);
    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt where) {
        if (!shouldUseNewStyle(mContext)) {
            return;
        }
        // Limits the title to a single line before ellipsizing; there is no effect if the title
        // has not been created.
        if (mTitleView != null) {
            mTitleView.setMaxLines(1);
            mTitleView.setEllipsize(where);
        }
    }
}
