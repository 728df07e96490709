/*
 * Carries, on top of HttpRequest, a retry flag with the addresses that failed, a server-only flag
 * and a bit set of allowed sources. HttpClient reads these to choose among cache, server and local
 * resolver and to fill the resolve query.
 */
package com.vivo.httpdns.http;

/**
 * A lookup that may go to the HTTP DNS server: whether it is a retry (with the addresses that
 * failed), whether only the server may answer, and the mode flags (2 local allowed, 4 HTTP,
 * 8 cache).
 */
public class DnsHttpRequest extends HttpRequest {
    private boolean retry;
    private String[] failedIps;
    private boolean httpOnly;
    /**
     * 14 is 2 | 4 | 8, so by default cache, server and local resolver are all allowed.
     */
    private int mode = 14;

    public DnsHttpRequest(String host) {
        super(host);
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public String[] getFailedIps() {
        return failedIps;
    }

    public void setFailedIps(String[] failedIps) {
        this.failedIps = failedIps;
    }

    public boolean isHttpOnly() {
        return httpOnly;
    }

    public void setHttpOnly(boolean httpOnly) {
        this.httpOnly = httpOnly;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
