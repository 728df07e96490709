package state;

/**
 * State of the remote file content page; the page keeps a reference and clears it on teardown.
 */
public class ContentState {
}
