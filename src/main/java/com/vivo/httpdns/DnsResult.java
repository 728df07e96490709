/*
 * Result handed back to callers: the host, its IPs, a mode, and a code and message that default to
 * -1 and an empty string. A result is built from a host and IPs, optionally with a mode, or copied
 * from a cached HostRecord. setCode and setMsg return this, so calls can be chained.
 */
package com.vivo.httpdns;

import com.vivo.httpdns.cache.HostRecord;

import java.util.Arrays;

/**
 * 返回给调用者
 */
@Keep
public class DnsResult {
    private String[] ipv6s;
    /**
     * isByLocal reports true only when this is 2; the two-argument constructor leaves it at 0.
     */
    private int mode = 0;
    private int code = -1;
    private String msg = "";
    private String host;
    private String[] ips;

    public DnsResult(String host, String[] ips) {
        this.host = host;
        this.ips = ips;
    }

    public DnsResult(String host, String[] ips, int mode) {
        this.host = host;
        this.ips = ips;
        this.mode = mode;
    }

    public DnsResult(HostRecord hostRecord) {
        host = hostRecord.getHost();
        ips = hostRecord.getIps();
        mode = hostRecord.getMode();
    }

    /**
     * Gives a zero-length IP array, not null, so callers can iterate without a null check.
     */
    public static DnsResult empty(String host) {
        return new DnsResult(host, new String[0]);
    }

    public int getCode() {
        return code;
    }

    public String getHost() {
        return host;
    }

    public String[] getIps() {
        return ips;
    }

    public String[] getIpv6s() {
        return ipv6s;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isByLocal() {
        return mode == 2;
    }

    public DnsResult setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    @Override
    public String toString() {
        return "host:" + host + ", ips:" + Arrays.toString(ips) + ", mode:" + mode + ", code:" + code + ", msg:" + msg;
    }
}
