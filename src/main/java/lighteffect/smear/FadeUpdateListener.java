/*
 * Applies a float animator's value to the scan view: each of the five paints gets alpha 255 times
 * the value, and progress takes the raw value.
 */
package lighteffect.smear;

import android.animation.ValueAnimator;

import com.vivo.systemlighteffect.smear.DoubleLongPressScanView;

public class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final DoubleLongPressScanView view;

    public FadeUpdateListener(DoubleLongPressScanView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        // Truncates toward zero: 0.3 gives 76, from 76.5.
        int alpha = (int) (255 * fraction);
        view.blurPaint.setAlpha(alpha);
        view.strokePaint.setAlpha(alpha);
        view.outerPaint.setAlpha(alpha);
        view.scanPaintA.setAlpha(alpha);
        view.scanPaintB.setAlpha(alpha);
        view.progress = fraction;
    }
}
