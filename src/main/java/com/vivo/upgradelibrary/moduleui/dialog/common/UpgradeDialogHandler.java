/*
 * Runs dialog commands from UpgradeDialogManager on the looper it is given, which the manager sets
 * to the main looper. Each message code maps to one action on the static upgrade activity or its
 * DialogUI. Every branch looks up the activity or UI again at handling time, so a command that
 * arrives after the activity is gone is ignored or only logged.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

public final class UpgradeDialogHandler extends Handler {
    public final UpgradeDialogManager manager;

    public UpgradeDialogHandler(UpgradeDialogManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 10: {
                if (msg.getData() != null) {
                    manager.getClass();
                    boolean enabled = ((Boolean) msg.obj);

                    if (UpgradeDialogManager.getDialogUI() != null) {
                        UpgradeDialogManager.getDialogUI().getClass();
                    }
                }
                break;
            }
            // Code 6 (refresh) updates the dialog only while the activity is active; otherwise the
            // message has no effect.
            case 6: {
                manager.getClass();
                Logger.logInfo("UpgradeDialogManager", "handleUpdate ");

                VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
                if (VivoUpgradeActivityDialog.isActive()) {
                    if (activity == null) {
                        Logger.logInfo("UpgradeDialogManager", "handleUpdate Activity  return");
                        return;
                    }
                    Logger.logInfo("UpgradeDialogManager", "updateDialog");
                    activity.updateDialog();
                }
                break;
            }
            // Code 2 (destroy, immediate or delayed) finishes any existing activity instance
            // without checking the active flag.
            case 2: {
                manager.getClass();
                Logger.logInfo("UpgradeDialogManager", "handleFinishActivity");

                VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
                if (activity == null) {
                    Logger.logInfo("UpgradeDialogManager", "handleFinishActivity activity is null");
                    return;
                }
                Logger.logInfo("UpgradeDialogManager", "handleFinishActivity finish activity");
                activity.innerFinishActivity();
                break;
            }
            // Code 1 dismisses the current dialog UI, if there is one.
            case 1: {
                manager.getClass();

                if (UpgradeDialogManager.getDialogUI() != null) {
                    UpgradeDialogManager.getDialogUI().dismissDialog();
                }
                break;
            }
            // Code 5 shows the current dialog UI, if there is one.
            case 5: {
                manager.getClass();

                if (UpgradeDialogManager.getDialogUI() != null) {
                    UpgradeDialogManager.getDialogUI().showDialog();
                }
                break;
            }
            // Code 4 carries the progress in arg1 and passes it on as decimal text, so 42 becomes
            // "42". The cast requires the UI to be a BaseDialog.
            case 4: {
                int progress = msg.arg1;
                manager.getClass();

                if (UpgradeDialogManager.getDialogUI() != null) {
                    BaseDialog dialogUi = (BaseDialog) UpgradeDialogManager.getDialogUI();
                    if (dialogUi.progressWidget != null) {
                        dialogUi.updateProgressViews(
                                dialogUi.progressWidget.getView(),
                                dialogUi.progressTextView,
                                String.valueOf(progress)
                        );
                    }
                }
                break;
            }
            // Code 0 (start) refreshes an active activity just as code 6 does. Otherwise it marks
            // the activity as OK and launches it without the recovery flag.
            case 0: {
                manager.getClass();
                Logger.logInfo("UpgradeDialogManager", "handleStart ");

                VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
                if (VivoUpgradeActivityDialog.isActive()) {
                    if (activity == null) {
                        Logger.logInfo("UpgradeDialogManager", "handleUpdate Activity  return");
                        return;
                    }
                    Logger.logInfo("UpgradeDialogManager", "updateDialog");
                    activity.updateDialog();
                } else {
                    VivoUpgradeActivityDialog.setsActivityIsOk(true);
                    boolean isRecoveryScene = false;
                    UpgradeDialogManager.startActivityDialog(isRecoveryScene);
                }
                break;

            }
            // Code 3 launches the activity with the recovery flag only when no instance exists; an
            // existing instance is left alone.
            case 3: {
                manager.getClass();
                Logger.logInfo("UpgradeDialogManager", "handleRecoveryActivity");

                if (VivoUpgradeActivityDialog.getActivity() != null) {
                    Logger.logInfo("UpgradeDialogManager", "handleRecoveryActivity getActivity is not null");
                } else {
                    UpgradeDialogManager.startActivityDialog(true);
                }
                break;
            }
            default:
                break;
        }
    }
}
