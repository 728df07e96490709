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
 * Binds the fragment's view fields from the inflated layout and clears them again on unbind.
 */
public class RCConnectFragment_ViewBinding implements Unbinder {
    public RCConnectFragment target;

    @UiThread
    public RCConnectFragment_ViewBinding(RCConnectFragment target, View source) {
        // The target is kept only so unbind can clear its fields; null here means unbind has
        // already run.
        this.target = target;

        // Each lookup is required, so a missing id or a view of the wrong type fails at bind time
        // instead of leaving a null field for later use.
        target.mTitleTv = Utils.findRequiredViewAsType(source, 2131297924, "field 'mTitleTv'", TextView.class);
        target.mLogoIv = Utils.findRequiredViewAsType(source, 2131296884, "field 'mLogoIv'", ImageView.class);
        target.mStartRemoteControlRl = Utils.findRequiredViewAsType(source, 2131297433, "field 'mStartRemoteControlRl'", LinearLayout.class);
        target.mStartRemoteTransFileRl = Utils.findRequiredViewAsType(source, 2131297434, "field 'mStartRemoteTransFileRl'", LinearLayout.class);
        target.mStartRemoteControlASBtn = Utils.findRequiredViewAsType(source, 2131296391, "field 'mStartRemoteControlASBtn'", VButton.class);
        target.mStartRemoteTransferFileASBtn = Utils.findRequiredViewAsType(source, 2131296392, "field 'mStartRemoteTransferFileASBtn'", VButton.class);
        // This id comes from the material library's R, unlike the numeric app ids around it, so
        // the layout must use that library's dropdown_menu id for the device-code field.
        target.mDeviceCodeAt = Utils.findRequiredViewAsType(source, R.id.dropdown_menu, "field 'mDeviceCodeAt'", CustomAutoCompleteTextView.class);
        target.mPasswordTitleTv = Utils.findRequiredViewAsType(source, 2131297922, "field 'mPasswordTitleTv'", TextView.class);
        target.mPasswordEt = Utils.findRequiredViewAsType(source, 2131296702, "field 'mPasswordEt'", VEditText.class);
        target.mDropdownBtn = Utils.findRequiredViewAsType(source, 2131296675, "field 'mDropdownBtn'", ImageView.class);
        target.mCodeDeleteBtn = Utils.findRequiredViewAsType(source, 2131296546, "field 'mCodeDeleteBtn'", ImageView.class);
        target.mPwdDeleteBtn = Utils.findRequiredViewAsType(source, 2131297330, "field 'mPwdDeleteBtn'", ImageView.class);
        target.mPwdShowBtn = Utils.findRequiredViewAsType(source, 2131297332, "field 'mPwdShowBtn'", CustomImageView.class);
        target.mUseRcTv = Utils.findRequiredViewAsType(source, 2131297989, "field 'mUseRcTv'", TextView.class);
        target.mLlRcConnect = Utils.findRequiredViewAsType(source, 2131297023, "field 'mLlRcConnect'", LinearLayout.class);
        target.mUseRcTipsLayout = Utils.findRequiredViewAsType(source, 2131297990, "field 'mUseRcTipsLayout'", LinearLayout.class);
        target.rootView = Utils.findRequiredViewAsType(source, 2131297440, "field 'rootView'", RelativeLayout.class);
        target.mRcView = Utils.findRequiredViewAsType(source, 2131297388, "field 'mRcView'", ScrollView.class);
        target.mLayoutParent = Utils.findRequiredViewAsType(source, 2131296593, "field 'mLayoutParent'", VGridRelativeLayout.class);
        target.mUsingHelp = Utils.findRequiredViewAsType(source, 2131297994, "field 'mUsingHelp'", ImageView.class);
        target.mPasswordTips = Utils.findRequiredViewAsType(source, 2131297334, "field 'mPasswordTips'", RequiredTextView.class);
        // Bound as a plain View with no type check, so any view type may sit at this id.
        target.mFillSpaceLayout = Utils.findRequiredView(source, 2131296725, "field 'mFillSpaceLayout'");
        target.mDeviceCode = Utils.findRequiredViewAsType(source, 2131296631, "field 'mDeviceCode'", TextView.class);
        target.mRemote_control_title_layout = Utils.findRequiredViewAsType(source, 2131297396, "field 'mRemote_control_title_layout'", ConstraintLayout.class);
        target.mCLayoutDeviceCode = Utils.findRequiredViewAsType(source, 2131296594, "field 'mCLayoutDeviceCode'", ConstraintLayout.class);
        target.mTILPassword = Utils.findRequiredViewAsType(source, 2131296703, "field 'mTILPassword'", TextInputLayout.class);
        target.mDeviceLockedLl = Utils.findRequiredViewAsType(source, 2131296999, "field 'mDeviceLockedLl'", LinearLayout.class);
        target.mDeviceLockedIv = Utils.findRequiredViewAsType(source, 2131296639, "field 'mDeviceLockedIv'", ImageView.class);
        target.mDeviceLockedTv = Utils.findRequiredViewAsType(source, 2131296640, "field 'mDeviceLockedTv'", TextView.class);
        target.rlCover = Utils.findRequiredViewAsType(source, 2131297417, "field 'rlCover'", RelativeLayout.class);
    }

    /**
     * Must be called once, when the fragment's view goes away, so the fragment holds no views
     * after that.
     */
    @Override
    public void unbind() {
        RCConnectFragment target = this.target;
        // A second unbind throws, rather than being ignored.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the fields so the object reads as already unbound from here on.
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
            target.rlCover = null;
        }
    }
}
