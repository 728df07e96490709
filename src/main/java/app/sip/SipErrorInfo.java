/*
 * Immutable record of one failed exchange: all five values are set once in the constructor and can
 * be read either as public final fields or through the matching getters. No value is checked, so
 * nulls and any status number are kept as given.
 */
package app.sip;

/**
 * What a failed SIP exchange reported: the call, the response code and reason, and both parties.
 */
public class SipErrorInfo {
    public final String callId;
    /**
     * Stored without a range check, so any int passed in, zero included, is kept.
     */
    public final int sipCode;
    public final String sipReason;
    public final String sipFrom;
    public final String sipTo;

    public SipErrorInfo(String callId, int sipCode, String sipReason, String sipFrom, String sipTo) {
        this.callId = callId;
        this.sipCode = sipCode;
        this.sipReason = sipReason;
        this.sipFrom = sipFrom;
        this.sipTo = sipTo;
    }

    public String getCallId() {
        return callId;
    }

    public int getSipCode() {
        return sipCode;
    }

    public String getSipReason() {
        return sipReason;
    }

    public String getSipFrom() {
        return sipFrom;
    }

    public String getSipTo() {
        return sipTo;
    }
}
