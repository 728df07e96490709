/*
 * Typed list result, or an int error code and message.
 */
package remote;

import java.util.List;

public interface RemoteListCallback<T> {
    void onListLoaded(List<T> list);

    void onError(int errorCode, String errorMessage);
}
