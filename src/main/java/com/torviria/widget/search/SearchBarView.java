/*
 * Declares a search bar's whole API as default methods, so an implementation overrides only what
 * it supports and inherits no-ops for the rest. Every getter here returns null, every setter and
 * hook is empty, and isSearchFocused and handleKeyEvent return false, so callers must null-check
 * widgets and read false as not handled. SearchListener, passed to setSearchListener, defines the
 * events an implementation reports back. The two share-background methods at the end are the only
 * defaults that do any work.
 */
package com.torviria.widget.search;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.zalrinix.MaterialClearCallback;

/**
 * @description: search bar view
 */
public interface SearchBarView extends SearchViewApi, MaterialClearCallback {
    /**
     * Empty by default, so an AIOS listener given to a bar that does not override this is dropped
     * and never called.
     */
    @Override
    default void setAiosSearchListener(SearchViewApi.AiosSearchListener listener) {}

    /**
     * Null tells callers that no break-point reference view is offered, so they must check before
     * using it.
     */
    @Override
    default View getBreakPointReferenceView() {
        return null;
    }

    /**
     * This getter and the widget getters down to getStartFuncBtn all return null unless
     * overridden, so code that styles parts of the bar directly must null-check each one.
     */
    default Button getSearchButton() {
        return null;
    }

    default ImageView getSearchClearButton() {
        return null;
    }

    default ImageView getSearchIcon() {
        return null;
    }

    default ImageView getSearchBackImage() {
        return null;
    }

    default LinearLayout getSearchContent() {
        return null;
    }

    default EditText getSearchEdit() {
        return null;
    }

    /**
     * Returns null rather than an empty string when not overridden, so text comparisons need a
     * null guard.
     */
    default String getSearchText() {
        return null;
    }

    /**
     * A no-op here, and separate from resetSearch below; overriding one does not change the other.
     */
    default void resetSearch2() {}

    default ImageView getEndFuncBtn() {
        return null;
    }

    default ImageView getStartFuncBtn() {
        return null;
    }

    /**
     * The draw and configuration hooks do nothing by default, so a bar with no custom drawing or
     * config handling need not override them.
     */
    default void onDrawSearch(Canvas canvas) {}

    default void onConfigChanged(Configuration configuration) {}

    default void refreshSearchView() {}

    default void updateSearchState() {}

    /**
     * Puts the chosen parts back to their default colours, as after a day/night switch.
     */
    default void resetDefaultColors(boolean searchIcon, boolean clearIcon, boolean contentBackground, boolean editText, boolean editHint, boolean searchButton) {}

    default void setBackgroundColorResId(int colorResId) {}

    default void setBlurEnable(boolean blurEnable) {}

    @Override
    default void setBreakPointReferenceView(View view) {}

    default void setClearIcon(Drawable clearIcon) {}

    default void setClearIcon(Drawable clearIcon, String contentDescription) {}

    default void setClearIconPadding(int clearIconPaddingStart, int clearIconPaddingEnd) {}

    default void setClearIconTint(@Nullable ColorStateList csl, @Nullable PorterDuff.Mode mode) {}

    default void setDividerAlpha(float alpha) {}

    default void setFollowSystemColor(boolean followSystemColor) {}

    default void setFollowSystemFillet(boolean followSystemFillet) {}

    default void setFontScaleLevel(int level) {}

    /**
     * Hints given to a bar that does not override this are dropped.
     */
    default void setHintList(String[] hints) {}

    default void setHintSwitchSpace(long intervalMs) {}

    /**
     * Two overloads; the second adds currentTextDpSize before the same pixel dimension and right
     * padding, and each must be overridden on its own.
     */
    default void setHintSwitcherTextView(float dimenPx, int rightPadding) {}

    default void setHintSwitcherTextView(int currentTextDpSize, float dimenPx, int rightPadding) {}

    default void setIsVSearchFitSystemBarWidth(boolean isVSearchFitSystemBarWidth) {}

    default void setKeepPaddingOnBreakPoint(boolean keep) {}

    default void setSearch2EndFuncIconResId(int iconId) {}

    default void setSearch2StartFuncIconResId(int iconResId) {}

    default void setSearchBackImageResId(int backImageResId) {}

    default void setSearchButtonText(int resId) {}

    default void setSearchButtonText(CharSequence text) {}

    default void setSearchButtonTextColor(ColorStateList textColor) {}

    default void setSearchButtonTextSize(int unit, float size) {}

    default void setSearchButtonVisibility(boolean visible) {}

    /**
     * setSearchContentBackground has Drawable, resource id and Bitmap overloads spread below. Each
     * is a separate no-op, so a bar that supports one form must override every form it accepts, or
     * the others are silently ignored.
     */
    default void setSearchContentBackground(Drawable drawable) {}

    default void setSearchContentBackground(int resId) {}

    /**
     * setSearchContentDisableBackground likewise has Drawable and Bitmap forms that must be
     * overridden separately.
     */
    default void setSearchContentDisableBackground(Drawable drawable) {}

    default void setSearchContentBackgroundTint(@Nullable ColorStateList csl, @Nullable PorterDuff.Mode mode) {}

    default void setSearchContentDisableBackground(Bitmap bitmap) {}

    default void setSearchContentMarginEnd(int marginEnd) {}

    default void setSearchContentMarginStart(int marginStart) {}

    default void setSearchEditTextCursorTint(@Nullable ColorStateList tint, @Nullable PorterDuff.Mode mode) {}

    default void setSameBackgroundColorResId(int color) {}

    default void setSearchContentBackground(Bitmap backgroundBitmap) {}

    default void setSearchFirstIcon(Drawable firstIcon) {}

    default void setSearchFirstIcon(Drawable firstIcon, String contentDescription) {}

    default void setSearchFirstIconContentDescription(String contentDescription) {}

    default void setSearchFirstIconOnClickListener(View.OnClickListener listener) {}

    default void setSearchFirstIconResId(int resId) {}

    default void setSearchFirstIconTint(@Nullable ColorStateList csl, @Nullable PorterDuff.Mode mode) {}

    default void setSearchFirstImageVisible(boolean firstImageVisible) {}

    default void setSearchHint(String hint) {}

    default void setSearchHintTextColor(int hintTextColor) {}

    default void setSearchIconPadding(int searchIconPaddingStart, int searchIconPaddingEnd) {}

    default void setSearchIndicatorIcon(Drawable indicatorIcon) {}

    default void setSearchIndicatorIcon(Drawable indicatorIcon, String desc) {}

    default void setSearchIndicatorIconTint(@Nullable ColorStateList csl, @Nullable PorterDuff.Mode mode) {}

    default void setSearchList(View searchList) {}

    /**
     * Overrides a supertype's resetSearch with a no-op, so resetting through a reference typed as
     * that supertype does nothing unless the bar overrides it.
     */
    @Override
    default void resetSearch() {}

    /**
     * Takes the nested SearchListener; a listener passed to a bar that does not override this is
     * never called.
     */
    default void setSearchListener(SearchListener listener) {}

    /**
     * Arguments run start, end, bottom, top rather than the usual start, top, end, bottom;
     * swapping them shifts padding to the wrong edges.
     */
    default void setSearchPaddingImpl(int searchPaddingStart, int searchPaddingEnd, int searchPaddingBottom, int searchPaddingTop) {}

    default void setSearchResultBackground(Drawable drawable) {}

    default void setSearchSecondIcon(Drawable secondIcon) {}

    default void setSearchSecondIcon(Drawable secondIcon, String contentDescription) {}

    default void setSearchSecondIconOnClickListener(View.OnClickListener listener) {}

    default void setSearchSecondIconTint(@Nullable ColorStateList csl, @Nullable PorterDuff.Mode mode) {}

    default void setSearchSecondImageVisible(boolean secondImageVisible) {}

    default void setSearchText(CharSequence text) {}

    default void setSearchTextColor(int searchTextColor) {}

    default void setSearchTextSize(int unit, float size) {}

    default void setStartAndEndPadding(int paddingStart, int paddingEnd) {}

    /**
     * Returns false unless overridden, even while the edit field holds focus.
     */
    @Override
    default boolean isSearchFocused() {
        return false;
    }

    default void setSwitchToNormalWithBack(boolean switchToNormalWithBack) {}

    /**
     * Takes six independent window flags; the default ignores all of them, so window changes leave
     * a non-overriding bar untouched.
     */
    default void updateWindowState(boolean isRTLMode, boolean isDownRotation, boolean isPortraitScreen, boolean isLandScapeScreen, boolean isInMagicWinMode, boolean isMirage) {}

    default void setCardStyle(boolean enable) {}

    @Override
    default void setEnabledImpl(boolean enabled) {}

    /**
     * Takes the RTL flag plus the bar's and the view's right and bottom edges; it is empty here,
     * so the call lays nothing out unless overridden.
     */
    default void layoutContent(boolean isRTLMode, int right, int bottom, int viewRight, int viewBottom) {}

    default void setLayoutMode(int layoutMode) {}

    /**
     * False means the key was not consumed, so the caller should keep dispatching it.
     */
    default boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Callback for search bar events; the cancel button, state and animation events have empty
     * defaults so listeners implement only the core events.
     */
    interface SearchListener {
        /**
         * Every listener must implement these abstract methods, and onLongClick below.
         */
        void onSearchTextClear();

        void onSearchTextChanged(String text);

        void onBackClick();

        /**
         * The search icon or the edit field was clicked.
         */
        void onSearchClick();

        default void onSearchButtonClick() {}

        default void onSearchStateChanged(boolean active) {}

        default void onSearchAnimationStart(boolean show) {}

        /**
         * A long press on the edit field; true consumes it.
         */
        boolean onLongClick();

    }

    /**
     * Delegates explicitly to SearchViewApi's own default so this interface keeps that
     * behaviour, unlike SystemSearchView, which replaces it.
     */
    @Override
    default void onMaterialClearedForShareBackground() {
        SearchViewApi.super.onMaterialClearedForShareBackground();
    }

    /**
     * Uses MaterialClearCallback's share-background setting rather than fixing one here.
     */
    @Override
    default boolean shouldClearMaterialForShareBackground() {
        // The helper is queried on each call rather than cached, so the answer follows it at that
        // moment.
        return MaterialClearCallback.ShareBackgroundHelper.isSupported();
    }
}
