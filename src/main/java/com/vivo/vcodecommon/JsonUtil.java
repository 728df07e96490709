/*
 * Converts the SDK's data objects to and from JSON text through one shared Gson instance. Every
 * serializer goes through toJson, so a null object gives a null string rather than "null". Every
 * bean parser goes through fromJson, so null or empty text gives null instead of an exception.
 * Typed lists are parsed with TypeToken so the element type survives erasure, and the map helpers
 * differ only in what they return for a null or empty map.
 */
package com.vivo.vcodecommon;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodeimpl.bean.CompatModulesId;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.event.quality.bean.DiscardDetailInfo;
import com.vivo.vcodeimpl.event.quality.bean.ParamFailureDetailInfo;
import com.vivo.vcodeimpl.event.quality.bean.QualityInfo;
import com.vivo.vcodeimpl.event.session.duration.DurationInfos;
import com.vivo.vcodeimpl.net.PostEventDataDto;
import com.vivo.vcodeimpl.net.RequestConfigDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON forms of the tracker's beans: upload and request bodies, cached quality records, module
 * lists. Null fields are left out.
 */
public final class JsonUtil {
    /**
     * One Gson serves every method; a Gson instance keeps no per-call state, so it can be shared
     * across threads.
     */
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    private static String toJson(Object o) {
        return o == null ? null : GSON.toJson(o);
    }

    /**
     * Malformed text still throws Gson's JsonParseException (as JsonSyntaxException); only null or
     * empty input is turned into null.
     */
    private static <T> T fromJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, type);
    }

    public static String postEventDataDto2json(PostEventDataDto dto) {
        return toJson(dto);
    }

    public static String requestConfigDto2json(RequestConfigDto dto) {
        return toJson(dto);
    }

    public static String versionInfo2json(VersionInfo versionInfo) {
        return toJson(versionInfo);
    }

    public static String qualityInfo2json(QualityInfo info) {
        return toJson(info);
    }

    public static QualityInfo json2qualityInfo(String json) {
        return fromJson(json, QualityInfo.class);
    }

    public static String discardDetailInfo2json(DiscardDetailInfo info) {
        return toJson(info);
    }

    public static DiscardDetailInfo json2discardDetailInfo(String json) {
        return fromJson(json, DiscardDetailInfo.class);
    }

    public static String durationInfoS2json(DurationInfos infos) {
        return toJson(infos);
    }

    public static DurationInfos json2durationInfoS(String json) {
        return fromJson(json, DurationInfos.class);
    }

    public static String paramFailureDetailInfo2json(List<ParamFailureDetailInfo> list) {
        // An empty list gives null, not "[]", so callers can leave the field out entirely.
        return list == null || list.isEmpty() ? null : toJson(list);
    }

    /**
     * The quality record as event parameters: each field by name, nested parts as JSON text.
     */
    public static Map<String, String> quality2map(QualityInfo info) {
        Map<String, String> map = new HashMap<>();
        if (info == null) {
            return map;
        }
        // toJsonTree follows the same rules as toJson, so null fields don't appear as entries; the
        // JsonNull check below guards anything that does.
        JsonObject obj = GSON.toJsonTree(info).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) {
                continue;
            }
            // Primitives use getAsString, so a string field is stored without quotes and a number
            // 3 becomes "3"; objects and arrays keep their JSON text, e.g. {"a":1}.
            map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }

    /**
     * The map as a JSON object, or null for a null or empty map.
     */
    public static String map2jsonStr(Map<?, ?> map) {
        return map == null || map.isEmpty() ? null : toJson(map);
    }

    public static String map2json(Map<?, ?> map) {
        // Unlike map2jsonStr, a null map gives the literal "{}" and an empty map also serializes
        // to "{}", so the result is never null.
        return map == null ? "{}" : toJson(map);
    }

    /**
     * The map as "key=value" pairs for logs.
     */
    public static String map2Str(Map<?, ?> map) {
        // Uses the map's own toString, e.g. {k=v} for a HashMap; the result is not JSON and can't
        // be parsed back.
        return map == null ? "null" : map.toString();
    }

    public static List<ModuleInfo> json2moduleArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the List<ModuleInfo> element type, which a plain
        // List.class would lose.
        return GSON.fromJson(json, new TypeToken<List<ModuleInfo>>() { }.getType());
    }

    public static String moduleArray2json(List<ModuleInfo> modules) {
        return toJson(modules);
    }

    public static List<String> json2strArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, new TypeToken<List<String>>() { }.getType());
    }

    public static String strList2json(List<String> list) {
        return toJson(list);
    }

    public static CompatModulesId json2compatModulesId(String json) {
        return fromJson(json, CompatModulesId.class);
    }
}
