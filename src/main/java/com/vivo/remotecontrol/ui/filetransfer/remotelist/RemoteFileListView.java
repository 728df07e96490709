/*
 * Callbacks the presenter makes on the list screen: refresh start and end, search result, scroll
 * to top after a sort, the download confirmation, the mobile-data warning and leaving
 * multi-select. Both dialogs receive the file list so it can be handed back to the presenter.
 */
package com.vivo.remotecontrol.ui.filetransfer.remotelist;

import com.vivo.remotecontrol.entiy.msg.RemoteFileListResponse;

import java.util.List;

/**
 * What RemoteFileListPresenter reports to the folder list screen (RemoteFileListActivity).
 */
public interface RemoteFileListView {
    void showRefreshing();

    void finishRefresh();

    void showSearchResult(String keyword);

    void refreshListToTop();

    void confirmDownload(String message, List<RemoteFileListResponse.RemoteFileBean> files);

    void showNoWifiDialog(String message, List<RemoteFileListResponse.RemoteFileBean> files);

    void exitMultiSelect();
}
