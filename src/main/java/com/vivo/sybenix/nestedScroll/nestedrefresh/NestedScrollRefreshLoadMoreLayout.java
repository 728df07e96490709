/*
 * Hosts one scrollable content view between an optional refresh header and load-more footer,
 * turning drags and flings past the content's edges into pull-to-refresh and load-more along the
 * layout's orientation. The shared offset moveDistance is positive toward the header and negative
 * toward the footer. handleScroll damps each step, advances the int status (negative for refresh,
 * positive for load-more, zero when idle) and hands the offset to transHeader, transFooter and
 * transContent. Steps come from the content's unconsumed nested scroll or from touches this layout
 * owns. On release, onStopNestedScroll animates the shared scroller, which computeScroll replays
 * frame by frame.
 */
package com.vivo.sybenix.nestedScroll.nestedrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.vivo.sybenix.R;

import app.sybenix.SpringLog;
import rebound.ReboundOverScroller2;

import refresh.LoadMoreFooter;
import refresh.RefreshHeader;
import refresh.Releasable;

import app.scroll.ScrollCallback;
import app.scroll.ScrollUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Children are resolved only once, in onFinishInflate, so the header, content and footer
 * references and their interface checks reflect the inflated child order; children added or
 * removed later are not examined again.
 */
public class NestedScrollRefreshLoadMoreLayout extends LinearLayout
        implements NestedScrollingParent {
    private static final String TAG = "NestedScrollRefreshLoadMoreLayout";

    /**
     * findChildViews throws a RuntimeException when there are no children or more than this many.
     */
    private static final int MAXIMUM_CHILD_COUNT = 3;

    /**
     * 是否支持嵌套滑动
     */
    public boolean nestedScrollEnabled = false;
    /**
     * Records the axes of the nested scroll that the content child starts; onNestedScrollAccepted
     * and onStopNestedScroll keep it in step.
     */
    public final NestedScrollingParentHelper parentScrollHelper;
    /**
     * Relays nested scroll, pre-scroll and fling events from this layout up to its own ancestors.
     * The constructor enables it only when nestedScrollEnabled was set, so otherwise its dispatch
     * calls report nothing consumed.
     */
    public final NestedScrollingChildHelper childScrollHelper;
    /**
     * 是否是触摸监听view
     */

    public boolean touchEnabled = true;
    /**
     * 是否支持disallow intercept触摸事件
     */
    public boolean disallowInterceptEnabled = false;


    /**
     * 内容view宽高
     */
    public int contentViewLength;

    // 0/1: 纵向顶部/底部越界, 2/3: 横向左侧/右侧越界
    public int overScrollOrientation = -1;
    /**
     * Created once by initOverScroller with spring disabled. During release animations started in
     * onStopNestedScroll its position is the offset itself, while after fling it runs freely from
     * zero as a tracker; computeScroll reads it every frame in both cases.
     */
    public ReboundOverScroller2 overScroller;

    /**
     * Single listener set through setOnScrollListener. Like each entry of scrollListeners, it
     * receives the content view's scroll changes and, through onVelocityChanged, the current
     * moveDistance offset rather than a velocity.
     */
    public ScrollCallback onScrollListener;
    /**
     * Null-checked before each use; every entry gets the same callbacks as onScrollListener, in
     * list order.
     */
    public List<ScrollCallback> scrollListeners;

    /**
     * Offset before the latest change, saved by transContent and resetMoveDistance. When the
     * scroller finishes, computeScroll uses its sign to decide whether the header (positive) or
     * the footer (negative) gets onComplete.
     */
    public float lastMoveDistance = 0.0f;

    /**
     * True while the scroller drives a release or edge bounce; set by startOverScroll and
     * onStopNestedScroll, cleared on the first touch move and when computeScroll sees the scroller
     * finished. While it is set, computeScroll moves views from the scroller instead of looking
     * for edges, and pre-flings are consumed.
     */
    public boolean overScrolling = false;

    /**
     * 向下或者向右拖动的越界距离
     */
    public int verticalStartLimit;
    /**
     * onFinishInflate sets each limit to the screen height or width, or to 0 when its enable flag
     * is off. The larger limit of the active axis caps the offsets accepted by transContent,
     * transHeader and transFooter, and getDampedDistance uses one limit as its damping scale,
     * skipping damping when that limit is 0.
     */
    public int verticalEndLimit;
    public int horizontalStartLimit;
    public int horizontalEndLimit;

    public View refreshHeaderView;
    public View contentView;
    public View loadMoreFooterView;

    /**
     * Scratch arrays reused by every relay to ancestors: nestedScrollConsumed receives what
     * ancestors took during pre-scroll, and parentOffsetInWindow receives the window shift they
     * caused, which onNestedScroll adds to the unconsumed amount.
     */
    public int[] parentOffsetInWindow = new int[2];
    public int[] nestedScrollConsumed = new int[2];

    /**
     * Scroller position seen on the previous frame; fling zeroes the matching one so that frame
     * deltas start from the fling's origin.
     */
    public int lastScrollY;
    public int lastScrollX;

    /**
     * Extra ancestors that receive the same requestDisallowInterceptTouchEvent calls as the direct
     * parent during a touch; null entries are skipped.
     */
    public final List<ViewParent> parentViews = new ArrayList<>();

    /**
     * Current pull offset of the content along the layout axis: positive shows the header side,
     * negative the footer side, and zero means at rest. Only transContent and resetMoveDistance
     * assign it, so a value that transContent rejects leaves it unchanged.
     */
    public float moveDistance;

    /**
     * Top (vertical) or left (horizontal) coordinate that layoutChildren gives the header and
     * footer. Comparing getY or getX against these tells whether a view is translated away from
     * rest.
     */
    public float headerRestPosition;
    public float footerRestPosition;
    /**
     * Edge switches. isHeaderEnabled and isFooterEnabled read the Start flags in vertical mode and
     * the End flags in horizontal mode, while transContent refuses positive offsets if either
     * header flag is off and negative offsets if either footer flag is off.
     */
    public boolean headerEnabledStart = true;
    public boolean footerEnabledStart = true;
    public boolean headerEnabledEnd = true;
    public boolean footerEnabledEnd = true;

    /**
     * Raw screen coordinates of ACTION_DOWN. lastDeltaX and lastDeltaY hold the previous total
     * movement from them, so the last delta minus the new delta is the step of a single move
     * event.
     */
    public float downX = 0;
    public float downY = 0;
    public float lastDeltaX;
    public float lastDeltaY;
    // 按下位置不在子view内时，由本布局自行处理拖动
    public boolean dragging = false;
    /**
     * Set on the third move of a gesture; after that, dispatchTouchEvent stops recomputing its
     * intercept decision.
     */
    public boolean scrollDirectionLocked = false;
    public int touchMoveCount = 0;
    /**
     * Set by ACTION_DOWN and cleared by stopScrolling on the first move, so the running animation
     * is stopped and the overscroll flags are reset once per gesture.
     */
    public boolean touchDown = false;
    /**
     * When set, isHeaderMoving and isFooterMoving report true even at rest, and the isAuto and
     * isOverMove flags passed to onMove flip; computeScroll clears it when the scroller finishes.
     */
    public boolean footerForceMove = false;
    /**
     * True from the first move until the finger lifts; while the offset is zero,
     * handleNestedPreScroll passes pre-scroll on to ancestors only when this is set.
     */
    public boolean nestedScrollActive  = false;

    /**
     * 下拉刷新状态相关
     */
    public abstract static class RefreshStatus {
        /**
         * Classification relies on sign alone, so the returning statuses (-4 and 4) also count as
         * refresh and load-more statuses.
         */
        public static boolean isRefreshStatus(int s) { return s < STATUS.STATUS_DEFAULT; }
        public static boolean isLoadMoreStatus(int s) { return s > STATUS.STATUS_DEFAULT; }
        public static boolean isStatusDefault(int s) { return s == STATUS.STATUS_DEFAULT; }
        public static boolean isStatusRefreshing(int s) { return s == STATUS.STATUS_REFRESHING; }
        public static boolean isStatusReleaseToRefresh(int s) { return s == STATUS.STATUS_RELEASE_TO_REFRESH; }
        public static boolean isStatusReleaseToLoadMore(int s) { return s == STATUS.STATUS_RELEASE_TO_LOAD_MORE; }
        public static boolean isStatusLoadingMore(int s) { return s == STATUS.STATUS_LOADING_MORE; }
        /**
         * Readable names for logs and getCurrentStatus; any value outside the listed constants
         * maps to status_illegal!.
         */
        public static String getStatusText(int s) {
            switch (s) {
                case STATUS.STATUS_DEFAULT:
                    return "status_default";
                case STATUS.STATUS_SWIPING_TO_REFRESH:
                    return "status_swiping_to_refresh";
                case STATUS.STATUS_RELEASE_TO_REFRESH:
                    return "status_release_to_refresh";
                case STATUS.STATUS_SWIPING_TO_LOAD_MORE:
                    return "status_swiping_to_load_more";
                case STATUS.STATUS_RELEASE_TO_LOAD_MORE:
                    return "status_release_to_load_more";
                case STATUS.STATUS_REFRESHING:
                    return "status_refreshing";
                case STATUS.STATUS_LOADING_MORE:
                    return "status_loading_more";
                case STATUS.STATUS_REFRESH_RETURNING:
                    return "status_refresh_returning";
                case STATUS.STATUS_LOAD_MORE_RETURNING:
                    return "status_load_more_returning";
                default:
                    return "status_illegal!";
            }
        }
        /**
         * 状态值
         */
        public static class STATUS {
            public static final int STATUS_DEFAULT = 0;
            /**
             * 刷新状态 值小于0
             */
            public static final int STATUS_SWIPING_TO_REFRESH = -1;
            public static final int STATUS_RELEASE_TO_REFRESH = -2;
            public static final int STATUS_REFRESHING = -3;
            /**
             * 加载更多状态 值大于0
             */
            public static final int STATUS_SWIPING_TO_LOAD_MORE = 1;
            public static final int STATUS_RELEASE_TO_LOAD_MORE = 2;
            public static final int STATUS_LOADING_MORE = 3;

            /**
             * No predicate names these two, but the sign checks above still classify them.
             */
            public static final int STATUS_REFRESH_RETURNING = -4;
            public static final int STATUS_LOAD_MORE_RETURNING = 4;
        }
    }

    /**
     * Current gesture state. The header and footer callbacks forward events only in matching
     * states, so callers set the status before invoking them.
     */
    public int status = RefreshStatus.STATUS.STATUS_DEFAULT;

    /**
     * Defaults for the two duration fields; the reset animator is built with
     * RESET_CONTENT_VIEW_DURATION directly.
     */
    private final static long CANCEL_REFRESH_LOAD_MORE_DURATION = 200;
    private final static long RESET_CONTENT_VIEW_DURATION = 100;

    public long cancelRefreshLoadMoreDuration = CANCEL_REFRESH_LOAD_MORE_DURATION;
    public long resetContentViewDuration = RESET_CONTENT_VIEW_DURATION;

    /**
     * Measured size of the header and footer along the layout axis, updated on each layoutChildren
     * pass.
     */
    public float headerLength = 0;
    public float footerLength = 0;

    /**
     * Pull thresholds. The header one is kept positive and the footer one non-positive, by the
     * constructor's sign handling and by layoutChildren, which widens each one to at least its
     * view's length.
     */
    public float refreshHeaderMaxOffset = 0;
    public float loadMoreFooterMaxOffset = 0;

    /**
     * Both start off unless XML attributes or setters turn them on, and isHeaderEnabled or
     * isFooterEnabled require them.
     */
    public boolean refreshEnabled = false;
    public boolean loadMoreEnabled = false;
    // 禁用加载更多，等overscroll结束后执行
    public boolean loadMoreDisablePending = false;
    // 上拉加载更多回调开关
    public boolean footerCallbackEnabled = true;
    // 只有footer执行scroll
    public boolean footerOnlyScroll = false;
    // 预加载开关，footer到底部时刷新不需要releaseToLoadMore
    public boolean autoLoadMoreEnabled = false;
    // 越界时除游系数，拖动距离=(拖动总距离+maxOffset)/overScrollDivisor
    public float overScrollDivisor = 2.0f;
    // footer alpha效果
    public boolean footerAlphaAnimEnabled = true;
    public boolean headerAlphaAnimEnabled = true;
    // 刷新或加载中松手时是否回弹
    public boolean springBackOnFling = false;

    /**
     * When set, with an enabled header in REFRESHING status, handleScroll drops negative steps and
     * handleNestedPreFling consumes flings with negative Y velocity.
     */
    public boolean interceptDownScroll = false;
    // 自动执行加载更多时为true,完成后变为false
    public boolean footerAutoLoading = false;
    // 滑动因子
    public float scrollFactor = -1;
    /**
     * Scales the scroller's current velocity when overScroll starts an edge bounce.
     */
    public float velocityMultiplier = 1.0f;
    // 阻尼系数
    public float dampingFactor1 = 2.5f;
    /**
     * Inputs to getDampedDistance: dampingFactor1 weights the offset ratio raised to
     * dampingFactor1Exponent, and dampingFactor2 weights one plus that ratio raised to
     * dampingFactor2Base.
     */
    public float dampingFactor1Exponent = 1f;
    public float dampingFactor2 = 1f;
    public float dampingFactor2Base = 1.2f;
    public boolean headerSpringBackPending = false;
    public float maxDistance = 600;
    public int flingCount = 1;
    /**
     * Defaults to true. A pre-fling that would shrink a nonzero offset is then consumed instead of
     * letting the content fling; when false, the running animation is aborted and the fling goes
     * on.
     */
    public boolean forbidPreFling = true;


    public NestedScrollRefreshLoadMoreLayout(Context context) {
        this(context, null);
    }

    public NestedScrollRefreshLoadMoreLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads only the attributes present in XML, through getIndexCount, so absent ones keep their
     * field defaults. The helpers are built after that loop because the child helper's enable
     * state depends on nestedScrollEnabled.
     */
    public NestedScrollRefreshLoadMoreLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.NestedScrollRefreshLoadMoreLayout, defStyleAttr, 0);
        try {
            final int N = array.getIndexCount();
            for (int i = 0; i < N; i++) {
                final int attr = array.getIndex(i);
                if (attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_nested_scrolling_enable){
                    nestedScrollEnabled = array.getBoolean(attr, false);
                }else if(attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_disallow_intercept_enable){
                    setDisallowInterceptEnabled(array.getBoolean(attr, false));
                }else if(attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_touch_enable){
                    setTouchEnabled(array.getBoolean(attr, true));
                }else if(attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_refresh_enabled){
                    setRefreshEnabled(array.getBoolean(attr, false));
                }else if (attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_refresh_header_max_offset) {
                    // The header threshold is stored as a magnitude, whatever sign the XML
                    // dimension has.
                    final float refreshMaxOffset = array.getDimension(attr, 0);
                    if (refreshMaxOffset < 0) {
                        refreshHeaderMaxOffset = -refreshMaxOffset;
                    } else {
                        refreshHeaderMaxOffset = refreshMaxOffset;
                    }
                }else if(attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_load_more_enabled){
                    setLoadMoreEnabled(array.getBoolean(attr, false));
                }else if (attr == R.styleable.NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_max_offset) {
                    // The footer threshold is stored as a non-positive value to match the negative
                    // footer offsets.
                    final float loadMoreFooterMaxOffset = array.getDimension(attr, 0);
                    if (loadMoreFooterMaxOffset > 0) {
                        this.loadMoreFooterMaxOffset = -loadMoreFooterMaxOffset;
                    } else {
                        this.loadMoreFooterMaxOffset = loadMoreFooterMaxOffset;
                    }
                }
            }
        } finally {
            array.recycle();
        }

        parentScrollHelper = new NestedScrollingParentHelper(this);
        childScrollHelper = new NestedScrollingChildHelper(this);
        // Turns on this view's own nested-scroll flag in every case, while the helper flag below
        // decides whether events are relayed to ancestors.
        setNestedScrollingEnabled(true);
        childScrollHelper.setNestedScrollingEnabled(nestedScrollEnabled);

        // reset animator
        resetAnimator = ValueAnimator.ofFloat(0, 1.0f);
        resetAnimator.setInterpolator(new LinearInterpolator());
        resetAnimator.setDuration(RESET_CONTENT_VIEW_DURATION);
        // Runs linearly from 0 to 1 over 100 ms. The footer fades out while it runs, and once the
        // computed footer alpha falls under 0.2 (after 80% of the run) resetMoveDistance folds the
        // offset into the content scroll on each remaining frame. Repeat calls change nothing once
        // moveDistance is zero.
        resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isFooterEnabled()) {
                    float value = (float) animation.getAnimatedValue();
                    float footerAlpha = 1.0f - value;
                    if (footerAlpha < 0) {
                        footerAlpha = 0;
                    }
                    if (footerAlpha > 1.0f) {
                        footerAlpha = 1.0f;
                    }
                    if (footerAlphaAnimEnabled) {
                        loadMoreFooterView.setAlpha(footerAlpha);
                    }
                    if (footerAlpha < 0.2f) {
                        resetMoveDistance();
                    }
                }
            }
        });
        resetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The footer translation is cleared at the end so the footer sits at its rest
                // position for the next pull.
                if (isFooterEnabled()) {
                    if (isVertical()) {
                        loadMoreFooterView.setTranslationY(0);
                    } else {
                        loadMoreFooterView.setTranslationX(0);
                    }
                }
            }
        });
    }

    /**
     * Finishes any scroller animation and clears touchDown, so ACTION_MOVE calls this only on the
     * first move of a gesture.
     */
    public void stopScrolling() {
        abortScroll();
        touchDown = false;
    }

    /**
     * Moves the offset from translation into the content's own scroll so the content stays
     * visually in place as far as it can scroll. With moveDistance 50 in vertical mode, the
     * content scrolls by -50 while its translation drops from 50 to 0. Listeners then get a zero
     * offset, because moveDistance is reset before the loop.
     */
    public void resetMoveDistance() {
        if (isVertical()) {
            contentView.scrollBy(0, (int) (-moveDistance));
            contentView.setTranslationY(0);
        } else {
            contentView.scrollBy((int) (-moveDistance), 0);
            contentView.setTranslationX(0);
        }
        lastMoveDistance = moveDistance;
        moveDistance = 0;
        if (onScrollListener != null) {
            onScrollListener.onVelocityChanged(0.0f);
        }
        if (scrollListeners != null) {
            for (int i = 0; i < scrollListeners.size(); i++) {
                ScrollCallback scrollCallback = scrollListeners.get(i);
                scrollCallback.onVelocityChanged(moveDistance);
            }
        }
    }

    public long getCancelRefreshLoadMoreDuration() {
        return cancelRefreshLoadMoreDuration;
    }

    public long getResetContentViewDuration() {
        return resetContentViewDuration;
    }

    private void onMoveDistanceChanged(float moveDistance) {
    }

    public NestedScrollRefreshLoadMoreLayout setDisallowInterceptEnabled(boolean disallowInterceptTouchEnabled) {
        this.disallowInterceptEnabled = disallowInterceptTouchEnabled;
        return this;
    }

    /**
     * Enabling clears a pending disable, so the end step of computeScroll does not switch
     * load-more back off.
     */
    public NestedScrollRefreshLoadMoreLayout setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        if (enabled == true) {
            this.loadMoreDisablePending = false;
        }
        return this;
    }

    public NestedScrollRefreshLoadMoreLayout setOnScrollListener(ScrollCallback scrollListener) {
        this.onScrollListener = scrollListener;
        return this;
    }

    public NestedScrollRefreshLoadMoreLayout setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
        return this;
    }

    public NestedScrollRefreshLoadMoreLayout setTouchEnabled(boolean touchEnabled){
        this.touchEnabled = touchEnabled;
        return this;
    }

    /**
     * Hit-tests the child at index 0 using its layout bounds, ignoring translation, and shifts
     * only the vertical bounds by this layout's scrollY. layoutChildren calls bringToFront on the
     * content, which moves it to the last index, so with two or three children the tested child is
     * not the content.
     */
    private boolean isTouchInChild(int x, int y) {
        final int childCount = getChildCount();
        if (childCount > 0) {
            final int scrollY = getScrollY();
            final View child = getChildAt(0);
            if (y < child.getTop() - scrollY
                    || y >= (child.getBottom() - scrollY)
                    || x < child.getLeft() || x >= child.getRight()) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns early when a scroller exists, so repeated calls keep the same instance.
     */
    private void initOverScroller() {
        if (overScroller != null) {
            return;
        }
        overScroller = new ReboundOverScroller2(getContext());
        overScroller.setSpringEnabled(false);
    }

    /**
     * Starts an edge bounce at position 0 with the scroller's current velocity, scaled and
     * negated, so a negative tracking velocity at the start edge becomes a growing positive header
     * offset. The header edges (0, 2) settle back at 0. The footer edges (1, 3) settle at
     * loadMoreFooterMaxOffset when the footer is enabled, which lets transFooterByFling start
     * loading, and otherwise at 0. disMove is only logged.
     */
    private void overScroll(int orientation, float disMove) {
        int srcX, srcY, targetX, targetY;
        srcX = srcY = targetX = targetY = 0;
        int velocity = 0;
        if (isVertical()) {
            velocity = (int) (overScroller.getCurrVelocityY() * velocityMultiplier);
            SpringLog.logVerbose(TAG, "overScroll offset= " + disMove + " velocity= " + velocity + ", orientation= " + orientation);
            if (orientation == 0) {
                srcY = 0;
                targetY = 0;
                refreshCallback.onPrepare();
                overScroller.startBoundBackY(srcY, targetY, -velocity);
            } else if (orientation == 1) {
                srcY = 0;
                if (isFooterEnabled()) {
                    targetY = (int) loadMoreFooterMaxOffset;
                    if (footerCallbackEnabled) {
                        loadMoreCallback.onPrepare();
                    }
                    overScroller.startBoundBackY(srcY, targetY, -velocity);
                } else {
                    srcY = targetY = 0;
                    overScroller.startBoundBackY(srcY, targetY, -velocity);
                }
            }
        } else {
            velocity = (int) (overScroller.getCurrVelocityX() * velocityMultiplier);
            SpringLog.logVerbose(TAG, "overScroll offset= " + disMove + " velocity= " + velocity + ", orientation= " + orientation);
            if (orientation == 2) {
                srcX = 0;
                targetX = 0;
                refreshCallback.onPrepare();
                overScroller.startBoundBackX(srcX, targetX, -velocity);
            } else if (orientation == 3) {
                srcX = 0;
                if (isFooterEnabled()) {
                    targetX = (int) loadMoreFooterMaxOffset;
                    if (footerCallbackEnabled) {
                        loadMoreCallback.onPrepare();
                    }
                    overScroller.startBoundBackX(srcX, targetX, -velocity);
                } else {
                    srcX = targetX = 0;
                    overScroller.startBoundBackX(srcX, targetX, -velocity);
                }
            }
        }
        // Schedules the next frame so that computeScroll advances the bounce.
        postInvalidateOnAnimation();
    }

    /**
     * Marks the bounce before starting it, so computeScroll's next frames take the overscrolling
     * branch and releaseContent knows which edge is bouncing.
     */
    private void startOverScroll(int disMove, int orientation) {
        overScrolling = true;
        overScrollOrientation = orientation;
        overScroll(orientation, disMove);
    }

    /**
     * Runs each frame while the scroller is active. With no bounce in progress, the scroller only
     * tracks a fling. A step toward the start (dist < 0), while the offset is not on the footer
     * side and the content cannot scroll further up or left, means the content hit its start edge,
     * so a bounce starts there; the end edge works the same way. During a bounce or release, the
     * scroller position is used directly as the offset.
     */
    @Override
    public void computeScroll() {
        if (overScroller != null && !overScroller.isFinished() && overScroller.computeScrollOffset()) {
            if (isVertical()) {
                int currY = overScroller.getCurrentY();
                // Per-frame step of the scroller; fling zeroes lastScrollY and this line updates
                // it, so the sign follows the fling direction.
                int dist = currY - lastScrollY;
                lastScrollY = currY;
                if (!overScrolling && dist < 0 && moveDistance >= 0
                        && !ScrollUtils2.canScrollUp(contentView)) {
                    startOverScroll(dist, 0);
                } else if (!overScrolling && dist > 0 && moveDistance <= 0
                        && !ScrollUtils2.canScrollDown(contentView)) {
                    startOverScroll(dist, 1);
                } else {
                    // footerOnlyScroll moves only the footer and leaves the content where it is.
                    if (footerOnlyScroll) {
                        if (isFooterMoving()) {
                            transFooter(currY);
                        }
                    } else if (overScrolling) {
                        if (isHeaderMoving()) {
                            transHeader(currY);
                        } else if (isFooterMoving()) {
                            transFooter(currY);
                        }
                        // The content follows the same position as the header or footer, which
                        // keeps moveDistance in step with the animation.
                        releaseContent(currY);
                    }
                }
            } else {
                int currX = overScroller.getCurrentX();
                int dist = currX - lastScrollX;
                lastScrollX = currX;
                if (!overScrolling && dist < 0 && moveDistance >= 0
                        && !ScrollUtils2.canScrollLeft(contentView)) {
                    startOverScroll(dist, 2);
                } else if (!overScrolling && dist > 0 && moveDistance <= 0
                        && !ScrollUtils2.canScrollRight(contentView)) {
                    startOverScroll(dist, 3);
                } else {
                    if (footerOnlyScroll) {
                        if (isFooterMoving()) {
                            transFooter(currX);
                        }
                    } else if (overScrolling) {
                        if (isHeaderMoving()) {
                            transHeader(currX);
                        } else if (isFooterMoving()) {
                            transFooter(currX);
                        }
                        releaseContent(currX);
                    }
                }
            }
            // Requests another frame while the scroller is still running.
            invalidate();
        } else {
            SpringLog.logVerbose(TAG, "computeScroll finish! moveDistance: " + moveDistance + ", lastMoveDistance: " + lastMoveDistance);
            // Finishing branch, reached on every draw after the scroller ends. Completion
            // callbacks fire only when the finished run was a bounce, a release or a footer-only
            // scroll and the matching view is back at rest; the sign of lastMoveDistance picks the
            // side.
            if (overScrolling || footerOnlyScroll) {
                if (isHeaderAtRest() && lastMoveDistance > 0) {
                    refreshCallback.onComplete();
                }
                if (isFooterAtRest() && footerCallbackEnabled && lastMoveDistance < 0) {
                    loadMoreCallback.onComplete();
                }
            }

            // Per-run flags are reset here, after the callbacks above have read overScrolling and
            // footerOnlyScroll.
            footerForceMove = false;
            overScrolling = false;
            footerOnlyScroll = false;
            headerSpringBackPending = false;
            // A load-more disable requested during the animation takes effect now that the footer
            // has settled.
            if (loadMoreDisablePending) {
                setLoadMoreEnabled(false);
            }
        }
    }

    /**
     * Tracks each gesture before the children see it. Returning true while touch is disabled
     * consumes every event without delivering it to any child.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown = true;
                touchMoveCount = 0;
                scrollDirectionLocked = false;
                overScrollOrientation = -1;
                downX = event.getRawX();
                downY = event.getRawY();
                lastDeltaX = 0;
                lastDeltaY = 0;
                // Leftover status is reset only when the content is at rest, so a touch during a
                // refresh with the header still shown keeps REFRESHING.
                if (moveDistance == 0) {
                    if (!RefreshStatus.isStatusDefault(status)) {
                        setStatus(RefreshStatus.STATUS.STATUS_DEFAULT);
                    }
                    headerSpringBackPending = false;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // First move of the gesture: stops the animation and clears the overscroll flags
                // so the finger takes over the offset.
                if (touchDown) {
                    nestedScrollActive = true;
                    footerOnlyScroll = false;
                    overScrolling = false;
                    stopScrolling();
                }
                // Totals since ACTION_DOWN in raw screen coordinates. handleScroll gets the step
                // since the previous move; going from 30 to 42 px down gives 30 - 42 = -12.
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                // Only gestures this layout owns (started outside its first child) drive the
                // offset here; otherwise the content reports movement through nested scrolling.
                if (dragging) {
                    if (isVertical()) {
                        handleScroll(lastDeltaY - deltaY);
                    } else {
                        handleScroll(lastDeltaX - deltaX);
                    }
                }
                lastDeltaX = deltaX;
                lastDeltaY = deltaY;
                // Until the direction locks, the parent and parentViews are told not to intercept
                // while the movement mostly follows this layout's axis; in horizontal mode a tie
                // also counts as along the axis.
                if (!scrollDirectionLocked && disallowInterceptEnabled) {
                    ViewParent parent = getParent();
                    boolean disallow;
                    if (isVertical()) {
                        disallow = Math.abs(deltaX) < Math.abs(deltaY);
                    } else {
                        disallow = Math.abs(deltaX) >= Math.abs(deltaY);
                    }
                    parent.requestDisallowInterceptTouchEvent(disallow);
                    requestDisallowIntercept(disallow);
                }
                // The third move locks the decision made above for the rest of the gesture.
                if (++touchMoveCount > 2) {
                    scrollDirectionLocked = true;
                }
                return super.dispatchTouchEvent(event);
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears nestedScrollActive so that pre-scroll arriving after the release is not
                // forwarded to ancestors while the offset is zero.
                nestedScrollActive = false;
                if (disallowInterceptEnabled) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    requestDisallowIntercept(false);
                }
                // Release callbacks fire only when the view is off its rest position. Both are
                // gated by footerCallbackEnabled, and each forwards only in its RELEASE_TO status.
                if (isHeaderMoving() && footerCallbackEnabled) {
                    refreshCallback.onRelease();
                }
                if (isFooterMoving() && footerCallbackEnabled) {
                    loadMoreCallback.onRelease();
                }
                // A drag owned by this layout gets no stop event from nested scrolling, so it
                // starts the release animation itself and then clears dragging.
                if (dragging) {
                    onStopNestedScroll(contentView);
                    dragging = false;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Calls finishAll only when a run is unfinished.
     */
    public void abortScroll() {
        if (overScroller != null && !overScroller.isFinished()) {
            overScroller.finishAll();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        abortScroll();
    }

    /**
     * Children are resolved and validated, which can throw, before layout and scroll handling use
     * them. Limits come from the screen size: 2400 for a screen 2400 pixels high with
     * headerEnabledStart on, and 0 for a disabled side. horizontalStartLimit follows
     * footerEnabledEnd and horizontalEndLimit follows headerEnabledEnd.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findChildViews();
        initOverScroller();

        int screenHeight = ScrollUtils2.getScreenHeight(getContext());
        int screenWidth = ScrollUtils2.getScreenWidth(getContext());
        verticalStartLimit = headerEnabledStart ? screenHeight : 0;
        verticalEndLimit = footerEnabledStart ? screenHeight : 0;
        horizontalStartLimit = footerEnabledEnd ? screenWidth : 0;
        horizontalEndLimit = headerEnabledEnd ? screenWidth : 0;
    }

    /**
     * After LinearLayout's own pass, every child is measured again against the whole layout specs
     * with its margins, instead of the space left over from LinearLayout's stacking.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        SpringLog.logVerbose(TAG, "onMeasure child count: " + count);
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    /**
     * layoutChildren replaces the LinearLayout positions and places the header and footer outside
     * the content's bounds.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutChildren();
        SpringLog.logVerbose(TAG,
                "header length: " + headerLength
                        + ", header max offset: " + refreshHeaderMaxOffset
                        + " --- footer length: " + footerLength
                        + ", footer max offset: " + loadMoreFooterMaxOffset);
    }

    /**
     * Maps children by count. One child is the content. With two, a RefreshHeader first means
     * header plus content; otherwise it is content plus a footer kept only if it is a
     * LoadMoreFooter. With three, the order is header, content, footer, and a header or footer of
     * the wrong type is dropped, leaving that side disabled.
     */
    private void findChildViews() {
        int count = getChildCount();
        if (count <= 0) {
            throw new RuntimeException(TAG + "至少包含1个子view!");
        } else if (count > MAXIMUM_CHILD_COUNT) {
            throw new RuntimeException(TAG + "最多支持3个子View!");
        }
        if (count == 1) {
            contentView = getChildAt(0);
        } else if (count == 2) {
            View firstChild = getChildAt(0);
            if (firstChild instanceof RefreshHeader) {
                refreshHeaderView = firstChild;
                contentView = getChildAt(1);
            } else {
                contentView = firstChild;
                loadMoreFooterView = getChildAt(1);
                if (!(loadMoreFooterView instanceof LoadMoreFooter)) {
                    loadMoreFooterView = null;
                }
            }
        } else {
            refreshHeaderView = getChildAt(0);
            contentView = getChildAt(1);
            loadMoreFooterView = getChildAt(2);
            if (!(refreshHeaderView instanceof RefreshHeader)) {
                refreshHeaderView = null;
            }
            if (!(loadMoreFooterView instanceof LoadMoreFooter)) {
                loadMoreFooterView = null;
            }
        }

        // The content must exist and must not be a header, a footer or a Releasable; otherwise
        // inflation fails.
        if (contentView == null ||
                contentView instanceof Releasable ||
                contentView instanceof RefreshHeader ||
                contentView instanceof LoadMoreFooter) {
            throw new RuntimeException(TAG + "必须包含一个可滑动view");
        }
        // Missing sides are only logged; isHeaderEnabled and isFooterEnabled handle them later.
        if (refreshHeaderView == null || !(refreshHeaderView instanceof RefreshHeader)) {
            SpringLog.logVerbose(TAG, "refresh header is null, refresh disabled!");
        }
        if (loadMoreFooterView == null || !(loadMoreFooterView instanceof LoadMoreFooter)) {
            SpringLog.logVerbose(TAG, "load more header is null, load more disabled!");
        }

        // Content scroll changes are relayed to both the single listener and the list.
        if (contentView != null){
            contentView.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if(onScrollListener != null){
                        onScrollListener.onScrollChanged2(v,scrollX,scrollY,oldScrollX,oldScrollY);
                    }

                    if(scrollListeners != null){
                        for (int i = 0; i < scrollListeners.size(); i++) {
                            ScrollCallback scrollCallback = scrollListeners.get(i);
                            scrollCallback.onScrollChanged2(v,scrollX,scrollY,oldScrollX,oldScrollY);
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置刷新位置
     */
    private void layoutChildren() {
        // Header and footer are placed outside the content's padded area so that translating them
        // by the offset slides them into view.
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        View child = null;
        // The header sits just before the content's start edge. With zero padding and margins and
        // a header 150 tall, vertical layout puts it from -150 to 0, and headerRestPosition
        // becomes -150.
        if (refreshHeaderView != null) {
            // 获得Header的width、height
            child = refreshHeaderView;
            if (isVertical()) {
                headerLength = child.getMeasuredHeight();
            } else {
                headerLength = child.getMeasuredWidth();
            }
            SpringLog.logVerbose(TAG, "mRefreshHeaderLength: " + headerLength);
            // The header threshold is raised to at least the header length, so RELEASE_TO_REFRESH
            // needs the whole header revealed.
            if (refreshHeaderMaxOffset < headerLength) {
                refreshHeaderMaxOffset = headerLength;
            }

            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft;
            int childTop;
            if (isVertical()) {
                childLeft = paddingLeft + lp.leftMargin;
                childTop = (int) (paddingTop + lp.topMargin - headerLength);
            } else {
                childLeft = (int) (paddingLeft + lp.leftMargin - headerLength);
                childTop = paddingTop + lp.topMargin;
            }
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            final int childRight = childLeft + childWidth;
            final int childBottom = childTop + childHeight;
            headerRestPosition = isVertical() ? childTop : childLeft;
            child.layout(childLeft, childTop, childRight, childBottom);
        }

        // The content keeps its padded, margin-adjusted position, and contentViewLength records
        // its size along the axis. bringToFront below also moves it to the last child index, which
        // changes the child that isTouchInChild tests.
        if (contentView != null) {
            // 内容面
            child = contentView;
            if (isVertical()) {
                contentViewLength = child.getMeasuredHeight();
            } else {
                contentViewLength = child.getMeasuredWidth();
            }
            SpringLog.logVerbose(TAG, "mContentViewLength: " + contentViewLength);
            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            final int childLeft = paddingLeft + lp.leftMargin;
            final int childTop = paddingTop + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
            // content should be brought to front
            contentView.bringToFront();
        }

        if (loadMoreFooterView != null) {
            // 底部加载面
            child = loadMoreFooterView;
            if (isVertical()) {
                footerLength = child.getMeasuredHeight();
            } else {
                footerLength = child.getMeasuredWidth();
            }
            SpringLog.logVerbose(TAG, "mLoadMoreFooterLength: " + footerLength);
            // The footer threshold is widened to at least the footer length in magnitude; with a
            // footer 120 tall, an XML value of -80 becomes -120.
            if (loadMoreFooterMaxOffset > -footerLength) {
                loadMoreFooterMaxOffset = -footerLength;
            }
            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childRight;
            int childBottom;
            // The footer sits just past the content's end edge. In a layout 2000 high with zero
            // padding and margins, a footer 120 tall spans 2000 to 2120 and footerRestPosition is
            // 2000.
            if (isVertical()) {
                childRight = width - paddingRight - lp.rightMargin;
                childBottom = (int) (height - paddingBottom - lp.bottomMargin + footerLength);
            } else {
                childRight = (int) (width - paddingRight - lp.rightMargin + footerLength);
                childBottom = height - paddingBottom - lp.bottomMargin;
            }
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            int childLeft = childRight - childWidth;
            int childTop = childBottom - childHeight;
            footerRestPosition = isVertical() ? childTop : childLeft;
            child.layout(childLeft, childTop, childRight, childBottom);
        }
    }

    /**
     * 根据当前拖动距离更新header当前状态
     */
    private void handleScroll(float distance) {
        if (distance == 0) {
            return;
        }
        // Negative steps move toward the header with the default scrollFactor of -1, so this keeps
        // the header from being pulled further while a refresh runs.
        if (interceptDownScroll && isHeaderEnabled() && distance < 0 && isStatusRefreshing()) {
            SpringLog.logVerbose(TAG, "onScroll: return");
            return;
        }
        // The step is damped by the current offset and then scaled by scrollFactor. With the
        // default -1, a finger step of -12 at rest gives a new offset of 0 + (-12 * -1) = 12,
        // which reveals the header.
        distance = moveDistance + getDampedDistance(distance) * scrollFactor;

        // Leaving rest picks a side by the sign of the new offset. onPrepare is called before the
        // status change because the callbacks forward it only in DEFAULT status.
        if (RefreshStatus.isStatusDefault(status)) {
            if (isHeaderEnabled() && distance > 0) {
                SpringLog.logVerbose(TAG, "distance > 0 onScroll mStatus:" + status + ", case of isStatusDefault will call mRefreshCallback.onPrepare()");
                refreshCallback.onPrepare();
                setStatus(RefreshStatus.STATUS.STATUS_SWIPING_TO_REFRESH);
            } else if (isFooterEnabled() && distance < 0) {
                SpringLog.logVerbose(TAG, "distance < 0 onScroll mStatus:" + status + ", case of isStatusDefault will call mLoadMoreCallback.onPrepare()");
                if (footerCallbackEnabled) {
                    loadMoreCallback.onPrepare();
                }
                setStatus(RefreshStatus.STATUS.STATUS_SWIPING_TO_LOAD_MORE);
            }
        }

        if (isHeaderEnabled() && RefreshStatus.isRefreshStatus(status)) {
            // handleScroll keeps RELEASE_TO_REFRESH for the rest of the drag even if the offset
            // falls below the threshold again; any other refresh status, REFRESHING included, is
            // recomputed here from the offset.
            if (!RefreshStatus.isStatusReleaseToRefresh(status)) {
                if (distance >= refreshHeaderMaxOffset) {
                    SpringLog.logVerbose(TAG, "onScroll mStatus:" + status + "--> STATUS.STATUS_RELEASE_TO_REFRESH");
                    setStatus(RefreshStatus.STATUS.STATUS_RELEASE_TO_REFRESH);
                } else {
                    SpringLog.logVerbose(TAG, "onScroll mStatus:" + status + "--> STATUS.STATUS_SWIPING_TO_REFRESH");
                    setStatus(RefreshStatus.STATUS.STATUS_SWIPING_TO_REFRESH);
                }
            }
            transHeader(distance);
        } else if (isFooterEnabled() && RefreshStatus.isLoadMoreStatus(status)) {
            if (!RefreshStatus.isStatusReleaseToLoadMore(status)) {
                // With auto load-more, a load that is already running keeps LOADING_MORE while the
                // footer is dragged.
                if (autoLoadMoreEnabled && isStatusLoadingMore()) {
                    SpringLog.logVerbose(TAG, "onScroll mStatus:" + status + ", AutoLoadMore not change status");
                } else {
                    // Footer offsets are negative, so reaching the threshold means dropping to or
                    // below loadMoreFooterMaxOffset.
                    if (distance <= loadMoreFooterMaxOffset) {
                        SpringLog.logVerbose(TAG, "onScroll mStatus:" + status + "--> STATUS.STATUS_RELEASE_TO_LOAD_MORE");
                        setStatus(RefreshStatus.STATUS.STATUS_RELEASE_TO_LOAD_MORE);
                    } else {
                        SpringLog.logVerbose(TAG, "onScroll mStatus:" + status + "--> STATUS.STATUS_SWIPING_TO_LOAD_MORE");
                        setStatus(RefreshStatus.STATUS.STATUS_SWIPING_TO_LOAD_MORE);
                    }
                }
            }
            transFooter(distance);
        }
        onMoveDistanceChanged(distance);
        // transContent applies its own limits, so the header or footer may move for an offset that
        // transContent then does not store.
        transContent(distance);
    }

    /**
     * Used for animation frames. The bouncing edge picks fling handling for the header or the
     * footer; with no bounce edge (-1, as after a touch-down) only the content moves.
     */
    private void releaseContent(float distance) {
        if (overScrollOrientation == 0 || overScrollOrientation == 2) {
            transHeaderByFling(distance);
        } else if (overScrollOrientation == 1 || overScrollOrientation == 3) {
            transFooterByFling(distance);
        }
        transContent(distance);
    }

    /**
     * Applies the offset to the content and stores it in moveDistance. If the side is disabled or
     * the magnitude exceeds the larger limit of the axis, the call does nothing. Listeners receive
     * the new offset through onVelocityChanged.
     */
    private void transContent(float distance) {
        if ((!headerEnabledEnd || !headerEnabledStart) && distance > 0) {
            return;
        }
        if ((!footerEnabledEnd || !footerEnabledStart) && distance < 0) {
            return;
        }
        if (isVertical()) {
            if (Math.abs(distance) > Math.max(verticalStartLimit, verticalEndLimit)) {
                return;
            }
        } else {
            if (Math.abs(distance) > Math.max(horizontalStartLimit, horizontalEndLimit)) {
                return;
            }
        }

        SpringLog.logVerbose(TAG, "transContent:" + distance);
        lastMoveDistance = moveDistance;
        moveDistance = distance;
        /**
         * 根据移动距离修改content view的位置
         */
        if (contentView != null) {
            if (isVertical()) {
                contentView.setTranslationY(moveDistance);
            } else {
                contentView.setTranslationX(moveDistance);
            }
            if (onScrollListener != null) {
                onScrollListener.onVelocityChanged(moveDistance);
            }
            if (scrollListeners != null) {
                for (int i = 0; i < scrollListeners.size(); i++) {
                    ScrollCallback scrollCallback = scrollListeners.get(i);
                    scrollCallback.onVelocityChanged(moveDistance);
                }
            }
        }

    }

    /**
     * Takes back offset before the content scrolls: when the content moves toward rest while
     * pulled out, this layout consumes the movement first. With the header offset at 40, dy 15 is
     * consumed whole and leaves 25. dy 100 consumes 40, snaps header and content to 0 and offers
     * the other 60 to ancestors. Whatever ancestors take is added into consumed, and the rest
     * reaches the content. These steps are not damped.
     */
    private  void handleNestedPreScroll(int dx, int dy, int[] consumed){
        if (isVertical()) {
            // dy > 0 moves the content toward its end while the header is shown, which shrinks the
            // offset.
            if (dy > 0 && moveDistance > 0) {
                if (dy > moveDistance){
                    // Compound addition of a float into an int element narrows the result, so a
                    // fractional offset is truncated toward zero.
                    consumed[1] += moveDistance;
                    if (isHeaderEnabled()) {
                        transHeader(0);
                        setStatus(RefreshStatus.STATUS.STATUS_DEFAULT);
                        refreshCallback.onReset();
                    }
                    transContent(0);
                    float dyUnConsumed = dy - moveDistance;
                    // Only the leftover beyond the old offset is offered to ancestors.
                    if (childScrollHelper.dispatchNestedPreScroll(dx, (int) dyUnConsumed, nestedScrollConsumed, parentOffsetInWindow)){
                        consumed[0] += nestedScrollConsumed[0];
                        consumed[1] += nestedScrollConsumed[1];
                    }
                }else {
                    consumed[1] += dy;
                    if (isHeaderEnabled()) {
                        // The status is computed from the old offset minus dy, and transContent
                        // stores that value last, so moveDistance still holds the old offset for
                        // these checks. The threshold test here is strictly greater, while
                        // handleScroll uses greater-or-equal.
                        transHeader(moveDistance - dy);
                        if (moveDistance - dy > refreshHeaderMaxOffset) {
                            setStatus(RefreshStatus.STATUS.STATUS_RELEASE_TO_REFRESH);
                        } else if (moveDistance - dy > 0) {
                            setStatus(RefreshStatus.STATUS.STATUS_SWIPING_TO_REFRESH);
                        } else {
                            setStatus(RefreshStatus.STATUS.STATUS_DEFAULT);
                            refreshCallback.onReset();
                        }
                    }
                    transContent(moveDistance - dy);
                    // Ancestors still get the cross-axis movement.
                    if (childScrollHelper.dispatchNestedPreScroll(dx, 0, nestedScrollConsumed, parentOffsetInWindow)){
                        consumed[0] += nestedScrollConsumed[0];
                    }
                }
            } else if (dy < 0 && moveDistance < 0) {
                if (dy < moveDistance) {
                    consumed[1] += moveDistance;
                    if (isFooterEnabled()) {
                        transFooter(0);
                        setStatus(RefreshStatus.STATUS.STATUS_DEFAULT);
                        if (footerCallbackEnabled) {
                            loadMoreCallback.onReset();
                        }
                    }
                    transContent(0);
                    float dyUnConsumed = dy - moveDistance;
                    if (childScrollHelper.dispatchNestedPreScroll(dx, (int) dyUnConsumed, nestedScrollConsumed, parentOffsetInWindow)){
                        consumed[0] += nestedScrollConsumed[0];
                        consumed[1] += nestedScrollConsumed[1];
                    }

                } else {
                    consumed[1] += dy;
                    if (isFooterEnabled()) {
                        transFooter(moveDistance - dy);
                        // A running auto load keeps its status.
                        if (autoLoadMoreEnabled && isStatusLoadingMore()) {
                            SpringLog.logVerbose(TAG, "onPreScroll mStatus:" + status + ", AutoLoadMore not change status");
                        } else {
                            if (moveDistance - dy < loadMoreFooterMaxOffset) {
                                setStatus(RefreshStatus.STATUS.STATUS_RELEASE_TO_LOAD_MORE);
                            } else if (moveDistance - dy < 0) {
                                setStatus(RefreshStatus.STATUS.STATUS_SWIPING_TO_LOAD_MORE);
                            } else {
                                setStatus(RefreshStatus.STATUS.STATUS_DEFAULT);
                                if (footerCallbackEnabled) {
                                    loadMoreCallback.onReset();
                                }
                            }
                        }
                    }
                    transContent(moveDistance - dy);
                    if (childScrollHelper.dispatchNestedPreScroll(dx, 0, nestedScrollConsumed, parentOffsetInWindow)){
                        consumed[0] += nestedScrollConsumed[0];
                    }
                }
            }else if(nestedScrollEnabled && nestedScrollActive && dy > 0 && childScrollHelper.dispatchNestedPreScroll(dx, dy, nestedScrollConsumed, parentOffsetInWindow)){
                consumed[0] += nestedScrollConsumed[0];
                consumed[1] += nestedScrollConsumed[1];
            }
        } else {
            // Horizontal mode repeats the vertical logic, using dx for the offset and passing dy
            // through as the cross axis.
            if (dx > 0 && moveDistance > 0) {
                if (dx > moveDistance){
                    consumed[0] += moveDistance;
                    if (isHeaderEnabled()) {
                        transHeader(0);
                        setStatus(RefreshStatus.STATUS.STATUS_DEFAULT);
                        refreshCallback.onReset();
                    }
                    transContent(0);
                    float dxUnConsumed = dx - moveDistance;
                    if (childScrollHelper.dispatchNestedPreScroll((int) dxUnConsumed, dy, nestedScrollConsumed, parentOffsetInWindow)){
                        consumed[0] += nestedScrollConsumed[0];
                        consumed[1] += nestedScrollConsumed[1];
                    }
                }else {
                    consumed[0] += dx;
                    if (isHeaderEnabled()) {
                        transHeader(moveDistance - dx);
                        if (moveDistance - dx > refreshHeaderMaxOffset) {
                            setStatus(RefreshStatus.STATUS.STATUS_RELEASE_TO_REFRESH);
                        } else if (moveDistance - dx > 0) {
                            setStatus(RefreshStatus.STATUS.STATUS_SWIPING_TO_REFRESH);
                        } else {
                            setStatus(RefreshStatus.STATUS.STATUS_DEFAULT);
                            refreshCallback.onReset();
                        }
                    }
                    transContent(moveDistance - dx);
                    if (childScrollHelper.dispatchNestedPreScroll(0, dy, nestedScrollConsumed, parentOffsetInWindow)){
                        consumed[1] += nestedScrollConsumed[1];
                    }
                }
            } else if (dx < 0 && moveDistance < 0) {
                if (dx < moveDistance) {
                    consumed[0] += moveDistance;
                    if (isFooterEnabled()) {
                        transFooter(0);
                        setStatus(RefreshStatus.STATUS.STATUS_DEFAULT);
                        if (footerCallbackEnabled) {
                            loadMoreCallback.onReset();
                        }
                    }
                    transContent(0);
                    float dxUnConsumed = dx - moveDistance;
                    // Like the vertical branch, these horizontal dispatches use the shared buffer
                    // and the window offset.
                    if (childScrollHelper.dispatchNestedPreScroll((int) dxUnConsumed, dy, nestedScrollConsumed, parentOffsetInWindow)){
                        consumed[0] += nestedScrollConsumed[0];
                        consumed[1] += nestedScrollConsumed[1];
                    }

                } else {
                    consumed[0] += dx;
                    if (isFooterEnabled()) {
                        transFooter(moveDistance - dx);
                        if (autoLoadMoreEnabled && isStatusLoadingMore()) {
                            SpringLog.logVerbose(TAG, "onPreScroll mStatus:" + status + ", AutoLoadMore not change status");
                        } else {
                            if (moveDistance - dx < loadMoreFooterMaxOffset) {
                                setStatus(RefreshStatus.STATUS.STATUS_RELEASE_TO_LOAD_MORE);
                            } else if (moveDistance - dx < 0) {
                                setStatus(RefreshStatus.STATUS.STATUS_SWIPING_TO_LOAD_MORE);
                            } else {
                                setStatus(RefreshStatus.STATUS.STATUS_DEFAULT);
                                if (footerCallbackEnabled) {
                                    loadMoreCallback.onReset();
                                }
                            }
                        }
                    }
                    transContent(moveDistance - dx);
                    if (childScrollHelper.dispatchNestedPreScroll(0, dy, nestedScrollConsumed, parentOffsetInWindow)){
                        consumed[1] += nestedScrollConsumed[1];
                    }
                }
            }else if(nestedScrollEnabled && nestedScrollActive && dx > 0 && childScrollHelper.dispatchNestedPreScroll(dx, dy, nestedScrollConsumed, parentOffsetInWindow)){
                consumed[0] += nestedScrollConsumed[0];
                consumed[1] += nestedScrollConsumed[1];
            }
        }
    }

    private void requestDisallowIntercept(boolean disallow){
        for (ViewParent viewParent : parentViews) {
            if(viewParent != null){
                viewParent.requestDisallowInterceptTouchEvent(disallow);
            }
        }
    }

    public float getLoadMoreFooterMaxOffset() {
        return loadMoreFooterMaxOffset;
    }

    public float getRefreshHeaderMaxOffset() {
        return refreshHeaderMaxOffset;
    }

    public String getCurrentStatus() {
        return RefreshStatus.getStatusText(status);
    }

    public boolean isVertical() {
        return getOrientation() == VERTICAL;
    }

    /**
     * At rest means enabled and exactly at the layout rest coordinate, that is, with zero
     * translation; a disabled header never counts as at rest.
     */
    public final boolean isHeaderAtRest() {
        if (isVertical()) {
            return isHeaderEnabled() && refreshHeaderView.getY() == headerRestPosition;
        } else {
            return isHeaderEnabled() && refreshHeaderView.getX() == headerRestPosition;
        }
    }

    public final boolean isFooterAtRest() {
        if (isVertical()) {
            return isFooterEnabled() && loadMoreFooterView.getY() == footerRestPosition;
        } else {
            return isFooterEnabled() && loadMoreFooterView.getX() == footerRestPosition;
        }
    }

    /**
     * footerForceMove makes both moving checks report true whatever the position; a disabled view
     * never counts as moving.
     */
    public final boolean isHeaderMoving() {
        if (isVertical()) {
            return isHeaderEnabled() &&
                    (refreshHeaderView.getY() != headerRestPosition || footerForceMove);
        } else {
            return isHeaderEnabled() &&
                    (refreshHeaderView.getX() != headerRestPosition || footerForceMove);
        }
    }

    public final boolean isFooterMoving() {
        if (isVertical()) {
            return isFooterEnabled() &&
                    (loadMoreFooterView.getY() != footerRestPosition || footerForceMove);
        } else {
            return isFooterEnabled() &&
                    (loadMoreFooterView.getX() != footerRestPosition || footerForceMove);
        }
    }

    public boolean isStatusDefault() {
        return RefreshStatus.isStatusDefault(status);
    }

    public boolean isStatusRefreshing() {
        return RefreshStatus.isStatusRefreshing(status);
    }

    public boolean isStatusLoadingMore() {
        return RefreshStatus.isStatusLoadingMore(status);
    }

    public void setNeedForbiddenPreFling(boolean forbiddenPreFling){
        forbidPreFling = forbiddenPreFling;
    }

    public void setNeedHeaderAlphaAnim(boolean needHeaderAlpha) {
        headerAlphaAnimEnabled = needHeaderAlpha;
    }

    public void setNeedFooterAlphaAnim(boolean needFooterAlpha) {
        footerAlphaAnimEnabled = needFooterAlpha;
    }

    /**
     * Every transition is logged with its old and new names; the value is not checked.
     */
    public void setStatus(int status) {
        SpringLog.logVerbose(TAG, "setStatus from:" + RefreshStatus.getStatusText(this.status)
                + " to:" + RefreshStatus.getStatusText(status));
        this.status = status;
    }

    /**
     * Requires the feature switch, a recognised header view and the edge flag of the current
     * orientation.
     */
    public boolean isHeaderEnabled() {
        if (isVertical()) {
            return refreshEnabled && refreshHeaderView != null && headerEnabledStart;
        } else {
            return refreshEnabled && refreshHeaderView != null && headerEnabledEnd;
        }
    }

    /**
     * Footer counterpart of isHeaderEnabled: the load-more switch, a recognised footer and the
     * edge flag of the current orientation.
     */
    public boolean isFooterEnabled() {
        if (isVertical()) {
            return loadMoreEnabled && loadMoreFooterView != null && footerEnabledStart;
        } else {
            return loadMoreEnabled && loadMoreFooterView != null && footerEnabledEnd;
        }
    }

    /**
     * 顶部下拉刷新相关处理 start
     */

    public HeaderCallback refreshCallback = new HeaderCallback() {
        // refreshCallback forwards gesture events to the header view, each guarded by status:
        // onPrepare and onReset pass only in DEFAULT, onRelease only in RELEASE_TO_REFRESH and
        // onRefresh only in REFRESHING. onMove and onComplete pass whenever the header is enabled
        // and Releasable.
        @Override
        public void onPrepare() {
            if (isHeaderEnabled() && refreshHeaderView instanceof Releasable) {
                if (RefreshStatus.isStatusDefault(status)) {
                    ((Releasable) refreshHeaderView).onPrepare();
                }
            }
        }

        @Override
        public void onRelease() {
            if (isHeaderEnabled() && refreshHeaderView instanceof Releasable) {
                if (RefreshStatus.isStatusReleaseToRefresh(status)) {
                    ((Releasable) refreshHeaderView).onRelease();
                }
            }
        }

        @Override
        public void onRefresh() {
            if (isHeaderEnabled() && RefreshStatus.isStatusRefreshing(status)) {
                if (refreshHeaderView instanceof RefreshHeader) {
                    ((RefreshHeader) refreshHeaderView).onRefresh();
                }
            }
        }

        @Override
        public void onMove(int movedDistance, boolean isComplete, boolean isAuto, boolean isOverMove) {
            if (isHeaderEnabled() && refreshHeaderView instanceof Releasable) {
                ((Releasable) refreshHeaderView).onMove(movedDistance, isComplete, isAuto, isOverMove);
            }
        }

        @Override
        public void onReset() {
            if (isHeaderEnabled() && refreshHeaderView instanceof Releasable) {
                if (RefreshStatus.isStatusDefault(status)) {
                    ((Releasable) refreshHeaderView).onReset();
                }
            }
        }

        @Override
        public void onComplete() {
            if (isHeaderEnabled() && refreshHeaderView instanceof Releasable) {
                ((Releasable) refreshHeaderView).onComplete();
            }
        }
    };

    /**
     * Abstract so that one object can be typed as both Releasable and RefreshHeader;
     * refreshCallback supplies the methods.
     */
    public abstract static class HeaderCallback implements Releasable, RefreshHeader {
    }

    /**
     * Translates the header for a drag offset, ignoring negative offsets and any past the larger
     * limit. Below the threshold the header follows the offset; at or past it, getAdjustedDistance
     * slows it. With threshold 150 and divisor 2, offset 150 stays 150 and 250 becomes (250 + 150)
     * / 2 = 200, so the header lags the content. onMove gets the translated value, and isComplete
     * says which side of the threshold it is on.
     */
    public final void transHeader(float distances) {
        if (!isHeaderEnabled()) {
            return;
        }
        if (distances < 0) {
            return;
        }
        if (isVertical()) {
            if (Math.abs(distances) > Math.max(verticalStartLimit, verticalEndLimit)) {
                return;
            }
        } else {
            if (Math.abs(distances) > Math.max(horizontalStartLimit, horizontalEndLimit)) {
                return;
            }
        }

        if (headerAlphaAnimEnabled) {
            updateHeaderAlpha(distances);
        }
        if (distances < refreshHeaderMaxOffset) {
            refreshCallback.onMove((int) distances, false, footerForceMove, !footerForceMove);
        } else {
            distances = getAdjustedDistance(distances);
            refreshCallback.onMove((int) distances, true, footerForceMove, !footerForceMove);
        }
        if (isVertical()) {
            refreshHeaderView.setTranslationY(distances);
        } else {
            refreshHeaderView.setTranslationX(distances);
        }
    }

    /**
     * Same as transHeader, but for frames driven by the scroller, so onMove always reports isAuto
     * as true.
     */
    public final void transHeaderByFling(float distances) {
        if (!isHeaderEnabled()) {
            return;
        }
        if (distances < 0) {
            return;
        }
        if (isVertical()) {
            if (Math.abs(distances) > Math.max(verticalStartLimit, verticalEndLimit)) {
                return;
            }
        } else {
            if (Math.abs(distances) > Math.max(horizontalStartLimit, horizontalEndLimit)) {
                return;
            }
        }

        if (headerAlphaAnimEnabled) {
            updateHeaderAlpha(distances);
        }

        if (distances < refreshHeaderMaxOffset) {
            refreshCallback.onMove((int) distances, false, true, !footerForceMove);
        } else {
            distances = getAdjustedDistance(distances);
            refreshCallback.onMove((int) distances, true, true, !footerForceMove);
        }
        if (isVertical()) {
            refreshHeaderView.setTranslationY(distances);
        } else {
            refreshHeaderView.setTranslationX(distances);
        }
    }

    /**
     * Shrinks a step more the further the content is already pulled; a limit of 0 returns the step
     * unchanged. The locals shadow the fields of the same names. With limit 2400 and offset 1200
     * the ratio is 0.5, so the divisor is 0.5 * 2.5 + 1 * 1.5^1.2 ≈ 2.88 and a step of 30 becomes
     * 10; at offset 0 the divisor is 1. The int cast drops fractions, so small steps can become 0.
     */
    public final float getDampedDistance(float distance){
        float limit = 0;
        if (isVertical()) {
            if (distance > 0 ) {
                limit = verticalEndLimit;
            } else {
                limit = verticalStartLimit;
            }
        } else {
            if ( distance > 0) {
                limit = horizontalStartLimit;
            } else {
                limit = horizontalEndLimit;
            }
        }

        if (limit == 0) {
            return distance;
        }
        // 指数形式的阻尼激励系数，超出距离和下拉总距离比值一定范围后，进一步增大激振系数
        float dampingFactor2 = (float) Math.pow(1 +
                Math.abs(moveDistance) / limit, dampingFactor2Base);
        float dampingFactor1 = (float) Math.pow(
                Math.abs(moveDistance) / limit, dampingFactor1Exponent);
        return (int) (distance / (dampingFactor1 * this.dampingFactor1
                + this.dampingFactor2 * dampingFactor2));
    }

    /**
     * Translation past the threshold: the offset plus the threshold of its side, divided by
     * overScrollDivisor, which equals the offset exactly at the threshold. With footer threshold
     * -120 and divisor 2, offset -200 gives (-200 - 120) / 2 = -160.
     */
    public final float getAdjustedDistance(float dis) {
        if (dis == 0) {
            return dis;
        }

        return dis > 0 ? (dis + refreshHeaderMaxOffset) / overScrollDivisor :
                (dis + loadMoreFooterMaxOffset) / overScrollDivisor;
    }

    /**
     * header alpha区间[0%---100%], 分母是header pull max offset
     */
    public final void updateHeaderAlpha(float distance) {
        // Offset 75 with threshold 150 gives alpha 0.5. Zero hides the header, offsets past the
        // threshold show it fully, and negative offsets leave its alpha unchanged.
        if (distance == 0) {
            if (refreshHeaderView.getAlpha() != 0) {
                refreshHeaderView.setAlpha(0.0f);
            }
            SpringLog.logVerbose(TAG, "header alpha: " + 0);
            return;
        }

        if (distance > 0) {
            if (distance > refreshHeaderMaxOffset) {
                if (refreshHeaderView.getAlpha() != 1) {
                    refreshHeaderView.setAlpha(1.0f);
                }
                return;
            }
            float headerAlpha = distance / refreshHeaderMaxOffset;
            if (headerAlpha < 0) {
                headerAlpha = 0;
            }
            if (headerAlpha > 1.0f) {
                headerAlpha = 1.0f;
            }
            refreshHeaderView.setAlpha(headerAlpha);
            SpringLog.logVerbose(TAG, "header alpha: " + headerAlpha);
        }
    }
    /**
     * 顶部下拉刷新相关处理 end
     */

    /**
     * 底部上拉加载更多相关处理 start
     */
    public abstract static class FooterCallback implements Releasable, LoadMoreFooter {
    }

    /**
     * Footer counterpart of refreshCallback with matching guards: onPrepare and onReset in
     * DEFAULT, onRelease in RELEASE_TO_LOAD_MORE and onLoadMore in LOADING_MORE. onComplete also
     * returns the status to DEFAULT and clears footerAutoLoading when an automatic load was
     * flagged.
     */
    public FooterCallback loadMoreCallback = new FooterCallback() {
        @Override
        public void onPrepare() {
            if (isFooterEnabled() && loadMoreFooterView instanceof Releasable) {
                if (RefreshStatus.isStatusDefault(status)) {
                    ((Releasable) loadMoreFooterView).onPrepare();
                }
            }
        }

        @Override
        public void onRelease() {
            if (isFooterEnabled() && loadMoreFooterView instanceof Releasable) {
                if (RefreshStatus.isStatusReleaseToLoadMore(status)) {
                    ((Releasable) loadMoreFooterView).onRelease();
                }
            }
        }

        @Override
        public void onLoadMore() {
            if (isFooterEnabled() && RefreshStatus.isStatusLoadingMore(status)) {
                if (loadMoreFooterView instanceof LoadMoreFooter) {
                    ((LoadMoreFooter) loadMoreFooterView).onLoadMore();
                }
            }
        }

        @Override
        public void onMove(int movedDistance, boolean isComplete, boolean isAuto, boolean isOverMove) {
            if (isFooterEnabled() && loadMoreFooterView instanceof Releasable) {
                ((Releasable) loadMoreFooterView).onMove(movedDistance, isComplete, isAuto, isOverMove);
            }
        }

        @Override
        public void onReset() {
            if (isFooterEnabled() && loadMoreFooterView instanceof Releasable) {
                if (RefreshStatus.isStatusDefault(status)) {
                    ((Releasable) loadMoreFooterView).onReset();
                }
            }
        }

        @Override
        public void onComplete() {
            if (isFooterEnabled() && loadMoreFooterView instanceof Releasable) {
                if (footerAutoLoading) {
                    setStatus(0);
                    footerAutoLoading = false;
                }
                ((Releasable) loadMoreFooterView).onComplete();
            }
        }
    };

    /**
     * Translates the footer for a negative offset, ignoring positive offsets and any past the
     * larger limit. Above the threshold (smaller magnitude) the footer follows the offset; at or
     * past it, getAdjustedDistance slows it. With autoLoadMoreEnabled and callbacks on, the first
     * footer move in a non-default status that is not already loading switches to LOADING_MORE and
     * calls onLoadMore instead of onMove, so no release is needed.
     */
    public final void transFooter(float distances) {
        if (!isFooterEnabled()) {
            return;
        }
        if (distances > 0) {
            return;
        }
        if (isVertical()) {
            if (Math.abs(distances) > Math.max(verticalStartLimit, verticalEndLimit)) {
                return;
            }
        } else {
            if (Math.abs(distances) > Math.max(horizontalStartLimit, horizontalEndLimit)) {
                return;
            }
        }
        if (footerAlphaAnimEnabled) {
            updateFooterAlpha(distances);
        }
        if (distances > loadMoreFooterMaxOffset) {
            if (isVertical()) {
                loadMoreFooterView.setTranslationY(distances);
            } else {
                loadMoreFooterView.setTranslationX(distances);
            }
            if (footerCallbackEnabled) {
                if (autoLoadMoreEnabled && !isStatusLoadingMore()
                        && !isStatusDefault()) {
                    SpringLog.logVerbose(TAG, "transFooter onAutoLoadMore distances = " + distances);
                    setStatus(RefreshStatus.STATUS.STATUS_LOADING_MORE);
                    loadMoreCallback.onLoadMore();
                } else {
                    loadMoreCallback.onMove((int)distances, false, false, !footerForceMove);
                }
            }
        } else {
            distances = getAdjustedDistance(distances);
            if (isVertical()) {
                loadMoreFooterView.setTranslationY(distances);
            } else {
                loadMoreFooterView.setTranslationX(distances);
            }
            if (footerCallbackEnabled) {
                if (autoLoadMoreEnabled && !isStatusLoadingMore()
                        && !isStatusDefault()) {
                    SpringLog.logVerbose(TAG, "transFooter onAutoLoadMore MaxOffset");
                    setStatus(RefreshStatus.STATUS.STATUS_LOADING_MORE);
                    loadMoreCallback.onLoadMore();
                } else {
                    loadMoreCallback.onMove((int)distances, true, false, !footerForceMove);
                }
            }
        }
    }

    /**
     * Footer moves driven by the scroller. Above the threshold the footer follows the offset. At
     * or past it only DEFAULT status reacts: the footer takes the adjusted position, the status
     * becomes LOADING_MORE and, with callbacks on, onMove and onLoadMore fire. In any other
     * status, those frames leave the footer untranslated.
     */
    public final void transFooterByFling(float distances) {
        if (!isFooterEnabled()) {
            return;
        }
        if (distances > 0) {
            return;
        }
        if (isVertical()) {
            if (Math.abs(distances) > Math.max(verticalStartLimit, verticalEndLimit)) {
                return;
            }
        } else {
            if (Math.abs(distances) > Math.max(horizontalStartLimit, horizontalEndLimit)) {
                return;
            }
        }
        if (footerAlphaAnimEnabled) {
            updateFooterAlpha(distances);
        }
        if (distances > loadMoreFooterMaxOffset) {
            if (isVertical()) {
                loadMoreFooterView.setTranslationY(distances);
            } else {
                loadMoreFooterView.setTranslationX(distances);
            }
            if (footerCallbackEnabled) {
                SpringLog.logVerbose(TAG, "transFooterByFling(): onMove distance = " + distances);
                loadMoreCallback.onMove((int)distances, false, true, !footerForceMove);
            }
        } else {
            if (RefreshStatus.isStatusDefault(status)) {
                distances = getAdjustedDistance(distances);
                if (isVertical()) {
                    loadMoreFooterView.setTranslationY(distances);
                } else {
                    loadMoreFooterView.setTranslationX(distances);
                }
                setStatus(RefreshStatus.STATUS.STATUS_LOADING_MORE);
                if (footerCallbackEnabled) {
                    SpringLog.logVerbose(TAG, "transFooterByFling(): onLoadMore");
                    loadMoreCallback.onMove((int)distances, true, true, !footerForceMove);
                    loadMoreCallback.onLoadMore();
                }
            }
        }
    }

    /**
     * footer alpha区间[100%---0%], 分母是footer pull max offset
     */
    public final void updateFooterAlpha(float distance) {
        // Both values are negative, so the ratio is positive: offset -60 with threshold -120 gives
        // alpha 0.5. Zero hides the footer, offsets past the threshold show it fully, and positive
        // offsets leave its alpha unchanged.
        if (distance == 0) {
            if (loadMoreFooterView.getAlpha() != 0) {
                loadMoreFooterView.setAlpha(0.0f);
            }
            SpringLog.logVerbose(TAG, "footer alpha: " + 0);
            return;
        }

        if (distance < 0) {
            if (distance < loadMoreFooterMaxOffset) {
                if (loadMoreFooterView.getAlpha() != 1) {
                    loadMoreFooterView.setAlpha(1.0f);
                }
                return;
            }
            float footerAlpha = distance / loadMoreFooterMaxOffset;
            if (footerAlpha < 0) {
                footerAlpha = 0;
            }
            if (footerAlpha > 1.0f) {
                footerAlpha = 1.0f;
            }
            loadMoreFooterView.setAlpha(footerAlpha);
            SpringLog.logVerbose(TAG, "footer alpha: " + footerAlpha);
        }
    }

    public float getScrollFactor() {
        return scrollFactor;
    }

    public float getVelocityMultiplier() {
        return velocityMultiplier;
    }

    public ReboundOverScroller2 getOverScroller(){
        return overScroller;
    }

    /**
     * listeners
     */
    public RefreshHeader getOnRefreshListener(){return null;}

    public LoadMoreFooter getOnLoadMoreListener(){return null;}


    /**
     * Built in the constructor; when started, it fades the footer and folds the offset into the
     * content scroll.
     */
    public ValueAnimator resetAnimator;

    /**
     * Accepts a nested scroll only when it includes the axis of this layout's orientation.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        if (isVertical()) {
            return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        } else {
            return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        // Starting the relay here lets the child helper's later pre-scroll, scroll and fling
        // dispatches reach ancestors during this nested scroll.
        parentScrollHelper.onNestedScrollAccepted(child, target, axes);
        // Only the axis bit of this layout's orientation is forwarded when starting a nested
        // scroll with outer parents.
        childScrollHelper.startNestedScroll(axes & (isVertical()
                ? ViewCompat.SCROLL_AXIS_VERTICAL : ViewCompat.SCROLL_AXIS_HORIZONTAL));
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        SpringLog.logVerbose(TAG, "onNestedPreScroll: "
                + dx + ", " + dy + ", moveDistance: " + moveDistance);

        handleNestedPreScroll(dx, dy, consumed);
    }

    /**
     * Leftover scroll from the content is first offered to ancestors; if none scrolled, the direct
     * parent is asked not to intercept so this layout keeps the gesture. The unconsumed amount
     * plus the window offset from that dispatch then drives handleScroll: dyUnconsumed -12 at the
     * top with no ancestor movement pulls the header out by 12.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        SpringLog.logVerbose(TAG, "onNestedScroll, Consumed = " + dxConsumed + ", " + dyConsumed
                + ", Unconsumed = " + dxUnconsumed + ", " + dyUnconsumed + ", moveDistance: " + moveDistance);

        boolean scrolled = childScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, parentOffsetInWindow);
        SpringLog.logVerbose(TAG, "scrolled: " + scrolled + ", mParentOffsetInWindow: "
                + parentOffsetInWindow[0] + ", " + parentOffsetInWindow[1]);
        if(!scrolled) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        if (isVertical()) {
            handleScroll(dyUnconsumed + parentOffsetInWindow[1]);
        } else {
            handleScroll(dxUnconsumed + parentOffsetInWindow[0]);
        }
    }

    /**
     * 在 onStopNestedScroll 时check顶部下拉刷新 和 上拉加载更多 事件
     */
    @Override
    public void onStopNestedScroll(View target) {
        SpringLog.logVerbose(TAG, "onStopNestedScroll mMoveDistance: "
                + moveDistance + ", Status: " + RefreshStatus.getStatusText(status));
        parentScrollHelper.onStopNestedScroll(target);
        // Nothing is animated at rest. Otherwise the outcome is chosen in order:
        // release-to-refresh animates to the header threshold and starts refreshing;
        // release-to-load-more animates to the footer threshold and loads; a running auto load
        // springs back to the threshold only from beyond it; an ongoing refresh or load stays put
        // unless springBackOnFling is set; anything else returns to 0. The status is set before
        // each callback because the callbacks check it.
        if (moveDistance != 0) {
            overScrolling = true;
            if (isVertical()) {
                if (isHeaderEnabled() && RefreshStatus.isStatusReleaseToRefresh(status)) {
                    // The animation starts from the current offset, so computeScroll can use its
                    // positions as offsets directly.
                    overScroller.startCubicBackY((int)moveDistance, (int)refreshHeaderMaxOffset, 0);
                    setStatus(RefreshStatus.STATUS.STATUS_REFRESHING);
                    refreshCallback.onRefresh();
                } else if (isFooterEnabled() && RefreshStatus.isStatusReleaseToLoadMore(status)) {
                    overScroller.startCubicBackY((int)moveDistance,
                            (int)loadMoreFooterMaxOffset, 0);
                    setStatus(RefreshStatus.STATUS.STATUS_LOADING_MORE);
                    if (footerCallbackEnabled) {
                        loadMoreCallback.onLoadMore();
                    }
                } else if (isFooterEnabled()
                        && autoLoadMoreEnabled && isStatusLoadingMore()) {
                    if (moveDistance < loadMoreFooterMaxOffset) {
                        SpringLog.logVerbose(TAG, "onStopNestedScroll(): AutoLoadMore spring back !");
                        overScroller.startCubicBackY((int)moveDistance,
                                (int)loadMoreFooterMaxOffset, 0);
                    } else {
                        SpringLog.logVerbose(TAG, "onStopNestedScroll(): AutoLoadMore not spring back !");
                        // No animation here: the footer stays at its current offset.
                        overScroller.setFinished(true);
                    }
                } else if (RefreshStatus.isStatusRefreshing(status) ||
                        RefreshStatus.isStatusLoadingMore(status)) {
                    if (springBackOnFling) {
                        overScroller.startCubicBackY((int)moveDistance, 0, 0);
                    }
                } else {
                    overScroller.startCubicBackY((int)moveDistance, 0, 0);
                }
            } else {
                if (isHeaderEnabled() && RefreshStatus.isStatusReleaseToRefresh(status)) {
                    overScroller.startCubicBackX((int)moveDistance,
                            (int)refreshHeaderMaxOffset, 0);
                    setStatus(RefreshStatus.STATUS.STATUS_REFRESHING);
                    refreshCallback.onRefresh();
                } else if (isFooterEnabled() && RefreshStatus.isStatusReleaseToLoadMore(status)) {
                    overScroller.startCubicBackX((int)moveDistance,
                            (int)loadMoreFooterMaxOffset, 0);
                    setStatus(RefreshStatus.STATUS.STATUS_LOADING_MORE);
                    if (footerCallbackEnabled) {
                        loadMoreCallback.onLoadMore();
                    }
                } else if (isFooterEnabled()
                        && autoLoadMoreEnabled && isStatusLoadingMore()) {
                    if (moveDistance < loadMoreFooterMaxOffset) {
                        SpringLog.logVerbose(TAG, "onStopNestedScroll(): AutoLoadMore spring back !");
                        overScroller.startCubicBackX((int)moveDistance,
                                (int)loadMoreFooterMaxOffset, 0);
                    } else {
                        SpringLog.logVerbose(TAG, "onStopNestedScroll(): AutoLoadMore not spring back !");
                        overScroller.setFinished(true);
                    }
                }else if (RefreshStatus.isStatusRefreshing(status) ||
                        RefreshStatus.isStatusLoadingMore(status)) {
                    if (springBackOnFling) {
                        overScroller.startCubicBackX((int)moveDistance, 0, 0);
                    }
                } else {
                    overScroller.startCubicBackX((int) moveDistance, 0, 0);
                }
            }
            postInvalidateOnAnimation();
        }
        // The relay to ancestors is stopped whether or not the content had moved.
        childScrollHelper.stopNestedScroll();
    }

    /**
     * Receives events that no child consumed. A down outside the first child claims the gesture by
     * setting dragging, and returning it keeps the rest of the gesture arriving here while
     * dispatchTouchEvent turns moves into offsets.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int y = (int) event.getY();
            if (!isTouchInChild((int) event.getX(), y)) {
                SpringLog.logVerbose(TAG, "touch in parent");
                dragging = true;
            }
        }
        return dragging;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return childScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * Local handling goes first; ancestors are asked only when it does not consume the fling.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return handleNestedPreFling(velocityX, velocityY) || childScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Returns true to consume the fling before the content. At rest, a fling toward a disabled
     * edge is neither consumed nor tracked. Otherwise flings are consumed while refreshing with
     * interceptDownScroll set, during a bounce, or when they would shrink the current offset and
     * forbidPreFling is set.
     */
    private boolean handleNestedPreFling(float velocityX, float velocityY){
        SpringLog.logVerbose(TAG, "onNestedPreFling, velocityX = " + velocityX
                + ", velocityY = " + velocityY + ", moveDistance = " + moveDistance);

        if (moveDistance == 0) {
            if (isVertical()) {
                if (!headerEnabledStart && velocityY < 0) {
                    return false;
                } else if (!footerEnabledStart && velocityY > 0) {
                    return false;
                }
            } else {
                if (!footerEnabledEnd && velocityX < 0) {
                    return false;
                } else if (!headerEnabledEnd && velocityX > 0) {
                    return false;
                }
            }
        }
        if (interceptDownScroll && isHeaderEnabled() && velocityY < 0 && isStatusRefreshing()) {
            return true;
        }
        if (overScrolling) {
            SpringLog.logVerbose(TAG, "PreFling forbidden, Is over scrolling!");
            return true;
        }

        if (isVertical()) {
            if ((velocityY > 0 && moveDistance > 0) || (velocityY < 0 && moveDistance < 0)) {
                if (forbidPreFling) {
                    SpringLog.logVerbose(TAG, "PreFling forbidden!");
                    return true;
                } else {
                    abortScroll();
                }
            }
        } else {
            if ((velocityX > 0 && moveDistance > 0) || (velocityX < 0 && moveDistance < 0)) {
                if (forbidPreFling) {
                    SpringLog.logVerbose(TAG, "PreFling forbidden!");
                    return true;
                } else {
                    abortScroll();
                }
            }
        }
        // When the fling is not consumed, a tracking fling starts and false lets the content fling
        // too, so computeScroll can start a bounce when the content reaches an edge.
        fling(velocityX, velocityY);
        return false;
    }

    /**
     * Starts a free fling from 0, with unbounded limits on the active axis and a zero range on the
     * other. It first zeroes the last position so that computeScroll's first delta is measured
     * from 0.
     */
    private void fling(float velocityX, float velocityY) {
        if (isVertical()) {
            lastScrollY = 0;
            overScroller.fling(0, 0, 0, (int)velocityY,
                    0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            lastScrollX = 0;
            overScroller.fling(0, 0, (int)velocityX, 0,
                    Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

}
