/*
 * Declares everything a search bar can be asked to do, from glass and shadow parameters to icons,
 * custom buttons, text, tints, margins and view getters. Every method has a default that does
 * nothing or returns null or false, so an implementation overrides only what it supports, and
 * callers must expect null from any getter it leaves alone. The interface also merges the
 * breakpoint, color-inversion, layout, pointer-icon and action-view callback contracts and gives
 * inert defaults for the members of those it overrides. The nested listener carries text, state,
 * progress and button events back to the host; five of its methods must be implemented.
 */
package com.torviria.widget.search;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torviria.uidesign.dynamicinvert.DynamicInvertRegistry;
import com.torviria.uidesign.dynamicinvert.InvertTarget;

import app.norsania.NorsaNiaRegistry;
import app.liquid.PopupMotionConfig;
import grid3.BreakPointListener;
import grid3.GridOperation;
import menu.actionview.ActionViewCallback;
import ui.pointer.PointerIconHost;
import ui.search.SearchLayout;

/**
 * Default method / 默认实现基类，定义搜索栏公开&内部接口能力
 */
public interface SearchViewApi extends BreakPointListener, InvertTarget, SearchLayout, PointerIconHost, ActionViewCallback {

    /**
     * 用于设置搜索状态栏的监听接口
     */
    interface AiosSearchListener {

        /**
         * One of the five methods every listener must implement; it receives the text as a String,
         * while onSearch receives a CharSequence.
         */
        void onSearchTextChanged(String text);

        /**
         * Empty default, so a listener can ignore state changes and react only to text and button
         * events.
         */
        default void onSearchStateChanged(boolean isEnter) {
        }

        /**
         * Returns true when the listener shows the result itself.
         */
        boolean onSearch(CharSequence charSequence);

        /**
         * Required, with no default, like the two button-click methods below; the meaning of the
         * returned boolean is set by whichever implementation invokes it.
         */
        boolean onClearClick();

        /**
         * By default a click on the search content is not consumed.
         */
        default boolean onSearchContentClick() {
            return false;
        }

        /**
         * The progress and stage hooks from here on have empty defaults, so a listener overrides
         * only the animation stages it actually tracks.
         */
        default void onSwitchProgress(boolean isEnter, float percent) {
        }

        default void onSearchStateChangeStart(boolean isEnter) {
        }

        default void onContentSwitchProgress(boolean isEnter, float percent) {
        }

        default void onShowResult(boolean show) {
        }

        /**
         * Required: a listener must answer both side-button clicks with a boolean, since neither
         * has a default.
         */
        boolean onLeftButtonClick();

        /**
         * Input-state hooks are optional; without overrides the listener hears nothing about
         * typing or emptiness.
         */
        default void onInputting(boolean inputting) {
        }

        default void onInputEmpty(boolean empty) {
        }

        boolean onRightButtonClick();
    }

    /**
     * The default ignores all fifteen rendering parameters together, so on an implementation
     * without an override the call changes nothing at all.
     */
    default void setAiosLiquidParams(
            int aiosBlurStyle,
            float aiosSampleFactor,
            float aiosDownsampleFactor,
            float aiosBlurRadius,
            int aiosTintColor,
            float aiosShapeCornerRadius,
            float aiosSplitRatio,
            int aiosRenderMode,
            float aiosLightEdgeWidthDp,
            float aiosRefractPullStrength,
            float aiosRefractRadiusDp,
            float aiosRefract,
            float aiosSaturationDelta,
            float aiosDispersionStrength,
            int aiosRenderRefreshHz
    ) {

    }

    /**
     * Same pattern for the eight shadow parameters: the default drops the whole set.
     */
    default void setAiosShadowParams(
            int aiosShadowStyle,
            float aiosShadowRadius,
            int aiosShadowColor,
            int aiosShadowOffsetX,
            int aiosShadowOffsetY,
            int aiosShadowSpread,
            int aiosShadowAlpha,
            int aiosShadowRenderMode
    ) {

    }

    /**
     * VSearchView2 forwards its listener to a method of this name; an implementation that keeps
     * this default never stores the listener and so never calls any of its events.
     */
    default void setAiosSearchListener(AiosSearchListener listener) {

    }

    /**
     * The right-button setters have empty defaults; each call takes effect only if the
     * implementation overrides that exact overload, since the int and Drawable forms are separate
     * methods.
     */
    default void setSearchRightButtonEmphasized(boolean emphasized) {

    }

    default void setSearchRightButtonImage(int resourceId, String description) {

    }


    default void setSearchRightButtonContentDescription(String description) {

    }

    /**
     * Expansion and collapse of a menu action view are ignored unless overridden.
     */
    @Override
    default void onActionViewExpanded(MenuItem item, View actionView, boolean expanded) {

    }

    /**
     * Layout-change hook with no default behaviour.
     */
    default void onLayoutChanged() {

    }

    @Override
    default void onActionViewCollapsed(MenuItem item, View actionView, boolean expanded) {

    }

    /**
     * Returning false reports that this default did not expand the group; the collapse counterpart
     * below reports the same.
     */
    @Override
    default boolean expandMenuGroupActionView(ViewGroup group, View anchor, boolean isMaterial) {
        return false;
    }

    @Override
    default boolean collapseMenuGroupActionView(ViewGroup group, View anchor, boolean isMaterial) {
        return false;
    }

    /**
     * Without an override the bar reports itself as not expanded whatever its visible state.
     */
    @Override
    default boolean isSearchExpanded() {
        return false;
    }

    /**
     * Empty default: a cleared shared-background material needs no reaction here.
     */
    @Override
    default void onMaterialClearedForShareBackground() {

    }

    /**
     * The inversion region and the enable flag below are both dropped by default, so inversion has
     * no effect until an implementation overrides them.
     */
    default void setDynamicInvertRegion(DynamicInvertRegistry.RegistryEntry entry) {
    }

    default void setDynamicInvertColorEnabled(boolean isEnable) {
    }

    /**
     * 顶层页面材质变化进度
     */
    default void setMaterialChangeUpdate(float materialProgress){

    }

    /**
     * 设置渐变蒙层
     */
    default void setGradientMaskView(View view){

    }

    /**
     * 获取渐变蒙层
     */
    default View getGradientMaskView(){
        // The default setter above stores nothing, so this default returns null even right after
        // setGradientMaskView; callers must handle a missing mask.
        return null;
    }

    /**
     * 右侧按钮的点击事件
     */
    default void setRightButtonOnClickListener(View.OnClickListener listener) {

    }

    @Override
    default View getSearchContentAreaView() {
        // Null when not overridden; callers that place or animate the content area must cope with
        // its absence.
        return null;
    }

    /**
     * 设置搜索框顶部与窗口距离
     *
     * @param distance distance
     */
    default void setSearchOutSideToWindowDistance(int distance) {

    }

    @Override
    default NorsaNiaRegistry.NorsaNiaCallback getSearchFunctionButtonEffectHelper() {
        // No effect helper by default; callers receive null rather than an inert callback, for
        // this and the content helper below.
        return null;
    }

    @Override
    default NorsaNiaRegistry.NorsaNiaCallback getSearchContentEffectHelper() {
        return null;
    }

    /**
     * VSearchView2.setEnabled calls super.setEnabled and then a method of this name, so with this
     * default only the container's own enabled flag changes.
     */
    default void setEnabledImpl(boolean enabled) {

    }

    /**
     * 设置搜索输入框键盘类型
     */
    default void setSearchInputType(int type) {

    }

    /**
     * 设置搜索框文本内容
     */
    default void setSearchText(CharSequence text, boolean byUser){

    }

    /**
     * 设置左侧icon（放大镜）的ActiveIcon
     * {@link #setSearchLeftButtonActiveIcon(Drawable, String)}
     */
    default void setSearchLeftButtonActiveIcon(int buttonIconRes, String contentDescription) {

    }

    /**
     * 设置左侧icon（放大镜）的UnActiveIcon
     * {@link #setSearchLeftButtonUnActiveIcon(Drawable, String)}
     */
    default void setSearchLeftButtonUnActiveIcon(int buttonIconRes, String contentDescription) {

    }

    /**
     * 设置左侧自定义位置图标
     * {@link #setSearchLeftCustomFunView(int, String, View.OnClickListener)} 自带点击事件
     */
    default void setSearchLeftCustomFunView(int id, String contentDescription) {

    }

    /**
     * 设置右侧icon的ActiveIcon
     * {@link #setSearchRightButtonActiveIcon(Drawable, String)}
     */
    default void setSearchRightButtonActiveIcon(int buttonIconRes, String contentDescription) {

    }

    /**
     * 设置右侧icon的UnActiveIcon
     * {@link #setSearchRightButtonUnActiveIcon(Drawable, String)}
     */
    default void setSearchRightButtonUnActiveIcon(int buttonIconRes, String contentDescription) {

    }

    /**
     * 设置右侧自定义位置图标
     * {@link #setSearchRightCustomFunView(int, String, View.OnClickListener)} 自带点击事件
     */
    default void setSearchRightCustomFunView(int id, String contentDescription) {

    }

    /**
     * 设置左侧icon（放大镜）的ActiveIcon
     * {@link #setSearchLeftButtonActiveIcon(int, String)}
     */
    default void setSearchLeftButtonActiveIcon(Drawable buttonIconRes, String contentDescription) {

    }

    /**
     * 设置左侧icon（放大镜）的UnActiveIcon
     * {@link #setSearchLeftButtonUnActiveIcon(int, String)}
     */
    default void setSearchLeftButtonUnActiveIcon(Drawable buttonIconRes, String contentDescription) {

    }

    /**
     * 设置左侧自定义位置图标及点击事件
     * {@link #setSearchLeftCustomFunView(int, String)} 无点击事件
     */
    default void setSearchLeftCustomFunView(int id, String contentDescription, View.OnClickListener l) {

    }

    /**
     * 设置右侧icon的ActiveIcon
     * {@link #setSearchRightButtonActiveIcon(int, String)}
     */
    default void setSearchRightButtonActiveIcon(Drawable buttonIconRes, String contentDescription) {

    }

    /**
     * 设置右侧icon的UnActiveIcon
     * {@link #setSearchRightButtonUnActiveIcon(int, String)}
     */
    default void setSearchRightButtonUnActiveIcon(Drawable buttonIconRes, String contentDescription) {

    }

    /**
     * 设置右侧自定义位置图标及点击事件
     * {@link #setSearchRightCustomFunView(int, String)} 无点击事件
     */
    default void setSearchRightCustomFunView(int id, String contentDescription, View.OnClickListener l) {

    }

    /**
     * 设置左侧自定义剩余容器位置 点击事件
     */
    default void setSearchLeftCustomFunViewClickListener(View.OnClickListener listener) {

    }

    /**
     * 设置左侧自定义容器位置描述
     */
    default void setSearchLeftCustomFunViewContentDescription(String description) {

    }

    /**
     * 设置右侧自定义剩余容器位置 点击事件
     */
    default void setSearchRightCustomFunViewClickListener(View.OnClickListener listener) {

    }

    /**
     * 设置右侧自定义剩余容器位置描述
     */
    default void setSearchRightCustomFunViewContentDescription(String description) {

    }

    /**
     * 设置左侧自定义剩余容器位置 是否显示
     */
    default void setSearchLeftCustomButtonAlwaysVisible(Boolean visible) {

    }

    /**
     * 设置右侧自定义剩余容器位置 是否显示
     */
    default void setSearchRightCustomButtonAlwaysVisible(Boolean visible) {

    }

    /**
     * 获取左侧自定义View
     */
    default View getSearchLeftCustomButton() {
        // Each custom-view getter defaults to null, even after the matching setter has been
        // called, because the default setters keep nothing.
        return null;
    }

    /**
     * 获取右侧自定义View
     */
    default View getSearchRightCustomButton() {
        return null;
    }

    /**
     * 获取左侧自定义剩余容器位置（ICON）
     */
    default ImageView getSearchLeftCustomFunButton() {
        return null;
    }

    /**
     * 获取右侧自定义剩余容器位置（ICON）
     */
    default ImageView getSearchRightCustomFunButton() {
        return null;
    }

    /**
     * 是否隐藏左侧按钮的ActiveIcon
     */
    default void setSearchLeftButtonActiveHide(boolean isHide) {

    }

    /**
     * 是否隐藏右侧按钮的ActiveIcon
     */
    default void setSearchRightButtonActiveHide(boolean isHide) {

    }


    /**
     * 设置左侧按钮是否一直显示
     */
    default void setSearchLeftButtonAlwaysVisible(Boolean visible) {

    }

    /**
     * 设置右侧按钮是否一直显示
     */
    default void setSearchRightButtonAlwaysVisible(Boolean visible) {

    }

    /**
     * 设置搜索第一个图标Tint
     */
    default void setSearchFirstIconTintColor(ColorStateList color, PorterDuff.Mode mode) {

    }

    /**
     * 设置搜索第二个图标Tint
     */
    default void setSearchSecondIconTintColor(ColorStateList color, PorterDuff.Mode mode) {

    }

    /**
     * 左侧按钮 contentDescription
     */
    default void setSearchLeftButtonContentDescription(String description) {

    }

    /**
     * 是否使用动画切换UI
     */
    default void setSwitchWithAnimator(boolean switchWithAnimator) {

    }

    /**
     * Grid breakpoint changes are ignored unless an implementation overrides this.
     */
    @Override
    default void onBreakPointChange(GridOperation uiInfoChange) {
    }

    /**
     * These image getters all return null by default; check for null before tinting or reading any
     * of them.
     */
    default ImageView getSearchClear() {
        return null;
    }

    default ImageView getSearchFirstImage() {
        return null;
    }

    default ImageView getSearchSecondImage() {
        return null;
    }

    default ImageView getSearchIconView() {
        return null;
    }

    /**
     * No motion configuration by default, for the content area or, below, for the function button.
     */
    default PopupMotionConfig getContentLiquidConfig() {
        return null;
    }

    default PopupMotionConfig getFunBtnLiquidConfig() {
        return null;
    }

    default ImageView getRightIconView() {
        return null;
    }

    default ImageView getRightUnActiveIconView() {
        return null;
    }

    default ColorStateList getRightUnActiveIconColorStateList() {
        return null;
    }

    /**
     * Null by default, like getSearchContentAreaView; the two return different types and are
     * overridden separately.
     */
    default LinearLayout getSearchContentView() {
        return null;
    }

    /**
     * Overrides an inherited getter with a null default.
     */
    @Override
    default View getRightAreaView() {
        return null;
    }

    /**
     * 设置反色回调
     */
    default void setSearchRightButtonDynamicInvertCallback(InvertTarget callback) {

    }

    /**
     * Null means no view is offered as the sample source for color inversion.
     */
    default View getDynamicInvertSampleSource() {
        return null;
    }

    default void setIsAlwaysToolbarIcon(boolean isAlways) {

    }

    /**
     * 左侧图标 设置成指定的图标
     */
    default void setSearchFirstIcon(int icon) {

    }

    /**
     * 设置搜索图标及文本描述
     */
    default void setSearchIcon(Drawable drawable, String contentDescription) {

    }

    /**
     * 设置搜索图标Tint
     */
    default void setSearchIconTint(ColorStateList color, PorterDuff.Mode mode) {

    }

    /**
     * 设置通用情况下的左侧图标可见渲染
     *
     * @param isVisible true 开启   false 关闭
     */
    default void setSearchFirstIconVisible(boolean isVisible) {

    }

    /**
     * 设置搜索第二个图标资源
     */
    default void setSearchSecondIcon(int id) {

    }

    /**
     * 设置第二个图标是否可见
     */
    default void setSearchSecondIconVisible(boolean isVisible) {

    }

    /**
     * 第二个图标 文本描述
     */
    default void setSearchSecondIconContentDescription(String description) {

    }

    /**
     * 设置游标
     */
    default void setSearchEditTextCursor(Drawable drawable) {

    }

    /**
     * The margin setters, including the one taking keyboardShowing below, have no default effect.
     */
    default void setSearchStateMarginTop(int marginTop) {

    }

    /**
     * 设置清除图标Tint，并设置是否跟随系统颜色
     */
    default void setClearIconTint(ColorStateList color, PorterDuff.Mode mode, boolean followSystemColor) {

    }

    default void setSearchMarginBottom(int marginBottom, boolean keyboardShowing) {

    }

    /**
     * Layout type changes are ignored by default.
     */
    @Override
    default void setSearchLayoutType(int type) {

    }

    /**
     * Title and container views are not kept by the default.
     */
    default void setTitleAndContainer(View title, View container) {

    }

    default void setMiroZoEnable(boolean enable) {

    }

    /**
     * 获取搜索内容区域的毛玻璃控件
     */
    default View getSearchContentGlassView() {

        // Null here; VSearchView2.getGlassTransitionTarget skips a null view, so a bar without
        // this override adds no content glass to a transition.
        return null;
    }

    /**
     * Same for the right-side glass view: a null is skipped, not added.
     */
    default View getSearchRightGlassView() {
        return null;
    }
}
