/*
 * Turns a string map into the text of one JSON object and back. Null keys are dropped and null
 * values are written as empty strings, so decoding the encoded text gives the map with only those
 * changes. The two lookups share one body: they return the given default for a null map, a null
 * key, or a key that is absent or mapped to null.
 */
package app.params;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Event parameters as the tracker stores and sends them: a string map written as one JSON object,
 * and null-safe map lookups.
 */
public final class ParamsCodec {
    private ParamsCodec() {
    }

    /** The map as a JSON object's text; an empty or missing map gives "{}". */
    public static String encode(Map<String, String> params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // JSONObject needs a non-null name, so an entry with a null key is left out
                // instead of failing the whole map.
                if (entry.getKey() == null) {
                    continue;
                }
                try {
                    json.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                } catch (JSONException ignored) {
                    // A string key and value are always accepted.
                }
            }
        }
        return json.toString();
    }

    /** The map read back from {@link #encode}'s text; unreadable text gives an empty map. */
    public static Map<String, String> decode(String text) {
        // A new map on every call; empty or null text returns it with nothing in it.
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(text)) {
            return params;
        }
        try {
            JSONObject json = new JSONObject(text);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString gives the text of any value, so a number stored in the JSON comes back
                // as its string form.
                params.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            // A parse failure gives an empty map instead of an exception, so callers get either
            // the whole object or nothing.
            params.clear();
        }
        return params;
    }

    public static <K, V> V getOrDefault(Map<K, V> map, K key, V defaultValue) {
        if (map == null || key == null) {
            return defaultValue;
        }
        V value = map.get(key);
        // A key mapped to null counts as absent: for the map {"a": null}, looking up "a" with
        // default "x" gives "x".
        return value == null ? defaultValue : value;
    }

    public static <K, V> V getValue(Map<K, V> map, K key, V defaultValue) {
        return getOrDefault(map, key, defaultValue);
    }
}
