/*
 * apply ignores its argument, even a null one, and touches no files, so every patch routed here is
 * reported as failed.
 */
package com.vivo.upgradelibrary.common.patch;

import com.vivo.upgradelibrary.common.bean.PatchBean;

/**
 * The patcher for a patch type that no library on this device can apply: it fails with -99, the
 * code the other patchers give when their library is missing.
 */
public final class NoOpPatcher implements Patcher {
    @Override
    public final int apply(PatchBean patchBean) {
        return -99;
    }
}
