/*
 * Row view that inflates the same file_list_item_view_0082 layout as its base class, through the
 * inflateContent call made by the base constructor.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import com.vivo.remotecontrol.R;

public class FileTypeView extends FileListItemView {
    public FileTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateContent(Context context) {
        LayoutInflater.from(context).inflate(R.layout.file_list_item_view_0082, this);
    }
}
