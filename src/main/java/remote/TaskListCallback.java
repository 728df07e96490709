/*
 * Typed list callback; fetchRemoteDevices relays both outcomes through it unchanged.
 */
package remote;

import java.util.List;

public interface TaskListCallback<T> {
    void onListLoaded(List<T> list);

    void onError(int errorCode, String errorMessage);
}
