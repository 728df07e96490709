/*
 * Passes the PatchBean's old, patch, new and temp paths to sfpatcher.patch in that order and
 * returns its int unchanged. No path is checked here.
 */
package com.vivo.upgradelibrary.common.patch;

import com.github.sisong.sfpatcher;
import com.vivo.upgradelibrary.common.bean.PatchBean;

/**
 * Applies a type 3 patch through the sfpatcher library: 0 on success, its error code otherwise.
 */
public final class PatcherV3 extends BasePatcher {
    @Override
    public final int apply(PatchBean patchBean) {
        return sfpatcher.patch(patchBean.oldPath, patchBean.patchPath, patchBean.newPath, patchBean.tempPath);
    }
}
