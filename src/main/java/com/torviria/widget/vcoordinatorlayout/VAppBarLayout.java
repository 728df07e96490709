/*
 * Implements a vertical header for a VCoordinatorLayout whose children scroll away according to
 * per-child scroll flags, while the nested Behavior moves the whole bar by a top/bottom offset.
 * The bar works out its scroll ranges from child heights, margins, minimum heights and the status
 * bar inset, and caches them until the next measure or layout. Each offset change goes out to
 * OffsetChangedListener and OnAppBarChangeListener callbacks. Calls to setExpanded are stored as
 * pending-action bits that Behavior.onLayoutChild applies and clears on the next layout.
 * Responsive device state, the toolbar's edit mode and finger-scroll settings can keep the bar
 * fixed, which makes the Behavior skip nested scrolls.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.FloatRange;
import androidx.annotation.RestrictTo;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.math.MathUtils;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DelayedMessageHandler;
import com.torviria.core.utils.FlagUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.vcoordinatorlayout.behavior.VAppBarLayoutBehavior;
import com.torviria.widget.vcoordinatorlayout.behavior.VScrollingViewBehavior;
import com.torviria.widget.vcoordinatorlayout.info.VAppbarLayoutSavedState;
import com.torviria.widget.vcoordinatorlayout.resources.HeaderBehavior;

import view.animation.SpringAnimator;
import app.animation2.DynamicAnimation;
import app.animation2.DynamicAnimation2;
import app.animation2.FloatValueHolder2;
import app.collapse.CollapseUtils;
import contentalpha.ContentAlphaFilter;
import elevation.ElevationUtils;
import elevation.NestedScrollHelper;
import grid.DeviceUtils;
import grid.ResponsiveState;
import grid3.GridOperation;
import touch.TouchState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VAppBarLayout extends VTargetTopBarBase implements CoordinatorLayout.AttachedBehavior, View.OnLayoutChangeListener, DelayedMessageHandler.MessageCallback {
    /**
     * Default style, used both for the state list animator and for the styled attributes read in
     * initAttributes.
     */
    public static final int DEF_STYLE_RES = R.style.Torviria_VCoordinatorLayout_VAppBarLayout;

    private static final String LOG_TAG = "VAppBarLayout";

    /**
     * pendingAction is a bit set: one of EXPANDED or COLLAPSED, plus optional ANIMATE_ENABLED and
     * FORCE, plus one of LEFT, RIGHT or UPDATE. Behavior.onLayoutChild reads it and clears it.
     */
    private static final int NO_PENDING_ACTION = 0x00;

    private static final int PENDING_ACTION_EXPANDED = 0x1;

    private static final int PENDING_ACTION_COLLAPSED = 0x1 << 1;

    private static final int PENDING_ACTION_ANIMATE_ENABLED = 0x1 << 2;

    private static final int PENDING_ACTION_FORCE = 0x1 << 3;

    /**
     * LEFT comes from animationPosition 1 and becomes snap type 1 in onLayoutChild, so finishSnap
     * keeps the state. RIGHT comes from 0 and becomes type 0, which releases the state. UPDATE
     * comes from any other value and becomes -1, which leaves the keep flag alone.
     */
    private static final int PENDING_ACTION_LEFT = 0x1 << 4;

    private static final int PENDING_ACTION_RIGHT = 0x1 << 5;

    private static final int PENDING_ACTION_UPDATE = 0x1 << 6;

    /**
     * Walked by the three dispatch...Range methods each time a scroll range is recomputed.
     */
    public List<Object> scrollRangeListeners;
    /**
     * When true, the lifted state follows whether the scrolling content has moved from its top,
     * not how far the children are covered.
     */
    public boolean liftOnScroll;
    /**
     * Resolved lazily by findLiftOnScrollTargetView. NO_ID turns the lookup off.
     */
    public int liftOnScrollTargetViewId;
    /**
     * Cached result of the target lookup. It is cleared on detach and whenever the target id
     * changes.
     */
    public WeakReference<View> liftOnScrollTargetView;
    /**
     * When true, onLayout stops recomputing liftable, and setLifted passes force=false, so only
     * setLiftedInternal(..., true) can change lifted.
     */
    public boolean liftableOverrideEnabled;
    /**
     * Feeds the liftable and collapsible drawable states.
     */
    public boolean liftable;
    /**
     * Feeds the lifted and collapsed drawable states, which count only while liftable is also
     * true.
     */
    public boolean lifted;
    /**
     * Reused array for the four extra drawable states, so no new array is made on each state
     * refresh.
     */
    public int[] drawableStateCache;
    /**
     * Drawn over the status-bar inset at the top of the bar. It is held as a mutated copy with
     * this view as its callback.
     */
    public Drawable statusBarForeground;
    /**
     * A collapsing-layout child with this id keeps its alpha in setContentLayoutTranslationAlpha.
     */
    public int dividerViewId;
    /**
     * Found lazily by ensureCollapsingToolbarLayout. Once set, it is never looked up again.
     */
    public VCollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Created on the first createScrollHelper call and reused after that.
     */
    public ScrollHelper scrollHelper;
    /**
     * Cached behavior. It stays null until the bar's CoordinatorLayout params carry a
     * VAppBarLayoutBehavior.
     */
    public VAppBarLayoutBehavior vAppbarBehavior;
    /**
     * Cached coordinator, found by walking up at most three ancestors.
     */
    public VCoordinatorLayout vCoordinatorLayout;
    /**
     * Recomputed in each onLayout. When true, setHeaderTopBottomOffset maps offsets through the
     * child's interpolator.
     */
    public boolean hasChildInterpolator;
    public List<OffsetChangedListener> offsetListeners;
    public List<OnAppBarChangeListener> appBarChangeListeners;
    /**
     * MIN_VALUE means no offset has been dispatched yet, so the first invokeOnOffsetChanged always
     * runs the full notification, even for an offset of 0.
     */
    public int currentOffset = Integer.MIN_VALUE;
    /**
     * -1 marks the cached range as stale. The getter recomputes it, and onMeasure and onLayout
     * reset it.
     */
    public int totalScrollRangeCache = -1;
    public int downNestedPreScrollRangeCache = -1;
    public int downScrollRangeCache = -1;
    /**
     * Last requested expand or collapse, held until the next layout pass applies it.
     */
    public int pendingAction = NO_PENDING_ACTION;
    /**
     * Status-bar insets last seen by the insets listener. Only its top is used, as the inset
     * height. It is emptied when the bar does not fit system windows.
     */
    public Rect windowStatusInsetRect = new Rect();
    public final List<View> pendingViews = new ArrayList<>();
    /**
     * Optional id of the collapsing layout. With NO_ID the first direct VCollapsingToolbarLayout
     * child is used.
     */
    public int collapsingViewId = View.NO_ID;
    /**
     * When false, updateCollapsingState returns at once and device state never forces the bar to
     * stay collapsed.
     */
    public boolean useLandCollapsingWhenLand = true;
    /**
     * When true, shouldKeepExpandedState is true, so Behavior.canSkipScroll makes nested scrolls,
     * flings and stop-snapping do nothing.
     */
    public boolean keepExpandedCollapsedState = false;
    /**
     * Rewritten at each nested-scroll stop to whether the tracked scroll view is at its top.
     * restoreExpandedState reads it to choose between expanding and syncing.
     */
    public boolean canSwitchExpandedByStopNestScroll = true;
    // -1: not set, 0: not kept, 1: kept collapsed
    public int mustKeepAppBarStateByDeviceState = -1;
    /**
     * When true, shouldKeepExpandedState holds, snapToChildIfNeeded returns before animating, and
     * onLayoutChange leaves the bar alone.
     */
    public boolean mustKeepAppbarStateByFingerScroll = false;
    /**
     * Gates snapping in handleStopNestedScroll only. onFlingFinished still snaps when this is
     * false.
     */
    public boolean snapExpandedCollapsedEnable = true;
    /**
     * Delivers the delayed message 101 that sets the keep flag to processMessage.
     */
    public DelayedMessageHandler messageHandler = DelayedMessageHandler.create(true, true, this);
    /**
     * Records the responsive values last applied (mode, limit, span limit, scene level, width
     * level, scale step), the state flags and the grid listener. Refreshes compare against it to
     * skip work when nothing changed.
     */
    public TouchState keepCollapsedState = new TouchState();
    /**
     * Set when updateKeepAppbarState collapsed the bar because a keep rule applied. The first
     * later call without the rule restores the bar and clears it, so the restore runs only once.
     */
    public boolean forceCollapsedByTouch = false;
    public float density;
    /**
     * Recomputed in onConfigurationChanged. updateCollapsingState returns early while it is null.
     */
    public ResponsiveState responsiveState;
    /**
     * Turns on the two-step pull-down in Behavior. After an upward drag and its stop, dragExpanded
     * must be set before onNestedScroll lets unconsumed downward scroll expand the bar.
     */
    public boolean scrollTwiceExpandedTitle;
    /** The layout gave the bar a background of its own, which the toolbar does not replace. */
    public boolean backgroundFixed;

    public VAppBarLayout(Context context) {
        // Delegates with null attrs, so the default style supplies every attribute.
        this(context, null);
    }

    public void setExpanded(boolean expanded) {
        // Animates only once the bar has been laid out. Before that the offset is set directly on
        // the first layout.
        setExpanded(expanded, ViewCompat.isLaidOut(this));
    }

    @Deprecated
    public void setForceNoScroll(boolean disallowed) {
        // Deprecated alias: true keeps the current state and false releases it. The second
        // argument acts as needDelay, not animate.
        setKeepStateAppbarExpandedCollapsed(disallowed, false);
    }

    /**
     * 设置AppBarLayout固定结构（展开、收缩）状态
     * @param keepExpandedCollapsedState  true 展开状态， false  收缩状态
     */
    public void setKeepStateAppbarExpandedCollapsed(boolean keepExpandedCollapsedState) {
        // Same as passing needDelay=false and forcing. A true value still goes through the message
        // handler with no delay, while false takes effect at once.
        setKeepStateAppbarExpandedCollapsed(keepExpandedCollapsedState, false);
    }

    public VAppBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setExpanded(boolean expanded, boolean animate) {
        // Forced request with position -1, so finishSnap(-1) leaves the keep flag as it is.
        setExpandedState(expanded, animate, true, -1);
    }

    @Deprecated
    public void setForceNoScroll(boolean disallowed, boolean animate) {
        setKeepStateAppbarExpandedCollapsed(disallowed, animate);
    }

    public void setKeepStateAppbarExpandedCollapsed(boolean keepExpandedCollapsedState, boolean needDelay) {
        // Forcing means a release (false) is honoured even while shouldKeepAppbarState holds.
        setKeepStateAppbarExpandedCollapsed(keepExpandedCollapsedState, needDelay, true);
    }

    public VAppBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Every constructor ends here. The setup order below matters because initAttributes may
        // queue a pending action and set the status-bar foreground.
        super(context, attrs, defStyleAttr);

        LogUtils.info("VAppBarLayout", "VAppBarLayout: vtoolbar_7.0.1.19-\u5468\u56db \u4e0b\u5348 2026-09-10 21:42:40.719 CST +0800");

        Context context1 = getContext();

        // Density is needed first because isTitleCenterEnabled takes it to choose the initial
        // two-step pull-down setting.
        density = AiosUtils.getDensity(context1);
        responsiveState = DeviceUtils.getResponsiveState(getContext());
        scrollTwiceExpandedTitle = VCoordinatorLayoutUtils.isTitleCenterEnabled(getContext(), density);
        // Goes through the overridden setOrientation, which rejects anything but VERTICAL.
        setOrientation(VERTICAL);
        // Only the platform default background outline is swapped for ElevationUtils' bounds-based
        // provider. A custom provider is left as it is.
        if (getOutlineProvider() == ViewOutlineProvider.BACKGROUND) {
            ElevationUtils.setBoundsViewOutlineProvider(this);
        }

        // Installs the state list animator from attributes before initAttributes, where a
        // velevation value may replace it with a default one.
        ElevationUtils.setStateListAnimatorFromAttrs(this, attrs, defStyleAttr, DEF_STYLE_RES);
        initAttributes(context1, attrs, defStyleAttr);

        ViewUtils.setVersionTag(this, "7.0.1.16");
    }

    /**
     * 外部调用
     * @param expand true
     * @param animate false
     * @param animationPosition 0 -> 自上（最顶部）而下的滚动情况，1 -> 自下（人为拖动）而上（最顶部）
     */
    public void setExpanded(boolean expand, boolean animate, int animationPosition) {
        // Any animationPosition other than 0 or 1 becomes PENDING_ACTION_UPDATE.
        setExpandedState(expand, animate, true, animationPosition);
    }

    /**
     * 设置AppBarLayout固定结构（展开、收缩）状态
     * @param keepExpandedCollapsedState  true 展开状态， false  收缩状态
     * @param needDelay  是否需要delay执行
     * @param isFoceSet 是否是强制设置 ，{true：是的， false：不是的}
     */
    public void setKeepStateAppbarExpandedCollapsed(boolean keepExpandedCollapsedState, boolean needDelay, boolean isFoceSet) {
        // An unforced release is dropped while a device or toolbar rule requires the bar to stay
        // put. A keep request (true) is never blocked here.
        if (!isFoceSet && !keepExpandedCollapsedState && shouldKeepAppbarState()) {
            return;
        }

        if (CollapseUtils.DEBUG) {
            LogUtils.infoTrace(LOG_TAG, "setKeepStateAppbarExpandedCollapsed: sb = " + new StringBuffer().append("keepExpandedCollapsedState  = " + keepExpandedCollapsedState + ";").append("needDelay  = " + needDelay + ";").append("isFoceSet  = " + isFoceSet + ";"), new Exception());
        }
        // Releasing first removes any queued message 101, so a delayed keep posted earlier cannot
        // switch keeping back on after this release.
        if (!keepExpandedCollapsedState) {
            messageHandler.removeMessages(101);
            setKeepStateAppbarExpandedCollapsedInternal(false);
            return;
        }
        // Keeping is applied through message 101 with TRUE as its object, which processMessage
        // unpacks. With needDelay it takes effect 400 ms later, and nested scrolls in between are
        // still handled.
        messageHandler.sendMessage(101, Boolean.TRUE, true, needDelay ? 400L : 0L);
    }

    public static Rect getWindowStatusInsetRect(VAppBarLayout layout) {
        // Static accessor used by the anonymous insets listener in initAttributes.
        return layout.windowStatusInsetRect;
    }

    public static void refreshWillNotDraw(VAppBarLayout layout) {
        // Static helper that lets the insets listener recompute willNotDraw after the top inset
        // changes.
        layout.updateWillNotDraw();
    }

    public static boolean isChildFollowAppbarLayoutBg(View view) {
        // Returns false for a null view or for params of another type. Params of this type default
        // followAppbarLayoutBg to true.
        if (view != null && view.getLayoutParams() instanceof LayoutParams) {
            return LayoutParams.isFollowAppbarLayoutBg((LayoutParams) view.getLayoutParams());
        }
        return false;
    }

    private void setKeepStateAppbarExpandedCollapsedInternal(boolean keepExpandedCollapsedState) {
        // Logs only real changes and includes one caller frame from the stack trace to show who
        // changed the flag.
        if (this.keepExpandedCollapsedState != keepExpandedCollapsedState) {
            LogUtils.info("VAppBarLayout", "setKeepStateAppbarExpandedCollapsed : " + this.keepExpandedCollapsedState + " , to : " + keepExpandedCollapsedState + " , " + new Exception().getStackTrace()[3]);
        }
        this.keepExpandedCollapsedState = keepExpandedCollapsedState;
    }

    public void clearPendingAction() {
        // Called by Behavior.onLayoutChild after it applies the request, so a later layout does
        // not replay it.
        pendingAction = NO_PENDING_ACTION;
    }

    /**
     * Queues an expand or collapse for the next layout. For example, setExpanded(false, true, 1)
     * builds COLLAPSED|ANIMATE_ENABLED|FORCE|LEFT = 2|4|8|16 = 30.
     */
    public final void setExpandedState(boolean expanded, boolean animate, boolean force, int animationPosition) {
        // While a device or toolbar rule applies, an expand request only sets the keep flag. No
        // pending action is stored and no layout is requested.
        if (expanded && shouldKeepAppbarState()) {
            setKeepStateAppbarExpandedCollapsed(true);
            return;
        }
        // Plain assignment drops any earlier unapplied request, so only the last call before
        // layout counts.
        pendingAction = (expanded ? PENDING_ACTION_EXPANDED : PENDING_ACTION_COLLAPSED);

        pendingAction |= (animate ? PENDING_ACTION_ANIMATE_ENABLED : 0);

        pendingAction |= (force ? PENDING_ACTION_FORCE : 0);

        switch (animationPosition) {
            case 0: {
                pendingAction |= PENDING_ACTION_RIGHT;
                break;
            }
            case 1: {
                pendingAction |= PENDING_ACTION_LEFT;
                break;
            }
            default: {
                pendingAction |= PENDING_ACTION_UPDATE;
                break;
            }
        }

        // The request takes effect in Behavior.onLayoutChild, which this layout pass triggers.
        requestLayout();
    }

    public final boolean setLiftableState(boolean liftable) {
        // Returns true only on a real change. refreshDrawableState then calls
        // onCreateDrawableState to rebuild the liftable and collapsible states.
        if (this.liftable != liftable) {
            this.liftable = liftable;
            refreshDrawableState();
            return true;
        }
        return false;
    }

    public boolean setLifted(boolean lifted) {
        // While liftableOverrideEnabled is set, force is false and the call returns false without
        // any change.
        return setLiftedInternal(lifted, !liftableOverrideEnabled);
    }

    public void addOnOffsetChangedListener(OffsetChangedListener listener) {
        // The list is created on first use. Null and duplicate listeners are ignored.
        if (offsetListeners == null) {
            offsetListeners = new ArrayList<>();
        }
        if (listener != null && !offsetListeners.contains(listener)) {
            offsetListeners.add(listener);
        }
    }

    public void addOnAppBarChangeListener(OnAppBarChangeListener listener) {
        // Same rules as offset listeners: created on first use, no nulls, no duplicates.
        if (appBarChangeListeners == null) {
            appBarChangeListeners = new ArrayList<>();
        }
        if (listener != null && !appBarChangeListeners.contains(listener)) {
            appBarChangeListeners.add(listener);
        }
    }

    /**
     * Changes lifted only when force is true and the value differs. It then refreshes drawable
     * state and notifies onAppBarLayoutStateChanged. refreshDrawableStates uses the returned value
     * to decide whether to jump drawables.
     */
    public boolean setLiftedInternal(boolean lifted, boolean force) {
        if (force && this.lifted != lifted) {
            this.lifted = lifted;
            refreshDrawableState();
            for (int i = 0, z = ListUtils.size(appBarChangeListeners); i < z; i++) {
                final OnAppBarChangeListener listener = (OnAppBarChangeListener) ListUtils.get(appBarChangeListeners, i);
                if (listener != null) {
                    listener.onAppBarLayoutStateChanged(this);
                }
            }
            if (liftOnScroll) {
                updateBackgroundState(getBackground(), this.lifted);
            }
            return true;
        }
        return false;
    }

    public final void clearLiftOnScrollTargetView() {
        // Clears the weak reference so the next findLiftOnScrollTargetView looks the target up
        // again.
        WeakReference<View> reference = liftOnScrollTargetView;
        if (reference != null) {
            reference.clear();
        }
        liftOnScrollTargetView = null;
    }

    public final boolean shouldDrawStatusBarForeground() {
        // Needs both a drawable and a positive top inset. The result drives willNotDraw and the
        // extra pass in draw.
        return statusBarForeground != null && getStatusBarInsetTop() > 0;
    }

    public final void ensureCollapsingToolbarLayout() {
        // Prefers the configured id, searched through all descendants, then the first direct child
        // of the type. If neither is found the field stays null and the search runs again on the
        // next call.
        if (collapsingToolbarLayout == null) {
            View v = collapsingViewId != View.NO_ID ? findViewById(collapsingViewId) : null;
            if (v == null) {
                for (int i = 0, count = getChildCount(); i < count; i++) {
                    View child = getChildAt(i);
                    if (child instanceof VCollapsingToolbarLayout) {
                        v = child;
                        break;
                    }
                }
            }
            if (v instanceof VCollapsingToolbarLayout) {
                collapsingToolbarLayout = (VCollapsingToolbarLayout) v;
            }
        }
    }

    /**
     * Counts the target as scrolled when it can still scroll toward its start (direction -1) or
     * its scrollY is positive. With no target at all it returns false.
     */
    public boolean isLiftScrollTargetScrolled(View defaultScrollingView) {
        View scrollingView = findLiftOnScrollTargetView(defaultScrollingView);
        if (scrollingView == null) {
            scrollingView = defaultScrollingView;
        }
        return scrollingView != null && (scrollingView.canScrollVertically(-1) || scrollingView.getScrollY() > 0);
    }

    public final View findLiftOnScrollTargetView(View defaultScrollingView) {
        // Looks inside the default scrolling view first, then in the parent. The result is cached
        // only when a view is found. An existing reference is returned even after its view has
        // been collected, which yields null.
        if (liftOnScrollTargetView == null && liftOnScrollTargetViewId != View.NO_ID) {
            View targetView = defaultScrollingView != null ? defaultScrollingView.findViewById(liftOnScrollTargetViewId) : null;
            if (targetView == null && getParent() instanceof ViewGroup) {
                targetView = ((ViewGroup) getParent()).findViewById(liftOnScrollTargetViewId);
            }
            if (targetView != null) {
                liftOnScrollTargetView = new WeakReference<>(targetView);
            }
        }
        return liftOnScrollTargetView != null ? liftOnScrollTargetView.get() : null;
    }

    public final boolean isFirstChildNotFitsSystemWindows() {
        // A visible first child that does not fit system windows means the bar must push its
        // children below the inset itself, in onMeasure and onLayout.
        if (getChildCount() <= 0) {
            return false;
        }
        View first = getChildAt(0);
        return first.getVisibility() != View.GONE && !first.getFitsSystemWindows();
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Params built in code get scrollFlags 1 (scroll) from the field initializer. Params
        // inflated from XML default to 0 unless the attribute is set.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public final void updateBackgroundState(Drawable drawable, boolean state) {
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public void applyDeviceState(GridOperation gridOperation) {
        // Stores the grid operation as the listener, then reruns the keep-state rules without
        // forcing. Unchanged responsive values therefore return early.
        if (gridOperation == null) {
            return;
        }
        keepCollapsedState.setListener(gridOperation);
        updateCollapsingState(false);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Picks the most specific copy constructor, so LinearLayout weight and gravity or plain
        // margins are kept when children are added with foreign params.
        if (p instanceof LinearLayout.LayoutParams) {
            return new LayoutParams((LinearLayout.LayoutParams) p);
        } else if (p instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) p);
        } else {
            return new LayoutParams(p);
        }
    }

    public final void updateWillNotDraw() {
        // Draw calls are skipped unless there is a status-bar foreground to paint.
        setWillNotDraw(!shouldDrawStatusBarForeground());
    }

    public NestedScrollHelper createScrollHelper(VCoordinatorLayout coordinatorLayout) {
        // The coordinator passed on the first call is the one kept. Later arguments are ignored.
        if (scrollHelper == null) {
            scrollHelper = new ScrollHelper(coordinatorLayout, this);
        }
        return scrollHelper;
    }

    public int getIncreaseHeightOffset(VCoordinatorLayout coordinatorLayout) {
        // Returns 0 unless the coordinator carries a nonzero increase-height tag.
        if (FlagUtils.toInt(ColorUtils2.getTag(coordinatorLayout, R.id.torviria_vcoordinatorlayout_increase_height_compat_id), 0) == 0) {
            return 0;
        }
        // The negative of the distance still left to collapse. For example, with a range of 300
        // and an offset of -120 it returns -180. Fully collapsed it returns 0 and fully expanded
        // -300.
        return -(totalScrollRangeCache + currentOffset);
    }

    public int getVToolbarMenuItemWidth(int menuItemId) {
        // Returns 0 when the collapsing layout has no toolbar.
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            return collapsingToolbarLayout.getVToolbar().getMenuItemWidth(menuItemId);
        }
        return 0;
    }

    public float getVToolbarMenuItemAlpha(int menuItemId) {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            return collapsingToolbarLayout.getVToolbar().getMenuItemAlpha(menuItemId);
        }
        return 0F;
    }

    public boolean hasChildWithInterpolator() {
        return hasChildInterpolator;
    }

    /**
     * True when any child's flags pass isScrollable, which needs the scroll bit plus bit 2 or bit
     * 8.
     */
    public final boolean hasScrollFlagsChild() {
        for (int i = 0, z = getChildCount(); i < z; i++) {
            if (((LayoutParams) getChildAt(i).getLayoutParams()).isScrollable()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasScrollRange() {
        // Forces the cached total range to be computed if stale.
        return getTotalScrollRange() != 0;
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads the bar's attributes, merged with defStyleAttr and DEF_STYLE_RES.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VAppBarLayout, defStyleAttr, DEF_STYLE_RES);

        ViewCompat.setBackground(this, a.getDrawable(R.styleable.VAppBarLayout_android_background));
        // Marks the background as fixed only when the layout supplied one. The value from the
        // default style counts as supplied too.
        backgroundFixed = a.hasValue(R.styleable.VAppBarLayout_android_background);
        getBackground();

        // Queued without FORCE, so a restored saved state wins over this attribute in
        // onLayoutChild.
        if (a.hasValue(R.styleable.VAppBarLayout_vexpanded)) {
            setExpandedState(a.getBoolean(R.styleable.VAppBarLayout_vexpanded, false), false, false, -1);
        }

        if (a.hasValue(R.styleable.VAppBarLayout_velevation)) {
            ElevationUtils.setDefaultStateListAnimator(this, a.getDimensionPixelSize(R.styleable.VAppBarLayout_velevation, 0));
        }

        if (a.hasValue(R.styleable.VAppBarLayout_android_keyboardNavigationCluster)) {
            setKeyboardNavigationCluster(a.getBoolean(R.styleable.VAppBarLayout_android_keyboardNavigationCluster, false));
        }
        if (a.hasValue(R.styleable.VAppBarLayout_android_touchscreenBlocksFocus)) {
            setTouchscreenBlocksFocus(a.getBoolean(R.styleable.VAppBarLayout_android_touchscreenBlocksFocus, false));
        }

        // liftOnScroll is read here, and onLayout uses it to decide liftable.
        liftOnScroll = a.getBoolean(R.styleable.VAppBarLayout_vliftOnScroll, false);
        liftOnScrollTargetViewId = a.getResourceId(R.styleable.VAppBarLayout_vliftOnScrollTargetViewId, View.NO_ID);

        collapsingViewId = a.getResourceId(R.styleable.VAppBarLayout_vcollapsingToolbarLayoutId, View.NO_ID);
        useLandCollapsingWhenLand = a.getBoolean(R.styleable.VAppBarLayout_isUseLandCollapsingWhenOrientationLand, true);
        dividerViewId = a.getResourceId(R.styleable.VAppBarLayout_vVDividerId, View.NO_ID);
        // Set before recycle because the drawable comes from the TypedArray.
        setStatusBarForeground(a.getDrawable(R.styleable.VAppBarLayout_vstatusBarForeground));
        a.recycle();

        // Inset handling: when the bar does not fit system windows it clears the stored rect and
        // passes the insets on unchanged. Otherwise it records the status-bar insets and passes on
        // a copy whose top status inset is zero, so children below do not pad for it again.
        ViewCompat.setOnApplyWindowInsetsListener(
                this,
                new androidx.core.view.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                        boolean debug = LogUtils.DEBUG;
                        StringBuffer sb = null;
                        if (debug) {
                            sb = new StringBuffer();
                        }
                        if (debug) {
                            sb.append("v  = " + FlagUtils.describe(v) + ";");
                            sb.append("getFitsSystemWindows  = " + ViewCompat.getFitsSystemWindows(VAppBarLayout.this) + ";");
                        }
                        // Checks the bar itself, not v, though the listener is registered only on
                        // this view.
                        if (!ViewCompat.getFitsSystemWindows(VAppBarLayout.this)) {
                            getWindowStatusInsetRect(VAppBarLayout.this).setEmpty();
                            if (debug) {
                                LogUtils.info(LOG_TAG, "[s0]mWindowStatusInsetRect: sb = " + sb);
                            }
                            return insets;
                        }

                        Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                        Rect curStatusbarRect = new Rect(statusInsets.left, statusInsets.top, statusInsets.right, statusInsets.bottom);
                        // The top status bar inset is consumed here
                        WindowInsetsCompat modifiedInsets = new WindowInsetsCompat.Builder(insets)
                                .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(statusInsets.left, 0, statusInsets.right, statusInsets.bottom))
                                .build();
                        if (debug) {
                            sb.append("equal  = " + getWindowStatusInsetRect(VAppBarLayout.this).equals(curStatusbarRect) + ";");
                            sb.append("curStatusbarRect  = " + curStatusbarRect + ";");
                            sb.append("mWindowStatusInsetRect  = " + getWindowStatusInsetRect(VAppBarLayout.this) + ";");
                            LogUtils.info(LOG_TAG, "[s1]onApplyWindowInsets: sb = " + sb);
                        }

                        // With unchanged insets the copy is still returned, but no relayout is
                        // triggered.
                        if (getWindowStatusInsetRect(VAppBarLayout.this).equals(curStatusbarRect)) {
                            return modifiedInsets;
                        }

                        // A new top inset changes the measured height, the foreground bounds and
                        // willNotDraw, so the stored rect is updated and layout is requested.
                        getWindowStatusInsetRect(VAppBarLayout.this).set(curStatusbarRect.left, curStatusbarRect.top, curStatusbarRect.right, curStatusbarRect.bottom);
                        refreshWillNotDraw(VAppBarLayout.this);
                        VAppBarLayout.this.requestLayout();
                        return modifiedInsets;
                    }
                });
    }

    public final void resetScrollRanges() {
        // -1 makes each range getter recompute from current measurements. Heights change in
        // onMeasure and positions in onLayout, so both call this.
        totalScrollRangeCache = -1;

        downNestedPreScrollRangeCache = -1;

        downScrollRangeCache = -1;
    }

    /**
     * 手指滑动中，Y轴偏移量
     */
    public void invokeOnOffsetChanged(int offset) {
        if (LogUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("currentOffset  = " + currentOffset + ";");
            sb.append("offset  = " + offset + ";");
            if (CollapseUtils.DEBUG) {
                Throwable throwable = new Exception();
                sb.append("1  = " + throwable.getStackTrace()[1] + ";");
                sb.append("2  = " + throwable.getStackTrace()[2] + ";");
                sb.append("3  = " + throwable.getStackTrace()[3] + ";");
                sb.append("4  = " + throwable.getStackTrace()[4] + ";");
                sb.append("5  = " + throwable.getStackTrace()[5] + ";");
            }
            LogUtils.debug(LOG_TAG, "invokeOnOffsetChanged: sb = " + sb);
        }
        // A repeated offset only goes out as update callbacks through dispatchOffsetChanged. The
        // MIN_VALUE check keeps the very first call, even at 0, on the full path.
        if (currentOffset != Integer.MIN_VALUE && currentOffset == offset) {
            dispatchOffsetChanged(offset);
            return;
        }
        currentOffset = offset;

        // The status-bar foreground is drawn translated by currentOffset, so it needs a redraw
        // whenever the offset moves.
        if (!willNotDraw()) {
            ViewCompat.postInvalidateOnAnimation(this);
        }

        // Offset listeners get onOffsetChanged. App bar listeners then get both
        // onAppBarOffsetChanged and onAppBarOffsetChanged2 with the same value.
        for (int i = 0, z = ListUtils.size(offsetListeners); i < z; i++) {
            final OffsetChangedListener listener = (OffsetChangedListener) ListUtils.get(offsetListeners, i);
            if (listener != null) {
                listener.onOffsetChanged(this, offset);
            }
        }
        for (int i = 0, z = ListUtils.size(appBarChangeListeners); i < z; i++) {
            final OnAppBarChangeListener listener = (OnAppBarChangeListener) ListUtils.get(appBarChangeListeners, i);
            if (listener != null) {
                listener.onAppBarOffsetChanged(this, offset);
                listener.onAppBarOffsetChanged2(this, offset);
            }
        }
    }

    /**
     * 滚动结束
     */
    public void invokeOnOffsetChangedEnd() {
        if (LogUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("currentOffset  = " + currentOffset + ";");
            if (CollapseUtils.DEBUG) {
                Throwable throwable = new Exception();
                sb.append("1  = " + throwable.getStackTrace()[1] + ";");
                sb.append("2  = " + throwable.getStackTrace()[2] + ";");
                sb.append("3  = " + throwable.getStackTrace()[3] + ";");
                sb.append("3  = " + throwable.getStackTrace()[4] + ";");
            }
            LogUtils.warn(LOG_TAG, "invokeOnOffsetChangedEnd:sb = " + sb);
        }
        // Only offset listeners are told that a scroll or snap has ended.
        for (int i = 0, z = ListUtils.size(offsetListeners); i < z; i++) {
            final OffsetChangedListener listener = (OffsetChangedListener) ListUtils.get(offsetListeners, i);
            if (listener != null) {
                listener.onOffsetChangedEnd(this);
            }
        }
    }

    /**
     * 滚动开始
     */
    public void invokeOnOffsetChangedStart(boolean expanded) {
        if (LogUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("currentOffset  = " + currentOffset + ";");
            if (CollapseUtils.DEBUG) {
                Throwable throwable = new Exception();
                sb.append("1  = " + throwable.getStackTrace()[1] + ";");
                sb.append("2  = " + throwable.getStackTrace()[2] + ";");
                sb.append("3  = " + throwable.getStackTrace()[3] + ";");
                sb.append("3  = " + throwable.getStackTrace()[4] + ";");
            }
            LogUtils.verbose(LOG_TAG, "invokeOnOffsetChangedStart:sb = " + sb);
        }
        // onStartNestedScroll passes whether it accepted the nested scroll as the expanded
        // argument.
        for (int i = 0, z = ListUtils.size(offsetListeners); i < z; i++) {
            final OffsetChangedListener listener = (OffsetChangedListener) ListUtils.get(offsetListeners, i);
            if (listener != null) {
                listener.onOffsetChangedStart(this, expanded);
            }
        }
    }

    /**
     * 用于自身执行回调
     */
    public void dispatchOffsetChanged(int offset) {
        // Updates currentOffset without invalidating. It is used for repeated offsets and for
        // over-scroll stretch forwarded by overScroll.
        currentOffset = offset;
        for (int i = 0, z = ListUtils.size(offsetListeners); i < z; i++) {
            final OffsetChangedListener listener = (OffsetChangedListener) ListUtils.get(offsetListeners, i);
            if (listener != null) {
                listener.onOffsetChangedUpdate(this, offset);
            }
        }
        for (int i = 0, z = ListUtils.size(appBarChangeListeners); i < z; i++) {
            final OnAppBarChangeListener listener = (OnAppBarChangeListener) ListUtils.get(appBarChangeListeners, i);
            if (listener != null) {
                listener.onAppBarOffsetChanged2(this, offset);
            }
        }
    }

    public void dispatchDownNestedScrollRange(int range) {
        if (LogUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("currentOffset  = " + currentOffset + ";");
            if (CollapseUtils.DEBUG) {
                Throwable throwable = new Exception();
                sb.append("1  = " + throwable.getStackTrace()[1] + ";");
                sb.append("2  = " + throwable.getStackTrace()[2] + ";");
                sb.append("3  = " + throwable.getStackTrace()[3] + ";");
                sb.append("3  = " + throwable.getStackTrace()[4] + ";");
            }
            LogUtils.debug(LOG_TAG, "invokeonDownNestedScrollRange: sb = " + sb);
        }
        // Runs after getDownScrollRange recomputes, with the new cached value.
        for (int i = 0, z = ListUtils.size(scrollRangeListeners); i < z; i++) {
            ListUtils.get(scrollRangeListeners, i);
        }
    }

    public void dispatchDownPreScrollRange(int range) {
        if (LogUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("currentOffset  = " + currentOffset + ";");
            if (CollapseUtils.DEBUG) {
                Throwable throwable = new Exception();
                sb.append("1  = " + throwable.getStackTrace()[1] + ";");
                sb.append("2  = " + throwable.getStackTrace()[2] + ";");
                sb.append("3  = " + throwable.getStackTrace()[3] + ";");
                sb.append("3  = " + throwable.getStackTrace()[4] + ";");
            }
            LogUtils.debug(LOG_TAG, "invokeonDownPreScrollRange: sb = " + sb);
        }
        // Runs after getDownNestedPreScrollRange recomputes, with the new cached value.
        for (int i = 0, z = ListUtils.size(scrollRangeListeners); i < z; i++) {
            ListUtils.get(scrollRangeListeners, i);
        }
    }

    public void dispatchTotalScrollRange(int range) {
        if (LogUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("currentOffset  = " + currentOffset + ";");
            if (CollapseUtils.DEBUG) {
                Throwable throwable = new Exception();
                sb.append("1  = " + throwable.getStackTrace()[1] + ";");
                sb.append("2  = " + throwable.getStackTrace()[2] + ";");
                sb.append("3  = " + throwable.getStackTrace()[3] + ";");
                sb.append("3  = " + throwable.getStackTrace()[4] + ";");
            }
            LogUtils.debug(LOG_TAG, "invokeonTotalScrollRange: sb = " + sb);
        }
        // Runs after getTotalScrollRange recomputes, with the new cached value.
        for (int i = 0, z = ListUtils.size(scrollRangeListeners); i < z; i++) {
            ListUtils.get(scrollRangeListeners, i);
        }
    }

    public boolean canSnapToEdge() {
        // Snapping to an edge is allowed only near one of the two edges (10 px threshold) and
        // while no spring animation is running.
        boolean collapsedOffset = isCollapsedOffset();
        boolean expandedOffset = isExpandedOffset();
        return !isScrollTopBackRunning() && (collapsedOffset || expandedOffset);
    }

    /**
     * 获取手指向上滑动内容是否可主动打开VAppBarLayout
     */
    public boolean isCanSwitchExpandedByStopNestScroll() {
        return canSwitchExpandedByStopNestScroll;
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    public void draw(Canvas canvas) {
        // The foreground is painted after the bar's own content so it stays on top.
        super.draw(canvas);
        if (shouldDrawStatusBarForeground()) {
            int saveCount = canvas.save();
            // Moving by -currentOffset keeps the foreground pinned at the screen top while the bar
            // slides up. For example, an offset of -120 shifts the canvas down by 120. The bounds
            // come from onLayout as 0..inset.
            canvas.translate(0.0F, -currentOffset);
            statusBarForeground.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        int[] state = getDrawableState();
        Drawable drawable = statusBarForeground;
        // Passes the merged state to a stateful foreground and invalidates only when setState
        // reports a visual change.
        if (drawable != null && drawable.isStateful() && drawable.setState(state)) {
            invalidateDrawable(drawable);
        }
    }

    public boolean isCollapsedOffset() {
        // Collapsed means within the 10 px threshold of -range. With a range of 300, an offset of
        // -295 counts as collapsed.
        return VCoordinatorLayoutUtils.isWithinThreshold(currentOffset, -getTotalScrollRange(), 10.0F);
    }

    public boolean isExpandedOffset() {
        // Expanded means within the 10 px threshold of offset 0.
        return VCoordinatorLayoutUtils.isWithinThreshold(currentOffset, 0.0F, 10.0F);
    }

    public boolean shouldKeepExpandedState() {
        // Used as Behavior.canSkipScroll and saved as keepState, so either flag freezes the bar
        // against nested scrolling.
        return isKeepExpandedCollapsedState() || isMustKeepAppbarStateByFingerScroll();
    }

    public List<Integer> getActiveActionViewEndItemIds() {
        // Returns null when there is no toolbar.
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            return collapsingToolbarLayout.getVToolbar().getActiveActionViewEndItemIds();
        }
        return null;
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public CoordinatorLayout.Behavior<VAppBarLayout> getBehavior() {
        // CoordinatorLayout uses this for a bar whose params name no behavior. Each call returns a
        // new instance.
        return new Behavior<>();
    }

    public View getCollapsingPinChildView() {
        VCollapsingToolbarLayout c = getCollapsingToolbarLayout();
        if (c == null) {
            return null;
        }
        return c.getPinChildView();
    }

    public VCollapsingToolbarLayout getCollapsingToolbarLayout() {
        ensureCollapsingToolbarLayout();
        return this.collapsingToolbarLayout;
    }

    public int getCollaspedDistanceForVSearchView() {
        // Measured height, minus the top inset, minus the second value ColorUtils2.getViewSize
        // returns for the search view, plus the (non-positive) offset. For example, 400 - 60 - 100
        // + (-120) = 120.
        return getMeasuredHeight() - windowStatusInsetRect.top - ColorUtils2.getViewSize(ColorUtils2.findView(this, getVSearchViewId()))[1] + currentOffset;
    }

    public View getCurDaldaTraScrollView() {
        VCoordinatorLayout c = getVCoordinatorLayout();
        if (c == null) {
            return null;
        }
        return c.getCurDaldaTraScrollView();
    }

    public int getCurrentOffset() {
        return currentOffset;
    }

    /**
     * 获取当前的回缩百分比 （0.0-1.0）
     */
    public float getCurrentOffsetPercent() {
        // Returns 0 without a collapsing layout. Otherwise the collapsing layout computes the
        // percentage.
        VCollapsingToolbarLayout c = getCollapsingToolbarLayout();
        if (c == null) {
            return 0F;
        }
        return c.getCurrentOffsetPercent();
    }

    public int getDownNestedPreScrollRange() {
        // Distance the bar can move down before the content scrolls, used for a downward
        // pre-scroll while the content is not at its top.
        if (downNestedPreScrollRangeCache != -1) {
            return downNestedPreScrollRangeCache;
        }

        int range = 0;
        // Walks from the bottom child upward and sums only the last contiguous run of children
        // carrying the flags matched against 5. The first non-matching child above a nonzero sum
        // ends the walk.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            final int childHeight = child.getMeasuredHeight();
            final int flags = lp.scrollFlags;

            // 5: scroll | enter always
            if (FlagUtils.hasFlag(flags, 5)) {
                int childRange = lp.topMargin + lp.bottomMargin;
                // Bit 8 reveals only the minimum height, a child without bit 2 reveals its full
                // height, and a child with bit 2 reveals its height minus its minimum. Margins are
                // always included.
                if ((flags & 8) != 0) {
                    childRange += ViewCompat.getMinimumHeight(child);
                } else if ((flags & 2) == 0) {
                    childRange += childHeight;
                } else {
                    childRange += childHeight - ViewCompat.getMinimumHeight(child);
                }

                // A top child that fits system windows cannot reveal more than its height minus
                // the inset.
                if (i == 0 && child.getFitsSystemWindows()) {
                    childRange = Math.min(childRange, childHeight - getStatusBarInsetTop());
                }
                range += childRange;
            } else if (range > 0) {
                break;
            }
        }

        // Clamped at 0 and cached until resetScrollRanges. For example, a bottom 56 px child with
        // flags 5 under a child without the flag gives 56.
        downNestedPreScrollRangeCache = Math.max(0, range);
        dispatchDownPreScrollRange(downNestedPreScrollRangeCache);
        return downNestedPreScrollRangeCache;
    }

    public int getDownScrollRange() {
        // Distance the bar can be pulled down by unconsumed scroll when the content is at its top.
        // It is the negative lower bound in onNestedScroll and getMaxDragOffset.
        if (downScrollRangeCache != -1) {
            return downScrollRangeCache;
        }

        int range = 0;
        // Walks from the top, adding full heights with margins while each child has the scroll
        // bit. The first child with bit 2 subtracts its minimum height and ends the sum. For
        // example, a 200 px child with flags 3 and a minimum of 56 gives 144.
        for (int i = 0, z = getChildCount(); i < z; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            final int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            final int flags = lp.scrollFlags;

            if ((flags & 1) == 0) {
                // As soon as a view doesn't have the scroll flag, we end the range calculation.
                break;
            }
            range += childHeight;
            if ((flags & 2) != 0) {
                // For a collapsing scroll, we take the collapsed height into account.
                range -= ViewCompat.getMinimumHeight(child);
                break;
            }
        }
        downScrollRangeCache = Math.max(0, range);
        dispatchDownNestedScrollRange(downScrollRangeCache);
        return downScrollRangeCache;
    }

    public int getLastStartedNestedScrolltype() {
        // Without a behavior it reports 1, which is ViewCompat.TYPE_NON_TOUCH.
        Behavior behavior = getVAppbarBehavior();
        if (behavior == null) {
            return 1;
        }
        return behavior.getLastNestedScrollType();
    }

    public int getLastTouchScrolltype() {
        // Behavior.getLastTouchScrollType always returns TYPE_NON_TOUCH, so this is 1 either way.
        Behavior behavior = getVAppbarBehavior();
        if (behavior == null) {
            return 1;
        }
        return behavior.getLastTouchScrollType();
    }

    public int getLiftOnScrollTargetViewId() {
        return liftOnScrollTargetViewId;
    }

    /**
     * Twice the bar's minimum height plus the top inset. When the bar has none, the last child's
     * minimum is used, and when that is also 0 a third of the height is returned. For example, a
     * minimum of 56 with a 24 px inset gives 136.
     */
    public final int getMinimumHeightForVisibleOverlappingContent() {
        int topInset = getStatusBarInsetTop();
        int minHeight = ViewCompat.getMinimumHeight(this);
        if (minHeight == 0) {
            int childCount = getChildCount();
            if (childCount >= 1) {
                minHeight = ViewCompat.getMinimumHeight(getChildAt(childCount - 1));
            } else {
                minHeight = 0;
            }
            // If we still have 0, we use a third of the height as the minimum instead
            if (minHeight == 0) {
                return getHeight() / 3;
            }
        }
        return minHeight * 2 + topInset;
    }

    public int getPendingAction() {
        return pendingAction;
    }

    public ResponsiveState getResponsiveState() {
        return responsiveState;
    }

    public int getScrollFlagsByVCollaspingToolbarLayout() {
        // Returns 0 without a collapsing layout.
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout == null) {
            return 0;
        }
        return collapsingToolbarLayout.getScrollFlags();
    }

    public Drawable getStatusBarForeground() {
        return statusBarForeground;
    }

    public final int getStatusBarInsetTop() {
        // The top status-bar inset recorded by the insets listener, or 0 when the bar does not fit
        // system windows.
        return windowStatusInsetRect.top;
    }

    @Deprecated
    public float getTargetElevation() {
        return 0f;
    }

    /**
     * 获取容器所有子view的滚动高度总和：所有child高度和 - 状态栏高度（第一个child为例） - child滚动弧高（不可全部滚动）
     */
    public final int getTotalScrollRange() {
        // Cached until resetScrollRanges runs in onMeasure or onLayout.
        if (totalScrollRangeCache != -1) {
            return totalScrollRangeCache;
        }

        int range = 0;
        // Sums children from the top until the first one without the scroll bit. The first child
        // loses the inset if it fits system windows, and a child with bit 2 subtracts its minimum
        // height and ends the sum. For example, inset 24, first child 280 px fitting, flags 3,
        // minimum 80 gives 280 - 24 - 80 = 176.
        for (int i = 0, z = getChildCount(); i < z; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childHeight = child.getMeasuredHeight();
            int flags = lp.scrollFlags;

            if ((flags & 1) == 0) {
                // We've reached the end of the children which can scroll
                break;
            }
            range += childHeight + lp.topMargin + lp.bottomMargin;

            if (i == 0 && child.getFitsSystemWindows()) {
                range -= getStatusBarInsetTop();
            }

            if ((flags & 2) != 0) {
                range -= ViewCompat.getMinimumHeight(child);
                break;
            }
        }

        totalScrollRangeCache = Math.max(0, range);
        dispatchTotalScrollRange(totalScrollRangeCache);
        return totalScrollRangeCache;
    }

    public int getUIKeepCollapsed() {
        return keepCollapsedState.getState();
    }

    /**
     * Scrolling up, the whole total range may be consumed before the content starts to move.
     */
    public int getUpNestedPreScrollRange() {
        return getTotalScrollRange();
    }

    public VAppBarLayoutBehavior getVAppbarBehavior() {
        // The behavior is found from the CoordinatorLayout params on first success and cached. It
        // returns null while the bar is outside a CoordinatorLayout or uses another behavior type.
        if (vAppbarBehavior != null) {
            return this.vAppbarBehavior;
        }
        final ViewGroup.LayoutParams lp = getLayoutParams();
        if (!(lp instanceof CoordinatorLayout.LayoutParams)) {
            return null;
        }

        final CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) lp).getBehavior();
        if (!(behavior instanceof VAppBarLayoutBehavior)) {
            return null;
        }

        vAppbarBehavior = (VAppBarLayoutBehavior) behavior;
        return vAppbarBehavior;
    }

    /**
     * 获取VAppBarLayout对应的VCoordinatorLayout容器
     */
    public VCoordinatorLayout getVCoordinatorLayout() {
        if (vCoordinatorLayout != null) {
            return vCoordinatorLayout;
        }
        // Checks the parent, the grandparent and the great-grandparent, and stops at the first
        // CoordinatorLayout. Only a VCoordinatorLayout is cached, so a plain one yields null and
        // the walk repeats on the next call.
        ViewParent parent = getParent();
        int index = 0;
        while (true) {
            if (parent instanceof CoordinatorLayout) {
                if (parent instanceof VCoordinatorLayout) {
                    vCoordinatorLayout = (VCoordinatorLayout) parent;
                }
                break;
            }
            parent = parent.getParent();
            // 当前只多查找两级父层
            if (++index > 2) {
                break;
            }
        }
        return vCoordinatorLayout;
    }

    public int getVToolBarMoreIconMenuPadding() {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            // Left padding of the toolbar's menu view, as returned by
            // VToolbarUtils.romMergeMenuView_PaddingPx.
            return VToolbarUtils.romMergeMenuView_PaddingPx(collapsingToolbarLayout.getVToolbar()).left;
        }
        return 0;
    }

    public int getVToolBarSearchIconSize() {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            return collapsingToolbarLayout.getVToolbar().getVToolBarSearchIconSize();
        }
        return 0;
    }

    public int[] getVToolBarSearchIconWidthHeight() {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            return collapsingToolbarLayout.getVToolbar().getVToolBarSearchIconWidthHeight();
        }
        // A fresh {0, 0} when there is no toolbar.
        return new int[]{0, 0};
    }

    public VToolbar getVToolbar() {
        // Returns null when no collapsing layout is found.
        VCollapsingToolbarLayout c = getCollapsingToolbarLayout();
        if (c == null) {
            return null;
        }
        return c.getVToolbar();
    }

    public View getVToolbarMenuLayout() {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            return collapsingToolbarLayout.getVToolbar().getMenuLayout();
        }
        return null;
    }

    @Deprecated
    public int getVToolbarSearchIconStartDistance() {
        return 0;
    }

    public boolean isKeepExpandedCollapsedState() {
        return keepExpandedCollapsedState;
    }

    /** A bar kept in its expanded or collapsed state does not stretch past its end. */
    public boolean isOverScrollDisabled() {
        return keepExpandedCollapsedState;
    }

    /** The header was stretched by offset pixels past its expanded end; the listeners follow it. */
    public void overScroll(int offset) {
        dispatchOffsetChanged(offset);
    }

    /** The height a scrolling view under a blurred bar takes beyond the space: the bar's downward stretch. */
    public int getExtraScrollHeight(VCoordinatorLayout coordinatorLayout) {
        // 0 without a coordinator.
        return coordinatorLayout != null ? coordinatorLayout.getAppbarLayoutOvserScrollOffsetDown() : 0;
    }

    public boolean isBackgroundFixed() {
        return backgroundFixed;
    }

    /** The bar reaches under the status bar, so its background extends there too. */
    public boolean isExtendBackground() {
        return getStatusBarInsetTop() > 0;
    }

    /**
     * The background for the bar when it extends under the status bar: the bar's bounds already
     * take in the inset, so the drawable covers it as it is.
     */
    public Drawable getExtendedBackground(Drawable background) {
        return background;
    }

    public boolean isLiftOnScroll() {
        return liftOnScroll;
    }

    public boolean isMustKeepAppBarStateByDeviceState() {
        // Both -1 (unset) and 0 mean the device does not require keeping the bar.
        int state = mustKeepAppBarStateByDeviceState;
        if (state < 0) {
            return false;
        }
        return state != 0;
    }

    public boolean isMustKeepAppbarStateByFingerScroll() {
        return mustKeepAppbarStateByFingerScroll;
    }

    public boolean isMustKeepAppbarStateByVToolbar() {
        // The toolbar forces the bar to stay only while collapsing is disabled on the collapsing
        // layout and the toolbar is in edit mode.
        if (getVToolbar() == null) {
            return false;
        }
        if (getCollapsingToolbarLayout().isCollapseEnabled()) {
            return false;
        }
        return getVToolbar().isEditMode();
    }

    public boolean shouldKeepAppbarState() {
        // This rule blocks expand requests in setExpandedState, unforced releases in
        // setKeepStateAppbarExpandedCollapsed, and the automatic alignment in onLayoutChange.
        return isMustKeepAppBarStateByDeviceState() || isMustKeepAppbarStateByVToolbar();
    }

    public boolean isScrollTwiceExpandedTitle() {
        return scrollTwiceExpandedTitle;
    }

    public boolean isSnapExpandedCollapsedEnable() {
        return snapExpandedCollapsedEnable;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reruns the device rules without forcing, so unchanged responsive values skip the work.
        refreshCollapsingState(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the responsive state is refreshed. The keep rules wait for the next
        // refreshCollapsingState or applyDeviceState call.
        responsiveState = DeviceUtils.getResponsiveState(getContext());
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (drawableStateCache == null) {
            drawableStateCache = new int[4];
        }
        int[] extraStates = drawableStateCache;
        // Reserves room for the four extra states. Each slot holds the attribute id when the state
        // is on and its negated id when it is off. Collapsible mirrors liftable, and collapsed
        // mirrors lifted.
        int[] states = super.onCreateDrawableState(extraSpace + extraStates.length);
        extraStates[0] = liftable ? R.attr.vstate_liftable : -R.attr.vstate_liftable;
        extraStates[1] = liftable && lifted ? R.attr.vstate_lifted : -R.attr.vstate_lifted;
        extraStates[2] = liftable ? R.attr.vstate_collapsible : -R.attr.vstate_collapsible;
        extraStates[3] = liftable && lifted ? R.attr.vstate_collapsed : -R.attr.vstate_collapsed;
        return View.mergeDrawableStates(states, extraStates);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the lift target so a later attach looks it up again in the new hierarchy.
        clearLiftOnScrollTargetView();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // When the bar fits system windows but its first child does not, every child is pushed
        // down by the top inset, matching the height onMeasure added.
        if (getFitsSystemWindows() && isFirstChildNotFitsSystemWindows()) {
            int childTop = getStatusBarInsetTop();
            // Apply an inset to layout our children below the inset
            for (int z = getChildCount() - 1; z >= 0; z--) {
                ViewCompat.offsetTopAndBottom(getChildAt(z), childTop);
            }
        }

        // Child positions changed, so cached ranges are invalidated before the flags below are
        // recomputed.
        resetScrollRanges();
        hasChildInterpolator = false;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (((LayoutParams) getChildAt(i).getLayoutParams()).getScrollInterpolator() != null) {
                hasChildInterpolator = true;
                break;
            }
        }

        // The foreground covers exactly the inset strip across the bar's width.
        if (statusBarForeground != null) {
            statusBarForeground.setBounds(0, 0, getWidth(), getStatusBarInsetTop());
        }

        // Unless overridden, the bar is liftable when lift-on-scroll is on or any child can scroll
        // away.
        if (!liftableOverrideEnabled) {
            setLiftableState(liftOnScroll || hasScrollFlagsChild());
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // When the tracked scroll view changes layout and no keep rule applies, the bar is aligned
        // without animation: expanded if the view cannot scroll toward its start, collapsed
        // otherwise. Position 0 makes the finished snap release the keep flag.
        if (v == getCurDaldaTraScrollView() && !shouldKeepAppbarState() && !isMustKeepAppbarStateByFingerScroll()) {
            boolean expanded = !ColorUtils2.canScrollVertically(getCurDaldaTraScrollView(), -1, false);
            if (isExpandedOffset() != expanded) {
                setExpanded(expanded, false, 0);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only non-exact heights grow by the inset. AT_MOST clamps to the spec size, so a measured
        // height of 200 with a 24 px inset and a 210 limit becomes 210. UNSPECIFIED just adds the
        // inset.
        if (heightMode != MeasureSpec.EXACTLY && getFitsSystemWindows() && isFirstChildNotFitsSystemWindows()) {
            int newHeight = getMeasuredHeight();
            switch (heightMode) {
                case MeasureSpec.AT_MOST:
                    newHeight = MathUtils.clamp(getMeasuredHeight() + getStatusBarInsetTop(), 0, MeasureSpec.getSize(heightMeasureSpec));
                    break;
                case MeasureSpec.UNSPECIFIED:
                    newHeight += getStatusBarInsetTop();
                    break;
                default:
            }
            setMeasuredDimension(getMeasuredWidth(), newHeight);
        }

        // Measured heights feed every range, so the caches are invalidated after each measure.
        resetScrollRanges();
    }

    public boolean isScrollTopBackRunning() {
        Behavior behavior = getVAppbarBehavior();
        if (behavior == null) {
            return false;
        }
        return behavior.isAnimationRunning();
    }

    @Override
    public void processMessage(Message message) {
        // Only message 101 is handled. A missing or non-boolean object counts as false.
        if (message.what == 101) {
            setKeepStateAppbarExpandedCollapsedInternal(FlagUtils.toBoolean(message.obj, false));
        }
    }

    public boolean isSwitchModeAnimationRunning2() {
        if (getVToolbar() == null) {
            return false;
        }
        return getVToolbar().isSwitchModeAnimationRunning();
    }

    public final void updateCollapsingState(boolean themeChanged) {
        // Nothing happens when landscape collapsing is disabled or the responsive state is
        // unknown. Breakpoint mode uses the grid-based rules and otherwise the mode-based rules
        // run.
        if (!this.useLandCollapsingWhenLand || getResponsiveState() == null) {
            return;
        }
        if (AiosUtils.isBreakPointMode(getContext())) {
            refreshLandCollapsingByBreakPoint(themeChanged);
            return;
        }
        refreshLandCollapsing(themeChanged);
    }

    /**
     * 刷新【主界面】终态状态机
     */
    public final void refreshLandCollapsing(boolean themeChanged) {
        LogUtils.info(LOG_TAG, "refreshLandCollapsing: forceRefresh = " + themeChanged);
        int limit = DeviceUtils.getSizeLimit(getResponsiveState().windowType);

        // Compares the stored values with the current ones. The scene level counts only in mode 2.
        // When everything matches and the theme did not change, nothing is recomputed.
        boolean matchMode = keepCollapsedState.getMode() == getResponsiveState().mode;
        boolean matchLimit = keepCollapsedState.getLimit() == limit;
        boolean matchSceneFlags = keepCollapsedState.getSpanLimit() == getResponsiveState().getSceneFlags();
        boolean matchSceneLevel = !(getResponsiveState().mode == 2 && keepCollapsedState.getStartX() != getResponsiveState().getSceneLevel());
        if (!themeChanged && matchMode && matchLimit && matchSceneFlags && matchSceneLevel) {
            return;
        }
        // Stores the current values first, so the next refresh compares against them.
        applyResponsiveState(limit, keepCollapsedState.getListener());

        int state = keepCollapsedState.getState();
        // In scene 256 the bar stays collapsed with a split toolbar and a matching state flag for
        // the mode. Otherwise it stays collapsed when the scale step is below 4 and is released
        // from 4 up.
        if (getResponsiveState().getSceneFlags() == 256) {
            if (getVToolbar() != null && getVToolbar().isSpliteUI()
                    && ((getResponsiveState().mode == 2 && FlagUtils.hasFlag(state, 4))
                    || (getResponsiveState().mode == 8 && FlagUtils.hasFlag(state, 2))
                    || FlagUtils.hasFlag(state, 6))) {
                setMustKeepAppBarStateByDeviceStateCollapsed(true);
            } else if (keepCollapsedState.getScaleStep() >= 4) {
                setMustKeepAppBarStateByDeviceStateCollapsed(false);
            } else {
                setMustKeepAppBarStateByDeviceStateCollapsed(true);
            }
        } else if (getResponsiveState().mode == 2) {
            // Mode 2 keeps the bar collapsed only with state flag 4 or 6 and a split toolbar.
            boolean reopen = FlagUtils.hasFlag(state, 4) || FlagUtils.hasFlag(state, 6);
            setMustKeepAppBarStateByDeviceStateCollapsed(reopen && getVToolbar() != null && getVToolbar().isSpliteUI());
        } else if (getResponsiveState().mode != 8 && getResponsiveState().mode != 4) {
            // Modes other than 2, 4 and 8 keep the bar collapsed when the limit is 2 or the scene
            // counts as a small-title scene.
            setMustKeepAppBarStateByDeviceStateCollapsed(keepCollapsedState.getLimit() == 2 || DeviceUtils.isSmallTitleScene(getResponsiveState().getSceneFlags()));
        } else {
            // Modes 4 and 8 keep the bar collapsed when mode 8 meets a span limit of 8, 4 or 2
            // (or, with state flag 2 or 6, a split toolbar instead), or when mode 4 has limit 2 or
            // a small-title scene. For example, mode 8 with span limit 4 keeps it, while mode 4
            // with limit 1 and no small-title scene releases it.
            boolean smallTitleInMode4 = getResponsiveState().mode == 4
                    && (keepCollapsedState.getLimit() == 2 || DeviceUtils.isSmallTitleScene(getResponsiveState().getSceneFlags()));
            boolean spanLimitKept = keepCollapsedState.getSpanLimit() == 8 || keepCollapsedState.getSpanLimit() == 4
                    || keepCollapsedState.getSpanLimit() == 2;
            boolean notKept;
            if (!FlagUtils.hasFlag(state, 2) && !FlagUtils.hasFlag(state, 6)) {
                notKept = getResponsiveState().mode != 8 || !spanLimitKept;
            } else {
                notKept = getResponsiveState().mode != 8
                        || (!spanLimitKept && (getVToolbar() == null || !getVToolbar().isSpliteUI()));
            }
            setMustKeepAppBarStateByDeviceStateCollapsed(!(notKept && !smallTitleInMode4));
        }
        // Applies the decision: it collapses and keeps the bar, or undoes an earlier forced
        // collapse.
        updateKeepAppbarState();
    }

    /**
     * 手指快速切换滑动回缩与展开时，随滚动视图滑动
     */
    public void setCanSwitchExpandedByStopNestScroll(boolean canSwitchExpandedByStopNestScroll) {
        // A no-op when the value is unchanged.
        if (this.canSwitchExpandedByStopNestScroll == canSwitchExpandedByStopNestScroll) {
            return;
        }
        this.canSwitchExpandedByStopNestScroll = canSwitchExpandedByStopNestScroll;
    }

    public void setContentLayoutTranslationAlpha(@FloatRange(from = 0.0, to = 1.0) float alpha) {
        ensureCollapsingToolbarLayout();
        // Fades every direct child of the collapsing layout except the search view, the divider
        // and views excluded by ContentAlphaFilter. An id counts only when it is a valid resource
        // id.
        for (int i = 0; i < ColorUtils2.getChildCount(collapsingToolbarLayout); i++) {
            View child = ColorUtils2.getChildAt(collapsingToolbarLayout, i);
            // The search view, the divider and excluded views keep their alpha
            if ((!ResourceUtils.isValidResId(getVSearchViewId()) || child.getId() != getVSearchViewId())
                    && (!ResourceUtils.isValidResId(dividerViewId) || child.getId() != dividerViewId)
                    && !ContentAlphaFilter.isExcluded(child)) {
                ColorUtils2.setAlpha(child, alpha);
            }
        }
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
    }

    public void setIsInterceptVToolbarTouchEvent(boolean intercept) {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout != null && collapsingToolbarLayout.getVToolbar() != null) {
            collapsingToolbarLayout.getVToolbar().setIsInterceptTouchEvent(intercept);
        }
    }

    public void setLiftOnScroll(boolean liftOnScroll) {
        // No refresh happens here. onLayout reads the value when it recomputes liftable.
        this.liftOnScroll = liftOnScroll;
    }

    public void setLiftOnScrollTargetViewId(int liftOnScrollTargetViewId) {
        this.liftOnScrollTargetViewId = liftOnScrollTargetViewId;
        // Drops the cached target so the new id is looked up on next use.
        clearLiftOnScrollTargetView();
    }

    public void setLiftableOverrideEnabled(boolean enabled) {
        // Takes effect on the next onLayout and setLifted calls.
        liftableOverrideEnabled = enabled;
    }

    /**
     * 对外布尔类型，设置AppbarlayoutState状态的切换
     */
    public void setMustKeepAppBarStateByDeviceStateCollapsed(boolean mustKeepAppBarStateByDeviceState) {
        // Maps the flag to 1 or 0. Nothing re-applies the state here, because
        // updateKeepAppbarState does that for the refresh methods.
        if (mustKeepAppBarStateByDeviceState) {
            this.mustKeepAppBarStateByDeviceState = 1;
            return;
        }
        this.mustKeepAppBarStateByDeviceState = 0;
    }

    /**
     * 总是跟随手指的滑动去回缩与展开
     */
    public void setMustKeepAppbarStateByFingerScroll(boolean mustKeepAppbarStateByFingerScroll) {
        // A no-op when the value is unchanged.
        if (this.mustKeepAppbarStateByFingerScroll == mustKeepAppbarStateByFingerScroll) {
            return;
        }
        this.mustKeepAppbarStateByFingerScroll = mustKeepAppbarStateByFingerScroll;
    }

    @Deprecated
    public void setOpenDed(boolean openDed) {
        // Deprecated alias for setCanSwitchExpandedByStopNestScroll.
        setCanSwitchExpandedByStopNestScroll(openDed);
    }

    @Override
    public void setOrientation(int orientation) {
        // Rejects anything but vertical, because the scroll-range maths stack children top to
        // bottom.
        if (orientation != VERTICAL) {
            throw new IllegalArgumentException("AppBarLayout is always vertical and does not support horizontal orientation");
        }
        super.setOrientation(orientation);
    }

    /**
     * 设置滚动FLAG
     */
    public void setScrollFlagsToVCollaspingToolbarLayout(int scrollFlags) {
        ensureCollapsingToolbarLayout();
        // Ignored when no collapsing layout is found.
        if (collapsingToolbarLayout == null) {
            return;
        }
        collapsingToolbarLayout.setScrollFlags(scrollFlags);
    }

    /**
     * 配置快速滑动至对应的中回缩位置，是否能够回到滑动的位置
     */
    public void setScrollTwiceExpandedTitle(boolean scrollTwiceExpandedTitle) {
        this.scrollTwiceExpandedTitle = scrollTwiceExpandedTitle;
    }

    public void setSnapExpandedCollapsedEnable(boolean snapExpandedCollapsedEnable) {
        // A no-op when the value is unchanged.
        if (this.snapExpandedCollapsedEnable == snapExpandedCollapsedEnable) {
            return;
        }
        this.snapExpandedCollapsedEnable = snapExpandedCollapsedEnable;
    }

    public void setStatusBarForeground(Drawable drawable) {
        // Assigning the same drawable again does nothing. Otherwise the old drawable is detached
        // so it no longer invalidates this view.
        if (statusBarForeground != drawable) {
            if (statusBarForeground != null) {
                statusBarForeground.setCallback(null);
            }
            // mutate keeps state changes on this drawable from spreading to other users of the
            // same resource.
            statusBarForeground = drawable != null ? drawable.mutate() : null;
            if (statusBarForeground != null) {
                // The new drawable starts with the bar's current state, layout direction and
                // visibility, and with this view as callback so its invalidations pass
                // verifyDrawable.
                if (statusBarForeground.isStateful()) {
                    statusBarForeground.setState(getDrawableState());
                }
                DrawableCompat.setLayoutDirection(statusBarForeground, ViewCompat.getLayoutDirection(this));
                statusBarForeground.setVisible(getVisibility() == View.VISIBLE, false);
                statusBarForeground.setCallback(this);
            }
            // A foreground may now need drawing or no longer need it, so willNotDraw is recomputed
            // and a redraw is posted.
            updateWillNotDraw();
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setStatusBarForegroundColor(int color) {
        setStatusBarForeground(new ColorDrawable(color));
    }

    public void setStatusBarForegroundResource(int resId) {
        setStatusBarForeground(ResourceUtils.getDrawable(getContext(), resId));
    }

    @Deprecated
    public void setTargetElevation(float elevation) {
        // Deprecated. It sets the elevation through a default state list animator rather than
        // setElevation.
        ElevationUtils.setDefaultStateListAnimator(this, elevation);
    }

    public void setTextCollapseMode(int mode) {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout != null) {
            collapsingToolbarLayout.setTextCollapseMode(mode);
        }
        // Redraws even when no collapsing layout exists.
        postInvalidate();
    }

    public void setUIKeepCollapsed(int uiKeepCollapsed) {
        // Stores the state flags that the device rules test, such as 2, 4 and 6. They take effect
        // on the next refresh.
        keepCollapsedState.setState(uiKeepCollapsed);
    }

    public void setUseLandCollapsingWhenOrientationLand(boolean useLandCollapsingWhenLand) {
        this.useLandCollapsingWhenLand = useLandCollapsingWhenLand;
    }

    public void setVToolbarMenuIconAlpha(int itemId, float alpha) {
        ensureCollapsingToolbarLayout();
        // Does nothing when the collapsing layout has no toolbar.
        if (collapsingToolbarLayout.getVToolbar() != null) {
            collapsingToolbarLayout.getVToolbar().setMenuItemAlpha(itemId, alpha);
        }
    }

    public void setVToolbarMenuIconEnable(int itemId, boolean enable) {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            collapsingToolbarLayout.getVToolbar().setMenuItemEnable(itemId, enable);
        }
    }

    public void setVToolbarMenuIconVisible(int itemId, int visibility) {
        ensureCollapsingToolbarLayout();
        if (collapsingToolbarLayout.getVToolbar() != null) {
            collapsingToolbarLayout.getVToolbar().setMenuItemVisibility(itemId, visibility);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Keeps the foreground's visibility in step with the bar's.
        boolean visible = visibility == View.VISIBLE;
        if (statusBarForeground != null) {
            statusBarForeground.setVisible(visible, false);
        }
    }

    /**
     * 手机自适应状态机
     */
    public final void refreshLandCollapsingByBreakPoint(boolean themeChanged) {
        // Without a grid listener, breakpoint mode decides nothing.
        GridOperation listener = keepCollapsedState.getListener();
        if (listener == null) {
            return;
        }

        boolean matchMode = keepCollapsedState.getMode() == getResponsiveState().mode;
        int limit = DeviceUtils.getSizeLimit(getResponsiveState().windowType);
        boolean matchLimit = keepCollapsedState.getLimit() == limit;
        boolean matchSceneFlags = keepCollapsedState.getSpanLimit() == getResponsiveState().getSceneFlags();

        // The coordinator's thresholds also choose what must match. A positive height threshold
        // compares the scene level, zero compares nothing extra, and a negative one compares the
        // scale step. A positive width level additionally compares the stored width level with the
        // mode value.
        int heightDimen = getVCoordinatorLayout().getBreakPointHeightDimenKeepCollapsed();
        int widthLevel = getVCoordinatorLayout().getBreakPointKeepWidthLevelCollapsed();

        int scaleStep = listener.getWidthInfo().getScaleStep();
        boolean matchSceneLevel;
        boolean matchScaleStep;
        if (heightDimen > 0) {
            matchSceneLevel = keepCollapsedState.getStartX() == getResponsiveState().getSceneLevel();
            matchScaleStep = true;
        } else if (heightDimen == 0) {
            matchSceneLevel = true;
            matchScaleStep = true;
        } else {
            matchScaleStep = keepCollapsedState.getScaleStep() == scaleStep;
            matchSceneLevel = true;
        }
        boolean matchWidthLevel = !(widthLevel > 0 && keepCollapsedState.getEndX() != getResponsiveState().getModeValue());

        // The scale step is stored before the early return, so the next call compares against the
        // newest value even when this one changes nothing.
        keepCollapsedState.setScaleStep(scaleStep);

        if (!themeChanged && matchMode && matchLimit && matchSceneFlags && matchSceneLevel && matchWidthLevel && matchScaleStep) {
            return;
        }

        applyResponsiveState(limit, listener);

        int state = keepCollapsedState.getState();
        // A split toolbar with a state flag matching the mode keeps the bar collapsed regardless
        // of thresholds.
        if (getVToolbar() != null && getVToolbar().isSpliteUI()
                && ((getResponsiveState().mode == 2 && FlagUtils.hasFlag(state, 4))
                || (getResponsiveState().mode == 8 && FlagUtils.hasFlag(state, 2))
                || FlagUtils.hasFlag(state, 6))) {
            setMustKeepAppBarStateByDeviceStateCollapsed(true);
        } else if (heightDimen < 0 && widthLevel < 0) {
            if (keepCollapsedState.getScaleStep() >= 4) {
                setMustKeepAppBarStateByDeviceStateCollapsed(false);
            } else {
                setMustKeepAppBarStateByDeviceStateCollapsed(true);
            }
        } else if (heightDimen != 0 || widthLevel != 0) {
            // With a threshold set, the bar stays collapsed only when the height and the width
            // level are both below it. For example, threshold 600 and level 3 with height 500 and
            // level 2 keeps it, while level 3 releases it. With both thresholds 0 the earlier
            // decision is left unchanged.
            if (listener.getHeightInfo().getDimen() < heightDimen && listener.getWidthInfo().getLevel() < widthLevel) {
                setMustKeepAppBarStateByDeviceStateCollapsed(true);
            } else {
                setMustKeepAppBarStateByDeviceStateCollapsed(false);
            }
        }
        updateKeepAppbarState();
    }

    /**
     * 快速切换手指滑动吸顶终态
     */
    public final void updateKeepAppbarState() {
        if (shouldKeepAppbarState()) {
            // The keep flag is released first, then the bar collapses at once with position 1.
            // finishSnap(1) then keeps it again, so it ends collapsed and kept.
            setKeepStateAppbarExpandedCollapsed(false);
            setExpanded(false, false, 1);
            forceCollapsedByTouch = true;
            return;
        }
        // Restoring happens only after a forced collapse, and only once.
        if (!forceCollapsedByTouch) {
            return;
        }
        restoreExpandedState();
        forceCollapsedByTouch = false;
    }

    public final void applyResponsiveState(int limit, GridOperation listener) {
        // Stores the current responsive values for later comparison. The measured width goes into
        // the min-distance slot, and the width level and scale step are stored only when a
        // listener exists.
        keepCollapsedState.setMode(getResponsiveState().mode);
        keepCollapsedState.setLimit(limit);
        keepCollapsedState.setSpanLimit(getResponsiveState().getSceneFlags());
        keepCollapsedState.setMinDistance(getMeasuredWidth());
        keepCollapsedState.setStartX(getResponsiveState().getSceneLevel());
        if (listener != null) {
            keepCollapsedState.setEndX(listener.getWidthInfo().getLevel());
            keepCollapsedState.setScaleStep(listener.getWidthInfo().getScaleStep());
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Lets the status-bar foreground invalidate this view.
        return super.verifyDrawable(who) || who == statusBarForeground;
    }

    public void refreshCollapsingState() {
        // Refresh without forcing, so unchanged responsive values return early.
        updateCollapsingState(false);
    }

    public void refreshCollapsingState(boolean themeChanged) {
        // Pass true after a theme change to rerun the rules even when the values match.
        updateCollapsingState(themeChanged);
    }

    /**
     * 回到展开状态
     */
    public final void restoreExpandedState() {
        // Releases the keep flag. If the content was at its top at the last scroll stop, the bar
        // expands at once with position 0. Otherwise ColorUtils2.syncAppBarState gets the current
        // scroll view to align the bar with.
        setKeepStateAppbarExpandedCollapsed(false);
        boolean canSwitch = isCanSwitchExpandedByStopNestScroll();
        if (canSwitch) {
            setExpanded(canSwitch, false, 0);
            return;
        }
        ColorUtils2.syncAppBarState(getCurDaldaTraScrollView(), this);
    }

    public void removeOnOffsetChangedListener(OffsetChangedListener listener) {
        // Null lists and null listeners are ignored.
        List<OffsetChangedListener> listeners = this.offsetListeners;
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Per-child settings: scroll flags, an optional scroll effect and interpolator, and whether
     * the child follows the bar's background and blur.
     */
    public static class LayoutParams extends VTargetTopBarBase.TopBarLayoutParams {

        /**
         * Applied in setHeaderTopBottomOffset to children with the scroll bit whenever the offset
         * changes.
         */
        public ScrollEffect scrollEffect;

        /**
         * Bit 1 lets the child scroll away. Other bits refine it: 2 keeps the minimum height, 4 or
         * 8 reveal on downward pre-scroll, 16 snaps and 32 counts margins when snapping.
         */
        public int scrollFlags = 1;

        /**
         * 跟 VAppBarLayout 一致的背景色
         */
        public boolean followAppbarLayoutBg = true;
        /**
         * 跟 VAppBarLayout 一致的模糊
         */
        public boolean followAppbarLayoutBlur = true;

        /**
         * When any child has one, setHeaderTopBottomOffset remaps the offset through
         * findInterpolatedOffset.
         */
        public Interpolator scrollInterpolator;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.VAppBarLayout_Layout);
            // XML params default to no flags, unlike params built in code, which default to 1.
            scrollFlags = a.getInt(R.styleable.VAppBarLayout_Layout_vlayout_scrollFlags, 0);
            setScrollEffect(createScrollEffect(a.getInt(R.styleable.VAppBarLayout_Layout_vlayout_scrollEffect, 0)));
            if (a.hasValue(R.styleable.VAppBarLayout_Layout_vlayout_scrollInterpolator)) {
                int resId = a.getResourceId(R.styleable.VAppBarLayout_Layout_vlayout_scrollInterpolator, 0);
                // Loaded only when the attribute is present, so params without it keep a null
                // interpolator.
                scrollInterpolator = AnimationUtils.loadInterpolator(c, resId);
            }

            followAppbarLayoutBg = a.getBoolean(R.styleable.VAppBarLayout_Layout_vlayout_followAppbarLayoutBg, true);
            followAppbarLayoutBlur = a.getBoolean(R.styleable.VAppBarLayout_Layout_vlayout_followAppbarLayoutBlur, true);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(LinearLayout.LayoutParams source) {
            super(source);
        }

        public static boolean isFollowAppbarLayoutBg(LayoutParams lp) {
            return lp.followAppbarLayoutBg;
        }

        public final ScrollEffect createScrollEffect(int mode) {
            // Only mode 1 has an effect (parallax). Any other value gives none.
            if (mode != 1) {
                return null;
            }
            return new ParallaxScrollEffect();
        }

        /**
         * Returns the effect to apply when scrolling.
         */
        public ScrollEffect getScrollEffect() {
            return scrollEffect;
        }

        /**
         * Returns the scroll behavior flags.
         */
        public int getScrollFlags() {
            return scrollFlags;
        }

        /**
         * Returns the {@link Interpolator} which is used for the view's scrolling.
         */
        public Interpolator getScrollInterpolator() {
            return scrollInterpolator;
        }

        public boolean isScrollable() {
            // Needs the scroll bit plus bit 2 or bit 8 (0xa). For example, flags 3 pass, while 1
            // and 5 do not.
            return (scrollFlags & 1) == 1 && (scrollFlags & 0xa) != 0;
        }

        /**
         * Sets the effect to apply when scrolling.
         */
        public void setScrollEffect(ScrollEffect scrollEffect) {
            this.scrollEffect = scrollEffect;
        }

        /**
         * Set the scrolling behavior flags.
         */
        public void setScrollFlags(int flags) {
            this.scrollFlags = flags;
        }
    }

    /**
     * The default {@link Behavior} for {@link VAppBarLayout}. Implements the necessary nested scroll
     * handling with the default {@link CoordinatorLayout} scrolling logic.
     */
    public static class Behavior<T extends VAppBarLayout> extends HeaderBehavior<T> {
        /**
         * Requested offset minus the interpolated offset actually applied.
         * getTopBottomOffsetForScrollingSibling adds it back, so siblings see the requested value.
         * For example, a request of -100 shown at -70 gives -30.
         */
        public int scrollingSiblingOffset;
        /**
         * Restored state waiting for the next onLayoutChild, which applies it once and clears it.
         */
        public VAppbarLayoutSavedState savedState;
        /**
         * cache its value for avoiding re-creating the holder at every animation
         */
        public FloatValueHolder2 mHolder;
        /**
         * The spring from the last animateSnapping. isAnimationRunning and cancelAnimation check
         * it.
         */
        public DynamicAnimation2 springAnimation;
        /**
         * Set only when a nested-scroll stop was not skipped. canDragView then allows header drags
         * only while this view sits at its top.
         */
        public WeakReference<View> lastNestedScrollTarget;
        /**
         * Type of the last started nested scroll. handleStopNestedScroll snaps after a touch
         * scroll.
         */
        public int lastScrollType = 1;
        /**
         * Two-step mode: true while the last unconsumed scroll was negative, meaning the content
         * was already at its top and the finger kept pulling down.
         */
        public boolean upDragByTwiceExpanded = false;
        /**
         * Set 60 ms after a stop that followed such a pull. onNestedScroll then lets unconsumed
         * downward scroll expand the bar. It is cleared once the bar is fully collapsed and
         * scrolling moves upward.
         */
        public boolean dragExpanded = false;
        /**
         * Set by flings in two-step mode. The next qualifying stop consumes it and skips snapping
         * once.
         */
        public boolean activeFlingByTwiceExpanded = false;
        /**
         * Reset at each pre-scroll, so the dragExpanded check in updateScrollDirection runs once
         * per pre-scroll and scroll pair.
         */
        public boolean hasProcessedScroll = false;
        /**
         * Direction of the first touch step since the last snap: 1 for dy >= 0 and -1 otherwise.
         * MIN_VALUE means none was recorded, which selects the other snap threshold.
         */
        public int snapType = Integer.MIN_VALUE;
        /**
         * Reset to 0 whenever setHeaderTopBottomOffset falls outside its range.
         */
        public int savedDragOffset = 0;
        public int savedDragOffsetAlt = 0;

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public static void runSnapAnimation(Behavior behavior, CoordinatorLayout parent, VAppBarLayout layout, int snapTo, float duration, int type) {
            // Static trampoline used by the delayed Runnable in animateOffsetTo.
            behavior.animateSnapping(parent, layout, snapTo, duration, type);
        }

        public static void runFinishSnap(Behavior behavior, int type, VAppBarLayout layout) {
            // Static trampoline used by the spring's end listener.
            behavior.finishSnap(type, layout);
        }

        public static View findChildAtOffset(VAppBarLayout abl, int offset) {
            // Returns the first child whose [top, bottom] span contains |offset|, ends included,
            // so on a shared edge the upper child wins. For example, an offset of -200 with a
            // first child at 0..200 returns that child.
            int absOffset = Math.abs(offset);
            for (int i = 0, z = abl.getChildCount(); i < z; i++) {
                View child = abl.getChildAt(i);
                if (absOffset >= child.getTop() && absOffset <= child.getBottom()) {
                    return child;
                }
            }
            return null;
        }

        public final void finishSnap(int type, VAppBarLayout layout) {
            // Clears the recorded direction. Type 1 keeps the state, type 0 releases it and any
            // other type leaves it. Offset listeners then get onOffsetChangedEnd.
            setSnapType(Integer.MIN_VALUE);
            if (type == 1) {
                layout.setKeepStateAppbarExpandedCollapsed(true, false);
            } else if (type == 0) {
                layout.setKeepStateAppbarExpandedCollapsed(false, false);
            }
            layout.invokeOnOffsetChangedEnd();
        }

        @Override
        public boolean canSkipScroll(T child) {
            // A kept bar ignores nested scrolls, flings and stop-snapping.
            return child.shouldKeepExpandedState();
        }

        public boolean isAnimationRunning() {
            // False before the first snap animation has been created.
            return springAnimation != null && springAnimation.isRunning();
        }

        @Override
        public void onFlingFinished(CoordinatorLayout parent, T layout) {
            if (CollapseUtils.DEBUG) {
                LogUtils.debug(LOG_TAG, "Behavior-onFlingFinished: sb-6- = " + new StringBuffer()
                        .append("child  = " + FlagUtils.toShortString(layout) + ";")
                        .append("dragExpanded  = " + dragExpanded + ";")
                        .append("isActiveFlingByTwiceExpanded  = " + activeFlingByTwiceExpanded + ";")
                        .append(";\u3010isExpanded = " + getTopAndBottomOffset() + "," + layout.getTotalScrollRange() + ";currentOffset = " + layout.getCurrentOffset() + ";\u3011"));
            }
            // The parent has been flinged, let's snap to the nearest resting offset
            if (!canSkipScroll(layout)) {
                snapToChildIfNeeded(parent, layout);
                if (layout.isLiftOnScroll()) {
                    layout.setLifted(layout.isLiftScrollTargetScrolled(findFirstScrollingChild(parent)));
                }
            }
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, T abl, int layoutDirection) {
            // The header behavior lays the bar out first. Offsets below are then applied on top of
            // that layout.
            boolean handled = super.onLayoutChild(parent, abl, layoutDirection);

            final int pendingAction = abl.getPendingAction();
            // A restored saved state wins unless the pending request was forced.
            if (savedState != null && !FlagUtils.hasFlag(pendingAction, PENDING_ACTION_FORCE)) {
                if (savedState.fullyScrolled) {
                    // Fully scrolled restores straight to collapsed.
                    setHeaderTopBottomOffset(parent, abl, -abl.getTotalScrollRange(), Integer.MIN_VALUE, Integer.MAX_VALUE);
                } else {
                    // Otherwise the first visible child is put back where it was. For example,
                    // bottom 200, height 200 and 40% shown give -200 + 80 = -120. When it was at
                    // its minimum, the offset leaves minimum height plus inset visible.
                    View child = abl.getChildAt(savedState.firstVisibleChildIndex);
                    int offset = -child.getBottom();
                    if (savedState.firstVisibleChildAtMinimumHeight) {
                        offset += ViewCompat.getMinimumHeight(child) + abl.getStatusBarInsetTop();
                    } else {
                        offset += Math.round(child.getHeight() * savedState.firstVisibleChildPercentageShown);
                    }
                    setHeaderTopBottomOffset(parent, abl, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
                }
                // Reapplies the saved keep flag: 1 keeps and 0 releases.
                finishSnap(savedState.keepState ? 1 : 0, abl);
            } else if (pendingAction != NO_PENDING_ACTION) {
                final boolean animate = FlagUtils.hasFlag(pendingAction, PENDING_ACTION_ANIMATE_ENABLED);
                int side;
                // Maps the position bits to the finishSnap type: LEFT to 1, RIGHT to 0 and
                // anything else to -1.
                if (FlagUtils.hasFlag(pendingAction, PENDING_ACTION_LEFT)) {
                    side = 1;
                } else if (FlagUtils.hasFlag(pendingAction, PENDING_ACTION_RIGHT)) {
                    side = 0;
                } else {
                    side = -1;
                }
                if (FlagUtils.hasFlag(pendingAction, PENDING_ACTION_COLLAPSED)) {
                    // Collapsing targets the full up pre-scroll range, which equals the total
                    // range.
                    int offset = -abl.getUpNestedPreScrollRange();
                    if (animate) {
                        // The animated path runs finishSnap from the spring's end listener, while
                        // the direct path calls it at once.
                        animateOffsetTo(parent, abl, offset, 0F, side);
                    } else {
                        setHeaderTopBottomOffset(parent, abl, offset, Integer.MIN_VALUE, Integer.MAX_VALUE);
                        finishSnap(side, abl);
                    }
                } else if (FlagUtils.hasFlag(pendingAction, PENDING_ACTION_EXPANDED)) {
                    if (animate) {
                        animateOffsetTo(parent, abl, 0, 0F, side);
                    } else {
                        setHeaderTopBottomOffset(parent, abl, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                        finishSnap(side, abl);
                    }
                }
            }
            // Both sources are used up, so a later layout will not reapply them.
            abl.clearPendingAction();
            savedState = null;

            // Keeps the offset between fully collapsed and the coordinator's downward stretch
            // allowance, in case child sizes shrank.
            setTopAndBottomOffset(MathUtils.clamp(getTopAndBottomOffset(), -abl.getTotalScrollRange(), getAppbarOverScrollOffsetDown((VCoordinatorLayout) parent)));

            // Forces a drawable jump so the lifted state appears without animation after layout.
            refreshDrawableStates(parent, abl, getTopAndBottomOffset(), 0, true);

            // Tells listeners the offset after every layout. An unchanged value goes out only as
            // an update callback.
            abl.invokeOnOffsetChanged(getTopAndBottomOffset());

            updateAccessibilityActions(parent, abl);

            return handled;
        }

        @Override
        public boolean onMeasureChild(
                CoordinatorLayout parent,
                T child,
                int parentWidthMeasureSpec,
                int widthUsed,
                int parentHeightMeasureSpec,
                int heightUsed) {
            // A wrap_content bar is measured with unlimited height, so it can be taller than the
            // space the coordinator offers.
            if (((CoordinatorLayout.LayoutParams) child.getLayoutParams()).height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                // Lift the height limitation so that the view can measure itself
                parent.onMeasureChild(
                        child,
                        parentWidthMeasureSpec,
                        widthUsed,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        heightUsed);
                return true;
            }
            return super.onMeasureChild(
                    parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        }

        @Override
        public boolean onNestedFling(
                CoordinatorLayout coordinatorLayout,
                T layout,
                View target,
                float velocityX,
                float velocityY,
                boolean consumed) {
            // A kept bar takes no part in flings.
            if (canSkipScroll(layout)) {
                return false;
            }

            if (CollapseUtils.DEBUG) {
                LogUtils.debug(LOG_TAG, "Behavior-onNestedFling: sb-5- = " + new StringBuffer()
                        .append("child  = " + FlagUtils.toShortString(layout) + ";")
                        .append("target  = " + FlagUtils.toShortString(target) + "-" + getViewDebugTag(target) + ";")
                        .append("consumed  = " + consumed + ";")
                        .append("dragExpanded  = " + dragExpanded + ";")
                        .append("velocityY  = " + velocityY + ";")
                        .append(";\u3010isExpanded = " + getTopAndBottomOffset() + "," + layout.getTotalScrollRange() + ";\u3011"));
            }

            // Marks the fling so the following stop in two-step mode skips its snap.
            if (layout.isScrollTwiceExpandedTitle()) {
                activeFlingByTwiceExpanded = true;
            }
            return super.onNestedFling(coordinatorLayout, layout, target, velocityX, velocityY, consumed);
        }

        @Override
        public boolean onNestedPreFling(
                CoordinatorLayout coordinatorLayout, T child, View target, float velocityX,
                float velocityY) {
            if (canSkipScroll(child)) {
                return false;
            }

            if (CollapseUtils.DEBUG) {
                LogUtils.debug(LOG_TAG, "Behavior-onNestedPreFling: sb-4- = " + new StringBuffer()
                        .append("child  = " + FlagUtils.toShortString(child) + ";")
                        .append("target  = " + FlagUtils.toShortString(target) + "-" + getViewDebugTag(target) + ";")
                        .append("dragExpanded  = " + dragExpanded + ";")
                        .append("velocityY  = " + velocityY + ";")
                        .append(";\u3010isExpanded = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";\u3011"));
            }

            if (child.isScrollTwiceExpandedTitle()) {
                activeFlingByTwiceExpanded = true;
            }

            // Marks the fling in two-step mode before passing it to the header behavior.
            return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
        }

        @Override
        public void onNestedPreScroll(
                CoordinatorLayout coordinatorLayout,
                T child,
                View target,
                int dx,
                int dy,
                int[] consumed,
                int type) {
            // Consumes part of dy before the content scrolls. A kept bar consumes nothing.
            if (canSkipScroll(child)) {
                return;
            }
            VCoordinatorLayout c = (VCoordinatorLayout) coordinatorLayout;
            final View targetScroll = child.getCurDaldaTraScrollView();

            StringBuffer sb = new StringBuffer();
            boolean debug = CollapseUtils.DEBUG;
            if (debug) {
                sb.append("type " + type + ";");
                sb.append("child  = " + FlagUtils.toShortString(child) + ";");
                sb.append("target  = " + FlagUtils.toShortString(target) + "-" + getViewDebugTag(target) + ";");
                sb.append("dragExpanded  = " + dragExpanded + ";");
                sb.append("isActionScroll  = " + c.getMotionEvent().isActionScroll() + ";");
                sb.append("\u624b\u6307\u5411\u4e0b\u6ed1\u52a8  = " + targetScroll.canScrollVertically(-1) + ";");
                sb.append("\u624b\u6307\u5411\u4e0a\u6ed1\u52a8  = " + targetScroll.canScrollVertically(1) + ";");
                sb.append(";\u3010isExpanded-pre = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";\u3011");
                sb.append(";\u3010consumed-pre\uff1ady = " + dy + ",consumed = " + Arrays.toString(consumed) + "\uff09;\u3011");
            }

            // min and max are the offset window for scrollHeader. The bar moves only when they
            // differ.
            int min = 0;
            // Reset here so updateScrollDirection runs the two-step check for this step.
            hasProcessedScroll = false;
            updateScrollDirection(child, dy, type);

            int max;
            // Nothing is consumed when the coordinator intercepts the scroll or dy is 0.
            if (c.shouldInterceptScroll(dy, targetScroll) || dy == 0) {
                max = 0;
            } else {
                int overScrollOffsetDown;
                // Downward while the content is not at its top: only the enter-always part may be
                // revealed. For example, range 300 with a down pre-range of 56 gives the window
                // -300..-244. At the top, the bar may open fully and stretch.
                if (dy < 0) {
                    // We're scrolling down
                    min = -child.getTotalScrollRange();
                    if (targetScroll == null || targetScroll.canScrollVertically(-1)) {
                        max = child.getDownNestedPreScrollRange() + min;
                        overScrollOffsetDown = 0;
                    } else {
                        overScrollOffsetDown = getAppbarOverScrollOffsetDown(c);
                        max = 0;
                    }
                } else {
                    // We're scrolling up
                    min = -child.getUpNestedPreScrollRange();
                    // Upward: the bar may collapse fully. When it is stretched past 0, the stretch
                    // allowance is passed so the stretch can retract first.
                    if (getTopAndBottomOffset() <= 0) {
                        max = 0;
                        overScrollOffsetDown = 0;
                    } else {
                        overScrollOffsetDown = getAppbarOverScrollOffsetDown(c);
                        max = 0;
                    }
                }
                if (min != max) {
                    consumed[1] = scrollHeader(coordinatorLayout, child, dy, min, max, overScrollOffsetDown);
                }
            }

            if (child.isLiftOnScroll()) {
                // Keeps the lifted state in step with the content after each pre-scroll.
                child.setLifted(child.isLiftScrollTargetScrolled(target));
            }

            if (debug) {
                sb.append(";\u3010isExpanded-aft = (" + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ")\u3011;");
                sb.append(";\u3010consumed-aft\uff1ady = " + dy + ",consumed = " + Arrays.toString(consumed) + ")\u3011;");
                sb.append("minOffset-maxOffset  = (" + min + " , " + max + ");");
                if (consumed[1] != 0) {
                    LogUtils.warn(LOG_TAG, "Behavior-consumed-onNestedPreScroll: sb-2- = " + sb);
                    return;
                }
                LogUtils.debug(LOG_TAG, "Behavior-unconsumed-onNestedPreScroll: sb-2- = " + sb);
            }
        }

        @Override
        public void onNestedScroll(
                CoordinatorLayout coordinatorLayout,
                T child,
                View target,
                int dxConsumed,
                int dyConsumed,
                int dxUnconsumed,
                int dyUnconsumed,
                int type,
                int[] consumed) {
            // Recorded before the skip check, so a kept bar still tracks downward pulls for
            // two-step mode.
            if (child.isScrollTwiceExpandedTitle()) {
                if (dyUnconsumed < 0) {
                    upDragByTwiceExpanded = true;
                } else {
                    upDragByTwiceExpanded = false;
                }
            }
            // A kept bar does not move on unconsumed scroll.
            if (canSkipScroll(child)) {
                return;
            }

            updateScrollDirection(child, dyUnconsumed, type);
            VCoordinatorLayout c = (VCoordinatorLayout) coordinatorLayout;
            final View targetScroll = child.getCurDaldaTraScrollView();

            StringBuffer sb = new StringBuffer();
            boolean debug = CollapseUtils.DEBUG;
            if (debug) {
                sb.append("type = " + type + ";");
                sb.append("child  = " + FlagUtils.toShortString(child) + ";");
                sb.append("target  = " + FlagUtils.toShortString(target) + "-" + getViewDebugTag(target) + ";");
                sb.append("dragExpanded  = " + dragExpanded + ";");
                sb.append("upDragByTwiceExpanded  = " + upDragByTwiceExpanded + ";");
                sb.append("isActionScroll  = " + c.getMotionEvent().isActionScroll() + ";");
                sb.append("\u624b\u6307\u5411\u4e0b\u6ed1\u52a8  = " + targetScroll.canScrollVertically(-1) + ";");
                sb.append("\u624b\u6307\u5411\u4e0a\u6ed1\u52a8  = " + targetScroll.canScrollVertically(1) + ";");
                sb.append("\u3010consumed-pre = \uff08dyConsumed\uff0cdyUnconsumed\uff0cconsumed\uff09  = (" + dyConsumed + ", " + dyUnconsumed + ", " + Arrays.toString(consumed) + ");");
                sb.append(";\u3010isExpanded-pre = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";\u3011");
            }

            // Lower bound for pulling down: the downward scroll range.
            int minOffset = -child.getDownScrollRange();
            if (!c.shouldInterceptScroll(dyUnconsumed, targetScroll)) {
                // Negative unconsumed dy means the content is at its top. The bar expands, in
                // two-step mode only after dragExpanded, and it may stretch past 0 when the target
                // cannot scroll further toward its start.
                if (dyUnconsumed < 0) {
                    // 手指向下滑动，子view已处于滚动的顶部
                    if (!child.isScrollTwiceExpandedTitle() || dragExpanded) {
                        consumed[1] = scrollHeader(coordinatorLayout, child, dyUnconsumed, minOffset, 0,
                                targetScroll != null && !targetScroll.canScrollVertically(-1)
                                        ? getAppbarOverScrollOffsetDown(c) : 0);
                    }
                } else if (c.isAppbarLayoutOvserScrollEnable()) {
                    consumed[1] = scrollHeader(coordinatorLayout, child, dyUnconsumed, minOffset, 0, getAppbarOverScrollOffsetDown(c));
                }
            }

            // An idle step refreshes the accessibility scroll actions.
            if (dyUnconsumed == 0) {
                updateAccessibilityActions(coordinatorLayout, child);
            }
            if (debug) {
                sb.append(";\u3010consumed-aft = consumed  = " + Arrays.toString(consumed) + ";\u3011");
                sb.append(";\u3010isExpanded-aft = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";\u3011");
                sb.append("minOffset-maxOffset  = (" + minOffset + " , 0;");
                if (consumed[1] != 0) {
                    LogUtils.debug(LOG_TAG, "Behavior-consumed-onNestedScroll: sb-3- = " + sb);
                    return;
                }
                LogUtils.debug(LOG_TAG, "Behavior-unconsumed-onNestedScroll: sb-3- = " + sb);
            }
        }

        @Override
        public void onNestedScrollAccepted(
                CoordinatorLayout coordinatorLayout, T child, View directTargetChild, View target,
                int nestedScrollAxes, int type) {
            // Nothing else happens on accept apart from debug logging.
            super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
            if (CollapseUtils.DEBUG) {
                LogUtils.verbose(LOG_TAG, "Behavior-onNestedScrollAccepted: sb-1- = " + new StringBuffer()
                        .append("type " + type + ";")
                        .append("child  = " + FlagUtils.toShortString(child) + "-" + ResourceUtils.getIdName(child) + ";")
                        .append("directTargetChild  = " + FlagUtils.toShortString(directTargetChild) + ";")
                        .append("target  = " + FlagUtils.toShortString(target) + "-" + ResourceUtils.getIdName(target) + "-" + getViewDebugTag(target) + ";")
                        .append("dragExpandedByTwiceExpanded  = " + dragExpanded + ";")
                        .append(";\u3010isExpanded = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";currentOffset = " + child.getCurrentOffset() + ";\u3011"));
            }
        }

        @Override
        public void onRestoreInstanceState(CoordinatorLayout parent, T appBarLayout, Parcelable state) {
            // Keeps the restored state for the next onLayoutChild and passes the superclass its
            // own part.
            if (state instanceof VAppbarLayoutSavedState) {
                savedState = (VAppbarLayoutSavedState) state;
                super.onRestoreInstanceState(parent, appBarLayout, savedState.getSuperState());
                return;
            }
            super.onRestoreInstanceState(parent, appBarLayout, state);
            savedState = null;
        }

        @Override
        public Parcelable onSaveInstanceState(CoordinatorLayout parent, T appBarLayout) {
            final Parcelable superState = super.onSaveInstanceState(parent, appBarLayout);
            final int offset = getTopAndBottomOffset();

            // Saves the first child that crosses the bar's top edge at the current offset
            // (top+offset <= 0 <= bottom+offset). For example, at offset -120 a child spanning
            // 0..200 shows 80 px, which is 0.4. When no child crosses the edge only the super
            // state is saved.
            for (int i = 0, count = appBarLayout.getChildCount(); i < count; i++) {
                final View child = appBarLayout.getChildAt(i);
                final int visBottom = child.getBottom() + offset;

                if ((child.getTop() + offset) <= 0 && visBottom >= 0) {
                    final VAppbarLayoutSavedState ss = new VAppbarLayoutSavedState(superState);

                    // Marked fully scrolled once the offset reaches the total range.
                    ss.fullyScrolled = -getTopAndBottomOffset() >= appBarLayout.getTotalScrollRange();
                    ss.firstVisibleChildIndex = i;
                    ss.firstVisibleChildAtMinimumHeight = visBottom == ViewCompat.getMinimumHeight(child) + appBarLayout.getStatusBarInsetTop();
                    ss.firstVisibleChildPercentageShown = ((float) visBottom) / child.getHeight();
                    ss.keepState = appBarLayout.shouldKeepExpandedState();
                    return ss;
                }
            }

            return superState;
        }

        @Override
        public boolean onStartNestedScroll(
                CoordinatorLayout parent,
                T child,
                View directTargetChild,
                View target,
                int nestedScrollAxes,
                int type) {
            super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
            // Accepts only vertical scrolls. The bar must lift on scroll, or have range and fit
            // the target's height, and no toolbar mode switch may be animating.
            boolean started =
                    FlagUtils.hasFlag(nestedScrollAxes, ViewCompat.SCROLL_AXIS_VERTICAL)
                            && (child.isLiftOnScroll() || hasScrollRangeAndFitsHeight(parent, child, directTargetChild))
                            && !child.isSwitchModeAnimationRunning2();

            if (CollapseUtils.DEBUG) {
                LogUtils.verbose(LOG_TAG, "Behavior-onStartNestedScroll: sb-0- = " + new StringBuffer()
                        .append("nestedScrollAxes " + nestedScrollAxes + ";")
                        .append("type " + type + ";")
                        .append("child  = " + FlagUtils.toShortString(child) + "-" + ResourceUtils.getIdName(child) + ";")
                        .append("directTargetChild  = " + FlagUtils.toShortString(directTargetChild) + ";")
                        .append("target  = " + FlagUtils.toShortString(target) + "-" + ResourceUtils.getIdName(target) + "-" + getViewDebugTag(target) + ";")
                        .append("started  = " + started + ";")
                        .append("dragExpandedByTwiceExpanded  = " + dragExpanded + ";")
                        .append(";\u3010isExpanded = " + getTopAndBottomOffset() + "," + child.getTotalScrollRange() + ";currentOffset = " + child.getCurrentOffset() + ";\u3011"));
            }
            // A running snap is stopped only when the scroll is accepted and an animation has been
            // created.
            if (started && mHolder != null) {
                cancelAnimation();
            }
            // Forgets the previous target, so header drags are not limited until this scroll
            // stops.
            lastNestedScrollTarget = null;
            lastScrollType = type;

            if (child.isScrollTwiceExpandedTitle()) {
                hasProcessedScroll = false;
            }

            // Offset listeners learn whether this nested scroll was accepted.
            child.invokeOnOffsetChangedStart(started);
            return started;
        }

        @Override
        public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, T abl, View target, int type) {
            super.onStopNestedScroll(coordinatorLayout, abl, target, type);
            VCoordinatorLayout coordinatorLayout1 = (VCoordinatorLayout) coordinatorLayout;

            if (CollapseUtils.DEBUG) {
                LogUtils.debug(LOG_TAG, "Behavior-onStopNestedScroll: sb-7- = " + new StringBuffer()
                        .append("child  = " + FlagUtils.toShortString(abl) + ";")
                        .append("target  = " + FlagUtils.toShortString(target) + "-" + getViewDebugTag(target) + ";")
                        .append("type " + type + ";")
                        .append("dragExpanded  = " + dragExpanded + ";")
                        .append("isActiveFlingByTwiceExpanded  = " + activeFlingByTwiceExpanded + ";")
                        .append(";\u3010isExpanded = " + getTopAndBottomOffset() + "," + abl.getTotalScrollRange() + ";currentOffset = " + abl.getCurrentOffset() + ";\u3011"));
            }

            // In two-step mode after a downward pull, dragExpanded is set 60 ms later. If a fling
            // preceded the stop, the flag is consumed and snapping is skipped this time.
            if (abl.isScrollTwiceExpandedTitle() && upDragByTwiceExpanded) {
                abl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Behavior.this.dragExpanded = true;
                    }
                }, 60L);

                if (activeFlingByTwiceExpanded) {
                    activeFlingByTwiceExpanded = false;
                    return;
                }
            }

            final View scrolledView = abl.getCurDaldaTraScrollView();
            // Records whether the content is at its top, which restoreExpandedState reads later.
            if (scrolledView != null) {
                abl.setCanSwitchExpandedByStopNestScroll(!scrolledView.canScrollVertically(-1));
            }

            // A skipped stop (kept bar) records no target and sends no end callback.
            if (!handleStopNestedScroll(coordinatorLayout, abl, target, type)) {
                return;
            }

            // Remembers the target for canDragView, then tells listeners the scroll ended.
            lastNestedScrollTarget = new WeakReference<>(target);
            abl.invokeOnOffsetChangedEnd();
        }

        public boolean handleStopNestedScroll(CoordinatorLayout coordinatorLayout, T abl, View target, int type) {
            // A kept bar returns false so onStopNestedScroll ends early.
            if (canSkipScroll(abl)) {
                return false;
            }

            // Snaps only without a visible load footer, when the last started scroll was a touch
            // or this stop is non-touch, and only while snapping is enabled. It returns true even
            // when no snap happened.
            if (!((VCoordinatorLayout) coordinatorLayout).isShowLoadFooter()
                    && (lastScrollType == ViewCompat.TYPE_TOUCH || type == ViewCompat.TYPE_NON_TOUCH)
                    && abl.isSnapExpandedCollapsedEnable()) {
                // The parent has been dragged, let's snap to the nearest resting offset
                snapToChildIfNeeded(coordinatorLayout, abl);
                if (abl.isLiftOnScroll()) {
                    abl.setLifted(abl.isLiftScrollTargetScrolled(target));
                }
            }
            return true;
        }

        @Override
        public int setHeaderTopBottomOffset(CoordinatorLayout parent, T header, int newOffset, int minOffset, int maxOffset) {
            final int curOffset = getTopBottomOffsetForScrollingSibling();
            int consumed = 0;

            // A zero minOffset, or a current offset outside the window, moves nothing. It only
            // resets the sibling and drag offsets.
            if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
                // If we have some scrolling range, and we're currently within the min and max
                // offsets, calculate a new offset
                newOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);

                if (curOffset != newOffset) {
                    // With interpolated children the bar moves by the remapped offset, while
                    // siblings are told the requested one.
                    final int interpolatedOffset =
                            header.hasChildWithInterpolator()
                                    ? findInterpolatedOffset(header, newOffset)
                                    : newOffset;

                    final boolean offsetChanged = setTopAndBottomOffset(interpolatedOffset);

                    final int consumedDelta = curOffset - newOffset;
                    // Update the stored sibling offset
                    setScrollingSiblingOffset(newOffset - interpolatedOffset);

                    // Scroll effects such as parallax run for children with the scroll bit, and
                    // only when the offset really changed.
                    if (offsetChanged) {
                        for (int i = 0; i < header.getChildCount(); i++) {
                            final View child = header.getChildAt(i);
                            final LayoutParams childLp = (LayoutParams) child.getLayoutParams();
                            final ScrollEffect effect = childLp.getScrollEffect();
                            if (effect != null && (childLp.getScrollFlags() & 1) != 0) {
                                effect.applyEffect(header, child, getTopAndBottomOffset());
                            }
                        }
                    }

                    // When interpolation left the bar in place, dependents are still told, because
                    // the sibling offset changed.
                    if (!offsetChanged && header.hasChildWithInterpolator()) {
                        // If the offset hasn't changed and we're using an interpolated scroll
                        // then we need to keep any dependent views updated.
                        parent.dispatchDependentViewsChanged(header);
                    }

                    // Dispatch the updates to any listeners
                    header.invokeOnOffsetChanged(getTopAndBottomOffset());
                    // Direction -1 means the bar moved up (collapsing) and 1 means it moved down.
                    // refreshDrawableStates uses this to choose its lift rule.
                    refreshDrawableStates(parent, header, newOffset, newOffset < curOffset ? -1 : 1, false);
                    consumed = consumedDelta;
                }
            } else {
                // Reset the sibling offset
                setScrollingSiblingOffset(0);
                savedDragOffset = 0;
                savedDragOffsetAlt = 0;
            }

            // Refreshes the accessibility actions after every call, even when nothing moved.
            updateAccessibilityActions(parent, header);
            return consumed;
        }

        public final void setSnapType(int direction) {
            // MIN_VALUE clears the recorded direction.
            snapType = direction;
        }

        /**
         * Set the amount of offset we've applied to sibling views.
         */
        public void setScrollingSiblingOffset(int scrollingSiblingOffset) {
            this.scrollingSiblingOffset = scrollingSiblingOffset;
        }

        public final boolean shouldJumpElevationState(CoordinatorLayout parent, VAppBarLayout layout) {
            // The first dependent with a VScrollingViewBehavior decides: a nonzero overlay top
            // makes lift changes jump without animation.
            List<View> dependencies = parent.getDependents(layout);
            for (int i = 0, size = dependencies.size(); i < size; i++) {
                View dependency = dependencies.get(i);
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
                if (behavior instanceof VScrollingViewBehavior) {
                    return ((VScrollingViewBehavior) behavior).getOverlayTop() != 0;
                }
            }
            return false;
        }

        public final void snapToChildIfNeeded(CoordinatorLayout coordinatorLayout, T abl) {
            // Snaps the bar to the nearer edge of the child under the current offset, then lets
            // the scroll view's position and the keep rules override the target.
            VCoordinatorLayout coordinatorLayout1 = (VCoordinatorLayout) coordinatorLayout;
            final int curOffset = getTopBottomOffsetForScrollingSibling();
            final int offsetChildIndex = getChildIndexOnOffset(coordinatorLayout1, abl, curOffset);
            // No child under the offset: the snap finishes at once with type -1, which leaves the
            // keep flag but still sends the end callback.
            if (offsetChildIndex < 0) {
                finishSnap(-1, abl);
                return;
            }

            View offsetChild = abl.getChildAt(offsetChildIndex);
            LayoutParams lp = (LayoutParams) offsetChild.getLayoutParams();
            int flags = lp.getScrollFlags();

            // 17: scroll | snap
            if (!FlagUtils.hasFlag(flags, 17)) {
                return;
            }
            // Edges relative to the inset: snapTop shows the whole child and snapBottom hides it.
            // The last child's bottom also gains the bar's top padding.
            int snapTop = -(offsetChild.getTop() - abl.getStatusBarInsetTop());
            int snapBottom = -(offsetChild.getBottom() - abl.getStatusBarInsetTop());

            if (offsetChildIndex == abl.getChildCount() - 1) {
                snapBottom += abl.getPaddingTop();
            }

            // A collapsing child stops at its minimum height. An enter-always child splits at its
            // minimum height, and the side of the split the offset is on becomes the other edge.
            if (FlagUtils.hasFlag(flags, 2)) {
                snapBottom += ViewCompat.getMinimumHeight(offsetChild);
            } else if (FlagUtils.hasFlag(flags, 5)) {
                int seam = ViewCompat.getMinimumHeight(offsetChild) + snapBottom;
                if (curOffset < seam) {
                    snapTop = seam;
                } else {
                    snapBottom = seam;
                }
            }

            // With bit 32 the margins count as part of the child when snapping.
            if (FlagUtils.hasFlag(flags, 32)) {
                snapTop += lp.topMargin;
                snapBottom -= lp.bottomMargin;
            }

            int newOffset;
            // The threshold is a third of the range. For example, with range 300 the threshold is
            // -100. After an upward first step the bar collapses once the offset is below -100.
            // Without a recorded direction, or after a downward one, it collapses only at -200 or
            // lower. A stretched bar always returns to snapTop.
            if (curOffset <= 0) {
                final int totalScrollRange = abl.getTotalScrollRange() * -1;
                final int snapThreshold = (int) (totalScrollRange * 0.33333334F);
                boolean snapToBottom = snapType != Integer.MIN_VALUE && snapType >= 0
                        ? curOffset < snapThreshold
                        : curOffset <= totalScrollRange - snapThreshold;
                newOffset = snapToBottom ? snapBottom : snapTop;
            } else {
                newOffset = snapTop;
            }
            // The direction is used once per snap.
            setSnapType(Integer.MIN_VALUE);

            View scrollView = abl.getCurDaldaTraScrollView();
            int snapTo;
            if (scrollView != null) {
                if (CollapseUtils.DEBUG) {
                    LogUtils.debug(LOG_TAG, "Behavior-snapToChildIfNeededByNestScroll: sb = "
                            + new StringBuffer().append("child  = " + FlagUtils.toShortString(scrollView) + "-" + getViewDebugTag(scrollView) + ";")
                            .append("offset  = " + curOffset + ";")
                            .append("snapBottom  = " + snapBottom + ";")
                            .append("snapTop  = " + snapTop + ";")
                            .append("newOffset  = " + newOffset + ";")
                            .append("isMustKeepAppbarStateByVToolbar  = " + abl.isMustKeepAppbarStateByVToolbar() + ";")
                            .append("isMustKeepAppBarStateByDeviceState  = " + abl.isMustKeepAppBarStateByDeviceState() + ";")
                            .append("fingerDown-1 \u624b\u6307\u5411\u4e0b\u6ed1\u52a8 = " + scrollView.canScrollVertically(-1) + ";")
                            .append("fingerUp+1 \u624b\u6307\u5411\u4e0a\u6ed1\u52a8 = " + scrollView.canScrollVertically(1) + ";"));
                }
                // Finger-scroll keeping leaves the bar exactly where the finger left it.
                if (abl.isMustKeepAppbarStateByFingerScroll()) {
                    return;
                }
                // Content that cannot scroll either way snaps to top when the coordinator keeps
                // short lists expanded. Content at its top uses the threshold choice, and scrolled
                // content or an active keep rule stays collapsed at snapBottom.
                if (!abl.shouldKeepAppbarState()) {
                    boolean fingerDownScroll = scrollView.canScrollVertically(-1);
                    boolean fingerUpScroll = scrollView.canScrollVertically(1);
                    if (!fingerDownScroll && !fingerUpScroll) {
                        snapTo = coordinatorLayout1.isKeepAppbarlayoutExpandedByItemCountLess() ? snapTop : newOffset;
                    } else if (!fingerDownScroll) {
                        snapTo = newOffset;
                    } else {
                        snapTo = snapBottom;
                    }
                } else {
                    snapTo = snapBottom;
                }
            } else {
                snapTo = newOffset;
            }

            // The target is limited to the valid range.
            int clamped = MathUtils.clamp(snapTo, -abl.getTotalScrollRange(), 0);
            // A spring that is already running while the content sits at its top is left to
            // finish.
            if (scrollView != null && !scrollView.canScrollVertically(-1) && isAnimationRunning()) {
                LogUtils.debug(LOG_TAG, "Behavior-snapToChildIfNeededByNestScroll: scrollTopBack isRunning return");
                return;
            }
            // Type -1 leaves the keep flag unchanged when the snap ends.
            animateOffsetTo(coordinatorLayout, abl, clamped, 0.0F, -1);
        }

        public final void updateAccessibilityActions(CoordinatorLayout coordinatorLayout, T abl) {
            // Both actions are removed first, so stale ones never remain, and then re-added only
            // when they apply.
            ViewCompat.removeAccessibilityAction(
                    coordinatorLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD.getId());
            ViewCompat.removeAccessibilityAction(
                    coordinatorLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.getId());

            final View scrollingSibling = findFirstScrollingChild(coordinatorLayout);
            // Actions are offered only with a nonzero range and a first scrolling child that uses
            // VScrollingViewBehavior.
            if (scrollingSibling != null
                    && abl.getTotalScrollRange() != 0
                    && ((CoordinatorLayout.LayoutParams) scrollingSibling.getLayoutParams()).getBehavior() instanceof VScrollingViewBehavior) {
                addAccessibilityScroll(coordinatorLayout, abl, scrollingSibling);
            }
        }

        public final void refreshDrawableStates(CoordinatorLayout parent, VAppBarLayout layout, int offset, int direction, boolean forceJump) {
            // The child under the offset is lifted once it is covered beyond its minimum height
            // plus the inset. Moving down, bits 4 or 8 suffice, otherwise bit 2 is needed. For
            // example, with bottom 200, minimum 56 and inset 24, the rule needs -offset >= 120, so
            // -130 lifts.
            final View child = findChildAtOffset(layout, offset);
            boolean lifted = false;
            if (child != null) {
                final int flags = ((LayoutParams) child.getLayoutParams()).getScrollFlags();
                if ((flags & 1) != 0) {
                    final int minHeight = ViewCompat.getMinimumHeight(child);
                    if (direction > 0 && (flags & 0xc) != 0
                            ? -offset >= child.getBottom() - minHeight - layout.getStatusBarInsetTop()
                            : (flags & 2) != 0 && -offset >= child.getBottom() - minHeight - layout.getStatusBarInsetTop()) {
                        lifted = true;
                    }
                }
            }

            // Lift-on-scroll overrides the offset rule with the content's scrolled state.
            final boolean changed = layout.setLifted(layout.isLiftOnScroll() ? layout.isLiftScrollTargetScrolled(findFirstScrollingChild(parent)) : lifted);
            // Drawables jump after layout, or when lifting changed under an overlapping sibling.
            if (forceJump || (changed && shouldJumpElevationState(parent, layout))) {
                layout.jumpDrawablesToCurrentState();
            }
        }

        public final View findFirstScrollingChild(CoordinatorLayout parent) {
            // Takes the coordinator's first direct child that is a NestedScrollingChild, ListView
            // or ScrollView.
            for (int i = 0, z = parent.getChildCount(); i < z; i++) {
                View child = parent.getChildAt(i);
                if (child instanceof NestedScrollingChild
                        || child instanceof ListView
                        || child instanceof ScrollView) {
                    return child;
                }
            }
            return null;
        }

        @Override
        public int getTopBottomOffsetForScrollingSibling() {
            // Reports the requested offset, undoing any interpolation applied to the bar.
            return getTopAndBottomOffset() + getScrollingSiblingOffset();
        }

        public final void addAccessibilityScroll(
                final CoordinatorLayout coordinatorLayout,
                final T abl,
                final View scrollingSibling) {
            // Forward (collapse) is offered while the bar is not fully collapsed and the sibling
            // can still scroll down.
            if (getTopBottomOffsetForScrollingSibling() != -abl.getTotalScrollRange()
                    && scrollingSibling.canScrollVertically(1)) {
                addAccessibilityAction(coordinatorLayout, abl, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD, false);
            }
            // Backward is offered while the bar is not fully expanded. A scrolled sibling gets a
            // non-touch pre-scroll by the negative down pre-range, revealing the enter-always
            // part. An unscrolled one makes the bar expand.
            if (getTopBottomOffsetForScrollingSibling() != 0) {
                if (scrollingSibling.canScrollVertically(-1)) {
                    final int distance = -abl.getDownNestedPreScrollRange();
                    if (distance != 0) {
                        ViewCompat.replaceAccessibilityAction(
                                coordinatorLayout,
                                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD,
                                null,
                                new AccessibilityViewCommand() {
                                    @Override
                                    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
                                        Behavior.this.onNestedPreScroll(
                                                coordinatorLayout,
                                                abl,
                                                scrollingSibling,
                                                0,
                                                distance,
                                                new int[]{0, 0},
                                                ViewCompat.TYPE_NON_TOUCH);
                                        return true;
                                    }
                                });
                    }
                } else {
                    addAccessibilityAction(
                            coordinatorLayout, abl, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD, true);
                }
            }
        }

        public final void addAccessibilityAction(
                CoordinatorLayout coordinatorLayout,
                final VAppBarLayout abl,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat action,
                final boolean expand) {
            // Replaces the action with one that expands or collapses the bar, animated once the
            // bar is laid out.
            ViewCompat.replaceAccessibilityAction(
                    coordinatorLayout,
                    action,
                    null,
                    new AccessibilityViewCommand() {
                        @Override
                        public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
                            abl.setExpanded(expand);
                            return true;
                        }
                    });
        }

        public final void animateOffsetTo(final CoordinatorLayout parent, final T layout, final int snapTo, float velocity, final int type) {
            // 0.4 s within the normal range selects the duration-based spring. A stretched or
            // out-of-range bar gets -1, which selects the other spring setup.
            final float duration = getTopAndBottomOffset() <= 0 && getTopAndBottomOffset() >= -layout.getTotalScrollRange() ? 0.4F : -1.0F;
            if (CollapseUtils.DEBUG) {
                LogUtils.debugTrace(LOG_TAG, "Behavior-animateOffsetTo\uff1asb" + new StringBuffer()
                        .append("-animateOffsetTo-" + new Exception().getStackTrace()[1].getMethodName() + ";")
                        .append(";child  = " + FlagUtils.toShortString(layout) + ";")
                        .append("upDragByTwiceExpanded  = " + upDragByTwiceExpanded + ";")
                        .append("dragExpanded  = " + dragExpanded + ";")
                        .append("isActiveFlingByTwiceExpanded  = " + activeFlingByTwiceExpanded + ";")
                        .append("durationSec  = " + duration + ";")
                        .append("velocity  = " + velocity + ";")
                        .append(";\u3010isExpanded = " + getTopAndBottomOffset() + "," + layout.getTotalScrollRange()
                                + ";currentOffset = " + layout.getCurrentOffset() + ";\u3011")
                        .append("->animateOffsetTo: offset = " + snapTo + ";"), null);
            }

            // When stretched, the animation is cancelled. Only a collapse with type 1 continues,
            // 20 ms later. Any other request ends here without finishSnap.
            if (getTopAndBottomOffset() > 0) {
                cancelAnimation();
                if (snapTo < 0 && type == 1) {
                    // Collapsing from an over-scrolled state continues after a short delay
                    parent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Behavior.runSnapAnimation(Behavior.this, parent, layout, snapTo, duration, type);
                        }
                    }, 20L);
                }
                return;
            }
            animateSnapping(parent, layout, snapTo, duration, type);
        }

        public final void animateSnapping(final CoordinatorLayout parent, final T layout, final int snapTo, float durationSec, final int type) {
            // Cancels the previous spring so two animations never drive the offset at once.
            cancelAnimation();

            final int initialOffset = getTopBottomOffsetForScrollingSibling();
            // Already at the target: the snap finishes at once with its type.
            if (initialOffset == snapTo) {
                finishSnap(type, layout);
                return;
            }
            // Reuses the holder and restarts its value at 0.
            if (mHolder == null) {
                mHolder = new FloatValueHolder2(0.0F);
            } else {
                mHolder.setValue(0.0F);
            }
            DynamicAnimation2 animation = SpringAnimator.getOrCreate(mHolder);
            springAnimation = animation;
            // A positive duration selects the duration-based spring configuration, otherwise the
            // stiffness-and-damping one.
            if (durationSec > 0.0F) {
                animation.animateWithType1(null, 1.0F, durationSec, 0.0F).animateToFinalPosition(null, 0.0F, false).setVelocity(null, 0.01F);
            } else {
                animation.animateWithType2(null, 1.0F, 176.0F, 26.0F).setVelocity(null, 1e-05F);
            }

            springAnimation.addUpdateListener(null, new DynamicAnimation.OnAnimationUpdateListener() {
                @Override
                public void onAnimationUpdate(DynamicAnimation state, float value, float velocity) {
                    // Maps progress to an offset. For example, from -100 to -300 at progress 0.5
                    // gives -100 - (200 × 0.5) = -200.
                    final int curOffset = Math.round(initialOffset - (initialOffset - snapTo) * value);
                    Behavior.this.setHeaderTopBottomOffset(parent, layout, curOffset, Integer.MIN_VALUE, Integer.MAX_VALUE);
                }
            }).addEndListener(null, new DynamicAnimation.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(DynamicAnimation state, boolean canceled, float value, float velocity) {
                    // Runs finishSnap even when cancelled, so the keep flag and end callback
                    // always follow an animation.
                    Behavior.runFinishSnap(Behavior.this, type, layout);
                }
            }).start();
        }

        @Override
        public boolean canDragView(T appBarLayout) {
            // After a nested scroll, the header can be dragged only while that target is shown and
            // at its top. A collected target blocks dragging.
            if (lastNestedScrollTarget != null) {
                final View scrollTarget = lastNestedScrollTarget.get();
                return scrollTarget != null && scrollTarget.isShown() && !scrollTarget.canScrollVertically(-1);
            }
            return true;
        }

        public final boolean hasScrollRangeAndFitsHeight(CoordinatorLayout parent, VAppBarLayout abl, View target) {
            // Scrolling starts only when the bar has range and is at least as tall as the space
            // the target leaves. For example, a parent of 800 and a 600 px target with no margins
            // need a bar of 200 or more.
            boolean hasScrollRange = abl.hasScrollRange();
            final Rect targetMargins = ColorUtils2.getMargins(target);
            final int[] viewTopBottomMargins = {targetMargins.top, targetMargins.bottom};
            boolean contentFits =
                    abl.getHeight() >= parent.getHeight() - (target.getHeight() + viewTopBottomMargins[0] + viewTopBottomMargins[1]);
            return hasScrollRange && contentFits;
        }

        public final void cancelAnimation() {
            StringBuffer sb = new StringBuffer();
            boolean debug = CollapseUtils.DEBUG;
            if (debug) {
                sb.append("[0]mHolder.getValue  = " + ((mHolder == null) ? "null" : (Object) mHolder.getValue()) + ";");
                sb.append("[0]isRunning  = " + isAnimationRunning() + ";");
            }
            // Cancels through SpringAnimator by holder first, then resets the spring if it still
            // reports running.
            if (mHolder != null) {
                SpringAnimator.cancel(mHolder);
            }
            if (isAnimationRunning()) {
                springAnimation.reset();
            }
            if (debug) {
                sb.append("[1]mHolder.getValue  = " + ((mHolder == null) ? "null" : (Object) mHolder.getValue()) + ";");
                sb.append("[1]isRunning  = " + isAnimationRunning() + ";");
            }
        }

        public final void updateScrollDirection(VAppBarLayout child, int dy, int type) {
            // 记录手指滑动方向
            if (snapType == Integer.MIN_VALUE && type == ViewCompat.TYPE_TOUCH) {
                if (dy >= 0) {
                    setSnapType(1);
                } else {
                    setSnapType(-1);
                }
            }

            // In two-step mode, dragExpanded is cleared when the bar is fully collapsed and the
            // step moves up.
            if (!hasProcessedScroll && child.isScrollTwiceExpandedTitle()) {
                hasProcessedScroll = true;
                if (dragExpanded && Math.abs(getTopAndBottomOffset()) == child.getTotalScrollRange() && dy >= 0) {
                    dragExpanded = false;
                }
            }
        }

        public final int getChildIndexOnOffset(VCoordinatorLayout parent, VAppBarLayout abl, int offset) {
            // Returns the index of the first child whose inset-adjusted span contains -offset, or
            // -1 when none does.
            for (int i = 0, count = abl.getChildCount(); i < count; i++) {
                View child = abl.getChildAt(i);
                int top = child.getTop() - abl.getStatusBarInsetTop();
                int bottom = child.getBottom() - abl.getStatusBarInsetTop();
                LayoutParams lp = (LayoutParams) child.getLayoutParams();

                // With bit 32 the span grows by the margins.
                if (FlagUtils.hasFlag(lp.getScrollFlags(), 32)) {
                    top -= lp.topMargin;
                    bottom += lp.bottomMargin;
                }

                if (CollapseUtils.DEBUG) {
                    LogUtils.debug(LOG_TAG, "Behavior-getChildIndexOnOffset: sb = "
                            + new StringBuffer().append("child  = " + FlagUtils.toShortString(child) + ";")
                            .append("offset  = " + offset + ";")
                            .append("top  = " + top + ";")
                            .append("bottom  = " + bottom + ";"));
                }

                // The top is lowered by the stretch allowance, so a stretched offset maps to the
                // first child. For example, with inset 24, a child at 24..224 and allowance 50,
                // the span is -50..200, and offset 30 gives -30, which is inside.
                if (FlagUtils.isInRange(-offset, top - getAppbarOverScrollOffsetDown(parent), bottom)) {
                    return i;
                }
            }
            return -1;
        }

        public int getLastNestedScrollType() {
            // A touch scroll is reported as TYPE_TOUCH and any other type as TYPE_NON_TOUCH.
            if (lastScrollType == ViewCompat.TYPE_TOUCH) {
                return ViewCompat.TYPE_TOUCH;
            }
            return ViewCompat.TYPE_NON_TOUCH;
        }

        public int getLastTouchScrollType() {
            return ViewCompat.TYPE_NON_TOUCH;
        }

        @Override
        public int getMaxDragOffset(T view) {
            // A header drag can move the bar down by at most the downward scroll range.
            return -view.getDownScrollRange();
        }

        /**
         * Get the amount of offset we've applied to sibling views.
         */
        public int getScrollingSiblingOffset() {
            return scrollingSiblingOffset;
        }

        public final int getAppbarOverScrollOffsetDown(VCoordinatorLayout coordinatorLayout) {
            // The coordinator decides how far the bar may stretch past fully expanded.
            return coordinatorLayout.getAppbarLayoutOvserScrollOffsetDown();
        }

        @Override
        public int getScrollRangeForDragFling(T view) {
            // Drags and flings on the header use the full total range.
            return view.getTotalScrollRange();
        }

        public final String getViewDebugTag(View view) {
            if (view == null) {
                return null;
            }
            // Reads the tag stored under the id resource named view_cache_test_tag and returns it
            // as text.
            return "" + ColorUtils2.getTag(view, ResourceUtils.getIdentifier(view.getContext(), "view_cache_test_tag", "id"));
        }

        public final int findInterpolatedOffset(VAppBarLayout layout, int offset) {
            // Remaps only the first child containing |offset|. Without an interpolator, or with no
            // scrollable height, the raw offset is returned.
            final int absOffset = Math.abs(offset);
            for (int i = 0, z = layout.getChildCount(); i < z; i++) {
                final View child = layout.getChildAt(i);
                final LayoutParams childLp = (LayoutParams) child.getLayoutParams();
                if (absOffset < child.getTop() || absOffset > child.getBottom()) {
                    continue;
                }
                final TimeInterpolator interpolator = childLp.getScrollInterpolator();
                if (interpolator != null) {
                    int childScrollableHeight = 0;
                    final int flags = childLp.getScrollFlags();
                    // The scrollable height is the height plus margins for a scroll child, less
                    // the minimum height with bit 2, less the inset when the child fits system
                    // windows.
                    if ((flags & 1) != 0) {
                        // We're set to scroll so add the child's height plus margin
                        childScrollableHeight = child.getHeight() + childLp.topMargin + childLp.bottomMargin;
                        if ((flags & 2) != 0) {
                            // For a collapsing scroll, we take the collapsed height into account.
                            childScrollableHeight -= ViewCompat.getMinimumHeight(child);
                        }
                    }

                    if (child.getFitsSystemWindows()) {
                        childScrollableHeight -= layout.getStatusBarInsetTop();
                    }

                    if (childScrollableHeight > 0) {
                        // Interpolates within the child. For example, top 0, height 200 and offset
                        // -100 give a fraction of 0.5. If the interpolator returns 0.25 the result
                        // is -(0 + 50) = -50.
                        final int offsetForView = absOffset - child.getTop();
                        final int interpolatedDiff = Math.round(childScrollableHeight * interpolator.getInterpolation(offsetForView / (float) childScrollableHeight));
                        return Integer.signum(offset) * (child.getTop() + interpolatedDiff);
                    }
                }
                break;
            }
            return offset;
        }
    }

    /**
     * Told about the app bar's offset (onAppBarOffsetChanged2 also when an unchanged offset is
     * dispatched again), its lifted state and its shape.
     */
    public interface OnAppBarChangeListener {
        void onAppBarOffsetChanged(VAppBarLayout appBarLayout, int verticalOffset);

        void onAppBarOffsetChanged2(VAppBarLayout appBarLayout, int verticalOffset);

        void onAppBarLayoutStateChanged(VAppBarLayout appBarLayout);

        void onAppBarLayoutChanged(VAppBarLayout appBarLayout, boolean round);
    }

    /** Interface definition for a callback to be invoked when an {@link VAppBarLayout}'s vertical offset changes. */
    public interface OffsetChangedListener {
        /**
         * No-op by default.
         */
        default void onScrollRangeChanged(VAppBarLayout appBarLayout) {
        }

        /** Called once when the listener is first attached to a bar. */
        default void onAppBarAttached(VAppBarLayout appBarLayout) {
        }

        /**
         * Called when the offset is dispatched again without changing.
         *
         * @param appBarLayout   the {@link VAppBarLayout} which offset has changed
         * @param verticalOffset the vertical offset for the parent {@link VAppBarLayout}, in px
         */
        void onOffsetChangedUpdate(VAppBarLayout appBarLayout, int verticalOffset);

        /**
         * Called when the {@link VAppBarLayout}'s layout offset has been changed.
         *
         * @param appBarLayout   the {@link VAppBarLayout} which offset has changed
         * @param verticalOffset the vertical offset for the parent {@link VAppBarLayout}, in px
         */
        void onOffsetChanged(VAppBarLayout appBarLayout, int verticalOffset);

        /**
         * Sent through invokeOnOffsetChangedEnd after a snap or an unskipped scroll stop.
         */
        void onOffsetChangedEnd(VAppBarLayout appBarLayout);

        /**
         * Sent when a nested scroll starts, with whether the behavior accepted it.
         */
        void onOffsetChangedStart(VAppBarLayout appBarLayout, boolean expanded);
    }

    /**
     * Passes the nested scroll stretch from the coordinator to the bar's behavior.
     */
    public static final class ScrollHelper implements NestedScrollHelper {

        public VCoordinatorLayout coordinatorLayout;
        public VAppBarLayout appBarLayout;

        public ScrollHelper(VCoordinatorLayout coordinatorLayout, VAppBarLayout appBarLayout) {
            this.coordinatorLayout = coordinatorLayout;
            this.appBarLayout = appBarLayout;
        }

        @Override
        public void onNestedScrollOffset(int overScrollOffset) {
            HeaderBehavior behavior = appBarLayout.getVAppbarBehavior();
            // Skipped without a behavior, or when the coordinator reports the title search view
            // option as disabled.
            if (behavior == null || coordinatorLayout.isTitleAddMoreSearchViewDisabled()) {
                return;
            }
            behavior.overScroll(coordinatorLayout, appBarLayout, overScrollOffset);
        }
    }

    /**
     * Moves a scrolled-past child down at part of the scroll speed and clips it so it stays inside
     * the bar.
     */
    public static class ParallaxScrollEffect extends ScrollEffect {
        public final Rect tempRect = new Rect();
        public final Rect clipRect = new Rect();

        public static void computeRectInLayout(Rect rect, VAppBarLayout parent, View child) {
            // The child's rect in bar coordinates, shifted up by the inset, so scroll offsets
            // compare against it directly.
            child.getDrawingRect(rect);
            parent.offsetDescendantRectToMyCoords(child, rect);
            rect.offset(0, -parent.getStatusBarInsetTop());
        }

        @Override
        public void applyEffect(VAppBarLayout parent, View child, float offset) {
            computeRectInLayout(tempRect, parent, child);
            // A negative value means the bar has scrolled past the child's top.
            float childOffset = tempRect.top - Math.abs(offset);

            if (childOffset <= 0.0F) {
                // For example, top 0, height 200 and offset -100 give childOffset -100 and
                // interpolation 0.5. translationY is then 100 - 200 × 0.3 × 0.75 = 55.
                float interpolation = 1.0F - MathUtils.clamp(Math.abs(childOffset / tempRect.height()), 0.0F, 1.0F);
                float translationY = -childOffset - (tempRect.height() * 0.3F * (1.0F - interpolation * interpolation));
                child.setTranslationY(translationY);
                child.getDrawingRect(clipRect);
                // The clip moves opposite to the translation, so the drawn part stays where the
                // bar still shows it.
                clipRect.offset(0, (int) -translationY);
                ViewCompat.setClipBounds(child, clipRect);
                return;
            }
            // Clip and translation are cleared once the child is back in view.
            ViewCompat.setClipBounds(child, null);
            child.setTranslationY(0.0F);
        }
    }

    /**
     * Base class for per-child scroll effects. setHeaderTopBottomOffset calls it for children with
     * the scroll bit whenever the offset changes.
     */
    public abstract static class ScrollEffect {
        /**
         * Applies the effect to a view that is being scrolled.
         *
         * @param appBarLayout The VAppBarLayout that the view being scrolled belongs to.
         * @param child        The scrolling view.
         * @param offset       The offset currently applied to appBarLayout.
         */
        public abstract void applyEffect(VAppBarLayout appBarLayout, View child, float offset);
    }
}
