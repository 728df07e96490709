/*
 * A plain bean of string fields, each with a getter and a setter, plus one list of nested
 * PostEvent beans. Setters store exactly what they are given, with no checks. Every field stays
 * null, or 0 for duration, until it is set. Because the field names become the body's keys,
 * renaming or retyping a field changes the uploaded body.
 */
package com.vivo.vcodeimpl.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Body of an event upload: the common parameters of the device and module, the identifiers, and
 * the events. Serialized to JSON by JsonUtil with these field names.
 */
public class PostEventDataDto {
    private String mid;
    private String mpkg;
    private String mvc;
    private String mvn;
    private String svs;
    private String sdk;
    private String implVer;
    private String adro;
    private String prd;
    private String model;
    private String cm;
    private String et;
    private String p;
    private String rom;
    private String custom;
    private String s1Time;
    private String s1Type;
    private String s2Time;
    private String s2Type;
    private String nr;
    private String osn;
    private String osv;
    private String ps;
    private String tier;
    private String tr;
    /**
     * The capital T in dType is part of the key; its accessors are getDType and setDType.
     */
    private String dType;
    private String extCom;
    /**
     * ids is a single string, so whatever it carries must already be text when it is set.
     */
    private String ids;
    /**
     * The fields did, aaid, vaid, oaid, gaid, guid, asid and sn, both here and in PostEvent, match
     * IdentifierManager's getters. Each of those getters gives null when no IIdentifier is set or
     * its flag bit is clear.
     */
    private String did;
    private String e;
    private String aaid;
    private String vaid;
    private String oaid;
    private String gaid;
    private String guid;
    private String asid;
    private String sn;
    /**
     * Holds the list reference as set; it stays null until setEvents is called.
     */
    private List<PostEvent> events;

    /**
     * Getters return the stored values unchanged; no field is derived from another.
     */
    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMpkg() {
        return mpkg;
    }

    public void setMpkg(String mpkg) {
        this.mpkg = mpkg;
    }

    public String getMvc() {
        return mvc;
    }

    public void setMvc(String mvc) {
        this.mvc = mvc;
    }

    public String getMvn() {
        return mvn;
    }

    public void setMvn(String mvn) {
        this.mvn = mvn;
    }

    public String getSvs() {
        return svs;
    }

    public void setSvs(String svs) {
        this.svs = svs;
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

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCm() {
        return cm;
    }

    public void setCm(String cm) {
        this.cm = cm;
    }

    public String getEt() {
        return et;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getRom() {
        return rom;
    }

    public void setRom(String rom) {
        this.rom = rom;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getS1Time() {
        return s1Time;
    }

    public void setS1Time(String s1Time) {
        this.s1Time = s1Time;
    }

    public String getS1Type() {
        return s1Type;
    }

    public void setS1Type(String s1Type) {
        this.s1Type = s1Type;
    }

    public String getS2Time() {
        return s2Time;
    }

    public void setS2Time(String s2Time) {
        this.s2Time = s2Time;
    }

    public String getS2Type() {
        return s2Type;
    }

    public void setS2Type(String s2Type) {
        this.s2Type = s2Type;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getOsn() {
        return osn;
    }

    public void setOsn(String osn) {
        this.osn = osn;
    }

    public String getOsv() {
        return osv;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public String getTier() {
        return tier;
    }

    public void setTier(String tier) {
        this.tier = tier;
    }

    public String getTr() {
        return tr;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public String getDType() {
        return dType;
    }

    public void setDType(String dType) {
        this.dType = dType;
    }

    public String getExtCom() {
        return extCom;
    }

    public void setExtCom(String extCom) {
        this.extCom = extCom;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    /**
     * A separate e also exists on each PostEvent, and the two are set independently.
     */
    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getGaid() {
        return gaid;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getAsid() {
        return asid;
    }

    public void setAsid(String asid) {
        this.asid = asid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public List<PostEvent> getEvents() {
        return events;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this body.
     */
    public void setEvents(List<PostEvent> events) {
        this.events = events;
    }

    /**
     * One event in an upload body.
     */
    public static class PostEvent {
        /**
         * Per-event fields. The identifier group repeats the top-level one, so a body can carry
         * identifiers at both levels.
         */
        private String rid;
        private String eventId;
        private String type;
        /**
         * duration is the only non-string field, so it is a number in the body and defaults to 0
         * rather than null.
         */
        private long duration;
        private String status;
        private String reason;
        private String to;
        private String no;
        private String ms;
        /**
         * params and preParams are strings, so event parameters must already be serialized to text
         * before they are set.
         */
        private String params;
        private String preParams;
        private String did;
        private String e;
        private String aaid;
        private String vaid;
        private String oaid;
        private String gaid;
        private String guid;
        private String asid;
        private String sn;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getDuration() {
            return duration;
        }

        /**
         * The value is stored as given; nothing here checks its sign or unit.
         */
        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getMs() {
            return ms;
        }

        public void setMs(String ms) {
            this.ms = ms;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public String getPreParams() {
            return preParams;
        }

        public void setPreParams(String preParams) {
            this.preParams = preParams;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getE() {
            return e;
        }

        public void setE(String e) {
            this.e = e;
        }

        public String getAaid() {
            return aaid;
        }

        public void setAaid(String aaid) {
            this.aaid = aaid;
        }

        public String getVaid() {
            return vaid;
        }

        public void setVaid(String vaid) {
            this.vaid = vaid;
        }

        public String getOaid() {
            return oaid;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public String getGaid() {
            return gaid;
        }

        public void setGaid(String gaid) {
            this.gaid = gaid;
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public String getAsid() {
            return asid;
        }

        public void setAsid(String asid) {
            this.asid = asid;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

    }

}
