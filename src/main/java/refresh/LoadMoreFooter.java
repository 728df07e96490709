/*
 * Declares the callback the layout's footer gets when loading more begins.
 */
package refresh;

/**
 * The footer of NestedScrollRefreshLoadMoreLayout: told when loading more starts.
 */
public interface LoadMoreFooter {
    void onLoadMore();
}
