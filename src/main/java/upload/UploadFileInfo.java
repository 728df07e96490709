/*
 * Mutable snapshot of one upload: the file record, an integer state, a waiting flag and a progress
 * value. copyFrom overwrites all four fields from another instance through its getters. It shares
 * the same UploadFile object rather than duplicating it and ignores a null source.
 */
package upload;

import com.vivo.remotecontrol.database.bean.UploadFile;

public class UploadFileInfo {
    public UploadFile uploadFile;
    public int state;
    public boolean waitingToUpload;
    /**
     * No range is enforced on progress here.
     */
    public double progress;

    public void copyFrom(UploadFileInfo fileInfo) {
        if (fileInfo == null) {
            return;
        }

        uploadFile = fileInfo.getUploadFile();
        state = fileInfo.getState();
        waitingToUpload = fileInfo.isWaitingToUpload();
        progress = fileInfo.getProgress();
    }

    public double getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    /**
     * Null when no file is attached, otherwise the file's unique string.
     */
    public String getUniqueKey() {
        return uploadFile == null ? null : uploadFile.getUniqueStr();
    }

    public UploadFile getUploadFile() {
        return uploadFile;
    }

    public boolean isWaitingToUpload() {
        return waitingToUpload;
    }

    public void setWaitingToUpload(boolean waitingToUpload) {
        this.waitingToUpload = waitingToUpload;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUploadFile(UploadFile uploadFile) {
        this.uploadFile = uploadFile;
    }

    public String toString() {
        return "UploadFileInfo{uploadFile=" + uploadFile + ", state=" + state + ", isWaitToUpload=" + waitingToUpload + ", progress=" + progress + '}';
    }
}
