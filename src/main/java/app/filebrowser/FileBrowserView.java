/*
 * Callbacks the presenter uses to tell the screen that the listing changed, a directory was
 * entered or restored, or a filter was applied.
 */
package app.filebrowser;

import mvp.BaseView2;

import com.vivo.remotecontrol.entiy.RemoteDirState;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;

public interface FileBrowserView extends BaseView2 {
    void onDataChanged();

    void onDirEntered(RemoteFileListResponseValue.RemoteFileBean remoteFileBean);

    void onDirRestored(RemoteDirState remoteDirState);

    void onFilterApplied(String filterKey);
}
