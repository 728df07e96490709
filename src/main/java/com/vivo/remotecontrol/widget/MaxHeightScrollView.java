/*
 * Caps the height it measures at maxHeight by rewriting the height spec in onMeasure before
 * ScrollView measures.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that is never taller than its maximum height (0: no limit), so long dialog content
 * scrolls instead of pushing the buttons off screen.
 */
public class MaxHeightScrollView extends ScrollView {
    public int maxHeight = 0;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int limit = maxHeight;
            // An unspecified spec has no size to respect, so only maxHeight bounds it; otherwise
            // the smaller of the two wins.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                limit = Math.min(limit, MeasureSpec.getSize(heightMeasureSpec));
            }
            // AT_MOST lets short content stay short. With maxHeight 400 and an exact parent height
            // of 300, the view gets up to 300; with an unspecified parent height, up to 400. An
            // exact parent size becomes an upper bound too.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
