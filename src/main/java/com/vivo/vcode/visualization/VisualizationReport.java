/*
 * Subclasses supply the JSON body, how to close a stream, and whether errors may be logged in
 * full. doRequest then POSTs the body once to the address from PCConnUtil and returns the HTTP
 * status. There is no retry; any failure becomes -1.
 */
package com.vivo.vcode.visualization;

import android.text.TextUtils;

import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A report for the visualization tool on a developer's computer: posts its JSON body to the
 * tool's address (PCConnUtil) while one is set.
 */
public abstract class VisualizationReport {
    private static final String TAG = RuleUtil.genTag(VisualizationReport.class);
    private static final int TIMEOUT_MS = 10000;

    /**
     * Returning null cancels the send, and doRequest then returns -1.
     */
    public abstract byte[] getPostData() throws UnsupportedEncodingException;

    public abstract void closeQuietly(AutoCloseable closeable);

    public abstract boolean isLogSensitiveTestMode();

    /**
     * Posts the body; returns the HTTP status, or -1 when nothing was sent.
     */
    public int doRequest() {
        String url = PCConnUtil.getUrl();
        // With no address set, nothing is sent and no connection is opened.
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        HttpURLConnection connection = null;
        OutputStream os = null;
        try {
            byte[] body = getPostData();
            if (body == null) {
                return -1;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // A fixed length lets the body stream without buffering and sets Content-Length; a
            // 512-byte body, for example, declares 512.
            connection.setFixedLengthStreamingMode(body.length);
            os = connection.getOutputStream();
            os.write(body);
            os.flush();
            // Reading the code completes the request. A non-2xx code is still returned as is, not
            // treated as a failure.
            int code = connection.getResponseCode();
            LogUtil.d(TAG, "visualization report response " + code);
            return code;
        } catch (Exception e) {
            // The exception object is logged only in sensitive-log test mode; otherwise only the
            // message text is logged.
            LogUtil.e(TAG, "visualization report error", isLogSensitiveTestMode() ? e : null);
            return -1;
        } finally {
            // This runs on every path, including the early null-body return where os is still
            // null, so closeQuietly must accept null.
            closeQuietly(os);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
