/*
 * Callbacks for an upload's lifecycle events and its progress and speed updates, plus an
 * isCancelled query that the listener answers.
 */
package upload;

public interface UploadListener {
    void onCancel();

    void onError(int code, String message);

    void onFinish();

    void onPause();

    void onProgress(double progress);

    void onRetry();

    void onSpeedUpdate(double speed);

    void onStart();

    void onStateChanged(int state);

    void onSuccess();

    boolean isCancelled();
}
