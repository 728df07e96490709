/*
 * Moves one float through frame callbacks. start() reads the current value unless a start value
 * was set, calls onStart, and registers with the AnimationHandler after startDelay. The first
 * frame only records its time and writes the value. Each later frame passes the elapsed time to
 * the subclass's updateValueAndVelocity, writes the result and notifies the update listeners.
 * Ending, whether by settling or by cancel, unregisters the callback, clears the frame time and
 * the start-value flag, and then informs the end listeners. start and cancel must run on the main
 * thread.
 */
package app.animation2;

import android.os.Looper;
import android.util.AndroidRuntimeException;
import android.util.Property;

import java.util.ArrayList;

/**
 * Base of the frame-driven animations: moves one float, held by a FloatValueHolder2 or read and
 * written through a Property of a target, on the frames of the thread's AnimationHandler.
 */
public abstract class DynamicAnimation implements AnimationHandler.AnimationFrameCallback {

    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    public interface OnAnimationUpdateListener {
        void onAnimationUpdate(DynamicAnimation animation, float value, float velocity);
    }

    /** Smallest change of a pixel-valued property that shows. */
    public static final float MIN_VISIBLE_CHANGE_PIXELS = 1f;

    /**
     * Exactly one source is used: the holder constructor nulls target and property, and the
     * property constructor nulls the holder.
     */
    public final Object target;
    public final Property property;
    public final FloatValueHolder2 valueHolder;
    public float value = 0;
    public float velocity = 0;
    /**
     * Cleared at every end, so a later start reads the live property value unless setStartValue is
     * called again.
     */
    public boolean startValueIsSet = false;
    public boolean running = false;
    /**
     * Zero means no frame has been seen since start; doAnimationFrame then records the time
     * instead of stepping.
     */
    public long lastFrameTime = 0;
    public long startDelay = 0;
    /**
     * ConnectionInfoHolder scales its settle thresholds from this value in onStart.
     */
    public float minVisibleChange = MIN_VISIBLE_CHANGE_PIXELS;
    public final ArrayList<OnAnimationEndListener> endListeners = new ArrayList<>();
    public final ArrayList<OnAnimationUpdateListener> updateListeners = new ArrayList<>();

    public DynamicAnimation(FloatValueHolder2 holder) {
        this.target = null;
        this.property = null;
        this.valueHolder = holder;
    }

    public DynamicAnimation(Object target, Property property) {
        this.target = target;
        this.property = property;
        this.valueHolder = null;
    }

    public DynamicAnimation setStartValue(float startValue) {
        value = startValue;
        startValueIsSet = true;
        return this;
    }

    public DynamicAnimation setVelocity(float startVelocity) {
        velocity = startVelocity;
        return this;
    }

    public DynamicAnimation setStartDelay(long delay) {
        startDelay = delay < 0 ? 0 : delay;
        return this;
    }

    public DynamicAnimation addEndListener(OnAnimationEndListener listener) {
        // Adding the same listener twice is ignored.
        if (!endListeners.contains(listener)) {
            endListeners.add(listener);
        }
        return this;
    }

    public DynamicAnimation addUpdateListener(OnAnimationUpdateListener listener) {
        // The update listeners are fixed while the animation runs, so adding one then throws.
        if (isRunning()) {
            throw new UnsupportedOperationException("Error: Update listeners must be added before the animation.");
        }
        if (!updateListeners.contains(listener)) {
            updateListeners.add(listener);
        }
        return this;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new AndroidRuntimeException("Animations may only be started on the main thread");
        }
        if (!running) {
            running = true;
            if (!startValueIsSet) {
                value = getPropertyValue();
            }
            lastFrameTime = 0;
            // onStart runs after the start value is known and before the frame callback is
            // registered, so a subclass can prepare from value.
            onStart();
            AnimationHandler.getInstance().addAnimationFrameCallback(this, startDelay);
        }
    }

    public void cancel() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new AndroidRuntimeException("Animations may only be canceled on the main thread");
        }
        if (running) {
            endAnimation(true);
        }
    }

    @Override
    public boolean doAnimationFrame(long frameTime) {
        // The first frame has no previous time, so stepping begins on the second frame.
        if (lastFrameTime == 0) {
            lastFrameTime = frameTime;
            setPropertyValue(value);
            return false;
        }
        // deltaT is in the frame-time units; for example, frames at 1000 and 1016 give a deltaT of
        // 16.
        long deltaT = frameTime - lastFrameTime;
        lastFrameTime = frameTime;
        boolean finished = updateValueAndVelocity(deltaT);
        setPropertyValue(value);
        if (finished) {
            endAnimation(false);
        }
        return finished;
    }

    public void endAnimation(boolean canceled) {
        running = false;
        AnimationHandler.getInstance().removeAnimationFrameCallback(this);
        lastFrameTime = 0;
        startValueIsSet = false;
        // Iterating a copy lets a listener add or remove end listeners during its callback without
        // breaking the loop.
        for (OnAnimationEndListener listener : new ArrayList<>(endListeners)) {
            listener.onAnimationEnd(this, canceled, value, velocity);
        }
    }

    public void setPropertyValue(float newValue) {
        if (valueHolder != null) {
            valueHolder.setValue(newValue);
        } else {
            property.set(target, newValue);
        }
        // Listeners get the fields value and velocity, not newValue; every call in this class
        // passes value, so the two match.
        for (OnAnimationUpdateListener listener : new ArrayList<>(updateListeners)) {
            listener.onAnimationUpdate(this, value, velocity);
        }
    }

    public float getPropertyValue() {
        if (valueHolder != null) {
            return valueHolder.getValue();
        }
        Object current = property.get(target);
        // If the property returns something other than a Number, the current value field is kept
        // as the start.
        return current instanceof Number ? ((Number) current).floatValue() : value;
    }

    /**
     * Called as the animation starts, before its first frame.
     */
    public void onStart() {
    }

    /**
     * Advances value and velocity by deltaT milliseconds; true once the animation has settled.
     */
    public abstract boolean updateValueAndVelocity(long deltaT);
}
