package com.vivo.httpdns.interceptor.impl;

import android.os.SystemClock;

import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.chain.Interceptor;
import com.vivo.httpdns.monitor.Event;
import com.vivo.httpdns.response.DnsResponse;

/**
 * Times each lookup and hands it to the monitor collector, if one is set.
 */
public class CollectorInterceptor implements Interceptor<DnsResponse> {
    private final BaseCollector collector;

    public CollectorInterceptor(BaseCollector collector) {
        this.collector = collector;
    }

    @Override
    public DnsResponse intercept(Chain<DnsResponse> chain) {
        long start = SystemClock.elapsedRealtime();
        DnsResponse response = chain.proceed();
        if (collector != null) {
            String host = response == null || response.getRecord() == null ? null : response.getRecord().getHost();
            int code = response == null ? -1 : response.getCode();
            collector.dealEvent(new Event(host, code, SystemClock.elapsedRealtime() - start));
        }
        return response;
    }

    @Override
    public String name() {
        return "collector";
    }
}
