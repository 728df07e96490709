/*
 * Turns orientation readings from the platform rotation-vector sensor or from sensor type 66629
 * into quaternions, smooths the step from the last shown orientation to each new reading with a
 * SensorAngleAnimator, and reports pitch, roll and yaw in degrees plus a shake state to an
 * AttitudeListener. start() picks the sensor and registers it on the main handler, so
 * onSensorChanged, update() and the animator's frame callbacks all run on the main thread and
 * share the quaternion buffers. Readings flow from onSensorChanged through processRotationVector
 * or processBorderEffectData to update(), then through the animator's slerp to
 * processInterpolatedQuaternion and the listener. stop() unregisters and drops the animator.
 */
package com.vivo.systemlighteffect.gyroscope;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import androidx.annotation.Keep;

import app.diag.RenderLog;

import com.vivo.systemlighteffect.gyroscope.bean.SensorConfig;

import java.util.Arrays;

@Keep
class SensorAngleCalculator implements SensorEventListener {
    private static final String TAG = "SensorAngleCalculator";

    /**
     * A quaternion whose length is at or below this, or NaN, is replaced by one with element 0 set
     * to 1 and the rest 0.
     */
    private static final float MIN_NORMALIZATION_LENGTH = 0.0001f;
    /**
     * Used as a fraction threshold in optimizedQuatSlerp, not as an angle: fractions within it of
     * 0 or 1 snap to the endpoint.
     */
    private static final float ANGLE_THRESHOLD = 0.001f;
    private static final int DEFAULT_SENSOR_TYPE = Sensor.TYPE_ROTATION_VECTOR;
    private static final int SENSOR_TYPE_BORDER_EFFECT = 66629;

    private AttitudeListener mListener;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private SensorAngleAnimator mFrameRateAnimator;
    /**
     * Event timestamp in ns of the latest reading; 0 means no reading since resetData(), which
     * makes the next event seed mCurrentQuat.
     */
    private long mTimestamp;
    private SensorConfig mSensorConfig;
    private long mInterpolatedTimestamp;
    /**
     * 0 for rotation-vector readings; for type 66629 it comes from values[7]. States 1 and 2
     * suppress output, and 3 bypasses interpolation.
     */
    private int mShakeState = 0;

    private final float[] mEuler = new float[3];
    /**
     * Latest accepted raw quaternion; in sensor mode 1 it is also the reference for the angle
     * threshold.
     */
    private final float[] mQuaternion = new float[4];
    /**
     * Last quaternion reported or reached by interpolation; it is the start point of the next
     * animation.
     */
    private final float[] mCurrentQuat = new float[4];
    /**
     * Endpoints of the current animation, read by the animator listener on every frame.
     */
    private final float[] mFromQuat = new float[4];
    private final float[] mToQuat = new float[4];
    private final float[] mRotationMatrix = new float[9]; // rotation matrix
    private final float[] mRv = new float[4]; // remap rotation vector
    
    /**
     * Goes through a rotation vector and a rotation matrix to azimuth, pitch and roll in radians,
     * using the shared scratch arrays.
     */
    private void getAngleFromQuaternion(float[] quaternion, float[] angles) {
        getVectorFromQuaternion(mRv, quaternion);
        getAngleFromVector(mRv, angles);
    }

    private void getAngleFromVector(float[] rotationVector, float[] angles) {
        SensorManager.getRotationMatrixFromVector(mRotationMatrix, rotationVector);
        SensorManager.getOrientation(mRotationMatrix, angles);
    }

    private void getQuaternionFromVector(float[] quaternion, float[] values){
        SensorManager.getQuaternionFromVector(quaternion, values);
    }

    /**
     * Reorders the w-first layout of SensorManager.getQuaternionFromVector into the x, y, z, w
     * order that getRotationMatrixFromVector reads.
     */
    private void getVectorFromQuaternion(float[] values, float[] quaternion) {
        values[0] = quaternion[1]; // x = qx
        values[1] = quaternion[2]; // y = qy
        values[2] = quaternion[3]; // z = qz
        values[3] = quaternion[0]; // w = qw
    }

    /**
     * Normalises in place and returns the same array; the element labels do not affect the norm.
     */
    private float[] normalizeQuaternion(float[] quaternion) {
        final float x = quaternion[0];
        final float y = quaternion[1];
        final float z = quaternion[2];
        final float w = quaternion[3];

        final float norm = (float) Math.sqrt(x * x + y * y + z * z + w * w);
        if (!(norm > MIN_NORMALIZATION_LENGTH)) {
            quaternion[0] = 1f;    //x
            quaternion[1] = 0f;    //y
            quaternion[2] = 0f;    //z
            quaternion[3] = 0f;    //w
        } else {
            quaternion[0] /= norm;
            quaternion[1] /= norm;
            quaternion[2] /= norm;
            quaternion[3] /= norm;
        }
        return quaternion;
    }

    private float[] negateQuaternion(float[] q) {
        q[0] = -q[0];
        q[1] = -q[1];
        q[2] = -q[2];
        q[3] = -q[3];
        return q;
    }

    private float[] quatNlerp(float[] qFrom, float[] qTo, float t) {
        float x = (qTo[0] - qFrom[0]) * t + qFrom[0];
        float y = (qTo[1] - qFrom[1]) * t + qFrom[1];
        float z = (qTo[2] - qFrom[2]) * t + qFrom[2];
        float w = (qTo[3] - qFrom[3]) * t + qFrom[3];
        return normalizeQuaternion(new float[]{x, y, z, w});
    }

    /**
     * Every branch returns a new array, so qFrom and qTo are never modified.
     */
    private float[] optimizedQuatSlerp(float[] qFrom, float[] qTo, float t) {
        if (t <= ANGLE_THRESHOLD) {
            return Arrays.copyOf(qFrom, qFrom.length);
        }

        float[] destination = Arrays.copyOf(qTo, qTo.length);

        float cosTheta = qFrom[0] * destination[0] + qFrom[1] * destination[1] + qFrom[2] * destination[2] +
                qFrom[3] * destination[3];

        // If cos(theta) < 0, inverse the destination quaternion to shortest-path
        if (cosTheta < 0.0f) {
            cosTheta = -cosTheta;
            destination = negateQuaternion(destination);
        }

        // If the source and destination quaternion are very close, reverse to use LERP
        if (t >= 1f - ANGLE_THRESHOLD) {
            return destination;
        } else if (cosTheta > 0.9999f) {
            return Arrays.copyOf(qFrom, qFrom.length);
        } else if (cosTheta > 0.995f) {
            return quatNlerp(qFrom, destination, t);
        } else {
            // Slerp weights: for example, cosTheta 0 gives theta 90°, and at t 0.5 s0 = s1 = sin
            // 45° / sin 90°, about 0.707.
            float theta = (float) Math.acos(cosTheta);
            float sinTheta = (float) Math.sin(theta);
            float phi = theta * t;
            float s0 = (float) (Math.sin((1f - t) * theta) / sinTheta);
            float s1 = (float) (Math.sin(phi) / sinTheta);
            return new float[]{
                    s0 * qFrom[0] + s1 * destination[0],
                    s0 * qFrom[1] + s1 * destination[1],
                    s0 * qFrom[2] + s1 * destination[2],
                    s0 * qFrom[3] + s1 * destination[3],
            };
        }
    }

    private float angleBetweenQuaternions(float[] q1, float[] q2) {
        // The absolute value treats q and -q as the same rotation; identical unit quaternions give
        // a dot of 1 and an angle of 0.
        final float dot = Math.abs(q1[0] * q2[0] + q1[1] * q2[1] + q1[2] * q2[2] + q1[3] * q2[3]);

        // Returns the angle in rad, with the minimum value to avoid calculation errors
        return (float) (2 * Math.acos(Math.min(1, dot)));
    }

    private void processBorderEffectData(SensorEvent event) {
        // Copied as is, without normalisation; update() normalises its own copies.
        System.arraycopy(event.values, 0, mQuaternion, 0, 4);
        // Sensor versions below 2 carry no shake state.
        if (mSensor == null || mSensor.getVersion() < 2) {
            mShakeState = 0;
        } else {
            mShakeState = event.values.length > 7 ? (int) event.values[7] : 0;
        }

        final long lastTimestamp = mTimestamp;
        // On the first reading after start() this seeds the current quaternion and reports it at
        // once; the later update() then finds it equal to mCurrentQuat and returns.
        if (mTimestamp == 0) {
            System.arraycopy(mQuaternion, 0, mCurrentQuat, 0, 4);
            processInterpolatedQuaternion(mQuaternion, event.timestamp);
        }

        final long currentTimestamp = event.timestamp;
        final float escapedMs = (currentTimestamp - mTimestamp) * 0.000001f;
        mTimestamp = event.timestamp;
        if (SensorAngleUtils.logDebug) {
            RenderLog.debug(TAG, "processBorderEffectData(): shakeState=" + mShakeState + ", timestamp=" + mTimestamp
                    + ", escaped=" + escapedMs + ", " + Arrays.toString(event.values));
        }

        // Shake state 3 on any reading after the first cancels a running interpolation and reports
        // the reading directly.
        if (mShakeState == 3 && lastTimestamp != 0) {

            if (mFrameRateAnimator != null && mFrameRateAnimator.isRunning()) {
                mFrameRateAnimator.stop();
            }

            System.arraycopy(mQuaternion, 0, mCurrentQuat, 0, 4);
            processInterpolatedQuaternion(mQuaternion, event.timestamp);
            return;
        }

        update(event, mQuaternion);
    }

    private void processInterpolatedQuaternion(float[] quaternion, long timestamp) {
        // Milliseconds since the last reported output, used only for logging.
        final float escaped = (timestamp - mInterpolatedTimestamp) * 0.000001f;

        // States 1 and 2 drop the output without advancing mInterpolatedTimestamp.
        if (mShakeState == 1 || mShakeState == 2) {
            if (SensorAngleUtils.logDebug) {
                RenderLog.debug(TAG, "processInterpolatedQuaternion(): return, shakeState="
                        + mShakeState + ", timestamp=" + timestamp + ", escaped=" + escaped
                        + ", quat=" + Arrays.toString(quaternion));
            }
            return;
        }

        mInterpolatedTimestamp = timestamp;

        float[] angles = new float[3];
        getAngleFromQuaternion(quaternion, angles);
        final float pitch = (float) Math.toDegrees(angles[1]);
        // getOrientation fills azimuth, pitch and roll in that order; roll is sign-flipped here.
        final float roll = -(float) Math.toDegrees(angles[2]);
        final float yaw = (float) Math.toDegrees(angles[0]);

        if (SensorAngleUtils.logDebug) {
            RenderLog.debug(TAG, "processInterpolatedQuaternion(): shakeState=" + mShakeState
                    + ", pitch=" + pitch + ", roll=" + roll + ", yaw=" + yaw
                    + ", timestamp=" + timestamp + ", escaped=" + escaped
                    + ", quat=" + Arrays.toString(quaternion));
        }

        // mEuler is one array reused for every report, so a listener holding it sees later values
        // overwrite it.
        mEuler[0] = pitch;
        mEuler[1] = roll;
        // Sensor axis 1 reports yaw as 0.
        mEuler[2] = (mSensorConfig != null && mSensorConfig.getSensorAxis() == 1) ? 0 : yaw;

        // offer to caller
        if (mListener != null) {
            mListener.onAttitudeUpdate(mEuler, quaternion, timestamp, mShakeState);
        }
    }

    private void processRotationVector(SensorEvent event) {
        // Convert the rotation vector to a quaternion
        float[] rotationMatrix = new float[4];
        getQuaternionFromVector(rotationMatrix, event.values);

        // Normalise the quaternion
        normalizeQuaternion(rotationMatrix);

        mShakeState = 0;
        if (mTimestamp == 0) {
            System.arraycopy(rotationMatrix, 0, mCurrentQuat, 0, 4);
            processInterpolatedQuaternion(rotationMatrix, event.timestamp);
        }

        final long currentTimestamp = event.timestamp;
        final float escapedMs = (currentTimestamp - mTimestamp) * 0.000001f;
        mTimestamp = event.timestamp;

        // Mode 1 accepts a reading only when it turns more than getSensorAngle() degrees from the
        // last accepted one. Right after start() mQuaternion is all zeros, so the dot is 0, the
        // angle is 180°, and the first reading passes any lower threshold. Rejected readings leave
        // mQuaternion unchanged, so slow drift builds up until it crosses the threshold.
        if (mSensorConfig != null && mSensorConfig.getSensorMode() == 1) {
            float angle = angleBetweenQuaternions(rotationMatrix, mQuaternion);
            angle = (float) Math.toDegrees(angle);

            if (SensorAngleUtils.logDebug) {
                RenderLog.debug(TAG, "processRotationVector(): quat = " + Arrays.toString(rotationMatrix)
                        + ", quaternion = " + Arrays.toString(mQuaternion)
                        + ", quatAngle = " + angle + ", timeSpan=" + event.timestamp
                        + ", escaped=" + escapedMs);
            }

            // angle is degrees
            if (angle > mSensorConfig.getSensorAngle()) {
                System.arraycopy(rotationMatrix, 0, mQuaternion, 0, 4);
                update(event, mQuaternion);
            }
        } else {
            if (SensorAngleUtils.logDebug) {
                RenderLog.debug(TAG, "processRotationVector(): quaternion = " + Arrays.toString(mQuaternion)
                        + ", timeSpan=" + event.timestamp + ", escaped=" + escapedMs);
            }

            System.arraycopy(rotationMatrix, 0, mQuaternion, 0, 4);
            update(event, mQuaternion);
        }
    }

    /**
     * Only the timestamp, Euler angles and raw quaternion are cleared; mCurrentQuat and
     * mInterpolatedTimestamp keep their values.
     */
    private void resetData() {
        mTimestamp = 0;
        Arrays.fill(mEuler, 0);
        Arrays.fill(mQuaternion, 0);
    }

    private void update(SensorEvent event, float[] quaternion) {
        // Skips a reading identical to the last reported quaternion, including the seed reading.
        if (Arrays.equals(mCurrentQuat, quaternion)) {
            RenderLog.debug(TAG, "update(): return by equals quat=" + Arrays.toString(quaternion));
            return;
        }

        System.arraycopy(mCurrentQuat, 0, mFromQuat, 0, 4);
        System.arraycopy(quaternion, 0, mToQuat, 0, 4);

        normalizeQuaternion(mFromQuat);
        normalizeQuaternion(mToQuat);

        // Without an animator, or with fps 0, the reading is reported directly and mCurrentQuat is
        // left as it was.
        if (mFrameRateAnimator == null || mFrameRateAnimator.getFps() == 0) {
            processInterpolatedQuaternion(quaternion, event.timestamp);
            return;
        }

        final SensorAngleAnimator animator = mFrameRateAnimator;
        // A running animation is cut short. mFromQuat came from mCurrentQuat, so the new animation
        // starts where the old one stopped.
        if (animator.isRunning()) {
            animator.stop();
        }

        // The listener is replaced on every reading. The timestamps it passes on are uptime ms,
        // not event ns.
        animator.setOnUpdateListener((timestampMs, fractionValue) -> {
            final float[] resultQuat = optimizedQuatSlerp(mFromQuat, mToQuat, fractionValue);
            System.arraycopy(resultQuat, 0, mCurrentQuat, 0, 4);

            processInterpolatedQuaternion(mCurrentQuat, timestampMs);
        });
        animator.start();
    }

    public SensorAngleCalculator() {
        super();
    }

    public int getAnimDuration(int delayUs) {
        // Integer-divides to ms, scales by 1.5 and caps at 200: 20000 µs gives 30 ms, 60000 gives
        // 90, and 200000 gives 300, capped to 200.
        return Math.min((int) (delayUs / 1000 * 1.5f), 200);
    }

    /**
     * Maps the SensorManager delay constants to microseconds; any other value is taken to be
     * microseconds already.
     */
    public int getDelayUs(int delay) {
        switch (delay) {
            case SensorManager.SENSOR_DELAY_GAME:
                return 20000;

            case SensorManager.SENSOR_DELAY_UI:
                return 60000;

            case SensorManager.SENSOR_DELAY_NORMAL:
                return 200000;

            case SensorManager.SENSOR_DELAY_FASTEST:
                return 0;

            default:
                return delay;
        }
    }

    /**
     * Any type other than the two handled ones falls back to type 66629.
     */
    public int getSensorType(int sensorType) {
        switch (sensorType) {
            case Sensor.TYPE_ROTATION_VECTOR:
            case SENSOR_TYPE_BORDER_EFFECT:
                return sensorType;

            default:
                return SENSOR_TYPE_BORDER_EFFECT;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events from any other sensor type are ignored.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ROTATION_VECTOR:
                processRotationVector(event);
                break;

            case SENSOR_TYPE_BORDER_EFFECT:
                processBorderEffectData(event);
                break;
        }
    }

    public void setListener(AttitudeListener listener) {
        this.mListener = listener;
    }

    public void start(Context context, SensorConfig sensorConfig) {
        mSensorConfig = sensorConfig;

        if (mSensorManager == null) {
            mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }

        int delayUs = getDelayUs(sensorConfig.getSensorDelay());

        // A fresh animator is made on each call and configured before the sensor is chosen.
        mFrameRateAnimator = new SensorAngleAnimator();
        mFrameRateAnimator.setFps(sensorConfig.getSensorUiFps());
        mFrameRateAnimator.setDuration(getAnimDuration(delayUs));

        // Unregistering first keeps repeated start() calls from adding a second registration, and
        // the reset makes the first reading seed the state.
        mSensorManager.unregisterListener(this);
        resetData();

        final int sensorType = getSensorType(sensorConfig.getSensorType());
        mSensor = mSensorManager.getDefaultSensor(sensorType);

        if (sensorType == SENSOR_TYPE_BORDER_EFFECT) {
            if (mSensor == null) {
                RenderLog.error(TAG, "start(): not support SENSOR_TYPE_BORDER_EFFECT, change to default type: "
                        + DEFAULT_SENSOR_TYPE);

                // The fallback keeps the delay computed by getDelayUs.
                mSensor = mSensorManager.getDefaultSensor(DEFAULT_SENSOR_TYPE);

            } else {
                // Fills separate decimal places: angle 5, delayUs 20000 and max rotate rate 25 on
                // version 2 give 5000 + 10000 + 300000 = 315000. The angle is capped at 9, and the
                // delay step is taken modulo 10.
                int angleDelay = 1000 * Math.min(sensorConfig.getSensorAngle(), 9);
                int delay = 10000 * (IntMath.ceilDiv(delayUs, 20000) % 10);

                if (mSensor.getVersion() >= 2) {
                    int rateDelay = sensorConfig.getMaxRotateRate();
                    rateDelay = rateDelay > 0 ? 100000 * IntMath.ceilDiv(rateDelay, 10) : 0;

                    delayUs = delay + angleDelay + rateDelay;
                } else {
                    delayUs = delay + angleDelay;
                }
            }
        }

        // With no sensor at all the call only logs and registers nothing, though the animator
        // created above is kept.
        if (mSensor == null) {
            RenderLog.error(TAG, "start(): device not support sensor! " + sensorConfig + ", hashCode=" + hashCode());
            return;
        }

        final long timeMs = System.currentTimeMillis();

        mSensorManager.registerListener(this, mSensor, delayUs, Handler.getMain());

        RenderLog.info(TAG, "start(): " + sensorConfig
                + ", delayUs=" + delayUs + ", version=" + mSensor.getVersion()
                + ", escaped=" + (System.currentTimeMillis() - timeMs) + "ms"
                + ", hashCode=" + hashCode());
    }

    /**
     * Dropping the animator means a later start() builds a new one; until then update() reports
     * readings directly.
     */
    public void stop() {
        final long timeMs = System.currentTimeMillis();

        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }

        if (mFrameRateAnimator != null) {
            mFrameRateAnimator.cancel();
            mFrameRateAnimator = null;
        }

        RenderLog.info(TAG, "stop(): escaped=" + (System.currentTimeMillis() - timeMs) + "ms"
                + ", hashCode=" + hashCode());
    }
}
