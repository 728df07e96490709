/*
 * Per-request resolution options built with Builder: an HTTP-only switch, a retry switch,
 * previously failed IPs and a URL. The Builder defaults are false, false, an empty array and an
 * empty string. After construction, only retry can change, through setRetry.
 */
package com.vivo.httpdns;

import java.util.Arrays;

public class DnsOptions {

    private boolean httpOnly;
    private boolean retry;
    private String[] failedIps;
    private String url;

    public DnsOptions(Builder builder) {
        this.httpOnly = builder.httpOnly;
        this.retry = builder.retry;
        // The caller's array is stored by reference. Later changes to it show through
        // getFailedIps, and a null passed to failedIps stays null.
        this.failedIps = builder.failedIps;
        this.url = builder.url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHttpOnly() {
        return httpOnly;
    }

    public boolean isRetry() {
        return retry;
    }

    public String[] getFailedIps() {
        return failedIps;
    }

    /**
     * Changes the object in place. An options instance reused for later requests keeps the last
     * value set here.
     */
    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    @Keep
    public static final class Builder {
        private boolean httpOnly = false;
        private boolean retry = false;
        private String[] failedIps = new String[0];

        private String url = "";

        public Builder() {

        }

        public DnsOptions build() {
            return new DnsOptions(this);
        }

        public Builder failedIps(String[] failedIps) {
            this.failedIps = failedIps;
            return this;
        }

        public Builder httpOnly(boolean httpOnly) {
            this.httpOnly = httpOnly;
            return this;
        }

        public Builder retry(boolean retry) {
            this.retry = retry;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }


    }

    @Override
    public String toString() {
        return "[httpOnly=" + httpOnly + ", retry=" + retry + ", failedIps="
                + Arrays.toString(failedIps) + ", url=" + url + "]";
    }
}
