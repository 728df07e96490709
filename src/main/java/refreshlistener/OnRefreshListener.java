/*
 * Declares the callback a refresh layout fires when the user has pulled far enough to reload.
 */
package refreshlistener;

import refreshapi.RefreshLayout;

/**
 * Told by a refresh layout that the user pulled it far enough to reload its content.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout layout);
}
