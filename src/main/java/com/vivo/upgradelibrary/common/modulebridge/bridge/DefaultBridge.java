package com.vivo.upgradelibrary.common.modulebridge.bridge;

/**
 * The bridge the library falls back on when the app sets none.
 */
public interface DefaultBridge {
}
