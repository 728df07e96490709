/*
 * Tracks, in PreferenceStore's shared preferences, how often the upgrade dialog for each version
 * code has been dismissed. incrementIgnoreTime bumps a per-version counter and registers unseen
 * versions through addIgnoredVersion, which keeps the tracked version codes to at most three and
 * deletes the state and count keys of evicted ones. isVersionIgnored reads the per-version state
 * flag.
 */
package com.vivo.upgradelibrary.common.utils;

import android.content.SharedPreferences;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.sharedpreference.PreferenceStore;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

public abstract class DialogIgnoreUtils {

    /**
     * Returns false when info is null, preferences are missing, or no state key exists for
     * info.vercode.
     */
    public static boolean isVersionIgnored(AppUpdateInfo info) {
        if (info == null) {
            return false;
        } else {
            PreferenceStore store = PreferenceStore.instance;
            String ignoreKey = "vivo_upgrade_dialog_ignore_state_" + info.vercode;
            SharedPreferences preferences = store.preferences;
            boolean ignored = preferences != null && preferences.getBoolean(ignoreKey, false);
            return ignored;
        }
    }

    /**
     * Only stages changes on the caller's editor; nothing is written until the caller commits it.
     */
    public static void addIgnoredVersion(long verCode, SharedPreferences.Editor editor) {
        SharedPreferences preferences = PreferenceStore.instance.preferences;
        Set<String> ignoreVersions = null;
        if (preferences != null) {
            ignoreVersions = preferences.getStringSet("vivo_upgrade_dialog_ignore_vercodes", null);
        }
        Set<String> unArrivedIgnoreVersions = ignoreVersions;
        if (ignoreVersions == null) {
            unArrivedIgnoreVersions = new HashSet();
        }

        // VersionComparator orders codes from largest to smallest, so the iterator below visits
        // the largest first and evicts the smallest.
        TreeSet<String> arrivedIgnoreVersions = new TreeSet(new VersionComparator());
        arrivedIgnoreVersions.addAll(unArrivedIgnoreVersions);
        if (!arrivedIgnoreVersions.contains(String.valueOf(verCode))) {
            int index = 0;
            // 只保留版本号最大的两个，再加入当前版本
            if (arrivedIgnoreVersions.size() >= 3) {
                Iterator iter = arrivedIgnoreVersions.iterator();

                while(iter.hasNext()) {
                    ++index;
                    String needRemovedVercode = (String)iter.next();
                    // Example: stored {10, 12, 15} and new 11 iterate as 15, 12, 10; 10 is dropped
                    // with its keys, then 11 is added, leaving {15, 12, 11}.
                    if (index > 2) {
                        iter.remove();
                        editor.remove("vivo_upgrade_dialog_ignore_state_" + needRemovedVercode);
                        editor.remove("vivo_upgrade_dialog_ignore_time_" + needRemovedVercode);
                    }
                }
            }

            arrivedIgnoreVersions.add(String.valueOf(verCode));
            editor.putBoolean("vivo_upgrade_dialog_ignore_state_" + verCode, false);
            editor.putInt("vivo_upgrade_dialog_ignore_time_" + verCode, 0);
            editor.putStringSet("vivo_upgrade_dialog_ignore_vercodes", arrivedIgnoreVersions);
            Logger.logDebug("ExtendUtils", "ignoreVersions is " + arrivedIgnoreVersions.toString());
        }

    }

    public static boolean incrementIgnoreTime(AppUpdateInfo info) {
        boolean isVersionIgnored = false;
        if (info == null) {
            return false;
        } else {
            int verCode = info.vercode;
            PreferenceStore store = PreferenceStore.instance;
            String currentIgnoreTime = "vivo_upgrade_dialog_ignore_time_" + verCode;
            SharedPreferences preferences = store.preferences;
            // A missing key or missing preferences counts as zero prior dismissals.
            int currentIgoreTimeInt = preferences == null ? 0 : preferences.getInt(currentIgnoreTime, 0);
            int newigoreTimeInt = currentIgoreTimeInt + 1;
            long vercode = info.vercode;
            String key = "vivo_upgrade_dialog_ignore_time_" + vercode;
            boolean isContained = store.preferences.contains(key);
            SharedPreferences.Editor editor = store.preferences.edit();
            if (!isContained) {
                // addIgnoredVersion puts a count of 0 for a new version, but the putInt below on
                // the same editor overrides it before commit.
                addIgnoredVersion(vercode, editor);
            }

            editor.putInt("vivo_upgrade_dialog_ignore_time_" + vercode, newigoreTimeInt);
            editor.commit();
            // The test uses the count before this call, so the first and second calls return false
            // and the third and later return true.
            if (currentIgoreTimeInt >= 2) {
                isVersionIgnored = true;
            }

            return isVersionIgnored;
        }
    }
}
