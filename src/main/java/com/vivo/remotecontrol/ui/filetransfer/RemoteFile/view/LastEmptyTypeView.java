/*
 * Row view whose inflateContent override, called from the base constructor, fills the row with the
 * last_empty_type_view_0080 layout in place of the default item layout.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import com.vivo.remotecontrol.R;

public class LastEmptyTypeView extends FileListItemView {
    public LastEmptyTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateContent(Context context) {
        LayoutInflater.from(context).inflate(R.layout.last_empty_type_view_0080, this);
    }
}
