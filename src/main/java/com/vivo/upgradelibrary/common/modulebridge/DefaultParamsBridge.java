/*
 * A ParamsBridge whose addParams leaves the map exactly as given; initialize registers this class,
 * not an instance, in ModuleBridgeManager.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.modulebridge.bridge.ParamsBridge;

import java.util.HashMap;

/**
 * Used when the app gives no params bridge: the query carries only the library's own parameters.
 */
public class DefaultParamsBridge implements ParamsBridge {
    @Override
    public void addParams(HashMap<String, String> params) {
    }
}
