/*
 * Binds the four views of the my-device screen into fields of MyDeviceFragment: the list, the
 * refresh layout, its header and the common layout coordinator. unbind clears them again.
 */
package com.vivo.remotecontrol.ui.devicemanager.mydevice;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.widget.refresh.RemoteRefreshHeadView;

import butterknife.internal.Utils;

/**
 * 我的设备界面ViewBinding类
 * 负责绑定我的设备界面的所有控件视图
 * 这是ButterKnife框架生成的ViewBinding类，用于绑定XML布局中的控件与Fragment变量
 */
public class MyDeviceFragment_ViewBinding implements Unbinder {
  /** 绑定的目标Fragment */
  public MyDeviceFragment target;

  /**
   * 构造函数：初始化我的设备相关控件绑定
   * @param target 要绑定控件的目标Fragment
   * @param source 用于查找控件的View对象
   */
  @UiThread
  public MyDeviceFragment_ViewBinding(MyDeviceFragment target, View source) {
    // Any id missing from source, or bound to a view of another type, makes ButterKnife throw
    // IllegalStateException; fields set before the failing lookup stay assigned.
    this.target = target;

    // 设备列表容器
    target.mDeviceListContainer = Utils.findRequiredViewAsType(source, R.id.device_list, "field 'mDeviceListContainer'", VRecyclerView.class);
    // 刷新布局
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_refresh, "field 'smartRefreshLayout'", VSmartRefreshLayout.class);
    // 刷新头部视图
    target.refreshHeadView = Utils.findRequiredViewAsType(source, R.id.sr_head, "field 'refreshHeadView'", RemoteRefreshHeadView.class);
    // 通用布局协调器
    target.mVCommonLayoutCoordinator = Utils.findRequiredViewAsType(source, R.id.common_layout, "field 'mVCommonLayoutCoordinator'", VCommonLayoutCoordinator.class);
  }

  /**
   * 解绑方法：释放控件引用，防止内存泄漏
   */
  @Override
  public void unbind() {
    MyDeviceFragment target = this.target;
    // Throws on a second call, since the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // 清空所有控件引用
    target.mDeviceListContainer = null;
    // Each of the four fields set in the constructor is nulled, so the fragment no longer
    // references these views after unbind.
    target.smartRefreshLayout = null;
    target.refreshHeadView = null;
    target.mVCommonLayoutCoordinator = null;
  }
}
