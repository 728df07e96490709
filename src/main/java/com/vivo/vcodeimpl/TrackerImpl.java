/*
 * Each event passed to onSingleEvent goes through a fixed chain in which null, switch, setup and
 * id checks can drop it early. A surviving event is masked, counted, mirrored to a connected tool
 * and finally turned into a row and inserted. The store is chosen once, on first insert, and then
 * shared by every caller. Each row also takes the capture time, network subtype, main SIM and the
 * delay from the event's config held by ConfigManager.
 */
package com.vivo.vcodeimpl;

import com.vivo.vcode.bean.SingleEvent;
import com.google.gson.Gson;
import com.vivo.vcodecommon.DeviceUtil;
import com.vivo.vcodecommon.PCConnUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.StringUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.config.ModuleConfig;
import com.vivo.vcodeimpl.db.interf.DbOperations;
import com.vivo.vcodeimpl.db.interf.DbType;
import com.vivo.vcodeimpl.db.sqlcipher.single.SqlcipherSingleDao;
import com.vivo.vcodeimpl.db.wcdb.single.SingleEventDao;
import com.vivo.vcodeimpl.desen.DesenManager;

import java.util.HashMap;
import java.util.Map;

import app.quality.QualityManager;
import app.report.SingleEventReport;
import db.single.SingleEventStore;
import entity.SingleEvent2;

/**
 * Takes the events of the app and its components: drops them while tracking is off or when their
 * ids break the rules, masks the sensitive parameters, counts them for the quality report, shows
 * them on a connected visualization tool and stores them for upload in the single event database
 * of the engine DbType allows (WCDB, SQLCipher, else SQLite). The stored event_json is
 * {"duration": ms, "params": {...}}.
 */
public final class TrackerImpl {
    private static final String TAG = RuleUtil.genTag(TrackerImpl.class);
    /**
     * Built when the class loads, so every caller shares one instance and one store.
     */
    private static final TrackerImpl INSTANCE = new TrackerImpl();
    /**
     * One Gson serves all threads; Gson instances keep no state between calls.
     */
    private static final Gson GSON = new Gson();
    /**
     * Volatile so that a store set inside the lock in getStore is seen fully built by threads that
     * read it without the lock.
     */
    private volatile DbOperations store;

    private TrackerImpl() {
    }

    public static TrackerImpl getInstance() {
        return INSTANCE;
    }

    public void onSingleEvent(SingleEvent event) {
        if (event == null) {
            return;
        }
        // The switch is tested before the context, so an event dropped while tracking is off is
        // logged at debug level and not as an error.
        if (!TrackerConfigImpl.getInstance().isTrackerEnabled()) {
            LogUtil.d(TAG, "tracker disabled, drop " + event.getEventId());
            return;
        }
        // The context is needed later by toRow for the SIM lookup.
        if (TrackerConfigImpl.getInstance().getContext() == null) {
            LogUtil.e(TAG, "tracker not initialized, drop " + event.getEventId());
            return;
        }
        String moduleId = event.getModuleId();
        String eventId = event.getEventId();
        // One illegal id is enough to drop the event.
        if (!RuleUtil.isLegalModuleId(moduleId) || !RuleUtil.isLegalEventId(eventId)) {
            LogUtil.e(TAG, StringUtil.concat("illegal single event ", moduleId, " ", eventId));
            return;
        }
        // Masking runs before the report and the row are built, so both read the event after it.
        DesenManager.getInstance().deSensitization(event);
        QualityManager.getInstance().onEventTrigger(moduleId, eventId);
        if (PCConnUtil.isConnection()) {
            new SingleEventReport(event).sendAsync();
        }
        // Storage comes last, so an event dropped by any check above never reaches the database.
        getStore().insert(toRow(event));
        LogUtil.d(TAG, StringUtil.concat("single event ", moduleId, " ", eventId));
    }

    /**
     * Double-checked locking: the first caller picks the engine from the DbType flags, and later
     * changes of those flags don't affect this instance.
     */
    private DbOperations getStore() {
        DbOperations ops = store;
        if (ops == null) {
            synchronized (this) {
                ops = store;
                if (ops == null) {
                    // WCDB wins when both WCDB and SQLCipher are enabled.
                    if (DbType.isWcdbEnabled()) {
                        ops = SingleEventDao.getInstance();
                    } else if (DbType.isSqlCipherEnabled()) {
                        ops = SqlcipherSingleDao.getInstance();
                    } else {
                        ops = SingleEventStore.getInstance();
                    }
                    store = ops;
                }
            }
        }
        return ops;
    }

    private static SingleEvent2 toRow(SingleEvent event) {
        // Gson writes the map in HashMap order, so the two keys may come out in either order.
        Map<String, Object> body = new HashMap<>();
        body.put("duration", event.getDuration());
        body.put("params", event.getParams());
        String json = GSON.toJson(body);
        SingleEvent2 row = new SingleEvent2();
        row.setRid(event.getRid());
        row.setModuleId(event.getModuleId());
        row.setEventId(event.getEventId());
        // Records when the row is built; the event's own start time is kept separately.
        row.setEventTime(System.currentTimeMillis());
        row.setStartTime(event.getStartTime());
        row.setEventJson(json);
        // Counts characters of the JSON, not bytes: a 40-character body stores 40.
        row.setSize(json.length());
        row.setNo(String.valueOf(NetworkUtils.getNetWorkSubType()));
        row.setMs(DeviceUtil.getMainSim(TrackerConfigImpl.getInstance().getContext()));
        ModuleConfig.EventConfig config = ConfigManager.getInstance().getEventConfig(event.getModuleId(),
                event.getEventId());
        // Without an event config the row keeps its default delay.
        if (config != null) {
            row.setDelayTime(config.getDelay());
        }
        return row;
    }
}
