/*
 * Gives the first child an elastic over-scroll by translating it along the layout's orientation
 * while this view acts as its nested-scrolling parent. Before the child scrolls, consumeScroll
 * uses up the part of each scroll that undoes an existing offset. Scroll the child leaves
 * unconsumed becomes a damped translation through dragBy and moveContent, and releasing the finger
 * starts a spring back to zero. On a pre-fling this view runs its own OverScroller fling, and
 * computeScroll watches it. When the fling reaches an edge the child can't scroll past, a timed
 * animator pushes the content out and then hands off to the spring. moveDistance holds the current
 * translation and is shared by all these paths, and onFinishInflate must run first because it sets
 * the child, the scroller and the offset limits.
 */
package com.vivo.animationhelper.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.animationhelper.AppResources;
import com.vivo.animationhelper.helper.OverScrollHelper;
import com.vivo.animationhelper.interpolator.SpringInterpolator;
import com.vivo.animationhelper.util.Logger;
import com.vivo.animationhelper.util.ScreenUtils;

/**
 * Implements the support-library NestedScrollingParent callbacks, and most of them act only on API
 * 21 and above.
 */
public class NestedScrollLayout extends LinearLayout implements NestedScrollingParent {
    private final String tag = "NestedScrollLayout";
    // 滚动方向
    private final int directionDown = 0;
    private final int directionUp = 1;
    private final int directionRight = 2;
    private final int directionLeft = 3;

    // 各个方向最大可滚动距离
    private final int maxVerticalOverScroll = 160;
    /**
     * These two values bound the start value of scrollAnimator in animateFlingRecovery through
     * Math.min or Math.max. They do not bound the translation itself, which is checked against
     * maxVerticalOffset and maxHorizontalOffset.
     */
    private final int maxHorizontalOverScroll = 120;

    /**
     * dragBy multiplies each raw delta by this value, so the content moves half as far and with
     * the opposite sign. For example, a dyUnconsumed of -40 becomes a translation step of +20.
     */
    private final float overScrollFriction = -0.5f;
    private final int defaultDuration = 300;    // 默认动画时长
    /**
     * The floor in milliseconds that computeDuration returns for the edge animation.
     */
    private int minAnimationDuration = 0x41;    // 最小动画时长

    /**
     * Each is set in onFinishInflate to a third of the screen size. moveContent drops any request
     * beyond it rather than clamping it, so the translation stays at the last accepted value.
     */
    private int maxVerticalOffset;    // 最大垂直偏移距离
    private int maxHorizontalOffset;  // 最大水平偏移距离

    /**
     * Both start at 0 in startFling because every fling begins at the origin. computeScroll reads
     * the per-frame delta as the current position minus this field.
     */
    private int lastScrollY;    // OverScroller最近y滚动距离
    private int lastScrollX;    // OverScroller最近x滚动距离

    private ValueAnimator bounceBackAnimator = null;  // 回弹动画
    private ValueAnimator scrollAnimator = null;  // 滚动到边界的动画
    private OverScroller scroller;  // 用于模拟fling，检测是否滚动到边界
    private View contentView;   // 用于显示的view

    /**
     * Positive values shift the child down or right, negative values shift it up or left, and zero
     * means it rests in place. Only moveContent writes it.
     */
    private float moveDistance; // 当前move的距离
    private int verticalOffsetLimit;    // 当前的垂直方向的滚动距离限制
    private int horizontalOffsetLimit;  // 当前的水平方向的滚动距离限制
    private boolean isOverScrolling = false;  // 是否处于OverScroll过程
    private boolean topOverScrollEnabled = true;    // 顶部是否支持显示边界效果
    private boolean bottomOverScrollEnabled = true; // 底部是否支持显示边界效果
    private boolean leftOverScrollEnabled = true;   // 左侧是否支持显示边界效果
    private boolean rightOverScrollEnabled = true;  // 右侧是否支持显示边界效果

    // 触摸拦截逻辑
    private float downX = 0;
    private float downY = 0;
    /**
     * Freezes the parent-intercept decision for the rest of the gesture once more than two MOVE
     * events have been seen.
     */
    private boolean isScrollDecided = false;
    private int moveCount = 0;
    private boolean touchEnabled = true;    // 是否接受触摸事件
    private boolean disallowInterceptEnabled = false;   // 是否禁止外层拦截事件

    private final NestedScrollingParentHelper parentHelper;

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only attributes actually present in the XML are visited through getIndexCount, so any
     * missing attribute keeps the field's initial value.
     */
    public NestedScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Logger.info(tag, "AnimationHelper version code : 1.0.0.6");
        parentHelper = new NestedScrollingParentHelper(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setNestedScrollingEnabled(true);
        }
        TypedArray array = context.obtainStyledAttributes(attrs,
                AppResources.Styleable.NestedScrollLayout, defStyle, 0);
        try {
            int itemCount = array.getIndexCount();
            for (int i = 0; i < itemCount; i++) {
                int itemId = array.getIndex(i);
                if (itemId == AppResources.Styleable.NestedScrollLayout_disallowintercept_enable) {
                    boolean enable = array.getBoolean(itemId, false);
                    setDisallowInterceptEnable(enable);
                } else if (itemId == AppResources.Styleable.NestedScrollLayout_touch_enable) {
                    boolean enable = array.getBoolean(itemId, true);
                    setTouchEnable(enable);
                }
            }
        } finally {
            // Recycles in finally so the TypedArray is released even if a setter throws.
            array.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContentView();
        initScroller();
        // The chained assignment gives the limit field and the max field the same value, a third
        // of the screen height (and width on the next line).
        verticalOffsetLimit = maxVerticalOffset = ScreenUtils.getScreenHeight(getContext()) / 3;
        horizontalOffsetLimit = maxHorizontalOffset = ScreenUtils.getScreenWidth(getContext()) / 3;
    }

    /**
     * 请在初始化的时候就给定好视图
     */
    private void findContentView() {
        // Only this first child is ever laid out and translated. Inflation fails here if the
        // layout has no child at all.
        contentView = getChildAt(0);
        if (contentView == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        } else {
            if (contentView instanceof RecyclerView) {
                OverScrollHelper.setupRecyclerView(getContext(), contentView, true);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures every child again with its margins after the LinearLayout pass. Children
        // therefore need MarginLayoutParams, which LinearLayout.LayoutParams already are.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Replaces the LinearLayout placement and pins the content at padding plus margin with its
        // measured size. The over-scroll translation is then applied on top of this frame.
        final MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
        contentView.layout(getPaddingLeft() + lp.leftMargin, getPaddingTop() + lp.topMargin,
                getPaddingLeft() + lp.leftMargin + contentView.getMeasuredWidth(),
                getPaddingTop() + lp.topMargin + contentView.getMeasuredHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the spring, the edge animator and the fling so that none of them keeps updating a
        // detached view.
        cancelAnimations();
        abortScroll();
    }

    /**
     * 设置滑动时是否禁止外层拦截事件
     */
    public void setDisallowInterceptEnable(boolean enable) {
        Logger.debug(tag, "setDisalowInterceptEnable, enable = " + enable);
        this.disallowInterceptEnabled = enable;
    }

    /**
     * 设置是否响应触摸事件
     * @param enable 响应触摸事件
     */
    public void setTouchEnable(boolean enable) {
        touchEnabled = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            // When touch is disabled, returning true consumes the whole gesture without
            // dispatching anything to the children.
            return true;
        }
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new DOWN stops any fling or bounce so the user can catch the content
                // mid-animation. Raw screen coordinates keep the drag deltas independent of this
                // view's own translation.
                stopAllAnimations();
                moveCount = 0;
                isScrollDecided = false;
                downX = event.getRawX();
                downY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = event.getRawX() - downX;
                float moveY = event.getRawY() - downY;
                // Until the decision freezes, the parent may intercept only drags that run across
                // this layout's axis. For example, in a horizontal layout moveX 30 and moveY 10
                // disallow interception, while moveX 5 and moveY 20 allow it.
                if (!isScrollDecided && disallowInterceptEnabled) {
                    ViewParent parent = getParent();
                    if (getOrientation() == HORIZONTAL) {
                        // 水平滚动，左右滑动时禁止外部拦截事件
                        if (Math.abs(moveX) >= Math.abs(moveY)) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        // 垂直滚动，上下滑动时禁止外部拦截事件
                        if (Math.abs(moveX) >= Math.abs(moveY)) {
                            parent.requestDisallowInterceptTouchEvent(false);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                moveCount++;
                if (moveCount > 2) {
                    isScrollDecided = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Springs back from whatever offset the drag left, and the method returns at once
                // when that offset is 0. The parent is released afterwards so later gestures start
                // unconstrained.
                animateBackToEdge(moveDistance);
                if (disallowInterceptEnabled) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            parentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (getOrientation() == VERTICAL) {
                return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
            } else {
                return (nestedScrollAxes & View.SCROLL_AXIS_HORIZONTAL) != 0;
            }
        }
        return result;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.debug(tag, "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
            // Orientation value 1 is VERTICAL. The unconsumed part is scroll the child could not
            // use, so it becomes a damped translation of the content.
            if (getOrientation() == 1) {
                dragBy(dyUnconsumed);
            } else {
                dragBy(dxUnconsumed);
            }
        }
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.debug(tag, "onStopNestedScroll");
            parentHelper.onStopNestedScroll(target);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.debug(tag, "onNestedPreScroll, dx = " + dx + ", dy = " + dy);
            // Runs before the child scrolls so that any scroll reducing the current offset moves
            // the content back before the child itself moves.
            consumeScroll(dx, dy, consumed);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Logger.debug(tag, "onNestedPreFling, velocityY = " + velocityY + ", moveDistance = " + moveDistance);

            // 启动fling计算，由computeScroll判断是否滚动到边界
            startFling(velocityX, velocityY);

            if (getOrientation() == VERTICAL) {
                if ((velocityY > 0 && moveDistance > 0) || (velocityY < 0 && moveDistance < 0)) {
                    return true;
                }
            } else {
                if ((velocityX > 0 && moveDistance > 0) || (velocityX < 0 && moveDistance < 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return super.onNestedFling(target, velocityX, velocityY, consumed);
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs on each draw. The per-frame delta from the local fling drives edge detection, and
        // invalidate at the end keeps the frames coming until the scroller finishes.
        boolean isFinish = scroller == null || scroller.isFinished() || !scroller.computeScrollOffset();
        if (isFinish)
            return;
        if (getOrientation() == 1) {
            int currentY = scroller.getCurrY();
            int offset = currentY - lastScrollY;
            lastScrollY = currentY;

            // A negative delta with no downward offset, reaching a child that ScreenUtils reports
            // cannot scroll up, starts the edge animation. isOverScrolling keeps a second
            // animation from starting while this one runs.
            if (isOverScrolling == false && offset < 0 && moveDistance >= 0) {
                if (!ScreenUtils.canScrollUp(contentView)) {
                    overScroll(directionUp, offset);
                }
            } else if (isOverScrolling == false && offset > 0 && moveDistance <= 0) {
                if (!ScreenUtils.canScrollDown(contentView)) {
                    overScroll(directionDown, offset);
                }
            }
        } else {
            int currentX = scroller.getCurrX();
            int offset = currentX - lastScrollX;
            lastScrollX = currentX;

            if (isOverScrolling == false && offset < 0 && moveDistance >= 0) {
                if (!ScreenUtils.canScrollLeft(contentView)) {
                    overScroll(directionLeft, offset);
                }
            } else if (isOverScrolling == false && offset > 0 && moveDistance <= 0) {
                if (!ScreenUtils.canScrollRight(contentView)) {
                    overScroll(directionRight, offset);
                }
            }
        }

        invalidate();
    }

    private void stopAllAnimations() {
        abortScroll();
        cancelAnimations();
    }

    /**
     * Adds into consumed instead of overwriting, because the array may already hold values. The
     * compound assignment of the float moveDistance drops its fraction. For example, with
     * moveDistance 30 and dy 10 it consumes 10 and moves to 20, while with dy 50 it consumes 30
     * and moves to 0.
     */
    private void consumeScroll(int dx, int dy, int[] consumed) {
        if (getOrientation() == VERTICAL) {
            // 处理向下滚动时 布局回弹场景，抵消滚动
            if (dy > 0 && moveDistance > 0) {
                if (dy > moveDistance) {
                    consumed[1] += moveDistance;
                    moveContent(0);
                } else {
                    consumed[1] += dy;
                    moveContent(-dy + moveDistance);
                }
            }

            // 处理向上滚动时，布局回弹场景，抵消滚动
            if (dy < 0 && moveDistance < 0) {
                if (dy < moveDistance) {
                    consumed[1] += moveDistance;
                    moveContent(0);
                } else {
                    consumed[1] += dy;
                    moveContent(-dy + moveDistance);
                }
            }
        } else {
            // 处理向右边滚动时 布局回弹场景，抵消滚动
            if (dx > 0 && moveDistance > 0) {
                if (dx > moveDistance) {
                    consumed[0] += moveDistance;
                    moveContent(0);
                } else {
                    consumed[0] += dx;
                    moveContent(-dx + moveDistance);
                }
            }

            // 处理向左滚动时，布局回弹场景，抵消滚动
            if (dx < 0 && moveDistance < 0) {
                if (dx < moveDistance) {
                    consumed[0] += moveDistance;
                    moveContent(0);
                } else {
                    consumed[0] += dx;
                    moveContent(-dx + moveDistance);
                }
            }
        }
    }

    private void dragBy(float mDistance) {
        // A zero delta would only re-post the same offset, so it is skipped.
        if (mDistance == 0) return;
        mDistance *= overScrollFriction;
        moveContent(moveDistance + mDistance);
    }

    /**
     * Returns early when a scroller already exists. A RecyclerView child gets a scroller with the
     * quintic interpolator, and other children get the platform default.
     */
    private void initScroller() {
        if (scroller != null) {
            return;
        }
        if (contentView instanceof RecyclerView) {
            scroller = new OverScroller(getContext(), overScrollInterpolator);
            OverScrollHelper.setupScroller(getContext(), scroller);
        } else {
            scroller = new OverScroller(getContext());
        }
    }

    private static final Interpolator overScrollInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Computes (t-1)^5 + 1, an ease-out that reaches 1 at t = 1. For example, t = 0.5
            // gives 0.96875.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /**
     * 设置顶部是否支持过度滚动 即拉到顶部后继续向上拉时显示边界效果
     */
    public void setTopOverScrollEnable(boolean enable) {
        this.topOverScrollEnabled = enable;
    }

    /**
     * 设置底部是否支持过度滚动 即拉到底部后继续向上拉时显示边界效果
     */
    public void setBottomOverScrollEnable(boolean enable) {
        this.bottomOverScrollEnabled = enable;
    }

    /**
     * 设置左侧是否支持过度滚动 即拉到左侧后继续向右拉时显示边界效果
     */
    public void setLeftOverScrollEnable(boolean enable) {
        this.leftOverScrollEnabled = enable;
    }

    /**
     * 设置右侧是否支持过度滚动 即拉到右侧后继续向左拉时显示边界效果
     */
    public void setRightOverScrollEnable(boolean enable) {
        this.rightOverScrollEnabled = enable;
    }

    /**
     * Flings from 0 with unbounded limits on one axis. Only the deltas computeScroll reads matter,
     * never the absolute positions.
     */
    private void startFling(float velocityX, float velocityY) {
        if (getOrientation() == VERTICAL) {
            lastScrollY = 0;
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            lastScrollX = 0;
            scroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

    private void overScroll(int direction, int offset) {
        Logger.debug(tag, "overScroll, orientation = " + direction + ", offset = " + offset);
        // The flag is cleared by scrollAnimator's end listener, which runs after a cancel as well
        // as after a normal finish.
        isOverScrolling = true;
        animateFlingRecovery(direction, offset);
    }

    private void moveContent(float distance) {
        // A positive request is dropped when either leftOverScrollEnabled or topOverScrollEnabled
        // is false, whatever the orientation, and a negative one likewise with right or bottom.
        // Zero is always accepted, which lets the animators settle at rest.
        if (distance > 0) {
            // 超出顶部或左侧边界
            if (leftOverScrollEnabled == false || topOverScrollEnabled == false) {
                return;
            }
        } else if (distance < 0) {
            // 超出底部或右侧边界
            if (rightOverScrollEnabled == false || bottomOverScrollEnabled == false) {
                return;
            }
        }
        if (getOrientation() == VERTICAL) {
            if (Math.abs(distance) > maxVerticalOffset) {
                return;
            }
        } else {
            if (Math.abs(distance) > maxHorizontalOffset) {
                return;
            }
        }

        moveDistance = distance;
        if (contentView != null) {
            if (this.getOrientation() == VERTICAL) {
                contentView.setTranslationY(moveDistance);
            } else {
                contentView.setTranslationX(moveDistance);
            }
        }
    }

    private void animateBackToEdge(float currentValue) {
        // Does nothing when there is no offset or while a bounce is already running. The animator
        // is created once and reused, and setFloatValues gives it a new start value.
        if (currentValue == 0) {
            return;
        }
        if (null != bounceBackAnimator && bounceBackAnimator.isRunning()) {
            return;
        }

        if (bounceBackAnimator == null) {
            bounceBackAnimator = ValueAnimator.ofFloat(currentValue, 0);
            bounceBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) (animation.getAnimatedValue());
                    moveContent(value);
                }
            });

            bounceBackAnimator.setInterpolator(new SpringInterpolator());
            // The spring eases the content back to 0 over defaultDuration, which is 300 ms.
            bounceBackAnimator.setDuration(defaultDuration);
        } else {
            bounceBackAnimator.setFloatValues(currentValue, 0);
        }

        bounceBackAnimator.start();
    }

    private void animateFlingRecovery(int orientation, float currentVelocity) {
        // Stops the local fling and any running animator before reusing scrollAnimator for the new
        // push.
        abortScroll();
        cancelAnimations();

        float distance = currentVelocity;
        if (getOrientation() == VERTICAL) {
            if (orientation == directionUp) {
                distance = Math.min(maxVerticalOverScroll, distance);
            } else {
                distance = Math.max(-maxVerticalOverScroll, distance);
            }
        } else if (getOrientation() == HORIZONTAL) {
            if (orientation == directionLeft) {
                distance = Math.min(maxHorizontalOverScroll, distance);
            } else {
                distance = Math.max(-maxHorizontalOverScroll, distance);
            }
        }
        int curr = 0;
        int finalY = 0;
        if (getOrientation() == VERTICAL) {
            finalY = scroller.getFinalY();
            curr = scroller.getCurrY();
        } else {
            finalY = scroller.getFinalX();
            curr = scroller.getCurrX();
        }
        // The gap between the scroller's final and current positions, read after the abort, is
        // passed to computeDuration.
        int maxFlingY = finalY - curr;
        if (scrollAnimator == null) {
            scrollAnimator = ValueAnimator.ofFloat(distance, 0);
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) (animation.getAnimatedValue());
                    // Each frame pushes by value * 0.5, which dragBy turns into -0.25 * value, and
                    // the pushes shrink linearly to 0. For example, a start value of -40 gives a
                    // first step of +10 px.
                    dragBy(value * 0.5f);
                }
            });
            scrollAnimator.setInterpolator(new LinearInterpolator());
            scrollAnimator.addListener(new AnimatorListenerAdapter() {
                boolean cancelled = false;

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Only a natural finish chains into the spring, because a cancel means another
                    // gesture or animation has taken over. isOverScrolling is cleared either way.
                    if (!cancelled) {
                        animateBackToEdge(moveDistance);
                    }
                    // Passes a null target to onStopNestedScroll to end the nested scroll from
                    // this side.
                    onStopNestedScroll(null);
                    isOverScrolling = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    cancelled = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }
            });
        } else {
            scrollAnimator.setFloatValues(distance, 0);
        }

        long duration = computeDuration(maxFlingY);
        scrollAnimator.setDuration(duration);
        scrollAnimator.start();
    }

    private void abortScroll() {
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    private void cancelAnimations() {
        cancelAnimator(bounceBackAnimator);
        cancelAnimator(scrollAnimator);
    }

    private void cancelAnimator(ValueAnimator animator) {
        // Cancels only a running animator, and a null animator is ignored.
        if (null != animator && animator.isRunning()) {
            animator.cancel();
        }
    }

    private long computeDuration(int distance) {
        float distanceRatio = 0;
        if (getOrientation() == VERTICAL) {
            distanceRatio = Math.abs((float) distance / ScreenUtils.getScreenHeight((getContext())));
        } else {
            distanceRatio = Math.abs((float) distance / ScreenUtils.getScreenWidth((getContext())));
        }
        // Takes the distance as a fraction of the screen along the orientation and raises 2000
        // times that fraction to the 0.44 power. For example, 600 px on a 2400 px screen gives
        // 500^0.44, about 15, so the 65 ms floor wins.
        long duration = (long) Math.pow(1000 * 2 * distanceRatio, 0.44);
        return Math.max(minAnimationDuration, duration);
    }

}
