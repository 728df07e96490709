package com.vivo.remotecontrol.ui.remotecontrol.control;

import common.PreferenceStore;
import common.DensityUtils;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.dragdrop.DragAndDropDialog;
import app.dragdrop.DragMonitorWrapper;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.widget.button.VButton;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.api.ResponseData;
import com.vivo.remotecontrol.helper.DialogHolder;
import com.vivo.remotecontrol.ui.remotecontrol.control.gestureguide.RCGestureGuideActivity;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;

import app.control.SuspensionListener;

import app.model.KeyboardPresenter;
import app.model.DialogButtons;

import app.quavibex.QuaviBexTracker;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import app.bralenix.BraleNixManager;

import upload.UploadToPcManager;

import app.api.ApiCallback;
import app.event.ConfirmFileExistApi;
import app.cast.PresentationManager;
import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;
import remotecontrol.manager.RunningActivityManager;

import vivo.app.themeicon.SystemFilletListener;
import app.util3.SystemPropertyUtils;
import app.util3.NetworkMonitor;
import app.util3.NetworkUtils2;
import app.util3.ControlMouseListener;
import app.util3.HoverEventHandler;
import app.util3.LogUtil2;

/**
 * 远程遥控界面
 *
 */
public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements
        RemoteControlView, SuspensionListener, LeftRightMouseView.MouseKeyClickListener,
        CustomizedSurfaceView.SurfaceViewListener, ControlMouseListener.InputEventListener {

    @BindView(2131428060)
    ConstraintLayout mConnectLayout;

    @BindView(2131428757)
    TextView ivConnectTips;

    public boolean hasPendingAction = false;

    @BindView(2131428743)
    TextView mConnectStatusTv;

    @BindView(2131428740)
    ImageView ivConnectError;

    @BindView(2131428742)
    LottieAnimationView mConnectStatusIv;

    @BindView(2131428070)
    CustomizedSurfaceView mControlWindow;

    @BindView(2131428175)
    VButton mCancelASBtn;

    @BindView(2131428069)
    View mMask;

    @BindView(2131428173)
    ImageView mDottedBoxView;

    @BindView(2131428064)
    ImageView mMousePointer;

    public FrameLayout.LayoutParams duplicationLayoutParams;
    public FrameLayout.LayoutParams duplicationSLayoutParams;
    public static int duplicationOffsetX = 15;
    public static int duplicationOffsetY = 21;
    public static int duplicationSOffsetX = 5;
    public static int duplicationSOffsetY = 21;
    public BroadcastReceiver mBroadcastReceiver;
    public Handler mHandler;
    public boolean isConnectStatusShown;
    public Dialog confirmDialog;
    public float mStartX;
    public float mStartY;
    public float mouseRight;
    public float mAccumulatedOffset;
    public float mMouseLeft;
    public float mMouseTop;
    public int mFunctionMode;
    public int mConnectRetryCount;
    public ScheduledFuture scheduledTask;
    public int screenHeight;
    public static boolean isActivityResumed = true;
    public float downX;  //鼠标按下的X坐标
    public float downY;  //鼠标按下的Y坐标
    public final float density;
    public int leftEdge; //控制窗见距左边的边缘距离
    public int topEdge; //控制窗见距上边的边缘距离
    public View mRootView;

    public boolean isMousePointerMode; //当前模式是否是鼠标模式
    public boolean isRightKeyDown; //是否是右键按下

    public boolean isDraggingSelection; //是否已开始拖拽
    public float mousePointerY;
    public boolean isMultimediaPending;
    public boolean isEscapePending;
    public boolean firstFrameRendered;
    public NetworkMonitor.ConnectionStateListener deviceStateListener;
    public SystemFilletListener mFilletListener;
    public boolean isExitConfirmed;

    public float lastTouchY;
    public boolean imeShownNormal;
    public boolean imeShownFallback;
    public long selfAdaptionEnterTime;
    public int lastRotation;
    public boolean isCombinationKeyVisible;
    public int mMouseOffset; //光标的偏移量
    public static boolean fixedPointerMode = false; //是否固定该模式
    public long lastDownTime;
    public KeyboardPresenter activeDialog;
    public int lastInputDeviceType;
    public boolean isDragging;
    public boolean isGestureActive;

    public BraleNixManager.TaskListener downloadTaskListener;
    public List dragFilePaths;
    public final ConfirmFileExistApi fileExistApi;
    public final QuaviBexTracker quaviBexTracker;
    public final DialogHolder mDialogHolder;
    public float mLastTranslateY;
    public int addCount;
    public static boolean isDarkTheme = true;

    /**
     * 连接错误
     */
    public void showConnectError(final int faultyCode, String connectError) {
        // Errors raised while another activity is in front are dropped, so no inline text or
        // dialog appears over a screen that does not own this connection.
        String currentActivityName = RunningActivityManager.getInstance().getResumedActivityName();
        if (!TextUtils.equals(currentActivityName, tag)) {
            LogUtil2.logError(tag, "currentActivtiyName:" + currentActivityName);
            return;
        }

        // Stops here when the window is gone or the activity is finishing, since both branches
        // below touch views or show a dialog.
        if (isFinishing() || getWindow() == null || getWindow().getDecorView() == null) {
            return;
        }
        // A failure before the first frame is shown inline on the connect layout only once;
        // isConnectStatusShown keeps later errors from rebuilding the text, appending the help
        // link again, or releasing the presenter twice.
        if (mConnectLayout.getVisibility() == View.VISIBLE && !firstFrameRendered) {
            if (!isConnectStatusShown) {
                ((RemoteControlPresenter) presenter).cancelRetry();
                mConnectStatusIv.setVisibility(View.INVISIBLE);
                ivConnectError.setVisibility(View.VISIBLE);
                // Battery, power and idle disconnect codes replace the passed message with a fixed
                // string; any other code keeps the caller's text.
                if (RemoteControlPresenter.isBatteryModeDisconnected(faultyCode)) {
                    connectError = getString(2131755268);
                } else if (RemoteControlPresenter.isPowerModeDisconnected(faultyCode)) {
                    connectError = getString(2131755269);
                } else if (RemoteControlPresenter.isIdleModelDisconnected(faultyCode)) {
                    connectError = getString(2131755267);
                }
                mConnectStatusTv.setGravity(Gravity.START);

                mConnectStatusTv.setText(connectError);
                // The help link is added only when the message equals the formatted resource with
                // an empty argument and the product is not overseas; a change to that resource's
                // format string breaks this match.
                if (getResources().getString(2131755051, "").equals(connectError) && !SystemPropertyUtils.isOverseasProduct()) {
                    String regHelp = getResources().getString(2131755759);
                    SpannableString helpsString = new SpannableString(regHelp);
                    ClickableSpan helpSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            LogUtil2.logInfo(getTagForHelpLink(RemoteControlActivity.this), "onClick gotoUserGuidesActivity");
                            ((RemoteControlPresenter) getPresenterForHelpLink(RemoteControlActivity.this)).openHelp();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                            // 设置超链接字体颜色
                            ds.setColor(getLinkColor(RemoteControlActivity.this));
                        }

                    };
                    // 给整段文字设置超链接
                    helpsString.setSpan(helpSpan, 0, regHelp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Appended after setText, so the clickable part follows the error message
                    // instead of replacing it.
                    mConnectStatusTv.append(helpsString);
                    // 记得设置movementMethod
                    mConnectStatusTv.setMovementMethod(LinkMovementMethod.getInstance());
                }
                ivConnectTips.setText(2131755261);
                mCancelASBtn.setText(getString(2131755596));
                // Tag 1 marks the cancel button as being in the error state, so its click handler
                // can act on the changed label.
                mCancelASBtn.setTag(1);
                mConnectStatusIv.p();
                isConnectStatusShown = true;
                ((RemoteControlPresenter) presenter).releaseResources();
            }
        } else {
            if (RemoteControlPresenter.isBatteryModeDisconnected(faultyCode)) {
                connectError = getString(2131755268);
            } else if (RemoteControlPresenter.isPowerModeDisconnected(faultyCode)) {
                connectError = getString(2131755269);
            } else if (RemoteControlPresenter.isIdleModelDisconnected(faultyCode)) {
                connectError = getString(2131755267);
            }
            showErrorDialog(getString(2131755266), connectError);
        }
        // Runs on both paths, including when the inline error was already shown, so a loading
        // dialog never stays over the error.
        dismissLoadingDialog();
    }

    /**
     * 模式切换更新layout样式
     */
    public final void updateLayoutMode() {
        // Mode 2 is landscape and keeps the side of the last rotation: rotation 1 gives landscape,
        // any other value gives reverse landscape. Mode 1 is portrait; other modes leave the
        // orientation unchanged.
        if (mFunctionMode == 2) {
            if (lastRotation == 1) {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }

        } else if (mFunctionMode == 1) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void showExitDialog(DialogInterface.OnClickListener clickListener) {
        mDialogHolder.clickListener = clickListener;
        // The holder keeps both the dialog and its listener, so the exit dialog can be handled
        // from outside this method.
        mDialogHolder.dialog = showDialog(true, getString(2131756027), "", getString(2131755204),
                "", getString(2131755930), -3,
                true, false, null,
                clickListener
        );
        if (mDialogHolder.dialog != null) {
            // With the mask already visible, the dialog's own dim is turned off so the screen is
            // not darkened twice.
            if (mMask != null && mMask.isShown()) {
                mDialogHolder.dialog.getWindow().setDimAmount(0.0F);
            }
            mDialogHolder.dialog.setOnDismissListener(dialog -> onExitDialogDismissed(RemoteControlActivity.this));
        }
    }

    @Override
    public void enterSelfAdaption() {
        // Returns early when already in self adaption, so the enter time and mode-change notice
        // are not reset by repeated cast events.
        if (PresentationManager.getInstance(RemoteControlApplication.getInstance()).isSelfAdaptionMode()) {
            return;
        }
        // 手势引导页在前台且控制窗未显示时不进入自适应
        if (RunningActivityManager.getInstance().isActivityRunning(RCGestureGuideActivity.class.getCanonicalName())
                && mControlWindow.getVisibility() != View.VISIBLE) {
            LogUtil2.logInfo(tag, "RCGestureGuideActivity is running");
            return;
        }
        LogUtil2.logInfo(tag, "enterSelfAdaption");
        // Recorded before the mode flag is set, marking when self adaption began.
        selfAdaptionEnterTime = System.currentTimeMillis();
        PresentationManager.getInstance(RemoteControlApplication.getInstance()).setSelfAdaptionMode(true);
        PresentationManager.getInstance(RemoteControlApplication.getInstance()).notifyModeChanged();
        updateSelfAdaptionLayout();
        // The control window is resized only once control has started; before that there is no
        // stream to fit.
        if (((RemoteControlPresenter) presenter).isControlStarted()) {
            ((RemoteControlPresenter) presenter).resizeControlWindow(mControlWindow);
        }
    }

    /**
     * Picks the flag for the current file mode: imeShownFallback in remote file mode,
     * imeShownNormal otherwise.
     */
    public final boolean isCurrentModeActive() {
        if (!RemoteControlPresenter.remoteFileMode) {
            return imeShownNormal;
        } else {
            return imeShownFallback;
        }
    }

    /**
     * mouseWidthV is unused. Example: left 200, top edge 40, orientation 0 gives 200 - 40 + 15 =
     * 175, plus mMouseOffset when fixedPointerMode is set.
     */
    public final float calculateMouseX(float mMouseLeftV, float mMouseTopV, int mouseWidthV) {
        float mouseX = mMouseLeftV - mMouseTopV;
        switch (getOrientationType()) {
            case 0:
                mouseX += duplicationOffsetX;
                break;
            case 1:
                break;
            case 2:
                mouseX += duplicationSOffsetX;
                break;
            default:
                break;
        }
        if (fixedPointerMode) mouseX += mMouseOffset;
        return mouseX;
    }

    public final void handleDrag(float dx, float dy) {
        LogUtil2.logDebug(tag, "isStartDrag=" + isDraggingSelection + " dx=" + dx + " dy=" + dy + " isMousePointerMode=" + isMousePointerMode);
        // The first move of a drag sends a press ("down" or "rightDown") and sets
        // isDraggingSelection; later moves send the keep-drag action, so the remote side sees one
        // press before the drag.
        if (!isDraggingSelection) {
            String action = isRightKeyDown ? "rightDown" : "down";
            if (isMousePointerMode) {
                int cx = getPointerCenterX(), cy = getPointerY();
                ((RemoteControlPresenter) presenter).dealMouseMove(cx, cy, cx, cy, action);
            } else {
                LogUtil2.logInfo(tag, "mDownX=" + downX + ",mDownY=" + downY + ",mMousePointer.getX()=" + mMousePointer.getX() + ",mMousePointer.getY()=" + mMousePointer.getY() +
                                ",mMousePointer.getLeft()=" + mMousePointer.getLeft());

                // A pending escape makes this first press start from mStartX and mStartY instead
                // of the current pointer, and is cleared so only one press uses it.
                if (isEscapePending) {
                    isEscapePending = false;
                    ((RemoteControlPresenter) presenter).dealMouseMove(mStartX, (int) mStartY, (int) mMouseLeft - leftEdge, (int) mMouseTop - topEdge, action);
                } else {
                    LogUtil2.logInfo(tag, "-------- mMouseLeft=" + mMouseLeft);
                    ((RemoteControlPresenter) presenter).dealMouseMove((int) mMouseLeft - leftEdge, (int) mMouseTop - topEdge, (int) mMouseLeft - leftEdge, (int) mMouseTop - topEdge, action);
                }
            }
            isDraggingSelection = true;
        } else if (isDraggingSelection) {
            String action = isRightKeyDown ? "rightKeepDrag" : "keepDrag";
            if (isMousePointerMode) {
                int cx = getPointerCenterX(), cy = getPointerY(), orientationType = getOrientationType();
                switch (orientationType) {
                    case 0:
                        // The orientation offset is added here and added again inside
                        // calculateMouseX for orientations 0 and 2, so those cases get twice the
                        // offset; orientation 1 gets none.
                        float x = calculateMouseX(mMouseLeft + duplicationOffsetX, leftEdge, mMousePointer.getWidth());
                        float y = calculateMouseY(mMouseTop + duplicationOffsetY, topEdge, mMousePointer.getHeight());
                        ((RemoteControlPresenter) presenter).dealMouseMove(cx, cy, x, y, action);
                        break;
                    case 1:
                        float adjustedX1 = calculateMouseX(mMouseLeft, leftEdge, mMousePointer.getWidth());
                        float adjustedY1 = calculateMouseY(mMouseTop, topEdge, mMousePointer.getHeight());
                        ((RemoteControlPresenter) presenter).dealMouseMove(cx, cy, adjustedX1, adjustedY1, action);
                        break;
                    case 2:
                        float adjustedX = calculateMouseX(mMouseLeft + duplicationSOffsetX, leftEdge, mMousePointer.getWidth());
                        float adjustedY = calculateMouseY(mMouseTop + duplicationSOffsetY, topEdge, mMousePointer.getHeight());
                        ((RemoteControlPresenter) presenter).dealMouseMove(cx, cy, adjustedX, adjustedY, action);
                        break;
                    default:
                        break;
                }
            } else {
                // In remote file mode a move is sent with the drag action; otherwise it goes
                // through dealMouseMoveSend, which takes no action name. Both send the previous
                // point (current minus dx, dy) and the current point, relative to the window
                // edges.
                if (RemoteControlPresenter.remoteFileMode) {
                    ((RemoteControlPresenter) presenter).dealMouseMove(mMouseLeft - dx - leftEdge, mMouseTop - dy - topEdge, mMouseLeft - leftEdge, mMouseTop - topEdge, action);
                } else {
                    ((RemoteControlPresenter) presenter).dealMouseMoveSend(mMouseLeft - dx - leftEdge, mMouseTop - dy - topEdge, mMouseLeft - leftEdge, mMouseTop - topEdge);
                }
            }
        }
        // The dotted box follows the pointer, placed 6 dp below mMouseTop and sized to its own
        // width and height.
        mDottedBoxView.layout((int) mouseRight, (int) mMouseTop + DensityUtils.dp2px(6.0F), (int) mouseRight + mDottedBoxView.getWidth(), (int) mMouseTop + DensityUtils.dp2px(6.0F) + mDottedBoxView.getHeight());
    }


    public void showCastHintDialog() {
        // Any earlier confirm dialog is dismissed first so only one cast hint is on screen.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        String mode = getString(com.torviria.core.utils.y_2.u() ? 2131755145 : 2131755144);
        confirmDialog = showDialog(true,
                getString(2131755082),
                getString(2131755084,
                        mode, mode
                ), getString(2131755536),
                "", getString(2131755173), DialogButtons.NEGATIVE,
                true, false, null, null);
        if (confirmDialog != null) {
            ((com.torviria.widget.dialog.c_2) confirmDialog).i(DialogInterface.BUTTON_POSITIVE)
                    .setOnClickListener(this::onConfirmButtonClick);

        }
    }

    /**
     * The target directory is checked on the remote side before uploading; on failure the drag and
     * drop dialog is closed and nothing is uploaded.
     */
    public final void uploadFiles(List paths, long plannedTime) {
        String targetPath = DragMonitorWrapper.getInstance().getUploadDir();
        LogUtil2.logInfo(tag, "upload: targetPath " + targetPath);
        final List targetPaths = new ArrayList();
        targetPaths.add(targetPath);
        fileExistApi.confirmFileExist(targetPaths, new ApiCallback() {
            public void handleSuccess(ResponseData parsedResponse2) {
                LogUtil2.logInfo(getTagForUploadSuccess(RemoteControlActivity.this), "ConfirmFileExist onSuccess");
                boolean isWifiOn = NetworkUtils2.isWifiConnected();
                // The mobile network prompt appears only with Wi-Fi off, upload not paused, no
                // download busy, and no saved permission; otherwise the upload continues at once.
                if (!isWifiOn && !UploadToPcManager.getInstance().isPaused()
                        && !BraleNixManager.getInstance().isBusy()
                        && !PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK", false)) {
                    ((RemoteControlPresenter) getPresenterForUpload(RemoteControlActivity.this)).showOptionDialog(
                            getString(2131756157),
                            getString(2131756167),
                            getString(2131755114),
                            getString(2131756103),
                            getString(2131755173),
                            new DragAndDropDialog.DragAndDropCallback() {
                                @Override
                                public void onNeutralClick() {
                                    // This choice saves the permission, so later uploads skip the
                                    // prompt.
                                    PreferenceStore.getInstance().putBoolean("USE_MOBILE_NETWORK", true);
                                    continueUpload(RemoteControlActivity.this, parsedResponse2, paths, targetPath, plannedTime);
                                }

                                @Override
                                public void onNegativeClick() {
                                    // This choice allows mobile network only in the download
                                    // manager and saves no preference, so the prompt can appear
                                    // again.
                                    BraleNixManager.getInstance().setMobileNetworkAllowed(true);
                                    continueUpload(RemoteControlActivity.this, parsedResponse2, paths, targetPath, plannedTime);
                                }

                                @Override
                                public void onPositiveClick() {
                                }
                            });
                } else {
                    continueUpload(RemoteControlActivity.this, parsedResponse2, paths, targetPath, plannedTime);
                }

            }

            @Override
            public void onFail(int responseCode, String responseMessage) {
                LogUtil2.logError(getTagForUploadFail(RemoteControlActivity.this), "ConfirmFileExist onFail code = " + responseCode + ", msg = " + responseMessage);
                DragAndDropDialog.getInstance().closeDragAndDropDialog();
            }

            @Override
            public void onSuccess(Object response) {
                // Raw responses are cast to ResponseData and sent to handleSuccess.
                handleSuccess((ResponseData) response);
            }
        });
    }

    public class UpnpCastObserver extends ContentObserver {


        public UpnpCastObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LogUtil2.logInfo(getTagForCastObserver(RemoteControlActivity.this), "UpnpCastStateChange");
            try {
                // A missing setting reads as 2, which matches neither branch, so nothing changes.
                // 1 enters self adaption only on a supported ROM; 0 exits. Both require the
                // activity to be resumed.
                int connectStatus = Settings.Global.getInt(getContentResolver(),
                        "upnp_cast_connect_status", 2);
                if (connectStatus == 1 && PresentationManager.getInstance(RemoteControlApplication
                        .getInstance()).isSupportedRom() && isActivityResumed) {
                    enterSelfAdaption();

                } else if (connectStatus == 0 && isActivityResumed) {
                    exitSelfAdaption();
                }
            } catch (Exception e) {
                LogUtil2.logError(getTagForCastObserverError(RemoteControlActivity.this), e.getMessage());
            }
        }
    }

    public class LongPressRunnable implements Runnable {
        public float mTouchX;
        public float mTouchY;
        public MotionEvent mEvent;

        public LongPressRunnable(MotionEvent e, float x, float y) {
            this.mTouchX = x;
            this.mTouchY = y;
            this.mEvent = e;
        }

        @Override
        public void run() {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100L);

            if (!isLongPressCanceled(RemoteControlActivity.this)) {
                LogUtil2.logError(getTagForLongPress(RemoteControlActivity.this), "单指长按，右键操作~~~~~");
                setLongPressTriggered(RemoteControlActivity.this, true);
                // For mouse-source events the long press only clears tasks and the hover handler,
                // with no right click, since a mouse has its own right button.
                if (mEvent.getSource() == HoverEventHandler.MOUSE_SOURCE) {
                    cancelScheduledTasks();
                    if (getHoverEventHandler(RemoteControlActivity.this) != null) {
                        getHoverEventHandler(RemoteControlActivity.this).reset();
                    }
                    return;
                }
                if (isPointerModeForLongPress(RemoteControlActivity.this)) {
                    ((RemoteControlPresenter) getPresenterForPointerLongPress(RemoteControlActivity.this)).dealRightMouseKey(getPointerXForLongPress(RemoteControlActivity.this), getPointerYForLongPress(RemoteControlActivity.this), false);
                } else {
                    // Touch positions are made relative to the control window edges before being
                    // stored and sent as a right click.
                    setLongPressX(RemoteControlActivity.this, mTouchX - mControlWindow.getLeftEdge());
                    setLongPressY(RemoteControlActivity.this, mTouchY - mControlWindow.getTopEdge());
                    ((RemoteControlPresenter) getPresenterForTouchLongPress(RemoteControlActivity.this)).dealRightMouseKey(mTouchX - mControlWindow.getLeftEdge(), mTouchY - mControlWindow.getTopEdge(), false);
                }
                if (getHoverEventHandler(RemoteControlActivity.this) != null) {
                    getHoverEventHandler(RemoteControlActivity.this).reset();
                }
            }
            // Runs on every path except the mouse return, which clears the tasks itself.
            cancelScheduledTasks();
        }
    }

}
