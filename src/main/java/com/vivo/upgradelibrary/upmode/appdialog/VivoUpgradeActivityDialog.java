/*
 * Hosts the upgrade dialog inside a transparent-style Activity and keeps one live instance
 * reachable through static state. A start is accepted only when upgrade info is registered. It is
 * then either a replacement start, marked by an intent flag, or a start not blocked by a pending
 * stop-query request. The accepted instance stores itself in sActivitySelf, sets sActivityIsOk,
 * and picks one DialogUI implementation by device type and ROM checks. That dialog then receives
 * configuration, resume, save, leave-hint and destroy events. releaseSelf clears the static state,
 * but only for the instance that currently owns it, so a replacing instance is not cleared by its
 * predecessor.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.upgradelibrary.ErrorReporter;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.bean.DialogUpgradeInfo;
import com.vivo.upgradelibrary.common.interfaces.OnActivityMultiWindowChangedCallback;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;
import com.vivo.upgradelibrary.common.modulebridge.DownloadStateStore;
import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeMarker;
import com.vivo.upgradelibrary.common.modulebridge.bridge.PermissionResultListener;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.utils.DensityUtils;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ResourceUtils;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.moduleui.dialog.DialogUI;
import com.vivo.upgradelibrary.moduleui.dialog.common.BaseDialog;
import com.vivo.upgradelibrary.moduleui.dialog.common.DomesticCommonVDialog;
import com.vivo.upgradelibrary.moduleui.dialog.common.OverseaCommonVDialog;
import com.vivo.upgradelibrary.moduleui.dialog.inner.NativeAlertDialog;
import com.vivo.upgradelibrary.moduleui.dialog.inner.NormalPadDialog;
import com.vivo.upgradelibrary.moduleui.dialog.inner.OverseaPhoneDialog;
import com.vivo.upgradelibrary.moduleui.dialog.inner.OverseaVigourPhoneDialog;
import com.vivo.upgradelibrary.moduleui.dialog.inner.PhoneDialog;
import com.vivo.upgradelibrary.moduleui.dialog.inner.ThemedUpgradeDialog;
import com.vivo.upgradelibrary.moduleui.notification.NotificationBridge;
import com.vivo.upgradelibrary.normal.upgrademode.PermissionCallback;
import com.vivo.upgradelibrary.vivostyledialog.widget.DialogButton;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class VivoUpgradeActivityDialog extends Activity {
    /**
     * Listener for the one pending permission request. It is set by requestStoragePermission and
     * cleared after a result is delivered or on release, so each request reports at most once.
     */
    private static volatile PermissionResultListener sPermissionResultListener;
    /**
     * True from an accepted start until releaseSelf runs. isActive exposes this flag to other code
     * without handing out the Activity.
     */
    private static final AtomicBoolean sActivityIsOk = new AtomicBoolean(false);
    private static final String TAG = "VivoUpgradeActivityDialog";
    DialogUI iDialogUI;

    /**
     * The live instance, assigned in onCreate after realStartActivity accepts the start.
     */
    protected static VivoUpgradeActivityDialog sActivitySelf = null;

    public static final int DIALOG_START = 0;
    public static final int DIALOG_DISMISS = 1;
    public static final int DIALOG_DESTROY = 2;
    public static final int ACTIVITY_RECOVERY = 3;
    public static final int DIALOG_UPDATE_PROGRESS = 4;
    public static final int DIALOG_SHOW = 5;
    public static final int DIALOG_UPDATE = 6;
    public static final int DIALOG_RESET_BUTTON = 10;
    public static final String INTENT_START_ACTIVITY_BACK_FLAG = "intent_start_activity_show_back_flag";
    /**
     * True between onStart and onStop, that is, while the Activity is visible.
     */
    public boolean mIsForeground;

    /**
     * A finishing instance counts as absent, so callers never get an Activity that is already
     * closing.
     */
    public static VivoUpgradeActivityDialog getActivity() {
        if (sActivitySelf == null || sActivitySelf.isFinishing()) {
            return null;
        }
        return sActivitySelf;
    }

    public static boolean isActive() {
        return sActivityIsOk.get();
    }

    /**
     * Decides whether this launch may proceed. A false result makes onCreate finish at once
     * without setting sActivityIsOk.
     */
    private boolean realStartActivity() {
        if (ModuleBridgeRegistry3.INSTANCE.upgradeInfo == null) {
            Logger.logInfo(TAG, "onCreate sVivoUpgradeDialogInfo is null");
            return false;
        }
        boolean showBack = false;
        if (getIntent() != null) {
            try {
                // Read inside try so an extra that cannot be read is logged and treated as false
                // rather than aborting creation.
                showBack = getIntent().getBooleanExtra(INTENT_START_ACTIVITY_BACK_FLAG, false);
            } catch (Exception e) {
                ErrorReporter.logException("Exception:", e, TAG, e);
            }
        }
        if (showBack) {
            // a former dialog activity is replaced by this one
            Activity formerActivity = sActivitySelf;
            if (formerActivity != null) {
                formerActivity.finish();
                // finish() has already run on the former instance, so getActivity sees it as
                // finishing and releaseSelf only resets the flag. The flag is set back to true
                // just below.
                releaseSelf(sActivitySelf);
                Logger.logInfo(TAG, "former activity is finished");
            }
            setsActivityIsOk(true);
            return true;
        }

        // A pending stop request is consumed here: it is reset to false and refuses this one
        // start. A later normal start then goes ahead. Replacement starts return earlier and never
        // consume it.
        AtomicBoolean invalid = DownloadStateStore.sStopQuery;
        if (invalid.get()) {
            Logger.logInfo(TAG, "StopQueryOncreate");
            invalid.set(false);
            return false;
        }

        setsActivityIsOk(true);
        return true;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Density is adjusted only when the builder reports display-size scaling as unsupported.
        if (!UpgradeModleBuilder.isSupportDisplaySize()) {
            DensityUtils.applyDisplayDensity(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any finger release anywhere on the window releases the static state and finishes the
        // Activity. The event is still passed on to super so the views see it.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            Logger.logInfo(TAG, "click VivoUpgradeActivityDialog");
            innerFinishActivity();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        try {
            // Without big-font support, a font scale above 1.0 is clamped in place. For example, a
            // fontScale of 1.3 becomes 1.0 and the configuration is reapplied, while 0.9 is left
            // as is. Any failure is logged and the unmodified resources are returned.
            if (!UpgradeModleBuilder.isSupportBigFont() && resources != null && resources.getConfiguration() != null) {
                if (resources.getConfiguration().fontScale > 1.0F) {
                    resources.getConfiguration().fontScale = 1.0F;
                    resources.updateConfiguration(resources.getConfiguration(), null);
                    Logger.logDebug(TAG, "not SupportBigFont ");
                }
            }
        } catch (Exception e) {
            Logger.logError(TAG, "resource error");
        }
        return resources;
    }

    public DialogUI getiDialogUI() {
        return iDialogUI;
    }

    /**
     * Release comes before finish(). While this instance is not yet finishing, getActivity still
     * returns it, so releaseSelf can clear sActivitySelf.
     */
    public void innerFinishActivity() {
        releaseSelf(this);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.logDebug(TAG, "onConfigurationChanged");
        if (iDialogUI != null) {
            iDialogUI.onConfigurationChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DynamicColors is looked up by reflection, so the call only runs when that class is on
        // the classpath. A missing class or method is logged and the dialog keeps its normal
        // colors.
        if (ResourceUtils.isDynamicColorSupported()) {
            try {
                Class.forName("com.google.android.material.color.DynamicColors")
                        .getMethod("applyIfAvailable", Activity.class).invoke(null, this);
            } catch (ReflectiveOperationException e) {
                Logger.logError(TAG, "DynamicColors not applied: " + e);
            }
        }
        Logger.logInfo(TAG, "onCreate");
        if (!realStartActivity()) {
            finish();
            return;
        }
        // Passing 0 for both animations shows the dialog Activity without a transition.
        overridePendingTransition(0, 0);
        // Assigned before the dialog is built, so getActivity returns this instance while
        // initDialog and updateDialog run.
        sActivitySelf = this;
        setTitle("");
        // pick the dialog implementation for the current device and ROM
        boolean isTablet = "tablet".equalsIgnoreCase(SystemUtils.getDeviceType());
        DialogUI dialogUI;
        // The first matching branch wins. A tablet on a ROM where useCommonInnerVDialog is true
        // gets DomesticCommonVDialog, not NormalPadDialog.
        if (RomVersionUtils.useCommonInnerVDialog()) {
            Logger.logInfo("UpgradeDialogManager", "CommonInnerVDialog");
            // Theme colors follow the system unless theme mapping is turned on in the builder.
            VThemeIconUtils.setFollowSystemColor(!UpgradeModleBuilder.isUseThemeMapping());
            dialogUI = new DomesticCommonVDialog();
        } else if (isTablet && UpgradeModleBuilder.issIsVivoStyleDialog()) {
            Logger.logInfo("UpgradeDialogManager", "NormalPadDialog");
            dialogUI = new NormalPadDialog();
        } else if (RomVersionUtils.usePhoneDialog()) {
            Logger.logInfo("UpgradeDialogManager", "PhoneDialog");
            dialogUI = new PhoneDialog();
        } else if (RomVersionUtils.isAboveVos60()) {
            Logger.logInfo("UpgradeDialogManager", "CommonOverSeaVDialog  RomVersionUtils.isAboveVos60()");
            dialogUI = new OverseaCommonVDialog();
        } else if (RomVersionUtils.useOverseaVigourDialog()) {
            Logger.logInfo("UpgradeDialogManager", "OverSeaVigourPhoneDialog");
            dialogUI = new OverseaVigourPhoneDialog();
        } else if (RomVersionUtils.useOverseaPhoneDialog()) {
            Logger.logInfo("UpgradeDialogManager", "OverSeaPhoneDialog");
            dialogUI = new OverseaPhoneDialog();
        } else if (UpgradeModleBuilder.issIsVivoStyleDialog() && DeviceUtils.hasFtBuild()
                && (!DeviceUtils.hasFtBuild() || !(RomVersionUtils.getRomVersion() < 0.0F))) {
            Logger.logInfo("UpgradeDialogManager", "NativeAlertDialog");
            dialogUI = new NativeAlertDialog();
        } else {
            Logger.logInfo("UpgradeDialogManager", "NormalFosDialog");
            dialogUI = new ThemedUpgradeDialog();
        }
        iDialogUI = dialogUI;
        // initDialog must come before the first updateDialog, which fills the freshly built
        // dialog.
        dialogUI.initDialog();
        iDialogUI.updateDialog();
    }

    @Override
    public void onDestroy() {
        // The dialog is released before super.onDestroy().
        if (iDialogUI != null) {
            iDialogUI.release();
        }
        // releaseSelf runs after super.onDestroy(), unless another live instance has taken
        // sActivitySelf, so a replacing instance keeps both its reference and sActivityIsOk; a
        // refused start (which never took sActivitySelf) still resets sActivityIsOk.
        super.onDestroy();
        VivoUpgradeActivityDialog current = getActivity();
        if (current == null || current == this) {
            releaseSelf(this);
        }
        if (iDialogUI != null) {
            AtomicBoolean invalid = DownloadStateStore.sStopQuery;
            // The dialog learns whether a stop-query request is still pending when it is
            // destroyed.
            iDialogUI.onDestroy(invalid.get());
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // The callback is read from the registry on each change, so a callback registered later
        // still receives events.
        OnActivityMultiWindowChangedCallback callback = ModuleBridgeRegistry3.INSTANCE.multiWindowCallback;
        if (callback != null) {
            Logger.logDebug(TAG, "callback from upgrade:onActivityMultiWindowChanged");
            callback.onActivityMultiWindowChanged(this, isInMultiWindowMode);
        }
        Logger.logInfo(TAG, "onMultiWindowModeChanged sdk:" + Build.VERSION.SDK_INT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean isGranted = true;
        if (permissions != null) {
            for (int i = 0; i < permissions.length; i++) {
                // grantResults is read at the same index as permissions, one entry per requested
                // permission.
                Logger.logInfo(TAG, "permission" + permissions[i] + (grantResults[i] == PackageManager.PERMISSION_GRANTED ? "granted" : "denied"));
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // A single denial makes the combined result false. An empty permissions array
                    // reports true.
                    isGranted = false;
                }
            }
            if (sPermissionResultListener != null) {
                ((PermissionCallback) sPermissionResultListener).onPermissionResult(isGranted);
                sPermissionResultListener = null;
            }
        }

    }

    @Override
    public void onResume() {
        // Logged before super.onResume(), so it shows the flag as it stood when the Activity came
        // back.
        Logger.logInfo(TAG, "onResume sActivityIsOk：" + isActive());
        super.onResume();
        // With a dialog present, the upgrade notification is refreshed on each resume through the
        // application context, not this Activity.
        if (iDialogUI != null) {
            Logger.logInfo("BaseDialog", "onResume");
            BridgeMarker notification = ModuleBridgeRegistry3.INSTANCE.primaryBridge;
            if (notification == null) {
                Logger.logInfo("BaseDialog", "onResume iNotification==null");
                return;
            }
            Context context = ModuleBridgeManager.INSTANCE.getAppContext();
            ((NotificationBridge) notification).updateNotification(context);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.logInfo(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        if (iDialogUI != null) {
            ((BaseDialog) iDialogUI).saveDialogState();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsForeground = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsForeground = false;
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        Logger.logInfo(TAG, "onUserLeaveHint");
        if (iDialogUI != null) {
            BaseDialog baseDialog = (BaseDialog) iDialogUI;
            Logger.logInfo("BaseDialog", "clickHome");
            // Foldables and tablets keep the dialog as it is when the user leaves.
            if ("foldable".equals(SystemUtils.getDeviceType())) {
                Logger.logInfo("BaseDialog", "DEVICE_FOLDABLE , abort");
                return;
            }
            if ("tablet".equalsIgnoreCase(SystemUtils.getDeviceType())) {
                Logger.logInfo("BaseDialog", "isVivoPad , abort");
                return;
            }
            BridgeMarker notification = ModuleBridgeRegistry3.INSTANCE.primaryBridge;
            if (notification == null) {
                Logger.logInfo("BaseDialog", "iNotification==null");
                return;
            }
            Context context = ModuleBridgeManager.INSTANCE.getAppContext();
            NotificationBridge notificationBridge = (NotificationBridge) notification;
            boolean notificationsEnabled = notificationBridge.areNotificationsEnabled(context);
            boolean hasDownloadingTask = DownloadManager.INSTANCE.hasTasks();
            boolean isNotificationShowing = notificationBridge.isNotificationShowing;
            // The click happens only when all three hold: a download task exists, no notification
            // is showing yet, and notifications are enabled. If either of the last two fails,
            // leaving changes nothing.
            if (hasDownloadingTask && !isNotificationShowing && notificationsEnabled) {
                // continue the download in the background by clicking the left button
                DialogUpgradeInfo dialogInfo = baseDialog.dialogInfo;
                if (dialogInfo != null) {
                    HashMap textIds = dialogInfo.viewInfoMap;
                    if (textIds != null) {
                        // The button is clicked only if the entry stored under key 11 resolves to
                        // the same text as ResourceUtils.getString(18). A missing entry stops the
                        // click. A null dialogInfo or map skips this check, and the click goes
                        // ahead.
                        Integer leftButtonText = (Integer) textIds.get(11);
                        if (leftButtonText == null
                                || !ResourceUtils.getString(leftButtonText.intValue()).equals(ResourceUtils.getString(18))) {
                            Logger.logInfo("BaseDialog", "leftBtnText is not back download ：" + leftButtonText);
                            return;
                        }
                    }
                }
                DialogButton leftButton = baseDialog.firstButton;
                // If the button or its view is missing, the method ends without a click.
                if (leftButton != null && leftButton.getView() != null) {
                    baseDialog.firstButton.getView().performClick();
                    return;
                }
            } else {
                Logger.logInfo("BaseDialog", "hasDownloadingTask is " + hasDownloadingTask + "  isNotificationShowing "
                        + isNotificationShowing + " areNotificationsEnabled is " + notificationsEnabled);
            }
        }
    }

    /**
     * Always resets sActivityIsOk. The reference and the permission listener are cleared only when
     * the given Activity is the live, non-finishing instance, so an older instance cannot clear
     * state owned by a newer one.
     */
    private void releaseSelf(Activity activity) {
        setsActivityIsOk(false);
        VivoUpgradeActivityDialog vivoUpgradeActivityDialog = getActivity();
        if (vivoUpgradeActivityDialog == null) {
            Logger.logInfo(TAG, "releaseSelf activity is null");
            return;
        }
        if (vivoUpgradeActivityDialog != activity) {
            Logger.logInfo(TAG, "not self, canceled release");
            return;
        }
        Logger.logInfo(TAG, "release self");
        sActivitySelf = null;
        sPermissionResultListener = null;
    }

    /**
     * A null listener or a null array drops the request without any callback.
     */
    public static void requestStoragePermission(String[] permissions, PermissionResultListener permissionResultListener) {
        if (permissionResultListener == null || permissions == null) {
            Logger.logInfo(TAG, "permissionResultListener is null !! or permissions is null");
            return;
        }
        // With no live instance there is nothing to request from, so the listener is told the
        // result is granted at once.
        if (getActivity() == null || getActivity().isFinishing()) {
            ((PermissionCallback) permissionResultListener).onPermissionResult(true);
            Logger.logInfo(TAG, "sdk below 23, or activity not exist, abort permission request.");
            return;
        }
        Logger.logInfo(TAG, "requestStoragePermission.");
        sPermissionResultListener = permissionResultListener;
        // Request code 0 is used for every request. The single stored listener receives whichever
        // result arrives next.
        getActivity().requestPermissions(permissions, 0);
    }

    public static void setsActivityIsOk(boolean isOk) {
        Logger.logDebug(TAG, "setsActivityIsOk :" + isOk);
        sActivityIsOk.set(isOk);
    }

    /**
     * Lets outside code refresh the shown dialog. It does nothing before onCreate has built one.
     */
    public void updateDialog() {
        if (iDialogUI != null) {
            iDialogUI.updateDialog();
        }
    }
}
