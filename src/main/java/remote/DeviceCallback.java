/*
 * Receives one typed DeviceInfo result, or an error message on failure.
 */
package remote;

import com.vivo.remotecontrol.database.bean.DeviceInfo;

public interface DeviceCallback<T extends DeviceInfo> {
    void onDeviceInfo(T info);
    void onDeviceError(String errorMessage);
}
