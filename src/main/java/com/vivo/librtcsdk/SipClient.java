/*
 * Holds only the ErrorCodes enum, which tells register, call and cancel failures apart.
 */
package com.vivo.librtcsdk;

/**
 * SIP 客户端的错误码，随 SipErrorEvent 发给订阅者。
 */
public class SipClient {

    public enum ErrorCodes {
        REGISTER_FAILED,
        CALL_FAILED,
        CALL_CANCELED
    }
}
