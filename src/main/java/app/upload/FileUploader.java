/*
 * Starts a file upload and maps its outcome onto UploadListener. An invalid module id, null data
 * or an illegal size fails at once with code 6. A null response gives -1, and a response whose
 * data field is not a legal file uri gives 1. A status callback passes its own code through.
 */
package app.upload;

import com.vivo.vcodecommon.RuleUtil;

import md.ResultCallback;

import org.json.JSONObject;

public abstract class FileUploader {

    public static void upload(String moduleId, String eventId, byte[] fileData, String fileName,
                              final UploadListener listener) {
        // With no listener the upload is never started, since no result could be delivered.
        if (listener == null) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId) || fileData == null || !RuleUtil.isLegalFileSize(fileData.length)) {
            listener.onFailure(6);
            return;
        }
        FileUploadRequest request = new FileUploadRequest(moduleId, eventId, fileData, fileName, new ResultCallback() {
            @Override
            public void onData(Object o) {
                handleResponse((JSONObject) o);
            }

            @Override
            public void onStatus(int i, String s) {
                listener.onFailure(i);
            }

            private void handleResponse(JSONObject obj) {
                if (obj == null) {
                    listener.onFailure(-1);
                    return;
                }
                String uri = obj.optString("data");
                //检查uri是否合法
                if (RuleUtil.isLegalFileUri(uri)) {
                    listener.onSuccess(uri);
                } else {
                    listener.onFailure(1);
                }
            }
        });
        request.execute();
    }
}
