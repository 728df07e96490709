/*
 * Animates scrolling on two axes with physics springs. Each ReboundAxis owns a spring object, a
 * SplineScroller that only estimates durations, and a FlingEstimator that predicts fling distance.
 * A start call (flingWithOverscroll or a startXxxBackX/Y method) sets scrollMode, refreshes the
 * static frame time from the display refresh rate and configures one or both axes.
 * computeScrollOffset is then called repeatedly: it either interpolates positions over a fixed
 * duration (mode 0) or steps each axis with update (mode 1). A SpringSystem listener added by
 * attachCallback calls computeScrollOffset on every onAnimationStop and reports to the
 * AnimationController through a soft reference guarded by lock.
 */
package rebound;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import physics.FlingEstimator;
import solver.SplineScroller;

import app.animation6.BaseSpringSystem;
import app.animation6.BlurRequest;
import app.animation6.SimpleSpringListener;
import app.animation6.SpringConfig;
import app.animation6.SpringListener;
import app.animation6.SpringSystem;
import app.animation6.SpringSystemListener;

import app.sybenix.SpringLog;
import app.sybenix.SystemUtils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;

public class ReboundOverScroller2 {
	private static final String TAG = "ReboundOverScroller";
	/**
	 * Fallback rest speed used by fling, fling snap and water back when an axis's
	 * rest_velocity_threshold is not positive. Bounce back, cubic spring back and edge bounces
	 * fall back to ReboundAxis.DEFAULT_STOP_VELOCITY instead.
	 */
	public static int defaultRestVelocity = 25;
	public static int defaultRestDisplacement = 5;
	public static int defaultFlywheelCount = 1;
	/**
	 * Upper bound on fling speed that clampVelocity enforces while sClampEnable is set; the sign
	 * of the velocity is kept.
	 */
	public static int maxVelocity = TimingConfig.idleTimeout;
	/**
	 * Overwritten from a system property by loadDebugThresholds on every construction. Because the
	 * field is static, every instance sees the value loaded last.
	 */
	public static int THRESHOLD_FLING_VELOCITY = 24000;
	public static int THRESHOLD_FLING_VELOCITY_FLYWHEEL = 30000;
	/**
	 * Cached reflective handle filled lazily by getCurrentAnimationTimeMillis.
	 */
	public static Method sGetSimpleCurrentTimeMethod = null;
	public static boolean sClampEnable = true;
	/**
	 * Frame time in milliseconds that update snaps measured deltas to. Every start call recomputes
	 * it, and it is static, so a start on one scroller changes the snapping for all of them.
	 */
	public static int frameDeltaTime = 16;
	public static boolean sSnapDeltaTimeToFrame = true;
	/**
	 * Default flywheel flag for the two-argument constructor; also picks the default value that
	 * loadDebugThresholds falls back to.
	 */
	public static boolean USE_LOW_THRESHOLD = true;
	
	/**
	 * Wall-clock time of the previous fling, compared with TimingConfig.releaseDelay to decide
	 * whether flywheel counting continues.
	 */
	public long lastFlingTime = 0;
	public Interpolator interpolator;
	/**
	 * 0 interpolates both axes by time with the X axis's duration; 1 steps each axis's spring.
	 * Every start method here sets 1.
	 */
	public int scrollMode;

	public final boolean flywheelEnabled;
	/**
	 * Count of consecutive same-direction fast flings on each axis, kept by applyFlywheel and
	 * reset to 1 when a streak breaks or lapses.
	 */
	public int flywheelCountX = 1;
	public int flywheelCountY = 1;

	public final ReboundAxis axisX;
	public final ReboundAxis axisY;
	public SpringSystemListener springSystemListener;

	/**
	 * Serializes the listener's use of callbackRef against cancelAnimation clearing it.
	 */
	public final Object lock = new Object();
	public SpringSystem springSystem;
    /**
     * Soft reference, so holding the controller here does not keep it strongly reachable; get()
     * may return null once it is cleared.
     */
    public SoftReference callbackRef;
    public Context context;

    public ReboundOverScroller2(Context context) {
        this(context, null);
    }

    public ReboundOverScroller2(Context context, Interpolator interpolator) {
    	this(context, interpolator, USE_LOW_THRESHOLD);
	}
	
    /**
     * Substitutes ViscousFluidInterpolator when none is given, builds both axes and loads static
     * thresholds from system properties.
     */
    public ReboundOverScroller2(Context context, Interpolator interpolator, boolean flywheel) {
    	SpringLog.logVerbose(TAG,"flywheel="+flywheel);
        if (interpolator == null) {
            this.interpolator = new ViscousFluidInterpolator();
        } else {
            this.interpolator = interpolator;
        }
        flywheelEnabled = flywheel;
        axisX = new ReboundAxis(context);
        axisY = new ReboundAxis(context);
        // Only the Y axis's spring is flagged vertical; the X spring keeps its default.
        ReboundAxis.getSpring(axisY).setVertical(true);
        this.context = context;
        // Runs on every construction, so static thresholds are reloaded and sClampEnable is reset
        // to true for all instances.
        loadDebugThresholds();
    }


	/**
	 * S-shaped easing curve: a slow exponential start for the first eighth of the input, then an
	 * exponential approach to 1, normalized so that an input of 1 gives 1.
	 */
	public static class ViscousFluidInterpolator implements Interpolator {
        private static final float VISCOUS_FLUID_SCALE = 8.0f;
        /**
         * Set in the static block to the inverse of viscousFluid(1). viscousFluid(1) is about
         * 0.99942, so this is about 1.00058, and the offset absorbs float rounding.
         */
        public static final float VISCOUS_FLUID_NORMALIZE;
        public static final float VISCOUS_FLUID_OFFSET;

        static {

            // normalize so that viscousFluid(1.0) maps to 1.0
            VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
            // account for very small floating-point error
            VISCOUS_FLUID_OFFSET = 1.0f - VISCOUS_FLUID_NORMALIZE * viscousFluid(1.0f);
        }

        /**
         * Scales x by 8. Below 1 (input < 0.125) it returns x - (1 - e^-x), which starts at 0.
         * Above 1 it maps 1 - e^(1-x) from [0,1) into [1/e,1). Both branches give 1/e at x = 1, so
         * the curve is continuous. Example: input 1 gives x = 8, 1 - e^-7 = 0.99909, and 0.3679 +
         * 0.99909 * 0.6321 = 0.99942.
         */
        public static float viscousFluid(float x) {
            x *= VISCOUS_FLUID_SCALE;
            if (x < 1.0f) {
                x -= (1.0f - (float)Math.exp(-x));
            } else {
                float start = 0.36787944117f;   // 1/e == exp(-1)
                x = 1.0f - (float)Math.exp(1.0f - x);
                x = start + x * (1.0f - start);
            }
            return x;
        }

        @Override
        public float getInterpolation(float input) {
            // Adds the offset only to positive results, so an input of 0 (viscousFluid(0) = 0)
            // stays exactly 0 while an input of 1 lands on 1.
            final float interpolated = VISCOUS_FLUID_NORMALIZE
                    * viscousFluid(input);
            if (interpolated > 0) {
                return interpolated + VISCOUS_FLUID_OFFSET;
            }
            return interpolated;
        }
    }

    /**
     * Motion state for a single axis. A start method points the spring at a target and sets state;
     * update is then called each frame to advance the spring and derive currentPosition; stop
     * snaps to finalPosition. Configs are static and shared by every axis of every scroller, while
     * thresholds and ranges belong to each axis.
     */
    public static class ReboundAxis {
        public static float DEFAULT_STOP_VELOCITY = 10.0f;
    	public static float DEFAULT_STOP_DISPLACEMENT = 0.5f;
    	/**
    	 * Tuning values are read from system properties once, when the class initializes. Because
    	 * they are static final, later property changes have no effect until the process restarts.
    	 */
    	public static final float BOUNCE_TENSION = ReboundOverScroller2.getDebugFloat("test_bounceconfig_tension",120.0f);
    	public static final float BOUNCE_FRICTION = ReboundOverScroller2.getDebugFloat("test_bounceconfig_friction",26.0f);
    	public static final float BOUNCE_TENSION_END = ReboundOverScroller2.getDebugFloat("test_bounceendconfig_tension",260.0f);
    	public static final float BOUNCE_FRICTION_END = ReboundOverScroller2.getDebugFloat("test_bounceendconfig_friction",45.0f);
    	public static final float CUBIC_TENSION = ReboundOverScroller2.getDebugFloat("test_cubicconfig_tension",176.0f);
    	public static final float CUBIC_FRICTION = ReboundOverScroller2.getDebugFloat("test_cubicconfig_friction",26.0f);
    	public static final float SCROLL_TENSION = ReboundOverScroller2.getDebugFloat("test_scroll_config_tension", 15.5f);
    	public static final float SCROLL_FRICTION = ReboundOverScroller2.getDebugFloat("test_scroll_config_friction", 8f);
    	public static final float RELAY1_TENSION = ReboundOverScroller2.getDebugFloat("test_cubic_relay_config1_tension",600f);
    	public static final float RELAY1_FRICTION = ReboundOverScroller2.getDebugFloat("test_cubic_relay_config1_friction",56f);
    	public static final float RELAY2_TENSION = ReboundOverScroller2.getDebugFloat("test_cubic_relay_config2_tension",196f);
    	public static final float RELAY2_FRICTION = ReboundOverScroller2.getDebugFloat("test_cubic_relay_config2_friction",28f);
    	public static final float REBOUND_TENSION = ReboundOverScroller2.getDebugFloat("test_scroll_config_tension_rebound", TimingConfig.springStiffness);
    	public static final float REBOUND_FRICTION = ReboundOverScroller2.getDebugFloat("test_scroll_config_friction_rebound", TimingConfig.fadeDuration);
    	/**
    	 * Used by startBounceBack and by notifyEdgeReached when a fling crosses a bound.
    	 * setBounceConfig replaces it for every axis.
    	 */
    	public static SpringConfig sBounceConfig = new SpringConfig(BOUNCE_TENSION, BOUNCE_FRICTION);
    	/**
    	 * flingListener switches to this config the first time the spring's velocity changes sign
    	 * during a bounce.
    	 */
    	public static SpringConfig sBounceEndConfig = new SpringConfig(BOUNCE_TENSION_END, BOUNCE_FRICTION_END);
    	public static SpringConfig sCubicConfig = new SpringConfig(CUBIC_TENSION, CUBIC_FRICTION);
    	public static SpringConfig sScrollConfig = new SpringConfig(SCROLL_TENSION, SCROLL_FRICTION);
    	/**
    	 * Zero tension and friction 2. Its friction is also passed to FlingEstimator, so the
    	 * predicted end and the spring share one decay rate. setFlingFriction mutates this shared
    	 * object.
    	 */
    	public static SpringConfig sFlingConfig = new SpringConfig(0.0d, 2.0d);
    	/**
    	 * Relay fractions for startCubicSpringBack: the first spring targets 90% of the distance,
    	 * and the hand-off happens once 70% is passed.
    	 */
    	public static float SpringBackRatio1 = 0.90f;
    	public static float SpringBackRatio2 = 0.70f;
    	public static SpringConfig cubic_relay1 = new SpringConfig(RELAY1_TENSION, RELAY1_FRICTION);
    	public static SpringConfig cubic_relay2 = new SpringConfig(RELAY2_TENSION, RELAY2_FRICTION);
    	public static SpringConfig reboundConfig = new SpringConfig(REBOUND_TENSION, REBOUND_FRICTION);
    	/**
    	 * Multiplier applied to start velocities before they reach the spring and estimators; 1.0
    	 * leaves them unchanged apart from int truncation.
    	 */
    	public static double velocityCompensate = 1.0;
    	/**
    	 * Evaluates to about 2.358, that is ln 0.78 / ln 0.9.
    	 */
    	public static float GAMMA = (float) (Math.log(0.78) / Math.log(0.9));
    	/**
    	 * Relay targets and the final end, computed by startCubicSpringBack and read by its
    	 * listener.
    	 */
    	public int firstRelayPosition;
    	public int secondRelayPosition;
    	public int endPosition;
    	/**
    	 * Velocity captured at an edge; flingListener compares its sign with the spring's current
    	 * velocity. startBounceBack does not reset it, so it holds whatever was stored last.
    	 */
    	public float lastVelocity;
    	public int startPosition;
        public int currentPosition;
    	public int finalPosition;
    	public float currentVelocity;
    	/**
    	 * Latest spring velocity. flingWithOverscroll reads it as the previous fling's velocity
    	 * for flywheel accumulation.
    	 */
    	public float springVelocity;
    	public long startTime;
    	public int duration;
        public SoftReference edgeRef;
        public int estimatedDistance;
        public int estimatedDuration;
    	/**
    	 * Set when the second relay takes over; read only for logging.
    	 */
    	public long lastStepTime = 0;
    	public boolean springEnabled = true;
    	/**
    	 * While false, the FLING_REST step may swap in spline_config near the end; startFling
    	 * clears it again.
    	 */
    	public boolean splineDisabled = false;
        public int overDistance = 1000;
        public float friction = ViewConfiguration.getScrollFriction();
        /**
         * FLING_REST is a free fling, FLING_CUBIC covers every start* spring animation,
         * FLING_BOUNCE is the edge bounce after a fling, and FLING_BOUNCE_INTERP is time-based
         * decelerate interpolation.
         */
        public int state = FLING_REST;
        /**
         * Fling bounds set by startFling. isOutOfBounds and springBackIfOverflung compare
         * currentPosition against them, widened by overDistance.
         */
        public int flingMaxRange = Integer.MAX_VALUE;
    	public int flingMinRange = 0;
    	public Interpolator decelerateInterpolator = new DecelerateInterpolator();
    	/**
    	 * -1, like any non-positive value, means each start method uses its default threshold
    	 * instead.
    	 */
    	public int rest_displacement_threshold = -1;
    	public int rest_velocity_threshold = -1;
    	/**
    	 * Remaining spring displacement at or below which the fling step switches to
    	 * spline_config.
    	 */
    	public double switch_threshold = 2000.0;
    	/**
    	 * Per-axis config whose friction adjustSplineFriction rewrites on every fling frame once
    	 * the switch threshold is reached.
    	 */
    	public SpringConfig spline_config = new SpringConfig(0.0d, 2.0d);
    	/**
    	 * Last measured or snapped frame delta in milliseconds. A negative measurement keeps the
    	 * previous value.
    	 */
    	public long smoothedDeltaTime = 0;
    	public long lastUpdateTime = 0;
    	/**
    	 * Elapsed time since startTime at the previous update; deltas are measured against it. No
    	 * start method resets it.
    	 */
    	public long referenceTime = 0;
    	public boolean useSmoothedDeltaTime = true;
    	public BlurRequest spring;
    	public SplineScroller spline;
        public FlingEstimator flingDecay;
    	public boolean finished;
        public float physicalCoefficient;
    	private static final int FLING_REST = 0;
    	private static final int FLING_CUBIC = 1;
    	private static final int FLING_BOUNCE = 3;
    	private static final int FLING_BOUNCE_INTERP = 4;

    	/**
    	 * The first time velocity sign differs from lastVelocity, it switches the spring to
    	 * sBounceEndConfig and removes all listeners, itself included, so the switch happens at
    	 * most once per start. Math.signum(0) is 0, so a zero velocity counts as a different sign
    	 * from any nonzero one.
    	 */
    	public SpringListener flingListener = new SimpleSpringListener() {
        	@Override
        	public void onSpringUpdate(BlurRequest spring) {
        		springVelocity = (float) spring.getVelocity();
        		if (Math.signum(springVelocity) != Math.signum(lastVelocity)) {
        			getSpring(ReboundAxis.this).setSpringConfig(sBounceEndConfig);
        			SpringLog.logVerbose(TAG,"When velocity begin reverse.");
        			lastVelocity = springVelocity;
        			getSpring(ReboundAxis.this).removeAllListeners();
        		}
        	}
        };

    	public ReboundAxis(Context context) {
    		spring = new BlurRequest();
    		spring.init(context);
    		spline = new SplineScroller(context);
    		flingDecay = new FlingEstimator();
    		finished = true;
    		// Screen density times 160 gives pixels per inch; this is multiplied by gravity in
    		// inches per second squared and by 0.84. For density 2 it gives 320 * 386.0878 * 0.84
    		// ≈ 103780.
    		physicalCoefficient = context.getResources().getDisplayMetrics().density
                    * 160.0f
                    * 386.0878f // g in inches per second squared
                    * 0.84f;
    	}

    	/**
    	 * These static accessors take the axis explicitly; the outer class reads and writes axis
    	 * state through them.
    	 */
    	public static BlurRequest getSpring(ReboundAxis axis) {
    		return axis.spring;
    	}

    	public static boolean isFinished(ReboundAxis axis) {
    		return axis.finished;
    	}

    	/**
    	 * Returns the value it stored, so setFinished can nest one call inside the other to set
    	 * both axes.
    	 */
    	public static boolean finished(ReboundAxis axis, boolean finished) {
    		axis.finished = finished;
    		return finished;
    	}

    	/**
    	 * Replacing the static affects only starts made afterwards, because each start method
    	 * reads the static at start time.
    	 */
    	public static SpringConfig setCubicConfig(SpringConfig config) {
    		sCubicConfig = config;
    		return config;
    	}

    	public static SpringConfig setBounceConfig(SpringConfig config) {
    		sBounceConfig = config;
    		return config;
    	}

    	public static SpringConfig setReboundConfig(SpringConfig config) {
    		reboundConfig = config;
    		return config;
    	}

    	public static SpringConfig getCubicRelay2Config() {
    		return cubic_relay2;
    	}

    	public static int currentPosition(ReboundAxis axis) {
    		return axis.currentPosition;
    	}

    	public static int setCurrentPosition(ReboundAxis axis, int position) {
    		axis.currentPosition = position;
    		return position;
    	}

    	public static int setFinalPosition(ReboundAxis axis, int position) {
    		axis.finalPosition = position;
    		return position;
    	}

    	public static float springVelocity(ReboundAxis axis) {
    		return axis.springVelocity;
    	}

    	public static float currentVelocity(ReboundAxis axis) {
    		return axis.currentVelocity;
    	}

    	public static int duration(ReboundAxis axis) {
    		return axis.duration;
    	}

    	public static long startTime(ReboundAxis axis) {
    		return axis.startTime;
    	}
    	
    	/**
    	 * True only beyond the overfling allowance. With flingMaxRange 1000 and overDistance 200,
    	 * position 1201 is out but 1200 is not.
    	 */
    	public boolean isOutOfBounds() {
            SpringLog.logVerbose(TAG,"overScrollBy, mCurrentPosition = " + currentPosition + ", mOver = " + overDistance
                        + ", mFlingMaxRange = " + flingMaxRange);
            return currentPosition > flingMaxRange + overDistance || currentPosition < flingMinRange - overDistance;
        }
    	
    	/**
    	 * Writes the shared static sFlingConfig, so the new friction applies to both axes of every
    	 * scroller.
    	 */
    	public void setFlingFriction(float friction) {
    		sFlingConfig.friction = friction;
        }
    	
    	public void setSpringEnabled(boolean springEnabled) {
    		this.springEnabled = springEnabled;
    	}

        public void setRestDisplacementThreshold(int threshold) {
            rest_displacement_threshold = threshold;
        }

        public void setRestVelocityThreshold(int threshold) {
            rest_velocity_threshold = threshold;
        }
    	
    	/**
    	 * Resets the axis to rest at start and springs back only when start lies outside [min,
    	 * max]. Returns whether a spring back started. Example: min 0, max 500, start -40 gives a
    	 * cubic spring back toward 0; start 100 stays finished.
    	 */
    	public boolean springBackIfOutside(final int start, final int min, final int max) {
        	finished = true;
            finalPosition = start;
            startPosition = start;
            currentVelocity = 0;
            duration = 0;

            if (start < min) {
                startCubicSpringBack(start, min, 0);
            } else if (start > max) {
                startCubicSpringBack(start, max, 0);
            }
            return !finished;
        }
    	
    	/**
         * Start a spring animation.
         * @param start  Starting point
         * @param end    Ending point
         * @param velocity Velocity at the start
         * @param mode 	 0 water back, 1 cubic spring back, 2 bounce back, 3 fling snap
         * @return true if the animation is running
         */
    	public boolean startAxis(int start, int end, int velocity, int mode) {
    		// finalPosition starts at start. An unknown mode starts nothing, so the return value
    		// then reflects whatever finished already held.
    		finalPosition = start;
            startPosition = start;
            currentVelocity = velocity;
            duration = 0;

            switch (mode) {
            case 0:
            	startWaterBack(start, end, velocity);
            	break;
            case 1:
            	startCubicSpringBack(start, end, velocity);
            	break;
            case 2:
            	startBounceBack(start, end, velocity);
            	break;
            case 3:
            	startFlingSnap(start, end, velocity);
            	break;
            default:
            	break;
            }
            return !finished;
        }

    	/**
         * Start bounce-back animation
         * @param start
         * @param end
         * @param velocity
         */
        public final void startBounceBack(int start, int end, int velocity) {
        	// Springs toward end with sBounceConfig, clamping overshoot; flingListener switches to
        	// the end config when velocity reverses. The spline estimate gives duration, but
        	// FLING_CUBIC ends when the spring rests, not when duration elapses.
        	SpringLog.logInfo(TAG, "start bound back , tension="+sBounceConfig.tension+" , friction="+sBounceConfig.friction
        			+" , endtension="+sBounceEndConfig.tension + " , endfriction="+sBounceEndConfig.friction);
            finished = false;
            springVelocity = currentVelocity = velocity;
            // All start* animations share FLING_CUBIC, which update ends once the spring is at
            // rest.
            state = FLING_CUBIC;
            currentPosition = startPosition = start;
            finalPosition = end;
            startTime = getCurrentTime();
            spring.setSpringConfig(sBounceConfig);
            spring.setCurrentValue(start);
            // The compensated velocity is truncated to int before it reaches the spring, as in the
            // other start methods.
            spring.setVelocity((int) (velocity * velocityCompensate));
            spring.setOvershootClampingEnabled(true);
            // A positive override wins; otherwise 0.5 displacement and 10 speed apply, unlike
            // water back and fling snap, which fall back to 5 and 25.
            spring.setRestDisplacementThreshold(rest_displacement_threshold > 0 ? rest_displacement_threshold : DEFAULT_STOP_DISPLACEMENT);
            spring.setRestSpeedThreshold(rest_velocity_threshold > 0 ? rest_velocity_threshold : DEFAULT_STOP_VELOCITY);
            spring.setEndValue(end);
            // Clearing listeners first keeps a relay listener from an earlier cubic spring back
            // from firing during this bounce.
            spring.removeAllListeners();
            spring.addListener(flingListener);
            spline.estimate(start, end, (int) (velocity * velocityCompensate), sBounceConfig,
                    rest_displacement_threshold > 0 ? rest_displacement_threshold : DEFAULT_STOP_DISPLACEMENT, rest_velocity_threshold > 0 ? rest_velocity_threshold : DEFAULT_STOP_VELOCITY);
            // Duration comes from the spline estimate with the same config and thresholds as the
            // spring.
            duration = (int) spline.getDuration();
        }
        
        /**
         * Like water back but with reboundConfig. It does not clear listeners, so any listener
         * left from an earlier start stays attached.
         */
        public final void startFlingSnap(int start, int end, int velocity) {
        	SpringLog.logVerbose(TAG, "start flingSnap back");
        	finished = false;
            springVelocity = currentVelocity = velocity;
            state = FLING_CUBIC;
            currentPosition = startPosition = start;
            finalPosition = end;
            // Takes startTime from SystemClock.uptimeMillis directly, whereas the other start
            // methods use getCurrentTime.
            startTime = SystemClock.uptimeMillis();
            spring.setSpringConfig(reboundConfig);
            SpringLog.logVerbose(TAG,"mCubicConfig:"+reboundConfig.tension+" / "+reboundConfig.friction);
            spring.setCurrentValue(start);
            spring.setVelocity((int) (velocity * velocityCompensate));
            spring.setOvershootClampingEnabled(true);
            spring.setRestDisplacementThreshold(rest_displacement_threshold > 0 ? rest_displacement_threshold : getDefaultRestDisplacement());
            spring.setRestSpeedThreshold(rest_velocity_threshold > 0 ? rest_velocity_threshold : getDefaultRestVelocity());
            spring.setEndValue(end);
            spline.estimate(start, end, (int) (velocity * velocityCompensate), reboundConfig,
                    rest_displacement_threshold > 0 ? rest_displacement_threshold : getDefaultRestDisplacement(), rest_velocity_threshold > 0 ? rest_velocity_threshold : getDefaultRestVelocity());
            duration = (int) spline.getDuration();
        }
        
        /** Springs back in two relays: the first spring heads for 90% of the distance,
         *  and once 70% of the distance is passed the second relay config takes over
         *  and heads for the end position.
         * */
        public final void startCubicSpringBack(int start, int end, int velocity) {
        	// Example: start -200, end 0. Distance is 200, the first relay is -200 + 180 = -20 and
        	// the second is -200 + 140 = -60. The spring heads for -20 with cubic_relay1; once the
        	// rounded position passes -60, relay 2 targets 0.
        	SpringLog.logInfo(TAG,"startSpringback Cubic back");
        	float distance = (float) (end - start);
        	// The int cast truncates toward zero, so for a negative distance the relay points are
        	// rounded toward start.
        	firstRelayPosition =  (int) ((SpringBackRatio1) * distance) + start;
        	secondRelayPosition =  (int) ((SpringBackRatio2) * distance) + start;
        	endPosition = end;
        	finished = false;
        	springVelocity = currentVelocity = velocity;
            state = FLING_CUBIC;
            currentPosition = startPosition = start;
    		finalPosition = end;
            startTime = getCurrentTime();
            spring.setSpringConfig(cubic_relay1);
            SpringLog.logInfo(TAG, "startSpringback startRelay1, friction = "+cubic_relay1.friction+", tension = "+cubic_relay1.tension);
            spring.setCurrentValue(start);
            spring.setVelocity((int) (velocity * velocityCompensate));
            spring.setOvershootClampingEnabled(true);
            spring.setRestDisplacementThreshold(rest_displacement_threshold > 0 ? rest_displacement_threshold : DEFAULT_STOP_DISPLACEMENT);
            spring.setRestSpeedThreshold(rest_velocity_threshold > 0 ? rest_velocity_threshold : DEFAULT_STOP_VELOCITY);
            // Targets the first relay, not end; the listener below redirects the spring to
            // endPosition.
            spring.setEndValue(firstRelayPosition);
            spring.removeAllListeners();
            // Compares direction using the captured start and end. When start equals end, neither
            // test passes, so the spring only settles at the first relay, which then equals start.
            // After switching, the listener removes itself, so relay 2 is applied once.
            spring.addListener(new SimpleSpringListener() {
            	@Override
            	public void onSpringUpdate(BlurRequest spring) {
               		final int current_position = (int)Math.round(spring.getCurrentValue());
               		if((start>end && current_position<secondRelayPosition) 
               				|| (start<end && current_position>secondRelayPosition)){
               			getSpring(ReboundAxis.this).setSpringConfig(getCubicRelay2Config());
               			getSpring(ReboundAxis.this).setEndValue(endPosition);
               			getSpring(ReboundAxis.this).removeAllListeners();
               			SpringLog.logInfo(TAG,"startSpringback startRelay2, friction = "+getCubicRelay2Config().friction+", tension = "+getCubicRelay2Config().tension);
               			lastStepTime = SystemClock.elapsedRealtime();
               		}
               	}
            });
            // Estimates with sCubicConfig rather than the relay configs, so duration is only an
            // approximation of the two-stage motion.
            spline.estimate(start, end, (int) (velocity * velocityCompensate), sCubicConfig,
                    rest_displacement_threshold > 0 ? rest_displacement_threshold : DEFAULT_STOP_DISPLACEMENT, rest_velocity_threshold > 0 ? rest_velocity_threshold : DEFAULT_STOP_VELOCITY);
            duration = (int) spline.getDuration();
        }
        
        /**
         * A single spring with sCubicConfig straight to end. Default thresholds are 5 displacement
         * and 25 speed; existing listeners are left attached.
         */
        public final void startWaterBack(int start, int end, int velocity) {
        	SpringLog.logVerbose(TAG, "start water back");
        	finished = false;
            springVelocity = currentVelocity = velocity;
            state = FLING_CUBIC;
            currentPosition = startPosition = start;
            finalPosition = end;
            startTime = getCurrentTime();
            spring.setSpringConfig(sCubicConfig);
            SpringLog.logVerbose(TAG,"mCubicConfig:"+sCubicConfig.tension+" / "+sCubicConfig.friction);
            spring.setCurrentValue(start);
            spring.setVelocity((int) (velocity * velocityCompensate));
            spring.setOvershootClampingEnabled(true);
            spring.setRestDisplacementThreshold(rest_displacement_threshold > 0 ? rest_displacement_threshold : getDefaultRestDisplacement());
            spring.setRestSpeedThreshold(rest_velocity_threshold > 0 ? rest_velocity_threshold : getDefaultRestVelocity());
            spring.setEndValue(end);
            spline.estimate(start, end, (int) (velocity * velocityCompensate), sCubicConfig,
                    rest_displacement_threshold > 0 ? rest_displacement_threshold : getDefaultRestDisplacement(), rest_velocity_threshold > 0 ? rest_velocity_threshold : getDefaultRestVelocity());
            duration = (int) spline.getDuration();
        }
        
        /**
         * Use scrolling animation. Use friction and deceleration to control the scroller speed.
         * The final position is calculated based on where the fling would naturally stop,
         * clamped to the min/max position.
         * @param start 
         * @param velocity
         * @param min the minimum location
         * @param max the maximum location
         * @param over	Overfling allowance beyond the bounds.
         */
        public void startFling(final int start, final int velocity, final int min, final int max, final int over) {
            // A start outside [min, max] becomes a cubic spring back to the nearer bound, and the
            // fling ranges are not updated. Otherwise FlingEstimator predicts duration and
            // distance, and finalPosition is start plus the signed distance, clamped. Example:
            // start 100, velocity -3000, estimated distance 800 gives -700, clamped to min 0.
            SpringLog.logInfo(TAG,"start fling");
            // Compensated copy of the velocity; the capitalized local keeps the parameter
            // untouched.
            final int Velocity = (int) (velocity * velocityCompensate);
            this.overDistance = over;
            finished = false;
            currentVelocity = springVelocity = Velocity;
            duration = 0;
            startPosition = start;
            currentPosition = start;
            if (start > max || start < min) {
                startCubicSpringBack(start, start > max ? max : min, Velocity);
                return;
            }
            flingMaxRange = max;
            flingMinRange = min;
            state = FLING_REST;
            flingDecay.configure(currentPosition, Velocity, rest_velocity_threshold > 0 ? rest_velocity_threshold : getDefaultRestVelocity(), (float) (sFlingConfig.friction));
            SpringLog.logVerbose(TAG,"fling mFlingConfig==================");
            
            double totalTime = 0;
            double totalDistance = 0;
            // A zero velocity skips estimation, leaving duration 0 and finalPosition equal to
            // start.
            if (Velocity != 0) {
            	totalTime = flingDecay.getEstimatedDuration();
            	duration = estimatedDuration = (int) totalTime;
            	totalDistance = Math.abs(flingDecay.getEstimatedDistance());
                SpringLog.logVerbose(TAG,"EstimatedDuration="+duration+" , EstimatedDistance="+totalDistance);
            }
            // currentVelocity equals Velocity here, so the distance takes the fling direction.
            estimatedDistance = (int) (totalDistance * Math.signum(currentVelocity));
            finalPosition = currentPosition + estimatedDistance;
            if (finalPosition < flingMinRange) 
            	finalPosition = flingMinRange;
            if (finalPosition > flingMaxRange) 
            	finalPosition = flingMaxRange;
            
            startTime = getCurrentTime();
            spring.setCurrentValue(start);
            spring.setVelocity(Velocity);
            spring.setSpringConfig(sFlingConfig);
            spring.removeAllListeners();
            spring.setOvershootClampingEnabled(true);
            spring.setRestSpeedThreshold(rest_velocity_threshold > 0 ? rest_velocity_threshold : getDefaultRestVelocity());
            spring.setRestDisplacementThreshold(rest_displacement_threshold > 0 ? rest_displacement_threshold : getDefaultRestDisplacement());
            SpringLog.logVerbose(TAG,"sRestThresholdVelocity="+getDefaultRestVelocity()+" , mRestDisplacementThreshold="+rest_displacement_threshold);
            // The end value is max unless start already equals max, in which case it is min; it
            // does not depend on the velocity's sign.
            spring.setEndValue(start < max ? max : min);
            splineDisabled = false;
            return;
        }
        
        /**
         * Friction grows by 0.0006 for each unit that the distance falls below switch_threshold.
         * With fling friction 2 and a threshold of 2000, distance 1000 gives 2.6 and distance 0
         * gives 3.2.
         */
        public final float adjustSplineFriction(final double dis) {
        	final double temp = (dis - switch_threshold) * -0.0006;
        	return (float) (temp + sFlingConfig.friction);
        }

        /**
         * Advances one frame. Returns whether the axis is still moving; computeScrollOffset calls
         * stop when it returns false. Every state except FLING_BOUNCE_INTERP first steps the
         * spring by the measured, optionally snapped, delta and copies its velocity.
         */
        public boolean update() {
        	final long time = getCurrentTime();
            final long sinceStart = time - startTime;
            if (state != FLING_BOUNCE_INTERP) {
            	// A negative delta can occur on the first update after a new start, because
            	// referenceTime still holds the previous animation's elapsed time; the last delta
            	// is reused then.
            	final long deltaTime = sinceStart - referenceTime;
            	smoothedDeltaTime = deltaTime < 0 ? smoothedDeltaTime : deltaTime;
                referenceTime = sinceStart;
                if (useSmoothedDeltaTime) {
                	final int snapTime = ReboundOverScroller2.getFrameDeltaTime();
                	// Snaps only deltas in (0.5, 1.5] frames. With 16 ms frames, 20 becomes 16, 24
                	// becomes 16, 25 stays 25 and 8 stays 8.
                	if ((smoothedDeltaTime > 0) && (snapTime > 0) && (smoothedDeltaTime <= 1.5 * snapTime) && (smoothedDeltaTime > 0.5 * snapTime)) {
                		if (sSnapDeltaTimeToFrame) {
                			smoothedDeltaTime = snapTime;
                		}
                	} else {
                		SpringLog.logInfo(TAG,"update, disable smooth deltatime = "+smoothedDeltaTime+" mState = "+state);
                	}
                }
            	// The spring is advanced in seconds, so milliseconds are divided by 1000.
            	spring.advance(smoothedDeltaTime / 1000.0);
	            springVelocity = (float) spring.getVelocity();
	            currentVelocity = springVelocity;
	            SpringLog.logVerbose("test_log >>", "UPDATE : mVelocity="+currentVelocity);
            }
            switch(state) {
	            case FLING_REST :
	            	// Once the remaining displacement is at or below switch_threshold, the spring
	            	// switches to spline_config, with friction recomputed from the distance on
	            	// every frame.
	            	if (springEnabled && !splineDisabled) {
                		final double dis = spring.getCurrentDisplacementDistance();
                    	if (Math.abs(dis) <= switch_threshold) {
                    		spline_config.friction = adjustSplineFriction(Math.abs(dis));
                    		spring.setSpringConfig(spline_config);
                    	}
	            	}
	            	currentPosition = (int) Math.round(spring.getCurrentValue());
	            	// Overflow is checked first, so crossing a bound starts a bounce (state
	            	// becomes FLING_BOUNCE). finalPosition follows currentPosition only when
	            	// nothing overflowed and the spring rests.
	            	if(!springBackIfOverflung() && spring.isAtRest()) {
	            		finalPosition = currentPosition;
	            	}
	            	SpringLog.logVerbose("test_log >>", "SPLINE : mCurrentPosition="+currentPosition);
	            	return !spring.isAtRest();
	        	// Beyond the allowance, the spring is stopped, the position is pinned to the
	        	// allowance edge and a cubic spring back starts, which moves the axis to
	        	// FLING_CUBIC. Example: min 0, overDistance 100, position -130 is pinned to -100
	        	// and springs back to 0.
	        	case FLING_BOUNCE:
	        		currentPosition = (int) Math.round(spring.getCurrentValue());
	        		SpringLog.logVerbose("test_log >>", "BOUNCE : mCurrentPosition="+currentPosition);
	        		if (isOutOfBounds()) {
	        			SpringLog.logError(TAG,"case BOUNCE : current position is too over, rest current spring");
	        			if (!spring.isAtRest()) spring.setAtRest();
	        			if(currentPosition < flingMinRange){
	    		    	    currentPosition = flingMinRange - overDistance;
	    		    	    springBackIfOutside(currentPosition, flingMinRange, flingMaxRange);
	    		    	} else if(currentPosition > flingMaxRange){
	    		    		currentPosition = overDistance + flingMaxRange;
	    		    		springBackIfOutside(currentPosition, flingMinRange, flingMaxRange);
	    		    	} 
	        		}
	        		// Ends only on the frame the spring comes to rest. The 0 written here is
	        		// replaced when computeScrollOffset calls stop, which sets the bounce target.
	        		// If the spring had already been at rest, this returns true.
	        		if (spring.isAtRest()) {
	        			if(!spring.wasAtRest()) {
	        				SpringLog.logVerbose(TAG,"case BOUNCE : spring is reset");
	        				currentPosition = 0;
	        				if (!spring.isAtRest()) spring.setAtRest();
	        				return false;
	        			}
	        		}
	        		return true;
	            case FLING_CUBIC:
	            	currentPosition = (int) Math.round(spring.getCurrentValue());
	            	SpringLog.logVerbose("test_log >>", "CUBIC : mCurrentPosition="+currentPosition);
	        		// Resting ends the animation. The position set to 0 is replaced by
	        		// finalPosition, the end passed to the start method, when computeScrollOffset
	        		// calls stop.
	        		if (spring.isAtRest()) {
	        			SpringLog.logVerbose(TAG,"case CUBIC : spring is reset. deltaTime:"+(SystemClock.elapsedRealtime() - lastStepTime));
	        				currentPosition = 0;
            				if (!spring.isAtRest()) spring.setAtRest();
            				return false;
	        		}
	        		return true;
	            case FLING_BOUNCE_INTERP:
	            	// Uses the default DecelerateInterpolator, 1 - (1 - t)^2. With duration 300
	            	// and 150 ms elapsed, t is 0.5 and the progress is 0.75. A duration of 0 skips
	            	// straight to stop, avoiding division by zero.
	            	if (sinceStart < duration) {
                        final float t = (float) sinceStart / duration;
                        final float interpDelta = decelerateInterpolator.getInterpolation(t);
                        if (!finished) interpolatePosition(interpDelta);
                        return true;
	            	}
	            	stop();
                    return false;
	            default:
	            	return true;
            }
        }

        /**
         * Rounds the fraction of the start-to-final distance. Start 100, final 300 and progress
         * 0.5 give 200.
         */
        public void interpolatePosition(final float interpDelta) {
            currentPosition = startPosition + Math.round(interpDelta * (finalPosition - startPosition));
        }

        
        public boolean springBackIfOverflung() {
        	// Acts only during a free fling. Falling below the minimum always triggers; exceeding
        	// the maximum triggers only while velocity is nonzero.
        	if (state == FLING_REST) {
        		if ((currentPosition < flingMinRange) 
        				|| ((currentPosition > flingMaxRange) 
        						&& (currentVelocity != 0))) {
        			SpringLog.logVerbose(TAG,"over fling need to spring back");
                    if (edgeRef !=null && edgeRef.get()!=null) {
                        edgeRef.get();
                        throw null;
                    } else {
                        SpringLog.logVerbose(TAG,"mOverflingMinRange="+flingMinRange+" , mOverflingMaxRange="+flingMaxRange+" , mCurrentPosition="+currentPosition+" , mOver="+overDistance);
                        // Below the minimum, a bounce toward flingMinRange starts from the
                        // reported position.
                        if (currentPosition < flingMinRange) {
                            if(currentPosition > flingMaxRange+overDistance){
                                notifyEdgeReached(flingMaxRange+overDistance, flingMinRange, overDistance);
                            }else{
                                notifyEdgeReached(currentPosition, flingMinRange, overDistance);
                            }
                        }
                        // Above the maximum, the bounce start is capped at the allowance edge.
                        // With max 1000, overDistance 150 and position 1230, the bounce starts at
                        // 1150 and heads for 1000.
                        if (currentPosition > flingMaxRange) {
                            if(currentPosition > flingMaxRange+overDistance){
                                notifyEdgeReached(flingMaxRange+overDistance, flingMaxRange, overDistance);
                            }else{
                                notifyEdgeReached(currentPosition, flingMaxRange, overDistance);
                            }
                        }
                    }
                    // Returning true keeps update from recording finalPosition on the frame the
                    // bounce begins.
                    return true;
        		}
        	}
        	return false;
        }
        
        /** 
         * Stops the animation and jumps to the final position.
         * */
    	public void stop() {
    		// Snaps to finalPosition before marking the axis finished. For a fling this is the
    		// clamped estimate or the bounce target; the spring is forced to rest so it stops
    		// moving.
    		currentPosition = finalPosition;
            finished = true;
            spring.setAtRest();
        }
        
        public void notifyEdgeReached(int currentPosition, int target, int overflingAllowance) {
        	SpringLog.logVerbose(TAG,"start notify edge reached. mState="+state);
            // Only a free fling turns into a bounce: the spring restarts at the given position
            // with its current velocity, aimed at target with sBounceConfig. Storing lastVelocity
            // lets flingListener detect the reversal. Other states ignore the call.
            switch (state) {
                case FLING_REST:
                    overDistance = overflingAllowance;

                    final float velocityXEdge = (float) spring.getVelocity();
                    SpringLog.logInfo(TAG,"notifyEdgeReached, start bounce, tension = "+sBounceConfig.tension+", friction = "+sBounceConfig.friction);
                    lastVelocity = velocityXEdge;
                    spring.setSpringConfig(sBounceConfig);
                    state = FLING_BOUNCE;
                    startPosition = currentPosition;
                    startTime = getCurrentTime();
                    spring.setCurrentValue(currentPosition);
                    spring.setVelocity(velocityXEdge);
                    spring.setOvershootClampingEnabled(true);
                    spring.removeAllListeners();
                    spring.addListener(flingListener);
                    // Edge bounces use the fixed stop thresholds and ignore per-axis overrides.
                    spring.setRestDisplacementThreshold(DEFAULT_STOP_DISPLACEMENT);
                    spring.setRestSpeedThreshold(DEFAULT_STOP_VELOCITY);
                    spring.setEndValue(target);
                    finalPosition = target;
                    break;
                case FLING_BOUNCE_INTERP:
                	// In the interpolated state, an edge ends the axis at position 0.
                	this.currentPosition = finalPosition = 0;
                	finished = true;
                	break;
                default:
                	break;
            }

        }
        
    }

	/**
	 * A sign change, zero included, resets the count to 1 and keeps the velocity. When both speeds
	 * exceed the TimingConfig limits, the count grows and the previous velocity is added, scaled
	 * on the 8th fling and on the 9th through 13th. Example: count 2, last 5000, current 6000 with
	 * both above the limits gives count 3 and velocity 11000.
	 */
	public final int applyFlywheel(final int count, final float lastVelocity, final int currentVelocity, final String orientation) {
		int handledCount = count;
		int velocity = currentVelocity;
		SpringLog.logVerbose(TAG, orientation + "-> "+Math.abs(lastVelocity)+" >"+TimingConfig.tapWindow+":"+(Math.abs(lastVelocity) > TimingConfig.tapWindow)
				+ "-> "+Math.abs(currentVelocity)+" >"+TimingConfig.longPressTimeout+":"+(Math.abs(currentVelocity) > TimingConfig.longPressTimeout));
		if((Math.signum(currentVelocity) != Math.signum(lastVelocity))) {
			handledCount = 1;
			SpringLog.logVerbose(TAG,"Signum mFlywheelCount"+orientation+" = "+handledCount+"!");
		}
		else if(Math.abs(lastVelocity) > TimingConfig.tapWindow
				&& Math.abs(currentVelocity) > TimingConfig.longPressTimeout) {
			handledCount++;
			// Compound assignment narrows back to int, so the added float, and the scaling below,
			// are truncated.
			velocity += lastVelocity;
			switch (handledCount) {
			case 8:
				velocity *= TimingConfig.dampingRatio;
				break;
			case 9:case 10:case 11:case 12:case 13:
				velocity *= TimingConfig.overshootRatio;
				break;
			default:
				break;
			}
			SpringLog.logVerbose(TAG,"Satisfied mFlywheelCount"+orientation+" = "+handledCount+"!");
		}
		else {
			handledCount = 1;
			SpringLog.logVerbose(TAG,"Unsatisfied mFlywheelCount"+orientation+" = "+handledCount+"!");
		}
		// The count is stored only for "X" or "Y"; any other orientation leaves both fields
		// unchanged.
		if (orientation.equals("X")) {
			flywheelCountX = handledCount;
		} else if (orientation.equals("Y")) {
			flywheelCountY = handledCount;
		}
		return velocity;
	}


	/**
	 * Returns whether the scroller has finished scrolling.
	 *
	 * @return True if the scroller has finished scrolling, false otherwise.
	 */
	public final boolean isFinished() {
		// True only when both axes are finished; computeScrollOffset returns false from this point
		// on.
		return ReboundAxis.isFinished(axisX) && ReboundAxis.isFinished(axisY);
	}

	/**
	 * Sets the finished flag of both axes and cancels the animation.
	 */
	public final void setFinished(boolean finished) {
		// The inner call sets Y and passes the flag on to X. The animation is then cancelled
		// regardless of the value, so even setFinished(false) detaches the callback.
		ReboundAxis.finished(axisX, ReboundAxis.finished(axisY, finished));
		cancelAnimation();
	}
	
	/**
     * Returns the current velocity.
     *
     * @return The original velocity less the deceleration. Result may be
     * negative.
     */
	public float getCurrVelocityX() {
		// Reports the velocity that update copies from the spring each frame, or the start
		// velocity before the first step.
		return ReboundAxis.currentVelocity(axisX);
	}
	
	/**
     * Returns the current velocity.
     *
     * @return The original velocity less the deceleration. Result may be
     * negative.
     */
	public float getCurrVelocityY() {
		return ReboundAxis.currentVelocity(axisY);
	}
	
	/**
     * Returns the current X offset in the scrolling axisX.
     *
     * @return The new X offset as an absolute distance from the origin.
     */
	public final int getCurrentX() {
		return ReboundAxis.currentPosition(axisX);
	}
	/**
     * Returns the current Y offset in the scrolling axisY.
     *
     * @return The new Y offset as an absolute distance from the origin.
     */
	public final int getCurrentY() {
		return ReboundAxis.currentPosition(axisY);
	}

	public static int getDefaultRestVelocity() {
		return defaultRestVelocity;
	}

	/**
	 * Most start methods and update read time here, so they share the animation clock or its
	 * fallback.
	 */
	public static long getCurrentTime() {
		return getCurrentAnimationTimeMillis();
	}

	public static int getDefaultRestDisplacement() {
		return defaultRestDisplacement;
	}

	public static int getFrameDeltaTime(){
		return frameDeltaTime;
	}

	/** Maps the display refresh rate to a frame time in milliseconds. */
	public final int computeFrameDelta() {
        // Returns roughly 1000/rate milliseconds for the listed refresh-rate buckets. Any other
        // rate, or a null context, gives 16.
        if (context != null) {
            int const_rate = SystemUtils.getRefreshRateBucket(context);
            SpringLog.logVerbose(TAG,"getDeltaCurrTime rate = "+const_rate);
            if (const_rate == 30) {
                return 33;
            } else if (const_rate == 60) {
                return 16;
            } else if (const_rate == 72) {
                return 14;
            } else if (const_rate == 90) {
                return 11;
            } else if (const_rate == 120) {
                return 8;
            } else if (const_rate == 144) {
                return 7;
            }
        }
        return 16;
	}

	public void loadDebugThresholds() {
        // A non-numeric property value would make Integer.valueOf throw NumberFormatException from
        // the constructor.
        THRESHOLD_FLING_VELOCITY = USE_LOW_THRESHOLD ? Integer.valueOf(SystemUtils.getSystemProperty("persist.debug.threshold_fling_velocity", String.valueOf(24000))) : Integer.valueOf(SystemUtils.getSystemProperty("persist.debug.threshold_fling_velocity", String.valueOf(30000)));
        SpringLog.logVerbose(TAG,"THRESHOLD_FLING_VELOCITY="+THRESHOLD_FLING_VELOCITY);
        THRESHOLD_FLING_VELOCITY_FLYWHEEL = Integer.valueOf(SystemUtils.getSystemProperty("persist.debug.threshold_fling_velocity_flywheel", String.valueOf(30000)));
        SpringLog.logVerbose(TAG,"THRESHOLD_FLING_VELOCITY_FLYWHEEL="+THRESHOLD_FLING_VELOCITY_FLYWHEEL);
        // Every construction turns clamping back on for all instances.
        sClampEnable = true;
	}

	/**
	 * Prefixes the tag to form the property key. A non-numeric value makes Float.parseFloat throw;
	 * inside ReboundAxis's static initializers, that surfaces as ExceptionInInitializerError.
	 */
	public static float getDebugFloat(String tag, float defVal) {
		return Float.parseFloat(SystemUtils.getSystemProperty("persis.debug." + tag, String.valueOf(defVal)));
	}

	/**
	 * Looks up AnimationUtils.currentAnimationTimeMillis reflectively and caches it. Any failure
	 * is logged and falls back to SystemClock.uptimeMillis; if the lookup itself failed, it is
	 * retried on the next call.
	 */
	public static long getCurrentAnimationTimeMillis() {
		try {
		    if(sGetSimpleCurrentTimeMethod == null){
		        sGetSimpleCurrentTimeMethod = Class.forName("android.view.animation.AnimationUtils").getMethod("currentAnimationTimeMillis");
		    }
		    return (Long) sGetSimpleCurrentTimeMethod.invoke(null);
		} catch (Exception e) {
			SpringLog.logError(TAG, "getCurrentAnimationTimeMillis error: " + e.getMessage());
		}
		return SystemClock.uptimeMillis();
	}
	
	/**
	 * -1 makes each axis fall back to its default displacement threshold at the next start.
	 */
	public void resetRestDisplacementThreshold() {
	    axisX.setRestDisplacementThreshold(-1);
        axisY.setRestDisplacementThreshold(-1);
        SpringLog.logVerbose(TAG,"mRestDisplacementThreshold = -1");
	}

	public void resetRestVelocityThreshold() {
	    axisX.setRestVelocityThreshold(-1);
        axisY.setRestVelocityThreshold(-1);
        SpringLog.logVerbose(TAG,"mRestVelocityThreshold = -1");
	}

	public final void setFlingFriction(float friction) {
		axisX.setFlingFriction(friction);
		axisY.setFlingFriction(friction);
	}

	public void setSpringEnabled(boolean springEnabled) {
		axisX.setSpringEnabled(springEnabled);
		axisY.setSpringEnabled(springEnabled);
	}

	/**
	 * A zero or negative value makes the next start use the default displacement threshold.
	 */
	public void setRestDisplacementThreshold(int threshold) {
		axisX.setRestDisplacementThreshold(threshold);
        axisY.setRestDisplacementThreshold(threshold);
        SpringLog.logVerbose(TAG,"mRestDisplacementThreshold = "+threshold);
	}

	public void setRestVelocityThreshold(int threshold) {
		// A negative value is made positive, so -30 acts as 30. resetRestVelocityThreshold
		// bypasses this to store -1.
		if(threshold < 0){
			threshold = Math.abs(threshold);
		}
		axisX.setRestVelocityThreshold(threshold);
        axisY.setRestVelocityThreshold(threshold);
        SpringLog.logVerbose(TAG,"mRestVelocityThreshold = "+threshold);
	}

	/**
	 * Sets the current and final position together; the finished flag and the spring are left
	 * untouched.
	 */
	public void setPositionX(int positionX) {
		ReboundAxis.setCurrentPosition(axisX, positionX);
		ReboundAxis.setFinalPosition(axisX, positionX);
	}

	public void setPositionY(int positionY) {
		ReboundAxis.setCurrentPosition(axisY, positionY);
		ReboundAxis.setFinalPosition(axisY, positionY);
	}

	/**
	 * Example: a velocity of -(maxVelocity + 500) becomes -maxVelocity. The cast applies to the
	 * signum before the multiplication.
	 */
	public final int clampVelocity(final int velocity) {
		if (sClampEnable && Math.abs(velocity) > maxVelocity) {
			return (int) Math.signum(velocity) * maxVelocity;
		}
		return velocity;
	}

	/**
	 * Stores the callback before registering the listener, so the first onAnimationStop already
	 * finds it.
	 */
	public void attachCallback(AnimationController callback) {
	    setCallback(callback);
	    initSpringSystem();
	}

	
	/**
	 * The spring system is created once, but every call adds a new listener and overwrites
	 * springSystemListener. Earlier listeners stay registered until cancelAnimation removes them
	 * all.
	 */
	public void initSpringSystem() {
	    if (springSystem == null) {
	        springSystem = SpringSystem.create();
        }
		springSystemListener = new SpringSystemListener() {
                    @Override
                    public void onAnimationStop(BaseSpringSystem spring) {
	                // Each callback advances the scroll one step. While it is running, the
	                // controller is asked to update; when it ends, the controller is told to stop
	                // and the animation is detached.
	                if (computeScrollOffset()) {
	                    synchronized (lock) {
                            // Guarded by lock, the callback will never be cleared and invoked at the same time.
                            if (callbackRef != null) {
                                AnimationController callback = (AnimationController) callbackRef.get();
                                if (callback != null) {
                                    callback.update();
                                }
                            }
                        }
		            }  else {
			SpringLog.logVerbose(TAG, "onAfterIntegrate: end");
                        synchronized (lock) {
                            if (callbackRef != null) {
                                AnimationController callback = (AnimationController) callbackRef.get();
                                if (callback != null) {
                                    callback.stop();
                                }
                            }
                        }
                        // Called outside the synchronized block; cancelAnimation takes the lock
                        // itself.
                        cancelAnimation();
                    }
                }

                @Override
                public void onAnimationStart(BaseSpringSystem springSystem) {
                }
            };
        springSystem.addListener(springSystemListener);
	}

	public void finishAll(){
		axisX.stop();
		axisY.stop();
		cancelAnimation();
	}

	public void setCallback(AnimationController callback) {
        // A null callback is ignored and the previous reference is kept.
        if (callback != null) {
            callbackRef = new SoftReference<>(callback);
        }
    }

	public void cancelAnimation() {
        synchronized (lock) {
            // Clearing under lock means the listener sees either a live reference or none.
            if (callbackRef != null) {
                callbackRef.clear();
                callbackRef = null;
            }
        }
        if (springSystem != null) {
	        SpringLog.logVerbose(TAG,"cancel and removeAllListeners");
			// Removes every listener on the spring system, not only this scroller's.
			springSystem.removeAllListeners();
		    if (springSystemListener != null) {
		        springSystemListener = null;
		    }
        }
    }


	/**
	 * Call this when you want to know the new location.  If it returns true,
	 * the animation is not yet finished.
	 */
    public boolean computeScrollOffset() {
    	SpringLog.logVerbose("test_log >>","computeScrollOffset");
        // False only once both axes are finished. The call that finishes them still returns true,
        // so the next call is the first to return false.
        if (isFinished()) {
            return false;
        }

        switch (scrollMode) {
            case 0: // scroll
            	// Both axes use the X axis's start time and duration. Duration 400 with 100 ms
            	// elapsed gives progress interpolator(0.25); a duration of 0 finishes at once.
            	final long time = AnimationUtils.currentAnimationTimeMillis();
                // Any scroller can be used for time, since they were started
                // together in scroll mode. We use X here.
                final long elapsedTime = time - ReboundAxis.startTime(axisX);

                final int duration = ReboundAxis.duration(axisX);
                if (elapsedTime < duration) {
                    final float q = interpolator.getInterpolation(elapsedTime / (float) duration);
                    if (!ReboundAxis.isFinished(axisX)) axisX.interpolatePosition(q);
                    if (!ReboundAxis.isFinished(axisY)) axisY.interpolatePosition(q);
                } else {
                	// Snaps both axes to their final positions and also detaches the callback and
                	// listeners.
                	finishAll();
                }
                break;

            case 1: // fling
            	// Each unfinished axis is stepped on its own; when its step ends, stop snaps it to
            	// finalPosition.
            	if (!ReboundAxis.isFinished(axisX) && !axisX.update()) {
            		axisX.stop();
            	}
            	if (!ReboundAxis.isFinished(axisY) && !axisY.update()) {
            		axisY.stop();
            	}
                break;
            default:
            	break;
        }

        return true;
    }


    /**
     * Passes zero overfling allowance on both axes.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        flingWithOverscroll(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    public void flingWithOverscroll(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {

    	SpringLog.logVerbose(TAG,"fling: Vx="+velocityX+" , Vy="+velocityY+" , minVel=750 , sX="+startX+" , sY="+startY);
        // Only when both components are below 750 are the positions reset and both velocities
        // zeroed; vx 500 with vy 900 keeps both. The fling still starts, with zero duration or a
        // spring back.
        if (Math.abs(velocityX) < 750 && Math.abs(velocityY) < 750) {

            setPositionX(startX);
            setPositionY(startY);
            velocityX = 0;
            velocityY = 0;
        }

        // Wall-clock time measures the gap between flings for flywheel counting.
        final long currentTime = System.currentTimeMillis();
        SpringLog.logVerbose(TAG,"mFlywheel="+flywheelEnabled);
        if (flywheelEnabled) {
        	final float lastVelocityX = ReboundAxis.springVelocity(axisX);
    		final float lastVelocityY = ReboundAxis.springVelocity(axisY);
    		// Beyond TimingConfig.releaseDelay the streak lapses and the counts reset; otherwise
    		// the previous fling's spring velocity may be added.
    		if (Math.abs(currentTime - lastFlingTime) > TimingConfig.releaseDelay) {
    			flywheelCountX = 1;
    			flywheelCountY = 1;
    			SpringLog.logVerbose(TAG,"> sMaxWheelFlingInterval mFlywheelCountX/Y = 1!");
    		}
    		else {
    			velocityX = applyFlywheel(flywheelCountX, lastVelocityX, velocityX, "X");
    			velocityY = applyFlywheel(flywheelCountY, lastVelocityY, velocityY, "Y");
    		}
        }
        // Recorded even when the flywheel is off.
        lastFlingTime = currentTime;
        // Clamping after the flywheel keeps the combined velocity within maxVelocity.
        velocityX = clampVelocity(velocityX);
        velocityY = clampVelocity(velocityY);
        SpringLog.logVerbose(TAG,"mFlywheelCountX="+flywheelCountX+" ,velocityX="+velocityX);
        SpringLog.logVerbose(TAG,"mFlywheelCountY="+flywheelCountY+" ,velocityY="+velocityY);
        
        frameDeltaTime = computeFrameDelta();
        scrollMode = 1;

        // Each axis starts with its own bounds and allowance; an axis starting out of range
        // springs back instead.
        axisX.startFling(startX, velocityX, minX, maxX, overX);
        axisY.startFling(startY, velocityY, minY, maxY, overY);
    }
    /**
     * Mode 2 is a bounce back using sBounceConfig; returns whether the axis is animating. The
     * callback and listeners are not touched.
     */
    public boolean startBoundBackY(int from, int to, int velocity) {
        scrollMode = 1;
        frameDeltaTime = computeFrameDelta();
        return axisY.startAxis(from, to, velocity, 2);
    }

    public boolean startBoundBackX(int from, int to, int velocity) {
        scrollMode = 1;
        frameDeltaTime = computeFrameDelta();
        return axisX.startAxis(from, to, velocity, 2);
    }

    /**
     * Mode 3 is a fling snap with reboundConfig, ending when the spring rests.
     */
    public boolean startFlingSnapX(int from, int to, int velocity) {
        scrollMode = 1;
        frameDeltaTime = computeFrameDelta();
        return axisX.startAxis(from, to, velocity, 3);
    }

    public boolean startFlingSnapY(int from, int to, int velocity) {
        scrollMode = 1;
        frameDeltaTime = computeFrameDelta();
        return axisY.startAxis(from, to, velocity, 3);
    }

    /**
     * Mode 1 is the two-relay cubic spring back.
     */
    public boolean startCubicBackX(int from, int to, int velocity) {
        scrollMode = 1;
        frameDeltaTime = computeFrameDelta();
        return axisX.startAxis(from, to, velocity, 1);
    }
    public boolean startCubicBackY(int from, int to, int velocity) {
        scrollMode = 1;
        frameDeltaTime = computeFrameDelta();
        return axisY.startAxis(from, to, velocity, 1);
    }

    /**
     * Mode 0 is a single spring with sCubicConfig.
     */
    public boolean startWaterBackX(int from, int to, int velocity) {
        scrollMode = 1;
        frameDeltaTime = computeFrameDelta();
        return axisX.startAxis(from, to, velocity, 0);
    }

    public boolean startWaterBackY(int from, int to, int velocity) {
        scrollMode = 1;
        frameDeltaTime = computeFrameDelta();
        return axisY.startAxis(from, to, velocity, 0);
    }
    
    /**
     * Replaces the shared static for bounce starts and edge bounces begun afterwards. The old
     * config object is not modified, so a spring already using it keeps that config.
     */
    public void setBounceConfig(double tension, double friction) {

        ReboundAxis.setBounceConfig(new SpringConfig(tension, friction));
    }

    /**
     * Affects water back and the duration estimate of cubic spring back, in every scroller.
     */
    public void setCubicConfig(double tension, double friction) {
        ReboundAxis.setCubicConfig(new SpringConfig(tension, friction));
    }

    public void setReboundConfig(double tension, double friction) {

        // Used by fling snaps started afterwards in every scroller.
        ReboundAxis.setReboundConfig(new SpringConfig(tension, friction));
    }

}
