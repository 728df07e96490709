/*
 * Holds one orientation sample (roll, pitch, yaw, a four-element quaternion and a timestamp) along
 * with reference angles and delta offsets, and turns it into a single rotation angle.
 * getRotateAngle sorts pitch into a normal band or a top or bottom dead zone beyond ±60 degrees.
 * It keeps offset state (deadDiffRoll, deadDiffYaw, lastDeadZone) across calls so the output does
 * not jump when pitch crosses a zone boundary. A crossing is detected by comparison with the zone
 * seen on the previous call, so the offsets depend on the sequence of samples passed through it.
 */
package com.vivo.systemlighteffect.gyroscope.bean;

import androidx.annotation.Keep;

import app.diag.RenderLog;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

@Keep
public class SensorData {
    /**
     * Zone codes returned by getDeadZone and kept in lastDeadZone: pitch above 60 gives 2, below
     * -60 gives 1, otherwise 0.
     */
    private static final int DEAD_ZONE_BTM = 2;
    private static final int DEAD_ZONE_NOR = 0;
    private static final int DEAD_ZONE_TOP = 1;
    /**
     * Offsets carried between getRotateAngle calls. In the normal band both are subtracted from
     * the roll and yaw terms. In the bottom zone they hold the frozen roll and yaw terms. In the
     * top zone the roll one is subtracted and the yaw one is the held yaw term.
     */
    private float deadDiffRoll;
    private float deadDiffYaw;
    /**
     * deltaRoll and deltaYaw enter getRotateAngle only when the bottom zone is entered from the
     * normal band; isChangedAngle reports whether any of the three is non-zero.
     */
    private float deltaPitch;
    private float deltaRoll;
    private float deltaYaw;
    /**
     * Reference angles; the pitch, roll and yaw terms of getRotateAngle are measured as
     * differences from these.
     */
    private float initPitch;
    private float initRoll;
    private float initYaw;
    /**
     * Zone seen on the previous getRotateAngle call, or derived from the constructor's pitch
     * before any call.
     */
    private int lastDeadZone;
    private float pitch;
    private final float[] quaternion;
    private float roll;
    private long timestamp;
    private float yaw;

    /**
     * The given angles become the reference, so an instance built with pitch inside ±60 first
     * returns 0 from getRotateAngle. q must hold at least four elements.
     */
    public SensorData(float roll, float pitch, float yaw, float[] q, long timestamp) {
        this.timestamp = 0L;
        this.quaternion = new float[4];
        this.lastDeadZone = 0;
        this.roll = roll;
        this.pitch = pitch;
        this.yaw = yaw;
        this.deltaRoll = 0.0f;
        this.deltaPitch = 0.0f;
        this.deltaYaw = 0.0f;
        this.initRoll = roll;
        this.initPitch = pitch;
        this.initYaw = yaw;
        setQuaternion(q);
        this.timestamp = timestamp;
        this.lastDeadZone = getDeadZone(pitch);
    }

    private String formatEuler(float pitch, float roll, float yaw) {
        return String.format(Locale.ENGLISH, "[%.2f, %.2f, %.2f]", Float.valueOf(pitch), Float.valueOf(roll), Float.valueOf(yaw));
    }

    private String formatQuaternion() {
        Locale locale = Locale.ENGLISH;
        float[] values = this.quaternion;
        return String.format(locale, "[%.7f, %.7f, %.7f, %.7f]", Float.valueOf(values[0]), Float.valueOf(values[1]), Float.valueOf(values[2]), Float.valueOf(values[3]));
    }

    /**
     * The bounds are strict, so a pitch of exactly 60 or -60 counts as the normal band.
     */
    private int getDeadZone(float pitch) {
        if (pitch < -60.0f) {
            return 1;
        }
        return pitch > 60.0f ? 2 : 0;
    }

    /**
     * Compares sample, reference and delta angles, the timestamp and the quaternion, but not the
     * dead-zone state, so two equal instances can still return different rotate angles.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SensorData) {
            SensorData other = (SensorData) o;
            if (other.timestamp == this.timestamp && Float.compare(other.roll, this.roll) == 0 && Float.compare(other.pitch, this.pitch) == 0 && Float.compare(other.yaw, this.yaw) == 0 && Float.compare(other.deltaRoll, this.deltaRoll) == 0 && Float.compare(other.deltaPitch, this.deltaPitch) == 0 && Float.compare(other.deltaYaw, this.deltaYaw) == 0 && Float.compare(other.initRoll, this.initRoll) == 0 && Float.compare(other.initPitch, this.initPitch) == 0 && Float.compare(other.initYaw, this.initYaw) == 0 && Arrays.equals(other.quaternion, this.quaternion)) {
                return true;
            }
        }
        return false;
    }

    public float getDeltaPitch() {
        return this.deltaPitch;
    }

    public float getDeltaRoll() {
        return this.deltaRoll;
    }

    public float getDeltaYaw() {
        return this.deltaYaw;
    }

    public float getInitPitch() {
        return this.initPitch;
    }

    public float getInitRoll() {
        return this.initRoll;
    }

    public float getInitYaw() {
        return this.initYaw;
    }

    public float getPitch() {
        return this.pitch;
    }

    /**
     * Returns a copy, so callers cannot change the stored quaternion through the result.
     */
    public float[] getQuaternion() {
        return (float[]) this.quaternion.clone();
    }

    public float getRoll() {
        return this.roll;
    }

    /**
     * Combines the pitch, roll and yaw changes since the reference angles into one angle in [0,
     * 360) as (pitchTerm + rollTerm) * 1.5 + yawTerm. convertRotateAngle folds the pitch and roll
     * terms and clamps them to ±60, while the yaw term is wrapped to ±180. Zone changes rewrite
     * deadDiffRoll and deadDiffYaw so that the roll and yaw terms carry on from their last values,
     * up to wrapping, which keeps the output continuous across a boundary.
     */
    public float getRotateAngle() {
        float rotateAngle;
        float angle180;
        int deadZone = getDeadZone(this.pitch);
        // Bottom zone: on entry from the normal band, the normal-band roll and yaw terms (with
        // deltaRoll and deltaYaw added) are captured and held while pitch stays above 60. Entering
        // straight from the top zone keeps the existing offsets.
        if (deadZone == 2) {
            if (this.lastDeadZone == 0) {
                float deadRoll = -com.vivo.systemlighteffect.gyroscope.SensorAngleUtils.convertRotateAngle(this.roll + this.deltaRoll - this.initRoll) - this.deadDiffRoll;
                float deadYaw = -com.vivo.systemlighteffect.gyroscope.SensorAngleUtils.normalizeAngle180(this.yaw + this.deltaYaw - this.initYaw) - this.deadDiffYaw;
                this.deadDiffRoll = com.vivo.systemlighteffect.gyroscope.SensorAngleUtils.normalizeAngle180(deadRoll);
                this.deadDiffYaw = com.vivo.systemlighteffect.gyroscope.SensorAngleUtils.normalizeAngle180(deadYaw);
            }
            rotateAngle = this.deadDiffRoll;
            angle180 = this.deadDiffYaw;
        } else if (deadZone != 1) {
            // Normal band: the roll and yaw terms are measured from the reference angles and then
            // shifted by the stored offsets.
            float rotateAngle2 = -com.vivo.systemlighteffect.gyroscope.SensorAngleUtils.convertRotateAngle(this.roll - this.initRoll);
            angle180 = -com.vivo.systemlighteffect.gyroscope.SensorAngleUtils.normalizeAngle180(this.yaw - this.initYaw);
            int lastZone = this.lastDeadZone;
            // Coming back from the top zone, the roll offset is set so the new roll term equals
            // what the top-zone formula gives for this sample. The yaw offset makes the yaw term
            // equal the held value.
            if (lastZone == 1) {
                this.deadDiffRoll = com.vivo.systemlighteffect.gyroscope.SensorAngleUtils.normalizeAngle180(rotateAngle2 - (-com.vivo.systemlighteffect.gyroscope.SensorAngleUtils.convertRotateAngle((this.roll + this.yaw) - (this.initRoll + this.initYaw)) - this.deadDiffRoll));
                this.deadDiffYaw = com.vivo.systemlighteffect.gyroscope.SensorAngleUtils.normalizeAngle180(angle180 - this.deadDiffYaw);
            } else if (lastZone == 2) {
                // Coming back from the bottom zone, the fields still hold the frozen terms, so the
                // offsets are rebased to make the output resume from them.
                this.deadDiffRoll = com.vivo.systemlighteffect.gyroscope.SensorAngleUtils.normalizeAngle180(rotateAngle2 - this.deadDiffRoll);
                this.deadDiffYaw = com.vivo.systemlighteffect.gyroscope.SensorAngleUtils.normalizeAngle180(angle180 - this.deadDiffYaw);
            }
            rotateAngle = rotateAngle2 - this.deadDiffRoll;
            angle180 -= this.deadDiffYaw;
        } else {
            // Top zone: the roll term comes from the combined change in roll plus yaw, and the yaw
            // term is held.
            float topRoll = -com.vivo.systemlighteffect.gyroscope.SensorAngleUtils.convertRotateAngle((this.roll + this.yaw) - (this.initRoll + this.initYaw));
            // On entry from the normal band, the roll offset makes the combined term start at the
            // last normal-band roll term, and the current normal yaw term becomes the held value.
            if (this.lastDeadZone == 0) {
                float norRoll = -com.vivo.systemlighteffect.gyroscope.SensorAngleUtils.convertRotateAngle(this.roll - this.initRoll) - this.deadDiffRoll;
                float norYaw = -com.vivo.systemlighteffect.gyroscope.SensorAngleUtils.normalizeAngle180(this.yaw - this.initYaw) - this.deadDiffYaw;
                this.deadDiffRoll = com.vivo.systemlighteffect.gyroscope.SensorAngleUtils.normalizeAngle180(topRoll - norRoll);
                this.deadDiffYaw = norYaw;
            }
            float topAngle = topRoll - this.deadDiffRoll;
            rotateAngle = topAngle;
            angle180 = this.deadDiffYaw;
        }
        float convertRotateAngle = com.vivo.systemlighteffect.gyroscope.SensorAngleUtils.convertRotateAngle(this.pitch - this.initPitch);
        // Example: a pitch term of 10, roll term of 5 and yaw term of 20 give 15 * 1.5 + 20 =
        // 42.5. A pitch term of -20 with zero roll and yaw gives -30, which wraps to 330.
        float normalizeAngle = com.vivo.systemlighteffect.gyroscope.SensorAngleUtils.normalizeAngle((((convertRotateAngle + rotateAngle) * 1.5f) + angle180));
        // Recording the zone only after computing is what lets the next call detect a boundary
        // crossing.
        this.lastDeadZone = deadZone;
        if (com.vivo.systemlighteffect.gyroscope.SensorAngleUtils.logDebug) {
            String zoneName = deadZone == 2 ? "DEAD_BTM" : deadZone == 1 ? "DEAD_TOP" : "DEAD_NOR";
            RenderLog.debug("SensorAngleData", String.format(Locale.ENGLISH, "%s, Angle=%.1f, Change[Pitch=%.2f, Roll=%.2f, Yaw=%.2f], Diff=[Roll:%.2f, Yaw:%.2f], %s", "getRotateAngle():" + zoneName, Float.valueOf(normalizeAngle), Float.valueOf(convertRotateAngle), Float.valueOf(rotateAngle), Float.valueOf(angle180), Float.valueOf(this.deadDiffRoll), Float.valueOf(this.deadDiffYaw), this));
        }
        return normalizeAngle;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public float getYaw() {
        return this.yaw;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, so equal instances share a hash code regardless
        // of dead-zone state.
        return Objects.hash(Long.valueOf(this.timestamp), Float.valueOf(this.roll), Float.valueOf(this.pitch), Float.valueOf(this.yaw), Float.valueOf(this.deltaRoll), Float.valueOf(this.deltaPitch), Float.valueOf(this.deltaYaw), Float.valueOf(this.initRoll), Float.valueOf(this.initPitch), Float.valueOf(this.initYaw), Integer.valueOf(Arrays.hashCode(this.quaternion)));
    }

    public boolean isChangedAngle() {
        return this.deltaRoll != 0.0f || this.deltaPitch != 0.0f || this.deltaYaw != 0.0f;
    }

    public void setDeltaPitch(float deltaPitch) {
        this.deltaPitch = deltaPitch;
    }

    public void setDeltaRoll(float deltaRoll) {
        this.deltaRoll = deltaRoll;
    }

    public void setDeltaYaw(float deltaYaw) {
        this.deltaYaw = deltaYaw;
    }

    public void setInitPitch(float initPitch) {
        this.initPitch = initPitch;
    }

    public void setInitRoll(float initRoll) {
        this.initRoll = initRoll;
    }

    public void setInitYaw(float initYaw) {
        this.initYaw = initYaw;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    /**
     * Copies exactly four elements into the instance's own array, so later changes to q do not
     * affect it. A shorter array makes System.arraycopy throw IndexOutOfBoundsException.
     */
    public void setQuaternion(float[] q) {
        System.arraycopy(q, 0, this.quaternion, 0, 4);
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    @Override
    public String toString() {
        // Each Euler triple is printed in pitch, roll, yaw order, and the English locale fixes the
        // decimal separator as a dot.
        return "SensorData{angle=" + formatEuler(this.pitch, this.roll, this.yaw) + ", deltaAngle=" + formatEuler(this.deltaPitch, this.deltaRoll, this.deltaYaw) + ", initAngle=" + formatEuler(this.initPitch, this.initRoll, this.initYaw) + ", quaternion=" + formatQuaternion() + ", timestamp=" + this.timestamp + '}';
    }
}
