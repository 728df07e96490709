package com.vivo.upgradelibrary.common.modulebridge.bridge;

/**
 * Gives the library the update server's address (NormalUrlPath).
 */
public interface ModuleBridgeProvider {
}
