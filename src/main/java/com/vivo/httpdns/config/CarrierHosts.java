/*
 * Holds one host string for each of the CM, CU and CT keys plus a default host, as a plain mutable
 * holder whose setters store any value, null included, without checks.
 */
package com.vivo.httpdns.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class CarrierHosts {
    private String cmHost;
    private String cuHost;
    private String ctHost;
    private String defaultHost;

    public CarrierHosts() {
    }

    public String getDefaultHost() {
        return defaultHost;
    }

    public String getCmHost() {
        return cmHost;
    }

    public String getCtHost() {
        return ctHost;
    }

    public String getCuHost() {
        return cuHost;
    }

    public void setDefaultHost(String defaultHost) {
        this.defaultHost = defaultHost;
    }

    public void setCmHost(String cmHost) {
        this.cmHost = cmHost;
    }

    public void setCtHost(String ctHost) {
        this.ctHost = ctHost;
    }

    public void setCuHost(String cuHost) {
        this.cuHost = cuHost;
    }

    /**
     * True only when all four hosts are null or empty; with just the default host set, for
     * example, it returns false, so a single filled slot makes the object count as non-empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(cmHost) && TextUtils.isEmpty(cuHost) && TextUtils.isEmpty(ctHost) && TextUtils.isEmpty(defaultHost);
    }

    @NonNull
    @Override
    public String toString() {
        return "CM:" + cmHost + ", CU:" + cuHost + ", CT:" + ctHost + ", default:" + defaultHost;
    }
}
