/*
 * Holds the state of one remote folder page. parseIntent reads the folder and device, loadFileList
 * requests the folder, and showLoaded converts each reply entry into the display bean while
 * keeping the raw entry by path. loadedList is the whole sorted folder and fileList the part
 * matching the last search; sorting and searching rewrite fileList in place, so the adapter
 * sharing it learns of changes only through the view callbacks. selectedMap survives reloads but
 * is trimmed to paths still present, and downloadFiles maps display beans back to raw entries by
 * path before queuing them.
 */
package com.vivo.remotecontrol.ui.filetransfer.remotelist;

import android.content.Context;
import android.content.Intent;

import app.api.ApiCallback;
import app.bralenix.BraleNixManager;
import app.event.RemoteFileListApi;
import app.util3.LogUtil2;
import app.util3.NetworkUtils2;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BasePresenter;
import com.vivo.remotecontrol.database.bean.RemoteDevice;
import com.vivo.remotecontrol.entiy.api.RemoteFileListRequestInfo;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.entiy.api.ResponseData;
import com.vivo.remotecontrol.entiy.msg.RemoteFileListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Lists one folder of the computer for RemoteFileListActivity (the top level when the intent
 * names no folder), filters it by name, sorts it by name (0) or time (1) and queues the chosen
 * files with BraleNixManager. fileList and selectedMap are shared with the screen's adapter.
 */
public class RemoteFileListPresenter extends BasePresenter<RemoteFileListView> {
    public final RemoteFileListApi fileListApi = new RemoteFileListApi();
    /**
     * What the list shows: loadedList filtered by the last search keyword, kept in the current
     * sort order.
     */
    public final List<RemoteFileListResponse.RemoteFileBean> fileList = new ArrayList<>();
    /**
     * Keys must be the entry path (the bean's getDir), the same keys as sourceBeans, or
     * showLoaded's trim drops the selection on the next load.
     */
    public final HashMap<String, RemoteFileListResponse.RemoteFileBean> selectedMap = new HashMap<>();
    /**
     * The folder's entries as the computer sent them, keyed by path: the download queue takes
     * these.
     */
    public final HashMap<String, RemoteFileListResponseValue.RemoteFileBean> sourceBeans = new HashMap<>();
    /**
     * The whole folder after the last successful load, sorted; search always filters from this
     * list, so a narrower keyword can later be widened again.
     */
    public final List<RemoteFileListResponse.RemoteFileBean> loadedList = new ArrayList<>();
    /**
     * Null at the top level; otherwise its getDir is the folder that loadFileList requests.
     */
    public RemoteFileListResponse.RemoteFileBean currentFileBean;
    public RemoteDevice remoteDevice;
    /**
     * 0 sorts by name and any other value by newest modification time, as sortList shows.
     */
    public int sortType = 0;

    public RemoteFileListPresenter(RemoteFileListView view, Context context) {
        super(view, context);
    }

    public void parseIntent(Intent intent) {
        // Either extra may be absent, leaving its field null; a null folder bean means the top
        // level.
        currentFileBean = intent.getParcelableExtra("remote_file_bean");
        remoteDevice = intent.getParcelableExtra("remote_device");
        // the folder loads as the screen opens, under its refresh spinner
        if (view != null) {
            view.showRefreshing();
        }
    }

    public boolean isRootDir() {
        return currentFileBean == null;
    }

    public RemoteFileListResponse.RemoteFileBean getCurrentFileBean() {
        return currentFileBean;
    }

    public RemoteDevice getRemoteDevice() {
        return remoteDevice;
    }

    public List<RemoteFileListResponse.RemoteFileBean> getFileList() {
        return fileList;
    }

    public HashMap<String, RemoteFileListResponse.RemoteFileBean> getSelectedMap() {
        return selectedMap;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
        // Both lists are re-sorted, so an active search keeps its filter and the full list is
        // already in the new order when the search is cleared. Passing the current type still
        // sorts again and scrolls to the top.
        sortList(loadedList);
        sortList(fileList);
        if (view != null) {
            view.refreshListToTop();
        }
    }

    public void loadFileList() {
        // ROOT_PATH is requested exactly when isRootDir is true.
        String dir = currentFileBean == null ? RemoteFileListRequestInfo.ROOT_PATH : currentFileBean.getDir();
        fileListApi.requestFileList(dir, new ApiCallback<ResponseData>() {
            @Override
            public void onSuccess(ResponseData result) {
                // A null result, or a value of another type, stops the spinner but leaves the
                // lists exactly as they were.
                Object value = result == null ? null : result.getValue();
                if (value instanceof RemoteFileListResponseValue) {
                    showLoaded(((RemoteFileListResponseValue) value).getList());
                } else if (view != null) {
                    view.finishRefresh();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // A failed request also keeps the previous contents; only the spinner is stopped.
                LogUtil2.logError(tag, "loadFileList fail " + errorCode + " " + errorMessage);
                if (view != null) {
                    view.finishRefresh();
                }
            }
        }, true);
    }

    private void showLoaded(List<RemoteFileListResponseValue.RemoteFileBean> list) {
        // Both containers are rebuilt from scratch, so a reload replaces entries rather than
        // merging them.
        loadedList.clear();
        sourceBeans.clear();
        if (list != null) {
            for (RemoteFileListResponseValue.RemoteFileBean source : list) {
                RemoteFileListResponse.RemoteFileBean bean = new RemoteFileListResponse.RemoteFileBean();
                bean.setName(source.getName());
                // The display bean's dir carries the entry's full path; downloadFiles and the
                // selection trim both look entries up by it.
                bean.setDir(source.getPath());
                bean.setType(source.getType());
                bean.setSize(source.getSize());
                bean.setExt(source.getExt());
                bean.setMtime(source.getTime());
                loadedList.add(bean);
                // Two entries with the same path both stay in loadedList, but sourceBeans keeps
                // only the later one.
                sourceBeans.put(source.getPath(), source);
            }
        }
        sortList(loadedList);
        // fileList is reset to the whole folder, which drops any search filter the screen had
        // applied before the reload.
        fileList.clear();
        fileList.addAll(loadedList);
        // Entries that left the folder cannot stay selected.
        selectedMap.keySet().retainAll(sourceBeans.keySet());
        if (view != null) {
            view.finishRefresh();
        }
    }

    /**
     * Keeps the entries whose name holds the keyword, ignoring case; an empty keyword shows the
     * whole folder again.
     */
    public void search(String keyword) {
        // Each keyword is applied to the full folder, not on top of the previous result, and
        // loadedList's order is kept. Example: {Report.pdf, notes.txt} with keyword "REP" keeps
        // only Report.pdf, and an entry with a null name never matches a non-empty keyword.
        fileList.clear();
        for (RemoteFileListResponse.RemoteFileBean bean : loadedList) {
            if (keyword == null || keyword.isEmpty()
                    || (bean.getName() != null && bean.getName().toLowerCase().contains(keyword.toLowerCase()))) {
                fileList.add(bean);
            }
        }
        if (view != null) {
            view.showSearchResult(keyword);
        }
    }

    /**
     * Name order for sort type 0, newest first for 1.
     */
    private void sortList(List<RemoteFileListResponse.RemoteFileBean> list) {
        if (sortType == 0) {
            // String.valueOf keeps a null name from throwing; it compares as the text "null".
            // Example: "b.txt" and "A.doc" sort as A.doc, b.txt.
            Collections.sort(list, (a, b) -> String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName())));
        } else {
            // Comparing b to a gives descending times: entries with mtimes 100 and 300 come out
            // with the 300 one first.
            Collections.sort(list, (a, b) -> Long.compare(b.getMtime(), a.getMtime()));
        }
    }

    /**
     * Asks the screen to confirm the chosen files; on a mobile network it asks whether to use it.
     */
    public void checkAndDownload() {
        // Copies the selection, so the list handed to the dialog is not affected if selectedMap
        // changes while the dialog is open.
        List<RemoteFileListResponse.RemoteFileBean> files = new ArrayList<>(selectedMap.values());
        if (view == null) {
            return;
        }
        if (files.isEmpty()) {
            // An empty selection still goes through confirmDownload, with the nothing-to-download
            // message and an empty list.
            view.confirmDownload(context.getString(R.string.no_available_file_can_be_downloaded), files);
        } else if (NetworkUtils2.isMobileNetwork()) {
            // Only a mobile network is singled out; any other connection state gets the normal
            // confirmation.
            view.showNoWifiDialog(context.getString(R.string.no_wifi_use_mobile_data), files);
        } else {
            view.confirmDownload(context.getString(R.string.download_tasks_wait), files);
        }
    }

    public void downloadFiles(List<RemoteFileListResponse.RemoteFileBean> files) {
        List<RemoteFileListResponseValue.RemoteFileBean> tasks = new ArrayList<>();
        for (RemoteFileListResponse.RemoteFileBean file : files) {
            // Files whose path is no longer in sourceBeans, for example after a reload removed
            // them, are skipped without notice; if none remain, addDownloadTasks is still called
            // with an empty list.
            RemoteFileListResponseValue.RemoteFileBean source = sourceBeans.get(file.getDir());
            if (source != null) {
                tasks.add(source);
            }
        }
        // Condition 0: a normal download.
        BraleNixManager.getInstance().addDownloadTasks(tasks, 0);
        if (view != null) {
            // Multi-select is left whether or not any task was found.
            view.exitMultiSelect();
        }
    }

    /**
     * The user agreed to use mobile data for these files.
     */
    public void downloadOnMobileNetwork(List<RemoteFileListResponse.RemoteFileBean> files) {
        // The download itself is identical to the Wi-Fi path; the network choice only decides
        // which dialog came first.
        downloadFiles(files);
    }
}
