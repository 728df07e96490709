/*
 * Maps an animation fraction to the closed-form position of a damped spring moving from startValue
 * to endValue. The constructor reduces one of three parameter pairs to a natural frequency and a
 * damping ratio. prepare, called lazily by getInterpolation, derives the roots or damped
 * frequency, the displacement and a duration in seconds, then copies them into the saved fields
 * the solvers read. Each fraction is scaled to a time, solved by the branch for its damping ratio,
 * and cached until a fraction of 0 or 1 resets the preparation.
 */
package motion2;

import android.view.animation.Interpolator;

import java.util.HashMap;

import logging.Logger;
import app.animation7.SpringMath;

/**
 * 基于胡克定律的弹簧动画的插值器
 *
 * F = - kx
 *
 * F: 垂直于弹簧的力
 * k: 弹簧的硬度
 * x: 弹簧的形变量
 */
public class SpringInterpolator2 implements Interpolator {

	/**
	 * 动画结束时的速度阈值
	 */
	public float velocityThreshold;

	/**
	 * 位移阈值, 当前值与终值相减的差值
	 */
	public float displacementThreshold;

	/**
	 * 结束值 ,默认为1, 建议值始终是0~1
	 */
	public float endValue = 1;

	/**
	 * 开始值, 默认值为0, 建议值始终是0~1
	 */
	public float startValue = 0;

	/**
	 * 阈值
	 */
	public float threshold = 0.001f;

	/**
	 * 弹簧刚度系数
	 */
	public float naturalFrequency = (float) Math.sqrt(1500);

	/**
	 * 弹簧阻尼比
	 */
	public float dampingRatio = 0.5f;

	/**
	 * 动画固有角速度
	 */
	public float angularFrequency = (float) Math.sqrt(1500);

	/**
	 * 阻尼比上限, 固定值,欠阻尼是0 ~ 1, 过阻尼1 ~ 正无穷
	 */
	public float dampingRatioLimit = 0.5f;

	/**
	 * 欠阻尼弹簧的缓存阻尼振荡角速度
	 */
	public float dampedFrequencyScaled;

	/**
	 * 过阻尼时的两个特征根
	 */
	public float underdampedRootOne;
	public float underdampedRootTwo;

	/**
	 * 阻尼比上限对应的两个特征根
	 */
	public float limitRootOne;
	public float limitRootTwo;

	/**
	 * 阻尼振荡角速度
	 */
	public float dampedFrequency;

	/**
	 * 是否启用阻尼比上限
	 */
	public boolean running = false;

	/**
	 * 缓存之前解的参数
	 */
	public float savedFrequency;
	/**
	 * These are the values the solvers read. prepare copies them from the natural spring, and
	 * snapshotState may replace them with the limit spring after the peak.
	 */
	public float savedDamping;
	public float savedRootOne;
	public float savedRootTwo;
	public float savedDampedFrequency;

	/**
	 * SpringFormulaInterpolator cache
	 */
	public HashMap<Float, Float> valueCache;

	/**
	 * 初速度
	 */
	public float initialVelocity = 0f;

	/**
	 * 是否应该去缩放速度
	 */
	public boolean scaleVelocity = true;

	/**
	 * 运动方向
	 */
	public int direction = 1;

	/**
	 * 当前的时间函数值, 可作为插值器的返回值
	 */
	public float currentValue = Float.MAX_VALUE;

	/**
	 * 当前对应的时间的速度
	 */
	public float currentVelocity = Float.MAX_VALUE;

	/**
	 * 是否初始化过此插值器
	 */
	public boolean prepared = false;

	/**
	 * 动画的估计持续时间, 单位: 秒
	 */
	public float estimatedDuration = 0;

	/**
	 * 峰值时间, 默认Float.MAX_VALUE
	 */
	public float peakTime = Float.MAX_VALUE;

	/**
	 * 表明状态是否已被缓存或者恢复
	 */
	public boolean stateSaved = false;

	/**
	 * 延迟时间
	 */
	public float timeOffset = 0;

	/**
	 * settlingConstant常量, 临界阻尼算法中使用
	 */
	public float settlingConstant = 9.232803f;

	/**
	 * End minus start, set by prepare and read by every solver; start 0.2 and end 1 give 0.8.
	 */
	public float displacement = Float.MAX_VALUE;

	public SpringInterpolator2(float tensionOrDuration, float frictionOrBounce,
	                           int springType) {
		// With the default threshold of 0.001 this gives 0.00075 for displacement and 0.046875 for
		// velocity, the bounds isAtRest tests.
		displacementThreshold = threshold * 0.75F;
		velocityThreshold = displacementThreshold * 62.5F;
		switch (springType){
			// Type 0 takes stiffness and damping ratio directly; stiffness 1500 gives a natural
			// frequency of about 38.73.
			case 0:
				if (tensionOrDuration <= 0) {
					throw new IllegalArgumentException(
							"Spring stiffness constant must be positive.");
				}

				if (frictionOrBounce < 0) {
					throw new IllegalArgumentException("Damping ratio must be non-negative");
				}
				naturalFrequency = (float) Math.sqrt(tensionOrDuration);
				dampingRatio = frictionOrBounce;
				break;
			// Type 1 derives the damping ratio from the bounce, then the frequency from the
			// duration and that ratio.
			case 1:
				if (tensionOrDuration <= 0) {
					throw new IllegalArgumentException("duration constant must be positive.");
				}

				if (frictionOrBounce < 0) {
					throw new IllegalArgumentException("bounce must be non-negative");
				}
				dampingRatio = SpringMath.reciprocalPlusOne(frictionOrBounce);
				naturalFrequency = SpringMath.frequencyFromDuration(tensionOrDuration, dampingRatio);
				break;
			case 2:
				if (tensionOrDuration <= 0) {
					throw new IllegalArgumentException(
							"tension constant must be positive.");
				}

				if (frictionOrBounce < 0) {
					throw new IllegalArgumentException("friction must be non-negative");
				}

				naturalFrequency = SpringMath.squareRoot(tensionOrDuration);
				dampingRatio = SpringMath.dampingCoefficient(tensionOrDuration, frictionOrBounce);
				break;
			default:
				throw new IllegalArgumentException("springType must be one of the TYPE_SPRING, TYPE_DURATION, TYPE_REBOUND constants!");
		}

		prepared = false;
		estimatedDuration = 0;
		peakTime = Float.MAX_VALUE;
		valueCache = new HashMap<>();
	}

	public SpringInterpolator2(float start, float end, float tensionOrDuration, float frictionOrBounce,
	                           int springType) {
		this(tensionOrDuration, frictionOrBounce, springType);
		this.startValue = start;
		this.endValue = end;
		prepared = false;
		estimatedDuration = 0;
		peakTime = Float.MAX_VALUE;
	}

	@Override
	public float getInterpolation(float input) {
		// Does nothing after the first call until a fraction of 0 or 1, or setInitialVelocity,
		// clears prepared.
		prepare();

		// Keyed by the exact float fraction, so a repeated input returns the stored value without
		// solving again.
		if (valueCache.containsKey(input)) {
			float value = valueCache.get(input);
			Logger.debug("SpringFormulaInterpol", "fraction: " + input + ", cache value =" + value);
			return value;
		}
		// Once velocity and distance to the end are both under the thresholds, solving stops and
		// currentValue keeps its last value for later fractions below 1.
		if (isAtRest()) {
			currentVelocity = 0;
		} else {
			// The fraction becomes seconds; with the default spring's roughly 0.364 s estimate,
			// fraction 0.5 solves at about t = 0.182.
			float time = input * estimatedDuration;
			// Must come before solving, so that a time past the peak already uses the limit
			// spring.
			snapshotState(time);
			// The comparison is exact: only a ratio of exactly 1 takes the critical branch.
			if (dampingRatio > 1) {
				solveOverdamped(time);
			} else if (dampingRatio == 1) {
				solveCriticallyDamped(time);
			} else {
				solveUnderdamped(time);
			}
		}
		Logger.debug("SpringFormulaInterpol", "getInterpolation: " + input + ", value: " + currentValue + ", velocity "+ currentVelocity);

		// The ends return the exact start or end value, are never cached, and reset preparation so
		// the next run starts fresh.
		if (input <= 0 || input >= 1) {
			prepared = false;
			valueCache.clear();
			float value = input <= 0 ? startValue : endValue;
			Logger.debug("SpringFormulaInterpol", "fraction: " + input + ", actual value =" + value);
			return value;
		}
		valueCache.put(input, currentValue);
		return currentValue;
	}

	public float getDuration() {
		if (approximately(estimatedDuration, 0)) {
			this.estimatedDuration = estimateDuration();
		}

		// In milliseconds: the default spring's 0.364 s gives about 364, plus timeOffset.
		return 1000 * estimatedDuration + timeOffset;
	}

	public static boolean approximately(float value1, float value2) {
		return approximatelyEqual(value1, value2, 1e-6f);
	}

	public static boolean approximatelyEqual(float value1, float value2, float epsilon) {
		// If they're both NaN, they're equal.
		if (Float.isNaN(value1) && Float.isNaN(value2)) {
			return true;
		}
		// If one is NaN but not both, they're not equal.
		if (Float.isNaN(value1) || Float.isNaN(value2)) {
			return false;
		}

		// Shortcut for infinite values.
		if (value1 == value2) {
			return true;
		}

		// Despite the name this is an absolute difference, so approximately(1e-7f, 0) is true and
		// approximately(1e-5f, 0) is false.
		float ratio = Math.abs(value1 - value2);
		return ratio < Math.abs(epsilon);
	}

	public void prepare() {
		if (prepared) {
			return;
		}
		// MAX_VALUE marks a value as disabled; only the case where both are disabled is rejected.
		if (startValue == Float.MAX_VALUE && endValue == Float.MAX_VALUE) {
			throw new IllegalArgumentException("Spring start value and end value are disable.");
		}
		if (valueCache != null) {
			valueCache.clear();
		}
		if (this.dampingRatio > 1) {
			// Overdamped roots are -ζω ± ω√(ζ²−1); ratio 2 with ω 10 gives about -2.68 and -37.32.
			this.underdampedRootOne = (float) ((0.0F - this.dampingRatio) * this.naturalFrequency
					+ this.naturalFrequency * Math.sqrt((this.dampingRatio * this.dampingRatio) - 1.0F));
			this.underdampedRootTwo = (float) ((0.0F - this.dampingRatio) * this.naturalFrequency - this.naturalFrequency
					* Math.sqrt((this.dampingRatio * this.dampingRatio) - 1.0F));
		} else if (this.dampingRatio >= 0.0F && this.dampingRatio < 1) {
			// Damped frequency ω√(1−ζ²) is about 33.54 for the defaults. A ratio of exactly 1
			// computes neither value.
			this.dampedFrequency = (float) (this.naturalFrequency * Math.sqrt(1.0F - this.dampingRatio * this.dampingRatio));
		}
		this.displacement = this.endValue - this.startValue;
		this.currentValue = this.startValue;
		if (approximately(this.estimatedDuration, 0.0F)) {
			this.estimatedDuration = estimateDuration();
		}
		// Each prepare restores the natural spring here, undoing any earlier switch to the limit
		// spring.
		this.savedFrequency = this.naturalFrequency;
		this.savedDamping = this.dampingRatio;
		this.savedRootOne = this.underdampedRootOne;
		this.savedRootTwo = this.underdampedRootTwo;
		this.savedDampedFrequency = this.dampedFrequency;
		// Must run before computeParameters: it clears running for ratios of 1 or more, so
		// computePeakTime, which divides by √(ω²(1−ζ²)), is only reached for oscillating springs.
		checkSettled();
		computeParameters();
		if (this.initialVelocity != 0 && this.displacement != 0) {
			this.direction = (this.displacement >= 0) ? 1 : -1;

			// Unscaled velocity is multiplied by the displacement once and then flagged, so a
			// later prepare does not scale it again; velocity 2 over displacement 0.5 becomes 1.
			if (!this.scaleVelocity) {
				this.initialVelocity *= this.displacement;
				this.scaleVelocity = true;
			}
		} else if (this.displacement == 0 && this.initialVelocity != 0) {
			Logger.warn("SpringFormulaInterpol", "The displacement is 0, Please check the parameters!");
		}

		prepared = true;
	}

	public final void checkSettled() {
		if (!this.running) {
			return;
		}
		boolean isSettled = this.dampingRatio >= 1;
		if (isSettled) {
			this.running = false;
		}
	}

	public final float computePeakTime() {
		float value = this.naturalFrequency * this.naturalFrequency;
		float value2 = value * this.dampingRatio * this.dampingRatio;
		// π over the damped frequency gives the time of the first overshoot peak, about 0.0937 s
		// for the default spring.
		return (float) (3.141592653589793D / Math.sqrt(value - value2));
	}

	public final void computeParameters() {
		if (!this.running) {
			return;
		}
		if (approximately(this.peakTime, Float.MAX_VALUE)) {
			this.peakTime = computePeakTime();
		}
		// Uses the same formulas as prepare, applied to dampingRatioLimit and angularFrequency;
		// the defaults give a damped frequency near 33.54.
		if (this.dampingRatioLimit > 1) {
			this.limitRootOne = (float) (0.0F - this.dampingRatioLimit * this.angularFrequency
					+ this.angularFrequency * Math.sqrt((this.dampingRatioLimit * this.dampingRatioLimit) - 1.0F));
			this.limitRootTwo = (float) (0.0F - this.dampingRatioLimit * this.angularFrequency
					- this.angularFrequency * Math.sqrt((this.dampingRatioLimit * this.dampingRatioLimit) - 1.0F));
		} else if (this.dampingRatioLimit >= 0.0F && this.dampingRatioLimit < 1) {
			this.dampedFrequencyScaled = (float) (this.angularFrequency * Math.sqrt(1.0F - this.dampingRatioLimit * this.dampingRatioLimit));
		}

		this.stateSaved = false;
	}

	/**
	 * Position is end − e^(−ζωt)(Δ·cos ωd·t + c·sin ωd·t) with c = (ζωΔ + v0)/ωd; at t = 0 this
	 * equals startValue.
	 */
	public final void solveUnderdamped(float time) {
		float cos = (float) Math.cos(this.savedDampedFrequency * time);
		float sin = (float) Math.sin(this.savedDampedFrequency * time);
		float coef = 1.0F / this.savedDampedFrequency * (this.savedDamping * this.savedFrequency * this.displacement + this.initialVelocity);
		float l = (float) Math.pow(2.718281828459045D, ((0.0f - this.savedDamping) * this.savedFrequency * time));
		this.currentValue = this.endValue - (cos * this.displacement + sin * coef) * l;
		this.currentVelocity = (0.0f - this.savedFrequency) * this.displacement * this.savedDamping
				+ l * (0.0f - this.savedDampedFrequency * this.displacement * sin + this.savedDampedFrequency * coef * cos);
	}

	public final void snapshotState(float time) {
		// The switch happens at most once per preparation, at the first time past the peak, and
		// only while running.
		if (this.running && !this.stateSaved && time > this.peakTime) {
			this.savedFrequency = this.angularFrequency;
			this.savedDamping = this.dampingRatioLimit;
			this.savedRootOne = this.limitRootOne;
			this.savedRootTwo = this.limitRootTwo;
			this.savedDampedFrequency = this.dampedFrequencyScaled;
			this.stateSaved = true;
		}
	}

	/**
	 * Position is end − (Δ + (v0 + ωΔ)t)e^(−ωt), which equals startValue at t = 0 and tends to
	 * endValue.
	 */
	public final void solveCriticallyDamped(float time) {
		float e = (float) Math.pow(2.718281828459045D, -this.savedFrequency * time);
		float coefX = this.displacement;
		float coefY = this.initialVelocity + this.savedFrequency * coefX;
		this.currentValue = this.endValue - (coefX + coefY * time) * e;
		this.currentVelocity = (0.0F - this.savedFrequency) * e * (coefX + coefY * time) + e * coefY;
	}

	public final void solveOverdamped(float time) {
		// The two exponentials sum to Δ at t = 0, so the curve starts at startValue; coef1 pairs
		// with root two and coef2 with root one.
		float coef2 = (this.displacement * this.savedRootTwo - this.initialVelocity) / (this.savedRootTwo - this.savedRootOne);
		float coef1 = this.displacement - coef2;
		this.currentValue = (float) ((double) this.endValue - ((double) coef1 * Math.pow(2.718281828459045D, this.savedRootTwo * time)
				+ (double) coef2 * Math.pow(2.718281828459045D, this.savedRootOne * time)));
		this.currentVelocity = (float) ((double) coef1 * this.savedRootTwo * Math.pow(2.718281828459045D, this.savedRootTwo * time)
				+ (double) coef2 * this.savedRootOne * Math.pow(2.718281828459045D, this.savedRootOne * time));
	}

	/**
	 * 预估完成时间（弹簧动画在理论世界中完成时需要的时间）
	 */
	public final float estimateDuration() {
		float estimatedDuration;
		if (!this.running) {
			// A ratio of zero has no decay and would divide by zero, so it returns 0.
			if (this.dampingRatio <= 0 || this.naturalFrequency <= 0) {
				Logger.error("SpringFormulaInterpol", "Uninitialized spring model");
				return 0f;
			}
			if (this.dampingRatio < 1) {
				// t = ln(1000/√(1−ζ²))/(ζω), the time at which the envelope falls to 1/1000; the
				// default spring gives about 0.364 s.
				estimatedDuration = (float) (Math.log((1.0F * 1000) / (float) Math.sqrt(1.0F - this.dampingRatio * this.dampingRatio)) / (this.dampingRatio * this.naturalFrequency));
			} else if (this.dampingRatio == 1) {
				// For the default ω ≈ 38.73 this is about 0.238 s.
				estimatedDuration = settlingConstant / this.naturalFrequency;
			} else {
				Logger.error("SpringFormulaInterpol", "error, estimateDuration is 0");
				return 0f;
			}
		} else {
			if (approximately(this.peakTime, Float.MAX_VALUE)) {
				this.peakTime = computePeakTime();
			}
			// With the limit switch on, the estimate is the natural spring's peak time plus the
			// limit spring's settling time.
			float settlingTime = (float) (Math.log((1.0F * 1000) / (float) Math.sqrt(1.0F - this.dampingRatioLimit * this.dampingRatioLimit)) / (this.dampingRatioLimit * this.angularFrequency));
			estimatedDuration = this.peakTime + settlingTime;
		}
		return estimatedDuration;
	}

	public boolean isAtRest() {
		// Both conditions must hold. currentVelocity starts at MAX_VALUE, so a fresh interpolator
		// is not at rest before its first solve.
		return Math.abs(this.currentVelocity) < this.velocityThreshold
				&& Math.abs(this.endValue - this.currentValue) < this.displacementThreshold;
	}

	/** The output mode the caller asks for; 0, the only one used, is the spring's position. */
	public int mode;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setThreshold(float value) {
		this.threshold = value;
		// Uses the same 0.75 and 62.5 factors as the constructor, so 0.01 gives 0.0075 and
		// 0.46875. isAtRest reads the new bounds without re-preparing.
		this.displacementThreshold = this.threshold * 0.75F;
		this.velocityThreshold = this.displacementThreshold * 62.5F;
	}

	/**
	 * Set the initial velocity of the spring.
	 *
	 * @param velocity The initial velocity of the spring.
	 * @param scaleVelocity When false, the velocity is multiplied by the displacement.
	 */
	public SpringInterpolator2 setInitialVelocity(float velocity, boolean scaleVelocity) {
		this.initialVelocity = velocity;

		// force reset storage info
		prepared = false;
		// The next getInterpolation then runs prepare again, which applies the new velocity.
		estimatedDuration = 0;
		peakTime = Float.MAX_VALUE;

		this.scaleVelocity = scaleVelocity;
		return this;
	}

	public SpringInterpolator2 withVelocity(int velocity) {
		// The velocity is used as given, without multiplying it by the displacement.
		return setInitialVelocity(velocity, true);
	}
}
