/*
 * Bundles the state of one remote directory: the current file bean, every file in that directory,
 * and a list of route path strings. Both list setters copy the given list into a new ArrayList, so
 * later changes to the caller's list do not reach this object. A null argument is stored as null.
 */
package com.vivo.remotecontrol.entiy;

import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;

import java.util.ArrayList;
import java.util.List;

/** 远程目录下的结果包裹 */
public class RemoteDirState {

  private RemoteFileListResponseValue.RemoteFileBean currentRemoteFileBean;

  // 当前目录下的所有文件
  private List<RemoteFileListResponseValue.RemoteFileBean> remoteFileBeanListAll;

  private List<String> routePathList;

  public RemoteFileListResponseValue.RemoteFileBean getCurrentRemoteFileBean() {
    return currentRemoteFileBean;
  }

  public void setCurrentRemoteFileBean(
      RemoteFileListResponseValue.RemoteFileBean currentRemoteFileBean) {
    this.currentRemoteFileBean = currentRemoteFileBean;
  }

  public List<String> getRoutePathList() {
    return routePathList;
  }

  public void setRoutePathList(List<String> outRoutePathList) {
    List<String> tmpRoutePathList = null;
    if (outRoutePathList != null) {
      tmpRoutePathList = new ArrayList<>();
      tmpRoutePathList.addAll(outRoutePathList);
    }
    this.routePathList = tmpRoutePathList;
  }

  /**
   * Returns the stored list itself, so changes made through it change this object; the beans
   * inside are shared, because only the list is copied.
   */
  public List<RemoteFileListResponseValue.RemoteFileBean> getRemoteFileBeanListAll() {
    return remoteFileBeanListAll;
  }

  public void setRemoteFileBeanListAll(
      List<RemoteFileListResponseValue.RemoteFileBean> outRemoteFileBeanListAll) {
    List<RemoteFileListResponseValue.RemoteFileBean> tmpRemoteFileBeanListAll = null;
    if (null != outRemoteFileBeanListAll) {
      tmpRemoteFileBeanListAll = new ArrayList<>();
      tmpRemoteFileBeanListAll.addAll(outRemoteFileBeanListAll);
    }
    this.remoteFileBeanListAll = tmpRemoteFileBeanListAll;
  }
}
