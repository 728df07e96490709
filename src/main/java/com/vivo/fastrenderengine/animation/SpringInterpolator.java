/*
 * Maps animation progress onto the position of a damped spring, so an animator can use spring
 * motion as its interpolator. The constructor turns bounce and duration into a damping ratio and a
 * stiffness and sets up an androidx SpringAnimation on a FloatValueHolder. It then uses reflection
 * to look up that animation's private stepping method and value field. Each getInterpolation call
 * advances the spring by the wall time implied by the progress step and reads back its value, so t
 * is expected to rise from 0; a t smaller than the last one restarts the spring from its start
 * value.
 */
package com.vivo.fastrenderengine.animation;

import android.view.animation.Interpolator;

import androidx.annotation.Keep;
import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import app.diag.RenderLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@Keep
public class SpringInterpolator implements Interpolator {
  private static final String TAG = "SpringInterpolator";
  private float mStartValue;
  private float mEndValue;
  private float mDuration;
  private float mDampingRatio;
  private float mStiffness;
  private float mStartVelocity;
  private SpringAnimation mSpringAnimation = null;
  private Method mUpdateValueAndVelocityMethod = null;
  private Field mValueField = null;
  private boolean mIsFinished = false;
  private SpringForce mSpringForce = null;
  private float mLastT = 0;

  /**
   * duration is in seconds, since getInterpolation multiplies progress steps by duration and 1000
   * to get milliseconds. A bounce in [-1, 0) gives a damping ratio above 1 (or infinite), which
   * convertDurationToNaturalFreq rejects with IllegalArgumentException.
   */
  public SpringInterpolator(float startValue, float endValue, float duration, float bounce) {
    mDampingRatio = convertBounceToDampingRatio(bounce);
    mStartValue = startValue;
    mEndValue = endValue;
    mDuration = duration;
    float naturalFrequency = convertDurationToNaturalFreq(duration, mDampingRatio);
    mStiffness = convertNaturalFreqToStiffness(naturalFrequency);
    mStartVelocity = 0f;
    RenderLog.d("SpringInterpolator", "mDuration:" + mDuration + " mDampingRatio:" + mDampingRatio + " mStiffness:" + mStiffness);
    mSpringForce = new SpringForce();
    mSpringForce.setDampingRatio(mDampingRatio);
    mSpringForce.setStiffness(mStiffness);
    mSpringForce.setFinalPosition(mEndValue);
    mSpringAnimation = new SpringAnimation(new FloatValueHolder());
    mSpringAnimation.setSpring(mSpringForce);
    mSpringAnimation.setMinimumVisibleChange(0.002f);
    mSpringAnimation.setStartValue(mStartValue);
    mSpringAnimation.setStartVelocity(mStartVelocity);
    // 反射修改setValueThreshold 和 mPendingPosition
    getMethodAndField();
  }

  /**
   * 根据动画持续时间来计算ω， 该值越大小球震荡得越剧烈；
   */
  private float convertDurationToNaturalFreq(float duration, float dampingRatio) {
    if (dampingRatio > 1.0f) {
      throw new IllegalArgumentException("duration convert to spring, param dampingRatio must not be greater than 1!");
    }
    if (dampingRatio == 1.0f) {
      // Critical damping, where the general formula below would divide by sqrt(0); for example
      // duration 0.5 gives ω = 6.283 / (0.693 * 0.5) ≈ 18.1, so stiffness ≈ 329.
      return (float) (2.0d * Math.PI / (Math.log(2.0f) * duration));
    }
    // Example: ratio 0.8 and duration 1 give ln(0.8 / (0.001 * 0.6)) = ln(1333.3) ≈ 7.195, divided
    // by 0.8 gives ω ≈ 8.99.
    float naturalFreq = (float) (Math.log(dampingRatio / (0.001 * (float) Math.sqrt(1 - dampingRatio * dampingRatio))) / (dampingRatio * duration));
    return naturalFreq;
  }

  /**
   * 计算弹簧刚度
   */
  private float convertNaturalFreqToStiffness(float naturalFreq) {
    // SpringForce models a unit mass, so stiffness is ω squared; ω 8.99 gives about 80.9.
    float stiffness = naturalFreq * naturalFreq;
    return stiffness;
  }

  /**
   * bounce 越大，dampingRatio 越小
   */
  private float convertBounceToDampingRatio(float bounce) {
    // Bounce 0 gives 1.0 (critically damped, no overshoot) and bounce 0.25 gives 0.8; larger
    // bounce moves the ratio toward 0.
    float dampingRatio = 1 / (1 + bounce);
    return dampingRatio;
  }

  private float getCurrentVelocity() {
    return 0;
  }

  /**
   * A reflection failure is only logged and leaves the remaining lookups undone, so
   * mUpdateValueAndVelocityMethod or mValueField can stay null and every getInterpolation call
   * then falls into its catch. mValue is looked up on the superclass of SpringAnimation, not on
   * SpringAnimation itself.
   */
  private void getMethodAndField() {
    try {
      Class<?> viewBaseClass = mSpringAnimation.getClass();
      Field field = viewBaseClass.getDeclaredField("mPendingPosition");
      field.setAccessible(true);
      field.setFloat(mSpringAnimation, 1.0f);

      mUpdateValueAndVelocityMethod = viewBaseClass.getDeclaredMethod("updateValueAndVelocity",
          Long.TYPE);
      mUpdateValueAndVelocityMethod.setAccessible(true);

      mValueField = viewBaseClass.getSuperclass().getDeclaredField("mValue");
      mValueField.setAccessible(true);

      Class<?> springForceClass = mSpringForce.getClass();
      Method method = springForceClass.getDeclaredMethod("setValueThreshold", Double.TYPE);
      method.setAccessible(true);
      method.invoke(mSpringForce, 0.0015f);
    } catch (Exception e) {
      RenderLog.e(TAG, "error:", e);
    }
  }

  /**
   * Clears the finished flag and the last progress, and puts the spring back at mStartValue with
   * mStartVelocity.
   */
  private void reset() {
    mIsFinished = false;
    mLastT = 0;
    mSpringAnimation.setStartValue(mStartValue);
    mSpringAnimation.setStartVelocity(mStartVelocity);
  }

  private void setStartVelocity(float startVelocity) {
    mStartVelocity = 0;
    mSpringAnimation.setStartVelocity(startVelocity);
  }

  @Override
  public float getInterpolation(float t) {
    try {
      // After a rewind mLastT is 0, so the first step covers the whole span from 0 to t.
      if(t < mLastT) {
        reset();
      }
      if (!mIsFinished) {
        float deltaTime = t - mLastT;
        mLastT = t;
        // The progress step becomes whole milliseconds; for example, t moving from 0.1 to 0.2 with
        // duration 0.5 steps 50 ms. Once the private method returns true, the spring has settled
        // and later calls return mEndValue without stepping.
        mIsFinished = (boolean) mUpdateValueAndVelocityMethod.invoke(mSpringAnimation, (long) (deltaTime * mDuration * 1000L));
        return (float) mValueField.get(mSpringAnimation);
      }
      return mEndValue;
    } catch (Exception e) {
      RenderLog.e(TAG, "error:", e);
    }
    // Reached once reflection failed, so the output pins to 1.
    return 1.0f;
  }
}
