package com.vivo.upgradelibrary.common.modulebridge.bridge;

/**
 * Holds the app's bridges that the library calls back into.
 */
public interface BridgeHolder {
}
