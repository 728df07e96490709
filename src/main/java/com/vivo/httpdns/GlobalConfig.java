/*
 * SDK-wide settings that add nothing to PrivacyConfig. The Builder overrides setPrivacyAgreed only
 * to return this subclass type, so a chained call can end with build().
 */
package com.vivo.httpdns;

import com.vivo.httpdns.core.PrivacyConfig;

/**
 * 全局配置
 * 当前针对的范围是整个hdsdk的配置
 */
@Keep
public class GlobalConfig extends PrivacyConfig {

    public GlobalConfig(Builder builder){
        super(builder);
    }

    /**
     * 构造builder类
     */
    @Keep
    public static final class Builder extends PrivacyConfig.Builder {

        @Override
        public Builder setPrivacyAgreed(boolean agreed) {
            return (Builder) super.setPrivacyAgreed(agreed);
        }

        public GlobalConfig build(){
            return new GlobalConfig(this);
        }
    }

}
