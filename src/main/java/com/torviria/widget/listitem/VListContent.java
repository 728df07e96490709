/*
 * A list-item view that shows a title, optional subtitle and descriptive title, a summary,
 * start-side icons, a badge and one end-side widget such as an arrow, dropdown, switch or custom
 * view. When shouldUseNewStyle is false, the constructor builds a SwitchItemWidget, and nearly
 * every method then forwards to it and returns early. Otherwise onMeasure measures the visible
 * children and reads the natural text widths. It then computes the free width with
 * calcAvailableWidth, splits that width between the left texts and the summary through
 * setTextMaxWidths, and derives padding and minimum height in updateMinimumHeight. onLayout then
 * places the children in a fixed order, because later children read the bounds of earlier ones,
 * and each horizontal position is mirrored for RTL.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import card.style.ClickSelectorDrawable;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.LanguageUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;

import ui.widget.SwitchItemWidget;
import ui.widget.ViewFactory;

import ui.icon.IconFontFamily;
import ui.icon.IconStyle;

import java.util.Locale;

import app.counts.FontSymbolHelper;

public class VListContent extends VListBase {
   /**
    * Baseline card corner radius in pixels, set in initViews. updateCardRadius re-applies rounded
    * corners only while mLastCornerRadius still equals this value.
    */
   public float cornerRadius;

   /**
    * Shared background drawable, created by the first call to showSelector or setRange and reused
    * after that. onConfigurationChanged and onVisibilityChanged later recolour it and sync its
    * state.
    */
   public ClickSelectorDrawable selectorDrawable;
   /**
    * When true, onMeasure builds the item height from fixedItemHeight. updateMinimumHeight also
    * stops choosing the icon-less single-line minimum height.
    */
   public boolean disableHeightAdjust = false;
   /**
    * Measured height captured by setDisableHeightAdjust(true), and 0 otherwise. It is only
    * meaningful if a measure pass has already happened.
    */
   public int fixedItemHeight = 0;
   /**
    * Set to keep caller-defined padding: when true, updateMinimumHeight computes a vertical
    * padding but does not apply it.
    */
   public boolean disablePadding = false;
   public boolean disableMinHeight = false;
   /**
    * Colour resource ids stored by setRange, so that onConfigurationChanged can resolve them again
    * against the new theme.
    */
   public int normalColorRes = 0;
   public int pressedColorRes = 0;

   /**
    * Vertical padding used only by the old-ROM phone path of updateMinimumHeight: title height
    * plus twice this value is a floor for the single-line height.
    */
   public int singlelineMinVerticalPadding;
   /**
    * The pixel values below are resolved once in the constructor, per device kind and ROM variant,
    * and are only read during measuring.
    */
   public int multilinePadding;
   public int singlelineMinHeight;
   public int singlelineWithIconMinHeight;
   public int multilineMinHeight;
   /**
    * Extra bottom padding that onTitleUpdated gives the title while both title and subtitle are
    * visible, in place of the font's own padding.
    */
   public int titleFontPadding = 0;
   /**
    * Gap above and below the descriptive title. Height sums count it twice: once between title and
    * descriptive title, and once between descriptive title and subtitle.
    */
   public int descriptiveTitlePaddingTop;
   /**
    * Last language code seen. onConfigurationChanged compares the new locale against it so that
    * font-scale limits are re-applied only when the language really changes.
    */
   public String currentLanguage;
   /**
    * Passed as paddingTop to layoutChildView for the arrow and the dropdown. It moves them down by
    * half its value from the centred position.
    */
   public int arrowPaddingTop;

   /**
    * Gates every selector background: when false, showSelector and onDismiss clear the background
    * instead of installing selectorDrawable.
    */
   public boolean selectable = true;
   /**
    * Choice used by setTextMaxWidths. 0 picks the default split. 1 lets the left texts claim width
    * first. Any other non-zero value lets the summary claim width first.
    */
   public int priorityWidthState = 0;
   public int dropDownMenuPaddingTop;
   public int singlelinePadding;

   public VListContent(Context context) {
      this(context, null);
   }

   public VListContent(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public VListContent(Context context, AttributeSet attrs,
                       int defStyleAttr) {
      this(context, attrs, defStyleAttr, 0);
   }

   public VListContent(Context context, AttributeSet attrs,
                       int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      // The early return leaves every dimension field below at zero and creates no child views.
      // From here on, each method that checks shouldUseNewStyle forwards to mSwitchItemWidget.
      if (!shouldUseNewStyle(context)) {
         // 旧样式交由SwitchItemWidget处理
         mDelegate = mSwitchItemWidget = new SwitchItemWidget(context, attrs, defStyleAttr, defStyleRes, this);
         return;
      }
      // The CanvasUtils.isVos7 result picks between the vos7_0 and rom16_0 resource variants.
      // sIsPad picks between the pad and phone variants.
      boolean isTencent = CanvasUtils.isVos7();
      if (mIsNewRom) {
         // Nested ternary order is pad first, then variant. For example, a phone whose isVos7 is
         // false reads the non-pad rom16_0 multiline padding.
         multilinePadding = ResourceUtils.getDimensionPixelSize(context, sIsPad ? isTencent ?
               R.dimen.torviria_vlistitem_content_muliline_pad_padding_vos7_0:R.dimen.torviria_vlistitem_content_muliline_pad_padding_rom16_0 : isTencent ? R.dimen.torviria_vlistitem_content_muliline_padding_vos7_0:
               R.dimen.torviria_vlistitem_content_muliline_padding_rom16_0);
         singlelinePadding = ResourceUtils.getDimensionPixelSize(context, sIsPad ? isTencent ?
                 R.dimen.torviria_vlistitem_content_singleline_pad_padding_vos7_0:R.dimen.torviria_vlistitem_content_singleline_pad_padding_rom16_0 : isTencent ?
                 R.dimen.torviria_vlistitem_content_singleline_padding_vos7_0 : R.dimen.torviria_vlistitem_content_singleline_padding_rom16_0);

         singlelineMinHeight = ResourceUtils.getDimensionPixelSize(context, sIsPad ? isTencent ? R.dimen.torviria_vlistitem_content_singleline_pad_min_height_vos7_0:R.dimen.torviria_vlistitem_content_singleline_pad_min_height_rom16_0 : isTencent ?
                 R.dimen.torviria_vlistitem_content_singleline_min_height_vos7_0 : R.dimen.torviria_vlistitem_content_singleline_min_height_rom16_0);
         singlelineWithIconMinHeight = ResourceUtils.getDimensionPixelSize(context, sIsPad ? isTencent ? R.dimen.torviria_vlistitem_content_singleline_with_icon_pad_min_height_vos7_0:R.dimen.torviria_vlistitem_content_singleline_with_icon_pad_min_height_rom16_0 : isTencent ?
                 R.dimen.torviria_vlistitem_content_singleline_with_icon_min_height_vos7_0 : R.dimen.torviria_vlistitem_content_singleline_with_icon_min_height_rom16_0);
         multilineMinHeight = ResourceUtils.getDimensionPixelSize(context, sIsPad ? isTencent ? R.dimen.torviria_vlistitem_content_multiline_pad_min_height_vos7_0:R.dimen.torviria_vlistitem_content_multiline_pad_min_height_rom16_0 : isTencent ?
                 R.dimen.torviria_vlistitem_content_multiline_min_height_vos7_0 : R.dimen.torviria_vlistitem_content_multiline_min_height_rom16_0);

         titleFontPadding = ResourceUtils.getDimensionPixelSize(context, isTencent ? R.dimen.torviria_vlistitem_title_subtitle_font_padding_vos7_0 : R.dimen.torviria_vlistitem_title_subtitle_font_padding_rom16_0);
      } else {
        multilinePadding = ResourceUtils.getDimensionPixelSize(context,sIsPad ? R.dimen.torviria_vlistitem_content_muliline_pad_padding_rom16_0: R.dimen.torviria_vlistitem_content_muliline_padding_rom13_5);
        singlelinePadding = ResourceUtils.getDimensionPixelSize(context,sIsPad ? R.dimen.torviria_vlistitem_content_singleline_pad_padding_rom13_5: R.dimen.torviria_vlistitem_content_singleline_padding_rom13_5);

        singlelineMinHeight = ResourceUtils.getDimensionPixelSize(context,sIsPad ? R.dimen.torviria_vlistitem_content_singleline_pad_min_height_rom13_5: R.dimen.torviria_vlistitem_content_singleline_min_height_rom13_5);
        singlelineWithIconMinHeight = ResourceUtils.getDimensionPixelSize(context,sIsPad ? R.dimen.torviria_vlistitem_content_singleline_with_icon_pad_min_height_rom16_0: R.dimen.torviria_vlistitem_content_singleline_with_icon_min_height_rom13_5);
        multilineMinHeight = ResourceUtils.getDimensionPixelSize(context,sIsPad ? R.dimen.torviria_vlistitem_content_multiline_pad_min_height_rom13_5: R.dimen.torviria_vlistitem_content_multiline_min_height_rom13_5);

        titleFontPadding = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_title_subtitle_font_padding_rom13_5);
      }

      descriptiveTitlePaddingTop = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_content_descriptive_title_padding_top);
      // 应用minVerticalPadding
      singlelineMinVerticalPadding = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vlistitem_content_singleline_min_vertical_padding_rom13_5);
      // 系统语言
      currentLanguage = Locale.getDefault().getLanguage();

      arrowPaddingTop = ResourceUtils.getDimensionPixelSize(mContext,R.dimen.torviria_vlistitem_content_arrow_padding_top);
      dropDownMenuPaddingTop = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_content_dropDownMenu_padding_top);
      // Attributes are applied one after another, and some setters read state set by earlier ones,
      // so the order below matters. The array is recycled at the end.
      TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.VListContent,
            defStyleAttr, 0);
      // These two flags must be read before initArrowView and initDropDownMenuView, because both
      // pass them to createFontSymbolDrawable when they build their icons.
      if (attributes.hasValue(R.styleable.VListContent_isFastDraw)) {
         mEnableAnimation = attributes.getBoolean(R.styleable.VListContent_isFastDraw, false);
      }
      if (attributes.hasValue(R.styleable.VListContent_isAutoRefreshEnabled)) {
         mEnableFlip = attributes.getBoolean(R.styleable.VListContent_isAutoRefreshEnabled, false);
      }
      // Arrow and dropdown views are created here as hidden children, so they exist before any
      // widget type below is applied.
      initArrowView();
      initDropDownMenuView();
      if (attributes.hasValue(R.styleable.VListContent_icon)) {
         int resId = attributes.getResourceId(R.styleable.VListContent_icon, 0);
         setIcon(ResourceUtils.getDrawable(mContext, resId));
      }
      // icon_size is read as a plain int in dp. The default of -1, and any value that is zero or
      // negative, leaves the icon at its current size.
      if (attributes.hasValue(R.styleable.VListContent_icon_size)) {
         int iconSize = attributes.getInt(R.styleable.VListContent_icon_size, -1);
         if (iconSize > 0) {
            setIconSize(iconSize);
         }
      }
      // Title and subtitle are set before the descriptive title on purpose: setDescriptiveTitle
      // only shows text when both of them are already visible.
      if (attributes.hasValue(R.styleable.VListContent_title)) {
         setTitle(attributes.getText(R.styleable.VListContent_title));
      }
      if (attributes.hasValue(R.styleable.VListContent_subtitle)) {
         setSubtitle(attributes.getText(R.styleable.VListContent_subtitle));
      }
      if (attributes.hasValue(R.styleable.VListContent_descriptiveTitle)) {
         setDescriptiveTitle(attributes.getText(R.styleable.VListContent_descriptiveTitle));
      }
      // Applied even when the attribute is absent: false hides an existing badge, and
      // setBadgeVisible(false) never creates one.
      boolean showBadge = attributes.getBoolean(R.styleable.VListContent_showBadge, false);
      setBadgeVisible(showBadge);
      if (attributes.hasValue(R.styleable.VListContent_summary)) {
         setSummary(attributes.getText(R.styleable.VListContent_summary));
      }
      // The default type is 1. Type 4 also needs widgetLayout; if that attribute is missing, no
      // widget type is set at all. Every other value goes to setWidgetType unchanged.
      if (attributes.hasValue(R.styleable.VListContent_contentWidgetType)) {
         int widgetType = attributes.getInt(R.styleable.VListContent_contentWidgetType, 1);
         if (widgetType == 4) {
            if (attributes.hasValue(R.styleable.VListContent_widgetLayout)) {
               setWidgetType(widgetType, attributes.getResourceId(R.styleable.VListContent_widgetLayout, 0));
            }
         } else {
            setWidgetType(widgetType);
         }
      }
      // When the attribute is true, onDismiss installs the default selector. When it is false,
      // only the flag changes here and the current background stays.
      if (attributes.hasValue(R.styleable.VListContent_showItemSelector)) {
         selectable = attributes.getBoolean(R.styleable.VListContent_showItemSelector, false);
         if (selectable) {
            onDismiss();
         }
      }
      // The colour is passed through unchanged. An attribute colour equal to -1, which is opaque
      // white, matches showSelector's "no colour" value and yields the default selector.
      if (attributes.hasValue(R.styleable.VListContent_showItemSelectorColor)) {
         int selectorColor = attributes.getColor(R.styleable.VListContent_showItemSelectorColor, -1);
         showSelector(selectorColor);
      }

      // A non-zero card style turns the divider off before setCardStyle applies the style. Style 0
      // leaves both unchanged.
      if (attributes.hasValue(R.styleable.VListContent_vlistitem_card_style)) {
         int cardStyle = attributes.getInt(R.styleable.VListContent_vlistitem_card_style, 0);
         if (cardStyle != 0) {
            mShowDivider = false;
            setCardStyle(cardStyle);
         }
      }

      // This runs after setTitle and setSummary, so any views they created are renamed by
      // setNativeId to the android.R.id ids.
      if (attributes.hasValue(R.styleable.VListContent_isNativeId)) {
         mNeedsIconTint = attributes.getBoolean(R.styleable.VListContent_isNativeId, false);
         if (mNeedsIconTint) {
            setNativeId(true);
         }
      }
      if (attributes.hasValue(R.styleable.VListContent_vmarginIconAndNaviIcon)) {
         setMarginIconAndNaviIcon(attributes.getDimensionPixelSize(R.styleable.VListContent_vmarginIconAndNaviIcon, 0));
      }

      attributes.recycle();
   }

   /**
    * Builds the hidden arrow at most once. It picks a drawable id by icon style and measurement
    * mode, then either lets the theme override it or renders a symbol-font or tinted bitmap
    * drawable.
    */
   private void initArrowView() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onPrepare();
         return;
      }
      if (mArrowView == null) {
         int id;
         mArrowView = new ImageView(mContext);
         mArrowView.setId(R.id.arrow);
         mArrowView.setVisibility(GONE);
         // Copies the disabled state at creation time, so an item inflated as disabled also shows
         // its arrow disabled.
         if (!isEnabled()) {
            setViewEnabled(mArrowView, false);
         }
         int autoRtlResId;
         if (AiosUtils.isNewIconStyle(mContext)) {
            autoRtlResId = R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_vos7_0;
         } else {
            if (sUseFLayoutMeasure) {
               autoRtlResId = R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_rom14_0;
            } else {
               autoRtlResId = R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0;
            }
         }
         Drawable drawable;
         // With a global theme, or without sUseFLayoutMeasure, the theme may replace the drawable
         // by name. resolveThemeResId's result becomes both mArrowResId and the shown image.
         if (mIsGlobalTheme || !sUseFLayoutMeasure) {
            id = ContextUtils.resolveThemeResId(mContext, autoRtlResId,
               true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
            mArrowResId = id;
            mArrowView.setImageResource(id);
         } else {
            mArrowResId = autoRtlResId;
            // The symbol drawable is used only when the symbol engine is enabled and its font
            // version is above 1. Otherwise the bitmap at mArrowResId is shown, and on older ROMs
            // it is tinted SRC_IN with the arrow colour.
            if (FontSymbolHelper.isSymbolEngineEnabled() && FontSymbolHelper.readFontVersion() > 1) {
               drawable = (Drawable) FontSymbolHelper.getInstance().createFontSymbolDrawable(mContext,
                 new FontSymbolHelper.Params().setSymbolCode(1074472).setFontVariation(IconStyle.VLISTITEM_ARROW).setColorRef(IconFontFamily.ICON_G6).setAutoMirror(true).setColorFollowsSystem(true), mEnableAnimation, mEnableFlip);
               mArrowView.setImageDrawable(drawable);
            } else {
               drawable = ResourceUtils.getDrawable(mContext, mArrowResId);
               if (!mIsNewRom) {
                  mArrowColorResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                  drawable = ColorUtils2.tintDrawable(drawable, ColorStateList.valueOf(ResourceUtils.getColor(mContext, mArrowColorResId)), PorterDuff.Mode.SRC_IN);
               }
               mArrowView.setImageDrawable(drawable);
            }
         }
         if (LogUtils.sDebug) {
            LogUtils.debug("vlistitem_7.0.1.10", "mFastDraw: " + mEnableAnimation + ", mAutoRefreshEnabled: " + mEnableFlip);
         }
         // The arrow is added with default layout params as a direct child, so measureAllChildren
         // and layoutArrowView handle it like the other children.
         ViewGroup.LayoutParams arrowLayoutParams = generateDefaultLayoutParams();
         addView(mArrowView, arrowLayoutParams);
      }
   }

   /**
    * Builds the hidden dropdown icon at most once. The themed path ends with defaultResId's
    * drawable on screen, either tinted or plain. The other path wraps the bitmap as the fallback
    * of a symbol-font drawable.
    */
   private void initDropDownMenuView() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onStart();
         return;
      }
      if (mDropdownMenuView == null) {
         mDropdownMenuView = new ImageView(mContext);
         mDropdownMenuView.setId(R.id.dropDownMenu);
         mDropdownMenuView.setVisibility(GONE);
         if (!isEnabled()) {
            setViewEnabled(mDropdownMenuView, false);
         }
         int defaultResId = R.drawable.torviria_vlistitem_content_icon_dropdown_menu_rom16_0;
         if (mIsGlobalTheme || !sUseFLayoutMeasure) {
            mDropdownIconResId = ContextUtils.resolveThemeResId(mContext, defaultResId,
                  true, "vigour_ic_btn_dropdown_menu", "drawable", "vivo");
            // An invalid theme id is skipped here. Both branches below then replace the image
            // anyway, so mDropdownIconResId keeps the theme-resolved id while the view shows
            // defaultResId's drawable.
            if (!ResourceUtils.isInvalidResId(mDropdownIconResId)) {
               mDropdownMenuView.setImageResource(mDropdownIconResId);
            }
            // A non-zero tint colour from the theme is applied SRC_IN to the default drawable.
            // When the theme gives none, the untinted default resource is shown.
            int tintColorId = ContextUtils.resolveThemeResId(mContext, 0,
                  mIsGlobalTheme, "preference_summary_text_color", "color", "vivo");
            if (tintColorId != 0) {
               Drawable drawable = ColorUtils2.tintDrawable(getResources().getDrawable(defaultResId), ColorStateList.valueOf(ResourceUtils.getColor(mContext, tintColorId)), PorterDuff.Mode.SRC_IN);
               mDropdownMenuView.setImageDrawable(drawable);
            } else {
               mDropdownMenuView.setImageResource(defaultResId);
            }
         } else {
            mDropdownIconResId = defaultResId;
            Drawable drawable = ResourceUtils.getDrawable(mContext, defaultResId);
            if (!mIsNewRom) {
               mDropdownColorResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
               drawable = ColorUtils2.tintDrawable(drawable, ColorStateList.valueOf(ResourceUtils.getColor(mContext, mDropdownColorResId)), PorterDuff.Mode.SRC_IN);
            }
            // The earlier bitmap, tinted on older ROMs, becomes the symbol drawable's default
            // drawable. Unlike the arrow, this path does not check whether the symbol engine is
            // enabled.
            Drawable fontDrawable = (Drawable) FontSymbolHelper.getInstance().createFontSymbolDrawable(mContext,
                  new FontSymbolHelper.Params().setSymbolCode(1076252).setFontVariation(IconStyle.VDIALOG_LISTITEM_ICON).setColorRef(IconFontFamily.ICON_G6).setAutoMirror(true).setColorFollowsSystem(true).setDefaultDrawable(drawable),
                  mEnableAnimation, mEnableFlip);
            mDropdownMenuView.setImageDrawable(fontDrawable);
         }
         if (LogUtils.sDebug) {
            LogUtils.debug("vlistitem_7.0.1.10", "mFastDraw: " + mEnableAnimation + ", mAutoRefreshEnabled: " + mEnableFlip);
         }
         ViewGroup.LayoutParams dropdownMenuLayoutParams = generateDefaultLayoutParams();
         addView(mDropdownMenuView, dropdownMenuLayoutParams);
      }
   }

   /**
    * Creates the title once, from initViews. Its id, text size, colour, weight and alignment
    * depend on the ROM, the device kind and the native-id flag.
    */
   private void initTitleView() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onFinish();
         return;
      }
      if (mTitleView == null) {
         mTitleView = new ClickableSpanTextView(mContext);
         // The platform title id is used when native ids were requested through the attribute or
         // through readNativeIdFlag. Otherwise the library's own id is used.
         if (mNeedsIconTint || readNativeIdFlag(mContext)) {
            mTitleView.setId(android.R.id.title);
         } else {
            mTitleView.setId(R.id.title);
         }
         mTitleView.setVisibility(GONE);
         if (!isEnabled()) {
            setViewEnabled(mTitleView, false);
         }
         // Text sizes in sp: on the new ROM, 17 for isVos7 phones and 16 otherwise. On older ROMs,
         // 17 for isVos7, otherwise 15 on pads and 16 on phones.
         if (mIsNewRom) {
            if (CanvasUtils.isVos7() && (!sIsPad)) {
               mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            } else {
               mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
         } else {
            if (CanvasUtils.isVos7()) {
               mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            } else {
               mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sIsPad ? 15: 16);
            }
         }
         if (mIsNewRom) {
            if (CanvasUtils.isVos7()) {
               mTitleColorResId = R.color.torviria_vlistitem_content_title_color_vos7_0;
            } else {
               mTitleColorResId = R.color.torviria_vlistitem_content_title_color_rom16_0;
            }
         } else {
            if (sIsPad || sUseFLayoutMeasure) {
               mTitleColorResId = R.color.torviria_vlistitem_content_title_color_rom14_0;
            } else {
               mTitleColorResId = R.color.torviria_vlistitem_content_title_color_rom13_0;
            }
         }
         // Under a global theme, resolveThemeResId may swap in the theme's primary text colour.
         // The resolved id is kept in mTitleColorResId, not only applied once.
         mTitleColorResId = ContextUtils.resolveThemeResId(mContext, mTitleColorResId,
               mIsGlobalTheme, "vigour_text_color_primary_light", "color", "vivo");
         mTitleView.setTextColor(ResourceUtils.getColor(mContext, mTitleColorResId));
         // Font scaling of the title is capped at 4.5, so very large system font settings cannot
         // grow it beyond that factor.
         FontScaleUtils.limitFontScale(mContext, mTitleView, 4.5F);
         if (CanvasUtils.isVos7()) {
            DeviceTypeUtils.setFontWeight(mTitleView, 400);
         } else {
            DeviceTypeUtils.setTitleFontWeight(mTitleView);
         }
         // 设置TextView为左对齐
         mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
         mTitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);

         ViewGroup.LayoutParams titleLayoutParams = generateDefaultLayoutParams();
         addView(mTitleView, titleLayoutParams);
      }
   }

   /**
    * Sets vertical padding and minimum height from which texts are visible, whether the text
    * wraps, and the heights already measured. It must run after setTextMaxWidths, because it
    * compares natural widths with the max widths set there and reads the heights measured at those
    * widths.
    */
   private void updateMinimumHeight(int availableWidth, int leftTextsWidth, int summaryWidth, int titleWidth) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setBounds(availableWidth, leftTextsWidth, summaryWidth, titleWidth);
         return;
      }
      // Counts as "no icon" only when neither icon view is valid and the widget type is 1 or 2.
      // Other widget types always use the with-icon minimum height.
      boolean mNoIcon = !(isWidgetValid(mIconView) || isWidgetValid(mNaviIconView))
          && (mWidgetType == 1 || mWidgetType == 2);
      //是否换行
      boolean hasMultiLine = false;
      int minHeight = 0;
      int minVerticalPadding = 0;
      // This requires mTitleView, which initViews creates. The two-text branch applies only while
      // both title and subtitle are visible.
      if (mSubtitleView != null && mSubtitleView.getVisibility() == VISIBLE && mTitleView.getVisibility() == VISIBLE) {
         //标题和标题说明都显示
         minHeight = multilineMinHeight;
         // Example: available 600, left texts 400 and summary 250 give 650 ≥ 600, so the texts
         // must wrap and the multiline padding applies. A subtitle with an explicit newline also
         // gets it.
         if (leftTextsWidth + summaryWidth >= availableWidth) {
            minVerticalPadding = multilinePadding;
         } else if (mSubtitleView.getVisibility() == VISIBLE) {
            //换行
            if (mSubtitleView.getText().toString().contains("\n")) {
               minVerticalPadding = multilinePadding;
            } else {
               minVerticalPadding = singlelinePadding;
            }
         }
      }
      else {
         if (mIsNewRom) {
             if(mNoIcon && !disableHeightAdjust) {
                minHeight = singlelineMinHeight;
             } else {
                minHeight = singlelineWithIconMinHeight;
             }
          } else {
             if (sIsPad) {
                minHeight = singlelineMinHeight;
             } else {
                // Example for an old-ROM phone: a min height of 56, a title 24 tall and a padding
                // of 12 give max(56, 24 + 2 × 12) = 56.
                minHeight = Math.max(mNoIcon && !disableHeightAdjust ? singlelineMinHeight : singlelineWithIconMinHeight, mTitleView.getMeasuredHeight() + singlelineMinVerticalPadding * 2);
             }
          }
          // Wrapping is detected when a natural width is larger than the max width that
          // setTextMaxWidths applied earlier in this measure pass.
          if (titleWidth > mTitleView.getMaxWidth() || (mSummaryView != null && summaryWidth > mSummaryView.getMaxWidth())) {
             hasMultiLine = true;
          }
          // 调试
         if (sDebugEnabled) {
            LogUtils.info("vlistitem_7.0.1.10", "titleWidth:"+ titleWidth + " title max:" + mTitleView.getMaxWidth()+ " summaryWidth:" + summaryWidth + " summary max:" + (mSummaryView != null ? mSummaryView.getMaxWidth() : 0) + " hasMultiLine:" + hasMultiLine);
         }
         // Single-line items get singlelinePadding only on isVos7 without a visible switch, and on
         // the new ROM only off pads. Every other single-line case keeps padding 0.
         boolean hasSwitch = mSwitchView != null && mSwitchView.getVisibility() == VISIBLE;

         if (mIsNewRom) {
            if (hasMultiLine) {
               minVerticalPadding = multilinePadding;
            } else if (CanvasUtils.isVos7() && !hasSwitch && !sIsPad) {
               minVerticalPadding = singlelinePadding;
            }
         } else {
            if (hasMultiLine) {
               minVerticalPadding = multilinePadding;
            } else if (CanvasUtils.isVos7() && !hasSwitch) {
               minVerticalPadding = singlelinePadding;
            }
         }
      }
      // Top and bottom padding are always equal, and start and end padding are kept as they are.
      if (!disablePadding) {
         setPaddingRelative(getPaddingStart(), minVerticalPadding, getPaddingEnd(), minVerticalPadding);
      }
      // From here the minimum height grows to the tallest visible column plus twice the vertical
      // padding. Example: title 22 and subtitle 18 with padding 12 give 64, which replaces a base
      // of 60.
      int minHeightNew = minHeight;
      if (mTitleView.getVisibility() != GONE && (mSubtitleView == null || mSubtitleView.getVisibility() == GONE)
              && mTitleView.getMeasuredHeight() + minVerticalPadding * 2 > minHeightNew) {
          minHeightNew = mTitleView.getMeasuredHeight() + minVerticalPadding * 2;
      }
      if (mSubtitleView != null && mSubtitleView.getVisibility() != GONE) {
          if (mTitleView.getVisibility() != GONE) {
              if (mTitleView.getMeasuredHeight() + mSubtitleView.getMeasuredHeight() + minVerticalPadding * 2 > minHeightNew) {
                  minHeightNew = mTitleView.getMeasuredHeight() + mSubtitleView.getMeasuredHeight() + minVerticalPadding * 2;
              }
          } else if (mSubtitleView.getMeasuredHeight() + minVerticalPadding * 2 > minHeightNew) {
              minHeightNew = mSubtitleView.getMeasuredHeight() + minVerticalPadding * 2;
          }
      }
      // This reads mSubtitleView without a null check. setDescriptiveTitle only shows this view
      // while a subtitle exists and is visible.
      if (mDescriptiveTitleView != null && mDescriptiveTitleView.getVisibility() != GONE
            && (mTitleView.getMeasuredHeight() + mSubtitleView.getMeasuredHeight() + mDescriptiveTitleView.getMeasuredHeight() + descriptiveTitlePaddingTop * 2 + minVerticalPadding * 2) > minHeightNew) {
          minHeightNew = mTitleView.getMeasuredHeight() + mSubtitleView.getMeasuredHeight() + mDescriptiveTitleView.getMeasuredHeight() + descriptiveTitlePaddingTop * 2 + minVerticalPadding * 2;
      }
      if (mSummaryView != null && mSummaryView.getVisibility() != GONE && mSummaryView.getMeasuredHeight() + minVerticalPadding * 2 > minHeightNew) {
          minHeightNew = mSummaryView.getMeasuredHeight() + minVerticalPadding * 2;
      }
      if (isWidgetValid(mIconView) && mIconView.getMeasuredHeight() + minVerticalPadding * 2 > minHeightNew) {
          minHeightNew = mIconView.getMeasuredHeight() + minVerticalPadding * 2;
      }
      if (isWidgetValid(mNaviIconView) && mNaviIconView.getMeasuredHeight() + minVerticalPadding * 2 > minHeightNew) {
          minHeightNew = mNaviIconView.getMeasuredHeight() + minVerticalPadding * 2;
      }
      if (isWidgetValid(mCustomWidgetView) && mCustomWidgetView.getMeasuredHeight() + minVerticalPadding * 2 > minHeightNew) {
          minHeightNew = mCustomWidgetView.getMeasuredHeight() + minVerticalPadding * 2;
      }
      // Card margins are added last, so that layoutChildView, which subtracts them again, centres
      // children within the inner area.
      minHeightNew += mCardMarginStart + mCardMarginEnd;
      if (!disableMinHeight) {
         setMinimumHeight(minHeightNew);
      }
   }

   /**
    * Pins the arrow to the end edge, inset by the end padding plus mMarginEnd, and centres it
    * vertically with arrowPaddingTop.
    */
   private void layoutArrowView() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onReset();
         return;
      }
      if (isLayoutRtl()) {
         // 箭头距离右侧的padding要+当前view的padding和negativeMargin
         int startPadding = getPaddingEnd() + mMarginEnd;
         layoutChildView(mArrowView, startPadding, startPadding + mArrowView.getMeasuredWidth(), getMeasuredHeight(), arrowPaddingTop);
      } else {
         // 箭头距离右侧的padding要+当前view的padding和negativeMargin
         int endPadding = getWidth() - getPaddingEnd() - mMarginEnd;
         layoutChildView(mArrowView, endPadding - mArrowView.getMeasuredWidth(), endPadding, getMeasuredHeight(), arrowPaddingTop);
      }
   }

   /**
    * Places the badge just after the title's end edge, separated by mBageMargin, and centres it on
    * the title using its layout-param size. It must run after the title has its final bounds.
    */
   private void layoutBadgeView() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onLayout();
         return;
      }
      if (isLayoutRtl()) {
         final ViewGroup.LayoutParams params = mBadgeView.getLayoutParams();
         if (mTitleView != null && mTitleView.getVisibility() != GONE) {
            int right = mTitleView.getLeft() - mBageMargin;
            int top = mTitleView.getTop();
            // Example: a title at top 30 and 24 tall, with an 8px badge, gives a badge top of 30 +
            // (24 - 8) / 2 = 38.
            top += (mTitleView.getMeasuredHeight() - params.height) / 2;

            // Mirrored for RTL: the badge ends mBageMargin before the title's left edge.
            int left = right - params.width;
            int bottom = top + params.height;
            mBadgeView.layout(left, top, right, bottom);
         }
      } else {
         final ViewGroup.LayoutParams params = mBadgeView.getLayoutParams();
         if (mTitleView != null && mTitleView.getVisibility() != GONE) {
            int left = mTitleView.getRight() + mBageMargin;
            int top = mTitleView.getTop();
            top += (mTitleView.getMeasuredHeight() - params.height) / 2;

            int right = left + params.width;
            int bottom = top + params.height;
            mBadgeView.layout(left, top, right, bottom);
         }
      }
   }

   /**
    * Lays a child out horizontally between xStart and xEnd, centred vertically inside the area
    * left after the card margins, and returns its measured width. A non-zero paddingTop moves the
    * child down by half that value.
    */
   private int layoutChildView(View child, int xStart, int xEnd,
                               int viewMeasuredHeight, int paddingTop) {
      if (!shouldUseNewStyle(mContext)) {
         return mSwitchItemWidget.measureChild(child, xStart, xEnd, viewMeasuredHeight);
      }
      int childMeasuredHeight = child.getMeasuredHeight();
      int childMeasuredWidth = child.getMeasuredWidth();
      // Example: a view 120 tall, a child 40 tall and card margins of 8 each give 8 + (120 - 40 -
      // 16) / 2 = 40.
      int childTop = mCardMarginStart + (viewMeasuredHeight - childMeasuredHeight - mCardMarginStart - mCardMarginEnd - paddingTop) / 2 + paddingTop;
      // A custom widget whose layout height is MATCH_PARENT instead fills the space between the
      // top and bottom padding, ignoring card margins.
      if (child==mCustomWidgetView&&child.getLayoutParams().height==ViewGroup.LayoutParams.MATCH_PARENT){
         childTop = getPaddingTop();
         childMeasuredHeight = viewMeasuredHeight - getPaddingTop() - getPaddingBottom();
      }
      child.layout(xStart, childTop, xEnd, childTop + childMeasuredHeight);
      return childMeasuredWidth;
   }

   /**
    * Pins the custom widget to the end edge like the arrow, but without a vertical shift.
    */
   private void layoutCustomWidgetView() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onTouchDown();
         return;
      }
      if (isLayoutRtl()) {
         int startPadding = getPaddingEnd() + mMarginEnd;
         layoutChildView(mCustomWidgetView, startPadding, startPadding + mCustomWidgetView.getMeasuredWidth(), getMeasuredHeight(),0);
      } else {
         int endPadding = getWidth() - getPaddingEnd() - mMarginEnd;
         layoutChildView(mCustomWidgetView, endPadding - mCustomWidgetView.getMeasuredWidth(), endPadding, getMeasuredHeight(), 0);
      }
   }

   /**
    * Returns the icon nearest to the title, or null: the icon whenever it is valid, because
    * layoutIconView places it after the navi icon; otherwise the navi icon.
    */
   private View getTitleStartToEnd() {
      View startToEndView = null;
      if (isWidgetValid(mIconView) && isWidgetValid(mNaviIconView)) {
         startToEndView = mIconView;
      } else if (isWidgetValid(mIconView)) {
         startToEndView = mIconView;
      } else if (isWidgetValid(mNaviIconView)) {
         startToEndView = mNaviIconView;
      }
      return startToEndView;
   }

   private void layoutDropDownMenuView() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onTouchUp();
         return;
      }
      if (isLayoutRtl()) {
         int endPadding = getPaddingEnd() + mMarginEnd;
         layoutChildView(mDropdownMenuView, endPadding, endPadding + mDropdownMenuView.getMeasuredWidth(), getMeasuredHeight(), arrowPaddingTop);
      } else {
         int endPadding = getWidth() - getPaddingEnd() - mMarginEnd;
         layoutChildView(mDropdownMenuView, endPadding - mDropdownMenuView.getMeasuredWidth(), endPadding, getMeasuredHeight(), arrowPaddingTop);
      }
   }

   /**
    * When a navi icon is present, the icon moves past it by getNaviIconWidth(). Example, LTR:
    * start padding 0, margin 24 and navi width 40 give an icon left edge of 64.
    */
   private void layoutIconView() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onTouchCancel();
         return;
      }
      if (isWidgetValid(mNaviIconView)) {
         if (isLayoutRtl()) {
            // In RTL both icons are placed from the right edge, inset by the start padding and
            // mMarginStart.
            int endPadding = getWidth() - getPaddingStart() - mMarginStart - getNaviIconWidth();
            layoutChildView(mIconView, endPadding - mIconView.getMeasuredWidth(), endPadding, getMeasuredHeight(), 0);
         } else {
            int startPadding = getPaddingStart() + mMarginStart + getNaviIconWidth();
            layoutChildView(mIconView, startPadding, startPadding + mIconView.getMeasuredWidth(), getMeasuredHeight(), 0);
         }
      } else if (isLayoutRtl()) {
         int endPadding = getWidth() - getPaddingStart() - mMarginStart;
         layoutChildView(mIconView, endPadding - mIconView.getMeasuredWidth(), endPadding, getMeasuredHeight(), 0);
      } else {
         int startPadding = getPaddingStart() + mMarginStart;
         layoutChildView(mIconView, startPadding, startPadding + mIconView.getMeasuredWidth(), getMeasuredHeight(), 0);
      }
   }

   /**
    * The navi icon always sits at the very start edge; layoutIconView places the icon relative to
    * it.
    */
   private void layoutNaviIconView() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onHoverEnter();
         return;
      }
      if (isLayoutRtl()) {
         int endPadding = getWidth() - getPaddingStart() - mMarginStart;
         layoutChildView(mNaviIconView, endPadding - mNaviIconView.getMeasuredWidth(), endPadding, getMeasuredHeight(), 0);
      } else {
         int startPadding = getPaddingStart() + mMarginStart;
         layoutChildView(mNaviIconView, startPadding, startPadding + mNaviIconView.getMeasuredWidth(), getMeasuredHeight(), 0);
      }
   }

   /**
    * Stacks the title and subtitle as one block centred vertically, or centres the subtitle alone.
    * It then narrows the subtitle so it stays clear of visible end-side widgets, each kept
    * mMiddleMargin away.
    */
   private void layoutSubtitleView() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onHoverExit();
         return;
      }
      View startToEndView = getTitleStartToEnd();
      int top;
      int right;
      int left;
      if (isLayoutRtl()) {
         int currentStart = getPaddingEnd() + mMarginEnd;
         if (isWidgetValid(mTitleView)) {
            right = mTitleView.getRight();
            // These lines re-position the title, which layoutTitleView placed earlier. Example:
            // height 80, title 24, subtitle 20 and no card margins give a block top of (80 - 44) /
            // 2 = 18; the title spans 18 to 42 and the subtitle starts at 42.
            top = mTitleView.getMeasuredHeight();
            int subtitleViewMeasuredHeight = mSubtitleView.getMeasuredHeight();
            top = (getMeasuredHeight() - top - subtitleViewMeasuredHeight);
            top = mCardMarginStart + (top - mCardMarginStart - mCardMarginEnd) / 2;
            mTitleView.layout(mTitleView.getLeft(), top, right, top + mTitleView.getMeasuredHeight());
            top = mTitleView.getBottom();
         } else {
            int currentEnd = getWidth() - getPaddingStart();
            if (isWidgetValid(startToEndView)) {
               right = startToEndView.getLeft();
               right = right - mIconTitleMargin;
            } else {
               right = currentEnd - mMarginStart;
            }
            top = mSubtitleView.getMeasuredHeight();
            top = (getMeasuredHeight() - top);
            top = mCardMarginStart + (top - mCardMarginStart - mCardMarginEnd) / 2;
         }
         // In RTL the subtitle grows leftwards from the title's right edge. Its left edge is
         // pushed right past each visible end widget and clamped to the end padding.
         left = right - mSubtitleView.getMeasuredWidth();
         if (isWidgetValid(mArrowView)) {
            int maxLeft = mArrowView.getRight() + mMiddleMargin;
            if (left < maxLeft) {
               left = maxLeft;
            }
         }
         if (isWidgetValid(mDropdownMenuView)) {
            int maxLeft = mDropdownMenuView.getRight() + mMiddleMargin;
            if (left < maxLeft) {
               left = maxLeft;
            }
         }
         // The custom widget is only a clamp on older ROMs. On the new ROM the subtitle may reach
         // into its space.
         if (!mIsNewRom) {
             if (isWidgetValid(mCustomWidgetView)) {
                int maxLeft = mCustomWidgetView.getRight() + mMiddleMargin;
                if (left < maxLeft) {
                   left = maxLeft;
                }
             }
         }
         if (isWidgetValid(mSummaryView)) {
            int maxLeft = mSummaryView.getRight() + mMiddleMargin;
            if (left < maxLeft) {
               left = maxLeft;
            }
         }
         if (isWidgetValid(mSwitchView)) {
            int maxLeft = mSwitchView.getRight() + mMiddleMargin;
            if (left < maxLeft) {
               left = maxLeft;
            }
         }
         if (left < currentStart) {
            left = currentStart;
         }
         mSubtitleView.layout(left, top, right, top + mSubtitleView.getMeasuredHeight());
      } else {
         left = getPaddingEnd() + mMarginEnd;
         if (isWidgetValid(mTitleView)) {
            right = mTitleView.getLeft();
            top = mTitleView.getMeasuredHeight();
            int subtitleViewMeasuredHeight = mSubtitleView.getMeasuredHeight();
            top = (getMeasuredHeight() - top - subtitleViewMeasuredHeight);
            top = mCardMarginStart + (top - mCardMarginStart - mCardMarginEnd) / 2;
            mTitleView.layout(right, top, mTitleView.getRight(), top + mTitleView.getMeasuredHeight());
            top = mTitleView.getBottom();
         } else {
            int currentStart = getPaddingStart();
            if (isWidgetValid(startToEndView)) {
               right = startToEndView.getRight();
               right = right + mIconTitleMargin;
            } else {
               right = currentStart + mMarginStart;
            }
            top = mSubtitleView.getMeasuredHeight();
            top = (getMeasuredHeight() - top);
            top = mCardMarginStart + (top - mCardMarginStart - mCardMarginEnd) / 2;
         }

         // In LTR the right edge is pulled back to mMiddleMargin before each visible end widget.
         // Finally it is kept within getWidth() minus the end padding and margin held in left.
         int leftEnd = right + mSubtitleView.getMeasuredWidth();
         if (isWidgetValid(mArrowView)) {
            int maxLeft = mArrowView.getLeft() - mMiddleMargin;
            if (leftEnd > maxLeft) {
               leftEnd = maxLeft;
            }
         }
         if (isWidgetValid(mDropdownMenuView)) {
            int maxLeft = mDropdownMenuView.getLeft() - mMiddleMargin;
            if (leftEnd > maxLeft) {
               leftEnd = maxLeft;
            }
         }
         if (!mIsNewRom) {
            if (isWidgetValid(mCustomWidgetView)) {
               int maxLeft = mCustomWidgetView.getLeft() - mMiddleMargin;
               if (leftEnd > maxLeft) {
                  leftEnd = maxLeft;
               }
            }
         }
         if (isWidgetValid(mSummaryView)) {
            int maxLeft = mSummaryView.getLeft() - mMiddleMargin;
            if (leftEnd > maxLeft) {
               leftEnd = maxLeft;
            }
         }
         if (isWidgetValid(mSwitchView)) {
            int maxLeft = mSwitchView.getLeft() - mMiddleMargin;
            if (leftEnd > maxLeft) {
               leftEnd = maxLeft;
            }
         }
         if (leftEnd > getWidth() - left) {
            leftEnd = getWidth() - left;
         }
         mSubtitleView.layout(right, top, leftEnd, top + mSubtitleView.getMeasuredHeight());
      }
   }

   /**
    * Ends the summary mMiddleMargin-free but mSummaryMarginEnd away from the first visible end
    * widget. With no end widget it ends at the end padding plus mMarginEnd. The end widgets must
    * already be laid out.
    */
   private void layoutSummaryView() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onFocus();
         return;
      }
      int left;
      int right = 0;
      if (isLayoutRtl()) {
         right = getPaddingEnd();
         // The RTL search order is arrow, custom widget, dropdown, switch; the LTR order below is
         // arrow, custom widget, switch, dropdown. These checks use visibility directly, not
         // isWidgetValid.
         if (mArrowView != null && mArrowView.getVisibility() != GONE) {
            right = mArrowView.getRight();
            right += mSummaryMarginEnd;
         } else if (mCustomWidgetView != null && mCustomWidgetView.getVisibility() != GONE) {
            right = mCustomWidgetView.getRight();
            right += mSummaryMarginEnd;
         } else if (mDropdownMenuView != null && mDropdownMenuView.getVisibility() != GONE) {
            right = mDropdownMenuView.getRight();
            right += mSummaryMarginEnd;
         } else if (mSwitchView != null && mSwitchView.getVisibility() != GONE) {
            right = mSwitchView.getRight();
            right += mSummaryMarginEnd;
         } else {
            right += mMarginEnd;
         }
         left = right + mSummaryView.getMeasuredWidth();
         layoutChildView(mSummaryView, right, left, getMeasuredHeight(), 0);
      } else {
         right = getWidth() - getPaddingEnd();
         if (mArrowView != null && mArrowView.getVisibility() != GONE) {
            right = mArrowView.getLeft();
            right -= mSummaryMarginEnd;
         } else if (mCustomWidgetView != null && mCustomWidgetView.getVisibility() != GONE) {
            right = mCustomWidgetView.getLeft();
            right -= mSummaryMarginEnd;
         } else if (mSwitchView != null && mSwitchView.getVisibility() != GONE) {
            right = mSwitchView.getLeft();
            right -= mSummaryMarginEnd;
         } else if (mDropdownMenuView != null && mDropdownMenuView.getVisibility() != GONE) {
            right = mDropdownMenuView.getLeft();
            right -= mSummaryMarginEnd;
         } else {
            right -= mMarginEnd;
         }
         left = right - mSummaryView.getMeasuredWidth();
         layoutChildView(mSummaryView, left, right, getMeasuredHeight(), 0);
      }
   }

   /**
    * The switch is inset by mMarginEndAdjusted, not by mMarginEnd as the other end widgets are.
    */
   private void layoutSwitchView() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onBlur();
         return;
      }
      if (isLayoutRtl()) {
         int startPadding = getPaddingEnd() + mMarginEndAdjusted;
         layoutChildView(mSwitchView, startPadding, startPadding + mSwitchView.getMeasuredWidth(), getMeasuredHeight(), 0);
      } else {
         int endPadding = getWidth() - getPaddingEnd() - mMarginEndAdjusted;
         layoutChildView(mSwitchView, endPadding - mSwitchView.getMeasuredWidth(), endPadding, getMeasuredHeight(), 0);
      }
   }

   /**
    * Places the title after the nearest icon plus mIconTitleMargin, or at the start padding plus
    * mMarginStart. Its vertical position may later be replaced by layoutSubtitleView or
    * layoutDescriptiveTitleView.
    */
   private void layoutTitleView() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onLongPress();
         return;
      }
      View startToEndView = getTitleStartToEnd();
      int startEnd;
      if (isLayoutRtl()) {
         int right = getWidth() - getPaddingStart();
         if (startToEndView != null) {
             startEnd = startToEndView.getLeft();
             startEnd = startEnd - mIconTitleMargin;
         } else {
            startEnd = right - mMarginStart;
         }
         layoutChildView(mTitleView, startEnd - mTitleView.getMeasuredWidth(), startEnd, getMeasuredHeight(), 0);
      } else {
         int left = getPaddingStart();
         if (startToEndView != null) {
             left = startToEndView.getRight();
             left = left + mIconTitleMargin;
         } else {
            left += mMarginStart;
         }
         layoutChildView(mTitleView, left, left + mTitleView.getMeasuredWidth(), getMeasuredHeight(), 0);
      }
   }

   /**
    * Measures only children that are currently valid or visible, so the sizes that onMeasure and
    * updateMinimumHeight read come from this pass for those views. Views that stay hidden are
    * skipped.
    */
   private void measureAllChildren(int widthMeasureSpec, int heightMeasureSpec) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setOffsets(widthMeasureSpec, heightMeasureSpec);
         return;
      }
      if (isWidgetValid(mSummaryView)) {
         measureChildView(mSummaryView, widthMeasureSpec, heightMeasureSpec);
      }
      if (ColorUtils2.isVisible(mArrowView)) {
         measureChildView(mArrowView, widthMeasureSpec, heightMeasureSpec);
      }
      if (ColorUtils2.isVisible(mDropdownMenuView)) {
         measureChildView(mDropdownMenuView, widthMeasureSpec, heightMeasureSpec);
      }
      if (ColorUtils2.isVisible(mSwitchView)) {
         measureChildView(mSwitchView, widthMeasureSpec, heightMeasureSpec);
      }
      if (ColorUtils2.isVisible(mCustomWidgetView)) {
         measureChildView(mCustomWidgetView, widthMeasureSpec, heightMeasureSpec);
      }
      if (ColorUtils2.isVisible(mNaviIconView)) {
         measureChildView(mNaviIconView, widthMeasureSpec, heightMeasureSpec);
      }
      if (ColorUtils2.isVisible(mIconView)) {
         measureChildView(mIconView, widthMeasureSpec, heightMeasureSpec);
      }
      if (ColorUtils2.isVisible(mBadgeView)) {
         measureChildView(mBadgeView, widthMeasureSpec, heightMeasureSpec);
      }
      if (ColorUtils2.isVisible(mTitleView)) {
         measureChildView(mTitleView, widthMeasureSpec, heightMeasureSpec);
      }
      if (ColorUtils2.isVisible(mSubtitleView)) {
         measureChildView(mSubtitleView, widthMeasureSpec, heightMeasureSpec);
      }
      if (ColorUtils2.isVisible(mDescriptiveTitleView)) {
         measureChildView(mDescriptiveTitleView, widthMeasureSpec, heightMeasureSpec);
      }
   }

   /**
    * Recomputes the corner radius from system settings when rounded corners are followed. It
    * re-applies rounded corners only when the radius changed and the item has a non-zero card
    * style.
    */
   private void updateCardRadius() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onCollapse();
         return;
      }
      if (mIsRoundedCorner) {
         int newRadius;
         // && binds tighter than ||, so the system fillet radius is used when (not isVos7 and ROM
         // ≥ 15) or when the new icon style is active.
         if (!CanvasUtils.isVos7() && AiosUtils.getRomVersion(mContext) >= 15.0F || AiosUtils.isNewIconStyle(mContext)) {
            newRadius = VThemeIconUtils.getSystemFilletRadius(mContext, 100, mIsRoundedCorner);
         } else {
            // Fillet level lookup in dp: 0 gives 4, 2 gives 17, 3 gives 24, and any other level,
            // including 1, gives 12.
            switch (VThemeIconUtils.getFilletLevel()) {
               case 0:
                  newRadius = DensityUtils2.dp2px(mContext, 4.0F);
                  break;
               case 2:
                  newRadius = DensityUtils2.dp2px(mContext, 17.0F);
                  break;
               case 3:
                  newRadius = DensityUtils2.dp2px(mContext, 24.0F);
                  break;
               default:
                  newRadius = DensityUtils2.dp2px(mContext, 12.0F);
                  break;
            }
         }
         if (LogUtils.sDebug) {
            LogUtils.debug("vlistitem_7.0.1.10", "newRadius:" + newRadius + " mCurrentRadius:" + mCornerRadius + " mCardStyle:" + mCardStyle);
         }
         float radius = newRadius;
         // mCornerRadius is updated on any change. Corners are redrawn only if mLastCornerRadius
         // still equals the baseline cornerRadius.
         if (radius != mCornerRadius) {
            mCornerRadius = radius;
            if (mCardStyle != 0 && mLastCornerRadius == cornerRadius) {
               // Style 1 passes true for all four corner flags, style 2 only for the first two,
               // and style 3 only for the last two.
               setRoundCorners(radius, mCardStyle == 2 || mCardStyle == 1, mCardStyle == 2 || mCardStyle == 1, mCardStyle == 3 || mCardStyle == 1, mCardStyle == 3 || mCardStyle == 1);
            }
         }
      }
   }

   /**
    * Resets the current, last and baseline radius to the card corner dimension, then creates the
    * title. Methods that read mTitleView without a null check need this to have run.
    */
   @Override
   public void initViews() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onUpdate();
         return;
      }

      cornerRadius = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_card_style_corner);
      mCornerRadius = cornerRadius;
      mLastCornerRadius = cornerRadius;

      initTitleView();
   }

   /**
    * Trims the gap between title and subtitle. While both are shown, the font padding is removed
    * and titleFontPadding is added below the title; otherwise the title goes back to plain font
    * padding with no extra padding.
    */
   @Override
   public void onTitleUpdated() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onTitleUpdated();
         return;
      }
      if (LogUtils.sDebug) {
         LogUtils.debug("vlistitem_7.0.1.10", "updateTitlePosition " + mTitleView.getText() + ",mSubtitleView=" + mSubtitleView);
      }
      if (mTitleView != null && mSubtitleView != null) {
         boolean allShow = mTitleView.getVisibility() == VISIBLE && mSubtitleView.getVisibility() == VISIBLE;
         if (LogUtils.sDebug) {
            LogUtils.debug("vlistitem_7.0.1.10", "updateTitlePosition " + mTitleView.getText() + " allShow");
         }
         if (allShow) {
            mTitleView.setIncludeFontPadding(false);
            mTitleView.setPadding(0, 0, 0, titleFontPadding);
         } else {
            mTitleView.setIncludeFontPadding(true);
            mTitleView.setPadding(0, 0, 0, 0);
         }
      } else if (mTitleView != null) {
         mTitleView.setIncludeFontPadding(true);
         mTitleView.setPadding(0, 0, 0, 0);
      }
   }

   /**
    * Creates the descriptive title once. On isVos7 phones it uses 15sp at weight 500; elsewhere
    * 12sp. Its colour is the subtitle colour for the ROM, which the theme may override.
    */
   public void initDescriptiveTitleView(){
      if (mDescriptiveTitleView == null) {
         mDescriptiveTitleView = new ClickableSpanTextView(mContext);
         mDescriptiveTitleView.setId(R.id.descriptiveTitle);
         mDescriptiveTitleView.setVisibility(GONE);
         if (!isEnabled()) {
            setViewEnabled(mDescriptiveTitleView, false);
         }
         if (CanvasUtils.isVos7() && (!sIsPad)) {
            mDescriptiveTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
         } else {
            mDescriptiveTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
         }
         if (mIsNewRom) {
            if (CanvasUtils.isVos7()) {
               mDescriptiveTitleColorResId = R.color.torviria_vlistitem_subtitle_color_vos7_0;
            } else {
               mDescriptiveTitleColorResId = R.color.torviria_vlistitem_subtitle_color_rom16_0;
            }
         } else {
            mDescriptiveTitleColorResId = R.color.torviria_vlistitem_subtitle_color_rom13_0;
         }
         mDescriptiveTitleColorResId = ContextUtils.resolveThemeResId(mContext, mDescriptiveTitleColorResId,
               mIsGlobalTheme, "vigour_preference_summary_ex_text_color", "color", "vivo");
         mDescriptiveTitleView.setTextColor(ResourceUtils.getColor(mContext, mDescriptiveTitleColorResId));
         FontScaleUtils.limitFontScale(mContext, mDescriptiveTitleView, 4.5F);
         if (CanvasUtils.isVos7()) {
            DeviceTypeUtils.setFontWeight(mDescriptiveTitleView, 500);
         } else {
            DeviceTypeUtils.setTitleFontWeight(mDescriptiveTitleView);
         }
         mDescriptiveTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
         mDescriptiveTitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
         ViewGroup.LayoutParams descriptiveTitleLayoutParams = generateDefaultLayoutParams();
         addView(mDescriptiveTitleView, descriptiveTitleLayoutParams);
      }
   }

   /**
    * Dispatches on priorityWidthState, which setPriorityWidthStates sets. It takes effect at the
    * next measure pass.
    */
   public void setTextMaxWidths(int availableWidth, int leftTextWidth, int summaryWidth) {
      if (priorityWidthState == 0) {
         setDefaultTextMaxWidths(availableWidth, leftTextWidth, summaryWidth);
      } else {
         setPriorityTextMaxWidths(availableWidth, leftTextWidth, summaryWidth, priorityWidthState);
      }
   }

   /**
    * Splits the available width so that one side keeps its natural width first. Older ROMs use the
    * default split instead.
    */
   public final void setPriorityTextMaxWidths(int availableWidth, int leftTextWidth, int summaryWidth, int priority) {
      if (!mIsNewRom) {
         setDefaultTextMaxWidths(availableWidth, leftTextWidth, summaryWidth);
         return;
      }

      // 如果两侧文本的宽度最大值求和 <= 可显示的最大宽度，直接设置两侧控件的最大宽度
      if (leftTextWidth + summaryWidth <= availableWidth) {
         // The title's cap always excludes the badge width, so title plus badge fits the same
         // column as subtitle and descriptive title.
         setViewMaxWidth(mTitleView, leftTextWidth - getBageWidth());
         setViewMaxWidth(mSubtitleView, leftTextWidth);
         setViewMaxWidth(mDescriptiveTitleView, leftTextWidth);
         setViewMaxWidth(mSummaryView, summaryWidth);
         return;
      }

      // 按优先级先满足一侧，另一侧取剩余宽度（至少为1）
      int left;
      int right;
      // Example: available 500, left 400, summary 300. Priority 1 gives left 400 and summary 100.
      // Any other priority gives summary 300 and left 200. The remainder is never below 1.
      if (priority == 1) {
         left = Math.min(leftTextWidth, availableWidth);
         right = Math.max(availableWidth - left, 1);
      } else {
         right = Math.min(summaryWidth, availableWidth);
         left = Math.max(availableWidth - right, 1);
      }
      setViewMaxWidth(mTitleView, left - getBageWidth());
      setViewMaxWidth(mSubtitleView, left);
      setViewMaxWidth(mDescriptiveTitleView, left);
      setViewMaxWidth(mSummaryView, right);
   }

   /**
    * Decides the max widths of the left texts and the summary, then measures each text at its cap
    * so its height is ready for updateMinimumHeight. The new ROM and older ROMs use separate
    * rules.
    */
   public final void setDefaultTextMaxWidths(int availableWidth, int leftTextWidth, int summaryWidth) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setDefaultTextMaxWidths(availableWidth, leftTextWidth, summaryWidth);
         return;
      }
      // The 35% cap applies only to the old-ROM path. Example: available 600 gives textMaxLength
      // 210.
      float textLength = 0.35f;
      int textMaxLength = Math.round(availableWidth * textLength);
      if (mIsNewRom) {
         int summaryMarginEnd = 0;
         int titleMarginStart;
         if (mSummaryView != null && mSummaryView.getVisibility() == VISIBLE) {
            summaryMarginEnd = mWidgetType == 1 ? mMarginEnd : mSummaryMarginEnd;
         }
         if (isWidgetValid(mIconView) || isWidgetValid(mNaviIconView)) {
            titleMarginStart = mIconTitleMargin;
         } else {
            titleMarginStart = mMarginStart;
         }
         // When both natural widths fit, each keeps its natural width; the title alone loses the
         // badge width.
         if (leftTextWidth + summaryWidth <= availableWidth) {
            if (mTitleView != null) {
               mTitleView.setMaxWidth(leftTextWidth - getBageWidth());
               measureTextView(mTitleView, leftTextWidth - getBageWidth());
            }
            if (mSubtitleView != null) {
               mSubtitleView.setMaxWidth(leftTextWidth);
               measureTextView(mSubtitleView, leftTextWidth);
            }
            if (mDescriptiveTitleView != null) {
               mDescriptiveTitleView.setMaxWidth(leftTextWidth);
               measureTextView(mDescriptiveTitleView, leftTextWidth);
            }
            if (mSummaryView != null) {
               mSummaryView.setMaxWidth(summaryWidth);
               measureTextView(mSummaryView, summaryWidth);
            }
         } else if (leftTextWidth + summaryWidth > availableWidth) {
            int summaryMaxWidth ;
            int titleMaxWidth ;
            // A summary whose width, end margin and widget together take less than half the item
            // keeps its natural width, and the left texts get the rest. Example: a 1000-wide item,
            // summary 300, margin 24 and widget 60 give 384 < 500.
            if (summaryWidth + summaryMarginEnd + getWidgetWidth() < getMeasuredWidth() * 0.5f) {
               if (mSummaryView != null) {
                  mSummaryView.setMaxWidth(summaryWidth);
                  measureTextView(mSummaryView, summaryWidth);
               }
               titleMaxWidth = availableWidth - summaryWidth;
               if (mTitleView != null) {
                  mTitleView.setMaxWidth(titleMaxWidth - getBageWidth());
                  measureTextView(mTitleView, titleMaxWidth - getBageWidth());
               }
               if (mSubtitleView != null) {
                  mSubtitleView.setMaxWidth(titleMaxWidth);
                  measureTextView(mSubtitleView, titleMaxWidth);
               }
               if (mDescriptiveTitleView != null) {
                  mDescriptiveTitleView.setMaxWidth(titleMaxWidth);
                  measureTextView(mDescriptiveTitleView, titleMaxWidth);
               }
            } else if (leftTextWidth + titleMarginStart + getIconWidth() + getNaviIconWidth() < getMeasuredWidth() * 0.5f) {
               if (mTitleView != null) {
                  mTitleView.setMaxWidth(leftTextWidth - getBageWidth());
                  measureTextView(mTitleView, leftTextWidth - getBageWidth());
               }
               if (mSubtitleView != null) {
                  mSubtitleView.setMaxWidth(leftTextWidth);
                  measureTextView(mSubtitleView, leftTextWidth);
               }
               if (mDescriptiveTitleView != null) {
                  mDescriptiveTitleView.setMaxWidth(leftTextWidth);
                  measureTextView(mDescriptiveTitleView, leftTextWidth);
               }
               summaryMaxWidth = availableWidth - leftTextWidth;
               if (mSummaryView != null) {
                  mSummaryView.setMaxWidth(summaryMaxWidth);
                  measureTextView(mSummaryView, summaryMaxWidth);
               }
            } else {
               // If both sides are wide, each side gets half of (width - mMiddleMargin) minus its
               // own decorations. Example: width 1000 and middle margin 40 give 480; a 60 widget
               // and 20 margin leave the summary 400.
               summaryMaxWidth = Math.round((getMeasuredWidth() - mMiddleMargin) * 0.5f) - getWidgetWidth() - summaryMarginEnd;
               if (mSummaryView != null) {
                  mSummaryView.setMaxWidth(summaryMaxWidth);
                  measureTextView(mSummaryView, summaryMaxWidth);
               }
               titleMaxWidth = Math.round((getMeasuredWidth() - mMiddleMargin) * 0.5f) - getIconWidth() - getNaviIconWidth() - titleMarginStart;
               if (mTitleView != null) {
                  mTitleView.setMaxWidth(titleMaxWidth - getBageWidth());
                  measureTextView(mTitleView, titleMaxWidth - getBageWidth());
               }
               if (mSubtitleView != null) {
                  mSubtitleView.setMaxWidth(titleMaxWidth);
                  measureTextView(mSubtitleView, titleMaxWidth);
               }
               if (mDescriptiveTitleView != null) {
                  mDescriptiveTitleView.setMaxWidth(titleMaxWidth);
                  measureTextView(mDescriptiveTitleView, titleMaxWidth);
               }
            }
         }
         return;
      }
      // Old-ROM path, case where the combined width overflows and at least one side alone fills
      // the whole width. The descriptive title is not handled here, because setDescriptiveTitle
      // never shows it on older ROMs.
      if ((leftTextWidth + summaryWidth> availableWidth) && (leftTextWidth >= availableWidth || summaryWidth >= availableWidth)) {
         if (leftTextWidth >= availableWidth && summaryWidth >= availableWidth) {
            // 均分
            int divideEqually = Math.round(availableWidth * 0.5f);
            mTitleView.setMaxWidth(divideEqually);
            measureTextView(mTitleView, divideEqually);
            if (mSubtitleView != null) {
                mSubtitleView.setMaxWidth(divideEqually);
                measureTextView(mSubtitleView, divideEqually);
            }
            if (mSummaryView != null) {
               mSummaryView.setMaxWidth(divideEqually);
               measureTextView(mSummaryView, divideEqually);
            }
            if (sDebugEnabled) {
               LogUtils.debug("vlistitem_7.0.1.10", "divide equally:" + divideEqually + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
            }
         } else if (leftTextWidth >= availableWidth) {
            // The left texts alone overflow here, but the summary is narrower than the available
            // width, so left is positive and the division is safe.
            int left = availableWidth - summaryWidth;
            int line = leftTextWidth / left;
            int mod = leftTextWidth % left;
            // The left texts fit within two full lines when the quotient is 0 or 1, or exactly 2
            // with no remainder. In that case the summary keeps its natural width.
            if (line <= 2 && (line != 2 || mod == 0)) {
               if (mSummaryView != null) {
                  mSummaryView.setMaxWidth(summaryWidth);
                  measureTextView(mSummaryView, summaryWidth);
               }
            } else if (summaryWidth > textMaxLength) {
               if (mSummaryView != null) {
                  mSummaryView.setMaxWidth(textMaxLength);
                  measureTextView(mSummaryView, textMaxLength);
               }
               left = availableWidth - textMaxLength;
            } else {
               if (mSummaryView != null) {
                  mSummaryView.setMaxWidth(summaryWidth);
                  measureTextView(mSummaryView, summaryWidth);
               }
            }
            mTitleView.setMaxWidth(left);
            measureTextView(mTitleView, left);
            if (mSubtitleView != null) {
                mSubtitleView.setMaxWidth(left);
                measureTextView(mSubtitleView, left);
            }
            if (sDebugEnabled) {
               LogUtils.debug("vlistitem_7.0.1.10", "leftTextWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + textMaxLength + " maxWidth:" + left + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
            }
         } else {
            // Mirror of the case above for an overflowing summary. Since the left width is below
            // the available width, right is positive.
            int right = availableWidth - leftTextWidth; // leftTextWidth < availableWidth
            int line = summaryWidth / right;
            int mod = summaryWidth % right;
            if (line <= 2 && (line != 2 || mod == 0)) {
               mTitleView.setMaxWidth(leftTextWidth);
               measureTextView(mTitleView, leftTextWidth);
               if (mSubtitleView != null) {
                   mSubtitleView.setMaxWidth(leftTextWidth);
                   measureTextView(mSubtitleView, leftTextWidth);
               }
            } else if (leftTextWidth > textMaxLength) {
               mTitleView.setMaxWidth(textMaxLength);
               measureTextView(mTitleView, textMaxLength);
               if (mSubtitleView != null) {
                   mSubtitleView.setMaxWidth(textMaxLength);
                   measureTextView(mSubtitleView, textMaxLength);
               }
               right = availableWidth - textMaxLength;
            } else {
               mTitleView.setMaxWidth(leftTextWidth);
               measureTextView(mTitleView, leftTextWidth);
               if (mSubtitleView != null) {
                   mSubtitleView.setMaxWidth(leftTextWidth);
                   measureTextView(mSubtitleView, leftTextWidth);
               }
            }
            if (mSummaryView != null) {
               mSummaryView.setMaxWidth(right);
               measureTextView(mSummaryView, right);
            }
            if (sDebugEnabled) {
               LogUtils.debug("vlistitem_7.0.1.10", "summaryWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + textMaxLength + " maxWidth:" + right + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
            }
         }
      } else {
         // 左侧文本是否不短于summary
         boolean isTitleLayoutLonger = leftTextWidth >= summaryWidth;
         // Case where no single side fills the width. The midpoint decides the split. Example:
         // available 600, left 400 and summary 250 give summary 250 (under 300) and title 350.
         int maxLength = Math.round(availableWidth * 0.5f);
         int maxWidth;
         if (isTitleLayoutLonger) {
            // 当summaryWidth小于默认均分长度，则summary不平分，title够把剩下的空间使用完
            if (summaryWidth < maxLength) {
               maxWidth = availableWidth - summaryWidth;
               if (mSummaryView != null) {
                  mSummaryView.setMaxWidth(summaryWidth);
                  measureTextView(mSummaryView, summaryWidth);
               }
            } else {
               maxWidth = availableWidth - maxLength;
               if (mSummaryView != null) {
                  mSummaryView.setMaxWidth(maxLength);
                  measureTextView(mSummaryView, maxLength);
               }
            }
            mTitleView.setMaxWidth(maxWidth);
            measureTextView(mTitleView, maxWidth);
            if (mSubtitleView != null) {
                mSubtitleView.setMaxWidth(maxWidth);
                measureTextView(mSubtitleView, maxWidth);
            }
            if (sDebugEnabled) {
               LogUtils.debug("vlistitem_7.0.1.10","isTitleLayoutLonger summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
            }
         } else {
            // A shorter left text keeps its natural width up to half, and the summary takes
            // whatever remains.
            if (leftTextWidth > maxLength) {
               mTitleView.setMaxWidth(maxLength);
               measureTextView(mTitleView, maxLength);
               if (mSubtitleView != null) {
                   mSubtitleView.setMaxWidth(maxLength);
                   measureTextView(mSubtitleView, maxLength);
               }
               maxWidth = availableWidth - maxLength;
            } else {
               mTitleView.setMaxWidth(leftTextWidth);
               measureTextView(mTitleView, leftTextWidth);
               if (mSubtitleView != null) {
                   mSubtitleView.setMaxWidth(leftTextWidth);
                   measureTextView(mSubtitleView, leftTextWidth);
               }
               maxWidth = availableWidth - leftTextWidth;
            }
            if (mSummaryView != null) {
               mSummaryView.setMaxWidth(maxWidth);
               measureTextView(mSummaryView, maxWidth);
            }
            if (sDebugEnabled) {
               LogUtils.debug("vlistitem_7.0.1.10", "TitleLayoutLess leftTextWidth:" + leftTextWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
            }
         }
      }
   }

   /**
    * Returns the measured width minus the padding and every fixed-width part around the two text
    * columns. It reads measured widths, so it must run after super.onMeasure and
    * measureAllChildren.
    */
   public int calcAvailableWidth() {
      if (!shouldUseNewStyle(mContext)) {
         return mSwitchItemWidget.getState();
      }
      int naviIconWidth = 0;
      int titleMarginStart;
      int iconWidth = 0;
      int badgeWidth = 0;
      int summaryMarginEnd = 0;

      // mMiddleMargin is the gap between the left texts and the summary. Without a summary it
      // becomes mMarginEnd for widget type 1.
      titleMarginStart = mMiddleMargin;

      if (isWidgetValid(mIconView)) {
         iconWidth = mIconView.getMeasuredWidth() + mMarginStart;
      }
      if (isWidgetValid(mNaviIconView)) {
         naviIconWidth = getNaviIconWidth();
      }
      if (isWidgetValid(mBadgeView)) {
         badgeWidth = mBadgeView.getMeasuredWidth() + mBageMargin;
      }
      int titleMarginStartNew;
      if (isWidgetValid(mIconView) || isWidgetValid(mNaviIconView)) {
         titleMarginStartNew = mIconTitleMargin;
      } else {
         titleMarginStartNew = mMarginStart;
      }
      int widgetWidth = getWidgetWidth();
      if (isWidgetValid(mSummaryView)) {
         summaryMarginEnd = mWidgetType == 1 ? mMarginEnd : mSummaryMarginEnd;
      } else {
         titleMarginStart = mWidgetType == 1 ? mMarginEnd : titleMarginStart;
      }
      // The badge is subtracted only on older ROMs. The new-ROM width setters subtract
      // getBageWidth from the title instead. Example: icon 60 + margin 24, icon-title margin 16,
      // summary end margin 24 and middle margin 32 on a 1080 item give 924.
      int maxContentWidth = mIsNewRom
              ? iconWidth + naviIconWidth + titleMarginStartNew + widgetWidth + summaryMarginEnd + titleMarginStart
              : iconWidth + naviIconWidth + titleMarginStartNew + widgetWidth + summaryMarginEnd + titleMarginStart + badgeWidth;
      int availableWidth = getMeasuredWidth() - maxContentWidth - getPaddingStart() - getPaddingEnd();
      if (sDebugEnabled) {
         StringBuffer sb = new StringBuffer();
         sb.append("iconWidth  = " + iconWidth + ";");
         sb.append("naviIconWidth  = " + naviIconWidth + ";");
         sb.append("titleMarginStart  = " + titleMarginStartNew + ";");
         sb.append("widgetWidth  = " + widgetWidth + ";");
         sb.append("badgeWidth  = " + badgeWidth + ";");
         sb.append("summaryMarginEnd  = " + summaryMarginEnd + ";");
         sb.append("listContentWidth  = " + getMeasuredWidth() + ";");
         sb.append("availableWidth  = " + availableWidth + ";");
         sb.append("text  = " + mTitleView.getText() + ";");
         LogUtils.debug("vlistitem_7.0.1.10", "calcAvailableWidth: sb = " + sb);
      }

      return availableWidth;
   }

   /**
    * Forwards the colour resources to setRange with the current selectable flag.
    */
   @Override
   public void setSizes(int left, int right) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setSizes(left, right);
         return;
      }
      setRange(left, right, selectable);
   }

   /**
    * Captures the current measured height, so the call needs a prior measure pass; before one,
    * fixedItemHeight is 0. Turning the flag off clears the captured height.
    */
   public void setDisableHeightAdjust(boolean disable) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setDisableHeightAdjust(disable);
         return;
      }
      disableHeightAdjust = disable;
      fixedItemHeight = disable ? getMeasuredHeight() : 0;
   }

   /**
    * Re-installs the selector by passing -1 for both colour resources. setSelectable relies on
    * this after the flag changes.
    */
   @Override
   public void resetAll() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.resetAll();
         return;
      }
      setSizes(-1, -1);
   }

   /**
    * Affects only later measure passes; a minimum height already set stays in place.
    */
   public void setDisableMinHeight(boolean disable) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setChecked(disable);
         return;
      }
      disableMinHeight = disable;
   }

   /**
    * Installs the default selector when selectable, or removes the background otherwise.
    */
   @Override
   public void onDismiss() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onDismiss();
         return;
      }
      if (selectable) {
         showSelector(-1);
      } else {
         setBackground(null);
      }
   }

   /**
    * Stores the colour resource ids for re-resolution on configuration changes, then creates or
    * updates selectorDrawable and installs it as the background.
    */
   @Override
   public void setRange(int left, int right, boolean showSelector) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setRange(left, right, showSelector);
         return;
      }
      normalColorRes = left;
      pressedColorRes = right;
      int normalColor = 0;
      int pressedColor = 0;

      normalColor = ResourceUtils.getColor(mContext, normalColorRes);

      pressedColor = ResourceUtils.getColor(mContext, pressedColorRes);

      // The drawable and setClickable(true) happen only once. Later calls only update the corner
      // mode to the current card style.
      if (selectorDrawable == null) {
         setClickable(true);
         selectorDrawable = new ClickSelectorDrawable(mContext, mCardStyle,showSelector);
      } else {
         selectorDrawable.setCornerMode(mCardStyle);
      }

      // Colours are applied only outside a global theme and only when at least one resolved colour
      // is non-zero, so two zero colours keep the drawable's own defaults.
      if (!mIsGlobalTheme && (normalColor != 0 || pressedColor != 0)) {
         selectorDrawable.setPressColor(ColorStateList.valueOf(normalColor));
         selectorDrawable.updateBackgroundColor(ColorStateList.valueOf(pressedColor));
      }
      selectorDrawable.setStateChangeEnabled(showSelector);
      setBackground(selectorDrawable);
   }

   /**
    * The getters below return the delegate's views when the old style is active, and this view's
    * own children otherwise.
    */
   @Override
   public ImageView getArrowView() {
      if (!shouldUseNewStyle(mContext)) {
         return mSwitchItemWidget.getArrowView();
      }
      return super.getArrowView();
   }

   @Override
   public View getCustomWidget() {
      if (!shouldUseNewStyle(mContext)) {
         return mSwitchItemWidget.getCustomWidget();
      }
      return super.getCustomWidget();
   }

   @Override
   public TextView getSubtitleView() {
      if (!shouldUseNewStyle(mContext)) {
         return mSwitchItemWidget.getSubtitleView();
      }
      return super.getSubtitleView();
   }

   @Override
   public TextView getSummaryView() {
      if (!shouldUseNewStyle(mContext)) {
         return mSwitchItemWidget.getSummaryView();
      }
      return super.getSummaryView();
   }

   @Override
   public View getSwitchView() {
      if (!shouldUseNewStyle(mContext)) {
         return mSwitchItemWidget.getSwitchView();
      }
      return mSwitchView;
   }

   @Override
   public TextView getTitleView() {
      if (!shouldUseNewStyle(mContext)) {
         return mSwitchItemWidget.getTitleView();
      }
      return mTitleView;
   }

   /**
    * Example: a measured width of 1000, a middle margin of 40 and an end margin of 24 give 480 -
    * 24 = 456.
    */
   public float getWidgetMaxWidth() {
      return ((getMeasuredWidth() - mMiddleMargin) * 0.5f) - mMarginEnd;
   }

   /**
    * Stacks title, descriptive title and subtitle vertically, with descriptiveTitlePaddingTop
    * before and after the middle one, and centres the block. It replaces the positions that
    * layoutSubtitleView set earlier in the same onLayout.
    */
   public final void layoutDescriptiveTitleView() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onHoverExit();
         return;
      }
      int startPadding;
      int top;
      if (isLayoutRtl()) {
         startPadding = getPaddingEnd() + mMarginEnd;
         int right = mTitleView.getRight();
         int childTitleMeasuredHeight = mTitleView.getMeasuredHeight();
         int childSubTiltleMeasuredHeight = mSubtitleView.getMeasuredHeight();
         int childDescriptiveTileMeasureHeight = mDescriptiveTitleView.getMeasuredHeight();
         // Example: height 140, title 24, subtitle 20, descriptive 18 and gap 6 leave 66, so the
         // block starts at 33. The descriptive title spans 63 to 81 and the subtitle starts at 87.
         int titleBarVerticalPadding = getMeasuredHeight() - childTitleMeasuredHeight - childSubTiltleMeasuredHeight - childDescriptiveTileMeasureHeight - descriptiveTitlePaddingTop * 2;
         titleBarVerticalPadding = mCardMarginStart + (titleBarVerticalPadding - mCardMarginStart - mCardMarginEnd) / 2;
         mTitleView.layout(mTitleView.getLeft(),
                 titleBarVerticalPadding,
                 right,
                 titleBarVerticalPadding + mTitleView.getMeasuredHeight());
         //描述文案位置
         mDescriptiveTitleView.layout(right - mDescriptiveTitleView.getMeasuredWidth(),
                 mTitleView.getBottom() + descriptiveTitlePaddingTop,
                 right,
                 mTitleView.getBottom() + descriptiveTitlePaddingTop + mDescriptiveTitleView.getMeasuredHeight());
         top = mDescriptiveTitleView.getBottom() + descriptiveTitlePaddingTop;

         // The subtitle is clamped against arrow, summary, dropdown and switch, but not against
         // the custom widget, which layoutSubtitleView checks on older ROMs.
         int left = right - mSubtitleView.getMeasuredWidth();
         //可能会有的文案可能会有的箭头和滑块位置
         if (isWidgetValid(mArrowView)) {
            int maxLeft = mArrowView.getRight() + mMiddleMargin;
            if (left < maxLeft) {
               left = maxLeft;
            }
         }
         if (isWidgetValid(mSummaryView)) {
            int maxLeft = mSummaryView.getRight() + mMiddleMargin;
            if (left < maxLeft) {
               left = maxLeft;
            }
         }
         if (isWidgetValid(mDropdownMenuView)) {
            int maxLeft = mDropdownMenuView.getRight() + mMiddleMargin;
            if (left < maxLeft) {
               left = maxLeft;
            }
         }
         if (isWidgetValid(mSwitchView)) {
            int maxLeft = mSwitchView.getRight() + mMiddleMargin;
            if (left < maxLeft) {
               left = maxLeft;
            }
         }
         if (left < startPadding) {
            left = startPadding;
         }
         mSubtitleView.layout(left, top, right, top + mSubtitleView.getMeasuredHeight());
         return;
      }

      startPadding = getPaddingEnd() + mMarginEnd;
      int left = mTitleView.getLeft();
      int childTitleMeasuredHeight = mTitleView.getMeasuredHeight();
      int childSubTiltleMeasuredHeight = mSubtitleView.getMeasuredHeight();
      int childDescriptiveTileMeasureHeight = mDescriptiveTitleView.getMeasuredHeight();
      int titleBarVerticalPadding = getMeasuredHeight() - childTitleMeasuredHeight - childSubTiltleMeasuredHeight - childDescriptiveTileMeasureHeight - descriptiveTitlePaddingTop * 2;
      titleBarVerticalPadding = mCardMarginStart + (titleBarVerticalPadding - mCardMarginStart - mCardMarginEnd) / 2;
      mTitleView.layout(left,
              titleBarVerticalPadding,
              mTitleView.getRight(),
              titleBarVerticalPadding + mTitleView.getMeasuredHeight());
      //描述文案位置
         mDescriptiveTitleView.layout(left,
                 mTitleView.getBottom() + descriptiveTitlePaddingTop,
                 left + mDescriptiveTitleView.getMeasuredWidth(),
                 mTitleView.getBottom() + descriptiveTitlePaddingTop + mDescriptiveTitleView.getMeasuredHeight());
      top = mDescriptiveTitleView.getBottom() + descriptiveTitlePaddingTop;

      // The LTR clamps mirror the RTL ones: the subtitle's right edge is pulled back before each
      // visible end widget and kept inside the end padding and margin.
      int subtitleRight = left + mSubtitleView.getMeasuredWidth();
      //可能会有的文案可能会有的箭头和滑块位置
      if (isWidgetValid(mArrowView)) {
         int maxLeft = mArrowView.getLeft() - mMiddleMargin;
         if (subtitleRight > maxLeft) {
            subtitleRight = maxLeft;
         }
      }
      if (isWidgetValid(mDropdownMenuView)) {
         int maxLeft = mDropdownMenuView.getLeft() - mMiddleMargin;
         if (subtitleRight > maxLeft) {
            subtitleRight = maxLeft;
         }
      }
      if (isWidgetValid(mSummaryView)) {
         int maxLeft = mSummaryView.getLeft() - mMiddleMargin;
         if (subtitleRight > maxLeft) {
            subtitleRight = maxLeft;
         }
      }
      if (isWidgetValid(mSwitchView)) {
         int maxLeft = mSwitchView.getLeft() - mMiddleMargin;
         if (subtitleRight > maxLeft) {
            subtitleRight = maxLeft;
         }
      }
      if (subtitleRight > getWidth() - startPadding) {
         subtitleRight = getWidth() - startPadding;
      }
      mSubtitleView.layout(left, top, subtitleRight, top + mSubtitleView.getMeasuredHeight());
   }

   /**
    * Creates the hidden badge once, with a square mBadgeSize layout; layoutBadgeView reads that
    * layout size rather than the measured size.
    */
   @Override
   public void ensureBadgeView() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.reset();
         return;
      }
      if (mBadgeView == null) {
         mBadgeView = new ImageView(mContext);
         mBadgeView.setId(R.id.badge);
         mBadgeView.setVisibility(GONE);
         if (!isEnabled()) {
            setViewEnabled(mBadgeView, false);
         }
         // If the drawable is not a GradientDrawable, the cast throws, and the catch shows the
         // uncoloured drawable instead.
         try {
            GradientDrawable drawable = (GradientDrawable) ResourceUtils.getDrawable(mContext,R.drawable.torviria_vlistitem_badge_background_rom13_0);
            drawable.setColor(ResourceUtils.getColor(mContext,R.color.torviria_vlistitem_badge_color_rom13_0));
            mBadgeView.setImageDrawable(drawable);
         } catch (Exception e) {
            LogUtils.error("vlistitem_7.0.1.10", "addBadgeView error:", e);
            mBadgeView.setImageDrawable(ResourceUtils.getDrawable(mContext,R.drawable.torviria_vlistitem_badge_background_rom13_0));
         }
         ViewGroup.LayoutParams badgeLayoutParams = new ViewGroup.LayoutParams(mBadgeSize, mBadgeSize);
         addView(mBadgeView, badgeLayoutParams);
      }
   }

   @Override
   public void ensureIconView() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onShow();
         return;
      }
      // Creates the hidden icon once with the platform icon id. setIcon and the size setters call
      // this first.
      if (mIconView == null) {
         mIconView = new ImageView(mContext);
         mIconView.setId(android.R.id.icon);
         mIconView.setVisibility(GONE);
         if (!isEnabled()) {
            setViewEnabled(mIconView, isEnabled());
         }
         ViewGroup.LayoutParams iconLayoutParams = generateDefaultLayoutParams();
         addView(mIconView, iconLayoutParams);
      }
   }

   /**
    * Re-applies theme colours at most once for each time mNeedsRefresh is set, then re-applies
    * font-scale limits when the language changes.
    */
   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onConfigChanged(newConfig);
         return;
      }
      if (mNeedsRefresh) {
         mNeedsRefresh = false;
         if (!mSkipColorUpdate) {
            if (selectorDrawable != null) {
               // The stored ids are resolved again so the selector picks up the new theme's
               // colours.
               int normalColor = ResourceUtils.getColor(mContext, normalColorRes);
               int pressedColor = ResourceUtils.getColor(mContext, pressedColorRes);
               if (!mIsGlobalTheme && (normalColor != 0 || pressedColor != 0)) {
                  selectorDrawable.setPressColor(ColorStateList.valueOf(normalColor));
                  selectorDrawable.updateBackgroundColor(ColorStateList.valueOf(pressedColor));
               } else if ((!mIsGlobalTheme) && VListBase.checkNewDesign(mContext) && mCardStyle > 0) {
                  selectorDrawable.setPressColor(ColorStateList.valueOf(ResourceUtils.getColor(mContext, ViewFactory.getCardClickBackgroundColor())));
                  selectorDrawable.updateBackgroundColor(ColorStateList.valueOf(ResourceUtils.getColor(mContext, ViewFactory.getCardDefaultBackgroundColor())));
               }
               selectorDrawable.registerThemeCallback(mContext);
               setBackground(selectorDrawable);
            }
            if (mShowDivider) {
               mDividerPaint.setColor(ResourceUtils.getColor(mContext, mDividerColorResId));
            }
         }
      }
      // Only valid language codes are compared, so an unrecognised locale keeps currentLanguage
      // unchanged.
      String currentLocale = newConfig.locale.getLanguage();
      if (LanguageUtils.isValidLanguage(currentLocale)) {
         if (!currentLocale.equals(currentLanguage)) {
            currentLanguage = currentLocale;
            if (mTitleView != null) {
               FontScaleUtils.limitFontScale(mContext, mTitleView, 4.5F);
            }
            if (mSubtitleView != null) {
               FontScaleUtils.limitFontScale(mContext, mSubtitleView, 4.5F);
            }
            if (mDescriptiveTitleView != null) {
               FontScaleUtils.limitFontScale(mContext, mDescriptiveTitleView, 4.5F);
            }
            if (mSummaryView != null) {
               FontScaleUtils.limitFontScale(mContext, mSummaryView, 4.5F);
            }
         }
      }
   }

   /**
    * Lays children out in dependency order: icons first, then the end-edge widgets, then the
    * summary, which needs the end widgets. Title, subtitle and descriptive title follow, since
    * each adjusts the previous one. The badge comes last because it reads the title's final
    * bounds.
    */
   @Override
   public void onLayout(boolean changed, int left, int top, int right, int bottom) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setRect(changed, left, top, right, bottom);
         return;
      }

      if(isWidgetValid(mNaviIconView)){
         layoutNaviIconView();
      }
      if(isWidgetValid(mIconView)){
         layoutIconView();
      }
      if(isWidgetValid(mArrowView)){
         layoutArrowView();
      }
      if(isWidgetValid(mDropdownMenuView)){
         layoutDropDownMenuView();
      }
      if(isWidgetValid(mCustomWidgetView)){
         layoutCustomWidgetView();
      }
      if(isWidgetValid(mSwitchView)){
         layoutSwitchView();
      }
      if(isWidgetValid(mSummaryView)){
         layoutSummaryView();
      }
      if(isWidgetValid(mTitleView)){
         layoutTitleView();
      }
      if(isWidgetValid(mSubtitleView)){
         layoutSubtitleView();
      }
      if(isWidgetValid(mDescriptiveTitleView)){
         layoutDescriptiveTitleView();
      }
      if(isWidgetValid(mBadgeView)){
         layoutBadgeView();
      }
      updateDividerBounds();
   }

   /**
    * super.onMeasure runs first, so getMeasuredWidth is valid for calcAvailableWidth before the
    * height is replaced.
    */
   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      if(!shouldUseNewStyle(mContext)) {
         // A computed height of 0 from the delegate falls back to the suggested minimum height.
         int computedHeight = mSwitchItemWidget.computeWidth(widthMeasureSpec, heightMeasureSpec);
         setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
               computedHeight == 0 ? View.getDefaultSize(getSuggestedMinimumHeight(), -2) : computedHeight);
         return;
      }

      measureAllChildren(widthMeasureSpec, heightMeasureSpec);
      int height = 0;
      int badgeWidth = 0;
      int titleWidth = 0;
      int titleContentWidth = 0;
      int subtitleWidth = 0;
      int descriptiveTitleWidth = 0;
      int summaryWidth = 0;
      // Natural text widths are read here, before any cap from setTextMaxWidths applies in this
      // pass.
      if (mBadgeView != null && mBadgeView.getVisibility() == VISIBLE) {
         badgeWidth = mBadgeView.getMeasuredWidth() + mBageMargin;
      }
      if (mTitleView != null && mTitleView.getVisibility() == VISIBLE) {
         titleWidth = (int) measureTextWidth(mTitleView);
         titleContentWidth = titleWidth + badgeWidth;
      }
      if (mSubtitleView != null && mSubtitleView.getVisibility() == VISIBLE) {
         subtitleWidth = (int) measureTextWidth(mSubtitleView);
      }
      if (mDescriptiveTitleView != null && mDescriptiveTitleView.getVisibility() == VISIBLE) {
         descriptiveTitleWidth = (int) measureTextWidth(mDescriptiveTitleView);
      }
      if (mSummaryView != null && mSummaryView.getVisibility() == VISIBLE) {
         // One dp is added to the summary and the left column as slack. Example: title 300 plus
         // badge 20 gives 320; a subtitle of 340 wins, so the left width is 340 plus 1dp.
         summaryWidth = (int) measureTextWidth(mSummaryView) + DensityUtils2.dp2px(mContext, 1.0F);
      }
      int titleRightsMaxWidth = Math.max(Math.max(titleContentWidth, subtitleWidth), descriptiveTitleWidth) + DensityUtils2.dp2px(mContext, 1.0F);
      if (sDebugEnabled) {
         LogUtils.debug("vlistitem_7.0.1.10", "badgeWidth:" + badgeWidth + " titleAndBadgeWidth:" + titleContentWidth
               + " subtitleWidth:" + subtitleWidth + " descriptiveTitleWidth:" + descriptiveTitleWidth
               + " summaryWidth:" + summaryWidth + " leftTextWidth:" + titleRightsMaxWidth
               + ", descriptiveTitleWidth:" + descriptiveTitleWidth + " text:" + mTitleView.getText());
      }

      int availableWidth = calcAvailableWidth();
      // Max widths are set and the texts re-measured before updateMinimumHeight, so wrapped
      // heights count toward the minimum height.
      setTextMaxWidths(availableWidth, titleRightsMaxWidth, summaryWidth);
      updateMinimumHeight(availableWidth, titleRightsMaxWidth, summaryWidth, titleWidth);
      if (disableHeightAdjust) {
         int currentHeight = getMeasuredHeight();
         if (currentHeight != fixedItemHeight) {
            height = View.MeasureSpec.makeMeasureSpec(fixedItemHeight, View.MeasureSpec.EXACTLY);
         }
         if (sDebugEnabled) {
            LogUtils.info("vlistitem_7.0.1.10", "getminHeight:" + getMinimumHeight() + " mDisableHeightAdjust:" + disableHeightAdjust + " fixItemHeight:" + fixedItemHeight + " currentHeight:" + currentHeight + " title:" + mTitleView.getText());
         }
      }
      // getDefaultSize with -2 matches neither AT_MOST nor EXACTLY, so it returns
      // getSuggestedMinimumHeight, which reflects the minimum height just set. A non-zero height
      // from fixedItemHeight replaces it.
      setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
            height == 0 ? View.getDefaultSize(getSuggestedMinimumHeight(), -2) : height);
      // The divider is measured after the item size is final, against the parent's specs.
      if (mDividerView != null) {
         measureChildView(mDividerView, widthMeasureSpec, heightMeasureSpec);
      }
   }

   /**
    * On becoming visible, refreshes the corner radius and system colours. If the item is selected
    * and has a background, it also copies the selected state onto the selector.
    */
   @Override
   public void onVisibilityChanged(View changedView, int visibility) {
      super.onVisibilityChanged(changedView, visibility);
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.attachView(changedView, visibility);
         return;
      }

      if (visibility == VISIBLE) {
         updateCardRadius();
         updateSystemColor();
         if (isSelected() && (getBackground() != null)) {
            if (selectorDrawable != null && selectable) {
               selectorDrawable.setSelected(isSelected());
            }
         }
      }
   }

   /**
    * Creates the hidden navi icon once with its own id; setNaviIcon and the navi size setters call
    * this first.
    */
   @Override
   public void ensureNaviIconView() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onHide();
         return;
      }
      if (mNaviIconView == null) {
         mNaviIconView = new ImageView(mContext);
         mNaviIconView.setId(R.id.navi_icon);
         mNaviIconView.setVisibility(GONE);
         if (!isEnabled()) {
            setViewEnabled(mNaviIconView, false);
         }
         ViewGroup.LayoutParams navIconLayoutParams = generateDefaultLayoutParams();
         addView(mNaviIconView, navIconLayoutParams);
      }
   }

   /**
    * Creates the subtitle once: 13sp on isVos7 pads, 14sp on isVos7 phones, 11sp elsewhere. Its
    * colour depends on the ROM and may be overridden by the theme.
    */
   @Override
   public void ensureSubtitleView() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onPress();
         return;
      }
      if (mSubtitleView == null) {
         mSubtitleView = new ClickableSpanTextView(mContext);
         mSubtitleView.setId(R.id.subtitle);
         mSubtitleView.setVisibility(GONE);
         if (!isEnabled()) {
            setViewEnabled(mSubtitleView, false);
         }
         if (CanvasUtils.isVos7()) {
            mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sIsPad ? 13 : 14);
         } else {
            mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
         }
         if (mIsNewRom) {
            if (CanvasUtils.isVos7()) {
               mSubtitleColorResId = R.color.torviria_vlistitem_subtitle_color_vos7_0;
            } else {
               mSubtitleColorResId = R.color.torviria_vlistitem_subtitle_color_rom16_0;
            }
         } else {
            mSubtitleColorResId = R.color.torviria_vlistitem_subtitle_color_rom13_0;
         }
         mSubtitleColorResId = ContextUtils.resolveThemeResId(mContext, mSubtitleColorResId,
               mIsGlobalTheme, "vigour_preference_summary_ex_text_color", "color", "vivo");
         mSubtitleView.setTextColor(ResourceUtils.getColor(mContext, mSubtitleColorResId));
         FontScaleUtils.limitFontScale(mContext, mSubtitleView, 4.5F);
         if (CanvasUtils.isVos7()) {
            DeviceTypeUtils.setFontWeight(mSubtitleView, 400);
         } else {
            DeviceTypeUtils.setTextFontWeight(mSubtitleView);
         }
         mSubtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
         mSubtitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
         ViewGroup.LayoutParams subtitleLayoutParams = generateDefaultLayoutParams();
         addView(mSubtitleView, subtitleLayoutParams);
      }
   }

   /**
    * A null view is ignored. Re-measuring after setMaxWidth makes the view's measured height match
    * the new cap before updateMinimumHeight reads it.
    */
   public final void setViewMaxWidth(TextView textView, int width) {
      if (textView != null) {
         textView.setMaxWidth(width);
         measureTextView(textView, width);
      }
   }

   /**
    * Creates the summary once, end-aligned so its text sits next to the end widget. Pads always
    * use the pad summary colour whatever the ROM.
    */
   @Override
   public void ensureSummaryView() {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.onStop();
         return;
      }
      if (mSummaryView == null) {
         mSummaryView = new ClickableSpanTextView(mContext);
         mSummaryView.setId(mNeedsIconTint ? android.R.id.summary : R.id.summary);
         mSummaryView.setVisibility(GONE);
         if (!isEnabled()) {
            setViewEnabled(mSummaryView, false);
         }
         if (mIsNewRom) {
            if (CanvasUtils.isVos7() && (!sIsPad)) {
               mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
               mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            }
         } else {
            if (CanvasUtils.isVos7()) {
               mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
               mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sIsPad ? 12 : 13);
            }
         }
         if (sIsPad) {
            mSummaryColorResId = R.color.torviria_vlistitem_summary_color_pad_rom13_0;
         } else {
            if (mIsNewRom) {
               if (CanvasUtils.isVos7()) {
                  mSummaryColorResId = R.color.torviria_vlistitem_summary_color_vos7_0;
               } else {
                  mSummaryColorResId = R.color.torviria_vlistitem_summary_color_rom16_0;
               }
            } else {
               mSummaryColorResId = R.color.torviria_vlistitem_summary_color_rom13_0;
            }
         }
         mSummaryColorResId = ContextUtils.resolveThemeResId(mContext, mSummaryColorResId,
               mIsGlobalTheme, "preference_summary_text_color", "color", "vivo");
         mSummaryView.setTextColor(ResourceUtils.getColor(mContext, mSummaryColorResId));
         FontScaleUtils.limitFontScale(mContext, mSummaryView, 4.5F);
         if (CanvasUtils.isVos7()) {
            DeviceTypeUtils.setFontWeight(mSummaryView, 400);
         } else {
            DeviceTypeUtils.setTextFontWeight(mSummaryView);
         }
         mSummaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
         mSummaryView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
         ViewGroup.LayoutParams summaryLayoutParams = generateDefaultLayoutParams();
         addView(mSummaryView, summaryLayoutParams);
      }
   }

   /**
    * A colour of -1 means no custom pressed colour: a new drawable uses its defaults, and an
    * existing one keeps its current colour. Hover is always turned off.
    */
   public void showSelector(int color) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setBadgeCount(color);
         return;
      }
      if (selectable) {
         setClickable(true);
         if (selectorDrawable == null) {
            selectorDrawable = color == -1 ? new ClickSelectorDrawable(mContext)
                    : new ClickSelectorDrawable(mContext, color);
         } else {
            if (!mIsGlobalTheme && color != -1){
               selectorDrawable.setPressColor(ColorStateList.valueOf(color));
            }
         }
         selectorDrawable.updateBackgroundColor(ColorStateList.valueOf(ResourceUtils.getColor(mContext,-1)));
         selectorDrawable.setHoverEnabled(false);
         setBackground(selectorDrawable);
      } else {
         if (LogUtils.sDebug) {
            LogUtils.debug("vlistitem_7.0.1.10", "showListItemSelector, but mIsSelectable is false");
         }
         setBackground(null);
      }
   }

   /**
    * Only showing the badge creates it; hiding a badge that never existed does nothing.
    */
   @Override
   public void setBadgeVisible(boolean visible) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setBadgeVisible(visible);
         return;
      }
      if (visible) {
         ensureBadgeView();
      }
      if (mBadgeView != null) {
         mBadgeView.setVisibility(visible ? VISIBLE : GONE);
      }
   }

   /**
    * Replaces the icon view with the caller's view. The caller's id is kept unless it has none,
    * the view is shown, and default layout params are applied. A view that already has a parent
    * makes addView throw.
    */
   @Override
   public void setCustomIconView(ImageView view) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setCustomIconView(view);
         return;
      }
      ensureIconView();
      if (mIconView != null) {
         removeView(mIconView);
         mIconView = view;
         mIconView.setId(mIconView.getId() == View.NO_ID ? android.R.id.icon : mIconView.getId());
         mIconView.setVisibility(View.VISIBLE);
         ViewGroup.LayoutParams iconLayoutParams = generateDefaultLayoutParams();
         addView(mIconView, iconLayoutParams);
      }
   }

   /**
    * Works like setCustomIconView for the navi icon, falling back to the navi icon id.
    */
   @Override
   public void setCustomNaviIconView(ImageView view) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setCustomNaviIconView(view);
         return;
      }
      ensureNaviIconView();
      if (mNaviIconView != null) {
         removeView(mNaviIconView);
         mNaviIconView = view;
         mNaviIconView.setId(mNaviIconView.getId() == View.NO_ID ? R.id.navi_icon : mNaviIconView.getId());
         mNaviIconView.setVisibility(View.VISIBLE);
         ViewGroup.LayoutParams naviIconLayoutParams = generateDefaultLayoutParams();
         addView(mNaviIconView, naviIconLayoutParams);
      }
   }

   /**
    * Only the new ROM shows a descriptive title, and only while title and subtitle are already
    * visible, so it must be called after both. An empty text hides an existing view without
    * creating one.
    */
   @Override
   public void setDescriptiveTitle(CharSequence descriptiveTitle){
      boolean disableDescriptiveTitle;
      if (mIsNewRom) {
         disableDescriptiveTitle = !(mTitleView != null && mTitleView.getVisibility() == VISIBLE
               && mSubtitleView != null && mSubtitleView.getVisibility() == VISIBLE);
      } else {
         disableDescriptiveTitle = true;
      }
      if(!disableDescriptiveTitle){
         if (!TextUtils.isEmpty(descriptiveTitle)) {
            initDescriptiveTitleView();
         }
         if (mDescriptiveTitleView != null) {
            mDescriptiveTitleView.setVisibility(TextUtils.isEmpty(descriptiveTitle) ? GONE : VISIBLE);
            mDescriptiveTitleView.setText(descriptiveTitle);
         }
      }
   }

   /**
    * A hidden dropdown keeps its previous alpha; the change is not remembered for later.
    */
   public void setDropdownMenuAlpha(float alpha){
      if (mDropdownMenuView != null && mDropdownMenuView.getVisibility() == VISIBLE) {
         mDropdownMenuView.setAlpha(alpha);
      }
   }

   /**
    * The radius is recomputed only when the flag actually changes.
    */
   @Override
   public void setFollowFillet(boolean followFillet) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setFollowFillet(followFillet);
         return;
      }
      if (mIsRoundedCorner != followFillet) {
         mIsRoundedCorner = followFillet;
         updateCardRadius();
      }
   }

   /**
    * A null icon hides the view and clears its drawable; a non-null icon shows it.
    */
   @Override
   public void setIcon(Drawable icon) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setIcon(icon);
         return;
      }
      ensureIconView();
      ColorUtils2.setVisibility(mIconView, icon != null ? VISIBLE : GONE);
      ColorUtils2.setImageDrawable(mIconView, icon);
   }

   /**
    * The size is given in dp, converted to a square pixel size, and the icon scales to fit.
    */
   @Override
   public void setIconSize(int iconSize) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setIconSize(iconSize);
         return;
      }
      ensureIconView();

      // 转换为px
      int iconSizePx = DensityUtils2.dp2px(mContext, iconSize);
      ColorUtils2.setSize(mIconView, iconSizePx, iconSizePx);
      ColorUtils2.setScaleType(mIconView, ImageView.ScaleType.FIT_CENTER);
   }


   /**
    * Puts the drawables at the left and right of the text at their intrinsic size with a 4dp gap.
    * A null text view is ignored.
    */
   public void setLabel(TextView textView, Drawable leftDrawable, Drawable rightDrawable) {
      if (textView == null) {
         return;
      }
      textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
      textView.setCompoundDrawablePadding(DensityUtils2.dp2px(mContext, 4.0F));
   }

   /**
    * Renames the existing title and summary. The summary created later takes its id from
    * mNeedsIconTint; the title also accepts readNativeIdFlag.
    */
   public void setNativeId(boolean needIconTint) {
      // 需要处理title和summary的id
      mNeedsIconTint = needIconTint;
      if (mTitleView != null) {
         mTitleView.setId(needIconTint ? android.R.id.title : R.id.title);
      }
      if (mSummaryView != null) {
         mSummaryView.setId(mNeedsIconTint ? android.R.id.summary : R.id.summary);
      }
   }

   @Override
   public void setNaviIcon(Drawable icon) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setNaviIcon(icon);
         return;
      }
      ensureNaviIconView();
      ColorUtils2.setVisibility(mNaviIconView, icon != null ? VISIBLE : GONE);
      ColorUtils2.setImageDrawable(mNaviIconView, icon);
   }

   @Override
   public void setNaviIconSize(int iconSize) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setNaviIconSize(iconSize);
         return;
      }
      ensureNaviIconView();

      // 转换为px
      int iconSizePx = DensityUtils2.dp2px(mContext, iconSize);
      ColorUtils2.setSize(mNaviIconView, iconSizePx, iconSizePx);
      ColorUtils2.setScaleType(mNaviIconView, ImageView.ScaleType.FIT_CENTER);
   }

   /**
    * Passes -1 as the drawable resource id to the two-argument form.
    */
   public void setSymbolIconSize(int iconSize) {
      setSymbolIconSize(iconSize, -1);
   }

   public void setSymbolIconSize(int iconSize, int drawableResId) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setIconSize(iconSize);
         return;
      }
      ensureIconView();

      // 转换为px
      int iconSizePx = DensityUtils2.dp2px(mContext, iconSize);
      ColorUtils2.setSymbolSize(mIconView, iconSizePx, iconSizePx, drawableResId);
      ColorUtils2.setScaleType(mIconView, ImageView.ScaleType.FIT_CENTER);
   }

   /**
    * Chooses the sizing path by the drawable's class name. A null drawable throws at getClass
    * after setIcon has already hidden the icon.
    */
   public void setSymbolIconAndSize(Drawable drawable, int iconSize) {
      setIcon(drawable);
      if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
         setSymbolIconSize(iconSize);
      } else {
         setIconSize(iconSize);
      }
   }

   public void setSymbolNaviIconSize(int iconSize) {
      setSymbolNaviIconSize(iconSize, -1);
   }

   public void setSymbolNaviIconSize(int iconSize, int drawableResId) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setNaviIconSize(iconSize);
         return;
      }
      ensureNaviIconView();

      // 转换为px
      int iconSizePx = DensityUtils2.dp2px(mContext, iconSize);
      ColorUtils2.setSymbolSize(mNaviIconView, iconSizePx, iconSizePx, drawableResId);
      ColorUtils2.setScaleType(mNaviIconView, ImageView.ScaleType.FIT_CENTER);
   }


   /**
    * Only stores the mode; the next measure pass uses it.
    */
   public void setPriorityWidthStates(int priority) {
      priorityWidthState = priority;
   }

   /**
    * Re-installs or removes the selector through resetAll, and only when the flag really changes.
    */
   public void setSelectable(boolean selectable) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setAnimated(selectable);
         return;
      }
      if (this.selectable != selectable) {
         this.selectable = selectable;
         resetAll();
      }
   }

   @Override
   public void setSubTitleColorResId(int colorResId) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setSubTitleColorResId(colorResId);
         return;
      }
      super.setSubTitleColorResId(colorResId);
   }

   /**
    * Only a non-empty subtitle creates the view. An existing view is then shown or hidden, and the
    * title's padding is adjusted to match.
    */
   @Override
   public void setSubtitle(CharSequence subtitle) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setSubtitle(subtitle);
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
   public void setSummary(CharSequence summary) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setSummary(summary);
         return;
      }
      super.setSummary(summary);
   }

   @Override
   public void setSummaryColorResId(int colorResId) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setSummaryColorResId(colorResId);
         return;
      }
      super.setSummaryColorResId(colorResId);
   }

   @Override
   public void setTitle(CharSequence title) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setTitle(title);
         return;
      }
      super.setTitle(title);
   }

   @Override
   public void setTitleColorResId(int colorResId) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setTitleColorResId(colorResId);
         return;
      }
      super.setTitleColorResId(colorResId);
   }

   /**
    * Limits the title to one line so that the ellipsis can apply.
    */
   @Override
   public void setTitleViewEllipsize(TextUtils.TruncateAt where) {
      if (!shouldUseNewStyle(mContext)) {
         mSwitchItemWidget.setTitleViewEllipsize(where);
         return;
      }
      if (mTitleView != null) {
         mTitleView.setMaxLines(1);
         mTitleView.setEllipsize(where);
      }
   }
}
