/*
 * Inflates its layout into itself and listens for touches on it. On a finger down it asks
 * SuspensionBallManager to show the edge strip and then to remove this view, in that order.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.remotecontrol.R;

import app.control.SuspensionBallManager;

/**
 * The half ball left at the screen edge once the edge strip has hidden itself. A touch brings the
 * edge strip back.
 */
public class HideSuspensionBallView extends LinearLayout {

    public View rootView;

    public Context context;

    public HideSuspensionBallView(Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.suspension_ball_hide, this, true);
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger down acts, so later events of the same gesture do nothing more.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SuspensionBallManager.getInstance().showWelt(context);
                    SuspensionBallManager.getInstance().removeHideView(context);
                }
                // Returns true for every event, so the whole gesture stays with this view and
                // doesn't fall through to what lies behind it.
                return true;
            }
        });
    }

    public void setVisibilityState(int visibility) {
        setVisibility(visibility);
    }
}
