/*
 * Stand-in for the WebRTC library's org.webrtc.DataChannel (native code that does not load here).
 * Only the members this tree calls. Without a network transport, a channel carries its messages to the channel of the same label on the peer connection it is joined to in this process (see PeerConnection).
 */
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

public class DataChannel {
    public static class Init {
        public boolean ordered = true;
        public int maxRetransmitTimeMs = -1;
        public int maxRetransmits = -1;
        public String protocol = "";
        public boolean negotiated;
        public int id = -1;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    private final String label;
    private final PeerConnection owner;
    private volatile Observer observer;
    private volatile State state = State.CONNECTING;
    private volatile DataChannel remote;
    private final AtomicLong bufferedAmount = new AtomicLong();

    DataChannel(String label, PeerConnection owner) {
        this.label = label;
        this.owner = owner;
    }

    public String label() {
        return label;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public void unregisterObserver() {
        observer = null;
    }

    public State state() {
        return state;
    }

    public long bufferedAmount() {
        return bufferedAmount.get();
    }

    void open(DataChannel remoteChannel) {
        remote = remoteChannel;
        setState(State.OPEN);
    }

    private void setState(State newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        Observer o = observer;
        if (o != null) {
            owner.post(o::onStateChange);
        }
    }

    public boolean send(Buffer buffer) {
        DataChannel peer = remote;
        if (state != State.OPEN || peer == null) {
            return false;
        }
        ByteBuffer copy = ByteBuffer.allocate(buffer.data.remaining());
        copy.put(buffer.data.duplicate());
        copy.flip();
        long size = copy.remaining();
        long previous = bufferedAmount.getAndAdd(size);
        owner.countSent(size);
        peer.owner.countReceived(size);
        final Buffer delivered = new Buffer(copy, buffer.binary);
        peer.owner.post(() -> {
            Observer o = peer.observer;
            if (o != null) {
                o.onMessage(delivered);
            }
            long before = bufferedAmount.getAndAdd(-size);
            Observer mine = observer;
            if (mine != null) {
                owner.post(() -> mine.onBufferedAmountChange(before));
            }
        });
        Observer mine = observer;
        if (mine != null) {
            owner.post(() -> mine.onBufferedAmountChange(previous));
        }
        return true;
    }

    public void close() {
        DataChannel peer = remote;
        remote = null;
        // The state goes straight to CLOSED with one onStateChange, whereas the library passes
        // through CLOSING first; the joined peer channel is also closed at once instead of after a
        // remote close.
        setState(State.CLOSED);
        if (peer != null && peer.remote == this) {
            peer.remote = null;
            peer.setState(State.CLOSED);
        }
    }

    public void dispose() {
        // After dispose this channel still answers every call, whereas the library frees the
        // native channel and then throws IllegalStateException on further use.
        close();
        observer = null;
    }
}
