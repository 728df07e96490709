/*
 * Drives one ImageView icon in the search view's container. Its id and default padding are set
 * before the view exists, and onViewCreated replays the stored padding, show flag and enabled
 * state once it does. Drawables, tint colours and icon size live in lazily created stores; setters
 * update the store, then push the current drawable and, when a full tint is set, its tinted copy
 * onto the view. The icon is visible only when the store has a drawable, showIcon is true and the
 * caller asks for it. addToParent sizes the view and inserts it ahead of the clear image, and
 * ahead of the second image when this is the first image.
 */
package app.search.button;

import android.content.Context;
import android.content.res.ColorStateList;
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
import com.torviria.widget.search.R;

import search.style.SearchViewColorStateConfig;
import search.style.SearchViewDimensionConfig;
import search.style.SearchViewDrawable;
import search.view.ToolbarIconHelper;

/**
 * description: 实现内容控制类
 */
public class SearchContentIcon extends ContentLinkageHelper {
    public final String logTag3 = "vsearchview_7.0.1.22_VSearchViewContentIcon";
    public SearchViewDrawable iconStore;
    public SearchViewColorStateConfig tintStore;
    public SearchViewDimensionConfig sizeSpec;
    /**
     * 是否显示搜索内容图标，仅在已设置图标时生效
     */
    public boolean showIcon;
    public int viewId;
    public int defaultStart = 0, defaultEnd = 0;
    public int paddingStart = 0, paddingEnd = 0;
    public boolean enabled = true;

    public SearchContentIcon(Context context, ContainerProvider containerProvider, boolean pad, boolean isIsFoldInner, boolean isIsLandOuter, View.OnClickListener onClickListener, ActionCallback actionCallback) {
        super(context, containerProvider, pad, isIsFoldInner, isIsLandOuter, onClickListener, actionCallback);
    }

    /**
     * Works only before the view is created. Once contentView exists, the call is logged and
     * ignored, so later padding changes must go through applyPadding.
     */
    public void setIconConfig(int viewId, int paddingStartDefault, int paddingEndDefault) {
        if (contentView != null) {
            if (LogUtils.debugEnabled) {
                LogUtils.log(logTag3, "当前按钮已完成初始化，请调用setXXX()设置");
            }
            return;
        }
        this.viewId = viewId;
        this.defaultStart = paddingStartDefault;
        this.defaultEnd = paddingEndDefault;
        // The padding is stored even before the view exists, so onViewCreated can apply it later.
        applyPadding(paddingStartDefault,paddingEndDefault);
    }

    public void applyPadding(int start, int end) {
        this.paddingStart = start;
        this.paddingEnd = end;
        // When the view is not inflated yet, only the fields change, and onViewCreated applies
        // them later.
        if (isInflated()){
            ImageView imageView = (ImageView) contentView;
            imageView.setPaddingRelative(start, 0, end, 0);
        }
    }

    public final ImageView createImageView() {
        ImageView imageView = new ImageView(context);
        imageView.setId(viewId);
        imageView.setOnClickListener(clickListener);
        ColorUtils2.initView(imageView);
        return imageView;
    }

    @Override
    public ImageView createView() {
        return createImageView();
    }

    @Override
    public void onViewCreated() {
        if (contentView != null){
            refreshIconDrawable();
            // A negative stored padding skips this step, leaving the view's own padding in place.
            if (this.paddingStart >= 0 && this.paddingEnd >= 0){
                applyPadding(paddingStart,paddingEnd);
            }
            setShowIcon(showIcon);
            setIconEnabled(enabled);
        }
    }

    @Override
    public void onUpdateLayout(int childId, boolean active) {
        // The icon is offered as visible for child id 1 or when layoutType is 0. In that same case
        // alpha is restored to fully opaque.
        setIconVisible(1 == childId || layoutType == 0);
        if (1 == childId || layoutType == 0){
            setImageAlpha(1.0f);
        }
    }

    public void setIconVisible(boolean visible) {
        // All three conditions must hold. For example, with a drawable set and visible true but
        // showIcon false, the state is GONE.
        int state = getIconStore().hasDrawable() && showIcon && visible?View.VISIBLE:View.GONE;
        setVisibilityState(state);
    }

    public final SearchViewDimensionConfig getSizeSpec() {
        if (sizeSpec == null)
            sizeSpec = new SearchViewDimensionConfig(context, layoutStyle != 0 ? R.dimen.torviria_search_view_aios_content_icon_size : R.dimen.torviria_search_view_search_icon_size_rom16_0);
        return sizeSpec;
    }

    public final SearchViewDrawable getIconStore() {
        if (iconStore == null)
            iconStore = new SearchViewDrawable(context);
        return iconStore;
    }


    public final SearchViewColorStateConfig getTintStore() {
        if (tintStore == null)
            tintStore = new SearchViewColorStateConfig(context);
        return tintStore;
    }

    public boolean isIconShown() {
        return isInflated() && getIconStore().hasDrawable();
    }

    public boolean isIconShowing() {
        return getIconStore().hasDrawable() && showIcon;
    }

    public boolean isViewVisible() {
        return isInflated() && ((ImageView) contentView).getVisibility() == View.VISIBLE;
    }

    public void updatePaddingForFirst(boolean last) {
        // The first image keeps its start padding and drops its end padding when last. Any other
        // icon drops its start padding instead. With defaults 8 and 12 and last true, the first
        // image gets (8, 0) and another icon gets (0, 12).
        if (viewId == R.id.vigour_search_first_image){
            applyPadding(defaultStart ,last ? 0 : defaultEnd);
        }else {
            applyPadding(last ? 0 : defaultStart ,defaultEnd);
        }
    }

    public void clearTint() {
        // The drawable is reapplied after the system colour resets, so the view shows the updated
        // tint state.
        getTintStore().resetSystemColor();
        refreshIconDrawable();
    }

    public void resetIcon() {
        getIconStore().reset();
        getTintStore().reset();
        refreshIconDrawable();
    }

    public void setTintValue(int tintValue) {
        getTintStore().setSystemColor(tintValue);
        refreshIconDrawable();
    }

    public void setIconEnabled(boolean enabled) {
        this.enabled = enabled;
        if (isInflated())
            ((ImageView) contentView).setEnabled(this.enabled);
    }

    public void setIconWithDescription(Drawable drawable, String description) {
        getIconStore().setCustomDrawableWithName(drawable, description);
        // This path uses applyIconDrawable, which sets the drawable but does not reapply tint,
        // unlike refreshIconDrawable.
        applyIconDrawable();
    }

    public final void setImageAlpha(float alpha) {
        if (isInflated())
            ((ImageView) contentView).setAlpha(alpha);
    }

    // ==========================================================
    // 内容与外观 (图标、描述)
    // ==========================================================
    /* ---------- 图标内容 ---------- */

    public void setIconDrawable(Drawable drawable) {
        // The view is requested first so the refresh below can reach it, not just update the
        // store.
        if (!isInflated()) {
            getView();
        }
        getIconStore().setCustomDrawable(drawable);
        refreshIconDrawable();
    }

    public void setIconDrawableWithDescription(Drawable icon, String description) {
        if (!isInflated()) {
            getView();
        }
        getIconStore().setCustomDrawableWithName(icon, description);
        refreshIconDrawable();
    }

    public final void refreshIconDrawable() {
        applyDrawable(getIconStore().getCurrentDrawable());
    }

    public final void applyDrawable(Drawable drawable) {
        // A store without a drawable is logged and ignored, leaving whatever image the view
        // already shows.
        if (drawable == null) {
            LogUtils.log(logTag3, "setSearchContentIcon drawableId == null return");
            return;
        }
        if (isInflated()) {
            ((ImageView) contentView).setImageDrawable(drawable);
            // Tint is reapplied after every drawable change because setImageDrawable replaces any
            // earlier tinted copy.
            refreshTint();
        }
    }

    public void setIconDescription(String description) {
        if (!isInflated()) {
            getView();
        }
        ((ImageView) contentView).setContentDescription(description);
    }

    /* ---------- 图标视觉效果 ---------- */

    public final void applyIconDrawable() {
        if (isInflated()) {
            applyDrawableIfShown(getIconStore().getCurrentDrawable());
        }
    }

    /**
     * Unlike applyDrawable, this sets the raw drawable without reapplying tint.
     */
    public final void applyDrawableIfShown(Drawable drawable) {
        if (drawable == null) {
            LogUtils.log(logTag3, "setSearchContentIcon drawableId == null return");
            return;
        }
        if (isInflated()) {
            ((ImageView) contentView).setImageDrawable(drawable);
        }
    }

    public void setIconResource(int resourceId) {
        getIconStore().setCustomDrawableRes(resourceId);
        applyIconDrawable();
    }

    public void setIconResourceIfNeeded(int resourceId) {
        // This checks isAttached rather than isInflated before requesting the view.
        if (!isAttached()) {
            getView();
        }
        setIconResource(resourceId);
    }

    public void setIconTint(ColorStateList list, PorterDuff.Mode mode) {
        getTintStore().setCustomColorStateList(list);
        getTintStore().setCustomTintMode(mode);
        applyTint();
    }

    public final void applyTint() {
        if (isSearchAvailable(getIconStore(), getTintStore()) && isInflated()) {
            // The tinted copy replaces the view's drawable; the store keeps the untinted one, so
            // each refresh tints from the original.
            Drawable d = ColorUtils2.tintDrawable(getIconStore().getCurrentDrawable(), getTintStore().getColorStateList(), getTintStore().getTintMode());
            ((ImageView) contentView).setImageDrawable(d);
        }
    }

    public final void refreshTint() {
        // Tinting happens only when both a colour list and a mode are present. Otherwise the
        // untinted drawable stays.
        if (getTintStore().getColorStateList() != null && getTintStore().getTintMode() != null) {
            applyTint();
        }
    }

    /* ---------- 可见性 ---------- */

    /**
     * 设置内容图标的可见性
     *
     * @param viewState      View.VISIBLE or View.GONE or View.INVISIBLE
     */
    public final void setVisibilityState(int viewState) {
        // The visibility is changed only when it differs, so tint refresh and the callback run
        // only on a real change. The callback receives action 2 and whether the icon is now
        // visible.
        if (isInflated() && ((ImageView) contentView).getVisibility() != viewState) {
            ((ImageView) contentView).setVisibility(viewState);
            refreshTint();
            if (callback != null){
                callback.onAction(2, viewState == View.VISIBLE);
            }
        }
    }

    @Override
    public void addToParent() {
        if (!isInflated()) {
            getView();
        }
        if (canAttachToParent()) {
            // With a non-zero layoutStyle and fixed width, start 8, size 24 and end 8 give a 40 by
            // 24 view. Otherwise the view either wraps its content or is a 24 by 24 square.
            int iconSize = (int)getSizeSpec().getDimen();
            ViewGroup.LayoutParams params;
            if (layoutStyle != 0)
                if (AiosUtils.useFixedIconWidth(context)) {
                    params = new LinearLayout.LayoutParams(defaultStart + iconSize + defaultEnd, iconSize);
                } else {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            else
                params = new LinearLayout.LayoutParams(iconSize, iconSize);
            ((LinearLayout.LayoutParams)params).gravity = Gravity.CENTER_VERTICAL;
            ((ImageView) contentView).setLayoutParams(params);
            // The touch area is always sized from both default paddings plus the icon size,
            // whichever layout params were chosen.
            ColorUtils2.applyTouchArea(contentView, defaultStart + iconSize + defaultEnd, iconSize, ToolbarIconHelper.lightIconLevel);
            // Searching from the end keeps the clear image after this icon, and for the first
            // image the second image too. A result of -1 makes addView append.
            int pos = findChildAddPosition(viewId == R.id.vigour_search_first_image ?
                    new Integer[]{R.id.vigour_search_clear_image, R.id.vigour_search_second_image} : new Integer[]{R.id.vigour_search_clear_image}, true);
            parentView.addView(contentView, pos, params);
        }
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        setIconVisible(showIcon);
    }


    /**
     * @param showIcon 是否显示
     * @param isForce  未添加到布局时是否先添加
     */
    public void setShowIconWithLayout(boolean showIcon, boolean isForce) {
        // Forcing adds the view only when it is not already attached; visibility is then updated
        // either way.
        if (isForce && !isAttached()) {
            addToParent();
        }
        setShowIcon(showIcon);
    }


}
