/*
 * Checkbox listener for ignoring one version. It sets modeController.ignoreState to 0 when checked
 * and 1 when unchecked, then stores the checkbox value under a preference key ending in the
 * current update's version code.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.content.SharedPreferences;
import android.widget.CompoundButton;


import com.vivo.upgradelibrary.common.sharedpreference.PreferenceStore;
import com.vivo.upgradelibrary.common.utils.DialogIgnoreUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class IgnoreStateListener implements CompoundButton.OnCheckedChangeListener {
    public final UpgradeModeController modeController;

    public IgnoreStateListener(UpgradeModeController upgradeModeController) {
        this.modeController = upgradeModeController;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // ignoreState changes even when there is no update info and nothing is persisted.
        this.modeController.ignoreState = !isChecked ? 1 : 0;
        UpgradeModeController upgradeModeController = this.modeController;
        AppUpdateInfo appUpdateInfo = upgradeModeController.appUpdateInfoHolder.getAppupdateInfo();
        if (appUpdateInfo != null) {
            long j = appUpdateInfo.vercode;
            PreferenceStore preferenceHelper = PreferenceStore.instance;
            // For version code 120 the key is "vivo_upgrade_dialog_ignore_state_120".
            String str = "vivo_upgrade_dialog_ignore_state_" + j;
            boolean contains = preferenceHelper.preferences.contains(str);
            SharedPreferences.Editor edit = preferenceHelper.preferences.edit();
            // The version is added to DialogIgnoreUtils' ignored list only the first time a state
            // key appears for it; later toggles just overwrite the boolean.
            if (!contains) {
                DialogIgnoreUtils.addIgnoredVersion(j, edit);
            }
            edit.putBoolean("vivo_upgrade_dialog_ignore_state_" + j, isChecked);
            // Both the list update and the boolean go out in one synchronous commit.
            edit.commit();
        }
    }
}
