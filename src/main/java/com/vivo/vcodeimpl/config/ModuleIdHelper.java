/*
 * Hands the id to ModuleIdManager.getModuleLayer and returns its value unchanged, adding no logic
 * of its own.
 */
package com.vivo.vcodeimpl.config;

import com.vivo.vcodeimpl.core.ModuleIdManager;

/**
 * The type of a module as its config records it: 1 kernel, 2 native, 3 framework, 4 app, 5 system
 * app, 0 unknown, the same numbering as the module's layer.
 */
final class ModuleIdHelper {
    private ModuleIdHelper() {
    }

    static int getModuleType(String moduleId) {
        return ModuleIdManager.getModuleLayer(moduleId);
    }
}
