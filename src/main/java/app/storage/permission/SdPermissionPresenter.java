/*
 * Actions the SD card permission screen asks of its presenter: attach, grant result, cancel,
 * refresh, open folders, destroy.
 */
package app.storage.permission;

import android.content.Context;
import android.net.Uri;

public interface SdPermissionPresenter {
    void attach(Context context, SdPermissionView view);

    void onPermissionResult(Uri uri, int takeFlags);

    void onCancel();

    void openDirectory(String path);

    public void openDataDirectory();

    void destroy();

    void refreshState();
}
