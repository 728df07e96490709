/*
 * Implementations add entries to the given map in place; nothing is returned.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

import java.util.HashMap;

/**
 * Adds the app's own parameters to an update query.
 */
public interface ParamsBridge {
    void addParams(HashMap<String, String> params);
}
