/*
 * Implements ButterKnife's Unbinder for TransferRecordActivity. The constructor finds each view by
 * id under the source view and assigns it to the activity's fields; unbind later nulls those same
 * fields. The constructor must run first, and unbind may run only once.
 */
package com.vivo.remotecontrol.ui.filetransfer.transferRecord;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.telrirel.TelriRelView;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.widget.NoScrollViewPager;

import butterknife.internal.Utils;

public class TransferRecordActivity_ViewBinding implements Unbinder {
    public TransferRecordActivity target;

    @UiThread
    public TransferRecordActivity_ViewBinding(TransferRecordActivity target, View source) {
        // Kept so unbind knows which activity's fields to clear.
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted field name appears in that error message.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", ConstraintLayout.class);
        target.mTopBlurViewContainer = Utils.findRequiredViewAsType(source, R.id.blur_view_container, "field 'mTopBlurViewContainer'", VBlurLinearLayout.class);
        target.mUnselectTitle = Utils.findRequiredViewAsType(source, R.id.unselect_header, "field 'mUnselectTitle'", VToolbar.class);
        target.mSelectTitle = Utils.findRequiredViewAsType(source, R.id.select_header, "field 'mSelectTitle'", VToolbar.class);
        target.mPager = Utils.findRequiredViewAsType(source, R.id.transfer_pager, "field 'mPager'", NoScrollViewPager.class);
        target.mTransferRecordVtb = Utils.findRequiredViewAsType(source, R.id.transfer_record_vtb, "field 'mTransferRecordVtb'", VTabLayout.class);
        target.mMenuView = Utils.findRequiredViewAsType(source, R.id.vlm_menu_view, "field 'mMenuView'", TelriRelView.class);
    }

    @Override
    public void unbind() {
        // Clearing this.target before the fields makes a second unbind hit the null check and
        // throw.
        TransferRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mTopBlurViewContainer = null;
        target.mUnselectTitle = null;
        target.mSelectTitle = null;
        target.mPager = null;
        target.mTransferRecordVtb = null;
        target.mMenuView = null;
    }
}
