/*
 * Connects FileTransferPickerActivity's annotated view fields to views found in a layout, and
 * clears them again later. The constructor looks up each id under source and assigns the typed
 * view to the matching field. unbind nulls the same nine fields and may run only once per binding.
 */
package com.vivo.remotecontrol.ui.filetransfer;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.remotecontrol.R;
import com.vivo.widget.common.AnimButton;

public class FileTransferPickerActivity_ViewBinding implements Unbinder {
    private FileTransferPickerActivity target;

    /**
     * Each lookup fails if its id is missing from source or the view there is not of the stated
     * class. The quoted field name identifies the field in that failure.
     */
    public FileTransferPickerActivity_ViewBinding(FileTransferPickerActivity target, View source) {
        this.target = target;

        target.mSendFileLayout = Utils.findRequiredViewAsType(source,
                R.id.send_file_layout, "field 'mSendFileLayout'", ConstraintLayout.class);
        target.mDownloadFileLayout = Utils.findRequiredViewAsType(source,
                R.id.download_file_layout, "field 'mDownloadFileLayout'", ConstraintLayout.class);
        target.mBackBtn = Utils.findRequiredViewAsType(source,
                R.id.btnBack, "field 'mBackBtn'", ImageButton.class);
        target.mTransferRecordBtn = Utils.findRequiredViewAsType(source,
                R.id.transfer_history_button, "field 'mTransferRecordBtn'", ImageButton.class);
        target.mConnectingLayout = Utils.findRequiredViewAsType(source,
                R.id.file_transfer_connect_layout, "field 'mConnectingLayout'", ConstraintLayout.class);
        target.mCancelConnectBtn = Utils.findRequiredViewAsType(source,
                R.id.ll_connect_cancel, "field 'mCancelConnectBtn'", LinearLayout.class);
        target.mConnectStatusTv = Utils.findRequiredViewAsType(source,
                R.id.tv_connect_status, "field 'mConnectStatusTv'", TextView.class);
        target.mConnectStatusIv = Utils.findRequiredViewAsType(source,
                R.id.iv_connect_status, "field 'mConnectStatusIv'", ImageView.class);
        // The layout's cancel_connection_button view must be an AnimButton for this typed lookup
        // to succeed.
        target.mCancelConnectionBtn = Utils.findRequiredViewAsType(source,
                R.id.cancel_connection_button, "field 'mCancelConnectionBtn'", AnimButton.class);
    }


    /**
     * The stored target is cleared before the fields, so a repeated call throws "Bindings already
     * cleared." The local copy is still used to null each view field.
     */
    @Override
    public void unbind() {
        FileTransferPickerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSendFileLayout = null;
        target.mDownloadFileLayout = null;
        target.mBackBtn = null;
        target.mTransferRecordBtn = null;
        target.mConnectingLayout = null;
        target.mCancelConnectBtn = null;
        target.mConnectStatusTv = null;
        target.mConnectStatusIv = null;
        target.mCancelConnectionBtn = null;
    }
}
