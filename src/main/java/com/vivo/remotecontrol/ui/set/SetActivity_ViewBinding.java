/*
 * Fills the view fields of SetActivity from an inflated view hierarchy and later releases them.
 * The constructor looks up each view by resource id in the given source View, checks its type and
 * stores it on the target. unbind() sets every one of those fields back to null. The only shared
 * state is the target reference: it is set once at construction and cleared by the first unbind()
 * call, so that call order is expected and a second unbind() fails.
 */
package com.vivo.remotecontrol.ui.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.remotecontrol.R;

import butterknife.internal.Utils;

/**
 * Implements the ButterKnife Unbinder, so the owner can keep this object and call unbind() when
 * the views should no longer be held.
 */
public class SetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses null here as its marker that the
   * bindings were already cleared.
   */
  public SetActivity target;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType searches the source hierarchy for the id, throws if no view has it,
    // and casts the result to the given class, throwing if the type does not match. The quoted
    // field name is used only in that error message. For example, a view under R.id.scrollView
    // that is not a ScrollView makes construction fail here, not at some later use of mScrollView.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mTopBlurViewContainer = Utils.findRequiredViewAsType(source, R.id.top_blur_View_container, "field 'mTopBlurViewContainer'", VBlurLinearLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", VToolbar.class);
    target.screenShortcut = Utils.findRequiredViewAsType(source, R.id.screen_shortcut, "field 'screenShortcut'", ConstraintLayout.class);
    target.mHelpCl = Utils.findRequiredViewAsType(source, R.id.set_help_cl, "field 'mHelpCl'", ConstraintLayout.class);
    target.mHelpTipRedDotIv = Utils.findRequiredViewAsType(source, R.id.set_help_tips_red_dot1, "field 'mHelpTipRedDotIv'", ImageView.class);
    target.mUserAgreementCl = Utils.findRequiredViewAsType(source, R.id.mUserAgreement_cl, "field 'mUserAgreementCl'", ConstraintLayout.class);
    target.mPrivacyPolicyCl = Utils.findRequiredViewAsType(source, R.id.mPrivacy_policy__cl, "field 'mPrivacyPolicyCl'", ConstraintLayout.class);
    target.mFeedbackCl = Utils.findRequiredViewAsType(source, R.id.set_help_feedback1_cl, "field 'mFeedbackCl'", ConstraintLayout.class);
    target.mSourceLicenseCl = Utils.findRequiredViewAsType(source, R.id.source_license_cl, "field 'mSourceLicenseCl'", ConstraintLayout.class);
    target.mCheckUpdateCl = Utils.findRequiredViewAsType(source, R.id.set_help_check_update_l, "field 'mCheckUpdateCl'", ConstraintLayout.class);
    target.mCheckUpdateVersionTv = Utils.findRequiredViewAsType(source, R.id.set_help_check_update_version_tv, "field 'mCheckUpdateVersionTv'", TextView.class);
    target.mCheckUpdateRedDotIv = Utils.findRequiredViewAsType(source, R.id.set_help_tips_red_dot, "field 'mCheckUpdateRedDotIv'", ImageView.class);
    // VProgressBar, VMoveBoolButton, VListContent, VBlurLinearLayout and VToolbar are library
    // widget types, so the layout must declare those exact classes or subclasses at these ids.
    target.mCheckUpdateProgressPB = Utils.findRequiredViewAsType(source, R.id.set_help_tips_progress, "field 'mCheckUpdateProgressPB'", VProgressBar.class);
    target.mCheckUpdateArrowsIv = Utils.findRequiredViewAsType(source, R.id.set_help_check_right_arrows, "field 'mCheckUpdateArrowsIv'", ImageView.class);
    target.mfileStorageDirectoryTag = Utils.findRequiredViewAsType(source, R.id.set_help_file_try, "field 'mfileStorageDirectoryTag'", TextView.class);
    target.mfileStorageDirectory = Utils.findRequiredViewAsType(source, R.id.set_help_file_position, "field 'mfileStorageDirectory'", TextView.class);
    target.mUseMobileNetworkControlC = Utils.findRequiredViewAsType(source, R.id.set_help_use_mobile_network, "field 'mUseMobileNetworkControlC'", ConstraintLayout.class);
    // The view under R.id.set_help_check_update is cast to VMoveBoolButton for this switch field.
    // The layout must therefore hold that switch type at this id.
    target.mUseMobileNetworkControlBtn = Utils.findRequiredViewAsType(source, R.id.set_help_check_update, "field 'mUseMobileNetworkControlBtn'", VMoveBoolButton.class);
    target.mUseMobileNetworkTv = Utils.findRequiredViewAsType(source, R.id.set_help_use_mobile_network_tv, "field 'mUseMobileNetworkTv'", TextView.class);
    // The id name ends in an underscore, and the generated R.id constant must match it exactly.
    target.mUseMobileNetworkBtn = Utils.findRequiredViewAsType(source, R.id.set_help_check_mobile_, "field 'mUseMobileNetworkBtn'", VMoveBoolButton.class);
    target.tvScreenShortcut = Utils.findRequiredViewAsType(source, R.id.tv_screen_shortcut, "field 'tvScreenShortcut'", TextView.class);
    target.tbScreenShortcut = Utils.findRequiredViewAsType(source, R.id.tb_screen_shortcut, "field 'tbScreenShortcut'", VMoveBoolButton.class);
    target.tvPrivateMode = Utils.findRequiredViewAsType(source, R.id.tv_private_mode, "field 'tvPrivateMode'", TextView.class);
    target.tvPrivateModeTip = Utils.findRequiredViewAsType(source, R.id.tv_private_mode_tip, "field 'tvPrivateModeTip'", TextView.class);
    target.tbPrivateMode = Utils.findRequiredViewAsType(source, R.id.tb_private_mode, "field 'tbPrivateMode'", VMoveBoolButton.class);
    target.clPrivateMode = Utils.findRequiredViewAsType(source, R.id.cl_private_mode, "field 'clPrivateMode'", ConstraintLayout.class);
    target.tvUseMobileNetworkTip = Utils.findRequiredViewAsType(source, R.id.tv_use_mobile_network_tip, "field 'tvUseMobileNetworkTip'", TextView.class);
    target.museMobileNetworkCl = Utils.findRequiredViewAsType(source, R.id.mUse_mobile_network_control_cl, "field 'museMobileNetworkCl'", ConstraintLayout.class);
    target.clFileStorageDirectory = Utils.findRequiredViewAsType(source, R.id.set_help_file_position1_cl, "field 'clFileStorageDirectory'", ConstraintLayout.class);
    // Uses findRequiredView with no type argument, so there is no cast check and any View under
    // R.id.set_line is accepted.
    target.vSetLine = Utils.findRequiredView(source, R.id.set_line, "field 'vSetLine'");
    target.tvSetUserAgreementText = Utils.findRequiredViewAsType(source, R.id.tv_set_user_agreement_text, "field 'tvSetUserAgreementText'", TextView.class);
    target.ivSetUserAgreementArrows = Utils.findRequiredViewAsType(source, R.id.iv_set_user_agreement_arrows, "field 'ivSetUserAgreementArrows'", ImageView.class);
    target.ivFileStorageDirectory = Utils.findRequiredViewAsType(source, R.id.iv_file_storage_directory, "field 'ivFileStorageDirectory'", ImageView.class);
    target.tvSetPrivacyPolicyText = Utils.findRequiredViewAsType(source, R.id.tv_set_privacy_policy_text, "field 'tvSetPrivacyPolicyText'", TextView.class);
    target.ivSetPrivacyPolicyArrows = Utils.findRequiredViewAsType(source, R.id.iv_set_privacy_policy_arrows, "field 'ivSetPrivacyPolicyArrows'", ImageView.class);
    target.tvSetFeedbackText = Utils.findRequiredViewAsType(source, R.id.tv_set_feedback_text, "field 'tvSetFeedbackText'", TextView.class);
    target.ivSetFeedbackArrows = Utils.findRequiredViewAsType(source, R.id.iv_set_feedback_arrows, "field 'ivSetFeedbackArrows'", ImageView.class);
    target.tvSetCheckUpdateText = Utils.findRequiredViewAsType(source, R.id.tv_set_check_update_text, "field 'tvSetCheckUpdateText'", TextView.class);
    target.clSetContents = Utils.findRequiredViewAsType(source, R.id.cl_set_contents, "field 'clSetContents'", LinearLayout.class);
    target.tvFiling = Utils.findRequiredViewAsType(source, R.id.tv_filing, "field 'tvFiling'", TextView.class);
    target.clFiling = Utils.findRequiredViewAsType(source, R.id.cl_filing, "field 'clFiling'", ConstraintLayout.class);
    target.rooView = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rooView'", ConstraintLayout.class);
    target.clContainer = Utils.findRequiredViewAsType(source, R.id.cl_container, "field 'clContainer'", ConstraintLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    // These ten list-row views are bound the same way as the rows above. Each id must exist in the
    // same layout, or the activity cannot finish binding.
    target.vPrivacy = Utils.findRequiredViewAsType(source, R.id.v_privacy, "field 'vPrivacy'", VListContent.class);
    target.vContorl = Utils.findRequiredViewAsType(source, R.id.v_contorl, "field 'vContorl'", VListContent.class);
    target.vAccessFile = Utils.findRequiredViewAsType(source, R.id.v_access_file, "field 'vAccessFile'", VListContent.class);
    target.vSavaPosition = Utils.findRequiredViewAsType(source, R.id.v_sava_position, "field 'vSavaPosition'", VListContent.class);
    target.vHelpFeedBack = Utils.findRequiredViewAsType(source, R.id.v_help_feed_back, "field 'vHelpFeedBack'", VListContent.class);
    target.vUserAgreement = Utils.findRequiredViewAsType(source, R.id.v_user_agreement, "field 'vUserAgreement'", VListContent.class);
    target.vPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.v_privacy_policy, "field 'vPrivacyPolicy'", VListContent.class);
    target.vCancelService = Utils.findRequiredViewAsType(source, R.id.v_cancel_service, "field 'vCancelService'", VListContent.class);
    target.vSourceLicense = Utils.findRequiredViewAsType(source, R.id.v_source_license, "field 'vSourceLicense'", VListContent.class);
    target.vCheckUpdate = Utils.findRequiredViewAsType(source, R.id.v_check_update, "field 'vCheckUpdate'", VListContent.class);
  }

  /**
   * Runs once per binding. The null check on the saved target turns a second call into an
   * IllegalStateException instead of a silent no-op.
   */
  @Override
  public void unbind() {
    // Copies the reference into a local so the fields can still be reached after this.target is
    // cleared below.
    SetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding counts as released from this point on. Any later
    // unbind() call hits the check above.
    this.target = null;

    // Nulling the fields drops the activity's references to the views, so they can be collected
    // with the hierarchy. Activity code that reads these fields after unbind() gets null. A field
    // bound in the constructor needs a matching line here, or its view stays referenced.
    target.mScrollView = null;
    target.mTopBlurViewContainer = null;
    target.mTitleView = null;
    target.screenShortcut = null;
    target.mHelpCl = null;
    target.mHelpTipRedDotIv = null;
    target.mUserAgreementCl = null;
    target.mPrivacyPolicyCl = null;
    target.mFeedbackCl = null;
    target.mSourceLicenseCl = null;
    target.mCheckUpdateCl = null;
    target.mCheckUpdateVersionTv = null;
    target.mCheckUpdateRedDotIv = null;
    target.mCheckUpdateProgressPB = null;
    target.mCheckUpdateArrowsIv = null;
    target.mfileStorageDirectoryTag = null;
    target.mfileStorageDirectory = null;
    target.mUseMobileNetworkControlC = null;
    target.mUseMobileNetworkControlBtn = null;
    target.mUseMobileNetworkTv = null;
    target.mUseMobileNetworkBtn = null;
    target.tvScreenShortcut = null;
    target.tbScreenShortcut = null;
    target.tvPrivateMode = null;
    target.tvPrivateModeTip = null;
    target.tbPrivateMode = null;
    target.clPrivateMode = null;
    target.tvUseMobileNetworkTip = null;
    target.museMobileNetworkCl = null;
    target.clFileStorageDirectory = null;
    // vSetLine was bound as a plain View, but it is cleared the same way as the typed fields.
    target.vSetLine = null;
    target.tvSetUserAgreementText = null;
    target.ivSetUserAgreementArrows = null;
    target.ivFileStorageDirectory = null;
    target.tvSetPrivacyPolicyText = null;
    target.ivSetPrivacyPolicyArrows = null;
    target.tvSetFeedbackText = null;
    target.ivSetFeedbackArrows = null;
    target.tvSetCheckUpdateText = null;
    target.clSetContents = null;
    target.tvFiling = null;
    target.clFiling = null;
    target.rooView = null;
    target.clContainer = null;
    target.llContainer = null;
    // The list-row fields are cleared in the same order they were bound, which makes it easy to
    // check the two lists against each other.
    target.vPrivacy = null;
    target.vContorl = null;
    target.vAccessFile = null;
    target.vSavaPosition = null;
    target.vHelpFeedBack = null;
    target.vUserAgreement = null;
    target.vPrivacyPolicy = null;
    target.vCancelService = null;
    target.vSourceLicense = null;
    // This is the last field. After it, the target holds no view from this binding.
    target.vCheckUpdate = null;
  }
}
