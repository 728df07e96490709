package com.vivo.remotecontrol.ui.remotecontrol.control;

import common.DensityUtils;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.ui.remotecontrol.control.combinationkey.CombinationKeyAdapter;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.ImeInterceptView;
import com.vivo.remotecontrol.widget.KeyMousePadView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;

import app.control.SuspensionListener;

import app.util3.ControlMouseListener;
import app.util3.DeviceUtils;
import app.util3.LogUtil2;
import app.util3.SafeHandler;

import app.bralenix.BraleNixManager;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;

import upload.UploadToPcManager;

import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.ScheduledFuture;

public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements
        RemoteControlView, LeftRightMouseView.MouseKeyClickListener, CustomizedSurfaceView.SurfaceViewListener, SuspensionListener, ControlMouseListener.InputEventListener {

    @BindView(R.id.control_window)
    CustomizedSurfaceView mControlWindow; //手机当前屏幕画面
    @BindView(R.id.full_screen_adapt)
    ConstraintLayout mFullScreenAdapt;
    @BindView(R.id.full_screen_adapt_title)
    TextView mFullScreenAdaptTitle;
    @BindView(R.id.full_screen_adapt_body)
    TextView mFullScreenAdaptBody;
    @BindView(R.id.full_screen_adapt_img)
    LottieAnimationView mFullScreenAdaptImage;
    @BindView(R.id.mouse_pointer)
    ImageView mMousePointer;
    @BindView(R.id.left_right_mouse)
    LeftRightMouseView mLeftRightMouseView;
    @BindView(R.id.key_mouse_pad_view)
    KeyMousePadView mTouchpadKeyMousePadView;
    @BindView(R.id.ime_intercept_view)
    ImeInterceptView mInputInterceptEditText;  //输入法拦截页面EditText

    @BindView(R.id.full_screen_mask)
    View mFullScreenMask;

    public boolean isExitConfirmed;

    public boolean isTouchpadActive = false;

    public CombinationKeyAdapter combinationKeyAdapter;
    public Set inputModes;
    //时延回调任务
    public SafeHandler delayedTaskRunner;
    public ScheduledFuture mHideTask;

    public Handler mHandler;


    public final UploadToPcManager.UploadItemListener deviceListener;

    public BraleNixManager.TaskListener keyListener;

    /**
     * 展示逐层退出全面屏适配浮层
     */
    public void showFullScreenAdapt() {
        // Despite its name, this call shows the full-screen mask and disables the touchpad before
        // the overlay appears.
        hideFullScreenMask();
        mFullScreenAdaptTitle.setText(R.string.full_screen_adapt_pad_title);
        mFullScreenAdaptBody.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)mFullScreenAdaptTitle.getLayoutParams();
        layoutParams.bottomMargin = DensityUtils.dpToPx(36);
        mFullScreenAdaptTitle.setLayoutParams(layoutParams);
        if (DeviceUtils.isPad()) {
            mFullScreenAdaptImage.setAnimation("full_to_half_anim_pad.json");
        } else {
            mFullScreenAdaptImage.setAnimation("full_to_half_anim.json");
        }
        // The animation loops until the delayed task below stops it.
        mFullScreenAdaptImage.setRepeatCount(LottieDrawable.INFINITE);
        mFullScreenAdaptImage.setRepeatMode(LottieDrawable.RESTART);
        mFullScreenAdaptImage.q();
        AlphaAnimation animation = new AlphaAnimation(0 ,1);
        animation.setDuration(300);
        mFullScreenAdapt.startAnimation(animation);
        mFullScreenAdapt.setVisibility(View.VISIBLE);
        // The overlay hides itself automatically 6000 ms after it is shown.
        delayedTaskRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The callback runs 6000 ms later and may fire after the activity is destroyed or
                // the views are unbound, so it exits without touching them.
                if (mFullScreenAdapt == null || isDestroyed()) {
                    return;
                }
                // If the overlay is already invisible, the fade-out is skipped.
                if (mFullScreenAdapt.getVisibility() == View.INVISIBLE) {
                    return;
                }
                AlphaAnimation animation = new AlphaAnimation(1, 0);
                animation.setDuration(250);
                mFullScreenAdapt.startAnimation(animation);
                // Visibility is set right after the 250 ms fade starts; the animation plays on top
                // of the hidden state and the view stays hidden afterwards.
                mFullScreenAdapt.setVisibility(View.INVISIBLE);
                mFullScreenAdaptImage.h();
                hideFullScreenMask2();
            }
        }, 6000);
    }

    @Override
    public String getSelectedKeysText() {
        // Selected keys are joined with "_", e.g. {"ctrl", "c"} gives "ctrl_c" in the set's
        // iteration order.
        StringJoiner ss = new StringJoiner("_");
        // Every element of inputModes is cast to String; a non-String element throws
        // ClassCastException. An empty set gives an empty string.
        for (Object i : inputModes) {
            ss.add((String) i);
        }
        return ss.toString();
    }


    @Override
    public void onLeftLongClick() {
        LogUtil2.logInfo(tag, "~~~~~~鼠标左键抬起~~~~~");
        mLeftRightMouseView.setLeftMouseKeyBackground(R.drawable.mouse_left_mouse_bg_idle);
        isLeftKeyDown = false;
        // A drag started with the left key down is finished by sending an "up" move at the
        // pointer's current position, so start and end coordinates are the same point.
        if (isDraggingSelection) {
            int centerX = getPointerCenterX();
            int centerY = getPointerY();
            ((RemoteControlPresenter) presenter).dealMouseMove(centerX, centerY, centerX, centerY, "up");
            // Cleared after the "up" is sent so a later release does not send a second "up".
            isDraggingSelection = false;
        }
    }

    public void cancelPendingTask() {
        // Cancelling with interrupt; mHideTask is cleared even if it was already cancelled or
        // done, so calling this twice has no further effect.
        if (mHideTask != null && !mHideTask.isCancelled()) {
            mHideTask.cancel(true);
        }
        mHideTask = null;
    }

    public final int getPointerY() {
        int pointerY;
        int pointerTop = mMousePointer.getTop();
        int windowTop = mControlWindow.getTopEdge();
        int pointerBottom = mMousePointer.getBottom();
        // Center of the pointer image relative to the control window's top edge; e.g. top 400,
        // bottom 440, window top 100 gives (40 / 2) + 400 - 100 = 320.
        int pointerCenterY = (pointerBottom - pointerTop) / 2 + pointerTop - windowTop;
        // In fixed pointer mode the reported y is the pointer's top plus mMouseOffsetY rather than
        // its center.
        if (fixedPointerMode) {
            pointerY = pointerTop - windowTop + mMouseOffsetY;
        } else {
            pointerY = pointerCenterY;
        }
        return pointerY;
    }
    public final void hideImeIfNeeded() {
        // The keyboard is hidden only when the intercept view cannot take text and a remote device
        // is connected.
        if (mInputInterceptEditText != null && !canInputText(mInputInterceptEditText)) {
            if (RemoteControlApplication.getInstance().hasRemoteDevice()) {
                hideSoftKeyboard();
            }
        }
    }

    public boolean isDraggingSelection;
    public float mMouseLeft;
    public boolean isLeftKeyDown;
    public float cursorX;
    public static boolean fixedPointerMode = false;
    public int mMouseOffsetY;

    @Override
    public void showToastWithDuration(final String content, final int duration) {
        super.showToastWithDuration(content, duration);
    }

    public void hideFullScreenMask() {
        ViewGroup.LayoutParams layoutParams = mFullScreenMask.getLayoutParams();
        // The mask is stretched to fill its parent before it fades in over 300 ms.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mFullScreenMask.setLayoutParams(layoutParams);
        AlphaAnimation animation = new AlphaAnimation(0 ,1);
        animation.setDuration(300);
        mFullScreenMask.startAnimation(animation);
        mFullScreenMask.setVisibility(View.VISIBLE);
        // The touchpad stops taking input while the mask is shown.
        if (mTouchpadKeyMousePadView != null) {
            mTouchpadKeyMousePadView.setPadEnable(false);
        }
    }
}
