package com.vivo.upgradelibrary.common.modulebridge.bridge;

/**
 * A silent-install timing that the activity tracker holds until its moment comes.
 */
public interface SilentTimingCallback {
}
