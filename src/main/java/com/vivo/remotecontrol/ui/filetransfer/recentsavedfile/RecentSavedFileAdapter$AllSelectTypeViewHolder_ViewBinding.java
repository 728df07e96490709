/*
 * Fills the two view fields of the select-all row holder when the holder is created and clears
 * them in unbind. Both views are required, so a layout without either id fails as soon as the
 * holder is created.
 */
package com.vivo.remotecontrol.ui.filetransfer.recentsavedfile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.widget.TribleSelectorImageView;

import butterknife.internal.Utils;

public class RecentSavedFileAdapter$AllSelectTypeViewHolder_ViewBinding implements Unbinder {
    public RecentSavedFileAdapter.AllSelectTypeViewHolder target;

    @UiThread
    public RecentSavedFileAdapter$AllSelectTypeViewHolder_ViewBinding(RecentSavedFileAdapter.AllSelectTypeViewHolder allSelectTypeViewHolder, View view) {
        this.target = allSelectTypeViewHolder;
        // Each lookup throws if the id is absent or the view has another type. The quoted field
        // name appears in that error message.
        allSelectTypeViewHolder.mAllSelectIv = (TribleSelectorImageView) Utils.findRequiredViewAsType(view, R.id.file_all_select_iv, "field 'mAllSelectIv'", TribleSelectorImageView.class);
        allSelectTypeViewHolder.mAllSelectTv = (TextView) Utils.findRequiredViewAsType(view, R.id.file_all_select_tv, "field 'mAllSelectTv'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        RecentSavedFileAdapter.AllSelectTypeViewHolder allSelectTypeViewHolder = this.target;
        // A null target means unbind already ran, so a second call throws instead of passing
        // silently.
        if (allSelectTypeViewHolder != null) {
            this.target = null;
            allSelectTypeViewHolder.mAllSelectIv = null;
            allSelectTypeViewHolder.mAllSelectTv = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
