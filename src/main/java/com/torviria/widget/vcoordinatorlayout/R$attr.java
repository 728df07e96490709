/*
 * Attribute resource ID constants for the coordinator layout widgets. R$styleable lists these same
 * values in its int[] arrays, and its index constants give each value's slot in those arrays, so a
 * value here must match the entry at its slot there. Most fields are compile-time constants, which
 * Java copies into every class that reads them. Five are blank finals assigned in the static
 * initializer instead, so they are read at run time.
 */
package com.torviria.widget.vcoordinatorlayout;

public final class R$attr {

    /**
     * Appears only in R$styleable.VTextAppearance, at slot 12, next to textAllCaps at 13 and
     * textLocale at 14.
     */
    public static final int fontVariationSettings = 2130969232;

    /**
     * Slot 2 of R$styleable.VCollapsingToolbarLayout, the first slot after that array's two
     * platform attributes.
     */
    public static final int isNeedUpdateFromToolbar = 2130969349;

    /**
     * Slot 3 of R$styleable.VAppBarLayout, the first custom attribute after the three android_
     * slots.
     */
    public static final int isUseLandCollapsingWhenOrientationLand = 2130969354;

    public static final int textAllCaps = 2130970107;

    public static final int textLocale = 2130970162;

    /**
     * titleLogoType has the smallest value in R$styleable.VCoordinatorLayout, so it sits at slot 0
     * of that array.
     */
    public static final int titleLogoType = 2130970205;

    public static final int vIsScrollOutVToolbarBySearchSceneBottom = 2130970345;

    public static final int vIsScrollViewClipChildren = 2130970346;

    public static final int vIsTargetScrollViewCheckItemDecoration = 2130970348;

    public static final int vIsTargetScrollViewItemDecorationDrawableString = 2130970349;

    public static final int vIsVToolbarTitleCenter = 2130970352;

    /**
     * Slot 3 of R$styleable.VCollapsingToolbarLayout.
     */
    public static final int vTabLayoutId = 2130970427;

    public static final int vToolbarActionmenuviewCollapsedOffset = 2130970430;

    public static final int vToolbarActionmenuviewExpandedOffset = 2130970431;

    /**
     * Listed by R$styleable.VAppBarLayout at slot 4, not by the collapsing toolbar array.
     */
    public static final int vVDividerId = 2130970439;

    /**
     * The only entry of R$styleable.VTargetTopBarBase, so its index constant there is 0.
     */
    public static final int vVSearchViewId = 2130970445;

    public static final int vappbarLayoutBehaviorInterceptTouchEvent = 2130970447;

    public static final int vappbarLayoutExpandedCollapsedDragEnable = 2130970448;

    public static final int vappbarLayoutId = 2130970449;

    public static final int vappbarLayoutOvserScrollEnable = 2130970450;

    public static final int vappbarLayoutOvserScrollOffsetDown = 2130970451;

    /**
     * The only entry of R$styleable.VScrollingViewBehavior_Layout.
     */
    public static final int vbehavior_overlapTop = 2130970484;

    public static final int vblurRefreshByAppbarLayoutOffsetChanged = 2130970499;

    public static final int vbreakPointHeightDimenKeepCollapsed = 2130970501;

    public static final int vbreakPointKeepWidthLevelCollapsed = 2130970502;

    public static final int vchildViewPinGravity = 2130970505;

    public static final int vcollapseTextEnabled = 2130970511;

    public static final int vcollapsedSubtitleMarginTop = 2130970512;

    public static final int vcollapsedSubtitleTextAppearance = 2130970513;

    public static final int vcollapsedSubtitleTextColor = 2130970514;

    public static final int vcollapsedTitleGravity = 2130970515;

    public static final int vcollapsedTitleTextAppearance = 2130970516;

    public static final int vcollapsedTitleTextColor = 2130970517;

    /**
     * Despite its name, this attribute is listed by R$styleable.VAppBarLayout (slot 5), not by
     * VCollapsingToolbarLayout.
     */
    public static final int vcollapsingToolbarLayoutId = 2130970518;

    public static final int vcontentScrim = 2130970523;

    public static final int vcustomVToolbarLayoutId = 2130970534;

    public static final int vdrawableChildInvalidate = 2130970535;

    public static final int velevation = 2130970538;

    public static final int vexpanded = 2130970550;

    public static final int vexpandedMinHeight = 2130970551;

    public static final int vexpandedSubtitleMarginTop = 2130970552;

    public static final int vexpandedSubtitleTextAppearance = 2130970553;

    public static final int vexpandedSubtitleTextColor = 2130970554;

    public static final int vexpandedTitleGravity = 2130970555;

    public static final int vexpandedTitleMargin = 2130970556;

    public static final int vexpandedTitleMarginBottom = 2130970557;

    public static final int vexpandedTitleMarginEnd = 2130970558;

    public static final int vexpandedTitleMarginStart = 2130970559;

    public static final int vexpandedTitleMarginTop = 2130970560;

    public static final int vexpandedTitleTextAppearance = 2130970561;

    public static final int vexpandedTitleTextColor = 2130970562;

    public static final int vexpandedTitleTextSize = 2130970563;

    public static final int vexpandedTitleTextSize_2Lines = 2130970564;

    public static final int vextraMultilineHeightEnabled = 2130970566;

    public static final int vforceApplySystemWindowInsetTop = 2130970569;

    /**
     * vfrakeInsetFitBottom (slot 0) and vfrakeInsetFitEnable (slot 1) make up the whole of
     * R$styleable.VBottomFrakeView.
     */
    public static final int vfrakeInsetFitBottom = 2130970570;

    public static final int vfrakeInsetFitEnable = 2130970571;

    public static final int visTargetScrollViewBelowBarLayout = 2130970595;

    /**
     * vlayout_collapseMode and vlayout_collapseParallaxMultiplier fill
     * R$styleable.VCollapsingToolbarLayout_Layout, at slots 0 and 1.
     */
    public static final int vlayout_collapseMode = 2130970690;

    public static final int vlayout_collapseParallaxMultiplier = 2130970691;

    /**
     * Slot 0 of R$styleable.VAppBarLayout_Layout. The five vlayout_ attributes from here through
     * vlayout_scrollInterpolator, except vlayout_isVToolbarContainer, fill that array in value
     * order.
     */
    public static final int vlayout_followAppbarLayoutBg = 2130970692;

    public static final int vlayout_followAppbarLayoutBlur = 2130970693;

    /**
     * The only entry of R$styleable.VTargetTopBarBase_Layout. Its value falls between
     * followAppbarLayoutBlur and scrollEffect but belongs to a different array.
     */
    public static final int vlayout_isVToolbarContainer = 2130970694;

    public static final int vlayout_scrollEffect = 2130970695;

    public static final int vlayout_scrollFlags = 2130970696;

    public static final int vlayout_scrollInterpolator = 2130970697;

    public static final int vliftOnScroll = 2130970698;

    public static final int vliftOnScrollTargetViewId = 2130970699;

    public static final int vscrimAnimationDuration = 2130970710;

    public static final int vscrimVisibleHeightTrigger = 2130970711;

    public static final int vscrollBlurPaddingBottom = 2130970712;

    public static final int vscrollBlurPaddingTop = 2130970713;

    public static final int vscrollViewPaddingBottomView = 2130970714;

    public static final int vscrollViewPaddingTopView = 2130970715;

    public static final int vsearchMenuActionViewId = 2130970716;

    /**
     * A blank final, assigned in the static block, so it is not a constant expression. It cannot
     * be a switch case label or an annotation value, and readers load it at run time.
     */
    public static final int vstate_collapsed;

    public static final int vstate_collapsible;

    public static final int vstate_liftable;

    public static final int vstate_lifted;

    /**
     * vstatusBarForeground is slot 10, the last, of R$styleable.VAppBarLayout. vstatusBarScrim
     * below is slot 36 of VCollapsingToolbarLayout.
     */
    public static final int vstatusBarForeground = 2130970798;

    public static final int vstatusBarScrim = 2130970799;

    public static final int vsubtitle = 2130970800;

    public static final int vsubtitleMaxLines = 2130970801;

    public static final int vtargetBottomBarAnchorTopViewFlag = 2130970828;

    public static final int vtargetBottomBarAnchorTopViewId = 2130970829;

    public static final int vtargetBottomBarViewId = 2130970830;

    public static final int vtargetNestScrollId = 2130970831;

    public static final int vtargetScrollViewId = 2130970832;

    public static final int vtargetTopBarAnchorBottomViewFlag = 2130970833;

    public static final int vtargetTopBarAnchorBottomViewId = 2130970834;

    public static final int vtargetTopBarSearchViewResultAnchorBottomViewId = 2130970835;

    public static final int vtargetTopBarViewId = 2130970836;

    public static final int vtargetVBlankViewId = 2130970837;

    public static final int vtargetViewPagerId = 2130970838;

    public static final int vtextCollapseMode = 2130970839;

    public static final int vtextPositionInterpolator = 2130970842;

    /**
     * vtitle is slot 41 of R$styleable.VCollapsingToolbarLayout, while the vtitleAddMore and
     * vtitleSearch fields that follow belong to VCoordinatorLayout.
     */
    public static final int vtitle = 2130970843;

    public static final int vtitleAddMoreSearchViewResultNestScrollId = 2130970844;

    public static final int vtitleAddMoreSearchViewResultScrollViewId = 2130970845;

    public static final int vtitleAddMoreSearchViewResultScrollViewWindowBgColorResId = 2130970846;

    public static final int vtitleAddMoreSearchViewResultViewPagerId = 2130970847;

    public static final int vtitleAddMoreSearchViewShowMergeStubId = 2130970848;

    public static final int vtitleAddMoreViewLayoutResId = 2130970849;

    public static final int vtitleAddMoreViewType = 2130970850;

    public static final int vtitleMaxLines = 2130970851;

    public static final int vtitleSearchViewScene = 2130970852;

    public static final int vtitleShowSearchMenu = 2130970853;

    public static final int vtitleType = 2130970854;

    public static final int vtitleVTabLayoutResId = 2130970855;

    public static final int vtoolbarId = 2130970862;

    public static final int vviewShowType = 2130970867;

    /**
     * No R$styleable array lists this value; it is the one attribute here that has no styleable
     * slot.
     */
    public static final int coordinatorLayoutStyle;

    static {
        // Java requires each blank final to be assigned exactly once here, or the class does not
        // compile. The order of these five assignments has no effect.
        coordinatorLayoutStyle = 2130968924;
        // These four values match R$styleable.VAppBarLayoutStates in this same order:
        // vstate_collapsed is slot 0 and vstate_lifted is slot 3.
        vstate_collapsed = 2130970794;
        vstate_collapsible = 2130970795;
        vstate_liftable = 2130970796;
        vstate_lifted = 2130970797;

    }

    /**
     * A private constructor keeps the class from being instantiated; it only holds static
     * constants.
     */
    private R$attr() {
    }
}
