/*
 * A single yes-or-no gate that the app answers each time it is asked.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

/**
 * The app's say over whether an upgrade may go ahead now.
 */
public interface UpgradeBridge {
    boolean canUpgrade();
}
