/*
 * Runnable that later hands its stored file entry to the adapter's actionListener.onItemOpen. The
 * listener is read when run() executes, not when the object is built, so if none is set at that
 * moment nothing happens.
 */
package com.vivo.remotecontrol.ui.filetransfer.remotelist;

import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;

public class DelayedItemClick implements Runnable {
    public final RemoteFileListResponseValue.RemoteFileBean bean;
    public final NewRemoteFileListAdapter adapter;

    public DelayedItemClick(NewRemoteFileListAdapter adapter,RemoteFileListResponseValue.RemoteFileBean bean) {
        this.bean = bean;
        this.adapter = adapter;
    }


    @Override
    public void run() {
        if (adapter.actionListener != null) {
            adapter.actionListener.onItemOpen(bean);
        }
    }
}
