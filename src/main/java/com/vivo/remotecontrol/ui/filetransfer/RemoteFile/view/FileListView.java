package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

/**
 * Operations a file list screen must provide for refreshing, messages, loading state and edit
 * mode.
 */
public interface FileListView {
    void  refreshFiles();
    void showMessage(String message);
    void setLoading(boolean isLoading);
    void clearSelection();

    void setEditMode(boolean editMode);

    void exitEditMode();

    /** Told when a result tab has set up its data. */
    void onInitData();
}
