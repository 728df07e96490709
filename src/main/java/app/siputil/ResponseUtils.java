/*
 * Static helpers that turn a message's Call-ID, CSeq and Via branch into plain strings for
 * reports. Each one returns "" rather than null when the message, the header or the branch is
 * absent. Callers can therefore concatenate or log the results without null checks.
 */
package app.siputil;

import android.javax.sip.header.CSeqHeader;
import android.javax.sip.header.CallIdHeader;
import android.javax.sip.header.ViaHeader;
import android.javax.sip.message.Message;

/**
 * Reads the identifying headers of a SIP message for the call reports; a missing message or
 * header gives an empty string.
 */
public final class ResponseUtils {

    private ResponseUtils() {
    }

    public static String getCallId(Message message) {
        if (message == null) {
            return "";
        }
        // The cast relies on the message returning its Call-ID header typed as CallIdHeader.
        CallIdHeader header = (CallIdHeader) message.getHeader(CallIdHeader.NAME);
        return header == null ? "" : header.getCallId();
    }

    /** The sequence number and method, as "1 INVITE". */
    public static String getCSeq(Message message) {
        if (message == null) {
            return "";
        }
        CSeqHeader header = (CSeqHeader) message.getHeader(CSeqHeader.NAME);
        // The sequence number and method are joined with one space.
        return header == null ? "" : header.getSeqNumber() + " " + header.getMethod();
    }

    /** The branch of the topmost Via header. */
    public static String getBranch(Message message) {
        if (message == null) {
            return "";
        }
        // getHeader yields the first Via header of the message.
        ViaHeader header = (ViaHeader) message.getHeader(ViaHeader.NAME);
        // A present Via header that has no branch parameter also maps to the empty string, not
        // null.
        return header == null || header.getBranch() == null ? "" : header.getBranch();
    }
}
