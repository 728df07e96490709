/*
 * Looks up the app's resource id for a library text number in a table filled once by the
 * constructor, and gives the application's own icon for every icon number. getResourceId and
 * getStringId both read that same table.
 */
package com.vivo.upgradelibrary.moduleui.res;

import android.content.Context;
import android.util.SparseIntArray;

import com.vivo.upgradelibrary.R;

/**
 * Maps the library's text and icon numbers (as ResourceUtils.getString, the toasts and the dialogs
 * use them) to this app's resources. A number with no resource gives 0, whose lookup fails, so
 * its text stays empty.
 */
public class ResourceMapper {
    private final Context context;
    /**
     * Keys are the library's text numbers and values are the app's string resource ids;
     * SparseIntArray keeps both as plain ints.
     */
    private final SparseIntArray strings = new SparseIntArray();

    public ResourceMapper(Context context) {
        this.context = context;
        strings.put(5, R.string.vivo_upgrade_new_version);
        strings.put(6, R.string.vivo_upgrade_update_dialog_version_size);
        strings.put(8, R.string.vivo_upgrade_apk_deleted_before_install);
        strings.put(11, R.string.vivo_upgrade_update_now);
        strings.put(18, R.string.vivo_upgrade_download_background);
        strings.put(68, R.string.vivo_upgrade_ac_selected);
        strings.put(73, R.string.vivo_upgrade_ac_wait_download);
        strings.put(75, R.string.vivo_upgrade_ac_downloading);
        strings.put(77, R.string.vivo_upgrade_cancel_download);
        strings.put(79, R.string.vivo_upgrade_ac_unselected);
        strings.put(83, R.string.vivo_upgrade_space_kb);
        strings.put(84, R.string.vivo_upgrade_space_mb);
        strings.put(85, R.string.vivo_upgrade_space_gb);
        strings.put(86, R.string.vivo_upgrade_b);
        strings.put(87, R.string.vivo_upgrade_kb);
        strings.put(88, R.string.vivo_upgrade_mb);
        strings.put(89, R.string.vivo_upgrade_gb);
        strings.put(90, R.string.vivo_upgrade_ac_alert_dialog);
        strings.put(91, R.string.vivo_upgrade_update_title);
        strings.put(92, R.string.vivo_upgrade_later);
        strings.put(93, R.string.vivo_upgrade_download_failed);
        strings.put(94, R.string.vivo_upgrade_download_failed_storage);
        strings.put(95, R.string.vivo_upgrade_download_failed_network);
    }

    public int getResourceId(int id) {
        // SparseIntArray.get gives 0 for a number that isn't mapped, such as 7 or 12 here, and 0
        // is no valid resource id.
        return strings.get(id);
    }

    public int getStringId(int id) {
        // Reads the same table as getResourceId, so a number maps to the same id either way.
        return strings.get(id);
    }

    /**
     * Every icon of the library is the app's own.
     */
    public int getIcon(int id) {
        // id is ignored: every icon number gives the icon declared in the app's ApplicationInfo.
        return context.getApplicationInfo().icon;
    }
}
