package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.widget.ArrayAdapter;

public abstract class  BaseArrayAdapter extends ArrayAdapter {
    /**
     * Passes a null context and resource id 0 to ArrayAdapter.
     */
    protected BaseArrayAdapter() {
        super(null,0);
    }
}
