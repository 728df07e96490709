package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.modulebridge.bridge.DefaultBridge;

/**
 * The default bridge ModuleBridgeManager hands out when the app sets none.
 */
public class IpcClient implements DefaultBridge {
}
