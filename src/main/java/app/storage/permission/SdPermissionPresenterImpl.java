/*
 * Decides what the SD card storage screen shows and records in PrefsUtil whether SD card mode is
 * on. attach stores the context and view and then runs checkState. The folder-grant result reaches
 * onPermissionResult and a cancel reaches onCancel, and both update that mode and the view. Each
 * view call is guarded by a null check, so a missing view only skips the display updates.
 */
package app.storage.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.remotecontrol.R;

/**
 * desc：处理逻辑业务
 */

public class SdPermissionPresenterImpl implements SdPermissionPresenter {

    public Context context;
    public SdPermissionView view;

    @Override
    public void attach(Context context, SdPermissionView view) {
        this.context = context;
        this.view = view;

        app.util3.PrefsUtil.getStoragePath(context);

        checkState();
    }

    @Override
    public void onPermissionResult(Uri uri, int takeFlags) {
        // A result is taken only for a non-null, non-empty external tree URI while external
        // storage is present; anything else is ignored without a message.
        if (uri == null || !app.util3.SdCardFileUtils.isExternalTree(uri) || !app.util3.StorageManagerUtil.hasExternalStorage(context) || TextUtils.isEmpty(uri.toString())) {
            return;
        }
        // A takeFlags of -1 counts as no usable grant.
        if (takeFlags == -1) return;
        // The grant is persisted before SD card mode is turned on; the view then moves to step 1
        // and shows the path.
        app.util3.SdCardFileUtils.persistUriPermission(Uri.parse(uri.toString()), takeFlags);
        app.util3.PrefsUtil.setSdCardMode(context, true);

        if (view != null) {
            view.showPath(buildPathText());
            view.setStep(1);
        }
    }

    @Override
    public void onCancel() {
        // Cancelling turns SD card mode off as well as showing the unauthorized state.
        app.util3.PrefsUtil.setSdCardMode(context, false);
        if (view != null) {
            view.showNotAuthorized();
        }
    }

    /**
     * An unmounted card ends at step 0 as unsupported before any loading state is shown. A mounted
     * card shows loading, then stays at step 0 unless SD card mode is on, and reaches step 1 with
     * the path only when it is.
     */
    private void checkState() {
        if (!app.util3.StorageManagerUtil.isExternalStorageMounted()) {
            if (view != null) {
                view.showUnsupportedState();
                view.showNotAuthorized();
                view.setStep(0);
            }
            return;
        }

        if (view != null) {
            view.showLoading();
        }

        if (!app.util3.PrefsUtil.isSdCardMode(context)) {
            if (view != null) {
                view.showNotAuthorized();
                view.setStep(0);
            }
            return;
        }

        if (view != null) {
            view.showPath(buildPathText());
            view.setStep(1);
        }
    }

    @Override
    public void refreshState() {
        // Does nothing when no external storage is present.
        if (app.util3.StorageManagerUtil.hasExternalStorage(context)) {
            // If the storage is exempt from scoped storage and a test write succeeds, SD card mode
            // is turned on directly, without the picker.
            if (app.util3.SdCardFileUtils.isScopedStorageExempt() && app.util3.SdCardFileUtils.testSdCardWritable()) {
                app.util3.PrefsUtil.setSdCardMode(context, true);
            } else {
                // The cast below needs context to be an Activity.
                if (view != null) {
                    view.setStep(0);
                }
                // The card is then written through a folder tree that the user grants in the
                // system's folder picker; the screen hands its answer (request 1) to
                // onPermissionResult, which takes the SD card choice.
                ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 1);
                return;
            }

            if (view != null) {
                view.showPath(buildPathText());
            }
        }
    }

    /**
     * Removes the card root from the app folder path and puts the storage label in front. Example:
     * card "/storage/X" and folder "/storage/X/data/app" give "/data/app" after the label. replace
     * drops every occurrence of the root, and the result is then wrapped for right-to-left
     * display.
     */
    private String buildPathText() {
        String sdCardDir = app.util3.StorageManagerUtil.getExternalStoragePath(context);
        String targetDir = app.util3.FileUtils2.getRemoteControlDir(context);
        String tmp = targetDir.replace(sdCardDir, "");
        String sdrPath = context.getString(R.string.storage_data_root_path);
        return app.util3.FileUtils2.wrapRtlPath(sdrPath + tmp);
    }

    public void openDirectory(String directory) {
        String dir = app.util3.FileUtils2.getSaveDir(context, directory);
        Intent intent = app.util3.FileUtils2.createOpenDirectoryIntent(context, dir);
        if (intent != null) {
            // FLAG_ACTIVITY_NEW_TASK lets the activity start even when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openDataDirectory() {
        Intent intent = app.util3.FileUtils2.createOpenDirectoryIntent(context, app.util3.FileUtils2.getRemoteControlDir(context));
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Also unregisters from the default EventBus; after this the presenter has no context, so it
     * cannot be used again.
     */
    public void destroy() {
        context = null;
        view = null;
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
