/*
 * Checked exception that carries only a message, with no cause and no extra fields.
 */
package app.sip;

/**
 * Thrown when the SIP client (app/signaling/SignalingClient) cannot be set up.
 */
public class SignalingException extends Exception {
    public SignalingException(String message) {
        super(message);
    }
}
