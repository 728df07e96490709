package com.vivo.remotecontrol.ui.remotecontrol.control;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;

import com.torviria.core.utils.y_2;
import com.torviria.widget.dialog.c_2;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.ui.remotecontrol.control.shortcutkeyboard.ShortcutKeyBoardAdapter;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;
import com.vivo.remotecontrol.widget.LeftRightMouseView;

import app.control.SuspensionListener;

import app.model.DialogButtons;
import app.model.ThemedTipDialog;

import java.util.List;

import app.bralenix.BraleNixManager;

import upload.UploadToPcManager;

import app.remotecontrol.ui.RemoteControlPresenter;
import app.remotecontrol.ui.RemoteControlView;
import support.ActivityHelper;
import app.util3.ControlMouseListener;
import app.util3.NetworkMonitor;

public class RemoteControlActivity extends BaseActivity<RemoteControlPresenter> implements RemoteControlView,
        SuspensionListener, LeftRightMouseView.MouseKeyClickListener, CustomizedSurfaceView.SurfaceViewListener,
        ControlMouseListener.InputEventListener {
    public static boolean isForeground = false;
    public static boolean isFirstEnter = true;
    public ThemedTipDialog activeDialog;
    public BitmapDrawable cursorDrawable;
    public Dialog confirmDialog;
    public int screenOrientation;
    public int screenWidth;
    public int screenHeight;
    public int videoWidth;
    public int videoHeight;
    public int surfaceWidth;
    public int surfaceHeight;
    public NetworkMonitor.ConnectionStateListener deviceStateListener;
    public float lastTouchX;
    public float lastTouchY;
    public float pointerX;
    public float pointerY;
    public ShortcutKeyBoardAdapter shortcutAdapter;
    public boolean hasPendingAction = false;
    public boolean isTouchpadActive = false;
    public boolean isInputFocused;
    public boolean isLeftKeyDown;
    public boolean isRightKeyDown;
    public boolean isConnecting;
    public boolean isCombinationKeyVisible;
    public boolean isDragging;
    public boolean isAdjusted;
    public boolean isFullScreen;
    public boolean isLandscape;
    public boolean isMouseMode;
    public boolean isKeyboardShown;
    public boolean isScrolling;
    public float translateX;
    public float translateY;
    public boolean isLongPress;
    public int[] screenLocation;
    public boolean isPaused;
    public boolean isToolbarShown;
    public boolean isTouchMode;
    public int lastKeyCode;
    public int lastInputDeviceType;
    public boolean isMoving;
    public long lastTouchTime;
    public boolean isDoubleClick;
    public int presetType;
    public List dragFilePaths;
    public int mTouchCenterX;
    public boolean isFirstFrame;
    public Handler handler;
    public final UploadToPcManager.UploadListener uploadListener;
    public BraleNixManager.DownloadListener downloadListener;
    public int keyboardHeight;
    public final View.OnDragListener dragListener;
    public final ActivityHelper activityHelper;
    public int touchSlop;
    public boolean isPinching;
    public float lastY;
    public int pointerCount;
    public float lastPointerSpeed;
    public int scrollDistance;
    public boolean isSwiping;
    public long lastDownTime;
    public long lastUpTime;
    public float downX;
    public float downY;
    public float moveX;
    public float moveY;

    /**
     * Opens the app's settings page before closing the dialog. The dismiss goes through the field,
     * which still holds this dialog unless showConfirmDialog ran again in between.
     */
    private void onConfirmClicked(View view) {
        openAppDetailsSettings();
        confirmDialog.dismiss();
    }

    // Intentionally empty.
    private void ignoreEvent() {}

    /**
     * Shows the dialog that offers to open the app's settings page or to exit. Any dialog already
     * held in confirmDialog is dismissed first, so repeated calls leave only one visible.
     */
    private void showConfirmDialog() {
        // The field is null before the first call, so the dismiss is skipped then.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        // y_2.u() picks which of two string resources names the connected side. The same name
        // fills both placeholders of the hint below.
        String connectName = getString(y_2.u() ? R.string.tv : R.string.mobile);
        String title = getString(R.string.disconnect_hint);
        String content = getString(R.string.hung_mode_hint, connectName, connectName);
        String positiveText = getString(R.string.open_security_settings);
        String negativeText = getString(R.string.disconnect_new);
        // The empty string is passed as the middle button text. Both listeners read the
        // confirmDialog field, so it must keep pointing at this dialog while it is shown.
        confirmDialog = showDialog(true, title, content, positiveText, "", negativeText, DialogButtons.NEGATIVE, true, false, null, null);
        // showDialog may return null, and then no listeners are attached. The buttons are rebound
        // after showDialog returns, so these handlers take the place of whatever showDialog set up
        // and the dialog closes only through the explicit dismiss calls.
        if (confirmDialog != null) {
            ((c_2) confirmDialog)
                    .i(DialogInterface.BUTTON_POSITIVE)
                    .setOnClickListener(this::onConfirmClicked);
            ((c_2) confirmDialog)
                    .i(DialogInterface.BUTTON_NEGATIVE)
                    .setOnClickListener(v -> {
                        // The exit handling runs before the dialog is dismissed, so it still sees
                        // confirmDialog as showing.
                        onConfirmExit();
                        confirmDialog.dismiss();
                    });
        }
    }

    // Intentionally empty.
    private void ignoreCallback() {}
}
