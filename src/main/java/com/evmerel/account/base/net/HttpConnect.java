/*
 * Sends HTTPS requests for the account module and wraps each outcome in an HttpResponseData.
 * Callers enter through connect for a GET or a form POST, or through uploadFile for a multipart
 * upload. Both store the URL, retry count and parameters in instance fields, can merge device, app
 * and account fields through appendGreneralInfomation, then run a retry loop around one of three
 * inner methods. Each inner method follows redirects by hand and reports through mRawData or
 * mException, which the loop turns into code 200, -1 or -2. Because the fields hold per-request
 * state, one instance should carry one request at a time.
 */
package com.evmerel.account.base.net;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.evmerel.account.base.constant.RequestParamConstants;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountAppInfo;
import com.evmerel.account.base.manager.AccountHelper;
import com.evmerel.account.base.utils.AccountIdentifierHelper;
import com.evmerel.account.base.utils.AccountSystemUtils;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.AccountLog;
import com.vivo.md5.Wave;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

public class HttpConnect {
    public static final String TAG = "HttpConnect";

    public static final String UTF8 = "UTF-8";

    public static String DEFAULT_IMEI = "123456789012345";

    /**
     * Holds the application context rather than the one passed in, and is handed to Wave.getMValue
     * in connect.
     */
    public Context mContext;
    /**
     * TIMEOUT covers GET and form POST, and FILE_UPLOAD_TIME_OUT covers uploads. Each is in
     * milliseconds and is used for both connecting and reading.
     */
    public static final int TIMEOUT = 20000;
    public static final int FILE_UPLOAD_TIME_OUT = 60000;
    /**
     * Appended to the app package name to build the "from" parameter, so a package com.example.app
     * gives com.example.app_SysAccountSDK.
     */
    public static final String FROM = "SysAccountSDK";

    /**
     * Counts connection attempts within one inner call, not redirects: the first request plus at
     * most three followed redirects, after which the call fails with a default exception.
     */
    public static final int MAX_REDIRECTS = 4;

    /**
     * The caller's map is stored by reference, so the general fields and the "s" entry are added
     * to that same map.
     */
    public HashMap<String, String> mRequestParams;
    public String mUrl = null;
    /**
     * Body of the last reply that had status 200; it is not cleared between requests, so read it
     * only after a success.
     */
    public String mRawData;

    /**
     * Set by cancelConnect and never reset here. Retry loops check it only between attempts, so a
     * running attempt finishes but its result is replaced by code -2.
     */
    public boolean mCanceled = false;
    /**
     * Total attempts a retry loop allows; 0 and 1 both mean a single attempt because the loop body
     * runs before the check.
     */
    public int mRetryTimes = 0;
    /**
     * Holds the failure of the latest attempt and becomes the payload of a -1 response; the
     * placeholder is only seen if no attempt recorded one.
     */
    public Exception mException = new Exception("Initial Exception");
    /**
     * Each multipart part starts with PREFIX plus the boundary, and the body ends with PREFIX,
     * boundary, PREFIX.
     */
    public static final String PREFIX = "--";
    public static final String LINE_END = "\r\n";

    public HttpConnect(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Prepares state like connect but sends a multipart body and never adds the "s" entry. With
     * appendHeader the general fields go into the caller's map without overwriting its keys.
     */
    public HttpResponseData uploadFile(String url, File file, HashMap<String, String> params,
            boolean appendHeader, int retryTimes) {
        mUrl = url;
        mRetryTimes = retryTimes;
        if (params == null) {
            params = new HashMap<String, String>();
        }

        mRequestParams = params;
        if (appendHeader) {
            mRequestParams = appendGreneralInfomation(mRequestParams);
        }

        return doHttpConnectionFilePost(file);
    }

    /**
     * Retries the upload until an attempt succeeds, mRetryTimes attempts are used, or the request
     * is canceled. Example: mRetryTimes 3 with two failures and then a success gives tries 1, 2, 3
     * and a 200 response carrying mRawData.
     */
    private HttpResponseData doHttpConnectionFilePost(File file) {
        AccountLog.d(TAG, "----------doHttpConnectionFilePost:");
        boolean result = false;
        int tries = 0;
        do {
            tries++;
            if (tries > 1) {
                AccountLog.d(TAG, "request retry times:" + tries);
            }
            result = doHttpPostFileInner(file);
        } while (!result && tries < mRetryTimes && !mCanceled);

        // Cancellation wins over the last attempt's result, even a successful one.
        if (!mCanceled) {
            if (result) {
                return new HttpResponseData(this, 200, mRawData);
            } else {
                return new HttpResponseData(this, -1, mException);
            }
        } else {
            return new HttpResponseData(this, -2, new Exception(
                    "cancel doHttpConnectionFilePost"));
        }
    }

    public void cancelConnect() {
        AccountLog.d(TAG, "Cancel Connect");
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /**
     * Checks READ_PHONE_STATE through the platform permission check for the given context.
     */
    public static boolean checkImeiPermission(Context context) {
        return (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Adds identity, device, locale, version and account fields through checkPut, so keys the
     * caller already set and empty values are skipped. It fills the passed map and returns it, or
     * a new map when null is passed.
     */
    public HashMap<String, String> appendGreneralInfomation(
            HashMap<String, String> generalInfomations) {
        HashMap<String, String> map = generalInfomations;
        if (map == null) {
            map = new HashMap<String, String>();
        }

        checkPut(generalInfomations, "imei",
                AccountIdentifierHelper.getInstance().getImei());

        checkPut(generalInfomations, "vaid",
                AccountIdentifierHelper.getInstance().getVaid());

        checkPut(map, "model",
                AccountSystemUtils.getProductName());

        checkPut(map, "from",
                AccountAppInfo.getInstance().packageName + "_" + FROM);

        // When the device check in AccountUtils passes, the default locale string is used (for
        // example zh_CN); otherwise the policy language from AccountUtils is used.
        String locale;
        if (AccountUtils.isVivoPhone()) {
            locale = Locale.getDefault().toString();
        } else {
            locale = AccountUtils.getPolicyLanguage();
        }
        checkPut(map, "locale", locale);

        // A fixed value that is only kept out when the caller already supplied countryCode.
        checkPut(map, "countryCode", "CN");

        checkPut(map, "apkVerCode",
                AccountUtils.getAccountVersionName());

        checkPut(map, "apkVerCodeInt",
                String.valueOf(AccountUtils.getAccountVersion()));

        checkPut(map, "sdkVerCode",
                "2.1.0.3");

        checkPut(map, "sdkVerCodeInt",
                RequestParamConstants.PARAM_VAL_VERSION_CODE_VAL_INT);

        checkPut(map, "appPkgName",
                AccountAppInfo.getInstance().packageName);

        checkPut(map, "appVersionName",
                AccountAppInfo.getInstance().versionName);

        checkPut(map, "appVersionCode",
                String.valueOf(AccountAppInfo.getInstance().versionCode));

        checkPut(map, "openid",
                AccountManagerProxy.getInstance().getOpenid());

        checkPut(map, "vivotoken",
                AccountManagerProxy.getInstance().getvivoToken());
        // Any exception from the region lookup is swallowed, so a missing region never stops the
        // request. The lookup runs twice: once to test and once to store.
        try {
            if (!TextUtils.isEmpty(AccountManagerProxy.getInstance().getAccountRegionCode())) {
                checkPut(generalInfomations, "regionCode",
                        AccountManagerProxy.getInstance().getAccountRegionCode());
            }
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * Stores the request and can merge the general fields. It then adds an "s" entry computed by
     * Wave.getMValue from the parameter values and URL-decoded. The merge has to come first so the
     * general values are part of that input. If the computation throws, the error is logged and
     * the request goes out without "s". Unsupported methods return null instead of a response
     * object.
     */
    public HttpResponseData connect(Method method, String url,
                                    HashMap<String, String> params, boolean appendHeader, int retryTimes) {
        mUrl = url;
        mRetryTimes = retryTimes;
        if (params == null) {
            params = new HashMap<String, String>();
        }
        mRequestParams = params;
        if (appendHeader) {
            mRequestParams = appendGreneralInfomation(mRequestParams);
        }

        try {
            String s = Wave.getMValue(mContext, getParamsList(mRequestParams));
            // checkPut skips existing keys, so an "s" already supplied by the caller is kept and
            // the computed one is dropped.
            checkPut(mRequestParams, "s",
                    java.net.URLDecoder.decode(s, "utf-8"));
        } catch (Throwable e) {
            AccountLog.e(TAG, "", e);
        }

        switch (method) {
            case GET:
                return doHttpConnectionGet();
            case POST:
                return doHttpConnectionPost();
            default:
                AccountLog.e(TAG, "connect, unsupport connect type: " + method);
                return null;
        }
    }

    /**
     * Builds the query once before the retry loop and appends it to mUrl. So mUrl must not already
     * carry a query, and retries reuse the finished URL. An encoding failure returns code -2, the
     * same code that cancellation uses.
     */
    private HttpResponseData doHttpConnectionGet() {
        AccountLog.d(TAG, "doHttpConnectionGet");
        HashMap<String, String> params = mRequestParams;

        String paramstr = "";
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                paramstr += "&" + URLEncoder.encode(entry.getKey(), "UTF-8") + "="
                        + URLEncoder.encode(entry.getValue(), "UTF-8");
            }
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
            return new HttpResponseData(this, -2, e);
        }
        // Keys and values are encoded, so a literal & becomes %26 and the first & is always the
        // leading separator. Example: {a=1, b=x y} gives &a=1&b=x+y, then ?a=1&b=x+y.
        if (!TextUtils.isEmpty(paramstr)) {
            paramstr = paramstr.replaceFirst("&", "?");
            mUrl += paramstr;
        }

        boolean result = false;
        int tries = 0;
        do {
            tries++;
            if (tries > 1) {
                AccountLog.w(TAG, "request retry times:" + tries);
            }
            result = doHttpGetInner();
        } while (!result && tries < mRetryTimes && !mCanceled);

        if (!mCanceled) {
            if (result) {
                return new HttpResponseData(this, 200, mRawData);
            } else {
                return new HttpResponseData(this, -1, mException);
            }
        } else {
            return new HttpResponseData(this, -2, new Exception(
                    "cancel doHttpConnectionGet"));
        }
    }

    /**
     * Encodes the parameters once as an application/x-www-form-urlencoded body, then retries
     * sending it like the GET path.
     */
    private HttpResponseData doHttpConnectionPost() {
        AccountLog.d(TAG, "----------doHttpConnectionPost_PARAM:" + mUrl);
        HashMap<String, String> params = mRequestParams;
        if (params == null) {
            params = new HashMap<String, String>();
        }

        // x_www_form_urlencoded
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // Uri.Builder percent-encodes keys and values, so {a=1, b=x y} yields a=1&b=x%20y.
        String paramString = builder.build().getEncodedQuery();

        boolean result = false;
        int tries = 0;
        do {
            tries++;
            if (tries > 1) {
                AccountLog.w(TAG, "request retry times:" + tries);
            }
            result = doHttpPostInner(paramString);
        } while (!result && tries < mRetryTimes && !mCanceled);

        if (!mCanceled) {
            if (result) {
                return new HttpResponseData(this, 200, mRawData);
            } else {
                return new HttpResponseData(this, -1, mException);
            }
        } else {
            return new HttpResponseData(this, -2, new Exception(
                    "cancel doHttpConnectionPost"));
        }
    }

    /**
     * Sends one multipart/form-data request: each parameter becomes a text part, followed by the
     * file as a part named file. On status 200 the reply is read into mRawData. A random UUID is
     * used as the boundary on each call.
     */
    public boolean doHttpPostFileInner(File file) {

        final String BOUNDARY = UUID.randomUUID().toString();
        HttpsURLConnection conn = null;

        URL url;
        try {
            url = new URL(mUrl);
            int redirect = 0;
            // Each pass opens a new connection to url. On 301, 302, 303 or 307 the Location header
            // is resolved against the current URL, so relative locations work, and the next pass
            // sends the whole body again.
            for (; ; ) {
                try {
                    redirect++;

                    // The cast only succeeds for https URLs. An http address, including one
                    // reached by redirect, throws here and the attempt fails through the catch.
                    conn = (HttpsURLConnection) url.openConnection();

                    conn.setConnectTimeout(FILE_UPLOAD_TIME_OUT);
                    conn.setReadTimeout(FILE_UPLOAD_TIME_OUT);
                    conn.setRequestMethod("POST");
                    conn.setUseCaches(false);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("accept-charset", "UTF-8");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="
                            + BOUNDARY);
                    if (file != null) {
                        OutputStream outputSteam = conn.getOutputStream();
                        DataOutputStream dos = new DataOutputStream(outputSteam);

                        StringBuffer requestSb = new StringBuffer();

                        // The body begins with a CRLF before the first boundary line.
                        requestSb.append(LINE_END);

                        HashMap<String, String> params = mRequestParams;
                        if (null != params) {
                            // For an entry token=abc the part reads --boundary, CRLF, then the
                            // disposition line with name="token" and the two type lines, then a
                            // blank line, abc and a CRLF.
                            for (Map.Entry<String, String> entry : params.entrySet()) {
                                // 参数开头的-- 这个是固定的
                                requestSb.append(PREFIX);
                                requestSb.append(BOUNDARY);
                                requestSb.append(LINE_END);
                                requestSb
                                        .append("Content-Disposition: form-data; name=\"" + entry.getKey()
                                                + "\"" + LINE_END);
                                requestSb.append("Content-Type: text/plain; charset=" + UTF8 + LINE_END);
                                requestSb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
                                requestSb.append(LINE_END);
                                requestSb.append(entry.getValue());
                                // 参数的结束部分
                                requestSb.append(LINE_END);
                            }
                        }

                        // The file part comes last and carries the file's own name as filename.
                        requestSb.append(PREFIX);
                        requestSb.append(BOUNDARY);
                        requestSb.append(LINE_END);
                        requestSb.append("Content-Disposition: form-data; name=\"file" + "\"; " +
                                "filename=\"" + file.getName() + "\"" + LINE_END);

                        requestSb.append("Content-Type: application/octet-stream; charset=" + UTF8 +
                                LINE_END);
                        // 参数头设置完以后需要两个换行，然后才是参数内容
                        requestSb.append(LINE_END);

                        // getBytes without a charset uses the platform default, which is UTF-8 on
                        // Android, for parameter values and the file name.
                        dos.write(requestSb.toString().getBytes());

                        // 开始写文件数据
                        InputStream is = new FileInputStream(file);
                        // The file is copied in 1024-byte chunks, so it is never held in memory as
                        // a whole.
                        int len = 0;
                        byte[] bytes = new byte[1024];
                        AccountLog.i(TAG, "File total Size = " + file.length());
                        while ((len = is.read(bytes)) != -1) {
                            dos.write(bytes, 0, len);
                        }
                        is.close();
                        // A CRLF ends the file data, and --boundary-- with CRLF closes the body.
                        dos.write(LINE_END.getBytes());
                        String end = PREFIX + BOUNDARY + PREFIX + LINE_END;
                        dos.write(end.getBytes());
                        dos.flush();
                        // Reading the status code sends the request; only 200 counts as success
                        // here.
                        int status = conn.getResponseCode();
                        AccountLog.e(TAG, "status code is " + status);
                        if (status == HttpsURLConnection.HTTP_OK) {
                            InputStream ins = conn.getInputStream();
                            mRawData = AccountHelper.readStreamAsString(ins);
                            return true;
                        } else if (status == HttpsURLConnection.HTTP_MOVED_TEMP
                                || status == HttpsURLConnection.HTTP_MOVED_PERM
                                || status == HttpsURLConnection.HTTP_SEE_OTHER
                                || status == 307) {

                            String loc = conn.getHeaderField("Location");
                            url = new URL(url, loc);
                            AccountLog.w(TAG, "location url:" + url);
                        } else {
                            AccountLog.e(TAG, "doHttpPostFileInner, status code error, status code is " +
                                    status);
                            mException = new Exception("doHttpPostFileInner error https responseCode : "
                                    + status);
                            return false;
                        }
                    }
                } catch (Exception e) {
                    AccountLog.e(TAG, "", e);
                    mException = e;
                    return false;
                } finally {
                    try {
                        // This inner finally disconnects each pass's connection, including passes
                        // that return, so every redirect hop is released before the next opens.
                        conn.disconnect();
                    } catch (Exception e) {
                        AccountLog.e(TAG, "", e);
                    }
                }

                // redirect counts attempts; after the fourth the loop exits and the call fails.
                if (redirect >= MAX_REDIRECTS) {
                    break;
                }
            }

            mException = new Exception("doHttpPostFileInner default exception");
            return false;
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
            mException = e;
            return false;
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    AccountLog.e(TAG, "", e);
                }
            }
        }
    }

    /**
     * Sends one GET to mUrl and follows redirects the same way as the upload.
     * setFollowRedirects(true) changes the process-wide default for every HttpURLConnection
     * created afterwards.
     */
    public boolean doHttpGetInner() {
        HttpsURLConnection connection = null;
        URL url;
        try {
            HttpURLConnection.setFollowRedirects(true);
            url = new URL(mUrl);
            int redirect = 0;
            for (; ; ) {
                try {
                    redirect++;
                    connection = (HttpsURLConnection) url.openConnection();

                    connection.setReadTimeout(TIMEOUT);
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setRequestMethod("GET");
                    connection.setUseCaches(false);
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("accept-charset", "UTF-8");
                    connection.setRequestProperty("connection", "Keep-Alive");
                    // With this set, the connection follows same-protocol redirects itself, so the
                    // manual branch below only sees the redirects it hands back.
                    connection.setInstanceFollowRedirects(true);
                    // getResponseCode sends the request and waits up to TIMEOUT each for
                    // connecting and reading.
                    int status = connection.getResponseCode();
                    AccountLog.e(TAG, "status code is " + status);
                    if (status == HttpsURLConnection.HTTP_OK) {
                        InputStream ins = connection.getInputStream();
                        mRawData = AccountHelper.readStreamAsString(ins);
                        return true;
                    } else if (status == HttpsURLConnection.HTTP_MOVED_TEMP
                            || status == HttpsURLConnection.HTTP_MOVED_PERM
                            || status == HttpsURLConnection.HTTP_SEE_OTHER
                            || status == 307) {

                        String loc = connection.getHeaderField("Location");
                        url = new URL(url, loc);
                        AccountLog.w(TAG, "location url:" + url);
                    } else {
                        AccountLog.e(TAG, "doHttpGetInner, status code error, status code is " + status);
                        mException = new Exception("doHttpGetInner error https responseCode : "
                                + status);
                        return false;
                    }
                } catch (Exception e) {
                    AccountLog.e(TAG, "", e);
                    mException = e;
                    return false;
                } finally {
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                        AccountLog.e(TAG, "", e);
                    }
                }
                if (redirect >= MAX_REDIRECTS) {
                    break;
                }
            }
            mException = new Exception("doHttpGetInner default exception");
            return false;
        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
            mException = e;
            return false;
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    AccountLog.e(TAG, "", e);
                }
            }
        }
    }

    /**
     * Writes the already encoded form string as UTF-8 and reads the status. On a redirect, the
     * same body is sent again with POST to the new address, including after a 303.
     */
    public boolean doHttpPostInner(String post) {
        HttpsURLConnection connection = null;
        URL url;

        try {
            url = new URL(mUrl);
            int redirect = 0;
            for (; ; ) {
                try {
                    redirect++;

                    connection = (HttpsURLConnection) url.openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connection.setRequestMethod("POST");
                    connection.setUseCaches(false);
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("accept-charset", "UTF-8");
                    connection.setRequestProperty("connection", "Keep-Alive");
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded;charset=utf-8");
                    DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                    wr.write(post.getBytes(Charset.forName("UTF-8")));
                    wr.flush();
                    wr.close();
                    int status = connection.getResponseCode();

                    AccountLog.e(TAG, "status code is " + status);
                    if (status == HttpsURLConnection.HTTP_OK) {
                        InputStream ins = connection.getInputStream();
                        mRawData = AccountHelper.readStreamAsString(ins);

                        return true;
                    } else if (status == HttpsURLConnection.HTTP_MOVED_TEMP
                            || status == HttpsURLConnection.HTTP_MOVED_PERM
                            || status == HttpsURLConnection.HTTP_SEE_OTHER
                            || status == 307) {
                        String loc = connection.getHeaderField("Location");
                        url = new URL(url, loc);
                        AccountLog.w(TAG, "location url:" + url);
                    } else {
                        AccountLog.e(TAG, "doHttpPostInner, status code error, status code is " + status);
                        mException = new Exception("doHttpPostInner error https responseCode : "
                                + status);
                        return false;
                    }
                } catch (Exception e) {
                    AccountLog.e(TAG, "", e);
                    mException = e;
                    return false;
                } finally {
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                        AccountLog.e(TAG, "", e);
                    }
                }
                if (redirect >= MAX_REDIRECTS) {
                    break;
                }
            }
            mException = new Exception("doHttpPostInner default exception");
            return false; // too many redirects

        } catch (Exception e) {
            AccountLog.e(TAG, "", e);
            mException = e;
            return false;
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    AccountLog.e(TAG, "", e);
                }
            }
        }
    }

    /**
     * Stores a pair only when the map is non-null, the key and value are non-empty and the key is
     * absent, so existing entries win. Example: with {locale=en}, checkPut(map, "locale", "zh_CN")
     * leaves en, and a null or empty value is never stored.
     */
    public static void checkPut(HashMap<String, String> map, String key, String value) {
        if (map == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)
                || map.containsKey(key)) {
            return;
        }

        map.put(key, value);
    }

    /**
     * Collects only the values, in HashMap iteration order rather than insertion order. Null
     * values become empty strings, so the list never holds null. An empty map gives an empty list,
     * and a null map throws.
     */
    public static ArrayList<String> getParamsList(HashMap<String, String> hashMap) {
        ArrayList<String> paramlist = new ArrayList<String>();
        String value;
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            value = entry.getValue();
            if (value == null) {
                value = "";
            }
            paramlist.add(value);
        }
        return paramlist;
    }
}
