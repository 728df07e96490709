/*
 * Fills all eight view fields of the file row holder from the inflated item layout, and nulls them
 * again in unbind. The adapter's bind and animation code reads these fields, so every id listed
 * must exist in the row layout with the stated type. Otherwise holder creation throws before any
 * row is shown.
 */
package com.vivo.remotecontrol.ui.filetransfer.recentsavedfile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.remotecontrol.R;

import butterknife.internal.Utils;

public class RecentSavedFileAdapter$FileTypeViewHolder_ViewBinding implements Unbinder {
    public RecentSavedFileAdapter.FileTypeViewHolder target;

    @UiThread
    public RecentSavedFileAdapter$FileTypeViewHolder_ViewBinding(RecentSavedFileAdapter.FileTypeViewHolder fileTypeViewHolder, View view) {
        this.target = fileTypeViewHolder;
        // The root is looked up without a type check, since it is only used as a plain View for
        // its background.
        fileTypeViewHolder.rooView = Utils.findRequiredView(view, R.id.app_item_root_view, "field 'rooView'");
        fileTypeViewHolder.mSelectIv = (VCheckBox) Utils.findRequiredViewAsType(view, R.id.file_item_select_vcb, "field 'mSelectIv'", VCheckBox.class);
        fileTypeViewHolder.mIconIv = (ImageView) Utils.findRequiredViewAsType(view, R.id.file_item_icon_iv, "field 'mIconIv'", ImageView.class);
        fileTypeViewHolder.mContentCl = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.file_item_content_cl, "field 'mContentCl'", ConstraintLayout.class);
        fileTypeViewHolder.mNameTv = (TextView) Utils.findRequiredViewAsType(view, R.id.file_item_name_tv, "field 'mNameTv'", TextView.class);
        fileTypeViewHolder.mSizeTv = (TextView) Utils.findRequiredViewAsType(view, R.id.file_item_size_tv, "field 'mSizeTv'", TextView.class);
        fileTypeViewHolder.mBody = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.file_item_body_ll, "field 'mBody'", LinearLayout.class);
        fileTypeViewHolder.mVDivider = (VDivider) Utils.findRequiredViewAsType(view, R.id.file_item_divider_vd, "field 'mVDivider'", VDivider.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        RecentSavedFileAdapter.FileTypeViewHolder fileTypeViewHolder = this.target;
        // Unbinding is one-shot: the first call nulls the target and every field, and any later
        // call throws. The adapter must not bind this holder again afterwards.
        if (fileTypeViewHolder != null) {
            this.target = null;
            fileTypeViewHolder.rooView = null;
            fileTypeViewHolder.mSelectIv = null;
            fileTypeViewHolder.mIconIv = null;
            fileTypeViewHolder.mContentCl = null;
            fileTypeViewHolder.mNameTv = null;
            fileTypeViewHolder.mSizeTv = null;
            fileTypeViewHolder.mBody = null;
            fileTypeViewHolder.mVDivider = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
