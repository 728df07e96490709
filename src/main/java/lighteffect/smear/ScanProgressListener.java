/*
 * Drives both scan effects of the view from one float animator and requests a redraw on every
 * frame.
 */
package lighteffect.smear;

import android.animation.ValueAnimator;

import com.vivo.systemlighteffect.smear.DoubleLongPressScanView;

public class ScanProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final DoubleLongPressScanView view;

    public ScanProgressListener(DoubleLongPressScanView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        // The value is scaled to a long, so 0.25 gives 50000.
        view.scanEffectA.update((long) (fraction * 200000f));
        view.scanEffectB.update((long) (fraction * 200000f));
        view.invalidate();
    }
}
