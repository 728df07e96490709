/*
 * Holds one resolved host entry: its IP list, type, TTL, resolve time in epoch seconds, mode and
 * flags, cache key and database row id. The factory methods build IPv4 entries stamped with the
 * current time, while HostDbHelper fills records field by field from SQLite and marks them fromDb.
 * Freshness is judged three ways: against the record's own TTL, against the configured cache time,
 * and against the cache time plus an optimistic window capped at four hours.
 */
package com.vivo.httpdns.cache;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.IpType;
import com.vivo.httpdns.util.CommonUtil;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 定义域名对应的host类
 */
public class HostRecord {
    /**
     * -1 means the record is not stored yet; HostDbHelper inserts such records and replaces this
     * value with the new row id.
     */
    private long id = -1;
    private String host;
    private String[] ips;
    private int type;
    private int ttl;
    private long time;
    private int mode = 0;
    private int flags = 0;
    private String cacheKey;
    private String[] clientIps;

    private String clientIp;

    private int priority = 200; // 默认为200
    private boolean fromDb = false;
    /**
     * Four hours, i.e. 14400 seconds: the hard age limit in isStale whatever the configuration
     * says.
     */
    private static final int MAX_AGE_SECONDS = (int) TimeUnit.HOURS.toSeconds(4);

    /**
     * Starts with no IPs and TTL 0, so isIpsInvalid is true and isTtlExpired turns true once a
     * full second has passed.
     */
    public static HostRecord create(String host) {
        return create(host, new String[0], 0, nowSeconds());
    }

    public static HostRecord create(String host, String[] ips) {
        return create(host, ips, 0);
    }

    public static HostRecord create(String host, String[] ips, int ttl) {
        return create(host, ips, ttl, nowSeconds());
    }

    /**
     * The type is set to v4 and the cache key is built for IPv4 whatever addresses ips holds.
     */
    public static HostRecord create(String host, String[] ips, int ttl, long time) {
        HostRecord hostRecord = new HostRecord();
        hostRecord.host = host;
        hostRecord.type = IpType.v4.ordinal();
        hostRecord.ips = ips;
        hostRecord.ttl = ttl;
        hostRecord.time = time;
        hostRecord.cacheKey = CommonUtil.buildCacheKey(host, IpType.v4);
        return hostRecord;
    }

    public long getId() {
        return id;
    }

    public int getTtl() {
        return ttl;
    }

    public int getMode() {
        return mode;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public int getFlags() {
        return flags;
    }

    public boolean isFromDb() {
        return fromDb;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getHost() {
        return host;
    }

    public String[] getIps() {
        return ips;
    }

    public String[] getClientIps() {
        return clientIps;
    }

    public boolean isTtlExpired() {
        // The comparison is strictly greater: with time 100 and ttl 60, the record is still valid
        // at 160 and expired at 161.
        return nowSeconds() - this.time > this.ttl;
    }

    public boolean isClientIpsInvalid() {
        if (clientIps == null || clientIps.length == 0) {
            return true;
        }
        // Only the first entry is checked; later entries are not validated.
        return !CommonUtil.isIpv4Address(clientIps[0]);
    }

    public boolean isIpsInvalid() {
        if (ips == null || ips.length == 0) {
            return true;
        }
        return !CommonUtil.isIpv4Address(ips[0]);
    }

    public boolean isSpecialMode() {
        return mode == 8;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFromDb(boolean fromDb) {
        this.fromDb = fromDb;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIps(String[] ips) {
        this.ips = ips;
    }

    public void setClientIps(String[] clientIps) {
        this.clientIps = clientIps;
    }

    public void applyMode(int mode) {
        setMode(mode);
        addFlag(mode);
    }

    public void addFlag(int flag) {
        // Only 2, 4 and 8 are recorded, so applyMode with another value changes mode but leaves
        // flags untouched; OR makes adding the same flag twice harmless.
        if (flag != 2 && flag != 4 && flag != 8) {
            return;
        }
        flags |= flag;
    }

    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    public boolean isExpired(Config config) {
        long cacheSeconds = config.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        // A non-positive cache time makes every record expired. With cache time 300 and time 1000,
        // the record expires once now passes 1300.
        return cacheSeconds <= 0 || nowSeconds() - this.time > cacheSeconds;
    }

    /**
     * Stale when the cache time is off, when the record is older than four hours, or when its age
     * beyond the cache time exceeds the optimistic window. With cache time 300, optimistic time
     * 600 and age 1000, the overrun is 700, which exceeds 600, so the record is stale; at age 800
     * the overrun is 500 and it is not.
     */
    public boolean isStale(Config config) {
        if (config.getCacheTime() <= 0) {
            return true;
        }
        long age = nowSeconds() - this.time;
        if (age > MAX_AGE_SECONDS) {
            return true;
        }
        long staleGrace = age - config.getCacheTime();
        return staleGrace > config.getOptimisticTime();
    }

    @Override
    public String toString() {
        return "HostRecord{"
                + "id=" + id
                + ", host='" + host + '\''
                + ", ips=" + Arrays.toString(ips)
                + ", type=" + type
                + ", ttl=" + ttl
                + ", time=" + time
                + ", cacheKey='" + cacheKey + '\''
                + ", fromDB=" + fromDb
                + '}';
    }

    @Override
    public int hashCode() {
        // Covers the same fields as equals, with ips hashed by content, so mode, flags, client
        // IPs, priority and fromDb are ignored by both.
        int result = Objects.hash(id, host, type, ttl, time, cacheKey);
        return 31 * result + Arrays.hashCode(ips);
    }

    private boolean safeEquals(Object a, Object b) {
        // Null-safe comparison in which two nulls count as equal.
        return (a == b) || (a != null && a.equals(b));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            HostRecord that = (HostRecord) o;
            return this.id == that.id
                    && this.type == that.type
                    && this.ttl == that.ttl
                    && this.time == that.time
                    && this.safeEquals(this.host, that.host)
                    && Arrays.equals(this.ips, that.ips)
                    && this.safeEquals(this.cacheKey, that.cacheKey);
        }
    }

}
