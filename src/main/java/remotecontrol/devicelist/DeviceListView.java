/*
 * Callbacks the presenter uses to drive the device list screen: list updates, empty and error
 * states, loading, toasts, starting screens and reporting a changed result.
 */
package remotecontrol.devicelist;

import android.content.Intent;

import mvp.BaseView2;

import com.vivo.remotecontrol.database.bean.RemoteDevice;

import java.util.List;

/**
 * 设备列表界面回调
 */
public interface DeviceListView extends BaseView2 {

    /**
     * 刷新设备列表
     */
    void updateDeviceList(List<RemoteDevice> list, boolean isLoadSingle, boolean isLoadMore, String pullRefreshText, boolean isPullToRefreshEnabled);

    /**
     * 显示空列表
     */
    void showNoDevices();

    /**
     * Called by notifyResult after it stores a new result code and device.
     */
    void onResultChanged();

    void showPlanExceeded();

    void hideLoading();

    void startIntent(Intent intent);

    void showToast(String text);

    void showErrorPage(int failNetWork, int i);
}
