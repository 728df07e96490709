/*
 * Base row layout whose constructor calls the overridable inflateContent, letting each subclass
 * pick the layout inflated into the row; overrides run before subclass constructor bodies.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import com.vivo.remotecontrol.R;

public class FileListItemView extends LinearLayout {
    public FileListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflateContent(context);
    }

    public void inflateContent(Context context) {
        LayoutInflater.from(context).inflate(R.layout.file_list_item_view_0082, this);
    }
}
