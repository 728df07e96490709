/*
 * Plain holder of two strings, filled by Gson through the field names openid and vivotoken since
 * there are no annotations, so renaming a field stops it being parsed.
 */
package com.vivo.remotecontrol.database.bean;

/**
 * The signed-in account as the account SDK reports it (parsed from its JSON by Gson): the
 * account's open id and its token.
 */
public class VivoAccountInfo {
    private String openid;
    private String vivotoken;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getVivotoken() {
        return vivotoken;
    }

    public void setVivotoken(String vivotoken) {
        this.vivotoken = vivotoken;
    }

    @Override
    public String toString() {
        // The token is left out so it never reaches the log.
        return "VivoAccountInfo{openid='" + openid + "'}";
    }
}
