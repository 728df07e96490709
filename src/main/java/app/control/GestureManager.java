/*
 * Turns raw touch events into app-level gesture callbacks. handleTouchEvent (or its alias
 * onTouchEvent) passes each event to a GestureDetector. The detector's adapter forwards taps,
 * scrolls and long presses to the GestureCallback, and sorts flings into the four single-finger
 * slip types. handleTouchEvent then reports ACTION_UP through onTouchUp. A separate
 * ScaleGestureDetector adapter forwards scale begin, progress and end to the same callback, which
 * must be non-null because every forwarding path calls it without a check.
 */
package app.control;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import app.util3.LogUtil2;

public class GestureManager {
    
    public final String TAG = "GestureManager";
    /**
     * Minimum absolute fling speed, in the pixels per second that GestureDetector reports, for
     * onFling to count a slip; a speed of exactly 50 is rejected.
     */
    public int slipThreshold = 50;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public GestureCallback callback;
    public int minFlingVelocity;
    public int maxFlingVelocity;
    public GestureConfig config;


    public GestureManager(Context context, GestureCallback callback) {
        this.callback = callback;
        // The detector keeps the inner adapter, which reads callback and slipThreshold from this
        // instance at event time, so a changed slipThreshold applies to later flings.
        gestureDetector = new GestureDetector(context, new GestureListenerAdapter(), null, true);
        scaleDetector=new ScaleGestureDetector(context, new ScaleListenerAdapter());
        config=new GestureConfig();

        // Without a Context the static, density-independent defaults are used; with one, the
        // per-context values scaled for the display are read.
        if (context == null) {
            minFlingVelocity =  ViewConfiguration.getMinimumFlingVelocity();
            maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
        } else {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        }

    }

    /**
     * Returns the detector's verdict, not onTouchUp's. The event goes to the detector first, so
     * for a lifting finger onSingleTapUp or a slip from onFling reaches the callback before
     * onTouchUp does.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        LogUtil2.logInfo(TAG,"onTouchEvent       MotionEvent event === "+event.getAction());

        final boolean b = gestureDetector.onTouchEvent(event);
        // getAction() is compared unmasked; ACTION_UP is sent only when the last pointer lifts, so
        // a secondary finger lifting (ACTION_POINTER_UP) does not reach onTouchUp.
        if (event.getAction() ==MotionEvent.ACTION_UP) {
            callback.onTouchUp(event);
        }
        return b;
    }

    public class GestureConfig {
    }

    /**
     * Receiver of every gesture this manager reports. onScroll2 gets GestureDetector's onScroll
     * arguments unchanged, and onGestureSlip gets the absolute velocity of the winning axis.
     */
    public interface GestureCallback {
        boolean onScale(ScaleGestureDetector detector);
        boolean onScaleBegin(ScaleGestureDetector detector);
        /**
         * SINGLE_GINGER_RIGHT_SLIP  单指右滑
         * SINGLE_GINGER_LEFT_SLIP   单指左滑
         * SINGLE_GINGER_DOWN_SLIP   单指下滑
         * SINGLE_GINGER_UP_SLIP     单指上滑
         * DOUBLE_GINGER 两根手指点击
         * DOUBLE_GINGER_RIGHT_SLIP 双指右滑
         * DOUBLE_GINGER_LEFT_SLIP 双指左滑
         * DOUBLE_GINGER_DOWN_SLIP 双指向下滑动
         * DOUBLE_GINGER_UP_SLIP 双指向上滑动
         * THREE_GINGER_UP_SLIP 三指向上滑动
         * THREE_GINGER_DOWN_SLIP 三指向下滑动
         */
        boolean onGestureSlip(GestureType type, MotionEvent e1, MotionEvent e2, float velocity);
        boolean onSingleTapUp(MotionEvent e);
        void onLongPress(MotionEvent e);
        boolean onScroll2(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        /**
         * 放开的回调
         */
        boolean onTouchUp(MotionEvent e);
        void onScaleEnd(ScaleGestureDetector detector);
    }

    public enum GestureType {
        /**
         * 单指左滑
         */
        SINGLE_GINGER_LEFT_SLIP,
        /**
         * 单指右滑
         */
        SINGLE_GINGER_RIGHT_SLIP,
        /**
         * 单指向上滑动
         */
        SINGLE_GINGER_UP_SLIP,
        /**
         * 单指向下滑动
         */
        SINGLE_GINGER_DOWN_SLIP,

        /**
         * 两根手指点击
         */
        DOUBLE_GINGER,

        /**
         * 双指左滑
         */
        DOUBLE_GINGER_LEFT_SLIP,

        /**
         * 双指右滑
         */
        DOUBLE_GINGER_RIGHT_SLIP,

        /**
         * 双指向上滑动
         */
        DOUBLE_GINGER_UP_SLIP,

        /**
         * 双指向下滑动
         */
        DOUBLE_GINGER_DOWN_SLIP,

        /**
         * 三指点击
         */
        THREE_GINGER,

        /**
         * 三指向上滑动
         */
        THREE_GINGER_UP_SLIP,

        /**
         * 三指向下滑动
         */
        THREE_GINGER_DOWN_SLIP,

        /**
         *  双指放大
         */
        SCALE_START,
        SCALE_MOVE,
        SCALE_END,
        ;

        /**
         * Lists every constant in declaration order, the same contents as values(); a new array is
         * built on each call, so callers may change it freely.
         */
        public static GestureType[] allValues() {
            return new GestureType[]{
                    SINGLE_GINGER_LEFT_SLIP,
                    SINGLE_GINGER_RIGHT_SLIP,
                    SINGLE_GINGER_UP_SLIP,
                    SINGLE_GINGER_DOWN_SLIP,
                    DOUBLE_GINGER,
                    DOUBLE_GINGER_LEFT_SLIP,
                    DOUBLE_GINGER_RIGHT_SLIP,
                    DOUBLE_GINGER_UP_SLIP,
                    DOUBLE_GINGER_DOWN_SLIP,
                    THREE_GINGER,
                    THREE_GINGER_UP_SLIP,
                    THREE_GINGER_DOWN_SLIP,
                    SCALE_START,
                    SCALE_MOVE,
                    SCALE_END
            };
        }
    }

    /**
     * Forwards ScaleGestureDetector events to the callback. onScaleBegin's result decides whether
     * the detector tracks the rest of the pinch. onScale's result decides whether movement keeps
     * accumulating until an event is reported as handled.
     */
    public class ScaleListenerAdapter extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            LogUtil2.logDebug(TAG, "onScaling");
            return callback.onScale(detector);
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            LogUtil2.logDebug(TAG, "onScaleBegin");
            return callback.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            LogUtil2.logDebug(TAG, "onScaleEnd");
            callback.onScaleEnd(detector);
        }

    }

    public class GestureListenerAdapter implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false leaves ACTION_DOWN unhandled by the detector, so handleTouchEvent
            // returns false for it.
            return false;

        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return callback.onSingleTapUp(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return callback .onScroll2(e1, e2, distanceX, distanceY);
        }

        @Override
        public void onLongPress(MotionEvent e) {

            callback.onLongPress(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // GestureDetector can pass a null starting event when it did not see the down; such
            // flings are dropped.
            if(e1==null||e2==null){
                LogUtil2.logDebug(TAG, "\u4e8b\u4ef6\u4e3anull,\u4e0d\u5904\u7406-------");
                return false;
            }
            // Distances are start minus end, so a positive x difference means the finger moved
            // left and a positive y difference means it moved up; the axis winner is chosen on
            // int-truncated distances. Example: start (300, 200), end (100, 220), velocityX -1500:
            // 200 beats 20 and 1500 > 50, so LEFT with velocity 1500. Equal distances, or a speed
            // of 50 or less on the winning axis, fall through to false.
            if (e1.getX() - e2.getX() > 0 && Math.abs((int) (e1.getX() - e2.getX())) > Math.abs((int) (e1.getY() - e2.getY())) && Math.abs(velocityX) > slipThreshold) {
                //向左滑动
                return callback.onGestureSlip(GestureType.SINGLE_GINGER_LEFT_SLIP, e1, e2, Math.abs(velocityX));
            } else if (e1.getX() - e2.getX() < 0 && Math.abs((int) (e1.getX() - e2.getX())) > Math.abs((int) (e1.getY() - e2.getY())) && Math.abs(velocityX) > slipThreshold) {
                //向右滑动
                return callback.onGestureSlip(GestureType.SINGLE_GINGER_RIGHT_SLIP, e1, e2, Math.abs(velocityX));
            } else if (e1.getY() - e2.getY() > 0 && Math.abs((int) (e1.getY() - e2.getY())) > Math.abs((int) (e1.getX() - e2.getX())) && Math.abs(velocityY) > slipThreshold) {
                //向上滑动
                return callback.onGestureSlip(GestureType.SINGLE_GINGER_UP_SLIP, e1, e2, Math.abs(velocityY));
            } else if (e1.getY() - e2.getY() < 0 && Math.abs((int) (e1.getY() - e2.getY())) > Math.abs((int) (e1.getX() - e2.getX())) && Math.abs(velocityY) > slipThreshold) {
                //向下滑动
                return callback.onGestureSlip(GestureType.SINGLE_GINGER_DOWN_SLIP, e1, e2, Math.abs(velocityY));
            } else {
                return false;
            }
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        return handleTouchEvent(event);
    }
}
