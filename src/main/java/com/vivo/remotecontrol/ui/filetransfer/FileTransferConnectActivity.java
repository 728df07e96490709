/*
 * Drives the waiting screen shown while the phone connects to a PC for file transfer, through a
 * RemoteControlPresenter created in mode 1. initViews hands the launching intent to the presenter,
 * registers the SIP account and schedules a retry. The presenter then calls back into this view:
 * updateConnectingView shows a countdown, showConnectSuccessView opens RemoteFileActivity (or
 * defers the jump to onResume through pendingJumpToFile), and showConnectError or
 * showConnectErrorView switch to an error layout and release presenter resources. Account login
 * runs through a lazily built FileTransferDialogHelper whose answers arrive in
 * onAccountAuthResult, and device locks are stored in a preference map keyed by the peer device
 * code. Setting ivConnectStatus to null acts as a shared guard that makes the connect-state
 * callbacks return early.
 */
package com.vivo.remotecontrol.ui.filetransfer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.dragdrop.DragAndDropDialog;
import app.dragdrop.DragMonitorWrapper;
import app.dragdrop.MobileNetworkUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.PcDragInfo;
import com.vivo.remotecontrol.entiy.accountauth.AccessLockInfo;
import com.vivo.remotecontrol.entiy.accountauth.AccountAuthResult;
import com.vivo.remotecontrol.event.SipStartInviteEvent;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivity;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.widget.common.AnimLinearLayout;

import app.control.BreakPointLayoutListener;
import app.control.ViewUtils;

import app.model.DialogButtons;
import app.model.FileTransferDialogHelper;

import app.grid.GridRule;
import grid2.GridManager;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;

import app.util3.DeviceUtils;
import app.util3.EventTracker;
import app.util3.LogUtil2;
import app.util3.NetworkUtils2;
import app.util3.NightModeUtil;
import app.util3.NightModeUtils;
import app.util3.PrefsUtil;
import app.util3.SettingsManager;
import app.util3.SystemPropertyUtils;
import app.util3.ThreadUtils;
import app.util3.VersionUtils;

import button.ButtonResources;

import java.lang.ref.Reference;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import remotecontrol.manager.RunningActivityManager;

import responsive.DeviceInfo2;
import responsive.ResponsiveListener;

public class FileTransferConnectActivity extends BaseActivity<RemoteControlPresenter> implements RemoteControlView, ResponsiveListener {
    public static final String TAG = "FileTransferConnectActivity";
    @BindView(R.id.asbtn_remote_control_cancel)
    VButton asbtnRemoteControlCancel;
    @BindView(R.id.rl_remote_control_cancel)
    AnimLinearLayout rlRemoteControlCancel;
    @BindView(R.id.lav_file_transfer_connect_status)
    LottieAnimationView ivConnectStatus;
    @BindView(R.id.tv_file_transfer_connect_status_title)
    TextView ivConnectTips;
    @BindView(R.id.tv_remote_control_connect_status)
    TextView tvConnectStatus;
    @BindView(R.id.iv_remote_control_phone_icon)
    ImageView phoneIcon;
    @BindView(R.id.iv_remote_control_pc_icon)
    ImageView pcIcon;
    @BindView(R.id.iv_file_transfer_connect_error)
    ImageView ivConnectError;
    @BindView(R.id.tv_remote_control_phone_tag)
    TextView phoneTag;
    @BindView(R.id.tv_remote_control_pc_tag)
    TextView pcTag;
    @BindView(R.id.layout_remote_control_connect)
    View rootView;
    @BindView(R.id.cs_connect)
    ConstraintLayout clConnect;
    @BindView(R.id.cl_buttom)
    ConstraintLayout clBottom;
    @BindView(R.id.ll_file_transfer_connect_status)
    ConstraintLayout llConnectStatus;
    @BindView(R.id.svConnect)
    ScrollView mScrollView;
    /**
     * Created on first use by showFileTransferDialog and reused afterwards; setLightStatusBar
     * discards it and builds a fresh one while it is showing.
     */
    public FileTransferDialogHelper transferDialog;
    /**
     * Link colour for the operation guide span in showConnectError; it stays -1 until
     * initListeners or setLightStatusBar pick the theme colour or the device colour.
     */
    public int connectColor = -1;
    /**
     * Set when a connection succeeds while the presenter reports the app in the background;
     * onResume clears it and performs the jump exactly once.
     */
    public boolean pendingJumpToFile = false;

    /**
     * Empty: this screen shows no file list, progress or exit dialog, so these RemoteControlView
     * callbacks do nothing here.
     */
    @Override
    public void onFileListUpdated(List fileList, long totalSize) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void showExitDialog(DialogInterface.OnClickListener confirm) {
    }

    @Override
    public String getConnectHint() {
        return "";
    }

    @Override
    public DeviceInfo2 getDeviceInfo2(Context context) {
        return RemoteControlView.super.getDeviceInfo2(context);
    }

    @Override
    public String getDeviceName() {
        return "";
    }

    @Override
    public CustomizedSurfaceView getSurfaceView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.file_transfer_connect_activity;
    }

    /**
     * Triggers a window change only when a drag is in progress, no window change is already under
     * way and the app is not in multi-task mode; in every other case it only logs the three flags.
     */
    @Override
    public void handleExitDragAndDrop() {
        boolean isDragAndroping = DragMonitorWrapper.getInstance().isDragAndroping();
        boolean isWindowChangeState = DragMonitorWrapper.getInstance().isWindowChangeState();
        boolean inMultiTask = MobileNetworkUtils.isInVivoMultiTaskMode(this);
        LogUtil2.e(TAG, "showExitDragAndDropDialog, isDragAndroping : " + isDragAndroping + " ,isWindowChange : " + isWindowChangeState + " ,isInVivoMultiTaskMode : " + inMultiTask + " " + DragMonitorWrapper.getInstance().isInMultiTaskState());
        if (isDragAndroping && !isWindowChangeState && !inMultiTask) {
            DragMonitorWrapper.getInstance().callWindowChange();
        }
    }

    @Override
    public boolean isDragDropEnabled() {
        return false;
    }

    /**
     * These steps run once the base class sets up the views; the retry scheduled here is cancelled
     * again by cancelRetry in showConnectError and onClick.
     */
    @Override
    public void initViews() {
        ((RemoteControlPresenter) this.presenter).setSessionData(getIntent());
        ((RemoteControlPresenter) this.presenter).registerSipAccount();
        ((RemoteControlPresenter) this.presenter).scheduleRetry();
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    /**
     * The Lottie connecting animation starts here and is paused by both error paths.
     */
    @Override
    public void initData() {
        ivConnectStatus.playAnimation();
    }

    @Override
    public void initListeners() {
        // Both icons get night mode setting 0 before their images are chosen; the pad drawable
        // replaces the phone drawable on tablets.
        NightModeUtil.setViewNightMode(phoneIcon, 0);
        NightModeUtil.setViewNightMode(pcIcon, 0);
        if (DeviceUtils.isPad()) {
            phoneIcon.setImageResource(R.drawable.ic_pad);
        } else {
            phoneIcon.setImageResource(R.drawable.ic_phone);
        }
        // Fills the countdown text with 30 as its starting value; later values arrive from the
        // presenter through updateConnectingView.
        updateConnectingView(30);
        int deviceStyle = SettingsManager.getInstance().getDeviceStyle();
        // The theme colour wins when the device style is 0, or when the ROM version is below
        // thresholdVersion14 and night mode is on; for example style 2 on a newer ROM takes the
        // device colour from SettingsManager.
        if (deviceStyle == 0 || (VersionUtils.getVivoRomVersion() < VersionUtils.thresholdVersion14 && NightModeUtils.isNightMode(this))) {
            connectColor = VersionUtils.getThemeColor();
        } else {
            connectColor = SettingsManager.getInstance().getDeviceColor();
        }
        resetConnectState();
        updateLayout();
        asbtnRemoteControlCancel.setTextColor(ResMapManager.byRomVer(this).getColor(ButtonResources.getFillBlueTextColor()));
        // Registers the cancel button with GridManager under a rule whose breakpoint listener is
        // attached to that same button.
        GridManager.getInstance().bindView(asbtnRemoteControlCancel, new GridRule.GridRuleBuilder().addBreakPointListener(new BreakPointLayoutListener(asbtnRemoteControlCancel)).build(), false);
    }

    private void updateLayout() {
    }

    /**
     * Reapplies icons, colours and window background after the status bar style changes; unlike
     * initListeners it uses the light flag, not the night mode check, to choose connectColor.
     */
    @Override
    public void setLightStatusBar(boolean light) {
        super.setLightStatusBar(light);
        if (pcIcon != null) {
            ViewUtils.setImageResource(pcIcon, R.drawable.ic_pc);
        }
        if (phoneIcon != null) {
            if (DeviceUtils.isPad()) {
                ViewUtils.setImageResource(phoneIcon, R.drawable.ic_pad);
            } else {
                ViewUtils.setImageResource(phoneIcon, R.drawable.ic_phone);
            }
        }
        int deviceStyle = SettingsManager.getInstance().getDeviceStyle();
        if (deviceStyle == 0 || (VersionUtils.getVivoRomVersion() < VersionUtils.thresholdVersion14 && light)) {
            connectColor = VersionUtils.getThemeColor();
        } else {
            connectColor = SettingsManager.getInstance().getDeviceColor();
        }
        // A visible transfer dialog is dismissed, reset, released and shown again from a new
        // helper, so that it picks up the new status bar theme.
        if (this.transferDialog != null && this.transferDialog.isShowing()) {
            this.transferDialog.dismiss();
            this.transferDialog.reset();
            this.transferDialog.recycle();
            this.transferDialog = null;
            showFileTransferDialog(false);
        }
        this.rootView.setBackgroundColor(getColor(R.color.white));
        this.ivConnectTips.setTextColor(getColor(R.color.color_05fd));
        this.phoneTag.setTextColor(getColor(R.color.color_05fd));
        this.pcTag.setTextColor(getColor(R.color.color_05fd));
        // The window background follows the root view color only when CanvasUtils.isPad() holds. onCreate sets
        // the navigation bar color in the opposite case.
        if (CanvasUtils.isPad()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(ResourceUtils.getContextColor(this, R.color.white)));
        }
    }

    /**
     * Reports result "1" with the milliseconds elapsed since the presenter's static
     * connectStartTime, then opens the file page only if the app is in the foreground and
     * RemoteFileActivity is not already running; a background success is deferred to onResume.
     */
    @Override
    public void showConnectSuccessView() {
        if (!isFinishing() && this.ivConnectStatus != null) {
            long timeCost = System.currentTimeMillis() - RemoteControlPresenter.connectStartTime;
            EventTracker.reportConnectResult("1", timeCost, ((RemoteControlPresenter) this.presenter).isFirstConnect, RemoteControlPresenter.isRemoteFileMode);
            if (RemoteControlPresenter.isBackground()) {
                this.pendingJumpToFile = true;
            } else if (RunningActivityManager.getInstance().isActivityOpen(RemoteFileActivity.class.getCanonicalName())) {
                LogUtil2.e(TAG, "RemoteFileActivity isRunning");
            } else {
                jumpToRemoteFilePage();
            }
        } else {
            LogUtil2.d(TAG, "showConnectSuccessView");
        }
    }

    /**
     * Switches the screen to its error state and maps errCode to text: battery, power and idle
     * mode disconnects get their own strings, 10024 gets the PC upgrade text, and every other code
     * shows errMsg unchanged.
     */
    @Override
    public void showConnectError(int errCode, String errMsg) {
        String errorMsgStr;
        if (isFinishing() || this.ivConnectStatus == null) {
            LogUtil2.e(TAG, "activity is finishing, showErrorMsg:" + errMsg);
            return;
        }
        // The error layout is applied only while the window and its decor view exist; otherwise
        // the call ends with no change.
        if ((isFinishing() || getWindow() == null || getWindow().getDecorView() == null) ? false : true) {
            ((RemoteControlPresenter) this.presenter).cancelRetry();
            this.ivConnectStatus.setVisibility(View.INVISIBLE);
            this.ivConnectError.setVisibility(View.VISIBLE);
            if (RemoteControlPresenter.isBatteryModeDisconnected(errCode)) {
                errorMsgStr = getString(R.string.connection_is_lost_long_battery_life_mode);
            } else if (RemoteControlPresenter.isPowerModeDisconnected(errCode)) {
                errorMsgStr = getString(R.string.connection_is_lost_power_mode);
            } else if (RemoteControlPresenter.isIdleModelDisconnected(errCode)) {
                errorMsgStr = getString(R.string.connection_is_lost_idle_mode);
            } else if (errCode == 10024) {
                errorMsgStr = getString(R.string.upgrade_version_pc_content);
            } else {
                errorMsgStr = errMsg;
            }
            this.tvConnectStatus.setGravity(Gravity.START);
            this.tvConnectStatus.setText(errorMsgStr);
            // The operation guide link is appended only when the shown text equals
            // TARGET_SESSION_MISS_NEW_2 formatted with an empty argument and the product is not an
            // overseas build.
            if (getResources().getString(R.string.TARGET_SESSION_MISS_NEW_2, "").equals(errorMsgStr) && !SystemPropertyUtils.isOverseasProduct()) {
                String userGuide = getResources().getString(R.string.operation_guide);
                SpannableString spannableString = new SpannableString(userGuide);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        LogUtil2.e(FileTransferConnectActivity.TAG, "onClick gotoUserGuidesActivity");
                        ((RemoteControlPresenter) FileTransferConnectActivity.this.presenter).openHelp();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Draws the link without an underline, in connectColor, so it matches the
                        // themed colour chosen in initListeners.
                        ds.setUnderlineText(false);
                        ds.setColor(FileTransferConnectActivity.this.connectColor);
                    }
                }, 0, userGuide.length(), 33);
                this.tvConnectStatus.append(spannableString);
                // LinkMovementMethod is needed for the ClickableSpan to receive taps and call
                // openHelp.
                this.tvConnectStatus.setMovementMethod(LinkMovementMethod.getInstance());
            }
            this.ivConnectTips.setText(R.string.connect_error);
            this.asbtnRemoteControlCancel.setText(getString(R.string.know_it));
            this.ivConnectStatus.pauseAnimation();
            ((RemoteControlPresenter) this.presenter).releaseResources();
            dismissLoadingDialog();
            if (errCode == 10024) {
                // Clearing this field makes the later showConnectError, showConnectErrorView,
                // updateConnectingView and showConnectSuccessView calls return early, so the
                // dialog is not overwritten.
                this.ivConnectStatus = null;
                showDialog(true, getString(R.string.upgrade_version_pc), getString(R.string.upgrade_version_pc_content), getString(R.string.know_it), "", "", DialogButtons.POSITIVE, false, false, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((RemoteControlPresenter) FileTransferConnectActivity.this.presenter).finishRemoteControl();
                    }
                });
            }
        }
    }

    /**
     * Error layout used when no error code is given: the mode checks receive -1, and the text
     * depends on whether the network is connected, falling back to the local network exception
     * string when it is not.
     */
    @Override
    public void showConnectErrorView() {
        if (isFinishing() || this.ivConnectStatus == null) {
            LogUtil2.d(TAG, "showConnectErrorView:");
            return;
        }
        this.ivConnectError.setVisibility(View.VISIBLE);
        this.ivConnectStatus.setVisibility(View.INVISIBLE);
        this.tvConnectStatus.setGravity(Gravity.START);
        if (NetworkUtils2.isNetworkConnected()) {
            if (RemoteControlPresenter.isBatteryModeDisconnected(-1)) {
                this.tvConnectStatus.setText(R.string.connection_error_long_battery_life_mode);
            } else if (RemoteControlPresenter.isPowerModeDisconnected(-1)) {
                this.tvConnectStatus.setText(R.string.connection_error_power_mode);
            } else {
                this.tvConnectStatus.setText(R.string.connect_error_retry);
            }
        } else {
            this.tvConnectStatus.setText(R.string.local_network_exception);
        }
        this.ivConnectTips.setText(R.string.connect_error);
        this.asbtnRemoteControlCancel.setText(getString(R.string.know_it));
        this.ivConnectStatus.pauseAnimation();
        ((RemoteControlPresenter) this.presenter).releaseResources();
        dismissLoadingDialog();
    }

    /**
     * Formats countdown_second with the progress value, so 30 becomes the string with "30"
     * inserted; the guard runs on the calling thread, while the text update is posted to the UI
     * thread so callers need not be on it.
     */
    @Override
    public void updateConnectingView(final int progress) {
        if (isFinishing() || this.ivConnectStatus == null) {
            LogUtil2.d(TAG, "updateConnectingView");
            return;
        }
        final String text = String.format(getString(R.string.countdown_second), String.valueOf(progress));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FileTransferConnectActivity.this.tvConnectStatus.setText(text);
            }
        });
    }

    /**
     * Handles only the cancel button: it cancels the retry before finishing, so no new attempt
     * starts, and reports result "7" with the elapsed time.
     */
    @OnClick
    public void onClick(View view) {
        if (view.getId() != R.id.asbtn_remote_control_cancel) {
            return;
        }
        // Inflates a layout with no parent and sets it as the cancel button's custom icon view
        // before the session is finished.
        View view2 = LayoutInflater.from(this).inflate(R.layout.remote_control_activity_0184, null, false);
        this.asbtnRemoteControlCancel.setCustomIconView(view2);
        ((RemoteControlPresenter) this.presenter).cancelRetry();
        ((RemoteControlPresenter) this.presenter).finishRemoteControl();
        long timeCost = System.currentTimeMillis() - RemoteControlPresenter.connectStartTime;
        EventTracker.reportConnectResult("7", timeCost, ((RemoteControlPresenter) this.presenter).isFirstConnect, RemoteControlPresenter.isRemoteFileMode);
    }

    @Override
    public void onSwitchDevice() {
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void onPasswordHint(String pwdHint) {
    }

    @Override
    public void showPasswordDialog(DialogInterface.OnClickListener listener) {
    }

    /**
     * Reads the phone icon's window x and y into a two-element local array; nothing happens while
     * the icon is null.
     */
    public final void updatePhoneIconPosition() {
        int[] pcLocation = new int[2];
        ImageView imageView = this.phoneIcon;
        if (imageView != null) {
            imageView.getLocationInWindow(pcLocation);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The icon position is read again 200 ms after a configuration change, on the main thread,
        // and also whenever the window gains focus.
        ThreadUtils.runMain(() -> updatePhoneIconPosition(), 200L);
        updateLayout();
    }

    @Override
    public void onSessionLost() {
    }

    /**
     * The navigation bar colour is set here only when CanvasUtils.isPad() is false; the pad case
     * sets the window background in setLightStatusBar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar(false);
        if (!CanvasUtils.isPad()) {
            setNavigationBarColor2(getResources().getColor(R.color.color_05ab, null));
        }
        getWindow().getDecorView().setSystemUiVisibility(6);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil2.e(TAG, "onDestroy FileTransferConnectActivity");
    }

    @Override
    public void onPageDestroy() {
    }

    public final void resetConnectState() {
    }

    /**
     * The screen may turn off again once the activity is paused; onResume sets the keep-screen-on
     * flag back.
     */
    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * A success deferred while in the background is consumed here before the keep-screen-on flag
     * is added again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.pendingJumpToFile) {
            this.pendingJumpToFile = false;
            jumpToRemoteFilePage();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onSessionStateChanged() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            updatePhoneIconPosition();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(String message) {
        super.showLoadingDialog(message);
    }

    @Override
    public void setFullScreen(boolean fullscreen) {
    }

    @Override
    public void showToast(String msg, boolean show) {
    }

    @Override
    public void onDeviceDisconnected() {
    }

    /**
     * Fixed answers for this screen: no retryable connection and no screen mirroring, whatever the
     * connection state.
     */
    @Override
    public boolean isConnectionRetryable() {
        return false;
    }

    @Override
    public boolean isScreenMirroring() {
        return false;
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onResumeBackground() {
    }

    @Override
    public void onStreamStarted() {
    }

    @Override
    public void onStreamStopped() {
    }

    @Override
    public void onRemoteReady() {
    }

    @Override
    public void onPcDragInfo(PcDragInfo pcDragInfo) {
    }

    /**
     * Forwards the refresh only to the resumed activity, and only when it is a RemoteFileActivity;
     * a missing reference does nothing and a cleared one is logged and ignored.
     */
    @Override
    public void refreshRemoteFileList() {
        Reference reference = RunningActivityManager.getInstance().getResumedActivityRef();
        if (reference != null) {
            Activity activity = (Activity) reference.get();
            LogUtil2.e(TAG, "activity" + activity);
            if (activity == null) {
                LogUtil2.e(TAG, "activity is null");
                return;
            }
            if (activity instanceof RemoteFileActivity) {
                ((RemoteFileActivity) activity).refreshRemoteFileList();
            }
        }
    }

    /**
     * Shows a dialog with a single positive button whose click finishes this activity.
     */
    @Override
    public void showFinishDialog(String title, String message) {
        showDialog(true, title, message, getString(R.string.know_it), "", "", DialogButtons.POSITIVE, true, false, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FileTransferConnectActivity.this.finish();
            }
        });
    }

    @Override
    public void showFileTransferMenu() {
        showFileTransferDialog(true);
    }

    /**
     * super is not called; leaving always goes through the presenter's finishRemoteControl.
     */
    @Override
    public void onBackPressed() {
        ((RemoteControlPresenter) this.presenter).finishRemoteControl();
    }

    /**
     * The isShow argument is not read in this body; every call reports the account count and shows
     * the dialog with the presenter's account values.
     */
    public void showFileTransferDialog(boolean isShow) {
        if (this.transferDialog == null) {
            this.transferDialog = new FileTransferDialogHelper(this);
        }
        // The account count is reported before the dialog is shown. The dialog is created when missing
        // and reused afterwards.
        int accountCount = ((RemoteControlPresenter) this.presenter).computerAccountValues.size();
        EventTracker.reportFileCount(accountCount, RemoteControlPresenter.isRemoteFileMode);
        this.transferDialog.show(((RemoteControlPresenter) this.presenter).computerAccountValues, RemoteControlPresenter.isRemoteFileMode, new FileTransferDialogHelper.Callback() {
            // Submitting credentials sends them to the presenter for authentication and reports
            // action "5"; the answer comes back through onAccountAuthResult.
            @Override
            public void onAccountSubmit(String account, String password) {
                ((RemoteControlPresenter) FileTransferConnectActivity.this.presenter).sendAccountAuth(account, password);
                EventTracker.reportFileTransferAction("5", RemoteControlPresenter.isRemoteFileMode);
            }

            @Override
            public void onCancelClick() {
                ((RemoteControlPresenter) FileTransferConnectActivity.this.presenter).finishRemoteControl();
                EventTracker.reportFileTransferAction("6", RemoteControlPresenter.isRemoteFileMode);
            }
        });
    }

    @Override
    public void setSharedMode(boolean shared) {
    }

    @Override
    public void setRecording(boolean isRecording) {
    }

    @Override
    public void showScreenshot(Bitmap bitmap, int remoteScreenHeight, int remoteScreenWidth) {
    }

    @Override
    public void showMultiButtonDialog(String topic, String msg, String button1Title, String button2Title, String button3Title, DragAndDropDialog.DragAndDropCallback... fileTransferDialogCallbacks) {
    }

    @Override
    public void onConnectSuccess() {
    }

    /**
     * Tells the presenter sendMediaControl(false), then starts RemoteFileActivity with copies of
     * the launching intent's extras: extra_file_search and extra_come_from only when present (the
     * latter defaulting to -1), and deviceType always, defaulting to 0.
     */
    public final void jumpToRemoteFilePage() {
        LogUtil2.e(TAG, "successedJustToRemoteFilePage");
        ((RemoteControlPresenter) this.presenter).sendMediaControl(false);
        Intent intent = new Intent(this, RemoteFileActivity.class);
        Bundle bundle = new Bundle();
        Intent remoteControlIntent = getIntent();
        if (remoteControlIntent.hasExtra("extra_file_search")) {
            bundle.putString("extra_file_search", remoteControlIntent.getStringExtra("extra_file_search"));
        }
        if (remoteControlIntent.hasExtra("extra_come_from")) {
            bundle.putInt("extra_come_from", remoteControlIntent.getIntExtra("extra_come_from", -1));
        }
        bundle.putInt("deviceType", remoteControlIntent.getIntExtra("deviceType", 0));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean isTransparent() {
        return false;
    }

    @Override
    public void setLoading(boolean isLoading) {
    }

    /**
     * The presenter gets this view, the application context and the mode value 1.
     */
    @Override
    public RemoteControlPresenter createPresenter() {
        return new RemoteControlPresenter(this, getApplicationContext(), 1);
    }

    /**
     * Marks the result as cancelled before finishing, so the caller sees a cancelled result.
     */
    public final void onLockedDialogCancel(DialogInterface dialog, int which) {
        ((RemoteControlPresenter) this.presenter).setResultCancelled();
        ((RemoteControlPresenter) this.presenter).finishRemoteControl();
    }

    /**
     * Shows the lock dialog only when the timestamp is positive, the count is exactly 10 and the
     * lock end, timestamp plus 180000 ms (180 s), is still ahead; the end time is stored as a
     * string under the peer device code.
     */
    @Override
    public void showDeviceLockedDialog(AccessLockInfo accessLockInfo) {
        if (accessLockInfo.getTimeStamp() > 0 && accessLockInfo.getCount() == 10 && accessLockInfo.getTimeStamp() + 180000 > System.currentTimeMillis()) {
            // whole seconds left until the lock expires
            float remainSecond = ((accessLockInfo.getTimeStamp() + 180000) - System.currentTimeMillis()) / 1000;
            String str = TAG;
            LogUtil2.e(str, "remain second =" + remainSecond);
            // Rounds the seconds to minutes, for example 95 s gives 1.58 and rounds to 2; 20 s
            // rounds to 0, which the plural below shows as 1.
            int minute = Math.round(remainSecond / 60.0f);
            LogUtil2.e(str, "PC deviceLocked BeControlDeviceCode=" + ((RemoteControlPresenter) this.presenter).getPeerDeviceCode());
            HashMap<String, String> devicelocked = PrefsUtil.getDeviceLockedMap(this);
            devicelocked.put(((RemoteControlPresenter) this.presenter).getPeerDeviceCode(), String.valueOf(accessLockInfo.getTimeStamp() + 180000));
            PrefsUtil.setDeviceLockedMap(this, devicelocked);
            String title = getString(R.string.device_locked_dialog_title);
            String content = getResources().getQuantityString(R.plurals.plurals_0007, minute == 0 ? 1 : minute, Integer.valueOf(minute == 0 ? 1 : minute));
            showAlertDialog(title, content, (dialog, which) -> onLockedDialogCancel(dialog, which));
        }
    }

    /**
     * A valid result schedules a retry and posts SipStartInviteEvent to continue the connection; a
     * failure branches on the failed count, locking at 10 or more and otherwise warning and
     * reopening the login dialog.
     */
    @Override
    public void onAccountAuthResult(AccountAuthResult accountAuthResult) {
        if (accountAuthResult.isValue()) {
            ((RemoteControlPresenter) this.presenter).scheduleRetry();
            EventBus.getDefault().post(new SipStartInviteEvent());
            return;
        }
        int computerPwdErrorCount = accountAuthResult.getFailedCount();
        LogUtil2.e(TAG, "computerPwdErrorCount=" + computerPwdErrorCount);
        if (computerPwdErrorCount >= 10) {
            String title = getString(R.string.device_locked_dialog_title);
            // Uses the same plural that showDeviceLockedDialog fills with a minute count, here
            // fixed at 3, matching the 180000 ms lock time stored in onPasswordLockedDialog.
            String msg = getResources().getQuantityString(R.plurals.plurals_0007, 3, 3);
            showAlertDialog(title, msg, (dialog, which) -> onPasswordLockedDialog(accountAuthResult, dialog, which));
            String fileMode = "";
            // Maps clickFrom 1, 2 and 3 to the report values "2", "4" and "8"; any other value
            // reports an empty string.
            int clickFrom = ((RemoteControlPresenter) this.presenter).clickFrom;
            if (clickFrom == 1) {
                fileMode = "2";
            } else {
                int clickFrom2 = ((RemoteControlPresenter) this.presenter).clickFrom;
                if (clickFrom2 == 2) {
                    fileMode = "4";
                } else {
                    int clickFrom3 = ((RemoteControlPresenter) this.presenter).clickFrom;
                    if (clickFrom3 == 3) {
                        fileMode = "8";
                    }
                }
            }
            EventTracker.reportFileAuthLock(fileMode, "2", RemoteControlPresenter.isRemoteFileMode);
        } else {
            // With 8 failures the toast shows 2 tries left, with 9 failures 1; fewer than 8
            // failures show only the generic password error.
            int tryCount = 10 - computerPwdErrorCount;
            if (computerPwdErrorCount >= 8) {
                showShortToast(getResources().getQuantityString(R.plurals.plurals_000e, tryCount, Integer.valueOf(tryCount)));
                EventTracker.reportFileAuthFail(RemoteControlPresenter.isRemoteFileMode);
                showFileTransferDialog(false);
            } else {
                showShortToast(getString(R.string.pc_password_error));
                EventTracker.reportFileAuthFail(RemoteControlPresenter.isRemoteFileMode);
                showFileTransferDialog(false);
            }
        }
    }

    /**
     * The lock end time, failedTimeStamp plus 180000 ms, is stored only when the timestamp is
     * positive; the session is always cancelled and finished whether or not it was stored.
     */
    public final void onPasswordLockedDialog(AccountAuthResult accountAuthResult, DialogInterface dialog, int which) {
        LogUtil2.e(TAG, "deviceLocked BeControlDeviceCode=" + ((RemoteControlPresenter) this.presenter).getPeerDeviceCode());
        if (accountAuthResult.getFailedTimeStamp() > 0) {
            HashMap<String, String> devicelocked = PrefsUtil.getDeviceLockedMap(this);
            devicelocked.put(((RemoteControlPresenter) this.presenter).getPeerDeviceCode(), String.valueOf(accountAuthResult.getFailedTimeStamp() + 180000));
            PrefsUtil.setDeviceLockedMap(this, devicelocked);
        }
        ((RemoteControlPresenter) this.presenter).setResultCancelled();
        ((RemoteControlPresenter) this.presenter).finishRemoteControl();
    }

    @Override
    public void onConnectCancelled() {
    }
}
