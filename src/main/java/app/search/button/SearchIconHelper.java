/*
 * Runs the search indicator ImageView at the start of a search field. It builds the view and
 * lazily creates the drawable, tint and dimension configs it reads from, then pushes their current
 * values into the view. The drawable, tint, padding and scale setters write to those configs and
 * reapply them, but the reapply steps do nothing until the base class reports the view inflated.
 * onViewInflated applies drawable and padding, and onViewCreated sets visibility. The animation
 * methods attach listeners to caller-supplied ValueAnimators that move, fade, resize and re-pad
 * the icon as the animated value runs from 0 to 1. isToSearch picks the direction, and the caller
 * starts the animator.
 */
package app.search.button;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.search.R;
import ui.icon.IconFontFamily;
import ui.icon.IconStyle;
import search.style.SearchViewColorStateConfig;
import search.style.SearchViewDimensionConfig;
import search.style.SearchViewDrawable;
import app.counts.FontSymbolHelper;
import search.view.ToolbarIconHelper;

/**
 * Adds icon-specific configs and animations on top of the view lifecycle inherited from
 * ContentLinkageHelper, which supplies contentView, parentView, layoutStyle and the inflation and
 * attachment checks.
 */
public class SearchIconHelper extends ContentLinkageHelper {
    /**
     * Created on first access by getIconHelper; other code should go through that getter rather
     * than read the field, which may still be null.
     */
    public SearchViewDrawable iconHelper;
    public SearchViewDimensionConfig startPaddingHelper;
    public SearchViewDimensionConfig endPaddingHelper;
    public SearchViewDimensionConfig contentIconHelper;
    public SearchViewColorStateConfig tintHelper;
    public final String logTag5 = "vsearchview_7.0.1.22_VSearchView3SearchIconHelper";
    /**
     * Starts at -1, so the first setIconMode call with any other value rebuilds the font symbol
     * params.
     */
    public int iconMode = -1;
    /**
     * Zero means not yet loaded; getIndicatorColor reloads from resources whenever it finds 0.
     */
    public int indicatorColor;

    public SearchIconHelper(Context context, ContainerProvider containerProvider, boolean isEnabledPadding, boolean isEnabledTint, boolean isAdjustIcon, View.OnClickListener clickListener, ActionCallback attrsParser) {
        super(context, containerProvider, isEnabledPadding, isEnabledTint, isAdjustIcon, clickListener, attrsParser);
    }

    public SearchIconHelper(Context context, ContainerProvider containerProvider, boolean isEnabledPadding, boolean isEnabledTint, boolean isAdjustIcon, int searchModel, View.OnClickListener clickListener, ActionCallback attrsParser) {
        super(context, containerProvider, isEnabledPadding, isEnabledTint, isAdjustIcon, searchModel, clickListener, attrsParser);
    }

    /**
     * The slide style is chosen only when layoutStyle is 0 and iconMode equals STYLE_ALT; every
     * other combination takes getIconStyle(layoutStyle).
     */
    private FontSymbolHelper.Params buildIconDrawable() {
        IconStyle style = (this.layoutStyle == 0 && this.iconMode == ToolbarIconHelper.STYLE_ALT) ? IconStyle.VTOOLBAR_ICON_SLIDE : this.getIconStyle(this.layoutStyle);
        // The level passed to createToolbarConfig depends only on whether layoutStyle is 0.
        int level = this.layoutStyle == 0 ? 1060873 : 1048585;
        FontSymbolHelper.Params iconFontSymbolParams = ToolbarIconHelper.getInstance().createToolbarConfig(
                getIconHelper().getDefaultDrawableResId(),
                (AiosUtils.isVos7OrAbove(context) && com.torviria.core.utils.SdkVersionUtils.isAtLeastR(context)),
                ResourceUtils.getContextColor(context, R.color.torviria_vsearchview_indicator_high_text_color_vos6_0),
                style, level, context);
        // Non-zero layout styles also get the size unit overridden with darkIconLevel after the
        // config is built.
        if (this.layoutStyle != 0) {
            iconFontSymbolParams.setSizeUnit(ToolbarIconHelper.darkIconLevel);
        }
        return iconFontSymbolParams;
    }

    /**
     * The tint step reads the icon helper's current drawable, not the argument, so both match only
     * when the caller passes that drawable, as refreshIconDrawableState does.
     */
    public final void applyDrawableIfShown(Drawable drawable) {
        if (drawable != null && isInflated()) {
            applyIconDrawable(drawable);
            refreshIconTint();
        }
    }

    public final void applyIconDrawable(Drawable drawable) {
        if (drawable != null && isInflated()) {
            ((ImageView) contentView).setImageDrawable(drawable);
        }
    }

    /**
     * The custom list and mode are stored first so that refreshIconTint reads them back from the
     * tint helper.
     */
    public void setTintList(ColorStateList colorStateList, PorterDuff.Mode mode) {
        getTintHelper().setCustomColorStateListWithMode(colorStateList, mode);
        refreshIconTint();
    }

    /**
     * Does nothing until both configs pass isSearchAvailable and the view is inflated; after that
     * it reads list, mode and drawable fresh from the helpers on each call.
     */
    public final void refreshIconTint() {
        if (isSearchAvailable(getIconHelper(), getTintHelper()) && isInflated()) {
            ColorStateList tintListColor = getTintHelper().getColorStateList();
            PorterDuff.Mode tintModeColor = getTintHelper().getTintMode();
            Drawable drawable = getIconHelper().getCurrentDrawable();
            if (useMaterialStyle) {
                // Drawables FontSymbolHelper accepts get the color list written into them and are
                // only invalidated; any other drawable is replaced by the result of
                // getTintedDrawable, as in the non-material branch.
                if (!FontSymbolHelper.getInstance().isValidDrawable(drawable)) {
                    ((ImageView) contentView).setImageDrawable(ColorUtils2.getTintedDrawable(drawable, tintListColor, tintModeColor));
                } else {
                    FontSymbolHelper.getInstance().setColorStateLists(drawable, 0, tintListColor);
                    ((ImageView) contentView).invalidateDrawable(drawable);
                }
            } else {
                ((ImageView) contentView).setImageDrawable(ColorUtils2.getTintedDrawable(drawable, tintListColor, tintModeColor));
            }
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Layout styles other than 0 always show the icon; style 0 shows it unless isIconHidden
        // reports it hidden, which includes the large-icon case.
        setIconVisible(layoutStyle != 0 || !isIconHidden());
    }

    public void setIconEnabled(boolean enabled) {
        if (isInflated()) {
            ((ImageView) contentView).setEnabled(enabled);
        }
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        // The drawable goes in before the padding, and both need the view inflated, which is why
        // they run here and not in the constructor.
        refreshIconDrawable();
        applyIconPadding();
    }

    /**
     * Relative padding puts start and end on the correct sides in right-to-left layouts; top and
     * bottom are kept as they are.
     */
    public final void applyIconPadding() {
        if (isInflated()) {
            ((ImageView) contentView).setPaddingRelative(getStartPadding(), ((ImageView) contentView).getPaddingTop(), getEndPadding(), ((ImageView) contentView).getPaddingBottom());
        }
    }

    public void setIconPaddings(int startPadding, int endPadding) {
        // Stored as custom values, so they apply even before inflation, when onViewInflated later
        // calls applyIconPadding.
        this.getStartPaddingHelper().setCustomDimen(startPadding);
        this.getEndPaddingHelper().setCustomDimen(endPadding);
        if (isInflated()) {
            applyIconPadding();
        }
    }

    public final void refreshIconDrawable() {
        refreshIconDrawableState();
    }

    /**
     * Scales both axes by the same factor around the view's pivot, which Android places at the
     * center by default.
     */
    public final void setIconScale(float value) {
        if (isInflated()) {
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(logTag5, "setSearchIconScale:scale=" + value);
            }
            ((ImageView) contentView).setScaleX(value);
            ((ImageView) contentView).setScaleY(value);
        }
    }

    public void init(int iconResId, int paddingStart, int paddingEnd) {
        // The resource becomes the default drawable, while the paddings go in as custom values
        // through setIconPaddings.
        getIconHelper().setDefaultDrawableRes(iconResId);
        setIconPaddings(paddingStart, paddingEnd);
    }

    /**
     * Moves the icon between the toolbar's navigation slot (startOffset from the parent's start,
     * startWidth wide) and its place in the field while the animator runs from 0 to 1.
     */
    public void animateMove(ValueAnimator animator, final int startOffset, final int startWidth, final boolean isToSearch) {
        // The view must be in the parent for getLeft and getWidth below to hold laid-out values.
        if (!isAttached()) {
            addToParent();
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                View icon = contentView;
                // Offset that centers the icon in the navigation slot, recomputed each frame from
                // current layout; e.g. startOffset 0, startWidth 48, icon width 24 at left 100
                // gives 0 + 12 - 100 = -88.
                float distance = startOffset + (startWidth - icon.getWidth()) / 2.0f - icon.getLeft();
                // Toward search the factor runs 1 to 0, so the icon starts in the slot and ends in
                // place; the other direction runs 0 to 1.
                icon.setTranslationX(distance * (isToSearch ? 1.0f - progress : progress));
            }
        });
    }

    public void updateDynamicInvert() {
        // Re-reads the tint helper's color and then reapplies it to the icon.
        refreshTint();
    }

    /**
     * GONE rather than INVISIBLE, so a hidden icon also gives up its space in the parent layout.
     */
    public void setIconVisible(boolean visible) {
        if (isInflated()) {
            ((ImageView) contentView).setVisibility(visible ? View.VISIBLE : View.GONE);
            // The callback is notified with action 1 whenever the icon's visibility is set,
            // including when the value does not change.
            if (callback != null) {
                callback.onAction(1, visible);
            }
        }
    }

    public void setIconMode(int mode) {
        // Rebuilds only on a real change, because the icon style chosen in buildIconDrawable
        // depends on iconMode.
        if (iconMode != mode) {
            iconMode = mode;
            getIconHelper().setFontSymbolParams(buildIconDrawable());
            refreshIconDrawable();
        }
    }

    /**
     * The view carries the click listener but is excluded from accessibility, and ColorUtils2 adds
     * its pressed-state alpha effect.
     */
    public final ImageView createIndicatorImage() {
        ImageView imageView = new ImageView(context);
        imageView.setId(R.id.vigour_search_indicator_image);
        imageView.setOnClickListener(clickListener);
        imageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        ColorUtils2.applyPressAlphaAnimation(imageView);
        return imageView;
    }

    public final void updateIconColorAlpha(float searchIconAlphaStart, float searchIconAlphaRange, boolean isToSearch, float progress) {
        if (isInflated()) {
            int searchIndicatorColor;
            // Alpha falls linearly from searchIconAlphaStart by the range; e.g. start 1.0 and
            // range 0.4 give 0.8 at progress 0.5 toward search, and 0.6 at its end.
            float tempSearchIndicatorAlpha = searchIconAlphaStart - searchIconAlphaRange * (isToSearch ? progress : (1.0f - progress));
            // The base color is the tint helper's current color, with only its alpha replaced.
            searchIndicatorColor = ColorUtils2.getAlphaColor(getTintHelper().getColor(), tempSearchIndicatorAlpha);
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(logTag5, "updateSearchIconColorAlpha:tempSearchIndicatorAlpha=" + tempSearchIndicatorAlpha + ",tempSearchIndicatorColor=" + searchIndicatorColor);
            }
            Drawable drawable = ((ImageView) contentView).getDrawable();
            // Font-symbol drawables get the color through FontSymbolHelper; any other drawable
            // goes through the icon helper's path-color call, and both are invalidated in place.
            if (ToolbarIconHelper.isDrawableSupported(drawable)) {
                FontSymbolHelper.getInstance().setColor(drawable, 0, searchIndicatorColor);
                ((ImageView) contentView).invalidateDrawable(drawable);
            } else {
                getIconHelper().applyHighTextPathColor(drawable, searchIndicatorColor);
                ((ImageView) contentView).invalidateDrawable(drawable);
            }
        }
    }

    /**
     * Interpolates from finalOffset at progress 0 to the configured paddings at 1, with progress
     * flipped when leaving search.
     */
    public void updateIconPadding(int finalOffset, boolean isToSearch, float progress) {
        if (isAttached()) {
            if (!isToSearch) {
                progress = 1.0f - progress;
            }
            // E.g. finalOffset 4, start padding 20 and progress 0.5 give 4 + 16 * 0.5 = 12; the
            // int cast drops any fraction.
            int paddingStart = (int) (finalOffset + (getStartPadding() - finalOffset) * progress);
            int paddingEnd = (int) (finalOffset + (getEndPadding() - finalOffset) * progress);
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(logTag5, "updateSearchIconMarginStart:paddingStart=" + paddingStart + ",paddingEnd=" + paddingEnd);
            }
            ((ImageView) contentView).setPadding(paddingStart, ((ImageView) contentView).getPaddingTop(), paddingEnd, ((ImageView) contentView).getPaddingBottom());
        }
    }

    public final void updateIconSize(float searchIndicatorSizeRangeScale, boolean isToSearch, float progress) {
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD(logTag5, "updateSearchIconSize:searchIndicatorSizeRangeScale=" + searchIndicatorSizeRangeScale);
        }
        // A scale of 1 needs no change, and 0 is skipped as well, so no scale is applied for
        // either value.
        if (searchIndicatorSizeRangeScale != 1.0f && searchIndicatorSizeRangeScale != 0) {
            if (isInflated()) {
                // Scale runs from the given ratio at progress 0 to 1 at progress 1; e.g. ratio
                // 0.75 at progress 0.5 gives 0.875.
                setIconScale(searchIndicatorSizeRangeScale - ((searchIndicatorSizeRangeScale - 1.0f) * (isToSearch ? progress : (1.0f - progress))));
            }
        }
    }

    @Override
    public void onUpdateLayout(int orientation, boolean isRtl) {
        // With isToSearch true and progress 1, the formula gives exactly the configured paddings
        // whatever finalOffset is.
        updateIconPadding(0, true, 1.0f);
    }

    /**
     * Fades the icon out toward search and in the other way, making it visible at the start of
     * either run so the fade can be seen.
     */
    public void executeSearchIconAlphaAnim(ValueAnimator searchIconAnim, final boolean isToSearch) {
        if (!isAttached()) {
            addToParent();
        }
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD(logTag5, "executeSearchIconAlphaAnim：isToSearch=" + isToSearch);
        }
        searchIconAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float tempProgress = (float) animation.getAnimatedValue();
                ((ImageView) contentView).setAlpha(isToSearch ? (1.0f - tempProgress) : tempProgress);
            }
        });
        searchIconAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isToSearch) {
                    // Only the to-search run hides the icon at the end, once its alpha has reached
                    // 0.
                    setIconVisible(false);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setIconVisible(true);
            }
        });
    }

    public void startSearchIconAnim(ValueAnimator searchIconAnim, final float searchIconAlphaStart, int toolbarSearchIconSize, final boolean isToSearch) {
        // Same animation with no caller listeners to forward to.
        executeSearchIconAnim(searchIconAnim, searchIconAlphaStart, toolbarSearchIconSize, isToSearch, null, null);
    }

    public void executeSearchIconAnim(ValueAnimator searchIconAnim, final float searchIconAlphaStart, final int toolbarSearchIconSize, final boolean isToSearch, final ValueAnimator.AnimatorUpdateListener animatorUpdateListener, final Animator.AnimatorListener animatorListener) {
        if (!isAttached()) {
            addToParent();
        }
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD(logTag5, "executeSearchIconAnim：isToSearch=" + isToSearch + ",searchIconAlphaStart=" + searchIconAlphaStart + ",toolbarSearchIconSize=" + toolbarSearchIconSize);
        }
        // The indicator color's alpha as a fraction; the range below makes the alpha end at this
        // value when the run reaches search.
        float searchIndicatorAlpha = (Color.alpha(getIndicatorColor())) / 255.0f;
        final float searchIconAlphaRange = searchIconAlphaStart - searchIndicatorAlpha;
        // Needs a current drawable; the ratio compares the toolbar icon size to that drawable's
        // intrinsic width, e.g. 18 over 24 gives 0.75.
        final float searchIndicatorSizeRangeScale = toolbarSearchIconSize / (float) getIconHelper().getCurrentDrawable().getIntrinsicWidth();
        // Half the size difference, floored at 0; e.g. toolbar size 24 with a 20-wide drawable
        // gives 2, and a larger drawable gives 0.
        final int finalOffset = Math.max(0, getIconOffset(toolbarSearchIconSize) / 2);
        // The values above are fixed at setup, so a drawable or color change during the run is not
        // picked up by these frames.
        searchIconAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float tempProgress = (float) animation.getAnimatedValue();
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(logTag5, "executeSearchIconAnim：progress=" + tempProgress);
                }
                updateIconColorAlpha(searchIconAlphaStart, searchIconAlphaRange, isToSearch, tempProgress);
                updateIconSize(searchIndicatorSizeRangeScale, isToSearch, tempProgress);
                // Snap the padding to its final value near the end of the to-search animation
                updateIconPadding(finalOffset, isToSearch, isToSearch && tempProgress > 0.9f ? 1.0f : tempProgress);
                if (animatorUpdateListener != null) {
                    animatorUpdateListener.onAnimationUpdate(animation);
                }
            }
        });
        searchIconAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(logTag5, "executeSearchIconAnim onAnimationStart");
                }
                // Applying progress 0 here sets the starting color, scale and padding before the
                // first update frame arrives.
                updateIconColorAlpha(searchIconAlphaStart, searchIconAlphaRange, isToSearch, 0f);
                updateIconSize(searchIndicatorSizeRangeScale, isToSearch, 0f);
                updateIconPadding(finalOffset, isToSearch, 0f);
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (LogUtils.DEBUG_LOG) {
                    LogUtils.logD(logTag5, "executeSearchIconAnim onAnimationEnd");
                }
                // Forces the final state even if the last update frame fell short of 1.
                updateIconColorAlpha(searchIconAlphaStart, searchIconAlphaRange, isToSearch, 1.0f);
                updateIconSize(searchIndicatorSizeRangeScale, isToSearch, 1.0f);
                updateIconPadding(finalOffset, isToSearch, 1.0f);
                // Afterwards the alpha-adjusted color is replaced by the tint helper's reset color
                // and the scale returns to 1, so the end state does not keep the animated color or
                // size.
                resetTintAndRefresh();
                setIconScale(1.0f);
                if (animatorListener != null) {
                    // Caller listeners run after this helper's own start and end handling.
                    animatorListener.onAnimationEnd(animation);
                }
            }
        });
    }

    public SearchViewColorStateConfig getTintHelper() {
        if (tintHelper == null) {
            tintHelper = new SearchViewColorStateConfig(context);
            // Only the material style sets a default color here; layout styles 0 and 6 use the
            // ICON_G5 color and every other style uses the rom17 icon color.
            if (useMaterialStyle) {
                int tintColorResId = (layoutStyle == 0 || layoutStyle == 6) ? IconFontFamily.ICON_G5.getColorRes() : R.color.torviria_vsearchview_aios_icon_color_rom17_0;
                tintHelper.setDefaultColorRes(tintColorResId);
            }
        }
        return tintHelper;
    }

    public SearchViewDrawable getIconHelper() {
        if (iconHelper == null) {
            // The field is assigned before buildIconDrawable runs, so its own getIconHelper call
            // returns this instance instead of recursing.
            iconHelper = new SearchViewDrawable(context, enabledFlag, "vigour_list_search_icon_light");
            iconHelper.setFontSymbolParams(this.buildIconDrawable());
        }
        return iconHelper;
    }

    public final int getIconDrawableWidth() {
        Drawable iconDrawable = getIconHelper().getCurrentDrawable();
        // Reports 0 instead of failing when no drawable is set, so getIconOffset then equals the
        // toolbar size.
        if (iconDrawable == null) {
            return 0;
        }
        return iconDrawable.getIntrinsicWidth();
    }

    public int getEndPadding() {
        return (int) getEndPaddingHelper().getDimen();
    }

    public SearchViewDimensionConfig getEndPaddingHelper() {
        if (endPaddingHelper == null) {
            endPaddingHelper = new SearchViewDimensionConfig(context);
        }
        return endPaddingHelper;
    }

    public int getStartPadding() {
        return (int) getStartPaddingHelper().getDimen();
    }

    public SearchViewDimensionConfig getStartPaddingHelper() {
        if (startPaddingHelper == null) {
            startPaddingHelper = new SearchViewDimensionConfig(context);
        }
        return startPaddingHelper;
    }

    public final SearchViewDimensionConfig getContentIconHelper() {
        if (contentIconHelper == null) {
            contentIconHelper = new SearchViewDimensionConfig(context, R.dimen.torviria_search_view_aios_content_icon_size);
        }
        return contentIconHelper;
    }

    public int getIconOffset(int toolbarSearchIconSize) {
        // Negative when the drawable is wider than the toolbar icon; executeSearchIconAnim floors
        // half of it at 0.
        return toolbarSearchIconSize - getIconDrawableWidth();
    }

    public final int getIndicatorColor() {
        // Loaded lazily and cached; resetIndicatorColor sets it back to 0 so the next call reloads
        // it.
        if (indicatorColor == 0) {
            indicatorColor = ResourceUtils.getContextColor(context, R.color.torviria_vsearchview_search_indicator_rom13_0);
        }
        return indicatorColor;
    }

    public void setupIconSizes(int iconSize, int startPaddingSize, int endPaddingSize) {
        // Defaults can be set only before the view exists; after that the call just logs and
        // returns, and the setters must be used instead.
        if (contentView != null) {
            if (LogUtils.DEBUG_LOG) {
                LogUtils.logD(logTag5, "当前按钮已完成初始化，请调用setXXX()设置");
            }
            return;
        }
        // The first argument is passed through as the icon helper's default drawable resource.
        getIconHelper().setDefaultDrawableRes(iconSize);
        getStartPaddingHelper().setDefaultDimen(startPaddingSize);
        getEndPaddingHelper().setDefaultDimen(endPaddingSize);
    }

    @Override
    public ImageView createView() {
        return createIndicatorImage();
    }

    public boolean isIconHidden() {
        // Counts as hidden when not inflated, when GONE, or when the drawable is a supported font
        // symbol and the large-icon setting applies.
        return !isInflated() || ((ImageView) contentView).getVisibility() == View.GONE || (ToolbarIconHelper.isDrawableSupported(((ImageView) contentView).getDrawable()) && ToolbarIconHelper.shouldUseLargeIcon(context));
    }

    public void resetTintList() {
        getTintHelper().resetSystemColor();
        refreshIconTint();
    }

    public void refreshTint() {
        getTintHelper().refreshColor();
        refreshIconTint();
    }

    public void resetIcon() {
        // Clears the tint and cached indicator color first, then the drawable, and finally
        // reapplies the resulting default drawable.
        resetIndicatorColor();
        getIconHelper().reset();
        refreshIconDrawable();
    }

    public final void resetIndicatorColor() {
        getTintHelper().reset();
        indicatorColor = 0;
    }

    public final void resetTintAndRefresh() {
        getTintHelper().reset();
        refreshIconTint();
    }

    public void setTintColor(int tintColor) {
        getTintHelper().setCustomColor(tintColor);
        refreshIconTint();
    }

    public void setIconDrawableAndRefresh(Drawable iconDrawable) {
        // Refreshes only when the icon helper reports that setting the drawable succeeded.
        if (getIconHelper().setCustomDrawable(iconDrawable)) {
            refreshIconDrawable();
        }
    }

    @Override
    public void addToParent() {
        // The base class runs first; the view is added here only when canAttachToParent allows it.
        super.addToParent();
        if (canAttachToParent()) {
            LinearLayout.LayoutParams params;
            // Non-zero layout styles get a fixed square box sized by the content icon dimension;
            // style 0 wraps the drawable's own size.
            if (layoutStyle != 0) {
                params = new LinearLayout.LayoutParams((int) getContentIconHelper().getDimen(), (int) getContentIconHelper().getDimen());
            } else {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.gravity = Gravity.CENTER_VERTICAL;
            // Index 0 places the icon as the parent's first child, at the start, vertically
            // centered through the LinearLayout params.
            parentView.addView(contentView, 0, params);
        }
    }

    public void setIconDrawableWithName(Drawable iconDrawable, String iconName) {
        // After the named set succeeds, the drawable passes through setCustomDrawable as well,
        // which decides whether a refresh runs.
        if (getIconHelper().setCustomDrawableWithName(iconDrawable, iconName)) {
            setIconDrawableAndRefresh(iconDrawable);
        }
    }

    public final void refreshIconDrawableState() {
        // Pushes the icon helper's current drawable into the view and retints it, doing nothing
        // until the view is inflated.
        applyDrawableIfShown(getIconHelper().getCurrentDrawable());
    }
}
