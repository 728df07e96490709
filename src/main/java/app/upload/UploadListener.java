/*
 * Callback for one upload: onSuccess receives the file uri, onFailure an error code.
 */
package app.upload;

/**
 * 上传文件回调接口
 */
public interface UploadListener {

    void onSuccess(String fileUri);

    void onFailure(int code);
}
