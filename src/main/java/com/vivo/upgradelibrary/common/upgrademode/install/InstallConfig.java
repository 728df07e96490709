/*
 * A mutable flag plus the action that sets it. tryBindAppStore creates a new AppStoreInstaller on
 * every call and stores whether its bind returned true.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import com.vivo.upgradelibrary.normal.upgrademode.install.utils.AppStoreInstaller;

/**
 * Whether the app store's install service is bound for the coming install, and the bind itself.
 */
public class InstallConfig {
    /**
     * False until a bind or the setter changes it.
     */
    public boolean appStoreBound;

    public void setAppStoreBound(boolean appStoreBound) {
        this.appStoreBound = appStoreBound;
    }

    /**
     * Binds the app store's install service; appStoreBound tells whether the bind went through.
     */
    public void tryBindAppStore() {
        setAppStoreBound(new AppStoreInstaller().bindInstallService());
    }
}
