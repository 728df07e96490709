/*
 * Applies a patch through the WTUP library, first initialising it with the app context if it
 * reports no support, and normalising every non-error result code to 0.
 */
package com.vivo.upgradelibrary.common.patch;

import com.vivo.appupgrade.wtup.WTUP;
import com.vivo.upgradelibrary.common.bean.PatchBean;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;

public final class WtupPatcher implements Patcher {
    @Override // com.vivo.upgradelibrary.common.patch.Patcher
    public final int apply(PatchBean patchBean) {
        // Support is checked again after initLib, because initialisation can still leave the
        // library unsupported.
        if (!WTUP.support()) {
            WTUP.initLib(ModuleBridgeManager.INSTANCE.getAppContext());
        }
        Logger.logDebug("PatchV4Impl", "WTUP patch is support:" + WTUP.support());
        if (WTUP.support()) {
            String str = patchBean.oldPath;
            String str2 = patchBean.patchPath;
            String str3 = patchBean.newPath;
            String str4 = patchBean.tempPath;
            int apkPatch = WTUP.apkPatch(str, str2, str3, str4);
            // Error codes are passed back unchanged, so callers see the library's own failure
            // value.
            if (!WTUP.isError(apkPatch)) {
                return 0;
            }
            return apkPatch;
        }
        // -99 is returned when the library is still unsupported after the init attempt.
        return -99;
    }
}
