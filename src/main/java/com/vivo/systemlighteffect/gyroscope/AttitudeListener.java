/*
 * Single-method callback, so it can be given as a lambda.
 */
package com.vivo.systemlighteffect.gyroscope;

/**
 * Receives each attitude the calculator works out from the sensor: Euler angles (pitch, roll,
 * yaw), the quaternion, the event time and the shake state.
 */
public interface AttitudeListener {
    void onAttitudeUpdate(float[] angles, float[] quat, long timestamp, int violentShake);
}
