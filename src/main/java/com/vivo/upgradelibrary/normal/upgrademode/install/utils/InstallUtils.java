/*
 * Holds the one process-wide AppStoreInstallProxy, created when this class loads.
 */
package com.vivo.upgradelibrary.normal.upgrademode.install.utils;

public abstract class InstallUtils {
    public static final AppStoreInstallProxy instance = new AppStoreInstallProxy();
}
