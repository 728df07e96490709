package com.vivo.httpdns.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of a request to the server's config endpoint.
 */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public RequestParams put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
