/*
 * Abstract helper for the search content container, a LinearLayout supplied by the subclass's
 * createLayout. It keeps the background source in searchBackgroundHelper, its tint in
 * contentColorHelper and a lazily created corner radius, and pushes them into the view after
 * inflation. In material mode the background is a CircleShapeDrawable that is recoloured and
 * reshaped in place; otherwise the drawable is tinted by replacement. Margins, minimum height and
 * enabled state are stored first and applied when the view exists, with onViewCreated replaying
 * them.
 */
package app.search.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.CircleShapeDrawable;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.search.R;
import search.style.SearchViewColorStateConfig;
import search.style.SearchViewDimensionConfig;
import search.style.SearchViewDrawable;

public abstract class SearchContentHelper2 extends ButtonBaseHelper {

    public final String logTag = "vsearchview_7.0.1.22_VSearchViewContentBaseHelper";
    public SearchViewDrawable searchBackgroundHelper;
    public SearchViewColorStateConfig contentColorHelper;
    public SearchViewDimensionConfig cornerRadiusHelper;

    /**
     * Stored so setEnabledState can be called before inflation; defaults to enabled.
     */
    public boolean isEnabledState = true;
    /**
     * -1 marks a margin as unset. The saved values are the fallback for the current values and
     * change only when a setter is called with isSave true.
     */
    public int savedMarginStart = -1;
    public int currentMarginStart = -1;
    public int savedMarginEnd = -1;
    public int currentMarginEnd = -1;
    /**
     * Zero means no minimum height; onViewCreated applies the value only when it is positive.
     */
    public int minimumHeight;

    /**
     * Returns the current end margin, falling back to the saved one when the current value is
     * negative. For example, with current -1 and saved 16, current becomes 16 and 16 is returned;
     * with both at -1 the result is -1.
     */
    public int getDefaultMarginEnd() {
        if (currentMarginEnd < 0) {
            currentMarginEnd = savedMarginEnd;
        }
        return currentMarginEnd;
    }

    /**
     * Same fallback as getDefaultMarginEnd for the start margin, with the fallback written back
     * into currentMarginStart.
     */
    public int getDefaultMarginStart() {
        if (currentMarginStart < 0) {
            currentMarginStart = savedMarginStart;
        }
        return currentMarginStart;
    }

    public SearchContentHelper2(Context context, ViewGroup container, boolean isFlipFold, boolean isTablet, boolean isDarkMode, View.OnClickListener clickListener, ActionCallback callback) {
        super(context, container, isFlipFold, isTablet, isDarkMode, clickListener, callback);
        this.searchBackgroundHelper = new SearchViewDrawable(context);
        this.contentColorHelper = new SearchViewColorStateConfig(context);
        // The default content colour is set here so tints have a base colour before any custom
        // colour is given.
        this.contentColorHelper.setDefaultColorRes(R.color.torviria_vsearchview_2_content_background_color_rom13_0);
    }


    /**
     * Created lazily from the default corner radius dimension; getCornerRadius reads its current
     * value.
     */
    public SearchViewDimensionConfig getCornerRadiusHelper() {
        if (cornerRadiusHelper == null) {
            cornerRadiusHelper = new SearchViewDimensionConfig(context, R.dimen.torviria_search2_content_corner_radius_default_rom13_0);
        }
        return cornerRadiusHelper;
    }

    public final float getCornerRadius() {
        return getCornerRadiusHelper().getDimen();
    }

    public abstract LinearLayout createLayout(Context context);

    /**
     * Accepted only before contentView exists; afterwards the call is ignored and logged when
     * LogUtils.DEBUG_LOG is set.
     */
    public void setMinimumHeightSafe(int minHeight) {
        if (contentView != null) {
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(logTag, "当前按钮已完成初始化，请调用setXXX()设置");
            }
        } else {
            applyMinimumHeight(minHeight);
        }
    }


    @Override
    public LinearLayout createView() {
        return createContentLayout();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        if (contentView != null) {
            // A minimum height stored before inflation is applied now; zero or negative values are
            // skipped.
            if (minimumHeight > 0) {
                applyMinimumHeight(minimumHeight);
            }
            // Material style builds a CircleShapeDrawable from the corner radius and content colours. Otherwise a
            // global drawable chosen by enabledFlag is used.
            if (isMaterialEnabled) {
                CircleShapeDrawable circleShapeDrawable = new CircleShapeDrawable(getCornerRadius(), contentColorHelper.getColorStateList());
                searchBackgroundHelper.setDefaultDrawable(circleShapeDrawable);
            } else {
                searchBackgroundHelper.setGlobalDrawable(enabledFlag, "vigour_list_search_bg_normal_light");
            }
            // The background is applied before the enabled state, and setEnabledState also sets
            // alpha from the stored flag.
            refreshBackground();
            setEnabledState(isEnabledState);
        }
    }


    /**
     * Drops the custom radius and reshapes a CircleShapeDrawable background to the default.
     */
    public void resetCornerRadius() {
        getCornerRadiusHelper().resetDimens();
        refreshCornerDrawable();
    }
    public void resetContentColor() {
        contentColorHelper.reset();
        applyBackgroundTint();
    }
    public void setContentTint(ColorStateList initialActualColor, PorterDuff.Mode mode) {
        // The tint is reapplied only when the colour helper reports a change.
        if (contentColorHelper.setCustomColorStateListWithMode(initialActualColor, mode)) {
            applyBackgroundTint();
        }
    }
    public void setCornerRadius(float radius) {
        // Stores the radius as a cached dimension, while setCornerRadiusRatio stores its value as
        // a custom dimension; both then reshape a CircleShapeDrawable background.
        getCornerRadiusHelper().setCachedDimen(radius);
        refreshCornerDrawable();
    }
    public void setFocusedMode(boolean isVSearchViewFocused) {
        // Maps focus to the layout type passed to setSearchLayoutType: 2 when focused, 1
        // otherwise.
        setSearchLayoutType(isVSearchViewFocused ? 2 : 1);
    }
    public void setAlphaByEnabled(boolean isEnabled) {
        if (!isInflated()) {
            return;
        }
        // The disabled alpha is 0.4 when VThemeIconUtils.isNightModeActive(context) holds and 0.3 otherwise;
        // enabled is always fully opaque.
        if (VThemeIconUtils.isNightModeActive(context)) {
            ((LinearLayout) contentView).setAlpha(isEnabled ? 1.0f : 0.4f);
        } else {
            ((LinearLayout) contentView).setAlpha(isEnabled ? 1.0f : 0.3f);
        }
    }
    public final void refreshBackground() {
        // In material mode the tint is applied right after the background is set, so the
        // CircleShapeDrawable takes the current content colours.
        applyBackground(searchBackgroundHelper.getCurrentDrawable());
        if (isMaterialEnabled) {
            applyBackgroundTint();
        }
    }
    public final void applyBackground(Drawable drawable) {
        // A null drawable or a missing view keeps the existing background.
        if (isInflated() && drawable != null) {
            ((LinearLayout) contentView).setBackground(drawable);
        }
    }
    public void setCornerRadiusRatio(float ratio) {
        getCornerRadiusHelper().setCustomDimen(ratio);
        refreshCornerDrawable();
    }
    public final void refreshCornerDrawable() {
        Drawable background;
        // Only a CircleShapeDrawable background takes the new radius; other backgrounds keep their shape.
        if (isInflated() && ((LinearLayout) contentView).getBackground() != null && (background = ((LinearLayout) contentView).getBackground()) instanceof CircleShapeDrawable) {
            ((CircleShapeDrawable) background).updateCornerRadius(getCornerRadius());
        }
    }
    public void setBackgroundColorRes(int backgroundColorRes) {
        // Refreshes only when the drawable helper accepts the resource as a change.
        if (searchBackgroundHelper.setCustomDrawableRes(backgroundColorRes)) {
            refreshBackground();
        }
    }
    public final void applyBackgroundTint() {
        // Needs both helpers to pass isSearchAvailable and an inflated view; otherwise nothing
        // changes.
        if (!isSearchAvailable(this.searchBackgroundHelper, this.contentColorHelper) || !isInflated()) {
            return;
        }
        ColorStateList actualColor = this.contentColorHelper.getColorStateList();
        PorterDuff.Mode mode = this.contentColorHelper.getTintMode();
        Drawable originalDrawable = this.searchBackgroundHelper.getCurrentDrawable();
        // A CircleShapeDrawable background is recoloured in place. Any other drawable is replaced by ColorUtils2.getTintedDrawable's
        // result for the colour list and mode.
        if (this.isMaterialEnabled && (originalDrawable instanceof CircleShapeDrawable)) {
            CircleShapeDrawable circleDrawable = (CircleShapeDrawable) originalDrawable;
            circleDrawable.setColor(actualColor);
            circleDrawable.invalidateSelf();
            return;
        }
        ((LinearLayout) this.contentView).setBackground(ColorUtils2.getTintedDrawable(originalDrawable, actualColor, mode));
    }
    public void setEnabledState(boolean enabled) {
        this.isEnabledState = enabled;
        // The flag is stored even before inflation, so onViewCreated can apply it later.
        if (isInflated()) {
            ((LinearLayout) contentView).setEnabled(this.isEnabledState);
            setAlphaByEnabled(this.isEnabledState);
        }
    }

    /**
     * Sets the end margin and, when isSave is true, saves it as the fallback. The layout params
     * are cast to MarginLayoutParams and written back only when the value differs, so an equal
     * margin causes no relayout.
     */
    public void setMarginEnd(int marginEnd, boolean isSave) {
        this.currentMarginEnd = marginEnd;
        if (isSave) {
            savedMarginEnd = marginEnd;
        }
        if (isInflated() && ((LinearLayout) contentView).getLayoutParams() != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((LinearLayout) contentView).getLayoutParams();
            if (params.getMarginEnd() != marginEnd) {
                params.setMarginEnd(marginEnd);
                ((LinearLayout) contentView).setLayoutParams(params);
            }
        }
    }

    /**
     * Same as setMarginEnd, for the start edge.
     */
    public void setMarginStart(int marginStart, boolean isSave) {
        this.currentMarginStart = marginStart;
        if (isSave) {
            savedMarginStart = marginStart;
        }
        if (isInflated() && ((LinearLayout) contentView).getLayoutParams() != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((LinearLayout) contentView).getLayoutParams();
            if (params.getMarginStart() != marginStart) {
                params.setMarginStart(marginStart);
                ((LinearLayout) contentView).setLayoutParams(params);
            }
        }
    }

    /**
     * Sets both margins and saves them as fallbacks.
     */
    public void setMargins(int start, int end) {
        setMarginsAndSave(start, end, true);
    }

    /**
     * Both current margins are updated, and with isSave both saved margins too. The params are
     * reassigned once, and only if either edge differs.
     */
    public void setMarginsAndSave(int start, int end, boolean isSave) {
        this.currentMarginStart = start;
        this.currentMarginEnd = end;
        if (isSave) {
            savedMarginStart = start;
            savedMarginEnd = end;
        }
        if (isInflated() && ((LinearLayout) contentView).getLayoutParams() != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ((LinearLayout) contentView).getLayoutParams();
            if (params.getMarginStart() != start || params.getMarginEnd() != end) {
                params.setMarginStart(start);
                params.setMarginEnd(end);
                ((LinearLayout) contentView).setLayoutParams(params);
            }
        }
    }

    public final void applyMinimumHeight(int minHeight) {
        // The height is stored even before inflation so onViewCreated can apply it.
        this.minimumHeight = minHeight;
        if (isInflated()) {
            ((LinearLayout) contentView).setMinimumHeight(this.minimumHeight);
        }
    }
    public void setBackgroundTint(ColorStateList colorStateList, PorterDuff.Mode mode) {
        // Uses the system colour slot of the colour helper, while setContentTint uses the custom
        // slot; each reapplies the tint only on a reported change.
        if (contentColorHelper.setSystemColorStateListWithMode(colorStateList, mode)) {
            applyBackgroundTint();
        }
    }
    /**
     * Gives the subclass layout the content id and centres its children vertically.
     */
    public final LinearLayout createContentLayout() {
        LinearLayout contentLayout = createLayout(context);
        contentLayout.setId(R.id.vigour_search_content);
        contentLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        return contentLayout;
    }

    public void setSearchContentBackground(Drawable drawable) {
        if (searchBackgroundHelper.setCustomDrawable(drawable)) {
            refreshBackground();
        }
    }

    public void setSearchContentBackgroundColor(int color) {
        // Ignored in material mode and before inflation. Otherwise the colour becomes a custom
        // ColorDrawable, and the background refreshes if the helper accepts it.
        if (!isMaterialEnabled && isInflated() && searchBackgroundHelper.setCustomDrawable(new ColorDrawable(color))) {
            refreshBackground();
        }
    }

    /**
     * Public setters save the margin, so it becomes the fallback for getDefaultMarginEnd and
     * getDefaultMarginStart.
     */
    public void setSearchContentMarginEnd(int marginEnd) {
        setMarginEnd(marginEnd, true);
    }
    public void setSearchContentMarginStart(int marginStart) {
        setMarginStart(marginStart, true);
    }


}
