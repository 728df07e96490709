/*
 * Collects per-module delivery-quality counters in memory and persists them to cache files after a
 * short delay. The counters cover config, crypt, upload, module and param failures, discards,
 * traffic, event triggers, restarts and stops. Each callback folds special module ids into the
 * self id, updates the module's QualityInfo or DiscardDetailInfo under lock, then calls
 * scheduleSave, which posts one delayed message per module to the "QualityManager" dispatcher
 * thread; handleMessage2 later writes the records through saveModule. init must run first: it sets
 * up that thread, picks the ReportTrigger and registers for day change and process kill. On a new
 * day the in-memory records and caches are dropped; on process kill everything loaded is written
 * at once. reportQuality reads the earlier files on the thread pool, sends their contents as
 * SingleEvents and clears the files it has handled.
 */
package app.quality;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.LruCache;

import com.tencent.mmkv.MMKV;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.vcode.interf.IKillProcess;
import com.vivo.vcode.interf.net.INetworkTraffic;
import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.TraceUtil;
import com.vivo.vcodecommon.cache.CacheFile;
import com.vivo.vcodecommon.cache.CacheImpl;
import com.vivo.vcodecommon.cache.CacheUtil;
import com.vivo.vcodecommon.cache.ICache;
import com.vivo.vcodecommon.cache.MMKVCacheImpl;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.module.CommonEventUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.TrackerImpl;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.config.ReportSwitch;
import com.vivo.vcodeimpl.core.CoreStateManager;
import com.vivo.vcodeimpl.core.MessageDispatcher;
import com.vivo.vcodeimpl.core.ModuleIdManager;
import com.vivo.vcodeimpl.core.VCodeThreadPool;
import com.vivo.vcodeimpl.date.AnotherDayListener;
import com.vivo.vcodeimpl.db.trace.TraceDb;
import com.vivo.vcodeimpl.event.alert.AlertChecker;
import com.vivo.vcodeimpl.event.alert.AlertCheckerImpl;
import com.vivo.vcodeimpl.event.quality.bean.DiscardDetailInfo;
import com.vivo.vcodeimpl.event.quality.bean.NetworkUsedInfo;
import com.vivo.vcodeimpl.event.quality.bean.ParamFailureDetailInfo;
import com.vivo.vcodeimpl.event.quality.bean.QualityInfo;
import db.single.SingleEventStore;
import file.db.FileDbProvider;
import app.params.ValueUtils;
import daychange.DayChangeManager;
import process.kill.KillProcessRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * onAnotherDay, onTrafficUsed and onKillProcess are the entry points from the day-change, traffic
 * and kill-process interfaces; the remaining on* methods are called directly by the rest of the
 * tracker.
 */
public class QualityManager implements AnotherDayListener, INetworkTraffic, IKillProcess {
    public static final String TAG = RuleUtil.genTag(QualityManager.class);
    /**
     * Created lazily by getInstance with double-checked locking on the class object; the
     * constructor reads the tracker context, and if that is still null the AIE delay adjustment is
     * skipped.
     */
    public static QualityManager instance;
    /**
     * Guards the four record and cache maps and the records in them; where both monitors are held,
     * this one is taken before pendingSaves (updateNetworkUsed calls scheduleSave inside it).
     */
    public final Object lock = new Object();
    /**
     * Delay between the first change to a module and its write: 10 s in inner test mode, otherwise
     * 60 s, raised to 10 minutes by the constructor for an AIE package; being static, the
     * constructor's value applies to the whole process.
     */
    public static long saveDelayMs = TestUtil.isInnerTestMode() ? 10 * 1000 : 60 * 1000;
    /**
     * Set to true as the last step of init.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Null until init runs; onKillProcess and setEnabled test for null before using it.
     */
    public ReportTrigger powerStrategy;
    /**
     * Receives the module's record whenever updateNetworkUsed sees a total or file traffic
     * threshold reached.
     */
    public final AlertChecker alertChecker = new AlertCheckerImpl();
    /**
     * moduleId to the live QualityInfo; it is not size-bounded and is emptied only in
     * onAnotherDay, while the matching ICache lives in the 30-entry qualityCacheMap and is
     * recreated by saveModule after eviction.
     */
    public Map qualityInfoMap = new ArrayMap<>(30);
    /**
     * moduleId to the live DiscardDetailInfo, paired with discardCacheMap in the same way as
     * qualityInfoMap with qualityCacheMap.
     */
    public Map discardInfoMap = new ArrayMap<>(30);
    public LruCache qualityCacheMap = new LruCache<>(30);
    public LruCache discardCacheMap = new LruCache<>(30);
    /**
     * Volatile because callbacks read it outside any lock; when false the counting, saving and
     * reporting methods return at once.
     */
    public volatile boolean enabled = true;
    /**
     * Module ids with a delayed save already queued; guarded by its own monitor so scheduleSave
     * can deduplicate without taking lock.
     */
    public final List pendingSaves = new ArrayList<>();

    public static QualityManager getInstance() {
        if (instance == null) {
            synchronized (QualityManager.class) {
                if (instance == null) {
                    instance = new QualityManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only outside inner test mode and with a context available: an AIE package gets a 10-minute
     * save delay, any other package keeps the value chosen at class load.
     */
    public QualityManager() {
        Context context = TrackerConfigImpl.getInstance().getContext();
        if (null != context && !TestUtil.isInnerTestMode()) {
            saveDelayMs = SystemUtil.isAIEPackage(context) ? 10 * 60 * 1000 : saveDelayMs;
        }
    }

    /**
     * Sets up the "QualityManager" dispatcher thread that scheduleSave and reportQuality messages
     * go to, then creates the trigger and registers the day-change and kill-process listeners.
     */
    public void init() {
        
        MessageDispatcher.getInstance().ensureThread("QualityManager",
                2, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // Every message is routed to handleMessage2 and reported as handled by
                        // returning true.
                        handleMessage2(msg);
                        return true;
                    }
                });

        // Power-saving configuration selects QualityReporter, otherwise ReportScheduler; this
        // class drives either one only through the ReportTrigger methods.
        if (TrackerConfigImpl.getInstance().isPowerSavingEnabled()) {
            powerStrategy = new QualityReporter();
        } else {
            powerStrategy = new ReportScheduler();
        }

        // A trigger created while disabled stays idle until setEnabled(true) starts it.
        if (enabled) {
            powerStrategy.start();
        }

        // Registered only after powerStrategy is assigned, because onAnotherDay and onKillProcess
        // call into it.
        DayChangeManager.getInstance().register(this);
        KillProcessRegistry.getInstance().registerKillProcess(this);
        initialized.set(true);
        LogUtil.d(TAG, "QualityManager inited");
    }

    /**
     * On Android the main thread's thread id equals the process id, so this is true only on the
     * main thread.
     */
    public final boolean isMainThread() {
        return Process.myPid() == Process.myTid();
    }

    /**
     * Runs on the dispatcher thread; any Throwable is logged here instead of propagating out of
     * the handler callback.
     */
    public void handleMessage2(Message msg) {
        try {
            switch (msg.what) {
                // Fires saveDelayMs after scheduleSave; the id is removed from pendingSaves only
                // after the write, after which the next change to the module queues a fresh save.
                case SAVE_DELAY_TO_CACHE:
                    String moduleId = (String) msg.obj;
                    flushModule(moduleId);
                    synchronized (pendingSaves) {
                        pendingSaves.remove(moduleId);
                    }
                    break;
                case REPORT_QUALITY_EVENTS: {
                    String reason = (String) msg.obj;
                    // reportQuality only submits two pool tasks, so lock is held for the
                    // submission and not for the file reading.
                    synchronized (lock) {
                        reportQuality(reason == null ? "unknown" : reason);
                    }
                    break;
                }
                default:
                    LogUtil.e(TAG, "forever reach");
                    break;
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "report error ", e);
        }
    }

    /**
     * Callers hold lock, except the main-thread branches of onThreadCountIncrease2, onRestart and
     * onStop. Lookup order is memory, then the module's cache file, then a new record; the result
     * and its cache are registered so later callbacks and saveModule share the same object. A null
     * module id gets a throwaway record that is never saved.
     */
    public final QualityInfo getQualityInfo(String moduleId) {
        if (moduleId == null) {
            return new QualityInfo();
        }
        if (qualityInfoMap == null) {
            qualityInfoMap = new ArrayMap();
        }

        QualityInfo qualityInfo = (QualityInfo) qualityInfoMap.get(moduleId);
        if (qualityInfo != null) {
            return qualityInfo;
        }

        // createQualityCache may return null on an AIE package with an empty full name; a detached
        // empty record is then returned, as getDiscardInfo2 does on error.
        ICache qc = createQualityCache(moduleId);
        if (qc == null) {
            return new QualityInfo();
        }
        // When read returns null the module starts today with a fresh record.
        qualityInfo = (QualityInfo) qc.read();
        if (qualityInfo == null) {
            qualityInfo = new QualityInfo();
        }

        if (qualityCacheMap == null) {
            qualityCacheMap = new LruCache(30);
        }
        // Both entries are stored together, so saveModule finds the cache unless the 30-entry
        // LruCache has evicted it since.
        qualityCacheMap.put(moduleId, qc);
        qualityInfoMap.put(moduleId, qualityInfo);
        return qualityInfo;
    }

    /**
     * Same lookup order as getQualityInfo, for the per-event discard detail; a null cache from
     * createDiscardCache makes read throw NullPointerException, which the catch turns into an
     * unregistered empty record.
     */
    public final DiscardDetailInfo getDiscardInfo2(String moduleId) {
        try {
            if (moduleId == null) {
                return new DiscardDetailInfo();
            }

            if (discardInfoMap == null) {
                discardInfoMap = new ArrayMap();
            }

            DiscardDetailInfo discardDetailInfo = (DiscardDetailInfo) discardInfoMap.get(moduleId);

            if (discardDetailInfo != null) {
                return discardDetailInfo;
            }

            ICache dc = createDiscardCache(moduleId);
            discardDetailInfo = (DiscardDetailInfo) dc.read();
            if (discardDetailInfo == null) {
                discardDetailInfo = new DiscardDetailInfo();
            }

            if (discardCacheMap == null) {
                discardCacheMap = new LruCache(30);
            }
            discardCacheMap.put(moduleId, dc);

            discardInfoMap.put(moduleId, discardDetailInfo);
            return discardDetailInfo;
        } catch (Exception e) {
            LogUtil.e(TAG, "discard error ", e);
        }
        return new DiscardDetailInfo();
    }

    /**
     * Cache base names are "<moduleId>_quality" and "<moduleId>_discard"; module "A1" uses
     * "A1_quality" and "A1_discard".
     */
    public final String getQualityCacheName(String moduleId) {
        return StringUtil.concat(moduleId, "_", "quality");
    }

    public final String getDiscardCacheName(String moduleId) {
        return StringUtil.concat(moduleId, "_", "discard");
    }

    /**
     * For an AIE package the full name is resolved first: an empty name returns null, a valid MMKV
     * file is opened with MMKVCacheImpl, and any other name falls through to a plain file cache.
     * For other packages the result is a CacheImpl on the file CacheUtil.getCurrentFile picks.
     */
    public final ICache createQualityCache(String moduleId) {
        Context context = TrackerConfigImpl.getInstance().getContext();
        String fileName = getQualityCacheName(moduleId);
        if (SystemUtil.isAIEPackage(context)) {

            String fullFName = CacheUtil.getFullName(context, fileName, CacheUtil.getRuleExcludeToday());
            if (TextUtils.isEmpty(fullFName)) {
                return null;
            }
            if (MMKV.isFileValid(fullFName)) {
                return new MMKVCacheImpl(QualityInfo.class, fullFName);
            }
        }
        File cacheFile = CacheUtil.getCurrentFile(context, fileName,
                CacheUtil.getRuleExcludeToday());
        return new CacheImpl(QualityInfo.class, cacheFile);
    }

    /**
     * Mirror of createQualityCache for DiscardDetailInfo, including the null return on an empty
     * AIE full name.
     */
    public final ICache createDiscardCache(String moduleId) {
        Context context = TrackerConfigImpl.getInstance().getContext();
        String fileName = getDiscardCacheName(moduleId);
        if (SystemUtil.isAIEPackage(context)) {

            String fullFName = CacheUtil.getFullName(context, fileName, CacheUtil.getRuleExcludeToday());
            if (TextUtils.isEmpty(fullFName)) {
                return null;
            }
            if (MMKV.isFileValid(fullFName)) {
                return new MMKVCacheImpl(DiscardDetailInfo.class, fullFName);
            }
        }
        File cacheFile = CacheUtil.getCurrentFile(context, fileName,
                CacheUtil.getRuleExcludeToday());
        return new CacheImpl(DiscardDetailInfo.class, cacheFile);
    }

    /**
     * Like onModuleFailure, this skips the RuleUtil module-id check that the other callbacks do.
     * scheduleSave runs outside lock and only when onIncrease returns true.
     */
    public void onConfigFailed(String moduleId, int reason) {
        if (!enabled) {
            return;
        }
        if (ModuleIdManager.isSpecialModuleId(moduleId)) {
            moduleId = ModuleIdManager.getSelfModuleId();
        }
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(moduleId);
            if (!qInfo.getConfigFailureInfo().onIncrease(reason, 1L)) {
                return;
            }
        }
        scheduleSave(moduleId);
    }

    public void onCryptFailed(String moduleId, int reason) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onCryptFailed moduleId invalid! " + moduleId);
            return;
        }
        if (ModuleIdManager.isSpecialModuleId(moduleId)) {
            moduleId = ModuleIdManager.getSelfModuleId();
        }
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(moduleId);
            if (!qInfo.getCryptFailureInfo().onIncrease(reason, 1L)) {
                return;
            }
        }
        scheduleSave(moduleId);
    }

    /**
     * Adds the uploaded count to the running sum and records the event ids under detail code 102;
     * unlike the failure callbacks, a save is scheduled without any onIncrease result gating it.
     */
    public void onUploadSuccess(String moduleId, int success, String[] eventIds) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onUploadSuccess moduleId invalid! " + moduleId);
            return;
        }
        if (ModuleIdManager.isSpecialModuleId(moduleId)) {
            moduleId = ModuleIdManager.getSelfModuleId();
        }
        synchronized (lock) {
            QualityInfo qualityInfo = getQualityInfo(moduleId);
            qualityInfo.setUploadSuccessSum(qualityInfo.getUploadSuccessSum() + success);
            DiscardDetailInfo discardDetailInfo = getDiscardInfo2(moduleId);
            discardDetailInfo.onIncrease(102, eventIds);
        }
        scheduleSave(moduleId);
    }

    public void onUploadFailed(String moduleId, int reason) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onUploadFailed moduleId invalid! " + moduleId);
            return;
        }
        if (ModuleIdManager.isSpecialModuleId(moduleId)) {
            moduleId = ModuleIdManager.getSelfModuleId();
        }
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(moduleId);
            if (!qInfo.getUploadFailureInfo().onIncrease(reason, 1L)) {
                return;
            }
        }
        scheduleSave(moduleId);
    }

    public void onModuleFailure(String moduleId, int reason) {
        if (!enabled) {
            return;
        }
        if (ModuleIdManager.isSpecialModuleId(moduleId)) {
            moduleId = ModuleIdManager.getSelfModuleId();
        }

        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(moduleId);
            if (!qInfo.getModuleFailureInfo().onIncrease(reason, 1L)) {
                return;
            }
        }
        scheduleSave(moduleId);
    }

    /**
     * Shorthand forms of onDiscardDetail: a bare count here, a single discard in onDiscardSimple,
     * and one named event in onDiscardWithReason.
     */
    public void onDiscard(String moduleId, int reasonId, long count) {
        onDiscardDetail(moduleId, reasonId, count, null);
    }

    public void onDiscardSimple(String moduleId, int reasonId) {
        onDiscardDetail(moduleId, reasonId, 1, null);
    }

    public void onDiscardWithReason(String moduleId, int reasonId, String event) {
        onDiscardDetail(moduleId, reasonId, 1, new String[]{event});
    }

    /**
     * Event names reach the detail record only when the summary counter's onIncrease returned
     * true, events is non-empty and the detail record is not over its size limit. scheduleSave is
     * called whether or not the counter changed.
     */
    public void onDiscardDetail(String moduleId, int reasonId, long count, String[] events) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onDiscard moduleId invalid! " + moduleId);
            return;
        }
        if (ModuleIdManager.isSpecialModuleId(moduleId)) {
            moduleId = ModuleIdManager.getSelfModuleId();
        }
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(moduleId);
            boolean needUpdate = qInfo.getDiscardInfo().onIncrease(reasonId, count);

            if (needUpdate && events != null && events.length > 0) {
                DiscardDetailInfo discardDetailInfo = getDiscardInfo2(moduleId);
                if (!discardDetailInfo.sizeOver()) {
                    discardDetailInfo.onIncrease(reasonId, events);
                }
            }
        }
        scheduleSave(moduleId);
    }

    /**
     * Counts one failure per key, so three keys add 3 to the reason's counter, and then records
     * the keys under detail code 20; onParamFailed does the same for a List and uses code 19.
     */
    public void onParamFailedStrings(String moduleId, int reason, String[] keys) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onParamFailed moduleId invalid! " + moduleId);
            return;
        }
        if (ModuleIdManager.isSpecialModuleId(moduleId)) {
            moduleId = ModuleIdManager.getSelfModuleId();
        }
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(moduleId);
            boolean needUpdate = qInfo.getParamFailureInfo().onIncrease(reason, keys.length);
            if (!needUpdate) {
                return;
            }


            DiscardDetailInfo discardDetailInfo = getDiscardInfo2(moduleId);
            if (!discardDetailInfo.sizeOver()) {
                discardDetailInfo.onIncrease(20, keys);
            }


        }
        scheduleSave(moduleId);
    }

    
    /**
     * Sends the keys into the discard counters, not the param-failure counters: the count is
     * keys.length and the keys become the event names under the given reason.
     */
    public
    void onParamFailedArray(String moduleId, int reason, String[] keys) {
        onDiscardDetail(moduleId, reason, keys.length, keys);
    }

    /**
     * List form of onParamFailedStrings; the keys are copied to a String array before being added
     * to the detail record under code 19.
     */
    public void onParamFailed(String moduleId, int reason, List keys) {
        if (!enabled) {
            return;
        }
        LogUtil.d(TAG, "onParamFailed = " + keys.size());
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onParamFailed moduleId invalid! " + moduleId);
            return;
        }
        if (ModuleIdManager.isSpecialModuleId(moduleId)) {
            moduleId = ModuleIdManager.getSelfModuleId();
        }
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(moduleId);
            boolean needUpdate = qInfo.getParamFailureInfo().onIncrease(reason, keys.size());

            if (!needUpdate) {
                return;
            }

            DiscardDetailInfo discardDetailInfo = getDiscardInfo2(moduleId);
            if (!discardDetailInfo.sizeOver()) {
                discardDetailInfo.onIncrease(19, (String[]) keys.toArray(
                        new String[0]));
            }


        }
        scheduleSave(moduleId);
    }

    /**
     * Traffic for a module other than the self module is counted twice, once on the module and
     * once on the self module, whose record therefore holds the sum across modules. For example,
     * 2048 Wi-Fi bytes for module "A" with self id "S" add 2048 to the Wi-Fi counters of both.
     * Saving is left to updateNetworkUsed.
     */
    public void onTrafficUsedFor(String moduleId, long usedBytes, int type, boolean isWifi) {
        if (!enabled) {
            return;
        }
        LogUtil.d(TAG, StringUtil.concat("onTrafficUsed moduleId ", moduleId,
                " usedBytes:", usedBytes, ", type:", type, ", isWifi:", isWifi));
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onTrafficUsed moduleId invalid! " + moduleId);
            return;
        }
        if (ModuleIdManager.isSpecialModuleId(moduleId)) {
            moduleId = ModuleIdManager.getSelfModuleId();
        }
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(moduleId);
            updateNetworkUsed(moduleId, qInfo, usedBytes, type, isWifi);


            String selfModuleId = ModuleIdManager.getSelfModuleId();
            // With no self id only the module's own record is updated.
            if (null != selfModuleId && !TextUtils.equals(moduleId, selfModuleId)) {
                QualityInfo qInfo1 = getQualityInfo(selfModuleId);
                updateNetworkUsed(selfModuleId, qInfo1, usedBytes, type, isWifi);
            }
        }
    }

    
    /**
     * Called with lock held. Picks the Wi-Fi or mobile-data counters and thresholds, adds the
     * bytes and raises at most one alert, checking total traffic before file traffic. Alert
     * reasons are 0 and 1 for data and Wi-Fi totals, 2 and 3 for data and Wi-Fi file traffic.
     * Example: on Wi-Fi with a threshold of 4096 and a total now at 5000, the reason is 1 even if
     * the file threshold is also reached.
     */
    public final void updateNetworkUsed(String moduleId, QualityInfo qInfo, long usedBytes, int type, boolean isWifi) {
        if (!enabled) {
            return;
        }

        NetworkUsedInfo networkUsedInfo;
        long total;
        long fileSum;
        if (isWifi) {
            networkUsedInfo = qInfo.getWifiUsed();
            total = ReportSwitch.getWifiThreshold(moduleId);
            fileSum = ReportSwitch.getFileWifiThreshold(moduleId);
        } else {
            networkUsedInfo = qInfo.getDataUsed();
            total = ReportSwitch.getDataThreshold(moduleId);
            fileSum = ReportSwitch.getFileDataThreshold(moduleId);
        }
        // When onIncrease returns false nothing is checked and no save is scheduled.
        boolean success = networkUsedInfo.onIncrease(type, usedBytes);

        if (success) {
            if (networkUsedInfo.getTotal() >= total) {
                qInfo.setAlertReason(isWifi ? 1 : 0);
                alertChecker.check(qInfo, moduleId);
            } else if (networkUsedInfo.getFile() >= fileSum) {
                qInfo.setAlertReason(isWifi ? 3 : 2);
                alertChecker.check(qInfo, moduleId);
            }
        } else {
            return;
        }
        scheduleSave(moduleId);
    }

    
    /**
     * Traffic reported without a module id is charged to the active module; with no active module
     * it is dropped.
     */
    @Override
    public void onTrafficUsed(long usedBytes, int type, boolean isWifi) {
        if (!enabled) {
            return;
        }
        LogUtil.d(TAG, StringUtil.concat("onTrafficUsed usedBytes:", usedBytes,
                ", type:", type, ", isWifi:", isWifi));

        String activeModuleId = ModuleIdManager.getActiveModuleId();
        if (activeModuleId != null) {
            onTrafficUsedFor(activeModuleId, usedBytes, type, isWifi);
        }
    }

    /**
     * Bumps the trigger counter and records the event name under detail code 101; this detail add
     * does not consult sizeOver.
     */
    public void onEventTrigger(String moduleId, String event) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onEventTrigger moduleId invalid! " + moduleId);
            return;
        }
        if (ModuleIdManager.isSpecialModuleId(moduleId)) {
            moduleId = ModuleIdManager.getSelfModuleId();
        }
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(moduleId);
            qInfo.onEventTriggerIncrease();

            DiscardDetailInfo discardDetailInfo = getDiscardInfo2(moduleId);
            discardDetailInfo.onIncrease(101, new String[]{event});
        }
        scheduleSave(moduleId);
    }


    /**
     * On the main thread the record is updated without lock; other threads synchronize on it.
     * onRestart and onStop use the same split.
     */
    public void onThreadCountIncrease2(String moduleId) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onEventTrigger moduleId invalid! " + moduleId);
            return;
        }
        if (ModuleIdManager.isSpecialModuleId(moduleId)) {
            moduleId = ModuleIdManager.getSelfModuleId();
        }

        if (isMainThread()) {
            QualityInfo qInfo = getQualityInfo(moduleId);
            qInfo.onThreadCountIncrease();
        } else {
            synchronized (lock) {
                QualityInfo qInfo = getQualityInfo(moduleId);
                qInfo.onThreadCountIncrease();
            }
        }
        scheduleSave(moduleId);
    }

    /**
     * onFsCum2 and onFsTd2 differ only in the QualityInfo counter method they call.
     */
    public void onFsCum2(String moduleId) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onFsCum moduleId invalid! " + moduleId);
            return;
        }
        if (ModuleIdManager.isSpecialModuleId(moduleId)) {
            moduleId = ModuleIdManager.getSelfModuleId();
        }
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(moduleId);
            qInfo.onFsCum();
        }
        scheduleSave(moduleId);
    }

    public void onFsTd2(String moduleId) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onFsTd moduleId invalid! " + moduleId);
            return;
        }
        if (ModuleIdManager.isSpecialModuleId(moduleId)) {
            moduleId = ModuleIdManager.getSelfModuleId();
        }
        synchronized (lock) {
            QualityInfo qInfo = getQualityInfo(moduleId);
            qInfo.onFsTd();
        }
        scheduleSave(moduleId);
    }

    public void onRestart(String moduleId) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onEventTrigger moduleId invalid! " + moduleId);
            return;
        }
        if (ModuleIdManager.isSpecialModuleId(moduleId)) {
            moduleId = ModuleIdManager.getSelfModuleId();
        }
        if (isMainThread()) {
            QualityInfo qInfo = getQualityInfo(moduleId);
            qInfo.reStartVCode();
        } else {
            synchronized (lock) {
                QualityInfo qInfo = getQualityInfo(moduleId);
                qInfo.reStartVCode();
            }
        }
        scheduleSave(moduleId);
    }

    public void onStop(String moduleId) {
        if (!enabled) {
            return;
        }
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            LogUtil.w(TAG, "onEventTrigger moduleId invalid! " + moduleId);
            return;
        }
        if (ModuleIdManager.isSpecialModuleId(moduleId)) {
            moduleId = ModuleIdManager.getSelfModuleId();
        }
        if (isMainThread()) {
            QualityInfo qInfo = getQualityInfo(moduleId);
            qInfo.stopVCode();
        } else {
            synchronized (lock) {
                QualityInfo qInfo = getQualityInfo(moduleId);
                qInfo.stopVCode();
            }
        }
        scheduleSave(moduleId);
    }

    /**
     * Stored item count for the module across the trace database, the single-event store and the
     * file database, for example 5 + 12 + 0 = 17; saveModule writes it into the record on each
     * save.
     */
    public final long calcStorageSum(String moduleId) {
        return TraceDb.getInstance().getStorageCount(moduleId) + SingleEventStore.getInstance().getStorageCount(moduleId)
                + FileDbProvider.obtain().getStorageCount(moduleId);
    }

    /**
     * Coalesces saves: the first change to a module queues one SAVE_DELAY_TO_CACHE message, and
     * later changes before it fires are absorbed. With a 60 s delay, five upload failures within
     * that minute lead to a single write. If the dispatcher returns no message, nothing is sent.
     */
    public final void scheduleSave(String moduleId) {
        if (!enabled) {
            return;
        }
        synchronized (pendingSaves) {
            if (pendingSaves.contains(moduleId)) {
                return;
            }
            pendingSaves.add(moduleId);
        }

        Message m = MessageDispatcher.getInstance().obtainMessage("QualityManager");
        if (m == null) {
            LogUtil.d(TAG, " msg null , no delay save ");
            return;
        }
        m.what = SAVE_DELAY_TO_CACHE;
        m.obj = moduleId;
        MessageDispatcher.getInstance().sendEvent("QualityManager", m, saveDelayMs);
    }

    /**
     * A null id writes every module currently in qualityInfoMap, otherwise only the named one;
     * holding lock keeps callbacks from changing a record while it is written.
     */
    public final void flushModule(String moduleId) {
        if (!enabled) {
            return;
        }
        synchronized (lock) {
            if (moduleId == null) {
                Set keys = qualityInfoMap.keySet();
                for (String key : (Set<String>) keys) {
                    saveModule(key);
                }
            } else {
                saveModule(moduleId);
            }
        }
    }

    /**
     * Caller holds lock. Before writing, the record is stamped with its module id, the self id
     * when different, the current storage count and the module's ReportSwitch settings, so the
     * stored snapshot carries the configuration in force at save time. The discard record is
     * written only if it is loaded in memory.
     */
    public final void saveModule(String moduleId) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(moduleId)) {
            return;
        }
        QualityInfo qualityInfo = (QualityInfo) qualityInfoMap.get(moduleId);
        if (qualityInfo == null) {
            return;
        }
        // The cache may have been evicted from the 30-entry LruCache while the record stayed in
        // qualityInfoMap; it is recreated and re-registered then.
        ICache cache = (ICache) qualityCacheMap.get(moduleId);
        if (cache == null) {
            cache = createQualityCache(moduleId);
            if (qualityCacheMap == null) {
                qualityCacheMap = new LruCache(30);
            }
            qualityCacheMap.put(moduleId, cache);
        }
        qualityInfo.setModuleId(moduleId);

        String selfModuleId = ModuleIdManager.getSelfModuleId();
        if (selfModuleId != null && !TextUtils.equals(moduleId, selfModuleId)) {
            qualityInfo.setAppModuleId(selfModuleId);
        }
        qualityInfo.setCurrentStorageSum(calcStorageSum(moduleId));
        qualityInfo.setDelayUploadTime(ReportSwitch.getDelayUploadTime(moduleId));
        qualityInfo.setTriggerUploadSize(ReportSwitch.getTriggerUploadSize(moduleId));
        qualityInfo.setSaveNumThreshold(ReportSwitch.getSaveNumThreshold(moduleId));
        qualityInfo.setFrequent(ReportSwitch.getFrequent(moduleId));
        qualityInfo.setDataThreshold(ReportSwitch.getDataThreshold(moduleId));
        qualityInfo.setWifiThreshold(ReportSwitch.getWifiThreshold(moduleId));
        qualityInfo.setFileDataThreshold(ReportSwitch.getFileDataThreshold(moduleId));
        qualityInfo.setFileWifiThreshold(ReportSwitch.getFileWifiThreshold(moduleId));
        cache.write(qualityInfo);

        
        DiscardDetailInfo discardDetailInfo = (DiscardDetailInfo) discardInfoMap.get(moduleId);
        if (discardDetailInfo != null) {
            ICache discardCache = (ICache) discardCacheMap.get(moduleId);
            if (discardCache == null) {
                discardCache = createDiscardCache(moduleId);
                if (discardCacheMap == null) {
                    discardCacheMap = new LruCache(30);
                }
                discardCacheMap.put(moduleId, discardCache);
            }
            discardCache.write(discardDetailInfo);
        }
    }

    /**
     * pendingSaves is cleared together with removing the queued save messages; an id left pending
     * without its message would make scheduleSave skip that module from then on. Emptying the maps
     * afterwards makes getQualityInfo and getDiscardInfo2 open new caches on next use.
     */
    @Override
    public void onAnotherDay(String day) {
        CacheUtil.onDayChanged();
        synchronized (pendingSaves) {
            pendingSaves.clear();
        }
        MessageDispatcher.getInstance().removeByToken("QualityManager",
                2, Integer.valueOf(SAVE_DELAY_TO_CACHE));
        if (enabled) {
            powerStrategy.startForDay(day);
        }
        synchronized (lock) {
            if (null != qualityCacheMap && qualityCacheMap.size() > 0) {
                qualityCacheMap.evictAll();
            }
            if (qualityInfoMap != null && qualityInfoMap.size() > 0) {
                qualityInfoMap.clear();
            }
            if (discardInfoMap != null && discardInfoMap.size() > 0) {
                discardInfoMap.clear();
            }
            if (discardCacheMap != null && discardCacheMap.size() > 0) {
                discardCacheMap.evictAll();
            }
        }
        if (TestUtil.isInnerTestMode()) {
            LogUtil.i(TAG, " update day " + ", mCacheMap size : " + qualityCacheMap.size()
                    + " mQualityInfoMap size : " + qualityInfoMap.size()
                    + " mDisCardInfoMap size : " + discardInfoMap.size()
                    + " mDiscardCacheMap size : " + discardCacheMap.size());
        }
    }

    /**
     * Does nothing before init. Stops the trigger, drops queued saves and pending ids, then writes
     * every loaded module synchronously, so changes still waiting for the save delay are kept.
     */
    @Override
    public void onKillProcess() {
        if (null == powerStrategy) {
            return;
        }
        powerStrategy.stop();
        synchronized (pendingSaves) {
            pendingSaves.clear();
        }
        MessageDispatcher.getInstance().removeEvents("QualityManager",
                SAVE_DELAY_TO_CACHE);
        flushModule(null);
    }

    /**
     * Runs only when enabled and the EIP state is open. Quality and discard files go to two
     * separate pool tasks that may run at the same time; the trace section covers only the
     * submission.
     */
    public synchronized void reportQuality(String reason) {
        if (!enabled) {
            return;
        }
        if (!CoreStateManager.getInstance().isEipOpen()) {
            LogUtil.i(TAG, "quality stop ,eip not open");
            return;
        }
        TraceUtil.begin(TAG, StringUtil.concat("QualityEvent ", reason));
        VCodeThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                reportQualityEvents(reason);
            }
        });

        VCodeThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                reportDiscardEvents(reason);
            }
        });

        TraceUtil.end(TAG, StringUtil.concat("QualityEvent ", reason));
    }

    /**
     * Reads the earlier "quality" files and, for an AIE package, the MMKV ones as well. The
     * running count is passed on, so the 10,000-file cap spans both sets: after 9,990 plain files,
     * the first 10 MMKV files are reported and the rest only cleared. A null MMKV list is logged
     * and ends the run.
     */
    public final void reportQualityEvents(String reason) {
        int count = 0;
        Context context = TrackerConfigImpl.getInstance().getContext();
        String currentPName = SystemUtil.getPatternName(context);
        boolean isAIEPackage = SystemUtil.isAIEPackage(context);
        List files = CacheUtil.getPreviousFile(context, "quality",
                currentPName, false);
        if (null == files || files.size() == 0) {
            if (!isAIEPackage) {
                
                LogUtil.e(TAG, "QualityEvent end caused by no previous files" + reason);
            }
        } else {
            count = readQualityFiles(reason, files, count, false);
        }

        if (isAIEPackage) {
            List mFiles = CacheUtil.getPreviousFile(context, "quality",
                    SystemUtil.getPatternName(context), true);

            if (null == mFiles) {
                LogUtil.e(TAG, "QualityEvent end caused by no previous_m files" + reason);
                return;
            }
            readQualityFiles(reason, mFiles, count, true);
        }
    }

    /**
     * Same flow as reportQualityEvents, applied to the "discard" files.
     */
    public final void reportDiscardEvents(String reason) {
        int count = 0;
        Context context = TrackerConfigImpl.getInstance().getContext();
        String currentPName = SystemUtil.getPatternName(context);
        boolean isAIEPackage = SystemUtil.isAIEPackage(context);
        List files = CacheUtil.getPreviousFile(context, "discard",
                currentPName, false);
        if (null == files || files.size() == 0) {
            if (!isAIEPackage) {
                
                LogUtil.e(TAG, "QualityEvent DiscardEvent end caused by no previous files" + reason);
            }
        } else {
            count = readDiscardFiles(reason, files, count, false);
        }

        if (isAIEPackage) {
            List mFiles = CacheUtil.getPreviousFile(context, "discard",
                    SystemUtil.getPatternName(context), true);

            if (null == mFiles) {
                LogUtil.e(TAG, "QualityEvent DiscardEvent end caused by no previous_m files" + reason);
                return;
            }
            readDiscardFiles(reason, mFiles, count, true);
        }
    }

    /**
     * MMKV-backed files are opened by file name only, plain files through the File itself.
     */
    public final ICache createQualityCacheFor(File file, boolean isMMKV) {
        if (isMMKV) {
            
            return new MMKVCacheImpl(QualityInfo.class, file.getName());
        } else {
            return new CacheImpl(QualityInfo.class, file);
        }
    }

    /**
     * Returns the updated count. Stops early, leaving the remaining files in place, when power
     * saving turns on or the manager is disabled. A file whose module is not loaded is skipped
     * without clearing, so it stays for a later run; a file whose module config lacks the quality
     * event is cleared unreported; with no module config at all the event is still sent.
     */
    public final int readQualityFiles(String reason, List files, int count, boolean isMMKV) {
        for (CacheFile cacheFile :
                (List<CacheFile>) files) {
            if (CoreStateManager.getInstance().isPowerSaving()) {
                LogUtil.i(TAG, "read quality file break by power saving");
                return count;
            }
            File file = cacheFile.getFile();
            // Null files are skipped before counting and so do not use up the cap.
            if (file == null) {
                continue;
            }
            // files past the limit are only cleared, not reported
            boolean reachThreshold = false;
            // Pre-increment: the 10,000th file is still reported, the 10,001st is the first one
            // only cleared.
            if (++count > 10 * 1000) {
                reachThreshold = true;
            }
            LogUtil.i(TAG, StringUtil.concat("Process:", file.getAbsolutePath(),
                    " reachThreshold:", reachThreshold));
            ICache qc = createQualityCacheFor(file, isMMKV);
            if (!reachThreshold) {
                if (!enabled) {
                    return count;
                }
                QualityInfo qInfo = (QualityInfo) qc.read();
                if (qInfo == null) {
                    LogUtil.i(TAG, StringUtil.concat("Read qInfo is null", reason,
                            " remove"));
                } else {
                    // A null or empty map is logged and the file is still cleared below.
                    Map params = JsonUtil.quality2map(qInfo);
                    if (params == null || params.size() == 0) {
                        LogUtil.w(TAG, StringUtil.concat("params size is zero, skip", reason));
                    } else {
                        params.put("reason", reason);
                        

                        String moduleId = cacheFile.getModuleId();
                        if (TextUtils.isEmpty(moduleId) || ModuleIdManager.findModuleInfo(moduleId) == null) {
                            LogUtil.i(TAG, StringUtil.concat(moduleId, " is not process or not load, continue"));
                            // continue skips qc.clear(), which keeps the file for a later run.
                            continue;
                        }
                        
                        String eventId = CommonEventUtil.getQualityEventId(moduleId);
                        ConfigManager ins = ConfigManager.getInstance();
                        
                        ModuleConfig moduleConfig = ins.getModuleConfig(moduleId);
                        if (null != moduleConfig && moduleConfig.getEventConfig(eventId) == null) {
                            LogUtil.i(TAG, StringUtil.concat(moduleId, " quality ",
                                    "config null, remove"));
                        } else {
                            long trace = System.currentTimeMillis();
                            // Both quality and discard events carry vcode_operation_type "2" when
                            // handed to TrackerImpl.
                            params.put("vcode_operation_type", "2");
                            SingleEvent event = new SingleEvent(moduleId, eventId, trace, 0, params);
                            TrackerImpl.getInstance().onSingleEvent(event);
                        }
                    }
                }
            }
            // Reached for reported, null-read, empty, unconfigured and over-cap files alike.
            qc.clear();
        }
        return count;
    }

    public final ICache createDiscardCacheFor(File file, boolean isMMKV) {
        if (isMMKV) {
            return new MMKVCacheImpl(DiscardDetailInfo.class, file.getName());
        } else {
            return new CacheImpl(DiscardDetailInfo.class, file);
        }
    }

    /**
     * Same loop, early exits and clearing rules as readQualityFiles; only the payload differs.
     */
    public final int readDiscardFiles(String reason, List files, int count, boolean isMMKV) {
        for (CacheFile cacheFile :
                (List<CacheFile>) files) {
            if (CoreStateManager.getInstance().isPowerSaving()) {
                LogUtil.i(TAG, "read quality file break by power saving");
                return count;
            }
            File file = cacheFile.getFile();
            if (file == null) {
                continue;
            }
            // files past the limit are only cleared, not reported
            boolean reachThreshold = false;
            if (++count > 10 * 1000) {
                reachThreshold = true;
            }
            LogUtil.i(TAG, StringUtil.concat("Process:", file.getAbsolutePath(),
                    " dis reachThreshold:", reachThreshold));
            ICache dc = createDiscardCacheFor(file, isMMKV);
            if (!reachThreshold) {
                if (!enabled) {
                    return count;
                }
                DiscardDetailInfo disInfo = (DiscardDetailInfo) dc.read();
                if (disInfo == null) {
                    LogUtil.w(TAG, StringUtil.concat("Read disInfo is null", reason, " remove"));
                } else {
                    // Payload keys are "ts" for trigger sums, "uss" for upload-success sums, "lsp"
                    // for param failures and "d" for the remaining discard detail as JSON; empty
                    // parts are left out.
                    Map params = new HashMap();
                    String eventTriggerSum = JsonUtil.map2jsonStr(disInfo.getEventTriggerSum());
                    if (!TextUtils.isEmpty(eventTriggerSum)) {
                        params.put("ts", eventTriggerSum);
                    }

                    String uploadSuccessSum = JsonUtil.map2jsonStr(disInfo.getUploadSuccessSum());
                    if (!TextUtils.isEmpty(uploadSuccessSum)) {
                        params.put("uss", uploadSuccessSum);
                    }

                    putParamFailures(params, disInfo.getParams());
                    // The three parts already copied are nulled before serializing, so "d" holds
                    // only the remaining detail and nothing is sent twice.
                    disInfo.setEventTriggerSum(null);
                    disInfo.setUploadSuccessSum(null);
                    disInfo.setParams(null);
                    String discardDetail = JsonUtil.discardDetailInfo2json(disInfo);
                    if (!TextUtils.isEmpty(discardDetail)) {
                        params.put("d", discardDetail);
                    }
                    if (params.size() == 0) {
                        LogUtil.w(TAG, StringUtil.concat("params size is zero, skip", reason));
                    } else {
                        
                        String moduleId = cacheFile.getModuleId();
                        if (TextUtils.isEmpty(moduleId) || ModuleIdManager.findModuleInfo(moduleId) == null) {
                            LogUtil.i(TAG, StringUtil.concat(moduleId, " is not process or not load, continue"));
                            continue;
                        }
                        
                        String eventId = CommonEventUtil.getDiscardEventId(moduleId);
                        ConfigManager ins = ConfigManager.getInstance();
                        ModuleConfig moduleConfig = ins.getModuleConfig(moduleId);
                        if (null != moduleConfig && moduleConfig.getEventConfig(eventId) == null) {
                            LogUtil.i(TAG, StringUtil.concat(moduleId, " discard config null, remove"));
                        } else {
                            long trace = System.currentTimeMillis();
                            params.put("vcode_operation_type", "2");
                            SingleEvent event = new SingleEvent(moduleId, eventId, trace, 0, params);
                            TrackerImpl.getInstance().onSingleEvent(event);
                        }
                    }
                }
            }
            dc.clear();
        }
        return count;
    }

    /**
     * Each key is an "&"-joined tuple split into at most four parts: "a&b&c" builds a three-field
     * entry and "a&b&c&d&e" a four-field one with "d&e" as its last field; keys with one or two
     * parts are dropped. The count is looked up in the same map by the full key. "lsp" is added
     * whenever the map is non-empty, even if no key parsed.
     */
    public final void putParamFailures(Map map, Map disParams) {
        if (null != disParams && disParams.size() > 0) {
            List<ParamFailureDetailInfo> l = new ArrayList<ParamFailureDetailInfo>();
            Set keys = disParams.keySet();
            for (Object key :
                    keys) {
                if (key instanceof String) {
                    String keyStr = (String) key;
                    if (TextUtils.isEmpty(keyStr)) {
                        continue;
                    }
                    String[] keys2 = keyStr.split("&", 4);
                    if (keys2.length == 3) {
                        l.add(new ParamFailureDetailInfo(keys2[0], keys2[1], keys2[2],
                                ValueUtils.getLongValue(disParams, keyStr)));
                    }
                    if (keys2.length == 4) {
                        l.add(new ParamFailureDetailInfo(keys2[0], keys2[1], keys2[2],
                                keys2[3], ValueUtils.getLongValue(disParams, keyStr)));
                    }
                } else {
                    LogUtil.e(TAG, " discard type error ,no String");
                }
            }
            map.put("lsp", JsonUtil.paramFailureDetailInfo2json(l));
        }
    }

    /**
     * SAVE_DELAY_TO_CACHE is both the what of the delayed save messages and the token passed to
     * removeByToken in onAnotherDay.
     */
    private static final int SAVE_DELAY_TO_CACHE = 101;
    private static final int REPORT_QUALITY_EVENTS = 102;


    /**
     * Acts only on a real change. Disabling stops the trigger, forgets pending ids and removes
     * queued REPORT_QUALITY_EVENTS messages; queued save messages stay, but flushModule returns at
     * once while disabled. Enabling restarts the trigger if init has created it.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            LogUtil.i(TAG, StringUtil.concat(" quality change ", enabled));
            this.enabled = enabled;

            if (!this.enabled) {
                
                if (null != powerStrategy) {
                    powerStrategy.stop();
                }

                synchronized (pendingSaves) {
                    pendingSaves.clear();
                }
                MessageDispatcher.getInstance().removeEvents("QualityManager",
                        REPORT_QUALITY_EVENTS);
            } else {
                
                if (null != powerStrategy) {
                    powerStrategy.start();
                }
            }
        }
    }

    /**
     * Report timing policy chosen in init: start runs from init and setEnabled(true), stop from
     * setEnabled(false) and onKillProcess, and startForDay receives the new day from onAnotherDay.
     */
    public interface ReportTrigger {

        void startForDay(String day);

        void start();

        void stop();
    }

}
