/*
 * Contract for one download: it exposes the file, state and progress, queries for each lifecycle
 * phase, start and cancel, a wait-to-download flag, a listener to report to, and a way to feed in
 * incoming transfer data messages.
 */
package app.bralenix;

import com.vivo.remotecontrol.database.bean.DownloadFile;
import com.vivo.remotecontrol.entiy.protobuf.FileTransferDataProto;

public interface DownloadTask {

    DownloadFile getDownloadFile();

    int getState();

    double getProgress();

    void start2();

    boolean cancel();

    boolean isStarted();

    boolean isPaused();

    boolean isCompleted();

    boolean isDownloading();

    boolean isFailed();

    boolean isWaitToDownload();

    void setWaitToDownload(boolean waitToDownload);

    void setCallback(DownloadTaskListener downloadTaskListener);

    boolean handleTransferData(FileTransferDataProto.FileTransferData fileTransferData);
}
