/*
 * A floating window view: its touch listener moves the window by editing and reapplying
 * WindowManager layout params, treats a touch that never leaves the touch slop as a tap, and on
 * release snaps a dragged ball to the nearer screen edge. setParams must receive the same
 * LayoutParams object the view was added with, because moves only take effect through it. A
 * SafeHandler message (what 1), scheduled after every release and whenever the ball comes back
 * into view, swaps the ball for the edge strip through SuspensionBallManager after 3 s. A new
 * touch or hiding the ball cancels it.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.service.SuspensionBallService;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

import app.control.SuspensionBallManager;

import app.util3.SafeHandler;

/**
 * The whole floating ball (ball mode). It can be dragged up and down along its screen edge and
 * released to either side; a tap does what a tap on the edge strip does. Left alone for a while it
 * goes back to the edge strip.
 */
public class SuspensionBallView extends LinearLayout {

    /**
     * Inflating with attachToRoot true returns the root passed in, so this is the view itself, and
     * the touch listener covers the whole ball.
     */
    public View rootView;

    public WindowManager windowManager;

    public WindowManager.LayoutParams params;

    public Context context;

    public SafeHandler messageHandler = new SafeHandler(msg -> handleMessage(msg));

    public SuspensionBallView(Context context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rootView = LayoutInflater.from(context).inflate(R.layout.suspension_ball_view, this, true);
        rootView.setOnTouchListener(new OnTouchListener() {
            // Raw screen position of the down, window position at the down, and whether the finger
            // has passed the touch slop since.
            int downX, downY, startX, startY;
            boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // A touch keeps the ball out until the finger is lifted.
                        cancelAutoHide();
                        // Raw coordinates are used because the window itself moves under the
                        // finger, which would shift view-relative coordinates.
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        moved = false;
                        // Without params the start position keeps its previous values, but moves
                        // are applied only when params exist anyway.
                        if (params != null) {
                            startX = params.x;
                            startY = params.y;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        int dx = (int) event.getRawX() - downX;
                        int dy = (int) event.getRawY() - downY;
                        // The slop only decides tap versus drag; the window follows the finger
                        // even within it.
                        int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                            moved = true;
                        }
                        // Layout is updated only while the view has a parent, that is, while it is
                        // added to a window.
                        if (params != null && getParent() != null) {
                            params.x = startX + dx;
                            params.y = startY + dy;
                            windowManager.updateViewLayout(SuspensionBallView.this, params);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (!moved) {
                            onTap();
                        } else if (params != null && getParent() != null) {
                            // Released, the ball settles on the nearer screen edge.
                            int centerX = params.x + params.width / 2;
                            // The side is written into SuspensionBallManager's shared flag. For
                            // example, with screen width 1080, width 200 and x 300, the centre 400
                            // is below 540, so the ball goes left at x = weltWidth − ballWidth; on
                            // the right it goes to x = screenWidth − weltWidth.
                            SuspensionBallManager.isLeftSide = centerX < SuspensionBallService.screenWidth / 2;
                            if (SuspensionBallManager.isLeftSide) {
                                params.x = SuspensionBallManager.weltWidth - SuspensionBallManager.ballWidth;
                            } else {
                                params.x = SuspensionBallService.screenWidth - SuspensionBallManager.weltWidth;
                            }
                            windowManager.updateViewLayout(SuspensionBallView.this, params);
                        }
                        // Runs after every release, taps included, so an untouched ball always
                        // turns back into the strip.
                        scheduleAutoHide();
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        });
    }

    public final void onTap() {
        // Shares the edge strip's debounce, so rapid taps on either view start only one activity.
        if (WeltSuspensionBallView.isWithinDebounce()) {
            return;
        }
        Intent intent;
        // As on the edge strip: home screen while the remote control screen is in front,
        // otherwise this app's launch activity.
        if (RemoteControlActivity.isActivityResumed) {
            intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        context.startActivity(intent);
    }

    public void setParams(WindowManager.LayoutParams params) {
        this.params = params;
    }

    /**
     * Use this instead of setVisibility so the auto-hide timer follows visibility; hiding cancels
     * any pending swap.
     */
    public void setVisibilityState(int visibility) {
        if (visibility == GONE) {
            cancelAutoHide();
        } else if (visibility == VISIBLE && getVisibility() != VISIBLE) {
            // The service's 500 ms poll shows a shown ball again: only a ball coming back starts its timer.
            scheduleAutoHide();
        }
        setVisibility(visibility);
    }

    /**
     * Message 1 fires after 3 s and turns the ball back into the edge strip.
     */
    public void scheduleAutoHide() {
        // Any earlier pending message is removed first, so only one 3 s countdown runs and each
        // call restarts it.
        cancelAutoHide();
        Message msg = new Message();
        msg.what = 1;
        messageHandler.sendMessageDelayed(msg, 3 * 1000);
    }

    public void cancelAutoHide() {
        if (messageHandler != null) {
            messageHandler.removeMessages(1);
        }
    }

    public final boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            SuspensionBallManager.getInstance().showWelt(context);
            SuspensionBallManager.getInstance().removeBall(context);
        }
        // Every message counts as handled, including ones with other codes.
        return true;
    }
}
