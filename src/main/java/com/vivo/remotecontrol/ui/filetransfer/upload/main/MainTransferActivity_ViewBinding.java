/*
 * Binds the views of the transfer activity's layout into its fields and later clears them, in the
 * ButterKnife Unbinder pattern. The constructor looks up each listed view by resource id in the
 * given source view and assigns it to the matching field on the target activity, casting it to the
 * expected widget type. unbind then nulls the same fields so they no longer point into the view
 * tree. The constructor must run before the activity touches any of these fields, and unbind may
 * be called only once.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.button.VButton;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.widget.common.AnimLinearLayout;

import butterknife.internal.Utils;
import com.vivo.remotecontrol.R;

public class MainTransferActivity_ViewBinding implements Unbinder {
    /**
     * Cleared to null by unbind; a null value marks the bindings as already released.
     */
    public MainTransferActivity target;
    
    @UiThread
    public MainTransferActivity_ViewBinding(MainTransferActivity target, View source) {
        this.target = target;
        
        // Each required lookup fails with an exception if the id is missing from the layout or the
        // view is not of the given class; the quoted text names the field in that error.
        target.mPager = (ViewPager) Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
        target.mSelectFileVtb = (VTabLayout) Utils.findRequiredViewAsType(source, R.id.select_file_vtb, "field 'mSelectFileVtb'", VTabLayout.class);
        target.rl_send_file = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_send_file, "field 'rl_send_file'", RelativeLayout.class);
        target.rl_content = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
        target.tv_send_size = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_send_size, "field 'tv_send_size'", TextView.class);
        target.shoppingCartBtn = (ImageView) Utils.findRequiredViewAsType(source, R.id.shopping_cart_btn, "field 'shoppingCartBtn'", ImageView.class);
        // Bound as a plain View, so no type check is made for this field.
        target.ll_shopping_car = Utils.findRequiredView(source, R.id.ll_shopping_car, "field 'll_shopping_car'");
        target.mTitleView = (VToolbar) Utils.findRequiredViewAsType(source, R.id.title_view_05e2, "field 'mTitleView'", VToolbar.class);
        target.rl_send_btn = (AnimLinearLayout) Utils.findRequiredViewAsType(source, R.id.rl_send_btn, "field 'rl_send_btn'", AnimLinearLayout.class);
        target.sendBnBg = (VButton) Utils.findRequiredViewAsType(source, R.id.send_btn, "field 'sendBnBg'", VButton.class);
        target.mTopBlurViewContainer = (VBlurLinearLayout) Utils.findRequiredViewAsType(source, R.id.activity_blur_layout, "field 'mTopBlurViewContainer'", VBlurLinearLayout.class);
        target.llShopingCarContainer = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.ll_shoping_car_container, "field 'llShopingCarContainer'", LinearLayout.class);
        target.subTabSlot = (FrameLayout) Utils.findRequiredViewAsType(source, R.id.sub_tab_slot, "field 'subTabSlot'", FrameLayout.class);
        target.rootView = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    }
    
    @Override
    public void unbind() {
        MainTransferActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so this binding object itself
        // also stops pointing at the activity.
        this.target = null;
        
        target.mPager = null;
        target.mSelectFileVtb = null;
        target.rl_send_file = null;
        target.rl_content = null;
        target.tv_send_size = null;
        target.shoppingCartBtn = null;
        target.ll_shopping_car = null;
        target.mTitleView = null;
        target.rl_send_btn = null;
        target.sendBnBg = null;
        target.mTopBlurViewContainer = null;
        target.llShopingCarContainer = null;
        target.subTabSlot = null;
        target.rootView = null;
    }
}
