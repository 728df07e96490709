/*
 * Keeps up to 100 string key/value pairs in one shared LRU cache, each with the time it was last
 * written, so callers can ask whether a value is under two seconds old. Bundles are copied in key
 * by key through put, which ignores empty keys and values.
 */
package com.evmerel.account.base.data;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;

public class AccountInfoCache {

    public static volatile AccountInfoCache sInstance;
    /**
     * LruCache evicts the least recently used entry once more than 100 are held; each entry counts
     * as one because sizeOf is not overridden.
     */
    public LruCache<String, AccountInfoCacheBean> cache = new LruCache<>(100); // max size of 100

    private static final long FRESH_TIME = 2000;

    public static AccountInfoCache getInstance() {
        if (sInstance == null) {
            synchronized (AccountInfoCache.class) {
                if (sInstance == null) {
                    sInstance = new AccountInfoCache();
                }
            }
        }
        return sInstance;
    }

    public void cacheBundle(Bundle bundle) {
        if (bundle == null || bundle.keySet() == null) return;

        for (String key : bundle.keySet()) {
            // Skips the "stat" entry and any key whose value is not a non-empty string; getString
            // gives null for non-string values, so those are dropped too.
            if ("stat".equals(key) || TextUtils.isEmpty(bundle.getString(key))) {
                continue;
            }
            put(key, bundle.getString(key));
        }
    }

    public String getValue(String key) {
        AccountInfoCacheBean bean = cache.get(key);
        if (bean != null) {
            return bean.value;
        } else {
            return null;
        }
    }

    public void put(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;

        AccountInfoCacheBean bean = cache.get(key);
        if (bean == null) {
            bean = new AccountInfoCacheBean(key, value);
            cache.put(key, bean);
        } else {
            // An existing entry is updated in place, keeping the same bean and refreshing the time
            // that isFresh compares against.
            bean.value = value;
            bean.updateTime = SystemClock.elapsedRealtime();
        }
    }

    public boolean isFresh(String key) {

        if (cache.get(key) == null) return false;

        AccountInfoCacheBean bean = cache.get(key);
        long now = SystemClock.elapsedRealtime();
        long updateTime = bean.updateTime;
        // Fresh means written within the last 2000 ms of elapsed realtime. For example, a write at
        // 10,000 checked at 11,500 gives 1,500 ≤ 2,000, which is true, while an update time later
        // than now is never fresh.
        return now >= updateTime && now - updateTime <= FRESH_TIME;
    }
}
