/*
 * Controls one upload and reports its status. start, cancel and tryPause drive it,
 * onUploadComplete takes the completion response, and setListener attaches an UploadListener.
 */
package upload;

import com.vivo.remotecontrol.database.bean.UploadFile;
import com.vivo.remotecontrol.entiy.api.UploadFileCompleteResponseValue;

public interface UploadTask {
    void start();

    boolean cancel();

    boolean onUploadComplete(UploadFileCompleteResponseValue uploadFileCompleteResponseValue);

    double getProgress();

    int getState();

    UploadFile getUploadFile();

    boolean isCompleted();

    boolean isFinished();

    boolean isPaused();

    boolean isUploading();

    boolean isWaitToUpload();

    void setListener(UploadListener uploadListener);

    void setWaitToUpload(boolean waitToUpload);

    boolean tryPause(boolean force);
}
