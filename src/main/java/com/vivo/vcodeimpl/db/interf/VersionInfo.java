/*
 * Plain mutable holder of five version strings, with getters and setters and no validation.
 */
package com.vivo.vcodeimpl.db.interf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Versions sent with a module's events: system, SDK, implementation, module name and code.
 */
public class VersionInfo {
    /**
     * Each field starts null and stays null until its setter runs; no value here is derived from
     * another.
     */
    private String sys;
    private String sdk;
    private String implVer;
    private String mvn;
    private String mvc;

    public String getSys() {
        return sys;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    public String getSdk() {
        return sdk;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public String getImplVer() {
        return implVer;
    }

    public void setImplVer(String implVer) {
        this.implVer = implVer;
    }

    public String getMvn() {
        return mvn;
    }

    public void setMvn(String mvn) {
        this.mvn = mvn;
    }

    public String getMvc() {
        return mvc;
    }

    public void setMvc(String mvc) {
        this.mvc = mvc;
    }

}
