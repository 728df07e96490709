/*
 * No arguments and no result; doDownloadProgress passes the app's instance to the upgrade mode
 * through UpgradeParams.
 */
package com.vivo.upgradelibrary.common.interfaces;

/**
 * Told when a forced upgrade needs the app to exit.
 */
public interface OnExitApplicationCallback {
    void onExitApplication();
}
