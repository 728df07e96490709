/*
 * Plain mutable holder of gyroscope settings as ints, each starting at 0 until it is set. @Keep
 * stops code shrinking from removing or renaming the class and its members.
 */
package com.vivo.systemlighteffect.gyroscope.bean;

import androidx.annotation.Keep;

/**
 * Gyroscope settings of the sensor angle manager: sampling delay, sensor type, angle mode and
 * type, the axis in use, the UI frame rate and the maximum rotate rate; SensorAngleManager sets
 * their defaults.
 */
@Keep
public class SensorConfig {
    private int sensorDelay;
    private int sensorType;
    private int sensorMode;
    private int sensorAngle;
    private int sensorAxis;
    private int sensorUiFps;
    private int maxRotateRate;

    public int getSensorDelay() {
        return sensorDelay;
    }

    /**
     * No setter checks its value: zero and negative values are stored as given.
     */
    public void setSensorDelay(int sensorDelay) {
        this.sensorDelay = sensorDelay;
    }

    public int getSensorType() {
        return sensorType;
    }

    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    public int getSensorMode() {
        return sensorMode;
    }

    public void setSensorMode(int sensorMode) {
        this.sensorMode = sensorMode;
    }

    public int getSensorAngle() {
        return sensorAngle;
    }

    public void setSensorAngle(int sensorAngle) {
        this.sensorAngle = sensorAngle;
    }

    public int getSensorAxis() {
        return sensorAxis;
    }

    public void setSensorAxis(int sensorAxis) {
        this.sensorAxis = sensorAxis;
    }

    public int getSensorUiFps() {
        return sensorUiFps;
    }

    public void setSensorUiFps(int sensorUiFps) {
        this.sensorUiFps = sensorUiFps;
    }

    public int getMaxRotateRate() {
        return maxRotateRate;
    }

    public void setMaxRotateRate(int maxRotateRate) {
        this.maxRotateRate = maxRotateRate;
    }
}
