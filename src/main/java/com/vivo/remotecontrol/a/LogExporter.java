/*
 * Builds the feedback archive synchronously on the calling thread: a device.txt entry first, then
 * every regular file of the crash folder and of the documents folder under the app's external
 * storage. export sets the exporting flag for its whole run and clears it in finally, so the flag
 * drops even when writing fails. logFilePath is set before any writing, so it names the archive
 * even after a failed export. Each run overwrites the same file in the cache folder.
 */
package com.vivo.remotecontrol.a;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.vivo.remotecontrol.RemoteControlApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.util3.ToastHelper;

/**
 * Packs the app's log files (the crash logs and the RTC log files under the app's external files
 * folder) with a short device description into one zip archive for the feedback upload.
 */
public class LogExporter {
    /** True while export runs. */
    public static volatile boolean exporting;
    /** Where the last export wrote the archive. */
    public static String logFilePath;

    public static void export() throws IOException {
        exporting = true;
        try {
            Context context = RemoteControlApplication.getInstance();
            File archive = new File(context.getCacheDir(), "feedback_log.zip");
            logFilePath = archive.getAbsolutePath();
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
                zip.putNextEntry(new ZipEntry("device.txt"));
                String device = "model=" + Build.MODEL + "\nandroid=" + Build.VERSION.RELEASE
                        + "\nsdk=" + Build.VERSION.SDK_INT + "\napp=" + ToastHelper.getVersionName() + "\n";
                zip.write(device.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
                // getExternalFilesDir returns null when external storage is unavailable; the crash
                // folder is then skipped.
                File external = context.getExternalFilesDir(null);
                if (external != null) {
                    addFiles(zip, new File(external, "crash"), "crash/");
                }
                // This folder may be null as well; addFiles treats a null folder as empty.
                addFiles(zip, context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "rtc/");
            }
        } finally {
            exporting = false;
        }
    }

    private static void addFiles(ZipOutputStream zip, File dir, String prefix) throws IOException {
        // listFiles also returns null when the path is no folder or cannot be read, so such a
        // folder adds no entries.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        byte[] buffer = new byte[8192];
        for (File file : files) {
            // Subfolders are skipped, not walked: only the folder's own files go in.
            if (!file.isFile()) {
                continue;
            }
            zip.putNextEntry(new ZipEntry(prefix + file.getName()));
            try (InputStream in = new FileInputStream(file)) {
                int n;
                // read returns -1 at the end of the file, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    zip.write(buffer, 0, n);
                }
            }
            zip.closeEntry();
        }
    }
}
