/*
 * Builds, shows and rebuilds the upgrade dialog inside the VivoUpgradeActivityDialog host
 * activity. initDialog first runs initStyle, which layers style ids and then the applyOverlayTheme
 * hook onto the activity theme, so the message layout inflated afterwards uses those attributes.
 * It then sets sSupportsTalkback, wraps the layout in a CompatDialog, shows it and adjusts
 * backgrounds. onConfigurationChanged saves state, dismisses, then repeats initDialog and
 * updateDialog.
 */
package com.vivo.upgradelibrary.moduleui.dialog.inner;

import android.app.Activity;
import android.view.View;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.moduleui.common.utils.DialogUtils;
import com.vivo.upgradelibrary.moduleui.dialog.common.BackKeyListener;
import com.vivo.upgradelibrary.moduleui.dialog.common.BaseDialog;
import com.vivo.upgradelibrary.moduleui.dialog.common.DialogDismissListener;
import com.vivo.upgradelibrary.moduleui.dialog.common.SdkUpgradeDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

public abstract class BaseUpgradeDialog extends SdkUpgradeDialog {
    /**
     * Puts the dialog's theme overlay on the activity before the dialog is built.
     */
    public abstract void applyOverlayTheme();

    /**
     * Inflates with the activity as context, so the theme set by initStyle applies to the layout;
     * the view is also kept in rootView.
     */
    public View createMessageView(VivoUpgradeActivityDialog dialog) {
        View inflate = View.inflate(dialog, R.layout.vivo_upgrade_new_dialog_message, null);
        rootView = inflate;
        return inflate;
    }

    /**
     * The decor view gets setNightModeSafe with 0 unless the mode is
     * SYSTEM_AUTO_REVERSE_NIGHT_MODE, while the progress widget gets it whenever the build is not
     * overseas and the widget exists, whatever the mode.
     */
    public void applyNightBackground(View view) {
        if (UpgradeModleBuilder.getNightMode() != NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE) {
            BaseDialog.setNightModeSafe(this.compatDialog.getDialog().getWindow().getDecorView(), 0);
        }
        if (!ExtendUtils.isOverSea && this.progressWidget != null) {
            BaseDialog.setNightModeSafe(this.progressWidget.getView(), 0);
        }
        // Colour 0 is fully transparent ARGB; only auto-reverse mode with the system in night mode
        // clears the given view this way.
        if (sSupportsTalkback && view != null && UpgradeModleBuilder.getNightMode() == NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE) {
            view.setBackgroundColor(0);
        }
    }

    @Override
    public void initDialog() {
        initStyle();
        boolean z = false;
        // True only for SYSTEM_AUTO_REVERSE_NIGHT_MODE while the system is in night mode; for
        // example, auto-reverse on a day-mode system gives false.
        if (UpgradeModleBuilder.getNightMode() == NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE && SystemUtils.isNightMode(ModuleBridgeManager.INSTANCE.getAppContext())) {
            z = true;
        }
        Logger.logInfo("DialogUtils", "isSupportSystemNight " + z);
        // Stored in sSupportsTalkback, which applyNightBackground and
        // DialogUtils.applyPanelBackground read below.
        sSupportsTalkback = z;
        Logger.logInfo("SdkDialog", "initDialog");
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            Logger.logError("SdkDialog", "activityDialog is null!");
        } else {
            this.rootView = createMessageView(activity);
            this.compatDialog = new CompatDialog(activity);
            this.compatDialog.setView(this.rootView);
            this.compatDialog.buildDialog();
            // Outside touches cannot cancel the dialog; back-key and dismiss events reach this
            // dialog through listeners that hold it.
            this.compatDialog.setCanceledOnTouchOutside(false);
            this.compatDialog.setOnKeyListener(new BackKeyListener(this));
            this.compatDialog.setOnDismissListener(new DialogDismissListener(this));
            this.compatDialog.show();
            initViews2();
        }
        applyNightBackground(this.rootView);
        // On Funtouch 13 the root view loses its own background before the panel background is
        // applied.
        if (RomVersionUtils.isFuntouch13()) {
            this.rootView.setBackground(null);
        }
        DialogUtils.applyPanelBackground(sSupportsTalkback, this.compatDialog);
    }

    @Override
    public void onConfigurationChanged() {
        super.onConfigurationChanged();
        Logger.logDebug("CustomAlertDialog", "showConfigurationChangedView");
        // State is saved before dismissal; a new dialog is built and updated only while the host
        // activity still exists.
        saveDialogState();
        dismissDialog();
        if (VivoUpgradeActivityDialog.getActivity() != null) {
            initDialog();
            updateDialog();
        }
    }

    public void initStyle() {
        Activity activity = VivoUpgradeActivityDialog.getActivity();
        if (activity != null) {
            Logger.logInfo("CustomAlertDialog", "initStyle");
            // Each setTheme applies its style over the current theme, so later ones win on shared
            // attributes: auto-reverse stacks getDialogType, getStyleResId, then getLayoutResId,
            // while modes without a case, such as CUSTOM_NIGHT_MODE, keep only getDialogType
            // before the overlay.
            activity.setTheme(getDialogType());
            switch (UpgradeModleBuilder.getNightMode()) {
                case SYSTEM_AUTO_REVERSE_NIGHT_MODE:
                    activity.setTheme(getStyleResId());
                    activity.setTheme(getLayoutResId());
                    break;
                case NIGHT_MODE:
                    activity.setTheme(getDefaultHeight());
                    break;
                case DAY_MODE:
                case NOT_SUPPORT_NIGHT_MODE:
                    activity.setTheme(getStyleResId());
                    break;
                default:
                    break;
            }
            applyOverlayTheme();
        }
    }
}
