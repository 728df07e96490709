/*
 * Lets the user drag the child with id clKeyMousePad around this ConstraintLayout using a
 * ViewDragHelper, and on release snaps it to the left or right side, inset by sideMargin, while
 * keeping its vertical position. Touches are intercepted only when their raw screen point lies on
 * that child. A successful capture sets dragging, which sends later events to the helper. The left
 * and top fields hold the docked position and are applied again after every layout pass, so
 * constraint layout cannot pull the child back. On a configuration change the vertical position is
 * rescaled to the new screen height, and the docking side is kept.
 */
package com.vivo.remotecontrol.widget;

import app.common.DeviceUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.customview.widget.ViewDragHelper;

import app.util3.LogUtil2;

import com.vivo.remotecontrol.R;

public class DragMoveLayout extends ConstraintLayout {

    /**
     * Created in initLayout; drives capture, dragging and the settle animation that computeScroll
     * advances.
     */
    public ViewDragHelper dragHelper;

    /**
     * Found in onFinishInflate; onLayout and onConfigurationChanged call methods on it directly,
     * so the layout must contain clKeyMousePad.
     */
    public View dragView;

    /**
     * Docked position of dragView in this layout's coordinates; onLayout applies it after every
     * pass.
     */
    public int left;

    public int top;

    /**
     * Set by tryCaptureView; while true, onTouchEvent feeds events to the helper instead of the
     * default handling.
     */
    public boolean dragging;

    /**
     * Lets onLayout copy the constraint-given position of dragView into left/top only on the first
     * pass.
     */
    public boolean firstLayout = true;

    public int sideMargin = 0;//两边对齐边距

    public int bottomMargin = 0;//屏幕底边距

    public boolean docksLeft = false;//是否吸附左侧

    /**
     * Screen size before the last rotation; onConfigurationChanged uses the old height as the base
     * for rescaling top.
     */
    public int lastScreenWidth = 0;//上次变化后屏幕宽度

    public int lastScreenHeight = 0;//上次变化后屏幕高度

    public DragMoveLayout(@NonNull Context context) {
        this(context, null);
    }

    public DragMoveLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragMoveLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        // The bottom margin differs between standard devices and other devices;
        // onConfigurationChanged reloads it the same way.
        sideMargin = getResources().getDimensionPixelSize(R.dimen.dp_60);
        if (DeviceUtils.isStandardDevice()) {
            bottomMargin = getResources().getDimensionPixelSize(R.dimen.float_margin_bottom);
        } else {
            bottomMargin = getResources().getDimensionPixelSize(R.dimen.float_margin_bottom_padPro);
        }
        lastScreenWidth = DeviceUtils.getScreenWidth();
        lastScreenHeight = DeviceUtils.getScreenHeight();
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Horizontal movement is not limited while dragging; the side is fixed only on
                // release.
                return left;
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                int topBound = DragMoveLayout.this.getPaddingTop();
                int bottomBound = DragMoveLayout.this.getHeight() - child.getHeight() - DragMoveLayout.this.getPaddingBottom() - bottomMargin;
                // Keeps top between the top padding and a bottom bound that leaves bottomMargin
                // free below the child.
                final int newTop = Math.min(Math.max(top, topBound), bottomBound);

                return newTop;
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                LogUtil2.logDebug("DragMoveLayout", "getViewHorizontalDragRange:" + DragMoveLayout.this.getMeasuredWidth());
                // A nonzero range lets the helper treat horizontal moves as drags when deciding to
                // intercept.
                return DragMoveLayout.this.getMeasuredWidth() - getPaddingStart() - getPaddingEnd() - child.getWidth();
            }

            @Override
            public int getViewVerticalDragRange(@NonNull View child) {
                LogUtil2.logDebug("DragMoveLayout", "getViewVerticalDragRange:" + DragMoveLayout.this.getMeasuredHeight());
                return DragMoveLayout.this.getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - child.getHeight();
            }

            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                LogUtil2.logDebug("DragMoveLayout", "tryCaptureView===");
                // Only the key/mouse pad can be captured; any other child clears dragging and is
                // refused.
                if (child.getId() == R.id.clKeyMousePad) {
                    dragging = true;
                    LogUtil2.logDebug("DragMoveLayout", "tryCaptureView===true");
                    return true;
                } else {
                    dragging = false;
                    return false;
                }

            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                super.onViewReleased(releasedChild, xvel, yvel);
                // The midpoint of the layout decides the side: a child whose left edge is left of
                // centre docks left, otherwise right.
                int willLeft = getMeasuredWidth() / 2;
                int nowLeft = releasedChild.getLeft();
                int nowTop = releasedChild.getTop();
                if (nowLeft < willLeft) {
                    docksLeft = true;
                    // left/top are stored before settling so later layout passes keep the child
                    // where the animation ends.
                    left = getPaddingStart() + sideMargin;
                    DragMoveLayout.this.top = nowTop;
                    dragHelper.settleCapturedViewAt(getPaddingStart() + sideMargin, nowTop);
                } else {
                    docksLeft = false;
                    // Right docking aligns the child's right edge with the end padding, then moves
                    // it inward by sideMargin.
                    int leftPosition = getMeasuredWidth() - getPaddingEnd() - releasedChild.getWidth();
                    left = leftPosition - sideMargin;
                    DragMoveLayout.this.top = nowTop;
                    dragHelper.settleCapturedViewAt(leftPosition - sideMargin, nowTop);
                }
                invalidate();
            }
        });
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling moves the child one animation step; invalidating schedules the next
        // frame until the settle finishes.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * Compares screen coordinates against the view's on-screen rectangle with measured size; edges
     * count as inside, and a null view never matches.
     */
    public final boolean isPointInView(View v, int touchX, int touchY) {
        if (v == null) return false;

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();

        return (touchY >= top && touchY <= bottom && touchX >= left && touchX <= right);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        dragView = findViewById(R.id.clKeyMousePad);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtil2.logDebug("DragMoveLayout", "onInterceptTouchEvent===");
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        // ev.getRawX/getRawY are screen coordinates, as isPointInView expects.
        boolean isInView = isPointInView(dragView, x, y);

        LogUtil2.logDebug("DragMoveLayout", "onInterceptTouchEvent===是否在view内：" + isInView);
        if (isInView) {
            // Only touches on the pad reach the helper, so touches elsewhere keep the normal
            // ConstraintLayout handling.
            return dragHelper.shouldInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragging) {
            dragHelper.processTouchEvent(event);
            return true;
        } else {
            return super.onTouchEvent(event);
        }

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout places dragView at its constraint position; the layout call below moves
        // it back to the stored left/top.
        super.onLayout(changed, l, t, r, b);
        if (firstLayout) {
            left = dragView.getLeft();
            // The first top is the constraint position raised by bottomMargin.
            top = dragView.getTop() - bottomMargin;
            firstLayout = false;
        }
        dragView.layout(left, top, left + dragView.getMeasuredWidth(), top + dragView.getMeasuredHeight());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil2.logDebug("DragMoveLayout", "onConfigurationChanged===");
        int nowWidth = DeviceUtils.getScreenWidth();
        int nowHeight = DeviceUtils.getScreenHeight();

        // The margin is reloaded before the rescaling because the rotated screen may use a
        // different dimension.
        if (DeviceUtils.isStandardDevice()) {
            bottomMargin = getResources().getDimensionPixelSize(R.dimen.float_margin_bottom);
        } else {
            bottomMargin = getResources().getDimensionPixelSize(R.dimen.float_margin_bottom_padPro);
        }

        // Example: old height 2000, pad 200, margin 100 give lastDistance 1700; new height 1000
        // gives nowDistance 700. With top 850, lastMoveDistance is 850, scaled to 850 / (1700/700)
        // = 350, so the new top is 700 - 350 = 350.
        int lastDistance = (lastScreenHeight - dragView.getHeight()) - bottomMargin;//旋转屏幕切换前，拖动框尚未到屏幕最底部的距离
        int nowDistance = (nowHeight - dragView.getHeight()) - bottomMargin;//旋转屏幕切换后（如果不改变虚拟位移尺寸），keyMousePadView尚未到屏幕最底部的距离
        float ratio = lastDistance * 1.0f / nowDistance;//尚未到屏幕底部的距离比例（缩放比例）
        int lastMoveDistance = lastDistance - this.top;//原本移动后到屏幕底部的距离
        float currentMoveDistance = lastMoveDistance / ratio;//需要按比例缩放的移动距离
        float currentTopY = nowDistance - currentMoveDistance;//keyMousePadView此时的坐标Y
        LogUtil2.logDebug("DragMoveLayout", "切换横竖屏，KeyMousePadView切换前原始距离===" + lastDistance + " 移动距离：" + lastMoveDistance
                + " 切换后原始距离：" + nowDistance + " 缩放比：" + ratio + " 现在移动距离：" + currentMoveDistance
                + " 现在的top：" + currentTopY + " 现在屏幕宽高：" + nowWidth + "/" + nowHeight
                + " 之前屏幕宽高：" + lastScreenWidth + "/" + lastScreenHeight);

        // Only the side is kept; the horizontal position is rebuilt from the new screen width.
        if (docksLeft) {//上一次吸附左侧，切换后也吸附左侧
            this.left = getPaddingStart() + sideMargin;
        } else {
            this.left = nowWidth - dragView.getWidth() - sideMargin;
        }
        this.top = (int) currentTopY;
        // Storing the new size makes the next rotation scale from this one.
        lastScreenWidth = nowWidth;
        lastScreenHeight = nowHeight;

        // Applied at once so the pad moves without waiting for the next layout pass.
        dragView.layout(left, top, left + dragView.getMeasuredWidth(), top + dragView.getMeasuredHeight());
    }
}
