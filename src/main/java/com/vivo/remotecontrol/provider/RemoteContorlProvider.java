/*
 * Answers three content URIs: a global file search, the remote connection state, and the code of
 * the first device in a fetched list. Each answer is a MatrixCursor with the nine columns in
 * columns. A search query posts events on the default EventBus and blocks until onMessageEvent,
 * registered in onCreate, fills the shared cursor field and counts down searchLatch. The
 * device-code query blocks on its own latch until RemoteDataManager calls back. query is
 * synchronized, so queries run one at a time, while onMessageEvent runs on the main thread and
 * writes the same field.
 */
package com.vivo.remotecontrol.provider;

import prefs.PreferenceStore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import app.remote.RemoteControlService;
import app.remotecontrol.ui.RemoteControlPresenter;
import app.util3.LogUtil2;

import com.vivo.remotecontrol.database.bean.HistoricalDevice;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.event.AppLifecycleEvent;
import com.vivo.remotecontrol.event.GlobalSearchEvent;
import com.vivo.remotecontrol.event.GlobalSearchResultEvent;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import remote.DeviceListCallback;
import remote.RemoteDataManager;

import remotecontrol.manager.CursorManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteContorlProvider extends ContentProvider {

    public String tag = getClass().getSimpleName();
    public MatrixCursor cursor;
    /**
     * Created anew for each search query and null before the first one; onMessageEvent counts it
     * down only when it is set.
     */
    public CountDownLatch searchLatch;
    public RemoteDataManager deviceConnector;

    /**
     * Every row array below follows this order: index 6 is the connection flag (1 or 0), index 7
     * is the stored disconnect timeout, and index 8 is an error code, where -1 marks a search made
     * while not connected.
     */
    public String[] columns = {"fileName", "fileTime", "filePath", "fileSize",
            "deviceName", "deviceCode", "connectState", "disconnectTime", "errorCode"};

    /**
     * Maps the three paths under the provider authority to the codes switched on in query; any
     * other URI matches NO_MATCH.
     */
    public static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int GET_DEVICE_CODE = 2;
    private static final int GET_REMOTE_STATE = 3;
    private static final int GET_KEYWORD = 1;

    static {
        uriMatcher.addURI("com.vivo.remotecontrol.provider", "remoteSearch", GET_KEYWORD);
        uriMatcher.addURI("com.vivo.remotecontrol.provider", "remoteGetDeviceCode", GET_DEVICE_CODE);
        uriMatcher.addURI("com.vivo.remotecontrol.provider", "remoteGetState", GET_REMOTE_STATE);
    }

    @Override
    public boolean onCreate() {
        LogUtil2.logInfo(tag, "RemoteContorlProvider onCreate");
        // onMessageEvent is delivered only after this registration; shutdown undoes it.
        EventBus.getDefault().register(this);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GlobalSearchResultEvent globalSearchResultEvent) {
        LogUtil2.logInfo(tag, "receive searchResult");
        List<RemoteFileListResponseValue.RemoteFileBean> datas = globalSearchResultEvent.getDatas();
        // A fresh cursor replaces the shared one; with null or empty results it stays empty.
        cursor = new MatrixCursor(columns);
        if (datas != null && !datas.isEmpty()) {
            LogUtil2.logInfo(tag, "search result size : " + datas.size());
            CursorManager.getInstance().setHistoryList(datas);
            // Read once per result and copied into the disconnectTime column of every row.
            long tryTime = PreferenceStore.getInstance().getLong("sp_backend_timeout_disconnection");
            // With no current device, the name and code columns are empty strings.
            HistoricalDevice connectedDevice = CursorManager.getInstance().getDevice();
            int size = Math.min(datas.size(), 10); // 限制最多返回10条结果

            for (int i = 0; i < size; ++i) {
                RemoteFileListResponseValue.RemoteFileBean fileDetailsBean = datas.get(i);
                // The connection column is checked again for every row and is 1 only while the web
                // socket is connected and the remote action is 1.
                Object[] objs = {
                        fileDetailsBean.getName(),
                        String.valueOf(fileDetailsBean.getTime()),
                        String.valueOf(fileDetailsBean.getPath()),
                        String.valueOf(fileDetailsBean.getSize()),
                        connectedDevice == null ? "" : connectedDevice.getNickName(),
                        connectedDevice == null ? "" : connectedDevice.getDeviceCode(),
                        RemoteControlService.isWebSocketConnected() && (RemoteControlPresenter.getRemoteAction() == 1) ? 1 : 0,
                        tryTime,
                        0
                };
                cursor.addRow(objs);
            }
        }
        // A result can arrive with no search waiting, for example before any query; the cursor
        // field is still replaced.
        if (searchLatch != null) {
            searchLatch.countDown();
        }
    }


    /**
     * 关于查询的一系列处理
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String searchKey, String[] selectionArgs, String sortOrder) {

        LogUtil2.logInfo(tag, "GlobalSearchProvider query  ： " + uri.toString() + " searchKey ：" + searchKey);
        // Both values are read once per query, and both the search branch and the state branch
        // require a connection with action 1.
        boolean isConnect = RemoteControlService.isWebSocketConnected();
        int action = RemoteControlPresenter.getRemoteAction();
        switch (uriMatcher.match(uri)) {
            //请求全局搜索
            case GET_KEYWORD:
                LogUtil2.logInfo(tag, "isConnect : " + isConnect + "; remoteAction : " + action);
                if (isConnect && action == 1) {
                    // The latch is created before the search events are posted, so a result
                    // delivered early counts down this query's latch.
                    searchLatch = new CountDownLatch(1);
                    EventBus.getDefault().post(new AppLifecycleEvent(true));
                    EventBus.getDefault().post(new GlobalSearchEvent(searchKey));
                    try {
                        LogUtil2.logInfo(tag, "wait for search result");
                        // Blocks the calling binder thread until onMessageEvent runs on the main
                        // thread; the result is then read from the shared cursor field. With no
                        // answer in 10 seconds (no file screen to search) no rows are returned.
                        if (!searchLatch.await(10, TimeUnit.SECONDS)) {
                            // A timed-out search returns an empty cursor instead of whatever an
                            // earlier result left in the field.
                            cursor = new MatrixCursor(columns);
                        }
                    } catch (InterruptedException e) {
                        // When interrupted, the method returns whatever the cursor field holds at
                        // that moment, without resetting it.
                        LogUtil2.logInfo(tag, "search error : " + e.getMessage());
                    }
                } else {
                    // When not connected, the caller gets a single row of empty strings with error
                    // code -1 instead of waiting.
                    cursor = new MatrixCursor(columns);
                    Object[] objs = new Object[]{"", "", "", "", "", "", "", "", -1};
                    cursor.addRow(objs);
                }
                break;

            case GET_REMOTE_STATE:
                cursor = new MatrixCursor(columns);
                long tryTime = PreferenceStore.getInstance().getLong("sp_backend_timeout_disconnection");
                LogUtil2.logInfo(tag, "get connect state: " + isConnect + " time: " + tryTime);
                // Example: connected with action 1 and a stored timeout of 30000 gives a row
                // ending in 1, 30000, 0; any other state gives 0, 30000, 0.
                Object[] disconnectObj = new Object[]{"", "", "", "", "", "", isConnect && action == 1 ? 1 : 0, tryTime, 0};
                cursor.addRow(disconnectObj);
                break;

            case GET_DEVICE_CODE:
                // getContext is set once the provider is created, so it is available inside query.
                deviceConnector = RemoteDataManager.getInstance(getContext().getApplicationContext());
                CountDownLatch latch = new CountDownLatch(1);
                try {
                    cursor = new MatrixCursor(columns);
                    // Only the first device of the loaded list is written. A null or empty list,
                    // or onError, leaves the cursor with no rows, and both paths release the
                    // latch.
                    deviceConnector.fetchPage(6, new DeviceListCallback() {
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            LogUtil2.logInfo(tag, "get device code error : " + errorMessage);
                            latch.countDown();
                        }

                        @Override
                        public void onListLoaded(List list) {
                            List<HistoricalDevice> strings = list;
                            if (strings != null && !strings.isEmpty()) {
                                LogUtil2.logInfo(tag, "get device code success " + strings.get(0).getDeviceCode() + " deviceName " + strings.get(0).getNickName());
                                Object[] objs = new Object[]{"", "", "", "", strings.get(0).getNickName(), strings.get(0).getDeviceCode(), "", "", 0};
                                cursor.addRow(objs);
                            }
                            latch.countDown();
                        }
                    });
                    // This wait has no timeout, so this query, and through synchronized every
                    // later query, waits until one of the two callbacks runs.
                    latch.await();
                } catch (InterruptedException e) {
                    LogUtil2.logError(tag, "get device code error : " + e.getMessage());
                }
                break;

            default:
                // An unmatched URI returns null and leaves the cursor field unchanged.
                return null;
        }
        LogUtil2.logInfo(tag, "query complete");
        return cursor;
    }

    @Override
    public void shutdown() {
        super.shutdown();
        LogUtil2.logInfo(tag, "RemoteContorlProvider shutdown");
        // Pairs with the registration in onCreate so the bus no longer delivers results to this
        // provider.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        // The provider is read-only: update and delete report 0 rows, insert returns null, and
        // getType returns an empty string.
        return 0;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }


}
