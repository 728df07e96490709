package android.gov.nist.core.filtering;

/**
 * Stand-in for the host's patched NIST SIP stack member that names the SIP parties of the
 * current call, so the stack's log can be filtered to that call. Here it keeps the two
 * addresses.
 */
public final class LogFilteringSipFromTo {

    private static volatile String sipFrom;

    private static volatile String sipTo;

    private LogFilteringSipFromTo() {
    }

    public static void setSipFrom(String from) {
        sipFrom = from;
    }

    public static void setSipTo(String to) {
        sipTo = to;
    }
}
