/*
 * On the executor's thread, run clears finished and asks the subclass's prepareDownload whether to
 * go on. It then fetches, releases the held long task, sets finished and hands the result to
 * handleResult. fetch resumes from the bytes already in downloadFile with an HTTP Range request
 * and posts whole-percent progress to the main thread. cancel and retry set the two volatile flags
 * that the read loop polls, and retry resubmits this same object to DownloadExecutor.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.os.Handler;
import android.os.Looper;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallConfig;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One package download run on DownloadExecutor: prepareDownload decides whether to fetch, then the
 * file at url is fetched into downloadFile, resuming from what is already there, and the outcome
 * goes to handleResult. The upgrade that started it (owner) hears of the outcome on the main
 * thread, progressListener of the progress.
 */
public abstract class DownloadTaskBase implements Runnable {
    private static final int BUFFER_SIZE = 8192;
    /**
     * Connecting and each read both time out after 20000 ms, which fetch turns into code 2 through
     * its exception path.
     */
    private static final int TIMEOUT = 20000;

    /**
     * Built on the main looper, so every posted callback runs on the main thread whichever thread
     * created the task.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public DownloadCallback owner;
    public ProgressListener progressListener;
    public AppUpdateInfo appUpdateInfo;
    /** The key the task is registered under in DownloadManager. */
    public String taskKey;
    public String tag;
    public String url;
    public File downloadFile;
    public File preFile;
    public long totalSize;
    public int downloadMode;
    public boolean forceDownload;
    public boolean silentMode;
    /** Whether a network failure waits for the network to come back instead of failing. */
    public boolean isNeedWaitingToTry = true;
    public PathManager fileManager = PathManager.INSTANCE;
    public InstallConfig installConfig;
    public NetworkChangeUtils networkChangeUtils;
    public Exception lastException;
    /**
     * isCanceled stops the read loop and blocks retry unless the retry is forced; cancelRequested
     * holds the stop argument of the last cancel.
     */
    public volatile boolean isCanceled;
    public volatile boolean cancelRequested;
    /**
     * Cleared when run starts and set again before handleResult, so handleResult already sees
     * true.
     */
    public final AtomicBoolean finished = new AtomicBoolean(false);
    public Object longTask;
    public Method acquireTaskMethod;
    public Method releaseTaskMethod;
    public Method isHeldMethod;

    /**
     * Readies the run; false when there is nothing to fetch (the outcome was already handled).
     */
    public abstract boolean prepareDownload();

    public abstract void handleResult(DownloadResult downloadResult);

    @Override
    public void run() {
        finished.set(false);
        if (!prepareDownload()) {
            finished.set(true);
            return;
        }
        DownloadResult result = fetch();
        // The long task is released whatever the result, and before handleResult runs.
        releaseLongTask();
        finished.set(true);
        handleResult(result);
    }

    /**
     * Fetches the rest of the file; code 0 when the file is complete.
     */
    private DownloadResult fetch() {
        HttpURLConnection connection = null;
        try {
            File parent = downloadFile.getParentFile();
            // A parent folder that is missing and cannot be created gives code 4 before any
            // network use.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return new DownloadResult("cannot create " + parent, 4);
            }
            long have = downloadFile.exists() ? downloadFile.length() : 0;
            // A local file longer than the expected size cannot be a prefix, so it is deleted and
            // the download starts over. For example, 120 bytes against a totalSize of 100 resets
            // have to 0; with a totalSize of 0, any non-empty file is deleted.
            if (have > totalSize) {
                fileManager.deleteFile(downloadFile.getAbsolutePath());
                have = 0;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Example: 40 bytes on disk sends Range: bytes=40-, asking for byte 40 through the
            // end.
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            // A 200 means the server sent the whole file, so writing restarts at 0. A 206 keeps
            // the offset. Any other code gives 3 without touching the file.
            if (code == HttpURLConnection.HTTP_OK) {
                have = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                return new DownloadResult("http response " + code, 3);
            }
            try (InputStream in = connection.getInputStream();
                 RandomAccessFile out = new RandomAccessFile(downloadFile, "rw")) {
                // setLength trims the file to have, which drops the old bytes when the server
                // restarted at 0; seek then places writing right after the kept prefix.
                out.setLength(have);
                out.seek(have);
                byte[] buffer = new byte[BUFFER_SIZE];
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked after each read and before writing, so a cancel keeps the bytes
                    // already written for a later resume and returns code 5; both streams still
                    // close.
                    if (isCanceled || cancelRequested) {
                        return new DownloadResult("cancel download", 5);
                    }
                    out.write(buffer, 0, read);
                    have += read;
                    // The percent counts bytes on disk, including the resumed prefix: 250 of 1000
                    // gives 25. With no known total it stays 0, and progress is posted only when
                    // the whole percent changes.
                    int percent = totalSize > 0 ? (int) (have * 100 / totalSize) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress(percent);
                    }
                }
            }
            // The final length is checked only when the total is known. A short or long file gives
            // code 4; with a totalSize of 0, any stream that reaches its end counts as success.
            if (totalSize > 0 && downloadFile.length() != totalSize) {
                return new DownloadResult("size " + downloadFile.length() + " expected " + totalSize, 4);
            }
            return new DownloadResult("0", 0);
        } catch (Exception e) {
            // Any exception, whether from the network or from file writes, is logged, kept in
            // lastException and returned as code 2.
            Logger.logError("BaseDownload", "download failed: " + e);
            lastException = e;
            return new DownloadResult("Exception:" + e, 2);
        } finally {
            // The connection is closed on every path, including the early returns above.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postProgress(float percent) {
        // Only a DownloadTask that has a listener gets progress; other subclasses, and tasks
        // without a listener, post nothing.
        if (progressListener != null && this instanceof DownloadTask) {
            handler.post(new ProgressRunnable((DownloadTask) this, percent));
        }
    }

    private void releaseLongTask() {
        try {
            // The reflected isHeld decides whether release is invoked. Any reflection failure,
            // including null methods or a null result, is logged and ignored.
            if (longTask != null && (Boolean) isHeldMethod.invoke(longTask)) {
                releaseTaskMethod.invoke(longTask);
            }
        } catch (Exception e) {
            Logger.logDebug("BaseDownload", "releaseLongTask failed");
        }
    }

    /**
     * Tells the owner that the download failed, on the main thread.
     */
    public void onFailed(final DownloadResult downloadResult) {
        // The owner is captured now, so the posted failure goes to the owner at the time of
        // failure even if owner changes before the post runs.
        final DownloadCallback callback = owner;
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDownloadFailed(downloadResult);
                }
            });
        }
    }

    /**
     * Stops the run at its next read; stop also ends a task that waits to retry.
     */
    public void cancel(boolean stop) {
        // isCanceled is always set, so cancel(false) also halts the read loop, which tests both
        // flags.
        isCanceled = true;
        cancelRequested = stop;
    }

    /**
     * Runs the task again from where the file stands; force also clears an earlier cancel.
     */
    public void retry(boolean force) {
        // After any cancel, retry(false) does nothing; retry(true) clears both flags and submits.
        if (force) {
            isCanceled = false;
            cancelRequested = false;
        }
        if (!isCanceled) {
            // The same instance is queued again, so run restarts at prepareDownload and fetch
            // resumes from the file's current length.
            DownloadExecutor.executor.submit(this);
        }
    }
}
