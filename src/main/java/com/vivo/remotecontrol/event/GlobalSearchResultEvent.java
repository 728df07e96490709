/*
 * Holds a result code and a list of RemoteFileBean entries. The constructor fills both, and
 * setters let a holder overwrite either one later.
 */
package com.vivo.remotecontrol.event;

import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;

import java.util.List;

/**
 * description：手机全局搜索文件返回结果
 */
public class GlobalSearchResultEvent {
  private int code;
  private List<RemoteFileListResponseValue.RemoteFileBean> datas;

  public GlobalSearchResultEvent(int code, List<RemoteFileListResponseValue.RemoteFileBean> datas) {
    this.code = code;
    // The list reference is stored as given, so later changes the caller makes to that list show
    // through getDatas().
    this.datas = datas;
  }

  public int getCode() {
    return code;
  }

  public List<RemoteFileListResponseValue.RemoteFileBean> getDatas() {
    return datas;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setDatas(List<RemoteFileListResponseValue.RemoteFileBean> datas) {
    this.datas = datas;
  }
}
