/*
 * Turns touches on a frame view holding a drag icon into throttled drag updates. ACTION_DOWN
 * starts a drag: the icon animation plays, the DragCallback caches a value and a Choreographer
 * loop begins. ACTION_MOVE only stores the offset from the down point in deltaX and deltaY, and
 * the loop passes these to onDragMoved at most once per updateTimePeriod milliseconds. ACTION_UP
 * or ACTION_CANCEL ends the drag, reverses or resets the animation, zeroes the offsets, stops the
 * loop and clears the cached value.
 */
package com.vivo.rxui.view.sideview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.libresponsive.R;
import rxui.util.RxuiLog;
import responsive.DisplayManager2;

import java.util.Arrays;

public class SideDraggableView extends FrameLayout {

    public ImageView dragIcon;

    public boolean dragging = false;
    public DragCallback dragCallback;
    public float deltaY;
    public float deltaX;

    /**
     * Raw screen x and y of the last ACTION_DOWN; offsets are measured from here.
     */
    public final float[] downPosition = new float[2];

    public final int defaultUpdatePeriod = 16;

    /**
     * Starting at -1 lets the first frame of the first drag pass the throttle at once; it is not
     * reset between drags.
     */
    public long lastUpdateTime = -1;

    public int updateTimePeriod = defaultUpdatePeriod;
    /**
     * Keeps the frame loop alive; once resetDragState clears it, the next frame returns without
     * reposting.
     */
    public boolean frameCallbackActive = false;
    public final int fallbackUpdatePeriod = 16;

    public final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (!frameCallbackActive) {
                return;
            }

            // Reposting before the throttle check keeps the loop running even on frames that
            // deliver nothing.
            Choreographer.getInstance().postFrameCallback(frameCallback);

            long currentTime = System.currentTimeMillis();

            // Throttled by wall-clock time: with a 16 ms period and the last update at 1000, a
            // frame at 1010 is skipped and one at 1017 delivers.
            if (currentTime - lastUpdateTime < updateTimePeriod) {
                return;
            }
            lastUpdateTime = currentTime;

            // If no move arrived since the last update, the same offsets are sent again.
            dragCallback.onDragMoved(dragCallback.getValue(), deltaX, deltaY);
        }
    };

    public SideDraggableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideDraggableView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SideDraggableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {
        dragIcon = new ImageView(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        addView(dragIcon, params);
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isTouchInside(View v, MotionEvent ev) {
        boolean isFreeform = DisplayManager2.isFreeformConfiguration(mContext.getResources().getConfiguration());
        Rect globalR = new Rect();
        v.getGlobalVisibleRect(globalR);

        int[] screen = new int[]{0, 0};
        v.getLocationOnScreen(screen);

        int[] window = new int[]{0, 0};
        v.getLocationInWindow(window);

        RxuiLog.verbose("ResizeHandleView", "isDownDrag RawX : " + ev.getRawX() + " , RawY : " + ev.getRawY() + " , x : " + ev.getX() + " , y : " + ev.getY() + " , freeformDrag : " + isFreeform + ",globalR : " + globalR + " , screen : " + Arrays.toString(screen) + " , window : " + Arrays.toString(window));
        // In a freeform configuration the point is the event's local position shifted by v's
        // location in its window; otherwise raw screen coordinates are used.
        float x = isFreeform ? ev.getX() + window[0] : ev.getRawX();
        float y = isFreeform ? ev.getY() + window[1] : ev.getRawY();
        Rect rect = new Rect();
        getGlobalVisibleRect(rect);
        int[] location = new int[]{0, 0};
        getLocationOnScreen(location);
        // The origin comes from this view's screen location and only the size from its visible
        // rect: location (40, 300) with a 60x200 visible area gives (40, 300, 100, 500).
        rect = new Rect(location[0], location[1], location[0] + rect.width(), location[1] + rect.height());
        return rect.contains(Math.round(x), Math.round(y));
    }

    public final void endDrag() {
        dragging = false;

        // end drag icon animation
        AnimatedVectorDrawable drawable = (AnimatedVectorDrawable) dragIcon.getDrawable();
        if (drawable != null) {
            // A start animation that is still playing is stopped and snapped back; a finished one
            // is played in reverse.
            if (drawable.isRunning()) {
                drawable.stop();
                drawable.reset();
            } else {
                drawable.reverse();
            }
        }

        // set dragging value to null
        if (dragCallback != null) {
            resetDragState();
            dragCallback.clearValue();
        }
    }

    public final void startDrag() {
        dragging = true;

        // start drag icon animation
        if (dragIcon.getDrawable() == null) {
            dragIcon.setImageResource(R.drawable.side_animated_drag_icon);
        }
        AnimatedVectorDrawable drawable = (AnimatedVectorDrawable) dragIcon.getDrawable();
        if (drawable != null) {
            // Centers the icon horizontally only while it has no translation yet, e.g. measured
            // width 96 and intrinsic width 48 give 24.
            if (dragIcon.getTranslationX() == 0) {
                dragIcon.setTranslationX((getMeasuredWidth() - drawable.getIntrinsicWidth()) / 2.0f);
            }
            drawable.reset();
            drawable.start();
        }

        // cache dragging value
        if (dragCallback != null) {
            dragCallback.refreshValue();

            startFrameCallback();
        }
    }

    public void setDragCallback(DragCallback callback) {
        dragCallback = callback;
    }

    public final void startFrameCallback() {
        Choreographer.getInstance().postFrameCallback(frameCallback);
        frameCallbackActive = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Every ACTION_DOWN starts a drag and is consumed.
        if (action == MotionEvent.ACTION_DOWN) {
            downPosition[0] = event.getRawX();
            downPosition[1] = event.getRawY();
            startDrag();
        } else {
            if (!dragging) {
                // make sure if dragging means consume event
                // but after dragging do not need consume
                return false;
            }
            switch (action) {
                case MotionEvent.ACTION_UP:
                    endDrag();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    endDrag();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float curRawX = event.getRawX();
                    float curRawY = event.getRawY();

                    // Offsets are from the down point, not from the previous move: down at (100,
                    // 200) then a move to (130, 180) gives 30 and -20.
                    deltaX = curRawX - downPosition[0];
                    deltaY = curRawY - downPosition[1];
                    break;
            }
        }

        // After ACTION_UP or ACTION_CANCEL dragging is false, so that last event goes to
        // FrameLayout handling.
        return dragging || super.onTouchEvent(event);
    }

    public final void resetDragState() {
        deltaY = deltaX = 0;
        frameCallbackActive = false;
    }

    public void setUpdateTimePeriod(int millis) {
        updateTimePeriod = millis;
    }

    /**
     * computeValue runs once per drag start through refreshValue, that snapshot goes to every
     * onDragMoved, and clearValue drops it when the drag ends.
     */
    public abstract static class DragCallback {
        public Object value;

        public Object getValue() {
            return value;
        }

        public abstract Object computeValue();

        public void refreshValue() {
            value = computeValue();
        }

        public void clearValue() {
            value = null;
        }

        public abstract void onDragMoved(Object value, float deltaX, float deltaY);
    }
}
