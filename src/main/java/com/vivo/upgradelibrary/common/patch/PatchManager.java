/*
 * Builds a registry of patch appliers keyed by patch-type string, adding each one only when
 * ExtendUtils reports its backing library as usable. Callers ask whether any patcher exists or a
 * newer type ("3" or "4") is present, read the supported types as one "|"-joined string, and fetch
 * a patcher per type. An unknown type gets the shared no-op fallback instead of null.
 */
package com.vivo.upgradelibrary.common.patch;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

public final class PatchManager {
    public final NoOpPatcher fallbackPatcher;
    public final ArrayMap<String, Patcher> patchers;

    public PatchManager() {
        // ArrayMap iterates in key-hash order, not insertion order, so with all three types
        // registered getPatchTypes returns "2|3|4" even though "4" is put first.
        this.patchers = new ArrayMap<>();
        this.fallbackPatcher = new NoOpPatcher();
        if (ExtendUtils.isWtupSupportStatic()) {
            Logger.logDebug("PatchManager", "patcher v4 enable");
            this.patchers.put("4", new WtupPatcher());
        }
        if (ExtendUtils.isSfpatcherAvailable()) {
            Logger.logDebug("PatchManager", "patcher v3 enable");
            this.patchers.put("3", new PatcherV3());
        }
        if (ExtendUtils.isPatchSdkAvailable()) {
            Logger.logDebug("PatchManager", "patcher v2 enable");
            this.patchers.put("2", new PatcherV22());
        }
    }

    public final boolean hasPatchers() {
        return this.patchers.size() > 0;
    }

    public final boolean hasNewPatcher() {
        return this.patchers.containsKey("3") || this.patchers.containsKey("4");
    }

    public final String getPatchTypes() {
        String supportedPatchTypes = TextUtils.join("|", this.patchers.keySet().toArray(new String[0]));
        // With no patcher registered the joined string is empty and "0" is reported instead.
        return TextUtils.isEmpty(supportedPatchTypes) ? "0" : supportedPatchTypes;
    }

    public final Patcher getPatcher(String forType) {
        Patcher patcher = (Patcher) this.patchers.get(forType);
        // Never returns null, so callers can apply the result directly; a missing or null type
        // yields the no-op patcher.
        return patcher == null ? this.fallbackPatcher : patcher;
    }
}
