/*
 * Lets a key/mouse pad view be dragged around the screen and, on release, hands its position and
 * velocity to a DragAnimator that flings or settles it against an edge. The constructor runs
 * initScreenSize to set the drag bounds. It then posts initDragLayout, which derives the edge
 * margins and starting position, creates the animator and subscribes onRangeUpdated so animated
 * positions come back as layout() calls. onInterceptTouchEvent and onTouchEvent share the grab
 * offsets, dragLeft/dragTop and the overscroll flags. onConfigurationChanged recomputes the
 * margins, then in a posted task rescales the saved position to the new screen size and refreshes
 * the bounds. The posted tasks read the activity set through setActivity.
 */
package com.vivo.remotecontrol.widget;

import display.DeviceUtils;
import display.ScreenSizeUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.WindowManager;

import app.control.DragAnimator;

import app.dragdrop.MobileNetworkUtils;

import app.listener2.BoolCallback;
import app.listener2.RangeCallback;

import com.torviria.core.utils.DensityUtils2;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

import app.util3.GlobalTaskUtils;
import app.util3.LogUtil2;
import app.util3.ScreenUtils;
import app.util3.ScreenUtils2;

import motion.MotionUtils;

/**
 * @ClassName DragMoveLayout2
 * @Description 遥控按键板拖动布局
 */
public class DragMoveLayout2 extends KeyMousePadView implements RangeCallback, BoolCallback {
    private static final String TAG = "DragMoveLayout2";

    /**
     * Host activity; several branches cast it to RemoteControlActivity to query the navigation
     * bar.
     */
    public Activity activity;
    /**
     * Latest raw screen coordinates of the touch, refreshed at the start of both touch handlers.
     */
    public float rawX;
    public float rawY;
    /**
     * Target left/top passed to every layout() call here; written by touch handling, by the
     * animator through onRangeUpdated and by configuration changes.
     */
    public float dragLeft;
    public float dragTop;
    /**
     * Distance from the finger to the view's left/top edge at ACTION_DOWN, so the view keeps its
     * grab point while following the finger.
     */
    public float offsetX;
    public float offsetY;
    /**
     * Drag area from initScreenSize: origin 0,0 and the screen size swapped to match the current
     * orientation.
     */
    public float minLeft;
    public float minTop;
    public float boundWidth;
    public float boundHeight;
    /**
     * Gaps the animator keeps from each edge, copied from edgeMarginX/edgeMarginY.
     */
    public float topMargin;
    public float bottomMargin;
    public float leftMargin;
    public float rightMargin;
    /**
     * Created only inside the posted task in initDragLayout, so it stays null until that task has
     * run.
     */
    public DragAnimator dragHelper;
    /**
     * Obtained lazily on the first touch event and released on ACTION_UP, so each gesture starts
     * with an empty velocity history.
     */
    public VelocityTracker velocityTracker;
    /**
     * True from ACTION_DOWN until ACTION_UP, or until moveWithResistance returns false.
     */
    public boolean isTracking = false;
    // 吸附边：0 左，1 右，2 上，3 下
    public int dockEdge = -1;
    public float moveThreshold = 30;
    /**
     * Raw coordinate where the finger first crossed a bound, used as the reference for the
     * resisted position.
     */
    public float overscrollStartX;
    public float overscrollStartY;
    /**
     * Latched on the first move past a bound so the overscroll start is recorded only once per
     * excursion; cleared when back inside or on ACTION_UP.
     */
    public boolean isOverscrollX = false;
    public boolean isOverscrollY = false;
    /**
     * When true, positions past the bounds are replaced by resisted positions from the animator.
     */
    public boolean boundaryClampEnabled = true;
    /**
     * False by default, so moves relayout the view directly instead of going through
     * moveWithResistance.
     */
    public boolean animationEnabled = false;
    /**
     * Base margins read from dimension resources; tablet and navigation-bar cases override them
     * with 50dp and 45dp.
     */
    public int edgeMarginX = 0;
    public int edgeMarginY = 0;
    /**
     * Raw X at ACTION_DOWN; only horizontal travel from it decides interception.
     */
    public float downRawX;
    public boolean intercepted;
    /**
     * Set on release in the vertical pad layout: true when edge 0 was chosen.
     * onConfigurationChanged uses it to keep the view on the same side.
     */
    public boolean isSnappedLeft = false;
    /**
     * Set on release in the horizontal pad layout: true when edge 2 was chosen.
     * onConfigurationChanged then places the view at edgeMarginY from the top.
     */
    public boolean isSnappedBottom = false;
    /**
     * Window size at the last init or configuration change; the baseline for rescaling the
     * position.
     */
    public int lastScreenWidth = 0;
    public int lastScreenHeight = 0;
    /**
     * Lets the first onLayout pass keep the XML position before dragLeft/dragTop are meaningful.
     */
    public boolean isFirstLayout=true;
    /**
     * Value of sHorizontalLayout at the last init or configuration change; a mismatch forces a
     * reset to the default corner.
     */
    public boolean wasLandscape=true;
    /**
     * Window size taken from the newest configuration, read by the posted repositioning task.
     */
    public int screenWidth=0;
    public int screenHeight=0;

    public DragMoveLayout2(Context context) {
        this(context, null);
    }

    /**
     * initScreenSize runs while activity is still null, so only its size logic applies.
     * initDragLayout defers its work with post because it needs the view's laid-out width and
     * height.
     */
    public DragMoveLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenSize();
        initDragLayout();
    }

    /**
     * Integer.MAX_VALUE marks an axis the animator leaves unchanged. For example, (MAX_VALUE, 300,
     * r) keeps dragLeft and moves the top to 300.
     */
    @Override
    public void onRangeUpdated(int left, int top, int range) {
        if (left != Integer.MAX_VALUE) {
            dragLeft = left;
        }
        if (top != Integer.MAX_VALUE) {
            dragTop = top;
        }
        layout((int) dragLeft, (int) dragTop, (int) dragLeft + getMeasuredWidth(), (int) dragTop + getMeasuredHeight());
    }

    /**
     * Requesting invalidate after every scroll computation keeps frames coming while the view is
     * being moved.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        invalidate();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * All work is posted so it runs on a later message-loop pass, when getWidth/getHeight and the
     * measured size are available to size the animator and position the view.
     */
    public final void initDragLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                LogUtil2.logInfo(TAG, "DragMoveLayout2 init start" + getMeasuredWidth()+"/"+getMeasuredHeight()+"/"+getWidth()+" "+getHeight());
                // Resource margins come first; the branches below may overwrite them.
                edgeMarginX = getContext().getResources().getDimensionPixelSize(R.dimen.x11_dp_margin);
                edgeMarginY = getContext().getResources().getDimensionPixelSize(R.dimen.x7_dp_margin);
                int realWidth = ScreenSizeUtils.getScreenWidth();
                int realHeight = ScreenSizeUtils.getScreenHeight();
                boolean haveNativeBar = ScreenUtils.hasNavigationBar(activity);
                boolean showGlobalTask = GlobalTaskUtils.isGlobalTaskShowing(activity);
                ScreenUtils2.init(mContext);

                // On a tablet with a navigation bar or the global task bar showing, the vertical
                // margin grows to 50dp to clear it.
                if (ScreenUtils2.isTablet() && (haveNativeBar || showGlobalTask)) {
                    edgeMarginY = DensityUtils2.dip2px(50f);
                }

                WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                // In window mode or on a tablet the current window bounds are used; otherwise the
                // full screen size.
                lastScreenWidth = MobileNetworkUtils.isWindowMode(mContext) || ScreenUtils2.isTablet() ? windowManager.getCurrentWindowMetrics().getBounds().width() : ScreenUtils.getScreenWidth(getContext());
                lastScreenHeight = MobileNetworkUtils.isWindowMode(mContext) || ScreenUtils2.isTablet() ? windowManager.getCurrentWindowMetrics().getBounds().height() : ScreenUtils.getScreenHeight(getContext());

                // The animator gets the current size, and its position and state callbacks are
                // routed back into this view.
                dragHelper = new DragAnimator(getContext(), getMeasuredWidth(), getMeasuredHeight());
                dragHelper.addPositionListener(DragMoveLayout2.this::onRangeUpdated)
                        .addStateListener(DragMoveLayout2.this::onEnabledChanged);
                // In landscape or on a foldable with a bar showing, bar positions 1 and 0 widen
                // the horizontal margin to 45dp; other positions keep the resource value.
                if ((app.util3.DeviceUtils.isLandscape(activity) || app.util3.DeviceUtils.isFoldable()) && (haveNativeBar || showGlobalTask)) {
                    RemoteControlActivity remoteControlActivity = (RemoteControlActivity) activity;
                    int landScapeNavigationLayout = remoteControlActivity.getNavigationBarPosition();
                    if (landScapeNavigationLayout == 1) {
                        edgeMarginX = DensityUtils2.dip2px(45f);
                    } else if (landScapeNavigationLayout == 0) {
                        edgeMarginX = DensityUtils2.dip2px(45f);
                    }
                }
                leftMargin = edgeMarginX;
                rightMargin = edgeMarginX;
                topMargin = edgeMarginY;
                bottomMargin = edgeMarginY;
                // Bounds come from the initScreenSize call made in the constructor.
                dragHelper.setBounds(minLeft, minTop, boundWidth, boundHeight).setPadding(leftMargin, topMargin, rightMargin, bottomMargin);

                // Default spot in the vertical layout is against the right edge. For example,
                // width 1080, view 200, margin 30 gives left 850.
                dragLeft = lastScreenWidth - getWidth() - rightMargin;
                dragTop = getTop() - bottomMargin;
                // Horizontal layout starts centered at the bottom and is laid out at once. For
                // example, 2400x1080 with a 600x200 view and margin 20 gives left 900, top 860.
                if (RemoteControlActivity.sHorizontalLayout) {
                    dragLeft = (lastScreenWidth - getWidth()) / 2;
                    dragTop = lastScreenHeight - getHeight() - edgeMarginY;
                    layout((int) dragLeft, (int) dragTop, (int) dragLeft + getWidth(), (int) dragTop + getHeight());
                }
                // Records the layout mode so onConfigurationChanged can detect a switch.
                wasLandscape = RemoteControlActivity.sHorizontalLayout;
                LogUtil2.logInfo(TAG, "DragMoveLayout2 init end : "+dragLeft+"/"+dragTop+"/"+wasLandscape+ "/" + realWidth+ "/" + realHeight+ "/" + haveNativeBar+ "/" + showGlobalTask);
            }
        });
    }

    /**
     * Derives the drag bounds from the window size, swapping width and height so they agree with
     * DeviceUtils.isPortrait. For example, portrait reported as 2400x1080 becomes 1080x2400.
     */
    public final void initScreenSize() {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = MobileNetworkUtils.isWindowMode(mContext) || ScreenUtils2.isTablet() ? windowManager.getCurrentWindowMetrics().getBounds().width() : ScreenUtils.getScreenWidth(getContext());
        int height = MobileNetworkUtils.isWindowMode(mContext) || ScreenUtils2.isTablet() ? windowManager.getCurrentWindowMetrics().getBounds().height() : ScreenUtils.getScreenHeight(getContext());
        // Only logs; this block is skipped while activity is null, as during construction.
        if (activity != null) {
            int bottomPadding = activity.getWindow().getDecorView().getPaddingBottom();
            boolean need = ScreenUtils.hasNavigationBar(activity);
            boolean showBottomDock = GlobalTaskUtils.isGlobalTaskShowing(activity);
            ScreenUtils2.init(mContext);
            LogUtil2.logInfo(TAG, "screenW " + width + " screenH " + height+ "hasNavBar " + need + " globalTaskShow " + showBottomDock + " decoreViewPadding " + bottomPadding + " navHeight " + ((RemoteControlActivity) activity).getNavigationBarHeight());
        }
        if (DeviceUtils.isPortrait()) {
            if (width > height) {
                int tmp = width;
                width = height;
                height = tmp;
            }
        } else {
            if (width < height) {
                int tmp = width;
                width = height;
                height = tmp;
            }
        }
        minLeft = 0;
        minTop = 0;
        boundWidth = width;
        boundHeight = height;
        LogUtil2.logInfo(TAG, "DragMoveLayout2 initScreenSize : " + boundWidth+"/"+boundHeight);
    }

    /**
     * Recomputes the margins the same way initDragLayout does, then defers repositioning until the
     * new layout gives the view its current size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil2.logDebug(TAG, "onConfigurationChanged===");
        // The new size is taken from the configuration's window bounds in window mode or on a
        // tablet; otherwise from the screen size.
        screenWidth = MobileNetworkUtils.isWindowMode(mContext) || ScreenUtils2.isTablet() ? newConfig.windowConfiguration.getBounds().width() : ScreenUtils.getScreenWidth(getContext());
        screenHeight = MobileNetworkUtils.isWindowMode(mContext) || ScreenUtils2.isTablet() ? newConfig.windowConfiguration.getBounds().height() : ScreenUtils.getScreenHeight(getContext());

        edgeMarginX = getContext().getResources().getDimensionPixelSize(R.dimen.x11_dp_margin);
        edgeMarginY = getContext().getResources().getDimensionPixelSize(R.dimen.x7_dp_margin);
        int bottomPadding = this.activity.getWindow().getDecorView().getPaddingBottom();
        boolean hasNavBar = ScreenUtils.hasNavigationBar(this.activity);
        boolean globalTaskShow = GlobalTaskUtils.isGlobalTaskShowing(this.activity);
        ScreenUtils2.init(this.mContext);
        LogUtil2.logInfo(TAG, "before : " + lastScreenWidth + "  " + lastScreenHeight + "  now : " + screenWidth + "  " + screenHeight+" hasNavBar : "+hasNavBar+" globalTaskShow "+globalTaskShow+" decoreViewPadding "+bottomPadding);
        if (ScreenUtils2.isTablet()) {
            if (hasNavBar || globalTaskShow) {
                this.edgeMarginY = DensityUtils2.dip2px(50f);
            }
        }
        if (app.util3.DeviceUtils.isLandscape(this.activity) || app.util3.DeviceUtils.isFoldable()) {
            if (hasNavBar || globalTaskShow) {
                int navigationLayout = ((RemoteControlActivity) this.activity).getNavigationBarPosition();
                if (navigationLayout == 1) {
                    edgeMarginX = DensityUtils2.dip2px(45f);
                } else if (navigationLayout == 0) {
                    edgeMarginX = DensityUtils2.dip2px(45f);
                }
            }
        }
        this.leftMargin = edgeMarginX;
        this.rightMargin = edgeMarginX;
        this.topMargin = edgeMarginY;
        this.bottomMargin = edgeMarginY;
        // Posted so getWidth/getHeight reflect the layout for the new configuration.
        post(new Runnable() {
            @Override
            public void run() {
                if (RemoteControlActivity.sHorizontalLayout) {
                    //需要考虑横竖屏真实物理宽高发生颠倒的情况
                    int beforeOriginLeft = lastScreenWidth - getWidth();
                    int nowOriginLeft = screenWidth - getWidth();
                    // For example, before 2400-600=1800 and now 1080-600=480 give ratio 3.75, so a
                    // left of 900 becomes 240.
                    float aspectRatioX = beforeOriginLeft*1.0f/nowOriginLeft;
                    //KeyMousePadView的位置按屏幕原点为左上角分析，left数值越小，越往屏幕左上方靠近
                    int beforeMoveDistanceX = (int) dragLeft;
                    //按aspectRatioX的比例计算
                    float moveDistanceX = beforeMoveDistanceX/aspectRatioX;
                    LogUtil2.logInfo(TAG, "KeyMousePadView横向，beforeOriginLeft:"+beforeOriginLeft+" nowOriginLeft:"+ nowOriginLeft+" aspectRatioX:"+aspectRatioX+" beforeMoveDistanceX:"+beforeMoveDistanceX+" moveDistanceX:"+moveDistanceX+" newLeft:"+moveDistanceX+" 现在屏幕宽高："+screenWidth+"/"+screenHeight+" 之前屏幕宽高："+lastScreenWidth+"/"+lastScreenHeight);
                    // The vertical position is not scaled; it is re-anchored to the top or bottom
                    // margin according to the last release.
                    if (isSnappedBottom) {
                        dragTop = edgeMarginY;
                    } else {
                        dragTop = screenHeight - getHeight() - edgeMarginY;
                    }
                    dragLeft = (int)moveDistanceX;
                    LogUtil2.logInfo(TAG, "mOriginalIsHorizontal=" + wasLandscape + " mIsKeyMousePadHorizontal=" + RemoteControlActivity.sHorizontalLayout + " "+dragLeft+"/"+dragTop+"/"+isSnappedBottom);
                    // Falls back to bottom-center when the pad layout mode changed, or when the
                    // scaled box overflows the new screen. setChildSize gives the animator the
                    // view's current size.
                    if (wasLandscape != RemoteControlActivity.sHorizontalLayout || (wasLandscape && (dragLeft + getWidth() > screenWidth || dragTop + getHeight() > screenHeight))) {
                        dragLeft = (screenWidth - getWidth())/2;
                        dragTop = screenHeight - getHeight() - edgeMarginY;
                        dragHelper.setChildSize(getWidth(), getHeight());
                    }
                } else {
                    //需要考虑横竖屏真实物理宽高发生颠倒的情况
                    int beforeOriginTop = lastScreenHeight - getHeight();
                    int nowOriginTop = screenHeight - getHeight();
                    // For example, before 2400-400=2000 and now 1080-400=680 give a ratio of about
                    // 2.94, so a top of 1000 becomes about 340.
                    float aspectRatio = beforeOriginTop*1.0f/nowOriginTop;
                    //KeyMousePadView的位置按屏幕原点为左上角分析，top数值越小，越往屏幕左上方靠近
                    int beforeMoveDistance = (int) dragTop;
                    //按aspectRatio的比例计算
                    float moveDistance = beforeMoveDistance/aspectRatio;
                    LogUtil2.logInfo(TAG, "KeyMousePadView竖向，beforeOriginTop:"+beforeOriginTop+" nowOriginTop:"+ nowOriginTop+" aspectRatio:"+aspectRatio+" beforeMoveDistance:"+beforeMoveDistance+" moveDistance:"+moveDistance+" newTop:"+moveDistance+" 现在屏幕宽高："+screenWidth+"/"+screenHeight+" 之前屏幕宽高："+lastScreenWidth+"/"+lastScreenHeight);
                    // The horizontal position is re-anchored to the side recorded at the last
                    // release instead of being scaled.
                    if (isSnappedLeft) {
                        dragLeft = edgeMarginX;
                    } else {
                        dragLeft = screenWidth - getWidth() - rightMargin;
                    }
                    dragTop = (int)moveDistance;
                    LogUtil2.logInfo(TAG, "mOriginalIsHorizontal=" + wasLandscape + " mIsKeyMousePadHorizontal=" + RemoteControlActivity.sHorizontalLayout + " "+dragLeft+"/"+dragTop+"/"+isSnappedLeft);
                    // Falls back to the bottom-right corner inside the margins when the mode
                    // changed or the box overflows.
                    if (wasLandscape != RemoteControlActivity.sHorizontalLayout || (!wasLandscape && (dragLeft + getWidth() > screenWidth || dragTop + getHeight() > screenHeight))) {
                        dragLeft = screenWidth - getWidth() - (int)rightMargin;
                        dragTop = screenHeight - getHeight() - (int)bottomMargin;
                        dragHelper.setChildSize(getWidth(), getHeight());
                    }
                }
                // Saves the baseline for the next configuration change before applying the layout.
                wasLandscape = RemoteControlActivity.sHorizontalLayout;
                lastScreenWidth = screenWidth;
                lastScreenHeight = screenHeight;
                LogUtil2.logInfo(TAG, "mLeft " + dragLeft + " mTop " + dragTop+" "+ lastScreenWidth + "/" + lastScreenHeight+ "/" + getWidth()+ "/" + getHeight());
                layout((int) dragLeft, (int) dragTop, (int) dragLeft + getMeasuredWidth(), (int) dragTop + getMeasuredHeight());

                // Bounds are recomputed after repositioning, with the activity now set, and pushed
                // to the animator once it exists.
                DragMoveLayout2.this.initScreenSize();
                if (dragHelper != null) {
                    dragHelper.setBounds(minLeft, minTop, boundWidth, boundHeight).setPadding(leftMargin, topMargin, rightMargin, bottomMargin);
                }
            }
        });
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        LogUtil2.logDebug(TAG, "动画end========");
    }

    /**
     * ACTION_DOWN records the grab point and stops any running animation but does not intercept,
     * so children still receive taps. Moves are stolen only after at least 3 px of horizontal
     * travel from downRawX; vertical travel alone never intercepts.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        rawX = ev.getRawX();
        rawY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downRawX = ev.getRawX();
                intercepted = false;
                LogUtil2.logDebug(TAG, "拖拽view===onInterceptTouchEvent=======ACTION_DOWN");
                dragHelper.cancelAnimations();
                // With the finger right of the view's left edge, rawX - offsetX equals getLeft(),
                // so dragLeft starts at the current position.
                offsetX = Math.abs(rawX - getLeft());
                offsetY = Math.abs(rawY - getTop());
                dragLeft = (int) (rawX - offsetX + 0.5f);
                dragTop = (int) (rawY - offsetY + 0.5f);
                isTracking = true;
                // A new gesture starts targeting edge 1.
                dockEdge = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, down at 500 and a move at 502 stays with the child; a move at 503
                // is intercepted.
                if (Math.abs(downRawX - ev.getRawX()) >= 3) {
                    intercepted = true;
                } else {
                    intercepted = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                intercepted = false;
                break;
            default:
                break;
        }
        LogUtil2.logDebug(TAG, "拖拽view===onInterceptTouchEvent=======ACTION_DOWN，是否拦截事件："+intercepted);
        return intercepted;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LogUtil2.logDebug(TAG, "onLayout==="+changed+"left:"+ dragLeft+" top:"+ dragTop);
        if (isFirstLayout) {
            isFirstLayout = false;
            return;
        }
        if (getMeasuredWidth() != 0 && changed && dragLeft > 0 && dragTop > 0) {
            layout((int) dragLeft, (int) dragTop, (int) dragLeft + getMeasuredWidth(), (int) dragTop + getMeasuredHeight());
        }
    }

    /**
     * Handles the gesture once this view owns it: moves follow the finger with resistance past the
     * bounds, and release picks an edge from position and velocity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Velocity is fed with raw screen coordinates so that moving the view during the drag does
        // not distort it; multi-pointer events are skipped.
        if (ev.getPointerCount() <= 1) {
            MotionEvent event = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(), ev.getRawX(), ev.getRawY(), ev.getMetaState());
            velocityTracker.addMovement(event);
        }
        rawX = ev.getRawX();
        rawY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil2.logDebug(TAG, "拖拽view==========ACTION_DOWN");
                dragHelper.cancelAnimations();
                offsetX = Math.abs(rawX - getLeft());
                offsetY = Math.abs(rawY - getTop());
                dragLeft = (int) (rawX - offsetX + 0.5f);
                dragTop = (int) (rawY - offsetY + 0.5f);
                isTracking = true;
                dockEdge = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil2.logDebug(TAG, "拖拽view==========ACTION_MOVE");
                // For example, rawX 700 with offsetX 50 gives left 650.
                dragLeft = (int) (rawX - offsetX + 0.5f);
                dragTop = (int) (rawY - offsetY + 0.5f);
                // Past a bound, the position comes from computeResistedPosition using the
                // overscroll start, giving damped movement beyond the edge.
                if (boundaryClampEnabled) {
                    LogUtil2.logDebug(TAG, "拖拽view==========ACTION_MOVE---1");
                    if (dragLeft < (int) (minLeft + 0.5f)) {
                        if (!isOverscrollX) {
                            isOverscrollX = true;
                            overscrollStartX = rawX;
                        }
                        dragLeft = dragHelper.computeResistedPosition(rawX, overscrollStartX, minLeft, offsetX);
                        LogUtil2.logDebug(TAG, "拖拽view==========ACTION_MOVE---2");
                    } else if (dragLeft > (int) (boundWidth - getWidth() + 0.5f)) {
                        if (!isOverscrollX) {
                            isOverscrollX = true;
                            overscrollStartX = rawX;
                        }
                        dragLeft = dragHelper.computeResistedPosition(rawX, overscrollStartX, boundWidth, offsetX);
                        LogUtil2.logDebug(TAG, "拖拽view==========ACTION_MOVE---3");
                    } else {
                        isOverscrollX = false;
                    }
                    if (dragTop < (int) (minTop + 0.5f)) {
                        if (!isOverscrollY) {
                            isOverscrollY = true;
                            overscrollStartY = rawY;
                        }
                        dragTop = dragHelper.computeResistedPosition(rawY, overscrollStartY, minTop, offsetY);
                    } else if (dragTop > (int) (boundHeight - getHeight() + 0.5f)) {
                        if (!isOverscrollY) {
                            isOverscrollY = true;
                            overscrollStartY = rawY;
                        }
                        dragTop = dragHelper.computeResistedPosition(rawY, overscrollStartY, boundHeight, offsetY);
                    } else {
                        isOverscrollY = false;
                    }
                }
                // While tracking, moveWithResistance is driven toward the dock position on the
                // current edge and may end tracking. Afterwards, a running offset animation is
                // retargeted to the finger; otherwise the view is laid out directly.
                if (animationEnabled) {
                    LogUtil2.logDebug(TAG, "拖拽view==========ACTION_MOVE---5");
                    if (isTracking) {
                        if (dockEdge == 0) {
                            isTracking = dragHelper.moveWithResistance(dragLeft, minLeft + leftMargin, 0, isTracking);
                        } else if (dockEdge == 1) {
                            isTracking = dragHelper.moveWithResistance(dragLeft, boundWidth - rightMargin - getWidth(), 1, isTracking);
                        } else if (dockEdge == 2) {
                            isTracking = dragHelper.moveWithResistance(dragTop, minTop + topMargin, 2, isTracking);
                        } else if (dockEdge == 3) {
                            isTracking = dragHelper.moveWithResistance(dragTop, boundHeight - bottomMargin - getHeight(), 3, isTracking);
                        }
                    } else {
                        if (dragHelper.getOffsetAnimator() != null && dragHelper.getOffsetAnimator().isRunning()) {
                            if (dockEdge == 0 || dockEdge == 1) {
                                dragHelper.getOffsetAnimator().setFloatValues(((Float) dragHelper.getOffsetAnimator().getAnimatedValue()), dragLeft);
                            } else {
                                dragHelper.getOffsetAnimator().setFloatValues(((Float) dragHelper.getOffsetAnimator().getAnimatedValue()), dragTop);
                            }
                        } else {
                            layout((int) dragLeft, (int) dragTop, (int) dragLeft + getMeasuredWidth(), (int) dragTop + getMeasuredHeight());
                        }
                    }
                } else {
                    LogUtil2.logDebug(TAG, "拖拽view==========ACTION_MOVE---6////"+dragTop);
                    layout((int) dragLeft, (int) dragTop, (int) dragLeft + getMeasuredWidth(), (int) dragTop + getMeasuredHeight());
                }
                break;
            case MotionEvent.ACTION_UP:
                LogUtil2.logDebug(TAG, "拖拽view==========ACTION_UP---1");
                // Velocity is in px/s, capped at 7500, then clamped again through
                // clampWithDeadZone. The squared speed is compared with 90000, that is 300 px/s:
                // for example, 250 and 200 give 102500, which counts as a fling.
                velocityTracker.computeCurrentVelocity(1000, 7500f);
                float xVelocity = MotionUtils.clampWithDeadZone(velocityTracker.getXVelocity(), 1000, 7500f);
                float yVelocity = MotionUtils.clampWithDeadZone(velocityTracker.getYVelocity(), 1000, 7500f);
                float currentVelocity = xVelocity * xVelocity + yVelocity * yVelocity;
                if (currentVelocity > 90000) {
                    LogUtil2.logDebug(TAG, "拖拽view==========ACTION_UP---2///"+xVelocity+"/"+yVelocity);
                    if (!RemoteControlActivity.sHorizontalLayout) {
                        // Vertical layout: edge 1 when on the right half, unless moving left
                        // faster than 2400 px/s, or when on the left half moving right faster than
                        // 2400 px/s. For example, width 1080 and a 200 view put the midpoint at
                        // 440; left 300 with xVelocity 3000 still goes to edge 1.
                        if ((dragLeft > (boundWidth - getWidth()) / 2f && (xVelocity >= 0 || (xVelocity < 0 && Math.abs(xVelocity) < 2400))) || (dragLeft <= (boundWidth - getWidth()) / 2f && xVelocity > 0 && Math.abs(xVelocity) > 2400)) {
                            isSnappedLeft = false;
                            dragHelper.startRelease(dragLeft, dragTop, xVelocity, yVelocity, 1);
                        } else {
                            isSnappedLeft = true;
                            dragHelper.startRelease(dragLeft, dragTop, xVelocity, yVelocity, 0);
                        }
                    } else {
                        // The same rule on the Y axis chooses between edges 3 and 2 in the
                        // horizontal layout.
                        if ((dragTop > (boundHeight - getHeight()) / 2f && (yVelocity >= 0 || (yVelocity < 0 && Math.abs(yVelocity) < 2400)))
                                || (dragTop <= (boundHeight - getHeight()) / 2f && yVelocity > 0 && Math.abs(yVelocity) > 2400)) {
                            isSnappedBottom = false;
                            dragHelper.startRelease(dragLeft, dragTop, xVelocity, yVelocity, 3);
                        } else {
                            isSnappedBottom = true;
                            dragHelper.startRelease(dragLeft, dragTop, xVelocity, yVelocity, 2);
                        }
                    }
                } else {
                    if (!RemoteControlActivity.sHorizontalLayout) {
                        // Slow release picks the side by the midpoint alone. startSettle is used
                        // when the view sits within the vertical margins; otherwise startRelease
                        // with fixed 1000 velocities also brings it back inside.
                        if (dragLeft > (boundWidth - getWidth()) / 2f) {
                            LogUtil2.logDebug(TAG, "拖拽view==========ACTION_UP---3" + " top:"+dragTop+" /"+ topMargin);
                            isSnappedLeft = false;
                            if ((DeviceUtils.getDisplayHeight() - getBottom()) > bottomMargin && dragTop >= topMargin) {
                                dragHelper.startSettle(dragLeft, 1);
                            } else {
                                dragHelper.startRelease(dragLeft, dragTop, 1000, 1000, 1);
                            }
                        } else {
                            LogUtil2.logDebug(TAG, "拖拽view==========ACTION_UP---6");
                            isSnappedLeft = true;
                            if ((DeviceUtils.getDisplayHeight() - getBottom()) > bottomMargin && dragTop >= topMargin) {
                                dragHelper.startSettle(dragLeft, 0);
                            } else {
                                dragHelper.startRelease(dragLeft, dragTop, 1000, 1000, 0);
                            }
                        }
                    } else {
                        // Horizontal counterpart: startSettle on the vertical axis only when the
                        // view sits within the horizontal margins.
                        if (dragTop > (boundHeight - getHeight()) / 2f) {
                            LogUtil2.logDebug(TAG, "拖拽view==========ACTION_UP---5");
                            isSnappedBottom= false;
                            if ((DeviceUtils.getDisplayWidth() - getRight()) > rightMargin && dragLeft >= leftMargin) {
                                dragHelper.startSettle(dragTop, 3);
                            } else {
                                dragHelper.startRelease(dragLeft, dragTop, 1000, 1000, 3);
                            }
                        } else {
                            LogUtil2.logDebug(TAG, "拖拽view==========ACTION_UP---4");
                            isSnappedBottom = true;
                            if ((DeviceUtils.getDisplayWidth() - getRight()) > rightMargin && dragLeft >= leftMargin) {
                                dragHelper.startSettle(dragTop, 2);
                            } else {
                                dragHelper.startRelease(dragLeft, dragTop, 1000, 1000, 2);
                            }
                        }
                    }
                }
                // The tracker is released and the drag flags reset so the next gesture starts
                // fresh.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker.clear();
                    velocityTracker = null;
                }
                isOverscrollX = false;
                isOverscrollY = false;
                isTracking = false;
                dockEdge = -1;
                break;
            default:
                break;
        }
        // Consuming every event keeps the whole gesture, including ACTION_UP, in this view.
        return true;
    }
}
