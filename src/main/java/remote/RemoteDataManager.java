/*
 * Single process-wide entry point for remote-control data, routing each call either to the
 * DeviceRepository client or to the RemoteControlRepository local store, and answering the sort
 * type through SortTypeProvider. Most methods forward their arguments unchanged. A few wrap the
 * callback: unbindDevice removes the local device row only after the repository reports success,
 * and queryWithRetry asks the local store first and falls back to queryDirect. getInstance builds
 * the instance lazily with double-checked locking from the application context. Two settings are
 * read from the shared Registry's entries without any type enforcement.
 */
package remote;

import android.content.Context;

import com.vivo.remotecontrol.database.bean.DownloadFile;
import com.vivo.remotecontrol.database.bean.HistoricalDevice;
import com.vivo.remotecontrol.database.bean.RemoteDevice;
import com.vivo.remotecontrol.database.bean.UploadFile;

import app.registry.Registry;

import app.remotecontrol.data.RemoteControlRepository;

import app.sortsetting.SortTypeSource;
import app.sortsetting.SortTypeProvider;

import app.util3.LogUtil2;

import remote.api.DeviceRepository;

import java.util.List;

public class RemoteDataManager implements SortTypeSource {

    public String              tag;
    /**
     * volatile makes the double-checked read in getInstance see a fully built instance; without
     * it, another thread could see the reference before the constructor's field writes.
     */
    public static volatile RemoteDataManager       instance;
    public Registry       configManager;
    public RemoteControlRepository  localStore;
    public DeviceRepository remoteClient;
    public SortTypeSource                 delegate;

    /**
     * Captures each collaborator singleton once, so these dependencies stay fixed for the lifetime
     * of this instance.
     */
    public RemoteDataManager(Context appContext) {
        tag = RemoteDataManager.class.getSimpleName();
        configManager = Registry.getInstance();
        localStore = RemoteControlRepository.getInstance();
        remoteClient = DeviceRepository.getInstance(appContext);
        delegate = SortTypeProvider.getInstance();
    }


    /**
     * appContext is dereferenced only on the first call, so it must be non-null then; later calls
     * ignore it and return the existing instance.
     */
    public static RemoteDataManager getInstance(Context appContext) {
        if (instance == null) {
            synchronized (RemoteDataManager.class) {
                if (instance == null) {
                    instance = new RemoteDataManager(appContext.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public int getSortType() {
        return delegate.getSortType();
    }

    /**
     * The connect code held in the process-wide registry, or null when none is held.
     */
    public String getConnectCode() {
        // A missing key and a value of any other type both give null.
        Object code = configManager.entries.get("connect_code");
        return code instanceof String ? (String) code : null;
    }

    /**
     * The data version held in the process-wide registry, 0 when none is held.
     */
    public int getDataVersion() {
        // Only an Integer counts; a Long or a String stored under the key also yields 0.
        Object version = configManager.entries.get("data_version");
        return version instanceof Integer ? (Integer) version : 0;
    }


    public void getRemoteDevices(TaskListCallback callback) {
        // A null callback is logged and the request is dropped, so nothing reaches the repository.
        if (callback == null) {
            LogUtil2.logError(tag, "getRemoteDevices ERROR: callback is null");
            return;
        }
        fetchRemoteDevices(callback);
    }


    /**
     * Has no null check of its own, so direct callers must pass a non-null callback; both outcomes
     * are relayed unchanged.
     */
    public final void fetchRemoteDevices(TaskListCallback callback) {
        remoteClient.getDeviceList(new TaskListCallback() {
            @Override
            public void onListLoaded(List list) {
                callback.onListLoaded(list);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    public void fetchRemoteInfo(String clientId, String deviceId, String deviceName, int category,
                                ResultCallback callback) {
        remoteClient.addDevice(clientId, deviceId, deviceName, category, callback);
    }

    public void unbindDevice(String clientTagId, ResultCallback callback) {
        remoteClient.deleteDevice(clientTagId, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The local row is deleted before the caller hears of success, and only on
                // success; on error the local store is left untouched. callback may be null, in
                // which case the deletion still happens silently.
                getLocalStore(RemoteDataManager.this).deleteRemoteDevice(clientTagId);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Object errorData) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage, errorData);
                }
            }
        });
    }

    public void queryDirect(String clientId, int onlyModified, ResultCallback callback) {
        // Unlike unbindDevice, this calls callback without a null check, so it must be non-null.
        remoteClient.queryDeviceByDeviceNo(clientId, onlyModified, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int errorCode, String errorMessage, Object errorData) {
                callback.onError(errorCode, errorMessage, errorData);
            }
        });
    }

    public void getDeviceStatus(String clientId, String deviceId, String deviceName, ResultCallback callback) {
        remoteClient.authDevice(clientId, deviceId, deviceName, callback);
    }

    private static RemoteControlRepository getLocalStore(RemoteDataManager manager) {
        return manager.localStore;
    }

    // Tries the local store first and falls back to the remote query on error.
    public void queryWithRetry(String clientId, int onlyModified, ResultCallback callback) {
        localStore.queryRemoteDevice(clientId, onlyModified, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(int errorCode, String errorMessage, Object errorData) {
                // Any local error, whatever its code or data, triggers the remote query. The
                // caller then receives the remote result or the remote error, never the local one.
                queryDirect(clientId, onlyModified, callback);
            }
        });
    }

    public void queryRecords(String clientId, String deviceId, int count, ResultCallback callback) {
        remoteClient.editDevice(clientId, deviceId, count, callback);
    }

    public void deleteDevice(String clientTagId) {
        localStore.deleteDownloadFile(clientTagId);
    }

    public void getAllDevices(ResultCallback callback) {
        remoteClient.getDeviceConfig(callback);
    }

    public void saveDevices(List devices) {
        localStore.saveRemoteDevices(devices);
    }

    /**
     * Takes the same arguments as uploadRecords; this one asks for download files after
     * updateTime, and uploadRecords asks for those before it.
     */
    public void reportRecords(String clientId, int fileType, List files, long updateTime, RemoteListCallback callback) {
        localStore.fetchDownloadFilesAfterAsync(clientId, fileType, files, updateTime, callback);
    }

    /**
     * Reads upload files through a FileListCallback, while uploadBatch reads all download files
     * with the same clientId, files and dayMicros.
     */
    public void reportBatch(String clientId, List files, long dayMicros, FileListCallback callback) {
        localStore.fetchUploadFilesAsync(clientId, files, dayMicros, callback);
    }

    public void saveDevice(RemoteDevice device) {
        localStore.saveRemoteDevice(device);
    }

    public void registerListener(String clientId, DeviceCallback callback) {
        remoteClient.registDevice(clientId, callback);
    }

    public void uploadFile(UploadFile file) {
        localStore.insertUploadFile(file);
    }

    public void uploadRecords(String clientId, int fileType, List files, long updateTime, RemoteListCallback callback) {
        localStore.fetchDownloadFilesBeforeAsync(clientId, fileType, files, updateTime, callback);
    }

    public void bindDevice(String clientId, String deviceId, String deviceName, String bindMode, String deviceType) {
        remoteClient.reportEvent(clientId, deviceId, deviceName, bindMode, deviceType);
    }

    public void uploadBatch(String clientId, List files, long dayMicros, RemoteListCallback callback) {
        localStore.fetchAllDownloadFilesAsync(clientId, files, dayMicros, callback);
    }

    public void queryAllDevices(ResultCallback callback) {
        remoteClient.login(callback);
    }

    public void deleteDownloadFile(DownloadFile device) {
        localStore.insertDownloadFile(device);
    }

    public void saveDownloadFile(DownloadFile file) {
        localStore.insertDownloadFile(file);
    }

    /**
     * The local store does the paging of historical devices; pageIndex is passed through
     * unchanged.
     */
    public void fetchPage(int pageIndex, DeviceListCallback callback) {
        localStore.queryHistoricalDevices(pageIndex, callback);
    }

    public void saveHistoricalDevice(HistoricalDevice device) {
        localStore.updateHistoricalDevice(device);
    }

    public void queryRange(int clientId, int deviceId, int startTime, int dayMicros, RemoteListCallback callback) {
        localStore.queryDownloadFileRecords(clientId, deviceId, startTime, dayMicros, callback);
    }

    public void removeRecord(String clientId) {
        localStore.deleteUploadFile(clientId);
    }

    public void deleteHistoricalDevice(HistoricalDevice device) {
        localStore.saveHistoricalDevice(device);
    }

    public void deleteDevices(List devices) {
        localStore.deleteDownloadFilesByIds(devices);
    }

    /**
     * Removes download files through the store's max-time rule, passing timestamp and count
     * unchanged.
     */
    public void updateTimestamp(long timestamp, int count) {
        localStore.deleteDownloadFilesByMaxTime(timestamp, count);
    }

    public void fetchDevicesByIds(String[] clientTagIds, ResultCallback callback) {
        remoteClient.deleteConnections(clientTagIds, callback);
    }

    public void queryByParams(int sortType, int page, int size, ResultCallback callback) {
        remoteClient.getRecentConnections(sortType, page, size, callback);
    }

    public void clearCache() {
        // Guarded against a null client. It only releases the client's disposables and leaves this
        // singleton and its fields in place.
        if (remoteClient != null) {
            remoteClient.clearDisposables();
        }
    }

    public void deleteByKey(String key) {
        localStore.deleteHistoricalDevice(key);
    }
}
