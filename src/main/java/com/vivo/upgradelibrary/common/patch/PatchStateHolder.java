/*
 * One PatchManager is created when the class loads and is shared by every caller in the process.
 */
package com.vivo.upgradelibrary.common.patch;

/**
 * The process-wide PatchManager, whose patch types the update query reports.
 */
public class PatchStateHolder {
    public static final PatchManager sPatchState = new PatchManager();
}
