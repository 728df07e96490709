/*
 * Runnable that, when run, reports a WebRTC candidate timeout through RtcImpl if the SIP
 * connection is still only connecting or signaling-connected; the stored target is not consulted
 * by run.
 */
package com.vivo.librtcsdk.webrtchelper;

import app.log.RtcLog;
import app.rtc.impl.CallStatusTypes;
import app.rtc.impl.RtcImpl;
import rtc.SipConnectionState;

public class ConnectTimeoutTask implements Runnable {
    public final PeerConnectionClient.ConnectionTarget target;

    public ConnectTimeoutTask(PeerConnectionClient.ConnectionTarget target){
        this.target = target;
    }

    @Override
    public void run() {
        // Any other connection state returns without reporting anything.
        if (RtcImpl.INSTANCE.getSipConnectionState() == SipConnectionState.CONNECTING || RtcImpl.INSTANCE.getSipConnectionState() == SipConnectionState.SIGNALING_CONNECTED) {
            RtcLog.debug( "PeerConnectionClient", "connect maybe failed, call error!!!");
            RtcImpl.INSTANCE.callError(CallStatusTypes.CallStatus.ERROR_CONNECTION_WEBRTC_CANDIDATES_TIMED_OUT, CallStatusTypes.getErrorMessage(CallStatusTypes.CallStatus.ERROR_CONNECTION_WEBRTC_CANDIDATES_TIMED_OUT) );
        }
    }
}
