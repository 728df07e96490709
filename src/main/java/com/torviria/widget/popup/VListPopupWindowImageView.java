/*
 * ImageView that keeps its own tint list and applies it only when the drawable is a
 * VectorDrawable, clearing the tint for any other drawable. The tint is checked again both when a
 * new drawable is set and when the stored tint changes.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VListPopupWindowImageView extends ImageView {

    public VListPopupWindowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorStateList imageTintList;
    public final void applyTint(Drawable drawable) {
        // With no stored tint, the view's current tint is left as it is.
        if (imageTintList == null) {
            return;
        }

        // 不是矢量图
        if (!(drawable instanceof VectorDrawable)) {
            this.setImageTintList(null);
            return;
        }

        // 矢量图直接加上tint
        this.setImageTintList(imageTintList);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The tint is chosen from the incoming drawable before the superclass stores it.
        this.applyTint(drawable);
        super.setImageDrawable(drawable);
    }

    public void setImageTintListTorviRia(ColorStateList tint) {
        imageTintList = tint;
        this.applyTint(this.getDrawable());
    }
}
