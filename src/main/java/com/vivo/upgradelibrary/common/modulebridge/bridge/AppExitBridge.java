/*
 * One no-argument hook that the library calls when it makes the app exit.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

/**
 * Runs when the library makes the app exit for a forced upgrade.
 */
public interface AppExitBridge {
    void onExitApp();
}
