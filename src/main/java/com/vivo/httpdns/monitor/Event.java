package com.vivo.httpdns.monitor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A monitored lookup: which host, how it ended and how long it took, with the app's details.
 */
public class Event {
    private final String host;
    private final int code;
    private final long costMillis;
    private String appPackage;
    private String appVersion;
    private String sdkVersion;
    private String deviceModel;
    private int strategy;

    public Event(String host, int code, long costMillis) {
        this.host = host;
        this.code = code;
        this.costMillis = costMillis;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    /**
     * The event as JSON text.
     */
    public String serialize() {
        JSONObject json = new JSONObject();
        try {
            json.put("host", host);
            json.put("code", code);
            json.put("cost", costMillis);
            json.put("pkg", appPackage);
            json.put("appVer", appVersion);
            json.put("sdkVer", sdkVersion);
            json.put("model", deviceModel);
            json.put("strategy", strategy);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
