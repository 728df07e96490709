/*
 * Observer passed with a single remote ICE candidate. Each outcome of adding the candidate is
 * written as one debug line that names the candidate.
 */
package app.info;

import com.vivo.librtcsdk.webrtchelper.PeerConnectionClient;

import app.log.RtcLog;

import org.webrtc.AddIceObserver;
import org.webrtc.IceCandidate;

/**
 * AddIceObserver 回调：记录远端候选的添加结果
 * */
public class IceCandidateObserver implements AddIceObserver {
    /**
     * Stored at construction but not read by either callback.
     */
    public final PeerConnectionClient client;
    public final IceCandidate candidate;

    public IceCandidateObserver(PeerConnectionClient client, IceCandidate candidate) {
        this.client = client;
        this.candidate = candidate;
    }

    @Override
    public void onAddFailure(String s) {
        // Carries the failure reason string from WebRTC along with the candidate.
        String msg = "AddIceObserver addRemoteIceCandidate remote Candidate "+this.candidate+" addition failed: "+s;
        RtcLog.debug("PeerConnectionClient", msg);
    }

    @Override
    public void onAddSuccess() {
        String msg = "AddIceObserver addRemoteIceCandidate remote Candidate "+this.candidate+" successfully added.";
        RtcLog.debug("PeerConnectionClient", msg);
    }
}
