/*
 * Image view that tells an optional listener about each setVisibility call, reporting only whether
 * the new value is VISIBLE.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomImageView extends AppCompatImageView {

    public OnVisibilityChangeListener visibilityListener;

    public CustomImageView(Context context) {
        // The shorter constructors chain down to the three-argument one with a null AttributeSet
        // and a defStyleAttr of 0.
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnVisibilityChangeListener getVisibilityListener() {
        return visibilityListener;
    }

    @Override
    public void setVisibility(int visibility) {
        // The superclass is updated first, so the view already has its new visibility when the
        // listener runs.
        super.setVisibility(visibility);
        if (visibilityListener != null) {
            // INVISIBLE and GONE both report false. The listener fires on every call, even when
            // the visibility does not change.
            visibilityListener.onVisibilityChanged(visibility == VISIBLE);
        }
    }

    public void setVisibilityListener(OnVisibilityChangeListener listener) {
        this.visibilityListener = listener;
    }


    // 定义自定义监听器
    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(boolean visible);
    }
}
