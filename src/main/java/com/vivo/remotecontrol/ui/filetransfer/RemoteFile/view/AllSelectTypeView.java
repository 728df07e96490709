package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

public class AllSelectTypeView extends FileListItemView {
    public AllSelectTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateContent(Context context) {
        // Inflated from the base constructor, so fields of this subclass are not yet initialized
        // when this runs.
        LayoutInflater.from(context).inflate(2131492985, this);
    }
}
