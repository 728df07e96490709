/*
 * Declares the system search API as default methods, including access to the system SearchControl
 * and SearchView objects, so an implementation overrides only what it backs. Getters return null,
 * setters and hooks are empty, the focus, block, expand and key queries return false, and
 * getSysSearchState returns -1. Unlike SearchBarView, it always asks for the material to be
 * cleared for a shared background and does nothing when that happens. Events go to a
 * SystemSearchListener or, for the system view, to a SearchView.SearchLinstener.
 */
package com.torviria.widget.search;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import app.access.BlockLayoutListener;
import app.zalrinix.MaterialClearCallback;
import ui.search.SearchLayout;
import search.view.ListMaskAlphaAnimListener;
import search.view.VSearchViewScreenListener;
import ui.pointer.PointerIconHost;

import com.vivo.common.animation.SearchControl;
import com.vivo.common.animation.SearchView;

public interface SystemSearchView extends BlockLayoutListener, PointerIconHost, SearchViewApi, SearchLayout, MaterialClearCallback {
    /**
     * 获取断点参考的View
     */
    @Override
    default View getBreakPointReferenceView() {
        // Null by default, so callers must check before using a reference view.
        return null;
    }

    /**
     * The host measured itself; only the AIOS search re-picks its break point from the new width.
     */
    default void onMeasured(int widthMeasureSpec, int heightMeasureSpec) {
    }

    /**
     * The host window's visibility changed (View.VISIBLE, INVISIBLE or GONE).
     */
    default void onVisibilityChanged(int visibility) {
    }

    /**
     * Returns false unless overridden, so search is treated as never blocked.
     */
    default boolean isSearchBlocked() {
        return false;
    }

    /**
     * The getters through getSysSearchView return null, except getSysSearchState, so every widget
     * or system object fetched here needs a null check.
     */
    default Button getRightButton() {
        return null;
    }

    @Override
    default ImageView getSearchClear() {
        return null;
    }

    @Override
    default LinearLayout getSearchContentView() {
        return null;
    }

    /**
     * SearchBarView declares getSearchEdit and getSearchText with its own defaults. A class
     * implementing both interfaces inherits two defaults and must override them, and the same
     * holds for shared setters such as setBlurEnable.
     */
    default EditText getSearchEdit() {
        return null;
    }

    @Override
    default ImageView getSearchFirstImage() {
        return null;
    }

    @Override
    default ImageView getSearchIconView() {
        return null;
    }

    /**
     * Not linked to setSearchList or setSearchListMask by default. Those are no-ops, so a view set
     * there is not returned here unless both methods are overridden.
     */
    default View getSearchList() {
        return null;
    }

    default View getSearchListMask() {
        return null;
    }

    @Override
    default ImageView getSearchSecondImage() {
        return null;
    }

    default String getSearchText() {
        return null;
    }

    /**
     * 获得初始化Search对象
     */
    default SearchControl getSysSearchControl() {
        return null;
    }

    /**
     * Returns -1 when not overridden, so callers comparing states must allow for it alongside the
     * values an implementation reports.
     */
    default int getSysSearchState() {
        return -1;
    }

    default SearchView getSysSearchView() {
        return null;
    }

    /**
     * These four system hooks parallel SearchBarView's resetSearch2, onDrawSearch, onConfigChanged
     * and refreshSearchView under distinct names, so one class can implement both sets without a
     * clash; all are empty here.
     */
    default void resetSystemSearch() {}

    default void onDrawSystemSearch(Canvas canvas) {}

    default void onSystemConfigChanged(Configuration newConfig) {}

    default void refreshSystemSearch() {}

    default void setBackgroundColorResId(int colorResId) {}

    default void setBlurEnable(boolean blurEnable) {}

    @Override
    default void setBreakPointReferenceView(View view) {}

    default void setCardStyle(boolean enable) {}

    default void setClearIcon(Drawable clearIcon) {}

    default void setClearIcon(Drawable clearIcon, String contentDescription) {}

    /**
     * There are two clear-icon tint overloads. This two-argument one is declared here, while the
     * three-argument one below overrides a supertype and adds isTintAll; overriding one leaves the
     * other a no-op.
     */
    default void setClearIconTint(@Nullable ColorStateList tint, @Nullable PorterDuff.Mode tintMode) {}

    @Override
    default void setClearIconTint(@Nullable ColorStateList tint, @Nullable PorterDuff.Mode tintMode, boolean isTintAll) {}

    default void setCollapseDistance(int collapseDistance) {}

    default void setContainerAttachedBottomView(View view) {}

    default void setDividerAlpha(float alpha) {}

    @Override
    default void setEnabledImpl(boolean enabled) {}

    default void setFollowSystemColor(boolean followSystemColor) {}

    default void setFontScaleLevel(int level) {}

    default void setForceHideSearchView(boolean hide) {}

    default void setIsVSearchFitSystemBarWidth(boolean isVSearchFitSystemBarWidth) {}

    default void setKeepPaddingOnBreakPoint(boolean keep) {}

    default void setListMaskAlphaAnimUpdateListener(ListMaskAlphaAnimListener listener) {}

    /**
     * Both arguments are packed ARGB colour ints, not resource ids.
     */
    default void setNoBlurMultiBackgroundColors(@ColorInt int enterColor, @ColorInt int exitColor) {}

    default void setRightButtonBackground(Drawable rightButtonBackground) {}

    /**
     * The one-argument form and the updateCache form are separate no-ops; overriding one does not
     * cover the other.
     */
    default void setRightButtonLineColor(int color) {}

    default void setRightButtonLineColor(@ColorInt int color, boolean updateCache) {}

    @Override
    default void setRightButtonOnClickListener(View.OnClickListener listener) {}

    default void setRightButtonText(CharSequence rightButtonText) {}

    default void setRightButtonTextColor(ColorStateList rightButtonTextColor) {}

    default void setRightButtonTextColor(int rightButtonTextColor) {}

    default void setRightButtonTextSize(int unit, float rightButtonTextSize) {}

    /**
     * Same split as the right-button line colour: two separate no-op overloads.
     */
    default void setSearchContentLineColor(int color) {}

    default void setSearchContentLineColor(@ColorInt int color, boolean updateCache) {}

    default void setSearchContentBackground(Drawable drawable) {}

    default void setSearchContentBackgroundColor(int searchContentBackgroundColor) {}

    @Override
    default void setSearchEditTextCursor(Drawable cursorDrawable) {}

    default void setSearchEditTextCursorTint(@Nullable ColorStateList tint, @Nullable PorterDuff.Mode tintMode) {}

    @Override
    default void setSearchFirstIcon(int iconResId) {}

    default void setSearchFirstIcon(Drawable firstIcon) {}

    default void setSearchFirstIcon(Drawable firstIcon, String contentDescription) {}

    default void setSearchFirstIconContentDescription(String searchFirstIconContentDescription) {}

    default void setSearchFirstIconOnClickListener(View.OnClickListener listener) {}

    @Override
    default void setSearchFirstIconVisible(boolean firstIconVisible) {}

    default void setSearchHint(String searchHint) {}

    default void setSearchHintTextColor(int color) {}

    default void setSearchIcon(Drawable searchIcon) {}

    @Override
    default void setSearchIcon(Drawable searchIcon, String contentDescription) {}

    @Override
    default void setSearchIconTint(@Nullable ColorStateList iconTint, @Nullable PorterDuff.Mode iconTintMode) {}

    @Override
    default void setSearchInputType(int type) {}

    @Override
    default void setSearchLayoutType(int layoutType) {}

    default void setSearchList(View searchListLayoutView) {}

    @Override
    default void resetSearch() {}

    /**
     * Takes SystemSearchListener, which declares no methods and so carries no typed callbacks; the
     * system view's own listener is set through setSysSearchListener.
     */
    default void setSearchListener(SystemSearchListener listener) {}

    default void setSearchListMask(View searchListMask) {}

    /**
     * Arguments run start, end, bottom, top, matching SearchBarView's method of the same name
     * rather than the start, top, end, bottom order.
     */
    default void setSearchPaddingImpl(int searchPaddingStart, int searchPaddingEnd, int searchPaddingBottom, int searchPaddingTop) {}

    default void setSearchResultBackground(Drawable drawable) {}

    default void setSearchResultShadowAlpha(int searchResultShadowAlpha) {}

    @Override
    default void setSearchSecondIcon(int iconResId) {}

    default void setSearchSecondIcon(Drawable secondIcon) {}

    default void setSearchSecondIcon(Drawable secondIcon, String contentDescription) {}

    @Override
    default void setSearchSecondIconContentDescription(String searchSecondIconContentDescription) {}

    default void setSearchSecondIconOnClickListener(View.OnClickListener listener) {}

    @Override
    default void setSearchSecondIconVisible(boolean secondIconVisible) {}

    @Override
    default void setSearchStateMarginTop(int searchStateMarginTop) {}

    default void setSearchText(CharSequence inputText) {}

    default void setSearchTextColor(int color) {}

    default void setSearchTextSize(int unit, float size) {}

    default void setShowSearchView(boolean show) {}

    default void setStartAndEndPadding(int paddingStart, int paddingEnd) {}

    /**
     * Focus and expansion both read false unless overridden.
     */
    @Override
    default boolean isSearchFocused() {
        return false;
    }

    default boolean isSearchExpanded() {
        return false;
    }

    @Override
    default void setSwitchWithAnimator(boolean switchWithAnimator) {}

    default void setSysAnimationListener(SearchControl.AnimationListener animationListener) {}

    default void setSysDisableShadowProgess(float progess) {}

    default void setSysEnableInnerButtonClickProcess(boolean enable) {}

    default void setSysScrollLockImp(SearchView.IScrollLock iScrollLock) {}

    default void setSysSearchAnimatorDuration(int duration) {}

    default void setSysSearchDisableShadow(Drawable disableShadow) {}

    default void setSysSearchDivider(boolean show) {}

    default void setSysSearchListener(SearchView.SearchLinstener searchLinstener) {}

    default void setSysSearchMarginLeft(int left) {}

    default void setSysSearchMarginRight(int right) {}

    default void setSysSearchType(int searchType) {}

    /**
     * There are three overloads taking two, three and five views. Only this two-view form
     * overrides a supertype, and the five-view form also takes a container id.
     */
    @Override
    default void setTitleAndContainer(View container, View viewGroup) {}

    default void setTitleAndContainer(View container, View maskContainer, View bottomContainer) {}

    default void setTitleAndContainer(View titleContainer, View container, View maskView, View searchContainerView, int searchContainerId) {}

    default void setTopBlurViewContainerBackgroundAlpha(float topBlurViewContainerBackgroundAlpha) {}

    default void setTopEnter(boolean topEnter) {}

    default void setTopSearchLayout(View topSearchLayout) {}

    default void setVSearchViewScreenListener(VSearchViewScreenListener vSearchViewScreenListener) {}

    default void setWindowBackgroundColor(int color) {}

    default void setWindowBackgroundResId(int colorResId) {}

    default void setWindowBackgroundTransition(boolean show) {}

    default void setSystemLayoutMode(int layoutMode) {}

    default void layoutSystemContent(boolean isRtl, int left, int top, int right, int bottom) {}

    /**
     * False means the key was not handled, so dispatch should continue.
     */
    default boolean handleSystemKeyEvent(KeyEvent event) {
        return false;
    }

    default void updateSystemLayout(int keyCode, int pixelOffset) {}

    /**
     * Empty, so no share-background cleanup runs here, whereas SearchBarView delegates to
     * SearchViewApi's default.
     */
    @Override
    default void onMaterialClearedForShareBackground() {}

    /**
     * Always true, regardless of ShareBackgroundHelper.isSupported(), which SearchBarView consults
     * instead.
     */
    @Override
    default boolean shouldClearMaterialForShareBackground() {
        return true;
    }

    /**
     * Declares no methods, so any object can implement it; it only types the argument of
     * setSearchListener.
     */
    public interface SystemSearchListener {
    }
}
