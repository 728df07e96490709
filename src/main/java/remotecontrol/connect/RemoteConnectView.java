/*
 * Callbacks the connect presenter uses to drive its screen: toasts, activity starts, state and
 * device refreshes, auth-page navigation.
 */
package remotecontrol.connect;

import android.content.Intent;

import mvp.BaseView2;

public interface RemoteConnectView extends BaseView2 {
    void refreshDeviceInfo();

    void onDeviceDeleted();

    void showShortToast(String str);

    void startActivity(Intent intent);

    void updateState();

    void openAuthPage(int i);

    void onConnectSuccess();
}
