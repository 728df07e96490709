/*
 * Keeps account info values in a process-wide cache of bounded size, keyed by column name, with
 * each value wrapped in an AccountInfoCacheBean that also reports its validity. Values come in one
 * at a time through setAccountInfoValue or in bulk from a Bundle through updateCachedInfo. For
 * keys that are absent or have been evicted, readers get null or false.
 */
package com.evmerel.account.base.data;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;

import java.util.Set;

/**
 * <p>
 * AccountInfo cache manger.
 * </p>
 */
public class AccountInfoCacheManger {

    /**
     * LruCache counts each entry as size 1 by default, so the cap is 100 columns, and adding a
     * 101st evicts the least recently used one.
     */
    public static final int LRU_CACHE_MAX_SIZE = 100;
    public LruCache<String, AccountInfoCacheBean> mAccountInfoCache = new LruCache<String, AccountInfoCacheBean>(LRU_CACHE_MAX_SIZE);

    public static volatile AccountInfoCacheManger instance;

    public static AccountInfoCacheManger getInstance() {
        if (instance == null) {
            synchronized (AccountInfoCacheManger.class) {
                if (instance == null) {
                    instance = new AccountInfoCacheManger();
                }
            }
        }
        return instance;
    }


    public void clearAll() {
        mAccountInfoCache.evictAll();
    }

    /**
     * get accountinfo
     */
    public String getAccountInfo(String columnName) {
        final AccountInfoCacheBean infoCacheBean = mAccountInfoCache.get(columnName);
        if (infoCacheBean != null) {
            return infoCacheBean.getAccountInfoValue();
        }
        return null;
    }

    public boolean hasAccountInfo(String columnName) {
        // A lookup counts as an access, so checking a key also moves it to the most recently used
        // end.
        return mAccountInfoCache.get(columnName) != null;
    }

    public boolean isAccountInfoValidity(String columnName) {
        if (hasAccountInfo(columnName)) {
            return mAccountInfoCache.get(columnName).isAccountInfoValidity();
        } else {
            return false;
        }
    }

    public void setAccountInfoValue(String columnName, String value) {
        // Null or empty keys and values are ignored, so this method cannot clear a cached value to
        // empty; the previous value stays.
        if (!TextUtils.isEmpty(columnName) && !TextUtils.isEmpty(value)) {
            AccountInfoCacheBean infoCacheBean = mAccountInfoCache.get(columnName);
            if (infoCacheBean == null) {
                infoCacheBean = new AccountInfoCacheBean(columnName, value);
                mAccountInfoCache.put(columnName, infoCacheBean);
            } else {
                infoCacheBean.setAccountInfoValue(value);
            }
        }
    }

    public void updateCachedInfo(Bundle outBundle) {
        if (outBundle != null) {
            Set<String> keySet = outBundle.keySet();
            if (keySet != null) {
                for (String key : keySet) {
                    // Bundle.getString returns null for keys that hold non-String values, so such
                    // keys are skipped along with empty strings; e.g. a Bundle holding name=abc
                    // and an int age caches only name.
                    if (!TextUtils.isEmpty(outBundle.getString(key))) {
                        setAccountInfoValue(key, outBundle.getString(key));
                    }
                }
            }
        }
    }
}
