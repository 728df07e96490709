/*
 * View contract for the connect screen: the presenter pushes history lists, toasts, dialogs, login
 * prompts and page launches through these methods.
 */
package remotecontrol.control;

import android.content.Intent;
import android.view.View;

import mvp.BaseView2;

import java.util.List;

/**
 * 远控连接页的视图接口
 */
public interface RemoteControlView extends BaseView2 {
    /**
     * Work to run once a check or a confirmation has passed.
     */
    interface Callback2 {
        void run();
    }

    void showHistoricalDevices(List historicalDevices);

    void showToast(String message);

    void showToast2(String message);

    void showConfirmDialog(String title, String message);

    /**
     * The presenter passes false for the login prompt and true for the add-device prompt.
     */
    void showConfirmDialog(View.OnClickListener listener, boolean isAdd);

    void showReloginRequired();

    boolean refreshAccountState();

    void showFileTransferPage();

    void launchIntent(Intent intent);
}
