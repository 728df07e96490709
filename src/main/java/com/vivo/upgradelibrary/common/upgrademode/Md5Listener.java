/*
 * A single callback that delivers the check's outcome as a String.
 */
package com.vivo.upgradelibrary.common.upgrademode;

/**
 * Receives the result of a file hash check or computation.
 */
public interface Md5Listener {
    void onResult(String result);
}
