package com.vivo.httpdns.util;

import java.lang.reflect.Method;

/**
 * Which market the phone is built for.
 */
public final class ProductUtil {
    private ProductUtil() {
    }

    /**
     * Whether the phone is an overseas product (system property ro.vivo.product.overseas = yes).
     */
    public static boolean isOverseaProduct() {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            return "yes".equals(get.invoke(null, "ro.vivo.product.overseas", "no"));
        } catch (Exception e) {
            return false;
        }
    }
}
