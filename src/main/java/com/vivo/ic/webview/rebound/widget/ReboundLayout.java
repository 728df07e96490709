/*
 * A FrameLayout that shifts one chosen child vertically with setTranslationY when a drag or fling
 * runs past the top or bottom of that child's scrollable content, and then springs it back. Each
 * touch goes first through reboundDispatchTouchEvent, which decides whether children or the
 * rebound drag get the motion, and then through detectGesture, which tracks velocity and, on
 * release, starts a fling or a spring-back. computeScroll reads the shared ReboundOverScroller
 * each frame and turns its position into the translation. mMoveDistance holds the current
 * translation and is read and written by all three paths. Nothing happens until setReboundView and
 * a non-zero setReboundMode have been called.
 */
package com.vivo.ic.webview.rebound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.vivo.ic.webview.rebound.springkit.nestedScroll.ScrollUtils;
import com.vivo.ic.webview.rebound.springkit.scorller.ReboundOverScroller;

public class ReboundLayout extends FrameLayout {

    private static final String TAG = "ReboundLayout";

    public static final int REBOUND_CLOSE = 0;
    /**
     * The modes are bit flags, so REBOUND_ENABLE_ALL is 1 | 2 = 3 and each direction is tested
     * with a bitwise AND.
     */
    public static final int REBOUND_ENABLE_TOP = 1;
    public static final int REBOUND_ENABLE_BOTTOM = 2;
    public static final int REBOUND_ENABLE_ALL = REBOUND_ENABLE_TOP | REBOUND_ENABLE_BOTTOM;

    /**
     * getReboundMode keeps only these two bits, so any higher bits passed to setReboundMode are
     * ignored.
     */
    private static final int REBOUND_MASK = 3;

    private int mReboundMode = REBOUND_CLOSE;

    /**
     * Scroller Y from the previous frame; computeScroll subtracts it from the new Y to get the
     * per-frame offset, and it is reset to 0 before each fling or drag spring-back.
     */
    private int mLastScrollY;

    /**
     * Set on ACTION_DOWN so that the first ACTION_MOVE calls reset(), which stops any spring-back
     * still running before the new drag moves the view.
     */
    private boolean mNeedStartScroll = false;

    /**
     * Set once a fling has reached an edge and turned into a bounce; computeScroll then makes the
     * translation follow the scroller, with clamping.
     */
    private boolean mIsOverScrollTriggered = false;
    /**
     * Set when a released drag springs back; both flags are cleared when the scroller finishes.
     */
    private boolean mIsOverDragTriggered = false;

    private float mDownFocusX;
    private float mDownFocusY;
    private float mLastFocusX;
    private float mLastFocusY;
    private final int mTouchSlop;
    /**
     * Distances are compared squared so the tap-region test needs no square root.
     */
    private final int mTouchSlopSquare;
    private final int mMaximumFlingVelocity;
    private final int mMinimumFlingVelocity;
    private boolean mAlwaysInTapRegion;
    /**
     * Copy of the latest ACTION_DOWN, which onFling uses to measure how far the gesture travelled.
     */
    private MotionEvent mCurrentDownEvent;

    private ReboundOverScroller mScroller;
    private OverScrollDistanceListener mOverScrollDistanceListener;

    private ReboundController mReboundController; // controller to handle drag and fling

    private VelocityTracker mVelocityTracker;

    // stands for: distance whose content shift Downward, tag start with mReboudView.
    private float mMoveDistance;

    /**
     * Reference point for the current drag; it is moved to the finger whenever interception starts
     * or the displacement returns to 0.
     */
    private float mTouchX, mTouchY;

    /**
     * True while this layout, rather than its children, is taking the vertical moves of the
     * gesture.
     */
    private boolean mIntercepted = false;

    /**
     * Set on ACTION_UP/CANCEL of a rebound drag and read by finishDragging, which runs later in
     * the same dispatch.
     */
    private boolean mWillReboundTop = false;
    private boolean mWillReboundBottom = false;
    private boolean mDownEventSent = false;

    /**
     * content will rebound with this view
     */
    private View mReboundView;

    /**
     * handle press and drag
     */
    private float mLastDistanceY;

    /**
     * the max height that content over scroll
     */
    private float mMaxOverScrollTopHeight;
    private float mMaxOverScrollBottomHeight;

    public ReboundLayout(Context context) {
        this(context, null, 0);
    }

    public ReboundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReboundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mTouchSlopSquare = mTouchSlop * mTouchSlop;
        mMaximumFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        mMinimumFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        // Both limits default to half the window height; they bound the translation and scale the
        // damping.
        mMaxOverScrollBottomHeight = mMaxOverScrollTopHeight = ScrollUtils.getWindowHeight(getContext()) / 2.0f;
        mReboundController = new ReboundController();
        mScroller = new ReboundOverScroller(getContext());
    }

    /**
     * Feeds every event into the VelocityTracker and keeps a focal point averaged over all
     * pointers. For example, pointers at y=100 and y=300 give focus 200, and when one of them
     * lifts the divisor drops to 1, so the focus jumps to the remaining pointer rather than being
     * skewed.
     */
    private void detectGesture(MotionEvent ev) {
        final int index = ev.getAction();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        final boolean pointerUp = (index & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
        // On ACTION_POINTER_UP the lifting pointer is left out of the average, and div is count -
        // 1 to match.
        final int skipIndex = pointerUp ? ev.getActionIndex() : -1;
        // Determine focal point
        float sumX = 0, sumY = 0;
        final int count = ev.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) continue;
            sumX += ev.getX(i);
            sumY += ev.getY(i);
        }
        final int div = pointerUp ? count - 1 : count;
        float focusX = sumX / div;
        float focusY = sumY / div;

        switch ((index & MotionEvent.ACTION_MASK)) {
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastFocusX = focusX;
                mDownFocusX = focusX;
                mLastFocusY = focusY;
                mDownFocusY = focusY;
                break;

            case MotionEvent.ACTION_DOWN:
                mLastFocusX = focusX;
                mDownFocusX = focusX;
                mLastFocusY = focusY;
                mDownFocusY = focusY;
                if (mCurrentDownEvent != null) {
                    mCurrentDownEvent.recycle();
                }
                mCurrentDownEvent = MotionEvent.obtain(ev);
                mAlwaysInTapRegion = true;

                /* update view edges */
                mReboundController.updateViewEdges();
                break;

            case MotionEvent.ACTION_MOVE:
                final float scrollX = mLastFocusX - focusX;
                final float scrollY = mLastFocusY - focusY;
                if (mAlwaysInTapRegion) {
                    final int deltaX = (int) (focusX - mDownFocusX);
                    final int deltaY = (int) (focusY - mDownFocusY);
                    int distance = (deltaX * deltaX) + (deltaY * deltaY);
                    // Until the focus leaves a slop-radius circle around the down point, the last
                    // focus stays at the down point.
                    if (distance > mTouchSlopSquare) {
                        mLastFocusX = focusX;
                        mLastFocusY = focusY;
                        mAlwaysInTapRegion = false;
                    }
                } else if ((Math.abs(scrollX) >= 1) || (Math.abs(scrollY) >= 1)) {
                    mLastFocusX = focusX;
                    mLastFocusY = focusY;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerUpId = ev.getPointerId(skipIndex);
                // Velocities are in pixels per second, capped at the system maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                final float velocityX = mVelocityTracker.getXVelocity(pointerUpId);
                final float velocityY = mVelocityTracker.getYVelocity(pointerUpId);

                // If any remaining pointer moves against the lifted one (negative dot product of
                // their velocities), the tracker is cleared so the conflicting samples cannot
                // produce a fling.
                for (int i = 0; i < count; i++) {
                    if (i == skipIndex) continue;
                    final int id = ev.getPointerId(i);
                    final float x = mVelocityTracker.getXVelocity(id) * velocityX;
                    final float y = mVelocityTracker.getYVelocity(id) * velocityY;
                    final float dot = x + y;
                    if (dot < 0) {
                        mVelocityTracker.clear();
                        break;
                    }
                }
                mLastFocusX = focusX;
                mDownFocusX = focusX;
                mLastFocusY = focusY;
                mDownFocusY = focusY;
                break;

            case MotionEvent.ACTION_CANCEL:
                mAlwaysInTapRegion = false;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;

            // reboundDispatchTouchEvent has already run for this ACTION_UP, so
            // mWillReboundTop/Bottom are set before finishDragging reads them.
            case MotionEvent.ACTION_UP:
                final int upId = ev.getPointerId(0);
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                float yv = mVelocityTracker.getYVelocity(upId);
                if (Math.abs(yv) > mMinimumFlingVelocity) {
                    mReboundController.onFling(mCurrentDownEvent, ev, yv);
                }
                // Called whether or not a fling was started; it only acts when the view is
                // displaced and one of the rebound flags is set.
                mReboundController.finishDragging();
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }
    }

    /**
     * Returns true when the event belongs to the rebound drag. Otherwise it returns the result of
     * normal delivery to children. Children are sent a synthetic CANCEL when the drag takes over
     * and a synthetic DOWN when the displacement returns to 0, so each of them sees a well-formed
     * gesture.
     */
    private boolean reboundDispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mNeedStartScroll = true;
            mDownEventSent = false;
            mIntercepted = false;
            mTouchX = ev.getX();
            mTouchY = ev.getY();
            mLastDistanceY = 0.0f;
            // ACTION_DOWN always reaches the children, and returning true keeps the rest of the
            // gesture coming to this layout.
            super.dispatchTouchEvent(ev);
            return true;

        case MotionEvent.ACTION_MOVE:
            mLastMoveEvent = ev;
            final float differenceX = ev.getX() - mTouchX;
            final float differenceY = ev.getY() - mTouchY;
            // Movement since the last point the drag consumed, so each delta is applied only once.
            final float adjustY = (differenceY - mLastDistanceY);
            // While the view is displaced, a move back toward rest shrinks the displacement before
            // anything else sees it.
            final boolean consumed = mReboundController.consumeDelta((int) adjustY);

            if (mNeedStartScroll) {
                mReboundController.reset();
            }

            if (consumed) {
                mLastDistanceY = differenceY;
                mIntercepted = true;
                // Once the displacement is back at 0, the reference point is reset and children
                // get a fresh DOWN here, so they can scroll the rest of the movement themselves.
                if (mMoveDistance == 0) {
                    mTouchX = ev.getX();
                    mTouchY = ev.getY();
                    mIntercepted = false;
                    mDownEventSent = true;
                    sendDownEvent();
                }
                return true;
            }

            // When the content is at an edge but rebound is disabled for that direction, the move
            // goes to the children unchanged.
            if ((differenceY > 0)
                    && ScrollUtils.isViewToTop(mReboundView, mReboundController.getTouchSlop())
                    && (getReboundMode() & REBOUND_ENABLE_TOP) <= 0) {
                return super.dispatchTouchEvent(ev);
            }
            if ((differenceY < 0)
                    && ScrollUtils.isViewToBottom(mReboundView, mReboundController.getTouchSlop())
                    && (getReboundMode() & REBOUND_ENABLE_BOTTOM) <= 0) {
                return super.dispatchTouchEvent(ev);
            }

            // Interception begins only on a mostly vertical move past the slop, with the content
            // already at the edge it is moving away from.
            if (!mIntercepted && Math.abs(differenceX) <= Math.abs(differenceY)
                    && Math.abs(differenceY) > mReboundController.getTouchSlop()) {
                if (differenceY > 0) {
                    if (ScrollUtils.isViewToTop(mReboundView, mReboundController.getTouchSlop())) {
                        // Idle state stands for a pull down at the top; the bottom state stands
                        // for a push up at the bottom.
                        mReboundController.resetState();
                        mTouchX = ev.getX();
                        mTouchY = ev.getY();
                        mLastDistanceY = 0.0f;
                        // The children receive a CANCEL so they drop the gesture that the layout
                        // is taking over.
                        sendCancelEvent();
                        mIntercepted = true;
                        return true;
                    }
                } else if (differenceY < 0) {
                    if (ScrollUtils.isViewToBottom(mReboundView, mReboundController.getTouchSlop())) {
                        mReboundController.enterBottomState();
                        mTouchX = ev.getX();
                        mTouchY = ev.getY();
                        mLastDistanceY = 0.0f;
                        mIntercepted = true;
                        sendCancelEvent();
                        return true;
                    }
                }
            }

            if (mIntercepted) {
                if (mReboundController.isIdle()) {
                    // In the top state the children still get the move when the finger has gone up
                    // past the slop from the new reference point, or when the content is no longer
                    // at its top; the damped drag is applied either way.
                    if (differenceY < -mReboundController.getTouchSlop() ||
                            !ScrollUtils.isViewToTop(mReboundView, mReboundController.getTouchSlop())) {
                        super.dispatchTouchEvent(ev);
                    }
                    mReboundController.dragWithDamping(differenceY - mLastDistanceY);
                    mLastDistanceY = differenceY;
                } else if (mReboundController.isBottomState()) {
                    if (differenceY > mReboundController.getTouchSlop() ||
                            !ScrollUtils.isViewToBottom(mReboundView, mReboundController.getTouchSlop())) {
                        super.dispatchTouchEvent(ev);
                    }
                    mReboundController.dragWithDamping(differenceY - mLastDistanceY);
                    mLastDistanceY = differenceY;
                }
                // The displacement has come back to 0 while intercepting, so the children are
                // restarted with a single synthetic DOWN.
                if (mMoveDistance == 0 && !mDownEventSent) {
                    mDownEventSent = true;
                    sendDownEvent();
                }
                return true;
            } else {
                // 无法消耗事件直接转给下层消耗
                return super.dispatchTouchEvent(ev);
            }

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A gesture that never intercepted and left no displacement is delivered normally.
            if (!mIntercepted && mMoveDistance == 0) {
                return super.dispatchTouchEvent(ev);
            }
            // Only records which edge to spring back from; the animation itself is started by
            // finishDragging in detectGesture.
            if (mReboundController.isIdle()) {
                mWillReboundTop = true;
            } else if (mReboundController.isBottomState()) {
                mWillReboundBottom = true;
            }
            mIntercepted = false;
            return true;

        default:
            return super.dispatchTouchEvent(ev);
        }
    }

    private MotionEvent mLastMoveEvent;
    /**
     * Builds a CANCEL at the last move position, with its event time pushed forward by the
     * long-press timeout. It does nothing if no move has been recorded yet.
     */
    private void sendCancelEvent() {
        if (mLastMoveEvent == null) {
            return;
        }
        MotionEvent last = mLastMoveEvent;
        MotionEvent e = MotionEvent.obtain(last.getDownTime(),
                last.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                MotionEvent.ACTION_CANCEL, last.getX(), last.getY(), last.getMetaState());
        super.dispatchTouchEvent(e);
    }

    /**
     * Builds a DOWN at the last move position. Both callers run during ACTION_MOVE after
     * mLastMoveEvent has been set, so it is non-null there.
     */
    private void sendDownEvent() {
        final MotionEvent lastMoveEvent = mLastMoveEvent;
        MotionEvent e = MotionEvent.obtain(lastMoveEvent.getDownTime(),
                lastMoveEvent.getEventTime(),
                MotionEvent.ACTION_DOWN, lastMoveEvent.getX(), lastMoveEvent.getY(),
                lastMoveEvent.getMetaState());
        super.dispatchTouchEvent(e);
    }

    @Override
    public void computeScroll() {
        boolean isReboundOpen = getReboundMode() != REBOUND_CLOSE;
        if (!isReboundOpen) {
            super.computeScroll();
            return;
        }

        if (null != mScroller && !mScroller.isFinished() && mScroller.computeScrollOffset()) {
            final int currY = mScroller.getCurrY();
            int offsetY = currY - mLastScrollY;
            mLastScrollY = currY;

            // During a plain fling, a frame that moves toward an edge the child can no longer
            // scroll past becomes an overscroll bounce. The first branch handles a negative offset
            // with the view not displaced upward, and the second a positive offset with it not
            // displaced downward.
            if (!mIsOverScrollTriggered && offsetY < 0 && mMoveDistance >= 0
                    && !ScrollUtils.canChildScrollDown(mReboundView) && !mIsOverDragTriggered) {
                mReboundController.startOverScroll(offsetY);
            } else if (!mIsOverScrollTriggered && offsetY > 0 && mMoveDistance <= 0
                    && !ScrollUtils.canChildScrollUp(mReboundView) && !mIsOverDragTriggered) {
                mReboundController.startOverScroll(offsetY);
            } else if (mIsOverScrollTriggered) {
                // clamp to the max over scroll height and spring back
                if (currY > 0 && currY > mMaxOverScrollTopHeight) {
                    mReboundController.setMoveDistance(mMaxOverScrollTopHeight, true);
                    mScroller.springBackToEndY((int) mMoveDistance, 0, 0);
                    invalidate();
                    return;
                }
                // Below zero the same clamp applies against the bottom limit; within the limits
                // the translation follows the scroller Y directly.
                if (currY < 0) {
                    if (Math.abs(currY) > mMaxOverScrollBottomHeight) {
                        mReboundController.setMoveDistance(-mMaxOverScrollBottomHeight, true);
                        mScroller.springBackToEndY((int) mMoveDistance, 0, 0);
                    } else {
                        mReboundController.setMoveDistance(currY, true);
                    }
                } else {
                    mReboundController.setMoveDistance(currY, true);
                }
            } else if (mIsOverDragTriggered) {
                // A released drag springs back from mMoveDistance, so currY is used as the
                // translation directly with ease=false.
                mReboundController.setMoveDistance(currY, false);
            }
            invalidate();

        } else {
            // finished
            mIsOverScrollTriggered = false;
            mIsOverDragTriggered = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isReboundOpen = getReboundMode() != REBOUND_CLOSE;
        if (!isReboundOpen || null == mReboundView) {
            return super.dispatchTouchEvent(ev);
        }

        boolean consumed = false;
        consumed = reboundDispatchTouchEvent(ev);

        // Gesture detection runs after the rebound dispatch because it relies on flags that the
        // dispatch sets on ACTION_UP.
        detectGesture(ev);

        return consumed;
    }

    /**
     * For example, setReboundMode(7) reads back as 3.
     */
    public int getReboundMode() {
        // retain the last 2sd-bit
        return REBOUND_MASK & mReboundMode;
    }

    public View getReboundView() {
        return mReboundView;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mReboundController.stopScroller();
    }

    /**
     * Snaps the view back to 0 only when it is displaced and no animation is running; the distance
     * listener is not told.
     */
    public void resetRebound() {
        if (mReboundView != null && mScroller != null
                && mMoveDistance != 0 && mScroller.isFinished()) {
            mMoveDistance = 0;
            getReboundView().setTranslationY(mMoveDistance);
        }
    }

    public void setMaxOverScrollBottomHeight(float mMaxOverScrollBottomHeight) {
        this.mMaxOverScrollBottomHeight = mMaxOverScrollBottomHeight;
    }

    /**
     * A limit of 0 makes dragWithDamping do nothing in that direction and makes setMoveDistance
     * reject any translation in it.
     */
    public void setMaxOverScrollTopHeight(float mMaxOverScrollTopHeight) {
        this.mMaxOverScrollTopHeight = mMaxOverScrollTopHeight;
    }

    public void setOverScrollDistanceListener(OverScrollDistanceListener l) {
        mOverScrollDistanceListener = l;
    }

    public void setReboundMode(int reboundMode) {
        this.mReboundMode = reboundMode;
    }

    public void setReboundView(View reboundView) {
        mReboundView = reboundView;
    }

    public interface OverScrollDistanceListener {
        /**
         * Receives the absolute translation, the ease flag passed to setMoveDistance, and whether
         * the translation was positive before this change.
         */
        void onDistanceChanged(float distance, boolean slowPop, boolean isEnd);
    }

    /**
     * Inner helper that reads and writes the outer layout's fields. reboundState tells a drag from
     * the top (STATE_IDLE) apart from a drag from the bottom (STATE_BA).
     */
    public class ReboundController {
        public ReboundController() {
        }

        private static final int STATE_IDLE = 0;
        private static final int STATE_BA = 1;
        public int reboundState;
        // damping: dy / (scaleFactor * (distance / maxHeight)^exponent + offset)
        public float scaleFactor = 4;
        public float exponent = 2;
        public float offset = 2;

        /**
         * Edge snapshot taken at ACTION_DOWN by updateViewEdges.
         */
        public boolean viewAtTop, viewAtBottom;

        /**
         * Marks the bounce before springing back, so that computeScroll switches to its
         * clamped-follow branch.
         */
        public final void startOverScroll(int offsetY) {
            mIsOverScrollTriggered = true;
            springBack(offsetY);
        }

        public final void enterBottomState() {
            reboundState = STATE_BA;
        }

        public final void resetState() {
            reboundState = STATE_IDLE;
        }

        public final boolean isBottomState() {
            return STATE_BA == reboundState;
        }

        public final boolean isIdle() {
            return reboundState == STATE_IDLE;
        }

        /**
         * A request is dropped outright, with no partial clamp, when its direction is disabled or
         * it passes that direction's limit. For example, with a top limit of 800 and a translation
         * of 790, asking for 805 leaves the view at 790.
         */
        public final void setMoveDistance(float distance, boolean ease) {
            // do top bottom gesture control
            if (!((getReboundMode() & REBOUND_ENABLE_TOP) == 0 && distance > 0) &&
                    !((getReboundMode() & REBOUND_ENABLE_BOTTOM) == 0 && distance < 0) &&
                    !(distance > 0 && distance > mMaxOverScrollTopHeight) &&
                    !(distance < 0 && Math.abs(distance) > mMaxOverScrollBottomHeight)) {

                if (mOverScrollDistanceListener != null) {
                    mOverScrollDistanceListener.onDistanceChanged(Math.abs(distance), ease, mMoveDistance > 0);
                }
                mMoveDistance = distance;
                if (getReboundView() != null) {
                    getReboundView().setTranslationY(mMoveDistance);
                }
            }
        }

        /**
         * The velocity is negated, so a downward finger fling (positive yv) drives the scroller Y
         * negative. The range is unbounded, so computeScroll sees every offset.
         */
        public final void startFling(float velocityY) {
            mLastScrollY = 0;
            mScroller.fling(0, 0, 0, (int) -velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            ReboundLayout.this.invalidate();
        }

        public final View getReboundView() {
            return mReboundView;
        }

        public final int getTouchSlop() {
            return mTouchSlop;
        }

        public final void stopScroller() {
            if (null != mScroller && !mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
        }

        /**
         * Springs toward 0 with the opposite of the current scroller velocity, then advances one
         * step so the next frame starts from updated values.
         */
        public final void springBack(float offsetY) {
            int velocityY = (int)mScroller.getCurrVelocityY();
            mScroller.springBackToEndY(0, 0,-velocityY );
            postInvalidateOnAnimation();
            mScroller.computeScrollOffset();
        }

        /**
         * Acts only when the delta moves against the current displacement, and stops at 0 instead
         * of crossing it. For example, a displacement of 30 with a delta of -50 gives max(0, -20)
         * = 0.
         */
        public final boolean consumeDelta(int delta) {
            if (delta < 0 && mMoveDistance > 0 || delta > 0 && mMoveDistance < 0) {
                int result = 0;
                if (delta < 0) {
                    result= (int) Math.max(0, mMoveDistance + delta);
                } else {
                    result = (int) Math.min(0, mMoveDistance + delta);
                }
                setMoveDistance(result, false);
                return true;
            }
            return false;
        }

        /**
         * 实现阻尼滚动效果
         *
         */
        public final void dragWithDamping(float dy) {
            // The current distance as a fraction of the limit sets the divisor. The cast to int
            // truncates, so a move of 1 pixel at distance 0 (1/2 = 0.5) becomes 0 and is lost.
            if (dy == 0) return;
            float height = dy > 0 ? mMaxOverScrollTopHeight : mMaxOverScrollBottomHeight;
            if (height != 0) {
                float content = mMoveDistance / height;
                float _dy = (int) (dy
                        / (scaleFactor * (float)Math.pow(content, exponent) + offset));
                setMoveDistance(mMoveDistance + _dy, false);
            }
        }

        /**
         * Stops any running scroll so that a new drag takes over from where it was.
         */
        public final void reset() {
            stopScroller();
            mNeedStartScroll = false;
        }

        // handle finishDragging
        public final void finishDragging() {
            // With mLastScrollY reset, computeScroll's offsets start at this spring-back.
            if (mMoveDistance != 0 && (mWillReboundTop || mWillReboundBottom)) {
                mIsOverDragTriggered = true;
                mLastScrollY = 0;
                // do rebound
                mScroller.springBackToEndY((int) mMoveDistance, 0, 0);
                ReboundLayout.this.postInvalidateOnAnimation();
            }
            mWillReboundTop = false;
            mWillReboundBottom = false;
        }

        /**
         * No fling is started when the gesture began at an edge and travelled past the slop away
         * from it, since that motion was a rebound drag. It is also skipped while a bounce is
         * already running.
         */
        public void onFling(MotionEvent downEvent, MotionEvent ev, float velocityY) {
            int distanceY = (int) (ev.getY() - downEvent.getY());
            if ((distanceY < -getTouchSlop() && viewAtBottom)
                    || (distanceY > getTouchSlop() && viewAtTop)) {
                // do nothing
            } else if (!mIsOverScrollTriggered) {
                if (Math.abs(velocityY) >= mMinimumFlingVelocity) {
                    startFling(velocityY);
                }
            }
        }

        /**
         * Both tests use the touch slop as tolerance, so content within the slop of an edge counts
         * as being at that edge.
         */
        public final void updateViewEdges() {
            viewAtTop = ScrollUtils.isViewToTop(getReboundView(),
                    getTouchSlop());
            viewAtBottom = ScrollUtils.isViewToBottom(getReboundView(),
                    getTouchSlop());
        }
    }
}
