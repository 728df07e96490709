/*
 * Feeds gyroscope callbacks into the effect's border rotation. Reset applies the base angle, angle
 * updates add the sensor's cached rotation to that base, and a stable angle starts the effect's
 * reset animator. Every rotation change is followed by a redraw.
 */
package border;

import com.vivo.systemlighteffect.gyroscope.SensorAngleManager;
import com.vivo.systemlighteffect.gyroscope.bean.SensorData;
import com.vivo.systemlighteffect.sydavan.v2.TrailInnerStrokeEffect;

public final class SensorAngleListener implements SensorAngleManager.SensorAngleCallback {
    public final TrailInnerStrokeEffect effect;

    public SensorAngleListener(TrailInnerStrokeEffect trailInnerStrokeEffect) {
        this.effect = trailInnerStrokeEffect;
    }

    @Override
    public final void onReset() {
        TrailInnerStrokeEffect trailInnerStrokeEffect = this.effect;
        float normalizeAngle = trailInnerStrokeEffect.normalizeAngle(trailInnerStrokeEffect.angleOffset - trailInnerStrokeEffect.rotateOffsetAngle);
        this.effect.updateRotation(normalizeAngle);
        this.effect.redrawBorder();
    }

    @Override
    public final boolean onStableAngle(SensorData sensorData) {
        // Returns true after starting the reset animator on every stable-angle event.
        this.effect.createResetAngleAnimator();
        return true;
    }

    @Override
    public final void onAngleUpdate(SensorData sensorData) {
        float rotateAngleCache = SensorAngleManager.getInstance().getRotateAngleCache(sensorData);
        TrailInnerStrokeEffect trailInnerStrokeEffect = this.effect;
        // The sensor term is added before normalization, so the effect wraps the combined angle
        // rather than each part on its own.
        float normalizeAngle = trailInnerStrokeEffect.normalizeAngle(trailInnerStrokeEffect.angleOffset - trailInnerStrokeEffect.rotateOffsetAngle + rotateAngleCache);
        this.effect.updateRotation(normalizeAngle);
        this.effect.redrawBorder();
    }
}
