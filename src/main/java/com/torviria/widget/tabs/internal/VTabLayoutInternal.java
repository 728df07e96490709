package com.torviria.widget.tabs.internal;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.widget.TextView;
import com.vivo.widget.hover.HoverEffect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** The scrolling row of tabs under VTabLayout. */
public class VTabLayoutInternal extends HorizontalScrollView {
    public VTabLayoutInternal(Context context) {
        super(context);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private ColorStateList mTabTextColors;
    private int mTabPaddingStart;
    private int mTabPaddingEnd;
    private int mTabPaddingBottom;
    private int mTabMode;
    private int mTabLayoutPaddingEnd;
    private int mTabGravity;
    private TextView mSubTabLayoutWeight;
    private int mSelectedTabIndicatorHeight;
    private int mSelectedTabIndicatorColor;
    private boolean mSelectFromUser;
    private Rect mSegmentIndicatorBounds;
    private int mNightMode;
    private boolean mLightEffectEnable;
    private HoverEffect mHoverEffect;
    private TextView mEllipsizeMarquee;
    private int mDefaultHeight;
    public int Platform;
    public int PrefsReader;
    public Context context;
    public int cornerRadiusX;
    public int cornerRadiusY;
    public int mAnimArea;
    public int mCollapsedTextSize;
    public int mCollapsingTabLayout;
    public int mContentEnd;
    public int mContentStart;
    public int mDefaultSegmentIndicatorColor;
    public boolean mDividerEnabled;
    public int mEllipsizeInitialized;
    public int mExpandedIndicatorRadius;
    public int mExpandedNormalTextSize;
    public int mExpandedSelectTextSize;
    public int mFilletLevel;
    public int mFollowSystemColor;
    public int mFollowSystemFillet;
    public int mForceRefreshTextSize;
    public int mIndicatorAnimDuration;
    public int mIndicatorColor;
    public int mIndicatorOffsetY;
    public int mIsAiosStyle;
    public int mIsButtonStyle;
    public int mIsEmbedToolBar;
    public int mIsGlobalTheme;
    public int mIsRom16;
    public int mIsVosStyle;
    public int mLabelHelper;
    public int mLayoutHeight;
    public int mLayoutHeightLandscape;
    public int mLimitTextWidth;
    public int mMaxTextWidth;
    public int mNormalColor;
    public int mNormalTextSize;
    public int mNormalTextSizeDp;
    public int mOrientation;
    public int mSegmentBackgroundResId;
    public int mSegmentIndicatorColor;
    public int mSegmentIndicatorHelper;
    public int mSelectColor;
    public int mSelectColorAnimator;
    public int mSelectSizeAnimator;
    public int mSelectTextSize;
    public int mSelectTextSizeDp;
    public int mSlidingTabIndicator;
    public int mTabAnimConfig;
    public int mTabLayoutType;
    public int mTextWeight;
    public int mUnselectColorAnimator;
    public int mUnselectSizeAnimator;
    public int mUseAiosLegacySegmentedTab;
    public int mUseSpringAnim;
    public boolean o;
    public static int sTextAnimationStarted;
    public int segmentAnimator;
    public int slidingTabIndicator;
    public int tabLayoutType;
    public int tabPadding;
    public int tabSelectedTextSize;
    public int tabTextSize;
    public int tabs;

    public boolean D1() {
        return false;
    }

    public Object S1(int value, int value2, int value3, int value4, float value5) {
        return null;
    }

    public Object T1() {
        return null;
    }

    public Object V4(String text) {
        return null;
    }

    public Object W1(int value, int value2) {
        return null;
    }

    public void applyNightMode(int value) {
    }

    public Object b2(Object object, String text, Object object2) {
        return null;
    }

    public Object c2(int value) {
        return null;
    }

    public Object d2(int value, boolean flag) {
        return null;
    }

    public Object disableFLayout2(Context context, TextView textView) {
        return null;
    }

    public Object findTabAt(int value) {
        return null;
    }

    public ColorStateList getDefaultColorStateList(int value, int value2) {
        return null;
    }

    public Object getScrollDuration() {
        return null;
    }

    public Rect getSegmentIndicatorBounds() {
        return mSegmentIndicatorBounds;
    }

    public int getSelectedTabPosition() {
        return 0;
    }

    public Object getTabAt(int value) {
        return null;
    }

    public Object getTabAtPosition(int value) {
        return null;
    }

    public int getTabCount() {
        return 0;
    }

    public int getTabLayoutType() {
        return 0;
    }

    public Object getTabMode() {
        return mTabMode;
    }

    public Object getTabTextColors() {
        return mTabTextColors;
    }

    public Object getTabTextWidths(TextView textView, float value, float value2) {
        return null;
    }

    public Object getTabTextWidths(TextView textView, int value, int value2) {
        return null;
    }

    public void initEffect() {
    }

    public void initIndicatorDrawable() {
    }

    public void initTabPadding() {
    }

    public void initTabView() {
    }

    public void initTextEllipsize() {
    }

    public boolean isCollapsingTabLayout() {
        return false;
    }

    public boolean isEndAligned(TextView textView) {
        return false;
    }

    public boolean isMarginAnimating() {
        return false;
    }

    public boolean isSegmentReady() {
        return false;
    }

    public boolean isTabIndicatorFullWidth() {
        return false;
    }

    public boolean isTextOverflow(TextView textView, boolean flag, int value) {
        return false;
    }

    public Object moveToTab(int value) {
        return null;
    }

    public Object needsEdgeOffset() {
        return null;
    }

    public Object newTab() {
        return null;
    }

    public void onBlurResult(boolean flag) {
    }

    public void onEmbedToolBar() {
    }

    public void onRemoveAllTabs() {
    }

    public void onTabReselected(Object object) {
    }

    public void onTabSelected(Object object) {
    }

    public void onTabUnselected(Object object) {
    }

    public Object parseLabelColor(AttributeSet attributeSet) {
        return null;
    }

    public Object r1(int value) {
        return null;
    }

    public Object refreshSegmentBackground() {
        return null;
    }

    public Object refreshTabLayout() {
        return null;
    }

    public Object requestEndFocus2() {
        return null;
    }

    public void resetTabItemColors() {
    }

    public Object restoreTabColors() {
        return null;
    }

    public void setDefaultHeight(int value) {
        this.mDefaultHeight = value;
    }

    public void setEllipsizeEnd(TextView textView, int value) {
    }

    public void setEllipsizeMarquee(TextView textView) {
        this.mEllipsizeMarquee = textView;
    }

    public void setHoverEffect(HoverEffect hoverEffect) {
        this.mHoverEffect = hoverEffect;
    }

    public void setLightEffectEnable(boolean flag) {
        this.mLightEffectEnable = flag;
    }

    public void setNightMode(int value) {
        this.mNightMode = value;
    }

    public void setSegmentIndicatorBounds(Rect rect) {
        this.mSegmentIndicatorBounds = rect;
    }

    public void setSegmentPadding(int value, int value2) {
    }

    public void setSegmentSelectedScale(float value, int value2) {
    }

    public void setSelectFromUser(boolean flag) {
        this.mSelectFromUser = flag;
    }

    public void setSelectedTabIndicatorColor(int value) {
        this.mSelectedTabIndicatorColor = value;
    }

    public void setSelectedTabIndicatorHeight(int value) {
        this.mSelectedTabIndicatorHeight = value;
    }

    public void setSubTabLayoutWeight(TextView textView) {
        this.mSubTabLayoutWeight = textView;
    }

    public void setTabContentPadding(int value, int value2) {
    }

    public void setTabGravity(int value) {
        this.mTabGravity = value;
    }

    public void setTabLayoutPaddingEnd(int value) {
        this.mTabLayoutPaddingEnd = value;
    }

    public void setTabMode(int value) {
        this.mTabMode = value;
    }

    public void setTabPaddingBottom(int value) {
        this.mTabPaddingBottom = value;
    }

    public void setTabPaddingEnd(int value) {
        this.mTabPaddingEnd = value;
    }

    public void setTabPaddingStart(int value) {
        this.mTabPaddingStart = value;
    }

    public void setTabTextColors(ColorStateList colors) {
        this.mTabTextColors = colors;
    }

    public void updateIndicatorLayout() {
    }

    public void updateScrollDuration() {
    }

    public void updateTabTextStyle(TextView textView, boolean flag) {
    }

    public void updateTabViewPadding(Object object) {
    }

    public void updateTextWeight(TextView textView, boolean flag) {
    }
}
