package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One mouse key of LeftRightMouseView: a click and a long click on it reach the OnKeyClickListener.
 */
public class MouseKeyImageView extends ImageView {
    public OnKeyClickListener keyClickListener;

    public MouseKeyImageView(Context context) {
        super(context);
        init();
    }

    public MouseKeyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        setOnClickListener(v -> {
            if (keyClickListener != null) {
                keyClickListener.onKeyClick();
            }
        });
        setOnLongClickListener(v -> {
            if (keyClickListener != null) {
                keyClickListener.onKeyLongClick();
            }
            return true;
        });
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        this.keyClickListener = listener;
    }

    public interface OnKeyClickListener {
        void onKeyClick();

        void onKeyLongClick();
    }
}
