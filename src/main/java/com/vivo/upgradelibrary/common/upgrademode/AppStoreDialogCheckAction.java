/*
 * Every change of the check box stores the new checked state under
 * vivo_upgrade_pref_normal_mode_no_remind, so unchecking the box clears the setting again.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.vivo.upgradelibrary.common.sharedpreference.PreferenceStore;

/**
 * The app store guide's "do not remind" check box: remembered, and the guide asks no more
 * (NormalAppStoreGuide reads the same preference).
 */
public final class AppStoreDialogCheckAction implements CompoundButton.OnCheckedChangeListener {
    public AppStoreDialogCheckAction(UpgradeModeController controller) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences preferences = PreferenceStore.instance.preferences;
        // Before PreferenceStore.init has run, preferences is null and the change is not saved.
        if (preferences != null) {
            preferences.edit().putBoolean("vivo_upgrade_pref_normal_mode_no_remind", isChecked).apply();
        }
    }
}
