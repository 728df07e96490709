/*
 * Holds a snapshot of one download's state for display or transfer: the file record, an integer
 * state, a wait-to-download flag and a progress value. Its fields are public and also reachable
 * through plain getters and setters, and copyFrom overwrites all four fields from another
 * instance.
 */
package app.bralenix;

import com.vivo.remotecontrol.database.bean.DownloadFile;

/**
 * 下载文件信息
 */
public class DownloadFileInfo {

    public DownloadFile downloadFile; //文件信息
    public int state; //下载状态
    public boolean isWaitToDownload; //是否等待下载
    public double progress; //进度

    /**
     * A null source leaves this instance untouched. The file is assigned by reference, so both
     * instances then point at the same DownloadFile object.
     */
    public void copyFrom(DownloadFileInfo info) {
        if (info == null) return;
        setDownloadFile(info.getDownloadFile());
        setState(info.getState());
        setWaitToDownload(info.isWaitToDownload());
        setProgress(info.getProgress());
    }

    public DownloadFile getDownloadFile() {
        return downloadFile;
    }

    public double getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    public String getUniqueKey() {
        // With no file attached there is no key, so callers must handle null.
        if (downloadFile == null) return null;
        return downloadFile.getUniqueStr();
    }

    public boolean isWaitToDownload() {
        return isWaitToDownload;
    }

    public void setDownloadFile(DownloadFile file) {
        this.downloadFile = file;
    }

    public void setWaitToDownload(boolean waitToDownload) {
        isWaitToDownload = waitToDownload;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "DownloadFileInfo{" +
                "downloadFile=" + downloadFile +
                ", state=" + state +
                ", isWaitToDownload=" + isWaitToDownload +
                ", progress=" + progress +
                '}';
    }
}
