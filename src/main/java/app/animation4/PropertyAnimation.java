/*
 * Drives one property of one target from a start value to an end value over time. The constructor
 * fills in a default duration, interpolator and evaluator, and start() stamps the start time. Each
 * getAnimatedValue call turns elapsed time into a fraction, interpolates it and evaluates the
 * result into currentValue, which applyValue writes to the target. When a parent is linked,
 * evaluateValue restarts from the parent's current value on each frame. A finished animation
 * either repeats, by restarting or by swapping its initial ends, or is cleared by resetIfFinished
 * on its next evaluation.
 */
package app.animation4;

import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.os.SystemClock;
import android.util.Property;
import android.view.animation.LinearInterpolator;

import animation.util.AnimConstants;
import animation.util2.AnimatorUtils;
import animation.util2.VAnimationLog;

/**
 * 属性动画 - 单个属性的动画逻辑
 */
public class PropertyAnimation {
    public Object target;
    public Property property;
    public Object startValue;
    public Object initialStart;  // 初始起始值（用于重复重置）
    public Object endValue;
    public Object initialEnd;    // 初始结束值（用于重复重置）
    public Object currentValue;
    public long startTime = 0;
    public long duration = 0;
    public TimeInterpolator interpolator;
    public TypeEvaluator evaluator;
    public boolean hasDependency = false; // 是否有依赖（其他动画）
    public boolean dependent = false;
    /**
     * Raw elapsed fraction from the last computeFraction call, kept so lockedFraction can advance
     * by the same step.
     */
    public float fraction = 0.0f;
    public PropertyAnimation parent = null;
    public boolean finished = false;
    public boolean started = false;
    public long delay = 0;

    // 重复播放相关属性
    public int repeatCount = 0;  // 0=不重复, >0=指定次数, -1=无限重复
    public int repeatMode = 1;   // 1=RESTART, 2=REVERSE
    /**
     * Negative means off; at 0 or above it advances alongside fraction and is returned instead of
     * it.
     */
    public float lockedFraction = -1.0f;  // 锁定进度
    public boolean reversed = false;      // 是否已反向

    // 播放模式
    public int playMode = 0;

    public boolean autoStart = false;
    public boolean floatValue = false;

    /**
     * A non-positive duration falls back to AnimConstants.duration, and a null interpolator to
     * AnimConstants.interpolator; a null evaluator is built from the start value's type. startTime
     * is set to now here and set again by start().
     */
    public PropertyAnimation(Object target, Property property, Object startValue,
                             Object endValue, long duration, TypeEvaluator evaluator,
                             TimeInterpolator interpolator) {
        this.target = target;
        this.property = property;
        this.startValue = startValue;
        this.initialStart = startValue;  // 保存初始起始值
        this.endValue = endValue;
        this.initialEnd = endValue;      // 保存初始结束值

        this.duration = duration <= 0 ? AnimConstants.duration : duration;
        VAnimationLog.logDebug("PropertyAnimation",
                property.getName() + " new duration:" + duration);

        if (interpolator == null) {
            interpolator = AnimConstants.interpolator;
        }
        this.interpolator = interpolator;

        if (evaluator == null) {
            evaluator = AnimatorUtils.createEvaluator(startValue);
        }
        this.evaluator = evaluator;
        this.floatValue = AnimatorUtils.isNumericType(startValue);
        if (this.evaluator == null) {
            new IllegalAccessException("Unknown value type,need a evaluator!");
        }

        this.startTime = SystemClock.uptimeMillis();
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    // 设置起始值
    public PropertyAnimation setStartValue(Object value) {
        this.startValue = value;
        return this;
    }

    public void applyValue() {
        this.property.set(this.target, this.currentValue);
    }

    /**
     * A negative delay reports success without starting anything. Otherwise only the first call
     * after construction or a repeat starts the animation, with startTime pushed back by the
     * delay: now 5000 and delay 100 give 5100. Later calls return false.
     */
    public boolean start() {
        if (this.delay < 0) {
            return true;
        }
        if (!this.started) {
            this.finished = false;
            this.started = true;
            this.startTime = SystemClock.uptimeMillis() + this.delay;
            return true;
        }
        return false;
    }

    /**
     * Before startTime, the value at fraction 0 is returned. resetIfFinished runs first, so once a
     * non-repeating animation has finished, the next call finds duration 0 and computeFraction
     * returns 1 at once.
     */
    public Object getAnimatedValue(long currentMillis) {
        if (currentMillis < this.startTime) {
            return evaluateValue(0.0f);
        }

        resetIfFinished();

        float progressFraction = computeFraction(currentMillis);
        return evaluateValue(progressFraction);
    }

    public float computeFraction(long currentMillis) {
        // A zero duration returns 1 without setting finished.
        if (this.duration == 0) {
            return 1.0f;
        }

        float lastFraction = this.fraction;
        // Example: startTime 1000, duration 300 and currentMillis 1150 give 0.5.
        this.fraction = (float)(currentMillis - this.startTime) / (float)this.duration;

        // 更新锁定的进度
        if (this.lockedFraction >= 0) {
            this.lockedFraction += this.fraction - lastFraction;
        }

        // 检查完成
        if (this.fraction >= 1.0f || this.lockedFraction >= 1.0f) {
            // Either fraction reaching 1 ends the animation; fraction is clamped to 1 and the lock
            // is switched off.
            this.finished = true;
            this.fraction = 1.0f;
            this.lockedFraction = -1.0f;
        }

        return this.lockedFraction >= 0 ? this.lockedFraction : this.fraction;
    }

    public Object evaluateValue(float timeFraction) {
        // With no interpolator, the evaluator receives fraction 0 on every frame.
        float interpolatedValue =
                this.interpolator != null ? this.interpolator.getInterpolation(timeFraction) : 0.0f;
        if (this.evaluator == null) {
            new IllegalAccessException("Null of evaluator,please set first!");
            return null;
        } else {
            // 处理父子动画依赖关系
            if (this.parent != null && !(this.interpolator instanceof LinearInterpolator)) {
                // This overwrites startValue itself, so the chained animation begins from wherever
                // its parent currently is; with a LinearInterpolator the stored start is kept.
                this.startValue = this.parent.currentValue;
            }

            try {
                // If the evaluator rejects the value types, the exception is caught and
                // currentValue keeps its previous value.
                this.currentValue = this.evaluator.evaluate(interpolatedValue, this.startValue, this.endValue);
            } catch (ClassCastException e) {
                new IllegalArgumentException(property.getName() + ":" + e.getMessage());
            }
            return this.currentValue;
        }
    }

    public long getDuration() {
        return this.duration;
    }

    public Object getEndValue() {
        return this.endValue;
    }

    public TimeInterpolator getInterpolator() {
        return this.interpolator;
    }

    public Property getProperty() {
        return this.property;
    }

    public Object getStartValue() {
        return this.startValue;
    }

    public Object getCurrentValue() {
        return this.currentValue;
    }

    public boolean isDependent() {
        return this.dependent;
    }

    public boolean isRepeating() {
        return this.repeatCount > 0 || this.repeatCount == -1;  // 支持无限重复
    }

    public boolean isFloatValue() {
        return this.floatValue;
    }

    public boolean isAutoStart() {
        return this.autoStart;
    }

    public boolean isRestartMode() {
        return this.playMode == 1;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public boolean isReversed() {
        return this.reversed;
    }

    public boolean isStarted() {
        return this.started;
    }

    // 播放重复动画（根据重复模式）
    public void playRepeat() {
        // Modes other than 1 and 2 leave the animation unchanged.
        switch (this.repeatMode) {
            case 1://ValueAnimator.RESTART
                repeatRestart();
                break;
            case 2://ValueAnimator.REVERSE
                repeatReverse();
                break;
        }
    }

    // 重复播放（重新开始）
    public void repeatRestart() {
        // 检查是否还需要继续播放
        if (this.repeatCount > 0 || this.repeatCount == -1) {
            // 减少重复次数
            if (this.repeatCount > 0) {
                // -1 repeats forever and is never decremented. Example: repeatCount 2 allows two
                // restarts, after which isRepeating is false and the animation is removed when it
                // next finishes.
                this.repeatCount--;
            }
            this.finished = false;
            this.started = false;
            // start() gives the repeat a fresh startTime of now plus delay.
            this.start();
        }
    }

    // 重复播放（反向）
    public void repeatReverse() {
        // 检查是否还需要继续播放
        if (this.repeatCount > 0 || this.repeatCount == -1) {
            // 减少重复次数
            if (this.repeatCount > 0) {
                this.repeatCount--;
            }
            // 交换起始值和结束值
            Object temp = this.initialStart;
            this.initialStart = this.initialEnd;
            this.initialEnd = temp;

            // 更新当前的起始值和结束值
            this.startValue = this.initialStart;
            this.endValue = this.initialEnd;

            // 标记已反向
            this.reversed = true;

            this.finished = false;
            this.started = false;
            this.start();
        }
    }

    @Override
    public String toString() {
        return this.property.getName() + " " + this.startValue + " -> " + this.endValue +
                " d:" + this.duration + " mode:" + this.playMode + " i:" + this.interpolator;
    }

    // 动画完成后的清理逻辑（只有当不重复时才清理）
    public void resetIfFinished() {
        // Once a non-repeating animation has finished, this drops its target and property, zeroes
        // its duration and clears started, so it counts as idle again.
        if (this.finished && !isRepeating()) {
            // 清理资源，释放内存
            this.duration = 0;
            this.target = null;
            this.property = null;
            this.started = false;
        }
    }

    public PropertyAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void setPlayMode(int mode) {
        this.playMode = mode;
    }

    public void setDependent(boolean dependent) {
        this.dependent = dependent;
    }

    /**
     * Marks this animation as having a dependency and the parent as dependent; parent must not be
     * null, because it is dereferenced.
     */
    public PropertyAnimation setParent(PropertyAnimation parent) {
        this.hasDependency = true;
        this.parent = parent;
        parent.setDependent(true);
        return this;
    }

    public PropertyAnimation setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }
}
