/*
 * Holds, as a plain bean, what a config request sends: a set of device-wide strings and a list of
 * per-module entries, each with an id, a version string and two timestamps of the locally held
 * config. Nothing here checks or defaults a value, so every field stays null or 0 until its setter
 * is called, and the module list is kept and returned as the very reference the caller passed, so
 * later changes to that list show up in the request.
 */
package com.vivo.vcodeimpl.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Body of a config request: the device's common parameters and the modules whose config is asked for.
 */
public class RequestConfigDto {
    private String adro;
    private String prd;
    private String did;
    private String cm;
    private String svs;
    private String rom;
    private String dType;
    private String type;
    private String vs;
    /**
     * Null until setMdls is called; the setter stores the caller's list itself, not a copy.
     */
    private List<RequestModuleDto> mdls;

    public String getAdro() {
        return adro;
    }

    public void setAdro(String adro) {
        this.adro = adro;
    }

    public String getPrd() {
        return prd;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getCm() {
        return cm;
    }

    public void setCm(String cm) {
        this.cm = cm;
    }

    public String getSvs() {
        return svs;
    }

    public void setSvs(String svs) {
        this.svs = svs;
    }

    public String getRom() {
        return rom;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public String getdType() {
        return dType;
    }

    public void setdType(String dType) {
        this.dType = dType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVs() {
        return vs;
    }

    public void setVs(String vs) {
        this.vs = vs;
    }

    public List<RequestModuleDto> getMdls() {
        return mdls;
    }

    public void setMdls(List<RequestModuleDto> mdls) {
        this.mdls = mdls;
    }

    /**
     * A module whose config is asked for, with the times of the config held locally (0 for none).
     */
    public static class RequestModuleDto {
        /**
         * mid and mvs start as null, and nothing here requires them to be set before the entry is
         * sent.
         */
        private String mid;
        private String mvs;
        /**
         * Both times default to 0, so an entry whose time setters are never called reports that no
         * config is held locally.
         */
        private long ctime;
        private long ptime;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getMvs() {
            return mvs;
        }

        public void setMvs(String mvs) {
            this.mvs = mvs;
        }

        public long getCtime() {
            return ctime;
        }

        public void setCtime(long ctime) {
            this.ctime = ctime;
        }

        public long getPtime() {
            return ptime;
        }

        public void setPtime(long ptime) {
            this.ptime = ptime;
        }

    }

}
