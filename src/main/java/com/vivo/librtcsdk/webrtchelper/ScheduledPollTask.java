/*
 * Timer tick that passes the poll to PeerConnectionClient's executor, so runPoll runs on that
 * executor rather than on the Timer thread.
 */
package com.vivo.librtcsdk.webrtchelper;

import java.util.TimerTask;

public class ScheduledPollTask extends TimerTask {
    public final PeerConnectionClient peerConnectionClient;

    public ScheduledPollTask( PeerConnectionClient peerConnectionClient) {
        this.peerConnectionClient = peerConnectionClient;
    }

    @Override
    public void run() {
        PeerConnectionClient.getExecutor().execute( () -> {
            PeerConnectionClient.runPoll(ScheduledPollTask.this.peerConnectionClient);
        });
    }

}
