/*
 * Lays children out as a FrameLayout while giving each one CollapsingLayoutParams that carry two
 * extra integers read from the child's XML attributes. Because checkLayoutParams accepts only that
 * type, the framework routes any other params through generateLayoutParams(LayoutParams). That
 * conversion keeps margins and gravity, and copies the two integers only from another
 * CollapsingLayoutParams. Children added without params get MATCH_PARENT in both directions.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class VCollapsingToolbarLayoutBase extends FrameLayout {
    public VCollapsingToolbarLayoutBase(Context context) {
        super(context);
    }

    public VCollapsingToolbarLayoutBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VCollapsingToolbarLayoutBase(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        // Called while inflating a child, so titleCenter and viewShowType come straight from that
        // child's XML tag.
        return new CollapsingLayoutParams(getContext(), attributeSet);
    }

    public VCollapsingToolbarLayoutBase(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public static class CollapsingLayoutParams extends FrameLayout.LayoutParams {
        /**
         * Both integers stay 0 when the attribute is missing or when params are built from sizes
         * alone.
         */
        public int titleCenter = 0;
        public int viewShowType = 0;

        public CollapsingLayoutParams(int width, int height) {
            super(width, height);
        }

        public CollapsingLayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            // No default style is passed, so only values on the child's tag or its style attribute
            // apply. The array is recycled right after both reads and must not be used afterwards.
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.VCollapsingToolbarLayoutBase_Layout);
            this.titleCenter = obtainStyledAttributes.getInt(R.styleable.VCollapsingToolbarLayoutBase_Layout_vIsVToolbarTitleCenter, 0);
            this.viewShowType = obtainStyledAttributes.getInt(R.styleable.VCollapsingToolbarLayoutBase_Layout_vviewShowType, 0);
            obtainStyledAttributes.recycle();
        }

        public CollapsingLayoutParams(ViewGroup.LayoutParams layoutParams) {
            // Non-margin params are wrapped so the margin-aware superclass constructor can be
            // used; the wrapper carries width and height with zero margins.
            super(layoutParams instanceof MarginLayoutParams ? (MarginLayoutParams) layoutParams : new MarginLayoutParams(layoutParams));
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                this.gravity = ((FrameLayout.LayoutParams) layoutParams).gravity;
            }
            copyFrom(layoutParams);
        }

        public final void copyFrom(ViewGroup.LayoutParams layoutParams) {
            // A plain or FrameLayout source leaves both integers at their current values, which is
            // 0 for a freshly built instance.
            if (!(layoutParams instanceof CollapsingLayoutParams)) {
                return;
            }
            CollapsingLayoutParams collapsingLayoutParams = (CollapsingLayoutParams) layoutParams;
            this.titleCenter = collapsingLayoutParams.titleCenter;
            this.viewShowType = collapsingLayoutParams.viewShowType;
        }

        public int getViewShowType() {
            return this.viewShowType;
        }

        public int getTitleCenter() {
            return this.titleCenter;
        }
    }

    @Override
    public CollapsingLayoutParams generateDefaultLayoutParams() {
        return new CollapsingLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new CollapsingLayoutParams(layoutParams);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Returning false for any other type makes ViewGroup convert the params through
        // generateLayoutParams before the child is attached.
        return layoutParams instanceof CollapsingLayoutParams;
    }
}
