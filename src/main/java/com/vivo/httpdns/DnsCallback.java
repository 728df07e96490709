/*
 * Callback that delivers a typed result object; the inherited string-array succeed only logs, so
 * success arrives through succeed(T).
 */
package com.vivo.httpdns;

import com.vivo.httpdns.log.HttpDnsLogger;

/**
 * 配合DnsOptions使用参数只返回DnsResult的的回调.
 */
@Keep
public interface DnsCallback<T> extends Callback {
    void succeed(T result);

    @Override
    default void succeed(String[] ips) {
        if (HttpDnsLogger.enabled) {
            HttpDnsLogger.info("DnsCallback", "this is DnsCallback, not Callback");
        }
    }
}
