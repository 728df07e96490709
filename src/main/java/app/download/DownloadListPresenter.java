/*
 * Keeps a list of download records for a view, with no two sharing a unique string. Loads fill
 * files and uniqueKeys together, and removal deletes the entries in pendingMap from storage and
 * then from both collections. View callbacks are posted through ThreadUtils.runOnUiThread and
 * skipped when view is null. The constructor starts a background call that passes a cutoff three
 * months back.
 */
package app.download;

import android.content.Context;
import android.content.Intent;

import com.vivo.remotecontrol.base.BasePresenter;

import remote.RemoteDataManager;
import remote.RemoteListCallback;

import com.vivo.remotecontrol.database.bean.DownloadFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util3.ThreadUtils;
import app.util3.LogUtil2;

public class DownloadListPresenter extends BasePresenter<DownloadListView> {

    public RemoteDataManager downloadManager;

    /**
     * Kept in step with uniqueKeys: a record is added to files only if its unique string is not
     * yet in the set.
     */
    public List<DownloadFile> files = new ArrayList<>();
    public Set<String> uniqueKeys = new HashSet<>();
    /**
     * Keyed by the same strings held in uniqueKeys, since removeEntries uses each key for both
     * storage deletion and set removal.
     */
    public final HashMap<String, DownloadFile> pendingMap = new HashMap<>();

    public int pageIndex = 0;

    public DownloadListPresenter(DownloadListView view, Context context) {
        super(view, context);
        downloadManager = RemoteDataManager.getInstance(context.getApplicationContext());
        cleanExpiredRecords();
    }

    public void cleanExpiredRecords() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Calendar.add clamps the day of month, so a run on 31 May gives a cutoff at the
                // end of February.
                Calendar ca = Calendar.getInstance();
                ca.setTime(new Date());
                ca.add(Calendar.MONTH, -3);
                long time = ca.getTime().getTime();
                downloadManager.updateTimestamp(time, 0);
            }
        });

    }

    public void removeEntries() {
        // Returns early so deleteDevices is never called with an empty list.
        if (getPendingFiles().size() == 0) {
            return;
        }
        List<String> deviceList = new ArrayList<>();
        for (String key : getPendingFiles().keySet()) {
            deviceList.add(key);
        }
        // Storage deletion is called before the in-memory list changes, which are queued onto the
        // UI thread.
        downloadManager.deleteDevices(deviceList);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (String key : getPendingFiles().keySet()) {
                    files.remove(getPendingFiles().get(key));
                    uniqueKeys.remove(key);
                }
                // Cleared only after its values were used to remove records from files.
                pendingMap.clear();
                if (view != null) {
                    // onListEmpty fires before onDataChanged when the last record is removed.
                    if (files.size() == 0) {
                        view.onListEmpty();
                    }
                    view.onDataChanged();
                }
            }
        });
    }

    public List<DownloadFile> getFiles() {
        return files;
    }

    public HashMap<String, DownloadFile> getPendingFiles() {
        return pendingMap;
    }

    public void onNewIntent(Intent intent) {

    }

    public final void loadRecentFiles() {
        downloadManager.queryRange(0, 0, 1, 0, new RemoteListCallback() {
            @Override
            public void onListLoaded(List list) {
                // Replaces the whole list on each load; for example, two records sharing one
                // unique string leave only the first in files.
                files.clear();
                uniqueKeys.clear();
                for (DownloadFile file : (List<DownloadFile>) list) {
                    if (!uniqueKeys.contains(file.getUniqueStr())) {
                        files.add(file);
                        uniqueKeys.add(file.getUniqueStr());
                    }
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.onDataChanged();
                            view.onRecentFilesLoaded();
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil2.logError(tag, "initRecentSavedListData ");
            }
        });
    }


    /**
     * pageIndex is reset so any later paging starts again from zero.
     */
    public void refresh() {
        LogUtil2.logInfo(tag, "refreshData");
        files.clear();
        uniqueKeys.clear();
        pageIndex = 0;
        loadRecentFiles();
    }
}
