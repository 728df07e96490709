/*
 * Drives browsing of a remote device's directory tree for a FileBrowserView. currentBean is the
 * open directory, null meaning the root; allFiles holds its full listing and displayedFiles the
 * filtered subset shown. Entering a directory pushes a snapshot of the current level onto
 * dirStates and clears the lists, and backToPreDir restores a snapshot and truncates the stack.
 * refreshData fetches the listing for the current path, orders it and fixes up paths before
 * notifying the view.
 */
package app.filebrowser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.api.ApiCallback;
import com.vivo.remotecontrol.base.BasePresenter;
import app.event.RemoteFileListApi;
import app.remotecontrol.RemoteFileFilter;
import app.util3.LogUtil2;
import remote.RemoteDataManager;

import com.vivo.remotecontrol.entiy.RemoteDirState;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue.RemoteFileBean;
import com.vivo.remotecontrol.entiy.api.ResponseData;

import java.util.ArrayList;
import java.util.List;

public class FileBrowserPresenter extends BasePresenter {
    /**
     * Names of the entered directories, one per level below the starting point.
     */
    public final List routePathList = new ArrayList<>();
    public final List allFiles = new ArrayList();
    public final List displayedFiles = new ArrayList();
    /**
     * Stack of snapshots, one per goToDir, each capturing the level that was left.
     */
    public final List dirStates = new ArrayList();
    public final RemoteFileListApi fileRepository = new RemoteFileListApi();
    public RemoteFileListResponseValue.RemoteFileBean currentBean;
    public boolean isMacDevice = false;
    public RemoteFileFilter sorter = new RemoteFileFilter();
    public int sortMode = 0;

    public FileBrowserPresenter(FileBrowserView view, Context context) {
        super(view, context);
    }

    /**
     * Captures the current directory, route and full listing so backToPreDir can return to this
     * level without a new request.
     */
    private void saveDirState() {
        RemoteDirState RemoteDirState = new RemoteDirState();
        RemoteDirState.setCurrentRemoteFileBean(currentBean);
        RemoteDirState.setRoutePathList(routePathList);
        RemoteDirState.setRemoteFileBeanListAll(allFiles);
        dirStates.add(RemoteDirState);
    }

    public void filterFiles(String filterKey) {
        // An empty key restores the full listing and notifies the view at once; otherwise
        // filtering goes through the sorter and the view is told in onFilterResult.
        if (TextUtils.isEmpty(filterKey)) {
            displayedFiles.clear();
            displayedFiles.addAll(allFiles);
            if (view != null) {
                ((FileBrowserView) view).onFilterApplied(filterKey);
                return;
            }
            return;
        }
        sorter.updateAndFilter(allFiles, filterKey, (seq, list) -> onFilterResult(filterKey, seq, list));
    }

    public final void onFilterResult(String filterKey, CharSequence s, List list) {
        displayedFiles.clear();
        // A null result leaves the displayed list empty.
        if (list != null) {
            displayedFiles.addAll(list);
        }
        if (view != null) {
            ((FileBrowserView) view).onFilterApplied(filterKey);
        }
    }

    /**
     * position indexes dirStates, whose entry i is the level left by the (i+1)th goToDir: after
     * entering A then B the stack holds root and A, and position 1 restores A and leaves only
     * root.
     */
    public void backToPreDir(int position, String name) {
        LogUtil2.logInfo(tag, "backToPreDir position = " + position + ", path = " + name);
        RemoteDirState dirState = getDirState(position);
        if (dirState == null) {
            app.util3.LogUtil2.logError(tag, "backToPreDir error remoteDirState = null");
            return;
        }
        // The chosen snapshot is dropped along with every deeper one, since the restored level
        // becomes current again.
        removeDirStatesFrom(position);
        currentBean = dirState.getCurrentRemoteFileBean();
        routePathList.clear();
        List<String> pathList = dirState.getRoutePathList();
        if (pathList != null) {
            routePathList.addAll(pathList);
        }
        allFiles.clear();
        displayedFiles.clear();
        List<RemoteFileBean> fileBeans = dirState.getRemoteFileBeanListAll();
        if (fileBeans != null) {
            allFiles.addAll(fileBeans);
            displayedFiles.addAll(fileBeans);
        }
        if (view != null) {
            ((FileBrowserView) view).onDirRestored(dirState);
        }
    }

    public String getCurrentDirPath() {
        // At the root the path is "/" for a Mac device and "root" otherwise.
        String currentDirPath = isMacDevice ? "/" : "root";
        return currentBean != null ? currentBean.getPath() : currentDirPath;
    }

    public RemoteDirState getDirState(int index) {
        if (index < 0 || index >= dirStates.size()) {
            LogUtil2.logInfo(tag, "backToPreDir error position = " + index + ", stateListSize = " + dirStates.size());
            return null;
        }
        return (RemoteDirState) dirStates.get(index);
    }

    public List getDisplayedFiles() {
        return displayedFiles;
    }

    public List getRoutePathList() {
        return routePathList;
    }

    public void goToDir(RemoteFileBean remoteFileBean) {
        // Entries of type "file" can't be entered; anything else counts as a directory.
        if (remoteFileBean == null || "file".equals(remoteFileBean.getType())) {
            return;
        }
        // The snapshot is taken before currentBean and the route change, so it records the parent
        // level.
        saveDirState();
        LogUtil2.logInfo(tag, "goToDir path = " + remoteFileBean.getPath());
        currentBean = remoteFileBean;
        routePathList.add(remoteFileBean.getName());
        // Both lists are emptied; the new directory's listing comes from refreshData.
        allFiles.clear();
        displayedFiles.clear();
        if (view != null) {
            ((FileBrowserView) view).onDirEntered(currentBean);
        }
    }

    public void loadFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The deviceType extra defaults to 1; only the value 3 marks a Mac device.
        sortMode = RemoteDataManager.getInstance(context).getSortType();
        currentBean = intent.getParcelableExtra("remote_file_bean");
        isMacDevice = intent.getIntExtra("deviceType", 1) == 3;
    }

    public boolean isRoot() {
        return currentBean == null;
    }

    public void refreshData() {
        LogUtil2.logInfo(tag, "refreshData");
        // Remembers the directory being listed so a response arriving after navigation elsewhere
        // is recognised by reference and discarded.
        RemoteFileListResponseValue.RemoteFileBean captured = currentBean;
        String currentDirPath = getCurrentDirPath();
        // The final flag passed to requestFileList is true only when listing the root of a Mac
        // device.
        fileRepository.requestFileList(currentDirPath, new ApiCallback() {
            public void onSuccess(Object obj) {
                ResponseData responseData = (ResponseData) obj;
                LogUtil2.logInfo(tag, "refreshData onSuccess  currentDirPath = " + currentDirPath);
                // A stale, null or valueless response changes nothing and does not notify the
                // view.
                if (captured != currentBean) {
                    app.util3.LogUtil2.logError(tag, "refreshData dir already change ！currentDirPath = " + currentDirPath);
                } else if (responseData == null) {
                    app.util3.LogUtil2.logError(tag, "refreshData onSuccess response == null currentDirPath = " + currentDirPath);
                } else {
                    RemoteFileListResponseValue remoteFileListResponseValue = (RemoteFileListResponseValue) responseData.getValue();
                    if (remoteFileListResponseValue == null) {
                        app.util3.LogUtil2.logError(tag, "refreshData onSuccess remoteFileListResponseValue == null currentDirPath = " + currentDirPath);
                        return;
                    }
                    allFiles.clear();
                    List<RemoteFileBean> list = remoteFileListResponseValue.getList();
                    if (list != null && !list.isEmpty()) {
                        // 目录排在文件前面
                        List<RemoteFileBean> list2 = new ArrayList<>();
                        List<RemoteFileBean> list3 = new ArrayList<>();
                        // Both groups keep the server's relative order, so [f1, d1, f2, d2]
                        // becomes [d1, d2, f1, f2].
                        for (RemoteFileBean remoteFileBean : list) {
                            if ("file".equals(remoteFileBean.getType())) {
                                list3.add(remoteFileBean);
                            } else {
                                list2.add(remoteFileBean);
                            }
                        }
                        allFiles.addAll(list2);
                        allFiles.addAll(list3);
                    }
                    displayedFiles.clear();
                    // Inside a directory every entry gets jointDirToPath with the directory path
                    // plus calcExt; at a Mac root only entries with an empty path get
                    // jointBaseDirToPathForMac, though all get calcExt; at a non-Mac root neither
                    // step runs.
                    if (currentBean != null) {
                        for (RemoteFileBean remoteFileBean2 : (List<RemoteFileBean>) allFiles) {
                            if (remoteFileBean2 != null) {
                                remoteFileBean2.jointDirToPath(currentBean.getPath());
                                remoteFileBean2.calcExt();
                            }
                        }
                    } else if (isMacDevice) {
                        for (RemoteFileBean remoteFileBean3 : (List<RemoteFileBean>) allFiles) {
                            if (TextUtils.isEmpty(remoteFileBean3.getPath()) && TextUtils.isEmpty(remoteFileBean3.getPath())) {
                                remoteFileBean3.jointBaseDirToPathForMac();
                            }
                            remoteFileBean3.calcExt();
                        }
                    }
                    displayedFiles.addAll(allFiles);
                    if (view != null) {
                        ((FileBrowserView) view).onDataChanged();
                    }
                }
            }

            // On failure the lists keep whatever they held, which right after goToDir is nothing,
            // and the view is still told to refresh.
            public void onFail(int code, String message) {
                app.util3.LogUtil2.logError(tag, "refreshData onFail code = " + code + ", msg = " + message + "currentDirPath = " + currentDirPath);
                if (view != null) {
                    ((FileBrowserView) view).onDataChanged();
                }
            }
        }, isMacDevice && captured == null);
    }

    /**
     * Truncates the stack from index onward; index 0 empties it and an out-of-range index only
     * logs.
     */
    public void removeDirStatesFrom(int index) {
        if (index >= 0 && index < dirStates.size()) {
            if (index == 0) {
                dirStates.clear();
                return;
            }
            while (index < dirStates.size()) {
                dirStates.remove(index);
            }
            return;
        }
        LogUtil2.logInfo(tag, "removeDirState error position = " + index + ", stateListSize = " + dirStates.size());
    }
}
