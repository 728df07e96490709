/*
 * Declares the callback the layout's header gets when refreshing begins.
 */
package refresh;

/**
 * The header of NestedScrollRefreshLoadMoreLayout: told when the refresh starts.
 */
public interface RefreshHeader {
    void onRefresh();
}
