/*
 * Sends the log archive as a multipart POST and relays the library's callbacks one to one to the
 * caller's listener. upload adds the name field and the file part, then posts on one client shared
 * by every call. The anonymous handler turns byte counts into a percentage and hands its own
 * request handle back on failure. A missing file is reported at once through onFailure then
 * onFinish, without onStart, and no request is made.
 */
package com.vivo.remotecontrol.a;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Uploads a file (the feedback's log archive) to the backend's upload endpoint as a multipart
 * request under the given name, reporting start, progress in percent, retries, the result and the
 * end to the listener.
 */
public class FileUploader {
    /**
     * Static, so all uploads share one client and its settings.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public interface FileUploadListener {
        void onStart();

        /** Percent of the request body sent, 0 to 100. */
        void onProgress(double progress);

        void onRetry();

        void onSuccess(int statusCode, Header[] headers);

        void onFailure(int statusCode, RequestHandle request, Header[] headers, String responseString, Throwable throwable);

        void onFinish();
    }

    public static void upload(Context context, String fileName, File file, final FileUploadListener listener) {
        // Same base as the feedback call, with the upload path appended.
        String url = System.getProperty("remotecontrol.backend.url", "https://desktop-backend.example/remote-desk/v1/") + "feedback/log";
        RequestParams params = new RequestParams();
        params.put("name", fileName);
        try {
            // The file part is labelled as a zip and sent under fileName; put throws here if the
            // file does not exist.
            params.put("file", file, "application/zip", fileName);
        } catch (FileNotFoundException e) {
            // Status 0 with a null handle and null headers marks a failure raised before any
            // request was made.
            listener.onFailure(0, null, null, null, e);
            listener.onFinish();
            return;
        }
        // The handle is known only once post returns; the handler's callbacks come later, on the
        // calling thread's looper.
        final RequestHandle[] handle = new RequestHandle[1];
        handle[0] = client.post(context, url, params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // A total of 0 or less means the size is unknown; skipping it avoids dividing by
                // zero. Example: 2048 of 8192 bytes gives 25.0.
                if (totalSize > 0) {
                    listener.onProgress(bytesWritten * 100.0 / totalSize);
                }
            }

            @Override
            public void onRetry(int retryNo) {
                listener.onRetry();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The response body is dropped; only the status and headers reach the listener.
                listener.onSuccess(statusCode, headers);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Handing back the handle lets the listener act on the request, for example check
                // or cancel it.
                listener.onFailure(statusCode, handle[0], headers, responseString, throwable);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
    }
}
