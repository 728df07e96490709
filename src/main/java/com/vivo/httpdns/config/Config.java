/*
 * Loads the saved JSON and its save time from the named SharedPreferences when built, replaces and
 * persists the JSON on update, and answers each setting with an opt read that falls back to a
 * default when the key is missing. Freshness is measured from updateTime against the config's own
 * expire value, with a half-life check that says when to refresh. The server URL is read through
 * reflection on SystemProperties on every call, so a changed property takes effect without a new
 * Config.
 */
package com.vivo.httpdns.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.httpdns.BuildConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The client's config for a package, as last sent by the HTTP DNS server and kept in the
 * package's preferences: which hosts may be resolved over HTTP, how long answers are kept, what to
 * resolve ahead, how much to monitor. The server's address is the setting (system property)
 * {@value #SERVER_PROPERTY}, by default the config host of the build (BuildConfig).
 */
public class Config {
    public static final String SERVER_PROPERTY = "debug.httpdns.server";
    /** How long a config from the server counts as fresh, in seconds, unless it says otherwise. */
    private static final long DEFAULT_EXPIRE_SECONDS = 24L * 60 * 60;
    private static final String KEY_JSON = "config";
    private static final String KEY_TIME = "config_time";

    private final SharedPreferences prefs;
    private volatile int status;
    /**
     * json is never null: parse and update both substitute an empty object. The fields are
     * volatile because update is synchronized but the readers are not.
     */
    private volatile JSONObject json;
    private volatile long updateTime;

    public Config(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.updateTime = prefs.getLong(KEY_TIME, 0L);
        this.json = parse(prefs.getString(KEY_JSON, null));
    }

    /**
     * Missing, empty or malformed text gives an empty object, so every getter returns its default.
     */
    private static JSONObject parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Takes the config the server sent and keeps it.
     */
    public synchronized void update(JSONObject serverConfig) {
        json = serverConfig == null ? new JSONObject() : serverConfig;
        updateTime = System.currentTimeMillis();
        // apply writes in the background; the in-memory fields are already set, so readers see the
        // new config at once.
        prefs.edit().putString(KEY_JSON, json.toString()).putLong(KEY_TIME, updateTime).apply();
    }

    /**
     * The HTTP DNS server's address, such as "https://host" or "http://127.0.0.1:8080".
     */
    public String getServerUrl() {
        String url = null;
        try {
            // Reached through reflection because SystemProperties is not public API; any failure
            // along the way falls back to the default host.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            url = (String) get.invoke(null, SERVER_PROPERTY, "");
        } catch (Exception e) {
            url = null;
        }
        return TextUtils.isEmpty(url) ? "https://" + BuildConfig.RequestConfigMainHost : url.trim();
    }

    /** 0 may update, 1 updating, 3 up to date. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private long expireMillis() {
        // expire is in seconds; when the key is missing the default gives 86400 * 1000 =
        // 86,400,000 ms.
        return json.optLong("expire", DEFAULT_EXPIRE_SECONDS) * 1000L;
    }

    /**
     * A config from the server is held and hasn't expired.
     */
    public boolean isAvailable() {
        // updateTime is 0 until a config has been saved, so a fresh install is never available.
        // With expire 600 the config is available for 600,000 ms after update.
        return updateTime > 0 && System.currentTimeMillis() - updateTime < expireMillis();
    }

    /**
     * Half the config's lifetime has passed: time to ask for a new one.
     */
    public boolean isRefreshExpired() {
        // With expire 600, a refresh is due once more than 300,000 ms have passed; updateTime 0 is
        // always due.
        return updateTime <= 0 || System.currentTimeMillis() - updateTime > expireMillis() / 2;
    }

    /**
     * Without any usable config the update is not delayed.
     */
    public boolean isForceUpdate() {
        return !isAvailable();
    }

    /** Delay before a config update, in minutes. */
    public int getDelayTime() {
        return json.optInt("delayTime", 1);
    }

    public List<String> getWhiteList() {
        return strings("whiteList");
    }

    public boolean isAllowHttpOnly() {
        return json.optBoolean("allowHttpOnly", false);
    }

    /** Kind of server: 1 takes the forceHttp parameter. */
    public int getProvider() {
        return json.optInt("provider", 0);
    }

    /** How long an answer is kept, in seconds. */
    public long getCacheTime() {
        return json.optLong("cacheTime", 600L);
    }

    /** How long an expired answer may still be used while a new one is fetched, in seconds. */
    public long getOptimisticTime() {
        return json.optLong("optimisticTime", 300L);
    }

    /** Addresses (or patterns) that must never be handed out. */
    public String[] getErrorIpsOrRegexs() {
        List<String> list = strings("errorIps");
        return list.toArray(new String[0]);
    }

    public boolean isPreParseSwitchOn() {
        return json.optBoolean("preParseSwitch", false);
    }

    public List<String> getPreParseList() {
        return strings("preParse");
    }

    public boolean isMonitorAvailable() {
        return json.optBoolean("monitor", false);
    }

    /** Share of the monitored events that are reported, 0 to 100. */
    public int getSampleRatio() {
        return json.optInt("sampleRatio", 0);
    }

    public int getStrategy() {
        return json.optInt("strategy", 0);
    }

    /**
     * A missing or non-array key and an empty array all give an empty list that cannot be
     * modified; null and empty entries are skipped, so ["a","",null] gives ["a"].
     */
    private List<String> strings(String key) {
        JSONArray array = json.optJSONArray(key);
        if (array == null || array.length() == 0) {
            return Collections.emptyList();
        }
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            String value = array.optString(i, null);
            if (!TextUtils.isEmpty(value)) {
                list.add(value);
            }
        }
        return list;
    }

    @Override
    public String toString() {
        return "Config{status=" + status + ", updateTime=" + updateTime + ", config=" + json + '}';
    }
}
