/*
 * Screen-side operations that RemoteDevicePresenter calls to show errors, messages, retry prompts
 * and the current device.
 */
package app.remote.device;

import com.vivo.remotecontrol.database.bean.RemoteDevice;

import mvp.BaseView2;

public interface RemoteDeviceView extends BaseView2 {
    void showDefaultError();

    void removeDeviceView(RemoteDevice device);

    void showMessage(String message);

    void showError(String str);

    void showRetryTimes(int i);

    void updateDevice(RemoteDevice device);
}
