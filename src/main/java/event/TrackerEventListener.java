/*
 * A single-method callback, so a lambda can implement it.
 */
package event;

/**
 * Told the id of each event the tracker records.
 */
public interface TrackerEventListener {
    void onEvent(String eventId);
}
