package support;

/**
 * Per-activity helper that the remote control screen keeps one instance of; no member of it is
 * read yet.
 */
public class ActivityHelper {
}
