package app.transition;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.uidesign.transition.a0_2;
import com.torviria.uidesign.transition.h0_2;

/**
 * Slide-based transition variant 2.
 */
public class SlideTransition2 extends MenuTransition {
    /**
     * Menu transition whose target point is offset from the menu centre by distances taken from
     * the preset.
     */
    public SlideTransition2(h0_2 act, a0_2.a_2 cb) {
        super(act, cb);
    }

    /**
     * The horizontal offset flips sign in right-to-left layouts. The vertical offset is always
     * subtracted, so the target sits above the centre. cfgS2, cfgT2 and cfgU2 are passed through
     * DensityUtils2.b together with host.j(), presumably to turn them into pixel values.
     */
    @Override
    public void updateAnchorCenter() {
        float mult = isRtl() ? -1.0f : 1.0f;
        this.targetX = this.menuCenterX + mult * DensityUtils2.b(this.host.j(), this.spec.cfgS2);
        this.targetY = this.menuCenterY - DensityUtils2.b(this.host.j(), this.spec.cfgT2);
        this.menuLeft = (int) this.anchorCenterX;
        this.menuTop = (int) (this.anchorCenterY + DensityUtils2.b(this.host.j(), this.spec.cfgU2));
        this.anchorCenterYInt = (int) this.anchorCenterY;
    }

    /**
     * Chooses the preset from the duration X(), so longer or shorter runs get matching motion
     * values.
     */
    @Override
    public BaseTransitionConfig createSpec() {
        return MotionPreset.forLevel(BaseTransitionConfig.levelForDuration(X()));
    }
}
