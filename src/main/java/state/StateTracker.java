package state;

/**
 * Holder for the remote control screen's tracked state. The screen keeps one instance; no
 * member of it is read yet.
 */
public class StateTracker {
}
