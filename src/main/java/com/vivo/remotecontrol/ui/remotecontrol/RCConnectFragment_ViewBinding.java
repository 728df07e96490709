/*
 * Binds the views of RCConnectFragment by id from a source view into the fragment's fields, and
 * clears them again later. The constructor looks up each id and assigns the result; unbind sets
 * those same fields to null and drops the target, and a second unbind throws. The fragment can use
 * these fields only after construction and before unbind.
 */
package com.vivo.remotecontrol.ui.remotecontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.google.android.material.R;
import com.google.android.material.textfield.TextInputLayout;
import com.torviria.widget.button.VButton;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.responsive.VGridRelativeLayout;
import com.vivo.remotecontrol.widget.CustomAutoCompleteTextView;
import com.vivo.remotecontrol.widget.CustomImageView;
import com.vivo.remotecontrol.widget.RequiredTextView;

import butterknife.internal.Utils;

/**
 * One binder serves one fragment and one source view.
 */
public class RCConnectFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment only between binding and unbind; null marks the bindings as cleared.
     */
    public RCConnectFragment target;

    /**
     * Must run on the UI thread after the layout has been inflated into source; a missing id, or a
     * view of another type, makes the lookup throw with the field named in the message.
     */
    @UiThread
    public RCConnectFragment_ViewBinding(RCConnectFragment target, View source) {
        this.target = target;

        // Ids are read from the imported R class, so every id used below must exist there; the
        // text such as field 'mTitleTv' appears only in the error message when the lookup fails.
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mLogoIv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'mLogoIv'", ImageView.class);
        target.mStartRemoteControlRl = Utils.findRequiredViewAsType(source, R.id.start_remote_control_rl, "field 'mStartRemoteControlRl'", LinearLayout.class);
        target.mStartRemoteTransFileRl = Utils.findRequiredViewAsType(source, R.id.start_remote_trans_file_rl, "field 'mStartRemoteTransFileRl'", LinearLayout.class);
        // mStartRemoteControlASBtn and mStartRemoteTransferFileASBtn are bound as VButton, so the
        // fragment fields must have a type that accepts VButton.
        target.mStartRemoteControlASBtn = Utils.findRequiredViewAsType(source, R.id.start_remote_control_as_btn, "field 'mStartRemoteControlASBtn'", VButton.class);
        target.mStartRemoteTransferFileASBtn = Utils.findRequiredViewAsType(source, R.id.start_remote_transfer_file_as_btn, "field 'mStartRemoteTransferFileASBtn'", VButton.class);
        // The dropdown_menu id is bound to mDeviceCodeAt, so the field name and the id differ;
        // renaming either side must keep this pairing.
        target.mDeviceCodeAt = Utils.findRequiredViewAsType(source, R.id.dropdown_menu, "field 'mDeviceCodeAt'", CustomAutoCompleteTextView.class);
        target.mPasswordTitleTv = Utils.findRequiredViewAsType(source, R.id.password_title_tv, "field 'mPasswordTitleTv'", TextView.class);
        target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'mPasswordEt'", VEditText.class);
        target.mDropdownBtn = Utils.findRequiredViewAsType(source, R.id.dropdown_btn, "field 'mDropdownBtn'", ImageView.class);
        target.mCodeDeleteBtn = Utils.findRequiredViewAsType(source, R.id.code_delete_btn, "field 'mCodeDeleteBtn'", ImageView.class);
        target.mPwdDeleteBtn = Utils.findRequiredViewAsType(source, R.id.pwd_delete_btn, "field 'mPwdDeleteBtn'", ImageView.class);
        target.mPwdShowBtn = Utils.findRequiredViewAsType(source, R.id.pwd_show_btn, "field 'mPwdShowBtn'", CustomImageView.class);
        target.mUseRcTv = Utils.findRequiredViewAsType(source, R.id.use_rc_tv, "field 'mUseRcTv'", TextView.class);
        target.mLlRcConnect = Utils.findRequiredViewAsType(source, R.id.ll_rc_connect, "field 'mLlRcConnect'", LinearLayout.class);
        target.mUseRcTipsLayout = Utils.findRequiredViewAsType(source, R.id.use_rc_tips_layout, "field 'mUseRcTipsLayout'", LinearLayout.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
        target.mRcView = Utils.findRequiredViewAsType(source, R.id.rc_view, "field 'mRcView'", ScrollView.class);
        target.mLayoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'mLayoutParent'", VGridRelativeLayout.class);
        target.mUsingHelp = Utils.findRequiredViewAsType(source, R.id.using_help, "field 'mUsingHelp'", ImageView.class);
        target.mPasswordTips = Utils.findRequiredViewAsType(source, R.id.password_tips, "field 'mPasswordTips'", RequiredTextView.class);
        // Only this lookup skips the type check, so mFillSpaceLayout is bound as a plain View.
        target.mFillSpaceLayout = Utils.findRequiredView(source, R.id.fill_space_layout, "field 'mFillSpaceLayout'");
        target.mDeviceCode = Utils.findRequiredViewAsType(source, R.id.device_code, "field 'mDeviceCode'", TextView.class);
        // mRemote_control_title_layout keeps its underscore spelling, which must match the
        // fragment's field name exactly.
        target.mRemote_control_title_layout = Utils.findRequiredViewAsType(source, R.id.remote_control_title_layout, "field 'mRemote_control_title_layout'", ConstraintLayout.class);
        target.mCLayoutDeviceCode = Utils.findRequiredViewAsType(source, R.id.c_layout_device_code, "field 'mCLayoutDeviceCode'", ConstraintLayout.class);
        target.mTILPassword = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'mTILPassword'", TextInputLayout.class);
        target.mDeviceLockedLl = Utils.findRequiredViewAsType(source, R.id.device_locked_ll, "field 'mDeviceLockedLl'", LinearLayout.class);
        target.mDeviceLockedIv = Utils.findRequiredViewAsType(source, R.id.device_locked_iv, "field 'mDeviceLockedIv'", ImageView.class);
        target.mDeviceLockedTv = Utils.findRequiredViewAsType(source, R.id.device_locked_tv, "field 'mDeviceLockedTv'", TextView.class);
        target.rlCover = Utils.findRequiredViewAsType(source, R.id.rl_cover, "field 'rlCover'", RelativeLayout.class);
    }

    /**
     * Drops every view reference the constructor set, along with the link to the fragment; it can
     * run only once per binding.
     */
    @Override
    public void unbind() {
        RCConnectFragment target = this.target;
        // A second call finds target already null and throws instead of doing nothing.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared first; the local copy is then used to null each field set in the
            // constructor, in the same order.
            this.target = null;
            target.mTitleTv = null;
            target.mLogoIv = null;
            target.mStartRemoteControlRl = null;
            target.mStartRemoteTransFileRl = null;
            target.mStartRemoteControlASBtn = null;
            target.mStartRemoteTransferFileASBtn = null;
            target.mDeviceCodeAt = null;
            target.mPasswordTitleTv = null;
            target.mPasswordEt = null;
            target.mDropdownBtn = null;
            target.mCodeDeleteBtn = null;
            target.mPwdDeleteBtn = null;
            target.mPwdShowBtn = null;
            target.mUseRcTv = null;
            target.mLlRcConnect = null;
            target.mUseRcTipsLayout = null;
            target.rootView = null;
            target.mRcView = null;
            target.mLayoutParent = null;
            target.mUsingHelp = null;
            target.mPasswordTips = null;
            target.mFillSpaceLayout = null;
            target.mDeviceCode = null;
            target.mRemote_control_title_layout = null;
            target.mCLayoutDeviceCode = null;
            target.mTILPassword = null;
            target.mDeviceLockedLl = null;
            target.mDeviceLockedIv = null;
            target.mDeviceLockedTv = null;
            // Any field added to the constructor needs a matching line here, or the fragment keeps
            // that view after unbind.
            target.rlCover = null;
        }
    }
}
