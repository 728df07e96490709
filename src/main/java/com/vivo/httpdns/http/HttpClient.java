/*
 * Builds Calls whose final interceptor does the work: newCall ends in resolve, and request ends in
 * a GET of /config handed to the ConfigParser. resolve tries each source the mode and flags allow
 * and falls through on a miss, noting the reason on the Call with setError, so a null result
 * surfaces as an IOException carrying that code and message. Server answers are put into the
 * SdkContext's cache under the record's key; local answers are not. All HTTP goes through get,
 * which joins the server URL, path and query and returns the body of a 200 reply.
 */
package com.vivo.httpdns.http;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.httpdns.cache.DnsCacheRepo;
import com.vivo.httpdns.cache.HostRecord;
import com.vivo.httpdns.call.Call;
import com.vivo.httpdns.chain.Interceptor;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.IpType;
import com.vivo.httpdns.core.SdkContext;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.params.CommonParams;
import com.vivo.httpdns.parser.config.ConfigParser;
import com.vivo.httpdns.response.DnsResponse;
import com.vivo.httpdns.util.CommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Talks to the HTTP DNS server (Config.getServerUrl) and, where allowed, to the phone's own
 * resolver. A lookup takes, in this order: a fresh answer from the cache (mode bit 8), the
 * server's answer (bit 4), the local resolver (bit 2 or a local-only request).
 * <p>
 * The server's endpoints: GET {server}/resolve?host=..&mode=..[&retry=true&failedIps=a,b]
 * answering {"code":0,"msg":"","ips":["1.2.3.4"],"ttl":600,"clientIp":"5.6.7.8"}, and
 * GET {server}/config?pkg=.. answering {"code":0,"data":{config fields}}; both take the common
 * parameters.
 */
public class HttpClient {
    private static final String TAG = "HttpClient";
    /**
     * Applied to connect and to read separately, so one request can take up to about twice this
     * long.
     */
    private static final int TIMEOUT_MS = 5000;
    /**
     * The same bits as DnsHttpRequest's mode.
     */
    private static final int MODE_LOCAL = 2;
    private static final int MODE_HTTP = 4;
    private static final int MODE_CACHE = 8;

    private final Config config;
    private final CommonParams commonParams;

    public HttpClient(Config config, CommonParams commonParams) {
        this.config = config;
        this.commonParams = commonParams;
    }

    public HttpRequest newRequest(String host) {
        return new DnsHttpRequest(host);
    }

    /**
     * A fresh object on each call with the common parameters copied in, so per-request puts never
     * reach other requests.
     */
    public RequestParams createParams() {
        RequestParams params = new RequestParams();
        if (commonParams != null) {
            for (Map.Entry<String, String> entry : commonParams.toParams().entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }

    /**
     * A lookup through the given interceptors, answered last by this client.
     */
    @SafeVarargs
    public final Call<DnsResponse> newCall(final SdkContext sdkContext, final HttpRequest request,
                                           Interceptor<DnsResponse>... interceptors) {
        List<Interceptor<DnsResponse>> list = new ArrayList<>(Arrays.asList(interceptors));
        // The final interceptor needs the Call to note errors, but the Call is built from the list
        // afterwards; the one-slot array is filled before the Call is returned, so before any run.
        final Call<DnsResponse>[] holder = new Call[1];
        list.add(new Interceptor<DnsResponse>() {
            @Override
            public DnsResponse intercept(Chain<DnsResponse> chain) {
                return resolve(sdkContext, request, holder[0]);
            }

            @Override
            public String name() {
                return "resolve";
            }
        });
        // The Call is named after the host, which is what request.getUrl holds here.
        holder[0] = new Call<>(sdkContext, request.getUrl(), list);
        return holder[0];
    }

    /**
     * A request for the package's config, read into the client's config by the parser.
     */
    public Call<Config> request(SdkContext sdkContext, final RequestParams params, final ConfigParser parser) {
        List<Interceptor<Config>> list = new ArrayList<>();
        final Call<Config>[] holder = new Call[1];
        list.add(new Interceptor<Config>() {
            @Override
            public Config intercept(Chain<Config> chain) {
                try {
                    String body = get("/config", params.getParams());
                    Config result = parser.parse(config, body);
                    if (result == null) {
                        // Code 2 means the parser refused the body; code 1 below covers any thrown
                        // failure, including a non-200 reply.
                        holder[0].setError(2, "config refused by server");
                    }
                    return result;
                } catch (Exception e) {
                    holder[0].setError(1, "config request failed: " + e);
                    return null;
                }
            }

            @Override
            public String name() {
                return "config";
            }
        });
        holder[0] = new Call<>(sdkContext, "config", list);
        return holder[0];
    }

    private DnsResponse resolve(SdkContext sdkContext, HttpRequest request, Call<DnsResponse> call) {
        String domain = request.getUrl();
        DnsHttpRequest dnsRequest = request instanceof DnsHttpRequest ? (DnsHttpRequest) request : null;
        // A plain HttpRequest gets all three bits.
        int mode = dnsRequest == null ? (MODE_LOCAL | MODE_HTTP | MODE_CACHE) : dnsRequest.getMode();
        boolean httpOnly = dnsRequest != null && dnsRequest.isHttpOnly();
        boolean retry = dnsRequest != null && dnsRequest.isRetry();
        DnsCacheRepo cache = sdkContext == null ? null : sdkContext.getCache();

        // Retries and server-only lookups never read the cache. Only the IPv4 key is looked up,
        // and a hit must have valid addresses and not be expired under the current config.
        if ((mode & MODE_CACHE) != 0 && !httpOnly && !retry && cache != null) {
            HostRecord cached = cache.get(CommonUtil.buildCacheKey(domain, IpType.v4));
            if (cached != null && !cached.isIpsInvalid() && !cached.isExpired(config)) {
                return new DnsResponse(cached, 0, "cache");
            }
        }
        // Local-only requests never reach the server, while httpOnly forces it even without bit 4.
        // For example, mode 2 with httpOnly tries the server and then skips the local step.
        if (!request.isLocalOnly() && ((mode & MODE_HTTP) != 0 || httpOnly)) {
            try {
                DnsResponse response = resolveByServer(domain, dnsRequest, request.getParams());
                if (response.getRecord() != null && !response.getRecord().isIpsInvalid()) {
                    if (cache != null) {
                        cache.put(response.getRecord().getCacheKey(), response.getRecord());
                    }
                    return response;
                }
                // A non-zero code or an invalid address list keeps the server's code and message
                // and falls through to the local resolver.
                call.setError(response.getCode(), response.getMessage());
            } catch (Exception e) {
                HttpDnsLogger.warn(TAG, "server lookup failed: " + e);
                call.setError(1, "server lookup failed: " + e);
            }
        }
        // Only IPv4 addresses are kept. For example, mode 4 on a request that is not local-only
        // returns null here with the server's error.
        if (!httpOnly && ((mode & MODE_LOCAL) != 0 || request.isLocalOnly())) {
            try {
                List<String> ips = new ArrayList<>();
                for (InetAddress address : InetAddress.getAllByName(domain)) {
                    if (address instanceof Inet4Address) {
                        ips.add(address.getHostAddress());
                    }
                }
                if (!ips.isEmpty()) {
                    HostRecord record = HostRecord.create(domain, ips.toArray(new String[0]));
                    // Tags the record as coming from the local resolver, as the server path tags
                    // its records with bit 4.
                    record.applyMode(MODE_LOCAL);
                    return new DnsResponse(record, 0, "local");
                }
                call.setError(5, "no address for " + domain);
            } catch (IOException e) {
                call.setError(5, "local lookup failed: " + e.getMessage());
            }
        }
        // Each failed step overwrites the error, so when both server and local lookup fail, the
        // local error is the one execute reports.
        return null;
    }

    private DnsResponse resolveByServer(String domain, DnsHttpRequest dnsRequest, Map<String, String> extra)
            throws IOException, org.json.JSONException {
        RequestParams params = createParams();
        params.put("host", domain);
        if (dnsRequest != null) {
            params.put("mode", String.valueOf(dnsRequest.getMode()));
            if (dnsRequest.isRetry()) {
                params.put("retry", "true");
                String[] failed = dnsRequest.getFailedIps();
                if (failed != null && failed.length > 0) {
                    params.put("failedIps", TextUtils.join(",", failed));
                }
            }
        }
        for (Map.Entry<String, String> entry : extra.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        JSONObject json = new JSONObject(get("/resolve", params.getParams()));
        int code = json.optInt("code", -1);
        String msg = json.optString("msg", "");
        // A non-zero code gives a response without a record, which resolve treats as a miss.
        if (code != 0) {
            return new DnsResponse(null, code, msg);
        }
        JSONArray array = json.optJSONArray("ips");
        List<String> ips = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String ip = array.optString(i, null);
                if (!TextUtils.isEmpty(ip)) {
                    ips.add(ip);
                }
            }
        }
        // ttl is 0 when the reply has none.
        HostRecord record = HostRecord.create(domain, ips.toArray(new String[0]), json.optInt("ttl", 0));
        String clientIp = json.optString("clientIp", null);
        if (!TextUtils.isEmpty(clientIp)) {
            record.setClientIp(clientIp);
        }
        record.applyMode(MODE_HTTP);
        return new DnsResponse(record, 0, msg);
    }

    private String get(String path, Map<String, String> params) throws IOException {
        Uri.Builder builder = Uri.parse(config.getServerUrl() + path).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are left out; appendQueryParameter encodes keys and values.
            if (entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("GET");
            int status = connection.getResponseCode();
            // Any status other than 200 becomes an IOException, which resolve and the config
            // interceptor catch and note as code 1.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("http status " + status);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // The whole body is buffered and decoded as UTF-8 before JSON parsing.
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } finally {
            // The connection is released in finally, whether reading succeeded or threw.
            connection.disconnect();
        }
    }
}
