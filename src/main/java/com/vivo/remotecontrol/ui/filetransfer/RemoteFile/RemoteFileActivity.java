/*
 * Hosts the computer's file browser. createPresenter builds the RemoteFilePresenter, initViews
 * puts the two fragments into the split view and hands each the presenter, and initData starts the
 * transfer managers, registers for events and opens a search when the intent asks for one. The
 * presenter drives the screen through the RemoteControlView methods at the end, which mostly close
 * the loading dialog and refresh ContentMainFragment, each checking that fragment for null first.
 * Back closes the search page first, then lets the content fragment take it, then asks before
 * leaving. exitRemote disconnects transfers, destroys the presenter and stops the remote control
 * connection.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.dragdrop.DragAndDropDialog;
import app.model.DialogButtons;
import app.remote.RemoteControlService;
import app.remotecontrol.RemoteControlView;
import app.remotecontrol.RemoteFilePresenter;
import app.ui.shell.PanelCallback;
import app.ui.shell.SplitViewManager;
import app.util3.LogUtil2;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.RemoteDirState;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.event.GlobalSearchEvent;
import com.vivo.remotecontrol.event.GlobalSearchResultEvent;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.RemoteFileTitleView;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.SearchListFragment;
import com.vivo.rxui.view.sideview.SideView;
import com.vivo.rxui.view.splitview.impl.SplitView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The computer's files: the navigation list (SideFragment) beside the folder content
 * (ContentMainFragment) in a split view, with the search page above them. The activity owns the
 * RemoteFilePresenter that both panes read and is the view the presenter reports to.
 */
public class RemoteFileActivity extends BaseActivity<RemoteFilePresenter> implements RemoteControlView, PanelCallback {

    private static final String TAG = "RemoteFileActivity";

    /**
     * Told how far the side panel has slid in, from 0 (hidden) to 1 (shown).
     */
    public interface SideSlideListener {
        void onSideSlide(float percent);
    }

    public ConstraintLayout mRootView;
    /**
     * Found in initViews and bound to SplitViewManager, which onCollapse later asks to collapse.
     */
    public SplitView splitView;
    /**
     * The side-panel host of the split layouts that use one; null where the split view is used.
     */
    public SideView sideView;
    /**
     * Set through setTitleView and dropped by clearTitleView; getToolbarHeight returns 0 while it
     * is null.
     */
    public RemoteFileTitleView titleView;
    public SideFragment sideFragment;
    public ContentMainFragment contentMainFragment;
    /**
     * Not null exactly while the search page is open; onBackPressed and showPreview use it to
     * decide where back presses and results go.
     */
    public SearchListFragment searchListFragment;
    /**
     * Shown by openSearch and hidden by exitSearchMode.
     */
    public View searchContainer;
    /**
     * Kept so that a second delete request replaces the first dialog instead of stacking another
     * on it.
     */
    public Dialog deleteDialog;
    /**
     * Kept so that repeated back presses show only one leave dialog.
     */
    public Dialog finishDialog;
    public Callback callback;
    /**
     * The action waiting for the answer to the storage permission request; it is run and cleared
     * in onRequestPermissionsResult, and replaced if a second request comes first.
     */
    public Runnable pendingPermissionAction;
    /**
     * Set to true on this instance by recreate(), so code running while it is torn down can tell a
     * rebuild from a close.
     */
    public boolean recreating = false;

    @Override
    protected RemoteFilePresenter createPresenter() {
        // The activity is both the context and the RemoteControlView passed to the presenter.
        return new RemoteFilePresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remote_file;
    }

    @Override
    protected void initViews() {
        recreating = false;
        splitView = findViewById(R.id.remote_file_split_view);
        searchContainer = findViewById(R.id.remote_file_search_container);
        // Registers this screen's split view with the shared SplitViewManager, which onCollapse
        // calls later.
        SplitViewManager.getInstance().bind(this, splitView);
        sideFragment = SideFragment.newInstance();
        // Both fragments get the same presenter, once as the navigation controller and once as the
        // folder list's data model, so they read and change one shared state.
        sideFragment.setFileController(presenter);
        contentMainFragment = ContentMainFragment.newInstance();
        contentMainFragment.setFileDataModel(presenter);
        // Through the split view's stack: the navigation as its main pane, the folder content as its
        // root content, which takes the focus (a phone shows the focused pane only).
        splitView.getISplitStack().onStackChanged(sideFragment);
        splitView.getISplitStack().setSplitLayout(contentMainFragment, "tag_split_root_content_fragment",
                false, 0, -1, -1, -1, -1);
        // Runs the queued fragment transactions now, so both fragments are attached before
        // initData and before the presenter's first callbacks reach them.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    protected void initData() {
        // The file screen opens on a connected session: the upload and download managers start on it.
        presenter.onFileTransferConnected();
        // Takes the phone's global search for the computer (onGlobalSearchEvent).
        initBase();
        // A search handed in from outside (the global search) opens the search page at once.
        String searchKey = getIntent().getStringExtra("extra_file_search");
        // A null or empty key keeps the normal file view.
        if (!TextUtils.isEmpty(searchKey)) {
            openSearch(true);
        }
    }

    /** The phone's global search (through the provider) asks the connected computer; the answer goes back to it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalSearchEvent(GlobalSearchEvent event) {
        // Runs on the main thread, as the subscription requires; the result code and list are
        // posted back on the event bus as GlobalSearchResultEvent for whoever sent the search.
        presenter.searchFiles(0, 10, event.searchKey, null, null, 0, 0, false,
                (code, list) -> EventBus.getDefault().post(new GlobalSearchResultEvent(code, list)));
    }

    public void setTitleView(RemoteFileTitleView titleView) {
        this.titleView = titleView;
    }

    public void clearTitleView() {
        this.titleView = null;
    }

    public int getToolbarHeight() {
        return titleView != null ? titleView.getHeight() : 0;
    }

    public boolean isRecreating() {
        return recreating;
    }

    @Override
    public void recreate() {
        // Set before super.recreate, so it is already true while the old instance is being
        // destroyed.
        recreating = true;
        super.recreate();
    }

    /**
     * Shows the search page over the file panes; fromExternal takes the query from the start
     * intent.
     */
    public void openSearch(boolean fromExternal) {
        // A search opened from this screen starts with an empty query, and one from outside starts
        // with the intent's key; a missing key becomes "".
        String key = fromExternal ? getIntent().getStringExtra("extra_file_search") : "";
        // When the intent has no extra_come_from, the default 4 is passed through as it is.
        int from = getIntent().getIntExtra("extra_come_from", 4);
        searchListFragment = SearchListFragment.newInstance(from, key == null ? "" : key);
        // the search runs on the computer through this screen's presenter
        searchListFragment.setPresenter(presenter);
        // The container is shown first; the fragment then replaces any earlier one inside it.
        searchContainer.setVisibility(View.VISIBLE);
        // commitAllowingStateLoss lets this run even after the activity state has been saved, at
        // the cost of losing the change if the activity is later restored from that state.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.remote_file_search_container, searchListFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Closes the search page; refresh reloads the current folder, whose content a search action
     * may have changed.
     */
    public void exitSearchMode(boolean refresh) {
        // Nothing happens to the fragments when no search is open; the container is hidden either
        // way.
        if (searchListFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(searchListFragment).commitAllowingStateLoss();
            searchListFragment = null;
        }
        searchContainer.setVisibility(View.GONE);
        if (refresh) {
            presenter.refreshDirectory();
        }
    }

    public void refreshRemoteFileList() {
        presenter.refreshDirectory();
    }

    /**
     * Runs the action once the phone's storage may be written, asking for the permission first
     * where the system still grants it by request.
     */
    public void runWithPermission(Runnable action) {
        // Above API level 28 (Android 9) the action runs at once with no check, so the request
        // below is made only on Android 9 and older when the permission is missing.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                || android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
            action.run();
            return;
        }
        // A newer request overwrites an older pending action, so only the last one can run.
        pendingPermissionAction = action;
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Taken and cleared before it runs, so each action runs at most once and a denied request
        // leaves nothing behind.
        Runnable action = pendingPermissionAction;
        pendingPermissionAction = null;
        // Only the first result is checked, since only one permission is asked for; an empty
        // result, as from a cancelled request, runs nothing.
        if (action != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            action.run();
        }
    }

    public void showConfirmDialog(DialogInterface.OnClickListener listener) {
        // The confirm text becomes the title, with no message.
        showConfirmDialog(getString(R.string.confirm), "", listener);
    }

    public boolean isDeleteDialogShowing() {
        return deleteDialog != null && deleteDialog.isShowing();
    }

    /**
     * Asks before deleting the selected files; localFiles tells files received on the phone (the
     * recent tab) from files of the computer (the folder list and its search).
     */
    public void showDeleteDialog(boolean localFiles) {
        // An older delete dialog is dismissed first, so at most one is on screen.
        if (isDeleteDialogShowing()) {
            deleteDialog.dismiss();
        }
        deleteDialog = showDialog(true, getString(R.string.delete_file_confirm_title), "", getString(R.string.delete), "",
                getString(R.string.cancel), DialogButtons.POSITIVE, true, false, null, (dialog, which) -> {
                    // Only the positive button deletes; cancel does nothing.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // localFiles is captured when the dialog opens, so which list gets deleted
                        // is fixed at that moment.
                        if (localFiles) {
                            presenter.deleteLocalDownloads();
                        } else {
                            presenter.deleteSelectedRemoteFiles();
                        }
                    }
                });
    }

    public void showCreateFolderDialog() {
        EditText input = new EditText(this);
        // Kept to one line, so Enter cannot put a line break into the name.
        input.setSingleLine(true);
        showDialog(false, getString(R.string.create_folder), "", getString(R.string.ok), "", getString(R.string.cancel),
                DialogButtons.POSITIVE, true, false, input, (dialog, which) -> {
                    // Trimmed, so " a " becomes "a", and a name made only of spaces is ignored
                    // like an empty one.
                    String name = input.getText().toString().trim();
                    if (which == DialogInterface.BUTTON_POSITIVE && !TextUtils.isEmpty(name)) {
                        presenter.createDirectory(name);
                    }
                });
    }

    /**
     * Asks whether to leave the computer's files; leaving ends the session.
     */
    public void showFinishDialog() {
        // Another back press while the dialog is up does nothing.
        if (finishDialog != null && finishDialog.isShowing()) {
            return;
        }
        finishDialog = showDialog(true, getString(R.string.finish_remote_file_dialog_title),
                getString(R.string.finish_remote_file_dialog_content), getString(R.string.finish_remote_transfer), "",
                getString(R.string.cancel), DialogButtons.POSITIVE, true, false, null, (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        exitRemote();
                    }
                });
    }

    public void exitRemote() {
        LogUtil2.logInfo(TAG, "exitRemote");
        // Order: transfer managers first, then the presenter, then the remote control connection,
        // and only then does the screen close.
        presenter.onFileTransferDisconnected();
        presenter.onDestroy();
        RemoteControlService.getInstance(this).stopRemoteControlConnect();
        finish();
    }

    /**
     * Closed because another screen is opened from outside.
     */
    public void finishAndCloseExternal() {
        // Takes the same path as leaving through the dialog, but without asking.
        exitRemote();
    }

    @Override
    public void onCollapse() {
        // Hands the collapse to the shared SplitViewManager bound in initViews.
        SplitViewManager.getInstance().collapseStack();
    }

    @Override
    public void onBackPressed() {
        // Back order: close search without reloading; else let the content fragment take the
        // press; else ask before leaving.
        if (searchListFragment != null) {
            exitSearchMode(false);
            return;
        }
        if (contentMainFragment != null && contentMainFragment.onBackPressed()) {
            return;
        }
        showFinishDialog();
    }

    @Override
    protected void onDestroy() {
        // Only when the screen is really closing; on a rebuild isFinishing is false and the
        // presenter is left alone here.
        if (isFinishing()) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    // RemoteControlView: what the presenter reports.

    @Override
    public void setBusy(boolean busy) {
        // Refreshing is turned off while the presenter is busy and turned back on when busy is
        // false.
        if (contentMainFragment != null) {
            contentMainFragment.setRefreshEnabled(!busy);
        }
    }

    @Override
    public void updateFileList(boolean z, List list) {
        // Both arguments are ignored; the fragment redraws from the presenter it was given.
        if (contentMainFragment != null) {
            contentMainFragment.refreshList();
        }
    }

    @Override
    public void addFile(RemoteFileListResponseValue.RemoteFileBean remoteFileBean) {
        // The new file is not used here; the fragment reloads the whole list from the presenter.
        if (contentMainFragment != null) {
            contentMainFragment.refreshList();
        }
    }

    @Override
    public void handleBackPressed() {
        // Runs the same back order as the system back key.
        onBackPressed();
    }

    @Override
    public void updateDirState(RemoteDirState remoteDirState) {
        if (contentMainFragment != null) {
            // The root flag comes from the presenter, and remoteDirState is not read here.
            contentMainFragment.setIsRoot(presenter.isAtRoot());
            contentMainFragment.refreshDirPath();
            contentMainFragment.refreshList();
        }
    }

    /**
     * Asks the user, with the presenter's listener taking the answer.
     */
    @Override
    public void setDismissListener(DialogInterface.OnClickListener onClickListener) {
        showConfirmDialog(onClickListener);
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void clearSelection() {
        if (contentMainFragment != null) {
            // Only refreshes how the items' marks are drawn in the fragment.
            contentMainFragment.refreshMarkFileItems();
        }
    }

    @Override
    public void showLoading() {
        // Shown with an empty message.
        showLoadingDialog("");
    }

    @Override
    public void showEmptyState() {
        // Loading is dismissed first; the empty look comes from the list refresh, not from a
        // separate view.
        dismissLoadingDialog();
        if (contentMainFragment != null) {
            contentMainFragment.refreshList();
        }
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showShortToast(int resId) {
        // Resolves the resource and calls the string overload inherited from the base class.
        showShortToast(getString(resId));
    }

    @Override
    public void showInfo(String title, String message) {
        // Passes no listener to the dialog.
        showAlertDialog(title, message, null);
    }

    @Override
    public void showInfo(String message) {
        // This overload shows a toast, while the two-argument one shows a dialog.
        showToast(message);
    }

    @Override
    public void showAlertDialog(String title, String msg, String button, DialogInterface.OnClickListener onClickListener) {
        // The previous dialog is dismissed first, so these dialogs replace each other rather than
        // stack; the new one is stored in the inherited dialog field.
        dismissDialog();
        dialog = showDialog(true, title, msg, button, "", "", DialogButtons.POSITIVE, false, false, null, onClickListener);
    }

    @Override
    public void showChoiceDialog(String title, String message, String positiveBtn, DialogInterface.OnClickListener listener) {
        dismissDialog();
        // Adds a cancel button beside the given positive one.
        dialog = showDialog(true, title, message, positiveBtn, "", getString(R.string.cancel), DialogButtons.POSITIVE,
                true, false, null, listener);
    }

    @Override
    public void updateProgress(int progress, int total) {
        if (contentMainFragment != null) {
            // Only progress becomes the badge count; total is not used.
            contentMainFragment.setTransferBadgeCount(progress);
        }
    }

    @Override
    public void showPreview(int totalNum, int filterResId, int types, List<RemoteFileListResponseValue.RemoteFileBean> filteredFiles, int displayPosition) {
        // a search page's answer (searchFiles: result, page, tab, files, total) goes to its tab
        if (searchListFragment != null) {
            // While search is open the answer goes to the search page, and the folder list is left
            // as it is.
            searchListFragment.onSearchFinished(totalNum, filterResId, types, filteredFiles, displayPosition);
        } else if (contentMainFragment != null) {
            contentMainFragment.refreshList();
        }
    }

    /**
     * The message and up to three buttons (empty texts are left out); each click goes to every
     * callback.
     */
    @Override
    public void showTransferTasks(String title, String fileName, String namePre, String fisrtBtn, String secondBtn,
                                  DragAndDropDialog.DragAndDropCallback... callbacks) {
        dismissDialog();
        // fileName goes in the message slot; namePre goes where the other dialogs here put the
        // positive text, and secondBtn where they put cancel.
        dialog = showDialog(true, title, fileName, namePre, fisrtBtn, secondBtn, DialogButtons.POSITIVE, true, false, null,
                (dialogInterface, which) -> {
                    for (DragAndDropDialog.DragAndDropCallback transferCallback : callbacks) {
                        // Any button other than positive or negative goes to onNeutralClick.
                        // Example: with two callbacks, a positive click calls onPositiveClick on
                        // both, in the order given.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            transferCallback.onPositiveClick();
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            transferCallback.onNegativeClick();
                        } else {
                            transferCallback.onNeutralClick();
                        }
                    }
                });
    }

    @Override
    public void setViewMode(int mode) {
        // The loading dialog closes before the list is shown, on success and on failure alike.
        dismissLoadingDialog();
        if (contentMainFragment != null) {
            // the folder's listing arrived (or failed): the list leaves its loading state and shows it
            contentMainFragment.onFileListLoaded(mode);
            contentMainFragment.refreshList();
        }
    }

    @Override
    public void setSceneType(RemoteFileListResponseValue.RemoteFileBean dirBean) {
        if (contentMainFragment != null) {
            // a folder of the computer or its top level (no folder) is shown from now on
            contentMainFragment.setIsRoot(dirBean == null);
            contentMainFragment.onPathChanged(dirBean);
        }
    }

    @Override
    public void onDirCreated() {
        if (contentMainFragment != null) {
            contentMainFragment.refreshList();
        }
    }

    @Override
    public void checkBeforeDownload(Callback callback) {
        // The presenter's callback runs only once storage may be written; a denied request drops
        // it.
        runWithPermission(callback::run);
    }
}
