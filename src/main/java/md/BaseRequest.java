/*
 * Runs one HTTP POST for a module and event, and delivers the outcome to a ResultCallback. execute
 * builds the subclass's RequestOptions and ResponseParser, checks the module id and the report
 * switch, then schedules a TaskExecutor task that calls doRequest and turns the JSON reply into
 * onData or onStatus. doRequest takes the subclass's post body and may compress and encrypt it. It
 * appends query parameters through buildUrl and appendVersion, writes the body over a connection
 * set up by configureSsl and applyConnectionSettings, and reads the reply with readResponse. Byte
 * counts for both directions go to countTraffic, which uses getRequestType to pick a traffic
 * category.
 */
package md;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.ZipUtil;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ReportSwitch;
import com.vivo.vcodeimpl.event.alert.FuseManager;
import com.vivo.vcodeimpl.http.NetworkException;
import com.vivo.vcodeimpl.security.SecUtils;

import worker.CipherPayload;
import executor.TaskExecutor;
import executor.TaskExecutor.ResultCallbackHandler;
import security.crypto.SecManager;
import app.quality.TrafficCounter;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {
    public static final String logTag = RuleUtil.genTag(BaseRequest.class);

    /**
     * Applied to each connection by applyConnectionSettings; the constructor sets it again to the
     * same 20000 ms.
     */
    public int connectTimeout = 20000;//ms

    public int readTimeout = 10000;//ms

    /**
     * Extra attempts after the first; doRequest ignores it when the options disable retry.
     */
    public int retryCount = 0;

    public String eid;

    public String moduleId;

    /**
     * Non-null after construction, so execute and DefaultCallback call it without checks.
     */
    public ResultCallback listener;

    /**
     * Passed to TaskExecutor.execute with the task; its onRejected reports status 300 to the
     * listener.
     */
    public ResultCallbackHandler handler;

    public static String getLogTag() {
        return logTag;
    }


    /**
     * Constructs a request
     * <p>
     * Pay attention: callback will not be null. You can ignore it in subclass
     *
     * @param moduleId module id
     * @param eid      event id or function id
     * @param listener listener to deliver result
     */
    public BaseRequest(String moduleId, String eid, ResultCallback listener) {
        this(moduleId, eid, listener, 0);
    }

    /**
     * Constructs a request
     * <p>
     * Pay attention: callback will not be null. You can ignore it in subclass
     *
     * @param moduleId module id
     * @param eid      event id or function id
     * @param listener listener to deliver result
     * @param retry    retry 0 or more time(s)
     */
    public BaseRequest(String moduleId, String eid, ResultCallback listener, int retry) {
        // A null listener is rejected with a NullPointerException before any field is assigned.
        if (listener != null) {
            this.moduleId = moduleId;
            this.eid = eid;
            this.connectTimeout = 20 * 1000;
            this.readTimeout = 10 * 1000;
            this.retryCount = 0;
            // A negative retry leaves retryCount at zero.
            if (retry >= 0) {
                this.retryCount = retry;
            }

            this.handler = new DefaultCallback();
            this.listener = listener;
        } else {
            throw new NullPointerException("Request construct unetListener cannot be null!!!");
        }
    }

    /**
     * Used by the task in execute; doRequest reads config, which execute assigns before
     * scheduling, so calling this on a request that never ran execute leaves config null.
     */
    public static String fetchResponse(BaseRequest request) throws NetworkException {
        return request.doRequest();
    }

    /////////////////////////////////////////////
    //                                        //
    //  core    function area                //
    //                                      //
    ////////////////////////////////////////


    // config params!
    public RequestOptions config;

    /**
     * Assigned by execute from createParser and used on the worker thread only when the reply's
     * code is 200.
     */
    public ResponseParser parser;


    // construct config & parser
    public abstract RequestOptions createConfig();

    public abstract ResponseParser createParser();


    public abstract int getRequestType();

    /**
     * Called again on every attempt, so it must give a non-empty body each time; a null or empty
     * body ends the request with code 6 and no retry.
     */
    public abstract byte[] getPostData() throws UnsupportedEncodingException;


    /**
     * Makes 1 + retryCount attempts when retry is enabled, otherwise one: with retryCount 2,
     * readRetry runs 0, 1 and 2, then ++readRetry gives 3 and the loop stops. Only status 200
     * returns. Other statuses and uncategorized exceptions go on to the next attempt, and once
     * attempts run out the method throws code 1.
     */
    public final String doRequest() throws NetworkException {
        String url = null;

        OutputStream os = null;
        BufferedOutputStream bos = null;
        HttpURLConnection conn = null;

        byte[] data;
        // A request built with retry(false) makes a single attempt.
        int maxRetry = config.isRetry() ? retryCount : 0;
        int readRetry = 0;

        do {
            try {
                if (readRetry > 0) {
                    LogUtil.d(logTag, "request retry time: " + readRetry);
                }
                url = config.getUrl();

                // assemble post data
                data = getPostData();
                if (data == null || data.length == 0) {
                    throw new NetworkException(6, "GET POST DATA EMPTY!");
                }

                // compress
                if (config.isCompress()) {
                    // Compression runs before encryption, so the encrypted bytes hold the
                    // compressed body.
                    data = ZipUtil.compress(data);
                }
                // ZipUtil.compress reporting failure with null ends the request with code 7,
                // without retry.
                if (data == null) {
                    LogUtil.e(logTag, "compress error!!!");
                    throw new NetworkException(7, "COMPRESS ERROR!!");
                }

                // encrypt
                CipherPayload payload = null;
                if (config.isEncrypt()) {
                    payload = SecManager.encryptBytes(data, moduleId);
                    // The payload's first bytes become the body; its second bytes, if present, are
                    // sent as the iv parameter by appendVersion.
                    data = payload.getFirstBytes();
                }

                // build url
                url = buildUrl(url, payload);
                if (TestUtil.isLogSensitiveTestMode()) {
                    LogUtil.d(logTag, "request: " + url);
                }
                // configure the connection
                conn = (HttpURLConnection) new URL(url).openConnection();

                // support https
                configureSsl(url, conn);

                // post
                conn.setRequestMethod("POST");
                // Timeouts, headers and doOutput must be set before getOutputStream opens the
                // connection, because HttpURLConnection rejects such changes once connected.
                applyConnectionSettings(conn);

                os = conn.getOutputStream();
                bos = new BufferedOutputStream(os);
                bos.write(data);
                bos.flush();

                // data.length is the size after compression and encryption, which is what was
                // written as the body.
                LogUtil.i(logTag, "traffic used " + data.length + " Bytes");
                countTraffic(data.length);

                // get response
                int responseCode = conn.getResponseCode();
                LogUtil.i(logTag, "response statusCode = " + responseCode);
                // Any other status leaves the try block without returning, so the loop makes
                // another attempt if any remain.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String ret = readResponse(conn);
                    if (TestUtil.isLogSensitiveTestMode()) {
                        LogUtil.d(logTag, "response = " + ret);
                    }

                    // Counts the decoded text re-encoded in the platform default charset, not the
                    // possibly gzipped bytes received.
                    countTraffic(ret.getBytes().length);
                    return ret;
                }
            } catch (UnsupportedEncodingException uee) {
                throw new NetworkException(6, "GET DATA ERROR!!");
            } catch (SocketTimeoutException se) {
                LogUtil.e(logTag, "doRequest timeout." + se.getMessage());
                throw new NetworkException(1, "Http timeout!!");
            } catch (NetworkException e) {
                throw e;
            } catch (SSLException e) {
                throw new NetworkException(2, e.getMessage());
            } catch (AssertionError ae) {
                LogUtil.e(logTag, "doRequest AssertionError.", ae);
                throw new NetworkException(8, "Http assertion error");
            } catch (Exception e) {
                // other errors are retried
                LogUtil.e(logTag, "doRequest error.", e);
            } finally {
                // Runs after every attempt, including the one that returns, so each attempt's
                // streams are closed and its connection is disconnected.
                IoUtil.closeQuietly(bos);
                IoUtil.closeQuietly(os);
                try {
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        } while (++readRetry <= maxRetry);

        // Reached only when every attempt ended in a non-200 status or an uncategorized exception.
        throw new NetworkException(1, "retry max error!");
    }

    ////////////////////////////////////////////
    //                                       //
    //  help    function area               //
    //                                     //
    ///////////////////////////////////////

    public final void configureSsl(String url, HttpURLConnection conn) {
        // The prefix check is case-sensitive; a plain http URL keeps the platform defaults and
        // skips the HttpsURLConnection cast.
        if (!TextUtils.isEmpty(url) && url.startsWith("https")) {
            HttpsURLConnection sslConn = (HttpsURLConnection) conn;
            String host = sslConn.getURL().getHost();
            sslConn.setHostnameVerifier(SslSocketFactoryCache.defaultHostnameVerifier());
            // The socket factory is obtained per host from SslSocketFactoryCache.
            sslConn.setSSLSocketFactory(SslSocketFactoryCache.getSocketFactory(host));
        }
    }

    public final void applyConnectionSettings(HttpURLConnection conn) {
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setDoOutput(true);

        conn.setRequestProperty("Content-Type", config.getContentType());
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Cache-Control", "no-cache");
        conn.setUseCaches(false);
    }

    /**
     * Query order is mid, optional eid, optional fq=1, then ver. Example: a base ending in /p with
     * no query, moduleId m1, eid "a b", fq off, not a config endpoint, encryption off gives
     * .../p?mid=m1&eid=a+b&ver=2.
     */
    public String buildUrl(String url, CipherPayload payload) {
        // An existing query string means mid is joined with & rather than starting a new query
        // with ?.
        if (url.contains("?")) {
            url = url.concat("&mid=");
        } else {
            url = url.concat("?mid=");
        }
        url = url.concat(moduleId);
        if (eid != null) {
            // The one-argument URLEncoder.encode uses the platform default charset and turns
            // spaces into +.
            url = url.concat("&eid=").concat(URLEncoder.encode(eid));
        }
        if (config.isFqEnabled()) {
            url = url.concat("&fq=1");
        }

        // URLs under either configuration endpoint get the fixed ver=101 and skip appendVersion,
        // so no key or iv is added for them.
        if (!url.startsWith(ConfigManager.getConfigUrl()) &&
                !(url.startsWith(ConfigManager.getFnkConfigUrl()))) {
            url = appendVersion(url, payload);
        } else {
            url = url.concat("&ver=").concat("101");
        }
        return url;
    }

    /**
     * Picks ver=2 when encryption is off, ver=3 when the payload has no second bytes, and
     * otherwise ver=4 followed by key and iv parameters.
     */
    public final String appendVersion(String baseUrl, CipherPayload payload) {
        if (config.isEncrypt()) {
            // sensor data encrypted
            if (payload.getSecondBytes() == null) {
                return baseUrl.concat("&ver=3");
            } else {
                baseUrl = baseUrl.concat("&ver=4");
                try {
                    baseUrl = baseUrl.concat("&key=").concat(URLEncoder.encode(SecUtils.getEncodeKey(), "UTF-8"));
                    // The iv is Base64 text, whose +, / and = characters must be percent-encoded
                    // to survive in a query string.
                    baseUrl = baseUrl.concat("&iv=").concat(URLEncoder.encode(Base64.encodeToString(payload.getSecondBytes(), Base64.DEFAULT), "UTF-8"));
                    return baseUrl;
                } catch (UnsupportedEncodingException e) {
                    LogUtil.e(logTag, "url encode error", e);
                    // Java guarantees UTF-8 support, so this only turns the checked exception into
                    // an unchecked one.
                    throw new RuntimeException("url encode error");
                }
            }
        } else {
            // security not enabled
            return baseUrl.concat("&ver=2");
        }
    }

    public final void countTraffic(int byteSize) {
        // Modules that FuseManager reports as fusing are not counted at all.
        if (FuseManager.getInstance().isFusing(moduleId)) {
            LogUtil.d(logTag, moduleId + " is fusing, can not countTraffic");
            return;
        }
        // maps the request type to the traffic type
        int trafficType;
        // Request types 1 to 4 map to traffic types 1, 0, 4 and 5 (type 2, for example, is counted
        // as traffic type 0); any other type is logged and not counted.
        switch (getRequestType()) {
            case 1:
                trafficType = 1;
                break;
            case 2:
                trafficType = 0;
                break;
            case 3:
                trafficType = 4;
                break;
            case 4:
                trafficType = 5;
                break;
            default:
                LogUtil.w(logTag, "do not support this type httpRequest yet!");
                return;
        }
        TrafficCounter.countTraffic(moduleId, byteSize, trafficType);
    }

    /**
     * Reads the response body, unzipping it when it is gzip encoded.
     */
    public final String readResponse(HttpURLConnection conn) throws IOException {
        BufferedReader reader = null;
        InputStream is = null;
        InputStreamReader streamReader = null;
        GZIPInputStream gzipInputStream = null;
        try {
            String ret = null;
            int length = conn.getContentLength();
            is = conn.getInputStream();

            // The Content-Encoding header decides gzip handling; a missing header compares as not
            // gzip.
            boolean isGzip = "gzip".equalsIgnoreCase(conn.getContentEncoding());
            if (isGzip) {
                gzipInputStream = new GZIPInputStream(is);
                streamReader = new InputStreamReader(gzipInputStream);
            } else {
                // InputStreamReader without a charset decodes with the platform default.
                streamReader = new InputStreamReader(is);
            }
            reader = new BufferedReader(streamReader);

            StringBuilder stringBuilder = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }

            LogUtil.i(logTag, "getResponseData, size = " + length + " read size = " + stringBuilder.length());

            ret = stringBuilder.toString();
            return ret;
        } finally {
            // The outer reader is closed first; the later closes cover streams that were not yet
            // wrapped when an exception was thrown.
            IoUtil.closeQuietly(reader);
            IoUtil.closeQuietly(streamReader);
            IoUtil.closeQuietly(gzipInputStream);
            IoUtil.closeQuietly(is);
        }
    }

    /////////////////////////////////////////////
    //                                        //
    //  other   function area                //
    //                                      //
    ////////////////////////////////////////

    public void execute() {
        // config and parser are rebuilt on each call; a null config ends here without notifying
        // the listener.
        config = createConfig();
        if (config == null) {
            LogUtil.e(logTag, " params illegal! plz check! ");
            return;
        }
        parser = createParser();
        // check module id
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.e(logTag, "moduleId illegal!");
            listener.onStatus(3, "moduleId illegal!");
            return;
        }

        // check reportSwitch and fuseStatus
        if (!ReportSwitch.isReportEnabled(moduleId)) {
            LogUtil.e(logTag, "is fusing or tracker not enable");
            listener.onStatus(3, "is fusing or tracker not enable");
            return;
        }

        // do request
        ResultCallbackHandler handler = this.handler;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String ret = fetchResponse(BaseRequest.this);
                    JSONObject json = new JSONObject(ret);
                    // A missing code field reads as 0, which is not 200, so the listener gets
                    // onStatus(0, ...) instead of data.
                    int resultCode = json.optInt("code", 0);
                    LogUtil.i(getLogTag(), "" + this + " response code = " + resultCode);
                    if (resultCode != 200) {
                        listener.onStatus(resultCode, "response code is " + resultCode);
                    } else {
                        listener.onData(parser.parse(json));
                    }
                } catch (NetworkException e) {
                    LogUtil.e(getLogTag(), "request error: " + e.getMessage());
                    listener.onStatus(e.getCode(), e.getMessage());
                } catch (JSONException e) {
                    LogUtil.e(getLogTag(), "parse response error: ", e);
                    // A body that is not valid JSON is reported as status 1.
                    listener.onStatus(1, e.getMessage());
                } catch (Exception e) {
                    LogUtil.e(getLogTag(), "request unexpected error: ", e);
                    // Anything else, such as an exception thrown by the parser, is reported as
                    // status 4.
                    listener.onStatus(4, e.getMessage());
                }
            }
        }, handler);
    }

    /**
     * An inner class, so onRejected reaches the enclosing request's listener.
     */
    public class DefaultCallback implements ResultCallbackHandler {

        @Override
        public void onRejected() {
            listener.onStatus(300, "response code is 300");
        }
    }
}
