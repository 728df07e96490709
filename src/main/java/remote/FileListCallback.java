/*
 * Same shape as DeviceListCallback: a raw List, or a code and message.
 */
package remote;

import java.util.List;

public interface FileListCallback {
    void onListLoaded(List list);

    void onError(int errorCode, String errorMessage);
}
