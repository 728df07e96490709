/*
 * Shared cache constants and the key format used by ImageCache; thumbWidth evaluates to 40 and
 * maxSize to 320.
 */
package app.cache;

import app.alvodor.AlvoDor;

public abstract class CacheConfig {
    public static final String libraryCacheName = AlvoDor.cacheRoot;
    public static int thumbWidth = 320 / 8;
    public static int maxSize = Math.max(320, 256);

    // 在唯一标识后追加 "+p3" 后缀
    public static String buildKey(String unique) {
        return new StringBuilder(unique).append("+").append("p3").toString();
    }
}
