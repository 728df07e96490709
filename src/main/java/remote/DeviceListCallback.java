/*
 * Receives a raw List on success, or an int code and message.
 */
package remote;

import java.util.List;

public interface DeviceListCallback {
    void onListLoaded(List list);

    void onError(int errorCode, String errorMessage);
}
