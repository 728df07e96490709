/*
 * Configures a search view's root layout: padding and minimum-height resource defaults, a
 * background color chosen by card style and theme callbacks, blur flags, and a divider Paint. The
 * first constructor sets the base defaults; the second chains to it, then replaces them with the
 * "search2" resources and stores the blur and divider flags. The divider's alpha is dividerAlpha
 * scaled by the theme color's own alpha, so the same fraction keeps the theme's translucency. Most
 * theme callbacks simply reset the background color, while setMyDynamicColor picks a neutral card
 * or page background.
 */
package app.search.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.search.R;

import search.style.SearchViewColorConfig;
import search.style.SearchViewDimensionConfig;

public class SearchViewHelper extends SearchViewBaseHelper implements VThemeIconUtils.ISystemColorRom14 {
    public boolean showDivider;
    public boolean cardStyle;
    /**
     * True only when cardStyle and showDivider are both set; it selects the card background
     * resource.
     */
    public boolean cardStyleActive;
    public boolean blurEnabled;
    /**
     * The blur state actually used; refreshBackground copies blurEnabled into it, while
     * setBlurEnable without refresh leaves it unchanged.
     */
    public boolean blurApplied;
    public boolean optimizeBlurEnabled;
    public boolean newRomStyle;
    public boolean useDefaultPadding = true;
    /**
     * Starts at 0, so the divider is fully transparent until setDividerAlpha is called.
     */
    public float dividerAlpha;
    public Paint dividerPaint;
    public final SearchViewColorConfig dividerColorHelper;
    public final SearchViewDimensionConfig dividerHelper;
    public final String logTag = "vsearchview_7.0.1.22_VSearchViewHelper";

    public SearchViewHelper(Context context, boolean enabled, RelativeLayout relativeLayout, boolean canUseBlurView) {
        super(context, enabled, relativeLayout, canUseBlurView);
        this.cardStyleActive = false;
        this.cardStyle = false;
        this.startPaddingHelper.setDefaultDimenResWithLandscape(R.dimen.torviria_search_view_padding_start_rom13_0,
                R.dimen.torviria_search_view_landscape_padding_start_rom13_0);
        this.topPaddingHelper.setDefaultDimenRes(R.dimen.torviria_search_view_padding_top_rom13_0);
        this.endPaddingHelper.setDefaultDimenResWithLandscape(R.dimen.torviria_search_view_padding_end_rom13_0,
                R.dimen.torviria_search_view_landscape_padding_end_rom13_0);
        this.bottomPaddingHelper.setDefaultDimenRes(R.dimen.torviria_search_view_padding_bottom_rom13_0);
        this.dividerColorHelper = new SearchViewColorConfig(context, R.color.torviria_vsearchview_divider_color_rom13_0);
        this.dividerHelper = new SearchViewDimensionConfig(context, canUseBlurView);
        this.dividerHelper.setDefaultDimenRes(R.dimen.torviria_search_divider_height_rom13_0);
        this.dividerHelper.setDefaultPadDimenRes(R.dimen.torviria_search_divider_height_pad_rom15_0);
        // A ViewGroup skips its own onDraw by default; clearing this flag makes the root layout's
        // draw pass run.
        this.rootLayout.setWillNotDraw(false);
    }

    public SearchViewHelper(Context context,
                            boolean enabled, RelativeLayout relativeLayout, boolean canUseBlurView,
                            boolean blur, boolean showDivider) {
        // Runs the base setup first, so the padding and height resources set below replace those
        // defaults.
        this(context, enabled, relativeLayout, canUseBlurView);
        this.blurEnabled = blur;
        this.showDivider = showDivider;
        this.startPaddingHelper.setDefaultDimenResWithLandscape(
                R.dimen.torviria_search2_padding_start_rom13_0,
                R.dimen.torviria_search2_landscape_padding_start_rom16_0);
        this.topPaddingHelper.setDefaultDimenRes(R.dimen.torviria_search2_padding_top_rom13_0);
        this.endPaddingHelper.setDefaultDimenResWithLandscape(
                R.dimen.torviria_search2_padding_end_rom13_0,
                R.dimen.torviria_search2_landscape_padding_end_rom16_0);
        this.bottomPaddingHelper.setDefaultDimenRes(R.dimen.torviria_search2_padding_bottom_rom13_0);
        this.minHeightHelper.setDefaultDimenRes(R.dimen.torviria_search2_view_min_height_rom13_0);
        this.minHeightHelper.setDefaultPadDimenRes(R.dimen.torviria_search2_view_min_height_pad_rom16_0);
        CanvasUtils.applyNightMode(this.rootLayout, Color.TRANSPARENT);
    }

    public float getDividerHeight() {

        return this.dividerHelper.getDimen();
    }

    public Paint getDividerPaint() {
        if (this.dividerPaint == null) {
            this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The stroke width is read from the dimension config once, when the paint is created.
            this.dividerPaint.setStrokeWidth(getDividerHeight());
            this.dividerPaint.setStyle(Paint.Style.FILL);
            // updateDividerColor calls back into getDividerPaint; the field is already assigned,
            // so that call returns the new paint instead of recursing.
            updateDividerColor();
        }
        return this.dividerPaint;
    }

    public void refreshDividerTheme() {
        this.dividerColorHelper.reset();
        updateDividerColor();
    }

    public void refreshBackground() {
        this.blurApplied = this.blurEnabled;
        updateBackground();
    }

    public final void updateDividerColor() {
        // setColor also sets the paint's alpha from the color, so setAlpha must come after it.
        // Example: color alpha 204 and dividerAlpha 0.5 give (int) 102.0 = 102.
        int color = this.dividerColorHelper.getColor();
        int alpha = Color.alpha(color);
        getDividerPaint().setColor(color);
        getDividerPaint().setAlpha((int) (this.dividerAlpha * ((float) alpha)));
    }

    public boolean isBlurEnable() {
        return this.blurEnabled;
    }

    /**
     * With refresh set the background is redrawn at once; otherwise the flag waits for the next
     * refreshBackground.
     */
    public void setBlurEnable(boolean enable, boolean refresh) {
        this.blurEnabled = enable;
        if (refresh) {
            refreshBackground();
        }
    }

    /**
     * Sets the flag and the applied state together, without redrawing; used while the view is
     * being set up.
     */
    public void setBlurEnableDirect(boolean enable) {
        this.blurEnabled = enable;
        this.blurApplied = enable;
    }

    public void setOptimizeBlurEnable(boolean enable) {
        this.optimizeBlurEnabled = enable;
    }

    public void setNewRomStyle(boolean newRomStyle) {
        this.newRomStyle = newRomStyle;
    }

    /**
     * Off, the paddings stored on the helpers are applied as they are, without the navigation-bar
     * insets and resource defaults of refreshPadding.
     */
    public void setUseDefaultPadding(boolean useDefaultPadding) {
        this.useDefaultPadding = useDefaultPadding;
    }

    @Override
    public void refreshPadding() {
        // When defaults are off, the stored helper paddings are applied directly and the base
        // refresh is skipped.
        if (!this.useDefaultPadding) {
            applyPaddings();
            return;
        }
        super.refreshPadding();
    }

    /**
     * Lays the root out again for the collapsed or expanded state: padding, background and a
     * redraw of the divider.
     */
    public void updateLayout(boolean collapsed, int mode) {
        setCollapsed(collapsed, false);
        refreshPadding();
        updateBackground();
        isInflated();
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public void setCardStyle(boolean cardStyle, boolean needParentRefreshLayout) {
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD(this.logTag, "setCardStyle:" + cardStyle + " backgroundEnabled:" + this.backgroundEnabled);
        }
        this.cardStyle = cardStyle;
        // Example: cardStyle true but showDivider false gives the regular background color, not
        // the card one.
        this.cardStyleActive = cardStyle && this.showDivider;
        setBackgroundColorRes(this.cardStyleActive ? R.color.torviria_vsearchview_bg_card_style_color_rom13_0 : R.color.torviria_vsearchview_bg_color_rom13_0);
        // Padding is refreshed only on request, so callers can batch several changes before one
        // layout refresh.
        if (needParentRefreshLayout) {
            refreshPadding();
        }
    }

    public void setDividerAlpha(float alpha) {
        // Negative values are ignored and keep the previous alpha; there is no upper bound check
        // here.
        if (alpha < 0.0f) {
            return;
        }
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD(this.logTag, "setDividerAlpha " + alpha);
        }
        this.dividerAlpha = alpha;
        updateDividerColor();
        isInflated();
    }

    @Override
    public void setSystemColorNightModeRom14(int[] cloArr) {
        resetBackgroundColor();
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] cloArr) {
        resetBackgroundColor();
    }

    @Override
    public void setViewDefaultColor() {
        resetBackgroundColor();
    }

    @Override
    public void setSystemColorRom13AndLess(float romVersion) {
        resetBackgroundColor();
    }

    @Override
    public void setMyDynamicColor() {
        // When the same background color is not requested, a dynamic neutral color is used: the
        // card background in normal style and the page background in card style, and the
        // background is then redrawn.
        if (!this.sameBackgroundColor) {
            int color = !this.cardStyle ? VThemeIconUtils.getSystemAccentColor(this.context,
                    VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_CARD_BACKGROUND) : VThemeIconUtils.getSystemAccentColor(
                    this.context, VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_PAGE_BACKGROUND);
            inflateIfNeeded().setSystemColor(color);
            updateBackground();
            return;
        }
        resetBackgroundColor();
    }

    @Override
    public void setMyDynamicColorNightMode() {
        resetBackgroundColor();
    }
}
