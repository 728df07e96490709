package com.torviria.widget.telrirel;

import grid.ResponsiveState;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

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

    public List getHoverContentLayouts() {
        return null;
    }

    public float getHoverCornerRadiusDp() {
        return 0f;
    }

    public ResponsiveState getResponsiveStateForHover() {
        return null;
    }

    public boolean hasIconAndTitleItems() {
        return false;
    }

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
