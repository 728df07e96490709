/*
 * A FrameLayout for a floating menu bar that supplies values to a hover effect. Its direct
 * LinearLayout children serve as the rows of items. The corner radius, the icon-and-title flag and
 * the change hooks all return fixed values.
 */
package com.torviria.widget.telrirel;

import grid.ResponsiveState;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** A floating menu bar. */
public class FloatTalraLinView extends FrameLayout {
    public FloatTalraLinView(Context context) {
        super(context);
    }

    public FloatTalraLinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatTalraLinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FloatTalraLinView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int Platform;
    public int moreItemLayout;

    public int getCornerRadiusPx() {
        return 0;
    }

    /** The rows of menu items under the bar, whose items take the hover effect. */
    public List getHoverContentLayouts() {
        List<LinearLayout> layouts = new ArrayList<>();
        // Looks only at direct children, in child order, so nested LinearLayouts are not
        // collected; a new list is built on each call.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof LinearLayout) {
                layouts.add((LinearLayout) getChildAt(i));
            }
        }
        return layouts;
    }

    public float getHoverCornerRadiusDp() {
        // Converts pixels to dp by dividing by the screen density; since getCornerRadiusPx returns
        // 0, the result is always 0, e.g. 0 / 2.75 = 0.
        return getCornerRadiusPx() / getResources().getDisplayMetrics().density;
    }

    public ResponsiveState getResponsiveStateForHover() {
        return grid.DeviceUtils.getResponsiveState(getContext());
    }

    public boolean hasIconAndTitleItems() {
        return false;
    }

    /**
     * Both change hooks, like syncFusionDelegate, ignore their arguments and always return null.
     */
    public Object onGroupExpandChanged(FrameLayout frameLayout, boolean flag) {
        return null;
    }

    public Object onProcessContainerChanged(FrameLayout frameLayout, boolean flag) {
        return null;
    }

    public Object syncFusionDelegate() {
        return null;
    }
}
