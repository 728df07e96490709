/*
 * Bookkeeping for one in-flight request: the message kept for resending, its callback, and the
 * timing and resend counters that the timeout checker reads and updates.
 */
package app.api;

import com.vivo.remotecontrol.websocket.wshelper.message.ControlMessage;

public class PendingRequest {
    public final ControlMessage message;
    public final ResponseCallback callback;
    public final long timeoutMillis;
    /**
     * Reset on each resend, so the timeout is measured from the latest send rather than the first.
     */
    public long sentTimeMillis;
    /**
     * Decremented once per resend; at zero the next timeout fails the request.
     */
    public int remainingResends;

    public PendingRequest(ControlMessage message, long sentTimeMillis, long timeoutMillis, int remainingResends, ResponseCallback callback) {
        this.message = message;
        this.sentTimeMillis = sentTimeMillis;
        this.timeoutMillis = timeoutMillis;
        this.callback = callback;
        this.remainingResends = remainingResends;
    }

    public ResponseCallback getCallback() {
        return callback;
    }

    public ControlMessage getMessage() {
        return message;
    }

    public int getRemainingResends() {
        return remainingResends;
    }

    public void setRemainingResends(int i) {
        this.remainingResends = i;
    }

    public long getSentTimeMillis() {
        return sentTimeMillis;
    }

    public void setSentTimeMillis(long sentTimeMillis) {
        this.sentTimeMillis = sentTimeMillis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }
}
