/*
 * Runs one HTTP request off the main thread and hands the outcome to an HttpCallback on the main
 * thread. doInBackground builds an HttpRequest from the public fields and optionally merges common
 * params. It then takes one of three paths: a file upload when file is set, otherwise a GET or a
 * form-encoded POST chosen by the method's ordinal, with an "s" parameter added first. Each path
 * returns an HttpResult with code 200 (success), -1 (the request failed, carrying
 * request.exception) or -2 (cancelled, or query encoding failed), which onPostExecute routes to
 * the callback.
 */
package com.evmerel.account.base.net;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.utils.AccountLog;
import com.vivo.md5.Wave;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HttpConnectTask extends AsyncTask<Void, Void, HttpResult> {

    public HttpCallback callback = null;
    public HttpMethod method = HttpMethod.GET;
    public HashMap<String, String> params = null;
    /**
     * When true, the request params are replaced by addCommonParams(map) before sending; the "s"
     * parameter on the GET and POST paths is added either way.
     */
    public boolean signed = false;
    /**
     * A non-null file selects the upload path in doInBackground; on that path the method field is
     * not read.
     */
    public File file;
    public String url;

    public HttpConnectTask(HttpMethod method, String url, HashMap<String, String> p, boolean signed, HttpCallback callback) {
        this.callback = callback;
        this.method = method;
        this.params = p;
        this.signed = signed;
        this.url = url;
    }

    public HttpConnectTask(String url, File file, HashMap<String, String> map, boolean signed, HttpCallback callback) {
        this.method = HttpMethod.POST;
        this.callback = callback;
        this.file = file;
        this.params = map;
        this.signed = signed;
        this.url = url;
    }

    @Override
    public HttpResult doInBackground(Void... voids) {
        // The request is built with the library-wide context from AccountBaseLib, not with one
        // supplied by the caller.
        HttpRequest request = new HttpRequest(AccountBaseLib.getContext());

        File file = this.file;
        if (file != null) {
            request.url = url;
            // With retryTimes at 1, each loop below makes a single attempt: times becomes 1, and
            // the test 1 < 1 ends the loop whether or not the attempt succeeded.
            request.retryTimes = 1;
            HashMap<String, String> map = params;
            // A null map is replaced with an empty one, so addCommonParams and postFile always get
            // a map.
            if (map == null) {
                map = new HashMap<>();
            }
            request.params = map;
            if (signed) {
                request.params = request.addCommonParams(map);
            }
            AccountLog.debug("HttpConnect", "----------doHttpConnectionFilePost:");
            int times = 0;
            boolean succeed;
            do {
                if (++times > 1) {
                    AccountLog.debug("HttpConnect", "request retry times:" + times);
                }
                succeed = request.postFile(file);
            } while (!succeed && times < request.retryTimes && !request.cancelled);
            // Cancellation is tested before success, so a request flagged as cancelled reports -2
            // even if its attempt succeeded.
            if (request.cancelled) {
                return new HttpResult(request, -2, new Exception("cancel doHttpConnectionFilePost"));
            }
            return succeed ? new HttpResult(request, 200, request.response)
                    : new HttpResult(request, -1, request.exception);
        }

        // Non-file path: the URL and params are set up as above, then "s" is computed over the
        // final params, after addCommonParams, so it covers the common params too; the upload path
        // never gets "s".
        HttpMethod method = this.method;
        request.url = url;
        request.retryTimes = 1;
        HashMap<String, String> map = params;
        if (map == null) {
            map = new HashMap<>();
        }
        request.params = map;
        if (signed) {
            request.params = request.addCommonParams(map);
        }
        try {
            HashMap<String, String> requestParams = request.params;
            Context context = request.context;
            // Null values enter the signature list as "", while the map itself keeps the null.
            ArrayList<String> values = new ArrayList<>();
            for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                String value = entry.getValue();
                values.add(value == null ? "" : value);
            }
            // 对全部参数值计算签名，结果作为参数 s
            HttpRequest.putParam(requestParams, "s", URLDecoder.decode(Wave.getMValue(context, values), "utf-8"));
        } catch (Throwable e) {
            // A failure while computing "s" is only logged, and the request goes on without it.
            AccountLog.debug("HttpConnect", "", e);
        }

        // Ordinal 0 is handled as a GET and ordinal 1 as a POST; any other value is logged and
        // null is returned.
        int ordinal = method.ordinal();
        if (ordinal == 0) {
            AccountLog.debug("HttpConnect", "doHttpConnectionGet");
            HashMap<String, String> requestParams = request.params;
            String query;
            try {
                // Each pair is appended as "&key=value" after UTF-8 form encoding, so {a:"1", b:"x
                // y"} gives "&a=1&b=x+y" in HashMap iteration order; a null value makes encode
                // throw, and the catch returns -2.
                query = "";
                for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                    query = query + "&" + URLEncoder.encode(entry.getKey(), "UTF-8") + "="
                            + URLEncoder.encode(entry.getValue(), "UTF-8");
                }
            } catch (Exception e) {
                AccountLog.debug("HttpConnect", "", e);
                return new HttpResult(request, -2, e);
            }
            if (!TextUtils.isEmpty(query)) {
                // Only the leading "&" becomes "?", so "/p" plus "&a=1&b=x+y" gives
                // "/p?a=1&b=x+y"; an empty map leaves the URL unchanged.
                request.url = request.url + query.replaceFirst("&", "?");
            }
            int times = 0;
            boolean succeed;
            do {
                if (++times > 1) {
                    AccountLog.warn("HttpConnect", "request retry times:" + times);
                }
                succeed = request.doGet();
            } while (!succeed && times < request.retryTimes && !request.cancelled);
            if (request.cancelled) {
                return new HttpResult(request, -2, new Exception("cancel doHttpConnectionGet"));
            }
            return succeed ? new HttpResult(request, 200, request.response)
                    : new HttpResult(request, -1, request.exception);
        }
        if (ordinal == 1) {
            AccountLog.debug("HttpConnect", "----------doHttpConnectionPost_PARAM:" + request.url);
            HashMap<String, String> requestParams = request.params;
            HashMap<String, String> postParams = requestParams == null ? new HashMap<String, String>() : requestParams;
            // Uri.Builder percent-encodes each key and value, and getEncodedQuery joins them, for
            // example "a=1&b=x%20y"; that string is the body passed to doPost.
            Uri.Builder builder = new Uri.Builder();
            for (Map.Entry<String, String> entry : postParams.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            String encodedQuery = builder.build().getEncodedQuery();
            int times = 0;
            boolean succeed;
            do {
                if (++times > 1) {
                    AccountLog.warn("HttpConnect", "request retry times:" + times);
                }
                AccountLog.debug("HttpConnect", "----doHttpPostInner----");
                succeed = request.doPost(encodedQuery);
            } while (!succeed && times < request.retryTimes && !request.cancelled);
            // As in the other paths, a cancelled request returns -2 whatever the last attempt
            // gave.
            if (!request.cancelled) {
                if (succeed) {
                    AccountLog.debug("HttpConnect", "----HTTP_OK----");
                    return new HttpResult(request, 200, request.response);
                }
                AccountLog.debug("HttpConnect", "----CODE_CLIENT_NET_ERROR----");
                return new HttpResult(request, -1, request.exception);
            }
            AccountLog.debug("HttpConnect", "----CODE_CLIENT_OTHER_ERROR----");
            return new HttpResult(request, -2, new Exception("cancel doHttpConnectionPost"));
        }
        AccountLog.error("HttpConnect", "connect, unsupport connect type: " + method);
        return null;
    }

    @Override
    public void onPostExecute(HttpResult result) {
        super.onPostExecute(result);
        // onPostExecute runs on the main thread: code 200 passes request.response to onResult and
        // any other code passes the exception; a null callback drops the result.
        int code = result.code;
        if (code == 200) {
            if (callback != null) {
                callback.onResult(code, result.response);
            }
        } else {
            if (callback != null) {
                callback.onResult(code, result.exception);
            }
        }

    }

}
