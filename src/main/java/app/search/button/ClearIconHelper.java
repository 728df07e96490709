/*
 * Manages the clear button of a search view as an ImageView. The icon source lives in
 * clearDrawableHelper and the tint in clearColorHelper, and both are pushed into the view once it
 * exists. Setters store values first and apply them only when isInflated() holds, so onViewCreated
 * replays icon, paddings and visibility after inflation. Visibility is tracked in clearVisible,
 * and each real change is reported to the callback as action 3. addToParent inflates the view and
 * adds it to a LinearLayout parent, sized according to layoutStyle.
 */
package app.search.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.counts.FontSymbolHelper;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.widget.search.R;
import search.style.SearchViewColorStateConfig;
import search.style.SearchViewDimensionConfig;
import search.style.SearchViewDrawable;
import search.view.ToolbarIconHelper;
import ui.icon.IconStyle;

public class ClearIconHelper extends ContentLinkageHelper {

    public final String clearLogTag = "vsearchview_7.0.1.22_VSearchViewClearHelper";

    public SearchViewDrawable clearDrawableHelper;

    /**
     * Builds the font-symbol parameters for the icon from the default drawable resource.
     * layoutStyle 0 selects IconStyle.VSEARCHVIEW_ICON, the first colour constant and a false
     * flag, and returns the params as built. Any other style selects the AIOS clear style, the
     * second constant and a true flag, and also sets the size unit to
     * ToolbarIconHelper.darkIconLevel.
     */
    public final FontSymbolHelper.Params createClearIconBuilder() {
        int bigImageColor;
        if (layoutStyle == 0) {
            bigImageColor = 1061022;
        } else {
            bigImageColor = 1048734;
        }
        FontSymbolHelper.Params aiosClearIconParams = ToolbarIconHelper.getInstance().createPaletteConfig(context, clearDrawableHelper.getDefaultDrawableResId(), layoutStyle != 0 ? IconStyle.VSEARCHVIEW_AIOS_CLEAR_ICON : IconStyle.VSEARCHVIEW_ICON, bigImageColor, layoutStyle != 0);
        if (layoutStyle == 0) {
            return aiosClearIconParams;
        }
        aiosClearIconParams.setSizeUnit(ToolbarIconHelper.darkIconLevel);
        return aiosClearIconParams;
    }

    public ClearIconHelper(Context context, ContainerProvider container, boolean isFlipFold, boolean isTablet, boolean isDarkMode, View.OnClickListener clickListener, ActionCallback callback) {
        this(context, container, isFlipFold, isTablet, isDarkMode, 0, clickListener, callback);
    }

    public ClearIconHelper(Context context, ContainerProvider container, boolean isFlipFold, boolean isTablet, boolean isDarkMode, int layoutStyle, View.OnClickListener clickListener, ActionCallback callback) {
        super(context, container, isFlipFold, isTablet, isDarkMode, layoutStyle, clickListener, callback);
        // The drawable and colour helpers must exist before any setter or onViewCreated reads
        // them, so they are built in the constructor.
        initHelpers(context, isFlipFold);
    }


    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Values set before inflation were only stored; they are applied here once the ImageView
        // exists.
        if (isInflated()) {
            refreshIcon();
            applyClearPaddings();
            updateVisibility(clearVisible);
        }
    }

    @Override
    public void onUpdateLayout(int flipFoldStatus, boolean pageSlideOffset) {
        super.onUpdateLayout(flipFoldStatus, pageSlideOffset);
        // The clear icon is shown only when flipFoldStatus is 1 and the second flag is true;
        // setClearVisible ignores a value equal to the current state.
        setClearVisible(1 == flipFoldStatus && pageSlideOffset);
    }

    /**
     * Relative paddings are kept in fields so they can be set before inflation and reapplied by
     * applyClearPaddings.
     */
    public int clearPaddingEnd;
    public int clearPaddingStart;

    public SearchViewDimensionConfig iconSizeHelper;

    /**
     * Created lazily from the AIOS content icon size dimension; it is read only for the square
     * layout params used when layoutStyle is non-zero.
     */
    public final SearchViewDimensionConfig getIconSizeHelper() {
        if (iconSizeHelper == null) {
            iconSizeHelper = new SearchViewDimensionConfig(context, R.dimen.torviria_search_view_aios_content_icon_size);
        }
        return iconSizeHelper;
    }

    public int getClearPaddingEnd() {
        return clearPaddingEnd;
    }

    public int getClearPaddingStart() {
        return clearPaddingStart;
    }

    public SearchViewColorStateConfig clearColorHelper;
    /**
     * Last requested visibility, false until a setter turns it on; it may be set before the view
     * exists.
     */
    public boolean clearVisible;

    public final void initHelpers(Context context, boolean isDarkMode) {
        this.clearDrawableHelper = new SearchViewDrawable(context, isDarkMode, "vigour_btn_list_search_delete_light");
        this.clearColorHelper = new SearchViewColorStateConfig(context);
    }

    public void setClearIconStyle(int clearResId, int paddingStart, int paddingEnd) {
        // Once inflated, the style cannot change through this call; it is logged when LogUtils.DEBUG_LOG is set
        // and ignored.
        if (isInflated()) {
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(clearLogTag, "当前按钮已完成初始化，请调用setXXX()设置");
            }
            return;
        }
        clearDrawableHelper.setDefaultDrawableRes(clearResId);
        setClearPaddings(paddingStart, paddingEnd);
    }

    @Override
    public ImageView createView() {
        return createImageView();
    }

    public boolean isClearVisible() {
        return clearVisible;
    }

    public void refreshIcon() {
        // The params are set and the helper reset before the current drawable is read, so the
        // rebuilt icon replaces any earlier one.
        clearDrawableHelper.setFontSymbolParams(createClearIconBuilder());
        clearDrawableHelper.reset();
        refreshDrawable();
    }

    public void setClearIcon(Drawable icon, String iconName) {
        // Stores a caller drawable with its name; it reaches the view now only if inflated,
        // otherwise at the next refresh.
        clearDrawableHelper.setCustomDrawableWithName(icon, iconName);
        refreshDrawable();
    }

    public final void applyDrawable(Drawable drawable) {
        // A null drawable or a missing view leaves the current image untouched.
        if (drawable == null || !isInflated()) {
            return;
        }
        ((ImageView) contentView).setImageDrawable(drawable);
        // Tint is applied after the image is set because applyTint may replace the image with a
        // tinted copy.
        applyTint();
    }

    public final void applyClearPaddings() {
        if (isInflated()) {
            ((ImageView) contentView).setPaddingRelative(getClearPaddingStart(), ((ImageView) contentView).getPaddingTop(), getClearPaddingEnd(), ((ImageView) contentView).getPaddingBottom());
        }
    }

    public void setClearPaddings(int paddingStart, int paddingEnd) {
        this.clearPaddingStart = paddingStart;
        this.clearPaddingEnd = paddingEnd;
        if (isInflated()) {
            applyClearPaddings();
        }
    }

    public final void refreshDrawable() {
        if (isInflated()) {
            applyDrawable(clearDrawableHelper.getCurrentDrawable());
        }
    }

    public final void applyTint() {
        if (isSearchAvailable(clearDrawableHelper, clearColorHelper) && isInflated()) {
            ColorStateList colorStateList = clearColorHelper.getColorStateList();
            PorterDuff.Mode mode = clearColorHelper.getTintMode();
            Drawable useDrawable = clearDrawableHelper.getCurrentDrawable();
            // In material style, a drawable that FontSymbolHelper accepts is recoloured in place
            // and only invalidated. Any other drawable is replaced by what ColorUtils2.getTintedDrawable returns for the
            // colour list and mode.
            if (useMaterialStyle) {
                if (!FontSymbolHelper.getInstance().isValidDrawable(useDrawable)) {
                    ((ImageView) contentView).setImageDrawable(ColorUtils2.getTintedDrawable(useDrawable, colorStateList, mode));
                } else {
                    FontSymbolHelper.getInstance().setColorStateLists(useDrawable, 0, colorStateList);
                    ((ImageView) contentView).invalidateDrawable(useDrawable);
                }
            } else {
                ((ImageView) contentView).setImageDrawable(ColorUtils2.getTintedDrawable(useDrawable, colorStateList, mode));
            }
        }
    }

    public void setClearVisibleAnim(boolean visible) {
        setClearVisibleWithLayout(visible, true);
    }

    public void setClearVisibleWithLayout(boolean visible, boolean isNecessary) {
        // With isNecessary set, an unattached view is first inflated and attached, so the
        // visibility change has a view to act on.
        if (isNecessary && !isAttached()) {
            addToParent();
        }
        setClearVisible(visible);
    }

    public void setClearTintList(ColorStateList colorStateList, PorterDuff.Mode mode) {
        // The colour list and mode are stored unconditionally and the tint is reapplied, whereas
        // setClearTintIfExists reapplies only when setCustomColorStateListWithMode returns true.
        clearColorHelper.setCurrentStateListWithMode(colorStateList, mode);
        applyTint();
    }

    public void setClearTintIfExists(ColorStateList colorStateList, PorterDuff.Mode mode) {
        if (clearColorHelper.setCustomColorStateListWithMode(colorStateList, mode)) {
            applyTint();
        }
    }

    public void setClearVisible(boolean visible) {
        // Equal values return early, so repeated calls neither touch the view nor notify the
        // callback again.
        if (visible != clearVisible) {
            clearVisible = visible;
            updateVisibility(clearVisible);
        }
    }

    /**
     * The clear icon shows only in the search state (1) while there is text.
     */
    public void updateSearchState(int searchState, boolean hasText) {
        setClearVisible(searchState == 1 && hasText);
    }

    public void resetDefaultColor() {
        // Returns the colour helper to its defaults, then retints the current drawable.
        clearColorHelper.reset();
        applyTint();
    }

    public final void setViewVisibility(int visibility) {
        if (isInflated()) {
            ((ImageView) contentView).setVisibility(visibility);
            if (null != callback) {
                // Action 3 reports whether the clear view became visible; it is sent only when the
                // view exists and a callback is set.
                callback.onAction(3, visibility == View.VISIBLE);
            }
        }
    }

    public final void updateVisibility(boolean visible) {
        // Hidden maps to GONE, so the clear icon takes no space in the parent row.
        setViewVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addToParent() {
        // Inflation happens first so contentView is present before the attach check.
        inflateIfNeeded();
        if (canAttachToParent()) {
            // Parents that are not a LinearLayout are skipped, and the view stays detached.
            if (!(parentView instanceof LinearLayout)) {
                return;
            }
            LinearLayout.LayoutParams layoutParams;
            if (layoutStyle == 0) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                // Square box for a non-zero layoutStyle; for example, a 24 px dimension gives a 24
                // x 24 view.
                layoutParams = new LinearLayout.LayoutParams((int) getIconSizeHelper().getDimen(), (int) getIconSizeHelper().getDimen());
            }
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            parentView.addView(contentView, layoutParams);
        }
    }

    /**
     * Builds the clear ImageView with its id, the shared click listener, an accessibility
     * description and the press-alpha effect from ColorUtils2.
     */
    public final ImageView createImageView() {
        ImageView imageView = new ImageView(context);
        imageView.setId(R.id.vigour_search_clear_image);
        imageView.setOnClickListener(clickListener);
        imageView.setContentDescription(context.getString(R.string.torviria_vsearchview_accessibility_empty_rom13_0));
        ColorUtils2.applyPressAlphaAnimation(imageView);
        return imageView;
    }


}
