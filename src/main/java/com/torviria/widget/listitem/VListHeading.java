/*
 * Renders a list section heading: a title, an optional end-aligned summary, and one trailing
 * control, which can be an arrow, a dropdown icon, a progress bar, or a custom widget. When
 * shouldUseNewStyle is false, nearly every method forwards to an ArrowItemWidget kept in
 * mLayoutHelper, and this class builds none of its own views. In new style, the child views are
 * created lazily and start GONE. onMeasure splits the free width between title and summary and
 * derives the minimum height. onLayout then places the end-side controls before the summary and
 * title, because those two are clipped against the controls' edges. Theme and system colors are
 * reapplied from updateSystemColor, on visibility changes and after configuration changes.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.AnimatedDrawableUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;

import ui.widget.ArrowItemWidget;
import ui.widget.ViewFactory;

import ui.icon.IconFontFamily;
import ui.icon.IconStyle;

import app.access.HighTextManager;
import app.counts.FontSymbolHelper;

import java.util.HashMap;

/**
 * Public overrides here start with the same shouldUseNewStyle test. When the test fails, the
 * override forwards to mLayoutHelper under the helper's own method names, and the fields declared
 * here keep their default values.
 */
public class VListHeading extends VListBase {
    /**
     * Holds the type last passed to createWidgetView. Types 16 to 19 select the built-in blue
     * arrow, up arrow, down arrow and text button. Those views are registered with the base class
     * as type 4, so layoutWidgetView reads this field to choose their margin and top offset.
     */
    public int headWidgetType;
    public ImageView blueArrowView;
    public ImageView upArrowView;
    public ImageView downArrowView;
    /**
     * Holds the drawable ids of the built-in arrows, so onConfigurationChanged can reload
     * whichever ones are visible.
     */
    public int blueArrowRes;
    public int upArrowRes;
    public int downArrowRes;
    /**
     * Extra top offsets read in initViews and passed to layoutChild, which adds each one to the
     * vertical centring. titlePaddingTop serves the title, summary and text button;
     * arrowPaddingTop the arrow and dropdown; loadPaddingTop the progress bar; arrowBluePaddingTop
     * the blue arrow.
     */
    public int titlePaddingTop;
    public int arrowPaddingTop;
    public int loadPaddingTop;
    public int arrowBluePaddingTop;
    public View textWidgetView;
    /**
     * When true, isContentHeadingType treats every widget type as a content heading. That sends
     * color updates to the base class and lets setWidgetType apply the content title color.
     */
    public boolean contentHeading = false;
    public boolean isVos7 = false;
    /**
     * Requested progress bar visibility. It can be set while the row is detached;
     * updateLoadingView applies it once the row is attached.
     */
    public boolean loadingVisible = false;
    /**
     * Reused for each down arrow that is built: cleared, then refilled with one color entry before
     * the skin colors are applied.
     */
    public HashMap<String, Integer> skinColorMap = new HashMap<>();
    /**
     * Resolved once in the constructor from the pad, ROM and vos flags. minHeight is the base row
     * height and the height of the built-in arrows. arrowSize is their width, loadingSize the
     * progress bar's side, and summaryMaxWidth the summary's first width cap. The two paddings are
     * added around the tallest child when onMeasure recomputes the minimum height.
     */
    public int minHeight;
    public int arrowSize;
    public int loadingSize;
    public int summaryMaxWidth;
    public int minHeightPaddingTop;
    public int minHeightPaddingBottom;
    /**
     * Default tint for the blue arrow. It starts as the theme main color, is replaced by
     * setArrowBlueWidgetColor, and is reapplied by the default-color callback in
     * updateSystemColor.
     */
    public ColorStateList arrowTint;

    public VListHeading(Context context) {
        this(context, null);
    }

    /**
     * Returns the stored blue-arrow tint for the color callbacks in updateSystemColor.
     */
    public static ColorStateList getArrowTint(VListHeading vListHeading) {
        return vListHeading.arrowTint;
    }

    /**
     * Forwards to tintBlueArrow for the color callbacks, which call it with either a stored tint
     * or one built by resolveArrowTint.
     */
    public static void applyArrowTint(VListHeading vListHeading, ColorStateList colorStateList) {
        vListHeading.tintBlueArrow(colorStateList);
    }

    /**
     * Builds a pressed-state tint from one color through buildArrowTint, for the day, night and
     * older-ROM callbacks.
     */
    public static ColorStateList resolveArrowTint(VListHeading vListHeading, int i2) {
        return vListHeading.buildArrowTint(i2);
    }

    public VListHeading(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VListHeading(Context context, AttributeSet attributeSet, int i2) {
        this(context, attributeSet, i2, 0);
    }

    /**
     * In old style, one ArrowItemWidget is stored as both mDelegate and mLayoutHelper, and the
     * constructor returns before any dimension or attribute is read. The other constructors all
     * funnel into this one, passing 0 for the missing style arguments.
     */
    public VListHeading(Context context, AttributeSet attributeSet, int i2, int i3) {
        super(context, attributeSet, i2, i3);
        if (!shouldUseNewStyle(context)) {
            this.mDelegate = this.mLayoutHelper = new ArrowItemWidget(context, attributeSet, i2, i3, this);
            return;
        }
        isVos7 = AiosUtils.isVos7(mContext);
        boolean isVos = CanvasUtils.isVos();
        if (mIsNewRom) {
            // New ROMs pick by pad and isVos. For example, a pad with isVos true takes the pad
            // vos7 height, and a phone without vos takes the plain new-ROM height. For the two
            // paddings, pads always use the pad resources whatever isVos says.
            minHeight = ResourceUtils.getDimensionPixelSize(mContext, sIsPad ? isVos ? R.dimen.torviria_vlistitem_heading_min_height_pad_vos7_0 : R.dimen.torviria_vlistitem_heading_min_height_pad_rom16_0 : isVos ? R.dimen.torviria_vlistitem_heading_min_height_vos7_0 : R.dimen.torviria_vlistitem_heading_min_height_rom16_0);
            arrowSize = ResourceUtils.getDimensionPixelSize(mContext, isVos ? R.dimen.torviria_vlistitem_heading_arrow_size_vos7_0 : R.dimen.torviria_vlistitem_heading_arrow_size_rom16_0);
            loadingSize = ResourceUtils.getDimensionPixelSize(mContext, isVos ? R.dimen.torviria_vlistitem_heading_loading_size_vos7_0 : R.dimen.torviria_vlistitem_heading_loading_size_rom16_0);
            summaryMaxWidth = ResourceUtils.getDimensionPixelSize(mContext, isVos ? R.dimen.torviria_vlistitem_heading_summary_max_width_vos7_0 : R.dimen.torviria_vlistitem_heading_summary_max_width_rom16_0);
            minHeightPaddingTop = ResourceUtils.getDimensionPixelSize(mContext, sIsPad ? R.dimen.torviria_vlistitem_heading_min_height_padding_top_pad_rom16_0 : isVos ? R.dimen.torviria_vlistitem_heading_min_height_padding_top_vos7_0 : R.dimen.torviria_vlistitem_heading_min_height_padding_top_rom16_0);
            minHeightPaddingBottom = ResourceUtils.getDimensionPixelSize(mContext, sIsPad ? R.dimen.torviria_vlistitem_heading_min_height_padding_bottom_pad_rom16_0 : isVos ? R.dimen.torviria_vlistitem_heading_min_height_padding_bottom_vos7_0 : R.dimen.torviria_vlistitem_heading_min_height_padding_bottom_rom16_0);
        } else {
            // Older ROMs only tell pads apart for the height and the two paddings; the arrow,
            // loading and summary sizes have one value each.
            minHeight = ResourceUtils.getDimensionPixelSize(mContext, sIsPad ? R.dimen.torviria_vlistitem_heading_min_height_pad_rom13_5 : R.dimen.torviria_vlistitem_heading_min_height_rom13_5);
            arrowSize = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_arrow_size_rom13_5);
            loadingSize = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_loading_size_rom13_5);
            summaryMaxWidth = ResourceUtils.getDimensionPixelSize(mContext, R.dimen.torviria_vlistitem_heading_summary_max_width_rom13_5);
            minHeightPaddingTop = ResourceUtils.getDimensionPixelSize(mContext, sIsPad ? R.dimen.torviria_vlistitem_heading_min_height_padding_top_pad_rom16_0 : R.dimen.torviria_vlistitem_heading_min_height_padding_top_rom13_5);
            minHeightPaddingBottom = ResourceUtils.getDimensionPixelSize(mContext, sIsPad ? R.dimen.torviria_vlistitem_heading_min_height_padding_bottom_pad_rom16_0 : R.dimen.torviria_vlistitem_heading_min_height_padding_bottom_rom13_5);
        }
        // Applies the base height now. onMeasure later raises it for card margins or replaces it
        // from the measured children.
        setMinimumHeight(minHeight);
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.VListHeading, i2, 0);
        // Both animation flags are read before initArrowView, because the symbol drawable built
        // there receives mEnableAnimation and mEnableFlip when it is created.
        int i4 = R.styleable.VListHeading_isFastDraw;
        if (typedArrayObtainStyledAttributes.hasValue(i4)) {
            this.mEnableAnimation = typedArrayObtainStyledAttributes.getBoolean(i4, false);
        }
        int i5 = R.styleable.VListHeading_isAutoRefreshEnabled;
        if (typedArrayObtainStyledAttributes.hasValue(i5)) {
            this.mEnableFlip = typedArrayObtainStyledAttributes.getBoolean(i5, false);
        }
        initArrowView();
        int i6 = R.styleable.VListHeading_title;
        if (typedArrayObtainStyledAttributes.hasValue(i6)) {
            setTitle(typedArrayObtainStyledAttributes.getString(i6));
        }
        int i7 = R.styleable.VListHeading_showLoading;
        if (typedArrayObtainStyledAttributes.hasValue(i7)) {
            // Only stored here. The progress bar is created and shown by updateLoadingView when
            // the row attaches.
            this.loadingVisible = typedArrayObtainStyledAttributes.getBoolean(i7, false);
        }
        int i8 = R.styleable.VListHeading_summary;
        if (typedArrayObtainStyledAttributes.hasValue(i8)) {
            setSummary(typedArrayObtainStyledAttributes.getString(i8));
        }
        int i9 = R.styleable.VListHeading_headWidgetType;
        if (typedArrayObtainStyledAttributes.hasValue(i9)) {
            // The getInt default 1 applies only if the stored value cannot be read as an int.
            // Types 16 to 19 return a view, which is registered as type 4. Type 4 itself needs a
            // widgetLayout resource and is skipped without one. Any other type goes to
            // setWidgetType(int), which calls createWidgetView again with a null array, gets null,
            // and passes the raw type to the base class.
            int i10 = typedArrayObtainStyledAttributes.getInt(i9, 1);
            View viewCreateWidgetView = createWidgetView(i10, typedArrayObtainStyledAttributes);
            if (viewCreateWidgetView != null) {
                setWidgetType(4, viewCreateWidgetView);
            } else if (i10 == 4) {
                int i11 = R.styleable.VListHeading_widgetLayout;
                if (typedArrayObtainStyledAttributes.hasValue(i11)) {
                    setWidgetType(i10, typedArrayObtainStyledAttributes.getResourceId(i11, 0));
                }
            } else {
                setWidgetType(i10);
            }
        }
        int i12 = R.styleable.VListHeading_isContentHeading;
        if (typedArrayObtainStyledAttributes.hasValue(i12)) {
            this.contentHeading = typedArrayObtainStyledAttributes.getBoolean(i12, false);
        }
        // arrowTint is only set after the widget view exists, and createWidgetView does not read
        // it. setAccessibilityHeading then marks the whole row as a heading for accessibility
        // services.
        this.arrowTint = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(this.mContext));
        setAccessibilityHeading(true);
        int i13 = R.styleable.VListHeading_vmarginIconAndNaviIcon;
        if (typedArrayObtainStyledAttributes.hasValue(i13)) {
            setMarginIconAndNaviIcon(typedArrayObtainStyledAttributes.getDimensionPixelSize(i13, 0));
        }
        // Recycled only after the last read, since createWidgetView also reads the text button
        // label from this same array.
        typedArrayObtainStyledAttributes.recycle();
    }

    /**
     * Creates the arrow at most once. It starts GONE, so onMeasure and onLayout skip it until it
     * is made visible.
     */
    private void initArrowView() {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.onPrepare();
            return;
        }
        if (this.mArrowView == null) {
            this.mArrowView = new ImageView(this.mContext);
            this.mArrowView.setId(R.id.arrow);
            this.mArrowView.setVisibility(8);
            if (!isEnabled()) {
                setViewEnabled(this.mArrowView, false);
            }
            // The vos7 arrow is the default. Otherwise sUseFLayoutMeasure chooses between two
            // other right-arrow drawables.
            int i2 = R.drawable.torviria_vlistitem_heading_icon_arrow_right_normal_vos7_0;
            if (!isVos7) {
                i2 = sUseFLayoutMeasure ? R.drawable.torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0 : R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0;
            }
            // A global theme, or a ROM below 13.0 that is not vos7, looks the drawable up by name
            // through getGlobalIdentifier. That lookup can return a themed resource instead of the
            // local id, and its result is the id stored in mArrowResId.
            if (this.mIsGlobalTheme || (AiosUtils.getRomVersion(this.mContext) < 13.0f && !this.isVos7)) {
                int iD = ContextUtils.getGlobalIdentifier(this.mContext, i2, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                this.mArrowResId = iD;
                this.mArrowView.setImageResource(iD);
            } else {
                this.mArrowResId = i2;
                Drawable drawableK = ResourceUtils.getDrawable(this.mContext, i2);
                // The color id is recorded in mArrowColorResId on every ROM, but only new ROMs
                // tint the fallback drawable with it.
                int i3 = this.mIsNewRom ? CanvasUtils.isVos() ? R.color.torviria_vlistitem_arrow_color_vos7_0 : R.color.torviria_vlistitem_arrow_color_rom16_0 : R.color.torviria_vlistitem_arrow_color_rom13_0;
                this.mArrowColorResId = i3;
                boolean z2 = this.mIsNewRom;
                if (z2) {
                    drawableK = ColorUtils2.tintDrawable(drawableK, ColorStateList.valueOf(ResourceUtils.getColor(this.mContext, i3)), PorterDuff.Mode.SRC_IN);
                }
                // Wraps the local drawable as the default inside a font symbol drawable, with auto
                // tint and right-to-left mirroring enabled.
                Drawable drawableO = (Drawable) FontSymbolHelper.getInstance().createSymbolDrawable(this.mContext, new FontSymbolHelper.Params().setCode(1049896).setStyle(IconStyle.VLISTHEADING_ARROW).setFontFamily(IconFontFamily.ICON_G6).setAutoTint(true).setMirrorRtl(true).setDefaultDrawable(drawableK), this.mEnableAnimation, this.mEnableFlip);
                this.mArrowView.setImageDrawable(drawableO);
            }
            // Added with default layout params. Size and position come later from onMeasure and
            // layoutArrowView.
            addView(this.mArrowView, generateDefaultLayoutParams());
        }
    }

    /**
     * Creates the dropdown icon at most once, hidden and disabled to match the row, then logs the
     * two animation flags when debug logging is on.
     */
    private void initDropDownMenu() {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.onStart();
            return;
        }
        if (this.mDropdownMenuView == null) {
            this.mDropdownMenuView = new ImageView(this.mContext);
            this.mDropdownMenuView.setId(R.id.dropDownMenu);
            this.mDropdownMenuView.setVisibility(8);
            if (!isEnabled()) {
                setViewEnabled(this.mDropdownMenuView, false);
            }
            int i2 = R.drawable.torviria_vlistitem_content_icon_dropdown_menu_rom16_0;
            // Applies when a global theme is on or sUseFLayoutMeasure is off. A named icon id is
            // set only if valid. A named color lookup then follows: a nonzero id tints the local
            // drawable, which replaces the image; zero sets the local resource.
            if (this.mIsGlobalTheme || !sUseFLayoutMeasure) {
                this.mDropdownIconResId = ContextUtils.getGlobalIdentifier(this.mContext, i2, true, "vigour_ic_btn_dropdown_menu", "drawable", "vivo");
                if (!ResourceUtils.isInvalidResId(this.mDropdownIconResId)) {
                    this.mDropdownMenuView.setImageResource(this.mDropdownIconResId);
                }
                int iD = ContextUtils.getGlobalIdentifier(this.mContext, i2, this.mIsGlobalTheme, "preference_summary_text_color", "color", "vivo");
                if (iD != 0) {
                    Drawable drawableJ2 = ColorUtils2.tintDrawable(getResources().getDrawable(i2), ColorStateList.valueOf(ResourceUtils.getColor(this.mContext, iD)), PorterDuff.Mode.SRC_IN);
                    this.mDropdownMenuView.setImageDrawable(drawableJ2);
                } else {
                    this.mDropdownMenuView.setImageResource(i2);
                }
            } else {
                // Otherwise the local icon feeds a symbol drawable. On older ROMs it is first
                // tinted, and mDropdownColorResId records the tint color.
                this.mDropdownIconResId = i2;
                Drawable drawableK = ResourceUtils.getDrawable(this.mContext, i2);
                if (!this.mIsNewRom) {
                    int i3 = R.color.torviria_vlistitem_arrow_color_rom13_0;
                    this.mDropdownColorResId = i3;
                    drawableK = ColorUtils2.tintDrawable(drawableK, ColorStateList.valueOf(ResourceUtils.getColor(this.mContext, i3)), PorterDuff.Mode.SRC_IN);
                }
                Drawable drawableO = (Drawable) FontSymbolHelper.getInstance().createSymbolDrawable(this.mContext, new FontSymbolHelper.Params().setCode(1076252).setStyle(IconStyle.VDIALOG_LISTITEM_ICON).setFontFamily(IconFontFamily.ICON_G6).setAutoTint(true).setMirrorRtl(true).setDefaultDrawable(drawableK), this.mEnableAnimation, this.mEnableFlip);
                this.mDropdownMenuView.setImageDrawable(drawableO);
            }
            if (LogUtils.isDebug) {
                LogUtils.debug("vlistitem_7.0.1.10", "mFastDraw: " + this.mEnableAnimation + ", mAutoRefreshEnabled: " + this.mEnableFlip);
            }
            addView(this.mDropdownMenuView, generateDefaultLayoutParams());
        }
    }

    /**
     * Creates the progress bar lazily; any later call returns at the null check. This lets
     * updateLoadingView call it on every attach.
     */
    private void initLoadingView() {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.onStop();
            return;
        }
        if (this.mProgressBar != null) {
            return;
        }
        this.mProgressBar = ViewFactory.createProgressBar(this.mContext);
        this.mProgressBar.setId(R.id.loading);
        this.mProgressBar.setVisibility(8);
        if (!isEnabled()) {
            setViewEnabled(this.mProgressBar, false);
        }
        // Uses a square of loadingSize on each side, unlike the other children, which get default
        // layout params.
        int i2 = this.loadingSize;
        addView(this.mProgressBar, new ViewGroup.LayoutParams(i2, i2));
    }

    /**
     * Creates the title view at most once. It starts hidden and is disabled if the row already is.
     */
    private void initTitleView() {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.clearState();
            return;
        }
        if (this.mTitleView == null) {
            this.mTitleView = new ClickableSpanTextView(this.mContext);
            // readNativeIdFlag chooses between the platform title id and the library id. Code that
            // looks up android.R.id.title finds this view only in the first case.
            if (readNativeIdFlag(this.mContext)) {
                this.mTitleView.setId(android.R.id.title);
            } else {
                this.mTitleView.setId(R.id.title);
            }
            this.mTitleView.setVisibility(8);
            // Sizes are in sp, which is unit 2. New ROMs use 14 on vos phones and 13 otherwise.
            // Older ROMs use 14 on vos, 12 on pads and 13 elsewhere.
            if (this.mIsNewRom) {
                if (CanvasUtils.isVos() && !sIsPad) {
                    this.mTitleView.setTextSize(2, 14.0f);
                } else {
                    this.mTitleView.setTextSize(2, 13.0f);
                }
            } else if (CanvasUtils.isVos()) {
                this.mTitleView.setTextSize(2, 14.0f);
            } else {
                this.mTitleView.setTextSize(2, sIsPad ? 12.0f : 13.0f);
            }
            if (!isEnabled()) {
                setViewEnabled(this.mTitleView, false);
            }
            // Picks the color by ROM and vos, with isSpecialRom choosing a separate color on older
            // ROMs. getGlobalIdentifier may substitute a themed primary text color. The chosen id
            // is kept in mTitleColorResId for the default-color callback.
            int i3 = this.mIsNewRom ? CanvasUtils.isVos() ? R.color.torviria_vlistitem_heading_title_color_vos7_0 : R.color.torviria_vlistitem_heading_title_color_rom16_0 : isSpecialRom(this.mContext) ? R.color.torviria_vlistitem_heading_title_color_rom15_0 : R.color.torviria_vlistitem_heading_title_color_rom13_0;
            this.mTitleColorResId = ContextUtils.getGlobalIdentifier(this.mContext, i3, this.mIsGlobalTheme, "vigour_text_color_primary_light", "color", "vivo");
            this.mTitleView.setTextColor(ResourceUtils.getColor(this.mContext, this.mTitleColorResId));
            if (CanvasUtils.isVos()) {
                DeviceTypeUtils.setFontWeight(this.mTitleView, 500);
            } else {
                DeviceTypeUtils.applyTitleFont(this.mTitleView);
            }
            this.mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // Text direction 5 follows the locale. START gravity keeps the title at the
            // reading-start edge in both directions.
            this.mTitleView.setTextDirection(5);
            ViewGroup.LayoutParams layoutParamsGenerateDefaultLayoutParams = generateDefaultLayoutParams();
            // Added with width 0 in its layout params. onMeasure sets its real max width and
            // measures it through measureTextView.
            layoutParamsGenerateDefaultLayoutParams.width = 0;
            addView(this.mTitleView, layoutParamsGenerateDefaultLayoutParams);
            // On special ROMs the title wraps to at most two lines and is ellipsized at the end.
            if (isSpecialRom(this.mContext)) {
                this.mTitleView.setMaxLines(2);
                this.mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * Pins the arrow to the end edge, inside the padding and mMarginEnd. In RTL it starts that far
     * from the left; otherwise it ends at the width minus the same amount.
     */
    private void layoutArrowView() {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.onLayout();
            return;
        }
        if (isLayoutRtl()) {
            int paddingEnd = getPaddingEnd() + this.mMarginEnd;
            layoutChild(this.mArrowView, paddingEnd, this.mArrowView.getMeasuredWidth() + paddingEnd, getMeasuredHeight(), this.arrowPaddingTop);
        } else {
            int width = (getWidth() - getPaddingEnd()) - this.mMarginEnd;
            layoutChild(this.mArrowView, width - this.mArrowView.getMeasuredWidth(), width, getMeasuredHeight(), this.arrowPaddingTop);
        }
    }

    // Centers the child vertically between the card margins, shifted down by the given extra top padding.
    private int layoutChild(View view, int i2, int i3, int i4, int i5) {
        // Returns the child's measured width. Example: row height 100, child height 20, card
        // margins 10 and 10, extra 4. Free space is 100-20-10-10-4 = 56, so top = 28+10+4 = 42 and
        // the child spans 42 to 62, centred in the band from 14 to 90. Horizontal edges are used
        // as given.
        if (!shouldUseNewStyle(this.mContext)) {
            return this.mLayoutHelper.measureChild(view, i2, i3, i4);
        }
        int measuredHeight = view.getMeasuredHeight();
        int measuredWidth = view.getMeasuredWidth();
        int i6 = this.mCardMarginStart;
        int i7 = (((i4 - measuredHeight) - i6) - this.mCardMarginEnd) - i5;
        int i8 = (i7 / 2) + i6 + i5;
        view.layout(i2, i8, i3, measuredHeight + i8);
        return measuredWidth;
    }

    /**
     * Uses the same end slot and arrowPaddingTop as the arrow. onLayout places both if both are
     * visible.
     */
    private void layoutDropDownMenu() {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.onTouchUp();
            return;
        }
        if (isLayoutRtl()) {
            int paddingEnd = getPaddingEnd() + this.mMarginEnd;
            layoutChild(this.mDropdownMenuView, paddingEnd, this.mDropdownMenuView.getMeasuredWidth() + paddingEnd, getMeasuredHeight(), this.arrowPaddingTop);
        } else {
            int width = (getWidth() - getPaddingEnd()) - this.mMarginEnd;
            layoutChild(this.mDropdownMenuView, width - this.mDropdownMenuView.getMeasuredWidth(), width, getMeasuredHeight(), this.arrowPaddingTop);
        }
    }

    /**
     * Reads the title's left or right edge when sUseFLayoutMeasure is off, so it must run after
     * layoutTitleView. onLayout calls it last for this reason.
     */
    private void layoutLoadingView() {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.onTouchCancel();
            return;
        }
        if (isLayoutRtl()) {
            // With sUseFLayoutMeasure, the progress bar sits at the end edge inside mMarginEnd.
            // Otherwise it follows the title at a gap of mSummaryMarginEnd, to the left of the
            // title in RTL.
            if (sUseFLayoutMeasure) {
                int paddingEnd = getPaddingEnd() + this.mMarginEnd;
                layoutChild(this.mProgressBar, paddingEnd, this.mProgressBar.getMeasuredWidth() + paddingEnd, getMeasuredHeight(), this.loadPaddingTop);
                return;
            } else {
                int left = this.mTitleView.getLeft() - this.mSummaryMarginEnd;
                layoutChild(this.mProgressBar, left - this.mProgressBar.getMeasuredWidth(), left, getMeasuredHeight(), this.loadPaddingTop);
                return;
            }
        }
        // LTR uses the same two choices: the bar starts mSummaryMarginEnd past the title's right,
        // or ends at the end edge.
        if (!sUseFLayoutMeasure) {
            int right = this.mTitleView.getRight() + this.mSummaryMarginEnd;
            layoutChild(this.mProgressBar, right, this.mProgressBar.getMeasuredWidth() + right, getMeasuredHeight(), this.loadPaddingTop);
        } else {
            int width = (getWidth() - getPaddingEnd()) - this.mMarginEnd;
            layoutChild(this.mProgressBar, width - this.mProgressBar.getMeasuredWidth(), width, getMeasuredHeight(), this.loadPaddingTop);
        }
    }

    /**
     * Ends the summary at the first visible anchor among the arrow, custom widget and dropdown, in
     * that order, with mSummaryMarginEnd between them. With no anchor visible, it uses mMarginEnd
     * from the padding. The anchors must already be placed, which onLayout ensures.
     */
    private void layoutSummaryView() {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.onHoverEnter();
            return;
        }
        int margin;
        if (isLayoutRtl()) {
            int paddingEnd = getPaddingEnd();
            View view = this.mArrowView;
            if (view != null && view.getVisibility() != 8) {
                paddingEnd = this.mArrowView.getRight();
                margin = this.mSummaryMarginEnd;
            } else {
                View view2 = this.mCustomWidgetView;
                if (view2 != null && view2.getVisibility() != 8) {
                    paddingEnd = this.mCustomWidgetView.getRight();
                    margin = this.mSummaryMarginEnd;
                } else {
                    View view3 = this.mDropdownMenuView;
                    if (view3 != null && view3.getVisibility() != 8) {
                        paddingEnd = this.mDropdownMenuView.getRight();
                        margin = this.mSummaryMarginEnd;
                    } else {
                        margin = this.mMarginEnd;
                    }
                }
            }
            // RTL mirror: the summary starts at the anchor's right edge plus the margin and
            // extends by its measured width.
            int i2 = paddingEnd + margin;
            layoutChild(this.mSummaryView, i2, this.mSummaryView.getMeasuredWidth() + i2, getMeasuredHeight(), this.titlePaddingTop);
            return;
        }
        int width = getWidth() - getPaddingEnd();
        View view4 = this.mArrowView;
        if (view4 != null && view4.getVisibility() != 8) {
            width = this.mArrowView.getLeft();
            margin = this.mSummaryMarginEnd;
        } else {
            View view5 = this.mCustomWidgetView;
            if (view5 != null && view5.getVisibility() != 8) {
                width = this.mCustomWidgetView.getLeft();
                margin = this.mSummaryMarginEnd;
            } else {
                View view6 = this.mDropdownMenuView;
                if (view6 != null && view6.getVisibility() != 8) {
                    width = this.mDropdownMenuView.getLeft();
                    margin = this.mSummaryMarginEnd;
                } else {
                    margin = this.mMarginEnd;
                }
            }
        }
        // Example: arrow left at 320 and mSummaryMarginEnd 8 put the summary's right at 312, so a
        // 100-wide summary spans 212 to 312.
        int i3 = width - margin;
        layoutChild(this.mSummaryView, i3 - this.mSummaryView.getMeasuredWidth(), i3, getMeasuredHeight(), this.titlePaddingTop);
    }

    /**
     * Places the title from the start edge. The first visible of summary, custom widget or
     * dropdown limits how far it reaches; the arrow is not consulted here.
     */
    private void layoutTitleView() {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.onHoverExit();
            return;
        }
        // RTL: the title ends at the right padding minus mMarginStart. Its left edge is pushed
        // right if needed, clearing the summary by mMiddleMargin, else the custom widget by
        // mIconTitleMargin, else the dropdown by mSummaryMarginEnd.
        if (isLayoutRtl()) {
            int width = (getWidth() - getPaddingStart()) - this.mMarginStart;
            int measuredWidth = width - this.mTitleView.getMeasuredWidth();
            View view = this.mSummaryView;
            if (view != null && view.getVisibility() != 8) {
                int right = this.mSummaryView.getRight() + this.mMiddleMargin;
                if (measuredWidth < right) {
                    measuredWidth = right;
                }
            } else {
                View view2 = this.mCustomWidgetView;
                if (view2 != null && view2.getVisibility() != 8) {
                    int right2 = this.mCustomWidgetView.getRight() + this.mIconTitleMargin;
                    if (measuredWidth < right2) {
                        measuredWidth = right2;
                    }
                } else {
                    View view3 = this.mDropdownMenuView;
                    if (view3 != null && view3.getVisibility() != 8) {
                        int right3 = this.mDropdownMenuView.getRight() + this.mSummaryMarginEnd;
                        if (measuredWidth < right3) {
                            measuredWidth = right3;
                        }
                    }
                }
            }
            layoutChild(this.mTitleView, measuredWidth, width, getMeasuredHeight(), this.titlePaddingTop);
            return;
        }
        // LTR: the right edge is the start plus the measured width, capped at the end padding and
        // mMarginEnd, then at the gap before the first visible neighbour. Example: start 16, width
        // 300, row 360, end padding 0, mMarginEnd 16 gives 316. A summary whose left is 250, with
        // mMiddleMargin 8, cuts this to 242.
        int paddingStart = getPaddingStart() + this.mMarginStart;
        int measuredWidth2 = paddingStart + this.mTitleView.getMeasuredWidth();
        int width2 = getWidth() - getPaddingEnd();
        int i2 = this.mMarginEnd;
        int i3 = width2 - i2;
        if (measuredWidth2 <= i3) {
            i3 = measuredWidth2;
        }
        View view4 = this.mSummaryView;
        if (view4 != null && view4.getVisibility() != 8) {
            int left = this.mSummaryView.getLeft() - this.mMiddleMargin;
            if (i3 > left) {
                i3 = left;
            }
        } else {
            View view5 = this.mCustomWidgetView;
            if (view5 != null && view5.getVisibility() != 8) {
                int left2 = this.mCustomWidgetView.getLeft() - this.mIconTitleMargin;
                if (i3 > left2) {
                    i3 = left2;
                }
            } else {
                View view6 = this.mDropdownMenuView;
                if (view6 != null && view6.getVisibility() != 8) {
                    int left3 = this.mDropdownMenuView.getLeft() - this.mSummaryMarginEnd;
                    if (i3 > left3) {
                        i3 = left3;
                    }
                }
            }
        }
        layoutChild(this.mTitleView, paddingStart, i3, getMeasuredHeight(), this.titlePaddingTop);
    }

    /**
     * Ends the custom widget at the end edge. headWidgetType decides how much of mMarginEnd is
     * kept and which top offset is passed to layoutChild.
     */
    private void layoutWidgetView() {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.onTouchDown();
            return;
        }
        int paddingTop;
        if (isLayoutRtl()) {
            int paddingEnd = getPaddingEnd() + this.mMarginEnd;
            // Type 16 pulls the margin in by 14dp, clamped at zero, and uses arrowBluePaddingTop.
            // Types 17 and 18 pull it in by 18dp with no extra top; 19 uses titlePaddingTop. Other
            // types keep mMarginEnd and no offset. Example: mMarginEnd 48px at 2x density leaves
            // 20px for type 16.
            int i2 = this.headWidgetType;
            if (i2 == 16) {
                paddingTop = this.arrowBluePaddingTop;
                paddingEnd = getPaddingEnd() + Math.max(0, this.mMarginEnd - DensityUtils2.dp2Px(this.mContext, 14.0f));
            } else if (i2 == 18) {
                paddingEnd = getPaddingEnd() + Math.max(0, this.mMarginEnd - DensityUtils2.dp2Px(this.mContext, 18.0f));
                paddingTop = 0;
            } else if (i2 == 17) {
                paddingEnd = getPaddingEnd() + Math.max(0, this.mMarginEnd - DensityUtils2.dp2Px(this.mContext, 18.0f));
                paddingTop = 0;
            } else {
                paddingTop = i2 == 19 ? this.titlePaddingTop : 0;
            }
            layoutChild(this.mCustomWidgetView, paddingEnd, this.mCustomWidgetView.getMeasuredWidth() + paddingEnd, getMeasuredHeight(), paddingTop);
            return;
        }
        // LTR makes the same per-type choices, measured back from the right edge.
        int width = getWidth() - getPaddingEnd();
        int i3 = this.mMarginEnd;
        int i4 = width - i3;
        int i5 = this.headWidgetType;
        if (i5 == 16) {
            paddingTop = this.arrowBluePaddingTop;
            i4 = width - Math.max(0, i3 - DensityUtils2.dp2Px(this.mContext, 14.0f));
        } else if (i5 == 18) {
            i4 = width - Math.max(0, i3 - DensityUtils2.dp2Px(this.mContext, 18.0f));
            paddingTop = 0;
        } else if (i5 == 17) {
            i4 = width - Math.max(0, i3 - DensityUtils2.dp2Px(this.mContext, 18.0f));
            paddingTop = 0;
        } else {
            paddingTop = i5 == 19 ? this.titlePaddingTop : 0;
        }
        layoutChild(this.mCustomWidgetView, i4 - this.mCustomWidgetView.getMeasuredWidth(), i4, getMeasuredHeight(), paddingTop);
    }

    /**
     * Builds a two-entry list. The enabled-and-pressed state gets the color passed through
     * getColorWithAlpha with 77; every other state gets the color unchanged. The empty state set
     * must stay last, because a ColorStateList uses the first set that matches and an empty set
     * matches every state.
     */
    private ColorStateList buildArrowTint(int i2) {
        if (!shouldUseNewStyle(this.mContext)) {
            return this.mLayoutHelper.getTextColor(i2);
        }
        return new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, new int[0]}, new int[]{ResourceUtils.getColorWithAlpha(i2, 77), i2});
    }

    /**
     * Records the type, then returns a new view for types 16 to 19, or null for any other type,
     * which callers then treat as a plain type. Each call builds a fresh view. The arrows get
     * height minHeight and width arrowSize, are clickable but not focusable, and use accessibility
     * mode 2 (not important).
     */
    private View createWidgetView(int i2, TypedArray typedArray) {
        if (!shouldUseNewStyle(this.mContext)) {
            return this.mLayoutHelper.createView(i2, typedArray);
        }
        ViewGroup.LayoutParams layoutParamsGenerateDefaultLayoutParams = generateDefaultLayoutParams();
        this.headWidgetType = i2;
        if (i2 != 16) {
            if (i2 == 17) {
                this.upArrowView = new ImageView(this.mContext);
                int i3 = R.drawable.torviria_vlistitem_icon_arrow_up_normal_rom13_5;
                this.upArrowRes = i3;
                // Up arrow: the color id is chosen by ROM and vos. Older ROMs tint the drawable
                // with it here. Under a global theme the plain drawable is shown instead of a
                // symbol drawable.
                this.mArrowColorResId = this.mIsNewRom ? CanvasUtils.isVos() ? R.color.torviria_vlistitem_arrow_color_vos7_0 : R.color.torviria_vlistitem_arrow_color_rom16_0 : R.color.torviria_vlistitem_arrow_color_rom13_0;
                Drawable drawableK = ResourceUtils.getDrawable(this.mContext, i3);
                if (!this.mIsNewRom) {
                    drawableK = ColorUtils2.tintDrawable(drawableK, ColorStateList.valueOf(ResourceUtils.getColor(this.mContext, this.mArrowColorResId)), PorterDuff.Mode.SRC_IN);
                }
                if (this.mIsGlobalTheme) {
                    this.upArrowView.setImageDrawable(drawableK);
                } else {
                    Drawable drawableO = (Drawable) FontSymbolHelper.getInstance().createSymbolDrawable(this.mContext, new FontSymbolHelper.Params().setCode(1049897).setStyle(IconStyle.VLISTHEADING_ARROW).setFontFamily(IconFontFamily.ICON_G6).setDefaultDrawable(drawableK), this.mEnableAnimation, this.mEnableFlip);
                    this.upArrowView.setImageDrawable(drawableO);
                }
                this.upArrowView.setClickable(true);
                this.upArrowView.setScaleType(ImageView.ScaleType.CENTER);
                layoutParamsGenerateDefaultLayoutParams.height = this.minHeight;
                layoutParamsGenerateDefaultLayoutParams.width = this.arrowSize;
                this.upArrowView.setLayoutParams(layoutParamsGenerateDefaultLayoutParams);
                this.upArrowView.setFocusableInTouchMode(false);
                this.upArrowView.setFocusable(false);
                this.upArrowView.setImportantForAccessibility(2);
                return this.upArrowView;
            }
            if (i2 == 18) {
                this.downArrowView = new ImageView(this.mContext);
                this.downArrowView.setClickable(true);
                this.downArrowView.setScaleType(ImageView.ScaleType.CENTER);
                this.downArrowRes = this.mIsNewRom ? R.drawable.torviria_vlistitem_icon_arrow_down_normal_vos7_0 : R.drawable.torviria_vlistitem_icon_arrow_down_normal_rom13_5;
                boolean zCheckAccessOpen = HighTextManager.getInstance().checkAccessOpen(this.mContext);
                boolean z2 = this.mIsNewRom;
                // Down arrow color: a new ROM with the high-text accessibility check on takes the
                // accessibility color. Other new ROMs choose by vos, and older ROMs use their own
                // color.
                this.mArrowColorResId = (z2 && zCheckAccessOpen) ? R.color.torviria_vlistitem_arrow_color_accessbility_vos7_0 : z2 ? CanvasUtils.isVos() ? R.color.torviria_vlistitem_arrow_color_vos7_0 : R.color.torviria_vlistitem_arrow_color_rom16_0 : R.color.torviria_vlistitem_arrow_color_rom13_0;
                Drawable drawableK2 = ResourceUtils.getDrawable(this.mContext, this.downArrowRes);
                if (this.mIsNewRom) {
                    // On vos7 the new-ROM drawable is recolored through one skin color entry keyed
                    // ARROW_DOWN_NORMAL, instead of the SRC_IN tint used on older ROMs.
                    if (this.isVos7) {
                        HashMap<String, Integer> map = this.skinColorMap;
                        if (map != null) {
                            map.clear();
                            this.skinColorMap.put("ARROW_DOWN_NORMAL", this.mContext.getResources().getColor(this.mArrowColorResId));
                        }
                        drawableK2 = AnimatedDrawableUtils.applySkinColors(drawableK2, this.skinColorMap);
                    }
                } else {
                    drawableK2 = ColorUtils2.tintDrawable(drawableK2, ColorStateList.valueOf(ResourceUtils.getColor(this.mContext, this.mArrowColorResId)), PorterDuff.Mode.SRC_IN);
                }
                if (this.mIsGlobalTheme) {
                    this.downArrowView.setImageDrawable(drawableK2);
                } else {
                    Drawable drawableO2 = (Drawable) FontSymbolHelper.getInstance().createSymbolDrawable(this.mContext, new FontSymbolHelper.Params().setCode(1049898).setStyle(IconStyle.VLISTHEADING_ARROW).setFontFamily(IconFontFamily.ICON_G6).setDefaultDrawable(drawableK2), this.mEnableAnimation, this.mEnableFlip);
                    this.downArrowView.setImageDrawable(drawableO2);
                }
                layoutParamsGenerateDefaultLayoutParams.height = this.minHeight;
                layoutParamsGenerateDefaultLayoutParams.width = this.arrowSize;
                this.downArrowView.setLayoutParams(layoutParamsGenerateDefaultLayoutParams);
                this.downArrowView.setFocusableInTouchMode(false);
                this.downArrowView.setFocusable(false);
                this.downArrowView.setImportantForAccessibility(2);
                return this.downArrowView;
            }
            if (i2 == 19) {
                // Type 19 is a button built by ViewFactory, labelled from textWidgetStr when an
                // attribute array is given. From setWidgetType(int) the array is null, so the
                // label is left for setTextWidgetStr.
                this.textWidgetView = ViewFactory.createButton(this.mContext);
                this.textWidgetView.setClickable(true);
                if (typedArray != null) {
                    int i4 = R.styleable.VListHeading_textWidgetStr;
                    if (typedArray.hasValue(i4)) {
                        ViewFactory.setButtonText(this.textWidgetView, typedArray.getString(i4));
                    }
                }
                this.textWidgetView.setLayoutParams(layoutParamsGenerateDefaultLayoutParams);
                return this.textWidgetView;
            }
            return null;
        }
        // Type 16 is the blue arrow. Unless a global theme is on, it becomes a mirrored symbol
        // drawable with a palette applied; its size, focus and accessibility setup match the other
        // arrows.
        this.blueArrowView = new ImageView(this.mContext);
        int i5 = R.drawable.torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5;
        this.blueArrowRes = i5;
        Drawable drawableK3 = ResourceUtils.getDrawable(this.mContext, i5);
        if (this.mIsGlobalTheme) {
            this.blueArrowView.setImageDrawable(drawableK3);
        } else {
            Drawable drawableO3 = (Drawable) FontSymbolHelper.getInstance().createSymbolDrawable(this.mContext, new FontSymbolHelper.Params().setCode(1048887).setStyle(IconStyle.VLISTHEADING_ICON).setFontFamily(IconFontFamily.ICON_G2).setMirrorRtl(true).setDefaultDrawable(drawableK3), this.mEnableAnimation, this.mEnableFlip);
            FontSymbolHelper.getInstance().applyPalette(drawableO3, "palette/systemBlue#100%_default#100%_systemBlue#10%");
            this.blueArrowView.setImageDrawable(drawableO3);
        }
        this.blueArrowView.setClickable(true);
        ColorUtils2.applyIconStyle(this.blueArrowView);
        this.blueArrowView.setScaleType(ImageView.ScaleType.CENTER);
        layoutParamsGenerateDefaultLayoutParams.height = this.minHeight;
        layoutParamsGenerateDefaultLayoutParams.width = this.arrowSize;
        this.blueArrowView.setLayoutParams(layoutParamsGenerateDefaultLayoutParams);
        this.blueArrowView.setFocusableInTouchMode(false);
        this.blueArrowView.setFocusable(false);
        this.blueArrowView.setImportantForAccessibility(2);
        return this.blueArrowView;
    }

    /**
     * Tints the blue arrow's current drawable with SRC_IN, so repeated calls tint whatever image
     * is showing at that moment. Does nothing when no blue arrow exists.
     */
    private void tintBlueArrow(ColorStateList colorStateList) {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.setTextColor(colorStateList);
            return;
        }
        ImageView imageView = this.blueArrowView;
        if (imageView != null) {
            this.blueArrowView.setImageDrawable(ColorUtils2.tintDrawable(imageView.getDrawable(), colorStateList, PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Reads the four top offsets that layoutChild later uses, then creates the title and dropdown
     * views. The summary, arrow and progress bar are created elsewhere.
     */
    @Override
    public void initViews() {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.initViews();
            return;
        }
        this.titlePaddingTop = ResourceUtils.getDimensionPixelSize(this.mContext, R.dimen.torviria_vlistitem_heading_title_padding_top);
        this.arrowPaddingTop = ResourceUtils.getDimensionPixelSize(this.mContext, R.dimen.torviria_vlistitem_heading_arrow_padding_top);
        this.loadPaddingTop = ResourceUtils.getDimensionPixelSize(this.mContext, R.dimen.torviria_vlistitem_heading_load_padding_top);
        this.arrowBluePaddingTop = ResourceUtils.getDimensionPixelSize(this.mContext, R.dimen.torviria_vlistitem_heading_arrow_blue_padding_top);
        initTitleView();
        initDropDownMenu();
    }

    /**
     * Content headings leave colors to the base class. Other headings pass applySystemColor one
     * callback per case, and VThemeIconUtils decides which ones run.
     */
    @Override
    public void updateSystemColor() {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.updateSystemColor();
            return;
        }
        if (isContentHeadingType(getWidgetType())) {
            super.updateSystemColor();
            return;
        }
        VThemeIconUtils.applySystemColor(this.mContext, this.mFollowSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                VListHeading.this.mTitleView.setTextColor(VThemeIconUtils.getThemeColor(VListHeading.this.mContext, VThemeIconUtils.THEME_COLOR_KEY, VThemeIconUtils.DAY_COLOR));
            }

            @Override
            public void setMyDynamicColorNightMode() {
                VListHeading.this.mTitleView.setTextColor(VThemeIconUtils.getThemeColor(VListHeading.this.mContext, VThemeIconUtils.THEME_COLOR_KEY, VThemeIconUtils.NIGHT_COLOR));
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                // Day and night on the newer path tint the blue arrow from colors[2] and colors[1]
                // respectively, each turned into a pressed-state list first.
                applyArrowTint(VListHeading.this, resolveArrowTint(VListHeading.this, colors[2]));
            }

            @Override
            public void setSystemColorNightModeRom14(int[] colors) {
                applyArrowTint(VListHeading.this, resolveArrowTint(VListHeading.this, colors[1]));
            }

            @Override
            public void setSystemColorRom13AndLess(float value) {
                applyArrowTint(VListHeading.this, resolveArrowTint(VListHeading.this, VThemeIconUtils.getRom13ThemeColor()));
            }

            @Override
            public void setViewDefaultColor() {
                // Restores the stored arrowTint. On vos it also resets the title from
                // mTitleColorResId, undoing any dynamic title color.
                applyArrowTint(VListHeading.this, getArrowTint(VListHeading.this));
                if (CanvasUtils.isVos()) {
                    VListHeading.this.mTitleView.setTextColor(VListHeading.this.mContext.getResources().getColor(VListHeading.this.mTitleColorResId));
                }
            }
        });
    }

    /**
     * In new style nothing happens here; old style forwards to the helper's onBlur.
     */
    @Override
    public void onTitleUpdated() {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.onBlur();
        }
    }

    /**
     * Does nothing while detached; onAttachedToWindow calls it again, so a visibility set earlier
     * takes effect then. The bar is only created when it should be shown, so hiding never creates
     * one.
     */
    public final void updateLoadingView() {
        if (isAttachedToWindow()) {
            if (this.loadingVisible) {
                initLoadingView();
            }
            View view = this.mProgressBar;
            if (view != null) {
                view.setVisibility(this.loadingVisible ? 0 : 8);
            }
        }
    }

    /**
     * True for widget types 2 and 16, or for any type when contentHeading is set.
     */
    public final boolean isContentHeadingType(int i2) {
        return i2 == 2 || i2 == 16 || this.contentHeading;
    }

    /**
     * Each getter returns the helper's view in old style and the base class's view otherwise, so
     * callers get the view that is actually on screen.
     */
    @Override
    public ImageView getArrowView() {
        return !shouldUseNewStyle(this.mContext) ? this.mLayoutHelper.getArrowView() : super.getArrowView();
    }

    @Override
    public View getCustomWidget() {
        return !shouldUseNewStyle(this.mContext) ? this.mLayoutHelper.getCustomWidget() : super.getCustomWidget();
    }

    @Override
    public TextView getSubtitleView() {
        return !shouldUseNewStyle(this.mContext) ? this.mLayoutHelper.getSubtitleView() : super.getSubtitleView();
    }

    @Override
    public TextView getSummaryView() {
        return !shouldUseNewStyle(this.mContext) ? this.mLayoutHelper.getSummaryView() : super.getSummaryView();
    }

    @Override
    public TextView getTitleView() {
        return !shouldUseNewStyle(this.mContext) ? this.mLayoutHelper.getTitleView() : super.getTitleView();
    }

    /**
     * Runs after the base attach so updateLoadingView sees the row as attached and can apply a
     * visibility requested before attach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateLoadingView();
    }

    /**
     * Super runs first. In new style, mNeedsRefresh is consumed once per flagged change, and
     * mSkipColorUpdate leaves the arrows untouched. Otherwise each visible built-in arrow reloads
     * its stored drawable.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.onConfigChanged(configuration);
            return;
        }
        if (this.mNeedsRefresh) {
            this.mNeedsRefresh = false;
            if (this.mSkipColorUpdate) {
                return;
            }
            ImageView imageView = this.blueArrowView;
            if (imageView != null && imageView.getVisibility() == 0) {
                // Resets the blue arrow to its plain resource, which replaces the symbol drawable
                // and palette built in createWidgetView.
                this.blueArrowView.setImageResource(this.blueArrowRes);
            }
            ImageView imageView2 = this.upArrowView;
            if (imageView2 != null && imageView2.getVisibility() == 0) {
                // Re-tints the up arrow with mArrowColorResId unless a global theme is on; under a
                // global theme the loaded drawable is used as is. The down arrow below follows the
                // same rule.
                Drawable drawableK = ResourceUtils.getDrawable(this.mContext, this.upArrowRes);
                if (this.mIsGlobalTheme) {
                    this.upArrowView.setImageDrawable(drawableK);
                } else {
                    this.upArrowView.setImageDrawable(ColorUtils2.tintDrawable(drawableK, ColorStateList.valueOf(ResourceUtils.getColor(this.mContext, this.mArrowColorResId)), PorterDuff.Mode.SRC_IN));
                }
            }
            ImageView imageView3 = this.downArrowView;
            if (imageView3 == null || imageView3.getVisibility() != 0) {
                return;
            }
            Drawable drawableK2 = ResourceUtils.getDrawable(this.mContext, this.downArrowRes);
            if (this.mIsGlobalTheme) {
                this.downArrowView.setImageDrawable(drawableK2);
                return;
            }
            this.downArrowView.setImageDrawable(ColorUtils2.tintDrawable(drawableK2, ColorStateList.valueOf(ResourceUtils.getColor(this.mContext, this.mArrowColorResId)), PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * Order matters. The arrow, dropdown and custom widget go first, because the summary and title
     * read their edges. The title follows the summary because it is clipped against it, and the
     * progress bar goes last because it can follow the title. GONE children are skipped.
     */
    @Override
    public void onLayout(boolean z2, int i2, int i3, int i4, int i5) {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.setRect(z2, i2, i3, i4, i5);
            return;
        }
        View view = this.mArrowView;
        if (view != null && view.getVisibility() != 8) {
            layoutArrowView();
        }
        View view2 = this.mDropdownMenuView;
        if (view2 != null && view2.getVisibility() != 8) {
            layoutDropDownMenu();
        }
        View view3 = this.mCustomWidgetView;
        if (view3 != null && view3.getVisibility() != 8) {
            layoutWidgetView();
        }
        View view4 = this.mSummaryView;
        if (view4 != null && view4.getVisibility() != 8) {
            layoutSummaryView();
        }
        View view5 = this.mTitleView;
        if (view5 != null && view5.getVisibility() != 8) {
            layoutTitleView();
        }
        View view6 = this.mProgressBar;
        if (view6 == null || view6.getVisibility() == 8) {
            return;
        }
        layoutLoadingView();
    }

    /**
     * Measures the children, then works out how wide the title and summary may be. Finally it sets
     * a minimum height from the tallest child and reports the row size.
     */
    @Override
    public void onMeasure(int i2, int i3) {
        int iWidgetType;
        int suggestedMinimumHeight;
        int measuredWidth;
        // super.onMeasure runs first, so getMeasuredWidth below already holds the row width.
        super.onMeasure(i2, i3);
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.setScroll(i2, i3);
            // In old style the helper measures, and the size is then reported the same way as at
            // the end of the new-style path.
            setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), i2), View.getDefaultSize(getSuggestedMinimumHeight(), -2));
            return;
        }
        View view = this.mSummaryView;
        if (view != null && view.getVisibility() == 0) {
            measureChildView(this.mSummaryView, i2, i3);
        }
        View view2 = this.mArrowView;
        if (view2 != null && view2.getVisibility() == 0) {
            measureChildView(this.mArrowView, i2, i3);
        }
        View view3 = this.mDropdownMenuView;
        if (view3 != null && view3.getVisibility() == 0) {
            measureChildView(this.mDropdownMenuView, i2, i3);
        }
        View view4 = this.mCustomWidgetView;
        // Limits the custom widget (AT_MOST) to half of the row width left after mMiddleMargin and
        // both side margins. Example: row 400, middle 16, side margins 24 each gives
        // (400-16-24-24)*0.5 = 168.
        if (view4 != null && view4.getVisibility() != 8) {
            measureChildView(this.mCustomWidgetView, View.MeasureSpec.makeMeasureSpec((int) ((getMeasuredWidth() - this.mMiddleMargin - this.mMarginStart - this.mMarginEnd) * 0.5f), Integer.MIN_VALUE), i3);
        }
        View view5 = this.mProgressBar;
        if (view5 != null && view5.getVisibility() != 8) {
            measureChildView(this.mProgressBar, i2, i3);
        }
        View view6 = this.mTitleView;
        if (view6 != null && view6.getVisibility() != 8) {
            measureChildView(this.mTitleView, i2, i3);
        }
        View view7 = this.mTitleView;
        // Natural single-line widths from measureTextWidth, or 0 for a missing or GONE view.
        int iMeasureTextWidth = (int) (view7 == null || view7.getVisibility() == 8 ? 0.0f : measureTextWidth(this.mTitleView));
        View view8 = this.mSummaryView;
        int iMeasureTextWidth2 = (int) (view8 == null || view8.getVisibility() == 8 ? 0.0f : measureTextWidth(this.mSummaryView));
        if (sDebugEnabled) {
            LogUtils.debug("vlistitem_7.0.1.10", " leftTextWidth:" + iMeasureTextWidth + " summaryWidth:" + iMeasureTextWidth2 + " text:" + ((Object) this.mTitleView.getText()));
        }
        // The width the title and summary cannot use is: the widget width and both side margins,
        // plus the progress bar (and mSummaryMarginEnd when sUseFLayoutMeasure is off). A visible
        // summary adds mSummaryMarginEnd unless mWidgetType is 1. One mMiddleMargin is added if
        // any of progress bar, custom widget, dropdown or summary is visible.
        int i4 = 0;
        View view9 = this.mProgressBar;
        if (view9 != null && view9.getVisibility() == 0) {
            if (sUseFLayoutMeasure) {
                measuredWidth = this.mProgressBar.getMeasuredWidth();
            } else {
                measuredWidth = this.mProgressBar.getMeasuredWidth() + this.mSummaryMarginEnd;
            }
            i4 = measuredWidth;
        }
        int widgetWidth = getWidgetWidth() + this.mMarginStart + this.mMarginEnd + i4;
        View view10 = this.mSummaryView;
        if (view10 != null && view10.getVisibility() == 0) {
            if (this.mWidgetType == 1) {
                suggestedMinimumHeight = 0;
            } else {
                suggestedMinimumHeight = this.mSummaryMarginEnd;
            }
            widgetWidth += suggestedMinimumHeight;
        }
        View view11 = this.mProgressBar;
        if (view11 != null && view11.getVisibility() != 8) {
            widgetWidth += this.mMiddleMargin;
        } else {
            View view12 = this.mCustomWidgetView;
            if (view12 != null && view12.getVisibility() != 8) {
                widgetWidth += this.mMiddleMargin;
            } else {
                View view13 = this.mDropdownMenuView;
                if (view13 != null && view13.getVisibility() != 8) {
                    widgetWidth += this.mMiddleMargin;
                } else {
                    View view14 = this.mSummaryView;
                    if (view14 != null && view14.getVisibility() != 8) {
                        widgetWidth += this.mMiddleMargin;
                    }
                }
            }
        }
        // What remains is shared by title and summary. 35% of it caps the shorter text when the
        // longer one would need more than two rows.
        int measuredWidth2 = getMeasuredWidth() - widgetWidth;
        if (sDebugEnabled) {
            LogUtils.debug("vlistitem_7.0.1.10", "usedWidth:" + widgetWidth + " listContentWidth:" + getMeasuredWidth() + " availableWidth:" + measuredWidth2 + " text:" + ((Object) this.mTitleView.getText()));
        }
        float f2 = measuredWidth2;
        int iRound = Math.round(0.35f * f2);
        int i5 = iMeasureTextWidth + iMeasureTextWidth2;
        // Overflow case: the two together exceed the space, and at least one fills it alone.
        // Because widths are never negative, a zero or negative space lands in the equal split
        // below. The divisions further down run only when the other text is narrower than the
        // space, so their divisor is positive.
        if (i5 > measuredWidth2 && (iMeasureTextWidth >= measuredWidth2 || iMeasureTextWidth2 >= measuredWidth2)) {
            // Both too wide: each gets half of the space.
            if (iMeasureTextWidth >= measuredWidth2 && iMeasureTextWidth2 >= measuredWidth2) {
                int iRound2 = Math.round(0.5f * f2);
                this.mTitleView.setMaxWidth(iRound2);
                measureTextView(this.mTitleView, iRound2);
                TextView textView = this.mSummaryView;
                if (textView != null) {
                    textView.setMaxWidth(iRound2);
                    measureTextView(this.mSummaryView, iRound2);
                }
                if (sDebugEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("divide equally:");
                    sb.append(iRound2);
                    sb.append(" summaryHeight:");
                    View view15 = this.mSummaryView;
                    sb.append(view15 != null ? view15.getMeasuredHeight() : 0);
                    sb.append(" text:");
                    sb.append((Object) this.mTitleView.getText());
                    LogUtils.debug("vlistitem_7.0.1.10", sb.toString());
                }
            } else if (iMeasureTextWidth >= measuredWidth2) {
                // Title too wide alone: the quotient counts the rows the title needs beside the
                // full summary. Example: space 300, title 700, summary 150 gives 700/150 = 4 rows.
                // The summary is over the 105 cap, so it is held to 105 and the title gets 195.
                // With summary 100, the summary keeps 100 and the title gets 200.
                int i6 = measuredWidth2 - iMeasureTextWidth2;
                int i7 = iMeasureTextWidth / i6;
                int i8 = iMeasureTextWidth % i6;
                // Exactly two full rows (quotient 2, remainder 0) still counts as fitting, so the
                // summary keeps its natural width.
                if (i7 > 2 || (i7 == 2 && i8 != 0)) {
                    if (iMeasureTextWidth2 > iRound) {
                        TextView textView2 = this.mSummaryView;
                        if (textView2 != null) {
                            textView2.setMaxWidth(iRound);
                            measureTextView(this.mSummaryView, iRound);
                        }
                        i6 = measuredWidth2 - iRound;
                    } else {
                        TextView textView3 = this.mSummaryView;
                        if (textView3 != null) {
                            textView3.setMaxWidth(iMeasureTextWidth2);
                            measureTextView(this.mSummaryView, iMeasureTextWidth2);
                        }
                    }
                } else {
                    TextView textView4 = this.mSummaryView;
                    if (textView4 != null) {
                        textView4.setMaxWidth(iMeasureTextWidth2);
                        measureTextView(this.mSummaryView, iMeasureTextWidth2);
                    }
                }
                this.mTitleView.setMaxWidth(i6);
                measureTextView(this.mTitleView, i6);
                if (sDebugEnabled) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("leftTextWidth >= availableWidth line:");
                    sb2.append(i7);
                    sb2.append(" mod:");
                    sb2.append(i8);
                    sb2.append(" summaryWidth:");
                    sb2.append(iMeasureTextWidth2);
                    sb2.append(" maxLength:");
                    sb2.append(iRound);
                    sb2.append(" maxWidth:");
                    sb2.append(i6);
                    sb2.append(" summaryHeight:");
                    View view16 = this.mSummaryView;
                    sb2.append(view16 != null ? view16.getMeasuredHeight() : 0);
                    sb2.append(" text:");
                    sb2.append((Object) this.mTitleView.getText());
                    LogUtils.debug("vlistitem_7.0.1.10", sb2.toString());
                }
            } else {
                // Mirror case, for a summary that fills the space alone. The title is capped at
                // 35% only if the summary would need more than two rows beside it and the title is
                // wider than the cap. The summary always takes the remainder.
                int i9 = measuredWidth2 - iMeasureTextWidth;
                int i10 = iMeasureTextWidth2 / i9;
                int i11 = iMeasureTextWidth2 % i9;
                if (i10 <= 2 && (i10 != 2 || i11 == 0)) {
                    this.mTitleView.setMaxWidth(iMeasureTextWidth);
                    measureTextView(this.mTitleView, iMeasureTextWidth);
                } else if (iMeasureTextWidth > iRound) {
                    this.mTitleView.setMaxWidth(iRound);
                    measureTextView(this.mTitleView, iRound);
                    i9 = measuredWidth2 - iRound;
                } else {
                    this.mTitleView.setMaxWidth(iMeasureTextWidth);
                    measureTextView(this.mTitleView, iMeasureTextWidth);
                }
                TextView textView5 = this.mSummaryView;
                if (textView5 != null) {
                    textView5.setMaxWidth(i9);
                    measureTextView(this.mSummaryView, i9);
                }
                if (sDebugEnabled) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("summaryWidth >= availableWidth line:");
                    sb3.append(i10);
                    sb3.append(" mod:");
                    sb3.append(i11);
                    sb3.append(" summaryWidth:");
                    sb3.append(iMeasureTextWidth2);
                    sb3.append(" maxLength:");
                    sb3.append(iRound);
                    sb3.append(" maxWidth:");
                    sb3.append(i9);
                    sb3.append(" summaryHeight:");
                    View view17 = this.mSummaryView;
                    sb3.append(view17 != null ? view17.getMeasuredHeight() : 0);
                    sb3.append(" text:");
                    sb3.append((Object) this.mTitleView.getText());
                    LogUtils.debug("vlistitem_7.0.1.10", sb3.toString());
                }
            }
        } else {
            // Fits, or overflows while neither text fills the space alone: the shorter text is
            // capped at half and the longer gets the rest. Example: space 300, title 200, summary
            // 180. The summary is held to 150 and the title gets 150; with summary 100, the
            // summary keeps 100 and the title gets 200.
            boolean z2 = iMeasureTextWidth >= iMeasureTextWidth2;
            int iRound3 = Math.round(0.5f * f2);
            if (z2) {
                if (iMeasureTextWidth2 > iRound3) {
                    TextView textView7 = this.mSummaryView;
                    if (textView7 != null) {
                        textView7.setMaxWidth(iRound3);
                        measureTextView(this.mSummaryView, iRound3);
                    }
                    iWidgetType = measuredWidth2 - iRound3;
                } else {
                    TextView textView8 = this.mSummaryView;
                    if (textView8 != null) {
                        textView8.setMaxWidth(iMeasureTextWidth2);
                        measureTextView(this.mSummaryView, iMeasureTextWidth2);
                    }
                    iWidgetType = measuredWidth2 - iMeasureTextWidth2;
                }
                this.mTitleView.setMaxWidth(iWidgetType);
                measureTextView(this.mTitleView, iWidgetType);
                if (sDebugEnabled) {
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append("isTitleLayoutLonger summaryWidth:");
                    sb5.append(iMeasureTextWidth2);
                    sb5.append(" maxLength:");
                    sb5.append(iRound3);
                    sb5.append(" maxWidth:");
                    sb5.append(iWidgetType);
                    sb5.append(" summaryHeight:");
                    View view19 = this.mSummaryView;
                    sb5.append(view19 != null ? view19.getMeasuredHeight() : 0);
                    sb5.append(" text:");
                    sb5.append((Object) this.mTitleView.getText());
                    LogUtils.debug("vlistitem_7.0.1.10", sb5.toString());
                }
            } else {
                if (iMeasureTextWidth > iRound3) {
                    this.mTitleView.setMaxWidth(iRound3);
                    measureTextView(this.mTitleView, iRound3);
                    suggestedMinimumHeight = measuredWidth2 - iRound3;
                } else {
                    this.mTitleView.setMaxWidth(iMeasureTextWidth);
                    measureTextView(this.mTitleView, iMeasureTextWidth);
                    suggestedMinimumHeight = measuredWidth2 - iMeasureTextWidth;
                }
                TextView textView6 = this.mSummaryView;
                if (textView6 != null) {
                    textView6.setMaxWidth(suggestedMinimumHeight);
                    measureTextView(this.mSummaryView, suggestedMinimumHeight);
                }
                if (sDebugEnabled) {
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append("TitleLayoutLess leftTextWidth:");
                    sb4.append(iMeasureTextWidth);
                    sb4.append(" maxLength:");
                    sb4.append(iRound3);
                    sb4.append(" maxWidth:");
                    sb4.append(suggestedMinimumHeight);
                    sb4.append(" summaryHeight:");
                    View view18 = this.mSummaryView;
                    sb4.append(view18 != null ? view18.getMeasuredHeight() : 0);
                    sb4.append(" text:");
                    sb4.append((Object) this.mTitleView.getText());
                    sb4.append(" titleWidth:");
                    sb4.append(this.mTitleView.getMeasuredWidth());
                    LogUtils.debug("vlistitem_7.0.1.10", sb4.toString());
                }
            }
        }
        // Card margins raise the base minimum height; for example, minHeight 48 with card margins
        // 8 and 8 gives 64.
        int i13 = this.mCardMarginStart;
        if (i13 != 0 || this.mCardMarginEnd != 0) {
            setMinimumHeight(this.minHeight + i13 + this.mCardMarginEnd);
            if (sDebugEnabled) {
                LogUtils.info("vlistitem_7.0.1.10", "increasePaddingTop: " + DensityUtils2.px2Dp(this.mCardMarginStart) + "mItemIncreasePaddingBottom: " + DensityUtils2.px2Dp(this.mCardMarginEnd) + " getMinimumHeight:" + DensityUtils2.px2Dp(getMinimumHeight()));
            }
        }
        // A visible title replaces the minimum height with its measured height plus vertical
        // padding, card margins and both min-height paddings. The summary and custom widget can
        // only raise it after that.
        if (this.mTitleView.getVisibility() != 8) {
            setMinimumHeight(this.mTitleView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom() + this.mCardMarginStart + this.mCardMarginEnd + this.minHeightPaddingTop + this.minHeightPaddingBottom);
        }
        View view20 = this.mSummaryView;
        if (view20 != null && view20.getVisibility() != 8) {
            setMinimumHeight(Math.max(this.mSummaryView.getMeasuredHeight() + this.mCardMarginStart + this.mCardMarginEnd + this.minHeightPaddingTop + this.minHeightPaddingBottom, getMinimumHeight()));
        }
        View view21 = this.mCustomWidgetView;
        if (view21 != null && view21.getVisibility() != 8) {
            setMinimumHeight(Math.max(this.mCustomWidgetView.getMeasuredHeight() + this.mCardMarginStart + this.mCardMarginEnd + this.minHeightPaddingTop + this.minHeightPaddingBottom, getMinimumHeight()));
        }
        // getDefaultSize receives -2 as the height spec. Its mode bits match neither AT_MOST nor
        // EXACTLY, so the height is the suggested minimum computed above, while the width goes
        // through getDefaultSize with the parent's spec.
        setMeasuredDimension(View.getDefaultSize(getSuggestedMinimumWidth(), i2), View.getDefaultSize(getSuggestedMinimumHeight(), -2));
    }

    /**
     * In new style, becoming VISIBLE (0) reapplies system colors each time the row is shown; old
     * style forwards the event to the helper.
     */
    @Override
    public void onVisibilityChanged(View view, int i2) {
        super.onVisibilityChanged(view, i2);
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.attachView(view, i2);
        } else if (i2 == 0) {
            updateSystemColor();
        }
    }

    /**
     * Creates the summary at most once, hidden. Text is 13sp on vos7 and 12sp otherwise, with END
     * gravity so the text sits at the end edge.
     */
    @Override
    public void ensureSummaryView() {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.onFinish();
            return;
        }
        if (this.mSummaryView == null) {
            this.mSummaryView = new ClickableSpanTextView(this.mContext);
            this.mSummaryView.setId(R.id.summary);
            this.mSummaryView.setVisibility(8);
            if (!isEnabled()) {
                setViewEnabled(this.mSummaryView, false);
            }
            this.mSummaryView.setTextSize(2, this.isVos7 ? 13.0f : 12.0f);
            int i2 = this.mIsNewRom ? CanvasUtils.isVos() ? R.color.torviria_vlistitem_summary_color_vos7_0 : R.color.torviria_vlistitem_summary_color_rom16_0 : R.color.torviria_vlistitem_summary_color_rom13_0;
            // getGlobalIdentifier may substitute a themed summary color by name. The id it returns
            // is kept in mSummaryColorResId.
            this.mSummaryColorResId = ContextUtils.getGlobalIdentifier(this.mContext, i2, this.mIsGlobalTheme, "preference_summary_text_color", "color", "vivo");
            this.mSummaryView.setTextColor(ResourceUtils.getColor(this.mContext, this.mSummaryColorResId));
            if (this.mIsNewRom) {
                DeviceTypeUtils.applySummaryFont(this.mSummaryView);
            } else {
                DeviceTypeUtils.applyLegacySummaryFont(this.mSummaryView);
            }
            this.mSummaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            this.mSummaryView.setTextDirection(5);
            // summaryMaxWidth is only the first cap, because onMeasure overwrites the max width on
            // every pass.
            this.mSummaryView.setMaxWidth(this.summaryMaxWidth);
            addView(this.mSummaryView, generateDefaultLayoutParams());
            if (isSpecialRom(this.mContext)) {
                this.mSummaryView.setMaxLines(2);
                this.mSummaryView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * In new style the call is ignored until a blue arrow exists. A null list restores the theme
     * main color. The tint is stored and applied through updateSystemColor, so a system color
     * callback may tint the arrow instead.
     */
    @Override
    public void setArrowBlueWidgetColor(ColorStateList colorStateList) {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.setArrowBlueWidgetColor(colorStateList);
        } else if (this.blueArrowView != null) {
            if (colorStateList == null) {
                colorStateList = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(this.mContext));
            }
            this.arrowTint = colorStateList;
            updateSystemColor();
        }
    }

    /**
     * Only style 500 has an effect in new style: margins become 0 when checkNewDesign holds and
     * mDefaultMargin otherwise. Other values change nothing.
     */
    @Override
    public void setCardStyle(int i2) {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.setCardStyle(i2);
        } else if (i2 == 500) {
            if (VListBase.checkNewDesign(this.mContext)) {
                setMarginStartAndEnd(0);
            } else {
                setMarginStartAndEnd(this.mDefaultMargin);
            }
        }
    }

    /**
     * After the base class updates, types 2, 16, 17 and 18 dim or restore the custom widget
     * through setViewAlpha. Type 19 and other types rely on the base class alone.
     */
    @Override
    public void setEnabled(boolean z2) {
        super.setEnabled(z2);
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.setCardEnabled(z2);
            return;
        }
        int widgetType = getWidgetType();
        if (this.mCustomWidgetView != null && (widgetType == 2 || widgetType == 16 || widgetType == 17 || widgetType == 18)) {
            setViewAlpha(this.mCustomWidgetView, z2);
        }
    }

    /**
     * Applies the content title color for either value of the flag, but only when a title exists
     * and no global theme is on. A disabled row also gives the custom widget its disabled alpha.
     * The flag also sends later updateSystemColor calls to the base class.
     */
    public void setIsContentHeading(boolean z2) {
        this.contentHeading = z2;
        TextView textView = this.mTitleView;
        if (textView == null || this.mIsGlobalTheme) {
            return;
        }
        textView.setTextColor(ResourceUtils.getColor(this.mContext, R.color.torviria_vlistitem_heading_content_title_color_rom13_0));
        if (isEnabled()) {
            return;
        }
        setViewAlpha(this.mCustomWidgetView, false);
    }

    /**
     * A repeated value returns early. A change is applied at once if the row is attached, or when
     * it next attaches.
     */
    @Override
    public void setLoadingVisible(boolean z2) {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.setLoadingVisible(z2);
        } else {
            if (this.loadingVisible == z2) {
                return;
            }
            this.loadingVisible = z2;
            updateLoadingView();
        }
    }

    /**
     * This and the setters after it forward to the helper in old style, under the helper's own
     * method names, and to the base class otherwise.
     */
    @Override
    public void setSubTitleColorResId(int i2) {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.setSpacing(i2);
        } else {
            super.setSubTitleColorResId(i2);
        }
    }

    @Override
    public void setSummary(CharSequence charSequence) {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.setSummary(charSequence);
        } else {
            super.setSummary(charSequence);
        }
    }

    @Override
    public void setSummaryColorResId(int i2) {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.setStyle(i2);
        } else {
            super.setSummaryColorResId(i2);
        }
    }

    /**
     * Applies to whatever view is the custom widget, through ViewFactory; with no custom widget
     * nothing happens.
     */
    @Override
    public void setTextWidgetColor(ColorStateList colorStateList) {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.setTextWidgetColor(colorStateList);
            return;
        }
        View view = this.mCustomWidgetView;
        if (view != null) {
            ViewFactory.setButtonTextColor(view, colorStateList);
        }
    }

    /**
     * Relabels the current custom widget through ViewFactory, which sets the text of the type 19
     * button built in createWidgetView.
     */
    @Override
    public void setTextWidgetStr(String str) {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.setTextWidgetStr(str);
            return;
        }
        View view = this.mCustomWidgetView;
        if (view != null) {
            ViewFactory.setButtonText(view, str);
        }
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.setTitle(charSequence);
        } else {
            super.setTitle(charSequence);
        }
    }

    @Override
    public void setTitleColorResId(int i2) {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.setTintColor(i2);
        } else {
            super.setTitleColorResId(i2);
        }
    }

    /**
     * Used by the constructor and by setWidgetType(int) to register a built-in or inflated view.
     * The view is passed through unchanged.
     */
    @Override
    public void setWidgetType(int i2, View view) {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.setWidgetType(i2, view);
        } else {
            super.setWidgetType(i2, view);
        }
    }

    /**
     * Built-in types 16 to 19 are registered with the base class as type 4, together with their
     * new view. Other types pass through unchanged.
     */
    @Override
    public void setWidgetType(int i2) {
        if (!shouldUseNewStyle(this.mContext)) {
            this.mLayoutHelper.setWidgetType(i2);
            return;
        }
        View viewCreateWidgetView = createWidgetView(i2, null);
        if (viewCreateWidgetView != null) {
            super.setWidgetType(4, viewCreateWidgetView);
        } else {
            super.setWidgetType(i2);
        }
        // Types 2 and 16, or a content heading, then get the content title color when a title
        // exists and no global theme is on. A disabled row also dims the custom widget.
        if ((i2 == 2 || i2 == 16 || this.contentHeading) && this.mTitleView != null && !this.mIsGlobalTheme) {
            this.mTitleView.setTextColor(ResourceUtils.getColor(this.mContext, R.color.torviria_vlistitem_heading_content_title_color_rom13_0));
            if (isEnabled()) {
                return;
            }
            setViewAlpha(this.mCustomWidgetView, false);
        }
    }
}
