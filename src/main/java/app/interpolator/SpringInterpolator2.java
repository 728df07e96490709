package app.interpolator;

import app.sybenix.SpringLog;
import solver.SplineScroller;
import app.animation6.SpringConfig;

/**
 * Interpolator with two curves chosen by mode: 0 follows the spring solver, 1 follows a fixed
 * ease-out curve, any other value is linear.
 */
public class SpringInterpolator2 implements android.view.animation.Interpolator {

    private static final String TAG = "VPInterpolator2";

    public float duration;

    public float lastValue;

    public float displacement = 0;

    public final SplineScroller springSolver;

    //添加默认，避免跟随变换 不同的curve
    public static float defaultScale = 10.0f;
    public static float defaultMass = 1.0f;
    /**
     * Default friction; tension defaults to 90 in the constructors and config.
     */
    private static double defaultFriction = 20;

    // 插值器，进行动画运行的scroll
    public interface EndScrollListener {
        void endScroll();
    }

    /**
     * Notified on the input==1 frame and on every frame the solver reports equilibrium, so it may
     * fire more than once per run.
     */
    public EndScrollListener endScrollListener;
    // using default config
    public final SpringConfig config = new SpringConfig(90, defaultFriction);

    public int mode = 0;


    /**
     * Creates an interpolator to go to 1000px
     */
    public SpringInterpolator2() {
        this(1000);
    }

    /**
     * Creates an interpolator to given <code>target</code> value using <code>currentValue</code>
     * and the default mass, tension and friction
     *
     * @param targetValue The target value for the change
     */
    public SpringInterpolator2(float targetValue) {
        this(targetValue, 0, 90, defaultFriction);
    }

    /**
     * Creates an interpolator with default mass, tension and friction, to simulate a spring in
     * motion.
     *
     * @param targetValue   The target value for the change
     * @param startingValue The initial value
     */
    public SpringInterpolator2(float targetValue, int startingValue, double tension, double fraction) {
        this(targetValue, startingValue, tension, fraction, defaultMass, defaultScale);
    }

    /**
     * Creates an interpolator used to simulate a spring in motion.
     * <p>
     * You may provide your own tension, friction and mass to control how your object will behave
     * while in motion. Additionally, you may re-use the same interpolator for other target values
     * using {@link #setValue(float, int)}
     *
     * @param targetValue   The target value for the change
     * @param startingValue The initial value
     * @param tension       The tension
     * @param friction      The friction
     * @param mass          The mass
     * @param scale         The scale
     */
    public SpringInterpolator2(float targetValue, int startingValue, double tension,
                               double friction, float mass, float scale) {
        springSolver = new SplineScroller(null);
        init(targetValue, startingValue, tension, friction, mass, scale);
    }

    private static final float EASE_OUT_FACTOR = 8;
    /**
     * normalizer scales easeOut so easeOut(1) maps to 1; offset is then the float rounding left
     * over, close to 0.
     */
    public static final float normalizer = 1f / easeOut(1f);
    public static final float offset = 1f - normalizer * easeOut(1f);

    // The ease output curve
    public static float easeOut(float t) {
        // With factor 8, the first eighth of input follows x - (1 - e^-x) and the rest an
        // exponential approach joined at x = 1, where both sides equal e^-1.
        float x = t * EASE_OUT_FACTOR;
        if (x < 1) {
            return (x - (1 - (float) Math.exp(-x)));
        } else {
            return (1 - (float) Math.exp(1 - x)) * (1 - (float) Math.exp(-1)) + (float) Math.exp(-1);
        }
    }


    public float getDuration() {
        return duration;
    }

    public float getStartValue() {
        // In mode 1 the curve starts from 0, so no solver start value applies.
        if (mode == 0) {
            return (float) springSolver.getInitialValue();
        }
        return 0;
    }

    public float springInterpolate(float input) {
        if (Float.compare(input, 1) == 0) {
            if (endScrollListener != null) {
                endScrollListener.endScroll();
            }
            return 1;
        }
        // Input 0..1 is converted to solver seconds using duration in ms.
        float interpolation = input * duration / 1000;
        float position = (float) springSolver.getPosition(interpolation);

        if (springSolver.isAtEquilibrium(interpolation)) {
            SpringLog.logVerbose(TAG, "equilibrium at" + interpolation);
            if (endScrollListener != null) {
                endScrollListener.endScroll();
            }
        }
        float initialTarget = (float) Math.abs(springSolver.getStartPosition());
        float finalPosition = (float) (springSolver.getEndPosition() - springSolver.getOffset());
        // Denominator for the fallback when the target is near zero.
        initialTarget += finalPosition;
        // 归一化的结果
        if (Math.abs(finalPosition) < 1e-5f) {
            // finalValue is too small
            return (initialTarget + position) / initialTarget;
        }


        // Normalised progress: position divided by the solver's end minus its offset.
        lastValue = position / finalPosition;
        SpringLog.logVerbose(TAG, "getInterpolation mValue=" + lastValue);
        return lastValue;
    }

    public float curveInterpolate(float input) {
        //调用input==1，意味着scrollto已经结束，
        if (Float.compare(input, 1) == 0) {
            // Unlike spring mode, curve mode still computes the curve for input 1 instead of
            // returning 1 directly.
            if (endScrollListener != null) {
                endScrollListener.endScroll();
            }
        }

        float x = normalizer * easeOut(input);
        // The offset is only added past the start, so input 0 stays exactly 0.
        if (x > 0) {
            x += offset;
        }
        return x;
    }

    public void setMode(int x) {
        mode = x;
    }

    public void setEndScrollListener(EndScrollListener listener) {
        endScrollListener = listener;
    }

    /**
     * Copies values only, keeping this.config as the instance the solver is set up with.
     */
    public void copyConfig(SpringConfig config) {
        this.config.tension = config.tension;
        this.config.friction = config.friction;
    }

    @Override
    public float getInterpolation(float input) {
        if (mode == 0) {
            return springInterpolate(input);
        } else if (mode == 1) {
            return curveInterpolate(input);
        }
        return input;
    }

    /**
     * Changes the target value for your interpolator.
     * <p>
     * This can be called after {@link #getInterpolation(float)} is called to change a spring
     * mid way.
     *
     * @param targetValue The target value
     */
    public void setValue(float targetValue, int startValue) {
        SpringLog.logVerbose(TAG, "setValue distance=" + targetValue
                + " , tension=" + config.tension + ", friction=" + config.friction);
        // Restarts the solver from the stored config, so copyConfig must come first for new values
        // to take effect.
        start(targetValue, startValue, config.tension, config.friction);


    }

    public void start(float targetValue, int valueValue, double tension, double fraction) {
        init(targetValue, valueValue, tension, fraction, defaultMass, defaultScale);
    }

    public void init(float targetValue, int valueValue, double tension, double fraction, float mass, float scale) {
        config.tension = tension;
        config.friction = fraction;
        SpringLog.logVerbose(TAG, "tension=" + tension + " , friction=" + fraction);
        springSolver.setup(0.0F, targetValue, valueValue, config, mass, scale);
        // Adds 20 ms to the solver duration, as in ReboundInterpolator.
        duration = springSolver.getDuration() + 20;
    }
}
