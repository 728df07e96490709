/*
 * Holds one IIdentifier and one bit mask in volatile fields of a single shared instance. Each
 * getter asks allowed for its bit, then either forwards to the matching IIdentifier method or
 * returns null.
 */
package com.vivo.vcodeimpl.identifier;

/**
 * The identifiers the tracker may send, read from the app's IIdentifier. The app's identifier
 * flags (TrackerConfig.setIdentifier) say which of them it allows, one bit each in this order:
 * aaid 1, did 2, emmcid 4, vaid 8, oaid 16, sn 32, guid 64, asid 128, gaid 256.
 */
public final class IdentifierManager {
    static final int AAID = 1;
    static final int DID = 1 << 1;
    static final int EMMCID = 1 << 2;
    static final int VAID = 1 << 3;
    static final int OAID = 1 << 4;
    static final int SN = 1 << 5;
    static final int GUID = 1 << 6;
    static final int ASID = 1 << 7;
    static final int GAID = 1 << 8;
    /**
     * 0x1ff sets all nine bits (1 + 2 + … + 256 = 511), so every identifier is allowed until
     * setFlags is called.
     */
    private static final int ALL = 0x1ff;

    private static final IdentifierManager INSTANCE = new IdentifierManager();

    private volatile IIdentifier identifier;
    private volatile int flags = ALL;

    private IdentifierManager() {
    }

    public static IdentifierManager getInstance() {
        return INSTANCE;
    }

    public void setIdentifier(IIdentifier identifier) {
        this.identifier = identifier;
    }

    /**
     * Bits above the ninth have no effect; setFlags(0) makes every getter return null.
     */
    public void setFlags(int flags) {
        this.flags = flags;
    }

    private IIdentifier allowed(int flag) {
        // The field is read once into a local, so a concurrent setIdentifier can't swap it between
        // the null check and its use.
        IIdentifier id = identifier;
        // For example, with flags 17 (aaid and oaid), allowed(DID) computes 17 & 2 = 0 and returns
        // null, while allowed(OAID) computes 16 and returns the identifier.
        return id != null && (flags & flag) != 0 ? id : null;
    }

    public String getAaid() {
        IIdentifier id = allowed(AAID);
        return id == null ? null : id.getAaid();
    }

    public String getDid() {
        IIdentifier id = allowed(DID);
        return id == null ? null : id.getDid();
    }

    public String getEmmcid() {
        IIdentifier id = allowed(EMMCID);
        return id == null ? null : id.getEmmcid();
    }

    public String getVaid() {
        IIdentifier id = allowed(VAID);
        return id == null ? null : id.getVaid();
    }

    public String getOaid() {
        IIdentifier id = allowed(OAID);
        return id == null ? null : id.getOaid();
    }

    /**
     * The name here is getSn, but it forwards to IIdentifier.getSN.
     */
    public String getSn() {
        IIdentifier id = allowed(SN);
        return id == null ? null : id.getSN();
    }

    public String getGuid() {
        IIdentifier id = allowed(GUID);
        return id == null ? null : id.getGuid();
    }

    public String getAsid() {
        IIdentifier id = allowed(ASID);
        return id == null ? null : id.getAsid();
    }

    public String getGaid() {
        IIdentifier id = allowed(GAID);
        return id == null ? null : id.getGaid();
    }
}
