/*
 * One callback, with true when the permission was granted and false when it was not.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

/**
 * Told whether the storage permission that the upgrade dialog asked for was granted.
 */
public interface PermissionResultListener {
    void onPermissionResult(boolean isGranted);
}
