/*
 * Receives a frame time in nanoseconds and an animation progress fraction.
 */
package com.vivo.systemlighteffect.gyroscope;

public interface AngleUpdateListener {
  void onAngleUpdate(long frameTimeNanos, float fraction);
}
