package app.util3;

import android.text.TextUtils;

import java.lang.reflect.Method;

public abstract class SystemPropertyUtils {

    public static int getSystemPropertyInt(String key, int defValue) {
        try {
            // This reflective lookup is repeated on every call. Any failure, including a missing
            // class, yields defValue.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("getInt", String.class, int.class);
            Object value = method.invoke(clazz, key, defValue);
            if (value != null && value instanceof Integer) {
                return (int) value;
            }
        } catch (Exception e) {
            LogUtil2.logError("SystemProperties", "getInt failed");
        }
        return defValue;
    }

    public static Method getDeclaredAccessibleMethod(Class<?> reflectClass, String methodName, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        Method method = reflectClass.getDeclaredMethod(methodName, parameterTypes);
        method.setAccessible(true);
        return method;
    }

    /**
     * 获取系统属性
     *
     * @param key      属性名
     * @param defValue 默认值
     * @return 属性值，失败时返回默认值
     */
    public static String getSystemProperty(String key, String defValue) {
        try {
            if (getSystemPropertyMethod == null) {
                // The method is looked up lazily and cached in a static field. Unsynchronized
                // races can only repeat the same lookup.
                getSystemPropertyMethod = getDeclaredAccessibleMethod(Class.forName("android.os.SystemProperties"), "get",
                        String.class, String.class);
            }
            return (String) getSystemPropertyMethod.invoke(null, key, defValue);
        } catch (Exception e) {
            LogUtil2.logError("SystemProperties", "getSystemProperties exception, e = " + e);
            return defValue;
        }
    }
    public static Method getSystemPropertyMethod = null;


    /**
     * 国内外版区分
     *
     * @return 是否为海外版
     */
    public static boolean isOverseasProduct() {
        // The product counts as overseas only when the property equals exactly "yes", which is
        // case-sensitive. A missing property defaults to "no".
        return TextUtils.equals("yes", getSystemProperty("ro.vivo.product.overseas","no"));
    }

    /**
     * vivo品牌判断(vivo,bbk)
     *
     * @param brand 品牌名
     * @return 是否为 vivo 品牌
     */
    public static boolean isVivoBrand(String brand) {
        if (TextUtils.isEmpty(brand)) {
            return false;
        }
        // Matching is case-insensitive, and null or empty input gives false.
        if (brand.equalsIgnoreCase("bbk")) {
            return true;
        }
        if (brand.equalsIgnoreCase("vivo")) {
            return true;
        }
        return false;
    }

    public static boolean isOversea() {
        return isOverseasProduct();
    }

    /** The phone is of the maker's own brand. */
    public static boolean isBrandDevice() {
        return isVivoBrand(android.os.Build.BRAND);
    }

    /** Overseas builds sign in by token alone, without the user-info query. */
    public static boolean isTokenMode() {
        return isOverseasProduct();
    }

    /** Overseas builds show device codes in groups split by spaces. */
    public static boolean isCodeSeparatorEnabled() {
        return isOverseasProduct();
    }

    /** The maker's own phones name themselves through several properties, tried in turn. */
    public static boolean useExtendedNameLookup() {
        return isBrandDevice();
    }
}
