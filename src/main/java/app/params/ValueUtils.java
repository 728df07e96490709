/*
 * Small static helpers for null-or-empty checks, numeric version comparison, array joining and
 * reading numbers of mixed boxed types from maps. The two int readers synchronize their conversion
 * on one shared lock object. The long reader converts without locking. Absent or unsupported
 * values come back as 0.
 */
package app.params;

import android.text.TextUtils;

import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;

import java.util.Collection;
import java.util.Map;

public abstract class ValueUtils {
    public static final String logTag;
    /**
     * Shared monitor used only by `getIntValue` and `getIntValueByName`.
     */
    public static final Object lock;

    static {
        logTag = RuleUtil.genTag(ValueUtils.class);
        lock = new Object();
    }

    public static boolean isEmptyCollection(Collection collection) {
        if (collection == null || collection.size() == 0) {
            return true;
        }
        return false;
    }

    public static boolean isEmptyMap(Map map) {
        if (map == null || map.size() == 0) {
            return true;
        }
        return false;
    }

    // True when the second value, parsed as an int, is at least the first
    public static boolean isVersionAtLeast(String str, String str2) {
        // Empty or non-numeric input gives false rather than throwing. For example ("5", "12")
        // gives true, ("12", "5") gives false, and ("5", "a") is logged and gives false.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return false;
        }
        int parseInt;
        int parseInt2;
        try {
            parseInt2 = Integer.parseInt(str2);
            parseInt = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            LogUtil.e(logTag, "security format error");
            return false;
        }
        return parseInt2 >= parseInt;
    }

    /**
     * When one side is null or empty, the other array itself is returned, not a copy, and two null
     * inputs give null. Otherwise a new array holds the first array's items followed by the
     * second's, e.g. {"a"} and {"b", "c"} give {"a", "b", "c"}.
     */
    public static String[] concatArrays(String[] strArr, String[] strArr2) {
        if (strArr == null || strArr.length == 0) {
            return strArr2;
        }
        if (strArr2 == null || strArr2.length == 0) {
            return strArr;
        }
        int i = 0;
        String[] strArr3 = new String[strArr.length + strArr2.length];
        int i2 = 0;
        for (String str : strArr) {
            strArr3[i2] = str;
            i2++;
        }
        int length = strArr2.length;
        while (i < length) {
            strArr3[i2] = strArr2[i];
            i2++;
            i++;
        }
        return strArr3;
    }

    /**
     * Looks up by an Integer key. A missing key or a value of any type other than Long, Integer,
     * Double or Float gives 0. A Long is narrowed by cast, so 4294967297L becomes 1. A Float is
     * rounded, so 2.5f becomes 3.
     */
    public static Integer getIntValue(Map map, Integer num) {
        Object obj;
        int i = 0;
        Object obj3 = map.get(num);
        if (obj3 != null) {
            obj = lock;
            synchronized (obj) {
                if (obj3 instanceof Long) {
                    i = (int) ((Long) obj3).longValue();
                } else if (obj3 instanceof Integer) {
                    i = ((Integer) obj3).intValue();
                } else if (obj3 instanceof Double) {
                    i = (int) Math.round(((Double) obj3).intValue());
                } else if (obj3 instanceof Float) {
                    i = Math.round(((float) ((Float) obj3).floatValue()));
                }
            }
        }
        return i;
    }

    /**
     * Same conversion as `getIntValue` but looked up by a String key.
     */
    public static Integer getIntValueByName(Map map, String str) {
        Object obj;
        int i = 0;
        Object obj3 = map.get(str);
        if (obj3 != null) {
            obj = lock;
            synchronized (obj) {
                if (obj3 instanceof Long) {
                    i = (int) ((Long) obj3).longValue();
                } else if (obj3 instanceof Integer) {
                    i = ((Integer) obj3).intValue();
                } else if (obj3 instanceof Double) {
                    i = (int) Math.round(((Double) obj3).intValue());
                } else if (obj3 instanceof Float) {
                    i = Math.round(((float) ((Float) obj3).floatValue()));
                }
            }
        }
        return i;
    }

    /**
     * Never returns null: a missing key or an unsupported value type gives 0. A Double or Float is
     * rounded to the nearest long, e.g. 2.5 becomes 3. A null map throws at the lookup.
     */
    public static Long getLongValue(Map map, String str) {
        Object obj = null;
        Object obj2 = map.get(str);
        long j = 0L;
        if (obj2 != null) {
            if (obj2 instanceof Long) {
                j = (long) ((Long) obj2).longValue();
            } else if (obj2 instanceof Integer) {
                j = (long) ((Integer) obj2).intValue();
            } else if (obj2 instanceof Double) {
                j = Math.round(((Double) obj2).doubleValue());
            } else if (obj2 instanceof Float) {
                j = Math.round(((double) ((Float) obj2).floatValue()));
            }
            obj = Long.valueOf(j);
        } else {
            obj = 0L;
        }
        return (Long) obj;
    }
}
