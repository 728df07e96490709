/*
 * Adjusts a LinearLayout on hover response by switching orientation between the active and default
 * values. With responsive mode on, it also resizes the first visible child, either by starting or
 * reversing the layout state's primary animators, or by setting a height and later restoring the
 * saved one. It always returns false, so the tree walk continues into the children.
 */
package response;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import hover.listener.HoverTouchFilter;
import responsive.attr.RxuiAttrs;
import responsive.attr.RxuiAttrsUtil;
import rxui.util.RxuiLog;

public class LinearLayoutResponse implements HoverTouchFilter {

    public final String logTag = "LinearLayoutResponse";

    @Override
    public boolean filterTouch(View view, boolean response, RxuiAttrs rxuiAttrs) {
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            // orientation
            if (rxuiAttrs.getActiveAttrs().getOrientation() >= 0) {
                // Reached only when the active orientation is non-negative; leaving then applies
                // the default android orientation.
                if (response) {
                    linearLayout.setOrientation(rxuiAttrs.getActiveAttrs().getOrientation());
                } else {
                    linearLayout.setOrientation(rxuiAttrs.getAndroidAttrs().getOrientation());
                }
            }
            if (rxuiAttrs.getResponseAttrs().isResponsiveEnabled()) {
                // A negative index means no child is visible, and nothing is resized.
                int firstVisibleChild = RxuiAttrsUtil.getFirstVisibleChildIndex(linearLayout);
                RxuiLog.debug(logTag, "firstVisibleChild : " + firstVisibleChild);

                if (firstVisibleChild >= 0) {
                    View firstVisibleChildView = linearLayout.getChildAt(firstVisibleChild);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) firstVisibleChildView.getLayoutParams();
                    RxuiLog.debug(logTag, "getFirstChildHeight() : " + layoutParams.height);
                    if (response) {
                        // Animators take precedence: with a primary list present, no height is
                        // saved or set.
                        if (rxuiAttrs.getLayoutState() != null && rxuiAttrs.getLayoutState().getPrimaryList() != null) {
                            ArrayList<ObjectAnimator> animators = rxuiAttrs.getLayoutState().getPrimaryList();
                            for (ObjectAnimator animator : animators) {
                                animator.start();
                            }
                        } else {
                            // The child's original height is saved in the mode field, plus 3, before
                            // being overwritten: no height is below WRAP_CONTENT (-2), so a saved one,
                            // 0 included, never reads as the field's 0 that means nothing to restore.
                            rxuiAttrs.getAndroidAttrs().setMode(layoutParams.height + 3);
                            // The new height is RxuiAttrsUtil.getViewCenterCoord of the
                            // LinearLayout itself, not of the child.
                            layoutParams.height = RxuiAttrsUtil.getViewCenterCoord(view);
                        }
                    } else {
                        if (rxuiAttrs.getLayoutState() != null && rxuiAttrs.getLayoutState().getPrimaryList() != null) {
                            ArrayList<ObjectAnimator> animators = rxuiAttrs.getLayoutState().getPrimaryList();
                            for (ObjectAnimator animator : animators) {
                                animator.reverse();
                            }
                        } else if (rxuiAttrs.getAndroidAttrs().getMode() != 0) {
                            // Example: a MATCH_PARENT child (-1) was saved as 2, and 2 - 3
                            // restores -1.
                            layoutParams.height = rxuiAttrs.getAndroidAttrs().getMode() - 3;
                        }
                    }
                    // The params are set back on the child even when unchanged, which requests a
                    // new layout pass.
                    firstVisibleChildView.setLayoutParams(layoutParams);
                }
            }
        }
        return false;
    }

}
