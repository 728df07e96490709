/*
 * An image view that reports each touch event reaching its dispatchTouchEvent to an optional
 * listener before normal dispatch. The listener only observes the event and cannot consume it.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class SwitchButtonImageView extends AppCompatImageView {

    public OnDispatchTouchListener touchListener;

    public SwitchButtonImageView(Context context) {
        super(context);
    }

    public SwitchButtonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButtonImageView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no listener set, events go straight to the default dispatch.
        if (this.touchListener != null) {
            touchListener.onDispatchTouch(ev);
        }

        // The return value, and so whether this view handles the gesture, comes only from the
        // superclass.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Holds one listener at a time; passing null removes it.
     */
    public void setOnDispatchTouchListener(OnDispatchTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface OnDispatchTouchListener {
        void onDispatchTouch(MotionEvent event);
    }

}
