/*
 * Provides the search bar as a RelativeLayout whose actual behaviour lives in a delegate picked
 * once in the constructor: one implementation when the context reports the feature enabled, a
 * factory-built one otherwise. Lifecycle callbacks (configuration, attach, layout, window
 * visibility, draw, detach), enabling, key dispatch and padding are routed to the delegate, mostly
 * after the superclass has run. Nearly all interface methods pass their arguments to the delegate
 * unchanged and return its result, so behaviour depends on which delegate was chosen. A few
 * methods reach delegate-only features through an instanceof check, and getGlassTransitionTarget
 * gathers the delegate's visible glass views for a transition.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torviria.core.utils.AiosUtils;
import com.torviria.uidesign.dynamicinvert.DynamicInvertRegistry;
import com.torviria.uidesign.dynamicinvert.InvertTarget;

import app.liquid.PopupMotionConfig;
import glass2.ViewGroupSlots;
import search.view.SearchEditViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout adds no logic of its own beyond choosing the delegate, routing lifecycle events and
 * collecting glass targets.
 */
public class VSearchView2 extends RelativeLayout implements SearchBarView {

    /**
     * Assigned in the constructor; every forwarder dereferences it, so it must not be set to null
     * afterwards. Public so callers can reach the delegate directly.
     */
    public SearchBarView delegate;
    /**
     * Only stored and returned through its setter and getter; nothing else in this class reads it.
     */
    public View bottomNavContainer;

    /**
     * Code-built bars go through the same chain as inflated ones, ending in the three-argument
     * constructor with the default style attribute.
     */
    public VSearchView2(Context context) {
        this(context, null);
    }

    public VSearchView2(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.searchViewStyle2);
    }

    /**
     * The delegate is fixed for the life of the instance; a later change in the enabled check does
     * not swap it.
     */
    public VSearchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (AiosUtils.isAiosEnabled(context)) {
            // The view passes itself in so the delegate can work on this layout.
            delegate = new SearchView2Impl(context, attrs, defStyleAttr, defStyleAttr, this);
        } else {
            // Used whenever the feature check fails, so calls that need the other delegate type
            // are silently skipped on this path.
            delegate = new SearchEditViewFactory(context, attrs, defStyleAttr, this);
        }
    }

    /**
     * The superclass handles the new configuration first, then the delegate updates with the same
     * object.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        delegate.onConfigChanged(configuration);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshed on every attach, so a bar detached and attached again is refreshed anew after
        // the reset done in onDetachedFromWindow.
        delegate.refreshSearchView();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are laid out by RelativeLayout first, so the delegate's layoutContent sees
        // their final positions; it runs on every pass.
        super.onLayout(changed, l, t, r, b);
        delegate.layoutContent(changed, l, t, r, b);
        // The layout-change hook runs only when the bounds changed, not on each pass; for example,
        // a relayout with identical l, t, r, b skips it.
        if (changed) {
            delegate.onLayoutChanged();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The raw window visibility value is handed on as the layout mode.
        delegate.setLayoutMode(visibility);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A ViewGroup reaches onDraw only when it is not marked willNotDraw; this runs after the
        // background and before children are dispatched, so the delegate's drawing lies under the
        // child views.
        delegate.onDrawSearch(canvas);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any running property animation on this view is stopped before the delegate resets, so it
        // cannot keep changing a detached view.
        animate().cancel();
        delegate.resetSearch2();
    }

    @Override
    public void setIsVSearchFitSystemBarWidth(boolean isFit) {
        delegate.setIsVSearchFitSystemBarWidth(isFit);
    }

    @Override
    public void setEnabled(boolean enable) {
        // The View's own enabled flag is set first, then the delegate updates its parts.
        super.setEnabled(enable);
        delegate.setEnabledImpl(enable);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The delegate gets the first chance; when it consumes the event, RelativeLayout and the
        // children never see it.
        if (delegate.handleKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // super.setPadding is not called on this path, so padding set through this method goes to
        // the delegate and the layout's own padding is left as it was.
        delegate.setSearchPaddingImpl(left, top, right, bottom);
    }

    public void setSearchEditFocus(boolean searchEditFocusable) {
        // Only the delegate built when the feature check passes supports edit focus; with the
        // other delegate the call does nothing.
        if (delegate instanceof SearchView2Impl) {
            ((SearchView2Impl) delegate).setEditFocusable(searchEditFocusable);
        }
    }

    /**
     * Puts the bar in its searching state at once, without the enter animation. Like
     * setSearchEditFocus, only the SearchView2Impl delegate acts on it.
     */
    public void showSearch() {
        if (delegate instanceof SearchView2Impl) {
            ((SearchView2Impl) delegate).showSearch();
        }
    }

    @Override
    public void setDividerAlpha(float alpha) {
        // From here on, methods pass their arguments to the delegate unchanged and return its
        // result as is.
        delegate.setDividerAlpha(alpha);
    }

    @Override
    public void setSearchMarginBottom(int marginBottom, boolean keyboardShowing) {
        delegate.setSearchMarginBottom(marginBottom, keyboardShowing);
    }

    public void setBottomNavSwitchListener(VSearchView.BottomNavSwitchListener bottomNavSwitchListener) {
    }

    @Override
    public void setMiroZoEnable(boolean enable) {
        delegate.setMiroZoEnable(enable);
    }

    /**
     * 搜索视图是否需要清理穿透情景下的材质效果
     */
    @Override
    public boolean shouldClearMaterialForShareBackground() {
        // The answer comes entirely from the delegate.
        return delegate.shouldClearMaterialForShareBackground();
    }

    @Override
    public View getBreakPointReferenceView() {
        return delegate.getBreakPointReferenceView();
    }

    public void setBottomNavContainer(View bottomNavContainer) {
        // Stored as given, including null; the getter returns the same reference.
        this.bottomNavContainer = bottomNavContainer;
    }

    public View getBottomNavContainer() {
        return bottomNavContainer;
    }

    /**
     * 设置当前页面的材质变化进度
     */
    @Override
    public void setMaterialChangeUpdate(float progress) {
        // The progress value is passed on without clamping or scaling.
        delegate.setMaterialChangeUpdate(progress);
    }

    /**
     * 收集当前可见的毛玻璃控件，作为转场目标
     */
    public ViewGroupSlots getGlassTransitionTarget() {
        // Three lists are built for the slots; content is never filled here, so it always reaches
        // ViewGroupSlots empty.
        List<View> material = new ArrayList<>();
        List<View> navBarMaterial = new ArrayList<>();
        List<View> content = new ArrayList<>();
        View searchContent = delegate.getSearchContentGlassView();
        // A view counts only when present and VISIBLE; INVISIBLE or GONE views are left out.
        if (searchContent != null && searchContent.getVisibility() == View.VISIBLE) {
            material.add(searchContent);
            // Each accepted view goes into both material lists, so the two always hold the same
            // views in the same order.
            navBarMaterial.add(searchContent);
        }
        View searchEnd = delegate.getSearchRightGlassView();
        // Added after the content glass: for example, content VISIBLE and right GONE gives
        // material and navBarMaterial each as [content], while both VISIBLE gives [content,
        // right].
        if (searchEnd != null && searchEnd.getVisibility() == View.VISIBLE) {
            material.add(searchEnd);
            navBarMaterial.add(searchEnd);
        }
        // This layout is passed as the group that owns the collected views.
        return new ViewGroupSlots(this, material, navBarMaterial, content);
    }

    /**
     * 设置渐变蒙层
     */
    @Override
    public void setGradientMaskView(View view) {
       delegate.setGradientMaskView(view);
    }

    @Override
    public View getGradientMaskView(){
        // Unlike the other forwarders, this one checks the delegate and returns null when it is
        // missing.
        if(delegate!=null){
            return delegate.getGradientMaskView();
        }
        return null;
    }

    @Override
    public void setAiosSearchListener(SearchViewApi.AiosSearchListener searchListener) {
        // Kept separate from setSearchListener below; each listener type is forwarded on its own
        // path.
        delegate.setAiosSearchListener(searchListener);
    }

    @Override
    public void setHintSwitcherTextView(int textResId, float timeRatio, int startPos) {
        // The resource form of the hint switcher; the two-argument overload further down passes no
        // text resource.
        delegate.setHintSwitcherTextView(textResId, timeRatio, startPos);
    }

    @Override
    public void resetSearch() {
        delegate.resetSearch();
    }

    @Override
    public void setClearIconPadding(int startPadding, int endPadding) {
        delegate.setClearIconPadding(startPadding, endPadding);
    }

    @Override
    public void setClearIcon(Drawable drawable) {
        delegate.setClearIcon(drawable);
    }

    @Override
    public void setClearIconTint(ColorStateList tintList, PorterDuff.Mode tintMode) {
        delegate.setClearIconTint(tintList, tintMode);
    }

    @Override
    public void setSearchContentBackground(Bitmap bitmap) {
        // The Bitmap, Drawable and resource overloads each go to the delegate's matching overload.
        delegate.setSearchContentBackground(bitmap);
    }

    @Override
    public void setSearchContentBackground(Drawable drawable) {
        delegate.setSearchContentBackground(drawable);
    }

    @Override
    public void setSearchContentBackground(int res) {
        delegate.setSearchContentBackground(res);
    }

    @Override
    public void setSearchSecondIcon(int resId) {
        delegate.setSearchSecondIcon(resId);
    }

    @Override
    public View getSearchContentGlassView() {
        // Also read by getGlassTransitionTarget, which filters it by visibility.
        return delegate.getSearchContentGlassView();
    }

    @Override
    public View getSearchRightGlassView() {
        return delegate.getSearchRightGlassView();
    }

    @Override
    public void setFontScaleLevel(int fontScale) {
        delegate.setFontScaleLevel(fontScale);
    }

    @Override
    public PopupMotionConfig getContentLiquidConfig() {
        return delegate.getContentLiquidConfig();
    }

    @Override
    public PopupMotionConfig getFunBtnLiquidConfig() {
        return delegate.getFunBtnLiquidConfig();
    }

    @Override
    public void setHintSwitchSpace(long intervalMs) {
        delegate.setHintSwitchSpace(intervalMs);
    }

    @Override
    public void setSearchButtonText(CharSequence buttonText) {
        delegate.setSearchButtonText(buttonText);
    }

    @Override
    public void setSearchButtonText(int textResId) {
        delegate.setSearchButtonText(textResId);
    }

    @Override
    public void setSearchButtonTextColor(ColorStateList color) {
        delegate.setSearchButtonTextColor(color);
    }

    /**
     * Font style and size travel together; the delegate decides how to apply them.
     */
    @Override
    public void setSearchButtonTextSize(int typeface, float textSize) {
        delegate.setSearchButtonTextSize(typeface, textSize);
    }

    @Override
    public void setSearchButtonVisibility(boolean visible) {
        delegate.setSearchButtonVisibility(visible);
    }

    @Override
    public void setSearchContentBackgroundTint(ColorStateList tintList, PorterDuff.Mode mode) {
        delegate.setSearchContentBackgroundTint(tintList, mode);
    }

    @Override
    public void setSearchContentDisableBackground(Bitmap bitmap) {
        delegate.setSearchContentDisableBackground(bitmap);
    }

    @Override
    public void setSearchContentDisableBackground(Drawable drawable) {
        delegate.setSearchContentDisableBackground(drawable);
    }

    @Override
    public void setSearchContentMarginEnd(int marginEnd) {
        delegate.setSearchContentMarginEnd(marginEnd);
    }

    @Override
    public void setSearchContentMarginStart(int marginStart) {
        delegate.setSearchContentMarginStart(marginStart);
    }

    @Override
    public void setSearchEditTextCursorTint(ColorStateList tintList, PorterDuff.Mode tintMode) {
        delegate.setSearchEditTextCursorTint(tintList, tintMode);
    }

    @Override
    public void setSearchFirstIcon(Drawable drawable) {
        delegate.setSearchFirstIcon(drawable);
    }

    @Override
    public void setSearchFirstIcon(int resId) {
        delegate.setSearchFirstIcon(resId);
    }

    @Override
    public void setSearchFirstIconContentDescription(String contentDescription) {
        delegate.setSearchFirstIconContentDescription(contentDescription);
    }

    @Override
    public void setSearchFirstIconOnClickListener(OnClickListener listener) {
        delegate.setSearchFirstIconOnClickListener(listener);
    }

    @Override
    public void setSearchFirstIconResId(int iconResId) {
        delegate.setSearchFirstIconResId(iconResId);
    }

    @Override
    public void setSearchFirstIconTint(ColorStateList tintList, PorterDuff.Mode tintMode) {
        delegate.setSearchFirstIconTint(tintList, tintMode);
    }

    @Override
    public void setSearchFirstIconVisible(boolean visible) {
        // Visibility is sent as a boolean, not a View visibility constant.
        delegate.setSearchFirstIconVisible(visible);
    }

    @Override
    public void setSearchFirstImageVisible(boolean visible) {
        delegate.setSearchFirstImageVisible(visible);
    }

    @Override
    public void setSearchHint(String hintText) {
        delegate.setSearchHint(hintText);
    }

    @Override
    public void setSearchHintTextColor(int color) {
        delegate.setSearchHintTextColor(color);
    }

    @Override
    public void setSearchIconPadding(int startPadding, int endPadding) {
        delegate.setSearchIconPadding(startPadding, endPadding);
    }

    @Override
    public void setSearchIndicatorIcon(Drawable drawable) {
        delegate.setSearchIndicatorIcon(drawable);
    }

    @Override
    public void setSearchIndicatorIconTint(ColorStateList tintList, PorterDuff.Mode tintMode) {
        delegate.setSearchIndicatorIconTint(tintList, tintMode);
    }

    /**
     * The left and right button setters keep the int and Drawable overloads apart, so each reaches
     * the delegate's matching form.
     */
    @Override
    public void setSearchLeftButtonActiveHide(boolean hide) {
        delegate.setSearchLeftButtonActiveHide(hide);
    }

    @Override
    public void setSearchLeftButtonActiveIcon(Drawable icon, String contentDescription) {
        delegate.setSearchLeftButtonActiveIcon(icon, contentDescription);
    }

    @Override
    public void setSearchLeftButtonActiveIcon(int res, String contentDescription) {
        delegate.setSearchLeftButtonActiveIcon(res, contentDescription);
    }

    @Override
    public void setSearchLeftButtonAlwaysVisible(Boolean visible) {
        delegate.setSearchLeftButtonAlwaysVisible(visible);
    }

    @Override
    public void setSearchLeftButtonUnActiveIcon(Drawable icon, String contentDescription) {
        delegate.setSearchLeftButtonUnActiveIcon(icon, contentDescription);
    }

    @Override
    public void setSearchLeftButtonUnActiveIcon(int res, String contentDescription) {
        delegate.setSearchLeftButtonUnActiveIcon(res, contentDescription);
    }

    @Override
    public void setSearchLeftCustomButtonAlwaysVisible(Boolean visible) {
        delegate.setSearchLeftCustomButtonAlwaysVisible(visible);
    }

    @Override
    public void setSearchLeftCustomFunView(int res, String contentDescription, OnClickListener listener) {
        delegate.setSearchLeftCustomFunView(res, contentDescription, listener);
    }

    @Override
    public void setSearchList(View searchList) {
        delegate.setSearchList(searchList);
    }

    @Override
    public void setSearchListener(SearchBarView.SearchListener searchListener) {
        // The SearchBarView listener, separate from the AiosSearchListener path above.
        delegate.setSearchListener(searchListener);
    }

    @Override
    public void setSearchOutSideToWindowDistance(int distance) {
        delegate.setSearchOutSideToWindowDistance(distance);
    }

    @Override
    public void setSearchResultBackground(Drawable background) {
        delegate.setSearchResultBackground(background);
    }

    @Override
    public void setSearchRightButtonActiveIcon(Drawable drawable, String contentDescription) {
        delegate.setSearchRightButtonActiveIcon(drawable, contentDescription);
    }

    @Override
    public void setSearchRightButtonActiveIcon(int res, String contentDescription) {
        delegate.setSearchRightButtonActiveIcon(res, contentDescription);
    }

    @Override
    public void setSearchRightButtonAlwaysVisible(Boolean visible) {
        delegate.setSearchRightButtonAlwaysVisible(visible);
    }

    @Override
    public void setSearchRightButtonUnActiveIcon(Drawable drawable, String contentDescription) {
        delegate.setSearchRightButtonUnActiveIcon(drawable, contentDescription);
    }

    @Override
    public void setSearchRightButtonUnActiveIcon(int res, String contentDescription) {
        delegate.setSearchRightButtonUnActiveIcon(res, contentDescription);
    }

    @Override
    public void setSearchRightCustomButtonAlwaysVisible(Boolean visible) {
        delegate.setSearchRightCustomButtonAlwaysVisible(visible);
    }

    @Override
    public void setSearchRightCustomFunView(int res, String contentDescription, OnClickListener listener) {
        delegate.setSearchRightCustomFunView(res, contentDescription, listener);
    }

    @Override
    public void setSearchSecondIconVisible(boolean visible) {
        delegate.setSearchSecondIconVisible(visible);
    }

    @Override
    public void setSearchText(CharSequence text, boolean byUser) {
        // byUser is passed through unchanged; this class does not interpret it.
        delegate.setSearchText(text, byUser);
    }

    @Override
    public void setSearchText(CharSequence text) {
        // The single-argument form goes to the delegate's own single-argument overload, not to the
        // two-argument form.
        delegate.setSearchText(text);
    }

    @Override
    public void setSearchTextColor(int color) {
        delegate.setSearchTextColor(color);
    }

    @Override
    public void setSearchTextSize(int typeface, float textSize) {
        delegate.setSearchTextSize(typeface, textSize);
    }

    @Override
    public void setStartAndEndPadding(int startPadding, int endPadding) {
        delegate.setStartAndEndPadding(startPadding, endPadding);
    }

    @Override
    public void setSwitchToNormalWithBack(boolean back) {
        delegate.setSwitchToNormalWithBack(back);
    }

    @Override
    public void setHintList(String[] hintList) {
        delegate.setHintList(hintList);
    }

    @Override
    public void setHintSwitcherTextView(float timeRatio, int startPos) {
        delegate.setHintSwitcherTextView(timeRatio, startPos);
    }

    @Override
    public void setKeepPaddingOnBreakPoint(boolean isKeepPadding) {
        delegate.setKeepPaddingOnBreakPoint(isKeepPadding);
    }

    @Override
    public void setCardStyle(boolean cardStyle) {
        delegate.setCardStyle(cardStyle);
    }

    @Override
    public void setSearchRightButtonDynamicInvertCallback(InvertTarget callback) {
        // The callback is handed on; this view does not register it itself.
        delegate.setSearchRightButtonDynamicInvertCallback(callback);
    }

    @Override
    public View getDynamicInvertSampleSource() {
        return delegate.getDynamicInvertSampleSource();
    }

    @Override
    public void setBlurEnable(boolean blurEnable) {
        delegate.setBlurEnable(blurEnable);
    }

    @Override
    public void setFollowSystemFillet(boolean followSystemFillet) {
        delegate.setFollowSystemFillet(followSystemFillet);
    }

    @Override
    public void setSameBackgroundColorResId(int backgroundColorResId) {
        delegate.setSameBackgroundColorResId(backgroundColorResId);
    }

    @Override
    public void setBackgroundColorResId(int backgroundColorResId) {
        delegate.setBackgroundColorResId(backgroundColorResId);
    }


    @Override
    public ImageView getSearchBackImage() {
        // Getters hand back the delegate's child views, whatever it returns, null included.
        return delegate.getSearchBackImage();
    }

    @Override
    public LinearLayout getSearchContent() {
        return delegate.getSearchContent();
    }

    @Override
    public EditText getSearchEdit() {
        return delegate.getSearchEdit();
    }

    @Override
    public ImageView getSearchIcon() {
        return delegate.getSearchIcon();
    }

    @Override
    public ImageView getSearchClearButton() {
        return delegate.getSearchClearButton();
    }

    @Override
    public Button getSearchButton() {
        return delegate.getSearchButton();
    }

    @Override
    public ImageView getRightIconView() {
        return delegate.getRightIconView();
    }

    @Override
    public ImageView getRightUnActiveIconView() {
        return delegate.getRightUnActiveIconView();
    }

    @Override
    public View getRightAreaView() {
        return delegate.getRightAreaView();
    }

    @Override
    public void setSearchBackImageResId(int resId) {
        delegate.setSearchBackImageResId(resId);
    }

    @Override
    public ImageView getEndFuncBtn() {
        return delegate.getEndFuncBtn();
    }

    @Override
    public ImageView getStartFuncBtn() {
        return delegate.getStartFuncBtn();
    }

    @Override
    public void setSearch2EndFuncIconResId(int resId) {
        delegate.setSearch2EndFuncIconResId(resId);
    }

    @Override
    public void setSearch2StartFuncIconResId(int resId) {
        delegate.setSearch2StartFuncIconResId(resId);
    }

    @Override
    public void setBreakPointReferenceView(View breakPointReferenceView) {
        // The reference view is kept by the delegate; getBreakPointReferenceView reads it back
        // from there.
        delegate.setBreakPointReferenceView(breakPointReferenceView);
    }

    @Override
    public ColorStateList getRightUnActiveIconColorStateList() {
        return delegate.getRightUnActiveIconColorStateList();
    }

    @Override
    public String getSearchText() {
        // The text comes from the delegate, not from reading the edit view here.
        return delegate.getSearchText();
    }

    @Override
    public void setDynamicInvertRegion(DynamicInvertRegistry.RegistryEntry entry) {
        delegate.setDynamicInvertRegion(entry);
    }

    @Override
    public void setDynamicInvertColorEnabled(boolean enabled) {
        delegate.setDynamicInvertColorEnabled(enabled);
    }

    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        delegate.setFollowSystemColor(followSystemColor);
    }

    @Override
    public boolean isSearchFocused() {
        // Focus state is the delegate's answer, not this layout's own hasFocus.
        return delegate.isSearchFocused();
    }

    @Override
    public void resetDefaultColors(boolean searchIcon, boolean clearIcon, boolean contentBackground, boolean editText, boolean editHint, boolean searchButton) {
        // Each flag picks one element whose colors the delegate should reset.
        delegate.resetDefaultColors(searchIcon, clearIcon, contentBackground, editText, editHint, searchButton);
    }

    public void clearSearchFocus() {
        // Same instanceof limit as setSearchEditFocus: only the feature-enabled delegate is
        // affected.
        setSearchEditFocus(false);
    }

    @Override
    public void updateWindowState(boolean isTouchInteraction, boolean isSearchListCharSequence,
            boolean isSearchExpanded, boolean isImeShow, boolean isUnderPad, boolean isAlwaysToolbarIcon) {
        // All six window-state flags are passed on in the same order.
        delegate.updateWindowState(isTouchInteraction, isSearchListCharSequence, isSearchExpanded, isImeShow,
                isUnderPad, isAlwaysToolbarIcon);
    }
}
