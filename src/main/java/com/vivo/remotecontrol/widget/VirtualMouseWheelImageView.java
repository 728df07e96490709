/*
 * Turns touches on an image view into wheel events. The down position is kept in downY, and each
 * move reports the vertical offset from it as a truncated int. Up or cancel reports the stop. A
 * listener set through setWheelMoveListener gets both calls; with none set, the touches are still
 * consumed.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The wheel of the virtual mouse: a vertical drag on it reports the distance moved since the
 * finger went down, and lifting the finger reports the stop.
 */
public class VirtualMouseWheelImageView extends AppCompatImageView {

    public WheelMoveListener wheelMoveListener;
    /**
     * Y of the last ACTION_DOWN in view coordinates; every move is measured from it, so the
     * reported distance is cumulative over the gesture, not per event.
     */
    public float downY;

    public interface WheelMoveListener {
        void onWheelMove(int distance);

        void onWheelStop();
    }

    public VirtualMouseWheelImageView(Context context) {
        this(context, null);
    }

    public VirtualMouseWheelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWheelMoveListener(WheelMoveListener listener) {
        this.wheelMoveListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                if (wheelMoveListener != null) {
                    // Example: down at 100.0 and a move to 137.8 reports 37; a move to 62.5
                    // reports -37, because the cast truncates toward zero.
                    wheelMoveListener.onWheelMove((int) (event.getY() - downY));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (wheelMoveListener != null) {
                    wheelMoveListener.onWheelStop();
                }
                break;
            default:
                break;
        }
        // Returning true for every action, down included, keeps the later move, up and cancel
        // events of the gesture coming to this view.
        return true;
    }
}
