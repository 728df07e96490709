/*
 * Shows a small tab docked to the left or right screen edge and turns touches on it into either an
 * activity start or a hand-off back to the floating ball. The constructor picks one of four
 * layouts from the manager's side flag and whether the remote-control screen is resumed, then
 * installs a touch listener. A short tap starts an activity, while a horizontal drag away from the
 * edge posts a hide request. Hide (what 1) and the delayed show (what 2) go through a handler, so
 * a new touch or hiding the view can cancel them. Each animation ends by calling the ball manager,
 * which removes this tab.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

import app.control.SuspensionBallManager;

import app.util3.SafeHandler;

public class WeltSuspensionBallView extends LinearLayout {

    public View rootView;

    /**
     * Static, so the one-second debounce spans every instance. It starts at 0, so the first tap
     * always passes.
     */
    public static long lastTapTime;

    public WindowManager windowManager;

    public Context context;

    /**
     * Limits a drag to one hide request per gesture. It is cleared when the request is posted and
     * set again on ACTION_UP.
     */
    public boolean canTrigger = true;

    /**
     * Routes queued messages to handleMessage on the handler's thread.
     */
    public SafeHandler messageHandler = new SafeHandler(msg -> handleMessage(msg));

    public View ballIcon;

    public WeltSuspensionBallView(Context context) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The resumed layouts are used while the remote-control screen is in front, and the side
        // flag picks left or right. The animations below need a ball_icon view in whichever layout
        // is inflated.
        if (RemoteControlActivity.isActivityResumed) {
            if (SuspensionBallManager.isLeftSide) {
                rootView = LayoutInflater.from(context).inflate(R.layout.suspension_ball_edge_left_resume, this, true);
            } else {
                rootView = LayoutInflater.from(context).inflate(R.layout.suspension_ball_edge_right_resume, this, true);
            }
        } else {
            if (SuspensionBallManager.isLeftSide) {
                rootView = LayoutInflater.from(context).inflate(R.layout.suspension_ball_edge_left, this, true);
            } else {
                rootView = LayoutInflater.from(context).inflate(R.layout.suspension_ball_edge_right, this, true);
            }
        }
        ballIcon = findViewById(R.id.ball_icon);
        rootView.setOnTouchListener(new OnTouchListener() {
            int downX, downY, upX, upY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // A new touch cancels a queued hide or the 5-second show so neither fires
                        // mid-gesture.
                        removePendingMessages();
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        canTrigger = true;
                        upX = (int) event.getRawX();
                        upY = (int) event.getRawY();
                        // A tap counts while the raw position at UP stays within the touch slop
                        // of the one at DOWN; a longer move is a drag and launches nothing.
                        int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        if (Math.abs(upX - downX) <= touchSlop && Math.abs(upY - downY) <= touchSlop) {
                            if (!isWithinDebounce()) {
                                Intent intent;
                                // While the remote-control screen is resumed, a tap goes to the
                                // home screen; otherwise it starts this app's launch intent.
                                // NEW_TASK is required when starting from a context that is not an
                                // activity.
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
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // dragging away from the screen edge hides the welt once per gesture
                        int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        if (SuspensionBallManager.isLeftSide) {
                            // Left side: with downX = 10 and a slop of 24, a move to rawX = 40
                            // gives 30 > 24 and hides once. The right side needs the difference
                            // below -24, that is, a move leftward.
                            if ((((int) event.getRawX() - downX) > touchSlop) && canTrigger) {
                                canTrigger = false;
                                requestHide();
                            }
                        } else {
                            if ((((int) event.getRawX() - downX) < -touchSlop) && canTrigger) {
                                canTrigger = false;
                                requestHide();
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Returning true consumes the event so the rest of the gesture is delivered.
                return true;
            }
        });
    }

    /**
     * Returns true for a tap less than 1000 ms after the last accepted one, without updating
     * lastTapTime. Example: accepted at 0, rejected at 400, and accepted again at 1100, measured
     * from the first tap. A difference of 0 or below counts as outside the window and is recorded.
     */
    public static boolean isWithinDebounce() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastTapTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastTapTime = currentTime;
        return false;
    }

    /**
     * Showing arms the 5-second show message; GONE drops anything queued before the view is
     * hidden.
     */
    public void setVisibilityState(int visibility) {
        if (visibility == GONE) {
            removePendingMessages();
        } else if (visibility == VISIBLE) {
            scheduleShowAnimation();
        }
        setVisibility(visibility);
    }

    public void scheduleShowAnimation() {
        Message msg = new Message();
        msg.what = 2;
        // Each call queues another message; only removePendingMessages or a touch clears them.
        messageHandler.sendMessageDelayed(msg, 5 * 1000);
    }

    public void requestHide() {
        Message msg = new Message();
        msg.what = 1;
        // Posted rather than run directly, so removePendingMessages can still cancel it before it
        // starts.
        messageHandler.sendMessage(msg);
    }

    /**
     * Uses the animation opposite to playShowAnimation's for the same side.
     */
    public void playHideAnimation() {
        Animation hide;
        if (SuspensionBallManager.isLeftSide) {
            hide = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        } else {
            hide = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        }
        ballIcon.startAnimation(hide);
        hide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the tab's content before the manager shows the ball and removes this tab.
                rootView.setVisibility(GONE);
                SuspensionBallManager.getInstance().showBall(context);
                SuspensionBallManager.getInstance().removeWelt(context);
            }
        });
    }

    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                playHideAnimation();
                break;
            case 2:
                playShowAnimation();
            // Code 2 falls through here after playing the show animation, which has no further
            // effect.
            default:
                break;
        }
        // Reports every message as handled, including unknown codes.
        return true;
    }

    public void playShowAnimation() {
        Animation show;
        if (SuspensionBallManager.isLeftSide) {
            show = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        } else {
            show = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
        }
        ballIcon.startAnimation(show);
        show.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the show animation ends, the manager's showHideBall runs before the tab is
                // removed.
                SuspensionBallManager.getInstance().showHideBall(context);
                SuspensionBallManager.getInstance().removeWelt(context);
            }
        });
    }

    public void removePendingMessages() {
        // Clears both the hide and show codes; the null check covers a handler that is not set.
        if (messageHandler != null) {
            messageHandler.removeMessages(1);
            messageHandler.removeMessages(2);
        }
    }
}
