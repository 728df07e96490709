/*
 * Upgrade dialog that uses the CompatDialog's own positive, middle and negative buttons instead of
 * the button row in the message layout. initDialog repeats the themed setup, asks CompatDialog for
 * three buttons, builds and shows it, then fetches them through the DialogInterface constants,
 * styles each with styleButton and hides the layout's ly_btn row. Ids 11, 12 and 13 select the
 * positive, middle and negative button in both setButtonText and setButtonClickListener.
 * refreshViews hides all three buttons, and setButtonText makes the one it fills visible again.
 */
package com.vivo.upgradelibrary.moduleui.dialog.inner;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.moduleui.common.utils.DialogUtils;
import com.vivo.upgradelibrary.moduleui.dialog.common.BackKeyListener;
import com.vivo.upgradelibrary.moduleui.dialog.common.BaseDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.vivostyledialog.widget.CompatDialog;

public final class NativeAlertDialog extends ThemedUpgradeDialog {
    public Button negativeButton;
    public Button positiveButton;
    public Button middleButton;

    /**
     * Colours the button and its grandparent for the builder's night mode, then sets theme text
     * colour, bold type and a 54dp height while the host activity exists. Pixels are 54 times
     * density plus 0.5, truncated: density 2.75 gives 148.5 + 0.5 = 149; without a context or
     * resources the height stays 0. A null button is ignored.
     */
    public static void styleButton(Button button) {
        if (button != null) {
            Context context = ModuleBridgeManager.INSTANCE.getAppContext();
            int i = 0;
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    i = (int) ((resources.getDisplayMetrics().density * 54.0f) + 0.5f);
                }
            }
            ViewParent parent = button.getParent();
            switch (UpgradeModleBuilder.getNightMode()) {
                case NIGHT_MODE:
                    // The grandparent is recoloured only when it exists and is a ViewGroup, and
                    // then takes the same colour as the button.
                    if (!(parent == null || parent.getParent() == null || !(parent.getParent() instanceof ViewGroup))) {
                        ((ViewGroup) parent.getParent()).setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_night);
                    }
                    button.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_night);
                    break;
                case CUSTOM_NIGHT_MODE:
                    if (!(parent == null || parent.getParent() == null || !(parent.getParent() instanceof ViewGroup))) {
                        ((ViewGroup) parent.getParent()).setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_day_night);
                    }
                    button.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_day_night);
                    break;
                // Auto-reverse, unsupported and day modes all take the day colour; modes without a
                // case leave backgrounds unchanged.
                case SYSTEM_AUTO_REVERSE_NIGHT_MODE:
                case NOT_SUPPORT_NIGHT_MODE:
                case DAY_MODE:
                    if (!(parent == null || parent.getParent() == null || !(parent.getParent() instanceof ViewGroup))) {
                        ((ViewGroup) parent.getParent()).setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_day);
                    }
                    button.setBackgroundResource(R.color.vivo_upgrade_dialog_bg_color_day);
                    break;
                default:
                    break;
            }
            if (VivoUpgradeActivityDialog.getActivity() != null) {
                button.setTextColor(BaseDialog.getThemeColor());
                button.setTypeface(Typeface.DEFAULT_BOLD);
                button.setHeight(i);
            }
        }
    }

    @Override
    public final void onDestroy(boolean isChangingConfigurations) {
        // The positive button and the isChangingConfigurations flag are handed to
        // BaseDialog.performPositiveClickIfNeeded.
        Logger.logInfo("NativeAlertDialog", "onDestroy");
        BaseDialog.performPositiveClickIfNeeded(this.positiveButton, isChangingConfigurations);
    }

    @Override
    public final void setButtonClickListener(Integer num, View.OnClickListener onClickListener) {
        // The superclass handler runs first for every id; only 11, 12 and 13 are then attached to
        // a button.
        super.setButtonClickListener(num, onClickListener);
        switch (num.intValue()) {
            case 11:
                BaseDialog.setOnClickListenerSafe(this.positiveButton, onClickListener);
                return;
            case 12:
                BaseDialog.setOnClickListenerSafe(this.middleButton, onClickListener);
                return;
            case 13:
                BaseDialog.setOnClickListenerSafe(this.negativeButton, onClickListener);
                return;
            default:
                return;
        }
    }

    @Override
    public final void setButtonText(Integer num, String str) {
        // Sets the text and makes the button visible again after refreshViews hid it; other ids
        // are ignored.
        switch (num.intValue()) {
            case 11:
                BaseDialog.setTextSafe(this.positiveButton, str);
                BaseDialog.setViewVisibility(this.positiveButton, View.VISIBLE);
                return;
            case 12:
                BaseDialog.setTextSafe(this.middleButton, str);
                BaseDialog.setViewVisibility(this.middleButton, View.VISIBLE);
                return;
            case 13:
                BaseDialog.setTextSafe(this.negativeButton, str);
                BaseDialog.setViewVisibility(this.negativeButton, View.VISIBLE);
                return;
            default:
                return;
        }
    }

    @Override
    public final void initDialog() {
        // Runs ThemedUpgradeDialog's and then BaseUpgradeDialog's initStyle, so themes are applied
        // before the layout is inflated.
        super.initStyle();
        boolean z = false;
        if (UpgradeModleBuilder.getNightMode() == NightMode.SYSTEM_AUTO_REVERSE_NIGHT_MODE && SystemUtils.isNightMode(ModuleBridgeManager.INSTANCE.getAppContext())) {
            z = true;
        }
        Logger.logInfo("DialogUtils", "isSupportSystemNight " + z);
        sSupportsTalkback = z;
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        // Unlike the base initDialog, nothing more runs without a host activity, so the button
        // fields stay unset.
        if (activity == null) {
            Logger.logError("NativeAlertDialog", "activityDialog is null!");
            return;
        }
        this.rootView = View.inflate(activity, R.layout.vivo_upgrade_new_dialog_message, null);
        this.compatDialog = new CompatDialog(VivoUpgradeActivityDialog.getActivity());
        this.compatDialog.setView(this.rootView);
        this.compatDialog.setPositiveButton("1").setNegativeButton("2").setMiddleButton("3");
        this.compatDialog.buildDialog();
        this.compatDialog.show();
        DialogUtils.applyPanelBackground(sSupportsTalkback, this.compatDialog);
        this.compatDialog.setCanceledOnTouchOutside(false);
        this.compatDialog.setOnKeyListener(new BackKeyListener(this));
        CompatDialog compatDialog = this.compatDialog;
        // Buttons are read only after the dialog is built and shown; the neutral button becomes
        // middleButton.
        this.positiveButton = compatDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        this.negativeButton = compatDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        this.middleButton = compatDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        styleButton(this.positiveButton);
        styleButton(this.middleButton);
        styleButton(this.negativeButton);
        // The layout's own button row is hidden because the CompatDialog buttons take its place.
        this.rootView.findViewById(R.id.ly_btn).setVisibility(View.GONE);
        initViews2();
        applyNightBackground(this.rootView);
    }

    @Override
    public final void refreshViews() {
        super.refreshViews();
        // After the superclass refresh all three buttons are hidden; only those later given text
        // through setButtonText show again.
        BaseDialog.setViewVisibility(this.positiveButton, View.GONE);
        BaseDialog.setViewVisibility(this.negativeButton, View.GONE);
        BaseDialog.setViewVisibility(this.middleButton, View.GONE);
    }

    @Override
    public final void initStyle() {
        super.initStyle();
    }
}
