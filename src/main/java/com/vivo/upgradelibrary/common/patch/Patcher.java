/*
 * NoOpPatcher and PatcherV3 both meet this single contract, and callers compare the result of
 * apply with 0.
 */
package com.vivo.upgradelibrary.common.patch;

import com.vivo.upgradelibrary.common.bean.PatchBean;

/**
 * Builds the new package from the installed one and a patch; 0 means success.
 */
public interface Patcher {
    int apply(PatchBean patchBean);
}
