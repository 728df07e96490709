/*
 * List row view that, through the base constructor's call to inflateContent, inflates the
 * all-select layout into itself instead of the default file item layout.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import com.vivo.remotecontrol.R;

public class AllSelectTypeView extends FileListItemView {
    public AllSelectTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateContent(Context context) {
        LayoutInflater.from(context).inflate(R.layout.all_select_type_view_0079, this);
    }
}
