/*
 * Maps an animation fraction to a spring-driven value. getInterpolation turns the change in
 * fraction, or in uptime, into a time step, advances a ConnectionHelper spring by it, clamps the
 * result and returns it raw or as a percent of the start-to-end range. initInterpolation runs
 * lazily on the first call after a setter clears initialized, or after the fraction changes
 * direction, and it seeds the state, the target and the duration estimate. All progress lives in
 * mutable fields, so sharing one instance between animations mixes their progress.
 */
package motion2;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import animation.AnimationBase;
import animation.ConnectionHelper;
import app.counts.NumberChecks;
import logging.Logger;

public class SpringInterpolator3 implements Interpolator {
    /**
     * Every constructor sets this; setDurationSpring and setDamping create one if it is null.
     */
    public ConnectionHelper springModel;
    /**
     * These clamp bounds apply after every spring step; the defaults leave values effectively
     * unclamped.
     */
    public float maxValue = Float.MAX_VALUE;
    public float minValue = -Float.MAX_VALUE;
    public boolean initialized = false; // 标记是否初始化插值器
    // 当前方向上的目标值
    public float finalValue = Float.MAX_VALUE;

    // 当前时间所处的状态,保存了位移和速度的数据
    public AnimationBase.MassState state = new AnimationBase.MassState();
    public float startValue = 0;
    public float endValue = 1;
    public float startVelocity = 0; //起始时的速度
    public boolean usePercentValue = false; // 是否使用百分比的数据
    /**
     * Holds end minus start until initInterpolation finishes, then its reciprocal, which the
     * percent conversion multiplies by.
     */
    public float valueRange = -1; // 位移总距离(仅用于百分比状态)
    public float sensitivity = 0F; // 用于推算默认最小可见变化
    public boolean useRealTime = false; // 是否使用真实时间计算帧间隔
    public boolean quantizeTime = false; // 是否对帧间隔进行量化
    public float minVisibleChange = 0.001F; // 最小可见变化
    /**
     * Set by setMinVisibleChange; once true, sensitivity no longer derives a threshold.
     */
    public boolean hasMinVisibleChange = false;
    public boolean boundaryCheck = true;
    public boolean snapEnabled = false;
    public float lastFraction = 0; // 上一次计算的fraction
    public long lastTime = 0;      // 上一次计算的时间
    public float duration = 0;     // 动画时长
    /**
     * Float.MAX_VALUE means no pending rebound. A direction change stores the new target here, and
     * the next spring step consumes it.
     */
    public float reboundTarget = Float.MAX_VALUE; // 回弹目标值
    public boolean directionChanged = false; // 方向是否改变
    public boolean lastReverse = false;
    public float delay = 0;
    public boolean unusedFlag = false;

    /**
     * Used only for the critically damped estimate: the factor divided by the natural frequency,
     * times 1000.
     */
    public float criticalDampingFactor = 9.232803F;

    /**
     * Makes a run that reaches an end snap to the end position once, not on every later boundary
     * call.
     */
    public boolean endReached = false;


    /**
     * Leaves startValue 0 and endValue 1, so output covers the unit range unless setters change
     * it.
     */
    public SpringInterpolator3(float damping, float response, int springType) {
        // springType 0, 1 and 2 pick initSpring, initDuration and initRebound. Any other value
        // throws, so a constructor never leaves the model null.
        switch (springType) {
            case 0:
                (this.springModel = new ConnectionHelper()).initSpring(damping, response);
                break;
            case 1:
                (this.springModel = new ConnectionHelper()).initDuration(damping, response);
                break;
            case 2:
                (this.springModel = new ConnectionHelper()).initRebound(damping, response);
                break;
            default:
                throw new IllegalArgumentException("springType must be one of the TYPE_SPRING, TYPE_DURATION, TYPE_REBOUND constants!");
        }
        // Clearing initialized makes the first getInterpolation run initInterpolation, and
        // duration 0 forces a fresh estimate.
        initialized = false;
        duration = 0;
    }

    public SpringInterpolator3(float start, float end, float damping, float response, int springType) {
        switch (springType) {
            case 0:
                (this.springModel = new ConnectionHelper()).initSpring(damping, response);
                break;
            case 1:
                (this.springModel = new ConnectionHelper()).initDuration(damping, response);
                break;
            case 2:
                (this.springModel = new ConnectionHelper()).initRebound(damping, response);
                break;
            default:
                throw new IllegalArgumentException("springType must be one of the TYPE_SPRING, TYPE_DURATION, TYPE_REBOUND constants!");
        }
        setStartValue(start);
        setEndValue(end);
        initialized = false;
        duration = 0;


    }

    public SpringInterpolator3(
            float startValue,
            float endValue,
            float startVelocity,
            float dampingRatio, float dampingStiffness,
            float dampingFactor, int springType) {

        // The Extended init methods also receive startVelocity, but the startVelocity field itself
        // stays 0 unless set later.
        switch (springType) {
            case 0:
                (this.springModel = new ConnectionHelper()).initSpringExtended(startVelocity, dampingRatio, dampingStiffness, dampingFactor);
                break;
            case 1:
                (this.springModel = new ConnectionHelper()).initDurationExtended(startVelocity, dampingRatio, dampingStiffness, dampingFactor);
                break;
            case 2:
                (this.springModel = new ConnectionHelper()).initReboundExtended(startVelocity, dampingRatio, dampingStiffness, dampingFactor);
                break;
            default:
                throw new IllegalArgumentException("springType must be one of the TYPE_SPRING, TYPE_DURATION, TYPE_REBOUND constants!");
        }
        setStartValue(startValue);
        setEndValue(endValue);
        initialized = false;
        duration = 0;
    }

    /**
     * 将原始时长量化为数值之一:{6.94, 8.33, 11.11, 16.67, 33.33}
     *
     * @param time 原始时长
     * @return 量化后时长
     */
    public final float quantizeDuration(float time) {
        // Example: 10 ms becomes 11.11, 20 ms becomes 33.33, anything up to about 7.29 becomes
        // 6.94, and values above about 35 pass through unchanged.
        if (time <= 7.2869997F) {
            time = 6.94F;
        } else if (time <= 8.746499F) {
            time = 8.33F;
        } else if (time <= 11.665499F) {
            time = 11.11F;
        } else if (time <= 17.5035F) {
            time = 16.67F;
        } else if (time <= 34.996502F) {
            time = 33.33F;
        }
        return time;
    }

    /**
     * 返回弹簧模型计算的动画时长
     *
     * @return 理论动画时长
     */
    public final float estimateDuration() {
        float estimatedDuration = 0;
        final String TAG = "SpringInterpolator";
        if (springModel != null) {
            // The two-stage branch adds the second stage's settling time, from the same formula as
            // the underdamped case, to the model's first-stage duration, truncated to whole
            // milliseconds.
            if (springModel.isTwoStage()) {
                long springDuration = springModel.getFirstStageDuration();
                // 在模型给出的时长上,再加上按第二段阻尼比与固有频率估算的时长
                float dampingRatio = springModel.getSecondStageDampingRatio();
                float naturalFrequency = springModel.getSecondStageFrequency();
                springDuration += (long) (Math.log(1000 / (float) Math.sqrt(1 - dampingRatio * dampingRatio)) / (dampingRatio * naturalFrequency) * 1000);
                estimatedDuration = springDuration;
            } else {
                float dampingRatio = springModel.getDampingRatio();
                float naturalFrequency = springModel.getNaturalFrequency();
                // An unset model returns 0 before logging. Example of the underdamped case: ratio
                // 0.5 and frequency 10 give ln(1000 / 0.866) / 5 ≈ 1.41 s, so about 1410 ms.
                if (dampingRatio <= 0 || naturalFrequency <= 0) {
                    Logger.error(TAG, "Uninitialized spring model");
                    return 0;
                } else if (dampingRatio < 1) { // 欠阻尼状态
                    // 根据摆动误差为±1/1000估算时长
                    estimatedDuration = (float) ((Math.log(1000 / (float) Math.sqrt(1 - dampingRatio * dampingRatio)) / (dampingRatio * naturalFrequency))) * 1000;
                } else if (dampingRatio == 1) { // 临界阻尼状态
                    // Example: frequency 10 gives about 923 ms. An overdamped ratio leaves the
                    // estimate at 0.
                    estimatedDuration = (float) (criticalDampingFactor / naturalFrequency) * 1000;
                } // 注: 过阻尼状态不计算时长
            }
        }
        Logger.info(TAG, "estimateDuration is :" + estimatedDuration);
        return estimatedDuration;
    }

    /**
     * 返回计算的动画时长 (延时 + 动画时长)
     */
    public float getDuration() {
        // 0 doubles as "not computed", so a model whose estimate is 0 is re-estimated on every
        // call. delay is added here but never enters the stepping.
        if (duration == 0) {
            duration = estimateDuration();
        }
        return duration + delay;
    }

    public final void initInterpolation(float t, boolean reverse) {
        // A direction change re-seeds even an initialized interpolator. A reversed run restarts
        // from endValue toward startValue, and start and end both 0 throw.
        if (!initialized || directionChanged) {
            // 判断位移数据是否有效
            if (startValue != 0 || endValue != 0) {
                Logger.debug("SpringInterpolator", "initInterpolation, mStartValue:" + startValue
                        + ", mEndValue:" + endValue + ", mStartVelocity:" + startVelocity + ", mLastReverse:" + lastReverse + ", mDirectionChanged:" + directionChanged);
                // 判断当前是否反向
                if (reverse) {
                    state.value = endValue;
                    finalValue = startValue;
                } else {
                    state.value = startValue;
                    finalValue = endValue;
                }
                if (directionChanged) {
                    // Only a direction change records a rebound target, which getInterpolation
                    // applies halfway through the next step.
                    reboundTarget = finalValue;
                }
                state.velocity = startVelocity;
                // 初始化物理模型
                springModel.setBoundaryCheck(boundaryCheck);
                springModel.setEndPosition(finalValue);
                // The start velocity is converted by computeStartVelocity after this, so the
                // conversion sees the configured end position.
                springModel.prepare();
                // 应用初始值
                state.velocity = (float) springModel.computeStartVelocity(startValue, startVelocity);

                valueRange = endValue - startValue;
                if (useRealTime) {
                    lastTime = SystemClock.uptimeMillis();
                    Logger.debug("SpringInterpolator-Heavy", "initInterpolation, mLastTime: " + lastTime);
                }
                // Setting lastFraction to t makes the first step's deltaTime 0 in fraction mode,
                // so the call that initializes returns the seeded value.
                lastFraction = t;
                // 计算时长
                if (duration == 0) {
                    duration = estimateDuration();
                }
                // 设置默认灵敏度
                if (!hasMinVisibleChange && sensitivity != 0) {
                    // 按灵敏度在[0.25-0.75]范围内取值
                    float fraction = sensitivity <= 200 ? 0.25F : (sensitivity < 10000 ? 0.25F + (sensitivity - 200) / 9800 * 0.5F : 0.75F);
                    // Example: sensitivity 5100 gives 0.25 + 4900 / 9800 × 0.5 = 0.5, then 0.5 /
                    // 5100 × a range of 100 ≈ 0.0098. This runs before valueRange is inverted, so
                    // it uses the raw range.
                    float range = fraction / sensitivity;
                    range = range * Math.abs(this.valueRange);
                    setMinVisibleChange(range == 0 ? 0.001F : range);
                }
                // 是否百分比模式
                if (valueRange == 0) {
                    // A zero range has no reciprocal, so percent mode is switched off and
                    // valueRange stays 0.
                    usePercentValue = false;
                } else {
                    valueRange = 1 / valueRange;
                }
                endReached = false;
                initialized = true;
            } else {
                throw new IllegalArgumentException("Spring start value and end value are disable.");
            }
        }
    }

    public boolean isAtRest() {
        return this.springModel.isAtRest(state.value, state.velocity);
    }

    /**
     * 判断帧间隔是否过小
     *
     * @param t
     * @return
     */
    public final boolean isSameFraction(float t) {
        // Only applies with snapEnabled; any change below 0.0001 counts as the same frame.
        return snapEnabled && Math.abs(t - lastFraction) < 0.0001F;
    }

    /**
     * 重置到最终位置
     */
    public final void resetPosition() {
        // Jumps to the model's current end position with zero velocity.
        state.value = springModel.getEndPosition();
        state.velocity = 0;
        Logger.debug("SpringInterpolator-Heavy", "resetPosition");
    }

    @Override
    public float getInterpolation(float t) {
        // 判断是否处于边界
        boolean isBoundary = t <= 0 || t >= 1;
        // 判断方向
        boolean reverse = !isBoundary && t < lastFraction;
        // 判断方向变化
        directionChanged = !snapEnabled && reverse != lastReverse;
        // reverse is true only strictly inside (0, 1) when t drops below the last fraction, and
        // snapEnabled suppresses direction changes entirely.
        lastReverse = reverse;
        // 忽略高频的反向插值
        if (snapEnabled && t < lastFraction && Math.abs(t - lastFraction) < 0.0025F) {
            // Example: with snapEnabled and lastFraction 0.500, t 0.498 is held at 0.500, which
            // isSameFraction then treats as a repeat frame.
            t = lastFraction;
        }
        // 判断帧间隔是否过小
        boolean sameFraction = isSameFraction(t);
        Logger.debug("SpringInterpolator-Heavy", "getInterpolation t: " + t + ", isBoundary: " + isBoundary + ", reverse: " + reverse + ", mDirectionChanged: " + directionChanged + ", mLastReverse: " + lastReverse + ", this: " + this);
        // Initialization comes before the step because it may reset lastFraction and lastTime,
        // which deltaTime is measured from.
        initInterpolation(t, reverse);

        long deltaTime;
        if (useRealTime) {
            long now = SystemClock.uptimeMillis();
            deltaTime = now - lastTime;
            lastTime = now;
            Logger.debug("SpringInterpolator-Heavy", "getInterpolation, deltaTime: " + deltaTime + ", mLastTime: " + lastTime);
        } else {
            // Example: duration 500 ms and t moving from 0.30 to 0.34 give 20 ms; quantizing then
            // makes it 33.
            deltaTime = (long) (Math.abs(t - lastFraction) * duration);
            Logger.debug("SpringInterpolator-Heavy", "getInterpolation, deltaTime: " + deltaTime);
        }

        if (quantizeTime) {
            deltaTime = (long) quantizeDuration(deltaTime);
        }

        // A step truncated to 0 ms returns the current value without advancing the spring.
        if (NumberChecks.isZero((int) deltaTime)) {
            return usePercentValue ? (state.value - startValue) * valueRange : state.value;
        } else if (t <= 0 && lastFraction > 0) {
            // Reaching an end from inside snaps the state once. The endpoint branch below still
            // returns the exact start or end value.
            Logger.debug("SpringInterpolator-Heavy", "getInterpolation, the animation reaches its end");
            if (!endReached) {
                resetPosition();
                endReached = true;
            }
        } else if (t >= 1 && lastFraction < 1) {
            Logger.debug("SpringInterpolator-Heavy", "getInterpolation, the reverse animation reaches its end");
            if (!endReached) {
                resetPosition();
                endReached = true;
            }
        }

        if (sameFraction) {
            Logger.debug("SpringInterpolator", "getInterpolation: " + this + ", fraction: " + t + ", t == mLastT, Endpoints " +
                    "actual value =" + state.value + ", this: " + this);
            // 若无变化则直接返回
            return state.value;
        }
        lastFraction = t;

        // At an endpoint the interpolator resets itself, so the next call re-initializes. Because
        // reverse is false here, t <= 0 returns startValue and t >= 1 returns endValue.
        if (t <= 0 || t >= 1) {
            // 到达端点时直接返回端点值并重置状态
            initialized = false;
            final float finalValue = reverse ? (t >= 1 ? endValue : startValue) : (t <= 0 ? startValue : endValue);
            Logger.debug("SpringInterpolator", "fraction: " + t + ", Endpoints " +
                    "actual value =" + finalValue + ", this: " + this);
            lastFraction = 0;
            directionChanged = false;
            lastReverse = false;
            return finalValue;
        }

        // A resting spring is snapped to its end rather than stepped further.
        if (isAtRest()) {
            // 弹簧静止时判定结束
            resetPosition();
        } else if (reboundTarget != Float.MAX_VALUE) {
            // 回弹: 前半段按原目标计算,后半段切换到新目标
            final AnimationBase.MassState midState = springModel.updateValues(state.value, state.velocity, deltaTime / 2);
            springModel.setEndPosition(reboundTarget);
            reboundTarget = Float.MAX_VALUE;
            state = springModel.updateValues(midState.value, midState.velocity, deltaTime / 2);
            state.value = Math.min(state.value, maxValue);
            state.value = Math.max(state.value, minValue);
        } else {
            state = springModel.updateValues(state.value, state.velocity, deltaTime);
            state.value = Math.min(state.value, maxValue);
            state.value = Math.max(state.value, minValue);
        }

        //百分比模式使用百分比换算
        if (usePercentValue) {
            Logger.debug("SpringInterpolator", "fraction: " + t + ", percent value =" + (state.value - startValue) * valueRange + ", " + state.velocity + ", this: " + this);
            // Example: start 100 and end 300 give valueRange 1/200, so a value of 250 returns
            // 0.75.
            return (state.value - startValue) * valueRange;
        } else {
            Logger.debug("SpringInterpolator", "fraction: " + t + ", actual value =" + state.value + ", velocity: " + state.velocity + ", this: " + this);
            return state.value;
        }
    }

    // 开启后忽略微小的反向插值与重复帧
    public void setSnapEnabled(boolean enabled) {
        snapEnabled = enabled;
    }

    // 以时长参数重新配置弹簧模型
    public void setDurationSpring(float stiffness, float springDuration) {
        // Creates a model if none exists, then forces re-initialization and a fresh duration
        // estimate.
        if (springModel == null) {
            springModel = new ConnectionHelper();
        }
        springModel.initDuration(stiffness, springDuration);
        initialized = false;
        duration = 0;
    }

    /**
     * 设置终点值
     * @param endValue
     */
    public SpringInterpolator3 setEndValue(float endValue) {
        this.endValue = endValue;
        // Any setter that clears initialized makes the next getInterpolation re-seed state from
        // the start and end values.
        initialized = false;
        return this;
    }

    /**
     * 设置最小可见误差
     * @param minVisibleChange the minimum visible change expected in rendering.
     */
    public void setMinVisibleChange(float minVisibleChange) {
        // Zero or negative values throw. The threshold handed to the model is 0.75 of the accepted
        // value.
        if (minVisibleChange <= 0) {
            throw new IllegalArgumentException("Minimum visible change must be positive.");
        }
        this.minVisibleChange = minVisibleChange;
        setDamping(minVisibleChange * 0.75f);
        hasMinVisibleChange = true;
    }

    /**
     * 设置起始值
     *
     * @param startValue
     * @return this
     */
    public SpringInterpolator3 setStartValue(float startValue) {
        this.startValue = startValue;
        initialized = false;
        return this;
    }

    /**
     * 设置默认开始速度
     *
     * @param startVelocity
     * @param boundaryCheck 是否边界检测
     * @return this
     */
    public SpringInterpolator3 setStartVelocity(float startVelocity, boolean boundaryCheck) {
        this.startVelocity = startVelocity;
        this.boundaryCheck = boundaryCheck;
        initialized = false;
        return this;
    }

    /**
     * 设置默认开始速度 (速度取整数),并开启边界检测
     *
     * @param startVelocity
     * @return this
     */
    public SpringInterpolator3 setIntegerStartVelocity(int startVelocity) {
        this.startVelocity = startVelocity;
        // Unlike setStartVelocity, this always turns boundary checking on.
        this.boundaryCheck = true;
        initialized = false;
        return this;
    }

    // 设置弹簧模型的阈值
    public void setDamping(double dampingRatio) {
        if (springModel == null) {
            springModel = new ConnectionHelper();
        }
        // The argument becomes the model's value threshold; setMinVisibleChange feeds it 0.75 of
        // its own argument.
        springModel.setValueThreshold(dampingRatio);
    }


}
