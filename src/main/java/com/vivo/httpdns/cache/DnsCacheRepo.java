/*
 * Keeps host records in an in-memory map keyed by cache key and copies every change into a
 * HostDbHelper store on one background worker thread. The constructor opens the store with a key
 * built from the device key and the process suffix, then queues a load task. That task deletes
 * expired rows, fills the map and drops records that fail the error-IP filter. put and remove
 * change the map at once and queue their store writes on the same single-thread executor, so those
 * writes run in submission order after the load. get reads only the map, which the load fills
 * asynchronously.
 */
package com.vivo.httpdns.cache;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.core.NamedRunnable;
import com.vivo.httpdns.core.SdkContext;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.util.AppInfoHelper;
import com.vivo.httpdns.util.CommonUtil;
import com.vivo.httpdns.util.NetMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DnsCacheRepo {
    private static final String TAG = "DnsCacheRepo";
    private final boolean enabled;
    /**
     * Map of cache key to record; concurrent because the worker thread fills it during the load
     * while callers read and write it.
     */
    private final ConcurrentHashMap<String, HostRecord> entries;
    private final HostDbHelper store;
    /**
     * Assigned in initDatabase; every store write goes through it.
     */
    private ThreadPoolExecutor executor;


    /**
     * Static entry point the anonymous load task uses to run loadEntries on the worker thread.
     */
    public static void loadAll(DnsCacheRepo dnsCacheRepo, Config config) {
        dnsCacheRepo.loadEntries(config);
    }

    public void put(String hostName, HostRecord entry) {
        if (hostName == null || entry == null) {
            return;
        }
        // A replaced entry passes its id to the new record, so the saved record carries the same
        // id as the one it replaces.
        final HostRecord oldEntry = entries.put(hostName, entry);
        if (oldEntry != null) {
            entry.setId(oldEntry.getId());
        }

        final HostRecord record = entry;
        // The save is queued rather than run inline, so the caller never waits on storage.
        executor.execute(new NamedRunnable("v-save-database") {
            @Override
            public void execute() {
                getStore(DnsCacheRepo.this).saveHost(record);
            }
        });

    }

    public static HostDbHelper getStore(DnsCacheRepo dnsCacheRepo) {
        return dnsCacheRepo.store;
    }

    private void initDatabase(final Config config) {
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        // One core and one maximum thread over an unbounded queue means tasks run one at a time in
        // submission order and are never rejected.
        executor = new ThreadPoolExecutor(1, 1,
                60, TimeUnit.SECONDS, workQueue, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "v-db-work");
                thread.setDaemon(true);
                return thread;
            }
        });
        // The single thread may exit after 60 idle seconds; the executor starts a new one for the
        // next task.
        executor.allowCoreThreadTimeOut(true);


        // Queued first, so every later save or delete runs only after loading finishes.
        executor.execute(new NamedRunnable("v-load-database") {
            @Override
            public void execute() {
                loadAll(DnsCacheRepo.this,config);
            }
        });

    }

    private void loadEntries(Config config) {
        // Expired rows are deleted from the store before loading, so they never reach the map.
        int size = store.deleteExpired(config);
        if (HttpDnsLogger.debugEnabled) {
            HttpDnsLogger.debug(TAG, "delete expired data size:" + size);
        }

        List<HostRecord> hostRecords = store.loadHosts();
        for (HostRecord entry : hostRecords) {
            // Records with no cache key stay in the store but are not added to the map.
            if (null != entry.getCacheKey()) {
                entries.put(entry.getCacheKey(), entry);
            }
        }

        // 未通过错误IP配置过滤的记录从内存和数据库中删除
        List<HostRecord> needDelete = new ArrayList<>();
        // This pass covers all loaded records, including those without a cache key, so those
        // records can still be deleted from the store.
        for (HostRecord hostRecord : hostRecords) {
            if (!CommonUtil.filterHostList(hostRecord, config.getErrorIpsOrRegexs())) {
                needDelete.add(hostRecord);
            }
        }
        if (needDelete.size() > 0) {
            for (HostRecord hostRecord : needDelete) {
                if (null != hostRecord.getCacheKey()) {
                    entries.remove(hostRecord.getCacheKey());
                }
            }
            store.deleteHosts(needDelete);
        }


        if (HttpDnsLogger.debugEnabled) {
            HttpDnsLogger.debug(TAG, "number of remaining data size:" + entries.size());
        }

    }

    public HostRecord get(String hostName) {
        // A null or empty name returns null without a map lookup.
        if (TextUtils.isEmpty(hostName)) {
            return null;
        }
        return entries.get(hostName);
    }

    public void remove(String cacheKey, HostRecord record) {
        if (cacheKey == null || record == null) {
            return;
        }
        // The map entry is removed under the record's own cache key; the cacheKey argument is only
        // checked for null.
        if (null != record.getCacheKey()) {
            entries.remove(record.getCacheKey());
        }

        final HostRecord entry = record;
        // The delete is queued on the same worker as saves, so it runs after any save queued
        // earlier.
        executor.execute(new NamedRunnable("v-save-database") {
            @Override
            public void execute() {
                List<HostRecord> list = new ArrayList<>();
                list.add(entry);
                getStore(DnsCacheRepo.this).deleteHosts(list);
            }
        });
    }

    public DnsCacheRepo(Context context, final String packageName, final SdkContext sdkContext) {

        entries = new ConcurrentHashMap<>();
        enabled = true;

        NetMonitor netMonitor = sdkContext.getNetMonitor();
        String sp = AppInfoHelper.getProcessSuffix(context, packageName);

        String key = CommonUtil.buildKey(netMonitor.getDeviceKey(), sp);
        store = new HostDbHelper(context, key);
        // Runs last because the queued load task reads store, which must already be assigned.
        initDatabase(sdkContext.getConfigUpdater().getConfig());
    }

}
