/*
 * Tracks touches on a popup's view to tell gestures that start inside it from gestures that start
 * outside. Outside gestures are reported to a TouchEventListener; inside gestures produce start
 * and end callbacks. outsideTouchState carries the phase across events: 1 after an inside down, -1
 * while following an outside gesture, and 0 when idle. When the popup only receives
 * ACTION_OUTSIDE, it hooks the activity's Window.Callback with a WindowCallbackWrapper so it can
 * follow the moves and the up; restoreWindowCallback puts the original callback back. touchRect
 * holds the raw start point and the latest point, and a move is reported once it spans 2 pixels on
 * either axis.
 */
package touch2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import app.drawable.PopupHost;

import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.MultiWindowViewUtils;
import com.torviria.core.utils.LogUtils;

public class PopupTouchInterceptor implements View.OnTouchListener {
    private static final String TAG = "PopupTouchInterceptor";

    public interface TouchEventListener {
        void onTouchEvent(MotionEvent motionEvent);

        default void onTouchStart() {}

        default void onTouchEnd() {}
    }

    /**
     * Allows external touch interception before default behavior.
     */
    public interface TouchListener {
        boolean onTouch(View view, MotionEvent motionEvent);
    }

    /**
     * Set together with window and originalCallback in installWindowCallback, and cleared together
     * with them in restoreWindowCallback.
     */
    public WindowCallbackWrapper decorListener;
    public final Rect touchRect = new Rect();
    /**
     * 1 means an inside down, -1 means an outside gesture is being followed, and 0 means idle.
     */
    public int outsideTouchState = 0;
    public Window.Callback originalCallback;
    public TouchEventListener listener;
    /**
     * Checked first in onTouch; when it consumes an event, none of the tracking below runs for
     * that event.
     */
    public TouchListener externalTouchListener;
    public Window window;
    /**
     * When true, ACTION_OUTSIDE only resets the state and follows nothing further.
     */
    public boolean outsideTouchDismissEnabled = false;
    public final PopupHost popup;

    public PopupTouchInterceptor(PopupHost popup) {
        this.popup = popup;
    }

    public final void restoreWindowCallback() {
        // Clears the touch hook. Only when the wrapper then reports no interceptor is the original
        // callback put back and all hook state dropped.
        if (decorListener != null) {
            decorListener.setTouchInterceptor(null);
            if (!decorListener.hasInterceptor()) {
                // The original callback is restored only while the wrapper is still the window's
                // callback, so a callback set later by other code is not replaced.
                if (window != null && originalCallback != null && window.getCallback() == decorListener) {
                    window.setCallback(originalCallback);
                }
                decorListener.setTouchInterceptor(null);
                decorListener = null;
                originalCallback = null;
                window = null;
            }
        }
    }

    /**
     * Reuses an existing wrapper. Returns null, changing nothing, when the view's context yields
     * no activity from ColorUtils2.findActivity.
     */
    public final WindowCallbackWrapper installWindowCallback(View view) {
        if (decorListener != null) {
            return decorListener;
        }
        Activity activity = ColorUtils2.findActivity(view.getContext());
        if (activity == null) {
            return null;
        }
        window = activity.getWindow();
        // The current callback is passed to the wrapper and kept so that restoreWindowCallback can
        // reinstate it.
        originalCallback = window.getCallback();
        decorListener = new WindowCallbackWrapper(originalCallback);
        decorListener.setWindow(window);
        decorListener.setTopView(activity.getWindow().getDecorView());
        window.setCallback(decorListener);
        return decorListener;
    }

    public final boolean handleTouchAction(final View view, MotionEvent motionEvent) {
        boolean handled;
        int x = (int) motionEvent.getX();
        final int y = (int) motionEvent.getY();
        final int rawX = (int) motionEvent.getRawX();
        final int rawY = (int) motionEvent.getRawY();
        // Local coordinates decide inside or outside. For example, on a 200x100 view the point
        // (200, 50) is outside, because x must be below the width.
        int outside = (x < 0 || x >= view.getWidth() || y < 0 || y >= view.getHeight()) ? 1 : 0;
        int action = motionEvent.getAction();
        // A down starts a fresh rect at the raw point and sets the state. It is not consumed,
        // except in the multi-window case below.
        if (action == 0) {
            setRectStart(rawX, rawY);
            if (outside != 0) {
                this.outsideTouchState = -1;
                // In multi-window mode, an outside down for which MultiWindowViewUtils.i returns false is consumed
                // here without further tracking.
                if (this.popup.isInMultiWindow() && !MultiWindowViewUtils.i(this.popup.getView().getContext(), motionEvent.getRawX(), motionEvent.getRawY())) {
                    return true;
                }
            } else {
                this.outsideTouchState = 1;
                // Only an inside down produces the start callback; the matching end comes on up or
                // cancel.
                notifyTouchDown();
            }
            handled = false;
        } else if (action != 1) {
            // Moves matter only for outside gestures. The latest raw point extends the rect, and
            // once the rect spans 2 pixels the event goes to the listener and the rect is cleared.
            if (action == 2) {
                setRectEnd(rawX, rawY);
                if (this.outsideTouchState == -1) {
                    if (!isRectEmpty()) {
                        clearRect();
                        dispatchToListener(motionEvent);
                    }
                }
                handled = false;
            } else if (action != 3) {
                // Any action other than down, up, move, cancel and outside returns false with no
                // state change; getAction keeps the pointer index bits, so pointer actions also
                // end here.
                if (action != 4) {
                    return false;
                }
                if (this.outsideTouchDismissEnabled) {
                    LogUtils.logI(TAG, "ACTION_OUTSIDE mOutsideTouchDismissEnabled=true, dismiss directly");
                    // Resets the state and returns false without following the rest of the
                    // gesture.
                    this.outsideTouchState = 0;
                    handled = false;
                } else {
                    setRectStart(rawX, rawY);
                    this.outsideTouchState = -1;
                    // In multi-window mode the up is dispatched through MultiWindowViewUtils.post. Otherwise the
                    // window callback is hooked to follow the gesture, and if that fails, the
                    // outside event is reported at once.
                    if (this.popup.isInMultiWindow()) {
                        LogUtils.logD(TAG, "VBaseListPopup, PopupTouchInterceptor: ACTION_OUTSIDE, mIsInMultiWindow=true");
                        MultiWindowViewUtils.post(view, () -> dispatchUpEvent(motionEvent));
                    } else if (!registerDecorOutsideListener(view)) {
                        dispatchToListener(motionEvent);
                        this.outsideTouchState = 0;
                    }
                    // The outside event is consumed on every path of this branch, including when
                    // it was reported at once.
                    handled = true;
                }
            } else {
                // A cancel ends the gesture: an outside gesture removes the window hook, an inside
                // gesture gets its end callback, and the state returns to idle.
                handled = false;
                clearRect();
                if (this.outsideTouchState == -1) {
                    restoreWindowCallback();
                } else if (this.outsideTouchState == 1) {
                    notifyTouchUp();
                }
                this.outsideTouchState = 0;
            }
        } else {
            // The up of an outside gesture removes the hook and reports the up to the listener. It
            // then sends the same event to the view as ACTION_CANCEL and consumes it. The listener
            // is called before setAction, so it still sees an up, while the view receives a cancel
            // in its place.
            clearRect();
            if (this.outsideTouchState == -1) {
                restoreWindowCallback();
                dispatchToListener(motionEvent);
                motionEvent.setAction(3);
                view.dispatchTouchEvent(motionEvent);
                this.outsideTouchState = 0;
                handled = true;
            } else {
                // An inside up gets the end callback and is not consumed.
                this.outsideTouchState = 0;
                notifyTouchUp();
                handled = false;
            }
        }
        return handled;
    }

    /**
     * Does nothing while no listener is set; notifyTouchDown and notifyTouchUp below follow the
     * same rule.
     */
    public void dispatchToListener(MotionEvent motionEvent) {
        if (this.listener == null) {
            return;
        }
        this.listener.onTouchEvent(motionEvent);
    }

    public void notifyTouchDown() {
        if (this.listener == null) {
            return;
        }
        this.listener.onTouchStart();
    }

    public void notifyTouchUp() {
        if (this.listener == null) {
            return;
        }
        this.listener.onTouchEnd();
    }

    public final boolean isRectEmpty() {
        // Math.abs is used because the end point can lie left of or above the start, which gives a
        // negative width or height. For example, (300,400) to (297,400) gives width -3, so the
        // rect is not empty.
        return Math.abs(this.touchRect.width()) < 2 && Math.abs(this.touchRect.height()) < 2;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        logEvent("onTouch", view, motionEvent);
        // The external listener is asked first, and returning true skips all of this class's own
        // handling for that event.
        if (this.externalTouchListener != null && this.externalTouchListener.onTouch(view, motionEvent)) {
            return true;
        }
        return handleTouchAction(view, motionEvent);
    }

    /**
     * Used by the runnable posted in multi-window mode, so the outside event is reported later
     * instead of at once.
     */
    public final void dispatchUpEvent(MotionEvent motionEvent) {
        if (this.listener != null) {
            this.listener.onTouchEvent(motionEvent);
        }
    }

    public final void logEvent(String str, View view, MotionEvent motionEvent) {
        // Builds nothing unless LogUtils.DEBUG_LOG is set. When it is set, the line goes out at
        // error level.
        if (!LogUtils.DEBUG_LOG) {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("v  = " + ResourceUtils.getViewName(view) + ";");
        stringBuffer.append("wh  = [" + view.getWidth() + "," + view.getHeight() + "];");
        stringBuffer.append("isTouchOutSideByDown  = " + this.outsideTouchState + ";");
        stringBuffer.append("mTouchXYStartEnd  = " + this.touchRect + ";");
        if (motionEvent != null) {
            int action = motionEvent.getAction();
            stringBuffer.append("xy  = [" + ((int) motionEvent.getX()) + "," + ((int) motionEvent.getY()) + "];");
            stringBuffer.append("" + ("action  = " + action + ";"));
        }
        LogUtils.logE(TAG, str + ": " + ((Object) stringBuffer));
    }

    public final boolean registerDecorOutsideListener(final View view) {
        // A new interceptor is installed only when none is set. Otherwise the existing one keeps
        // following the gesture, and true is returned.
        if (decorListener == null || !decorListener.hasInterceptor() || decorListener.getTouchInterceptor() == null) {
            WindowCallbackWrapper wrapper = installWindowCallback(view);
            if (wrapper == null) {
                // No activity for the view means no hook; handleTouchAction then reports the
                // outside event at once and resets the state.
                return false;
            }
            wrapper.setTouchInterceptor(new WindowCallbackWrapper.TouchInterceptor() { // from class: touch2.PopupTouchInterceptor.1
                @Override // touch2.WindowCallbackWrapper.TouchInterceptor
                public boolean onTouchEvent(MotionEvent motionEvent) {
                    int action = motionEvent.getActionMasked();
                    PopupTouchInterceptor.this.logEvent("registerDecorViewOutsideListener", view, motionEvent);
                    // Events that arrive outside an outside gesture are left alone. If the popup
                    // has closed in the meantime, dismissInterception removes the hook entirely.
                    if (PopupTouchInterceptor.this.outsideTouchState != -1) {
                        if (!PopupTouchInterceptor.this.popup.isShowing()) {
                            PopupTouchInterceptor.this.dismissInterception();
                        }
                        return false;
                    }
                    int rawX = (int) motionEvent.getRawX();
                    int rawY = (int) motionEvent.getRawY();
                    if (action != 0) {
                        if (action != 1 && action != 3) {
                            if (action != 2) {
                                return false;
                            }
                            // Moves after the popup has hidden are ignored. Otherwise the 2-pixel
                            // rule from handleTouchAction applies to raw window coordinates.
                            if (!PopupTouchInterceptor.this.popup.isShowing()) {
                                return false;
                            }
                            PopupTouchInterceptor.this.setRectEnd(rawX, rawY);
                            if (PopupTouchInterceptor.this.isRectEmpty()) {
                                return false;
                            }
                            PopupTouchInterceptor.this.clearRect();
                            PopupTouchInterceptor.this.dispatchToListener(motionEvent);
                            return false;
                        }
                        // An up or a cancel ends the gesture. The hook is removed first, the event
                        // is reported, and then the event is turned into a cancel and the state
                        // goes back to idle.
                        PopupTouchInterceptor.this.clearRect();
                        PopupTouchInterceptor.this.restoreWindowCallback();
                        PopupTouchInterceptor.this.dispatchToListener(motionEvent);
                        motionEvent.setAction(3);
                        PopupTouchInterceptor.this.outsideTouchState = 0;
                        return false;
                    }
                    return false;
                }
            });
            return true;
        }
        return true;
    }

    public boolean setDecorTouchListener(View view, WindowCallbackWrapper.KeyInterceptor keyInterceptor) {
        // Uses the same wrapper as the outside hook, so a key interceptor and a touch interceptor
        // can be set at the same time.
        WindowCallbackWrapper wrapper = installWindowCallback(view);
        if (wrapper == null) {
            return false;
        }
        wrapper.setKeyInterceptor(keyInterceptor);
        return true;
    }

    /**
     * Drops the key interceptor as well as the touch interceptor, then restores the window and
     * returns the tracking state to idle.
     */
    public void dismissInterception() {
        if (decorListener != null) {
            decorListener.setKeyInterceptor(null);
        }
        restoreWindowCallback();
        clearRect();
        this.outsideTouchState = 0;
    }

    public final void clearRect() {
        this.touchRect.setEmpty();
    }

    public void setTouchListener(TouchEventListener touchEventListener) {
        this.listener = touchEventListener;
    }

    public void setExternalTouchListener(TouchListener touchListener) {
        this.externalTouchListener = touchListener;
    }

    public void setOutsideTouchDismissEnabled(boolean enabled) {
        this.outsideTouchDismissEnabled = enabled;
    }

    /**
     * Moves only the far corner; the start point stays where setRectStart put it.
     */
    public final void setRectEnd(int right, int bottom) {
        this.touchRect.right = right;
        this.touchRect.bottom = bottom;
    }

    /**
     * Start and end are both set to the same point, which gives a zero-size rect, so isRectEmpty
     * holds until the finger moves 2 pixels.
     */
    public final void setRectStart(int left, int top) {
        this.touchRect.setEmpty();
        this.touchRect.left = left;
        this.touchRect.top = top;
        this.touchRect.right = left;
        this.touchRect.bottom = top;
    }
}
