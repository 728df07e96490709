/*
 * Install mode that uses BaseInstall's silent path and is gated by install permission. install()
 * records setup way "1", then installs inline or through SilentInstallRunnable. On success the
 * application exits; status 90 is set afterwards in both cases.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.DownloadStateStore;
import com.vivo.upgradelibrary.common.modulebridge.DownloadStateStore;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ResourceUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.ThreadPool;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SilentInstall extends BaseInstall {

    public SilentInstall(Context context, AppUpdateInfo appUpdateInfo) {
        super(context, appUpdateInfo);
    }

    /**
     * Unlike ManagerInstall, a failed gate just returns false and never exits the app. Returns
     * true once queued, whatever the later result.
     */
    @Override public final boolean install(InstallRequest r) {
        ThreadPoolExecutor executor = ThreadPool.getExecutor();
        if (!TextUtils.isEmpty(r.path)) {
            if (!canUseMode()) {
                Logger.logDebug("SlientInstall", "can not use this mode!");
                return false;
            }

            if (updateInfo != null) {
                recordSetupWay("1", r);

                if (executor == null) {
                    boolean result = installSilently(r);
                    if (result) {
                        ResourceUtils.exitApplication(true, null);
                    }
                    AtomicBoolean initFlag = DownloadStateStore.initialized;
                    DownloadStateStore.instance.setStatus(90, pkgName);
                    return result;
                } else {
                    executor.execute(new SilentInstallRunnable(this, r));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The only gate overridden here; the path and enable gates keep the default true.
     */
    @Override public final boolean hasInstallPermission() {
        return ExtendUtils.hasInstallPermission(context);
    }
}
