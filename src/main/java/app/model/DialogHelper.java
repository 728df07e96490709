/*
 * Builds, shows and moves one app dialog at a time, and keeps it in the public dialog field. Each
 * show or create method first calls dismissDialog, so a new dialog replaces the earlier one. It
 * then assembles the window through DialogBuilder and sets window flags, dim amount and whether
 * touching outside cancels. The position methods edit the stored dialog's window attributes in
 * place and push them back through the window callback, so they act only on the dialog most
 * recently built here.
 */
package app.model;

import android.view.WindowManager;

import app.activity.ActivityStack;
import common.DensityUtils;
import app.core.DisplayUtils;
import app.util3.DeviceUtils;
import app.util3.ScreenUtils;
import app.util3.ScreenUtils2;
import app.util3.SettingsManager;
import app.util3.VersionUtils;

public class DialogHelper extends DialogButtons {

    /**
     * The one dialog this helper owns; null before anything is built and after dismissDialog.
     */
    public android.app.Dialog dialog;

    /**
     * 关闭正在显示的Dialog
     */
    public void dismissDialog() {
        // The field is cleared even when the dialog was already hidden, so isDialogShowing turns
        // false and the next show starts from nothing.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * 显示Dialog，两个按钮共用同一个监听
     */
    public void showDialog(android.content.Context context, int gravity, String header, String positiveButton, String negativeButton, android.view.View customView,
                              android.content.DialogInterface.OnClickListener listener) {
        // The negative text goes into the neutral slot and both buttons share one listener, so
        // that listener must tell them apart by its which argument.
        dismissDialog();
        dialog = new app.dialog.DialogBuilder(context, gravity)
                .setHeaderText(header)
                .setPositiveButtonText(positiveButton, listener)
                .setNeutralButtonText(negativeButton, listener)
                .setCustomView(customView)
                .create();
        // Lets the dialog window extend past the screen bounds.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        dialog.setCanceledOnTouchOutside(false);

        // In night mode the backdrop is not darkened: a dim amount of 0 leaves the content behind
        // fully visible.
        if (app.util3.NightModeUtils.isNightMode(context)) {
            dialog.getWindow().setDimAmount(0);
        }

        dialog.show();
    }

    public void showDialogWithSubtitle(android.content.Context context, int gravity, String header, String subtitle, String continueButtonText, String neutralText, android.content.DialogInterface.OnClickListener listener) {
        dismissDialog();
        dialog = new app.dialog.DialogBuilder(context, gravity)
                .setHeaderText(header)
                .setSubtitle(subtitle)
                .setPositiveButtonText(continueButtonText, listener)
                .setNeutralButtonText(neutralText, listener)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showAgreementDialog(android.content.Context context, int gravity, String message, String subtitle, String agreement, String positiveText, String neutralText, android.content.DialogInterface.OnClickListener positiveListener) {
        dismissDialog();
        // Sets a static override flag on DialogUtils before the builder is created; nothing in
        // this method clears it again.
        app.dialog.DialogUtils.setOverrideFlag(true);
        app.dialog.DialogBuilder builder = new app.dialog.DialogBuilder(context, gravity);
        dialog = builder
                .setHeaderText(message)
                .setSubtitle(subtitle)
                .setTitle(agreement)
                .setPositiveButtonText(positiveText, positiveListener)
                .setNeutralButtonText(neutralText, positiveListener)
                .create();
        android.widget.TextView title = builder.getTitleView();
        int theme = SettingsManager.getInstance().getThemeColor();
        // A theme colour of -1 counts as unset and falls back to the default colour.
        title.setTextColor(theme == -1 ? VersionUtils.getDefaultColor() : theme);
        // The agreement line works as a link that opens the user-agreement activity through
        // ActivityStack.
        title.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                ActivityStack.startActivity(new android.content.Intent(context, com.vivo.remotecontrol.ui.account.useragreement.UserAgreementActivity.class));
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        // Unlike showDialog, this removes the dim in every mode, not only at night.
        dialog.getWindow().setDimAmount(0);
        dialog.show();
    }


    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public android.app.Dialog createDialog(android.content.Context context, int gravity, String message, String positiveButtonText, String negativeButtonText,
                                           android.view.View contentView, android.content.DialogInterface.OnClickListener neutralButtonListener, boolean show, boolean layoutNoLimits, boolean updateWindow) {
        dismissDialog();
        dialog = new app.dialog.DialogBuilder(context, gravity)
                .setHeaderText(message)
                .setPositiveButtonText(positiveButtonText, neutralButtonListener)
                .setNeutralButtonText(negativeButtonText, neutralButtonListener)
                .setCustomView(contentView)
                .create();
        // Large screens that are not tiny get the attributes pushed back. Fold devices in pad mode
        // also get a negative vertical offset: 90 dp with a display cutout, 130 dp without.
        if (DeviceUtils.isLargeScreenDevice() && !ScreenUtils2.isTinyScreen()) {
            WindowManager.LayoutParams wParams = dialog.getWindow().getAttributes();
            if (DisplayUtils.isPadMode() && DeviceUtils.isFoldDevice()) {
                if (ScreenUtils.hasDisplayCutout(context)) {
                    wParams.y = -DensityUtils.dp2px(90);
                } else {
                    wParams.y = -DensityUtils.dp2px(130);
                }
            }
            // Editing the LayoutParams object alone does not apply it; handing it to the window
            // callback makes the new offset take effect.
            dialog.getWindow().getCallback().onWindowAttributesChanged(wParams);
        }
        if (layoutNoLimits) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // With updateWindow true the window uses the overlay type, the keyboard pans it, and an
        // outside touch cancels it. With false the window resizes for the keyboard and ignores
        // outside touches.
        if (updateWindow) {
            dialog.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.setCanceledOnTouchOutside(false);
        }
        // With show false the caller must show the dialog itself; the returned object is the same
        // one held in the field.
        if (show) {
            dialog.show();
        }
        // dim fallback
        if (app.util3.NightModeUtils.isNightMode(context)) {
            // This runs whether or not the dialog was shown here, so a dialog the caller shows
            // later still has zero dim in night mode.
            dialog.getWindow().setDimAmount(0);
        }
        return dialog;
    }

    /**
     * Expects a built dialog, because the field is read without a null check. On large screens the
     * vertical offset becomes -135 dp in pad mode and -140 dp otherwise.
     */
    public void adjustDialogPosition() {
        if (DeviceUtils.isLargeScreenDevice()) {
            WindowManager.LayoutParams wParams = dialog.getWindow().getAttributes();
            if (DisplayUtils.isPadMode()) {
                wParams.y = -DensityUtils.dp2px(135F);
            } else {
                wParams.y = -DensityUtils.dp2px(140F);
            }
            dialog.getWindow().getCallback().onWindowAttributesChanged(wParams);
        }
    }

    /**
     * Does nothing without a dialog or outside pad mode. A direct of 0 picks the 90 dp offset and
     * any other value picks 130 dp, the same two values createDialog uses for fold devices with
     * and without a cutout.
     */
    public void updateDialogOffset(int direct) {
        if (dialog != null && DisplayUtils.isPadMode()) {
            WindowManager.LayoutParams wParams = dialog.getWindow().getAttributes();
            if (direct == 0) {
                wParams.y = -DensityUtils.dp2px(90);
            } else {
                wParams.y = -DensityUtils.dp2px(130);
            }
            dialog.getWindow().getCallback().onWindowAttributesChanged(wParams);
        }
    }

}
