/*
 * Joins BaseView2 with ResponsiveListener, so one view object receives both presenter calls and
 * device-info changes. Default getters return empty strings, false or null. A caller reading a
 * screen that does not override one gets those values, and must handle null from getControlWindow
 * and getSurfaceView. Default void methods do nothing, so a call meant for the other screen is
 * silently ignored.
 */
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

import responsive.DeviceInfo2;
import responsive.ResponsiveListener;

/**
 * View contract the remote control presenter drives. Two screens implement it: the remote control
 * screen (RemoteControlActivity) and the file-transfer connect screen (FileTransferConnectActivity).
 * What both show is abstract; what only one of them shows has an empty default, so the presenter
 * can tell both and each screen answers what it shows.
 */
public interface RemoteControlView extends BaseView2, ResponsiveListener {

    // Both screens

    void onAccountAuthResult(AccountAuthResult result);

    /**
     * One of four methods with no default, so every implementer must supply it.
     */
    void showExitDialog(DialogInterface.OnClickListener listener);

    /**
     * onBackPressed and finish match the Activity method signatures, so an activity implementing
     * this interface satisfies them with its inherited methods.
     */
    void onBackPressed();

    void finish();

    // The remote control screen

    default void refreshFunctionItems() {
    }

    default void showConnectStatus(int connectState) {
    }

    default void showExitDragAndDropDialog() {
    }

    /**
     * The default returns an empty string rather than null, as do the other String getters here.
     */
    default String getSelectedKeysText() {
        return "";
    }

    default void onFeatureDisabled() {
    }

    default void onFilesSelected(List list, long size) {
    }

    default void onCursorChanged(int cursor) {
    }

    default void onSurfaceReady() {
    }

    default void enterFullScreenAdapt() {
    }

    default void showErrorDialog(String msg) {
    }

    default void showExitConfirmDialog(DialogInterface.OnClickListener listener) {
    }

    default void onRemoteNotify() {
    }

    default void showKeyboardPresenter() {
    }

    default boolean isInputEnabled() {
        // False by default, so a screen that does not override this reports input as off.
        return false;
    }

    default void onTouchMove(float mouseX, float mouseY, float velocity) {
    }

    default void onSystemFilter(boolean show) {
    }

    default void onKeyboardStateChanged(boolean show) {
    }

    default void onAccessLockInfoChanged(AccessLockInfo accessLockInfo) {
    }

    default void showVersionTipDialog() {
    }

    default void onCustomPointerReady(Bitmap bitmap, int hotSpotX, int hotSpotY) {
    }

    default void setFunctionItemEnabled(String cmd, boolean isCanUse) {
    }

    default void finishDragAndDrop() {
    }

    default void exitFullScreenAdapt() {
    }

    default String getSourcesKey() {
        return "";
    }

    default void showMessageDialog(String title, String msg) {
    }

    default String getSelectedKeysJoined() {
        return "";
    }

    default boolean isScreenLocked() {
        // Reports unlocked unless overridden.
        return false;
    }

    default void onLockScreenChanged(boolean isLockScreen) {
    }

    default void initKeyboardHelper() {
    }

    default void showDisconnectDialog() {
    }

    default void recoverInputFocus() {
    }

    /**
     * An empty override of the ResponsiveListener callback, so implementers may ignore device-info
     * changes.
     */
    @Override
    default void onDeviceInfoChanged(DeviceInfo2 deviceInfo) {
    }

    default boolean isImeShown() {
        // Reports the input method as hidden unless overridden.
        return false;
    }

    /** The three-button dialog of a drag and drop step, as the remote control screen names it. */
    default void sendCommand(String confirmID, String tips, String leftBtnText, String rightBtnText, String middleBtnText,
                             DragAndDropDialog.Callback... callbacks) {
    }

    default void onAppLifecycleChanged(boolean isBackground) {
    }

    /**
     * Overloaded with the coded form below; both are empty by default, so overriding one leaves
     * the other a no-op.
     */
    default void showConnectError() {
    }

    /** The session ended or failed with this code; message is the text for it. */
    default void showConnectError(int code, String message) {
    }

    default boolean isPointerCaptured() {
        // Reports no pointer capture unless overridden.
        return false;
    }

    default void hideFunctionSelectDialog() {
    }

    default CustomizedSurfaceView getControlWindow() {
        // Null by default, so callers must check before using the window.
        return null;
    }

    default void onScreenInfoChanged() {
    }

    default void exitSelfAdaption() {
    }

    default void onDragFiles(PcDragInfo dragInfo) {
    }

    default void refreshShortcutKeys() {
    }

    default void enterSelfAdaption() {
    }

    // The file-transfer connect screen

    default void onFileListUpdated(List fileList, long totalSize) {
    }

    default void onProgress(int progress) {
    }

    default String getConnectHint() {
        return "";
    }

    default void handleExitDragAndDrop() {
    }

    default boolean isDragDropEnabled() {
        // False by default, which keeps drag and drop off on screens that do not override it.
        return false;
    }

    default String getSubtitle() {
        return "";
    }

    default String getDeviceName() {
        return "";
    }

    default CustomizedSurfaceView getSurfaceView() {
        // Null by default, like getControlWindow.
        return null;
    }

    default void showConnectSuccessView() {
    }

    default void showConnectErrorView() {
    }

    default void updateConnectingView(int progress) {
    }

    default void onSwitchDevice() {
    }

    default void onTimeout() {
    }

    default void onPasswordHint(String pwdHint) {
    }

    default void showPasswordDialog(DialogInterface.OnClickListener listener) {
    }

    default void onSessionLost() {
    }

    default void onPageDestroy() {
    }

    default void onSessionStateChanged() {
    }

    default void setFullScreen(boolean fullscreen) {
    }

    default void showToast(String msg, boolean show) {
    }

    default void onDeviceDisconnected() {
    }

    default boolean isConnectionRetryable() {
        // Reports the connection as not retryable unless overridden.
        return false;
    }

    default boolean isScreenMirroring() {
        return false;
    }

    default void hideLoading() {
    }

    default void onBackground() {
    }

    default void onResumeBackground() {
    }

    default void onStreamStarted() {
    }

    default void onStreamStopped() {
    }

    default void onRemoteReady() {
    }

    default void onPcDragInfo(PcDragInfo pcDragInfo) {
    }

    default void refreshRemoteFileList() {
    }

    default void showFinishDialog(String title, String message) {
    }

    default void showFileTransferMenu() {
    }

    default void setSharedMode(boolean shared) {
    }

    default void setRecording(boolean isRecording) {
    }

    /**
     * Takes the remote height before the width.
     */
    default void showScreenshot(Bitmap bitmap, int remoteScreenHeight, int remoteScreenWidth) {
    }

    /** The three-button dialog of a transfer step, as the file-transfer screen names it. */
    default void showMultiButtonDialog(String topic, String msg, String button1Title, String button2Title,
                                       String button3Title, DragAndDropDialog.DragAndDropCallback... callbacks) {
    }

    default void onConnectSuccess() {
    }

    default boolean isTransparent() {
        // Opaque unless overridden.
        return false;
    }

    default void setLoading(boolean isLoading) {
    }

    default void showDeviceLockedDialog(AccessLockInfo accessLockInfo) {
    }

    /**
     * Like the other defaults, a no-op unless the file-transfer screen overrides it.
     */
    default void onConnectCancelled() {
    }
}
