package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.content.Context;
import android.widget.ArrayAdapter;

public abstract class  BaseArrayAdapter extends ArrayAdapter {
    /**
     * Passes the given context and resource id 0 to ArrayAdapter.
     */
    protected BaseArrayAdapter(Context context) {
        super(context,0);
    }
}
