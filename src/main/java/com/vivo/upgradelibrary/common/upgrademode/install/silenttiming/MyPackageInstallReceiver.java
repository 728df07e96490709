/*
 * Ignores null intents and every other action. On ACTION_MY_PACKAGE_REPLACED it logs and has
 * ExtendUtils disable the receiver, so a later replace goes unseen until the receiver is enabled
 * again. The system sends that action only to the app that was itself replaced.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

/**
 * Enabled while a timed silent install runs; once the system reports the app replaced, the install
 * has landed and the receiver switches itself off again.
 */
public class MyPackageInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            Logger.logInfo("MyPackageInstallReceiver", "package replaced, silent install done");
            ExtendUtils.disableInstallReceiver(context);
        }
    }
}
