/*
 * installByManager either delegates to SilentInstallUtils, counting only status 1 as success, or
 * streams the file into a PackageInstaller session and commits it with a broadcast PendingIntent.
 * The private InstallResultReceiver is registered before that session is written and receives the
 * broadcast. It launches the confirmation screen when the user must act and unregisters on any
 * final status. A true result from the session path means only that the session was committed, not
 * that the install finished.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;

import com.vivo.upgradelibrary.common.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands a downloaded package to the package manager. A system app installs silently; any other app
 * commits a PackageInstaller session, and the system asks the user to confirm the install.
 */
public abstract class InstallUtils {
    private static final String TAG = "InstallUtils";
    private static final String ACTION = "com.vivo.upgradelibrary.INSTALL_RESULT";

    /**
     * True when the package was installed silently, or handed to the system for the user's
     * confirmation.
     */
    public static boolean installByManager(Context context, String filePath, boolean reinstall, boolean supportsSilent) {
        // The silent path runs before the file checks below and installs under this app's own
        // package name.
        if (supportsSilent) {
            return SilentInstallUtils.installSilent(context, filePath, context.getPackageName(), reinstall) == 1;
        }
        File apk = new File(filePath);
        // A missing path or a directory returns false before any session is created.
        if (context == null || !apk.isFile()) {
            return false;
        }
        // The application context outlives the caller, and the receiver registered with it must
        // stay alive until the session ends.
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        try {
            PackageInstaller installer = appContext.getPackageManager().getPackageInstaller();
            PackageInstaller.SessionParams params =
                    new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            params.setSize(apk.length());
            int sessionId = installer.createSession(params);
            // Registered before the commit so the result broadcast cannot arrive first; each call
            // adds a new receiver that only unregisters itself on a final status.
            appContext.registerReceiver(new InstallResultReceiver(), new IntentFilter(ACTION),
                    Context.RECEIVER_NOT_EXPORTED);
            // try-with-resources closes this app's session handle after commit, while the
            // committed session carries on in the system.
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                try (InputStream in = new FileInputStream(apk);
                     OutputStream out = session.openWrite("base.apk", 0, apk.length())) {
                    byte[] buffer = new byte[65536];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    // fsync forces the written bytes to storage before the stream closes and the
                    // session is committed.
                    session.fsync(out);
                }
                // setPackage makes the broadcast explicit to this app, which lets the not-exported
                // receiver get it.
                Intent intent = new Intent(ACTION).setPackage(appContext.getPackageName());
                // The session id as request code gives each session its own PendingIntent, and
                // FLAG_MUTABLE lets the system add the status extras the receiver reads.
                PendingIntent pending = PendingIntent.getBroadcast(appContext, sessionId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                session.commit(pending.getIntentSender());
            }
            Logger.logDebug(TAG, "install session committed: " + filePath);
            return true;
        } catch (Exception e) {
            // Any failure while creating, writing or committing is logged and returns false.
            Logger.logErrorWithThrowable(TAG, "installByManager failed", e);
            return false;
        }
    }

    /**
     * Opens the system's confirmation screen when the session waits for the user, and stops
     * listening once the session has ended.
     */
    private static final class InstallResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a status is treated as a failure.
            int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            Logger.logDebug(TAG, "install status: " + status);
            // While the user still has to confirm, the receiver stays registered so it hears the
            // final status later.
            if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
                if (confirm != null) {
                    // A receiver's context is not an activity, so starting the confirmation screen
                    // needs the new-task flag.
                    confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(confirm);
                }
                return;
            }
            // Every other status is final, so the receiver removes itself; an unregister that
            // throws, for example because it was already removed, is ignored.
            try {
                context.unregisterReceiver(this);
            } catch (Exception ignored) {
            }
        }
    }
}
