package mirozo;

import java.util.LinkedHashSet;

/** A single touch interaction round. */
public final class TouchRound {
    public final long id;
    /** TouchRound lifecycle phase. */
    public int phase = 1;
    /** Active pointer IDs currently held by this round. */
    public final LinkedHashSet<Integer> pointerIds = new LinkedHashSet<>();
    /** Timestamp of the last event routed to this round. */
    public long lastEventTime;

    /**
     * lastEventTime starts at the event that opened the round.
     */
    public TouchRound(long id, long firstEventTime) {
        this.id = id;
        this.lastEventTime = firstEventTime;
    }

    @Override
    public final String toString() {
        return "TouchRound{id=" + id
                + ", phase=" + StateNames.toName(phase)
                + ", pointers=" + pointerIds
                + ", lastEventTime=" + lastEventTime + "}";
    }
}
