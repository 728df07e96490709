/*
 * Copies an APK file into a PackageInstaller session, commits it, and blocks the calling thread
 * until the system's result broadcast arrives or the timeout passes. installSilent registers a
 * receiver for a private action before it commits. The commit's PendingIntent targets that action
 * in this app's own package, so the receiver writes the status into a one-slot array and releases
 * a latch that the caller waits on. The receiver is unregistered in finally, whether the install
 * finished, timed out or threw.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Build;

import com.vivo.upgradelibrary.common.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Installs a package through a PackageInstaller session without asking the user, which the system
 * allows only to an installer it trusts (a system app). Returns 1 on success; any other value is a
 * failure: the session's status, or -1 when the install could not be run.
 */
public class SilentInstallUtils {
    /**
     * The receiver's filter and the commit's PendingIntent both use this action; if the two
     * strings differ, the result never reaches the latch.
     */
    private static final String ACTION = "com.vivo.upgradelibrary.SILENT_INSTALL_RESULT";
    /**
     * Longest wait for the result broadcast. After it the call returns -1, even if the install
     * finishes later.
     */
    private static final long TIMEOUT_SECONDS = 120;

    /**
     * Blocks for up to TIMEOUT_SECONDS. The receiver is registered without a Handler, so its
     * onReceive runs on the main thread; called from the main thread, the latch could only be
     * released by the timeout.
     */
    public static int installSilent(Context context, String filePath, String installerPackage, boolean reinstall) {
        File apk = new File(filePath);
        if (context == null || !apk.isFile()) {
            return -1;
        }
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setInstallerPackageName(installerPackage);
        params.setSize(apk.length());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
        }
        // An array lets the anonymous receiver write the status. It starts as failure, so any path
        // that gets no broadcast reads as failure.
        final int[] status = {PackageInstaller.STATUS_FAILURE};
        final CountDownLatch done = new CountDownLatch(1);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // A broadcast without EXTRA_STATUS counts as STATUS_FAILURE.
                status[0] = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                done.countDown();
            }
        };
        try {
            // Registered before the session is created and committed, so an early result cannot
            // arrive with no receiver.
            context.registerReceiver(receiver, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
            int sessionId = installer.createSession(params);
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                // The inner try closes both streams before commit is called.
                try (InputStream in = new FileInputStream(apk);
                     OutputStream out = session.openWrite("base.apk", 0, apk.length())) {
                    byte[] buffer = new byte[65536];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    // Flushes the written bytes to the session's storage before the stream is
                    // closed and the session committed.
                    session.fsync(out);
                }
                Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
                // The session id serves as the request code, so two installs get separate
                // PendingIntents. FLAG_MUTABLE lets the system add EXTRA_STATUS to the intent it
                // sends back.
                PendingIntent pending = PendingIntent.getBroadcast(context, sessionId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                session.commit(pending.getIntentSender());
            }
            if (!done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                Logger.logError("SilentInstallUtils", "no install result in time");
                return -1;
            }
            Logger.logDebug("SilentInstallUtils", "install status:" + status[0] + " reinstall:" + reinstall);
            // Maps STATUS_SUCCESS to 1; every other status is returned as the system reported it.
            return status[0] == PackageInstaller.STATUS_SUCCESS ? 1 : status[0];
        } catch (Exception e) {
            // Any exception from session creation, copying or commit ends in -1.
            Logger.logErrorWithThrowable("SilentInstallUtils", "installSilent failed", e);
            return -1;
        } finally {
            try {
                // When registration itself threw, unregistering throws as well; that exception is
                // swallowed here.
                context.unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }
    }
}
