/*
 * Wraps a SipClient error code in an event object; the constructor stores it unchanged.
 */
package com.vivo.remotecontrol.event;

import com.vivo.librtcsdk.SipClient;

public class SipErrorEvent {
    public SipClient.ErrorCodes codes;

    public SipErrorEvent(SipClient.ErrorCodes codes) {
        this.codes = codes;
    }
}
