/*
 * Positions two snapshot views inside a container during a view transition. The anchor snapshot
 * keeps the anchor's size and position, and the target snapshot keeps its own size but is centered
 * on the anchor.
 */
package app.transition;

import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FabOverlayLayout extends ViewTransition {

  public FabOverlayLayout(ViewGroup container) {
    super(container, 13);
  }

  @Override
  public void layoutSnapshots(FrameLayout.LayoutParams anchorLp,
      FrameLayout.LayoutParams targetLp) {
    // The margins place the anchor relative to the container origin. For example, an anchor at x
    // 300 in a container at x 100 gets leftMargin 200.
    anchorLp.width = anchorWidth;
    anchorLp.height = anchorHeight;
    anchorLp.leftMargin = anchorX - containerX;
    anchorLp.topMargin = anchorY - containerY;

    // Center the target snapshot on the anchor snapshot.
    int targetW = targetWidth;
    int targetH = targetHeight;
    // With leftMargin 200 and width 100, cx is 250, so a 60-wide target gets leftMargin 220.
    // Integer division truncates odd sizes, so a width of 61 counts as 30 on each side.
    int cx = anchorLp.leftMargin + anchorLp.width / 2;
    int cy = anchorLp.topMargin + anchorLp.height / 2;
    targetLp.width = targetW;
    targetLp.height = targetH;
    targetLp.leftMargin = cx - targetW / 2;
    targetLp.topMargin = cy - targetH / 2;
  }
}
