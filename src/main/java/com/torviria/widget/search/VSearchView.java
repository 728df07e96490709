/*
 * VSearchView is a RelativeLayout that picks one search implementation when it is built and
 * forwards almost every call and view lifecycle callback to it. The four-argument constructor
 * chooses VSearchViewImpl when AiosUtils.isAiosEnabled reports true and SearchHostViewFactory
 * otherwise, and passes this view to either one as its host. The wrapper keeps only a little state
 * of its own: the bounds from the last layout pass, an optional width cap used while measuring, a
 * scroll flag and a bottom navigation container. Measure, layout, draw, key, attach, detach and
 * configuration callbacks run the superclass step first where the superclass is called, then
 * notify the delegate, so the delegate always sees this view already measured or laid out.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import search.view.ListMaskAlphaAnimListener;
import search.view.SearchHostViewFactory;
import search.view.VSearchViewScreenListener;

import com.torviria.core.utils.AiosUtils;
import com.torviria.uidesign.dynamicinvert.DynamicInvertRegistry.RegistryEntry;
import com.torviria.uidesign.dynamicinvert.InvertTarget;
import com.vivo.common.animation.SearchControl;
import com.vivo.common.animation.SearchView;

import app.norsania.NorsaNiaRegistry.NorsaNiaCallback;
import app.liquid.PopupMotionConfig;
import app.zalrinix.MaterialClearCallback;
import glass2.ViewGroupSlots;
import grid3.GridOperation;
import ui.search.SearchLayout.LiquidDeformListener;
import ui.search.SearchLayout.SearchStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * SearchView控件，所有调用委托给具体实现
 */
public class VSearchView extends RelativeLayout implements SystemSearchView, MaterialClearCallback {
    /**
     * Bounds passed to the previous onLayout call. They start empty (0,0,0,0), so the first layout
     * at, say, (0,0,1080,160) always reports moved bounds to the delegate.
     */
    public Rect lastBounds = new Rect();
    /**
     * Scratch rectangle for the current layout pass, reused on every pass so no Rect is allocated.
     * It is copied into lastBounds only after the delegate has been told.
     */
    public Rect currentBounds = new Rect();
    /**
     * Plain flag with no side effects here: it is written only by
     * setScrollOutVToolbarByMenuSearchBottom and read only by isScrollOutVToolbar, and being
     * public it can also be set directly.
     */
    public boolean scrollOutVToolbar = false;
    /**
     * Held by reference only; this class neither measures, lays out nor attaches it.
     */
    public View bottomNavContainer;
    /**
     * Assigned once in the four-argument constructor, but public and not final. Most methods call
     * it with no null check, so it must stay non-null after construction. Only setPadding, the
     * gradient mask accessors and setSearchEditFocus tolerate null.
     */
    public SystemSearchView delegate;
    /**
     * Width cap in the same pixel units as getMeasuredWidth. The default of -1, and any value of 0
     * or less, means no cap, because onMeasure only acts on values above zero. Writing the field
     * directly skips the relayout that setMaxWidth requests, so the new cap applies only at the
     * next measure pass.
     */
    public int maxWidth = -1;

    /**
     * Constructor for creating the view in code; it chains down with null attributes, so only the
     * default styling applies.
     */
    public VSearchView(Context context) {
        this(context, null);
    }

    /**
     * Inflation constructor; it chains on with -1 as the style attribute.
     */
    public VSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Passes -1 as the style resource, which the four-argument constructor forwards unchanged to
     * RelativeLayout and to VSearchViewImpl.
     */
    public VSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    /**
     * The superclass is built first so that this view exists before either delegate receives it as
     * its host. The mode check runs only here, so a later change in what AiosUtils reports does
     * not swap the implementation. VSearchViewImpl gets both style values, while
     * SearchHostViewFactory gets only the context, the attributes and the host.
     */
    public VSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (AiosUtils.isAiosEnabled(context)) {
            delegate = new VSearchViewImpl(context, attrs, defStyleAttr, defStyleRes, this);
        } else {
            delegate = new SearchHostViewFactory(context, attrs, this);
        }
    }

    /**
     * The superclass handles the change before the delegate hears of it, so the delegate sees this
     * view's updated resources.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onSystemConfigChanged(newConfig);
    }

    /**
     * The effect helpers, glass views and liquid configs below come straight from the delegate
     * each call; the wrapper caches none of them.
     */
    @Override
    public NorsaNiaCallback getSearchFunctionButtonEffectHelper() {
        return delegate.getSearchFunctionButtonEffectHelper();
    }

    @Override
    public NorsaNiaCallback getSearchContentEffectHelper() {
        return delegate.getSearchContentEffectHelper();
    }

    @Override
    public View getSearchRightGlassView() {
        return delegate.getSearchRightGlassView();
    }

    @Override
    public View getSearchList() {
        return delegate.getSearchList();
    }

    @Override
    public void setSearchList(View list) {
        delegate.setSearchList(list);
    }

    @Override
    public View getSearchListMask() {
        return delegate.getSearchListMask();
    }

    @Override
    public void setSearchListMask(View listMask) {
        delegate.setSearchListMask(listMask);
    }

    /**
     * The wrapper stores no listener of its own: the getter asks the delegate, so a set followed
     * by a get returns only what the delegate kept.
     */
    @Override
    public void setOnSearchStateChangeListener(SearchStateListener onStateChangeListener) {
        delegate.setOnSearchStateChangeListener(onStateChangeListener);
    }

    @Override
    public SearchStateListener getOnSearchStateChangeListener() {
        return delegate.getOnSearchStateChangeListener();
    }

    @Override
    public void setOnLiquidDeformListener(LiquidDeformListener listener) {
        delegate.setOnLiquidDeformListener(listener);
    }

    @Override
    public LiquidDeformListener getOnLiquidDeformListener() {
        return delegate.getOnLiquidDeformListener();
    }

    /**
     * Style toggles from here through setBreakPointReferenceView only reach the delegate; no field
     * or drawing state of this view itself changes.
     */
    @Override
    public void setCardStyle(boolean isCardStyle) {
        delegate.setCardStyle(isCardStyle);
    }

    @Override
    public void setMiroZoEnable(boolean isEnable) {
        delegate.setMiroZoEnable(isEnable);
    }

    @Override
    public void setBlurEnable(boolean isEnable) {
        delegate.setBlurEnable(isEnable);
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
    public View getDynamicInvertSampleSource() {
        return delegate.getDynamicInvertSampleSource();
    }

    @Override
    public void setDynamicInvertRegion(RegistryEntry registry) {
        delegate.setDynamicInvertRegion(registry);
    }

    @Override
    public void setDynamicInvertColorEnabled(boolean isEnabled) {
        delegate.setDynamicInvertColorEnabled(isEnabled);
    }

    @Override
    public void setSpecialBlockRequestLayout(boolean isEnable) {
        delegate.setSpecialBlockRequestLayout(isEnable);
    }

    @Override
    public void setMaterialChangeUpdate(float lightAlpha) {
        delegate.setMaterialChangeUpdate(lightAlpha);
    }

    @Override
    public boolean shouldClearMaterialForShareBackground() {
        return delegate.shouldClearMaterialForShareBackground();
    }

    @Override
    public View getSearchContentGlassView() {
        return delegate.getSearchContentGlassView();
    }

    @Override
    public View getRightAreaView() {
        return delegate.getRightAreaView();
    }

    @Override
    public View getBreakPointReferenceView() {
        return delegate.getBreakPointReferenceView();
    }

    @Override
    public void setBreakPointReferenceView(View referenceView) {
        delegate.setBreakPointReferenceView(referenceView);
    }

    /**
     * Forwards all 15 values in the same order. Most of them are float or int, so swapping two of
     * the same type would still compile and pass the wrong value on.
     */
    @Override
    public void setAiosLiquidParams(int liquidType, float refraction, float dispersion, float chromaticSeparation, int tint, float tintIntensity, float dynamicResponse, int lightResponder, float lightDirectionCssAngle, float tiltIntensity, float liquidCentralizationDegree, float edgeThickness, float textBackgroundPropagation, float directionalIntensity, int liquidMiddleRimLightColor) {
        delegate.setAiosLiquidParams(liquidType, refraction, dispersion, chromaticSeparation, tint, tintIntensity, dynamicResponse, lightResponder, lightDirectionCssAngle, tiltIntensity, liquidCentralizationDegree, edgeThickness, textBackgroundPropagation, directionalIntensity, liquidMiddleRimLightColor);
    }

    /**
     * Forwards all 8 shadow values in the same order; only middleRimLightAlphaRatio is a float,
     * and the rest are ints.
     */
    @Override
    public void setAiosShadowParams(int shadowColorOuter, float middleRimLightAlphaRatio, int shadowColorInner, int shadowOffsetOuter, int liquidScale, int highlightDirection, int inverseColorThreshold, int highlightIntensity) {
        delegate.setAiosShadowParams(shadowColorOuter, middleRimLightAlphaRatio, shadowColorInner, shadowOffsetOuter, liquidScale, highlightDirection, inverseColorThreshold, highlightIntensity);
    }

    @Override
    public void setAiosSearchListener(SearchViewApi.AiosSearchListener listener) {
        delegate.setAiosSearchListener(listener);
    }

    /**
     * Builds new lists on every call, so callers may change the returned slots without affecting
     * later calls.
     */
    public ViewGroupSlots getGlassTransitionTarget() {
        List<View> hostEffectTarget = new ArrayList<>();
        List<View> secondaryTargets = new ArrayList<>();
        ArrayList<View> skipTargets = new ArrayList<>();
        // The content glass view is checked first, so when both views qualify each list holds it
        // before the function-button glass view.
        View contentGlassContainer = delegate.getSearchContentGlassView();
        // Only VISIBLE counts: INVISIBLE or GONE views are left out. For example, if the content
        // glass is visible and the right glass is GONE, both lists hold just the content glass.
        if (contentGlassContainer != null && contentGlassContainer.getVisibility() == View.VISIBLE) {
            hostEffectTarget.add(contentGlassContainer);
            secondaryTargets.add(contentGlassContainer);
        }
        View functionButtonGlassContainer = delegate.getSearchRightGlassView();
        if (functionButtonGlassContainer != null && functionButtonGlassContainer.getVisibility() == View.VISIBLE) {
            hostEffectTarget.add(functionButtonGlassContainer);
            secondaryTargets.add(functionButtonGlassContainer);
        }
        // This view is the host, the two target lists hold identical entries, and the skip list is
        // always empty.
        return new ViewGroupSlots(this, hostEffectTarget, secondaryTargets, skipTargets);
    }

    /**
     * The type value is passed on as given; this class neither checks nor stores it.
     */
    @Override
    public void setSearchLayoutType(int type) {
        delegate.setSearchLayoutType(type);
    }

    @Override
    public void setIsVSearchFitSystemBarWidth(boolean isFit) {
        delegate.setIsVSearchFitSystemBarWidth(isFit);
    }

    @Override
    public void setWindowBackgroundTransition(boolean transition) {
        delegate.setWindowBackgroundTransition(transition);
    }

    @Override
    public void setWindowBackgroundColor(int color) {
        delegate.setWindowBackgroundColor(color);
    }

    @Override
    public void setWindowBackgroundResId(int resId) {
        delegate.setWindowBackgroundResId(resId);
    }

    @Override
    public void setBackgroundColorResId(int resId) {
        delegate.setBackgroundColorResId(resId);
    }

    /**
     * Force-hide and show are forwarded as separate flags; the wrapper does not reconcile them.
     */
    @Override
    public void setForceHideSearchView(boolean isForce) {
        delegate.setForceHideSearchView(isForce);
    }

    @Override
    public void setShowSearchView(boolean show) {
        delegate.setShowSearchView(show);
    }

    @Override
    public void setSearchInputType(int inputType) {
        delegate.setSearchInputType(inputType);
    }

    /**
     * Does not call super.setPadding, so this layout's own padding stays as it was; the four
     * values go only to setSearchPaddingImpl, and the call is skipped when there is no delegate.
     */
    @Override
    public void setPadding(int start, int top, int end, int bottom) {
        SystemSearchView systemSearchView = this.delegate;
        if (systemSearchView != null) {
            systemSearchView.setSearchPaddingImpl(start, top, end, bottom);
        }
    }

    /**
     * Returns null when there is no delegate; otherwise it returns whatever the delegate returns.
     */
    @Override
    public View getGradientMaskView() {
        SearchViewApi searchViewApi = this.delegate;
        if (searchViewApi != null) {
            return searchViewApi.getGradientMaskView();
        }
        return null;
    }

    @Override
    public void setGradientMaskView(View view) {
        SearchViewApi searchViewApi = this.delegate;
        if (searchViewApi != null) {
            searchViewApi.setGradientMaskView(view);
        }
    }

    /**
     * Does not call super.setEnabled, so this view's own enabled flag and isEnabled() stay
     * unchanged; only setEnabledImpl receives the value.
     */
    @Override
    public void setEnabled(boolean enabled) {
        delegate.setEnabledImpl(enabled);
    }

    @Override
    public void setKeepPaddingOnBreakPoint(boolean isKeep) {
        delegate.setKeepPaddingOnBreakPoint(isKeep);
    }

    public void setFollowSystemFillet(boolean isFollow) {
    }

    @Override
    public void setIsAlwaysToolbarIcon(boolean isAlwaysToolbarIcon) {
        delegate.setIsAlwaysToolbarIcon(isAlwaysToolbarIcon);
    }

    @Override
    public void setSearchRightButtonEmphasized(boolean isLikeToolbar) {
        delegate.setSearchRightButtonEmphasized(isLikeToolbar);
    }

    @Override
    public void setSearchRightButtonDynamicInvertCallback(InvertTarget invertTarget) {
        delegate.setSearchRightButtonDynamicInvertCallback(invertTarget);
    }

    /**
     * The top-entry flag and the top search layout are separate calls, and the wrapper imposes no
     * order between them.
     */
    @Override
    public void setTopEnter(boolean isTopEnter) {
        delegate.setTopEnter(isTopEnter);
    }

    @Override
    public void setTopSearchLayout(View topSearchLayout) {
        delegate.setTopSearchLayout(topSearchLayout);
    }

    /**
     * The Sys-prefixed methods from here through setSysSearchAnimatorDuration pass their values
     * through unchanged.
     */
    @Override
    public void setSysSearchType(int type) {
        delegate.setSysSearchType(type);
    }

    @Override
    public int getSysSearchState() {
        return delegate.getSysSearchState();
    }

    @Override
    public void setSysSearchMarginLeft(int margin) {
        delegate.setSysSearchMarginLeft(margin);
    }

    @Override
    public void setSysSearchMarginRight(int margin) {
        delegate.setSysSearchMarginRight(margin);
    }

    /**
     * The progress value is not clamped here; any range check belongs to the delegate.
     */
    @Override
    public void setSysDisableShadowProgess(float progess) {
        delegate.setSysDisableShadowProgess(progess);
    }

    @Override
    public void setSysEnableInnerButtonClickProcess(boolean enable) {
        delegate.setSysEnableInnerButtonClickProcess(enable);
    }

    @Override
    public void setSysScrollLockImp(SearchView.IScrollLock scrollLockImp) {
        delegate.setSysScrollLockImp(scrollLockImp);
    }

    @Override
    public void setSysSearchListener(SearchView.SearchLinstener linstener) {
        delegate.setSysSearchListener(linstener);
    }

    @Override
    public void setSysSearchDisableShadow(Drawable drawable) {
        delegate.setSysSearchDisableShadow(drawable);
    }

    @Override
    public void setSysAnimationListener(SearchControl.AnimationListener listener) {
        delegate.setSysAnimationListener(listener);
    }

    @Override
    public void setSysSearchDivider(boolean visible) {
        delegate.setSysSearchDivider(visible);
    }

    /**
     * The duration is forwarded unchecked, so zero or negative values reach the delegate as they
     * are.
     */
    @Override
    public void setSysSearchAnimatorDuration(int duration) {
        delegate.setSysSearchAnimatorDuration(duration);
    }

    @Override
    public void setVSearchViewScreenListener(VSearchViewScreenListener listener) {
        delegate.setVSearchViewScreenListener(listener);
    }

    /**
     * Returns the delegate's framework search view and control as they are; the wrapper holds no
     * reference to either.
     */
    @Override
    public SearchView getSysSearchView() {
        return delegate.getSysSearchView();
    }

    @Override
    public SearchControl getSysSearchControl() {
        return delegate.getSysSearchControl();
    }

    @Override
    public void setListMaskAlphaAnimUpdateListener(ListMaskAlphaAnimListener listener) {
        delegate.setListMaskAlphaAnimUpdateListener(listener);
    }

    /**
     * As in any ViewGroup, onDraw runs only when the view is not flagged as will-not-draw. When it
     * runs, super draws the background first, so the delegate's drawing lands on top of it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        delegate.onDrawSystemSearch(canvas);
    }

    /**
     * Menu action-view callbacks are forwarded with the original action view and the collapsed
     * flag untouched.
     */
    @Override
    public void onActionViewExpanded(MenuItem item, View originalActionView, boolean isCollapsed) {
        delegate.onActionViewExpanded(item, originalActionView, isCollapsed);
    }

    @Override
    public void onActionViewCollapsed(MenuItem item, View originalActionView, boolean isCollapsed) {
        delegate.onActionViewCollapsed(item, originalActionView, isCollapsed);
    }

    @Override
    public void setHoverEffect(boolean isHover) {
        delegate.setHoverEffect(isHover);
    }

    /**
     * Separate from setPadding: this goes to setStartAndEndPadding on the delegate, not to
     * setSearchPaddingImpl.
     */
    @Override
    public void setStartAndEndPadding(int start, int end) {
        delegate.setStartAndEndPadding(start, end);
    }

    @Override
    public void setSearchStateMarginTop(int marginTop) {
        delegate.setSearchStateMarginTop(marginTop);
    }

    @Override
    public void setSearchResultShadowAlpha(int alpha) {
        delegate.setSearchResultShadowAlpha(alpha);
    }

    /**
     * These state queries read the delegate live on every call, so two calls may return different
     * values as the search changes state.
     */
    @Override
    public boolean isSearchFocused() {
        return delegate.isSearchFocused();
    }

    @Override
    public boolean isSearchBlocked() {
        return delegate.isSearchBlocked();
    }

    @Override
    public boolean isSearchExpanded() {
        return delegate.isSearchExpanded();
    }

    @Override
    public Button getRightButton() {
        return delegate.getRightButton();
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
    public ImageView getSearchIconView() {
        return delegate.getSearchIconView();
    }

    @Override
    public ImageView getSearchClear() {
        return delegate.getSearchClear();
    }

    @Override
    public EditText getSearchEdit() {
        return delegate.getSearchEdit();
    }

    /**
     * Acts only when the delegate is a VSearchViewImpl; with SearchHostViewFactory the call does
     * nothing. The instanceof test also covers a null delegate.
     */
    public void setSearchEditFocus(boolean hasFocus) {
        SystemSearchView systemSearchView = this.delegate;
        if (systemSearchView != null && systemSearchView instanceof VSearchViewImpl) {
            ((VSearchViewImpl) systemSearchView).setSearchEditFocus(hasFocus);
        }
    }

    /**
     * Returns the delegate's String as it is, with no trimming or null substitution here.
     */
    @Override
    public String getSearchText() {
        return delegate.getSearchText();
    }

    @Override
    public ColorStateList getRightUnActiveIconColorStateList() {
        return delegate.getRightUnActiveIconColorStateList();
    }

    @Override
    public void setDividerAlpha(float alpha) {
        delegate.setDividerAlpha(alpha);
    }

    @Override
    public void setSwitchWithAnimator(boolean isSwitch) {
        delegate.setSwitchWithAnimator(isSwitch);
    }

    @Override
    public void setSearchFirstIconVisible(boolean isVisible) {
        delegate.setSearchFirstIconVisible(isVisible);
    }

    @Override
    public void setSearchSecondIconVisible(boolean isVisible) {
        delegate.setSearchSecondIconVisible(isVisible);
    }

    @Override
    public void setNoBlurMultiBackgroundColors(int startColor, int endColor) {
        delegate.setNoBlurMultiBackgroundColors(startColor, endColor);
    }

    @Override
    public void setTopBlurViewContainerBackgroundAlpha(float alpha) {
        delegate.setTopBlurViewContainerBackgroundAlpha(alpha);
    }

    @Override
    public void setSearchContentBackgroundColor(int color) {
        delegate.setSearchContentBackgroundColor(color);
    }

    @Override
    public void setFollowSystemColor(boolean isFollowSystemColor) {
        delegate.setFollowSystemColor(isFollowSystemColor);
    }

    @Override
    public void setRightButtonBackground(Drawable drawable) {
        delegate.setRightButtonBackground(drawable);
    }

    @Override
    public void setSearchContentBackground(Drawable drawable) {
        delegate.setSearchContentBackground(drawable);
    }

    /**
     * Each overload, with or without isChange, forwards to the delegate overload of the same
     * shape; the wrapper never maps one onto the other.
     */
    @Override
    public void setSearchContentLineColor(int color, boolean isChange) {
        delegate.setSearchContentLineColor(color, isChange);
    }

    @Override
    public void setSearchContentLineColor(int color) {
        delegate.setSearchContentLineColor(color);
    }

    @Override
    public void setSearchIconTint(ColorStateList tintList, PorterDuff.Mode tintMode) {
        delegate.setSearchIconTint(tintList, tintMode);
    }

    @Override
    public void setSearchIcon(Drawable drawable) {
        delegate.setSearchIcon(drawable);
    }

    /**
     * The tagged overloads pass the tag string through unchanged alongside the drawable.
     */
    @Override
    public void setSearchIcon(Drawable drawable, String tag) {
        delegate.setSearchIcon(drawable, tag);
    }

    @Override
    public void setSearchFirstIcon(Drawable drawable) {
        delegate.setSearchFirstIcon(drawable);
    }

    @Override
    public void setSearchFirstIcon(Drawable drawable, String tag) {
        delegate.setSearchFirstIcon(drawable, tag);
    }

    /**
     * The resource-id overloads send the id itself; the drawable is not resolved here.
     */
    @Override
    public void setSearchFirstIcon(int resId) {
        delegate.setSearchFirstIcon(resId);
    }

    @Override
    public void setClearIconTint(ColorStateList tintList, PorterDuff.Mode tintMode) {
        delegate.setClearIconTint(tintList, tintMode);
    }

    @Override
    public void setClearIconTint(ColorStateList tintList, PorterDuff.Mode tintMode, boolean isChange) {
        delegate.setClearIconTint(tintList, tintMode, isChange);
    }

    @Override
    public void setClearIcon(Drawable drawable) {
        delegate.setClearIcon(drawable);
    }

    @Override
    public ImageView getSearchFirstImage() {
        return delegate.getSearchFirstImage();
    }

    @Override
    public void setSearchSecondIcon(Drawable drawable) {
        delegate.setSearchSecondIcon(drawable);
    }

    @Override
    public void setSearchSecondIcon(Drawable drawable, String tag) {
        delegate.setSearchSecondIcon(drawable, tag);
    }

    @Override
    public void setSearchSecondIcon(int resId) {
        delegate.setSearchSecondIcon(resId);
    }

    @Override
    public void setSearchFirstIconOnClickListener(View.OnClickListener clickListener) {
        delegate.setSearchFirstIconOnClickListener(clickListener);
    }

    @Override
    public void setSearchSecondIconOnClickListener(View.OnClickListener clickListener) {
        delegate.setSearchSecondIconOnClickListener(clickListener);
    }

    @Override
    public void setSearchFirstIconContentDescription(String contentDescription) {
        delegate.setSearchFirstIconContentDescription(contentDescription);
    }

    @Override
    public void setSearchSecondIconContentDescription(String contentDescription) {
        delegate.setSearchSecondIconContentDescription(contentDescription);
    }

    @Override
    public ImageView getSearchSecondImage() {
        return delegate.getSearchSecondImage();
    }

    @Override
    public LinearLayout getSearchContentView() {
        return delegate.getSearchContentView();
    }

    @Override
    public View getSearchContentAreaView() {
        return delegate.getSearchContentAreaView();
    }

    @Override
    public void setRightButtonOnClickListener(View.OnClickListener clickListener) {
        delegate.setRightButtonOnClickListener(clickListener);
    }

    @Override
    public void setRightButtonText(CharSequence text) {
        delegate.setRightButtonText(text);
    }

    @Override
    public void setRightButtonTextColor(int textColor) {
        delegate.setRightButtonTextColor(textColor);
    }

    /**
     * The unit and size go through unconverted, so the delegate decides how to read the unit.
     */
    @Override
    public void setRightButtonTextSize(int unit, float size) {
        delegate.setRightButtonTextSize(unit, size);
    }

    @Override
    public void setRightButtonTextColor(ColorStateList colors) {
        delegate.setRightButtonTextColor(colors);
    }

    @Override
    public void setRightButtonLineColor(int lineColor) {
        delegate.setRightButtonLineColor(lineColor);
    }

    @Override
    public void setRightButtonLineColor(int lineColor, boolean isChange) {
        delegate.setRightButtonLineColor(lineColor, isChange);
    }

    /**
     * The color is passed as a String and is not parsed here, so a malformed value reaches the
     * delegate as it is.
     */
    @Override
    public void setSearchLeftButtonUnActiveIcon(int resId, String color) {
        delegate.setSearchLeftButtonUnActiveIcon(resId, color);
    }

    @Override
    public void setSearchLeftButtonUnActiveIcon(Drawable drawable, String color) {
        delegate.setSearchLeftButtonUnActiveIcon(drawable, color);
    }

    @Override
    public void setSearchLeftButtonActiveIcon(Drawable drawable, String color) {
        delegate.setSearchLeftButtonActiveIcon(drawable, color);
    }

    @Override
    public void setSearchLeftButtonActiveIcon(int resId, String color) {
        delegate.setSearchLeftButtonActiveIcon(resId, color);
    }

    @Override
    public void setSearchRightButtonUnActiveIcon(Drawable drawable, String color) {
        delegate.setSearchRightButtonUnActiveIcon(drawable, color);
    }

    @Override
    public void setSearchRightButtonUnActiveIcon(int resId, String color) {
        delegate.setSearchRightButtonUnActiveIcon(resId, color);
    }

    @Override
    public void setSearchRightButtonActiveIcon(Drawable drawable, String color) {
        delegate.setSearchRightButtonActiveIcon(drawable, color);
    }

    @Override
    public void setSearchRightButtonActiveIcon(int resId, String color) {
        delegate.setSearchRightButtonActiveIcon(resId, color);
    }

    @Override
    public void setSearchLeftButtonActiveHide(boolean isHide) {
        delegate.setSearchLeftButtonActiveHide(isHide);
    }

    @Override
    public void setSearchRightButtonActiveHide(boolean isHide) {
        delegate.setSearchRightButtonActiveHide(isHide);
    }

    /**
     * This is the public reset; detaching from the window calls a different delegate method,
     * resetSystemSearch.
     */
    @Override
    public void resetSearch() {
        delegate.resetSearch();
    }

    @Override
    public void setSearchListener(SystemSearchView.SystemSearchListener listener) {
        delegate.setSearchListener(listener);
    }

    @Override
    public void setSearchText(CharSequence text) {
        delegate.setSearchText(text);
    }

    /**
     * The cursor-restore overload is forwarded as it is; the one-argument form does not call it
     * with a default.
     */
    @Override
    public void setSearchText(CharSequence text, boolean isRestoreCursor) {
        delegate.setSearchText(text, isRestoreCursor);
    }

    @Override
    public void setSearchMarginBottom(int marginBottom, boolean isAnim) {
        delegate.setSearchMarginBottom(marginBottom, isAnim);
    }

    @Override
    public void setSearchHint(String text) {
        delegate.setSearchHint(text);
    }

    @Override
    public void setSearchHintTextColor(int color) {
        delegate.setSearchHintTextColor(color);
    }

    @Override
    public void setSearchOutSideToWindowDistance(int distance) {
        delegate.setSearchOutSideToWindowDistance(distance);
    }

    @Override
    public void setSearchTextColor(int color) {
        delegate.setSearchTextColor(color);
    }

    @Override
    public void setSearchEditTextCursor(Drawable cursor) {
        delegate.setSearchEditTextCursor(cursor);
    }

    @Override
    public void setSearchEditTextCursorTint(ColorStateList tintList, PorterDuff.Mode tintMode) {
        delegate.setSearchEditTextCursorTint(tintList, tintMode);
    }

    @Override
    public void setSearchTextSize(int unit, float size) {
        delegate.setSearchTextSize(unit, size);
    }

    @Override
    public void setSearchResultBackground(Drawable background) {
        delegate.setSearchResultBackground(background);
    }

    /**
     * Each of the three setTitleAndContainer overloads forwards to the delegate overload of the
     * same arity.
     */
    @Override
    public void setTitleAndContainer(View title, View container) {
        delegate.setTitleAndContainer(title, container);
    }

    @Override
    public void setTitleAndContainer(View scrollableView, View topContainer, View bottomContainer) {
        delegate.setTitleAndContainer(scrollableView, topContainer, bottomContainer);
    }

    @Override
    public void setContainerAttachedBottomView(View bottomView) {
        delegate.setContainerAttachedBottomView(bottomView);
    }

    @Override
    public void setTitleAndContainer(View scrollableView, View topContainer, View bottomContainer, View appBarViewParent, int ofsset) {
        delegate.setTitleAndContainer(scrollableView, topContainer, bottomContainer, appBarViewParent, ofsset);
    }

    @Override
    public void setCollapseDistance(int collapseDistance) {
        delegate.setCollapseDistance(collapseDistance);
    }

    @Override
    public void setSearchRightCustomFunView(int resId, String color, View.OnClickListener onClickListener) {
        delegate.setSearchRightCustomFunView(resId, color, onClickListener);
    }

    @Override
    public void setSearchLeftCustomFunView(int resId, String color, View.OnClickListener onClickListener) {
        delegate.setSearchLeftCustomFunView(resId, color, onClickListener);
    }

    /**
     * The visibility flags are boxed Booleans, so null passes through to the delegate unchanged.
     */
    @Override
    public void setSearchLeftButtonAlwaysVisible(Boolean isVisible) {
        delegate.setSearchLeftButtonAlwaysVisible(isVisible);
    }

    @Override
    public void setSearchRightButtonAlwaysVisible(Boolean isVisible) {
        delegate.setSearchRightButtonAlwaysVisible(isVisible);
    }

    @Override
    public void setSearchLeftCustomButtonAlwaysVisible(Boolean isVisible) {
        delegate.setSearchLeftCustomButtonAlwaysVisible(isVisible);
    }

    @Override
    public void setSearchRightCustomButtonAlwaysVisible(Boolean isVisible) {
        delegate.setSearchRightCustomButtonAlwaysVisible(isVisible);
    }

    public void setBottomNavSwitchListener(BottomNavSwitchListener bottomNavSwitchListener) {
    }

    /**
     * The raw Lists are forwarded without element checks or copies, so the delegate receives the
     * caller's own list objects.
     */
    @Override
    public void setPointerIcons(List primaryEffectTargets, List secondaryTargets, List secondarySkipTargets, View contentAttachListener) {
        delegate.setPointerIcons(primaryEffectTargets, secondaryTargets, secondarySkipTargets, contentAttachListener);
    }

    /**
     * The delegate sees each key event first; when it returns true, super is skipped and no child
     * view receives the event.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (delegate.handleSystemKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Runs super first so children are placed before the delegate lays out its own content.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        currentBounds.set(left, top, right, bottom);
        // The flag compares against the bounds of the previous call to this method, not the
        // framework's changed argument. Because lastBounds is public and is updated only after
        // this call, the delegate can still read the old bounds through its host.
        delegate.layoutSystemContent(!this.lastBounds.equals(this.currentBounds), left, top, right, bottom);
        this.lastBounds.set(this.currentBounds);
        // onLayoutChanged follows the framework's changed flag, which can differ from the bounds
        // comparison passed just above.
        if (changed) {
            delegate.onLayoutChanged();
        }
    }

    public boolean isScrollOutVToolbar() {
        return this.scrollOutVToolbar;
    }

    public View getBottomNavContainer() {
        return bottomNavContainer;
    }

    /**
     * Only stores the flag; it triggers no layout or redraw.
     */
    public void setScrollOutVToolbarByMenuSearchBottom(boolean isForceOutSize) {
        this.scrollOutVToolbar = isForceOutSize;
    }

    public void setBottomNavContainer(View bottomNavContainer) {
        this.bottomNavContainer = bottomNavContainer;
    }

    /**
     * Measurement happens at most twice: once with the parent's specs, and again only if the cap
     * is exceeded.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The delegate is told the parent's original specs before any cap is applied.
        delegate.onMeasured(widthMeasureSpec, heightMeasureSpec);
        int limitWidth = this.maxWidth;
        // Re-measure with an exact width when a max width is set and exceeded
        if (limitWidth > 0 && getMeasuredWidth() > limitWidth) {
            // Keeps the parent's height spec. For example, with maxWidth 600 and a measured width
            // of 1080, the view is re-measured at exactly 600. onMeasured is not called again, but
            // onLayoutChanged is, so the delegate still learns the width changed.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(this.maxWidth, View.MeasureSpec.EXACTLY), heightMeasureSpec);
            delegate.onLayoutChanged();
        }
    }

    /**
     * The level is forwarded as given, with no range check here.
     */
    @Override
    public void setFontScaleLevel(int level) {
        delegate.setFontScaleLevel(level);
    }

    /**
     * Super runs first, then the delegate's onVisibilityChanged receives the window visibility
     * value unchanged.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        delegate.onVisibilityChanged(visibility);
    }

    /**
     * The delegate refreshes only after super has attached this view, so it sees the view inside
     * its window.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        delegate.refreshSystemSearch();
    }

    /**
     * Pending property animations on this view are cancelled before the delegate resets, so none
     * of them keeps running against a view that is no longer in a window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the ViewPropertyAnimator of this view itself is cancelled; any child animations are
        // left to the delegate.
        animate().cancel();
        delegate.resetSystemSearch();
    }

    /**
     * The boolean result comes straight from the delegate, as it does for the expand call below.
     */
    @Override
    public boolean collapseMenuGroupActionView(ViewGroup groupView, View selectedView, boolean isAnim) {
        return delegate.collapseMenuGroupActionView(groupView, selectedView, isAnim);
    }

    @Override
    public boolean expandMenuGroupActionView(ViewGroup groupView, View selectedView, boolean isAnim) {
        return delegate.expandMenuGroupActionView(groupView, selectedView, isAnim);
    }

    /**
     * Does nothing when the value is unchanged. Otherwise forceLayout bypasses the cached
     * measurement and requestLayout schedules a pass, so onMeasure runs again with the new cap.
     */
    public void setMaxWidth(int maxWidth) {
        if (this.maxWidth != maxWidth) {
            this.maxWidth = maxWidth;
            forceLayout();
            requestLayout();
        }
    }

    public interface BottomNavSwitchListener {
    }

    /**
     * Breakpoint changes are forwarded with the same GridOperation; this class keeps no grid
     * state.
     */
    @Override
    public void onBreakPointChange(GridOperation gridOperation) {
        delegate.onBreakPointChange(gridOperation);
    }
}
