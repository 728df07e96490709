/*
 * Install route through the app store's installer service. It is enabled when the app store proxy
 * allows this app; it then records setup way "2" and asks the proxy's installer to bind to the app
 * store with the path.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.upgrademode.install.BaseInstall;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallRequest;
import com.vivo.upgradelibrary.normal.upgrademode.install.utils.AppStoreInstallProxy;
import com.vivo.upgradelibrary.normal.upgrademode.install.utils.InstallUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Install mode that hands the package to the app store's install service for a silent install,
 * setup way "2". Usable only where the app store lets this app use it.
 */
public final class SilentInstaller extends BaseInstall {

    public SilentInstaller(Context context, AppUpdateInfo appUpdateInfo) {
        super(context, appUpdateInfo);
    }

    @Override
    public boolean isModeEnabled() {
        return InstallUtils.instance.canUseAppStore();
    }

    @Override
    public boolean install(InstallRequest r) {
        // An empty path or an unusable mode returns false, so the caller can fall back to another
        // route, as InstallParams.start does.
        if (TextUtils.isEmpty(r.path) || !canUseMode()) {
            Logger.logDebug("SilentInstaller", "can not use this mode!");
            return false;
        }
        AppStoreInstallProxy proxy = InstallUtils.instance;
        // The proxy may have no installer; then the install reports false without recording a
        // setup way.
        if (proxy.installer == null) {
            return false;
        }
        // The setup way is recorded before the bind, so it is set even when bindAppStore returns
        // false.
        recordSetupWay("2", r);
        // Whatever bindAppStore returns is this install's result.
        return proxy.installer.bindAppStore(r.path, true);
    }
}
