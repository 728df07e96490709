package app.remotecontrol;

import android.content.DialogInterface;

import app.dragdrop.DragAndDropDialog;

import mvp.BaseView2;

import com.vivo.remotecontrol.entiy.RemoteDirState;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;

import java.util.List;

/**
 * View contract for the remote file browser, implemented by the UI layer.
 */
public interface RemoteControlView extends BaseView2 {
    void showLoadingDialog(String str);

    void dismissLoadingDialog();

    void setBusy(boolean busy);

    /**
     * The boolean is passed through as is; its meaning is set by the implementation.
     */
    void updateFileList(boolean z, List list);

    void addFile(RemoteFileListResponseValue.RemoteFileBean remoteFileBean);

    void handleBackPressed();

    void updateDirState(RemoteDirState remoteDirState);

    void setDismissListener(DialogInterface.OnClickListener onClickListener);

    void setCallback(Callback callback);

    void clearSelection();

    void showLoading();

    void showEmptyState();

    void hideLoading();

    /**
     * Takes an int, unlike the String overload below.
     */
    void showShortToast(int i);

    void showShortToast(String toast);

    void showInfo(String title, String message);

    void showAlertDialog(String title, String msg, String button, DialogInterface.OnClickListener onClickListener);

    void showChoiceDialog(String title, String message, String positiveBtn, DialogInterface.OnClickListener listener);

    /**
     * Reports progress as a count out of total, not as a percentage.
     */
    void updateProgress(int progress, int total);

    void showPreview(int totalNum, int filterResId, int types, List<RemoteFileListResponseValue.RemoteFileBean> filteredFiles, int displayPosition);
    /**
     * Callback with no arguments and no result, registered through setCallback.
     */
    interface Callback{
        void run();
    }

    /**
     * Takes a variable number of callbacks, so none at all is allowed.
     */
    void showTransferTasks(String title,String fileName,String namePre,String fisrtBtn,String secondBtn,DragAndDropDialog.DragAndDropCallback... callbacks);

    /** A short message for the user. */
    void showInfo(String message);

    /** Which of the list, empty and error states the file list shows. */
    void setViewMode(int mode);

    /** Shows the folder's kind (root, drive, plain folder) in the title. */
    void setSceneType(RemoteFileListResponseValue.RemoteFileBean dirBean);

    void onDirCreated();

    /** Checks what the download needs on the phone (storage access), then runs the callback. */
    void checkBeforeDownload(Callback callback);
}
