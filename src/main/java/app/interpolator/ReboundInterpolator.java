/*
 * Drives a spring solver as an Android Interpolator. init configures the solver with a target and
 * a start value. getInterpolation maps the animator's 0..1 input to solver time and returns the
 * spring position divided by the final position. Optional correction blends each step with the
 * average of up to five samples fed through addSample, and optional snapping pins the position to
 * its end. Each call measures its step from the position stored by the previous call, so frames
 * should arrive in order, and reset should run before a new run that relies on samples.
 */
package app.interpolator;

import android.view.animation.Interpolator;

import app.sybenix.SpringLog;
import app.sybenix.SystemUtils;
import solver.SplineScroller;
import app.animation6.SpringConfig;

/**
 * an Android Interpolator to simulate a mass-spring-damper system.
 */
public class ReboundInterpolator implements Interpolator {

    private static final String TAG = "ReboundInterpolator";

    public static double defaultTension = 90;
    public static double defaultFriction = 20;

    public static float defaultScale = 1.0f;
    public static float defaultMass = 1.0f;

    /**
     * Both thresholds come from a system property with defaults of 5 and 20; the cast to int drops
     * any fraction, so 5.9 becomes 5.
     */
    public final static int displacementThreshold = (int) SystemUtils
            .getFloatProperty("test_correction_displacement_threshold", 5);
    public final static int velocityThreshold = (int) SystemUtils
            .getFloatProperty("test_correction_velocity_threshold", 20);

    public float duration;

    public float velocity = 0;

    public float lastValue;

    public final SplineScroller springSolver;


    /**
     * init overwrites tension and friction here, and startWithConfig reads them back, so a restart
     * reuses the last values passed to init.
     */
    public final SpringConfig springConfig = new SpringConfig(defaultTension, defaultFriction);

    public boolean correctionEnabled = false;

    public int sampleCount = 0;
    public int sampleIndex = 0;
    public float averageVelocity = 0;
    public float lastPosition = 0;
    public boolean velocityCaptured = false;
    /**
     * A ring buffer of the latest nonzero samples: sampleIndex is the next slot to write, and
     * sampleCount is the number of filled slots, capped at the array length.
     */
    public final float[] samples = new float[5];


    public boolean snapEnabled = false;


    public ReboundInterpolator() {
        this(1000);
    }

    public ReboundInterpolator(float targetValue) {
        this(targetValue, 0, defaultTension, defaultFriction);
    }

    public ReboundInterpolator(float targetValue, int startValue, double tension, double friction) {
        this(targetValue, startValue, tension, friction, defaultMass, defaultScale);
    }

    public ReboundInterpolator(float targetValue, int startValue, double tension,
                               double friction, float mass, float scale) {
        springSolver = new SplineScroller(null);
        init(targetValue, startValue, tension, friction, mass, scale);
    }

    public void addSample(float sample) {
        // Zero samples are dropped so they cannot pull the average toward zero.
        if (sample == 0) {
            return;
        }
        samples[sampleIndex] = sample;
        sampleCount += 1;
        if (sampleCount > 5) {
            sampleCount = 5;
        }
        sampleIndex = (sampleIndex + 1) % samples.length;
    }

    public final float averageSamples() {
        float result = 0;
        if (sampleCount == 0) {
            return result;
        }
        // After reset, writing starts at slot 0, so slots 0 to sampleCount-1 are exactly the
        // filled ones; for example, samples 4 and 6 average to 5.
        for (int i = 0; i < sampleCount; i++) {
            result += samples[i];
        }
        result = result / sampleCount;
        return result;
    }

    public void setCorrectionEnabled(boolean enabled) {
        correctionEnabled = enabled;
    }

    public float getLastPosition() {
        return lastPosition;
    }

    public float getDuration() {
        return duration;
    }

    public float getVelocity() {
        return velocity;
    }

    /**
     * The sample array, lastValue and velocity are left as they are; the zeroed count and index
     * make the old samples unreadable until they are overwritten.
     */
    public void reset() {
        sampleCount = 0;
        sampleIndex = 0;
        averageVelocity = 0;
        lastPosition = 0;
        velocityCaptured = false;
    }

    @Override
    public float getInterpolation(float input) {
        //interpolator无论跑了多快，都会在结束时回调到 input==1，此处进行过滤
        if (Float.compare(input, 1) == 0) {
            return 1;
        }

        // Converts animator progress to solver time; for example, input 0.5 with a duration of 520
        // gives 0.26.
        float interpolation = input * duration / 1000;

        float position = (float) springSolver.getPosition(interpolation);

        float tempDisplacement = position - lastPosition;

        //打开校正，需要进行替换，或者中间值修改
        if (correctionEnabled) {
            // The average is taken only on the first corrected frame after reset, so samples added
            // later in the run have no effect.
            if (!velocityCaptured) {
                averageVelocity = averageSamples();
                velocityCaptured = true;
            }
            if (Math.abs(averageVelocity) > 0 && Math.abs(averageVelocity) < Math.abs(tempDisplacement)) {
                // A step larger than the average is halved toward it; for example, lastPosition
                // 100, step 30 and average 10 give 120.
                position = lastPosition + (averageVelocity + tempDisplacement) / 2;
            }
        }

        velocity = (float) springSolver.getVelocity(interpolation);

        if (springSolver.isAtEquilibrium(interpolation)) {
            SpringLog.logVerbose(TAG, "equilibrium at" + interpolation);
        }
        float result;
        float initialTarget = (float) Math.abs(springSolver.getStartPosition());
        // A near-zero finalPosition cannot be a divisor, so that branch normalizes against the
        // start distance instead and leaves lastPosition unchanged.
        float finalPosition = (float) (springSolver.getEndPosition() - springSolver.getOffset());
        initialTarget += finalPosition;
        // 归一化的结果
        if (Math.abs(finalPosition) < 1e-5f) {
            // finalValue is too small
            result = (initialTarget + position) / initialTarget;
        } else {
            // Snapping applies once the position reaches the final magnitude, or when the value
            // has not gone backward and the rounded distance to the end is under 2.
            if (snapEnabled && ((Math.abs(position) >= Math.abs(finalPosition))
                    || (lastValue <= (position / finalPosition) && Math.abs(Math.round(position - finalPosition)) < 2))) {
                position = finalPosition;
            } else {
                if (Math.abs(velocity) > velocityThreshold
                        || Math.abs(Math.round(tempDisplacement)) > displacementThreshold) {
                    // While still moving fast, a position that rounds onto the end is pushed 1
                    // further in the direction of its sign; for example, with an end of 300, 299.8
                    // becomes 300.8.
                    if (Math.round(position - finalPosition) == 0) {
                        position += position > 0 ? 1 : -1;
                    }
                }
            }

            // The position is stored after snapping or nudging, so the next step is measured from
            // the adjusted value.
            lastPosition = position;
            //REBOUND: position / finalState 。 不同曲线
            lastValue = position / finalPosition;
            result = lastValue;
        }

        return result;
    }

    public void setSnapEnabled(boolean enabled) {
        snapEnabled = enabled;
    }

    /**
     * Starts the animation.
     */
    public void startWithConfig(float destination, int velocity) {
        start(destination, velocity, springConfig.tension, springConfig.friction);
    }

    public void start(float targetValue, int currentVelocity, double tension, double friction) {
        init(targetValue, currentVelocity, tension, friction, defaultMass, defaultScale);
    }

    public void init(float targetValue, int startValue, double tension, double friction, float mass, float scale) {
        springConfig.tension = tension;
        springConfig.friction = friction;
        SpringLog.logVerbose(TAG, "tension=" + tension + " , friction=" + friction);
        springSolver.setup(0.0F, targetValue, startValue, springConfig, mass, scale);

        // The duration is the solver's duration plus 20, so input 1 lands a little after the
        // spring's own end.
        duration = springSolver.getDuration() + 20;
    }
}
