/*
 * When an animation starts, sets the effect's rotation to its normalized base angle and redraws
 * the border.
 */
package border;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.vivo.systemlighteffect.sydavan.v2.TrailInnerStrokeEffect;

public final class AngleStartListener extends AnimatorListenerAdapter {
    public final TrailInnerStrokeEffect effect;

    public AngleStartListener(TrailInnerStrokeEffect trailInnerStrokeEffect) {
        this.effect = trailInnerStrokeEffect;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        TrailInnerStrokeEffect trailInnerStrokeEffect = this.effect;
        // The angle is angleOffset minus rotateOffsetAngle with no sensor term, which is the same
        // value SensorAngleListener.onReset applies.
        float normalizeAngle = trailInnerStrokeEffect.normalizeAngle(trailInnerStrokeEffect.angleOffset - trailInnerStrokeEffect.rotateOffsetAngle);
        this.effect.updateRotation(normalizeAngle);
        this.effect.redrawBorder();
    }
}
