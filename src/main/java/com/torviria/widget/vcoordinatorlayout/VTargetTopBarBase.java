/*
 * Extends VBlurLinearLayout with the resource id of a search view declared through an XML
 * attribute. Its TopBarLayoutParams let a child mark itself as a toolbar container. Both the id
 * and the flag are read from attributes only at construction; the getters just report what was
 * read.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torviria.core.blur.VBlurLinearLayout;

public class VTargetTopBarBase extends VBlurLinearLayout {
    /**
     * Stays 0 when built through the one-argument constructor, because only the two- and
     * three-argument constructors read the attribute.
     */
    public int searchViewId;

    public VTargetTopBarBase(Context context) {
        super(context);
    }

    public int getVSearchViewId() {
        return this.searchViewId;
    }

    public VTargetTopBarBase(Context context, AttributeSet attributeSet) {
        // Delegates with defStyleAttr 0 so the attribute is read in one place.
        this(context, attributeSet, 0);
    }

    public VTargetTopBarBase(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.VTargetTopBarBase, defStyleAttr, 0);
        // A tag without the attribute yields -1, which differs from the 0 left by the one-argument
        // constructor.
        this.searchViewId = obtainStyledAttributes.getResourceId(R.styleable.VTargetTopBarBase_vVSearchViewId, -1);
        obtainStyledAttributes.recycle();
    }

    public static abstract class TopBarLayoutParams extends VBlurLinearLayout.BlurLayoutParams {
        /**
         * Stays false unless the params are built from XML with the attribute set; the copy
         * constructors below do not carry it over from their source.
         */
        public boolean toolbarContainer = false;

        public boolean isToolbarContainer() {
            return this.toolbarContainer;
        }

        public TopBarLayoutParams(int width, int height) {
            super(width, height);
        }

        public TopBarLayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            // No default style is passed, so only the child's tag and its style attribute can set
            // the flag.
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.VTargetTopBarBase_Layout);
            this.toolbarContainer = obtainStyledAttributes.getBoolean(R.styleable.VTargetTopBarBase_Layout_vlayout_isVToolbarContainer, false);
            obtainStyledAttributes.recycle();
        }

        public TopBarLayoutParams(ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
        }

        public TopBarLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
            super(marginLayoutParams);
        }

        public TopBarLayoutParams(LinearLayout.LayoutParams layoutParams) {
            super(layoutParams);
        }
    }
}
