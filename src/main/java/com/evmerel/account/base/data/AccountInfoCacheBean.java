/*
 * Holds a key and its value with the elapsed-realtime stamp of the last set, and says whether that
 * value is still recent enough to use. Only the constructor and setAccountInfoValue stamp the
 * time; writing the public value or updateTime fields directly does not restamp. Elapsed realtime
 * counts from boot and ignores wall-clock changes.
 */
package com.evmerel.account.base.data;

import android.os.SystemClock;

/**
 * One cached account value with the time it was last set (elapsed realtime).
 */
public class AccountInfoCacheBean {
    /**
     * A value set within this many milliseconds is still valid, the same window as
     * AccountInfoCache's freshness.
     */
    private static final long VALID_TIME = 2000;

    public String key;
    public String value;
    public long updateTime;

    public AccountInfoCacheBean(String key, String value) {
        this.key = key;
        this.value = value;
        // A new bean counts as fresh for the next two seconds.
        this.updateTime = SystemClock.elapsedRealtime();
    }

    public String getAccountInfoValue() {
        return value;
    }

    public void setAccountInfoValue(String value) {
        this.value = value;
        this.updateTime = SystemClock.elapsedRealtime();
    }

    public boolean isAccountInfoValidity() {
        long now = SystemClock.elapsedRealtime();
        // Set at 10000 ms: a read at 11500 gives 1500, valid; at 12000 exactly 2000, still valid;
        // at 12001, stale. An updateTime later than now counts as invalid.
        return now >= updateTime && now - updateTime <= VALID_TIME;
    }
}
