/*
 * Forgets the dialog content held in the shared registry, so nothing from the last dialog is left
 * for the next one to read.
 */
package com.vivo.upgradelibrary.moduleui.common;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;

/**
 * Drops what the upgrade dialog keeps between its activities: the pending dialog info.
 */
public final class CacheCleaner {
    public static void clearAll() {
        ModuleBridgeRegistry3.INSTANCE.upgradeInfo = null;
    }
}
