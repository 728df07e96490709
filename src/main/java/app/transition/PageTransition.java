/*
 * Variant of MenuTransition that draws its parameters from the shared LinearPreset. It places the
 * animation target away from the menu center by the preset's page offsets, converted from dp to
 * pixels. The horizontal offset is flipped for right-to-left layouts, and the menu's left and top
 * come from the anchor center.
 */
package app.transition;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.uidesign.transition.ShareTransitionController;
import com.torviria.uidesign.transition.ShareTransitionManager;

public class PageTransition extends MenuTransition {

    public PageTransition(ShareTransitionManager shareTransitionManager, ShareTransitionController.TransitionCallback transitionCallback) {
        super(shareTransitionManager, transitionCallback);
    }

    @Override
    public BaseTransitionConfig createSpec() {
        return LinearPreset.getInstance();
    }

    @Override
    public void updateAnchorCenter() {
        boolean rtl = isRtl();
        // The horizontal offset is mirrored in right-to-left layouts.
        float direction = rtl ? -1.0F : 1.0F;
        // For example, if pageOffsetX converts to 50 px and menuCenterX is 500, targetX is 450 for
        // left-to-right and 550 for right-to-left. The vertical offset is always subtracted.
        targetX = menuCenterX - direction * DensityUtils2.dp2pxBySystem(host.getContext(), spec.pageOffsetX);
        targetY = menuCenterY - DensityUtils2.dp2pxBySystem(host.getContext(), spec.pageOffsetY);
        // The int casts truncate toward zero, so an anchor center of 120.9 gives a menuLeft of
        // 120.
        menuLeft = (int) anchorCenterX;
        menuTop = (int) (anchorCenterY + DensityUtils2.dp2pxBySystem(host.getContext(), spec.pageOffsetBottom));
        anchorCenterYInt = (int) anchorCenterY;
    }

}
