/*
 * Opens HTTP POST connections and reads their responses. openPostConnection applies timeouts (10 s
 * by default) and gzip-accepting headers. For HTTPS with a given host it also adds a Host header
 * plus a host-bound verifier and socket factory. It then writes the body and returns the
 * connection before any response is read. readResponseBody reads that connection's body as one
 * string, unzipping gzip, refusing declared lengths of 1 MiB or more, and returning null on
 * refusal or error.
 */
package com.vivo.upgradelibrary.common.network;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public abstract class UrlConnectionHelper {

    private static final String TAG = "DefaultUrlConnectionHelper";

    public static HttpURLConnection openPostConnection(URL url, String postParameters, int connectTimeout, int readTimeout, String requestHost, String contentType) throws IOException {
        int timeout_connection = 10000;
        int timeout_socket = 10000;
        // Zero or negative timeouts keep the 10000 ms defaults; IpRequestHelper passes 45000 for
        // both.
        if (connectTimeout > 0) {
            timeout_connection = connectTimeout;
        }
        if (readTimeout > 0) {
            timeout_socket = readTimeout;
        }
        Logger.logInfo(TAG, "url host is " + url);
        try {
            // Body bytes use the platform default charset, and Content-Length comes from this byte
            // count, not the string length.
            byte[] paras = postParameters.getBytes();
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(timeout_connection);
            conn.setReadTimeout(timeout_socket);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", contentType);
            conn.setRequestProperty("Content-Length", String.valueOf(paras.length));
            conn.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            // The verifier and socket factory are built for the given host name rather than the
            // URL's host, which may be a bare IP.
            if (!TextUtils.isEmpty(requestHost) && conn instanceof HttpsURLConnection) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
                conn.setRequestProperty("Host", requestHost);
                HostVerifier verifier = new HostVerifier(requestHost);
                httpsConn.setHostnameVerifier(verifier);
                HostSslSocketFactory socketFactory = new HostSslSocketFactory(httpsConn);
                httpsConn.setSSLSocketFactory(socketFactory);
            }
            OutputStream out = conn.getOutputStream();
            out.write(paras);
            out.flush();
            out.close();
            // The request body is already sent; the caller reads the response from this
            // connection.
            return conn;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "getURLConnection error.", e);
            // Errors are logged and rethrown, so IpRequestHelper can move on to the next address.
            throw e;
        }
    }

    public static String readResponseBody(HttpURLConnection connection) {
        String result = null;
        BufferedReader in = null;
        InputStreamReader ir = null;
        InputStream is = null;
        try {
            int responseLen = connection.getContentLength();
            // getContentLength is -1 when the length is unknown, so such responses pass; only
            // declared lengths of 1048576 or more are refused.
            if (responseLen < 1048576) {
                is = connection.getInputStream();
                String encoding = connection.getContentEncoding();
                if (encoding != null && encoding.equalsIgnoreCase("gzip")) {
                    ir = new InputStreamReader(new GZIPInputStream(is));
                } else {
                    ir = new InputStreamReader(is);
                }
                in = new BufferedReader(ir);
                StringBuilder builder = new StringBuilder();
                String line = "";
                // readLine drops line breaks, so multi-line bodies are joined without separators.
                while ((line = in.readLine()) != null) {
                    builder.append(line);
                }
                Logger.logInfo(TAG, "getResponseData, read size = " + builder.length());
                result = builder.toString();
            } else {
                Logger.logInfo(TAG, "getResponseData, content length = " + responseLen + ", beyond max size1048576, illegal size, abort.");
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(TAG, "readResponseData error.", e);
        } finally {
            // Streams are closed outermost first, and closing errors are ignored.
            try {
                if (in != null) {
                    in.close();
                }
                if (ir != null) {
                    ir.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
        }
        // Null means the body was refused for size or reading failed.
        return result;
    }
}
