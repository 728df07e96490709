/*
 * Stores analytics reporting settings as slots of one Object array, where a null slot means "not
 * set" and each getter supplies its own default for that case. The nested Builder fills the same
 * slot layout through chained setters, and build() copies its array into a new Config; newBuilder
 * goes the other way, seeding a builder from an existing config. Each of the four URL slots holds
 * a map from device type to URL rather than a single string. merge overlays only the set slots of
 * another config onto this one, so values set in the other config win and its unset ones keep what
 * this config had.
 */
package com.vivo.analytics.config;

import android.text.TextUtils;

import com.vivo.analytics.core.i.DeviceTypeUtils;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Config {

    /**
     * 网络类型：不限
     */
    public static final int NET_NO_LIMIT = 0;
    /**
     * 网络类型：仅WiFi
     */
    public static final int NET_WIFI = 1;

    /**
     * Device-type keys for the URL maps; the URL getters and setters without a type argument use
     * TYPE_PHONE.
     */
    public static final String TYPE_PHONE = "phone";
    public static final String TYPE_PAD = "tablet";
    public static final String TYPE_FOLD_ABLE = "foldable";

    /**
     * Indexed by the Builder slot constants, each slot holds a boxed Boolean, a boxed Integer, a
     * URL map, or null when unset. merge writes into this array, so a Config can still change
     * after build().
     */
    private final Object[] values;

    /**
     * Copying the array means later builder calls that assign a slot do not reach this config.
     */
    private Config(Builder builder) {
        values = Arrays.copyOf(builder.values, builder.values.length);
    }

    /**
     * Short form that reads the URL stored under TYPE_PHONE.
     */
    public String getSingleImdUrl() {
        return getSingleImdUrl(TYPE_PHONE);
    }

    public String getSingleImdUrl(String deviceType) {
        return getUrl(Builder.SINGLE_IMD_URL, deviceType);
    }

    public String getSingleDelayUrl() {
        return getSingleDelayUrl(TYPE_PHONE);
    }

    public String getSingleDelayUrl(String deviceType) {
        return getUrl(Builder.SINGLE_DELAY_URL, deviceType);
    }

    public String getTraceImdUrl() {
        return getTraceImdUrl(TYPE_PHONE);
    }

    public String getTraceImdUrl(String deviceType) {
        return getUrl(Builder.TRACE_IMD_URL, deviceType);
    }

    public String getTraceDelayUrl() {
        return getTraceDelayUrl(TYPE_PHONE);
    }

    public String getTraceDelayUrl(String deviceType) {
        return getUrl(Builder.TRACE_DELAY_URL, deviceType);
    }

    /**
     * Resolves a URL slot. The slot must hold a Map, deviceType must be non-empty, and the value
     * under that key must be a String; any miss yields "" rather than null. For example, if only
     * setSingleImdUrl(url) was called, the map is {phone: url}, so getSingleImdUrl("tablet")
     * returns "".
     */
    private String getUrl(int which, String deviceType) {
        Object urls = values[which];
        String url = "";
        if (!TextUtils.isEmpty(deviceType) && urls instanceof Map) {
            Object o = ((Map) urls).get(deviceType);
            if (o instanceof String) {
                url = (String) o;
            }
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        return url;
    }

    /**
     * 是否是海外上报
     *
     * @return true if is overseas
     */
    public boolean isAppOverseas() {
        // Unset boolean slots fall back to defaults that differ per getter. Overseas, Wi-Fi-only,
        // ID transform and shared report default to false, while every report-enable switch
        // defaults to true.
        Object overseas = values[Builder.OVERSEAS];
        return overseas != null ? (boolean) overseas : false;
    }

    /**
     * 是否仅wifi情况下才上报
     *
     * @return true if only report on Wi-Fi
     */
    public boolean isOnlyWifiReport() {
        Object onlyWifi = values[Builder.ONLY_WIFI];
        return onlyWifi != null ? (boolean) onlyWifi : false;
    }

    /**
     * 当前是否允许上报
     *
     * @return true if is enable
     */
    public boolean isReportEnable() {
        Object reportEnable = values[Builder.REPORT_ENABLE];
        return reportEnable != null ? (boolean) reportEnable : true;
    }

    /**
     * 屏幕off情况下是否上报
     *
     * @return true if report is enable
     */
    public boolean isReportEnableWhenScreenOff() {
        Object reportEnable = values[Builder.REPORT_ENABLE_SCREEN_OFF];
        return reportEnable != null ? (boolean) reportEnable : true;
    }

    /**
     * 省电模式下是否上报
     *
     * @return true if report is enable
     */
    public boolean isReportEnableWhenSavePower() {
        Object reportEnable = values[Builder.REPORT_ENABLE_SAVE_POWER];
        return reportEnable != null ? (boolean) reportEnable : true;
    }

    /**
     * 低电量情况下是否上报
     *
     * @return true if report is enable
     */
    public boolean isReportEnableWhenLowPower() {
        Object reportEnable = values[Builder.REPORT_ENABLE_LOW_POWER];
        return reportEnable != null ? (boolean) reportEnable : true;
    }

    /**
     * 低电量阈值，默认20
     *
     * @return low power threshold
     */
    public int getLowPowerThreshold() {
        Object threshold = values[Builder.LOW_POWER_THRESHOLD];
        // Unset reads as 20; a value set through the builder always lies in 0..70.
        return threshold != null ? (int) threshold : 20;
    }

    /**
     * 支持的标识ID
     * 
     * @return useFlags
     */
    public int getIdentifiers() {
        // Returns the OR-combined Identifier mask bits, or 0 (MASK_NONE) when unset.
        Object identifiers = values[Builder.IDENTIFIERS];
        return identifiers != null ? (int) identifiers : 0;
    }

    /**
     * Whether identifiers are configured
     * 
     * @return true if configured, false other wise
     */
    public boolean hasIdentifiers() {
        // Tells an unset slot apart from one set explicitly: setIdentifiers(0) makes this true
        // while getIdentifiers still returns 0.
        return values[Builder.IDENTIFIERS] != null;
    }

    /**
     * 支持的标识ID
     * 
     * @return useFlags
     */
    public int getOverseaIdentifiers() {
        Object identifiers = values[Builder.OVERSEA_IDENTIFIERS];
        return identifiers != null ? (int) identifiers : 0;
    }

    /**
     * Whether it is configured overseas support identifiers
     * 
     * @return true if configured, false other wise
     */
    public boolean hasOverseaIdentifiers() {
        // Same unset check as hasIdentifiers, applied to the overseas mask slot.
        return values[Builder.OVERSEA_IDENTIFIERS] != null;
    }

    /**
     * ID转换开关，默认关闭。
     * 
     * @return true if id transform is enabled
     */
    public boolean getIdTransformEnable() {
        Object idTransformEnable = values[Builder.ID_TRANSFORM];
        return idTransformEnable != null ? (boolean) idTransformEnable : false;
    }

    /**
     * 网络变化后是否上报
     *
     * @return true if report is enable
     */
    public boolean isReportEnableWhenNetWorkChange() {
        Object reportEnable = values[Builder.REPORT_ENABLE_NETWORK_CHANGE];
        return reportEnable != null ? (boolean) reportEnable : true;
    }

    /**
     * 是否父子进程共享相同的上报队列
     *
     * @return true if is sharedReport
     */
    public boolean isSharedReport() {
        Object config = values[Builder.SHARED_REPORT];
        return config != null && (boolean) config;
    }

    /**
     * 将另一个config的数据合并进来，其非空的值覆盖当前配置
     *
     * @param other 要合并的config
     */
    public void merge(Config other) {
        // A null argument leaves this config unchanged.
        if (other == null) {
            return;
        }
        // Copies each non-null slot of other over this config's slot. For example, if other only
        // set overseas to true, only slot 4 changes. Both arrays have MAX_SIZE slots, because
        // every Config array is copied from a Builder array of that length.
        for (int i = 0; i < other.values.length; i++) {
            if (other.values[i] != null) {
                values[i] = other.values[i];
            }
        }
    }

    /**
     * The builder starts from this config's current slots; see the private Builder constructor for
     * how URL maps are handled.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Config:");
        // URLs are printed for the device type returned by DeviceTypeUtils, not for TYPE_PHONE.
        builder.append("[singleImdUrl:").append(getSingleImdUrl(DeviceTypeUtils.getDeviceType())).append("]");
        builder.append("[singleDelayUrl:").append(getSingleDelayUrl(DeviceTypeUtils.getDeviceType())).append("]");
        builder.append("[traceImdUrl:").append(getTraceImdUrl(DeviceTypeUtils.getDeviceType())).append("]");
        builder.append("[traceDelayUrl:").append(getTraceDelayUrl(DeviceTypeUtils.getDeviceType())).append("]");
        builder.append("[overseas:").append(isAppOverseas()).append("]");
        builder.append("[reportEnable:").append(isReportEnable()).append("]");
        builder.append("[reportEnableWhenScreenOff:").append(isReportEnableWhenScreenOff()).append("]");
        builder.append("[reportEnableWhenSavePower:").append(isReportEnableWhenSavePower()).append("]");
        builder.append("[reportEnableWhenLowPower:").append(isReportEnableWhenLowPower()).append("]");
        builder.append("[lowPowerThreshold:").append(getLowPowerThreshold()).append("]");
        builder.append("[onlyWifiReport:").append(isOnlyWifiReport()).append("]");
        // Identifier masks print in hex; IMEI plus OAID (1 | 16 = 17) prints as 0x11.
        builder.append("[identifiers:0x").append(Integer.toHexString(getIdentifiers())).append("]");
        builder.append("[overseaIdentifiers:0x").append(Integer.toHexString(getOverseaIdentifiers())).append("]");
        return builder.toString();
    }

    /**
     * Accumulates settings into a slot array with the same layout that Config reads. Each setter
     * returns this for chaining, and every build() call produces its own Config.
     */
    public static class Builder {

        /**
         * Slot indices shared by Builder and Config. The value type stored at each index must
         * match the cast that the matching Config getter applies.
         */
        private static final int SINGLE_IMD_URL = 0;
        private static final int SINGLE_DELAY_URL = 1;
        private static final int TRACE_IMD_URL = 2;
        private static final int TRACE_DELAY_URL = 3;
        private static final int OVERSEAS = 4;
        private static final int ONLY_WIFI = 5;
        private static final int REPORT_ENABLE = 6;
        private static final int REPORT_ENABLE_SCREEN_OFF = 7;
        private static final int IDENTIFIERS = 8;
        private static final int OVERSEA_IDENTIFIERS = 9;
        private static final int REPORT_ENABLE_SAVE_POWER = 10;
        private static final int REPORT_ENABLE_LOW_POWER = 11;
        private static final int LOW_POWER_THRESHOLD = 12;
        private static final int ID_TRANSFORM = 13;
        private static final int REPORT_ENABLE_NETWORK_CHANGE = 14;
        private static final int SHARED_REPORT = 15;
        /**
         * Length of every slot array, since Config arrays are always copied from builder arrays.
         */
        private static final int MAX_SIZE = 17;

        private final Object[] values;

        public Builder() {
            values = new Object[MAX_SIZE];
        }

        /**
         * Copies the config's slots, then replaces each URL map with a fresh ConcurrentHashMap.
         * URL setters on this builder therefore put into new maps instead of the maps the source
         * config reads.
         */
        private Builder(Config config) {
            values = Arrays.copyOf(config.values, config.values.length);
            // The loop bounds rely on the four URL slots being indices 0 through 3.
            for (int i = SINGLE_IMD_URL; i <= TRACE_DELAY_URL; i++) {
                if (values[i] instanceof Map) {
                    values[i] = new ConcurrentHashMap<>((Map<String, String>) values[i]);
                }
            }
        }

        /**
         * Stores the URL under TYPE_PHONE.
         */
        public Builder setSingleImdUrl(String url) {
            setSingleImdUrl(TYPE_PHONE, url);
            return this;
        }

        public Builder setSingleImdUrl(String type, String url) {
            setUrl(SINGLE_IMD_URL, type, url);
            return this;
        }

        public Builder setSingleDelayUrl(String url) {
            setSingleDelayUrl(TYPE_PHONE, url);
            return this;
        }

        public Builder setSingleDelayUrl(String type, String url) {
            setUrl(SINGLE_DELAY_URL, type, url);
            return this;
        }

        public Builder setTraceImdUrl(String url) {
            setTraceImdUrl(TYPE_PHONE, url);
            return this;
        }

        public Builder setTraceImdUrl(String type, String url) {
            setUrl(TRACE_IMD_URL, type, url);
            return this;
        }

        public Builder setTraceDelayUrl(String url) {
            setTraceDelayUrl(TYPE_PHONE, url);
            return this;
        }

        public Builder setTraceDelayUrl(String type, String url) {
            setUrl(TRACE_DELAY_URL, type, url);
            return this;
        }

        private void setUrl(int which, String type, String url) {
            // A null or empty type or URL is ignored, so these setters cannot clear an existing
            // entry.
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(url)) {
                return;
            }
            Object urls = values[which];
            // Adds or overwrites the entry for this type while keeping the URLs of other device
            // types.
            if (urls instanceof Map) {
                ((Map) urls).put(type, url);
            } else {
                // The first URL for a slot creates its map. ConcurrentHashMap rejects null keys
                // and values, which the empty check above already excludes.
                Map<String, String> map = new ConcurrentHashMap<>(4);
                values[which] = map;
                map.put(type, url);
            }
        }

        public Builder setAppOverseas(boolean overseas) {
            values[OVERSEAS] = overseas;
            return this;
        }

        public Builder setOnlyWifiReport(boolean onlyWifi) {
            values[ONLY_WIFI] = onlyWifi;
            return this;
        }

        public Builder setReportEnable(boolean reportEnable) {
            values[REPORT_ENABLE] = reportEnable;
            return this;
        }

        public Builder setIdentifiers(int identifiers) {
            // ORs with any mask already set, so bits accumulate across calls and no call can clear
            // a bit. For example, setIdentifiers(MASK_IMEI) followed by setIdentifiers(MASK_OAID)
            // stores 17.
            identifiers |= (values[IDENTIFIERS] != null ? (int) values[IDENTIFIERS] : 0);
            values[IDENTIFIERS] = identifiers;
            return this;
        }

        public Builder setOverseaIdentifiers(int identifiers) {
            // Same accumulation as setIdentifiers, applied to the overseas mask.
            identifiers |= (values[OVERSEA_IDENTIFIERS] != null ? (int) values[OVERSEA_IDENTIFIERS] : 0);
            values[OVERSEA_IDENTIFIERS] = identifiers;
            return this;
        }

        public Builder setIdTransformEnable(boolean enable) {
            values[ID_TRANSFORM] = enable;
            return this;
        }

        public Builder setReportEnableWhenScreenOff(boolean reportEnable) {
            values[REPORT_ENABLE_SCREEN_OFF] = reportEnable;
            return this;
        }

        public Builder setReportEnableWhenSavePower(boolean reportEnable) {
            values[REPORT_ENABLE_SAVE_POWER] = reportEnable;
            return this;
        }

        public Builder setReportEnableWhenLowPower(boolean reportEnable) {
            values[REPORT_ENABLE_LOW_POWER] = reportEnable;
            return this;
        }

        public Builder setLowPowerThreshold(int threshold) {
            // Clamps into 0..70: -5 is stored as 0, 85 as 70, and 30 is unchanged.
            if (threshold < 0) {
                threshold = 0;
            } else if (threshold > 70) {
                threshold = 70;
            }
            values[LOW_POWER_THRESHOLD] = threshold;
            return this;
        }

        public Builder setReportEnableWhenNetWorkChange(boolean reportEnable) {
            values[REPORT_ENABLE_NETWORK_CHANGE] = reportEnable;
            return this;
        }

        public Builder setSharedReport(boolean sharedReport) {
            values[SHARED_REPORT] = sharedReport;
            return this;
        }

        /**
         * Config's constructor copies the slot array, so reusing this builder afterwards does not
         * reassign slots of the returned Config.
         */
        public Config build() {
            return new Config(this);
        }

    }

}
