/*
 * Moves a header view's top/bottom offset in response to touch drags and flings inside a
 * CoordinatorLayout, and applies a scaled overscroll offset when the layout allows it. Touch
 * handling runs only when the parent is a VCoordinatorLayout with expanded/collapsed dragging
 * enabled. A down inside the header starts a drag when canDragView agrees, each move feeds
 * scrollHeader, and the up hands the measured velocity to fling. fling drives an OverScroller
 * whose positions FlingRunnable applies once per animation frame until it ends and onFlingFinished
 * runs. The drag and fling paths both change the offset through setHeaderTopBottomOffset, while
 * their state lives in shared public fields.
 */
package com.torviria.widget.vcoordinatorlayout.resources;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.math.MathUtils;
import androidx.core.view.ViewCompat;

import com.torviria.core.utils.LogUtils;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;

import app.collapse.CollapseUtils;

import callFb.ConnectionHelper;

/**
 * Behavior that scrolls a header view by touch dragging and flinging.
 */
public abstract class HeaderBehavior<V extends View> extends ConnectionHelper<V> {

        /**
         * Created on the first fling and reused afterwards; FlingRunnable reads its position each
         * frame, and a down during a fling aborts it.
         */
        public OverScroller scroller;

        /**
         * The posted per-frame fling step, or null when none is pending; fling and stopFling
         * remove it before replacing or dropping it.
         */
        public Runnable flingRunnable;

        /**
         * True from an accepted down inside the header until up or cancel; only while it is set
         * can a move be intercepted.
         */
        public boolean isDragging;

        /**
         * Pointer being tracked, -1 when none; taken from pointer 0 on down and switched when a
         * secondary pointer goes up.
         */
        public int activePointerId = -1;

        /**
         * Y of the last handled event for the tracked pointer, the base from which each move's dy
         * is measured.
         */
        public int lastTouchY;

        /**
         * -1 until the first intercepted event loads the scaled touch slop from ViewConfiguration.
         */
        public int touchSlop = -1;

        /**
         * Cached from the latest touch event whose parent was a VCoordinatorLayout; another parent
         * type leaves the old value in place.
         */
        public VCoordinatorLayout parentCoordinatorLayout;
        /**
         * Obtained on a drag-starting down and recycled and nulled on up or cancel, so it is null
         * outside a drag.
         */
        public VelocityTracker velocityTracker;

        /**
         * Running total of the distance setHeaderTopBottomOffset consumed, with its sign flipped,
         * reset to 0 each time a nested scroll is accepted.
         */
        public int headerConsumedY = 0;

        public HeaderBehavior() {}

        public HeaderBehavior(Context context, AttributeSet attrs) {
                super(context, attrs);
        }

        /**
         * Subclass hook: returning true makes drag moves and the release leave the header
         * unscrolled and unflung; the base never skips.
         */
        public boolean canSkipScroll(V v) {
                return false;
        }

        /**
         * Any parent that is not a VCoordinatorLayout disables the touch handling below.
         */
        public boolean isParentScrollable(CoordinatorLayout parent) {
                if(!(parent instanceof VCoordinatorLayout)) {
                        return false;
                }
                VCoordinatorLayout parentLayout = (VCoordinatorLayout)parent;
                return parentLayout.isAppbarLayoutExpandedCollapsedDragEnable();
        }

        /**
         * 当拖拽超出滚动属性控制范围部分进行回弹效果 {@link VAppBarLayout#overScroll(int)}
         * @param right  超出的偏移量
         */
        public void overScroll(VCoordinatorLayout parent, VAppBarLayout header, int right) {
                overScrollOffset(parent, header, right, false);
        }

        /**
         * The base returns false, so a down starts a drag only when a subclass overrides this.
         */
        public boolean canDragView(V view) {
                return false;
        }

        /**
         * Sets, rather than adds to, the header offset and passes the same value to the header; it
         * returns early when force is false and overscroll is disabled on the parent or the
         * header.
         */
        public void overScrollOffset(VCoordinatorLayout parent, VAppBarLayout header, int right, boolean force) {
                if(!force &&
                        (!parent.isAppbarLayoutOvserScrollEnable() ||
                                header.isOverScrollDisabled())) {
                        return;
                }
                final int curOffset = this.getTopBottomOffsetForScrollingSibling();
                // The cast truncates toward zero: right = 100 gives 56, and right = -50 gives -28.
                int newOffset = (int)(right * 0.56F);//缩小值：按0.56比例缩放偏移量

                if (CollapseUtils.DEBUG) {
                        final StringBuffer sb = new StringBuffer();
                        sb.append("curOffset  = " + curOffset + ";");
                        sb.append("offset  = " + right + ";");
                        sb.append("newOffset  = " + newOffset + ";");
                        LogUtils.debug("HeaderBehavior", "overScrollOffset: sb = " + sb);
                }
                // Applies only while the header is not scrolled up; with a negative offset the
                // request is ignored.
                if(curOffset >= 0) {
                        setTopAndBottomOffset(newOffset);
                        header.overScroll(newOffset);
                }
        }


        @Override
        public boolean onStartNestedScroll(@NonNull final CoordinatorLayout coordinatorLayout,
                @NonNull final V child, @NonNull final View directTargetChild, @NonNull final View target,
                final int nestedScrollAxes, int type) {
                // The base declines every nested scroll, so the accepted and stop callbacks run
                // only for subclasses that return true here.
                return false;
        }

        @Override
        public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, V header,
                                           View directTargetChild, View target, int axes, int type) {
                super.onNestedScrollAccepted(coordinatorLayout, header, directTargetChild, target, axes, type);
                headerConsumedY = 0;
        }

        @Override
        public void onStopNestedScroll(@NonNull final CoordinatorLayout coordinatorLayout,
                @NonNull final V child, @NonNull final View target, final int type) {
        }

        /**
         * 按dy滚动头布局，返回头布局实际消费的距离
         */
        public final int scrollHeader(CoordinatorLayout coordinatorLayout,
                @NonNull final V header, int dyUnconsumed, int minOffset, int maxOffset, int overScrollOffset) {
                // Offset before any change; the early returns and the target below are all
                // computed from it.
                final int curOffsetPre = getTopBottomOffsetForScrollingSibling();
                if(CollapseUtils.DEBUG) {
                        final StringBuffer sb = new StringBuffer();
                        int newOffsetPre = -dyUnconsumed + curOffsetPre;
                        sb.append("dy  = " + dyUnconsumed + ";");
                        sb.append("curOffset  = " + curOffsetPre + ";");
                        sb.append("minOffset  = " + minOffset + ";");
                        sb.append("maxOffset  = " + maxOffset + ";");
                        sb.append("overScrollOffset  = " + overScrollOffset + ";");
                        sb.append("newOffsetTo  = " + newOffsetPre + ";");
                        LogUtils.debug("HeaderBehavior", "scroll-pre: sb = " + sb);
                }
                // A minOffset of 0 leaves no range to scroll in, and an offset already below
                // minOffset lies outside the range, so nothing is consumed in either case.
                if (minOffset == 0 ||curOffsetPre < minOffset) {
                        return 0;
                }

                // Do not scroll "header" (AppbarLayout) too much
                int newOffset = curOffsetPre + -dyUnconsumed;

                //添加拿头布局的滚动消费距离判断（头布局和列表布局的联动滚动消费距离同步）
                if(overScrollOffset != 0 && curOffsetPre >= maxOffset) {
                        // With an overscroll extension given, a header already at or past
                        // maxOffset reports nothing consumed.
                        return 0;
                }

                final StringBuffer sb = new StringBuffer();
                if(CollapseUtils.DEBUG) {
                        newOffset = this.getTopBottomOffsetForScrollingSibling();
                        sb.append("mHeaderConsumedY  = " + headerConsumedY + ";");
                        sb.append("【curOffsetPre  = " + newOffset + ";");
                        sb.append("\tnewOffset-Calc  = " + (curOffsetPre + -dyUnconsumed) + "=【" + curOffsetPre + ", " + (-dyUnconsumed) + "】;");
                        sb.append("\tnewOffset-Real  = {" + (Math.min(curOffsetPre + -dyUnconsumed, maxOffset)) + " <== 【" + minOffset + "," + maxOffset + "】};");
                }
                // The target is the current offset minus dy, capped at maxOffset, then clamped to
                // [minOffset, maxOffset + overScrollOffset]. Example: offset -100, dy 30 and range
                // [-300, 0] give target -130 and consumed 30; dy -150 gives target min(50, 0) = 0
                // and consumed -100.
                final int consumed =
                        setHeaderTopBottomOffset(coordinatorLayout,
                                header,
                                Math.min(curOffsetPre + -dyUnconsumed, maxOffset), minOffset, maxOffset + overScrollOffset);
                // Stored with the opposite sign, so consuming 30 lowers headerConsumedY by 30.
                headerConsumedY += consumed * -1;

                if(CollapseUtils.DEBUG) {
                        sb.append("\t\u3010curOffsetAft  = " + this.getTopBottomOffsetForScrollingSibling() + ";");
                        sb.append("mHeaderConsumedY  = " + headerConsumedY + ";" + "\u3011");
                        sb.append("\tconsumed  = " + consumed + ";");
                        sb.append("\tminOffset  = " + minOffset + ";");
                        sb.append("maxOffset  = " + maxOffset + ";");
                        sb.append("overScrollOffset  = " + overScrollOffset + ";");

                        LogUtils.debug("HeaderBehavior", "scroll-aft-1: sb = " + sb);
                }

                return consumed;
        }

        public int getTopBottomOffsetForScrollingSibling() {
                // overScrollOffset and scrollHeader read the offset through this hook, while
                // setHeaderTopBottomOffset and fling call getTopAndBottomOffset directly, so an
                // override changes only the former.
                return getTopAndBottomOffset();
        }

        public int getScrollRangeForDragFling(@NonNull V view) {
                // The release fling is bounded to [-this, 0], so by default the header can travel
                // up by its full height.
                return view.getHeight();
        }

        public int getMaxDragOffset(@NonNull V view) {
                // Used as minOffset for touch drags, letting the header move from 0 up to minus
                // its full height.
                return -view.getHeight();
        }

        public int setHeaderTopBottomOffset(
                CoordinatorLayout coordinatorLayout,
                V header,
                int newOffset,
                int minOffset,
                int maxOffset) {
                final int curOffset = getTopAndBottomOffset();
                int consumed = 0;

                // Refuses when minOffset is 0 or the current offset already lies outside the
                // bounds, returning 0 without moving the header; FlingRunnable passes
                // Integer.MIN_VALUE and MAX_VALUE, so its calls always pass this check.
                if(minOffset == 0 || curOffset < minOffset || curOffset > maxOffset) {
                        return 0;
                }

                newOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);

                // consumed is old minus new, positive when the header moves up: going from -100 to
                // -130 consumes 30, and an unchanged offset reports 0.
                if (curOffset != newOffset) {
                        setTopAndBottomOffset(newOffset);
                        // Update how much dy we have consumed
                        consumed = curOffset - newOffset;
                }

                return consumed;
        }

        /**
         * Called when a fling ends or never starts; a subclass can override it.
         */
        public void onFlingFinished(CoordinatorLayout parent, V layout) {
                // no-op
        }

        /**
         * Removes the posted frame step and aborts the scroller, so no further fling offsets are
         * applied after this call.
         */
        public void stopFling(View view) {
                Runnable runnable = flingRunnable;
                if(runnable != null) {
                        view.removeCallbacks(runnable);
                        flingRunnable = null;
                }

                if(scroller != null && !scroller.isFinished()) {
                        scroller.abortAnimation();
                }
        }

        public final boolean fling(
            CoordinatorLayout coordinatorLayout,
            V header,
            int minOffset,
            int maxOffset,
            float velocityY) {
                // The previous fling's step is removed first, so two runnables never drive the
                // same scroller.
                if(flingRunnable != null) {
                        header.removeCallbacks(flingRunnable);
                        flingRunnable = null;
                }

                if(scroller == null) {
                        scroller = new OverScroller(header.getContext());
                }

                // Flings vertically only, from the current offset, with the velocity rounded to an
                // int and the end position bounded to [minOffset, maxOffset].
                scroller.fling(
                        0,
                        getTopAndBottomOffset(),
                        0,
                        Math.round(velocityY),
                        0,
                        0,
                        minOffset,
                        maxOffset);

                // When the scroller has no step to give, onFlingFinished runs at once and false is
                // returned; otherwise the first frame step is posted and true is returned.
                if(scroller.computeScrollOffset()) {
                        flingRunnable = new FlingRunnable(coordinatorLayout, header);
                        ViewCompat.postOnAnimation(header, flingRunnable);
                        return true;
                } else {
                        onFlingFinished(coordinatorLayout, header);
                        return false;
                }
        }

        public final void ensureVelocityTracker() {
                if(velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                }
        }

        /**
         * 拦截头布局上的拖拽事件
         */
        @Override
        public boolean onInterceptTouchEvent(
                CoordinatorLayout parent, V child, MotionEvent ev) {
                // The parent is only kept when it is a VCoordinatorLayout.
                if(parent instanceof VCoordinatorLayout) {
                        parentCoordinatorLayout = (VCoordinatorLayout) parent;
                }
                if(!isParentScrollable(parent)) {
                    return false;
                }
                // Loaded once per behavior, on the first event that reaches this point.
                if(touchSlop < 0) {
                        touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
                }
                // During a drag, a move farther than the touch slop from lastTouchY is intercepted
                // and becomes the new base; smaller moves fall through to the tracker.
                if(ev.getActionMasked() == MotionEvent.ACTION_MOVE && isDragging) {
                        if(activePointerId == -1) {
                                return false;
                        }

                        final int pointerIndex = ev.findPointerIndex(activePointerId);
                        if(pointerIndex == -1) {
                                return false;
                        }

                        final int y = (int) ev.getY(pointerIndex);
                        final int yDiff = Math.abs(y - lastTouchY);
                        if(yDiff > touchSlop) {
                                lastTouchY = y;
                                return true;
                        }
                }

                switch(ev.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                                isDragging = false;
                                activePointerId = MotionEvent.INVALID_POINTER_ID;

                                final int curTouchX = (int) ev.getX();
                                final int curTouchY = (int) ev.getY();
                                // A down starts a drag only when canDragView allows it and the
                                // point lies inside the header; otherwise isDragging stays false
                                // and no tracker is created.
                                if(canDragView(child) && parent.isPointInChildBounds(child, curTouchX, curTouchY)) {
                                        lastTouchY = curTouchY;
                                        activePointerId = ev.getPointerId(0);
                                        ensureVelocityTracker();

                                        // We're being dragged so scroll the ABL
                                        isDragging = true;
                                        // If we're scrolling, don't let the child intercept
                                        if(scroller != null && !scroller.isFinished()) {
                                                // A down during a running fling stops it and
                                                // intercepts at once, returning before the down is
                                                // added to the tracker.
                                                scroller.abortAnimation();
                                                return true;
                                        }
                                }
                                break;

                }

                if(velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                }

                return false;
        }

        @Override
        public boolean onTouchEvent(
                CoordinatorLayout parent, V child, MotionEvent ev) {
                // Set only by an up that found a tracker, so the result is true for an active drag
                // or a handled release.
                boolean handled = false;
                if(parent instanceof VCoordinatorLayout) {
                        parentCoordinatorLayout = (VCoordinatorLayout) parent;
                }

                if(!isParentScrollable(parent)) {
                        return false;
                }
                switch(ev.getActionMasked()) {
                        case MotionEvent.ACTION_UP: {
                                    if(velocityTracker != null) {
                                            velocityTracker.addMovement(ev);
                                            handled = true;
                                            //计算每秒的速度
                                            velocityTracker.computeCurrentVelocity(1000);
                                            // computeCurrentVelocity(1000) gives pixels per
                                            // second; an upward swipe yields a negative y
                                            // velocity.
                                            float yvel = velocityTracker.getYVelocity(activePointerId);

                                            //非阻尼上滑fling()回弹处理（头布局滚动处理方式）
                                            if(!canSkipScroll(child)) {
                                                    // The fling may end anywhere between fully scrolled
                                                    // up (-getScrollRangeForDragFling) and the resting
                                                    // offset 0.
                                                    fling(
                                                            parent, child, -getScrollRangeForDragFling(child), 0, yvel);
                                            }
                                    }
                                // Drag state is reset on every up, and the tracker is recycled and
                                // nulled, so the add after the switch is skipped for this event.
                                isDragging = false;
                                activePointerId = -1;
                                if(velocityTracker != null) {
                                        velocityTracker.recycle();
                                        velocityTracker = null;
                                }
                                break;
                                }
                        case MotionEvent.ACTION_MOVE: {
                                    // A move for a pointer that is no longer in the event returns
                                    // false without updating lastTouchY.
                                    final int activePointerIndex = ev.findPointerIndex(activePointerId);
                                    if(activePointerIndex == -1) {
                                            return false;
                                    }

                                    final int y = (int) ev.getY(activePointerIndex);
                                    // dy is positive when the finger moves up: lastTouchY 500 and
                                    // y 470 give dy 30, which scrollHeader turns into an offset 30
                                    // lower.
                                    int dy = lastTouchY - y;

                                    lastTouchY = y;

                                    if(!canSkipScroll(child)) {
                                            //按拖动距离滚动头布局
                                            int maxDragOffset = getMaxDragOffset(child);
                                            // Drags are bounded to [getMaxDragOffset, 0] with no
                                            // overscroll extension, so a drag never moves the
                                            // header past its resting offset 0.
                                            scrollHeader(
                                                    parent, child, dy, maxDragOffset, 0, 0);
                                    }
                                break;
                                }
                        case MotionEvent.ACTION_CANCEL: {
                                    // Cancel resets the drag the way an up does, but starts no
                                    // fling.
                                    isDragging = false;
                                    activePointerId = -1;
                                    if(velocityTracker != null) {
                                            velocityTracker.recycle();
                                            velocityTracker = null;
                                    }
                                break;
                                }
                        case MotionEvent.ACTION_POINTER_UP: {
                                    final int pointerIndex = ev.getActionIndex();
                                    // Tracking moves to pointer index 1 when index 0 lifts and to
                                    // index 0 otherwise; lastTouchY is reset to that pointer's y,
                                    // rounded, so the next move's dy does not jump.
                                    final int newIndex = pointerIndex == 0 ? 1 : 0;
                                    activePointerId = ev.getPointerId(newIndex);
                                    lastTouchY = (int) (ev.getY(newIndex) + 0.5f);
                                break;
                               }
                }

                if(velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                }

                return isDragging || handled;
        }

        /**
         * Each run advances the behavior's scroller, moves the header to the scroller's current y
         * and reposts itself for the next animation frame, until the scroller reports it has
         * finished.
         */
        public class FlingRunnable implements Runnable {
                public final CoordinatorLayout parentLayout;
                //view: header
                public final V targetView;

                public FlingRunnable(CoordinatorLayout parent, V layout) {
                        parentLayout = parent;
                        targetView = layout;
                }

                @Override
                public void run() {
                        // The scroller is the behavior's shared one, so aborting it through
                        // stopFling or a new down ends this loop at the next run.
                        if(targetView == null || scroller == null) {
                                return;
                        }

                        if(scroller.computeScrollOffset()) {
                                // Passing unbounded limits skips clamping here, because the
                                // scroller already keeps its positions within the range given to
                                // fling.
                                HeaderBehavior.this.setHeaderTopBottomOffset(
                                        parentLayout, targetView,
                                        scroller.getCurrY(), Integer.MIN_VALUE, Integer.MAX_VALUE);
                                // Post ourselves so that we run on the next animation
                                ViewCompat.postOnAnimation(targetView, this);
                        } else {
                                // Runs once, when the scroller reports the fling is over.
                                onFlingFinished(parentLayout, targetView);
                        }
                }
        }
}
