/*
 * Mutable bundle of install parameters passed into the install modes. level defaults to -1, and
 * supportsSilent is fixed at construction by whether the app context runs under a system uid.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.utils.SystemUtils;

public final class InstallRequest {

    public int level;
    public String path;
    public boolean reinstall;
    public String versionCodeKey;
    public String newVersionKey;
    public String targetPkg;
    public boolean fromTiming;
    public final boolean supportsSilent;

    public InstallRequest() {
        level = -1;
        supportsSilent = SystemUtils.isSystemUid(ModuleBridgeManager.INSTANCE.getAppContext());
    }

}
