package app.transition;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.uidesign.transition.ShareTransitionController;
import com.torviria.uidesign.transition.ShareTransitionManager;

public class SlideTransition extends MenuTransition {

  public SlideTransition(ShareTransitionManager manager,
      ShareTransitionController.TransitionCallback callback) {
    super(manager, callback);
  }

  @Override
  public void updateAnchorCenter() {
    // Mirror the horizontal offset for right-to-left layouts.
    float direction = isRtl() ? -1f : 1f;
    // Offsets are stored in dp and converted to pixels for the current display density.
    float dx = DensityUtils2.dp2px(host.getContext(),
        spec.pageOffsetX);
    float dy = DensityUtils2.dp2px(host.getContext(),
        spec.pageOffsetY);
    // With pageOffsetX 25 the target lands 25 dp right of the menu center, or 25 dp left in
    // right-to-left layouts; the vertical offset is never mirrored.
    targetX = menuCenterX + direction * dx;
    targetY = menuCenterY + dy;
    float anchorTop = anchorCenterY
        - DensityUtils2.dp2px(host.getContext(),
            spec.pageOffsetBottom);
    // Float coordinates are truncated toward zero by the int casts.
    menuLeft = (int) anchorCenterX;
    menuTop = (int) anchorTop;
    anchorCenterYInt = (int) anchorCenterY;
  }

  @Override
  public BaseTransitionConfig createSpec() {
    // The preset follows the measured content height, so a menu of different height may use a
    // different shared MotionSpec.
    return MotionSpec.obtainFor(BaseTransitionConfig.levelForDuration(computeContentHeight()));
  }
}
