/*
 * Deprecated divider view that adds no behaviour of its own: each constructor chains down to the
 * three-argument form, which hands context, attributes and style attribute to the parent divider.
 */
package com.vivo.common.widget.components.divider;

import android.content.Context;
import android.util.AttributeSet;

@Deprecated
public class VDivider extends com.torviria.widget.dividerline.VDivider {
    /**
     * Passes a null attribute set, so the parent receives no XML attributes.
     */
    public VDivider(Context context) {
        this(context, null);
    }

    public VDivider(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VDivider(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
