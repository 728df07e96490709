package com.torviria.widget.tabs.internal;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.widget.TextView;
import com.vivo.widget.hover.HoverEffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** The scrolling row of tabs under VTabLayout. */
public class VTabLayoutInternal extends HorizontalScrollView {
    /** Called when a tab enters, leaves or is re-chosen as the selected tab. */
    public interface TabSelectionListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** The shrunk form of {@link TabSelectionListener}: a = selected, b = unselected, c = reselected. */
    public interface n_2 {
        void a(p_2 tab);

        void b(p_2 tab);

        void c(p_2 tab);
    }

    /** One tab of the strip: its text, optional custom view and the TabView that shows it. */
    public static class Tab {
        public VTabLayoutInternal parent;
        public TabView view;
        private CharSequence text;
        private View customView;
        private int position = -1;
        private boolean selectedSilently;

        public CharSequence getText() {
            return text;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) {
                view.update();
            }
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public Tab setCustomView(View customView) {
            this.customView = customView;
            if (view != null) {
                view.update();
            }
            return this;
        }

        public int getPosition() {
            return position;
        }

        void setPosition(int position) {
            this.position = position;
        }

        public boolean isSelected() {
            return parent != null && parent.getSelectedTabPosition() == position;
        }

        public void select() {
            if (parent != null) {
                parent.selectTab(this);
            }
        }

        public boolean isSelectedSilently() {
            return selectedSilently;
        }

        public void setSelectedSilently(boolean selectedSilently) {
            this.selectedSilently = selectedSilently;
        }

        public boolean isEllipsizeSet() {
            return view != null && view.getTextView().getEllipsize() != null;
        }

        public void setLayoutDirection(int direction) {
            if (view != null) {
                view.setLayoutDirection(direction);
            }
        }
    }

    /** The shrunk form of {@link Tab}: h is its strip, i its view, i() its position. */
    public static class p_2 extends Tab {
        public VTabLayoutInternal h;
        public TabView i;

        public int i() {
            return getPosition();
        }

        public boolean l() {
            return isSelected();
        }

        public void n() {
            select();
        }

        public p_2 v(CharSequence text) {
            setText(text);
            return this;
        }
    }

    /** The view of one tab: its text, or its custom view in place of the text. */
    public class TabView extends LinearLayout {
        private final Tab tab;
        private final TextView textView;

        public TabView(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            setOrientation(HORIZONTAL);
            textView = new TextView(context);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER);
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setPaddingRelative(mTabPaddingStart, 0, mTabPaddingEnd, mTabPaddingBottom);
            setClickable(true);
            setOnClickListener(v -> this.tab.select());
        }

        public TextView getTextView() {
            return textView;
        }

        public Tab getTab() {
            return tab;
        }

        private View getContentView() {
            View custom = tab.getCustomView();
            return custom != null && custom.getVisibility() != GONE ? custom : textView;
        }

        /** Width of the text or custom view; fraction is the swipe fraction (-1 for none) the indicator asks at. */
        public int getContentWidth(float fraction) {
            View content = getContentView();
            int width = content.getWidth() > 0 ? content.getWidth() : content.getMeasuredWidth();
            if (content == textView && textView.getLayout() != null) {
                width = Math.min(width > 0 ? width : Integer.MAX_VALUE, (int) Math.ceil(textView.getLayout().getLineWidth(0)));
            }
            return width;
        }

        public int getContentHeight() {
            View content = getContentView();
            return content.getHeight() > 0 ? content.getHeight() : content.getMeasuredHeight();
        }

        void update() {
            View custom = tab.getCustomView();
            if (custom != null && custom != textView) {
                if (custom.getParent() != this) {
                    if (custom.getParent() instanceof ViewGroup) {
                        ((ViewGroup) custom.getParent()).removeView(custom);
                    }
                    addView(custom);
                }
                textView.setVisibility(GONE);
            } else {
                textView.setVisibility(VISIBLE);
            }
            textView.setText(tab.getText());
            if (mTabTextColors != null) {
                textView.setTextColor(mTabTextColors);
            }
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            textView.setSelected(selected);
            if (tab.getCustomView() != null) {
                tab.getCustomView().setSelected(selected);
            }
        }
    }

    /** Selects the pager's page of the tab the user picked. */
    public static class r_2 implements n_2 {
        private final ViewPager viewPager;

        public r_2(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void a(p_2 tab) {
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void b(p_2 tab) {
        }

        @Override
        public void c(p_2 tab) {
        }
    }

    /** Follows a ViewPager: moves the indicator while it scrolls and selects the tab of its page. */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final WeakReference<VTabLayoutInternal> tabLayoutRef;
        private int scrollState;

        public TabLayoutOnPageChangeListener(VTabLayoutInternal tabLayout) {
            tabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            VTabLayoutInternal tabLayout = tabLayoutRef.get();
            if (tabLayout != null && scrollState != ViewPager.SCROLL_STATE_IDLE) {
                tabLayout.setIndicatorPosition(position, positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            VTabLayoutInternal tabLayout = tabLayoutRef.get();
            if (tabLayout != null && tabLayout.getSelectedTabPosition() != position
                    && position < tabLayout.getTabCount()) {
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    }

    private final ArrayList<Tab> mTabs = new ArrayList<>();
    private final ArrayList<TabSelectionListener> mSelectionListeners = new ArrayList<>();
    private final ArrayList<n_2> mShrunkListeners = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LinearLayout mTabStrip;
    private Tab mSelectedTab;
    private int mIndicatorPosition;
    private float mIndicatorOffset;
    private boolean mTabAnimEnabled = true;
    protected boolean mTabAnimSuppressed;
    protected int mInitialSelectColor;
    private int mTabBackgroundColor;

    public VTabLayoutInternal(Context context) {
        super(context);
        initTabStrip(context);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabStrip(context);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTabStrip(context);
    }

    public VTabLayoutInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTabStrip(context);
    }

    private void initTabStrip(Context context) {
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(mTabStrip, 0, new HorizontalScrollView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mSelectedTabIndicatorHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void addTabSelectionListener(TabSelectionListener listener) {
        if (listener != null && !mSelectionListeners.contains(listener)) {
            mSelectionListeners.add(listener);
        }
    }

    public void removeTabSelectionListener(TabSelectionListener listener) {
        mSelectionListeners.remove(listener);
    }

    /** Shrunk name of addTabSelectionListener for {@link n_2} listeners. */
    public void B0(n_2 listener) {
        if (listener != null && !mShrunkListeners.contains(listener)) {
            mShrunkListeners.add(listener);
        }
    }

    public void addTab(Tab tab) {
        addTab(tab, mTabs.size(), mTabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        addTab(tab, mTabs.size(), setSelected);
    }

    public void addTab(Tab tab, int position, boolean setSelected) {
        tab.parent = this;
        mTabs.add(position, tab);
        for (int i = position; i < mTabs.size(); i++) {
            mTabs.get(i).setPosition(i);
        }
        tab.view.update();
        if (mTabBackgroundColor != 0) {
            tab.view.setBackgroundColor(mTabBackgroundColor);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mTabMode == 1) {
            lp.width = 0;
            lp.weight = 1f;
        }
        mTabStrip.addView(tab.view, position, lp);
        if (setSelected) {
            selectTab(tab);
        } else if (mSelectedTab != null) {
            mIndicatorPosition = mSelectedTab.getPosition();
        }
    }

    public void removeAllTabs() {
        mTabStrip.removeAllViews();
        for (Tab tab : mTabs) {
            tab.setPosition(-1);
        }
        mTabs.clear();
        mSelectedTab = null;
        onRemoveAllTabs();
    }

    public void selectTab(Tab tab) {
        selectTab(tab, true);
    }

    /** Shrunk name of selecting a tab, with or without moving the indicator, and telling listeners. */
    public void i2(p_2 tab, boolean updateIndicator, boolean notify) {
        selectTab(tab, updateIndicator);
    }

    public void selectTab(Tab tab, boolean updateIndicator) {
        Tab current = mSelectedTab;
        if (current == tab) {
            if (tab != null) {
                for (int i = mSelectionListeners.size() - 1; i >= 0; i--) {
                    mSelectionListeners.get(i).onTabReselected(tab);
                }
                for (int i = mShrunkListeners.size() - 1; i >= 0; i--) {
                    if (tab instanceof p_2) {
                        mShrunkListeners.get(i).c((p_2) tab);
                    }
                }
            }
            return;
        }
        int newPosition = tab != null ? tab.getPosition() : -1;
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == newPosition);
        }
        if (current != null) {
            for (int i = mSelectionListeners.size() - 1; i >= 0; i--) {
                mSelectionListeners.get(i).onTabUnselected(current);
            }
            for (int i = mShrunkListeners.size() - 1; i >= 0; i--) {
                if (current instanceof p_2) {
                    mShrunkListeners.get(i).b((p_2) current);
                }
            }
        }
        mSelectedTab = tab;
        if (tab != null) {
            if (updateIndicator) {
                animateToTab(newPosition);
            }
            for (int i = mSelectionListeners.size() - 1; i >= 0; i--) {
                mSelectionListeners.get(i).onTabSelected(tab);
            }
            for (int i = mShrunkListeners.size() - 1; i >= 0; i--) {
                if (tab instanceof p_2) {
                    mShrunkListeners.get(i).a((p_2) tab);
                }
            }
        }
    }

    public boolean isTabAnimEnabled() {
        return mTabAnimEnabled;
    }

    public void setTabAnimEnabled(boolean enabled) {
        mTabAnimEnabled = enabled;
    }

    /** Moves the indicator to the tab at position and scrolls that tab into the middle. */
    public void animateToTab(int position) {
        setIndicatorPosition(position, 0f);
        View child = mTabStrip.getChildAt(position);
        if (child != null) {
            smoothScrollTo(Math.max(0, child.getLeft() - (getWidth() - child.getWidth()) / 2), 0);
        }
    }

    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText, boolean updateIndicator) {
        if (position < 0 || position >= mTabStrip.getChildCount()) {
            return;
        }
        if (updateIndicator) {
            setIndicatorPosition(position, positionOffset);
        }
        View child = mTabStrip.getChildAt(position);
        View next = mTabStrip.getChildAt(position + 1);
        int width = child.getWidth() + (next != null ? next.getWidth() : 0);
        int x = child.getLeft() + (int) (width * 0.5f * positionOffset) + child.getWidth() / 2 - getWidth() / 2;
        scrollTo(Math.max(0, x), 0);
        if (updateSelectedText) {
            int selected = Math.round(position + positionOffset);
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(i == selected);
            }
        }
    }

    public void setTabBackgroundColor(int color) {
        mTabBackgroundColor = color;
        for (Tab tab : mTabs) {
            tab.view.setBackgroundColor(color);
        }
    }

    public void setContentInsetStart(int inset) {
        mTabStrip.setPaddingRelative(inset, mTabStrip.getPaddingTop(), mTabStrip.getPaddingEnd(), mTabStrip.getPaddingBottom());
    }

    public TextView getTabTextView(Tab tab) {
        return tab != null && tab.view != null ? tab.view.getTextView() : null;
    }

    public void setTabTextSelected(TextView textView, boolean selected) {
        if (textView != null) {
            textView.setSelected(selected);
        }
    }

    public void updateTabPadding(Tab tab) {
        if (tab != null && tab.view != null) {
            tab.view.setPaddingRelative(mTabPaddingStart, tab.view.getPaddingTop(), mTabPaddingEnd, mTabPaddingBottom);
        }
    }

    public void updateTabTextLayout(Tab tab) {
        if (tab != null && tab.view != null) {
            tab.view.update();
            tab.view.requestLayout();
        }
    }

    /** Puts the indicator between tab position and the next one, offset being the fraction of the way. */
    public void setIndicatorPosition(int position, float offset) {
        mIndicatorPosition = position;
        mIndicatorOffset = offset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View selected = mTabStrip.getChildAt(mIndicatorPosition);
        if (selected == null || mSelectedTabIndicatorHeight <= 0) {
            return;
        }
        float left = selected.getLeft();
        float right = selected.getRight();
        View next = mTabStrip.getChildAt(mIndicatorPosition + 1);
        if (next != null && mIndicatorOffset > 0f) {
            left += (next.getLeft() - left) * mIndicatorOffset;
            right += (next.getRight() - right) * mIndicatorOffset;
        }
        mIndicatorPaint.setColor(mSelectedTabIndicatorColor);
        int bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, bottom - mSelectedTabIndicatorHeight, right, bottom, mIndicatorPaint);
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

    public Tab findTabAt(int value) {
        return getTabAt(value);
    }

    public static ColorStateList getDefaultColorStateList(int normalColor, int selectedColor) {
        return new ColorStateList(new int[][] {new int[] {android.R.attr.state_selected}, new int[0]},
                new int[] {selectedColor, normalColor});
    }

    public Object getScrollDuration() {
        return null;
    }

    public Rect getSegmentIndicatorBounds() {
        return mSegmentIndicatorBounds;
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.getPosition() : -1;
    }

    public Tab getTabAt(int value) {
        return value < 0 || value >= mTabs.size() ? null : mTabs.get(value);
    }

    public Tab getTabAtPosition(int value) {
        return getTabAt(value);
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public int getTabLayoutType() {
        return mTabLayoutType;
    }

    public int getTabMode() {
        return mTabMode;
    }

    public ColorStateList getTabTextColors() {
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

    public Tab newTab() {
        p_2 tab = new p_2();
        tab.parent = this;
        tab.h = this;
        tab.view = new TabView(getContext(), tab);
        tab.i = tab.view;
        return tab;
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

    /** Shrunk name of setting a tab's text (the mediator's configuration of a new tab). */
    public void s5(Tab tab, CharSequence text) {
        tab.setText(text);
    }

    /** Shrunk name of getTabAt. */
    public p_2 r1(int value) {
        return (p_2) getTabAt(value);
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
        invalidate();
    }

    public void setSelectedTabIndicatorHeight(int value) {
        this.mSelectedTabIndicatorHeight = value;
        invalidate();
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
        for (Tab tab : mTabs) {
            tab.view.update();
        }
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
