/*
 * Wraps Gson conversion so that failures come back as null. Each reading method returns null for
 * null or empty input, and logs and returns null when Gson throws; toJson does the same when
 * writing. The Class variants suit plain types, and the Type variants take a reflected Type for
 * generic targets such as lists.
 */
package app.util3;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public abstract class GsonUtils {
    public static <T> T elementToObject(JsonElement element, Class<T> cls) {
        if (element == null) {
            return null;
        }
        try {
            // A new Gson is built on every call, so no state is shared between calls.
            return new Gson().fromJson(element, cls);
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable("GsonUtils", "Gson fromJson fail JsonElement = " + element, e);
            return null;
        }
    }

    public static <T> T elementToObjectType(JsonElement element, Type type) {
        if (element == null) {
            return null;
        }
        try {
            return new Gson().fromJson(element, type);
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable("GsonUtils", "Gson fromJson fail JsonElement = " + element, e);
            return null;
        }
    }

    public static <T> T jsonToObject(String str, Class<T> cls) {
        // TextUtils.isEmpty covers both null and "", so neither reaches Gson.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return new Gson().fromJson(str, cls);
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable("GsonUtils", "Gson fromJson fail json = " + str, e);
            return null;
        }
    }

    public static <T> T jsonToObjectType(String str, Type type) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return new Gson().fromJson(str, type);
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable("GsonUtils", "Gson fromJson fail json = " + str, e);
            return null;
        }
    }

    /**
     * Unlike the other methods, this has no null check and no catch: malformed or null input makes
     * the parser throw to the caller.
     */
    public static JsonElement parseJsonElement(String str) {
        return new JsonParser().parse(str);
    }

    public static String toJson(Object obj) {
        if (obj == null) {
            return null;
        }
        try {
            return new Gson().toJson(obj);
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable("GsonUtils", "Gson toJson fail ! data = " + obj, e);
            return null;
        }
    }
}
