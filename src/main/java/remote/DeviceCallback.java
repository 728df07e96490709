package remote;

import com.vivo.remotecontrol.database.bean.DeviceInfo;

/**
 * Receives device information or an error message from a device registration.
 */
public interface DeviceCallback {
    void onDeviceInfo(DeviceInfo info);
    void onDeviceError(String errorMessage);
}
