package response;

/**
 * The listener a responsive layout takes for its response changes; no caller calls a member of it.
 */
public interface OnResponseLayoutListener {
}
