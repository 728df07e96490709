/*
 * Stand-in for the SIP signalling library's exception (thrown when its client cannot be set up).
 * Part of the SIP client stand-in in app/signaling/SignalingClient.
 */
package app.sip;

public class SignalingException extends Exception {
    public SignalingException(String message) {
        super(message);
    }
}
