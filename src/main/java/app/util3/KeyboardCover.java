/*
 * Shows a blurred full-screen overlay window over an activity for a short time, then fades it and
 * removes it. showCover adds the window, locks the activity's orientation, starts a 300 ms fade of
 * the background 800 ms later whose end calls removeView, and posts a fallback removeView at 1500
 * ms. hideCover cancels pending work and either cancels a running fade, which leaves teardown to
 * the fade's end callback, or removes the window at once. The coverShow flag turns repeated show
 * and remove calls into no-ops, and the view, window parameters and blurred background are built
 * once and reused.
 */
package app.util3;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.AnimatorCallbackListener;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

public class KeyboardCover {
    private final String tag = getClass().getSimpleName();
    private static volatile KeyboardCover sInstance;
    private View coverView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Set only after addView returns and cleared in removeView; showCover, hideCover and
     * removeView all check it, so each acts once per showing.
     */
    private boolean coverShow = false;
    private Bitmap screenshot;
    private Activity activity;
    /**
     * Takes the looper of the thread that first calls getInstance, so that thread must have a
     * looper, and every delayed task here runs on it.
     */
    private Handler handler = new Handler();
    private View backgroundView;
    private ValueAnimator animator;

    public static KeyboardCover getInstance() {
        if (sInstance == null) {
            synchronized (KeyboardCover.class) {
                if (sInstance == null) {
                    sInstance = new KeyboardCover();
                }
            }
        }
        return sInstance;
    }

    public void showCover(Activity activity) {
        // The activity is stored before the early return, so the orientation task in removeView
        // uses the most recent caller.
        this.activity = activity;
        if (coverShow) {
            LogUtil2.logInfo(tag, "coverView has alredy show");
            return;
        }
        if (activity instanceof RemoteControlActivity) {
            RemoteControlActivity remoteControlActivity = (RemoteControlActivity) activity;
            View view = remoteControlActivity.getContainerView();
            // The container is invisible for 500 ms, so only the cover shows while it appears.
            view.setAlpha(0.0f);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setAlpha(1.0f);
                }
            }, 500);
        }
        // Orientation stays locked until removeView posts a task that sets it back to
        // sensor-driven.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // Inflation, blur and window parameters are set up once; later shows reuse coverView and
        // layoutParams.
        if (windowManager == null || coverView == null) {
            coverView = LayoutInflater.from(activity).inflate(R.layout.cover_view, null);
            backgroundView = coverView.findViewById(R.id.background_view);
            screenshot = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.bg_blur);
            Drawable background = FastBlur.createBlurredDrawable(activity, screenshot);
            backgroundView.setBackground(background);

            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            layoutParams = new WindowManager.LayoutParams();
            // This is an application overlay window, so addView needs the app to hold the
            // draw-over-other-apps permission.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            layoutParams.setFitInsetsTypes(0);
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // These flags let the cover span the whole screen and pass touches outside it to the
            // windows below.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            layoutParams.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_SEAMLESS;
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.x = 0;
            layoutParams.y = 0;
        }
        // Width and height are set on every show because removeView shrinks layoutParams to 1x1
        // before it removes the window.
        Rect rect = activity.getResources().getConfiguration().windowConfiguration.getAppBounds();
        layoutParams.width = rect.width();
        layoutParams.height = rect.height();
        windowManager.addView(coverView, layoutParams);
        coverShow = true;
        LogUtil2.logInfo(tag, "showKeyBoardCover, rect : " + rect);
        // Timeline example: the window is added at 0 ms, the fade starts at 800 ms and ends near
        // 1100 ms, and its removeView clears the 1500 ms fallback. If the fade never ends, the
        // fallback removes the cover at 1500 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animator = ValueAnimator.ofFloat(1.0f, 0.0f);
                animator.setDuration(300);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.addListener(new AnimatorCallbackListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        LogUtil2.logInfo(tag, "onAnimationCancel");
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        LogUtil2.logInfo(tag, "onAnimationEnd");
                        removeView();
                    }
                });
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        backgroundView.setAlpha((Float) animation.getAnimatedValue());
                    }
                });
                animator.start();
            }
        }, 800);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil2.logInfo(tag, "auto removeView after 1.5s");
                removeView();
            }
        }, 1500);
    }

    public void hideCover() {
        LogUtil2.logInfo(tag, "hideCover, coverShow : " + coverShow);
        if (!coverShow) {
            return;
        }
        // Drops the pending fade start and the 1500 ms fallback.
        handler.removeCallbacksAndMessages(null);
        if (animator != null && (animator.isStarted() || animator.isRunning())) {
            LogUtil2.logInfo(tag, "cancel animator");
            // Cancelling makes the animator deliver onAnimationEnd to the listener set in
            // showCover, which calls removeView, so no direct removal is needed here.
            animator.cancel();
            return;
        }
        removeView();
    }

    private void removeView() {
        LogUtil2.logInfo(tag, "removeView, coverShow : " + coverShow);
        // Guards against the second of the two callers, the fade end and the fallback, since both
        // call here.
        if (!coverShow) {
            return;
        }
        try {
            layoutParams.width = 1;
            layoutParams.height = 1;
            windowManager.updateViewLayout(coverView, layoutParams);
            windowManager.removeView(coverView);
            // Restores full alpha so the reused background starts opaque on the next show.
            backgroundView.setAlpha(1.0f);
            coverShow = false;
            animator = null;
            // Clears whichever delayed task is still queued, such as the fallback after the fade
            // has ended.
            handler.removeCallbacksAndMessages(null);
            coverView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }, 300);
        } catch (Exception e) {
            // If any window call throws, the remaining steps are skipped, including clearing
            // coverShow; the error is only logged.
            LogUtil2.logInfo(tag, "removeView error : " + e.toString());
        }
    }

    /**
     * Reuses the animator field, so that field must be non-null when this runs; the fade's end
     * also calls removeView.
     */
    private Runnable fadeTask = new Runnable() {
        @Override
        public void run() {
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addListener(new AnimatorCallbackListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    removeView();
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    backgroundView.setAlpha((Float) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    };
}
