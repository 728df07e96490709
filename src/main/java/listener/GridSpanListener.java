package listener;

/**
 * Listener of a list's grid span; the list takes one but reports nothing to it yet.
 */
public interface GridSpanListener {
}
