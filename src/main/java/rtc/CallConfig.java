/*
 * Carries the fixed setup of one call from whoever builds it to the code that reads it through the
 * getters; nothing in it changes after construction.
 */
package rtc;

/**
 * What a call is set up with: its mode and the SIP accounts of caller and callee. The app gives
 * no hole-punching server, so the hole address and parameters stay unset and the peer
 * connection does without them.
 */
public class CallConfig {
    private final int mode;
    private final String sipFrom;
    private final String sipTo;
    private String holeAddress;
    private String holeParams;

    public CallConfig(int mode, String sipFrom, String sipTo) {
        this.mode = mode;
        this.sipFrom = sipFrom;
        this.sipTo = sipTo;
    }

    public int getMode() {
        return mode;
    }

    public String getSipFrom() {
        return sipFrom;
    }

    public String getSipTo() {
        return sipTo;
    }

    /**
     * Null on every instance, since no member of the class assigns this field.
     */
    public String getHoleAddress() {
        return holeAddress;
    }

    public String getHoleParams() {
        return holeParams;
    }
}
