/*
 * Holds the options an integrator supplies: a package name, an optional event collector and a bit
 * set of privacy-masking flags. Builder gathers the values and build copies them into a new
 * ConfigOptions. Only flag stays writable after construction, and only to subclasses and this
 * package. isNetIpMasked and isNetNameMasked each test one bit of that set.
 */
package com.vivo.httpdns;

import com.vivo.httpdns.monitor.DefaultCollector;
import com.vivo.httpdns.util.BuildFlags;

/**
 * 用于配置HttpDns SDK参数的类，可通过Builder构造对象。
 */
public class ConfigOptions {

    protected int flag;

    // 包名
    private final String packageName;
    private final BaseCollector collector;

    public ConfigOptions(Builder builder) {
        this.flag = builder.flag;
        this.packageName = builder.packageName;
        this.collector = builder.collector;
    }

    /**
     * True when any bit of flag is also set in targetFlag. For example, with a sensitive flag of
     * 3, both the MASK_NET_IP and MASK_NET_NAME checks return true. With a sensitive flag of 0,
     * every check returns false.
     */
    private boolean hasFlag(int targetFlag, int flag) {
        return (targetFlag & flag) != 0;
    }

    /**
     * 获取包名
     *
     * @return String
     */
    public String getPackageName() {
        return packageName;
    }

    public BaseCollector getCollector() {
        return this.collector;
    }


    /**
     * 是否屏蔽网络归属地
     *
     * @return boolean
     */
    public boolean isNetIpMasked() {
        return hasFlag(this.flag, Flag.MASK_NET_IP);
    }

    /**
     * 是否屏蔽使用的网络名称
     *
     * @return boolean
     */
    public boolean isNetNameMasked() {
        return hasFlag(this.flag, Flag.MASK_NET_NAME);
    }

    /**
     * Options设置的Flag。
     *
     * @see Builder#setSensitiveFlag(int)
     */
        @Keep
        public interface Flag {
        /**
         * Sets the low 16 bits, so both masks defined below test true.
         */
        int MAK_ALL = 0xffff;
        int MASK_NONE = 0;
        // 屏蔽网络IP相关信息
        int MASK_NET_IP = 1;
        // 屏蔽网络名称
        int MASK_NET_NAME = 1 << 1;
        }


    /**
     * 构造ConfigOptions类的Builder。
     */
    @Keep
    public static final class Builder {

        private BaseCollector collector = null;
        private int flag;
        private String packageName;

        /**
         * If BuildFlags.enabled is set, the builder starts with a DefaultCollector. setCollector
         * replaces it, and passing null there leaves no collector.
         */
        public Builder() {
            // 构建开关打开时使用默认采集器
            if(BuildFlags.enabled) {
                collector = new DefaultCollector();
            }
        }

        /**
         * 通过builder构造ConfigOptions对象。
         *
         * @return ConfigOptions
         */
        public ConfigOptions build() {
            return new ConfigOptions(this);
        }

        public Builder setCollector(BaseCollector collector) {
            this.collector = collector;
            return this;
        }

        /**
         * 设置敏感信息屏蔽标志。
         *
         * @param sensitiveFlag 见Flag
         * @return Builder
         */
        public Builder setSensitiveFlag(int sensitiveFlag) {
            // This call replaces the whole bit set rather than OR-ing into it. Combine the bits
            // before calling, for example MASK_NET_IP | MASK_NET_NAME gives 3.
            flag = sensitiveFlag;
            return this;
        }

        /**
         * 设置包名
         *
         * @param packageName 包名
         * @return Builder
         */
        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

    }
}
