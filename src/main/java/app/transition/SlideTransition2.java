package app.transition;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.uidesign.transition.ShareTransitionController;
import com.torviria.uidesign.transition.ShareTransitionManager;

/**
 * Slide-based transition variant 2.
 */
public class SlideTransition2 extends MenuTransition {
    /**
     * Menu transition whose target point is offset from the menu centre by distances taken from
     * the preset.
     */
    public SlideTransition2(ShareTransitionManager act, ShareTransitionController.TransitionCallback cb) {
        super(act, cb);
    }

    /**
     * The horizontal offset flips sign in right-to-left layouts. The vertical offset is always
     * subtracted, so the target sits above the centre. pageOffsetX, pageOffsetY and pageOffsetBottom
     * are passed through DensityUtils2.dp2pxBySystem together with the host's context to turn them into pixels.
     */
    @Override
    public void updateAnchorCenter() {
        float mult = isRtl() ? -1.0f : 1.0f;
        this.targetX = this.menuCenterX + mult * DensityUtils2.dp2pxBySystem(this.host.getContext(), this.spec.pageOffsetX);
        this.targetY = this.menuCenterY - DensityUtils2.dp2pxBySystem(this.host.getContext(), this.spec.pageOffsetY);
        this.menuLeft = (int) this.anchorCenterX;
        this.menuTop = (int) (this.anchorCenterY + DensityUtils2.dp2pxBySystem(this.host.getContext(), this.spec.pageOffsetBottom));
        this.anchorCenterYInt = (int) this.anchorCenterY;
    }

    /**
     * Chooses the preset from the measured content height, so taller or shorter menus get matching
     * motion values.
     */
    @Override
    public BaseTransitionConfig createSpec() {
        return MotionPreset.forLevel(BaseTransitionConfig.levelForDuration(computeContentHeight()));
    }
}
