/*
 * Holds one analytics event: its id, type, creation time, parameters and per-event metadata, with
 * the metadata filled in later through package-private setters. The constructor stamps a
 * process-wide increasing id and the creation time, trims the event id and takes a shallow copy of
 * the params. Internal code reads params without copying through getParamsInternal. Once
 * setProcessed has run and keepParams is false, the deprecated getParams hands out an empty map
 * instead of a copy. isParamsIllegal measures keys and values in bytes against
 * LIMIT_PARAMS_LENGTH, and tags form a concurrent side map that is never persisted.
 */
package com.vivo.analytics.core.event;

import android.text.TextUtils;

import com.vivo.analytics.core.log.Logger;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Event {
    public static final int EVENT_TYPE_SINGLE = 102;
    public static final int EVENT_TYPE_TRACE = 101;
    public static final int EVENT_TYPE_MONITOR = 103;
    public static final int EVENT_TYPE_WARN = 104;
    public static final int EVENT_TYPE_UN_KNOW = -1;

    public static final int ORIGIN_TYPE_IMMEDIATE = 10;
    public static final int ORIGIN_TYPE_DELAY = 11;

    public static final int UPLOAD_TYPE_DELAY = 0;// 延时上报
    public static final int UPLOAD_TYPE_IMMEDIATE = 1;// 立即上报

    /**
     * Byte limit for all keys and values together in isParamsIllegal; the test is strictly
     * greater-than, so exactly 20000 bytes still passes.
     */
    public static final int LIMIT_PARAMS_LENGTH = 20 * 1000; // 20k

    // 事件类型，取值见 EVENT_TYPE_*
    private final int eventType;

    // 事件ID
    private final String eventId;
    private int originType;
    private String userId;
    private final long createTime;
    private String netType;

    private String netName;
    private Map<String, String> params;

    /**
     * Taken from sIdGenerator, which every Event in the process shares, so the first event gets 1,
     * the next 2, and getAndIncrement keeps ids distinct across threads.
     */
    private final int id;
    private final static AtomicInteger sIdGenerator = new AtomicInteger(1);

    private boolean isForeground;
    private final Map<String, Object> tags = new ConcurrentHashMap<>(4);

    /**
     * Volatile so that setProcessed on one thread is seen by getParams on another.
     */
    private volatile boolean processed = false;
    private boolean keepParams = false;

    private boolean appendSrc = false;

    /**
     * Kept apart from params and filled only by addExtParams; toString prints it next to params.
     */
    private final Map<String, String> extParams = new HashMap<>();

    public int getId() {
        return id;
    }

    void setOriginType(int originType) {
        this.originType = originType;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }

    void setNetType(String netType) {
        this.netType = netType;
    }

    void setNetName(String netName) {
        this.netName = netName;
    }

    void setForeground(boolean isForeground) {
        this.isForeground = isForeground;
    }

    /**
     * 是否保持{@link #params}，默认是{@code false}。
     * 为false且参数已被内部逻辑处理过时，{@link #getParams()}会返回一个空的Map。
     *
     * @return 未设置时为false
     */
    public boolean isKeepParams() {
        return keepParams;
    }

    public void setKeepParams(boolean keepParams) {
        this.keepParams = keepParams;
    }

    public boolean isSrcAppend() {
        return appendSrc;
    }

    public void setSrcAppend(boolean appendSrc) {
        this.appendSrc = appendSrc;
    }


    /**
     * 获取上报的数据类型
     *
     * @return {@link #EVENT_TYPE_SINGLE}
     * {@link #EVENT_TYPE_TRACE}
     * {@link #EVENT_TYPE_WARN}
     * {@link #EVENT_TYPE_MONITOR}
     */
    public int getEventType() {
        return eventType;
    }

    public String getEventId() {
        return eventId;
    }

    public int getOriginType() {
        return originType;
    }

    public String getUserId() {
        return userId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getNetType() {
        return netType;
    }

    public String getNetName() {
        return netName;
    }

    public boolean isForeground() {
        return isForeground;
    }

    /**
     * 获取内部保存的参数。
     *
     * @return {@link #params}本身，不做拷贝
     */
    protected Map<String, String> getParamsInternal() {
        return params;
    }

    /**
     * @return {@link #params}的一个单层的拷贝
     * @deprecated 参数被内部逻辑处理过且未设置{@link #setKeepParams(boolean)}时，返回空的Map。
     */
    @Deprecated
    public Map<String, String> getParams() {
        // Both conditions are needed: an event that has been processed but has keepParams set
        // still returns a full copy.
        if (!keepParams && processed) {
            if (Logger.DEBUG) {
                Logger.error("VivoData.Event", "该参数已被内部逻辑处理过，参数已被清空");
            }
            return new HashMap<>();
        }
        // params is never null here, because the constructor always assigns either a copy or an
        // empty map.
        return new HashMap<>(params);
    }

    protected Map<String, String> getExtParamsInternal() {
        return extParams;
    }

    protected Event(String eventId, Map<String, String> params, int eventType) {
        this.id = sIdGenerator.getAndIncrement();
        this.createTime = System.currentTimeMillis();
        // eventId must be non-null; surrounding whitespace is removed, so " click " is stored as
        // "click".
        this.eventId = eventId.trim();
        this.eventType = eventType;
        assignmentParams(params);
    }

    private void assignmentParams(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            // This empty map is immutable, so code using getParamsInternal must not write into it
            // for an event built without params.
            this.params = Collections.emptyMap();
        } else {
            // Copying means later changes to the caller's map do not reach the event.
            this.params = new HashMap<>(params);
        }
    }

    /**
     * 判断参数是否合理
     *
     * @return true : 非法；false:合理
     */
    public boolean isParamsIllegal() {
        // Sums key and value byte lengths over all entries; for example {"a":"bc"} in a
        // single-byte charset gives 1 + 2 = 3. Empty or null keys and values add nothing.
        int length = 0;
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String k = entry.getKey();
                String v = entry.getValue();
                if (!TextUtils.isEmpty(k)) {
                    // The count depends on the platform default charset, so under UTF-8 a CJK
                    // character adds 3 bytes, not 1.
                    length += k.getBytes(Charset.defaultCharset()).length;
                }
                if (!TextUtils.isEmpty(v)) {
                    length += v.getBytes(Charset.defaultCharset()).length;
                }
            }
        }
        return length > LIMIT_PARAMS_LENGTH;
    }

    /**
     * 设置附加参数，主要给调用者自己使用，是非持久化的
     *
     * @param key   key
     * @param value value
     */
    void setTag(String key, Object value) {
        // Null values are dropped, since ConcurrentHashMap does not accept them.
        if (value != null) {
            tags.put(key, value);
        }
    }

    Object getTag(String key) {
        if (key != null) {
            return tags.get(key);
        }
        return null;
    }

    void removeTag(String key) {
        if (key != null) {
            tags.remove(key);
        }
    }

    /**
     * 标记参数已经被内部逻辑处理过
     */
    void setProcessed() {
        this.processed = true;
    }

    public boolean isProcessed() {
        return processed;
    }

    public void addExtParams(Map<String, String> extParams) {
        // Entries are merged into the existing map, and a repeated key takes the newer value.
        this.extParams.putAll(extParams);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[").append("id:").append(id).append("]");
        sb.append("eventId:").append(eventId).append("]");
        sb.append("[").append("originType:").append(originType).append("]");
        sb.append("[").append("createTime:").append(createTime).append("]");
        // Parameter contents appear only when Logger.VERBOSE is on, otherwise "-"; the Object cast
        // makes both ternary branches use append(Object).
        sb.append("[").append("params:").append(Logger.VERBOSE ? (Object) params : "-").append("]");
        sb.append("[").append("extParams:").append(Logger.VERBOSE ? (Object) extParams : "-").append("]");
        return sb.toString();
    }
}
