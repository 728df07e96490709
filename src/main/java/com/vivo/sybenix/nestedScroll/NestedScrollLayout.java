/*
 * Wraps one scrollable child (a RecyclerView, NestedScrollView or ViewPager2, else the first
 * child), lets it be pulled past its edges by translating it, and springs it back. As a
 * nested-scrolling parent it takes the scroll the child could not use, damps it in overDrag and
 * applies it through transContent; when the nested scroll stops, onStopNestedScroll animates the
 * translation back. On a fling, handlePreFling starts a parallel fling in a ReboundOverScroller2.
 * computeScroll follows that fling frame by frame and, once the child cannot scroll further,
 * switches to a spring whose position becomes the translation. It also acts as a nested-scrolling
 * child, passing leftover scroll and flings to its ancestors, and steers parent interception from
 * raw touch deltas.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.IVivoHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;

import com.vivo.sybenix.R;
import com.vivo.sybenix.snap.FlingSnapHelper;

import app.scroll.ScrollCallback;
import app.scroll.ScrollUtils2;

import rebound.ReboundOverScroller2;
import rebound.TimingConfig;

import app.sybenix.SpringLog;
import app.sybenix.SystemUtils;

import rxui.math.AmplitudeMath;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 阻尼布局，对其中一个可滚动的childView进行越界拖拽和回弹
 */
public class NestedScrollLayout extends LinearLayout implements NestedScrollingParent {

    private static final String TAG = "NestedScrollLayout";
    /**
     * Drives both the tracking fling and every spring-back. It is created once, in
     * initOverScroller during onFinishInflate. startFling, onStartNestedScroll, onStopNestedScroll
     * and the spring config setters use it without a null check, so they need inflation or a child
     * addition to have happened first.
     */
    public ReboundOverScroller2 overScroller;
    //可滚动的childView
    public View scrollChild;
    public View targetView;
    //childView内容移动距离
    public float moveDistance;
    /**
     * Scroller position seen in the previous computeScroll frame. The difference to the new
     * position is the per-frame scroll used to detect an edge. startFling resets it to 0, so the
     * first delta is measured from the fling start.
     */
    public int lastScrollY;
    public int lastScrollX;
    /**
     * Multiplier on the damped step in overDrag. The default -1 reverses the step, so an
     * unconsumed positive offset (scrolling past the bottom or right end) translates the content
     * by a negative amount.
     */
    public float scrollFactor = -1.0f;
    /**
     * Per-direction over-scroll limits in pixels, filled by updateMaxPullDistances and the
     * set*OverScrollEnable setters. A zero limit makes overDrag ignore drags toward that side.
     * transContent rejects any translation whose size exceeds the larger limit of the current
     * axis.
     */
    public int topMaxOverScroll;
    public int bottomMaxOverScroll;
    public int rightMaxOverScroll;
    public int leftMaxOverScroll;
    //是否正处于越界回弹过程中
    public boolean isOverScrolling = false;
    //是否允许对应方向overscroll
    public boolean topOverScrollEnable = true;
    public boolean bottomOverScrollEnable = true;
    public boolean leftOverScrollEnable = true;
    public boolean rightOverScrollEnable = true;
    //按下时的坐标
    public float touchDownRawX = 0;
    public float touchDownRawY = 0;
    //是否消耗滚动事件
    public boolean consumeMoveEvent = false;
    //滚动次数Flag
    public int moveCount = 0;
    //默认允许触摸
    public boolean touchEnable = true;
    //默认关闭手动事件拦截
    public boolean disallowIntercept = false;
    // 允许动态事件拦截
    public boolean dynamicDisallowInterceptEnable = true;
    /**
     * Set on ACTION_DOWN and cleared by stopSpring. While it is set, a drag along the layout axis
     * during a running spring-back stops the animation, so the finger takes over the content.
     */
    public boolean isTouching = false;
    //Spring 配置
    public float velocityMultiplier = 1f;

    /**
     * Coefficients of the overDrag damping. Each step is divided by dampCoeffZoom * f^dampCoeffPow
     * + dampCoeffFix * (f + 1)^dampCoeffFactorPow, where f is the current translation over the
     * direction's limit, so resistance grows as the content is pulled further.
     */
    public float dampCoeffZoom = 2.5f;
    public float dampCoeffPow = 1;
    public float dampCoeffFix = 1;
    public float dampCoeffFactorPow = 1.2f;

    //scroll child view index: RecyclerView, NestedScrollView or ViewPager2
    public int childIndex = -1;
    //Parent list
    public final List<ViewParent> parentsList = new ArrayList<>();
    //true if the scroll child is a ViewPager2
    public boolean isViewPager = false;
    /**
     * Records the nested scroll this layout accepts from its child. It is fed in
     * onNestedScrollAccepted and cleared in onStopNestedScroll.
     */
    public final NestedScrollingParentHelper parentHelper;
    public final int[] scrollConsumed = new int[2];
    //OverDrag
    public boolean enableOverDrag = true;
    //touch move displacements of x and y relative to the touch down position.
    public float lastDeltaX = 0, lastDeltaY = 0;
    //Spring config.
    public float springFriction = 30.0f;
    /**
     * Tension and friction are pushed into the scroller's cubic config only in ViewPager mode: at
     * inflation and through updateSpringConfig.
     */
    public float springTension = 250.0f;
    //Rest displacement threshold, applied only when positive.
    public int displacementThreshold = -1;
    //Rest velocity threshold, applied only when positive.
    public int velocityThreshold = -1;
    //If true, the content is translated by the offset when the fling over-scroll starts.
    public boolean isDisplacement = true;
    /**
     * Read once per instance from a system property through SystemUtils, with
     * TimingConfig.scaleFactor passed as the default. doSpringBack scales the snap helper's
     * rebound progress by it.
     */
    public float edgeReboundVelocityFactor = SystemUtils.getFloatProperty("test_scroll_config_edge_rebound_factor", TimingConfig.scaleFactor);
    //check if it is allowed to listen fling event out of child bounds.
    public boolean allowedListenOutOfChild = false;
    /**
     * Set by onTouchEvent when a gesture starts outside the first child and
     * allowedListenOutOfChild is on. While it is set, every move translates the content directly.
     * Up or cancel starts the spring-back through onStopNestedScroll and clears the flag.
     */
    public boolean outOfChildTouch = false;
    //子view是否支持嵌套滑动，由于同时可能是嵌套的对外滑动分发
    public boolean nestedChildEnable = false;
    /**
     * Lets this layout act as a nested-scrolling child of its own ancestors. Its enabled state
     * mirrors nestedChildEnable. dispatchPreScroll, onNestedScroll, onNestedFling and
     * onNestedPreFling pass leftovers through it.
     */
    public final NestedScrollingChildHelper childHelper;
    /**
     * Reused arrays for dispatches to ancestors. parentOffsetInWindow receives this view's window
     * offset change. childOffsetInWindow is passed as the consumed array, so after a successful
     * dispatchNestedPreScroll it holds what the ancestors consumed.
     */
    public int[] parentOffsetInWindow = new int[2];
    public int[] childOffsetInWindow = new int[2];
    /**
     * True from the first move of a touch until up or cancel. While it is set, dispatchPreScroll
     * may offer plain forward scroll to ancestors.
     */
    public boolean isTouchMoved = false;
    // Scroll Child Padding
    public int childLeftPadding = 0;
    public int childRightPadding = 0;
    public int childTopPadding = 0;
    public int childBottomPadding = 0;
    /**
     * Caller-chosen pull limits; zero or less means the screen height or width is used instead.
     * Down feeds topMaxOverScroll, up feeds bottom, left feeds right and right feeds left, exactly
     * as updateMaxPullDistances maps them.
     */
    public int userMaxPullDownDistance;
    public int userMaxPullUpDistance;
    public int userMaxPullLeftDistance;
    public int userMaxPullRightDistance;
    /**
     * Last dx or dy reported by a RecyclerView child's onScrolled, reset to 0 on each ACTION_DOWN.
     * computeScroll subtracts it from the frame delta to form the offset handed to
     * onFlingOverScrollStart.
     */
    public int overScrollOffsetX = 0;
    public int overScrollOffsetY = 0;
    /**
     * When true, cross-axis moves during a spring-back are swallowed in dispatchTouchEvent and
     * never reach the children. It is set by setConsumeMoveEvent.
     */
    public boolean consumeMoveEventEnabled = true;
    /**
     * Source of the page interpolator velocity that doSpringBack uses in ViewPager mode instead of
     * the scroller's own velocity.
     */
    public IVivoHelper vivoHelper;
    public ScrollCallback nestedListener;
    /**
     * Held weakly, so the helper may be collected. hasFlingSnapHelper checks both the reference
     * and its target, and each snap branch in this class is guarded by that check before calling
     * get().
     */
    public WeakReference<FlingSnapHelper> flingSnapHelperRef;
    /**
     * Extra callbacks notified in list order, alongside nestedListener, for the release,
     * translation, edge, end and scroll-change events.
     */
    public List<ScrollCallback> nestedListeners;
    /**
     * In ViewPager mode, lets computeScroll abort the animation once the child can scroll both
     * ways along the axis.
     */
    public boolean pageScrollStateChangeEnd = false;


    public NestedScrollLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads three boolean attributes before the helpers exist, so setNestedChildEnable can only
     * store its flag at that point. The flag is pushed into childHelper after the helper is
     * created below.
     */
    public NestedScrollLayout(Context context, @Nullable AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NestedScrollLayout, defStyleAttr, 0);
        final int indexCount;
        try {
            indexCount = array.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attr = array.getIndex(i);
                if (attr == R.styleable.NestedScrollLayout_disallowintercept_enable) {
                    final boolean disallowIntercept = array.getBoolean(attr, false);
                    setDisallowIntercept(disallowIntercept);
                } else if (attr == R.styleable.NestedScrollLayout_touch_enable) {
                    final boolean touchEnable = array.getBoolean(attr, true);
                    setTouchEnable(touchEnable);
                } else if (attr == R.styleable.NestedScrollLayout_nested_scrolling_enable) {
                    final boolean nestedChildEnable = array.getBoolean(attr, false);
                    setNestedChildEnable(nestedChildEnable);
                }
            }
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading an attribute
            // throws.
            array.recycle();
        }

        parentHelper = new NestedScrollingParentHelper(this);
        childHelper = new NestedScrollingChildHelper(this);
        // Marks this view itself as nested-scrolling enabled. The next line sets childHelper's
        // flag, which controls dispatch to ancestors, from the attribute.
        setNestedScrollingEnabled(true);
        childHelper.setNestedScrollingEnabled(nestedChildEnable);
    }


    /**
     * Stops whatever the scroller is running, fling or spring, but only when something is running.
     * It does not clear isOverScrolling or change the translation itself.
     */
    private void abortOverScroller() {
        if (overScroller != null && !overScroller.isFinished()) {
            SpringLog.logVerbose(TAG, "abortAnimation");
            overScroller.finishAll();
        }
    }


    /**
     * Reads back the child's translation on the layout axis, or 0 when there is no scroll child.
     */
    private float getCurrentTranslationDistance() {
        if (scrollChild == null) {
            return 0.0f;
        }
        if (getOrientation() == VERTICAL) {
            return scrollChild.getTranslationY();
        } else {
            return scrollChild.getTranslationX();
        }
    }

    /**
     * 返回当前布局自身
     */
    private NestedScrollLayout getSelf() {
        return this;
    }

    /**
     * 惯性越界后开始回弹
     *
     * @param orientation 越界方向（0: 下, 1: 上, 2: 右, 3: 左）
     * @param offset      需要回弹的位移距离
     */
    private void doSpringBack(int orientation, float offset) {
        // Picks the release velocity in rising priority: first the scroller's current velocity,
        // then the helper's interpolator velocity in ViewPager mode, then the rebound progress
        // times edgeReboundVelocityFactor when a fling-snap helper exists. The result is scaled by
        // velocityMultiplier and passed negated to the spring start.
        SpringLog.logVerbose(TAG, "doSpringBack orientation=" + orientation + " , offset = " + offset);
        int velocity;
        int velocityY;
        int velocityX;
        if (getOrientation() == VERTICAL) {
            velocity = (int) overScroller.getCurrVelocityY();
            if (isViewPager && vivoHelper != null) {
                velocity = (int) vivoHelper.getVPInterpolatorVel();
                SpringLog.logVerbose("VivoPagerSnapHelper", "doSpringBack velocity=" + velocity);
            }

            if (hasFlingSnapHelper()) {
                // The progress is truncated to an int before scaling: progress 3.7 with factor 1.5
                // gives 3 * 1.5 = 4.5, stored as 4.
                velocity = (int) ((int) flingSnapHelperRef.get().getReboundProgress() * edgeReboundVelocityFactor);
                SpringLog.logVerbose("FlingSnapHelper", "doSpringBack velocity=" + velocity);
            }

            velocityY = (int) (velocity * velocityMultiplier);

            SpringLog.logVerbose(TAG, "doSpringBack velocityY=" + velocityY);

            // ViewPager mode starts the water-back spring first and then applies each rest
            // threshold only when it is positive. onStartNestedScroll resets the thresholds for
            // the next gesture.
            if (isViewPager) {
                overScroller.startWaterBackY(0, 0, -velocityY);

                if (displacementThreshold > 0) {
                    overScroller.setRestDisplacementThreshold(displacementThreshold);
                }

                if (velocityThreshold > 0) {
                    overScroller.setRestVelocityThreshold(velocityThreshold);
                }

            } else {
                if (hasFlingSnapHelper()) {
                    overScroller.startFlingSnapY(0, 0, -velocityY);
                } else {
                    // Only codes 0 and 1 start a bound-back here. Any other code starts no
                    // vertical animation, though the frame below is still posted.
                    if (orientation == 0) {
                        overScroller.startBoundBackY((int) -offset, 0, -velocityY);
                    } else if (orientation == 1) {
                        overScroller.startBoundBackY((int) -offset, 0, -velocityY);
                    }
                }
            }
        } else if (getOrientation() == HORIZONTAL) {
            velocity = (int) overScroller.getCurrVelocityX();

            if (isViewPager && vivoHelper != null) {
                velocity = (int) vivoHelper.getVPInterpolatorVel();
                SpringLog.logVerbose("VivoPagerSnapHelper", "doSpringBack velocity=" + velocity);
            }

            if (hasFlingSnapHelper()) {
                velocity = (int) ((int) flingSnapHelperRef.get().getReboundProgress() * edgeReboundVelocityFactor);
                SpringLog.logVerbose("FlingSnapHelper", "doSpringBack velocity=" + velocity);
            }

            velocityX = (int) (velocity * velocityMultiplier);

            SpringLog.logVerbose(TAG, "doSpringBack velocityX=" + velocityX);
            if (isViewPager) {
                overScroller.startWaterBackX(0, 0, -velocityX);

                if (displacementThreshold > 0) {
                    overScroller.setRestDisplacementThreshold(displacementThreshold);
                }

                if (velocityThreshold > 0) {
                    overScroller.setRestVelocityThreshold(velocityThreshold);
                }

            } else {
                if (hasFlingSnapHelper()) {
                    overScroller.startFlingSnapX(0, 0, -velocityX);
                } else {
                    // Horizontal counterpart: only codes 2 and 3, which computeScroll passes for
                    // this axis, start a bound-back.
                    if (orientation == 2) {
                        overScroller.startBoundBackX((int) -offset, 0, -velocityX);
                    } else if (orientation == 3) {
                        overScroller.startBoundBackX((int) -offset, 0, -velocityX);
                    }
                }
            }
        }

        // Requests the next frame so computeScroll starts sampling the new spring.
        postInvalidateOnAnimation();
    }


    /**
     * 设置childView的滚动监听
     */
    public final void setScrollChangeListener() {
        // Does nothing until a scroll child index and nestedListener are both set, which is why
        // setNestedListener calls it again. For a ViewPager2 the listener goes on its first child.
        // A view holds a single OnScrollChangeListener, so each call replaces the previous one.
        if (childIndex >= 0 && nestedListener != null) {
            View view = getChildAt(childIndex);
            if (view != null) {
                if (isViewPager) {
                    view = ((ViewGroup) view).getChildAt(0);
                }
                view.setOnScrollChangeListener(new OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // Local nested listener.
                        if (nestedListener != null) {
                            nestedListener.onScrollChanged2(v, scrollX, scrollY, oldScrollX, oldScrollY);
                        }
                        // Multi-option nested listeners.
                        if (nestedListeners != null) {
                            for (int i = 0; i < nestedListeners.size(); i++) {
                                nestedListeners.get(i).onScrollChanged2(v, scrollX, scrollY, oldScrollX, oldScrollY);
                            }
                        }
                    }
                });
            }
        }
    }

    private void findScrollChild() {
        // The search runs only while childIndex is -1, so once an index is chosen, later calls
        // keep it. Each child that is neither scroll type nor a ViewPager2 sets the index to 0 and
        // the loop continues. A later match overwrites that index, and no match leaves the first
        // child. With no children the index stays -1, getChildAt returns null and the exception
        // below is thrown.
        if (-1 == childIndex) {
            for (int ii = 0; ii < getChildCount(); ii++) {
                View childView = getChildAt(ii);
                SpringLog.logVerbose(TAG, ii + " = " + childView.getClass());
                if (childView instanceof RecyclerView
                        || childView instanceof NestedScrollView) {
                    childIndex = ii;
                    break;
                }

                try {
                    // ViewPager2 is looked up by name, so the layout still works when that library
                    // is absent. The lookup repeats for each non-matching child.
                    Class<?> class1 = Class.forName("androidx.viewpager2.widget.ViewPager2");
                    if (class1.isInstance(childView)) {
                        isViewPager = true;
                        childIndex = ii;
                        break;
                    }
                } catch (ClassNotFoundException e) {
                    // ViewPager2 is not available
                }

                childIndex = 0;
            }
        }

        SpringLog.logVerbose(TAG, "Is ViewPager?= " + isViewPager);
        scrollChild = getChildAt(childIndex);
        if (scrollChild == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }
        // 获取ContentVIew的当前滚动距离
        if (scrollChild instanceof RecyclerView) {
            final RecyclerView rv = ((RecyclerView) scrollChild);
            // Stores only the last per-callback delta, not a running total. dispatchTouchEvent
            // clears it at each new touch.
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (getOrientation() == VERTICAL) {
                        overScrollOffsetY = dy;
                    } else {
                        overScrollOffsetX = dx;
                    }
                    SpringLog.logDebug(TAG, "ContentLayout onScrolled: " + overScrollOffsetX + ", " + overScrollOffsetY);
                }
            });
        }
    }

    /**
     * Creates the scroller once. Repeated onFinishInflate runs keep the existing instance and its
     * configuration.
     */
    private void initOverScroller() {
        if (overScroller != null) {
            return;
        }
        overScroller = new ReboundOverScroller2(getContext());
        overScroller.setSpringEnabled(false);
    }

    /**
     * The scroller's absolute position, not a delta, becomes the translation. Each frame therefore
     * places the content where the spring is, within transContent's limits.
     */
    private void springScroll(float scrollDistance) {
        SpringLog.logVerbose(TAG, "onSpringScroll:" + scrollDistance);
        transContent(scrollDistance);
    }

    private void stopSpring() {
        // Used when the finger catches a running spring. Clearing isTouching means later moves in
        // the same gesture do not abort again.
        abortOverScroller();
        isTouching = false;
    }

    /**
     * 惯性回弹
     */
    private void onFlingOverScrollStart(int orientation, int offset) {
        // computeScroll calls this only while isOverScrolling is false, and this sets the flag, so
        // it runs once per edge hit. Listeners get onRelease first. With isDisplacement the
        // content is then shifted by the negated offset (an offset of -12 moves it to 12) before a
        // spring is chosen.
        SpringLog.logVerbose(TAG, "OnFlingOverScrollStart, orientation = " + orientation + ", offset = " + offset);

        if (nestedListener != null) {
            nestedListener.onRelease();
        }

        if (nestedListeners != null) {
            for (int i = 0; i < nestedListeners.size(); i++) {
                nestedListeners.get(i).onRelease();
            }
        }

        if (isDisplacement) {
            transContent(-offset);
        }
        // Set before the spring starts, so the following computeScroll frames send the scroller
        // position to springScroll instead of running edge detection.
        isOverScrolling = true;
        //关闭overScroller的回弹，不计算回弹轨迹，这里直接获取到滚动速度，开始使用回弹算法
        //进行回弹
        if (hasFlingSnapHelper() && flingSnapHelperRef.get().isReboundEnabled()) {
            doFlingSnapHelperSpringBack(orientation, offset);
        } else {
            doSpringBack(orientation, offset);
        }

    }

    /**
     * 平移内容区域
     *
     * @param scrollDistance 滚动距离
     */
    private void transContent(float scrollDistance) {
        // A move in a disabled direction, or one larger than the axis limit, is rejected and the
        // translation stays as it was. Otherwise the value becomes the absolute translation and
        // listeners receive it through onVelocityChanged.
        SpringLog.logDebug(TAG, "transContent : distance = " + scrollDistance);
        // Both flags of a sign are checked whatever the orientation, so a positive move needs left
        // and top enabled. Zero passes every test, so resetting to 0 is never refused. With
        // vertical limits 800 and 1200 and all sides enabled, 1300 is refused while 900 is
        // applied, even though 900 exceeds one side's limit.
        if (((!leftOverScrollEnable || !topOverScrollEnable) && scrollDistance > 0) //不允许overscroll
                || ((!rightOverScrollEnable || !bottomOverScrollEnable) && scrollDistance < 0) //不允许overscroll
                || (getOrientation() == VERTICAL ? (Math.abs(scrollDistance) > Math.max(topMaxOverScroll, bottomMaxOverScroll))
                : Math.abs(scrollDistance) > Math.max(rightMaxOverScroll, leftMaxOverScroll))) {
            return;
        }
        // moveDistance is updated even without a scroll child, so the damping and pre-scroll math
        // see the last accepted value.
        moveDistance = scrollDistance;
        if (scrollChild != null) {
            if (getOrientation() == VERTICAL) {
                scrollChild.setTranslationY(moveDistance);
            } else {
                scrollChild.setTranslationX(moveDistance);
            }
            if (nestedListener != null) {
                nestedListener.onVelocityChanged(moveDistance);
            }
            if (nestedListeners != null) {
                for (int i = 0; i < nestedListeners.size(); i++) {
                    nestedListeners.get(i).onVelocityChanged(moveDistance);
                }
            }
        }
    }

    @Override // View
    public void computeScroll() {
        // The animation is stepped through computeScrollOffset only when a scroller exists and has
        // not finished. A false result from that step also counts as finished.
        boolean isFinish = overScroller == null || overScroller.isFinished() || (!overScroller.computeScrollOffset());
        if (isFinish) {
            SpringLog.logVerbose(TAG, "isFinish=" + isFinish);
        }
        if (!isFinish) {
            if (getOrientation() == VERTICAL) {
                int currentY = overScroller.getCurrentY();
                // Frame delta: positions 0, -40 and -70 give deltas of -40 and -30. A negative
                // delta, with the content not translated the other way and a child that cannot
                // scroll up, starts the over-scroll with that delta minus the child's last
                // reported scroll.
                int scrollY = currentY - lastScrollY;
                lastScrollY = currentY;
                // With a rebound-enabled snap helper, a pending snap also counts as reaching the
                // edge, and codes 2 and 3 are passed. onFlingOverScrollStart then takes the
                // snap-spring path, which only logs the code.
                if (hasFlingSnapHelper() && flingSnapHelperRef.get().isReboundEnabled()) {
                    SpringLog.logVerbose(TAG, "computeScroll: flingSnapHelper rebound Y: " + currentY + ", " + flingSnapHelperRef.get().getAccumulatedDistance());
                    if (!isOverScrolling && scrollY < 0 && moveDistance >= 0 && (flingSnapHelperRef.get().isSnapPending() || !ScrollUtils2.canScrollUp(scrollChild))) {
                        SpringLog.logVerbose(TAG, "ORIENTATION_DOWN overScroll");
                        onFlingOverScrollStart(2, scrollY - overScrollOffsetY);
                    } else if (!isOverScrolling && scrollY > 0 && moveDistance <= 0 && (flingSnapHelperRef.get().isSnapPending() || !ScrollUtils2.canScrollDown(scrollChild))) {
                        SpringLog.logVerbose(TAG, "ORIENTATION_UP overScroll");
                        onFlingOverScrollStart(3, scrollY - overScrollOffsetY);
                    } else {
                        // Once over-scrolling, the spring position is applied each frame. During a
                        // plain fling between edges nothing is translated, and the child flings on
                        // its own.
                        if (isOverScrolling) {
                            springScroll(currentY);
                        }
                    }
                } else {
                    if (!isOverScrolling && scrollY < 0 && moveDistance >= 0 && !ScrollUtils2.canScrollUp(scrollChild)) {
                        SpringLog.logVerbose(TAG, "ORIENTATION_DOWN overScroll");
                        onFlingOverScrollStart(0, scrollY - overScrollOffsetY);
                    } else if (!isOverScrolling && scrollY > 0 && moveDistance <= 0 && !ScrollUtils2.canScrollDown(scrollChild)) {
                        SpringLog.logVerbose(TAG, "ORIENTATION_UP overScroll");
                        onFlingOverScrollStart(1, scrollY - overScrollOffsetY);
                    } else {
                        if (isOverScrolling) {
                            springScroll(currentY);
                        }
                    }
                }
            } else {
                int currentX = overScroller.getCurrentX();
                int scrollX = currentX - lastScrollX;
                lastScrollX = currentX;
                if (hasFlingSnapHelper() && flingSnapHelperRef.get().isReboundEnabled()) {
                    SpringLog.logVerbose(TAG, "computeScroll: flingSnapHelper rebound: " + currentX + ", " + flingSnapHelperRef.get().getAccumulatedDistance());
                    if (!isOverScrolling && scrollX < 0 && moveDistance >= 0 && (flingSnapHelperRef.get().isSnapPending() || !ScrollUtils2.canScrollLeft(scrollChild))) {
                        SpringLog.logVerbose(TAG, "ORIENTATION_RIGHT overScroll");
                        onFlingOverScrollStart(2, scrollX - overScrollOffsetX);
                    } else if (!isOverScrolling && scrollX > 0 && moveDistance <= 0 && (flingSnapHelperRef.get().isSnapPending() || !ScrollUtils2.canScrollRight(scrollChild))) {
                        SpringLog.logVerbose(TAG, "ORIENTATION_LEFT overScroll");
                        onFlingOverScrollStart(3, scrollX - overScrollOffsetX);
                    } else {
                        if (isOverScrolling) {
                            springScroll(currentX);
                        }
                    }
                } else {
                    if (!isOverScrolling && scrollX < 0 && moveDistance >= 0 && !ScrollUtils2.canScrollLeft(scrollChild)) {
                        SpringLog.logVerbose(TAG, "ORIENTATION_RIGHT overScroll");
                        onFlingOverScrollStart(2, scrollX - overScrollOffsetX);
                    } else if (!isOverScrolling && scrollX > 0 && moveDistance <= 0 && !ScrollUtils2.canScrollRight(scrollChild)) {
                        SpringLog.logVerbose(TAG, "ORIENTATION_LEFT overScroll");
                        onFlingOverScrollStart(3, scrollX - overScrollOffsetX);
                    } else {
                        if (isOverScrolling) {
                            springScroll(currentX);
                        }
                    }
                }
            }

            // In ViewPager mode, after the page settles, a child that can scroll both ways is away
            // from any edge. The animation is aborted and no further frame is requested.
            if (isViewPager && pageScrollStateChangeEnd) {
                if (getOrientation() == HORIZONTAL) {
                    if (ScrollUtils2.canScrollLeft(scrollChild) && ScrollUtils2.canScrollRight(scrollChild)) {
                        SpringLog.logVerbose(TAG, "HORIZONTAL - invalidate false");
                        abortOverScroller();
                        return;
                    }
                } else {
                    if (ScrollUtils2.canScrollUp(scrollChild) && ScrollUtils2.canScrollDown(scrollChild)) {
                        SpringLog.logVerbose(TAG, "VERTICAL - invalidate false");
                        abortOverScroller();
                        return;
                    }
                }
            }

            // Keeps the loop going. Without this call, computeScroll would not run again until
            // something else invalidates the view.
            postInvalidateOnAnimation();

        } else {
            // The scroller has finished. Listeners hear onScrollEnd only if an over-scroll was
            // running, and then the flag is cleared for the next fling.
            if (isOverScrolling && nestedListener != null) {
                nestedListener.onScrollEnd();
            }
            if (isOverScrolling && nestedListeners != null) {
                for (int i = 0; i < nestedListeners.size(); i++) {
                    nestedListeners.get(i).onScrollEnd();
                }
            }
            isOverScrolling = false;
            SpringLog.logVerbose(TAG, "OnFlingOverScrollEnd");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With touch disabled, every event is reported as handled and reaches neither the children
        // nor onTouchEvent.
        if (!touchEnable) {
            return true;
        }
        float dx;
        float dy;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                SpringLog.logVerbose(TAG, "MotionEvent.ACTION_DOWN");
                // Each gesture starts with fresh counters and cleared RecyclerView deltas. The
                // down position, in raw screen coordinates, is the origin for all move deltas.
                isTouching = true;
                moveCount = 0;
                consumeMoveEvent = false;
                touchDownRawX = ev.getRawX();
                touchDownRawY = ev.getRawY();
                overScrollOffsetX = 0;
                overScrollOffsetY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are totals since the down event, not per-move steps.
                dx = ev.getRawX() - touchDownRawX;
                dy = ev.getRawY() - touchDownRawY;
                lastDeltaX = dx;
                lastDeltaY = dy;
                if (isTouching) {
                    isTouchMoved = true;
                }
                // During a spring-back, a drag mostly along the layout axis stops the spring so
                // the finger takes over. A drag mostly across the axis, with equal sizes counted
                // as across, is swallowed when consumeMoveEventEnabled is set, and then nothing
                // below runs.
                if (isOverScrolling) {
                    if (getOrientation() == VERTICAL) {
                        if (Math.abs(dx) < Math.abs(dy)) {
                            if (isTouching) {
                                stopSpring();
                            }
                        } else {
                            if (consumeMoveEventEnabled) {
                                SpringLog.logVerbose(TAG, "VERTICAL consume");
                                return true;
                            }
                        }
                    } else if (getOrientation() == HORIZONTAL) {
                        if (Math.abs(dx) > Math.abs(dy)) {
                            if (isTouching) {
                                stopSpring();
                            }
                        } else {
                            if (consumeMoveEventEnabled) {
                                SpringLog.logVerbose(TAG, "HORIZONTAL consume");
                                return true;
                            }
                        }
                    }
                }

                //在子View之外按下时，直接平移内容
                if (outOfChildTouch) {
                    // The total delta from the down point is applied with no damping, so the
                    // content follows the finger one to one within transContent's limits.
                    if (getOrientation() == VERTICAL) {
                        transContent(dy);
                    } else {
                        transContent(dx);
                    }
                }
                // Only the first three moves decide interception. Along the axis, the direct
                // parent and parentsList are told not to intercept; otherwise they may. Ties count
                // as along for horizontal and as across for vertical.
                if (!consumeMoveEvent && disallowIntercept) {
                    ViewParent vp = getParent();
                    // Horizontal orientation.
                    if (getOrientation() == HORIZONTAL) {
                        if (Math.abs(dx) >= Math.abs(dy)) {
                            vp.requestDisallowInterceptTouchEvent(true);
                            requestDisallowInterceptParents(true);
                        } else {
                            vp.requestDisallowInterceptTouchEvent(false);
                            requestDisallowInterceptParents(false);
                        }
                    } else {
                        // Vertical orientation.
                        if (Math.abs(dx) < Math.abs(dy)) {
                            vp.requestDisallowInterceptTouchEvent(true);
                            requestDisallowInterceptParents(true);
                        } else {
                            SpringLog.logVerbose(TAG, "request X");
                            vp.requestDisallowInterceptTouchEvent(false);
                            requestDisallowInterceptParents(false);
                        }
                    }
                }
                // Pre-increment: moves 1, 2 and 3 all run the block above, and the third sets the
                // flag that freezes the interception choice for the rest of the gesture.
                if (++moveCount > 2 && !consumeMoveEvent) {
                    consumeMoveEvent = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                SpringLog.logVerbose(TAG, "MotionEvent.ACTION_UP/ACTION_CANCEL");
                // Release clears the move flag and, when disallowIntercept is on, lets ancestors
                // intercept again. An out-of-child drag is finished like a nested scroll, so its
                // translation springs back.
                isTouchMoved = false;
                if (disallowIntercept) {
                    ViewParent vp = getParent();
                    vp.requestDisallowInterceptTouchEvent(false);
                    requestDisallowInterceptParents(false);
                }
                if (outOfChildTouch) {
                    onStopNestedScroll(scrollChild);
                }
                outOfChildTouch = false;
                break;
            default:
                break;
        }
        // Every event not swallowed above still goes through normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    public boolean getAllowedListenOutOfChild() {
        return allowedListenOutOfChild;
    }

    public int getChildBottomPadding() {
        return childBottomPadding;
    }

    public int getChildLeftPadding() {
        return childLeftPadding;
    }

    public int getChildRightPadding() {
        return childRightPadding;
    }

    public int getChildTopPadding() {
        return childTopPadding;
    }

    public float getEdgeReboundVelocityFactor() {
        return edgeReboundVelocityFactor;
    }

    public ReboundOverScroller2 getOverScroller() {
        return overScroller;
    }

    public float getScrollFactor() {
        return scrollFactor;
    }

    public float getSpringFriction() {
        return springFriction;
    }

    public float getSpringTension() {
        return springTension;
    }

    public int getUserMaxPullDownDistance() {
        return userMaxPullDownDistance;
    }

    public int getUserMaxPullLeftDistance() {
        return userMaxPullLeftDistance;
    }

    public int getUserMaxPullRightDistance() {
        return userMaxPullRightDistance;
    }

    public int getUserMaxPullUpDistance() {
        return userMaxPullUpDistance;
    }

    public float getVelocityMultiplier() {
        return velocityMultiplier;
    }

    /**
     * 添加FlingSnap回弹
     */
    public final void doFlingSnapHelperSpringBack(int orientation, float offset) {
        // Unlike doSpringBack, this applies the thresholds before starting, always takes the
        // velocity from the scroller, and only logs the orientation argument.
        SpringLog.logVerbose(TAG, "doFlingSnapHelperSpringBack orientation=" + orientation + " , offset = " + offset);

        if (displacementThreshold > 0) {
            overScroller.setRestDisplacementThreshold(displacementThreshold);
        }

        if (velocityThreshold > 0) {
            overScroller.setRestVelocityThreshold(velocityThreshold);
        }

        if (getOrientation() == VERTICAL) {
            int velocity = (int) overScroller.getCurrVelocityY();
            velocity = (int) (velocity * velocityMultiplier);

            SpringLog.logVerbose(TAG, "doFlingSnapHelperSpringBack velocityY=" + velocity);

            overScroller.startFlingSnapY(
                    0, 0, -velocity
            );
        } else if (getOrientation() == HORIZONTAL) {
            int velocityX = (int) overScroller.getCurrVelocityX();

            velocityX = (int) (velocityX * velocityMultiplier);

            SpringLog.logVerbose(TAG, "doFlingSnapHelperSpringBack velocityX=" + velocityX);

            overScroller.startFlingSnapX(0, 0, -velocityX);
        }
        postInvalidateOnAnimation();
    }

    /***
     * 判断事件拦截点是否在子View内
     */
    public final boolean isTouchInChild(int x, int y) {
        // Tests the point against the first child's bounds, not scrollChild's, with the vertical
        // range shifted by this layout's scroll. The bounds are half-open, so a point on the
        // bottom or right edge is outside. With no children it returns false.
        boolean isTouchInChild = false;
        if (getChildCount() > 0) {
            int scrollY = getScrollY();
            View child = getChildAt(0);
            if (y >= (child.getTop() - scrollY) && y < (child.getBottom() - scrollY)
                    && x >= child.getLeft() && x < (child.getRight())) {
                isTouchInChild = true;
            }
        }
        return isTouchInChild;
    }

    public final boolean hasFlingSnapHelper() {
        // Both checks are needed because the weak reference can be cleared while the field is
        // still set.
        return flingSnapHelperRef != null && flingSnapHelperRef.get() != null;
    }

    public void startFling(float velocityX, float velocityY) {
        // Starts a tracking fling from 0 on the layout axis only. It is unbounded in both
        // directions, so it never stops at a limit on its own. The child flings separately, and
        // computeScroll compares the two.
        if (getOrientation() == VERTICAL) {
            lastScrollY = 0;
            overScroller.fling(0, 0, 0, (int) velocityY,
                    0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            lastScrollX = 0;
            overScroller.fling(0, 0, (int) velocityX, 0,
                    Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running animation, so no frame work continues after the view leaves the
        // window.
        abortOverScroller();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        SpringLog.logVerbose(TAG, "onFinishInflate");

        // The scroll child is found first because it decides isViewPager, which controls whether
        // the stored tension and friction reach the new scroller. Limits are then built from the
        // current flags and user distances. The scroll listener is attached only if nestedListener
        // is already set.
        findScrollChild();
        //overScroller
        initOverScroller();
        if (isViewPager) {
            overScroller.setCubicConfig(springTension, springFriction);
        }

        updateMaxPullDistances();
        setScrollChangeListener();
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // After LinearLayout lays out the children, the scroll child's insets are recomputed from
        // its position and its own padding. They are exposed through the getChild*Padding getters.
        super.onLayout(changed, l, t, r, b);
        final int left = getLeft();
        final int top = getTop();
        final int right = getRight();
        final int bottom = getBottom();
        SpringLog.logVerbose(TAG, "onLayout " + "parent (" + left + ", " + top + ", "
                + right + ", " + bottom + ")");

        //初始化ChildView Margins等Padding
        childLeftPadding = scrollChild.getLeft() + scrollChild.getPaddingLeft();
        childTopPadding = scrollChild.getTop() + scrollChild.getPaddingTop();
        childRightPadding = right - scrollChild.getRight() + scrollChild.getPaddingRight();
        childBottomPadding = bottom - scrollChild.getBottom() + scrollChild.getPaddingBottom();
        SpringLog.logVerbose(TAG, "mChildPadding: (" + childLeftPadding + ", "
                + childTopPadding + ", " + childRightPadding + ", " + childBottomPadding + ")");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured again against the full parent specs with nothing marked as used,
        // so its size ignores its siblings. This relies on LinearLayout's params being
        // MarginLayoutParams.
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // Flings the child did not consume go on to ancestors. This layout's own reaction already
        // happened in onNestedPreFling.
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        // If handlePreFling blocks the fling, ancestors are not asked. Otherwise they get a chance
        // to consume it before the child flings.
        return handlePreFling(velocityX, velocityY) || childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        SpringLog.logVerbose(TAG, "onNestedPreScroll, dx = " + dx + ", dy = "
                + dy + ", mMoveDistance = " + moveDistance);
        dispatchPreScroll(dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        // Leftover scroll goes to ancestors first. If none handled it, the direct parent is asked
        // not to intercept, so the gesture stays here for over-drag.
        final boolean scrolled = childHelper.dispatchNestedScroll(
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                parentOffsetInWindow
        );
        SpringLog.logVerbose(TAG, "scrolled: " + scrolled + ", mParentOffsetInWindow: " + parentOffsetInWindow[0] + ", " + parentOffsetInWindow[1]);
        if (!scrolled) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        if (enableOverDrag) {
            SpringLog.logVerbose(TAG, "target.getY=" + target.getY() + " , target.getX=" + target.getX() + " , mConsumeMoveEvent=" + consumeMoveEvent);

            if (getOrientation() == VERTICAL) {
                SpringLog.logVerbose(TAG, "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
                // The ancestor's window shift is added to the unconsumed amount. With 15 px
                // unconsumed and no shift, overDrag receives 15.
                overDrag(dyUnconsumed + parentOffsetInWindow[1]);
            } else {
                SpringLog.logVerbose(TAG, "onNestedScroll, dxConsumed = " + dxConsumed + ", dxUnconsumed = " + dxUnconsumed);
                overDrag(dxUnconsumed + parentOffsetInWindow[0]);
            }
        }

    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        SpringLog.logVerbose(TAG, "onNestedScrollAccepted");

        // A nested scroll that begins while a spring runs notifies listeners with onEdgeReached.
        // Both the base class and parentHelper then accept the gesture, and a nested scroll toward
        // ancestors is started on the layout axis only.
        if (isOverScrolling && nestedListener != null) {
            nestedListener.onEdgeReached();
        }

        if (isOverScrolling && nestedListeners != null) {
            for (int i = 0; i < nestedListeners.size(); i++) {
                nestedListeners.get(i).onEdgeReached();
            }
        }

        parentHelper.onNestedScrollAccepted(child, target, axes);
        if (getOrientation() == VERTICAL) {
            childHelper.startNestedScroll(axes & SCROLL_AXIS_VERTICAL);
        } else {
            childHelper.startNestedScroll(axes & SCROLL_AXIS_HORIZONTAL);
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {

        SpringLog.logVerbose(TAG, "onStartNestedScroll and reset Displacement+Velocity threshold");
        // Rest thresholds set by a previous spring-back are reset at every gesture start. Only
        // scrolls that include the layout's axis are accepted, so cross-axis scrolling is left to
        // other handlers.
        overScroller.resetRestDisplacementThreshold();
        overScroller.resetRestVelocityThreshold();

        if (getOrientation() == VERTICAL) {
            return (axes & SCROLL_AXIS_VERTICAL) != 0;
        } else {
            return (axes & SCROLL_AXIS_HORIZONTAL) != 0;
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        SpringLog.logVerbose(TAG, "onStopNestedScroll, mMoveDistance = " + moveDistance);
        parentHelper.onStopNestedScroll(target);

        // When dynamic control is on, interception is handed back to ancestors at the end of each
        // nested scroll.
        if (dynamicDisallowInterceptEnable) {
            ViewParent vp = getParent();
            vp.requestDisallowInterceptTouchEvent(false);
            requestDisallowInterceptParents(false);
        }

        // A non-zero translation left by the drag starts a cubic spring from that value and marks
        // the layout as over-scrolling, so computeScroll sends the spring position to
        // springScroll. At zero no animation starts.
        if (moveDistance != 0) {
            isOverScrolling = true;
            if (getOrientation() == VERTICAL) {
                overScroller.startCubicBackY((int) moveDistance, 0, 0);
            } else {
                overScroller.startCubicBackX((int) moveDistance, 0, 0);
            }
            postInvalidateOnAnimation();
        }
        // The outward nested scroll ends last, after the spring has been started.
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only when no child handled the event. A down outside the first child marks an
        // out-of-child drag, and returning true keeps the rest of the gesture coming to this
        // layout.
        if (allowedListenOutOfChild &&
                (event.getAction() == MotionEvent.ACTION_DOWN) &&
                !isTouchInChild((int) event.getX(), (int) event.getY())) {
            outOfChildTouch = true;
        }
        return super.onTouchEvent(event) || outOfChildTouch;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        SpringLog.logVerbose(TAG, "onViewAdded");

        // Reruns the inflation setup whenever a child is added. This prepares the scroll child,
        // scroller, limits and listener for children added in code as well.
        onFinishInflate();
    }

    public void dispatchPreScroll(int dx, int dy, int[] consumed) {
        if (getOrientation() == VERTICAL) {
            // Before the child scrolls, movement back toward rest first undoes the translation.
            // Vertical example with moveDistance 50: dy 20 consumes 20 and leaves 30. dy 80
            // consumes 50, resets to 0 and offers the remaining 30 to ancestors. Negative values
            // mirror this.
            if ((dy > 0 && moveDistance > 0) && dy > moveDistance) {
                // consumed is an int array, so the float translation is truncated when added.
                consumed[1] += moveDistance;
                transContent(0);
                if (childHelper.dispatchNestedPreScroll(
                        dx,
                        (int) (dy - moveDistance),
                        childOffsetInWindow,
                        parentOffsetInWindow)
                ) {
                    consumed[0] += childOffsetInWindow[0];
                    consumed[1] += childOffsetInWindow[1];
                }
            } else if ((dy > 0 && moveDistance > 0) && dy <= moveDistance) {
                consumed[1] += dy;
                transContent(-dy + moveDistance);
                if (childHelper.dispatchNestedPreScroll(
                        dx, 0,
                        childOffsetInWindow,
                        parentOffsetInWindow)
                ) {
                    consumed[0] += childOffsetInWindow[0];
                }
            } else if ((dy < 0 && moveDistance < 0) && dy < moveDistance) {
                consumed[1] += moveDistance;
                transContent(0);
                if (childHelper.dispatchNestedPreScroll(
                        dx,
                        (int) (dy - moveDistance),
                        childOffsetInWindow,
                        parentOffsetInWindow)
                ) {
                    consumed[0] += childOffsetInWindow[0];
                    consumed[1] += childOffsetInWindow[1];
                }
            } else if ((dy < 0 && moveDistance < 0) && dy >= moveDistance) {
                consumed[1] += dy;
                transContent(-dy + moveDistance);
                if (childHelper.dispatchNestedPreScroll(
                        dx,
                        0,
                        childOffsetInWindow,
                        parentOffsetInWindow)
                ) {
                    consumed[0] += childOffsetInWindow[0];
                }
            } else if (nestedChildEnable && isTouchMoved && dy > 0 && childHelper.dispatchNestedPreScroll(
                    dx,
                    dy,
                    childOffsetInWindow,
                    parentOffsetInWindow)) {
                // This branch runs only when there is no translation to undo, nested dispatch is
                // enabled, the finger has moved and the scroll is forward. Backward scroll without
                // a translation is not offered to ancestors here.
                consumed[0] += childOffsetInWindow[0];
                consumed[1] += childOffsetInWindow[1];
            }
        } else {
            // The horizontal branches repeat the vertical logic on dx and pass dy to ancestors
            // unchanged.
            if (dx > 0 && moveDistance > 0 && dx > moveDistance) {
                consumed[0] += moveDistance;
                transContent(0);
                if (childHelper.dispatchNestedPreScroll(
                        (int) (dx - moveDistance),
                        dy,
                        childOffsetInWindow,
                        parentOffsetInWindow)
                ) {
                    consumed[0] += childOffsetInWindow[0];
                    consumed[1] += childOffsetInWindow[1];
                }
            } else if (dx > 0 && moveDistance > 0 && dx <= moveDistance) {
                consumed[0] += dx;
                transContent(-dx + moveDistance);
                if (childHelper.dispatchNestedPreScroll(
                        0,
                        dy,
                        childOffsetInWindow,
                        parentOffsetInWindow)
                ) {
                    consumed[1] += childOffsetInWindow[1];
                }
            } else if (dx < 0 && moveDistance < 0 && dx < moveDistance) {
                consumed[0] += moveDistance;
                transContent(0);
                if (childHelper.dispatchNestedPreScroll(
                        (int) (dx - moveDistance),
                        dy,
                        childOffsetInWindow,
                        parentOffsetInWindow)
                ) {
                    consumed[0] += childOffsetInWindow[0];
                    consumed[1] += childOffsetInWindow[1];
                }
            } else if (dx < 0 && moveDistance < 0 && dx >= moveDistance) {
                consumed[0] += dx;
                transContent(-dx + moveDistance);
                if (childHelper.dispatchNestedPreScroll(0,
                        dy,
                        childOffsetInWindow,
                        parentOffsetInWindow)
                ) {
                    consumed[1] += childOffsetInWindow[1];
                }
            } else if (nestedChildEnable && isTouchMoved && dx > 0 && childHelper.dispatchNestedPreScroll(
                    dx,
                    dy,
                    childOffsetInWindow,
                    parentOffsetInWindow)) {
                consumed[0] += childOffsetInWindow[0];
                consumed[1] += childOffsetInWindow[1];
            }
        }
    }

    /**
     * Drag beyond blank space.
     *
     * @param offset dragging displacement.
     */
    public void overDrag(float offset) {
        // A zero offset returns before any change to interception.
        if (offset == 0) {
            return;
        }
        // Any over-drag claims the gesture from the direct parent and parentsList when dynamic
        // control is on. onStopNestedScroll releases it.
        if (dynamicDisallowInterceptEnable) {
            ViewParent vp = getParent();
            vp.requestDisallowInterceptTouchEvent(true);
            requestDisallowInterceptParents(true);
        }
        // Rebound effect according to the dragging offset direction.
        final float maxPull = (getOrientation() == VERTICAL)
                ? ((offset > 0.0f) ? bottomMaxOverScroll : topMaxOverScroll)
                : ((offset > 0.0f) ? rightMaxOverScroll : leftMaxOverScroll);
        // The limit follows the drag direction: a positive offset uses the bottom or right limit,
        // a negative one the top or left. A disabled side has limit 0 and is skipped, which also
        // avoids dividing by zero below.
        if (maxPull == 0) {
            return;
        }
        // Worked example with the defaults (zoom 2.5, pow 1, fix 1, factor pow 1.2, scrollFactor
        // -1), limit 1000, translation -100 and offset 30: f = 0.1, f2 = 1.1^1.2 ≈ 1.121, divisor
        // ≈ 0.25 + 1.121 = 1.371, step = (int)(30 / 1.371) = 21, new translation -121. At
        // translation 0 with the default pow of 1, the divisor is 1 and the first step passes
        // whole.
        float f = Math.abs(moveDistance) / maxPull;
        float f2 = (float) Math.pow(f + 1.0f, dampCoeffFactorPow);
        // The step is truncated toward zero, so an offset smaller in size than the divisor moves
        // nothing.
        float f3 = (float) ((int) (offset / ((dampCoeffZoom * (float) Math.pow(f, dampCoeffPow)) + (dampCoeffFix * f2))));
        transContent(moveDistance + f3 * scrollFactor);
    }

    /**
     * Set whether it is allowed to listen fling event out of child bounds.
     *
     * @param allowedListenOutOfChild true if allowed.
     */
    public void setAllowedListenOutOfChild(boolean allowedListenOutOfChild) {
        this.allowedListenOutOfChild = allowedListenOutOfChild;
    }

    public void setBottomOverScrollEnable(boolean enable) {
        if (enable != bottomOverScrollEnable) {
            // The limit is recomputed only on a real change, with the same mapping as
            // updateMaxPullDistances: the user pull-up distance if positive, else the screen
            // height, and 0 when disabled.
            bottomMaxOverScroll = userMaxPullUpDistance > 0 ? (enable ? userMaxPullUpDistance : 0) : (enable ? ScrollUtils2.getScreenHeight(getContext()) : 0);
        }
        this.bottomOverScrollEnable = enable;
    }

    /**
     * 设置回弹的参数。
     *
     * @param tension 张力
     * @param mu      粘性摩擦力
     */
    public void setBounceConfig(double tension, double mu) {
        // Needs the scroller, so it is only valid after inflation. The same holds for
        // setFlingSnapConfig and setSpringConfig.
        overScroller.setBounceConfig(tension, mu);
    }

    public void setConsumeMoveEvent(boolean consumeEvent) {
        SpringLog.logVerbose(TAG, "setConsumeMoveEvent: " + consumeEvent);
        // Sets the swallow switch consumeMoveEventEnabled, not the per-gesture consumeMoveEvent
        // flag.
        consumeMoveEventEnabled = consumeEvent;
    }

    /**
     * The new values apply from the next overDrag call.
     */
    public void setDampCoeff(float dampCoeffZoom, float dampCoeffPow, float dampCoeffFix) {
        this.dampCoeffZoom = dampCoeffZoom;
        this.dampCoeffPow = dampCoeffPow;
        this.dampCoeffFix = dampCoeffFix;
    }

    public void setDampCoeffFactorPow(float dampCoeffFactorPow) {
        this.dampCoeffFactorPow = dampCoeffFactorPow;
    }

    public void setDampCoeffFix(float dampCoeffFix) {
        this.dampCoeffFix = dampCoeffFix;
    }

    public void setDampCoeffPow(float dampCoeffPow) {
        this.dampCoeffPow = dampCoeffPow;
    }

    public void setDampCoeffZoom(float dampCoeffZoom) {
        this.dampCoeffZoom = dampCoeffZoom;
    }

    /**
     * 设置是否禁止父View拦截事件
     */
    public void setDisallowIntercept(boolean disallowIntercept) {
        SpringLog.logVerbose(TAG, "setDisallowIntercept, disallow = " + disallowIntercept);
        this.disallowIntercept = disallowIntercept;
    }

    /**
     * 设置是否禁止父View拦截事件
     */
    public void setDisallowInterceptEnable(boolean disallowInterceptEnable) {
        SpringLog.logVerbose(TAG, "setDisalowInterceptEnable, enable = " + disallowInterceptEnable);
        // Writes the same field as setDisallowIntercept.
        this.disallowIntercept = disallowInterceptEnable;
    }

    public void setDisplacementThreshold(int threshold) {
        // A value of 0 or less is never passed to the scroller, which then keeps its own
        // threshold.
        displacementThreshold = threshold;
    }

    /**
     * 设置是否允许动态禁止父View拦截事件
     */
    public void setDynamicDisallowInterceptEnable(boolean disallowInterceptEnable) {
        SpringLog.logVerbose(TAG, "setDynamicDisallowInterceptEnable, enable = " + disallowInterceptEnable);
        this.dynamicDisallowInterceptEnable = disallowInterceptEnable;
    }

    public void setEdgeReboundVelocityFactor(float edgeReboundVelocityFactor) {
        this.edgeReboundVelocityFactor = edgeReboundVelocityFactor;
    }

    public void setEnableOverDrag(boolean enableOverDrag) {
        this.enableOverDrag = enableOverDrag;
    }

    public void setFlingSnapConfig(double tension, double mu) {
        overScroller.setReboundConfig(tension, mu);
    }

    public void setFlingSnapHelper(FlingSnapHelper snapHelper) {
        // Stored weakly. Passing null gives a reference with a null target, which
        // hasFlingSnapHelper treats as no helper.
        flingSnapHelperRef = new WeakReference<>(snapHelper);
    }

    public void setIsDisplacement(boolean isDisplacement) {
        this.isDisplacement = isDisplacement;
    }

    public void setIsViewPager(boolean isViewPager) {
        // Overrides the detected mode without re-pushing the spring config. A later spring setter
        // sends the config through updateSpringConfig.
        this.isViewPager = isViewPager;
    }

    public void setLeftOverScrollEnable(boolean enable) {
        if (enable != leftOverScrollEnable) {
            // Same mapping for the left side: the user pull-right distance if positive, else the
            // screen width, and 0 when disabled.
            leftMaxOverScroll = userMaxPullRightDistance > 0 ? (enable ? userMaxPullRightDistance : 0) : (enable ? ScrollUtils2.getScreenWidth(getContext()) : 0);
        }
        this.leftOverScrollEnable = enable;
    }

    public void setNestedChildEnable(final boolean enabled) {
        SpringLog.logVerbose(TAG, "setNestedChildEnable: " + enabled);
        this.nestedChildEnable = enabled;
        // The helper is still null while the constructor reads attributes, so the flag is stored
        // here and applied after the helper is created.
        if (childHelper != null) {
            childHelper.setNestedScrollingEnabled(this.nestedChildEnable);
        }
    }

    public void setNestedListener(final ScrollCallback listener) {
        // Reattaches the scroll-change listener, which inflation skipped if no listener was set
        // then.
        nestedListener = listener;
        setScrollChangeListener();
    }

    public void setPageScrollStateChangeEnd(boolean value) {
        this.pageScrollStateChangeEnd = value;
    }

    public void setRightOverScrollEnable(boolean enable) {
        if (enable != rightOverScrollEnable) {
            // Same mapping for the right side: the user pull-left distance if positive, else the
            // screen width, and 0 when disabled.
            rightMaxOverScroll = userMaxPullLeftDistance > 0 ? (enable ? userMaxPullLeftDistance : 0) : (enable ? ScrollUtils2.getScreenWidth(getContext()) : 0);
        }
        this.rightOverScrollEnable = enable;
    }

    /**
     * Set scroll factor.
     *
     * @param scrollFactor scroll factor, -1.0f by default.
     */
    public void setScrollFactor(float scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    /**
     * 设置弹簧的阻尼系数
     *
     * @param tension 张力
     * @param friction  粘性摩擦力
     */
    public void setSpringConfig(double tension, double friction) {
        overScroller.setCubicConfig(tension, friction);
    }

    /**
     * 设置弹簧的阻尼系数
     *
     * @param dampingRatio 阻尼比
     */
    public void setSpringDampingRatio(final float dampingRatio) {
        // Friction is derived from the ratio and the tension current at this call, so set the
        // tension first. A later tension change does not recompute friction.
        springFriction = (float) AmplitudeMath.scaleBySqrt(dampingRatio, springTension);
        updateSpringConfig();
    }

    /**
     * 设置弹簧的阻尼系数
     *
     * @param springFriction 阻力
     */
    public void setSpringFriction(final float springFriction) {
        this.springFriction = springFriction;
        updateSpringConfig();
    }

    /**
     * 设置弹簧的阻尼系数
     *
     * @param springStiffness 刚度
     */
    public void setSpringStiffness(final float springStiffness) {
        // Stored as tension through AmplitudeMath and pushed like setSpringTension. Friction is
        // left unchanged.
        springTension = (float) AmplitudeMath.identity(springStiffness);
        updateSpringConfig();
    }

    /**
     * 设置弹簧的阻尼系数
     *
     * @param springTension 张力
     */
    public void setSpringTension(final float springTension) {
        this.springTension = springTension;
        updateSpringConfig();
    }

    public void setTopOverScrollEnable(boolean enable) {
        if (enable != topOverScrollEnable) {
            // Same mapping for the top side: the user pull-down distance if positive, else the
            // screen height, and 0 when disabled.
            topMaxOverScroll = userMaxPullDownDistance > 0 ? (enable ? userMaxPullDownDistance : 0) : (enable ? ScrollUtils2.getScreenHeight(getContext()) : 0);
        }
        this.topOverScrollEnable = enable;
    }

    /**
     * 设置是否允许触摸
     */
    public void setTouchEnable(final boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setUserMaxPullDownDistance(int userMaxPullDownDistance) {
        // Each user distance setter recomputes all four limits at once.
        this.userMaxPullDownDistance = userMaxPullDownDistance;
        updateMaxPullDistances();
    }

    public void setUserMaxPullLeftDistance(int userMaxPullLeftDistance) {
        this.userMaxPullLeftDistance = userMaxPullLeftDistance;
        updateMaxPullDistances();
    }

    public void setUserMaxPullRightDistance(int userMaxPullRightDistance) {
        this.userMaxPullRightDistance = userMaxPullRightDistance;
        updateMaxPullDistances();
    }

    public void setUserMaxPullUpDistance(int userMaxPullUpDistance) {
        this.userMaxPullUpDistance = userMaxPullUpDistance;
        updateMaxPullDistances();
    }

    /**
     * Set velocity multiplier applied to the rebound velocity.
     *
     * @param velocityMultiplier velocity multiplier, 1.0f by default.
     */
    public void setVelocityMultiplier(float velocityMultiplier) {
        this.velocityMultiplier = velocityMultiplier;
    }

    public void setVelocityThreshold(int threshold) {
        velocityThreshold = threshold;
    }

    public void setVivoHelper(IVivoHelper helper) {
        vivoHelper = helper;
    }

    public void setVivoPagerSnapHelper(VivoPagerSnapHelper vivoHelper) {
        // Writes the same vivoHelper field as setVivoHelper.
        this.vivoHelper = vivoHelper;
    }

    public void refreshSpring(float distX, float distY, float velX, float velY) {
        if (getOrientation() == VERTICAL) {
            // Restarts the snap spring on the layout axis with the given distance and velocity
            // truncated to int. It does not post a frame itself.
            overScroller.startFlingSnapY(0, (int) distY, (int) velY);
            SpringLog.logVerbose(TAG, "refreshSpring Y: " + distY + ", " + velY);
        } else {
            overScroller.startFlingSnapX(0, (int) distX, (int) velX);
            SpringLog.logVerbose(TAG, "refreshSpring X: " + distX + ", " + velX);
        }
    }

    public final void requestDisallowInterceptParents(boolean disallow) {
        // Null entries are skipped. Each other ancestor gets the same request as the direct
        // parent.
        for (ViewParent vp: parentsList) {
            if (vp != null) {
                vp.requestDisallowInterceptTouchEvent(disallow);
            }
        }
    }

    public final void updateSpringConfig() {
        // Tension and friction reach the scroller only in ViewPager mode; otherwise they are just
        // stored. setSpringConfig configures the scroller directly in any mode.
        if (isViewPager && overScroller != null) {
            overScroller.setCubicConfig(springTension, springFriction);
        }
    }

    public final void updateMaxPullDistances() {
        // Screen size is fetched on every call. Example: userMaxPullDownDistance 0 with top
        // enabled gives a top limit of the screen height, 300 gives 300, and top disabled gives 0
        // either way.
        int screenHeight = ScrollUtils2.getScreenHeight(getContext());
        int screenWidth = ScrollUtils2.getScreenWidth(getContext());
        topMaxOverScroll = userMaxPullDownDistance > 0 ? (topOverScrollEnable ? userMaxPullDownDistance : 0) : (topOverScrollEnable ? screenHeight : 0);
        bottomMaxOverScroll = userMaxPullUpDistance > 0 ? (bottomOverScrollEnable ? userMaxPullUpDistance : 0) : (bottomOverScrollEnable ? screenHeight : 0);
        rightMaxOverScroll = userMaxPullLeftDistance > 0 ? (rightOverScrollEnable ? userMaxPullLeftDistance : 0) : (rightOverScrollEnable ? screenWidth : 0);
        leftMaxOverScroll = userMaxPullRightDistance > 0 ? (leftOverScrollEnable ? userMaxPullRightDistance : 0) : (leftOverScrollEnable ? screenWidth : 0);
    }

    /**
     * Prevent fling event from happening in incorrect direction.
     *
     * @param velocityX velocity x.
     * @param velocityY velocity y.
     */
    public final boolean handlePreFling(float velocityX, float velocityY) {
        SpringLog.logVerbose(TAG, "onNestedPreFling, velocityX = " + velocityX
                + ", velocityY = " + velocityY + ", moveDistance = " + moveDistance);
        // At rest, a fling toward a disabled side returns false without starting the tracking
        // fling, so the child flings alone and no edge spring follows.
        if (moveDistance == 0) {
            if (getOrientation() == VERTICAL) {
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
        // A running spring blocks the child's fling entirely.
        if (isOverScrolling) {
            SpringLog.logVerbose(TAG, "PreFling forbidden, Is over scrolling!");
            return true;
        }
        if (getOrientation() == VERTICAL) {
            // A fling with the same sign as the translation is blocked too, for example content
            // pulled down (positive) with a positive velocity. The translation is left to the
            // spring started on release.
            if ((velocityY > 0 && moveDistance > 0)
                    || (velocityY < 0 && moveDistance < 0)) {
                SpringLog.logVerbose(TAG, "PreFling forbidden!");
                return true;
            }
        } else {
            if ((velocityX > 0 && moveDistance > 0)
                    || (velocityX < 0 && moveDistance < 0)) {
                SpringLog.logVerbose(TAG, "PreFling forbidden!");
                return true;
            }
        }
        // Otherwise the tracking fling starts, and returning false lets the child fling as well.
        // computeScroll watches both to catch the edge.
        startFling(velocityX, velocityY);
        return false;
    }
}
