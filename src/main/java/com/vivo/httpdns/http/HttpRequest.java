package com.vivo.httpdns.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A lookup of one host: where to resolve it (locally only, or at the HTTP DNS server) and the
 * extra parameters for the server.
 */
public class HttpRequest {
    private final String host;
    private String url;
    private boolean localOnly;
    private final Map<String, String> params = new LinkedHashMap<>();

    public HttpRequest(String host) {
        this.host = host;
        this.url = host;
    }

    public String getHost() {
        return host;
    }

    /**
     * The domain to resolve.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        if (url != null && !url.isEmpty()) {
            this.url = url;
        }
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
