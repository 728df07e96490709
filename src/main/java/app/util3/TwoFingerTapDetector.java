/*
 * Recognises two-finger single and double taps from a touch event stream and reports them to
 * subclass hooks. A tap window opens on an extra finger down, each lift with exactly two fingers
 * down raises tapCount, and the final up decides: two lifts within doubleTapTimeout make a double
 * tap, while one lift schedules confirmSingleTap after 300 ms. Moving the centre point too far, or
 * a double tap, clears singleTapPending, so the delayed single tap then does nothing.
 */
package app.util3;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class TwoFingerTapDetector {
    public static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    public long lastTapTime = 0;
    public boolean singleTapPending = true;
    public boolean pointerDown = false;
    public float centerX;
    public float centerY;
    public final void startTapWindow(long t) {
        lastTapTime = t;
        singleTapPending = true;
        tapCount = 0;
    }
    public abstract void onTwoFingerDoubleTap(MotionEvent event);
    public abstract void onSingleTap(float x, float y);
    public final void confirmSingleTap() {
        dispatchSingleTap();
    }
    public void dispatchSingleTap() {
        if (singleTapPending) {
            onSingleTap(centerX,centerY);
            LogUtil2.logDebug("sty","双指单击");
        }
    }
    public byte tapCount = 0;


    public void onTouchEvent(MotionEvent event) {
        LogUtil2.logDebug("_V_RemoteControl","onTouchEvent(MotionEvent event)------"+event.getAction());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    // Midpoint of the first two pointers; fingers at x 100 and 300 give 100 + 200
                    // / 2 = 200.
                    centerX=event.getX(0)+(event.getX(1)-event.getX(0))/2;
                    centerY=event.getY(0)+(event.getY(1)-event.getY(0))/2;
                }
                // An open window is kept when the next finger down comes within doubleTapTimeout
                // of its start, so a second tap adds to tapCount instead of resetting it.
                if (lastTapTime == 0 || event.getEventTime() - lastTapTime > doubleTapTimeout) {
                    startTapWindow(event.getDownTime());
                }
                pointerDown = true;

                return;

            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    tapCount++;
                } else {
                    // A lift while more than two fingers are down closes the window.
                    lastTapTime = 0;
                }
                return;

            case MotionEvent.ACTION_UP:
                if (tapCount == 2 && event.getEventTime() - lastTapTime < doubleTapTimeout) {
                    if (singleTapPending) {
                        singleTapPending = false;
                    }
                    lastTapTime = 0;
                    onTwoFingerDoubleTap(event);
                    LogUtil2.logDebug("sty","双指双击");
                    return;
                } else {
                    if (pointerDown && tapCount == 1 && event.getEventTime()-lastTapTime<doubleTapTimeout) {
                        pointerDown=false;
                        // Example: the first tap posts this; if a second tap lands and is read as
                        // a double tap, singleTapPending is already false when the post runs.
                        new android.os.Handler(Looper.myLooper()).postDelayed(this::confirmSingleTap,300);
                    } else {
                        LogUtil2.logInfo("SimpleTwoFingerTapDetector", "mTwoFingerTapCount: " + tapCount + " time consuming: " + (event.getEventTime() - lastTapTime));
                    }
                }
                return;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getPointerCount() >= 2 ? (event.getX(0)+event.getX(1))/2 : event.getX();
                float moveY = event.getPointerCount() >= 2 ? (event.getY(0)+event.getY(1))/2 : event.getY();
                // A drift of more than 100 pixels on either axis from the stored centre cancels
                // the pending single tap.
                if (Math.abs(centerX-moveX)>100||Math.abs(centerY-moveY)>100) {
                    singleTapPending = false;
                    pointerDown = false;
                    LogUtil2.logInfo("SimpleTwoFingerTapDetector", "ACTION_MOVE");
                }

                return;

        }

    }
}
