package state;

/**
 * Holder for the remote control screen's control state. The screen keeps one instance; no
 * member of it is read yet.
 */
public class ControlState {
}
