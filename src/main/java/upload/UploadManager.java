/*
 * Runs one upload per module through upload(). It checks the module id and the network, claims the
 * module in busyModules, and then hands uploadStored to TaskExecutor. uploadStored reads rows from
 * a store that getStore chooses once, keeps the ready rows and sends them with
 * SingleUploadRequest. That request's callback deletes the rows on success, or asks the store to
 * trim on failure. The busy flag is released on every ending: nothing to send, a rejected task,
 * and both request outcomes.
 */
package upload;

import android.text.TextUtils;

import com.vivo.vcodecommon.JsonUtil;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.config.ConfigManager;
import com.vivo.vcodeimpl.core.CoreStateManager;
import com.vivo.vcodeimpl.db.interf.DbOperations;
import com.vivo.vcodeimpl.db.interf.DbType;
import com.vivo.vcodeimpl.db.sqlcipher.single.SqlcipherSingleDao;
import com.vivo.vcodeimpl.db.wcdb.single.SingleEventDao;
import com.vivo.vcodeimpl.net.PostEventDataDto;

import app.params.CommonParamsUtils;
import app.params.ParamsCodec;
import app.quality.QualityManager;
import db.single.SingleEventStore;
import entity.SingleEvent2;
import executor.TaskExecutor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import md.BaseRequest;
import md.IdentityJsonProcessor;
import md.RequestOptions;
import md.ResponseParser;
import md.ResultCallback;

import org.json.JSONObject;

/**
 * Uploads a module's stored single events to the tracking server and deletes them once the server
 * took them. The events are read from the store the tracker writes to (WCDB, SQLCipher or SQLite,
 * as DbType allows); each row's event_json holds {"duration", "params"}. A row still inside its
 * delay is kept for a later upload unless the upload is forced. One upload per module runs at a
 * time; after a failed one the store trims the module's table.
 */
public final class UploadManager {
    private static final String TAG = RuleUtil.genTag(UploadManager.class);
    /**
     * Built lazily by getInstance with double-checked locking; volatile so no thread sees a partly
     * built instance.
     */
    private static volatile UploadManager instance;

    /**
     * Module ids with an upload in flight; every value is true, so a key's presence alone marks
     * the module busy until a release removes it.
     */
    private final Map<String, Boolean> busyModules = new ConcurrentHashMap<>();
    /**
     * Chosen once on first use by getStore; volatile for the unlocked first read there.
     */
    private volatile DbOperations store;

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * startUpload, requestUpload and schedule each pass straight to upload(moduleId, force); they
     * differ only in name.
     */
    public void startUpload(String moduleId, boolean force) {
        upload(moduleId, force);
    }

    public void requestUpload(String moduleId, boolean force) {
        upload(moduleId, force);
    }

    public void schedule(String moduleId, boolean force) {
        upload(moduleId, force);
    }

    /**
     * Returns at once and does the work on TaskExecutor. A call for a module that is already
     * uploading is dropped, not queued, so rows stored in the meantime wait for a later call.
     */
    public void upload(final String moduleId, final boolean force) {
        if (TextUtils.isEmpty(moduleId)) {
            return;
        }
        // Returning before the claim leaves nothing marked busy, so the next call starts over from
        // scratch.
        if (!CoreStateManager.getInstance().isNetworkReady()) {
            LogUtil.d(TAG, "network not ready, upload later " + moduleId);
            return;
        }
        // put is atomic on the ConcurrentHashMap and returns the old value: of two racing calls,
        // exactly one sees null and goes on, while the other sees TRUE and leaves.
        if (Boolean.TRUE.equals(busyModules.put(moduleId, true))) {
            LogUtil.d(TAG, "upload running " + moduleId);
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // true means a request is in flight and its callback will release the module;
                // false means nothing was sent, so the release happens here.
                if (!uploadStored(moduleId, force)) {
                    busyModules.remove(moduleId);
                }
            }
        }, new TaskExecutor.ResultCallbackHandler() {
            // Runs when the executor does not take the task; without this release the module would
            // stay busy, and every later upload for it would be dropped.
            @Override
            public void onRejected() {
                busyModules.remove(moduleId);
            }
        });
    }

    /**
     * Picks SingleEventDao when DbType reports WCDB enabled, then SqlcipherSingleDao for
     * SQLCipher, and otherwise SingleEventStore. The local ops saves a second volatile read, and
     * store is written only with a fully chosen reference.
     */
    private DbOperations getStore() {
        DbOperations ops = store;
        if (ops == null) {
            synchronized (this) {
                ops = store;
                if (ops == null) {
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

    /**
     * Starts the request for the module's ready rows; false when there was nothing to send.
     */
    private boolean uploadStored(final String moduleId, boolean force) {
        final DbOperations ops = getStore();
        // Rows come back untyped; a null answer is handled like an empty list.
        List<?> rows = ops.queryByModuleId(moduleId);
        if (rows == null || rows.isEmpty()) {
            return false;
        }
        final List<SingleEvent2> ready = new ArrayList<>();
        // One clock reading is used for all rows, so every row is judged against the same instant.
        long now = System.currentTimeMillis();
        for (Object row : rows) {
            // Rows of any other type are skipped rather than failing a cast.
            if (row instanceof SingleEvent2) {
                SingleEvent2 event = (SingleEvent2) row;
                // A row is ready once its delay has passed: eventTime 1000 with delayTime 500 is
                // ready from now = 1500 on. force takes every row, whatever its delay.
                if (force || event.getEventTime() + event.getDelayTime() <= now) {
                    ready.add(event);
                }
            }
        }
        // Rows still in their delay stay stored, and a later call to upload picks them up.
        if (ready.isEmpty()) {
            return false;
        }
        // The ids are copied out before the request so that the success report can name exactly
        // the rows sent.
        final String[] eventIds = new String[ready.size()];
        for (int i = 0; i < eventIds.length; i++) {
            eventIds[i] = ready.get(i).getEventId();
        }
        LogUtil.d(TAG, "upload " + ready.size() + " single events of " + moduleId);
        // Both callbacks use ops and ready, so the rows deleted on success are exactly those sent,
        // even if new rows were stored meanwhile.
        new SingleUploadRequest(moduleId, ready, new ResultCallback() {
            @Override
            public void onStatus(int statusCode, String statusMsg) {
                // On failure no row is deleted, so the same rows are sent again on a later upload.
                // QualityManager is told about the failure, the store may trim the table, and only
                // then is the module released.
                LogUtil.e(TAG, "upload single fail " + moduleId + " " + statusCode + ", " + statusMsg);
                QualityManager.getInstance().onUploadFailed(moduleId, 1);
                onUploadFailed(ops, moduleId);
                busyModules.remove(moduleId);
            }

            @Override
            public void onData(Object data) {
                // Deletes row by row. The module stays busy until every delete is done, so an
                // upload started meanwhile cannot send these rows a second time.
                for (SingleEvent2 event : ready) {
                    ops.delete(event);
                }
                QualityManager.getInstance().onUploadSuccess(moduleId, ready.size(), eventIds);
                busyModules.remove(moduleId);
            }
        }).execute();
        // true hands the release of the busy flag to the request callbacks above.
        return true;
    }

    /**
     * Lets the store trim the module's table after a failed upload, as each store does in its
     * onUploadSingleFail.
     */
    private static void onUploadFailed(DbOperations ops, String moduleId) {
        // The instanceof chain covers the three stores getStore can return; any other type of
        // store leaves the table untouched.
        if (ops instanceof SingleEventDao) {
            ((SingleEventDao) ops).onUploadSingleFail(moduleId);
        } else if (ops instanceof SqlcipherSingleDao) {
            ((SqlcipherSingleDao) ops).onUploadSingleFail(moduleId);
        } else if (ops instanceof SingleEventStore) {
            ((SingleEventStore) ops).onUploadSingleFail(moduleId);
        }
    }

    /**
     * Posts the rows to the single event report URL.
     */
    private static class SingleUploadRequest extends BaseRequest {
        private final List<SingleEvent2> events;

        SingleUploadRequest(String moduleId, List<SingleEvent2> events, ResultCallback callback) {
            // moduleId goes to BaseRequest, and getPostData reads it back from there; null is
            // passed as the second argument.
            super(moduleId, null, callback);
            this.events = events;
        }

        @Override
        public RequestOptions createConfig() {
            return new RequestOptions.Builder()
                    .contentType("application/json;charset=utf-8")
                    .url(ConfigManager.getOdReportUrl())
                    .build();
        }

        @Override
        public ResponseParser createParser() {
            return new IdentityJsonProcessor();
        }

        @Override
        public int getRequestType() {
            return 2;
        }

        @Override
        public byte[] getPostData() throws UnsupportedEncodingException {
            // Builds one JSON document: the module's common parameters, then one entry per row,
            // then the identifiers when there are any.
            PostEventDataDto dto = new PostEventDataDto();
            CommonParamsUtils.setCommonParams(dto, moduleId, CommonParamsUtils.getVersionInfo(moduleId));
            List<PostEventDataDto.PostEvent> posts = new ArrayList<>(events.size());
            for (SingleEvent2 event : events) {
                PostEventDataDto.PostEvent post = new PostEventDataDto.PostEvent();
                post.setEventId(event.getEventId());
                post.setNo(event.getNo());
                post.setMs(event.getMs());
                // The type is derived from the event id through mapStatusCode, not read from the
                // row.
                post.setType(CommonParamsUtils.mapStatusCode(event.getEventId()));
                // The start time is sent as decimal text.
                post.setTo(String.valueOf(event.getStartTime()));
                post.setRid(event.getRid());
                // A row whose event_json cannot be parsed is still sent, only without duration and
                // params, so one bad row does not stop the batch.
                try {
                    JSONObject body = new JSONObject(event.getEventJson());
                    // A missing duration is sent as 0.
                    post.setDuration(body.optLong("duration", 0L));
                    // Missing or non-object params give optJSONObject null, which toMap turns into
                    // an empty map before encoding.
                    post.setParams(ParamsCodec.encode(toMap(body.optJSONObject("params"))));
                } catch (Exception e) {
                    LogUtil.e(TAG, "bad event json " + event.getEventId(), e);
                }
                CommonParamsUtils.setEventParams(post, moduleId, event.getEventId());
                posts.add(post);
            }
            String ids = CommonParamsUtils.getIdentifiersJson();
            // setIds is skipped for a null or empty identifier string.
            if (!TextUtils.isEmpty(ids)) {
                dto.setIds(ids);
            }
            dto.setEvents(posts);
            String json = JsonUtil.postEventDataDto2json(dto);
            // Returns null when serialization yields nothing.
            if (!TextUtils.isEmpty(json)) {
                return json.getBytes("UTF-8");
            }
            return null;
        }

        /**
         * Flattens a single level: each value is stored as its optString text, so a nested object
         * or array arrives as its JSON text.
         */
        private static Map<String, String> toMap(JSONObject params) {
            Map<String, String> map = new HashMap<>();
            if (params != null) {
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, params.optString(key));
                }
            }
            return map;
        }
    }
}
