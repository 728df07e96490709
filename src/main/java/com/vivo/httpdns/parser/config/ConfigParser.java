package com.vivo.httpdns.parser.config;

import com.vivo.httpdns.config.Config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's config answer ({"code":0,"data":{...}}) into the client's config.
 */
public class ConfigParser {
    /**
     * The config, updated from the answer; null when the server refused.
     */
    public Config parse(Config target, String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        if (json.optInt("code", -1) != 0) {
            return null;
        }
        JSONObject data = json.optJSONObject("data");
        target.update(data == null ? new JSONObject() : data);
        return target;
    }
}
