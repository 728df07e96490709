/*
 * Persists remote-device records through RemoteDataManager. saveRemoteDevice waits, then stores a
 * device and a matching historical entry on the main thread, and announces that entry over
 * EventBus. updateDevicePassword loads the saved devices asynchronously and rewrites the password
 * of the first one with the given code.
 */
package com.vivo.remotecontrol.helper;

import org.greenrobot.eventbus.EventBus;
import android.content.Context;
import android.text.TextUtils;

import app.util3.ThreadUtils;
import app.util3.VivoAccountManager;

import com.vivo.remotecontrol.database.bean.HistoricalDevice;
import com.vivo.remotecontrol.database.bean.RemoteDevice;
import com.vivo.remotecontrol.event.UpdateHistoricalDeviceEvent;

import java.util.List;

import remote.RemoteDataManager;
import remote.TaskListCallback;

public abstract class RemoteDeviceHelper {

    public static void saveRemoteDevice(final Context context, final RemoteDevice remoteDevice) {
        if (context == null || remoteDevice == null) {
            return;
        }
        // The device's fields are read only when the runnable runs, 500 ms later, so changes made
        // to remoteDevice in the meantime are what get saved; the stored and the posted historical
        // entries are built separately from the same three fields.
        ThreadUtils.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                RemoteDataManager.getInstance(context).saveDevice(new RemoteDevice(remoteDevice));
                RemoteDataManager.getInstance(context).saveHistoricalDevice(
                        new HistoricalDevice(remoteDevice.getDeviceCode(), remoteDevice.getPassword(), remoteDevice.getNickName()));
                EventBus.getDefault().post(new UpdateHistoricalDeviceEvent(
                        new HistoricalDevice(remoteDevice.getDeviceCode(), remoteDevice.getPassword(), remoteDevice.getNickName())));
            }
        }, 500L);
    }

    public static void updateDevicePassword(final Context context, final String deviceCode, final String password) {
        if (context == null || TextUtils.isEmpty(deviceCode) || TextUtils.isEmpty(password)
                || !VivoAccountManager.getInstance().isLoggedIn()) {
            return;
        }
        RemoteDataManager.getInstance(context).getRemoteDevices(new TaskListCallback() {
            @Override
            public void onListLoaded(List list) {
                if (list == null || list.isEmpty()) {
                    return;
                }
                for (Object item : list) {
                    RemoteDevice device = (RemoteDevice) item;
                    // Only the first device with a matching code is updated, and later duplicates
                    // keep their old password. A null or empty list, or a load error, leaves
                    // storage unchanged.
                    if (deviceCode.equals(device.getDeviceCode())) {
                        device.setPassword(password);
                        RemoteDataManager.getInstance(context).saveDevice(device);
                        break;
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {

            }
        });
    }
}
