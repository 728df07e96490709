/*
 * Fills the seven view fields of a file row holder from its inflated row view, and nulls them
 * again on unbind. Lookups throw IllegalStateException when an id is absent or the view has
 * another class, so the row layout must contain every id used here. vDivider is taken as a plain
 * View, checked only for presence. unbind may be called once; a second call throws because target
 * is already null.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.pathselect;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.vivo.remotecontrol.R;

public class PathSelectAdapter$FileTypeViewHolder_ViewBinding implements Unbinder {
    public PathSelectAdapter.FileTypeViewHolder target;

    @UiThread
    public PathSelectAdapter$FileTypeViewHolder_ViewBinding(PathSelectAdapter.FileTypeViewHolder target, View source) {
        this.target = target;
        // bindFileItem in the adapter reads these fields on every bind, so none may be left null
        // once this constructor returns.
        target.mListItemLl = Utils.findRequiredViewAsType(source,
                R.id.list_item_ll, "field 'mListItemLl'", LinearLayout.class);

        target.mIconIv = Utils.findRequiredViewAsType(source,
                R.id.icon_iv, "field 'mIconIv'", ImageView.class);

        target.mArrowsIv = Utils.findRequiredViewAsType(source,
                R.id.arrows_iv, "field 'mArrowsIv'", ImageView.class);

        target.mContentCl = Utils.findRequiredViewAsType(source,
                R.id.content_cl, "field 'mContentCl'", ConstraintLayout.class);

        target.mNameTv = Utils.findRequiredViewAsType(source,
                R.id.name_tv, "field 'mNameTv'", TextView.class);

        target.mSizeTv = Utils.findRequiredViewAsType(source,
                R.id.size_tv, "field 'mSizeTv'", TextView.class);

        target.vDivider = Utils.findRequiredView(source,
                R.id.v_divider, "field 'vDivider'");

    }

    @Override
    public void unbind() {
        PathSelectAdapter.FileTypeViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mListItemLl = null;
        target.mIconIv = null;
        target.mArrowsIv = null;
        target.mContentCl = null;
        target.mNameTv = null;
        target.mSizeTv = null;
        target.vDivider = null;
    }
}
