/*
 * Has a single method, so a lambda can implement it; it receives the stop reason.
 */
package com.vivo.upgradelibrary.upmode;

/**
 * Told, on the main thread, why an upgrade stopped.
 */
public interface UpgradeStateCallBack {
    void onUpgradeCallBack(UpGradeState state);
}
