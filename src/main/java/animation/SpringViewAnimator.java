/*
 * Drives a FloatValueHolder along a spring from startValue to endValue, writes each frame through
 * floatProperty and reports start, update, stop and change to an optional StateListener. start
 * applies startValue at once, then calls startAnimation either right away or after delay
 * milliseconds. The delayed call is posted on the container, the view or a main-looper Handler, in
 * that order of preference. startAnimation builds a new spring from springConfig and springForce.
 * When the two ends differ, the spring runs over 0 to 1 and each update is mapped back onto the
 * real range; release and cancel tear the spring down.
 */
package animation;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import listener.StateListener;
import app.sybenix.RangeMath;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.FloatPropertyCompat;

import app.animation6.BlurRequest;
import app.animation6.SimpleSpringListener;
import app.animation6.SpringConfig;
import app.animation6.SpringSystem;

public class SpringViewAnimator {

    /**
     * The spring currently driving the value; it stays null until startAnimation runs, and each
     * later call replaces it.
     */
    public BlurRequest animation;
    public StateListener listener;

    public SpringConfig springForce;
    public SpringSystem springConfig;

    public float startValue;
    public float endValue;
    public float initialVelocity;
    public ViewGroup container = null;
    public int delay = 0;

    public boolean running = false;

    /**
     * Passed to setRestSpeedThreshold, so it acts as the spring's rest speed cutoff.
     */
    public double minimumVisibleChange = 0.005;
    /**
     * Passed to setRestDisplacementThreshold, so it acts as the rest displacement cutoff.
     */
    public double dampingRatio = 0.5f;

    /**
     * Used only as a target for postDelayed and as the object handed to floatProperty.setValue,
     * which ignores that argument.
     */
    public View view = null;
    public FloatPropertyCompat floatProperty;
    public Handler handler;

    public SpringViewAnimator(FloatValueHolder valueHolder, float startValue, float endValue, float initialVelocity) {
        // Both accessors ignore their object argument and go straight to valueHolder, so the
        // animated value always lands in the holder.
        this.floatProperty = new FloatPropertyCompat("FloatValueHolder") {
            @Override
            public float getValue(Object object) {
                return valueHolder.getValue();
            }

            @Override
            public void setValue(Object object, float value) {
                valueHolder.setValue(value);
            }
        };
        this.startValue = startValue;
        this.endValue = endValue;
        this.initialVelocity = initialVelocity;
        // The default spring config, built from 100 and 17; setSpringForce replaces it, but the
        // new value only takes effect on the next startAnimation.
        springForce = new SpringConfig(100.,17.);
        springConfig = SpringSystem.create();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Destroys the current spring and drops every reference; a delayed start that is still pending
     * then finds floatProperty null and does nothing.
     */
    public void release(){
        if (null != animation){
            animation.destroy();
        }

        if (null != view){
            view = null;
        }

        if (null != container){
            container = null;
        }

        if (null != listener){
            listener = null;
        }

        if (null != floatProperty){
            floatProperty = null;
        }

    }

    public void applyValue(float value){
        floatProperty.setValue(view, value);
    }

    public SpringViewAnimator setSpringForce(SpringConfig springForce) {
        this.springForce = springForce;
        return this;
    }

    public SpringViewAnimator setListener(StateListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        // Writing startValue before any delay makes the holder show the start value while the
        // delayed start waits.
        applyValue(startValue);
        if (delay > 0) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // Guards against release having run between posting and execution.
                    if (null != floatProperty) {
                        startAnimation();
                    }
                }
            };

            if (null != container) {
                container.postDelayed(run, delay);
            } else if (view != null) {
                view.postDelayed(run, delay);
            } else if (null != handler) {
                handler.postDelayed(run, delay);
            }
        } else {
            startAnimation();
        }
    }

    public final void startAnimation() {
        animation = springConfig.createSpring();
        animation.setSpringConfig(springForce);
        // With equal ends the spring works in real units; otherwise it starts at 0, heads for 1
        // and is mapped back in onSpringUpdate.
        if (startValue - endValue == 0.0f) {
            animation.setCurrentValue(startValue);
        } else {
            animation.setCurrentValue(0.);
        }

        animation.setRestSpeedThreshold(minimumVisibleChange);
        animation.setRestDisplacementThreshold(dampingRatio);

        if (initialVelocity != 0.0f) {
            if (startValue - endValue == 0.0f){
                animation.setVelocity (initialVelocity);
            } else{
                // Converts the velocity into normalized units: start 0, end 200 and
                // initialVelocity 400 give 400 / 200 = 2.
                float velocity = initialVelocity / (endValue - startValue);
                animation.setVelocity(velocity);
            }
        }

        if (startValue - endValue == 0.0f){
            animation.setEndValue(endValue);
        } else{
            animation.setEndValue(1.);
        }

        animation.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringStart(BlurRequest spring) {
                if (!running) {
                    running = true;
                }

                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onSpringUpdate(BlurRequest spring) {
                float value;
                if (startValue - endValue == 0.0f){
                    value = (float) spring.getCurrentValue();
                } else{
                    // Maps the spring's position in 0..1 onto startValue..endValue, so the holder
                    // and listener see real values rather than the normalized ones.
                    value = (float) RangeMath.mapRange(spring.getCurrentValue(), 0., 1., startValue, endValue);
                }

                applyValue(value);
                if (listener != null) {
                    listener.onUpdate(spring, value);
                }
            }

            @Override
            public void onSpringStop(BlurRequest spring) {
                if (running) {
                    running = false;
                }
                if (listener != null) {
                    listener.onEnd();
                }
            }

            @Override
            public void onSpringChanged(BlurRequest spring) {
                if (null != listener){
                    listener.onPause();
                }
            }
        });
    }

    /**
     * Requires startAnimation to have run, since animation is dereferenced; it clears running here
     * but does not call listener.onEnd itself.
     */
    public void cancel() {
        running = false;
        animation.destroy();
    }

}
