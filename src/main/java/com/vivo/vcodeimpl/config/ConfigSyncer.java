/*
 * Starts one config request per call and returns at once; the callback settles the outcome later.
 * A failure status only raises the module's retry count. An answer that isn't a non-empty list
 * reports a null config for the requesting module.
 */
package com.vivo.vcodeimpl.config;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.List;

import md.ResultCallback;
import vcode.request.ModuleConfigRequest;

/**
 * Asks the config server for a module's config and hands each config of the answer to
 * ConfigManager; a failed request counts as a retry.
 */
final class ConfigSyncer {
    private static final String TAG = RuleUtil.genTag(ConfigSyncer.class);

    private ConfigSyncer() {
    }

    static void sync(final ModuleInfo moduleInfo) {
        final String moduleId = moduleInfo.getModuleId();
        new ModuleConfigRequest(moduleId, new ResultCallback() {
            @Override
            public void onStatus(int statusCode, String statusMsg) {
                LogUtil.w(TAG, "config request of " + moduleId + " failed: " + statusCode + " " + statusMsg);
                ConfigManager.getInstance().increaseRetryCount(moduleId);
            }

            @Override
            public void onData(Object data) {
                if (!(data instanceof List) || ((List<?>) data).isEmpty()) {
                    ConfigManager.getInstance().onConfigReceived(moduleId, null);
                    return;
                }
                // Each ModuleConfig is handed over under its own module id, which may differ from
                // the one requested; items of other types are skipped.
                for (Object item : (List<?>) data) {
                    if (item instanceof ModuleConfig) {
                        ModuleConfig config = (ModuleConfig) item;
                        // A config without "mvs" takes the requesting module's version code.
                        if (config.getModuleVersion() == null) {
                            config.setModuleVersion(moduleInfo.getVersionCode());
                        }
                        ConfigManager.getInstance().onConfigReceived(config.getModuleId(), config);
                    }
                }
            }
        }).execute();
    }
}
