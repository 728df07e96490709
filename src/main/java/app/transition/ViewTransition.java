package app.transition;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torviria.uidesign.transition.ShareTransitionManager;

/**
 * Places the menu box and a target page box inside the container. extraOffset is stored here but
 * not read in this class.
 */
public class ViewTransition extends ShareTransitionManager {

    public int targetHeight;
    public int targetWidth;

    public int extraOffset;

    public ViewTransition(ViewGroup container, int extraOffset) {
        super(container);
        this.extraOffset = extraOffset;
    }

    @Override
    public void layoutSnapshots(FrameLayout.LayoutParams menulp, FrameLayout.LayoutParams pagelp) {
        // The menu box takes its size and margins from the inherited fields, with each margin
        // being one value minus another.
        menulp.width = anchorWidth;
        menulp.height = anchorHeight;
        menulp.leftMargin = anchorX - containerX;
        menulp.topMargin = anchorY - containerY;

        // The target box is centered on the anchor box, both relative to the container.
        pagelp.width = targetWidth;
        pagelp.height = targetHeight;
        // Centers the target box on the menu box. For example, with a left of 80, anchorWidth = 200 and
        // targetWidth = 300, the margin is 80 + 100 - 150 = 30. The result is negative when the
        // target box is wider than twice the left edge plus half the anchor width.
        pagelp.leftMargin = Math.round((anchorX - containerX) + anchorWidth / 2f - targetWidth / 2f);
        pagelp.topMargin = Math.round((anchorY - containerY) + anchorHeight / 2f - targetHeight / 2f);
    }
}
