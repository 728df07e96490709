/*
 * Collects download and upload statistics for one transfer session and sends them as a single
 * event when the session ends. reportStart resets all counters and stamps the start time.
 * recordDownload and recordUpload add per-file counts and kilobytes as files finish. reportEnd
 * snapshots the in-progress and failed queue sizes from the two transfer managers, reports the
 * elapsed time with everything gathered, and resets again. Callers share one instance through
 * getInstance, so they all feed the same counters.
 */
package com.vivo.remotecontrol.helper;

import app.bralenix.BraleNixManager;
import app.remotecontrol.RemoteFilePresenter;
import app.util3.EventTracker;
import app.util3.LogUtil2;
import upload.UploadToPcManager;

public class FileTransferReportHelper {

    public long startTime;
    public int downloadCount ;
    public int downloadedFileCount ;
    public int downloadQueueSize ;
    public long downloadedKb;
    public int uploadCount ;
    public int uploadedFileCount ;
    public int uploadQueueSize ;
    public long uploadedKb;
    public String transferTarget;

    public boolean downloadReported = false;
    public boolean uploadReported = false;

    public FileTransferReportHelper(ConstructorMarker marker) {
        this();
    }

    public FileTransferReportHelper() {
        resetData();
    }

    public static FileTransferReportHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Nested holder whose static initializer creates the shared instance the first time the holder
     * class is accessed; JVM class initialization makes that creation happen once.
     */
    public abstract static class InstanceHolder {
        public static final FileTransferReportHelper instance;
        public static FileTransferReportHelper getInstance() {
            return instance;
        }

        static {
            instance = new FileTransferReportHelper(null);
        }
    }

    public final void resetData() {
        LogUtil2.logInfo("ReportFileTransferDisconnectHelper", "resetData");
        // -1 marks a session that has not started; reportEnd rejects any start time at or below
        // zero.
        startTime = -1;
        downloadCount = 0 ;
        downloadedFileCount = 0;
        downloadQueueSize = 0;
        downloadedKb = 0;
        uploadCount = 0;
        uploadedFileCount = 0;
        uploadQueueSize = 0;
        uploadedKb = 0;
        transferTarget = "";

        downloadReported = false;
        uploadReported = false;
    }

    public void prepareDownloadReport() {
        LogUtil2.logInfo("ReportFileTransferDisconnectHelper", "prepareReportDown " + downloadReported);
        // The flag makes the first call in a session win, so a later call, including the one made
        // from reportEnd, keeps the earlier snapshot instead of reading the queues again.
        if (downloadReported) return;
        downloadReported = true;

        downloadCount = BraleNixManager.getInstance().getDownloadingUniqueStrs().size();
        downloadQueueSize = BraleNixManager.getInstance().getFailedUniqueStrs().size();
    }

    public void prepareUploadReport() {
        LogUtil2.logInfo("ReportFileTransferDisconnectHelper", "prepareReportUpload " + uploadReported);
        if (uploadReported) return;
        uploadReported = true;

        uploadCount = UploadToPcManager.getInstance().getUploadingUniqueStrs().size();
        uploadQueueSize = UploadToPcManager.getInstance().getFailedUniqueStrs().size();
    }

    public void setTransferTarget(String target) {
        transferTarget = target;
    }

    public void recordDownload(long size) {
        downloadedFileCount++;
        // Integer division truncates per file: a 3000-byte file adds 2 kB and a file under 1024
        // bytes adds 0, so the total is a sum of whole kilobytes per file.
        downloadedKb += size / 1024L;
    }

    public void recordUpload(long size) {
        uploadedFileCount++;
        uploadedKb += size / 1024L;
    }

    public void reportStart() {
        resetData();
        LogUtil2.logInfo("ReportFileTransferDisconnectHelper", "onStart");
        startTime = System.currentTimeMillis();
    }

    public void reportEnd(String mSessionID) {
        LogUtil2.logInfo("ReportFileTransferDisconnectHelper", "onEnd");
        if (startTime <= 0) {
            LogUtil2.logInfo("ReportFileTransferDisconnectHelper", "onEnd error! mStartTime = " + startTime);
            return;
        }
        prepareDownloadReport();
        prepareUploadReport();
        EventTracker.reportFileTransfer(System.currentTimeMillis() - startTime,
                mSessionID, downloadCount, downloadedFileCount, downloadQueueSize, downloadedKb, uploadCount,
                uploadedFileCount, uploadQueueSize, uploadedKb, transferTarget, RemoteFilePresenter.isMac);
        resetData();
    }
}
