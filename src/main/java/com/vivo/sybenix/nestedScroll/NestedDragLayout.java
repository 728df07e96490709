/*
 * Makes the first child of a LinearLayout over-scrollable by translating it when a nested
 * scrolling child reaches an edge. onNestedPreScroll first uses up scroll that moves an offset
 * content back toward rest, and onNestedScroll turns leftover scroll into a damped offset through
 * applyNestedScroll. translateContent is the single place that writes moveDistance and the child's
 * translation. On release, onStopNestedScroll starts a cubic return on springScroller, and
 * computeScroll applies the scroller's position each frame until it finishes, then resets status
 * and overScrolling. Flings are mirrored from zero on the same scroller so computeScroll can see
 * when the content can no longer scroll and switch to a bound-back with the velocity reversed.
 */
package com.vivo.sybenix.nestedScroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.sybenix.R;

import app.scroll.FlingEffectHelper;
import app.scroll.ScrollUtils2;
import app.scroll.SpringEffectHelper;

import app.sybenix.SpringLog;

import rebound.ReboundOverScroller2;

/**
 * @deprecated 废弃
 */
@Deprecated
public class NestedDragLayout extends LinearLayout implements NestedScrollingParent {

    private static final String TAG = "NestedDragLayout";

    /**
     * Status codes: zero is the rest state, negatives belong to the refresh side and positives to
     * the load-more side, each side having swiping, release, active and returning phases.
     */
    protected static final int STATUS_DEFAULT = 0;
    protected static final int STATUS_SWIPING_TO_REFRESH = -1;
    protected static final int STATUS_RELEASE_TO_REFRESH = -2;
    protected static final int STATUS_REFRESHING = -3;

    protected static final int STATUS_REFRESH_RETURNING = -4;

    protected static final int STATUS_SWIPING_TO_LOAD_MORE = 1;
    protected static final int STATUS_RELEASE_TO_LOAD_MORE = 2;
    protected static final int STATUS_LOADING_MORE = 3;
    protected static final int STATUS_LOAD_MORE_RETURNING = 4;

    /**
     * Static helpers over the status codes above; idle and default both mean the single value
     * zero.
     */
    public abstract static class StatusHelper {
        public static boolean isStatusIdle(int status) {
            return isStatusDefault(status);
        }

        public static boolean isStatusDefault(int status) {
            return status == STATUS_DEFAULT;
        }

        /**
         * Maps a status code to a readable name for logs; any value outside the nine constants
         * yields "status_illegal!".
         */
        public static String statusName(int status) {
            switch (status) {
                case STATUS_DEFAULT:
                    return "status_default";
                case STATUS_SWIPING_TO_REFRESH:
                    return "status_swiping_to_refresh";
                case STATUS_RELEASE_TO_REFRESH:
                    return "status_release_to_refresh";
                case STATUS_REFRESHING:
                    return "status_refreshing";
                case STATUS_REFRESH_RETURNING:
                    return "status_refresh_returning";
                case STATUS_SWIPING_TO_LOAD_MORE:
                    return "status_swiping_to_load_more";
                case STATUS_RELEASE_TO_LOAD_MORE:
                    return "status_release_to_load_more";
                case STATUS_LOADING_MORE:
                    return "status_loading_more";
                case STATUS_LOAD_MORE_RETURNING:
                    return "status_load_more_returning";
                default:
                    return "status_illegal!";
            }
        }

        public static void printStatus(int status) {
            SpringLog.logInfo("STATUS", "printStatus:" + statusName(status));
        }

        /**
         * Same as printStatus; setStatus calls this after each change.
         */
        public static void logStatus(int status) {
            printStatus(status);
        }
    }

    /**
     * Current status code; in this class it is only set back to STATUS_DEFAULT, on a new touch
     * with the content at rest and when the scroller has finished.
     */
    public int status = STATUS_DEFAULT;
    /**
     * Larger of the two edge limits along the current orientation, recomputed by
     * updateMaxDistance.
     */
    public int maxDistance;

    /**
     * Per-edge offset limits in pixels: screen height for top and bottom, screen width for left
     * and right, or zero when that edge's overscroll is off; a zero limit stops applyNestedScroll
     * from moving the content in that direction.
     */
    public int topMaxDistance;
    public int bottomMaxDistance;
    public int leftMaxDistance;
    public int rightMaxDistance;

    /**
     * First child, the only view this layout positions and translates.
     */
    public View contentView;
    /**
     * Current translation of contentView along the active axis; zero means at rest, positive is
     * down or right and negative is up or left, as with setTranslationY/X.
     */
    public float moveDistance;

    /**
     * 用于跟随手指滑动时,梯度减速地移动
     */
    public float springFactor = 2.5f;//典型值：2.5f
    /**
     * The damping divisor in applyNestedScroll is springFactor * x^springExponent + springWeight *
     * (1 + x)^springPower, where x is |moveDistance| divided by the edge limit, so the pull gets
     * harder as the offset grows.
     */
    public float springExponent = 1;
    public float springWeight = 1;//典型值：1
    public float springPower = 1.2f;//典型值:1.2f

    /**
     * Raw screen coordinates of the last ACTION_DOWN, used to compare horizontal and vertical
     * travel on later moves.
     */
    public float downX = 0;
    public float downY = 0;
    public boolean isMoving = false;
    /**
     * Count of ACTION_MOVE events since the last down; once it passes two, isMoving becomes true
     * and the intercept decision stops changing.
     */
    public int moveCount = 0;

    public float dragCallDistance = 600;

    public float multiplier = 1;
    /**
     * Sign and scale applied to the damped delta; the default -1 moves the content against the
     * unconsumed scroll, so scrolling past the bottom (positive delta) shifts it up.
     */
    public float scrollFactor = -1.0f;

    /**
     * True while the scroller's position rather than the finger drives translateContent: set when
     * a return or bound-back starts, cleared when the scroller finishes.
     */
    public boolean overScrolling = false;
    /**
     * Per-edge switches; translateContent and onNestedPreFling check them, and the setters below
     * also resize the matching limit.
     */
    public boolean topOverScrollEnable = true;
    public boolean bottomOverScrollEnable = true;
    public boolean leftOverScrollEnable = true;
    public boolean rightOverScrollEnable = true;

    /**
     * With touchEnable false, dispatchTouchEvent swallows every event; disallowInterceptEnable
     * makes it ask the parent not to intercept drags along this layout's axis. Both can be set
     * from XML.
     */
    public boolean touchEnable = true;
    public boolean disallowInterceptEnable = false;

    public final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);

    /**
     * VERTICAL and HORIZONTAL are LinearLayout's layout orientations, while DOWN through LEFT are
     * direction codes for overScroll and springBack; DOWN and UP share numeric values with
     * HORIZONTAL and VERTICAL but are only compared with the direction argument, never with
     * getOrientation().
     */
    public static final int ORIENTATION_VERTICAL = VERTICAL;
    public static final int ORIENTATION_HORIZONTAL = HORIZONTAL;
    public static final int ORIENTATION_DOWN = 0;
    public static final int ORIENTATION_UP = 1;
    public static final int ORIENTATION_RIGHT = 2;
    public static final int ORIENTATION_LEFT = 3;
    /**
     * Scroller position from the previous computeScroll frame; reset to zero when a fling starts
     * from zero so the first delta is measured from the start.
     */
    public int lastScrollY;
    public int lastScrollX;

    /**
     * Created once in onFinishInflate; setBounceConfig, setSpringConfig and the fling and return
     * paths need it to exist.
     */
    public ReboundOverScroller2 springScroller;
    /**
     * Set on ACTION_DOWN and cleared by the first ACTION_MOVE, so a running animation is stopped
     * once per gesture.
     */
    public boolean touchActive = false;

    public NestedDragLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads only the attributes present in XML; absent ones keep the field defaults (intercept
     * handling off, touch on). The TypedArray is recycled even if reading throws.
     */
    public NestedDragLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollLayout, defStyleAttr, 0);

        try {
            int N = ta.getIndexCount();
            for (int i = 0; i < N; i++) {
                int index = ta.getIndex(i);
                if (index == R.styleable.NestedScrollLayout_disallowintercept_enable) {
                    setDisallowInterceptEnable(ta.getBoolean(index, false));
                } else if (index == R.styleable.NestedScrollLayout_touch_enable) {
                    setTouchEnable(ta.getBoolean(index, true));
                }
            }
        } finally {
            ta.recycle();
        }
    }

    /**
     * Jumps a running animation to its end through finishAll; does nothing when there is no
     * scroller or it has already finished.
     */
    private void stopSpring() {
        if (springScroller != null && !springScroller.isFinished()) springScroller.finishAll();
    }

    /**
     * Takes the first child as content and throws if there is none; only a RecyclerView or
     * NestedScrollView gets the fling effect, with the spring effect used when the fling effect
     * reports failure.
     */
    private void initChild() {
        contentView = getChildAt(0);

        if (contentView == null)
            throw new RuntimeException("NestedScrollLayout must have at least one child!");

        if (contentView instanceof RecyclerView || contentView instanceof NestedScrollView) {
            boolean applySuccess = FlingEffectHelper.applyFlingEffectToView(getContext(), contentView, true);
            if (!applySuccess) {
                SpringEffectHelper.setSpringEffectInternal(getContext(), contentView, true);
            }
        }
    }

    /**
     * Starts an unbounded fling from zero on the active axis, with the other axis held at zero,
     * using the child's fling velocity so computeScroll can tell when the child runs out of room.
     */
    private void flingScroll(float velX, float velY) {
        if (getOrientation() == ORIENTATION_VERTICAL) {
            lastScrollY = 0;
            springScroller.fling(0, 0, 0, (int) (velY),
                    0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            lastScrollX = 0;
            springScroller.fling(0, 0, (int) (velX), 0,
                    Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

    /**
     * Gives scroll back to an offset content before the child sees it: when the delta points
     * toward rest, it consumes up to moveDistance and moves the content back. Example:
     * moveDistance 50 with dy 20 consumes 20 and leaves the offset at 30; dy 80 consumes 50,
     * resets the offset to 0 and leaves 30 for the child. A delta pointing away from rest, or a
     * zero offset, consumes nothing.
     */
    private void consumePreScroll(int dx, int dy, int[] consumed) {
        final float distance = moveDistance;
        if (getOrientation() == ORIENTATION_VERTICAL) {
            if (dy > 0 && distance > 0) {//上拉 回弹中
                if (dy > distance) {//dy>0, in growing track
                    // The consumed amount is the offset truncated to int, while
                    // translateContent(0) clears the whole fractional offset.
                    consumed[1] = (int) (consumed[1] + distance);
                    translateContent(0);
                } else {//in returning way
                    consumed[1] += dy;
                    translateContent(-dy + distance);
                }
            } else if (dy < 0 && distance < 0) {//下拉 回弹中
                if (dy < distance) {//outspread way
                    consumed[1] = (int) (consumed[1] + distance);
                    translateContent(0);
                } else {//pulldown way
                    consumed[1] += dy;
                    translateContent(-dy + distance);
                }
            }
        } else {
            // Same rules on the x axis for a horizontal layout, using consumed[0].
            if (dx > 0 && distance > 0) {//左滑 回弹中
                if (dx > distance) {
                    consumed[0] = (int) (consumed[0] + distance);
                    translateContent(0);
                } else {
                    consumed[0] += dx;
                    translateContent(-dx + distance);
                }
            } else if (dx < 0 && distance < 0) {//右滑 回弹中
                if (dx < distance) {
                    consumed[0] = (int) (consumed[0] + distance);
                    translateContent(0);
                } else {
                    consumed[0] += dx;
                    translateContent(-dx + distance);
                }
            }
        }
    }

    /**
     * Turns unconsumed child scroll into extra offset with growing resistance. The limit is chosen
     * by the sign of the delta, and a zero limit (that edge off) leaves the content alone.
     */
    private void applyNestedScroll(float dyUnconsumed) {
        if (dyUnconsumed == 0) return ;

        final int maxDistance;
        if (getOrientation() == ORIENTATION_VERTICAL) {
            maxDistance = dyUnconsumed > 0 ? bottomMaxDistance : topMaxDistance;
        } else {
            maxDistance = dyUnconsumed > 0 ? rightMaxDistance : leftMaxDistance;
        }
        if (maxDistance == 0) {//根据配置
            return ;
        }

        // Example with a limit of 2000: at moveDistance 0, x is 0 and f is 1, so a delta of 30
        // stays 30 and the content moves to -30; at -500, x is 0.25 and f is about 0.625 + 1.307 =
        // 1.93, so 30 becomes 15 after the int cast and the content moves to -515.
        float x = Math.abs(moveDistance / maxDistance);
        float pF = (float) Math.pow(1 + x, springPower);
        float xF = (float) Math.pow(x, springExponent);
        float f = (springFactor * xF + springWeight * pF);
        dyUnconsumed = (int) (dyUnconsumed / f);
        // onOffsetChanged is an empty hook and is told the target before translateContent, which
        // may still refuse it.
        onOffsetChanged(moveDistance + dyUnconsumed * scrollFactor);
        translateContent(moveDistance + dyUnconsumed * scrollFactor);
    }


    /**
     * Stops any animation and clears touchActive so later moves in the same gesture skip this
     * step.
     */
    private void resetTouch() {
        stopSpring();
        touchActive = false;
    }

    /**
     * Logs the transition, assigns the new value, then logs its name.
     */
    private void setStatus(int status) {
        SpringLog.logVerbose(TAG, "setStatus from:" + this.status + " to:" + status);
        this.status = status;
        StatusHelper.logStatus(status);
    }

    /**
     * Starts a bound-back from zero with the scroller's current velocity on the layout's axis
     * negated; the direction code only decides whether one starts, and codes that do not belong to
     * the axis start none. It is reached from overScroll, which has already set overScrolling so
     * computeScroll applies the positions.
     */
    public final void springBack(int orientation, float distance) {
        // tmp: temporary variable
        SpringLog.logVerbose(TAG, "doSpringBack orientation=" + orientation + " , offset = " + distance);
        if (getOrientation() == ORIENTATION_VERTICAL) {
            int tmpVelocity = (int) springScroller.getCurrVelocityY();
            if (orientation == ORIENTATION_DOWN) {
                springScroller.startBoundBackY(0, 0, -tmpVelocity);
            } else if (orientation == ORIENTATION_UP) {
                springScroller.startBoundBackY(0, 0, -tmpVelocity);
            }
        } else if (getOrientation() == ORIENTATION_HORIZONTAL) {
            int tmpVelocity = (int) springScroller.getCurrVelocityX();
            if (orientation == ORIENTATION_RIGHT) {
                springScroller.startBoundBackX(0, 0, -tmpVelocity);
            } else if (orientation == ORIENTATION_LEFT) {
                springScroller.startBoundBackX(0, 0, -tmpVelocity);
            }
        }
        postInvalidateOnAnimation();
    }

    public final void onOffsetChanged(float offset) {}

    /**
     * Runs each frame while the scroller is active. Before overScrolling it only watches the
     * mirrored fling: a negative step with moveDistance >= 0 and the content unable to scroll up
     * starts a DOWN bound-back, a positive step with moveDistance <= 0 and no room to scroll down
     * starts UP, and likewise on x. Once overScrolling, the scroller's position becomes the
     * offset. When the scroller stops, status returns to default and overScrolling clears.
     */
    @Override
    public void computeScroll() {
        if (springScroller != null && !springScroller.isFinished() && springScroller.computeScrollOffset()) {
            int currOffsetX = 0;
            int currOffsetY = 0;
            if (getOrientation() == ORIENTATION_VERTICAL) {
                currOffsetY = springScroller.getCurrentY();
                int dy = currOffsetY - lastScrollY;
                lastScrollY = currOffsetY;
                if (!overScrolling && dy < 0 && moveDistance >= 0 && !ScrollUtils2.canScrollUp(contentView)) {
                    SpringLog.logVerbose(TAG, "ORIENTATION_DOWN overScroll");
                    overScroll(ORIENTATION_DOWN, dy);
                } else if (!overScrolling && dy > 0 && moveDistance <= 0 && !ScrollUtils2.canScrollDown(contentView)) {
                    SpringLog.logVerbose(TAG, "ORIENTATION_UP overScroll");
                    overScroll(ORIENTATION_UP, dy);
                } else if (overScrolling) {
                    SpringLog.logVerbose("test>>>", "currY=" + currOffsetY);
                    applyOffset(currOffsetY);
                }
            } else {
                currOffsetX = springScroller.getCurrentX();
                int dx = currOffsetX - lastScrollX;
                lastScrollX = currOffsetX;
                if (!overScrolling && dx < 0 && moveDistance >= 0 && !ScrollUtils2.canScrollLeft(contentView)) {
                    SpringLog.logVerbose(TAG, "ORIENTATION_RIGHT overScroll");
                    overScroll(ORIENTATION_RIGHT, dx);
                } else if (!overScrolling && dx > 0 && moveDistance <= 0 && !ScrollUtils2.canScrollRight(contentView)) {
                    SpringLog.logVerbose(TAG, "ORIENTATION_LEFT overScroll");
                    overScroll(ORIENTATION_LEFT, dx);
                } else if (overScrolling) {
                    SpringLog.logVerbose("test>>>", "currX=" + currOffsetX);
                    applyOffset(currOffsetX);
                }
            }
            // Invalidating makes the next frame call computeScroll again.
            invalidate();
        } else {
            if (!StatusHelper.isStatusIdle(status)) {
                setStatus(STATUS_DEFAULT);
            }
            SpringLog.logVerbose(TAG, "computeScroll finish!");
            overScrolling = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super means no child sees any event while touch is
        // disabled.
        if (!touchEnable) {
            return true;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchActive = true;
                moveCount = 0;
                isMoving = false;
                downX = ev.getRawX();
                downY = ev.getRawY();
                // A new touch with the content at rest clears any leftover status.
                if (moveDistance == 0 && !StatusHelper.isStatusIdle(status)) {
                    setStatus(STATUS_DEFAULT);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move of a gesture stops a running return or bound-back so the finger
                // takes over.
                if (touchActive) {
                    resetTouch();
                }
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // Only the first three moves decide the parent's intercept: a horizontal layout
                // claims the gesture when horizontal travel is at least the vertical, a vertical
                // one only when vertical travel is strictly larger; otherwise the parent may
                // intercept.
                if (!isMoving && disallowInterceptEnable) {
                    ViewParent parent = getParent();
                    if (getOrientation() == ORIENTATION_HORIZONTAL) {
                        if (Math.abs(dx) >= Math.abs(dy)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        if (Math.abs(dx) < Math.abs(dy)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                moveCount ++;
                if (moveCount > 2) {
                    isMoving = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifts the parent's intercept block when the gesture ends.
                if (disallowInterceptEnable) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }


    /**
     * Idempotent; the scroller starts with its spring turned off.
     */
    public final void initSpringScroller() {
        if (springScroller != null) return;
        springScroller = new ReboundOverScroller2(getContext());
        springScroller.setSpringEnabled(false);
    }

    public float getMultiplier() {
        return multiplier;
    }

    public float getScrollFactor() {
        return scrollFactor;
    }

    /**
     * Used by computeScroll to apply the scroller's position, subject to translateContent's
     * checks.
     */
    public final void applyOffset(float offset) {
        translateContent(offset);
    }

    /**
     * overScrolling is set before springBack so the frames that follow treat scroller positions as
     * offsets.
     */
    public final void overScroll(int orientation, int offset) {
        SpringLog.logVerbose(TAG, "overScroll, orientation = " + orientation + ", offset = " + offset);
        overScrolling = true;
        springBack(orientation, offset);
    }

    public final void updateMaxDistance() {
        if (getOrientation() == ORIENTATION_VERTICAL) {
            maxDistance = Math.max(topMaxDistance, bottomMaxDistance);
        } else {
            maxDistance = Math.max(rightMaxDistance, leftMaxDistance);
        }
        SpringLog.logVerbose(TAG, "mMaxDistance=" + maxDistance);
    }

    /**
     * A positive offset is refused when the left or top flag is off and a negative one when the
     * right or bottom flag is off, checking both axes' flags whatever the orientation; an offset
     * beyond the larger limit on the active axis is also refused, leaving the previous offset in
     * place. Zero passes both checks with the limits the setters assign.
     */
    public final void translateContent(float distance) {
        SpringLog.logVerbose("test>>>", "transContent : distance = " + distance);
        if ((!leftOverScrollEnable || !topOverScrollEnable) && distance > 0) { //回弹未启用时，不跟手
            return;
        } else if ((!rightOverScrollEnable || !bottomOverScrollEnable) && distance < 0) { //回弹未启用时，不跟手
            return;
        }

        if (getOrientation() == ORIENTATION_VERTICAL
                && Math.abs(distance) > Math.max(topMaxDistance, bottomMaxDistance) ||
                getOrientation() == ORIENTATION_HORIZONTAL
                        && Math.abs(distance) > Math.max(rightMaxDistance, leftMaxDistance)) {//拉到终点后，不跟手
            return;
        }
        moveDistance = distance;
        if (contentView != null) {
            if (getOrientation() == ORIENTATION_VERTICAL) {
                contentView.setTranslationY(moveDistance);
            } else {
                contentView.setTranslationX(moveDistance);
            }
        }


    }

    /**
     * Finishes any running animation when the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopSpring();
    }

    /**
     * Order matters: the content and scroller must exist before any nested scroll or fling
     * arrives. Each enabled edge's limit is sized to the screen, then maxDistance is derived from
     * them.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        initChild();
        initSpringScroller();

        int screenHeight = ScrollUtils2.getScreenHeight(getContext());
        int screenWidth = ScrollUtils2.getScreenWidth(getContext());

        topMaxDistance = topOverScrollEnable ? screenHeight : 0;
        bottomMaxDistance = bottomOverScrollEnable ? screenHeight : 0;
        rightMaxDistance = rightOverScrollEnable ? screenWidth : 0;
        leftMaxDistance = leftOverScrollEnable ? screenWidth : 0;

        updateMaxDistance();
    }

    /**
     * Lays out only contentView, at its padding plus margins with its measured size, instead of
     * LinearLayout's stacking; this method positions no other child.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        //noinspection ConstantConditions
        contentView.layout(getPaddingLeft() + contentParams.leftMargin,
                getPaddingTop() + contentParams.topMargin,
                getPaddingLeft() + contentParams.leftMargin + contentView.getMeasuredWidth(),
                getPaddingTop() + contentParams.topMargin + contentView.getMeasuredHeight()
        );
    }

    /**
     * After LinearLayout's own pass, each child is measured again against the full parent spec
     * with no space marked as used, so every child is sized as if it were alone.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec , 0 , heightMeasureSpec , 0);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }


    /**
     * At rest, a fling toward a disabled edge is declined without starting the mirror fling.
     * Otherwise the mirror fling always starts, and the fling is consumed only when its sign
     * matches moveDistance, meaning it points back toward rest; for example moveDistance 40 with
     * velocityY 1200 returns true.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        SpringLog.logVerbose(TAG, "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", moveDistance = " + moveDistance);

        if (moveDistance == 0) {
            if (getOrientation() == ORIENTATION_VERTICAL) {
                if (!topOverScrollEnable && velocityY < 0) {
                    return false;
                } else if (!bottomOverScrollEnable && velocityY > 0) {
                    return false;
                }
            } else {
                if (!leftOverScrollEnable && velocityX < 0) {
                    return false;
                } else if (!rightOverScrollEnable && velocityX > 0) {
                    return false;
                }
            }
        }

        flingScroll(velocityX, velocityY);

        if (getOrientation() == ORIENTATION_VERTICAL) {
            if (velocityY > 0 && moveDistance > 0 || velocityY < 0 && moveDistance < 0) {
                return true;
            }
        } else {
            if (velocityX > 0 && moveDistance > 0 || velocityX < 0 && moveDistance < 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {

        consumePreScroll(dx, dy, consumed);
    }

    /**
     * Passes the unconsumed delta for the active axis to applyNestedScroll; the consumed amounts
     * are not used.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        SpringLog.logVerbose("test>>>", "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);

        if (getOrientation() == ORIENTATION_VERTICAL) {
            applyNestedScroll(dyUnconsumed);
        } else {
            applyNestedScroll(dxUnconsumed);
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        parentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
    }

    /**
     * Accepts a nested scroll only when its axes include this layout's orientation.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        if (getOrientation() == ORIENTATION_VERTICAL) {
            return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;//SCROLL_AXIS_Y
        } else {
            return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;//SCROLL_AXIS_X
        }
    }

    /**
     * On release with the content offset, starts a cubic return from the offset truncated to int
     * (37.8 becomes 37) and sets overScrolling so computeScroll applies it; with the content at
     * rest nothing animates.
     */
    @Override
    public void onStopNestedScroll(View child) {
        SpringLog.logVerbose(TAG, "onStopNestedScroll, mMoveDistance = " + moveDistance);

        if (moveDistance != 0) {
            overScrolling = true;
            if (getOrientation() == ORIENTATION_VERTICAL) {
                springScroller.startCubicBackY((int) moveDistance, 0, 0);
            } else {
                springScroller.startCubicBackX((int) moveDistance, 0, 0);
            }

            postInvalidateOnAnimation();
        }
    }

    /**
     * Each edge setter sizes that edge's limit to the screen or to zero, then recomputes
     * maxDistance.
     */
    public void setBottomOverScrollEnable(boolean bottomOverScrollEnable) {
        bottomMaxDistance = bottomOverScrollEnable ? ScrollUtils2.getScreenHeight(getContext()) : 0;
        this.bottomOverScrollEnable = bottomOverScrollEnable;
        updateMaxDistance();
    }

    /**
     * Forwards to springScroller, which exists only after onFinishInflate.
     */
    public void setBounceConfig(double bouncinessValue, double bouncinessModulus) {
        springScroller.setBounceConfig(bouncinessValue, bouncinessModulus);
    }

    public void setDisallowInterceptEnable(boolean enable) {
        SpringLog.logVerbose(TAG, "setDisalowInterceptEnable, enable = " + enable);
        disallowInterceptEnable = enable;
    }

    public void setDragCallDistance(float deliverDistance){
        this.dragCallDistance = deliverDistance;
    }

    public int dragCallMode = 1;
    /**
     * Values outside 1 to 4 are ignored and the previous mode is kept.
     */
    public void setDragCallMode(int mode) {
        if (mode >= 1 && mode <= 4) {
            this.dragCallMode = mode;
        }
    }

    public void setLeftOverScrollEnable(boolean leftOverScrollEnable) {
        leftMaxDistance = leftOverScrollEnable ? ScrollUtils2.getScreenWidth(getContext()) : 0;
        this.leftOverScrollEnable = leftOverScrollEnable;
        updateMaxDistance();
    }

    /**
     * setVelocityMultiplier below writes this same field.
     */
    public void setMultiplier(float multiplier) {
        this.multiplier = multiplier;
    }

    public void setRightOverScrollEnable(boolean rightOverScrollEnable) {
        rightMaxDistance = rightOverScrollEnable ? ScrollUtils2.getScreenWidth(getContext()) : 0;
        this.rightOverScrollEnable = rightOverScrollEnable;
        updateMaxDistance();
    }

    public void setScrollFactor(Float scrollFactor) {
        // The boxed argument is unboxed on assignment, so passing null throws
        // NullPointerException.
        this.scrollFactor = scrollFactor;
    }

    /**
     * Sets the cubic curve used by the release return; springScroller must already exist from
     * onFinishInflate.
     */
    public void setSpringConfig(double tension, double friction) {
        springScroller.setCubicConfig(tension, friction);
    }

    public void setTopOverScrollEnable(boolean topOverScrollEnable) {
        topMaxDistance = topOverScrollEnable ? ScrollUtils2.getScreenHeight(getContext()) : 0;
        this.topOverScrollEnable = topOverScrollEnable;
        updateMaxDistance();
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /**
     * 用于调整手指滑动速度与内部View滑动速度的比例
     * @param multiplier
     */
    public void setVelocityMultiplier(float multiplier) {
        this.multiplier = multiplier;
    }

}
