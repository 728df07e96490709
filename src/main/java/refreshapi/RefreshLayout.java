package refreshapi;

/**
 * A layout that the user pulls down to refresh its content; it hands itself to its
 * OnRefreshListener.
 */
public interface RefreshLayout {
}
