package app.remotecontrol.ui;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import mvp.BaseView2;

import app.dragdrop.DragAndDropDialog;

import com.vivo.remotecontrol.entiy.PcDragInfo;
import com.vivo.remotecontrol.entiy.accountauth.AccessLockInfo;
import com.vivo.remotecontrol.entiy.accountauth.AccountAuthResult;
import com.vivo.remotecontrol.widget.CustomizedSurfaceView;

import java.util.List;

/**
 * View contract the remote control presenter drives: connection state, screen mirroring, drag and
 * drop, keyboard and menus.
 */
public interface RemoteControlView extends BaseView2 {
    void showDisconnect();

    void setLoadingVisible(boolean visible);

    /**
     * Takes the source width and height along with the bitmap, so the view can scale the image
     * against the remote screen size.
     */
    void showScreenshot(Bitmap bitmap, int oriWidth, int oriHeight);

    void setOrientation(int orientation);

    void showTouchTip();

    void showNetworkTip();

    void showConnectingView();

    void setConnectState(int connectState);

    void showConnectFailed();

    void showError(String message, int code);

    void reconnect();

    void showTitle(String title);

    void setDeviceStatus(String deviceName, boolean deviceStatus);

    void setCursorVisible(boolean cursorVisible);

    /**
     * 返回是否处于全面屏模式
     */
    boolean isFullScreen();

    /**
     * 获取当前远控目标设备名称
     */
    String getDeviceName();

    /**
     * 获取当前远控目标设备id
     */
    String getDeviceId();

    void showDragText(String filename, String who);

    /**
     * The parameter is named enableTouch and tells whether touch stays enabled while the screen is
     * locked.
     */
    void setScreenLocked(boolean enableTouch);

    void showMenu();

    boolean isConnected();

    void setTouchEnabled(boolean status);

    void hideMenu();

    void refreshView();

    void showSwitchDialog();

    void onAccountAuthResult(AccountAuthResult result);

    void resetView();

    String getCurrentPackage();

    void showAccessLock(AccessLockInfo info);

    void dismissTips();

    void setHint(String hint);

    void showToast(String text);

    void stopSync();

    void showConfirmDialog(DialogInterface.OnClickListener listener);

    void showCancelDialog(DialogInterface.OnClickListener listener);

    /**
     * The time is passed along with the device list it belongs to.
     */
    void updateDeviceList(List deviceList, long time);

    void startSync();

    /**
     * The callbacks are a varargs array, so a caller may pass none or several.
     */
    void showDragAndDropWindow(String title, String content, String text, String text2, String text3, DragAndDropDialog.DragAndDropCallback... onButtonClickListener);

    void startDrag(PcDragInfo dragInfo);

    void clearInput();

    void showKeyboard();

    void hideKeyboard();

    boolean hasNavBar();

    boolean isLandscape();

    void finish();

    void release();

    void onBackPressed();

    void refreshMenu();

    CustomizedSurfaceView getSurfaceView();
}
