/*
 * Lays out a SideView's visible children at their measured sizes, like FrameLayout gravity layout,
 * but treats two side containers differently. Those containers are placed just outside the padded
 * area: to its left when their resolved horizontal gravity is LEFT, and past its right edge
 * otherwise. Margins are ignored for them. Children set to GONE are skipped, and an unspecified
 * gravity (-1) is treated as TOP|START.
 */
package com.vivo.rxui.view.sideview;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.libresponsive.R;

/**
 * Holds only a static method, so no instance is needed.
 */
public abstract class SideViewLayoutHelper {

    /**
     * Only the differences right - left and bottom - top are used, so child coordinates are
     * relative to the layout itself.
     */
    public static void layoutChildren(SideView layout, boolean changed, int left, int top,
                               int right, int bottom) {

        final int count = layout.getChildCount();

        final int parentLeft = layout.getPaddingLeft();
        // e.g. bounds 0 to 1080 with 24 px right padding give parentRight 1056.
        final int parentRight = right - left - layout.getPaddingRight();

        final int parentTop = layout.getPaddingTop();
        final int parentBottom = bottom - top - layout.getPaddingBottom();

        for (int i = 0; i < count; i++) {
            final View child = layout.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final FrameLayout.LayoutParams lp =
                        (FrameLayout.LayoutParams) child.getLayoutParams();

                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();

                int childLeft;
                int childTop;

                int gravity = lp.gravity;
                // -1 is FrameLayout's value for an unspecified gravity.
                if (gravity == -1) {
                    gravity = Gravity.TOP | Gravity.START;
                }

                final int layoutDirection = layout.getLayoutDirection();
                // START and END are resolved to LEFT and RIGHT for the horizontal decision;
                // vertical gravity comes from the raw value.
                final int absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
                final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;

                // e.g. parentLeft 0 and width 300 give childLeft -300, fully off the left side.
                // Any horizontal gravity other than LEFT, including CENTER_HORIZONTAL, puts the
                // child at parentRight.
                if (child.getId() == R.id.main_side_container || child.getId() == R.id.supply_side_container) {
                    if ((absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
                        childLeft = parentLeft - width;
                    } else {
                        childLeft = parentRight;
                    }
                } else {
                    switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                        case Gravity.CENTER_HORIZONTAL:
                            // e.g. parentLeft 0, parentRight 1000, width 400 and no margins give
                            // childLeft 300.
                            childLeft = (parentRight - parentLeft - width) / 2 +
                                    parentLeft + lp.leftMargin - lp.rightMargin;
                            break;
                        case Gravity.RIGHT:
                            childLeft = parentRight - width - lp.rightMargin;
                            break;
                        case Gravity.LEFT:
                        // LEFT and any other value, including no horizontal bits, align to the
                        // left padding plus the left margin.
                        default:
                            childLeft = parentLeft + lp.leftMargin;
                    }
                }

                switch (verticalGravity) {
                    case Gravity.TOP:
                        childTop = parentTop + lp.topMargin;
                        break;
                    case Gravity.CENTER_VERTICAL:
                        childTop = (parentBottom - parentTop - height) / 2 +
                                parentTop + lp.topMargin - lp.bottomMargin;
                        break;
                    case Gravity.BOTTOM:
                        childTop = parentBottom - height - lp.bottomMargin;
                        break;
                    // No vertical bits place the child at the top padding plus the top margin.
                    default:
                        childTop = parentTop + lp.topMargin;
                }
                // The child keeps its measured width and height; only its position is chosen here.
                child.layout(childLeft, childTop, childLeft + width, childTop + height);
            }
        }
    }
}
