/*
 * Connects each view field of UserGuidesActivity to the view with the matching id under a given
 * root, and clears those fields again on unbind. The constructor has to run before the activity
 * reads any of these fields. unbind can succeed only once, because it sets target to null and a
 * later call throws IllegalStateException.
 */
package com.vivo.remotecontrol.ui.userguides;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.sdk.vivocastsdk.R;

import butterknife.internal.Utils;

/**
 * 使用指南Activity ViewBinding
 */
public class UserGuidesActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
     */
    public UserGuidesActivity target;

    /**
     * Each lookup goes through the library's findRequiredView or findRequiredViewAsType, which
     * throws when the id is missing under source or the view has a different type, and puts the
     * field description in the message. So a layout that lacks one of these ids fails here, not
     * later inside the activity.
     */
    @UiThread
    public UserGuidesActivity_ViewBinding(UserGuidesActivity target, View source) {
        this.target = target;
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mHeader'", VToolbar.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
        target.mTopBlurViewContainer = Utils.findRequiredViewAsType(source, R.id.top_blur_view_container, "field 'mTopBlurViewContainer'", VBlurLinearLayout.class);
        // mLine is bound as a plain View, so no type check is made for it.
        target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
        target.mHelpLink = Utils.findRequiredViewAsType(source, R.id.help_link, "field 'mHelpLink'", TextView.class);
        target.mDownLoadUrlTv = Utils.findRequiredViewAsType(source, R.id.download_url_text, "field 'mDownLoadUrlTv'", TextView.class);
        target.mCopyBtn = Utils.findRequiredViewAsType(source, R.id.copy, "field 'mCopyBtn'", ImageButton.class);
        target.mFourthStepTv = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'mFourthStepTv'", TextView.class);
        target.mUserGuidesLayout = Utils.findRequiredViewAsType(source, R.id.gridDivider, "field 'mUserGuidesLayout'", VGridLinearLayout.class);
        target.mTextViewOne = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'mTextViewOne'", TextView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'mTextView'", TextView.class);
        target.mTextViewDesc = Utils.findRequiredViewAsType(source, R.id.textView2_description, "field 'mTextViewDesc'", TextView.class);
        target.mTextViewThree = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'mTextViewThree'", TextView.class);
        target.mTextViewFive = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'mTextViewFive'", TextView.class);
        target.mDownloadUrlLl = Utils.findRequiredViewAsType(source, R.id.download_url_ll, "field 'mDownloadUrlLl'", LinearLayout.class);
        target.mOpenApp = Utils.findRequiredViewAsType(source, R.id.first_step_ll, "field 'mOpenApp'", LinearLayout.class);
        target.mDeviceCodeLinear = Utils.findRequiredViewAsType(source, R.id.device_code_ll, "field 'mDeviceCodeLinear'", LinearLayout.class);
        target.mClickToControl = Utils.findRequiredViewAsType(source, R.id.click_to_control_ll, "field 'mClickToControl'", LinearLayout.class);
        target.mLlFive = Utils.findRequiredViewAsType(source, R.id.ll_5, "field 'mLlFive'", LinearLayout.class);
        target.secondStepIv = Utils.findRequiredViewAsType(source, R.id.second_step_iv, "field 'secondStepIv'", ImageView.class);
        target.thirdStepIv = Utils.findRequiredViewAsType(source, R.id.third_step_iv, "field 'thirdStepIv'", ImageView.class);
        target.fourthStepIv = Utils.findRequiredViewAsType(source, R.id.fourth_step_iv, "field 'fourthStepIv'", ImageView.class);
        target.fiveStepIv = Utils.findRequiredViewAsType(source, R.id.five_step_iv, "field 'fiveStepIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        UserGuidesActivity target = this.target;
        // target is copied into a local first so its fields can still be cleared after this.target
        // has been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Clears every field the constructor set, so the activity no longer holds these views once
        // it is unbound.
        target.mHeader = null;
        target.mScrollView = null;
        target.mTopBlurViewContainer = null;
        target.mLine = null;
        target.mHelpLink = null;
        target.mDownLoadUrlTv = null;
        target.mCopyBtn = null;
        target.mFourthStepTv = null;
        target.mUserGuidesLayout = null;
        target.mTextViewOne = null;
        target.mTextView = null;
        target.mTextViewDesc = null;
        target.mTextViewThree = null;
        target.mTextViewFive = null;
        target.mDownloadUrlLl = null;
        target.mOpenApp = null;
        target.mDeviceCodeLinear = null;
        target.mClickToControl = null;
        target.mLlFive = null;
        target.secondStepIv = null;
        target.thirdStepIv = null;
        target.fourthStepIv = null;
        target.fiveStepIv = null;
    }
}
