/*
 * Wires the device edit screen's views into fields of DeviceEditActivity and releases them again.
 * The constructor resolves each id under source and writes the view into the matching target
 * field. It casts to the declared type, project widgets such as CircleImageView and
 * RequiredTextView included, except for the fill-space and root views, which stay plain View.
 * unbind clears the binding's own target first and then sets the same fields to null in the same
 * groups. So it depends on the constructor having run, and it can succeed only once.
 */
package com.vivo.remotecontrol.ui.devicemanager.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.widget.edittext.VEditText;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.widget.CircleImageView;
import com.vivo.remotecontrol.widget.RequiredTextView;

import butterknife.internal.Utils;

/**
 * 设备编辑界面的ViewBinding类
 * 这是ButterKnife框架生成的ViewBinding类，用于绑定XML布局中的视图控件与Activity变量
 */
public class DeviceEditActivity_ViewBinding implements Unbinder {
  /** 需要绑定的目标Activity */
  public DeviceEditActivity target;

  /**
   * 构造函数：初始化视图绑定
   * @param target 需要绑定的目标Activity
   * @param source 包含视图的根视图
   */
  @UiThread
  public DeviceEditActivity_ViewBinding(DeviceEditActivity target, View source) {
    // Each findRequiredView call throws IllegalStateException if the id is missing from source or
    // the view has a different type, naming the quoted field in the message. Ids such as
    // cl_locked, locked_iv, device_locked and root_view also appear in the detail screen's
    // binding. They are resolved only inside this source hierarchy.
    this.target = target;

    // 设备码输入区域的约束布局容器
    target.mDeviceCodeInputCl = Utils.findRequiredViewAsType(source, R.id.device_code_input_cl, "field 'mDeviceCodeInputCl'", ConstraintLayout.class);
    // 设备码输入框
    target.mDeviceCodeInput = Utils.findRequiredViewAsType(source, R.id.device_code_input, "field 'mDeviceCodeInput'", VEditText.class);
    // 密码输入区域的约束布局容器
    target.mPasswordCl = Utils.findRequiredViewAsType(source, R.id.psw_cl, "field 'mPasswordCl'", ConstraintLayout.class);
    // 密码输入框
    target.mPasswordInput = Utils.findRequiredViewAsType(source, R.id.psw_et, "field 'mPasswordInput'", VEditText.class);
    // 另一个密码相关区域的约束布局容器
    target.mCslPwdCl = Utils.findRequiredViewAsType(source, R.id.csl_pwd_cl, "field 'mCslPwdCl'", ConstraintLayout.class);
    // 别名输入框
    target.mAliasInput = Utils.findRequiredViewAsType(source, R.id.alias_et, "field 'mAliasInput'", VEditText.class);

    // 顶部模糊视图容器
    target.mTopBlurViewContainer = Utils.findRequiredViewAsType(source, R.id.top_blur_view_contianer, "field 'mTopBlurViewContainer'", VBlurLinearLayout.class);
    // 设备编辑页面的头部标题栏
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.controller_header, "field 'mHeader'", VToolbar.class);
    // 设备码标签
    target.mDeviceCodeTag = Utils.findRequiredViewAsType(source, R.id.device_code_tag, "field 'mDeviceCodeTag'", TextView.class);
    // 密码标签
    target.mPassWordTag = Utils.findRequiredViewAsType(source, R.id.psw_tag, "field 'mPassWordTag'", TextView.class);
    // 密码标题标签
    target.mTvPwdTitleTag = Utils.findRequiredViewAsType(source, R.id.tv_pwd_title, "field 'mTvPwdTitleTag'", TextView.class);
    // 设备编辑区域的滚动视图
    target.mDeviceEditScroll = Utils.findRequiredViewAsType(source, R.id.device_edit_scroll, "field 'mDeviceEditScroll'", ScrollView.class);
    // 设备编辑区域的线性布局
    target.mDeviceEditLinear = Utils.findRequiredViewAsType(source, R.id.device_edit_linear, "field 'mDeviceEditLinear'", VGridLinearLayout.class);
    // 用户头像显示
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'mUserAvatar'", CircleImageView.class);
    // 图标显示
    target.mLogoIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'mLogoIv'", ImageView.class);
    // 密码显示/隐藏切换按钮
    target.mPwdShowBtn = Utils.findRequiredViewAsType(source, R.id.show_psw_iv, "field 'mPwdShowBtn'", ImageView.class);
    // 清除密码按钮
    target.mPwdDeleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_psw_iv, "field 'mPwdDeleteBtn'", ImageView.class);
    // 清除设备码按钮
    target.mCodeDeleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_code_iv, "field 'mCodeDeleteBtn'", ImageView.class);
    // 清除别名按钮
    target.mAliasDeleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_alias_iv, "field 'mAliasDeleteBtn'", ImageView.class);

    // 设备码提示文本
    target.havethePCTips = Utils.findRequiredViewAsType(source, R.id.have_the_pc_tips, "field 'havethePCTips'", RequiredTextView.class);
    // 别名提示文本
    target.aliasTips = Utils.findRequiredViewAsType(source, R.id.alias_tips, "field 'aliasTips'", RequiredTextView.class);
    // 密码提示文本
    target.passwordTips = Utils.findRequiredViewAsType(source, R.id.password_tips, "field 'passwordTips'", RequiredTextView.class);

    // 设备编辑布局的父容器
    target.mDeviceLayoutParent = Utils.findRequiredViewAsType(source, R.id.device_layout_parent, "field 'mDeviceLayoutParent'", ConstraintLayout.class);
    // 填充空间布局
    target.mFillSpaceLayout = Utils.findRequiredView(source, R.id.rl_fill_space, "field 'mFillSpaceLayout'");

    // 设备锁定信息的线性布局容器
    target.mDeviceLockedLl = Utils.findRequiredViewAsType(source, R.id.cl_locked, "field 'mDeviceLockedLl'", LinearLayout.class);
    // 锁定图标
    target.mLockIv = Utils.findRequiredViewAsType(source, R.id.locked_iv, "field 'mLockIv'", ImageView.class);
    // 锁定状态文本
    target.mDeviceLockedTv = Utils.findRequiredViewAsType(source, R.id.device_locked, "field 'mDeviceLockedTv'", TextView.class);
    // 根视图
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    // 信息容器
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    // 名称文本显示
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // 状态文本显示
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    // 内容容器
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  /**
   * 解绑方法：释放视图引用以防止内存泄漏
   */
  @Override
  public void unbind() {
    DeviceEditActivity target = this.target;
    // Guards against a double unbind: once target has been cleared, the next call fails with this
    // exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable for the nulling below, while the binding itself
    // stops holding it.
    this.target = null;

    // 清空所有视图引用
    target.mDeviceCodeInputCl = null;
    target.mDeviceCodeInput = null;
    target.mPasswordCl = null;
    target.mPasswordInput = null;
    target.mCslPwdCl = null;
    target.mAliasInput = null;

    // Each assignment in this list is independent, so their order has no effect; what matters is
    // that every field set in the constructor appears here.
    target.mTopBlurViewContainer = null;
    target.mHeader = null;
    target.mDeviceCodeTag = null;
    target.mPassWordTag = null;
    target.mTvPwdTitleTag = null;
    target.mDeviceEditScroll = null;
    target.mDeviceEditLinear = null;
    target.mUserAvatar = null;
    target.mLogoIv = null;
    target.mPwdShowBtn = null;
    target.mPwdDeleteBtn = null;
    target.mCodeDeleteBtn = null;
    target.mAliasDeleteBtn = null;

    // The three tip fields are RequiredTextView instances. Setting them to null only drops the
    // activity's references and leaves the views themselves unchanged.
    target.havethePCTips = null;
    target.aliasTips = null;
    target.passwordTips = null;

    target.mDeviceLayoutParent = null;
    target.mFillSpaceLayout = null;

    // The locked-state, info and content fields close the list. A new field bound in the
    // constructor needs a matching null here, or its view stays referenced after unbind.
    target.mDeviceLockedLl = null;
    target.mLockIv = null;
    target.mDeviceLockedTv = null;
    target.rootView = null;
    target.llInfo = null;
    target.tvName = null;
    target.tvState = null;
    target.llContent = null;
  }
}
