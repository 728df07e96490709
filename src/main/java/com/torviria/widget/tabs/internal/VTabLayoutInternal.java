/*
 * Keeps an ordered list of Tab objects and mirrors it as child views of one horizontal strip
 * inside the scroll view, with each tab's position equal to its index. selectTab is the single
 * path for selection: it flips the selected state of the strip's children, notifies both listener
 * lists (unselect, then select, or only reselect) and moves the indicator. dispatchDraw draws the
 * indicator from mIndicatorPosition and mIndicatorOffset, which pager scrolling also updates
 * through TabLayoutOnPageChangeListener. Colours, paddings and modes are kept in fields, and the
 * setters push them into the existing tab views. Every constructor must run initTabStrip.
 */
package com.torviria.widget.tabs.internal;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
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
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.viewpager.widget.ViewPager;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.tabs.SegmentIndicatorHelper;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import tabs.TabAnimConfig;

/** The scrolling row of tabs under VTabLayout. */
public class VTabLayoutInternal extends HorizontalScrollView {
    /** Called when a tab enters, leaves or is re-chosen as the selected tab. */
    public interface TabSelectionListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** Like {@link TabSelectionListener}, told with the TabImpl. */
    public interface OnTabSelectedListener {
        void onTabSelected(TabImpl tab);

        void onTabUnselected(TabImpl tab);

        void onTabReselected(TabImpl tab);
    }

    /** One tab of the strip: its text, optional custom view and the TabView that shows it. */
    public static class Tab {
        /**
         * Set by newTab and again by addTab. While it is null, isSelected returns false and select
         * does nothing.
         */
        public VTabLayoutInternal parent;
        public TabView view;
        private CharSequence text;
        private View customView;
        /**
         * Stays -1 until addTab places the tab, and returns to -1 after removeAllTabs; addTab
         * keeps it equal to the tab's index in the strip.
         */
        private int position = -1;
        private boolean selectedSilently;

        public CharSequence getText() {
            return text;
        }

        /**
         * An attached view is refreshed at once, so changing the text of a tab already shown needs
         * no further call.
         */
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

        /**
         * TabView.update moves the custom view into the tab's view, taking it from any other
         * parent, and hides the text view while a custom view is set.
         */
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

        /**
         * Compares positions, not objects, so the answer stays correct after insertions renumber
         * the tabs.
         */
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

        /**
         * Any truncation mode counts, marquee included; a tab without a view gives false.
         */
        public boolean isEllipsizeSet() {
            return view != null && view.getTextView().getEllipsize() != null;
        }

        public void setLayoutDirection(int direction) {
            if (view != null) {
                view.setLayoutDirection(direction);
            }
        }
    }

    /** The tab that newTab makes: tabLayout is its strip, tabView its view, getTabPosition() its position. */
    public static class TabImpl extends Tab {
        /**
         * newTab sets these to the same objects as parent and view; addTab updates only parent.
         */
        public VTabLayoutInternal tabLayout;
        public TabView tabView;

        public int getTabPosition() {
            return getPosition();
        }

        public boolean isTabSelected() {
            return isSelected();
        }

        public void selectTab() {
            select();
        }

        public TabImpl setTabText(CharSequence text) {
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
            // The paddings are copied from the layout when the view is made. Later padding changes
            // reach it only through updateTabPadding, initTabPadding or refreshTabLayout.
            setPaddingRelative(mTabPaddingStart, 0, mTabPaddingEnd, mTabPaddingBottom);
            setClickable(true);
            // A click goes through the layout's selectTab, so clicking the selected tab reports a
            // reselection rather than a change.
            setOnClickListener(v -> this.tab.select());
        }

        public TextView getTextView() {
            return textView;
        }

        public Tab getTab() {
            return tab;
        }

        /**
         * A custom view replaces the text unless it is GONE; in that case sizes come from the text
         * view.
         */
        private View getContentView() {
            View custom = tab.getCustomView();
            return custom != null && custom.getVisibility() != GONE ? custom : textView;
        }

        /** Width of the text or custom view; fraction is the swipe fraction (-1 for none) the indicator asks at. */
        public int getContentWidth(float fraction) {
            View content = getContentView();
            // The laid-out size is preferred; before the first layout the measured size is used.
            int width = content.getWidth() > 0 ? content.getWidth() : content.getMeasuredWidth();
            // For text, the width is narrowed to the first line's drawn width, rounded up: a 120
            // px view whose line measures 87.3 px gives 88. A width of 0 becomes
            // Integer.MAX_VALUE, so the line width is what min returns.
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
            // A view can have only one parent, so a custom view held elsewhere is removed from
            // there before it is added here.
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
            // The text is set even while the text view is hidden behind a custom view.
            textView.setText(tab.getText());
            // With no colour list set, the text view keeps whatever colour it had.
            if (mTabTextColors != null) {
                textView.setTextColor(mTabTextColors);
            }
        }

        @Override
        public void setSelected(boolean selected) {
            // The text and custom views are marked as well, so colour lists keyed on
            // state_selected, such as the one from getDefaultColorStateList, switch along with the
            // tab.
            super.setSelected(selected);
            textView.setSelected(selected);
            if (tab.getCustomView() != null) {
                tab.getCustomView().setSelected(selected);
            }
        }
    }

    /** Selects the pager's page of the tab the user picked. */
    public static class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {
        private final ViewPager viewPager;

        public ViewPagerOnTabSelectedListener(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void onTabSelected(TabImpl tab) {
            // Works together with TabLayoutOnPageChangeListener: the click sets the page, and the
            // page change then finds the tab already selected and stops there.
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabImpl tab) {
        }

        @Override
        public void onTabReselected(TabImpl tab) {
        }
    }

    /** Follows a ViewPager: moves the indicator while it scrolls and selects the tab of its page. */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Held weakly so that a pager keeping this listener does not keep the layout alive; once
         * the layout is collected, the callbacks do nothing.
         */
        private final WeakReference<VTabLayoutInternal> tabLayoutRef;
        /**
         * Starts at 0, SCROLL_STATE_IDLE, until the pager reports a state.
         */
        private int scrollState;

        public TabLayoutOnPageChangeListener(VTabLayoutInternal tabLayout) {
            tabLayoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            VTabLayoutInternal tabLayout = tabLayoutRef.get();
            // The indicator follows only while the pager is dragging or settling; reports that
            // arrive while idle leave it where selectTab put it. Example: position 2 with offset
            // 0.4 draws it 40% of the way toward tab 3.
            if (tabLayout != null && scrollState != ViewPager.SCROLL_STATE_IDLE) {
                tabLayout.setIndicatorPosition(position, positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            VTabLayoutInternal tabLayout = tabLayoutRef.get();
            // Skipped when the tab is already selected, so no reselection fires for a page the
            // user picked by tapping. Pages beyond the tab count are skipped as well.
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

    /** The row that holds the tab views; the selected tab's indicator is drawn under it. */
    public class SlidingTabIndicator extends LinearLayout {
        /**
         * Read by the outer layout's dispatchDraw, which draws the indicator.
         */
        private float selectedIndicatorRadius;

        public SlidingTabIndicator(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        /** Corner radius of the selected tab's indicator. */
        public void setSelectedIndicatorRadius(float radius) {
            selectedIndicatorRadius = radius;
            // The outer layout is invalidated, not this row, because the indicator is drawn there.
            VTabLayoutInternal.this.invalidate();
        }
    }

    /**
     * In milliseconds; updateScrollDuration falls back to it when mIndicatorAnimDuration is 0 or
     * less.
     */
    private static final long DEFAULT_SCROLL_DURATION = 250L;

    /**
     * Kept in the same order as the strip's children, with each tab's position equal to its index.
     */
    private final ArrayList<Tab> mTabs = new ArrayList<>();
    /**
     * Both listener lists refuse null and duplicates and are told last-registered first.
     * OnTabSelectedListeners hear only about TabImpl tabs.
     */
    private final ArrayList<TabSelectionListener> mSelectionListeners = new ArrayList<>();
    private final ArrayList<OnTabSelectedListener> mOnTabSelectedListeners = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The same object as mSlidingTabIndicator, the scroll view's only child; the tab views live in
     * it.
     */
    private LinearLayout mTabStrip;
    /**
     * Null when no tab is selected; getSelectedTabPosition then reports -1.
     */
    private Tab mSelectedTab;
    /**
     * The tab index, and the fraction (0..1) toward the next tab, at which dispatchDraw draws the
     * indicator; both are set by setIndicatorPosition.
     */
    private int mIndicatorPosition;
    private float mIndicatorOffset;
    private boolean mTabAnimEnabled = true;
    protected boolean mTabAnimSuppressed;
    /**
     * The library's selected colour, read at creation and read again by applyNightMode.
     */
    protected int mInitialSelectColor;
    /**
     * 0 means none is set: addTab and updateSegmentTabItem apply it only when it is non-zero,
     * while setTabBackgroundColor applies any value to the tabs already present.
     */
    private int mTabBackgroundColor;
    private long mScrollDuration = DEFAULT_SCROLL_DURATION;
    /**
     * Colours read by parseLabelColor; null until a layout gives android:textColor.
     */
    private ColorStateList mLabelColors;
    /**
     * Remembered so that tabs added later get the same accessibility action.
     */
    private AccessibilityNodeInfoCompat.AccessibilityActionCompat mTabAction;
    private CharSequence mTabActionLabel;
    private AccessibilityViewCommand mTabActionCommand;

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

    /**
     * Builds the strip and sets the defaults that the rest of the class reads.
     */
    private void initTabStrip(Context context) {
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the scroll view's width, which fixed mode's weighted tabs need in
        // order to share that width.
        setFillViewport(true);
        setWillNotDraw(false);
        mSlidingTabIndicator = new SlidingTabIndicator(context);
        mTabStrip = mSlidingTabIndicator;
        // HorizontalScrollView takes a single child, so the strip is that child and tabs are
        // always added into the strip, never to the scroll view.
        super.addView(mTabStrip, 0, new HorizontalScrollView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 3 dp, truncated to whole pixels: at density 2.75 this is 8 px.
        mSelectedTabIndicatorHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
        mIsRom16 = AiosUtils.getRomVersion(context) >= 16.0f;
        mIsVosStyle = AiosUtils.isVos();
        mIsAiosStyle = AiosUtils.isAiosStyle(context);
        mIsGlobalTheme = ContextUtils.isApplyGlobalTheme(context);
        mFollowSystemColor = true;
        // Spring animation is on exactly when mIsRom16 is true.
        mUseSpringAnim = mIsRom16;
        mTabAnimConfig = new TabAnimConfig();
        // The tab texts start in the library's colours: grey, and the accent for the selected tab.
        mNormalColor = context.getColor(com.torviria.widget.tabs.R.color.torviria_vtablayout_item_normal_color_rom13_0);
        mSelectColor = context.getColor(com.torviria.widget.tabs.R.color.torviria_vtablayout_item_select_color_rom13_0);
        mInitialSelectColor = mSelectColor;
        // Tabs shown before any other colours are set use these two, with the selected colour
        // listed first.
        mTabTextColors = getDefaultColorStateList(mNormalColor, mSelectColor);
    }

    public void addTabSelectionListener(TabSelectionListener listener) {
        if (listener != null && !mSelectionListeners.contains(listener)) {
            mSelectionListeners.add(listener);
        }
    }

    public void removeTabSelectionListener(TabSelectionListener listener) {
        mSelectionListeners.remove(listener);
    }

    /** addTabSelectionListener for {@link OnTabSelectedListener} listeners. */
    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !mOnTabSelectedListeners.contains(listener)) {
            mOnTabSelectedListeners.add(listener);
        }
    }

    public void addTab(Tab tab) {
        // The first tab added this way becomes selected, because the list is still empty at that
        // point.
        addTab(tab, mTabs.size(), mTabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        addTab(tab, mTabs.size(), setSelected);
    }

    /**
     * tab.view must already exist, as newTab provides. position must lie in 0..getTabCount(), or
     * the list insert throws IndexOutOfBoundsException.
     */
    public void addTab(Tab tab, int position, boolean setSelected) {
        tab.parent = this;
        mTabs.add(position, tab);
        // Tabs from the insertion point on are renumbered: inserting at 1 into A(0), B(1), C(2)
        // gives A(0), new(1), B(2), C(3).
        for (int i = position; i < mTabs.size(); i++) {
            mTabs.get(i).setPosition(i);
        }
        tab.view.update();
        if (mTabBackgroundColor != 0) {
            tab.view.setBackgroundColor(mTabBackgroundColor);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Fixed mode (1) gives each tab an equal share of the strip through width 0 and weight 1.
        if (mTabMode == 1) {
            lp.width = 0;
            lp.weight = 1f;
        }
        mTabStrip.addView(tab.view, position, lp);
        // An action set earlier through replaceTabAccessibilityAction reaches this tab too.
        if (mTabAction != null) {
            ViewCompat.replaceAccessibilityAction(tab.view, mTabAction, mTabActionLabel, mTabActionCommand);
        }
        if (setSelected) {
            selectTab(tab);
        } else if (mSelectedTab != null) {
            // An insertion before the selected tab shifts its position, so the indicator index is
            // read again: with the selected tab at 2 and an insert at 0, the indicator moves to 3.
            mIndicatorPosition = mSelectedTab.getPosition();
        }
    }

    /**
     * Clears the selection without unselect callbacks; the tabs keep their parent but lose their
     * position. dispatchDraw then finds no child at mIndicatorPosition and draws nothing.
     */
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

    /** The same as selectTab(tab, updateIndicator); notify is not used. */
    public void selectTab(TabImpl tab, boolean updateIndicator, boolean notify) {
        selectTab(tab, updateIndicator);
    }

    public void selectTab(Tab tab, boolean updateIndicator) {
        Tab current = mSelectedTab;
        // Choosing the selected tab again only fires reselection; the indicator and the scroll
        // stay put. Calling with null while nothing is selected does nothing.
        if (current == tab) {
            if (tab != null) {
                // Walking down from the end lets a listener remove itself during its callback
                // without another listener being skipped.
                for (int i = mSelectionListeners.size() - 1; i >= 0; i--) {
                    mSelectionListeners.get(i).onTabReselected(tab);
                }
                for (int i = mOnTabSelectedListeners.size() - 1; i >= 0; i--) {
                    if (tab instanceof TabImpl) {
                        mOnTabSelectedListeners.get(i).onTabReselected((TabImpl) tab);
                    }
                }
            }
            return;
        }
        int newPosition = tab != null ? tab.getPosition() : -1;
        // Strip children are matched by index, which equals the tab position.
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == newPosition);
        }
        // Unselect callbacks run before mSelectedTab changes, so a listener there still sees the
        // old getSelectedTabPosition; select callbacks run afterwards and see the new one. Passing
        // null clears the selection: every view is unselected, unselect callbacks fire, and the
        // indicator stays where it was.
        if (current != null) {
            for (int i = mSelectionListeners.size() - 1; i >= 0; i--) {
                mSelectionListeners.get(i).onTabUnselected(current);
            }
            for (int i = mOnTabSelectedListeners.size() - 1; i >= 0; i--) {
                if (current instanceof TabImpl) {
                    mOnTabSelectedListeners.get(i).onTabUnselected((TabImpl) current);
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
            for (int i = mOnTabSelectedListeners.size() - 1; i >= 0; i--) {
                if (tab instanceof TabImpl) {
                    mOnTabSelectedListeners.get(i).onTabSelected((TabImpl) tab);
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
        // The indicator jumps straight to the tab; only the scroll is smooth.
        setIndicatorPosition(position, 0f);
        View child = mTabStrip.getChildAt(position);
        if (child != null) {
            // Centres the tab: left 600, width 100 and layout width 400 give 600 - 150 = 450. Tabs
            // near the start would need a negative scroll, so the value is clamped at 0.
            smoothScrollTo(Math.max(0, child.getLeft() - (getWidth() - child.getWidth()) / 2), 0);
        }
    }

    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText, boolean updateIndicator) {
        // Positions outside the strip are ignored.
        if (position < 0 || position >= mTabStrip.getChildCount()) {
            return;
        }
        if (updateIndicator) {
            setIndicatorPosition(position, positionOffset);
        }
        View child = mTabStrip.getChildAt(position);
        View next = mTabStrip.getChildAt(position + 1);
        // Scrolls to the point that lies offset of the way from this tab's centre to the next
        // tab's centre. With left 200, widths 100 and 140, offset 0.5 and layout width 400, x =
        // 200 + 60 + 50 - 200 = 110, which brings centre 310 to the middle. The last tab has no
        // next tab, so only its own width counts.
        int width = child.getWidth() + (next != null ? next.getWidth() : 0);
        int x = child.getLeft() + (int) (width * 0.5f * positionOffset) + child.getWidth() / 2 - getWidth() / 2;
        // scrollTo is immediate, so the strip keeps pace with a drag.
        scrollTo(Math.max(0, x), 0);
        if (updateSelectedText) {
            // Marks the nearer tab as selected: position 2 with offset 0.6 marks tab 3. Only the
            // view states change; mSelectedTab and the listeners are untouched.
            int selected = Math.round(position + positionOffset);
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(i == selected);
            }
        }
    }

    public void setTabBackgroundColor(int color) {
        // Remembered so that tabs added later get the colour too.
        mTabBackgroundColor = color;
        for (Tab tab : mTabs) {
            tab.view.setBackgroundColor(color);
        }
    }

    public void setContentInsetStart(int inset) {
        // Only the start padding changes; top, end and bottom are kept.
        mTabStrip.setPaddingRelative(inset, mTabStrip.getPaddingTop(), mTabStrip.getPaddingEnd(), mTabStrip.getPaddingBottom());
    }

    public TextView getTabTextView(Tab tab) {
        return tab != null && tab.view != null ? tab.view.getTextView() : null;
    }

    /**
     * Marks only the text view, not the whole tab view; null is ignored.
     */
    public void setTabTextSelected(TextView textView, boolean selected) {
        if (textView != null) {
            textView.setSelected(selected);
        }
    }

    public void updateTabPadding(Tab tab) {
        if (tab != null && tab.view != null) {
            // The tab's own top padding is kept; start, end and bottom come from the layout's
            // fields.
            tab.view.setPaddingRelative(mTabPaddingStart, tab.view.getPaddingTop(), mTabPaddingEnd, mTabPaddingBottom);
        }
    }

    public void updateTabTextLayout(Tab tab) {
        if (tab != null && tab.view != null) {
            // update sets the text first, so requestLayout measures the new text.
            tab.view.update();
            tab.view.requestLayout();
        }
    }

    /** Puts the indicator between tab position and the next one, offset being the fraction of the way. */
    public void setIndicatorPosition(int position, float offset) {
        // Only records the position and redraws; nothing animates between positions here.
        mIndicatorPosition = position;
        mIndicatorOffset = offset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the indicator lies on top of them.
        super.dispatchDraw(canvas);
        View selected = mTabStrip.getChildAt(mIndicatorPosition);
        // Nothing is drawn when there is no tab at that index, or when the height is 0 or less.
        if (selected == null || mSelectedTabIndicatorHeight <= 0) {
            return;
        }
        float left = selected.getLeft();
        float right = selected.getRight();
        View next = mTabStrip.getChildAt(mIndicatorPosition + 1);
        // Between two tabs, both edges are interpolated: a tab at 0..100 and a next tab at
        // 100..260 with offset 0.25 give 25..140. The last tab, or an offset of 0 or below, draws
        // the tab's own edges.
        if (next != null && mIndicatorOffset > 0f) {
            left += (next.getLeft() - left) * mIndicatorOffset;
            right += (next.getRight() - right) * mIndicatorOffset;
        }
        // The default colour 0 is transparent, so the indicator stays invisible until
        // setSelectedTabIndicatorColor or initIndicatorDrawable sets a colour.
        mIndicatorPaint.setColor(mSelectedTabIndicatorColor);
        // The indicator sits on the bottom padding edge, mSelectedTabIndicatorHeight tall, with
        // the SlidingTabIndicator's corner radius.
        int bottom = getHeight() - getPaddingBottom();
        float radius = mSlidingTabIndicator.selectedIndicatorRadius;
        canvas.drawRoundRect(left, bottom - mSelectedTabIndicatorHeight, right, bottom, radius, radius, mIndicatorPaint);
    }

    private ColorStateList mTabTextColors;
    private int mTabPaddingStart;
    private int mTabPaddingEnd;
    private int mTabPaddingBottom;
    /**
     * 1 is fixed mode, in which tabs share the width equally (see addTab and setTabMode);
     * needsEdgeOffset checks for 0.
     */
    private int mTabMode;
    private int mTabLayoutPaddingEnd;
    private int mTabGravity;
    private TextView mSubTabLayoutWeight;
    /**
     * In pixels; 0 or less hides the indicator.
     */
    private int mSelectedTabIndicatorHeight;
    private int mSelectedTabIndicatorColor;
    private boolean mSelectFromUser;
    /**
     * Null until setSegmentIndicatorBounds is called; moveSegmentIndicator writes into this
     * object.
     */
    private Rect mSegmentIndicatorBounds;
    private int mNightMode;
    private boolean mLightEffectEnable;
    private HoverEffect mHoverEffect;
    private TextView mEllipsizeMarquee;
    private int mDefaultHeight;
    public Context context;
    public int cornerRadiusX;
    public int cornerRadiusY;
    public int mAnimArea;
    public float mCollapsedTextSize;
    public boolean mCollapsingTabLayout;
    public int mContentEnd;
    public int mContentStart;
    public int mDefaultSegmentIndicatorColor;
    public boolean mDividerEnabled;
    public boolean mEllipsizeInitialized;
    public int mExpandedIndicatorRadius;
    public float mExpandedNormalTextSize;
    public float mExpandedSelectTextSize;
    public int mFilletLevel;
    public boolean mFollowSystemColor;
    public boolean mFollowSystemFillet;
    public boolean mForceRefreshTextSize;
    /**
     * When positive, updateScrollDuration uses it as the scroll duration.
     */
    public int mIndicatorAnimDuration;
    public int mIndicatorColor;
    public int mIndicatorOffsetY;
    public boolean mIsAiosStyle;
    public boolean mIsButtonStyle;
    public boolean mIsEmbedToolBar;
    public boolean mIsGlobalTheme;
    public boolean mIsRom16;
    public boolean mIsVosStyle;
    public Object mLabelHelper;
    public int mLayoutHeight;
    public int mLayoutHeightLandscape;
    public boolean mLimitTextWidth;
    public int mMaxTextWidth;
    /**
     * mNormalColor and mSelectColor are the two ends of the blend in blendSegmentTextColors;
     * initTabStrip fills them in first.
     */
    public int mNormalColor;
    public float mNormalTextSize;
    public float mNormalTextSizeDp;
    public int mOrientation;
    public int mSegmentBackgroundResId;
    public int mSegmentIndicatorColor;
    public SegmentIndicatorHelper mSegmentIndicatorHelper;
    public int mSelectColor;
    public ObjectAnimator mSelectColorAnimator;
    public ValueAnimator mSelectSizeAnimator;
    public float mSelectTextSize;
    public float mSelectTextSizeDp;
    public SlidingTabIndicator mSlidingTabIndicator;
    public TabAnimConfig mTabAnimConfig;
    public int mTabLayoutType;
    public int mTextWeight;
    public ObjectAnimator mUnselectColorAnimator;
    public ValueAnimator mUnselectSizeAnimator;
    public boolean mUseAiosLegacySegmentedTab;
    public boolean mUseSpringAnim;
    public boolean o;
    public static boolean sTextAnimationStarted;
    public int segmentAnimator;
    public int slidingTabIndicator;
    public int tabLayoutType;
    public int tabPadding;
    public int tabSelectedTextSize;
    public int tabTextSize;
    public int tabs;

    /** True when the segment indicator takes no drag: the strip is disabled or no tab is selected. */
    public boolean isSegmentDragDisabled() {
        return !isEnabled() || mSelectedTab == null;
    }

    /** While the segment indicator moves, the tab it leaves keeps as much of the selected colour as ratio (0..1), the tab it nears the rest. */
    public void blendSegmentTextColors(int originPosition, int targetPosition, int left, int right, float ratio) {
        TextView origin = getTabTextView(getTabAt(originPosition));
        TextView target = getTabTextView(getTabAt(targetPosition));
        // Missing tabs, or an origin equal to the target, change nothing.
        if (origin != null && target != null && origin != target) {
            // Example: with ratio 0.25 the origin's colour lies 25% of the way from normal to
            // selected, and the target's 75%.
            origin.setTextColor(androidx.core.graphics.ColorUtils.blendARGB(mNormalColor, mSelectColor, ratio));
            target.setTextColor(androidx.core.graphics.ColorUtils.blendARGB(mNormalColor, mSelectColor, 1f - ratio));
        }
    }

    /** The layout refresh a segment animation put off. */
    public void refreshAfterSegmentAnimation() {
        refreshTabLayout();
    }

    /** Adds a tab that shows the text at the end of the strip; returns the tab. */
    public Object addTab(String text) {
        // Goes through addTab(Tab), so the first tab added this way is selected.
        Tab tab = newTab().setText(text);
        addTab(tab);
        return tab;
    }

    /** Moves the segment indicator to span left..right. */
    public void moveSegmentIndicator(int left, int right) {
        // The Rect given to setSegmentIndicatorBounds is written in place, so whoever holds it
        // sees the new edges; it must be set before this is called.
        mSegmentIndicatorBounds.left = left;
        mSegmentIndicatorBounds.right = right;
        invalidate();
    }

    /** After a day/night switch the library's accent colour, which the system colours are compared with, is read for the new mode. */
    public void applyNightMode(int uiModeNight) {
        // Resolved from the context's current resources, so the colour matches the mode now in
        // effect.
        mInitialSelectColor = getContext().getColor(com.torviria.widget.tabs.R.color.torviria_vtablayout_item_select_color_rom13_0);
        invalidate();
    }

    /** Every tab, also those added later, offers the accessibility action under the label given. */
    public void replaceTabAccessibilityAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat action, String label, AccessibilityViewCommand command) {
        // Also stored, so addTab attaches the same action to later tabs.
        mTabAction = action;
        mTabActionLabel = label;
        mTabActionCommand = command;
        for (Tab tab : mTabs) {
            ViewCompat.replaceAccessibilityAction(tab.view, action, label, command);
        }
    }

    /** The segment indicator came to rest on the tab at position: the tabs take their text colours again, that tab's selected. */
    public void onSegmentSettled(int position) {
        for (Tab tab : mTabs) {
            // update reapplies mTabTextColors, replacing colours that blendSegmentTextColors set
            // by hand; the selected state then picks each tab's colour.
            tab.view.update();
            setTabTextSelected(getTabTextView(tab), tab.getPosition() == position);
        }
    }

    /** Shows the tab at position as selected or not while the segment indicator is dragged over it. */
    public void setTabTextSelected(int position, boolean selected) {
        setTabTextSelected(getTabTextView(getTabAt(position)), selected);
    }

    public Object disableFLayout2(Context context, TextView textView) {
        return null;
    }

    public Tab findTabAt(int index) {
        return getTabAt(index);
    }

    public static ColorStateList getDefaultColorStateList(int normalColor, int selectedColor) {
        // The first matching state set wins, so state_selected must come before the empty set,
        // which matches any state.
        return new ColorStateList(new int[][] {new int[] {android.R.attr.state_selected}, new int[0]},
                new int[] {selectedColor, normalColor});
    }

    /** Milliseconds the strip takes to scroll to a newly selected tab. */
    public long getScrollDuration() {
        return mScrollDuration;
    }

    public Rect getSegmentIndicatorBounds() {
        return mSegmentIndicatorBounds;
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.getPosition() : -1;
    }

    public Tab getTabAt(int index) {
        // An index out of range, including -1, gives null rather than throwing.
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public Tab getTabAtPosition(int index) {
        return getTabAt(index);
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

    /**
     * Widths of the text view's text at the two sizes (pixels): index 0 at selectSize, index 1 at
     * normalSize, each with the view's horizontal padding.
     */
    public float[] getTabTextWidths(TextView textView, float normalSize, float selectSize) {
        // A copy, so changing the text size does not touch the view's own paint.
        Paint paint = new Paint(textView.getPaint());
        CharSequence text = textView.getText();
        int padding = textView.getPaddingStart() + textView.getPaddingEnd();
        paint.setTextSize(selectSize);
        // Example: text 40 px wide at normalSize and 48 px at selectSize, with padding 12 + 12,
        // gives {72, 64}.
        float selectWidth = paint.measureText(text, 0, text.length()) + padding;
        paint.setTextSize(normalSize);
        float normalWidth = paint.measureText(text, 0, text.length()) + padding;
        return new float[] {selectWidth, normalWidth};
    }

    public void initEffect() {
    }

    /** The indicator takes the indicator colour read for the layout (when one was given). */
    public void initIndicatorDrawable() {
        // 0 counts as not given, so a fully transparent colour cannot be applied this way.
        if (mIndicatorColor != 0) {
            setSelectedTabIndicatorColor(mIndicatorColor);
        }
    }

    /** Every tab takes the tab paddings. */
    public void initTabPadding() {
        for (Tab tab : mTabs) {
            updateTabPadding(tab);
        }
    }

    /** Every tab view shows its tab's text and the tab text colours. */
    public void initTabView() {
        for (Tab tab : mTabs) {
            tab.view.update();
        }
    }

    public void initTextEllipsize() {
    }

    public boolean isCollapsingTabLayout() {
        return false;
    }

    /** Whether the text view's text sits at its right edge (end gravity, or start in a right-to-left layout). */
    public boolean isEndAligned(TextView textView) {
        // Resolves start and end against the layout direction: START in a right-to-left view
        // becomes RIGHT.
        int gravity = Gravity.getAbsoluteGravity(textView.getGravity(), textView.getLayoutDirection());
        return (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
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

    /** Moves the indicator to the tab at position and scrolls it into view. */
    public void moveToTab(int position) {
        animateToTab(position);
    }

    /**
     * Scrolling main tabs whose items carry their own start padding draw the first text that far
     * in from the content edge; the layout takes an edge offset off the content padding for them.
     */
    public boolean needsEdgeOffset() {
        return mTabMode == 0 && mTabLayoutType == 10 && mTabPaddingStart > 0;
    }

    public Tab newTab() {
        // The tab is not in the strip until addTab; its view already exists so that addTab can
        // place it.
        TabImpl tab = new TabImpl();
        tab.parent = this;
        tab.tabLayout = this;
        tab.view = new TabView(getContext(), tab);
        tab.tabView = tab.view;
        return tab;
    }

    public void onBlurResult(boolean flag) {
    }

    public void onEmbedToolBar() {
    }

    public void onRemoveAllTabs() {
    }

    public void onTabReselected(Object tab) {
    }

    public void onTabSelected(Object tab) {
    }

    public void onTabUnselected(Object tab) {
    }

    /** Reads the tab text colours that the layout gives (android:textColor); they become the colours restoreTabColors puts back. */
    public void parseLabelColor(AttributeSet attributeSet) {
        // The colour list stays usable after recycle, which releases only the TypedArray.
        TypedArray a = getContext().obtainStyledAttributes(attributeSet, new int[] {android.R.attr.textColor});
        ColorStateList colors = a.getColorStateList(0);
        a.recycle();
        // Without the attribute, the current colours and mLabelColors stay as they were.
        if (colors != null) {
            mLabelColors = colors;
            setTabTextColors(colors);
        }
    }

    /** Sets a tab's text (the mediator's configuration of a new tab). */
    public void setTabText(Tab tab, CharSequence text) {
        tab.setText(text);
    }

    /** getTabAt, as a TabImpl. */
    public TabImpl getTabImplAt(int index) {
        // Every tab here must be a TabImpl, as newTab makes, or the cast throws; indices out of
        // range give null.
        return (TabImpl) getTabAt(index);
    }

    /** Reapplies the segment background colour to every tab and redraws the segment indicator. */
    public void refreshSegmentBackground() {
        if (mTabLayoutType != 12) {
            return;
        }
        setTabBackgroundColor(mTabBackgroundColor);
        invalidate();
    }

    /** Lays the tabs out again after a change of configuration: padding, texts and the indicator. */
    public void refreshTabLayout() {
        // Paddings are applied first, then the text and measuring, and finally the indicator snaps
        // to the selected tab with no offset.
        for (Tab tab : mTabs) {
            updateTabPadding(tab);
            updateTabTextLayout(tab);
        }
        if (mSelectedTab != null) {
            setIndicatorPosition(mSelectedTab.getPosition(), 0f);
        }
        requestLayout();
    }

    public Object requestEndFocus2() {
        return null;
    }

    public void resetTabItemColors() {
    }

    /** Puts back the text colours the layout gave; false when it gave none. */
    public boolean restoreTabColors() {
        if (mLabelColors == null) {
            return false;
        }
        setTabTextColors(mLabelColors);
        return true;
    }

    /** Ends a tab text that is wider than the maximum text width with an ellipsis. */
    public void setTextViewEllipsize(Tab tab) {
        TextView textView = getTabTextView(tab);
        if (textView == null) {
            return;
        }
        // The maximum width applies only when limiting is on and the width is positive; the
        // ellipsis is set in either case.
        if (mLimitTextWidth && mMaxTextWidth > 0) {
            textView.setMaxWidth(mMaxTextWidth);
        }
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /** A segment tab shares the strip's width equally with the others and takes the segment background. */
    public void updateSegmentTabItem(Tab tab) {
        if (tab == null || tab.view == null) {
            return;
        }
        ViewGroup.LayoutParams params = tab.view.getLayoutParams();
        // Only a view already in the strip has LinearLayout params; before addTab they are null,
        // and only the background is applied.
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) params;
            lp.width = 0;
            lp.weight = 1f;
            tab.view.setLayoutParams(lp);
        }
        if (mTabBackgroundColor != 0) {
            tab.view.setBackgroundColor(mTabBackgroundColor);
        }
    }

    public void setDefaultHeight(int value) {
        this.mDefaultHeight = value;
    }

    /** Ends the text with an ellipsis beyond maxWidth pixels. */
    public void setEllipsizeEnd(TextView textView, int maxWidth) {
        textView.setMaxWidth(maxWidth);
        textView.setEllipsize(TextUtils.TruncateAt.END);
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

    /** Start and end padding of a segment strip. */
    public void setSegmentPadding(int start, int end) {
        // Top and bottom padding are kept.
        mTabStrip.setPaddingRelative(start, mTabStrip.getPaddingTop(), end, mTabStrip.getPaddingBottom());
    }

    /** Scales the tab at position (the pressed segment shrinks a little). */
    public void setSegmentSelectedScale(float scale, int position) {
        // Scales about the view's pivot, which is its centre by default; positions out of range
        // are ignored.
        Tab tab = getTabAt(position);
        if (tab != null && tab.view != null) {
            tab.view.setScaleX(scale);
            tab.view.setScaleY(scale);
        }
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

    /** Padding before the first tab and after the last one. */
    public void setTabContentPadding(int start, int end) {
        // Top and bottom padding are kept; each tab's own padding adds to this.
        mTabStrip.setPaddingRelative(start, mTabStrip.getPaddingTop(), end, mTabStrip.getPaddingBottom());
    }

    public void setTabGravity(int value) {
        this.mTabGravity = value;
    }

    public void setTabLayoutPaddingEnd(int value) {
        this.mTabLayoutPaddingEnd = value;
    }

    public void setTabMode(int value) {
        this.mTabMode = value;
        // Fixed mode (1) shares the strip's width between the tabs present; otherwise each wraps its text.
        for (Tab tab : mTabs) {
            // Every tab must already sit in the strip for its LinearLayout params to exist; tabs
            // added later get the mode from addTab.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.view.getLayoutParams();
            lp.width = value == 1 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.weight = value == 1 ? 1f : 0f;
            tab.view.setLayoutParams(lp);
        }
    }

    /**
     * The three padding setters only store values. Existing tab views take them through
     * updateTabPadding, initTabPadding or refreshTabLayout; new views take them when TabView is
     * created.
     */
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
        // A null list is stored, but update then leaves each view's colour as it was.
        this.mTabTextColors = colors;
        for (Tab tab : mTabs) {
            tab.view.update();
        }
    }

    /** Draws the indicator again after the tabs were laid out anew. */
    public void updateIndicatorLayout() {
        invalidate();
    }

    /** The scroll to a tab takes as long as the indicator's move. */
    public void updateScrollDuration() {
        // Example: 300 gives 300 ms, and 0 or less restores 250.
        mScrollDuration = mIndicatorAnimDuration > 0 ? mIndicatorAnimDuration : DEFAULT_SCROLL_DURATION;
    }

    public void updateTabTextStyle(TextView textView, boolean flag) {
    }

    public void updateTabViewPadding(Object tab) {
        // Anything that is not a Tab is ignored.
        if (tab instanceof Tab) {
            updateTabPadding((Tab) tab);
        }
    }

    /** The selected tab's text is drawn heavier than the others. */
    public void updateTextWeight(TextView textView, boolean selected) {
        if (selected) {
            DeviceTypeUtils.setSelectedFontWeight(textView);
        } else {
            DeviceTypeUtils.setNormalFontWeight(textView);
        }
    }
}
