/*
 * Implements the dialog bridge used by the upgrade flow. Most commands become numbered messages
 * posted to one lazily created main-looper handler, so the UI work runs on the main thread in
 * posting order. Queries such as isForeground and isDialogActive, and the text and accessibility
 * updates, read the static upgrade activity directly on the caller's thread. startActivityDialog
 * and getDialogUI are static helpers that the handler also calls.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.moduleui.common.CacheCleaner;
import com.vivo.upgradelibrary.moduleui.dialog.DialogUI;
import com.vivo.upgradelibrary.normal.upgrademode.PermissionCallback;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

public final class UpgradeDialogManager implements DialogBridge {
    /**
     * Created on first use by getHandler; every command goes through that method rather than
     * reading this field.
     */
    public UpgradeDialogHandler handler = null;

    @Override
    public final void refreshDialog() {
        Logger.logInfo("UpgradeDialogManager", "DIALOG_UPDATE");
        getHandler().obtainMessage(6).sendToTarget();
    }

    public final UpgradeDialogHandler getHandler() {
        if (handler == null) {
            // Double-checked creation locked on the activity class, so concurrent first callers
            // share a single handler.
            synchronized (VivoUpgradeActivityDialog.class) {
                if (handler == null) {
                    handler = new UpgradeDialogHandler(this, Looper.getMainLooper());
                }
            }
        }
        return handler;
    }

    @Override
    public final void start() {
        Logger.logInfo("UpgradeDialogManager", "DIALOG_START");
        // A pending finish, for example one queued by destroyDelayed, is cancelled and replaced by
        // an immediate one queued ahead of the start message. If start comes 100 ms after
        // destroyDelayed, the handler therefore finishes the old activity first and then handles
        // start.
        if (getHandler().hasMessages(2)) {
            getHandler().removeMessages(2);
            destroyDialog();
        }
        getHandler().obtainMessage(0).sendToTarget();
    }

    @Override
    public final void recoverActivity() {
        Logger.logInfo("UpgradeDialogManager", "ACTIVITY_RECOVERY");
        getHandler().obtainMessage(3).sendToTarget();
    }

    public static void startActivityDialog(boolean isRecovery) {
        ModuleBridgeManager bridgeManager = ModuleBridgeManager.INSTANCE;
        Context appContext = bridgeManager.getAppContext();
        if (appContext == null) {
            Logger.logInfo("UpgradeDialogManager", "startActivityDialog : context is null ");
            return;
        }

        Activity activity = null;
        // Outside new-task mode, the top activity from the exit callback becomes the launch
        // context; if it is null, the app context is kept.
        if (!UpgradeModleBuilder.issNeedUpgradeActivityInNewTask()) {
            activity = bridgeManager.getExitCallback().getTopActivity();
            Context appContext2 = activity;
            if (appContext2 == null) {
                appContext2 = appContext;
            }
            appContext = appContext2;
            Logger.logInfo("UpgradeDialogManager", "startActivityDialog activity =" + activity);
        }

        Logger.logInfo("UpgradeDialogManager", "startActivityDialog isRecovery :" + isRecovery);
        Intent intent = new Intent(appContext, VivoUpgradeActivityDialog.class);
        // NEW_TASK is added whenever the launch context is not an activity, which Android requires
        // for starting an activity from a non-activity context, and always in new-task mode.
        if (UpgradeModleBuilder.issNeedUpgradeActivityInNewTask() || activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Logger.logInfo("UpgradeDialogManager", "in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); activity =" + activity);
        }

        if (isRecovery) {
            // Only recovery launches carry this extra; ordinary launches omit it instead of
            // putting false.
            intent.putExtra("intent_start_activity_show_back_flag", true);
        }
        ExtendUtils.startActivitySafely(appContext, intent);
    }

    public static DialogUI getDialogUI() {
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        // Returns null when no activity instance exists, which every caller checks before using
        // the UI.
        if (activity == null) return null;
        return activity.getiDialogUI();
    }

    @Override
    public final void showDialog() {
        Logger.logInfo("UpgradeDialogManager", "DIALOG_SHOW");
        getHandler().obtainMessage(5).sendToTarget();
    }

    @Override
    public final void dismissDialog() {
        Logger.logInfo("UpgradeDialogManager", "DIALOG_DISMISS");
        getHandler().obtainMessage(1).sendToTarget();
    }

    @Override
    public final void updateProgress(int progress) {
        // Progress travels in arg1; arg2 is 0.
        getHandler().obtainMessage(4, progress, 0).sendToTarget();
    }

    @Override
    public final void destroyDelayed() {
        Logger.logInfo("UpgradeDialogManager", "DELAY DIALOG_DESTROY");
        // The window's dim is cleared at once and a dismiss is queued. A finish follows 350 ms
        // later unless start removes that pending message first.
        Activity activity = VivoUpgradeActivityDialog.getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) window.setDimAmount(0.0f);
        }
        dismissDialog();
        getHandler().sendMessageDelayed(
                getHandler().obtainMessage(2),
                350
        );
    }

    @Override
    public final void clearCache() {
        // Delegates entirely to CacheCleaner; no message is posted.
        CacheCleaner.clearAll();
    }

    @Override
    public final void updateView(View view, String info) {
        // Runs on the caller's thread, not through the handler; the cast requires the UI to be a
        // BaseDialog.
        if (getDialogUI() != null) {
            BaseDialog dialog = (BaseDialog) getDialogUI();
            dialog.announceText(view, info);
        }
    }

    @Override
    public final void destroyDialog() {
        Logger.logInfo("UpgradeDialogManager", "DIALOG_DESTROY");
        getHandler().obtainMessage(2).sendToTarget();
    }

    @Override
    public final void removeDialog() {
        Logger.logInfo("UpgradeDialogManager", "DIALOG_REMOVE");
        // Only clears the registry's fallback bridge; the handler, activity and any queued
        // messages are untouched.
        ModuleBridgeRegistry3.INSTANCE.fallbackBridge = null;
    }

    @Override
    public final void requestStoragePermission(String[] permissions, PermissionCallback callback) {
        VivoUpgradeActivityDialog.requestStoragePermission(permissions, callback);
    }

    @Override
    public final boolean isForeground() {
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        // False when there is no activity or it is finishing; otherwise the activity's own
        // foreground field decides.
        return (activity != null && !activity.isFinishing()) ? activity.mIsForeground : false;
    }

    @Override
    public final boolean isDialogActive() {
        return VivoUpgradeActivityDialog.isActive();
    }

    @Override
    public final void updateText(int resId, String desc) {
        if (getDialogUI() != null) {
            BaseDialog dialog = (BaseDialog) getDialogUI();
            // Like updateView, this runs directly on the caller's thread and does nothing when no
            // dialog UI exists.
            dialog.setAccessibilityContent(resId, desc);
        }
    }
}
