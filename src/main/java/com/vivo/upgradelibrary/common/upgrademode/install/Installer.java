/*
 * Contract for binding and unbinding the store's install service, plus a flag, read and written by
 * callers, that says whether the store may be used.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

/**
 * Installs through the app store's install service when the store lets this app use it.
 */
public interface Installer {
    boolean bindInstallService();

    void unbindInstallService();

    boolean canUseAppStore();

    void setCanUseAppStore(boolean canUse);
}
