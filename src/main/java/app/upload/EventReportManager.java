/*
 * Sends file events either at once or later through a file database. reportImmediate uploads right
 * away when the config, report switch, network and screen allow it; otherwise it falls back to
 * reportDelayed, which copies the data to local storage and inserts a FileDbEntity with a random
 * delay. Later, reportFileDataFromDb reads a module's records and filters them, and
 * uploadPendingFiles uploads them one at a time, waiting on lock until a RetryUploadCallback
 * notifies it or 16 seconds pass. busyModules stops a module's database read from running twice,
 * and delayedModules skips the read after an empty one until a network change clears it.
 */
package app.upload;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.network.NetworkChangeListener;
import app.params.ParamsCodec;
import app.params.StoragePaths;
import app.quality.QualityManager;

import com.vivo.vcode.bean.DataEvent;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ReportSwitch;
import com.vivo.vcodeimpl.core.CoreStateManager;

import file.db.FileDbEntity;
import file.db.FileDbProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件上传事件管理类.
 *      当遇到立即上报或者延迟达到上报时， 上传文件。存储对应事件至文件db.
 */
public final class EventReportManager implements NetworkChangeListener{
    public static final String TAG = RuleUtil.genTag(EventReportManager.class);
    public static EventReportManager instance;

    public final Context context;
    /**
     * Monitor shared by uploadPendingFiles, which waits on it after starting each upload, and
     * RetryUploadCallback, which calls notifyAll on it when a result arrives.
     */
    public final Object lock = new Object();

    // 记录正在操作文件db的模块. 线程安全
    public static final Map<String, Boolean> busyModules = new ConcurrentHashMap<>();

    // 记录延迟加载状态的模块. 线程安全
    public static final Map<String, Boolean> delayedModules = new ConcurrentHashMap<>();

    /**
     * The context comes from the tracker config, and registering with NetworkMonitor is what lets
     * onNetworkChanged clear delayedModules.
     */
    public EventReportManager() {
        this.context = TrackerConfigImpl.getInstance().getContext();
        NetworkMonitor.getInstance().addListener(this);
    }

    /**
     * Creates the instance once under the class lock, and its constructor also registers it as a
     * network listener.
     */
    public static EventReportManager getInstance() {
        if (instance == null) {
            synchronized (EventReportManager.class) {
                if (instance == null) {
                    instance = new EventReportManager();
                }
            }
        }
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Releases the module so the next reportFileDataFromDb call can read again; once busyModules
     * holds true for a module, every later exit must come through here or that module's reads keep
     * being skipped.
     */
    private void markIdle(String moduleId) {
        busyModules.put(moduleId, false);
    }

    /**
     * Static entry that the anonymous listener in reportImmediate uses to reach the private
     * markIdle.
     */
    public static void markIdleWrapper(EventReportManager manager, String moduleId) {
        manager.markIdle(moduleId);
    }

    /**
     * Builds a database record for the event; a null or empty rid uses the no-argument
     * FileDbEntity constructor, otherwise the event's rid is kept.
     */
    public final FileDbEntity buildEvent(DataEvent event, String url, int retries, String fileName) {
        FileDbEntity entity;
        if (TextUtils.isEmpty(event.getRid())) {
            entity = new FileDbEntity();
        } else {
            entity = new FileDbEntity(event.getRid());
        }
        entity.setModuleId(event.getModuleId());
        entity.setFileId(fileName);
        entity.setEventId(event.getEventId());
        entity.setEventTime(event.getStartTime());
        entity.setUrl(url);
        entity.setRetryTimes(retries);
        Map<String, String> params = event.getParams();
        entity.setParams(params);

        ModuleConfig.EventConfig eventConfig = ConfigManager.getInstance().getEventConfig(event.getModuleId(),  event.getEventId());
        // The delay in hours comes from the event's _vcode_regular_report parameter, and an
        // unparsable value leaves 0; a positive regular delay in the event config then overrides
        // it.
        int delayHours = 0;
        if (params != null && params.containsKey("_vcode_regular_report")) {
            try {
                delayHours = Integer.parseInt(params.get("_vcode_regular_report"));
            } catch (NumberFormatException e) {
                LogUtil.e(TAG, "parse delay time error!");
            }
        }
        if (eventConfig != null && eventConfig.getRegularDelay() > 0) {
            delayHours = eventConfig.getRegularDelay();
        }
        // Clamps the delay to 0..12 hours, so 20 becomes 12 and -3 becomes 0.
        if (delayHours < 0) {
            delayHours = 0;
        } else if (delayHours > 12) {
            delayHours = 12;
        }

        int delayTime = 0;
        if (delayHours > 0) {
            // Picks a random delay in milliseconds below the whole window: 2 hours gives 0 to
            // 7,199,999 ms, and 12 hours gives a bound of 43,200,000, which fits in an int. With 0
            // hours nextInt is never called, because it rejects a bound of zero.
            delayTime = new Random().nextInt(delayHours * 60 * 60 * 1000);
        }
        LogUtil.d(TAG, "set " + event.getEventId() + " delay " + delayTime);
        entity.setDelayTime(delayTime);

        return entity;
    }

    /**
     * Tries to upload at once. A missing event config, a closed report switch, or a network that
     * is not ready or a screen that is off each hands the event to reportDelayed with hasFailed
     * false. An upload failure or an invalid uri hands it over with hasFailed true, so the stored
     * record starts at one retry.
     */
    public void reportImmediate(final DataEvent event) {
        final String moduleId = event.getModuleId();
        final ModuleConfig.EventConfig eventConfig = ConfigManager.getInstance().getEventConfig(
                event.getModuleId(),  event.getEventId());
        if (eventConfig == null) { // 配置为空,转为延时上报
            LogUtil.e(TAG, "data event config null. immediate -> delay");
            PCConnUtil.eventReport(event.getRid(), 1, "module config null");
            getInstance().reportDelayed(event, false);
            return;
        } else {
            LogUtil.d(TAG, "onFileImmediateEvent moduleId:" + moduleId + "eventID : " + event.getEventId() +
                    " eventType: " + eventConfig.getEventType());
        }
        if (!ReportSwitch.isAllowed(context, moduleId, event.getEventId())) {
            LogUtil.e(TAG, "data event immediate network not ok. immediate -> delay");
            PCConnUtil.eventReport(event.getRid(), 1, "net not match");
            QualityManager.getInstance().onUploadFailed(moduleId, 2);
            getInstance().reportDelayed(event, false);
            return;
        }
        // Uploads only while the network is ready and the screen is on; otherwise the event is
        // stored for later without counting an upload failure.
        if (CoreStateManager.getInstance().isNetworkReady() && CoreStateManager.getInstance().isScreenOn()) {
            // Every branch of this listener ends in markIdle, directly or through saveAndReport,
            // and a valid uri leads to the event being reported without storing a database record.
            FileUploader.upload(moduleId, event.getEventId(), event.getData(), event.getFileName(), new UploadListener() {
                @Override
                public void onSuccess(String fileUri) {
                    LogUtil.i(getTag(), "imme file upload success ");
                    //检查uri是否合法
                    if (!RuleUtil.isLegalFileUri(fileUri)) {
                        LogUtil.e(getTag(), "onUpload response uri invalid " + fileUri);
                        getInstance().reportDelayed(event, true);// 立即上报失败,转为延时上报
                        markIdleWrapper(EventReportManager.this, moduleId);
                        return;
                    }
                    PCConnUtil.eventReport(event.getRid(), 2, null);
                    saveAndReportWrapper(EventReportManager.this, moduleId, event, fileUri);
                }

                @Override
                public void onFailure(int code) {
                    markIdleWrapper(EventReportManager.this, moduleId);
                    LogUtil.e(getTag(), "imme file upload fail. immediate -> delay");
                    getInstance().reportDelayed(event, true);// 立即上报失败,转为延时上报

                    PCConnUtil.eventReport(event.getRid(), 1, "upload fail");
                    QualityManager.getInstance().onUploadFailed(moduleId, 1);
                }
            });
        } else {
            LogUtil.i(TAG, "trace imm break by power saving");
            PCConnUtil.eventReport(event.getRid(), 1, "screen off");
            getInstance().reportDelayed(event, false);// 立即上报失败,转为延时上报
        }
    }

    /**
     * Stores the event for a later upload: it drops the event and reports a discard when storage
     * is short, copies the data to the module's storage path, and inserts a record with no url and
     * a retry count of 1 if an immediate upload already failed, else 0.
     */
    public void reportDelayed(DataEvent event, boolean hasFailed) {
        if (!ConfigManager.getInstance().hasEnoughMemory()) {
            LogUtil.e(TAG, "sdcard no enough space");
            QualityManager.getInstance().onDiscardWithReason(event.getModuleId(),
                    1, event.getEventId());
            return;
        }
        String fileName = StoragePaths.resolvePath(event.getModuleId(), event.getFileName());
        // An empty path from copyFileTo means the copy failed; then no record is inserted and the
        // event is dropped.
        if (TextUtils.isEmpty(StoragePaths.copyFileTo(event.getModuleId(), event.getData(), fileName, event.getEventId()))) {
            LogUtil.e(TAG, "onFileDelayEvent copy file fail.");
            return;
        }
        FileDbEntity entity = buildEvent(event, null, hasFailed ? 1 : 0, fileName);
        FileDbProvider.obtain().insert(entity);
    }

    /**
     * 从文件db读取数据并上传
     * 同moduleId文件读取串行
     */
    public void reportFileDataFromDb(String moduleId, boolean isForceUpload) {
        LogUtil.i(TAG, "reportFileDataFromDB moduleId: "+moduleId);
        // Unless the call is forced, a module marked delayed (its last read found nothing) skips
        // this one call, and the mark is reset to false so the next call reads again.
        if (!isForceUpload && (boolean)ParamsCodec.getOrDefault(delayedModules, moduleId, false)) {
            delayedModules.put(moduleId, false);
            return;
        }
        if ((boolean)ParamsCodec.getOrDefault(busyModules, moduleId, false)) {// 避免短期内重复请求
            LogUtil.i(TAG, "reportFileDataFromDB db is busy");
            return;
        }
        ModuleConfig moduleConfig = ConfigManager.getInstance().getModuleConfig(moduleId);
        if (!ReportSwitch.isAllowed(moduleConfig)) {
            return;
        }
        // The module is marked busy before the query; every return after this point reaches
        // markIdle, either directly or at the end of uploadPendingFiles.
        busyModules.put(moduleId, true);
        List<FileDbEntity> list = FileDbProvider.obtain().queryByModuleId(moduleId);
        if (list == null || list.isEmpty()) {
            LogUtil.d(TAG, "doReportFileDataFromDB db is empty");
            if (!isForceUpload) {
                // Only a module that already has an entry in delayedModules is set to true, so a
                // module that has no entry never gets skipped. The lock matches the one in
                // onNetworkChanged so the check and the put do not interleave with its clear.
                synchronized (delayedModules) {
                    if (delayedModules.get(moduleId) != null) {
                        delayedModules.put(moduleId, true);
                    }
                }
            }
            markIdle(moduleId);
            return;
        }
        LogUtil.d(TAG, "doReportFileDataFromDB list size: " + list.size());
        List<FileDbEntity> readyList = new ArrayList<>();
        for (FileDbEntity entity : list) {
            String eventId = entity.getEventId();
            ModuleConfig.EventConfig eventConfig = ConfigManager.getInstance().getEventConfig(moduleId, eventId);
            // Records whose event config is missing or disabled are skipped for this pass but stay
            // in the database.
            if (eventConfig == null || !eventConfig.isEnabled()) {
                LogUtil.i(TAG, "event config is null or no enabled, eventId: " + eventId);
                continue;
            }

            if (!ReportSwitch.isAllowed(context, moduleId, eventId)) {
                QualityManager.getInstance().onUploadFailed(moduleId, 2);
                continue;
            }
            readyList.add(entity);
        }
        if (readyList.size() == 0) {
            markIdle(moduleId);
            return;
        }
        LogUtil.d(TAG, "forceUpload: " + isForceUpload);
        // Unless forced, uploads wait until enough records have built up: a trigger count of 20
        // gives (int)6.0 = 6, so 5 ready records return without uploading, while a trigger count
        // of 3 gives (int)0.9 = 0, so any ready record goes ahead.
        if (!isForceUpload && readyList.size() < (int)(moduleConfig.getUploadRule().getTriggerCount() * 0.30)) {
            LogUtil.i(TAG, "get db list size smaller than 0.30 of trigger size!");
            markIdle(moduleId);
            return;
        }

        uploadPendingFiles(moduleId, readyList, moduleConfig.getUploadRule().getMaxRetryCount());
    }

    /**
     * Uploads the records one at a time. After starting each upload it blocks for up to 16
     * seconds, so the calling thread is held for that long per file.
     */
    public final void uploadPendingFiles(final String moduleId, List<FileDbEntity> list, int maxRetry) {
        RetryUploadCallback retryUploadCallback = null;
        for (FileDbEntity record : list) {
            // Stops the whole pass and leaves the remaining records in the database for a later
            // call.
            if (CoreStateManager.getInstance().isPowerSaving() // 省电模式/网络不可用/息屏时,停止文件上传(串行)
                    || !CoreStateManager.getInstance().isNetworkReady()
                    || !CoreStateManager.getInstance().isScreenOn()) {
                LogUtil.i(TAG, "file report break by power saving");
                markIdle(moduleId);
                return;
            }
            String fileName = record.getFileId();
            String path = StoragePaths.getBaseDir() + "/" + fileName;
            LogUtil.d(TAG, "upload filePath = " + path);
            File file = new File(path);
            // DB中数据为已经上传的数据,直接删除即可.
            if (!TextUtils.isEmpty(record.getUrl())) {
                LogUtil.d(TAG, "has upload before, delete file! " + path);
                FileUtil.deleteFile(file);
                continue;
            }
            if (!(file.exists())) {
                //文件不存在,清除db数据
                LogUtil.d(TAG, "file no exists, filePath = " + path);
                QualityManager.getInstance().onDiscardSimple(moduleId, 51);
                QualityManager.getInstance().onDiscardWithReason(moduleId,
                        5, record.getEventId());
                FileDbProvider.obtain().delete(record);
                continue;
            }
            if (!file.canRead()) {
                //文件不可读,清除db数据
                LogUtil.d(TAG, "file can no read filePath = " + path);
                QualityManager.getInstance().onDiscardSimple(moduleId, 52);
                QualityManager.getInstance().onDiscardWithReason(moduleId,
                        5, record.getEventId());
                FileDbProvider.obtain().delete(record);
                continue;
            }
            // A record is dropped once its retries exceed maxRetry: with maxRetry 3, a record at 3
            // still uploads, while one at 4 is removed along with its file.
            if (record.getRetryTimes() > maxRetry) {//丢弃重试次数超过上限的文件
                LogUtil.i(TAG, "file upload too many retries = " + record.getRetryTimes());
                QualityManager.getInstance().onDiscardWithReason(moduleId,
                        6, record.getEventId());
                FileUtil.deleteFile(file);
                FileDbProvider.obtain().delete(record);
                continue;
            }
            byte[] filedata = FileUtil.readFileData(file);
            // A failed read leaves both the record and its retry count as they are, so the file is
            // tried again on a later pass.
            if (filedata == null) {
                //读取失败, 跳过
                LogUtil.i(TAG, "readFileData null, skip!");
                continue;
            }
            // Each upload gets its own callback bound to its record, so a late result still
            // applies to that record.
            retryUploadCallback = new RetryUploadCallback(record);
            FileUploader.upload(moduleId, record.getEventId(), filedata,
                    StoragePaths.getRemoteName(record.getFileId()), retryUploadCallback);
            try {
                synchronized (lock) {
                    // wait releases lock while it blocks; the callback's notifyAll wakes it,
                    // otherwise it resumes after 16,000 ms and the loop moves on to the next file.
                    lock.wait(4 * 4 * 1000); // 等待上传回调, 最多16秒
                }
            } catch (Exception error) {
                LogUtil.w(getTag(), "wait error " + error.getMessage());
            }
        }
        markIdle(moduleId);
    }

    /**
     * Applies one upload result to its own record and, in finally, always wakes
     * uploadPendingFiles, whether the result was a success, an invalid uri or a failure.
     */
    public class RetryUploadCallback implements UploadListener {
        public FileDbEntity record;

        public RetryUploadCallback(FileDbEntity record) {
            this.record = record;
        }

        @Override
        public void onSuccess(String uri) {
            LogUtil.i(getTag(), "delay file upload success ");
            try {
                //检查uri是否合法
                if (!RuleUtil.isLegalFileUri(uri)) {
                    LogUtil.e(getTag(), "onUpload response uri invalid " + uri);
                    record.setRetryTimes(record.getRetryTimes() + 1);
                    FileDbProvider.obtain().update(record);
                    QualityManager.getInstance().onUploadFailed(record.getModuleId(), 1);
                    return;
                }
                // The url is set before handleUploadedEvent runs, so reportSingleEvent sends it as
                // uriId before the record is deleted.
                record.setUrl(uri);
                PCConnUtil.eventReport(record.getRid(), 2, null);
                handleUploadedEventWrapper(EventReportManager.this, record.getModuleId(), record);
            } finally {
                try {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                } catch (Exception error) {
                    LogUtil.w(getTag(), "notify error " + error.getMessage());
                }
            }
        }

        @Override
        public void onFailure(int code) {
            LogUtil.i(getTag(), "delay file upload fail error code = " + code);
            try {
                // Each failure raises the stored retry count by one, and uploadPendingFiles
                // compares that count with maxRetry on later passes.
                record.setRetryTimes(record.getRetryTimes() + 1);
                PCConnUtil.eventReport(record.getRid(), 1, "upload fail");
                FileDbProvider.obtain().update(record);
                QualityManager.getInstance().onUploadFailed(record.getModuleId(), 1);
            } finally {
                try {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                } catch (Exception error) {
                    LogUtil.w(getTag(), "notify error " + error.getMessage());
                }
            }
        }
    }

    public static void saveAndReportWrapper(EventReportManager manager, String moduleId, DataEvent event, String uri) {
        manager.saveAndReport(moduleId, event, uri);
    }

    /**
     * After an immediate upload, builds a record carrying the uri only so it can be reported; the
     * record is not inserted into the database.
     */
    public final void saveAndReport(String moduleId, DataEvent event, String uri) {
        FileDbEntity fileDbEntity = buildEvent(event, uri, 0, StoragePaths.resolvePath(event.getModuleId(), event.getFileName()));
        reportSingleEvent(fileDbEntity);
        QualityManager.getInstance().onUploadSuccess(moduleId, 1, new String[]{event.getEventId()});
        markIdle(moduleId);
    }

    public static void handleUploadedEventWrapper(EventReportManager manager, String moduleId, FileDbEntity record) {
        manager.handleUploadedEvent(moduleId, record);
    }

    /**
     * Deletes the local file, reports the upload as a success, sends the single event, and only
     * then removes the record from the database.
     */
    public final void handleUploadedEvent( String moduleId, FileDbEntity record) {
        deleteLocalFile(record);
        QualityManager.getInstance().onUploadSuccess(moduleId, 1, new String[]{record.getEventId()});
        reportSingleEvent(record);
        FileDbProvider.obtain().delete(record);
    }

    public final void deleteLocalFile(FileDbEntity record) {
        String fileName = record.getFileId();
        String path = StoragePaths.getBaseDir() + "/" + fileName;
        LogUtil.d(TAG, "deleteFile filePath = " + path);
        FileUtil.deleteFile(new File(path));
    }

    /**
     * Turns an uploaded record into a tracker single event, adding __vcode_fid (the record id) and
     * uriId (the url) to the record's params; when the record has no params, a new map is used.
     */
    public final void reportSingleEvent(FileDbEntity record) {
        if (TestUtil.isLogSensitiveTestMode()) {
            LogUtil.d(TAG, "report single id = " + record.getId() + ", uri = " + record.getUrl());
        }
        Map<String, String> params = record.getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("__vcode_fid", String.valueOf(record.getId()));
        params.put("uriId", record.getUrl());
        SingleEvent singleEvent =
                new SingleEvent(record.getModuleId(), record.getEventId(),
                        record.getEventTime(), 0L, params);
        singleEvent.setRid(record.getRid());
        TrackerImpl.getInstance().onSingleEvent(singleEvent);
    }

    /**
     * Removes every database record for the module; local files are not touched here.
     */
    public void removeModuleEvents(String moduleId) {
        FileDbProvider.obtain().deleteByModuleId(moduleId);
    }

    /**
     * 网络监听,清理  delayedModules 数据
     */
    @Override
    public void onNetworkChanged(Bundle bundle) {
        // Only network_type 1 clears delayedModules, after which every module reads the database
        // again on its next call.
        int netType = bundle.getInt("network_type");
        if (netType == 1) {
            synchronized (delayedModules) {
                delayedModules.clear();
            }
        }
    }
}
