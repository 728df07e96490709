/*
 * Listens to the alpha reset animation and, whether it ends or is cancelled, logs showAlpha and
 * targetAlpha, applies targetAlpha with 0 as the second argument and redraws the border. showAlpha
 * is used only in the log message.
 */
package border;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.vivo.systemlighteffect.sydavan.v2.TrailInnerStrokeEffect;

import callMe.DebugLog;
import effect.node.TrailStrokeUtil;

public final class AlphaResetAnimatorListener extends AnimatorListenerAdapter {
    public final TrailInnerStrokeEffect effect;
    public final float showAlpha;
    public final float targetAlpha;

    public AlphaResetAnimatorListener(float showAlpha, float targetAlpha, TrailInnerStrokeEffect trailInnerStrokeEffect) {
        this.effect = trailInnerStrokeEffect;
        this.showAlpha = showAlpha;
        this.targetAlpha = targetAlpha;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        StringBuilder appendEffect = TrailStrokeUtil.appendEffect(this.effect, new StringBuilder(), " createResetAngleAnimator(): onAnimationCancel, showAlpha = ");
        appendEffect.append(this.showAlpha).append(", targetAlpha = ");
        DebugLog.appendFloatAndLog(appendEffect, this.targetAlpha, "TrailInnerStrokeEffect");
        // Cancel takes the same path as end, so an interrupted animation leaves the effect at
        // targetAlpha instead of at an in-between value.
        this.effect.applyAlpha(this.targetAlpha, 0);
        this.effect.redrawBorder();
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        StringBuilder appendEffect = TrailStrokeUtil.appendEffect(this.effect, new StringBuilder(), " createResetAngleAnimator(): onAnimationEnd, showAlpha = ");
        appendEffect.append(this.showAlpha).append(", targetAlpha = ");
        DebugLog.appendFloatAndLog(appendEffect, this.targetAlpha, "TrailInnerStrokeEffect");
        this.effect.applyAlpha(this.targetAlpha, 0);
        this.effect.redrawBorder();
    }
}
