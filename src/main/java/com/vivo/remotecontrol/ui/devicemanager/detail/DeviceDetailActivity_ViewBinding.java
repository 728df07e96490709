/*
 * Binds the device detail screen's views into fields of DeviceDetailActivity and later clears them
 * again. The constructor looks up each id under the given source view and stores the view straight
 * into a field of the target. It casts each view to the field's declared widget type, except the
 * two divider views and the root view, which stay plain View. unbind nulls the same set of fields,
 * so it needs the constructor to have run and can succeed only once. The target reference is the
 * only state this binding keeps.
 */
package com.vivo.remotecontrol.ui.devicemanager.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.torviria.widget.button.VButton;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.remotecontrol.R;

import butterknife.internal.Utils;

/**
 * 设备详情ViewBinding类，负责绑定设备详情界面的控件
 * 这是ButterKnife框架生成的ViewBinding类，用于绑定XML布局中的控件与Activity变量
 */
public class DeviceDetailActivity_ViewBinding implements Unbinder {
  /** 绑定的目标Activity */
  public DeviceDetailActivity target;

  /**
   * 构造函数：初始化设备详情相关控件绑定
   * @param target 要绑定控件的目标Activity
   * @param source 用于查找控件的View对象
   */
  @UiThread
  public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target, View source) {
    // ButterKnife's findRequiredView calls throw IllegalStateException when an id is absent under
    // source, or, in the AsType variant, when the view has another type; the quoted field text
    // goes into that message. Lookups run in order, so a failure part way through leaves the
    // fields assigned before it set on the target.
    this.target = target;

    // 设备详情滚动视图
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    // 按钮区域容器
    target.clButton = Utils.findRequiredViewAsType(source, R.id.cl_device_detail_content, "field 'clButton'", ConstraintLayout.class);
    // 设备详情标题工具栏
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_tb, "field 'mTitleView'", VToolbar.class);

    // 设备图标
    target.mIconIv = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'mIconIv'", ImageView.class);
    // 设备名称文本
    target.mDeviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_nick_name, "field 'mDeviceNameTv'", TextView.class);
    // 设备状态文本
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.device_state, "field 'mStateTv'", TextView.class);

    // 识别码标签文本
    target.mCodeTv = Utils.findRequiredViewAsType(source, R.id.cl_device_code, "field 'mCodeTv'", TextView.class);
    // 识别码分隔线
    target.mCodeLineV = Utils.findRequiredView(source, R.id.divider_bar, "field 'mCodeLineV'");
    // 密码标签文本
    target.mPwdTv = Utils.findRequiredViewAsType(source, R.id.cl_pwd, "field 'mPwdTv'", TextView.class);
    // 密码分隔线
    target.mPwdLineV = Utils.findRequiredView(source, R.id.divider_bar2, "field 'mPwdLineV'");
    // 设备识别码值
    target.mTvDeviceCode = Utils.findRequiredViewAsType(source, R.id.device_detail_device_code, "field 'mTvDeviceCode'", TextView.class);
    // 设备密码值
    target.mTvDevicePwd = Utils.findRequiredViewAsType(source, R.id.device_detail_password, "field 'mTvDevicePwd'", TextView.class);
    // 连接按钮容器
    target.mConnectAll = Utils.findRequiredViewAsType(source, R.id.connect_all, "field 'mConnectAll'", LinearLayout.class);
    // 远程传输文件按钮容器
    target.mRemoteTransferFileAl = Utils.findRequiredViewAsType(source, R.id.remote_transfer_file_all, "field 'mRemoteTransferFileAl'", LinearLayout.class);
    // 连接设备按钮
    target.mConnectBtn = Utils.findRequiredViewAsType(source, R.id.btn_connect, "field 'mConnectBtn'", VButton.class);
    // 远程传输文件按钮
    target.mBtnRemoteTransferFile = Utils.findRequiredViewAsType(source, R.id.btn_remote_transfer_file, "field 'mBtnRemoteTransferFile'", VButton.class);
    // 设备详情内容容器
    target.mClDeviceDetailContents = Utils.findRequiredViewAsType(source, R.id.cl_device_detail_contents, "field 'mClDeviceDetailContents'", ConstraintLayout.class);
    // 设备详情文本容器
    target.mClDeviceDetailText = Utils.findRequiredViewAsType(source, R.id.cl_device_detail_text, "field 'mClDeviceDetailText'", ConstraintLayout.class);
    // 锁定状态容器，包含锁定图标和状态文本
    target.mDeviceLockedLl = Utils.findRequiredViewAsType(source, R.id.cl_locked, "field 'mDeviceLockedLl'", LinearLayout.class);
    // 锁定状态文本
    target.mDeviceLockedTv = Utils.findRequiredViewAsType(source, R.id.device_locked, "field 'mDeviceLockedTv'", TextView.class);
    // 锁定图标
    target.mDeviceLockedIv = Utils.findRequiredViewAsType(source, R.id.locked_iv, "field 'mDeviceLockedIv'", ImageView.class);
    // 根布局
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
  }

  /**
   * 解绑方法：释放控件引用，防止内存泄漏
   */
  @Override
  public void unbind() {
    DeviceDetailActivity target = this.target;
    // A second call to unbind finds this.target already null and throws here, so each binding can
    // be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, and the local copy is used for the nulling below;
    // afterwards neither this object nor the activity's fields hold the views.
    this.target = null;

    // 清空所有控件引用
    target.mScrollView = null;
    // Every field assigned in the constructor is nulled here, including the plain View dividers
    // and the root view. A field added to the constructor needs a matching line in this list, or
    // its view stays referenced after unbind.
    target.clButton = null;
    target.mTitleView = null;
    target.mIconIv = null;
    target.mDeviceNameTv = null;
    target.mStateTv = null;
    target.mCodeTv = null;
    target.mCodeLineV = null;
    target.mPwdTv = null;
    target.mPwdLineV = null;
    target.mTvDeviceCode = null;
    target.mTvDevicePwd = null;
    target.mConnectAll = null;
    target.mRemoteTransferFileAl = null;
    target.mConnectBtn = null;
    target.mBtnRemoteTransferFile = null;
    target.mClDeviceDetailContents = null;
    target.mClDeviceDetailText = null;
    target.mDeviceLockedLl = null;
    target.mDeviceLockedTv = null;
    target.mDeviceLockedIv = null;
    target.rootView = null;
  }
}
