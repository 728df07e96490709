/*
 * Attribute arrays and index constants for reading styled attributes of the coordinator layout
 * views. Each int[] lists attribute IDs in ascending numeric order: R$attr values, plus the
 * platform attributes named by the android_ constants. Each Name_attr constant is that attribute's
 * slot in the Name array. The arrays are filled in the static initializer, while the index
 * constants are compile-time constants. Adding or removing an attribute shifts the slot of every
 * later entry, so an array and its index constants must change together.
 */
package com.torviria.widget.vcoordinatorlayout;

public final class R$styleable {

    /**
     * The VAppBarLayout_Layout indices 0 to 4 follow the array order. For example, index 3
     * (vlayout_scrollFlags) picks VAppBarLayout_Layout[3] = 2130970696, which equals
     * R$attr.vlayout_scrollFlags.
     */
    public static final int VAppBarLayout_Layout_vlayout_followAppbarLayoutBg = 0;

    public static final int VAppBarLayout_Layout_vlayout_followAppbarLayoutBlur = 1;

    public static final int VAppBarLayout_Layout_vlayout_scrollEffect = 2;

    public static final int VAppBarLayout_Layout_vlayout_scrollFlags = 3;

    public static final int VAppBarLayout_Layout_vlayout_scrollInterpolator = 4;

    /**
     * The three android_ indices of VAppBarLayout cover slots 0 to 2, which hold the smallest
     * values. They are declared here as 0, 2, 1, so go by each constant's value, not by its place
     * in this file.
     */
    public static final int VAppBarLayout_android_background = 0;

    public static final int VAppBarLayout_android_keyboardNavigationCluster = 2;

    public static final int VAppBarLayout_android_touchscreenBlocksFocus = 1;

    /**
     * From slot 3 on, VAppBarLayout lines up with R$attr. Slot 3 is
     * isUseLandCollapsingWhenOrientationLand (2130969354), and slot 10, the last, is
     * vstatusBarForeground (2130970798), so the array has 11 entries.
     */
    public static final int VAppBarLayout_isUseLandCollapsingWhenOrientationLand = 3;

    public static final int VAppBarLayout_vVDividerId = 4;

    public static final int VAppBarLayout_vcollapsingToolbarLayoutId = 5;

    public static final int VAppBarLayout_velevation = 6;

    public static final int VAppBarLayout_vexpanded = 7;

    public static final int VAppBarLayout_vliftOnScroll = 8;

    public static final int VAppBarLayout_vliftOnScrollTargetViewId = 9;

    public static final int VAppBarLayout_vstatusBarForeground = 10;

    /**
     * VBottomFrakeView has two slots: vfrakeInsetFitBottom at 0 (2130970570) comes before
     * vfrakeInsetFitEnable at 1 (2130970571) because its value is smaller.
     */
    public static final int VBottomFrakeView_vfrakeInsetFitBottom = 0;

    public static final int VBottomFrakeView_vfrakeInsetFitEnable = 1;

    /**
     * vIsVToolbarTitleCenter (2130970352) sorts before vviewShowType (2130970867), which gives
     * slots 0 and 1 of VCollapsingToolbarLayoutBase_Layout.
     */
    public static final int VCollapsingToolbarLayoutBase_Layout_vIsVToolbarTitleCenter = 0;

    public static final int VCollapsingToolbarLayoutBase_Layout_vviewShowType = 1;

    /**
     * These two indices belong to the separate two-entry VCollapsingToolbarLayout_Layout array,
     * not to VCollapsingToolbarLayout, so they reuse 0 and 1.
     */
    public static final int VCollapsingToolbarLayout_Layout_vlayout_collapseMode = 0;

    public static final int VCollapsingToolbarLayout_Layout_vlayout_collapseParallaxMultiplier = 1;

    /**
     * Slot 0 here holds the same platform value, 16842964, as VAppBarLayout slot 0. One attribute
     * can sit in several arrays, and each array gives it its own index constant.
     */
    public static final int VCollapsingToolbarLayout_android_background = 0;

    public static final int VCollapsingToolbarLayout_android_layout_height = 1;

    public static final int VCollapsingToolbarLayout_isNeedUpdateFromToolbar = 2;

    public static final int VCollapsingToolbarLayout_vTabLayoutId = 3;

    public static final int VCollapsingToolbarLayout_vToolbarActionmenuviewCollapsedOffset = 4;

    public static final int VCollapsingToolbarLayout_vToolbarActionmenuviewExpandedOffset = 5;

    public static final int VCollapsingToolbarLayout_vappbarLayoutId = 6;

    public static final int VCollapsingToolbarLayout_vchildViewPinGravity = 7;

    public static final int VCollapsingToolbarLayout_vcollapseTextEnabled = 8;

    public static final int VCollapsingToolbarLayout_vcollapsedSubtitleMarginTop = 9;

    public static final int VCollapsingToolbarLayout_vcollapsedSubtitleTextAppearance = 10;

    public static final int VCollapsingToolbarLayout_vcollapsedSubtitleTextColor = 11;

    public static final int VCollapsingToolbarLayout_vcollapsedTitleGravity = 12;

    public static final int VCollapsingToolbarLayout_vcollapsedTitleTextAppearance = 13;

    public static final int VCollapsingToolbarLayout_vcollapsedTitleTextColor = 14;

    public static final int VCollapsingToolbarLayout_vcontentScrim = 15;

    public static final int VCollapsingToolbarLayout_vdrawableChildInvalidate = 16;

    /**
     * Worked example: index 17 picks VCollapsingToolbarLayout[17] = 2130970551, which equals
     * R$attr.vexpandedMinHeight.
     */
    public static final int VCollapsingToolbarLayout_vexpandedMinHeight = 17;

    public static final int VCollapsingToolbarLayout_vexpandedSubtitleMarginTop = 18;

    public static final int VCollapsingToolbarLayout_vexpandedSubtitleTextAppearance = 19;

    public static final int VCollapsingToolbarLayout_vexpandedSubtitleTextColor = 20;

    public static final int VCollapsingToolbarLayout_vexpandedTitleGravity = 21;

    public static final int VCollapsingToolbarLayout_vexpandedTitleMargin = 22;

    public static final int VCollapsingToolbarLayout_vexpandedTitleMarginBottom = 23;

    public static final int VCollapsingToolbarLayout_vexpandedTitleMarginEnd = 24;

    public static final int VCollapsingToolbarLayout_vexpandedTitleMarginStart = 25;

    public static final int VCollapsingToolbarLayout_vexpandedTitleMarginTop = 26;

    public static final int VCollapsingToolbarLayout_vexpandedTitleTextAppearance = 27;

    public static final int VCollapsingToolbarLayout_vexpandedTitleTextColor = 28;

    public static final int VCollapsingToolbarLayout_vexpandedTitleTextSize = 29;

    public static final int VCollapsingToolbarLayout_vexpandedTitleTextSize_2Lines = 30;

    public static final int VCollapsingToolbarLayout_vextraMultilineHeightEnabled = 31;

    public static final int VCollapsingToolbarLayout_vforceApplySystemWindowInsetTop = 32;

    public static final int VCollapsingToolbarLayout_vscrimAnimationDuration = 33;

    public static final int VCollapsingToolbarLayout_vscrimVisibleHeightTrigger = 34;

    public static final int VCollapsingToolbarLayout_vsearchMenuActionViewId = 35;

    public static final int VCollapsingToolbarLayout_vstatusBarScrim = 36;

    public static final int VCollapsingToolbarLayout_vsubtitle = 37;

    public static final int VCollapsingToolbarLayout_vsubtitleMaxLines = 38;

    public static final int VCollapsingToolbarLayout_vtextCollapseMode = 39;

    public static final int VCollapsingToolbarLayout_vtextPositionInterpolator = 40;

    public static final int VCollapsingToolbarLayout_vtitle = 41;

    public static final int VCollapsingToolbarLayout_vtitleMaxLines = 42;

    /**
     * vtoolbarId at 43 is the last slot, so VCollapsingToolbarLayout has 44 entries. Any index of
     * 44 or more is out of range for the array.
     */
    public static final int VCollapsingToolbarLayout_vtoolbarId = 43;

    /**
     * VCoordinatorLayout holds only R$attr values, at indices 0 to 39, starting with titleLogoType
     * (2130970205), the smallest.
     */
    public static final int VCoordinatorLayout_titleLogoType = 0;

    public static final int VCoordinatorLayout_vIsScrollOutVToolbarBySearchSceneBottom = 1;

    public static final int VCoordinatorLayout_vIsScrollViewClipChildren = 2;

    public static final int VCoordinatorLayout_vIsTargetScrollViewCheckItemDecoration = 3;

    public static final int VCoordinatorLayout_vIsTargetScrollViewItemDecorationDrawableString = 4;

    public static final int VCoordinatorLayout_vappbarLayoutBehaviorInterceptTouchEvent = 5;

    public static final int VCoordinatorLayout_vappbarLayoutExpandedCollapsedDragEnable = 6;

    public static final int VCoordinatorLayout_vappbarLayoutOvserScrollEnable = 7;

    public static final int VCoordinatorLayout_vappbarLayoutOvserScrollOffsetDown = 8;

    public static final int VCoordinatorLayout_vblurRefreshByAppbarLayoutOffsetChanged = 9;

    public static final int VCoordinatorLayout_vbreakPointHeightDimenKeepCollapsed = 10;

    public static final int VCoordinatorLayout_vbreakPointKeepWidthLevelCollapsed = 11;

    public static final int VCoordinatorLayout_vcustomVToolbarLayoutId = 12;

    public static final int VCoordinatorLayout_visTargetScrollViewBelowBarLayout = 13;

    public static final int VCoordinatorLayout_vscrollBlurPaddingBottom = 14;

    public static final int VCoordinatorLayout_vscrollBlurPaddingTop = 15;

    public static final int VCoordinatorLayout_vscrollViewPaddingBottomView = 16;

    public static final int VCoordinatorLayout_vscrollViewPaddingTopView = 17;

    public static final int VCoordinatorLayout_vtargetBottomBarAnchorTopViewFlag = 18;

    public static final int VCoordinatorLayout_vtargetBottomBarAnchorTopViewId = 19;

    public static final int VCoordinatorLayout_vtargetBottomBarViewId = 20;

    public static final int VCoordinatorLayout_vtargetNestScrollId = 21;

    public static final int VCoordinatorLayout_vtargetScrollViewId = 22;

    public static final int VCoordinatorLayout_vtargetTopBarAnchorBottomViewFlag = 23;

    public static final int VCoordinatorLayout_vtargetTopBarAnchorBottomViewId = 24;

    public static final int VCoordinatorLayout_vtargetTopBarSearchViewResultAnchorBottomViewId = 25;

    public static final int VCoordinatorLayout_vtargetTopBarViewId = 26;

    public static final int VCoordinatorLayout_vtargetVBlankViewId = 27;

    public static final int VCoordinatorLayout_vtargetViewPagerId = 28;

    /**
     * Between slot 28 (2130970838) and slot 29 (2130970844) the values jump, yet the indices stay
     * consecutive. Slots count array entries, not attribute values; the values in the gap belong
     * to VCollapsingToolbarLayout.
     */
    public static final int VCoordinatorLayout_vtitleAddMoreSearchViewResultNestScrollId = 29;

    public static final int VCoordinatorLayout_vtitleAddMoreSearchViewResultScrollViewId = 30;

    public static final int VCoordinatorLayout_vtitleAddMoreSearchViewResultScrollViewWindowBgColorResId = 31;

    public static final int VCoordinatorLayout_vtitleAddMoreSearchViewResultViewPagerId = 32;

    public static final int VCoordinatorLayout_vtitleAddMoreSearchViewShowMergeStubId = 33;

    public static final int VCoordinatorLayout_vtitleAddMoreViewLayoutResId = 34;

    public static final int VCoordinatorLayout_vtitleAddMoreViewType = 35;

    public static final int VCoordinatorLayout_vtitleSearchViewScene = 36;

    public static final int VCoordinatorLayout_vtitleShowSearchMenu = 37;

    public static final int VCoordinatorLayout_vtitleType = 38;

    /**
     * Index 39 is the last, so VCoordinatorLayout has 40 entries.
     */
    public static final int VCoordinatorLayout_vtitleVTabLayoutResId = 39;

    /**
     * This index and the two below each address a one-entry array, so each is 0.
     */
    public static final int VScrollingViewBehavior_Layout_vbehavior_overlapTop = 0;

    public static final int VTargetTopBarBase_Layout_vlayout_isVToolbarContainer = 0;

    public static final int VTargetTopBarBase_vVSearchViewId = 0;

    /**
     * VTextAppearance has twelve platform slots, 0 to 11, then three custom slots, 12 to 14. The
     * platform constants are declared out of slot order; fontFamily is 10 even though it is
     * declared first.
     */
    public static final int VTextAppearance_android_fontFamily = 10;

    public static final int VTextAppearance_android_shadowColor = 6;

    public static final int VTextAppearance_android_shadowDx = 7;

    public static final int VTextAppearance_android_shadowDy = 8;

    public static final int VTextAppearance_android_shadowRadius = 9;

    public static final int VTextAppearance_android_textColor = 3;

    public static final int VTextAppearance_android_textColorHint = 4;

    public static final int VTextAppearance_android_textColorLink = 5;

    public static final int VTextAppearance_android_textFontWeight = 11;

    public static final int VTextAppearance_android_textSize = 0;

    public static final int VTextAppearance_android_textStyle = 2;

    public static final int VTextAppearance_android_typeface = 1;

    /**
     * Index 12 picks VTextAppearance[12] = 2130969232, which equals R$attr.fontVariationSettings.
     */
    public static final int VTextAppearance_fontVariationSettings = 12;

    public static final int VTextAppearance_textAllCaps = 13;

    public static final int VTextAppearance_textLocale = 14;

    /**
     * final fixes only the array reference. The elements can still be written, and every reader
     * shares the same array, so callers must treat these arrays as read-only.
     */
    public static final int[] VAppBarLayout;

    /**
     * VAppBarLayoutStates holds the four R$attr.vstate_ values, in that class's order, at the
     * indices 0 to 3 declared just below.
     */
    public static final int[] VAppBarLayoutStates;

    public static final int VAppBarLayoutStates_vstate_collapsed = 0;

    public static final int VAppBarLayoutStates_vstate_collapsible = 1;

    public static final int VAppBarLayoutStates_vstate_liftable = 2;

    public static final int VAppBarLayoutStates_vstate_lifted = 3;

    public static final int[] VAppBarLayout_Layout;

    public static final int[] VBottomFrakeView;

    public static final int[] VCollapsingToolbarLayout;

    public static final int[] VCollapsingToolbarLayoutBase_Layout;

    public static final int[] VCollapsingToolbarLayout_Layout;

    public static final int[] VCoordinatorLayout;

    public static final int[] VScrollingViewBehavior_Layout;

    public static final int[] VTargetTopBarBase;

    public static final int[] VTargetTopBarBase_Layout;

    public static final int[] VTextAppearance;

    static {
        // The arrays exist once the class is initialized. Each list below is in ascending numeric
        // order, which is the order the index constants assume.
        VAppBarLayout = new int[]{16842964, 16843919, 16844096, 2130969354, 2130970439, 2130970518, 2130970538, 2130970550, 2130970698, 2130970699, 2130970798};
        VAppBarLayoutStates = new int[]{2130970794, 2130970795, 2130970796, 2130970797};
        VAppBarLayout_Layout = new int[]{2130970692, 2130970693, 2130970695, 2130970696, 2130970697};
        VBottomFrakeView = new int[]{2130970570, 2130970571};
        // 44 entries: two platform slots (0 and 1) followed by 42 R$attr values, from
        // isNeedUpdateFromToolbar to vtoolbarId.
        VCollapsingToolbarLayout = new int[]{16842964, 16842997, 2130969349, 2130970427, 2130970430, 2130970431, 2130970449, 2130970505, 2130970511, 2130970512, 2130970513, 2130970514, 2130970515, 2130970516, 2130970517, 2130970523, 2130970535, 2130970551, 2130970552, 2130970553, 2130970554, 2130970555, 2130970556, 2130970557, 2130970558, 2130970559, 2130970560, 2130970561, 2130970562, 2130970563, 2130970564, 2130970566, 2130970569, 2130970710, 2130970711, 2130970716, 2130970799, 2130970800, 2130970801, 2130970839, 2130970842, 2130970843, 2130970851, 2130970862};
        VCollapsingToolbarLayoutBase_Layout = new int[]{2130970352, 2130970867};
        VCollapsingToolbarLayout_Layout = new int[]{2130970690, 2130970691};
        // 40 entries, all R$attr values, matching VCoordinatorLayout_ indices 0 to 39.
        VCoordinatorLayout = new int[]{2130970205, 2130970345, 2130970346, 2130970348, 2130970349, 2130970447, 2130970448, 2130970450, 2130970451, 2130970499, 2130970501, 2130970502, 2130970534, 2130970595, 2130970712, 2130970713, 2130970714, 2130970715, 2130970828, 2130970829, 2130970830, 2130970831, 2130970832, 2130970833, 2130970834, 2130970835, 2130970836, 2130970837, 2130970838, 2130970844, 2130970845, 2130970846, 2130970847, 2130970848, 2130970849, 2130970850, 2130970852, 2130970853, 2130970854, 2130970855};
        VScrollingViewBehavior_Layout = new int[]{2130970484};
        VTargetTopBarBase = new int[]{2130970445};
        VTargetTopBarBase_Layout = new int[]{2130970694};
        // 15 entries, the last three of which are R$attr.fontVariationSettings, textAllCaps and
        // textLocale.
        VTextAppearance = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969232, 2130970107, 2130970162};
    }

    /**
     * A private constructor blocks instantiation of this holder of constants.
     */
    private R$styleable() {
    }
}
