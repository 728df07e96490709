/*
 * List row view whose inflateContent override, invoked from the base constructor, fills the row
 * with the upload_list_adapter_007c layout rather than the default one.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import com.vivo.remotecontrol.R;

public class EmptyTypeView extends FileListItemView {
    public EmptyTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateContent(Context context) {
        LayoutInflater.from(context).inflate(R.layout.upload_list_adapter_007c, this);
    }
}
