/*
 * Callbacks the download presenter fires after its record list changes.
 */
package app.download;

import mvp.BaseView2;

public interface DownloadListView extends BaseView2 {
    void onDataChanged();
    void onRecentFilesLoaded();
    void onListEmpty();
}
