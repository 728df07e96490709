/*
 * Checkbox listener that records an "ignore for some days" choice in preferences. Checking stores
 * the day count from UpgradeModleBuilder and the current time as the ignore start; unchecking
 * stores -1 for the days and the current time as the latest-used time instead.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.Logger;

import com.vivo.upgradelibrary.common.sharedpreference.PreferenceStore;

public final class IgnoreDaysListener implements CompoundButton.OnCheckedChangeListener {
    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            PreferenceStore preferenceHelper = PreferenceStore.instance;
            int intValue = UpgradeModleBuilder.getsIgnoreDays();
            SharedPreferences.Editor edit = preferenceHelper.preferences.edit();
            edit.putInt("vivo_upgrade_pref_normal_mode_ignore_by_days", intValue);
            // commit writes synchronously, so the day count is saved before the start time is
            // written through putLong.
            edit.commit();
            // The ignore window is timed from the moment the box is ticked, not from when the
            // dialog was shown.
            preferenceHelper.putLong("vivo_upgrade_pref_normal_mode_ignore_start_time", System.currentTimeMillis());
            Logger.logDebug("UpgradeDialogHelper", "onCheckedChanged ignore days:" + UpgradeModleBuilder.getsIgnoreDays());
            return;
        }
        PreferenceStore preferenceHelper = PreferenceStore.instance;
        SharedPreferences.Editor edit = preferenceHelper.preferences.edit();
        // -1 replaces any earlier day count; the stored start time is left in place.
        edit.putInt("vivo_upgrade_pref_normal_mode_ignore_by_days", -1);
        edit.commit();
        preferenceHelper.putLong("vivo_upgrade_pref_normal_mode_lastest_used_time", System.currentTimeMillis());
    }
}
