/*
 * Intercepts a touch gesture only while forward or reverse mode is on; the two modes exclude each
 * other. startForward and startReverse switch a mode on and record a start time. During
 * interception the down event is copied and kept. On the up, the listener method for the active
 * mode receives that copy, the up event and the time since the mode started, and its result
 * becomes the touch result. stopInterception switches both modes off and clears the start time.
 */
package touch2;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torviria.core.utils.LogUtils;

/**
 * Touch strategy that activates either forward or reverse interception
 * and hands the released gesture to a listener.
 */
public class FusionTouchStrategy implements PopupTouchInterceptor.TouchListener {
    private static final String TAG = "FusionTouchStrategy";

    public interface InterceptionListener {
        boolean onForwardInterception(MotionEvent downEvent, MotionEvent upEvent, long holdTime);

        boolean onReverseInterception(MotionEvent downEvent, MotionEvent upEvent, long holdTime);
    }

    /**
     * A value of -1 means no start time, and handleTouch then uses a hold time of 0.
     */
    public long startTime = -1;
    public MotionEvent downEvent;
    public boolean forwardActive;
    public boolean reverseActive;
    public InterceptionListener listener;

    public final void rememberDownEvent(MotionEvent event) {
        recycleDownEvent();
        // obtain makes a copy this object owns, because the framework may reuse the incoming event
        // after dispatch. The copy is released on up, on cancel or at the next down.
        downEvent = MotionEvent.obtain(event);
    }

    public final void recycleDownEvent() {
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
    }

    /**
     * Any non-negative value passes, so a hold time of 0 from an unset start time still counts as
     * reached.
     */
    public final boolean isHoldTimeReached(long holdTime) {
        return holdTime >= 0;
    }

    public boolean isIntercepting() {
        return forwardActive || reverseActive;
    }

    public void setListener(InterceptionListener interceptionListener) {
        this.listener = interceptionListener;
    }

    /**
     * Switching one mode on switches the other off, so at most one listener method runs for each
     * up.
     */
    public void startForward(long startTime) {
        this.forwardActive = true;
        this.reverseActive = false;
        this.startTime = startTime;
        LogUtils.logD(TAG, "forward interception activated, startTime=" + startTime);
    }

    public void startReverse(long startTime) {
        this.reverseActive = true;
        this.forwardActive = false;
        this.startTime = startTime;
        LogUtils.logD(TAG, "reverse interception activated, startTime=" + startTime);
    }

    public void stopInterception() {
        // Logs only when a mode was actually on, but always resets both flags and the start time.
        if (this.forwardActive || this.reverseActive) {
            LogUtils.logD(TAG, "fusion interception stopped");
        }
        this.forwardActive = false;
        this.reverseActive = false;
        this.startTime = -1L;
    }

    public final boolean handleTouch(View view, MotionEvent event) {
        int actionMasked = event.getActionMasked();
        // Milliseconds since startTime. For example, startTime 1000 at uptime 1350 gives 350. With
        // no start time the value is 0.
        long realHoldTime = (this.startTime >= 0 ? SystemClock.uptimeMillis() - this.startTime : 0);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                rememberDownEvent(event);
                // A down is only recorded, never consumed.
                return false;
            case MotionEvent.ACTION_UP:
                try {
                    boolean holdTimeReached = isHoldTimeReached(realHoldTime);
                    if (holdTimeReached) {
                        // The copy of the down is null when the down came before interception
                        // began, because onTouch drops events while neither mode is on. In that
                        // case the up is not consumed.
                        if (forwardActive && listener != null && this.downEvent != null) {
                            holdTimeReached = listener.onForwardInterception(this.downEvent, event, realHoldTime);
                        } else if (reverseActive && listener != null && this.downEvent != null) {
                            holdTimeReached = listener.onReverseInterception(this.downEvent, event, realHoldTime);
                        } else {
                            holdTimeReached = false;
                        }
                      
                    } else {
                        holdTimeReached = false;
                       
                    }
                    return holdTimeReached;
                } finally {
                    // finally releases the copy even when a listener throws, so it cannot carry
                    // over into the next gesture.
                    recycleDownEvent();
                }
            case MotionEvent.ACTION_CANCEL:
                recycleDownEvent();
                return false;
            default:
                return false;
        }
    }

    @Override 
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // PopupTouchInterceptor.TouchListener 
        if (!isIntercepting()) {
            // While neither mode is on, events pass through untouched and no down is recorded.
            return false;
        }
        return handleTouch(view, motionEvent);
    }
}
