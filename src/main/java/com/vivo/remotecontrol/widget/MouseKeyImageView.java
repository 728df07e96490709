/*
 * Turns raw touches on the image into two listener calls, one at the finger down and one at the
 * finger up or cancel, so the listener can follow how long the key is held.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * One mouse key of LeftRightMouseView: pressing and releasing it reach the OnKeyClickListener
 * (onKeyClick on press, onKeyLongClick on release).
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
        // The key's press (onKeyClick) and release (onKeyLongClick) follow the finger.
        setOnTouchListener((v, event) -> {
            if (keyClickListener != null) {
                // getActionMasked strips the pointer index bits, so the action compares equal
                // whatever pointer index comes with it.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    keyClickListener.onKeyClick();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                        || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    keyClickListener.onKeyLongClick();
                }
            }
            // true keeps the whole gesture with this view, even with no listener set, which is why
            // the up and cancel events reach this handler.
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
