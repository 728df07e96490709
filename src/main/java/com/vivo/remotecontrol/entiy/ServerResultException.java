/*
 * Unchecked, so it can pass through callbacks and stream operators without a throws clause; the
 * two-argument constructor forwards to the three-argument one with a null errorObject.
 */
package com.vivo.remotecontrol.entiy;

/**
 * A backend reply with a non-zero code, carried to the caller as an error with the code, the
 * server's message and, where the reply has one, its data.
 */
public class ServerResultException extends RuntimeException {
    private final int errorCode;
    private final Object errorObject;

    public ServerResultException(int errorCode, String message) {
        this(errorCode, message, null);
    }

    public ServerResultException(int errorCode, String message, Object errorObject) {
        super(message);
        this.errorCode = errorCode;
        this.errorObject = errorObject;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Null when the two-argument constructor was used; the caller casts it to the type it expects.
     */
    public Object getErrorObject() {
        return errorObject;
    }
}
