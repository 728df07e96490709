package com.vivo.upgradelibrary.upmode;

/**
 * The app's hook for the optimized install (AppUpdateInfo.isInstallOptimal), held by
 * ModuleBridgeRegistry3.
 */
public interface InstallOptimal {
}
